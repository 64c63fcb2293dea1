/*
 * Handles taps on the banner image by acting on the item the slider currently shows, chosen by
 * currentIndex, which the timer thread updates.
 */
package ads.banner;

import android.view.View;

import app.download.DownloadBean;
import app.download.DownloadReceiver;

final class BannerClickListener implements View.OnClickListener {
	
	final BannerSlider slider;
	BannerClickListener(BannerSlider slider) {
    	this.slider = slider;
    }
	
	@Override
	public final void onClick(View v) {
		// 获取点击的对象，当前的对象
		DownloadBean app = slider.items.get(slider.currentIndex);
		// Type 1 shows a popup dialog, 2 opens a web page and 3 starts a download; other types are
		// ignored.
		switch (app.getType()) {
		case 1:
			//弹出一个弹窗DIALOG
			ImagePopupDialog idialog = new ImagePopupDialog(
					slider.activity, app);
			idialog.show();
			break;
		case 2:
			//打开网页
			DownloadReceiver.openWeb(slider.activity, app);
			break;
		case 3:
			
			//下载安装 
			DownloadReceiver.startDownload(slider.activity, app);
			break;
		}
	}}
