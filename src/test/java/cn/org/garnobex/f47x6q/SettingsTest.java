/*
 * Robolectric tests for MainActivity's settings screen, its three image choosers, the exit button
 * and ChoiceAppActivity's app picker, each on a fresh AppHost. Each toggle and chooser is checked
 * by the preference it writes through SaveGetPref and by what the panel, service or float window
 * shows afterwards. The choose helper opens a chooser dialog and clicks images by grid position,
 * and tapApp clicks an app in the picker by package name. Both click views built by the adapter's
 * getView, not views on screen, so the click handlers set there are what the tests rely on.
 */
package cn.org.garnobex.f47x6q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bralaza.fw.bean.AppInfo;
import com.bralaza.fw.service.AdminReceiver;
import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.SaveGetPref;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the three choosers, exit and the app picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AppHost host;
	private SaveGetPref sgp;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		sgp = host.prefs();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Opens a chooser of the settings and taps the images at the given positions. */
	private Dialog choose(MainActivity main, int chooser, int... positions) {
		main.findViewById(chooser).performClick();
		// The chooser is a dialog, found as the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.choice_img_gridView);
		for (int position : positions) {
			// A null convertView makes getView build a new item for each position, and its image
			// view is clicked.
			grid.getAdapter().getView(position, null, grid).findViewById(R.id.choice_img_item_image).performClick();
		}
		return dialog;
	}

	@Test
	public void settingsKeepEachSwitchWhereItsReaderLooksAndBringThePanel() {
		// With the exit flag saved as true, a start carrying the "form" extra, as the splash sends
		// it, shows no panel.
		sgp.saveBooleanPre("FILEEXIT", "NODEEXIT", true);
		host.startService(new Intent(host.app, FloatWinService.class).putExtra("form", "start"));
		assertNull("the splash's start shows no panel", host.panel());
		// Opening settings clears the exit flag and starts the service again without "form", and
		// that start brings the panel and sets mainActivityIsShown.
		MainActivity main = host.open(MainActivity.class);
		assertFalse(sgp.getBooleanPre("FILEEXIT", "NODEEXIT", true));
		Intent service = shadowOf(host.app).getNextStartedService();
		assertFalse(service.hasExtra("form"));
		host.startService(service);
		assertNotNull("the panel shows", host.panel());
		assertTrue(FloatWinService.mainActivityIsShown);

		// the keys as FloatWindowActivity and FloatWinService read them, with their defaults
		Object[][] toggles = {
				{ R.id.main_showclosebt_tb, "FILESHOCLOSE", "NODESHOWCLOSE", true },
				{ R.id.main_showaddbt_tb, "FILESHOWADD", "NODESHOWADD", true },
				{ R.id.main_showvoicebt_tb, "FILESHOWVOICE", "NODESHOWVOICE", true },
				{ R.id.main_showsettingbt_tb, "FILESHOWSETTING", "NODESHOWSETTING", true },
				{ R.id.main_showsysapp_tb, "FILESHOWSYSAPP", "NODESHOWSYSAPP", false },
				{ R.id.main_showdonghua_tb, "FILESHOWDONGHUA", "NODESHOWDONGHUA", true } };
		// Each row holds the toggle's id, preference file, key and default; the toggle starts at
		// the default and one click saves the opposite.
		for (Object[] t : toggles) {
			ToggleButton toggle = (ToggleButton) main.findViewById((Integer) t[0]);
			boolean initial = (Boolean) t[3];
			assertEquals(t[1].toString(), initial, toggle.isChecked());
			toggle.performClick();
			assertEquals(t[1].toString(), !initial, sgp.getBooleanPre((String) t[1], (String) t[2], initial));
		}

		// with the settings open, a tap on the panel goes through them to the float window
		host.tapPanel();
		assertEquals(FloatWindowActivity.class.getName(), host.nextActivity());

		// Closing the host ends MainActivity, which clears mainActivityIsShown again.
		host.close();
		assertFalse(FloatWinService.mainActivityIsShown);
	}

	@Test
	public void lockToggleTurnsDeviceAdminOnAndOff() {
		MainActivity main = host.open(MainActivity.class);
		ToggleButton lock = (ToggleButton) main.findViewById(R.id.main_lockscreen_tb);
		assertFalse(lock.isChecked());
		lock.performClick();
		// The click asks for device admin through a result request, and the toggle stays off while
		// no admin is active.
		Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertFalse("not granted yet", lock.isChecked());

		DevicePolicyManager dpm = (DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(host.app, AdminReceiver.class);
		shadowOf(dpm).setActiveAdmin(admin);
		// Only with the admin active and RESULT_OK returned does the toggle turn on.
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
		assertTrue(lock.isChecked());

		// A second click removes the admin and turns the toggle off.
		lock.performClick();
		assertFalse(dpm.isAdminActive(admin));
		assertFalse(lock.isChecked());
	}

	@Test
	public void chosenFloatIconIsKeptAndShownOnThePanel() {
		host.startPanel();
		MainActivity main = host.open(MainActivity.class);
		// Position 4 of the float icon chooser is set5; confirming saves its resource id, and
		// after the looper runs the panel's icon shows it.
		choose(main, R.id.main_choice_floatimg_fl, 4).findViewById(R.id.choice_img_queding_bt).performClick();
		AppHost.idle();
		assertEquals(R.drawable.set5, sgp.getIntPre("FILEFLOATIMG", "NODEFLOATIMG"));
		ImageView icon = (ImageView) host.panel().findViewById(R.id.window_float_img);
		assertEquals(R.drawable.set5, AppHost.resId(icon.getDrawable()));
	}

	@Test
	public void chosenIllustrationsAreKeptInTheirSlotsForTheNextStart() throws Exception {
		host.startPanel(); // first start: all twelve illustrations
		MainActivity main = host.open(MainActivity.class);
		// All twelve start selected, so tapping 0 to 10 leaves only 11; cleared slots save -1 and
		// kept ones save their own index, so key "0" holds -1 and key "11" holds 11.
		choose(main, R.id.main_choice_showimg_fl, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
				.findViewById(R.id.choice_img_queding_bt).performClick();
		assertEquals(-1, sgp.getIntPre(FloatWinService.CHOICEIMG, "0"));
		assertEquals(11, sgp.getIntPre(FloatWinService.CHOICEIMG, "11"));

		host.close();
		// A new host reads the saved slots when the panel starts, so showImgHm holds only 11,
		// under key 11.
		host = new AppHost();
		host.startPanel();
		assertEquals(Collections.singletonMap(11, 11), host.prefs().showImgHm);
	}

	@Test
	public void cancelLeavesEachEarlierChoiceInForce() {
		host.startPanel();
		sgp.saveIntPre("FILEFLOATIMG", "NODEFLOATIMG", R.drawable.set2);
		MainActivity main = host.open(MainActivity.class);
		// Cancel after picking position 7 leaves set2 saved.
		choose(main, R.id.main_choice_floatimg_fl, 7).findViewById(R.id.choice_img_quxiao_bt).performClick();
		assertEquals(R.drawable.set2, sgp.getIntPre("FILEFLOATIMG", "NODEFLOATIMG"));

		// Cancel in the illustration chooser keeps all 12 in showImgHm, and key "0" still holds 0.
		choose(main, R.id.main_choice_showimg_fl, 0, 1).findViewById(R.id.choice_img_quxiao_bt).performClick();
		AppHost.idle();
		assertEquals(12, sgp.showImgHm.size());
		assertEquals(0, sgp.getIntPre(FloatWinService.CHOICEIMG, "0"));
	}

	@Test
	public void chosenFloatWindowBackgroundIsKeptAndShown() {
		host.startPanel();
		MainActivity main = host.open(MainActivity.class);
		// Position 3 of the background chooser saves floatapp_bg2, which the float window sets on
		// its round background.
		choose(main, R.id.main_choice_floatbg_fl, 3).findViewById(R.id.choice_img_queding_bt).performClick();
		assertEquals(R.drawable.floatapp_bg2, sgp.getIntPre("FILEFLOATBG", "NODEFLOATBG"));
		FloatWindowActivity window = host.open(FloatWindowActivity.class);
		assertEquals(R.drawable.floatapp_bg2, AppHost.resId(window.findViewById(R.id.float_app_round_bg_ll).getBackground()));
	}

	@Test
	public void exitKeepsTheFlagAndStopsTheService() {
		MainActivity main = host.open(MainActivity.class);
		// Exit saves the flag that the boot receiver reads, stops the service and finishes
		// settings.
		main.findViewById(R.id.main_exit_fl).performClick();
		assertTrue(sgp.getBooleanPre("FILEEXIT", "NODEEXIT", false));
		assertEquals(FloatWinService.class.getName(),
				shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Taps the app of that package in the picker's grid. */
	private void tapApp(ChoiceAppActivity picker, String pkg) {
		GridView grid = (GridView) picker.findViewById(R.id.gridView1);
		// Every item is scanned; a package not in the grid is skipped without a failure.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((AppInfo) grid.getAdapter().getItem(i)).getPackageName().equals(pkg)) {
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_image).performClick();
			}
		}
		// Runs the looper so the counter text and appHm reflect the click.
		AppHost.idle();
	}

	private ChoiceAppActivity openPicker() throws Exception {
		host.tapPanel(); // with no app chosen, the panel opens the picker
		return (ChoiceAppActivity) host.openStarted();
	}

	@Test
	public void appPickerKeepsTheChosenAppsInTheirSlots() throws Exception {
		host.install("com.example.notes", "Notes");
		host.install("com.example.clock", "Clock");
		host.startPanel();
		ChoiceAppActivity picker = openPicker();
		TextView count = (TextView) picker.findViewById(R.id.float_activity_count_tv);
		// The counter reads chosen/limit, with the limit at eight.
		assertEquals("0/8", count.getText().toString());
		tapApp(picker, "com.example.notes");
		assertEquals("1/8", count.getText().toString());

		picker.findViewById(R.id.float_activity_queding_bt).performClick();
		AppHost.idle();
		// Confirm saves the chosen packages by slot in FLOATAPP, an unused slot reads as an empty
		// string, and the float window opens next.
		assertEquals("com.example.notes", sgp.getStringPre(FloatWinService.FLOATAPP, "0"));
		assertEquals("", sgp.getStringPre(FloatWinService.FLOATAPP, "1"));
		assertEquals(FloatWindowActivity.class.getName(), host.nextActivity());
	}

	@Test
	public void appPickerCancelKeepsTheEarlierChoice() throws Exception {
		host.install("com.example.notes", "Notes");
		host.install("com.example.clock", "Clock");
		sgp.saveStringPre(FloatWinService.FLOATAPP, "0", "com.example.notes");
		host.startPanel();
		// Posting ADDAPP to the service handler does what the float window's add button does; the
		// picker is started off the main thread, hence the wait.
		sgp.sendMsg(FloatWinService.mh, SaveGetPref.ADDAPP, null); // the float window's add button
		AppHost.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000); // started off the main thread
		ChoiceAppActivity picker = (ChoiceAppActivity) host.openStarted();
		// Clock is added and notes removed; cancel then undoes both, so only notes remains in
		// appHm and FLOATAPP.
		tapApp(picker, "com.example.clock");
		tapApp(picker, "com.example.notes");
		picker.findViewById(R.id.float_activity_quxiao_bt).performClick();
		AppHost.idle();
		assertEquals(Collections.singleton("com.example.notes"), sgp.appHm.keySet());
		assertEquals("", sgp.getStringPre(FloatWinService.FLOATAPP, "1"));
		assertEquals(FloatWindowActivity.class.getName(), host.nextActivity());
	}

	@Test
	public void appPickerTakesNoMoreThanEightApps() throws Exception {
		for (int i = 1; i <= 9; i++) {
			host.install("com.example.app" + i, "App " + i);
		}
		host.startPanel();
		ChoiceAppActivity picker = openPicker();
		// The ninth tap is refused with a toast, leaving eight in appHm and the counter at 8/8.
		for (int i = 1; i <= 9; i++) {
			tapApp(picker, "com.example.app" + i);
		}
		assertEquals(8, sgp.appHm.size());
		assertFalse(sgp.appHm.containsKey("com.example.app9"));
		assertEquals("最多选择八个应用！", ShadowToast.getTextOfLatestToast());
		assertEquals("8/8", ((TextView) picker.findViewById(R.id.float_activity_count_tv)).getText().toString());
	}
}
