/*
 * Shows a splash screen, resets stored float settings when needed, starts FloatWinService and then
 * hands over to MainActivity. A background thread ticks every 600 ms and posts each tick number to
 * the shared handler mh, which runs on the main thread. For ticks 0 to 2 the handler sets one
 * layout's background and fades it in; on tick 3 it clears isSend and posts message 2 to itself.
 * isSend and serviceIsStarted together gate the hand-over.
 */
package cn.org.garnobex.f47x6q;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.SaveGetPref;

/**
 * Splash screen that fades in three backgrounds one after another, then opens MainActivity only
 * once the fourth tick has arrived and message 1 has set serviceIsStarted, in either order.
 */
public class StartActivity extends Activity {

	/**
	 * Static so the ticker thread, and any code through the class, can post to it; it is nulled in
	 * onDestroy, after which the ticker's null check drops further ticks.
	 */
	public static MyHandler mh = null;
	private Thread ticker = null;
	
	private LinearLayout ll1 = null;
	private LinearLayout ll2 = null;
	private LinearLayout ll3 = null;
		
	/**
	 * Starts at -1 so the first increment, after the first sleep, yields tick 0; once the thread
	 * starts it is written only on the ticker thread.
	 */
	int tickCount = -1;
	/**
	 * Volatile because the ticker thread reads it in its loop while the main thread clears it in
	 * the handler and in onDestroy; false also marks the splash sequence as ended, which the
	 * hand-over check relies on.
	 */
	volatile boolean isSend = true;
	boolean serviceIsStarted = false;
	
	private Intent intentService;
	
	private SaveGetPref sgp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		ll1 = (LinearLayout) findViewById(R.id.start_ll1);
		ll2 = (LinearLayout) findViewById(R.id.start_ll2);
		ll3 = (LinearLayout) findViewById(R.id.start_ll3);
		
		mh = new MyHandler();
		cleanUpdateData();
		
		intentService = new Intent(StartActivity.this, FloatWinService.class);
		intentService.putExtra("form", "start");
		startService(intentService);

		tickCount = -1;
		// ticks every 600 ms and posts the tick number (0..3) to the handler
		ticker = new Thread() {
			public void run() {
				while (isSend) {
					try {
						Thread.sleep(600); // 睡眠
						// Ticks arrive at about 600, 1200, 1800 and 2400 ms, numbered 0 to 3.
						tickCount += 1;
						if (tickCount <= 3) {
							Message msg = Message.obtain();
							msg.what = 0;
							msg.obj = tickCount;
							if (mh != null) {
								mh.sendMessage(msg);
							}
							// After tick 3 the loop ends, so the thread posts at most four
							// messages, fewer if onDestroy clears isSend first.
							if(tickCount == 3){
								isSend = false;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		ticker.start();
	}
	
	private void cleanUpdateData(){
		
		sgp = SaveGetPref.getInstance(getApplicationContext());
		String isUpdate = sgp.getStringPre("FILEISUPDATE","NODEISUPDATE");
		// Any stored marker other than 1.3 clears the saved float image and background choices, so
		// they are dropped once per change of the marker; the marker is then rewritten on every
		// start.
		if(!isUpdate.equals("1.3")){
			sgp.delIntPre("FILEFLOATIMG");
			sgp.delIntPre("FILEFLOATBG");
		}
		sgp.saveStringPre("FILEISUPDATE","NODEISUPDATE","1.3");
		sgp = null;
	}
	
	protected void onDestroy() {
		ticker = null;
		mh = null;
		ll1 = null;
		ll2 = null;
		ll3 = null;
		isSend = false;
		intentService = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * A showOrHidden of 0 fades the view from opaque to invisible, and any other value fades it
	 * from invisible to opaque, over 800 ms; only 1 is passed here.
	 */
	private void jianBianDongHua(View v,int showOrHidden){
		
    	AnimationSet animationSet = new AnimationSet(false);
    	Animation alphaAnimation = null;
    	if(showOrHidden == 0){
    		alphaAnimation = new AlphaAnimation(1f,0f);
    	}else {
    		alphaAnimation = new AlphaAnimation(0f,1f);
    	}
		alphaAnimation.setDuration(800);
		animationSet.addAnimation(alphaAnimation);
		
		v.setAnimation(animationSet);
	}
	
	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		super.onResume();
	}
	
	private void startMainActivity(){
		Intent intent = new Intent(StartActivity.this , MainActivity.class);
		// SINGLE_TOP avoids a second MainActivity if one is already on top, and finishing
		// afterwards keeps the splash out of the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		StartActivity.this.finish();
	}
	
	//处理标针任务的消息
	public class MyHandler extends Handler{
		  
    	int[] imgId = new int[]{
    			R.drawable.start_bg0,R.drawable.start_bg1,R.drawable.start_bg2
    	};
    	
        public void handleMessage(Message msg) {  
            switch(msg.what){  
            case 0:
            	// The layout checks drop ticks that arrive after onDestroy has cleared the views.
            	if(msg.obj != null && ll1 != null && ll2 != null && ll3 != null){
            		if((Integer)msg.obj == 0){
            			ll1.setBackgroundResource(imgId[0]);
            			jianBianDongHua(ll1,1);
            		}else if((Integer)msg.obj == 1){
            			ll2.setBackgroundResource(imgId[1]);
            			jianBianDongHua(ll2,1);
            		}else if((Integer)msg.obj == 2){
            			ll3.setBackgroundResource(imgId[2]);
            			jianBianDongHua(ll3,1);
            		}else if((Integer)msg.obj == 3){
            			// Cleared here as well, so the gate below sees the sequence as ended even
            			// though the ticker sets the same flag on its own thread.
            			isSend = false;
            			Message msg1 = Message.obtain();
            	    	msg1.what = 2;
            	    	if(mh != null){
            	    		mh.sendMessage(msg1);
            	    	}
            		}
            	}
            	break;
            case 1:
            	serviceIsStarted = true;
            	// falls through: start the main activity once the animation has also finished
            case 2:
            	// Both conditions are required. Whichever of message 1 or message 2 arrives second
            	// starts MainActivity, once: a start finishes this activity.
            	if(!isSend){
                	// isFinishing stops a second start once startMainActivity has called finish.
                	if(serviceIsStarted && !isFinishing()){
        				startMainActivity();
        			}
            	}
            	break;
            }  
            super.handleMessage(msg);  
        }  
    }  
}
