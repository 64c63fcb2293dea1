/*
 * Adapter that fills the app-list dialog's rows from DownloadBean entries. getView inflates a row
 * only when no recycled view is given and keeps the row's child views in a ViewHolder stored as
 * the view's tag. It then binds the title and description, and the shared ImageLoader fetches the
 * icon asynchronously into AppIconListener. The download button's background and click action
 * depend on the entry's type.
 */
package ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadBean;
import ads.util.ImageLoaderHelper;
import ads.util.AppUtils;

final class AppListAdapter extends BaseAdapter {
	final AppListDialog owner;
	private ImageLoader loader; 
	Activity activity; 
	private List<DownloadBean> apps = new ArrayList<DownloadBean>();
	/**
	 * The list is stored by reference, so the adapter and the dialog read the same list instance.
	 */
	public AppListAdapter(AppListDialog o,Activity activity,List apps) { 
		this.owner = o;
		this.loader =
				ImageLoaderHelper.getImageLoader(activity);
		 
 
		this.activity = activity;
		this.apps = apps;
    }
	@Override
	public final int getCount() {
		return apps.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return apps.get(position);
	}
	
	@Override
	public final long getItemId(int position) { 
		return position;
	}
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// With no recycled row, a new one is inflated and its holder attached as the tag;
		// otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					AppUtils.getResourceId("s0v0", "layout", activity), null);
			holder = new ViewHolder(this,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DownloadBean app = apps.get(position);
		// A reused row may still hold the button that an install tap disabled for another app.
		holder.downButton.setEnabled(true);
		
		// A new listener per bind captures this row's holder, so the icon lands in the row being
		// bound now.
		this.loader.displayImage(app.getIcon(),holder.iconView,new AppIconListener(this,holder));
		
		holder.nameView.setText(app.getTitle());
		holder.descView.setText(app.getDesc());
		
		// Type 2 gets the web background and OpenWebClickListener; every other type, including 1
		// and 3, gets the install background and AppInstallClickListener.
		if (app.getType() != 2) {
			holder.downButton.setBackgroundResource(AppUtils.getResourceId("bwn5n7",
					"drawable", activity));	
			holder.downButton
					.setOnClickListener(new AppInstallClickListener(this,app,holder));
		} else {
			holder.downButton.setBackgroundResource(AppUtils.getResourceId("tzl6",
					"drawable", activity));	
			holder.downButton
					.setOnClickListener(new OpenWebClickListener(this,app));
		}
		return convertView;
	}
	
}
