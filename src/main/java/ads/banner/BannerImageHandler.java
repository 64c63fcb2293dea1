/*
 * Handler that takes each empty message from BannerTimerTask and loads the current item's show
 * image into the banner view through BannerImageListener.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

//消息线程处理器
final class BannerImageHandler extends Handler {
	
	final BannerSlider slider;
	
	final ImageLoader loader;
	final ImageView imageView;
	BannerImageHandler(BannerSlider slider,ImageLoader loader,ImageView imageView) {
    	this.slider = slider;
    	this.loader = loader;
    	this.imageView = imageView;
    }
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		//设置图片
		loader.displayImage(
				slider.items.get(slider.currentIndex).getShow(),imageView,new BannerImageListener(this));
		
	}

}
