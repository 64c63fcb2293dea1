package cn.org.garnobex.f47x6q;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does from its launcher entry, with Robolectric as the device: opens
 * StartActivity, runs the service and opens the activities that the app starts, and prints each
 * activity that opens. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

	/**
	 * Ten seconds of wall time bound the loop, so a start that never reaches MainActivity ends the
	 * run instead of hanging it.
	 */
	@Test
	public void launch() throws Exception {
		AppHost host = new AppHost();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(host.app, StartActivity.class.getName());
		Activity top = host.open(StartActivity.class, launcher);
		System.out.println("opened StartActivity");
		long end = System.currentTimeMillis() + 10000;
		while (!(top instanceof MainActivity) && System.currentTimeMillis() < end) {
			AppHost.settle(100);
			// The splash waits on the service's answer before opening MainActivity, so each pass
			// hands any started service to the host before looking for a started activity.
			Intent service = shadowOf(host.app).getNextStartedService();
			if (service != null) {
				host.startService(service);
			}
			Activity next = host.openStarted();
			if (next != null) {
				top = next;
				System.out.println("opened " + top.getClass().getSimpleName());
			}
		}
		host.runStartedService(); // MainActivity's start brings the panel
		System.out.println(host.panel() != null ? "the floating panel is on screen" : "no floating panel");
	}
}
