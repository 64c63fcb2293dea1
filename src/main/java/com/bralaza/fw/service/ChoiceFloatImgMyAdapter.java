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

/**
 * Offers single selection among twenty fixed drawables. The initial choice is read from the
 * FILEFLOATIMG/NODEFLOATIMG preference. getView highlights the item whose drawable id equals
 * imgId. A tap replaces imgId with the tapped drawable id and refreshes the grid, so exactly the
 * tapped item shows as chosen. The public imgId field holds the current pick. closeThis nulls the
 * references, and the adapter cannot serve views after it.
 */
public class ChoiceFloatImgMyAdapter extends BaseAdapter {

	private FrameLayout fl;
	private Context context;

	private TeachListener tl;
	private SaveGetPref sgp;
	private ArrayList<ImgInfo> imgList;// listview里面的数据
	public int imgId;
	public ChoiceFloatImgMyAdapter(Context context) {

		this.context = context;
		tl = new TeachListener();
		
		sgp=SaveGetPref.getInstance(context);
		imgList = new ArrayList<ImgInfo>();
		
		imgId=-1;
		// There is no fallback here: if the stored id matches none of the twenty drawables, no
		// item is highlighted until the user taps one.
		imgId=sgp.getIntPre("FILEFLOATIMG", "NODEFLOATIMG");
		setfloatImg();

	}

	/**
	 * closeThis empties the list before dropping it. Any later getCount call throws
	 * NullPointerException.
	 */
	public void closeThis() {
		imgList.clear();;

		context = null;
		tl = null;
		imgList = null;
		
		sgp=null;
		fl = null;
	}

	
	
	/**
	 * The positions run from 0 for set1 up to 19 for set20. Only ids are matched when
	 * highlighting.
	 */
	private void setfloatImg() {
		int[] id=new int[]{R.drawable.set1
                ,R.drawable.set2
                ,R.drawable.set3
                ,R.drawable.set4
                ,R.drawable.set5
                ,R.drawable.set6
                ,R.drawable.set7
                ,R.drawable.set8
                ,R.drawable.set9
                ,R.drawable.set10 ,R.drawable.set11
                ,R.drawable.set12
                ,R.drawable.set13
                ,R.drawable.set14
                ,R.drawable.set15
                ,R.drawable.set16
                ,R.drawable.set17
                ,R.drawable.set18
                ,R.drawable.set19
                ,R.drawable.set20};
		for (int i = 0; i < id.length; i++) {
			ImgInfo imgInfo = new ImgInfo();
			imgInfo.setId(id[i]);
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

		// The condition always holds, so a new item is inflated on every call and the previous
		// highlight state cannot leak in.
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

		// The comparison uses resource ids, so the highlight follows the drawable and not its
		// slot.
		if (imgId == imgInfo.getId()) {
			fl.setBackgroundResource(R.drawable.item_choice_bg);
		}

		return view;
	}

	class TeachListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.choice_img_item_image:// 选择图片
				
				// After tapping set3, imgId becomes that drawable's id. Redrawing then highlights
				// only the third item.
				imgId = ((ImgInfo) v.getTag()).getId();
				
				notifyDataSetChanged();
				
				break;

			}
		}

	}

	

}
