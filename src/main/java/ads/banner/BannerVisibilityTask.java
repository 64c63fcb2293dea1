/*
 * Polls every 20 seconds whether the banner view is still shown; once it is not, it clears running
 * to stop the timer loop and visible to end this loop.
 */
package ads.banner;

final class BannerVisibilityTask implements Runnable {
	
	final BannerSlider slider;
	BannerVisibilityTask(BannerSlider slider) {
    	this.slider = slider;
    }
	
	@Override
	public final void run() {
 
		while (slider.visible) {
			try {
				Thread.sleep(20000); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!slider.view.isShown()) {
				//不可见设置
				slider.running = false;
				slider.visible = false;
			}
		}

	}
}
