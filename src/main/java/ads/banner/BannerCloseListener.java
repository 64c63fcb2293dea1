/*
 * Close handler. Clearing running ends the timer loop after its current sleep, and hiding the view
 * lets the visibility thread stop on its next check.
 */
package ads.banner;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {
	final BannerSlider slider;
	
	BannerCloseListener(BannerSlider slider) {
    	this.slider = slider;
    }
	
	
	@Override
	public final void onClick(View v) {
		//关闭
		slider.running = false;
		slider.view.setVisibility(View.GONE);
	}}
