/*
 * Process-wide helper for the floating-window feature, reached through getInstance. It wraps
 * SharedPreferences reads and writes and posts Handler messages. It also opens installed apps
 * named in a voice command, checks network and memory, kills background processes and plays
 * rotation and vibration effects. The FILE* and NODE* constants name preference files and keys,
 * and the int constants are msg.what codes for sendMsg. openApp needs appList filled by a caller
 * first and reports failures to FloatWinService.mh.
 */
package com.bralaza.fw.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import com.bralaza.fw.bean.AppInfo;
import com.bralaza.fw.service.FloatWinService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveGetPref {
	/**
	 * Preference file and key names, passed as filename and nodeName to the save and get methods
	 * below.
	 */
	public static final String XYLOCFILE="XYLOCFILE";
	public static final String XNODE="XNODE";
	public static final String YNODE="YNODE";
	public static final String FILESHOWSETTING="FILESHOWSETTING";
	public static final String FILESHOWDONGHUA="FILESHOWDONGHUA";
	public static final String FILESHOWVOICE="FILESHOWVOICE";
	public static final String FILESHOWSYSAPP="FILESHOWSYSAPP";
	public static final String FILESHOWIMGWHICH="FILESHOWIMGWHICH";
	public static final String FILESHOWADD="FILESHOWADD";
	public static final String FILESHOWCLOSE="FILESHOCLOSE";
	public static final String FILEISUPDATE="FILEISUPDATE";
	public static final String FILEEXIT="FILEEXIT";
	public static final String FILEISFIRSTSTART ="FILEISFIRSTSTART";
	public static final String FILEFLOATBG ="FILEFLOATBG";
	public static final String FILEFLOATIMG ="FILEFLOATIMG";
	public static final String NODESHOWADD="NODESHOWADD";
	public static final String NODESHOWIMGWHICH="NODESHOWIMGWHICH";                      
	public static final String NODESHOWCLOSE="NODESHOWCLOSE";
	public static final String NODESHOWSETTING="NODESHOWSETTING";
	public static final String NODESHOWDONGHUA="NODESHOWDONGHUA";
	public static final String NODESHOWVOICE="NODESHOWVOICE";
	public static final String NODESHOWSYSAPP="NODESHOWSYSAPP";
	public static final String NODEISUPDATE="NODEISUPDATE";
	public static final String NODEEXIT="NODEEXIT";
	public static final String NODEISFIRSTSTART ="NODEISFIRSTSTART";
	public static final String NODEFLOATBG ="NODEFLOATBG";
	public static final String NODEFLOATIMG ="NODEFLOATIMG";
	/**
	 * msg.what codes sent through sendMsg; they must stay distinct for a receiver to tell messages
	 * apart.
	 */
	public static final int OPENVOICE=2;
	public static final int VOICEEND=3;
	public static final int OPENAPP=4;
	public static final int OPENAPPFAIL=5;
	public static final int CHANGEFLOATIMG=6;
	public static final int OPENFLOATACTIVITY = 7;
	public static final int CLOSEFLOATACTIVITY = 8;
	public static final int ADDAPPQUEDING = 9;
	public static final int ADDAPPQUXIAO = 10;
	public static final int CLEANRAM = 11;
	public static final int SERVICEALLREADYSTART = 12;
	public static final int SERVICENOSTART = 13;
	public static final int CHANGEFLOATBG = 14;	
	public static final int ADDAPP=1;
	public static final int UNKNOWN=200;
	/**
	 * Installed apps searched by openApp; while it is null or empty, openApp always reports
	 * failure.
	 */
	public ArrayList<AppInfo> appList=null;
	public HashMap<String,AppInfo> appHm =null;
	public HashMap<Integer,Integer> showImgHm=null;
	Context context;
	private static SaveGetPref sgp;
	private SaveGetPref(Context context){
		this.context = context;
	}
	/**
	 * Double-checked lazy init: the first caller's context is kept for the life of the process,
	 * and contexts passed later are ignored.
	 */
	public static SaveGetPref getInstance(Context context){
		if(sgp==null){
			synchronized(SaveGetPref.class){
				if(sgp==null){
					sgp=new SaveGetPref(context);
				}
			}
		}
		return sgp;
	}
	/**
	 * 通过handler发送一个消息,msg.what=what,msg.obj=obj
	 * 如果传入的handler为null,那么什么都不会发生
	 */
	public  void sendMsg(Handler mh,int what,Object obj){
		if(mh!=null){
			// Message.obtain takes a message from the shared pool rather than allocating one.
			Message msg=Message.obtain();
			msg.what=what;
			msg.obj=obj;
			mh.sendMessage(msg);
		}
	}
	/**
	 * 保存字符串状态
	 */
	public void saveStringPre(String filename, String nodeName, String content){
		// Each call reopens the named file; commit writes synchronously and returns only after the
		// write finishes.
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
	
		editor.putString(nodeName, content);
		editor.commit();
	}
	/**
	 * 取得字符串状态.如果没有,返回空字符串
	 */
	public String getStringPre(String filename, String nodeName){
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		return preference.getString(nodeName, ""); // 如果没有数据，默认值为空字符串
	}
	/**
	 * 删除文件下所有数据
	 */
	public void delStringPre(String filename){
		// clear removes every key in the file, not only strings; delIntPre does the same.
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * 保存int状态
	 */
	public void saveIntPre(String filename, String nodeName, int content){
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
	
		editor.putInt(nodeName, content);
		editor.commit();
	}
	/**
	 * 取出int状态
	 */
	public int getIntPre(String filename, String nodeName){
		// A stored -1 reads the same as a missing key.
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		return preference.getInt(nodeName, -1); // 如果没有数据，默认值为-1
	}
	/**
	 * 删除文件下所有数据
	 */
	public void delIntPre(String filename){
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * 保存boolean状态
	 */
	public void saveBooleanPre(String filename, String nodeName, boolean content){
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
	
		editor.putBoolean(nodeName, content);
		editor.commit();
	}
	/**
	 * 取出bool状态
	 */
	public boolean getBooleanPre(String filename, String nodeName, boolean ifNores){
		SharedPreferences preference = context.getSharedPreferences(filename, context.MODE_PRIVATE);
		return preference.getBoolean(nodeName, ifNores); // 如果没有数据，取最后参数所传的默认值
	}
	public boolean isWorked() {   
		   // Checks at most 30 running services, matching FloatWinService by its exact class name.
		   ActivityManager myManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		   ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) 
		                      myManager.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
		         if (runningService.get(i).service.getClassName().equals("com.bralaza.fw.service.FloatWinService")) {
		          return true;
		    }
		}
		return false;
	}  
	/**
	 * 根据语音传来的软件名称打开软件,首先判断是否有这个软件,
	 * 如果有就打开它
	 * @param ask  带有"打开"的字符串,比如"打开 qq"
	 */
	public void openApp(String ask){
		//拿到软件名称,其实就是把打开 去掉,看后边跟的是不是软件名称
		String appName="";
		// The prefix is two characters, so substring(2) leaves the rest; e.g. "打开QQ" gives "QQ",
		// while "打开" alone leaves appName empty and fails below.
		if(ask.startsWith("打开")&&ask.length()>2){
			appName=ask.substring(2);
		}
		Intent intent=new Intent();
		String packStr="";
		//如果有这个名字并且手机上安装的软件有数据
		if(appName!=null&&!"".equals(appName)&&appList!=null&&appList.size()>0){
			//查询遍历获得判定包名
			for(AppInfo info:appList){
				// An exact name stops the search, but partial matches keep overwriting packStr;
				// with "QQ Music" then "Maps QQ" and no exact "QQ", "Maps QQ" opens.
				if(info.getAppName().contains(appName)){
					if(info.getAppName().equals(appName)){
						packStr=info.getPackageName();
						break;
					}else{
						//模糊的时候可以轻松打开
						packStr=info.getPackageName();
						continue;
					}
				}
			}
			
			//如果不为空,那么在手机上找到了
			if(!"".equals(packStr)){
				intent=context.getPackageManager().getLaunchIntentForPackage(packStr);
				// An app without a launcher entry has no intent to start.
				if(intent!=null)
					context.startActivity(intent);
				else
					sendMsg(FloatWinService.mh, OPENAPPFAIL, "不好意思!你手机上没有这个软件...");
			}else{
				// Reached when no installed app name contains appName.
				sendMsg(FloatWinService.mh, OPENAPPFAIL, "不好意思!你手机上没有这个软件...");
			}
		}else{
			// Reached when the name is empty or the app list is null or empty.
			sendMsg(FloatWinService.mh, OPENAPPFAIL, "不好意思!你手机上没有这个软件...");
		}
	}	
	/**
	* 检查wifi或者移动网络是不是开着的
	*/
	public boolean hasInternet(Activity act) {
		// The initial true is overwritten by every branch below.
		boolean connected = true;
		// Only availability of the active network is checked, not real reachability.
		ConnectivityManager manager = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				connected = true;
			} else {
				connected = false;
			}
		} else {
			connected = false;
		}
		return connected;
	}
	/**
	 * 获取可用内存大小,单位是byte,除以1048576转换为M
	 */
	 public long getAvailMemory(Context context) {// 获取android当前可用内存大小
		    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		    am.getMemoryInfo(mi);
		   // Bytes to MB with integer division: 2147483648 bytes gives 2048.
		   return mi.availMem/1048576L;
		}
	  private long getTotalMemory(Context context) {//获取android总内存
	        String filePath="/proc/meminfo";
	        String line;
	        long initial_memory = 0;
	        try {
	            FileReader fileReader = new FileReader(filePath);
	            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
	            line = localBufferedReader.readLine();//总内存，meminfo第一行数据
	            // A first line such as "MemTotal:  3882584 kB" splits on whitespace into three
	            // tokens, and token 1 is the size in kB.
	            String[] arrayOfString = line.split("\\s+");
	            for (String num : arrayOfString) {
	                Log.i(line, num + "\t");
	            }
	            // 3882584 kB times 1024 is 3975766016 bytes, which the return below turns into
	            // 3791 MB.
	            initial_memory =  Integer.valueOf(arrayOfString[1]).intValue() * 1024L;//获得系统总内存，单位是KB，乘以1024转换为Byte
	            localBufferedReader.close();

	        } catch (IOException e) {


	        }
	        // An IOException leaves initial_memory at 0, so the method then returns 0.
	        return initial_memory/1048576L;//Byte转换为M
	    }
	  /**
	   * 释放系统内存,释放的是前台和可见进程之外的所有进程
	   */
	 public String cleanRam() {
	        ActivityManager activityManger = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
	        // getRunningAppProcesses may return null, which skips the loop and only reports
	        // memory.
	        List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
	        int myPid = android.os.Process.myPid();
	        if (list != null) {
	            for (int i = 0; i < list.size(); i++) {
	                ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
	                String[] pkgList = apinfo.pkgList;
	                // Only processes less important than visible ones are killed, so foreground and
	                // visible processes survive.
	                if (apinfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
	                    // Skips this process and every process whose name contains this app's
	                    // package name.
	                    if (apinfo.pid != myPid) {
	                    	if(!apinfo.processName.contains(context.getPackageName())){
	                    		for (int j = 0; j < pkgList.length; j++) {
		                            // Every package hosted in the process is passed to
		                            // killBackgroundProcesses.
		                            activityManger.killBackgroundProcesses(pkgList[j]);
		                        }
	                    	}
	                        
	                    }
	                }

	            }
	        }
	        // Memory is read after the kills, and the result is returned as two lines with
	        // available and total MB.
	        return "\r\n可用"+getAvailMemory(context)+"MB\r\n共"+getTotalMemory(context)+"MB";

	    }
	 //  3D旋转效果
		/**
		 * 对视图做3D旋转动画,mode为0时从start转到end,
		 * 否则从end转回start
		 */
		public  void applyRotation(View v, float start, float end, int mode) {
		     // Find the center of image
		     final float centerX = v.getWidth() / 2.0f;
		     // Width and height are 0 before layout, so the center values are only meaningful once
		     // the view has been measured.
		     final float centerY = v.getHeight() / 2.0f;
		    Rotate3dAnimation rotation;
		    // mode 0 plays start to end; any other value plays end back to start, both over 500
		    // ms.
		    if(mode==0){
		    	 // Create a new 3D rotation with the supplied parameter
			     rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		    }else{
		    	// Create a new 3D rotation with the supplied parameter
			     rotation = new Rotate3dAnimation(end, start, centerX, centerY, 310.0f, false);
		    }
		     rotation.setDuration(500);
		     v.startAnimation(rotation);
		 }
		 /**
		     * 手机震动  
		     * @param milliseconds 震动的时长，单位是毫秒  
		     */    
		    public void Vibrate(Activity activity, long milliseconds) {       
		            // Vibrator calls need the VIBRATE permission.
		            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);   
		            vib.vibrate(milliseconds);         
		    }   
		    /**
		     * 设置震动周期
		     */
		    public  void Vibrate(Activity activity, long[] pattern,boolean isRepeat) {   
		            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);   
		            // Repeat index 1 replays the pattern from its second element until cancelled;
		            // -1 plays it once.
		            vib.vibrate(pattern,isRepeat?1:-1);   
		    }  
}
