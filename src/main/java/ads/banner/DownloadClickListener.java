/*
 * Download-button handler for the image popup: type 1 items start a download, type 2 items open a
 * web page, and the dialog is dismissed whatever the type.
 */
package ads.banner;

import android.view.View;

import app.download.DownloadReceiver;

final class DownloadClickListener implements View.OnClickListener {
	final ImagePopupDialog owner;

	DownloadClickListener(ImagePopupDialog popup) {
		owner = popup;
	}

	@Override
	public final void onClick(View view) {

		// Any other type does nothing here but still reaches the dismiss below.
		if (owner.item.getType() == 1) {
			DownloadReceiver.startDownload(owner.activity, owner.item);
		} else if (owner.item.getType() == 2) {
			DownloadReceiver.openWeb(owner.activity, owner.item);
		}
		owner.dialog.dismiss();

	}
}
