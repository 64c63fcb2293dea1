/*
 * Checks every 20 seconds whether the popup view is still shown; when it is not, it stops the
 * timer loop through running and ends its own loop through visible.
 */
package ads.banner;

final class PopupVisibilityTask implements Runnable {
	
	
	final PopupSlider slider;
	PopupVisibilityTask(PopupSlider slider) {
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
				slider.running = false;
				slider.visible = false;
		
			}
		}

	}
}
