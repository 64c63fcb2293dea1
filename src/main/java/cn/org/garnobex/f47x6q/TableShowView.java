/*
 * Shows a small 50 by 50 draggable overlay window above other apps through WindowManager, with its
 * image and position taken from SaveGetPref. show() inflates the layout, loads the image, installs
 * a touch listener and adds the window at the stored x and y. Dragging moves the window and saves
 * the new position on release. A release without movement instead asks FloatWinService's handler
 * to open or close the float activity, depending on FloatWindowActivity.isShown. closeThis()
 * removes the window and drops the references, so show() must come first.
 */
package cn.org.garnobex.f47x6q;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.SaveGetPref;

public class TableShowView extends View{

	int tag = 0;
	Context context;
	WindowManager mWM;
	WindowManager wm;
	public ImageView setImg;
	View win;
	WindowManager.LayoutParams mWMParams;
	private SaveGetPref sgp;
	int oldOffsetX;
	int oldOffsetY;
	
	
	public TableShowView(Context context) {
	    super(context);
	    this.context = context;
	    sgp = SaveGetPref.getInstance(context);
	}
	    
	/**
	 * Needs the setImg view inflated by show(); a stored -1 leaves the image from the layout.
	 */
	public void setImg(){
		
		int floatImgInt = sgp.getIntPre("FILEFLOATIMG","NODEFLOATIMG");
		if(floatImgInt != -1){
			setImg.setImageResource(floatImgInt);
		}
	}
	    
	/**
	 * The window is removed only if show() has already added it, since wm is set there.
	 */
	public void closeThis(){
		if(wm != null){
			wm.removeView(win);
		}
		sgp = null;
		mWM = null;
		setImg = null;
		win = null;
		mWMParams = null;
		mWM = null;
		context = null;
	}
	
	public void show(){
		
	    mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);		
		
		LayoutInflater inflater = LayoutInflater.from(context);
        win = inflater.inflate(R.layout.ctrl_window, null);
		
		setImg = (ImageView)win.findViewById(R.id.window_float_img);
		setImg();
		win.setBackgroundColor(Color.TRANSPARENT);
	    win.setOnTouchListener(new View.OnTouchListener() {
			float lastX,lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				float x=event.getX();
				float y=event.getY();
				// A tag of 0 means no drag is under way, so the window's position is taken as the
				// start point; a move sets tag to 1 so later events keep that start point until
				// release.
				if(tag == 0){
					oldOffsetX = mWMParams.x;
					oldOffsetY = mWMParams.y;
				}
				if(action == MotionEvent.ACTION_DOWN){
					lastX=x;
					lastY=y;
				}else if(action==MotionEvent.ACTION_MOVE){
					// The finger's offset from the touch-down point moves the window: at (100,
					// 200), with a down at (10, 10) and a move to (25, 5), it goes to (115, 195).
					mWMParams.x +=(int)( x-lastX);
					mWMParams.y +=(int)( y-lastY);
					tag = 1;
					mWM.updateViewLayout( win, mWMParams);
				}else if(action == MotionEvent.ACTION_UP){
					int newOffsetX = mWMParams.x;
					int newOffsetY = mWMParams.y;
					sgp.saveIntPre("XYLOCFILE","XNODE",mWMParams.x);
					sgp.saveIntPre("XYLOCFILE","YNODE",mWMParams.y);

					// unmoved release counts as a tap: toggle the float window
				    if(oldOffsetX == newOffsetX && 
				    		oldOffsetY == newOffsetY){
				    	if((!FloatWindowActivity.isShown)){
				    		sgp.sendMsg(FloatWinService.mh, SaveGetPref.OPENFLOATACTIVITY, null);
				    	}else{
				    		sgp.sendMsg(FloatWinService.mh, SaveGetPref.CLOSEFLOATACTIVITY, null);
				    	}					
					}else{
						tag = 0;
					}					
				} 
				return true;
			}
	    });    
	    
		wm = mWM;
	    mWMParams =  new WindowManager.LayoutParams();
	    mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	    // NOT_TOUCH_MODAL passes touches outside the window to whatever lies behind it.
	    mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	    		| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //不响应别的事件
	    mWMParams.width = 50;
	    mWMParams.height = 50;    
	    mWMParams.format = PixelFormat.TRANSLUCENT;
	    mWMParams.x = sgp.getIntPre("XYLOCFILE","XNODE");
		mWMParams.y = sgp.getIntPre("XYLOCFILE","YNODE");
	    wm.addView(win, mWMParams);    
	    
	}
}
