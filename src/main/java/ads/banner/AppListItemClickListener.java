/*
 * Handles a tap on a list row by reading the entry at the tapped position from the dialog's list,
 * the same list the adapter shows, and acting on its type.
 */
package ads.banner;

import android.view.View;
import android.widget.AdapterView;

import app.download.DownloadBean;
import app.download.DownloadReceiver;

final class AppListItemClickListener implements AdapterView.OnItemClickListener {
	
	 final AppListDialog owner;
	
	AppListItemClickListener(AppListDialog owner) {
    	this.owner = owner;
    }
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View viewObj, int position, long id) {
				DownloadBean app = owner.apps.get(position);
				// Type 1 shows an ImagePopupDialog, 2 opens a web page and 3 starts a download;
				// any other value falls through and the tap does nothing.
				switch (app.getType()) {
				case 1:
					// 弹出一个弹窗DIALOG
					ImagePopupDialog idialog = new ImagePopupDialog(
							owner.activity, app);
					idialog.show();
					break;
				case 2:
					 
						//打开网页
						DownloadReceiver.openWeb(owner.activity, app);
					 
					break;
				case 3:
					//下载安装 
					DownloadReceiver.startDownload(owner.activity, app);
					break;
				}
	}
}
