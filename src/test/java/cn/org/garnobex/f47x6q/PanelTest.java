/*
 * Robolectric tests that drive the floating panel and the float window through a fresh AppHost per
 * test, checking saved preferences, started activities and system settings. Each test reads and
 * writes preferences through the SaveGetPref that the host hands out, so a value saved in a step
 * is what the service or activity under test reads next. The float window is reached either by
 * starting the panel and tapping it (floatWindow) or by opening FloatWindowActivity directly. Its
 * 100 ms clock is driven by posting CHANGEIMG messages to the static handler and idling the
 * looper, so a turn of illustrations takes no real time.
 */
package cn.org.garnobex.f47x6q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaza.fw.service.AdminReceiver;
import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.SaveGetPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The boot receiver, the panel, the float window, its switches, memory cleaning and lock. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
	private AppHost host;
	/**
	 * Comes from the current host, so it must be taken again whenever host is replaced.
	 */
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

	/** The float window over a running service, with the notes app chosen. */
	private FloatWindowActivity floatWindow() throws Exception {
		// Saving the installed package under key "0" of FLOATAPP before the tap makes the panel
		// open the float window; with nothing saved, the same tap opens the app picker, as
		// panelDragMovesItAndKeepsItsPlaceWithoutATap shows.
		host.install("com.example.notes", "Notes");
		sgp.saveStringPre(FloatWinService.FLOATAPP, "0", "com.example.notes");
		host.startPanel();
		host.tapPanel();
		// openStarted opens whatever activity the tap started, so the cast fails if the picker was
		// started instead of the float window.
		return (FloatWindowActivity) host.openStarted();
	}

	/** Ticks of the float window's 100 ms clock, run at once. */
	private void ticks(int count) {
		// Each message counts as one tick; all count messages are queued first and then handled
		// together by one idle, so 80 ticks stand for 8 seconds.
		for (int i = 0; i < count; i++) {
			sgp.sendMsg(FloatWindowActivity.mh, FloatWindowActivity.CHANGEIMG, 0);
		}
		AppHost.idle();
	}

	@Test
	public void bootStartsTheServiceUnlessTheAppWasExited() {
		// With no exit flag saved, the boot broadcast starts the service, and running that start
		// puts the panel on screen.
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle();
		host.runStartedService();
		assertNotNull(host.panel());

		// Once the exit flag is saved as true, the same broadcast starts no service at all.
		sgp.saveBooleanPre("FILEEXIT", "NODEEXIT", true);
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle();
		assertNull(shadowOf(host.app).getNextStartedService());
	}

	@Test
	public void panelDragMovesItAndKeepsItsPlaceWithoutATap() {
		host.startPanel();
		View panel = host.panel();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) panel.getLayoutParams();
		// The window layout params hold the panel's on-screen place, recorded here to measure the
		// drag against.
		int x = params.x;
		int y = params.y;
		// Down at (20, 20) and move to (26, 23) is an offset of (+6, +3), which the panel's x and
		// y must follow and which is saved under XYLOCFILE.
		AppHost.touch(panel, MotionEvent.ACTION_DOWN, 20, 20);
		AppHost.touch(panel, MotionEvent.ACTION_MOVE, 26, 23);
		AppHost.touch(panel, MotionEvent.ACTION_UP, 26, 23);
		AppHost.idle();
		assertEquals(x + 6, ((WindowManager.LayoutParams) panel.getLayoutParams()).x);
		assertEquals(x + 6, sgp.getIntPre("XYLOCFILE", "XNODE"));
		assertEquals(y + 3, sgp.getIntPre("XYLOCFILE", "YNODE"));
		// A gesture that moved is not taken as a tap, so no activity starts.
		assertNull("a drag is not a tap", host.nextActivity());

		// A plain tap with no app saved in FLOATAPP starts the app picker.
		host.tapPanel();
		assertEquals("no app chosen yet", ChoiceAppActivity.class.getName(), host.nextActivity());
	}

	@Test
	public void panelTapOpensTheFloatWindowAndASecondTapClosesIt() throws Exception {
		FloatWindowActivity window = floatWindow();
		// isShown is static, so it reports the window across instances; a second panel tap
		// finishes the open window rather than opening another.
		assertTrue(FloatWindowActivity.isShown);
		host.tapPanel();
		assertTrue(window.isFinishing());
	}

	@Test
	public void floatWindowShowsTheChosenAppsAndLaunchesOne() throws Exception {
		FloatWindowActivity window = floatWindow();
		View slot = window.findViewById(R.id.float_app_ll1);
		// The slots become visible one at a time, hence the wait; slot 2 stays invisible because
		// only one app is saved.
		assertTrue("the slots show one by one", AppHost.await(() -> slot.getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.INVISIBLE, window.findViewById(R.id.float_app_ll2).getVisibility());
		assertNotNull(((ImageView) window.findViewById(R.id.float_app_iv1)).getDrawable());

		slot.performClick();
		// A slot click launches its package and finishes the window.
		assertEquals("com.example.notes", shadowOf(host.app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(window.isFinishing());

		// With the notes launcher entry removed, the slot's package has nothing to launch, so the
		// click starts no activity but still finishes the window.
		window = host.open(FloatWindowActivity.class);
		shadowOf(host.app.getPackageManager()).removeActivity(new ComponentName("com.example.notes", "com.example.notes.Main"));
		window.findViewById(R.id.float_app_ll1).performClick();
		assertNull(shadowOf(host.app).getNextStartedActivity());
		assertTrue(window.isFinishing());
	}

	@Test
	public void aReopenedWindowGoesOnFromItsLastIllustration() throws Exception {
		// Saved values are 0-based: 2, 5 and 9 match showimg_3, showimg_6 and showimg_10, which
		// the asserts below rely on.
		int[] chosen = { 2, 5, 9 };
		for (int i = 0; i < chosen.length; i++) {
			sgp.saveIntPre(FloatWinService.CHOICEIMG, i + "", chosen[i]);
		}
		host.startPanel();
		ActivityController<FloatWindowActivity> first = Robolectric.buildActivity(FloatWindowActivity.class).setup();
		ticks(160); // the second chosen illustration
		// The first window is fully destroyed before a second opens; the second must go on from
		// showimg_6 instead of going back to the first choice.
		first.pause().stop().destroy();
		View illustration = host.open(FloatWindowActivity.class).findViewById(R.id.float_app_showimg_fl);
		assertEquals(R.drawable.showimg_6, AppHost.resId(illustration.getBackground()));
		ticks(80);
		assertEquals("the third follows", R.drawable.showimg_10, AppHost.resId(illustration.getBackground()));
	}

	@Test
	public void aWindowOpenedBeforeTheLastOneEndedStillAnswersThePanel() throws Exception {
		host.startPanel();
		// Stopped but not destroyed: its destroy comes only after the new window is open, so it
		// must not cut the panel off from the window that is still showing.
		ActivityController<FloatWindowActivity> last = Robolectric.buildActivity(FloatWindowActivity.class).setup();
		last.pause().stop();
		FloatWindowActivity window = host.open(FloatWindowActivity.class);
		last.destroy();
		host.tapPanel();
		assertTrue("the tap closes the open window", window.isFinishing());
	}

	@Test
	public void floatWindowTurnsItsIllustrationsAndItsButtonsLeadOn() throws Exception {
		FloatWindowActivity window = floatWindow();
		View illustration = window.findViewById(R.id.float_app_showimg_fl);
		// With no illustrations saved, the window opens on showimg_7, and one turn of 80 ticks
		// brings showimg_1.
		assertEquals(R.drawable.showimg_7, AppHost.resId(illustration.getBackground()));
		ticks(80); // 80 ticks of 100 ms turn to the next illustration
		assertEquals(R.drawable.showimg_1, AppHost.resId(illustration.getBackground()));

		window.findViewById(R.id.float_app_add_bt).performClick();
		// The wait returns once a start is queued, so the checks below see the picker's start.
		AppHost.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000); // started off the main thread
		assertTrue(window.isFinishing());
		assertEquals(ChoiceAppActivity.class.getName(), host.nextActivity());

		window = host.open(FloatWindowActivity.class);
		window.findViewById(R.id.float_app_setting_bt).performClick();
		assertTrue(window.isFinishing());
		assertEquals(MainActivity.class.getName(), host.nextActivity());

		window = host.open(FloatWindowActivity.class);
		// The back key finishes the window like the buttons above do.
		window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(window.isFinishing());
	}

	@Test
	public void longPressTurnsTheSlotsIntoSwitchesAndBack() throws Exception {
		// Auto-rotation is turned on before the window opens, so the rotation switch in slot 8
		// first shows rotate_on.
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		FloatWindowActivity window = floatWindow();
		View clean = window.findViewById(R.id.float_app_cleanram_fl);
		// A long press on the clean area replaces the app slots with setting switches.
		clean.performLongClick();
		AppHost.idle();
		ImageView rotation = (ImageView) window.findViewById(R.id.float_app_iv8);
		assertEquals(R.drawable.rotate_on, AppHost.resId(rotation.getDrawable()));

		// The tap writes 0 to ACCELEROMETER_ROTATION, and the icon is redrawn from the new value.
		window.findViewById(R.id.float_app_ll8).performClick();
		AppHost.idle();
		assertEquals(0, Settings.System.getInt(host.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		assertEquals("the switch reports off", R.drawable.rotate_off, AppHost.resId(rotation.getDrawable()));

		clean.performClick(); // the click that follows a long press cleans nothing
		// 400 ms is enough for a clean to report, yet the text stays empty.
		AppHost.settle(400);
		assertEquals("", ((TextView) window.findViewById(R.id.float_app_showtext)).getText().toString());

		// A second long press swaps back: slot 1 carries the notes package as its tag again and
		// launches it.
		clean.performLongClick();
		AppHost.idle();
		assertEquals("com.example.notes", window.findViewById(R.id.float_app_ll1).getTag());
		window.findViewById(R.id.float_app_ll1).performClick();
		assertEquals("com.example.notes", shadowOf(host.app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void eachSwitchFlipsItsSetting() throws Exception {
		ContentResolver resolver = host.app.getContentResolver();
		WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		// Each setting below starts in a known state, so every switch click can be checked as a
		// flip: wifi on, bluetooth off, normal ringer, auto brightness, sync on.
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		ContentResolver.setMasterSyncAutomatically(true);
		// Android answers true since 4.0; Robolectric's default is false
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setBackgroundDataSetting(true);
		FloatWindowActivity window = floatWindow();
		window.findViewById(R.id.float_app_cleanram_fl).performLongClick();
		AppHost.idle();
		// Slot 3 is left out; the asserts below show the setting each of the six clicked slots
		// flips.
		int[] slots = { R.id.float_app_ll1, R.id.float_app_ll2, R.id.float_app_ll4, R.id.float_app_ll5,
				R.id.float_app_ll6, R.id.float_app_ll7 };
		for (int slot : slots) {
			window.findViewById(slot).performClick();
		}
		AppHost.idle();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_ON, BluetoothAdapter.getDefaultAdapter().getState());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// Brightness leaves auto mode for its lowest step, 63, and the mode reads 0.
		assertEquals("auto brightness turns to its lowest step", 63,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

		// From the top step, 254, the next click of slot 7 turns auto mode back on and leaves the
		// level at 254.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 254); // the 100% step
		window.findViewById(R.id.float_app_ll7).performClick();
		AppHost.idle();
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals("auto keeps the level", 254, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	@Test
	public void cleanAreaTapShowsTheFreedMemoryForThreeSeconds() throws Exception {
		FloatWindowActivity window = floatWindow();
		TextView text = (TextView) window.findViewById(R.id.float_app_showtext);
		window.findViewById(R.id.float_app_cleanram_fl).performClick();
		// The tap reports the freed memory in MB in the text view and hides the illustration; once
		// the text clears, the illustration is visible again.
		assertTrue(AppHost.await(() -> text.getText().toString().startsWith("清除了"), 10000));
		assertTrue(text.getText().toString().contains("MB"));
		assertEquals(View.INVISIBLE, window.findViewById(R.id.float_app_showimg_fl).getVisibility());
		assertTrue(AppHost.await(() -> text.getText().length() == 0, 10000));
		assertEquals(View.VISIBLE, window.findViewById(R.id.float_app_showimg_fl).getVisibility());
	}

	@Test
	public void closeButtonLocksTheScreenWithDeviceAdmin() throws Exception {
		DevicePolicyManager dpm = (DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Marking the app's admin receiver active lets the close button lock the screen; the
		// finish can come later, hence the wait.
		shadowOf(dpm).setActiveAdmin(new ComponentName(host.app, AdminReceiver.class));
		FloatWindowActivity window = floatWindow();
		window.findViewById(R.id.float_app_close_bt).performClick();
		assertTrue(AppHost.await(window::isFinishing, 10000));
		assertTrue(((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
	}

	@Test
	public void closeButtonWithoutDeviceAdminOnlyClosesTheWindow() throws Exception {
		FloatWindowActivity window = floatWindow();
		window.findViewById(R.id.float_app_close_bt).performClick();
		// Without an active admin, the close button finishes the window at once.
		assertTrue(window.isFinishing());
		// 700 ms pass and the keyguard is still unlocked, so no lock ran.
		AppHost.settle(700);
		assertFalse(((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
	}
}
