/*
 * Shows a grid of eight fixed background drawables for single selection. The adapter reads the
 * saved choice from SaveGetPref when it is built. getView highlights the item whose drawable id
 * equals bgId. A tap stores the tapped drawable id in bgId and redraws the grid. closeThis drops
 * every reference, so the adapter must not be used afterwards.
 */
package com.bralaza.fw.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.org.garnobex.f47x6q.R;

import com.bralaza.fw.bean.ImgInfo;
import com.bralaza.fw.util.SaveGetPref;

import java.util.ArrayList;

public class ChoiceFloatBgMyAdapter extends BaseAdapter {

	private FrameLayout fl;
	private Context context;

	private TeachListener tl;
	private SaveGetPref sgp;
	private ArrayList<ImgInfo> imgList;// listview里面的数据
	int[] bgIds = new int[] {R.drawable.floatapp_bg
			,R.drawable.floatapp_bg0
			,R.drawable.floatapp_bg1
			,R.drawable.floatapp_bg2
			,R.drawable.floatapp_bg3
			,R.drawable.floatapp_bg4
			,R.drawable.floatapp_bg5
			,R.drawable.floatapp_bg6};
	/**
	 * This is a drawable resource id, not a grid position, so it is compared against ImgInfo ids.
	 */
	public int bgId;

	public ChoiceFloatBgMyAdapter(Context context) {

		this.context = context;
		tl = new TeachListener();
		
		sgp=SaveGetPref.getInstance(context);
		imgList = new ArrayList<ImgInfo>();
		
		bgId=-1;
		bgId=sgp.getIntPre("FILEFLOATBG", "NODEFLOATBG");
		// A stored value of -1 falls back to the first background, so that background starts
		// highlighted.
		if(bgId==-1){
			bgId=R.drawable.floatapp_bg;
		}
		
		setfloatImg();

	}

	/**
	 * After this runs, getCount and getView would hit the null list and throw, so call it only
	 * when the grid is gone.
	 */
	public void closeThis() {
		imgList.clear();;

		context = null;
		tl = null;
		imgList = null;
		
		sgp=null;
		fl = null;
		bgIds = null;
	}

	
	
	/**
	 * Each item's position equals its index in bgIds, for example floatapp_bg1 gets position 2.
	 */
	private void setfloatImg() {
		for (int i = 0; i < bgIds.length; i++) {
			ImgInfo imgInfo = new ImgInfo();
			imgInfo.setId(bgIds[i]);
			imgInfo.setPosition(i);
			imgList.add(imgInfo);
		}

	}

	
	@Override
	public int getCount() {

		return imgList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return imgList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup vg) {

		View view = null;

		// view is always null here, so each call inflates a fresh item and ignores convertView.
		// Because of this, a highlight set for one item never carries over to another.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.choice_img_grid_item, null);
		}

		fl = (FrameLayout) view.findViewById(R.id.choice_img_item_fr);
		ImageView iv = (ImageView) view
				.findViewById(R.id.choice_img_item_image);

		ImgInfo imgInfo = imgList.get(position);
		iv.setImageResource(imgInfo.getId());
		iv.setTag(imgInfo);
		iv.setOnClickListener(tl);

		// Only the matching item gets the choice background. The others keep the layout default
		// because their view is new.
		if (bgId == imgInfo.getId()) {
			fl.setBackgroundResource(R.drawable.item_choice_bg);
		}

		return view;
	}

	class TeachListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.choice_img_item_image:// 选择背景
				
				// The tag is the ImgInfo attached in getView. notifyDataSetChanged then rebuilds
				// the items so the highlight moves.
				bgId = ((ImgInfo) v.getTag()).getId();
				
				notifyDataSetChanged();
				
				break;

			}
		}

	}

	

}
