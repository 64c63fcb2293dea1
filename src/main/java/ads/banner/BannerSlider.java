/*
 * Builds a rotating ad banner view and runs two background threads against it. createView inflates
 * the layout and wires the image to BannerClickListener and the close button to
 * BannerCloseListener. It then starts BannerTimerTask, which steps through the items every 4.5
 * seconds and signals the handler to load the matching image. It also starts BannerVisibilityTask,
 * which stops the rotation once the view is no longer shown. The helpers share these fields:
 * running and visible control the loops, position counts ticks and currentIndex selects the item.
 */
package ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.download.DownloadBean;
import ads.util.AppUtils;
import ads.util.ImageLoaderHelper;

public final class BannerSlider{
	
	
	List<DownloadBean> items;
	//视图
	View view;
	
	/**
	 * volatile, so a false written by the close handler or visibility thread is seen by the timer
	 * loop.
	 */
	volatile boolean running = true;
	
	int position = 0;
	
	int currentIndex = 0 ;

	Activity activity;
	
	boolean visible=true;
	
	public BannerSlider(Activity a,List<DownloadBean> items) {
		this.activity = a;
		this.items = items;
    
	}
	
	public final View createView() {
		
		//加载布局
		view = this.activity.getLayoutInflater().inflate(
				AppUtils.getResourceId("oz44t", "layout", activity), null);
		
		ImageView img = (ImageView) view.findViewById(AppUtils.getResourceId("image",
				"id", activity));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setOnClickListener(new BannerClickListener(this));
		//关闭按钮
		ImageView closeBtn = (ImageView) view
				.findViewById(AppUtils.getResourceId("bclose", "id", activity));
		closeBtn.setOnClickListener(new BannerCloseListener(this));
		
		running = true;
		
		ImageLoader imageLoader  = ImageLoaderHelper.getImageLoader(this.activity);
		
		// The Handler binds to the looper of the calling thread, so createView must run on a
		// thread with a Looper, normally the UI thread.
		BannerImageHandler imageHandler = new BannerImageHandler(this,imageLoader,img);
		
		new Thread(new BannerTimerTask(this,imageHandler)).start() ;
		
		
		//检测视图状态线程
		new Thread(new BannerVisibilityTask(this)).start() ;
		
		
		return view;
	}  
	
}
