/*
 * Turns recognized speech into a command on a worker thread and posts it to the service's handler.
 * Text that contains "打开" ("open") and is longer than two characters goes out as OPENAPP. Anything
 * else, including "打开" alone, goes out as UNKNOWN with a fixed message.
 */
package com.bralaza.fw.util;

import android.content.Context;

import com.bralaza.fw.service.FloatWinService;

public class GetAnswer {

	Context context;
	SaveGetPref sgp;

	public GetAnswer(Context context) {
		this.context = context;
		sgp = SaveGetPref.getInstance(context);
	}

	public void getAnswer(final String ask) {
		new Thread() {
			public void run() {
				try {
					getAnswers(ask);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}

	public void getAnswers(String ask) throws Exception {
		if (ask.contains("打开") && ask.length() >2) {
			sgp.sendMsg(FloatWinService.mh, SaveGetPref.OPENAPP, ask);
		} else {
			sgp.sendMsg(FloatWinService.mh, SaveGetPref.UNKNOWN, "未能识别...");
		}
	}

	/**
	 * Stores a message code and text, and when run only sleeps for 25 seconds.
	 */
	class TimerThread extends Thread {
		int what = 0;
		String info = "";

		public TimerThread(int what, String info) {
			this.what = what;
			this.info = info;
		}

		@Override
		public void run() {
			try {
				sleep(25000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
