package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Carries out an ad's click: its web page or its download.
 */
public final class DownloadReceiver {

	/** Opens the item's web page in the browser. */
	public static void openWeb(Context context, DownloadBean item) {
		// The url must parse as a link that a browser can open.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
		// Needed because the context may be something other than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Downloads the item's file through the system's DownloadManager. */
	public static void startDownload(Context context, DownloadBean item) {
		// DownloadManager accepts only http and https URLs and throws otherwise.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.getUrl()));
		// Title and description are what the download notification shows.
		request.setTitle(item.getTitle());
		request.setDescription(item.getDesc());
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The returned download id is not kept.
		manager.enqueue(request);
	}
}
