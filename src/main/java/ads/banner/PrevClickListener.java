package ads.banner;

import android.view.View;

/**
 * Bound to the left arrow: the previous image.
 */
final class PrevClickListener implements View.OnClickListener {
	final ImagePopupDialog owner;

	PrevClickListener(ImagePopupDialog popup) {
		owner = popup;
	}

	@Override
	public final void onClick(View view) {

		owner.showImage( ImagePopupDialog.DIR_PREV);
	}
}
