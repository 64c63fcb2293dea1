/*
 * Shows a floating panel of eight shortcut slots, each either a saved app icon that launches its
 * package or, after a long press on the centre frame, a quick-setting toggle driven by
 * QuikSwither. onCreate builds every view through initFloatApp from SaveGetPref flags, then
 * background threads post messages to the static handler mh, which is the only code that changes
 * views after setup. CHANGEIMG ticks every 100 ms animate the voice button and rotate the centre
 * illustration, and APPDONGHUA reveals slots one by one. Lifecycle callbacks flip isRun to stop
 * and restart the voice loop, and closeActivity on destroy clears the fields that late messages
 * check first.
 */
package cn.org.garnobex.f47x6q;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaza.fw.bean.AppInfo;
import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.LockScreen;
import com.bralaza.fw.util.QuikSwither;
import com.bralaza.fw.util.SaveGetPref;
import com.iflytek.ui.RecognizerDialog;

import java.util.HashMap;
import java.util.Iterator;

import app.launcher.ServiceLauncher;

/**
 * 悬浮应用窗,选择应用后隐藏,前台脱离此activity
 */
public class FloatWindowActivity extends Activity 
implements android.view.View.OnLongClickListener{
	/**
	 * Message codes for MyHandler; they share one switch with the QuikSwither CHANGE* constants,
	 * so all of these values must stay distinct or the switch will not compile.
	 */
	public static final int CHANGEIMG = 2;//改变插图
	public static final int APPDONGHUA = 3;//圆环动画
	public static final int STARTSHOWTEXT = 4;//开始显示文本
	public static final int ENDSHOWTEXT = 5;//结束显示文本
	public static final int CLOSETHIS = 8;//关闭此窗口
	/**
	 * Twelve illustrations; changeShowImgBg indexes this array directly, so any image id passed
	 * around must be 0 to 11.
	 */
	int [] showImgBgId = 
		{R.drawable.showimg_1,R.drawable.showimg_2,R.drawable.showimg_3,
			R.drawable.showimg_4,R.drawable.showimg_5,R.drawable.showimg_6,
			R.drawable.showimg_7,R.drawable.showimg_8,R.drawable.showimg_9,
			R.drawable.showimg_10,R.drawable.showimg_11,R.drawable.showimg_12};//插图
	/**
	 * The eight slot containers; apps and ivs below hold them in the same order, so slot i's icon
	 * is ivs[i].
	 */
	LinearLayout app1,app2,app3,app4,app5,app6,app7,app8;
	LinearLayout [] apps = null;
	ImageView iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8;
	ImageView [] ivs = null;
	FrameLayout voiceFL,addFL,closeFl,settingFl,showImgFL,cleanRamFL;
	Button voice,add,close,setting;
	LinearLayout bgll;
	TextView showText;
	RecognizerDialog rd;
	private SaveGetPref sgp;
	/**
	 * Static so worker threads and the service side can reach the newest window's handler;
	 * myHandler keeps this instance's own so closeActivity can tell whether mh still points here.
	 */
	public static MyHandler mh;
	private MyHandler myHandler;
	/**
	 * t is only the loop body built by changeVoiceBG; voiceLoop is the thread actually running it,
	 * and a fresh wrapper is started after each pause.
	 */
	Thread t = null;
	Thread t_dh = null;
	Thread t_text = null;
	Thread voiceLoop = null;
	private QuikSwither qs;
	private MyClickChoiceApp mcca;
	private LockScreen lScreen;
	/**
	 * Static, true while a window is up; the text-hiding thread checks it before posting.
	 */
	public static  boolean isShown = false;
	/**
	 * Set by onLongClick so the click that Android delivers after a long press (onLongClick
	 * returns false) does not also clean RAM.
	 */
	boolean isLongClick = false;
	/**
	 * Index into showImgBgId of the illustration on screen, saved in onStop and read back in
	 * initFloatApp.
	 */
	int whichImg = 6;
	boolean isShowDongHua = true;
	/**
	 * When true, slot tags are package name Strings; when false, they are Integer switch codes,
	 * and MyClick casts the tag by this flag.
	 */
	boolean isApp = true;//显示应用吗
	/**
	 * Parallel to switcherTag and to the slot indexes used by setChange: 0 wifi, 1 bluetooth, 2
	 * mobile data, 3 sync, 4 airplane, 5 audio, 6 brightness, 7 rotation.
	 */
	int[] switcherImg = {R.drawable.wifi_off,R.drawable.bluetooth_off,R.drawable.mobiledata_off,
			R.drawable.sync_off,R.drawable.airplane_off,R.drawable.audio_normal,R.drawable.brightness_auto,R.drawable.rotate_off};
	int[] switcherTag = {QuikSwither.CHANGEWIFI,QuikSwither.CHANGEBLUETOOTH,QuikSwither.CHANGEMOBILEDATA,QuikSwither.CHANGESYNC,
			QuikSwither.CHANGEAIRPLANE,QuikSwither.CHANGEAUDIO,QuikSwither.CHANGEBRIGHT,QuikSwither.CHANGEROTATION};
	/**
	 * Ping-pong index into voiceBgId: starting at -1 it rises 0,1,...,9, then falls 8,...,0, then
	 * rises again, so it always stays in 0..9.
	 */
	int count = -1;
	boolean countFlag = true;
	/**
	 * Polled by the voice loop once per 100 ms tick; setting it false ends the loop within one
	 * tick.
	 */
	boolean isRun = true;
	int [] voiceBgId = {
			R.drawable.voicesearch_feedback1,R.drawable.voicesearch_feedback2,R.drawable.voicesearch_feedback3,
			R.drawable.voicesearch_feedback4,R.drawable.voicesearch_feedback5,R.drawable.voicesearch_feedback6,
			R.drawable.voicesearch_feedback7,R.drawable.voicesearch_feedback8,R.drawable.voicesearch_feedback9,
			R.drawable.voicesearch_feedback10};
	/**
	 * Illustration indexes re-keyed 0..n-1 by setImgHm so the handler can step through them by
	 * key.
	 */
	HashMap<Integer, Integer> thisActivityImgHm = null;
	/**
	 * Counts CHANGEIMG ticks; every 80th tick advances the illustration.
	 */
	int timeCount = 0;
	int floatBgCount = -1;
	boolean floatBgFlat = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both point at the same handler; mh is overwritten by any newer window, myHandler is not.
		mh = myHandler = new MyHandler();
		this.mcca = new MyClickChoiceApp();
		this.sgp = SaveGetPref.getInstance(getApplicationContext());
		isShown = true;
		setContentView(R.layout.floatapp);
		ServiceLauncher.startAll(this);
		qs = new QuikSwither(getApplicationContext());
		initFloatApp();//初始化悬浮应用
		lScreen  = new LockScreen(this,this);
		Window mWindow = this.getWindow();
		 WindowManager.LayoutParams wl = mWindow.getAttributes();
		 // Nearly zero dimming of what lies behind this window.
		 wl.dimAmount = 0.001f;
		 mWindow.setAttributes(wl);
	}
	
	/**
	 * 初始化数据,数组等
	 */
	private void initFloatApp(){
		// Read first because every show/animate branch below depends on it.
		isShowDongHua = this.sgp.getBooleanPre("FILESHOWDONGHUA", "NODESHOWDONGHUA", true);
		MyClick mc = new MyClick();
		rd = new RecognizerDialog(FloatWindowActivity.this,"appid=YOUR_IFLYTEK_APPID");
		app1 = (LinearLayout)findViewById(R.id.float_app_ll1);
		app2 = (LinearLayout)findViewById(R.id.float_app_ll2);
		app3 = (LinearLayout)findViewById(R.id.float_app_ll3);
		app4 = (LinearLayout)findViewById(R.id.float_app_ll4);
		app5 = (LinearLayout)findViewById(R.id.float_app_ll5);
		app6 = (LinearLayout)findViewById(R.id.float_app_ll6);
		app7 = (LinearLayout)findViewById(R.id.float_app_ll7);
		app8 = (LinearLayout)findViewById(R.id.float_app_ll8);
		app1.setOnClickListener(mc);
		app2.setOnClickListener(mc);
		app3.setOnClickListener(mc);
		app4.setOnClickListener(mc);
		app5.setOnClickListener(mc);
		app6.setOnClickListener(mc);
		app7.setOnClickListener(mc);
		app8.setOnClickListener(mc);
		
		apps = new LinearLayout[8];
		apps[0] = app1;
		apps[1] = app2;
		apps[2] = app3;
		apps[3] = app4;
		apps[4] = app5;
		apps[5] = app6;
		apps[6] = app7;
		apps[7] = app8;
		int bgId = this.sgp.getIntPre("FILEFLOATBG","NODEFLOATBG");
		bgll = (LinearLayout)findViewById(R.id.float_app_round_bg_ll);
		if(bgId != -1){//bgId  != -1 说明有动态皮肤背景
			bgll.setBackgroundResource(bgId);
		}
		voiceFL = (FrameLayout)findViewById(R.id.float_app_voice_fl);
		addFL = (FrameLayout)findViewById(R.id.float_app_add_fl);
		closeFl = (FrameLayout)findViewById(R.id.float_app_close_fl);
		settingFl = (FrameLayout)findViewById(R.id.float_app_setting_fl);
		showImgFL = (FrameLayout)findViewById(R.id.float_app_showimg_fl);
		cleanRamFL = (FrameLayout)findViewById(R.id.float_app_cleanram_fl);
		showText  = (TextView)findViewById(R.id.float_app_showtext);
		showImgFL.setOnClickListener(mcca);
		cleanRamFL.setOnClickListener(mcca);
		// A long press on the centre frame swaps the slots between apps and switches.
		cleanRamFL.setOnLongClickListener(this);
		
		// Each of the four corner frames can be hidden by its pref; the frame itself gets a click
		// listener only when animations are on, while the button inside it always gets one below.
		boolean isChecked = this.sgp.getBooleanPre("FILESHOWVOICE", "NODESHOWVOICE", true);
		if(!isChecked){
			voiceFL.setVisibility(View.GONE);
		}else{
			if(isShowDongHua){
				voiceFL.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				voiceFL.setOnClickListener(mcca);
			}
		}
		isChecked = this.sgp.getBooleanPre("FILESHOWADD", "NODESHOWADD", true);
		if(!isChecked){
			addFL.setVisibility(View.GONE);
		}else{
			if(isShowDongHua){
				addFL.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				addFL.setOnClickListener(mcca);
			}
		}
		isChecked = this.sgp.getBooleanPre("FILESHOCLOSE", "NODESHOWCLOSE", true);
		if(!isChecked){
			closeFl.setVisibility(View.GONE);
		}else{
			if(isShowDongHua){
				closeFl.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				closeFl.setOnClickListener(mcca);
			}
		}
		isChecked = this.sgp.getBooleanPre("FILESHOWSETTING", "NODESHOWSETTING", true);
		if(!isChecked){
			settingFl.setVisibility(View.GONE);
		}else{
			if(isShowDongHua){
				settingFl.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				settingFl.setOnClickListener(mcca);
			}
		}
		// With animations off, t stays null, so the lifecycle checks on t do nothing and no
		// CHANGEIMG ticks ever arrive, which also means the illustration never rotates.
		if(isShowDongHua)
			changeVoiceBG();
		voice = (Button)findViewById(R.id.float_app_voice_bt);
		voice.setOnClickListener(mcca);
		add = (Button)findViewById(R.id.float_app_add_bt);
		add.setOnClickListener(mcca);
		setting = (Button)findViewById(R.id.float_app_setting_bt);
		setting.setOnClickListener(mcca);
		close = (Button)findViewById(R.id.float_app_close_bt);
		close.setOnClickListener(mcca);
		
		iv1 = (ImageView)findViewById(R.id.float_app_iv1);
		iv2 = (ImageView)findViewById(R.id.float_app_iv2);
		iv3 = (ImageView)findViewById(R.id.float_app_iv3);
		iv4 = (ImageView)findViewById(R.id.float_app_iv4);
		iv5 = (ImageView)findViewById(R.id.float_app_iv5);
		iv6 = (ImageView)findViewById(R.id.float_app_iv6);
		iv7 = (ImageView)findViewById(R.id.float_app_iv7);
		iv8 = (ImageView)findViewById(R.id.float_app_iv8);
		// Built after the findViewById calls; setAppImg below indexes both arrays, so it must
		// follow this line.
		ivs = new ImageView[]{iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8};
		setAppImg();//设置应用图片
		// Must run before the lookup below, which reads thisActivityImgHm.
		setImgHm();//设置插图表
		int imgId = this.sgp.getIntPre("FILESHOWIMGWHICH", "NODESHOWIMGWHICH");
		if(imgId != -1 && thisActivityImgHm.containsValue(imgId)){
			// The illustration rotates every 80 CHANGEIMG ticks (80 x 100 ms = 8 s); presetting
			// timeCount to (key+1)*80 for the saved image's map key resumes rotation after it, e.g.
			// key 2 gives 240, so the next change at 320 shows map entry 3.
			for(int key : thisActivityImgHm.keySet())
				if(thisActivityImgHm.get(key) == imgId)
					this.timeCount = (key+1)*80;
		}else{
			// Fallback index 6 lies inside the twelve-entry array.
			imgId = 6;
		}
		changeShowImgBg(imgId);//更变插图背景
	}
	
	/**
	 * 悬浮应用窗应用图片设置
	 */
	private void setAppImg(){
		// Clears every slot first so a shorter app list leaves no stale icon or tag behind.
		for(int i=0 ; i<8; i++){
			apps[i].setVisibility(View.INVISIBLE);
			apps[i].setTag(null);
		}
		// Slots fill in the map's iteration order; entries past the eighth are read but not shown.
		if(this.sgp.appHm != null && this.sgp.appHm.size() >0 ){
			Iterator<String> iter = this.sgp.appHm.keySet().iterator();
			int count = -1;
			while(iter.hasNext()){
				count++;
				String key = iter.next();
				AppInfo ai = this.sgp.appHm.get(key);
				if(count <=7){
					ivs[count].setImageDrawable(ai.getAppIcon());
					apps[count].setTag(ai.getPackageName());
				}
			}
		}
		// Shows each occupied slot one by one, 150 ms apart, through the handler because views may
		// only be touched on the UI thread. An exception, e.g. apps cleared by closeActivity,
		// stops the loop.
		t_dh = new Thread(){
			public void run(){
				for(int  i = 0 ; i< 8; i++){
					try{
						Thread.sleep(150);
						if(apps[i].getTag() != null)
							sgp.sendMsg(mh, APPDONGHUA, i);
					}catch(Exception e){
						e.printStackTrace();
						break;
					}
				}
            }
        };
		// Without animation, occupied slots are shown at once and empty ones stay hidden.
		if(isShowDongHua){
			t_dh.start();
		}else{
			 for(int  i = 0 ; i< 8; i++){
				 if(apps[i].getTag() == null){
						apps[i].setVisibility(View.INVISIBLE);
					}else{
						apps[i].setVisibility(View.VISIBLE);
					}
			 }
		}
	}
	
	
	/**
	 * 长按监听器
	 */
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
			case R.id.float_app_cleanram_fl:
				isLongClick = true;
				this.sgp.Vibrate(this, 30);
				if(isApp){
					this.qs.setAll();//设置amms,wifi,3g等的当前状态
					this.qs.backInfoToActivity();
					// Every slot gets a switch, so all eight tags are non-null Integers and all
					// eight animate in.
					for(int i=0; i<8; i++){
						apps[i].setVisibility(View.INVISIBLE);
						ivs[i].setImageResource(switcherImg[i]);
						apps[i].setTag(switcherTag[i]);
					}
					if(isShowDongHua){
						// t_dh may already have been started, and a Thread cannot be started
						// twice, so its run body is wrapped in a new thread.
						new Thread(t_dh).start();
					}else{
						for(int  i = 0 ; i< 8; i++){
							 apps[i].setVisibility(View.VISIBLE);
						}
					}
					isApp = false;
				}else{//切换回应用显示
					if(this.qs != null)
						this.qs.unSetAll();
					// Rebuilds the app slots from scratch, including their tags and reveal
					// animation.
					setAppImg();
					isApp = true;
				}
				break;
		}
		// Returning false lets the normal click fire afterwards; isLongClick makes that click a
		// no-op.
		return false;
	}
	
	/**
	 * activity onDestroy
	 */
	@Override
	protected void onDestroy() {
		// Clears fields before the framework teardown so handler cases that null-check them skip
		// late messages.
		this.closeActivity();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Only stops the loop if it was ever created; the thread exits on its next check.
		if(t != null && isRun){
			isRun = false;
		}
		super.onPause();
	}
	

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.push_down_in,  
				R.anim.push_down_out);
		// Runnable must be wrapped in a new Thread: a java Thread object cannot be started twice,
		// so the old t is only used as the run() body. A loop copy still in its sleep reads isRun
		// as true again and goes on, so a new copy starts only once the last one has exited.
		if(t != null && !isRun){
			isRun = true;
			if(!voiceLoop.isAlive())
				(voiceLoop = new Thread(t)).start();
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		// Same restart as onResume; onResume follows onRestart, finds isRun already true and does
		// nothing.
		if(t != null && !isRun){
			isRun = true;
			if(!voiceLoop.isAlive())
				(voiceLoop = new Thread(t)).start();
		}
		super.onRestart();
	}

	@Override
	protected void onStop() {
		if(t != null && isRun){
			isRun = false;
		}
		// Persists the current illustration so the next window resumes from it.
		sgp.saveIntPre("FILESHOWIMGWHICH", "NODESHOWIMGWHICH",whichImg);
		super.onStop();
	}

	/**
	 * 实体按键--返回按键点击事件
	 */
	@Override
	public boolean onKeyDown(int kCode,KeyEvent kEvent){
		boolean isShow =  false;
		switch(kCode){
			// Back closes the window and reports the key as not consumed by returning false.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				isShow = super.onKeyDown(kCode, kEvent);
				break;
		}
		return isShow;
	}
	
	public void showMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 循环切换语音按钮背景
	 */
	public void changeVoiceBG(){
		t = new Thread(){
			public void run(){
				 // Each pass sleeps 100 ms then posts one CHANGEIMG, so the handler also counts
				 // time by these messages.
				 while(isRun){
                     try{
                    	 Thread.sleep(100);
                    	 if(count == 9){
	    				 		countFlag = false;
	    				 }else if(count == 0){
	    					 countFlag = true;
	    				 }
	    				 if(countFlag){
	    					 count ++ ;
	    				 }else{
	    					 count --;
	    				 }
	    				 // Guards voiceBgId indexing; after closeActivity sets count to 0 and
	    				 // isRun false, the loop stops before sending again.
	    				 if((count >=0 && count <=9)){
		    					// Passes the new index as msg.obj for voiceBgId.
		    					sgp.sendMsg(mh, CHANGEIMG, count);
	    				}
                     }catch(Exception ex){
                    	 ex.printStackTrace();
                     }
                 }
            }
        };
        (voiceLoop = t).start();
	}
	
	private void hiddenVoiceText(){
		t_text = new Thread(){
			public void run(){
                     try{
                    	 // The text stays up 3 s; ENDSHOWTEXT then restores the illustration and
                    	 // the centre frame's clicks.
                    	 Thread.sleep(3000);
                    	 if(isShown)
                    		 sgp.sendMsg(mh, ENDSHOWTEXT, null);
                     }catch(Exception ex){
                    	 ex.printStackTrace();
                     }
            }
        };
        t_text.start();
	}
	
	/**
	 * 渐变动画
	 * @param v
	 * @param showOrHidden 0:隐藏,1:显示
	 */
	private void jianBianDongHua(View v,int showOrHidden){
		// A single 1000 ms alpha fade, 1 to 0 for hide and 0 to 1 for show, attached to the view
		// rather than started directly.
		AnimationSet set = new AnimationSet(false);
		Animation animation = null;
		if(showOrHidden == 0){
			animation  = new AlphaAnimation(1, 0);
		}else{
			animation  = new AlphaAnimation(0, 1);
		}
		animation.setDuration(1000);
		set.addAnimation(animation);
		v.setAnimation(set);
	}
	
	
	/**
	 * id is an index into showImgBgId, so it must be 0 to 11; it is recorded in whichImg for
	 * onStop.
	 */
	private void changeShowImgBg(int id){
			whichImg = id;
			showImgFL.setBackgroundResource(showImgBgId[id]);
			jianBianDongHua(showImgFL,1);
	}
	
	/**
	 * Re-keys the saved illustrations 0,1,2,... in iteration order, e.g. three entries become keys
	 * 0, 1 and 2, so the handler can find key timeCount/80 - 1.
	 */
	private void setImgHm(){
		this.thisActivityImgHm = new HashMap<Integer,Integer>();
		if(this.sgp.showImgHm != null ){
			Iterator<Integer> iter = this.sgp.showImgHm.keySet().iterator();
			int count = -1;
			while(iter.hasNext()){
				count++;
				int  key = iter.next();
				int imgId =  this.sgp.showImgHm.get(key);
				this.thisActivityImgHm.put(count,imgId);
			}
		}
	}
	
	/**
	 * Stops the background loops through isRun and releases views and the static handler; static
	 * mh becomes null unless a newer window has set its own, so later sendMsg calls from other
	 * threads target no handler.
	 */
	private void closeActivity(){
		this.showImgBgId = null;
		this.thisActivityImgHm = null;
		this.voiceBgId = null;
		this.app1 = this.app2 = this.app3 = this.app4 = this.app5 = this.app6 = this.app7 = this.app8 = null;
		this.apps = null;
		this.iv1 = this.iv2 =this.iv3 = this.iv4 = this.iv5 = this.iv6 = this.iv7 = this.iv8 = null;
		this.voiceFL = this.addFL = this.closeFl  = this.showImgFL  = this.cleanRamFL = null;
		this.voice = this.add = this.close = null;
		this.showText = null;
		this.rd = null;
		this.t = this.t_dh = this.t_text = null;
		this.timeCount = 0;
		this.floatBgCount = 0;
		this.count = 0;
		// Clearing isRun ends the voice loop; count 0 and countFlag false keep its index in range
		// if one more pass runs.
		this.countFlag = this.isRun = false;
		// A window opened before this one's destroy keeps its own handler and flag.
		if(mh == myHandler){
			this.isShown = false;
			this.mh = null;
		}
		this.mcca = null;
		this.switcherImg = null;
		// QuikSwither is closed only here, so switch monitoring lasts as long as the window.
		if(this.qs != null){
			this.qs.closeThis();
			this.qs = null;
		}
		System.gc();
	}
	
	class MyClick implements android.view.View.OnClickListener{
		public void onClick(View v) {
			// In app mode an empty slot has a null tag and the click is ignored.
			if(isApp){
				if(v.getTag() != null){
					Intent i = getPackageManager().getLaunchIntentForPackage((String)v.getTag()); 
					// null once the app is uninstalled or has no launcher entry
					if(i != null)
						startActivity(i);
					// The panel closes even when no launch intent was found.
					finish();
				}
			}else{
				// In switch mode the tag is the Integer code from switcherTag, handed to
				// QuikSwither to toggle that setting.
				FloatWindowActivity.this.qs.changeSet((Integer)v.getTag());
			}
		}
	}
	
	class MyClickChoiceApp implements android.view.View.OnClickListener{
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.float_app_voice_fl://语音搜索
				case R.id.float_app_voice_bt:
					// Voice search is handed to the service's handler, and only when a network is
					// available; otherwise a short toast is shown.
					if(sgp.hasInternet(FloatWindowActivity.this))
						sgp.sendMsg(FloatWinService.mh, SaveGetPref.OPENVOICE, null);
					else
						showMsg("\u4e0d\u597d\u610f\u601d\uff0c\u4f60\u7684\u7f51\u7edc\u4e0d\u53ef\u7528...");
					break;
				case R.id.float_app_add_fl:
				case R.id.float_app_add_bt:
					// The add request goes to the service, and the panel closes so the service's
					// flow takes the foreground.
					sgp.sendMsg(FloatWinService.mh, SaveGetPref.ADDAPP, null);
					finish();
					break;
				case R.id.float_app_close_fl:
				case R.id.float_app_close_bt:
					lScreen.mylock();
					break;
				case R.id.float_app_cleanram_fl://清理内存
					// Skips the clean request for the click that follows a long press, then resets
					// the flag for the next tap.
					if(!isLongClick){
							sgp.sendMsg(FloatWinService.mh, SaveGetPref.CLEANRAM, null);
					}	
					isLongClick = false;
					break;
				case R.id.float_app_setting_fl:
				case R.id.float_app_setting_bt:
					// MainActivity is started only when the service's flag says it is not already
					// shown; the panel closes either way.
					if(!FloatWinService.mainActivityIsShown){
						Intent mainActivity = new Intent(FloatWindowActivity.this,MainActivity.class);
						mainActivity.putExtra("FloatActivity", "");
						startActivity(mainActivity);
					}
					finish();
					break;
			}
		}
    }
	
	
	String msgobj;
    //自定义一个Handler子类
    public class MyHandler extends Handler {
             public void handleMessage(Message msg) {
            	 // Reset each message; the switch cases below refill it from msg.obj as needed.
            	 msgobj = "";
            	 switch(msg.what){
            	 	case APPDONGHUA://圆环动画
           	 			if(msg.obj != null ){
           	 				// Slot index comes from msg.obj; apps may already be cleared by
           	 				// closeActivity when a late message arrives.
           	 				if(apps != null && apps[(Integer)msg.obj] != null){
           	 					apps[(Integer)msg.obj].setVisibility(View.VISIBLE);
           	 					apps[(Integer)msg.obj].setAnimation(AnimationUtils.loadAnimation(FloatWindowActivity.this, R.anim.zoom_enter));
           	 				}
           	 			}
           	 			break;
           	 		case CHANGEIMG:
           	 			timeCount++;
           	 			// Only repaints while the voice frame is visible; voiceBgId is indexed by
           	 			// the 0..9 count from the loop.
           	 			if(msg.obj!= null && FloatWindowActivity.this.voice != null && FloatWindowActivity.this.voiceFL.isShown()){
           	 				FloatWindowActivity.this.voice.setBackgroundResource(voiceBgId[(Integer)msg.obj]);
           	 			}
           	 			// Trace with three illustrations: ticks 80, 160 and 240 show keys 0, 1 and
           	 			// 2; at 240, 240/80 = 3 is not below 3, so timeCount resets and tick 80
           	 			// shows key 0 again.
           	 			if(timeCount %80 == 0){
           	 				if(thisActivityImgHm != null && thisActivityImgHm.size() >0 
           	 						&& thisActivityImgHm.containsKey(timeCount/80 -1))
           	 					changeShowImgBg(thisActivityImgHm.get(timeCount/80 -1));
           	 				// thisActivityImgHm is only checked for null in the line above; this
           	 				// line needs it non-null, which holds until closeActivity clears it.
           	 				if((timeCount/80) >= thisActivityImgHm.size()){
           	 					timeCount = 0;
           	 				}
           	 			}
               		     break;
	               	case STARTSHOWTEXT://开始显示文字
	               		// Hides the illustration, fades in the text from msg.obj and blocks centre
	               		// clicks until hiddenVoiceText posts ENDSHOWTEXT.
	               		if(showImgFL != null && showText != null && cleanRamFL != null){
	               			showImgFL.setVisibility(View.INVISIBLE);
	               			showText.setText((String)msg.obj);
	               			jianBianDongHua(showText,1);
	               			cleanRamFL.setClickable(false);
	               			cleanRamFL.setLongClickable(false);
		               		hiddenVoiceText();
	               		}
	               		break;
	               	case ENDSHOWTEXT:
	               		if(showImgFL != null && showText != null && cleanRamFL != null){
	               			showImgFL.setVisibility(View.VISIBLE);
	               			showText.setText("");
	               			cleanRamFL.setClickable(true);
	               			cleanRamFL.setLongClickable(true);
	               			jianBianDongHua(showImgFL,1);
	               		}
	               		break;
	                // Lets any code holding mh close the window.
	                case CLOSETHIS:
	               		finish();
	               		break;
	                 // The switch cases expect msg.obj to be a String state for the slot that
	                 // setChange or the code below repaints.
	                 case QuikSwither.CHANGEWIFI:
	                	 setChange(msg, 0, R.drawable.wifi_on, R.drawable.wifi_off);
	                 	break;
	                 case QuikSwither.CHANGEBLUETOOTH:
	                 	setChange(msg, 1, R.drawable.bluetooth_on, R.drawable.bluetooth_off);
	                 	break;
	                 case QuikSwither.CHANGEMOBILEDATA:
	                 	setChange(msg, 2, R.drawable.mobiledata_on, R.drawable.mobiledata_off);
	                 	break;
	                 case QuikSwither.CHANGESYNC:
	                 	setChange(msg, 3, R.drawable.sync_on, R.drawable.sync_off);
	                 	break;
	                 case QuikSwither.CHANGEAIRPLANE:
	                 	setChange(msg, 4, R.drawable.airplane_on, R.drawable.airplane_off);
	                 	break;
	                 // Slot 5 shows silent or vibrate for those exact strings; any other string
	                 // shows the normal image.
	                 case QuikSwither.CHANGEAUDIO://情景模式
	                	 	msgobj = (String)msg.obj;
	                	 if(msgobj.equals("silent")){
	                		 ivs[5].setImageResource(R.drawable.audio_silent);
	                	 }else if(msgobj.equals("vibrate")){
	                		 ivs[5].setImageResource(R.drawable.audio_vibrate);
	                	 }else{
	                		 ivs[5].setImageResource(R.drawable.audio_normal);
	                	 }
	                	 break;
	                 // Slot 6 picks an image by the level string; any unmatched string falls back
	                 // to the auto image.
	                 case QuikSwither.CHANGEBRIGHT://亮度
	                	 	msgobj = (String)msg.obj;
	                	 if(msgobj.equals("normal")){
							ivs[6].setImageResource(R.drawable.brightness_err);
						}else if(msgobj.equals("50%")){
							ivs[6].setImageResource(R.drawable.brightness_50);
						}else if(msgobj.equals("75%")){
							ivs[6].setImageResource(R.drawable.brightness_75);
						}else if(msgobj.equals("100%")){
							ivs[6].setImageResource(R.drawable.brightness_100);
						}else if(msgobj.equals("err")){
							ivs[6].setImageResource(R.drawable.brightness_auto);
						}else{
							ivs[6].setImageResource(R.drawable.brightness_auto);
						}
	                	 break;
	                 case QuikSwither.CHANGEROTATION:
	                 	 setChange(msg, 7, R.drawable.rotate_on, R.drawable.rotate_off);
	                 	break;
             	}
    		    // Passed on to Handler after the switch, for every message code.
    		    super.handleMessage(msg);
             }
    }
    
	/**
	 * i is the slot index from switcherImg order; only the exact string "on" selects id_on, any
	 * other string selects id_off.
	 */
	private void setChange(Message msg,int i,int id_on,int id_off){
		msgobj = (String)msg.obj;
		if(msgobj.equals("on")){
			ivs[i].setImageResource(id_on);
    	}else{
    		ivs[i].setImageResource(id_off);
    	}
	}
}
