/*
 * Lets the user pick several of twelve fixed images. Choices live in the showImgHm map held by
 * SaveGetPref, so every user of that shared instance sees them. Each chosen image is keyed by its
 * grid position, with the same position as the value. getView highlights positions present in the
 * map. A tap toggles the tapped position in or out of the map and redraws the grid. count is taken
 * once at construction and is not updated on taps.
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

public class ChoiceShowImgMyAdapter extends BaseAdapter
{

	private FrameLayout fl;
	private Context context;

	private SaveGetPref sgp;
	
	private TeachListener tl;

	private ArrayList<ImgInfo> imgList;
	
	int[] showImgBgId = new int[] { R.drawable.showimg_1
			,R.drawable.showimg_2
			,R.drawable.showimg_3
			,R.drawable.showimg_4
			,R.drawable.showimg_5
			,R.drawable.showimg_6
			,R.drawable.showimg_7
			,R.drawable.showimg_8
			,R.drawable.showimg_9
			,R.drawable.showimg_10
			,R.drawable.showimg_11
			,R.drawable.showimg_12
			};

	
	int count;
	public ChoiceShowImgMyAdapter(Context context)
	{
		
		this.context = context;
		sgp=SaveGetPref.getInstance(context);
		tl = new TeachListener();
		imgList = new ArrayList<ImgInfo>();
		
		// This is a snapshot of how many images were already chosen when the adapter was built.
		count=sgp.showImgHm.size();
		
		setfloatImg();
	}
	
	private void setfloatImg()
	{
		for (int i = 0; i < showImgBgId.length; i++)
		{
			ImgInfo imgInfo = new ImgInfo();
			imgInfo.setId(showImgBgId[i]);
			imgInfo.setPosition(i);
			imgList.add(imgInfo);
		}
	
	}

	/**
	 * sgp is kept here, but the list is nulled, so getCount must not be called afterwards.
	 */
	public void closeThis()
	{
		imgList.clear();
		
		context = null;
		tl = null;
		imgList = null;

		fl = null;

		showImgBgId = null;
	}

	@Override
	public int getCount()
	{

		return imgList.size();
	}

	@Override
	public Object getItem(int arg0)
	{

		return imgList.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup vg)
	{

		View view = null;

		if (view == null)
		{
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

		// The lookup is by position. For example, if the map holds key 4, showimg_5 is
		// highlighted.
		if (sgp.showImgHm.containsKey(imgInfo.getPosition()))
		{
			fl.setBackgroundResource(R.drawable.item_choice_bg);
		}

		return view;
	}

	
	class TeachListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.choice_img_item_image:// 选择图片
				
				// Because key and value are both the position, checking the values gives the same
				// answer as checking the keys.
				if (sgp.showImgHm.containsValue(((ImgInfo) v.getTag()).getPosition()))
				{
					// Boxing the position makes this remove by key rather than call some other
					// overload.
					sgp.showImgHm.remove(Integer.valueOf(((ImgInfo) v.getTag()).getPosition()));
				}else
				{
					// A new position is added only while the map holds 16 or fewer entries.
					// Otherwise the tap leaves the selection unchanged.
					if (sgp.showImgHm.size()<=16)
					{
						sgp.showImgHm.put(((ImgInfo) v.getTag()).getPosition(), ((ImgInfo)v.getTag()).getPosition());
					}
				}
				
				notifyDataSetChanged();

				break;
			}
		}

	}

}
