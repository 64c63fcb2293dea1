/*
 * Close-button handler that dismisses the owner's dialog, which AppListDialog.show() must already
 * have created.
 */
package ads.banner;

import android.view.View;

final class AppListCloseListener implements View.OnClickListener {
	
	final AppListDialog owner;
	AppListCloseListener(AppListDialog owner) {
    	this.owner= owner;
    }
	
	
	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
