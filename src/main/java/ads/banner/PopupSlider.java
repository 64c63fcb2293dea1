/*
 * Builds a rotating popup ad view that cycles through item icons. createView inflates the layout
 * and sets the image to open the full list when tapped. It starts PopupTimerTask, which advances
 * position every 5 seconds and signals PopupImageHandler. It also starts PopupVisibilityTask,
 * which stops the rotation once the view is no longer shown. Unlike BannerSlider, it has no close
 * button and shows each item's icon rather than its show image.
 */
package ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.download.DownloadBean;
import ads.util.ImageLoaderHelper;
import ads.util.AppUtils;

public final class PopupSlider {
	List<DownloadBean> items;

	// 视图
	View view;

	/**
	 * volatile, so the false written by the visibility thread is seen by the timer loop.
	 */
	volatile boolean running = true;

	int position = 0;

	int currentIndex = 0;

	Activity activity;

	boolean visible = true;
	
	public PopupSlider(Activity a,List<DownloadBean> items) {
		this.activity = a;
		
		this.items = items;

	}

	public final View createView() {

		// 加载布局
		view = this.activity.getLayoutInflater().inflate(
				AppUtils.getResourceId("ixiyg", "layout", activity), null);

		ImageView img = (ImageView) view.findViewById(AppUtils.getResourceId("image",
				"id", activity));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		 //设置一个点击事件
		img.setOnClickListener(new PopupClickListener(this));

		// Reset to true so that a repeated createView starts a running loop.
		running = true;

		ImageLoader imageLoader = ImageLoaderHelper.getImageLoader(this.activity);

		PopupImageHandler imageHandler = new PopupImageHandler(this,
				imageLoader, img);

		new Thread(new PopupTimerTask(this, imageHandler)).start();

		// 检测视图状态线程
		new Thread(new PopupVisibilityTask(this)).start();

		return view;
	}

	String prefix = "t676I";

	int suffix = 7894;

	String key = prefix + suffix;

}
