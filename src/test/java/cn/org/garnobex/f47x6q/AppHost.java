package cn.org.garnobex.f47x6q;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bralaza.fw.service.FloatWinService;
import com.bralaza.fw.util.SaveGetPref;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ads.util.AdClickHandler;

/**
 * Plays Android's part in the tests: a new process for each test, the service that the app starts
 * and the activities that it opens.
 */
public final class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private ServiceController<FloatWinService> service;

	public AppHost() throws Exception {
		// Statics outlive a test, so the singleton is cleared and getInstance builds a new one on
		// this test's prefs.
		Field sgp = SaveGetPref.class.getDeclaredField("sgp");
		sgp.setAccessible(true);
		sgp.set(null, null);
		// Every static handler and flag goes back to how a fresh process has it.
		FloatWinService.mh = null;
		FloatWinService.mainActivityIsShown = false;
		StartActivity.mh = null;
		MainActivity.mh = null;
		ChoiceAppActivity.mh = null;
		FloatWindowActivity.mh = null;
		FloatWindowActivity.isShown = false;
		AdClickHandler.current = null;
	}

	public SaveGetPref prefs() {
		return SaveGetPref.getInstance(app);
	}

	/** Installs an app with a launcher entry. */
	public void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		// Without a MAIN and LAUNCHER filter, queries for launchable apps would not find the
		// package.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Android's side of startService: FloatWinService is created once, then started. */
	public FloatWinService startService(Intent intent) {
		// Created only once, as Android does; each later start only calls onStartCommand.
		if (service == null) {
			service = Robolectric.buildService(FloatWinService.class, intent).create();
		}
		// Flags 0 and start id 1.
		service.withIntent(intent).startCommand(0, 1);
		// its scan of the installed apps runs on a thread of its own
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
				t -> t.getClass().getName().startsWith(FloatWinService.class.getName() + "$")), 10000);
		// If the scan has not ended after 10 s, the test goes on anyway.
		return service.get();
	}

	/** Starts the service as the app asked for last. */
	public FloatWinService runStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull("no service was started", intent);
		return startService(intent);
	}

	/** The service as a start without the "form" extra leaves it: its panel on screen. */
	public FloatWinService startPanel() {
		return startService(new Intent(app, FloatWinService.class));
	}

	public <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start and resume.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		// Runs what onCreate and onResume posted.
		idle();
		return controller.get();
	}

	public <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app, type));
	}

	/** Opens the activity that the app started last, or returns null when it started none. */
	public Activity openStarted() throws ClassNotFoundException {
		// getNextStartedActivity takes the intent from the queue, so each start is seen once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** The class of the activity that the app started last, or null when it started none. */
	public String nextActivity() {
		// Also takes the intent from the queue.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The resource a drawable was loaded from. */
	public static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Runs what is due on the main thread, frames included. */
	public static void idle() {
		// Advances the main looper by 20 ms, so short delayed posts run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Lets background threads work for ms, then runs what they handed to the main thread. */
	public static void settle(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Runs the main thread until the condition holds, for ms at most. */
	public static boolean await(BooleanSupplier condition, long ms) {
		// The condition is checked at least once, even when ms is 0.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Gives background threads 20 ms between checks.
			settle(20);
		}
	}

	/** The floating panel's window, or null when none is on screen. */
	public View panel() {
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View window : windows.getViews()) {
			// The panel is the window that holds window_float_img.
			if (window.findViewById(R.id.window_float_img) != null) {
				return window;
			}
		}
		return null;
	}

	public static void touch(View view, int action, float x, float y) {
		// Down time and event time are 0; the event is recycled after being dispatched.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap on the panel: down and up at one place. */
	public void tapPanel() {
		// Down and up at one point, so it counts as a tap and not a drag.
		touch(panel(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(panel(), MotionEvent.ACTION_UP, 10, 10);
		idle();
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Class<T> type, int id) {
		View view = root.findViewById(id);
		// Fails the test instead of returning null.
		assertNotNull("no view " + id, view);
		return (T) view;
	}

	/**
	 * Closes what the test opened, so that no thread of it works on in the next test. The
	 * service stays: its end ends the process.
	 */
	public void close() {
		for (ActivityController<?> controller : opened) {
			try {
				// Pause, stop and destroy, in the order Android uses.
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app
			}
		}
		// Lets the threads the test started finish before the next test.
		settle(150);
	}
}
