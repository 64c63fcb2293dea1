/*
 * Tap handler for the popup slider image. It opens an AppListDialog listing all of the slider's
 * items rather than acting on one item.
 */
package ads.banner;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
	
	
	final PopupSlider slider;
	PopupClickListener(PopupSlider slider) {
    	this.slider = slider;
    }
	
	@Override
	public final void onClick(View v) {
		//列表方式显示广告  
		AppListDialog dialog = new AppListDialog(slider.activity,
				slider.items);
		dialog.show();
	}
}
