/*
 * Lets the user pick which installed apps the floating panel offers, and shows the count out of
 * eight as they tap. The grid's FloatAppMyAdapter works on SaveGetPref's shared appHm map directly
 * and reports each tap through the static handler mh as message 1. On confirm, the map's keys are
 * written to eight preference slots and FloatWinService is told through its handler. On cancel,
 * the map is restored from the copy taken on opening, and the service is told of that instead.
 */
package cn.org.garnobex.f47x6q;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bralaza.fw.bean.AppInfo;
import com.bralaza.fw.service.FloatAppMyAdapter;
import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.SaveGetPref;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 选择浮窗里的应用,最多八个
 */
public class ChoiceAppActivity extends Activity {

	/**
	 * FloatAppMyAdapter sends message 1 here after every tap, so the count follows the choice.
	 */
	public static MyHandler mh = null;

	private SaveGetPref sgp;
	private FloatAppMyAdapter adapter;
	private TextView countTv;
	/** The choice as it was on opening; cancel puts it back. */
	private HashMap<String, AppInfo> before;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floatactivity);
		mh = new MyHandler();
		sgp = SaveGetPref.getInstance(getApplicationContext());
		// This must be a copy, not a reference: the adapter edits sgp.appHm in place, so without
		// the copy cancel would have nothing to restore.
		before = new HashMap<String, AppInfo>(sgp.appHm);

		adapter = new FloatAppMyAdapter(this, sgp.appList);
		((GridView) findViewById(R.id.gridView1)).setAdapter(adapter);
		countTv = (TextView) findViewById(R.id.float_activity_count_tv);
		showCount();

		MyClick mc = new MyClick();
		findViewById(R.id.float_activity_queding_bt).setOnClickListener(mc);
		findViewById(R.id.float_activity_quxiao_bt).setOnClickListener(mc);
	}

	private void showCount() {
		// adapter.count is the adapter's own tally, read on opening and after every message 1;
		// with three apps chosen the label reads 3/8.
		countTv.setText(adapter.count + "/8");
	}

	@Override
	protected void onDestroy() {
		// Clearing the static field drops the reference to this destroyed activity's handler.
		mh = null;
		super.onDestroy();
	}

	class MyClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.float_activity_queding_bt:
				// Slots "0".."7" hold the chosen packages in the map's order, "" for a free one.
				Iterator<String> iter = sgp.appHm.keySet().iterator();
				for (int i = 0; i < 8; i++) {
					// With three apps chosen, slots 0 to 2 get their packages and slots 3 to 7 get
					// empty strings, so a slot used at the last save is overwritten rather than
					// left stale.
					sgp.saveStringPre(FloatWinService.FLOATAPP, i + "", iter.hasNext() ? iter.next() : "");
				}
				sgp.sendMsg(FloatWinService.mh, SaveGetPref.ADDAPPQUEDING, null);
				finish();
				break;
			case R.id.float_activity_quxiao_bt:
				// Clearing before putAll also removes apps added during this visit, which the copy
				// lacks.
				sgp.appHm.clear();
				sgp.appHm.putAll(before);
				sgp.sendMsg(FloatWinService.mh, SaveGetPref.ADDAPPQUXIAO, null);
				finish();
				break;
			}
		}
	}

	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showCount();
				break;
			}
			super.handleMessage(msg);
		}
	}
}
