/*
 * Receives broadcasts and does nothing with them, because onReceive has an empty body.
 */
package com.bralaza.fw.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 设备管理相关广播类
 * @ClassName:  AdminReceiver   
 */
public class AdminReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
		
	}
}
