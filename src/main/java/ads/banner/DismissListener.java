/*
 * Close-button handler that dismisses the dialog created in ImagePopupDialog.show().
 */
package ads.banner;

import android.view.View;

final class DismissListener implements View.OnClickListener {
	final ImagePopupDialog owner;

	DismissListener(ImagePopupDialog popup) {
		owner = popup;
	}

	@Override
	public final void onClick(View view) {

		owner.dialog.dismiss();
	}
}
