/*
 * Popup rotation loop. Each pass sets currentIndex to position modulo the item count, signals the
 * handler, sleeps 5 seconds, then increments position.
 */
package ads.banner;

import android.os.Handler;

final class PopupTimerTask implements Runnable {
	final PopupSlider slider;
	
	final Handler handler;
	PopupTimerTask(PopupSlider slider,Handler handler) {
    	this.slider = slider;
    	this.handler = handler;
    }
	
	@Override
	public final void run() {
	// 如果运行
	while (slider.running) {
		// 当前的ID轮  
		slider.currentIndex = slider.position % slider.items.size(); 
		handler.sendEmptyMessage(100);
		//延迟5秒
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		slider.position++;
	} 
	  
}
}
