package ads.banner;

import android.view.View;

/**
 * Bound to the right arrow: the next image.
 */
final class NextClickListener implements View.OnClickListener {
	final ImagePopupDialog owner;

	NextClickListener(ImagePopupDialog popup) {
		owner = popup;
	}

	@Override
	public final void onClick(View view) {

		owner.showImage( ImagePopupDialog.DIR_NEXT);
	}
}
