/*
 * Starts FloatWinService whenever any broadcast arrives, unless the stored FILEEXIT/NODEEXIT flag
 * is true.
 */
package com.bralaza.fw.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaza.fw.util.SaveGetPref;

public class AllReceiver extends BroadcastReceiver {

	
	SaveGetPref sgp;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		
		sgp=SaveGetPref.getInstance(context);
	
		// The flag defaults to false when it has never been stored, so the service is started.
		boolean isExit=sgp.getBooleanPre("FILEEXIT", "NODEEXIT", false);
		if(!isExit){
			Intent in=new Intent(context, FloatWinService.class);
			context.startService(in);
		}
		
	}

}
