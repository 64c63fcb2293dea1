/*
 * Shows one DownloadBean as an ad. Type 0 items go straight to AdClickHandler; every other type
 * opens a dialog with a title, an image carousel, a close button and a download button. show()
 * builds the views and stores dialog, imageView and dotViews, which the click and swipe listeners
 * use through package-private fields. showImage moves currentIndex and repaints the image and its
 * dots. Phones show dots instead of arrow buttons, and disableMargin only takes effect if called
 * before show().
 */
package ads.banner;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.DownloadBean;
import ads.util.AdClickHandler;
import ads.util.AppUtils;
import ads.util.ImageLoaderHelper;

public final class ImagePopupDialog {
	Activity activity;
	DownloadBean item;
	Dialog dialog;

	public ImagePopupDialog(Activity activity, DownloadBean item) {
		this.activity = activity;
		this.item = item;

	}

	private ImageView imageView;
	private ImageView[] dotViews;
	/**
	 * Touch coordinates written by SwipeTouchListener between ACTION_DOWN and ACTION_UP to decide
	 * swipe direction.
	 */
	float downX = 0, downY = 0, moveX = 0, moveY = 0;
	/**
	 * currentIndex stays within 0 to size-1, so displayIndex always equals it; it picks both the
	 * image and the highlighted dot.
	 */
	private int currentIndex = 0, displayIndex = 0;
	private boolean marginDisabled = false;

	// DIR_PREV steps back one image, any other value steps forward one
	final void showImage( int direction) {
		// Steps clamp at both ends: with 3 images, DIR_NEXT at index 2 or DIR_PREV at index 0
		// leaves the index unchanged and reloads the same image.
		imageView.setImageResource(AppUtils.getResourceId("w5q2e9", "drawable", activity));
		if (direction == DIR_PREV) {
			if (currentIndex > 0)
				currentIndex--;
		} else {
			if (currentIndex < item.getImgs().size() - 1) {
				new StringBuilder().append("kE1W15").append(8989).toString();
				currentIndex++;
			}

		}
		// Needs at least one image, since the list size is the divisor.
		displayIndex = currentIndex % item.getImgs().size();
		ImageLoaderHelper.getImageLoader(activity).displayImage(item.getImgs().get(displayIndex), imageView);
		// Highlights the dot at displayIndex with one drawable and resets every other dot to the
		// plain one.
		for (int i = 0; i < dotViews.length; i++) {
			if (i == displayIndex) {
				dotViews[i].setImageResource(AppUtils.getResourceId("fgv7i", "drawable", activity));
			} else {
				dotViews[i].setImageResource(AppUtils.getResourceId("hkk6e", "drawable", activity));
			}
		}
	}

	final public void disableMargin() {
		marginDisabled = true;
	}

	/**
	 * Only DIR_PREV is compared in showImage, so DIR_NEXT or any other value moves forward.
	 */
	static int DIR_PREV = 1;
	static int DIR_NEXT = -1;

	final public void show() {

		// Type 0 items open no dialog; AdClickHandler receives the activity through its static
		// current field before handleClick.
		if (item.getType() == 0) {
			new StringBuilder().append("o83WJ3").append(442).toString();
			AdClickHandler.current = this.activity;
			AdClickHandler.handleClick(this.item);

		} else {
			// Reset so each show() starts at the first image.
			currentIndex = 0;
			displayIndex = currentIndex;
			dialog = new Dialog(activity, AppUtils.getResourceId("zqe5bu", "style", activity));
			dialog.setContentView(AppUtils.getResourceId("w699o", "layout", activity));
			// Outside touches are ignored, so only the close or download buttons end the dialog.
			dialog.setCanceledOnTouchOutside(false);

			// Unless disableMargin was called, a 5 dip margin is set on all sides of the main
			// layout, whose params must be FrameLayout params for the cast.
			if (!marginDisabled) {
				LinearLayout mainLayout = (LinearLayout) dialog.findViewById(AppUtils.getResourceId("layout", "id", activity));
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
				int px = AppUtils.dipToPx(activity, 5);
				layoutParams.setMargins(px, px, px, px);
				mainLayout.setLayoutParams(layoutParams);
			}

			((TextView) dialog.findViewById(AppUtils.getResourceId("title", "id", activity))).setText(item.getTitle());

			ImageView closeButton = (ImageView) dialog.findViewById(AppUtils.getResourceId("dclose", "id", activity));

			Button dowBtn = (Button) dialog.findViewById(AppUtils.getResourceId("dowb", "id", activity));
			imageView = (ImageView) dialog.findViewById(AppUtils.getResourceId("image", "id", activity));

			ImageButton leftButton = (ImageButton) dialog.findViewById(AppUtils.getResourceId("left", "id", activity));
			ImageButton rightButton = (ImageButton) dialog.findViewById(AppUtils.getResourceId("right", "id", activity));
			LinearLayout dotLayout = (LinearLayout) dialog.findViewById(AppUtils.getResourceId("dotlayout", "id", activity));
			// Phones navigate with swipes and dot indicators, other devices with the left and
			// right arrow buttons.
			if (AppUtils.isPhone(activity)) {
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				dotLayout.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
				dotLayout.setVisibility(View.GONE);
			}

			leftButton.setOnClickListener(new PrevClickListener(this));
			rightButton.setOnClickListener(new NextClickListener(this));
			// One dot per image, each 30 dip square, with the first one starting highlighted.
			dotViews = new ImageView[item.getImgs().size()];
			int px = AppUtils.dipToPx(activity, 30);
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[i] = new ImageView(activity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
				dotViews[i].setLayoutParams(layoutParams);
				if (i == 0) {
					dotViews[i].setImageResource(AppUtils.getResourceId("fgv7i", "drawable", activity));
				} else {
					dotViews[i].setImageResource(AppUtils.getResourceId("hkk6e", "drawable", activity));
				}
				dotLayout.addView(dotViews[i]);
			}

			dowBtn.setOnClickListener(new DownloadClickListener(this));

			closeButton.setOnClickListener(new DismissListener(this));
			imageView.setOnTouchListener(new SwipeTouchListener(this));
			// With currentIndex at 0, DIR_PREV cannot step back, so this only loads the first
			// image and marks its dot.
			showImage( DIR_PREV);
			// An exception from dialog.show() is printed and swallowed, leaving no dialog on
			// screen.
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
