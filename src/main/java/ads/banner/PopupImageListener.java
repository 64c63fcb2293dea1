/*
 * Image-load callback for the popup slider. A finished load puts the bitmap into the handler's
 * image view unscaled; the FIT_XY scale type set in PopupSlider stretches it to the view.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PopupImageListener implements ImageLoadingListener {
	final PopupImageHandler handler;
	
	PopupImageListener(PopupImageHandler handler) {
    	this.handler = handler;
    }

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap is ignored, leaving the previous icon visible; start, cancel and failure
		// events do nothing.
		if (bitmap != null) {
 		
			handler.imageView.setImageBitmap(bitmap);   
			handler.imageView.postInvalidate();
		}
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {}
	
	
	}
