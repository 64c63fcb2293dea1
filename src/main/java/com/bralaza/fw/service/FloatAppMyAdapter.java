/*
 * Lets the user select up to eight installed apps from a caller-supplied list. Selections are
 * stored in SaveGetPref's shared appHm map, keyed by package name. getView marks apps whose
 * package is in the map. A tap toggles the app, and a toast appears when the limit is hit. After
 * each tap the adapter updates count and sends message 1 to ChoiceAppActivity's handler so that
 * screen can react. closeThis releases references and requests garbage collection.
 */
package com.bralaza.fw.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.garnobex.f47x6q.ChoiceAppActivity;
import cn.org.garnobex.f47x6q.R;

import com.bralaza.fw.bean.AppInfo;
import com.bralaza.fw.util.SaveGetPref;

import java.util.ArrayList;

public class FloatAppMyAdapter extends BaseAdapter
{

	private FrameLayout fl;
	private Context context;
	private ArrayList<AppInfo> appList=null;
	private TeachListener tl;
	private SaveGetPref sgp;
	public int count=0;
	public FloatAppMyAdapter(Context context, ArrayList<AppInfo> appList)
	{
		this.context = context;
		// The caller's list is used directly, so changes the caller makes to it show up in the
		// grid after a refresh.
		this.appList = appList;
		tl=new TeachListener();
		sgp=SaveGetPref.getInstance(context);
		// count mirrors the number of selected apps. It is refreshed after every tap.
		count=sgp.appHm.size();
	}
	
	public void closeThis()
	{
		context = null;
		appList = null;

		tl=null;
		fl=null;
		sgp=null;
		System.gc();
	}
	
	
	@Override
	public int getCount()
	{

		return appList.size();
	}

	@Override
	public Object getItem(int arg0)
	{

		return appList.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup vg)
	{

		// A fresh item is inflated on every call, so an unselected app never inherits a highlight
		// from a recycled view.
		View view = null;
		
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.app_grid_item, null);
		}
		
		fl = (FrameLayout) view.findViewById(R.id.item_fr);
		ImageView iv = (ImageView) view.findViewById(R.id.item_image);
		TextView tv = (TextView) view.findViewById(R.id.item_text);
		
		AppInfo ai = appList.get(position);
		iv.setImageDrawable(ai.getAppIcon());
		tv.setText(ai.getAppName());
		iv.setOnClickListener(tl);
		iv.setTag(ai);
		// 根据已存储的应用来显示是否选择
		if (sgp.appHm.containsKey(ai.getPackageName()))
		{
			fl.setBackgroundResource(R.drawable.item_choice_bg);
		}
		
		return view;
	}

	private void showMsg(String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	class TeachListener implements View.OnClickListener
	{
		
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.item_image:// 选择应用

				if (sgp.appHm.containsKey(((AppInfo) v.getTag()).getPackageName()))
				{
					sgp.appHm.remove(((AppInfo) v.getTag()).getPackageName());
				}else
				{
					// With eight apps already chosen, a ninth tap only shows the toast and leaves
					// the map unchanged.
					if (sgp.appHm.size()<8)
					{
						sgp.appHm.put(((AppInfo) v.getTag()).getPackageName(),(AppInfo)v.getTag());
					}else
					{
						showMsg("最多选择八个应用！");
					}
				}
				
				notifyDataSetChanged();
				
				count=sgp.appHm.size();
				
				// The message is sent on every tap, even when the limit blocked the change, with
				// count already updated.
				sgp.sendMsg(ChoiceAppActivity.mh, 1, null);				
				break;
			}
		}

	}

	

	
		
	
	
}
