/*
 * Keeps the floating panel's settings. Opening the screen clears the stored exit flag and starts
 * FloatWinService. Six toggles read and write boolean preferences directly, and the lock-screen
 * toggle follows LockScreen's device-admin state. Three chooser dialogs pick the float icon, the
 * inserted images and the panel background. While this screen exists, the static handler mh lets
 * the service ask for FloatWindowActivity, and mainActivityIsShown is true only between onResume
 * and onPause. The exit tile stores the exit flag, stops the service and closes the screen.
 */
package cn.org.garnobex.f47x6q;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.bralaza.fw.service.ChoiceFloatBgMyAdapter;
import com.bralaza.fw.service.ChoiceFloatImgMyAdapter;
import com.bralaza.fw.service.ChoiceShowImgMyAdapter;
import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.LockScreen;
import com.bralaza.fw.util.SaveGetPref;

import java.util.HashMap;

/**
 * 设置界面:浮窗按钮的显示、系统应用、动画、锁屏权限,悬浮图标、插图和浮窗背景的选择,退出
 */
public class MainActivity extends Activity {

	/**
	 * Set while this activity exists; FloatWinService sends message 7 here instead of opening the
	 * float window itself.
	 */
	public static MyHandler mh = null;

	private SaveGetPref sgp;
	private LockScreen lScreen;
	private ToggleButton lockTb;
	private Intent intentService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mh = new MyHandler();
		sgp = SaveGetPref.getInstance(getApplicationContext());
		lScreen = new LockScreen(this, this);

		// Opening the settings undoes an earlier exit and brings the panel back.
		sgp.saveBooleanPre(SaveGetPref.FILEEXIT, SaveGetPref.NODEEXIT, false);
		// startService is called even when the service is already running; Android then delivers
		// another start command rather than creating a second instance.
		intentService = new Intent(MainActivity.this, FloatWinService.class);
		startService(intentService);

		// The last argument is the value shown before anything was saved: every switch starts on
		// except the system-apps one.
		setToggle(R.id.main_showclosebt_tb, SaveGetPref.FILESHOWCLOSE, SaveGetPref.NODESHOWCLOSE, true);
		setToggle(R.id.main_showaddbt_tb, SaveGetPref.FILESHOWADD, SaveGetPref.NODESHOWADD, true);
		setToggle(R.id.main_showvoicebt_tb, SaveGetPref.FILESHOWVOICE, SaveGetPref.NODESHOWVOICE, true);
		setToggle(R.id.main_showsettingbt_tb, SaveGetPref.FILESHOWSETTING, SaveGetPref.NODESHOWSETTING, true);
		setToggle(R.id.main_showsysapp_tb, SaveGetPref.FILESHOWSYSAPP, SaveGetPref.NODESHOWSYSAPP, false);
		setToggle(R.id.main_showdonghua_tb, SaveGetPref.FILESHOWDONGHUA, SaveGetPref.NODESHOWDONGHUA, true);

