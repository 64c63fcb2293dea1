/*
 * Handler that, for each message from PopupTimerTask, loads the icon URL of the popup slider's
 * current item into its image view through PopupImageListener. It runs on the looper of the thread
 * that created it, so loads start there rather than on the timer thread.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

final class PopupImageHandler extends Handler {
	
	final PopupSlider slider;
	
	final ImageLoader loader;
	final ImageView imageView;
	PopupImageHandler(PopupSlider slider,ImageLoader loader,ImageView imageView) {
    	this.slider = slider;
    	this.loader = loader;
    	this.imageView = imageView;
    }
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		loader.displayImage(
				slider.items.get(slider.currentIndex).getIcon(),imageView,new PopupImageListener(this));
		
	}

}
