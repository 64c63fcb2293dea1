/*
 * Holds the icon, name, description and download button of one AppListAdapter row. Each id is
 * looked up by name through AppUtils with the adapter's activity, so the children are found once
 * and kept with the row view.
 */
package ads.banner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ads.util.AppUtils;

final class ViewHolder {

	final AppListAdapter adapter;
	public ImageView iconView;
	public TextView nameView;
	public TextView descView;
	public Button downButton;

	public ViewHolder(AppListAdapter owner, View view) {
		adapter=owner;
		iconView = (ImageView) view.findViewById(AppUtils.getResourceId("icon", "id", owner.activity));
		nameView = (TextView) view.findViewById(AppUtils.getResourceId("name", "id", owner.activity));
		descView = (TextView) view.findViewById(AppUtils.getResourceId("desc", "id", owner.activity));
		downButton = (Button) view.findViewById(AppUtils.getResourceId("downbtn", "id", owner.activity));

	}
}
