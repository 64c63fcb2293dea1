/*
 * Builds and shows a dialog listing apps that does not close on outside touches. show() creates
 * the Dialog with a themed style and sets its layout. It wires the close button to dismiss the
 * dialog, then attaches an AppListAdapter and an item-click listener to the list view; both read
 * the same apps list. Fields are package-visible because the listeners read dialog, activity and
 * apps directly.
 */
package ads.banner;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadBean;
import ads.util.AppUtils;

public final class AppListDialog {   

	// 当前Activity
	Activity activity;

	// 当前弹出的DIALOG
	Dialog dialog;

	private ImageView closeButton;

	// 当前的APP列表
	List<DownloadBean> apps = new ArrayList<DownloadBean>();

	/**
	 * The list is kept by reference, not copied.
	 */
	public AppListDialog(Activity a,List<DownloadBean> items) {
		activity = a;
	 
		apps = items;
	}

	/** 初始化并显示dialog窗口 **/
	public final void show() {

		// 初始化列表结构
		dialog = new Dialog(activity, AppUtils.getResourceId("zqe5bu", "style", activity));
		dialog.setContentView(AppUtils.getResourceId("yf90y", "layout", activity));
		dialog.setCanceledOnTouchOutside(false);

		closeButton = (ImageView) dialog.findViewById(AppUtils.getResourceId("mn595x", "id",
				activity));
		closeButton.setOnClickListener(new AppListCloseListener(this));

		/** 显示弹出的列表 **/
		ListView listview = (ListView) dialog.findViewById(AppUtils.getResourceId(
				"appcenterlist", "id", activity));
		 
		listview.setAdapter(new AppListAdapter(this,activity,apps));
		listview.setOnItemClickListener(new AppListItemClickListener(this));

		// Any exception thrown by dialog.show() is printed and otherwise ignored, so show()
		// returns normally.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
