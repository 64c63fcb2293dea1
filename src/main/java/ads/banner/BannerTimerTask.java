/*
 * Banner timer loop. While running, it picks the item at position modulo the list size, signals
 * the handler, sleeps 4.5 seconds and then advances position.
 */
package ads.banner;

import android.os.Handler;

final class BannerTimerTask implements Runnable {
	
	final BannerSlider slider;
	final Handler handler;
	BannerTimerTask(BannerSlider slider,Handler handler) {
    	this.slider = slider;
    	this.handler = handler;
    }
	@Override
	public final void run() {
	//如果运行
	while (slider.running) {
		//当前的ID轮
		slider.currentIndex = slider.position % slider.items.size(); 
	
		// BannerImageHandler does not check the code 100; any message triggers a load.
		handler.sendEmptyMessage(100);
		
		try {
			//延迟4.5秒
			Thread.sleep(4500);    
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		slider.position++;
	}
	
}
}
