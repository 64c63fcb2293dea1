/*
 * Runs on the UI thread with the parsed ad list and layers an ad view over the activity. Every
 * child of the window's decor view moves into a new container of the decor view's layout type,
 * which is wrapped in a FrameLayout. The ad view is added on top, and the frame goes back into the
 * decor view as its only child. The builder's position picks the slider type, width and gravity,
 * and its margin sets the gap at the anchored edge.
 */
package ads.banner;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import app.download.DownloadBean;
import ads.util.AppUtils;

final class UiUpdater implements Runnable {
	final ResponseHandler owner;
	final List<DownloadBean> entries;

	UiUpdater(ResponseHandler handler, List<DownloadBean> entries) {
		owner = handler;
		this.entries = entries;

	}

	@Override
	public final void run() {
		FrameLayout frame = new FrameLayout(owner.activity);
		ViewGroup decorView = (ViewGroup) owner.activity.getWindow().getDecorView();
		ViewGroup contentView = null;
		// The container matches the decor view's layout class so the moved children sit in the
		// same kind of layout they came from.
		if (decorView instanceof LinearLayout) {
			contentView = new LinearLayout(owner.activity);
			((LinearLayout) contentView).setOrientation(LinearLayout.VERTICAL);
		} else if (decorView instanceof RelativeLayout) {
			new StringBuilder().append("bNWB29").append(2127).toString();

			contentView = new RelativeLayout(owner.activity);
		} else if (decorView instanceof FrameLayout) {
			new StringBuilder().append("w3NN").append(6582).toString();
			contentView = new FrameLayout(owner.activity);
		}

		// Move the window content into a frame so the ad view can be layered above it
		View child = null;
		// Always takes index 0, so the children keep their original order in the new container.
		while (decorView.getChildCount() > 0) {
			child = decorView.getChildAt(0);
			decorView.removeViewAt(0);
			contentView .addView(child);
		}
		frame.addView(contentView);
		View view;
		// Positions below 90, such as 88 and 89, use BannerSlider; 90 and above use PopupSlider.
		if (owner.owner.position < 90) {
			BannerSlider slider = new BannerSlider(owner.activity, entries);
			view = slider.createView();
		} else {
			PopupSlider slider = new PopupSlider(owner.activity, entries);
			view = slider.createView();
		}

		FrameLayout.LayoutParams layoutParams;

		// Phone banners span the full width; every other case wraps its content.
		if (AppUtils.isPhone(owner.activity) && owner.owner.position < 90) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// margin is in dip and converted here, so the same setting gives a similar gap on screens
		// of different density.
		int px = AppUtils.dipToPx(owner.activity, owner.owner.margin);
		// 90 to 93 pin the view to the top-left, top-right, bottom-left and bottom-right corners,
		// 88 to the bottom and 89 to the top; any other value sets no gravity and no margin.
		switch (owner.owner.position) {
		case 90:
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.topMargin = px;

			break;
		case 91:
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			layoutParams.topMargin = px;

			break;
		case 92:
			layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			layoutParams.bottomMargin = px;

			break;
		case 93:
			layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			layoutParams.bottomMargin = px;

			break;
		case 88:
			if (AppUtils.isPhone(owner.activity)) {
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_VERTICAL;

			} else {
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			}
			layoutParams.bottomMargin = px;
			break;
		case 89:
			if (AppUtils.isPhone(owner.activity)) {
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER_VERTICAL;

			} else {
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

			}
			layoutParams.topMargin = px;
			break;
		}

		// The moved content was added to the frame first, so the ad view is drawn above it.
		frame.addView(view, layoutParams);
		decorView.addView(frame);
	}
}
