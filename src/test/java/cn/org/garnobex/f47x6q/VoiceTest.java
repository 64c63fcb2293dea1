/*
 * Robolectric tests for the float window's voice button, with two installed apps whose names
 * overlap so exact and partial matches can be told apart. The say helper clicks the button,
 * answers the dialog that appears by typing words and confirming or by cancelling, then waits
 * until a toast or an activity start shows. Results are read from the toast text, the window's
 * text view and the next started activity.
 */
package cn.org.garnobex.f47x6q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Voice command, with the speech stand-in's dialog typed into. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	private AppHost host;
	private FloatWindowActivity window;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// Notes Pro is installed before Notes, so an exact name must win over a partial one even
		// when a partial match comes first.
		host.install("com.example.a.notespro", "Notes Pro");
		host.install("com.example.notes", "Notes");
		host.startPanel();
		window = host.open(FloatWindowActivity.class);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Taps the voice button and answers the dialog: the words, or null to cancel it. */
	private void say(String words) {
		// Toasts are cleared first so the wait below ends on this command's toast, not an earlier
		// one.
		ShadowToast.reset();
		window.findViewById(R.id.float_app_voice_bt).performClick();
		AppHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		if (words == null) {
			dialog.findViewById(android.R.id.button2).performClick();
		} else {
			((EditText) dialog.findViewById(android.R.id.edit)).setText(words);
			dialog.findViewById(android.R.id.button1).performClick();
		}
		// Either outcome ends the wait; a command that gives neither still returns after 10
		// seconds.
		AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(host.app).peekNextStartedActivity() != null, 10000);
	}

	@Test
	public void openCommandShowsTheWordsAndOpensTheAppOfThatName() {
		say("打开Notes");
		assertEquals("打开Notes", ((TextView) window.findViewById(R.id.float_app_showtext)).getText().toString());
		Intent launch = shadowOf(host.app).getNextStartedActivity();
		assertEquals("the exact name before a partial one", "com.example.notes", launch.getComponent().getPackageName());
		// The launch carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void otherWordsNothingHeardAndNoNetworkEachGetTheirAnswer() {
		// With no exact name, the partial match opens Notes Pro.
		say("打开Notes P");
		assertEquals("a partial name", "com.example.a.notespro",
				shadowOf(host.app).getNextStartedActivity().getComponent().getPackageName());

		// Once its launcher entry is gone, even the exact name gets the missing-app toast, as does
		// a name no app has; words without the open command and a cancelled dialog each get a
		// different toast.
		shadowOf(host.app.getPackageManager()).removeActivity( // its launcher entry is gone
				new ComponentName("com.example.a.notespro", "com.example.a.notespro.Main"));
		say("打开Notes Pro");
		assertEquals("不好意思!你手机上没有这个软件...", ShadowToast.getTextOfLatestToast());
		say("打开Calculator");
		assertEquals("不好意思!你手机上没有这个软件...", ShadowToast.getTextOfLatestToast());
		say("今天天气怎么样");
		assertEquals("未能识别...", ShadowToast.getTextOfLatestToast());
		say(null);
		assertEquals("未识别的语音", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host.app).getNextStartedActivity());

		// With no active network, the button shows a toast instead of a dialog, so the latest
		// dialog is still the earlier one, now closed.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Dialog before = ShadowDialog.getLatestDialog();
		window.findViewById(R.id.float_app_voice_bt).performClick();
		AppHost.idle();
		assertEquals("不好意思，你的网络不可用...", ShadowToast.getTextOfLatestToast());
		assertTrue(!before.isShowing());
	}
}
