/*
 * Wraps DevicePolicyManager for the app's admin receiver. It locks the screen when admin rights
 * are active, checks or removes those rights, and asks the user to grant them. The host activity
 * is finished once locking ends.
 */
package com.bralaza.fw.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bralaza.fw.service.AdminReceiver;

public class LockScreen {

	private DevicePolicyManager policyManager; 
	private ComponentName componentName;
	private Activity ac;

	public LockScreen(Context con,Activity ac) {
		this.ac = ac;
		policyManager = (DevicePolicyManager) 
								   con.getSystemService(Context.DEVICE_POLICY_SERVICE);
		componentName = new ComponentName(con, AdminReceiver.class);
	}

	/**
	 * When admin is active, lockNow runs twice, 500 ms apart, on a background thread before
	 * closing; without admin, the activity just closes.
	 */
	public void mylock() {
		boolean active = policyManager.isAdminActive(componentName);
		if (active) {
			new Thread(){
				public void run(){
					try{
						policyManager.lockNow();
						sleep(500);
						policyManager.lockNow();
						closeThis();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}.start();
		}else{
			closeThis();
		}
	}

	public boolean isHasRoot() {
		return policyManager.isAdminActive(componentName);
	}

	public void cancelLock() {
		policyManager.removeActiveAdmin(componentName);
	}

	/**
	 * Nulls every field after finishing the activity, so this instance cannot be used again.
	 */
	public void closeThis(){
		ac.finish();
		policyManager=null;
		componentName = null;
		ac=null;	
	}
	
	
	/**
	 * The system's admin-activation screen reports back to the activity's onActivityResult with
	 * request code 0.
	 */
	public void activeManage() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
	    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "------ 其他描述 ------");
	    ac.startActivityForResult(intent, 0);
	}
}
