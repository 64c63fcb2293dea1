/*
 * Runnable that MessageReceiver posts to the UI thread. It shows the received item in an
 * ImagePopupDialog, calling disableMargin before show.
 */
package ads.banner;

import app.download.DownloadBean;

final class ItemActionTask implements Runnable {
	final MessageReceiver outer;
	final DownloadBean item;
	ItemActionTask(MessageReceiver outer, DownloadBean item) {
    	this.outer = outer;
    	this.item = item;
    }
  
	@Override
	public final void run() {
		
		ImagePopupDialog popup = new ImagePopupDialog(outer.activity, item);
		popup.disableMargin();
		popup.show();
	}
}
