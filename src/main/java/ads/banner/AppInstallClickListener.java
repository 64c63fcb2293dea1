/*
 * Click handler for a row's download button. It starts the download of the row's app through
 * DownloadReceiver, using the adapter's activity, then disables the button until getView binds the
 * row again.
 */
package ads.banner;

import android.view.View;

import app.download.DownloadBean;
import app.download.DownloadReceiver;

final class AppInstallClickListener implements View.OnClickListener{
	
	final AppListAdapter adapter;
	final DownloadBean app;
	final ViewHolder holder;
	
	AppInstallClickListener(AppListAdapter adapter,DownloadBean app,ViewHolder holder) {
    	this.adapter = adapter;
    	this.app = app ;
    	this.holder = holder ;
    }
	
	@Override
	public final void onClick(View v) {
		DownloadReceiver.startDownload(adapter.activity, app);
		
		holder.downButton.setEnabled(false);
		
		
	}
}
