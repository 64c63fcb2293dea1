/*
 * Robolectric tests for the splash, StartActivity, each on a fresh AppHost. The splash starts
 * FloatWinService with a "form" extra and opens MainActivity only when both the service has
 * answered and tick three has come, in either order; one test drives each order. It also clears
 * the saved float icon and background on its first open, and a second open leaves them alone.
 */
package cn.org.garnobex.f47x6q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralaza.fw.util.SaveGetPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void mainOpensOnceTickThreeFollowsTheServiceAnswer() {
		host.open(StartActivity.class);
		Intent service = shadowOf(host.app).getNextStartedService();
		assertTrue("the splash starts the service without its panel", service.hasExtra("form"));
		// The service answers at once here, yet MainActivity still waits for tick three.
		host.startService(service);
		assertNull("the service has answered, but tick 3 has not come", host.nextActivity());
		assertTrue(AppHost.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000));
		assertEquals(MainActivity.class.getName(), host.nextActivity());
	}

	@Test
	public void mainOpensOnceTheServiceAnswersAfterTickThree() {
		host.open(StartActivity.class);
		Intent service = shadowOf(host.app).getNextStartedService();
		// 2900 ms passes tick three; only the service answer is missing, and once it comes
		// MainActivity opens at once.
		AppHost.settle(2900);
		assertNull("tick 3 has come, but the service has not answered", host.nextActivity());
		host.startService(service);
		assertEquals(MainActivity.class.getName(), host.nextActivity());
	}

	@Test
	public void savedFloatImageAndBackgroundAreClearedOncePerInstall() {
		SaveGetPref sgp = host.prefs();
		sgp.saveIntPre(SaveGetPref.FILEFLOATIMG, SaveGetPref.NODEFLOATIMG, R.drawable.set3);
		sgp.saveIntPre(SaveGetPref.FILEFLOATBG, SaveGetPref.NODEFLOATBG, R.drawable.floatapp_bg2);
		host.open(StartActivity.class);
		assertEquals(-1, sgp.getIntPre(SaveGetPref.FILEFLOATIMG, SaveGetPref.NODEFLOATIMG));
		assertEquals(-1, sgp.getIntPre(SaveGetPref.FILEFLOATBG, SaveGetPref.NODEFLOATBG));

		// The second open leaves this value in place.
		sgp.saveIntPre(SaveGetPref.FILEFLOATIMG, SaveGetPref.NODEFLOATIMG, R.drawable.set3);
		host.open(StartActivity.class);
		assertEquals(R.drawable.set3, sgp.getIntPre(SaveGetPref.FILEFLOATIMG, SaveGetPref.NODEFLOATIMG));
	}
}
