/*
 * Robolectric tests of the ads part running against a real activity. AdServer serves a JSON array
 * written to a temporary file, on the port taken from the manifest's ad_server setting, and
 * AdPopupBuilder requests ads over the activity. Each test begins with a fresh AppHost and a
 * running panel; tearDown closes the host and stops any server. The tests cover the banner and its
 * close button, the popup and its app list, an empty list or an unreachable server adding no view,
 * a banner click acting by type, and the click report with its image dialog.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import ads.util.AppUtils;
import app.download.DownloadBean;
import cn.org.garnobex.f47x6q.AppHost;
import cn.org.garnobex.f47x6q.FloatWindowActivity;
import cn.org.garnobex.f47x6q.MainActivity;

/** Ads from the ad server stand-in laid over an activity, and the click report. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AppHost host;
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		// A new AppHost resets the app's static fields, so no handler or flag carries over from
		// the previous test.
		host = new AppHost();
		host.startPanel();
	}

	@After
	public void tearDown() {
		host.close();
		// server is null in tests that never serve, and in the one test that stops the server
		// itself.
		if (server != null) {
			server.stop();
		}
	}

	private static String image(String name) {
		return "file://" + new File("src/main/res/drawable/" + name + ".png").getAbsolutePath();
	}

	private static String ad(int type, String title, String desc, String... imgs) {
		return "{\"type\":" + type + ",\"title\":\"" + title + "\",\"desc\":\"" + desc + "\",\"url\":\"http://localhost/"
				+ title + "\",\"show\":\"" + image("showimg_1") + "\",\"icon\":\"" + image("set1") + "\",\"imgs\":"
				+ new Gson().toJson(Arrays.asList(imgs)) + "}";
	}

	/** The stand-in serves these ads where the app's setting points. */
	private void serve(String... ads) throws Exception {
		File file = tmp.newFile();
		// Called with no ads, this writes [], the empty list.
		Files.write(file.toPath(), ("[" + String.join(",", ads) + "]").getBytes(StandardCharsets.UTF_8));
		String address = AppUtils.getServerAddress(host.app);
		// Only the part after the first colon is used, so host:9000 gives port 9000; the server
		// listens there for the app's request.
		server = AdServer.start(file, Integer.parseInt(address.substring(address.indexOf(':') + 1)));
	}

	private static View find(Activity activity, String name) {
		// Ids are looked up by name through getResourceId, the same way the ads part names its
		// views.
		return activity.getWindow().getDecorView().findViewById(AppUtils.getResourceId(name, "id", activity));
	}

	private static AdPopupBuilder builder(int position) {
		AdPopupBuilder builder = new AdPopupBuilder();
		builder.setDebugFlag("n");
		// ServiceLauncher uses 88 for its bottom banner; the popup test passes 91.
		builder.setPosition(position);
		builder.setMargin(0);
		return builder;
	}

	private static DownloadBean bean(String json) {
		return new Gson().fromJson(json, DownloadBean.class);
	}

	private int downloads() {
		// Each enqueue on the shadowed DownloadManager adds one to this count.
		return shadowOf((DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
	}

	@Test
	public void floatWindowShowsTheServersAdsAsABannerThatCloses() throws Exception {
		char[] longDesc = new char[1500]; // the list is one line, past MINA's default limit
		Arrays.fill(longDesc, 'x');
		serve(ad(2, "page", new String(longDesc)));
		FloatWindowActivity window = host.open(FloatWindowActivity.class);
		// bclose is looked for only on a banner, so its appearance shows the ad arrived and was
		// laid out.
		assertTrue(AppHost.await(() -> find(window, "bclose") != null, 10000));
		ImageView image = (ImageView) find(window, "image");
		// The image counts as loaded once the ImageView's drawable no longer comes from this
		// resource.
		int placeholder = AppUtils.getResourceId("w5q2e9", "drawable", window);
		assertTrue("the banner's image is loaded", AppHost.await(() -> AppHost.resId(image.getDrawable()) != placeholder, 10000));

		find(window, "bclose").performClick();
		// Closing hides the banner's parent, not the image itself.
		assertEquals(View.GONE, ((View) image.getParent()).getVisibility());
	}

	@Test
	public void popupAtNinetyOrMoreOpensTheAppListWhoseRowsAct() throws Exception {
		serve(ad(3, "app", "an app"), ad(2, "page", "a page"));
		MainActivity main = host.open(MainActivity.class);
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		View second = new View(main);
		// A second child of the decor checks that the ad's frame takes every child, not only the
		// first.
		decor.addView(second);
		builder(91).requestAds(main);
		assertTrue(AppHost.await(() -> find(main, "image") != null, 10000));
		assertEquals("each child of the decor moves under the ad's frame", 1, decor.getChildCount());
		assertTrue(second.getParent() != decor);
		View popup = find(main, "image");
		assertNull("a popup, not a banner", find(main, "bclose"));
		// At position 91 the popup sits at the top right of the frame.
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) ((View) popup.getParent()).getLayoutParams()).gravity);

		popup.performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) list.findViewById(AppUtils.getResourceId("appcenterlist", "id", main));
		// There is one row per served ad, in served order: the type 3 app first, then the type 2
		// page.
		assertEquals(2, rows.getAdapter().getCount());
		View appRow = rows.getAdapter().getView(0, null, rows);
		assertEquals("app", ((TextView) appRow.findViewById(AppUtils.getResourceId("name", "id", main))).getText());
		View install = appRow.findViewById(AppUtils.getResourceId("downbtn", "id", main));
		install.performClick();
		// Install queues one download and disables its button.
		assertEquals(1, downloads());
		assertFalse(install.isEnabled());
		rows.getAdapter().getView(1, appRow, rows); // the row scrolled to another app
		// When a row view is reused for another item its button is enabled again, so the disabled
		// state does not follow the view to a different app.
		assertTrue(install.isEnabled());
		// On the type 2 row the same button opens the page instead of downloading.
		rows.getAdapter().getView(1, null, rows).findViewById(AppUtils.getResourceId("downbtn", "id", main)).performClick();
		assertEquals("http://localhost/page", shadowOf(host.app).getNextStartedActivity().getDataString());
		// A tap on the row itself also downloads, taking the count from 1 to 2.
		rows.performItemClick(appRow, 0, 0);
		assertEquals(2, downloads());
	}

	@Test
	public void appListOpensBeforeAnyImageHasLoaded() throws Exception {
		// Destroying a loader that an earlier test set up makes the dialog meet an uninitialised
		// loader, as on a first start.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		MainActivity main = host.open(MainActivity.class);
		// No server is used here; the dialog is built straight from one bean.
		new AppListDialog(main, Collections.singletonList(bean(ad(3, "app", "an app")))).show();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(AppUtils.getResourceId("appcenterlist", "id", main));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("app", ((TextView) row.findViewById(AppUtils.getResourceId("name", "id", main))).getText());
	}

	@Test
	public void noneOrNoServerLaysNothing() throws Exception {
		// First an empty list, then no server at all; either way the decor must stay as it was.
		serve();
		MainActivity main = host.open(MainActivity.class);
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		builder(88).requestAds(main);
		// settle is used rather than await because there is no condition to wait for: the request
		// gets 800 ms, then whatever it posted runs.
		AppHost.settle(800);
		server.stop();
		server = null;
		builder(88).requestAds(main);
		AppHost.settle(800);
		// Still one child, and the same one, so no frame was laid over the content.
		assertEquals(1, decor.getChildCount());
		assertEquals(content, decor.getChildAt(0));
	}

	@Test
	public void bannerClickActsByItsType() throws Exception {
		MainActivity main = host.open(MainActivity.class);
		// Each pass lays a new slider over the activity and clicks its image. Type 1 leaves a
		// dialog, type 2 a started activity and type 3 a download, all checked after the loop.
		for (int type = 1; type <= 3; type++) {
			BannerSlider slider = new BannerSlider(main, Collections.singletonList(
					bean(ad(type, "item" + type, "", image("showimg_2")))));
			main.addContentView(slider.createView(), new ViewGroup.LayoutParams(400, 100));
			AppHost.idle();
			slider.view.findViewById(AppUtils.getResourceId("image", "id", main)).performClick();
			AppHost.idle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("type 1 shows its images", dialog.isShowing());
		assertEquals("item1", ((TextView) dialog.findViewById(AppUtils.getResourceId("title", "id", main))).getText());
		Intent web = shadowOf(host.app).getNextStartedActivity();
		assertEquals("type 2 opens its page", Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://localhost/item2", web.getDataString());
		assertEquals("type 3 downloads", 1, downloads());
	}

	@Test
	public void clickReportShowsTheReturnedItemInADialog() throws Exception {
		// Three images should give three dots.
		serve(ad(1, "gallery", "three images", image("showimg_1"), image("showimg_2"), image("showimg_3")));
		MainActivity main = host.open(MainActivity.class);
		// reportClick sends the click and acts on the item the server returns; a type 1 item comes
		// back as a dialog.
		builder(88).reportClick(main);
		assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("gallery", ((TextView) dialog.findViewById(AppUtils.getResourceId("title", "id", main))).getText());
		LinearLayout dots = (LinearLayout) dialog.findViewById(AppUtils.getResourceId("dotlayout", "id", main));
		assertEquals(3, dots.getChildCount());

		// dowb queues the download and closes the dialog.
		dialog.findViewById(AppUtils.getResourceId("dowb", "id", main)).performClick();
		assertEquals(1, downloads());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clickReportOfATypeZeroItemDownloadsWithoutADialog() throws Exception {
		serve(ad(0, "direct", "no dialog"));
		MainActivity main = host.open(MainActivity.class);
		builder(88).reportClick(main);
		// A type 0 item goes through AdClickHandler and downloads with no dialog.
		assertTrue(AppHost.await(() -> downloads() == 1, 10000));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void dialogStepsStopAtEitherEnd() throws Exception {
		MainActivity main = host.open(MainActivity.class);
		new ImagePopupDialog(main, bean(ad(1, "steps", "", image("showimg_1"), image("showimg_2"), image("showimg_3"))))
				.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout dots = (LinearLayout) dialog.findViewById(AppUtils.getResourceId("dotlayout", "id", main));
		View left = dialog.findViewById(AppUtils.getResourceId("left", "id", main));
		View right = dialog.findViewById(AppUtils.getResourceId("right", "id", main));
		View image = dialog.findViewById(AppUtils.getResourceId("image", "id", main));
		// A dot showing this drawable marks the current image.
		int selected = AppUtils.getResourceId("fgv7i", "drawable", main);

		// Pressing left on the first image leaves the first dot selected.
		left.performClick();
		assertEquals("no step before the first", selected, AppHost.resId(((ImageView) dots.getChildAt(0)).getDrawable()));
		AppHost.touch(image, MotionEvent.ACTION_DOWN, 200, 50); // a swipe to the left: the next image
		// x falls by 120, from 200 to 80, which is a swipe to the left.
		AppHost.touch(image, MotionEvent.ACTION_MOVE, 80, 60);
		AppHost.touch(image, MotionEvent.ACTION_UP, 80, 60);
		assertEquals(selected, AppHost.resId(((ImageView) dots.getChildAt(1)).getDrawable()));
		// Two steps right from the second image: the first reaches the last image and the second
		// stays there.
		right.performClick();
		right.performClick();
		assertEquals("no step past the last", selected, AppHost.resId(((ImageView) dots.getChildAt(2)).getDrawable()));
		assertNotNull(dots.getChildAt(1));
		// The dot left behind is no longer selected.
		assertTrue(selected != AppHost.resId(((ImageView) dots.getChildAt(1)).getDrawable()));
	}
}
