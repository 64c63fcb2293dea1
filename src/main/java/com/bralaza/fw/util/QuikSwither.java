/*
 * Turns a set of phone settings (Wi-Fi, mobile data, Bluetooth, airplane mode, sync, ringer mode,
 * screen brightness and auto-rotation) on, off or to the next level. It reports each setting's
 * state to FloatWindowActivity.mh as a code plus a short text through SaveGetPref.sendMsg. setAll
 * creates one TestChange receiver, registers it for the broadcast actions, and starts two
 * ContentObservers for brightness and rotation; these push a fresh state whenever the system
 * changes it. backInfoToActivity sends the current state of all eight settings at once, and
 * changeSet flips one setting by code, with the new state coming back through the same receiver
 * and observers. unSetAll undoes the registrations, and closeThis also drops the context and sgp.
 */
package com.bralaza.fw.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import cn.org.garnobex.f47x6q.FloatWindowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class QuikSwither {
	private Context context;
	private static final String AIRPLANE_MODE = Intent.ACTION_AIRPLANE_MODE_CHANGED;
	private static final String NETWORK_CHANGE = "android.intent.action.ANY_DATA_STATE";
	private static final String BLUETOOTH_ACTION = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED";
	private static final String SYNC_CONN_STATUS_CHANGED = "com.android.sync.SYNC_CONN_STATUS_CHANGED";
	public static final String RINGER_MODE_CHANGED = AudioManager.RINGER_MODE_CHANGED_ACTION;
	public static final String WIFI_STATE_CHANGED = WifiManager.WIFI_STATE_CHANGED_ACTION;
	public static final String BLUETOOTH_STATE_CHANGED = BluetoothAdapter.ACTION_STATE_CHANGED;
	
	/**
	 * Message codes. Each is used both as the code in sendMsg reports and as the selector passed
	 * to changeSet; a value outside 20 to 27 makes changeSet do nothing.
	 */
	public static final int CHANGEWIFI = 20;
	public static final int CHANGEBLUETOOTH = 21;
	public static final int CHANGEMOBILEDATA = 22;
	public static final int CHANGESYNC = 23;
	public static final int CHANGEAIRPLANE = 24;
	public static final int CHANGEAUDIO = 25;
	public static final int CHANGEBRIGHT = 26;
	public static final int CHANGEROTATION = 27;
	
	private WifiManager mWifiManager;
	private BluetoothAdapter mBluetoothAdapter;
	private ConnectivityManager mConnectivityManager;
	private AudioManager mAudioManager;
	private BrightObserver mBrightObserver;
	private RotationObserver mRotationObserver;
	private PowerManager mPowerManager;
	private TestChange mTestChange;
	private IntentFilter wifiIntentFilter;
	private IntentFilter airplaneIntentFilter;
	private IntentFilter bluetoothIntentFilter;
	private IntentFilter mobileDataIntentFilter;
	private IntentFilter syncIntentFilter;
	private IntentFilter audioIntentFilter;
	
	/**
	 * Shared sender for every report; set in the constructor and cleared only by closeThis.
	 */
	private SaveGetPref sgp;

	// NOTE: 屏幕亮度模式
	private static final int LIGHT_50_PERCENT = 127;
	private static final int LIGHT_75_PERCENT = 191;
	private static final int LIGHT_100_PERCENT = 255;
	/**
	 * LIGHT_AUTO and LIGHT_ERR are status codes, while 64, 127, 191 and 255 are the upper bounds
	 * of the manual brightness bands that getBrightStatus maps a 0 to 255 level into.
	 */
	private static final int LIGHT_AUTO = 0;
	private static final int LIGHT_ERR = -1;
	private static final int LIGHT_NORMAL = 64;//默认显示单位为	灰度：64

	public QuikSwither(Context context){
		this.context = context;
		sgp = SaveGetPref.getInstance(context);
	}
	/**
	 * Precondition: setAll must have run, since this reads mWifiManager, mConnectivityManager,
	 * mAudioManager and mBluetoothAdapter, which only the set* methods fill in. Ringer mode and
	 * brightness send mode names; the other settings send on or off, and Bluetooth sends nothing
	 * while it is changing state.
	 */
	public void backInfoToActivity(){
		if(mWifiManager.isWifiEnabled())
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEWIFI, "on");
		else
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEWIFI, "off");

		if(refreshAirplaneModeStatus())
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEAIRPLANE, "on");
		else
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEAIRPLANE, "off");
		if(getMobileDataStatus())
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEMOBILEDATA, "on");
		else
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEMOBILEDATA, "off");
		if(getSyncStatus(context)){
			sgp.sendMsg(FloatWindowActivity.mh, CHANGESYNC, "on");
		}
		else
			sgp.sendMsg(FloatWindowActivity.mh, CHANGESYNC, "off");
		refreshAudioStatus();
		refreshBluetoothStatus();
		refreshBrightState();
		refreshRotationState();
	}
	/**
	 * The receiver is created before the set* calls because each of them registers this same
	 * instance with its own filter. setSync is not part of this sequence, so sync broadcasts reach
	 * the receiver only after a separate setSync call.
	 */
	public void setAll(){
		mTestChange = new TestChange();
		setWifi();
		setMobileData();
		setAirPlane();
		setAudio();
		setBright();
		setRotation();
		setBluetooth();
		
	}
	/**
	 * One unregisterReceiver call removes every filter registered for mTestChange. Nulling the
	 * filters and managers resets the null guards in the set* methods, so a later setAll registers
	 * everything again.
	 */
	public void unSetAll(){
		if(context!=null && mTestChange!=null)
			context.unregisterReceiver(mTestChange);
		unsetBright();
		unsetRotation();
		wifiIntentFilter = null;
		airplaneIntentFilter = null;
		bluetoothIntentFilter = null;
		mobileDataIntentFilter = null;
		syncIntentFilter = null;
		audioIntentFilter = null;
		
		mWifiManager = null;
		mBluetoothAdapter = null;
		mConnectivityManager = null;
		mAudioManager = null;
		mBrightObserver = null;
		mPowerManager = null;
		mRotationObserver = null;
		mTestChange = null;
	}
	/**
	 * Unlike unSetAll, this leaves an instance that cannot be set up again, because its context is
	 * gone.
	 */
	public void closeThis(){
		unSetAll();
		context = null;
		sgp = null;
	}
	/**
	 * 注册wifi状态监听
	 */
	public void setWifi(){
		// The manager field doubles as the registered flag: a second call is a no-op, so the
		// receiver is not registered twice for this filter.
		if(mWifiManager==null){
			mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifiIntentFilter = new IntentFilter();
			wifiIntentFilter.addAction(WIFI_STATE_CHANGED);
			context.registerReceiver(mTestChange, wifiIntentFilter);
		}
	}
	/**
	 * 注册上网状态监听
	 */
	public void setMobileData(){
		if(mConnectivityManager==null){
			mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			mobileDataIntentFilter = new IntentFilter();
			mobileDataIntentFilter.addAction(NETWORK_CHANGE);
			context.registerReceiver(mTestChange, mobileDataIntentFilter);
		}
	}
	/**
	 * Calls getMobileDataEnabled by reflection. A failure to find or call it, or a null result,
	 * yields false, so mobile data then shows as off.
	 */
	private boolean getMobileDataStatus(){ 
        String methodName = "getMobileDataEnabled"; 
        Class cmClass = mConnectivityManager.getClass(); 
        Boolean isOpen = null; 
	  try { 
            Method method = cmClass.getMethod(methodName, null); 
            isOpen = (Boolean)method.invoke(mConnectivityManager, null); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return isOpen != null && isOpen; 
    } 
	/**
	 * Reaches the private mService field of ConnectivityManager and calls its
	 * setMobileDataEnabled(boolean) by reflection. Exceptions are printed and swallowed, so a
	 * failed toggle leaves the state unchanged and sends no report.
	 */
	private void setMobileDataStatus(boolean b){
    	try{
    		Field iConMgrField = Class.forName(mConnectivityManager.getClass().getName()).getDeclaredField("mService");
    		iConMgrField.setAccessible(true);
    		Object iConMgr = iConMgrField.get(mConnectivityManager);
    		Class<?> iConMgrClass = Class.forName(iConMgr.getClass().getName());
    		Method setMobileDataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled",boolean.class);
    		setMobileDataEnabledMethod.setAccessible(true);
    		setMobileDataEnabledMethod.invoke(iConMgr, b);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
	/**
	 * 注册飞行监听
	 */
	public void setAirPlane(){
		// Guarded by the filter rather than a manager because airplane mode is read from
		// Settings.System, not from a service object.
		if(airplaneIntentFilter == null){
			airplaneIntentFilter = new IntentFilter();
			airplaneIntentFilter.addAction(AIRPLANE_MODE);
			context.registerReceiver(mTestChange, airplaneIntentFilter);
		}
	}
	/**
	 * 注册铃声模式监听
	 */
	public void setAudio(){
		if(mAudioManager==null){
			mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			audioIntentFilter = new IntentFilter();
			audioIntentFilter .addAction(RINGER_MODE_CHANGED);//模式改变监听--震动、铃声、静音
			context.registerReceiver(mTestChange, audioIntentFilter);
		}
	}
	/**
	 * 注册亮度监听
	 */
	public void setBright(){
		if(mPowerManager==null){
			mPowerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			// mPowerManager is fetched here because setLight later reaches through it; it also
			// serves as this method's registered flag.
			mBrightObserver = new BrightObserver(new Handler());
			mBrightObserver.startObserver();
		}
		
	}
	/**
	 * Must run before unSetAll drops the observer reference; a null field means nothing was
	 * started.
	 */
	public void unsetBright(){
		if(mBrightObserver!=null)
			mBrightObserver.stopObserver();
	}
	
	/**
	 * 注册自动旋转监听
	 */
	public void setRotation(){
		if(mRotationObserver==null){
			mRotationObserver = new RotationObserver(new Handler());
			mRotationObserver.startObserver();
		} 
	}
	public void unsetRotation(){
		if(mRotationObserver!=null)
			mRotationObserver.stopObserver();
	}
	
	private void refreshRotationState(){
		// A missing setting reads as 0 in getRotationStatus, so it is reported as off.
		if(getRotationStatus(context) == 1)
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEROTATION, "on");
		else
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEROTATION, "off");
	}
	
	public void setSync(){
		if(syncIntentFilter == null){
			syncIntentFilter = new IntentFilter();
			syncIntentFilter.addAction(SYNC_CONN_STATUS_CHANGED);
			context.registerReceiver(mTestChange, syncIntentFilter);
		}
	}
	private boolean getSyncStatus(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sync counts as on only when both the background data setting and master auto-sync are
		// enabled; changeSet decides its direction from this combined value.
		return connManager.getBackgroundDataSetting() && ContentResolver.getMasterSyncAutomatically();
	}
	private void setSyncStatus(boolean enabled){
		ContentResolver.setMasterSyncAutomatically(enabled);
	}
	/**
	 * Listens to both adapter state changes and A2DP connection changes; either one makes the
	 * receiver re-read the adapter state.
	 */
	public void setBluetooth(){
		if(mBluetoothAdapter==null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			bluetoothIntentFilter = new IntentFilter();
			bluetoothIntentFilter.addAction(BLUETOOTH_STATE_CHANGED);
			bluetoothIntentFilter.addAction(BLUETOOTH_ACTION);
			context.registerReceiver(mTestChange, bluetoothIntentFilter);
		}
	}
	/**
	 * Writes the setting and then broadcasts ACTION_AIRPLANE_MODE_CHANGED with the new state.
	 * TestChange is registered for that action, so the switch is reported back through the
	 * receiver.
	 */
	private void setAirplaneMode(Context context, boolean enable) {
		Settings.System.putInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", enable);
		context.sendBroadcast(intent);
	}
	/**
	 * Reads AIRPLANE_MODE_ON with a default of 0, so a missing setting counts as off.
	 */
	private boolean refreshAirplaneModeStatus(){
		return Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
	/**
	 * 切换指定开关的状态
	 */
	public void changeSet(int who){
		// Branches only change the setting and send nothing themselves; reports come from the
		// registered receiver and observers.
		if(who == CHANGEWIFI){
			if(mWifiManager.isWifiEnabled())
				mWifiManager.setWifiEnabled(false);
			else
				mWifiManager.setWifiEnabled(true);
		}
		else if(who == CHANGEBLUETOOTH){
			setBluetoothStatus();
		}
		else if(who == CHANGEMOBILEDATA){//状态若有wifi处于开启，则上网按钮状态将不会变化
			if(!mWifiManager.isWifiEnabled()){
				if(getMobileDataStatus()){
					setMobileDataStatus(false);
				}
				else
					setMobileDataStatus(true);
			}else{
				Toast.makeText(context, "wifi关闭后再设置..", Toast.LENGTH_SHORT).show();
			}
		}
		else if(who == CHANGESYNC){
			if(getSyncStatus(context)){
				setSyncStatus(false);
			}
			else
				setSyncStatus(true);
		}
		else if(who == CHANGEAIRPLANE){
			if(refreshAirplaneModeStatus()){
				setAirplaneMode(context, false);
			}
			else{
				setAirplaneMode(context, true);
			}
		}
		else if(who == CHANGEAUDIO){
			setSilentMode();
		}
		else if(who == CHANGEBRIGHT){
			setBrightStatus();
		}
		else if(who == CHANGEROTATION){
			// A value of 1 means auto-rotation is on. Any other value, including the 0 returned
			// when the setting is missing, switches it on.
			if(getRotationStatus(context) == 1)
				setRotationStatus(context.getContentResolver(), 0);
			else
				setRotationStatus(context.getContentResolver(), 1);
		}
	}
	
	
	/**
	 * Runs refreshRotationState on the Handler's thread each time the accelerometer-rotation
	 * setting changes, including after the explicit notifyChange in setRotationStatus.
	 */
	private class RotationObserver extends ContentObserver{
		ContentResolver mResolver;
		public RotationObserver(Handler handler) {
			super(handler);
			mResolver = context.getContentResolver();
		}
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			refreshRotationState();
		}
		
		public void startObserver(){
			mResolver.registerContentObserver(Settings.System
					.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
					this);
		}
		public void stopObserver(){
			mResolver.unregisterContentObserver(this);
		}
	}
	 
	/**
	 * One receiver serves every registered action. It re-reads the live state instead of using
	 * intent extras, so the report matches the system, including for the airplane broadcast sent
	 * by setAirplaneMode.
	 */
	private class TestChange extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(WIFI_STATE_CHANGED.equals(action)){
				boolean flag = mWifiManager.isWifiEnabled();
				if(flag)
					sgp.sendMsg(FloatWindowActivity.mh, CHANGEWIFI, "on");
				else
					sgp.sendMsg(FloatWindowActivity.mh, CHANGEWIFI, "off");
			}
			else if(AIRPLANE_MODE.equals(action)){
				boolean flag = refreshAirplaneModeStatus();
				if( flag)
					sgp.sendMsg(FloatWindowActivity.mh, CHANGEAIRPLANE, "on");
				else
					sgp.sendMsg(FloatWindowActivity.mh, CHANGEAIRPLANE, "off");
			}
			else if (BLUETOOTH_STATE_CHANGED.equals(action) || BLUETOOTH_ACTION.equals(action)){
				refreshBluetoothStatus();
			}
			else if(NETWORK_CHANGE.equals(action)){
				boolean flag = getMobileDataStatus();
				if(flag)
					sgp.sendMsg(FloatWindowActivity.mh, CHANGEMOBILEDATA, "on");
				else
					sgp.sendMsg(FloatWindowActivity.mh, CHANGEMOBILEDATA, "off");
			}
			else if(RINGER_MODE_CHANGED.equals(action)){//声音模式改变
				refreshAudioStatus();
			}
			else if(SYNC_CONN_STATUS_CHANGED.equals(action)){
				// Uses the receiver's context argument, which shadows the outer field inside this
				// method.
				boolean flag = getSyncStatus(context);
				
				if(flag)
					sgp.sendMsg(FloatWindowActivity.mh, CHANGESYNC, "on");
				else
					sgp.sendMsg(FloatWindowActivity.mh, CHANGESYNC, "off");
			}
		}
		
	}
	/***
	 * BluetoothState：10 已关闭  11 开启过程  12 已开启  13 关闭过程
	 **/
	private void setBluetoothStatus(){
		// Turning-on is handled like on (disable) and turning-off like off (enable), so a tap
		// during a transition reverses it; other state values are ignored.
		switch (mBluetoothAdapter.getState()) {
		case BluetoothAdapter.STATE_OFF:
			mBluetoothAdapter.enable();
			break;
		case BluetoothAdapter.STATE_TURNING_ON:
			mBluetoothAdapter.disable();
			break;
		case BluetoothAdapter.STATE_ON:
			mBluetoothAdapter.disable();
			break;
		case BluetoothAdapter.STATE_TURNING_OFF:
			mBluetoothAdapter.enable();
			break;
		default:
			break;
		}
	}
	/**
	 * Only the settled states off and on are reported; the turning-on and turning-off states send
	 * nothing, so the last reported value stays.
	 */
	private void refreshBluetoothStatus(){
		switch (mBluetoothAdapter.getState()) {
		case BluetoothAdapter.STATE_OFF:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBLUETOOTH, "off");
			break;
		case BluetoothAdapter.STATE_ON:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBLUETOOTH, "on");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Values other than the three ringer modes send nothing.
	 */
	private void refreshAudioStatus(){
		switch (getSilentStatus()) {
		case AudioManager.RINGER_MODE_SILENT:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEAUDIO, "silent");
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEAUDIO, "vibrate");
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEAUDIO, "normal");
			break;
		default:
			break;
		}
	}
	private int getSilentStatus(){//0-RINGER_MODE_SILENT ,1-RINGER_MODE_VIBRATE 2 RINGER_MODE_NORMAL
		return mAudioManager.getRingerMode();
	}
	/**
	 * Cycles silent to vibrate to normal and back to silent, one step per call.
	 */
	private void setSilentMode(){
		switch (getSilentStatus()) {
		case AudioManager.RINGER_MODE_SILENT:
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A single observer is registered on both the brightness level URI and the brightness mode
	 * URI, so one stopObserver call removes both.
	 */
	private class BrightObserver extends ContentObserver{
		ContentResolver mResolver;
		public BrightObserver(Handler handler) {
			super(handler);
			mResolver = context.getContentResolver();
		}
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			refreshBrightState();
		}
		
		public void startObserver(){
			mResolver.registerContentObserver(Settings.System
					.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false,
					this);
			mResolver.registerContentObserver(Settings.System
					.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false,
					this);
		}
		public void stopObserver(){
			mResolver.unregisterContentObserver(this);
		}
	}
	private void refreshBrightState(){
		switch (getBrightStatus()) {
		case LIGHT_AUTO:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBRIGHT, "auto");
			break;
		case LIGHT_NORMAL:	
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBRIGHT, "normal");
			break;
		case LIGHT_50_PERCENT:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBRIGHT, "50%");
			break;
		case LIGHT_75_PERCENT:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBRIGHT, "75%");
			break;
		case LIGHT_100_PERCENT:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBRIGHT, "100%");
			break;
		case LIGHT_ERR:
			sgp.sendMsg(FloatWindowActivity.mh, CHANGEBRIGHT, "err");
			break;
		default:
			break;
		}
	}
	/**
	 * Example: in manual mode a level of 100 falls in 65 to 127 and returns LIGHT_50_PERCENT,
	 * reported as 50%. A level of 0, or the -1 default when the level setting is missing, matches
	 * no band and falls through to LIGHT_ERR. A missing mode setting throws here and also ends at
	 * LIGHT_ERR.
	 */
	private int getBrightStatus(){
		ContentResolver cr = context.getContentResolver(); 
		try {
			boolean auto = (Settings.System.getInt(cr,Settings.System.SCREEN_BRIGHTNESS_MODE) ==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			if(auto) 
				return LIGHT_AUTO;
			else {
				int light = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1);//获取屏幕当前亮度
				if(light > LIGHT_AUTO && light <=LIGHT_NORMAL)//1~64
					return LIGHT_NORMAL;
				else if(light > LIGHT_NORMAL && light <=LIGHT_50_PERCENT)//65~127
					return LIGHT_50_PERCENT;
				else if(light > LIGHT_50_PERCENT && light <=LIGHT_75_PERCENT)//128~191
					return LIGHT_75_PERCENT;
				else if(light > LIGHT_75_PERCENT && light <=LIGHT_100_PERCENT)//192~255
					return LIGHT_100_PERCENT;
			}
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		return LIGHT_ERR;
	}
	/**
	 * Steps through the bands in order: auto gives 63 (normal), normal gives 126 (50%), 50% gives
	 * 190 (75%), 75% gives 254 (100%), 100% turns auto mode back on, and an error restarts at 63.
	 * Each chosen level is one below the top of its target band, so getBrightStatus reads it as
	 * that band.
	 */
	private void setBrightStatus(){
		int light = 0;
		switch (getBrightStatus()) { 
		case LIGHT_AUTO: 
			light = 63; 
			stopAutoBrightness(context.getContentResolver()); 
			break;  
		case LIGHT_NORMAL:  
			light = 126; 
			break; 
		case LIGHT_50_PERCENT: 
			light = 190; 
			break; 
		case LIGHT_75_PERCENT: 
			light = 254; 
			break; 
		// The 100% level stays as the manual level under auto mode.
		case LIGHT_100_PERCENT: 
			light = 254; 
			startAutoBrightness(context.getContentResolver()); 
			break; 
		case LIGHT_ERR: 
			light = 63; 
			break; 
		default:  
			break;  
		} 
		// The level goes both to the backlight directly and to the SCREEN_BRIGHTNESS setting; the
		// setting write is what BrightObserver sees and reports.
		setLight(light);
		setScreenLightValue(context.getContentResolver(), light);
	}
	/**
	 * Reaches the private mService field of PowerManager and calls its setBacklightBrightness(int)
	 * by reflection. Any failure is printed and ignored, so only the settings write in
	 * setBrightStatus takes effect.
	 */
	private void setLight(int light){
		try{
			Field iPMField = Class.forName(mPowerManager.getClass().getName()).getDeclaredField("mService");
			iPMField.setAccessible(true);
			Object iPM = iPMField.get(mPowerManager);
			Class<?> iPMClass = Class.forName(iPM.getClass().getName());
			Method setBacklightBrightnessMethod = iPMClass.getDeclaredMethod("setBacklightBrightness",int.class);
			setBacklightBrightnessMethod.setAccessible(true);
			setBacklightBrightnessMethod.invoke(iPM, light);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开启自动调节屏幕亮度模式
	 * @param resolver
	 */
	public  void startAutoBrightness(ContentResolver resolver) {
		Settings.System.putInt(resolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	/**
	 * 停止自动亮度调节
	 * @param resolver
	 */
	public  void stopAutoBrightness(ContentResolver resolver) {
		Settings.System.putInt(resolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	/**
	 * 设置手动模式屏幕亮度
	 * @param resolver
	 * @param value
	 */
	public  void setScreenLightValue(ContentResolver resolver, int value) {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
	}
	
	/**
	 * 获取屏幕旋转模式参数
	 * @param context
	 */
	private int getRotationStatus(Context context){
		int status = 0;
		try {
			status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * After the write, notifyChange is called on the rotation URI, so observers such as
	 * RotationObserver run refreshRotationState.
	 */
	private void setRotationStatus(ContentResolver resolver,int status){
		Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION); 
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, status); 
		resolver.notifyChange(uri, null); 
	}
	
}
