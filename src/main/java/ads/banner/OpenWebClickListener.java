/*
 * Click handler for one AppListAdapter row that opens the row's DownloadBean as a web page through
 * DownloadReceiver, using the adapter's activity.
 */
package ads.banner;

import android.view.View;

import app.download.DownloadBean;
import app.download.DownloadReceiver;

final class OpenWebClickListener implements View.OnClickListener {
	final AppListAdapter owner;
	/**
	 * Held per listener so each row's button opens its own item.
	 */
	final DownloadBean item;

	OpenWebClickListener(AppListAdapter adapter, DownloadBean bean) {
		owner = adapter;
		item = bean;
	}

	@Override
	public final void onClick(View view) {

		DownloadReceiver.openWeb(owner.activity, item);
	}

}
