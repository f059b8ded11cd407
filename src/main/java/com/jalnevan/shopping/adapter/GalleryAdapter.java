/*
 * Supplies square image thumbnails for a selector of knowledge header entries and draws the
 * selected entry larger than the rest. Each row holds one ImageView cached in a ViewHolder tag.
 * getView leaves the bound holder in the holder field, and getData, called right after, loads the
 * icon and sizes the image from the screen width. Callers change the highlight through
 * setSelectItem, which refreshes the views only when the selection actually moves.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.FitmentKnoledgeHeaderEntity;
import com.jalnevan.shopping.model.protocol.FItmentFlowKnowledgeProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<FitmentKnoledgeHeaderEntity> {
	private final Integer[] img = { R.drawable.icon_prepare, R.drawable.icon_prepare,
			R.drawable.icon_prepare, R.drawable.icon_prepare,
			R.drawable.icon_prepare };

	private String height;
	private String width;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	private final BitmapUtils mBitmapUtils;
	private ViewHolder holder;
	/**
	 * Starts at 0 as an int field, so the first entry is drawn as selected until setSelectItem
	 * picks another.
	 */
	private int selectItem;
	private final Resources mRes;
	private Context mContext;
	private XListView listView;
	private final List<FitmentKnoledgeHeaderEntity> list;
	private FItmentFlowKnowledgeProtocol knowledgeProtocol;

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		// Passing the current selection again does nothing, which avoids a redraw with no visible
		// change.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	public GalleryAdapter(ActivityFragmentSupport activityFragment, List<FitmentKnoledgeHeaderEntity> objects,Resources res) {
		super(activityFragment, R.layout.grallery_layout,objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_image_error);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_image_loading);

		list = objects;
		mRes = res;
	}

	@Override
	public int getCount() {
		// Counts the list field directly; it is the same list passed to the superclass.
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grallery_layout, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		getData(position);
		return convertView;
	}
	
	 private void getData(int position) {
		 mBitmapUtils.display(holder.pic,list.get(position).geticonUrl());
		 list.get(position).getId();

		 // The selected item is drawn slightly larger than the others
		 int width = mActivityFragmentSupport.mScreenWidth;
		 // Example: on a 1080-pixel-wide screen widthsec is 270, so the selected image becomes 297
		 // by 297 and every other one 243 by 243.
		 int widthsec = width / 4;
		 if (selectItem == position) {
			 holder.pic.setLayoutParams(new LinearLayout.LayoutParams((int) (widthsec * 1.1),
					 (int) (widthsec * 1.1)));
		 }else {
			 holder.pic.setLayoutParams(new LinearLayout.LayoutParams((int) (widthsec * 0.9),
					 (int) (widthsec * 0.9)));
		 }

	}

	class ViewHolder {
		private ImageView pic;
		private TextView text;
	}
}
