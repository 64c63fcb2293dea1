/*
 * Image-load callback for one app-list row. When the icon download finishes, it puts the bitmap
 * into that row's icon view, held by the ViewHolder. This listener does nothing on start, cancel
 * or failure.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AppIconListener implements ImageLoadingListener {
	final AppListAdapter adapter;
	final ViewHolder holder; 
	AppIconListener(AppListAdapter a,ViewHolder holder) {
    	this.adapter = a;
    	this.holder = holder;
    }
	
	@Override
	public final void onLoadingCancelled(String imageUri, View view) { }
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap is skipped, so the view is left as it was.
		if (bitmap != null) {
			holder.iconView.setImageBitmap(bitmap);    
			holder.iconView.postInvalidate();
		} 
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
	@Override
	public final void onLoadingStarted(String imageUri, View view) { }
	
}
