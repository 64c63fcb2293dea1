package ads.util;

import android.app.Activity;

import app.download.DownloadBean;
import app.download.DownloadReceiver;

/**
 * Carries out an item that needs no dialog (type 0): its file is downloaded at once.
 */
public final class AdClickHandler {

	/** The activity the item was shown over; ImagePopupDialog hands it on. */
	public static Activity current;

	/**
	 * Downloads through current, which must already hold an activity when this runs.
	 */
	public static void handleClick(DownloadBean item) {
		DownloadReceiver.startDownload(current, item);
	}
}
