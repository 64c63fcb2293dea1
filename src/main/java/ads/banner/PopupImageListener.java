package ads.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PopupImageListener implements ImageLoadingListener {
	final PopupImageHandler holder;
	
	PopupImageListener(PopupImageHandler slider) {
    	this.holder = slider;
    }

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
 		
			holder.imageView.setImageBitmap(bitmap);   
			holder.imageView.postInvalidate();
		}
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {}
	
	
	}
