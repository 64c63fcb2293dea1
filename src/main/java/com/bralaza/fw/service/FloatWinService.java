/*
 * Runs as a started service that shows a floating panel and loads the installed-app list into the
 * shared SaveGetPref singleton. It then restores the chosen apps and image slots from preferences
 * on a background thread. onCreate must run first, because it creates the collections that the
 * background work fills. The static handler mh is how GetAnswer and the activities reach the
 * service. Through it they open the chooser or floating activity, start voice input, open apps,
 * clean memory and show toasts. Destroying the service clears that shared state and kills the
 * process.
 */
package com.bralaza.fw.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import cn.org.garnobex.f47x6q.ChoiceAppActivity;
import cn.org.garnobex.f47x6q.FloatWindowActivity;
import cn.org.garnobex.f47x6q.MainActivity;
import cn.org.garnobex.f47x6q.StartActivity;
import cn.org.garnobex.f47x6q.TableShowView;

import com.bralaza.fw.bean.AppInfo;
import com.bralaza.fw.util.GetAnswer;
import com.bralaza.fw.util.SaveGetPref;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloatWinService extends Service {

	public static final String CHOICEIMG = "CHOICEIMG";
	public static final String CHOICEAPP = "CHOICEAPP";
	public static final String FLOATAPP = "FLOATAPP";

	/**
	 * Reset to false each time the service is created.
	 */
	public static boolean mainActivityIsShown = false;

	/**
	 * Set in onCreate and nulled in stopThis, so other classes reach the service through this
	 * field only while it is alive.
	 */
	public static MyHandler mh = null;

	private TableShowView tsv;
	private SaveGetPref sgp;
	/**
	 * Holds the show-system-apps setting used for the last scan; ADDAPP compares the current
	 * preference with it to decide whether to rescan.
	 */
	private boolean isChecked;

	private GetAnswer ga;
	private RecognizerDialog rd;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {// 只轻易调用一次...
		super.onCreate(); // 当START后连续又进行了一次START的话，不会再次CREATE
		// The collections are replaced here on the shared singleton, so a new service instance
		// always starts from empty lists that onStart's thread then fills.
		sgp = SaveGetPref.getInstance(getApplicationContext());
		sgp.appList = new ArrayList<AppInfo>(); // 所有应用列表
		sgp.appHm = new HashMap<String, AppInfo>(); // 选择的应用
		sgp.showImgHm = new HashMap<Integer, Integer>(); // 选择的图片
		mh = new MyHandler();
		ga = new GetAnswer(getApplicationContext());
		rd = new RecognizerDialog(FloatWinService.this, "appid=YOUR_APP_ID");
		mainActivityIsShown = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Starting with a "form" extra skips the panel but still runs the loading thread below; a
		// null intent behaves like one without the extra.
		if (intent != null) {// 带form参数启动时不显示悬浮窗
			 if (!intent.hasExtra("form")) {
				// The panel is built once per service instance and reused on later starts.
				if (tsv == null) {
					tsv = new TableShowView(FloatWinService.this);
					tsv.show();
				}
				// A panel that exists but is hidden is shown again by calling show a second time.
				if (!tsv.setImg.isShown()) {
					tsv.show();
				}
			 }
		}else{
			if (tsv == null) {
				tsv = new TableShowView(FloatWinService.this);
				tsv.show();
			}
			if (!tsv.setImg.isShown()) {
				tsv.show();
			}
		}
		// The order matters: initHashMap matches saved package names against appList, so
		// initAppInfo must fill the list first. Both are synchronized, and their emptiness checks
		// make repeated starts skip work already done.
		new Thread() {
			public void run() {
				initAppInfo(); // /////初始化系统应用列表
				initHashMap(); // ///////////初始化要显示的项和有序顺序
				backInfoToStart();

			};
		}.start();
	}

	/**
	 * Posts what=1 to StartActivity to say loading is finished; if that activity has no handler,
	 * the message is skipped.
	 */
	private void backInfoToStart() {
		if (StartActivity.mh != null) {
			sgp.sendMsg(StartActivity.mh, 1, null);
		}
	}

	@Override
	public void onDestroy() {
		stopThis();
		super.onDestroy();
	}

	/**
	 * Ends by killing the service's own process, so every static handler and singleton field is
	 * lost along with it.
	 */
	private void stopThis() {
		if (tsv != null) {
			tsv.closeThis();
		}
		if (sgp.appList != null) {
			sgp.appList.clear();
		}
		tsv = null;
		ga = null;
		rd = null;
		sgp.appList = null;
		sgp.appHm = null;
		sgp.showImgHm = null;
		sgp = null;
		mh = null;
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Only fills maps that are still empty. App slots 0 to 7 are read with the slot index as key,
	 * and an empty string marks an unused slot. A saved package missing from appList is dropped.
	 * Two slots naming the same package give one map entry.
	 */
	private synchronized void initHashMap() {// ////如果是第一次开启的话，就全部加入了
		if (sgp.appHm != null && sgp.appHm.size() == 0) {
			for (int i = 0; i < 8; i++) {
				String packName = sgp.getStringPre(FLOATAPP,
						i + "");
				if (!"".equals(packName)) {
					// 将选择的APP加入到MAP
					for (AppInfo ai : sgp.appList) {
						if (packName.equals(ai.getPackageName())) {
							sgp.appHm.put(packName, ai);
						}
					}
				}
			}
		}

		// Image slots 0 to 11 are read in the same way, with -1 meaning an empty slot; each id is
		// both key and value, so duplicates collapse.
		if (sgp.showImgHm != null && sgp.showImgHm.size() == 0) {
			for (int i = 0; i < 12; i++) {
				int imgId = sgp.getIntPre(CHOICEIMG,
						i + "");
				if (imgId != -1) {
					sgp.showImgHm.put(imgId, imgId);
				}
			}
			// Defaults apply only on a first start with nothing saved: all twelve ids 0 to 11 are
			// selected and saved. If the user later clears every slot, the first-start flag is
			// already false, so the map stays empty.
			if (sgp.showImgHm.size() == 0) {
				boolean isFirstStart = sgp.getBooleanPre("FILEISFIRSTSTART",
						"NODEISFIRSTSTART", true);
				if (isFirstStart) {
					for (int i = 0; i < 12; i++) {
						sgp.showImgHm.put(i, i);
						sgp.saveIntPre(CHOICEIMG,
								i + "", i);
					}
				}
			}
			// The first-start flag is cleared after the first check of the image map, whether or
			// not the defaults were applied.
			sgp.saveBooleanPre("FILEISFIRSTSTART",
					"NODEISFIRSTSTART", false);
		}
	}

	/**
	 * Builds an AppInfo with label, package, version and icon for each installed package, but only
	 * while appList is empty; ADDAPP clears the list first to force a rescan.
	 */
	private synchronized void initAppInfo() {

		// showSysApp设置是否显示系统文件
		isChecked = sgp.getBooleanPre("FILESHOWSYSAPP",
				"NODESHOWSYSAPP", false);

		// 取得所有的Apk程序包
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		// 如果appList长度是0的话，就说明还没有对APPLIST初始化，进行
		if (sgp.appList == null || sgp.appList.size() == 0) {
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				AppInfo tmpInfo = new AppInfo();
				tmpInfo.appName = packageInfo.applicationInfo
						.loadLabel(getPackageManager()).toString();
				tmpInfo.packageName = packageInfo.packageName;
				tmpInfo.versionName = packageInfo.versionName;
				tmpInfo.versionCode = packageInfo.versionCode;
				tmpInfo.appIcon = packageInfo.applicationInfo
						.loadIcon(getPackageManager());
				// With system apps hidden, an app is kept if filterApp accepts it or if its label
				// is one of a fixed set. That set is messages, settings, gallery, camera, dialer,
				// flashlight, notes, music and file manager.
				if (!isChecked) {
					// 过滤显示APK
					if (filterApp(packageInfo.applicationInfo)
							|| tmpInfo.appName.equals("短信")
							|| tmpInfo.appName.equals("设置")
							|| tmpInfo.appName.equals("图库")
							|| tmpInfo.appName.equals("相机")
							|| tmpInfo.appName.equals("拨号")
							|| tmpInfo.appName.equals("手电筒")
							|| tmpInfo.appName.equals("便签")
							|| tmpInfo.appName.equals("音乐")
							|| tmpInfo.appName.equals("文件管理")) {
						sgp.appList.add(tmpInfo);
					}
				} else {// 不过滤系统应用
					sgp.appList.add(tmpInfo);
				}
			}
		}
		packages.clear();
	}

	/**
	 * Returns true for user-installed apps (no FLAG_SYSTEM) and updated system apps, and false
	 * only for preinstalled apps that were never updated.
	 */
	public boolean filterApp(ApplicationInfo info) {
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		}
		if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return true;
		}
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Each call uses a new builder and replaces the listener. onResults appends every text piece,
	 * and onEnd drops the final character before posting VOICEEND. For example, "abcd." becomes
	 * "abcd"; an empty result is left empty, so substring is never given a negative end.
	 */
	public void showRecognizerDialog() {
		rd.setEngine("sms", null, null);
		// 设置是使用8k采样率(rate8k)还是16k采样率(rate16k)
		rd.setSampleRate(SpeechConfig.RATE.rate16k);
		
		final StringBuilder sb = new StringBuilder();
		rd.setListener(new RecognizerDialogListener() {
			@Override
			public void onResults(ArrayList<RecognizerResult> results,
					boolean flag) {
				for(RecognizerResult rr:results){
					sb.append(rr.text);
				}
			}

			@Override
			public void onEnd(SpeechError error) {
				String res = sb.toString();
				if(!res.equals("")){
					res = res.substring(0,res.length()-1);
				}
				sgp.sendMsg(mh, SaveGetPref.VOICEEND, res);
			}
		});
		// A system-alert window type lets the dialog appear from a service, which has no activity
		// window to attach to.
		rd.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		rd.setCanceledOnTouchOutside(false);
		rd.show();
	}

	public void showMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there; scans and memory
	 * cleaning are moved to new threads to keep it responsive.
	 */
	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			// Rebuilds the app list off the main thread when the system-app setting changed since the
			// last scan, then opens the chooser.
			case SaveGetPref.ADDAPP:
				new Thread() {
					public void run() {
						//重新判断是否加载了系统应用，如果和前后不一样的话，就重新加载，前后一样的话，直接在图片板提供数据
						if(sgp.getBooleanPre("FILESHOWSYSAPP",
								"NODESHOWSYSAPP", false) != isChecked){
							sgp.appList.clear();
							initAppInfo();
						}
						Intent intent1 = new Intent(FloatWinService.this, ChoiceAppActivity.class);
						//点击图标设置应用快捷，传过去一个值CHOICE
						int flag = (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.setFlags(flag);
						intent1.putExtra(CHOICEAPP, CHOICEAPP);
						startActivity(intent1);
					}
				}.start();
				break;
			case SaveGetPref.OPENVOICE:
				showRecognizerDialog();
				break;
			// GetAnswer routes the text back here as OPENAPP or UNKNOWN after it is shown in the
			// floating window.
			case SaveGetPref.VOICEEND://获取语音并转化成文字，然后显示出来,进行搜索操作
				if(msg.obj == null || "".equals(msg.obj)){
					showMsg("未识别的语音");
				}else{
					sgp.sendMsg(FloatWindowActivity.mh, FloatWindowActivity.STARTSHOWTEXT, msg.obj);
					ga.getAnswer((String) msg.obj);
				}
				break;
			case SaveGetPref.OPENAPP://打开应用程序
				sgp.openApp((String) msg.obj);
				break;
			case SaveGetPref.OPENAPPFAIL:
				showMsg((String)msg.obj);
				break;
			// Relies on tsv, which onStart creates before any panel message can arrive.
			case SaveGetPref.CHANGEFLOATIMG:
				tsv.setImg();
				break;
			// Launches the floating activity when MainActivity has no handler; otherwise it tells
			// MainActivity to show it.
			case SaveGetPref.OPENFLOATACTIVITY:
				if(MainActivity.mh == null){
					//启动activity
					openFloatActivity();
				}else{
					//通知activity显示
					sgp.sendMsg(MainActivity.mh, SaveGetPref.OPENFLOATACTIVITY, null);
				}
				break;
			case SaveGetPref.CLOSEFLOATACTIVITY:
				sgp.sendMsg(FloatWindowActivity.mh, FloatWindowActivity.CLOSETHIS, null);
				break;
			// Confirming and cancelling the app choice both return to the floating activity.
			case SaveGetPref.ADDAPPQUEDING:
				openFloatActivity();
				break;
			case SaveGetPref.ADDAPPQUXIAO:
				openFloatActivity();
				break;
			case SaveGetPref.CLEANRAM:
				new Thread(){
					@Override
					public void run(){
						try{
							// The free memory is read before and 200 ms after cleaning; the
							// difference in MB and the cleaning's own report make up the message.
							long beforeRam = sgp.getAvailMemory(FloatWinService.this);
							String ram = sgp.cleanRam();
							sleep(200);
							String text = "清除了"+((sgp.getAvailMemory(FloatWinService.this)-beforeRam)+"MB")+
									  ram; 
							if(text!=null){
								sgp.sendMsg(FloatWindowActivity.mh, FloatWindowActivity.STARTSHOWTEXT, text);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}.start();
				break;
			case SaveGetPref.UNKNOWN:
				showMsg((String) msg.obj);
				break;	
			}
			super.handleMessage(msg);
		}
	}
	
	
	/**
	 * Falls back to the app chooser when no apps are loaded or none are chosen. On a first run
	 * with appHm empty, for example, ChoiceAppActivity opens instead of FloatWindowActivity.
	 */
	private void openFloatActivity() {
		Intent intent2 = new Intent(getApplicationContext(), FloatWindowActivity.class);
		if(sgp.appList == null || sgp.appList.size() == 0 
		   || sgp.appHm == null || sgp.appHm.size() == 0){
			intent2 = new Intent(getApplicationContext(), ChoiceAppActivity.class);			
		}
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getApplicationContext().startActivity(intent2);
	}
}