		lockTb = (ToggleButton) findViewById(R.id.main_lockscreen_tb);
		// The toggle starts from LockScreen's reported state, not from a stored preference.
		lockTb.setChecked(lScreen.isHasRoot());
		lockTb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toggle shows the admin state itself, which comes back in onActivityResult.
				if (lockTb.isChecked()) {
					lScreen.activeManage();
				} else {
					lScreen.cancelLock();
				}
				lockTb.setChecked(lScreen.isHasRoot());
			}
		});

		MyClick mc = new MyClick();
		findViewById(R.id.main_choice_floatimg_fl).setOnClickListener(mc);
		findViewById(R.id.main_choice_showimg_fl).setOnClickListener(mc);
		findViewById(R.id.main_choice_floatbg_fl).setOnClickListener(mc);
		findViewById(R.id.main_exit_fl).setOnClickListener(mc);
	}

	/**
	 * Shows the stored switch (ifNores when never stored) and keeps every change at once.
	 */
	private void setToggle(int id, final String file, final String node, boolean ifNores) {
		ToggleButton tb = (ToggleButton) findViewById(id);
		tb.setChecked(sgp.getBooleanPre(file, node, ifNores));
		// The listener is attached after setChecked, so showing the stored value does not write it
		// back.
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sgp.saveBooleanPre(file, node, isChecked);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request 0 is LockScreen.activeManage
		lockTb.setChecked(lScreen.isHasRoot());
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// This flag stays true only while this screen is in the foreground; a screen covered by
		// another activity counts as not shown.
		FloatWinService.mainActivityIsShown = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		FloatWinService.mainActivityIsShown = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static handler stops the destroyed activity from being reached through it.
		mh = null;
		super.onDestroy();
	}

	/**
	 * Opens the choiceimg layout over the given adapter. Confirm runs onConfirm; cancel, and
	 * back, run onCancel.
	 */
	private void showChoice(BaseAdapter adapter, final Runnable onConfirm, final Runnable onCancel) {
		final Dialog dialog = new Dialog(this, R.style.Theme_FloatActivity);
		dialog.setContentView(R.layout.choiceimg);
		((GridView) dialog.findViewById(R.id.choice_img_gridView)).setAdapter(adapter);
		dialog.findViewById(R.id.choice_img_queding_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// onConfirm runs before dismiss. Unlike cancel, dismiss does not fire the cancel
				// listener, so a confirm never also runs onCancel.
				onConfirm.run();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.choice_img_quxiao_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// cancel is used rather than dismiss so that this button and the back key both end
				// in the one cancel listener.
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new Dialog.OnCancelListener() {
			public void onCancel(android.content.DialogInterface d) {
				onCancel.run();
			}
		});
		dialog.show();
	}

	/**
	 * This is the cancel action of the float icon and background choosers: their confirm reads the
	 * pick from the adapter's field, so cancel leaves the stored preferences as they were.
	 */
	private static final Runnable NOTHING = new Runnable() {
		public void run() {
		}
	};

	class MyClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_choice_floatimg_fl:
				final ChoiceFloatImgMyAdapter floatImg = new ChoiceFloatImgMyAdapter(MainActivity.this);
				showChoice(floatImg, new Runnable() {
					public void run() {
						// Only the float icon change is announced to the service, with
						// CHANGEFLOATIMG; the background choice is only stored.
						sgp.saveIntPre(SaveGetPref.FILEFLOATIMG, SaveGetPref.NODEFLOATIMG, floatImg.imgId);
						sgp.sendMsg(FloatWinService.mh, SaveGetPref.CHANGEFLOATIMG, null);
					}
				}, NOTHING);
				break;
			case R.id.main_choice_showimg_fl:
				// The adapter changes the shared map as the user taps; cancel puts it back.
				final HashMap<Integer, Integer> before = new HashMap<Integer, Integer>(sgp.showImgHm);
				showChoice(new ChoiceShowImgMyAdapter(MainActivity.this), new Runnable() {
					public void run() {
						// All twelve slots are written: slot i holds i when image i is chosen and
						// -1 otherwise. For example, choosing images 2 and 5 stores 2 and 5 in
						// those slots and -1 in the other ten.
						for (int i = 0; i < 12; i++) {
							sgp.saveIntPre(FloatWinService.CHOICEIMG, i + "",
									sgp.showImgHm.containsKey(i) ? i : -1);
						}
					}
				}, new Runnable() {
					public void run() {
						// Clearing before putAll also drops the images picked during this dialog.
						sgp.showImgHm.clear();
						sgp.showImgHm.putAll(before);
					}
				});
				break;
			case R.id.main_choice_floatbg_fl:
				final ChoiceFloatBgMyAdapter floatBg = new ChoiceFloatBgMyAdapter(MainActivity.this);
				showChoice(floatBg, new Runnable() {
					public void run() {
						sgp.saveIntPre(SaveGetPref.FILEFLOATBG, SaveGetPref.NODEFLOATBG, floatBg.bgId);
					}
				}, NOTHING);
				break;
			case R.id.main_exit_fl:
				// The exit flag is stored before the service stops; onCreate clears it again the
				// next time this screen opens.
				sgp.saveBooleanPre(SaveGetPref.FILEEXIT, SaveGetPref.NODEEXIT, true);
				stopService(intentService);
				finish();
				break;
			}
		}
	}

	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SaveGetPref.OPENFLOATACTIVITY:
				// This is started from this activity's context, so unlike DownloadReceiver.openWeb
				// it needs no new-task flag.
				startActivity(new Intent(MainActivity.this, FloatWindowActivity.class));
				break;
			}
			super.handleMessage(msg);
		}
	}
}
