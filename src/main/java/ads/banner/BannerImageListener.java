/*
 * Completes a banner image load by scaling the bitmap so its width matches the image view's width
 * before displaying it; other loading events are ignored.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ads.util.AppUtils;

final class BannerImageListener implements ImageLoadingListener {
	final BannerImageHandler handler;
	
	BannerImageListener(BannerImageHandler handler) {
    	this.handler = handler;
    }

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// 按控件宽度缩放图片
		float sc = (float) handler.imageView.getWidth()
				/ bitmap.getWidth();
		handler.imageView.setImageBitmap(AppUtils.scaleBitmap(bitmap, sc));
		handler.imageView.postInvalidate();
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {}
	
	
	}
