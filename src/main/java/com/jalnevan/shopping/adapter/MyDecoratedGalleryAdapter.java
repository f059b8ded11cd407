/*
 * Shows a horizontal strip of pictures in which the selected item is drawn larger than the rest.
 * setSelectItem records the position and refreshes the views only when it changes. getView then
 * binds each position through getData, which loads the picture and sizes it from the screen width.
 * The holder field is shared, so getView must set it before getData reads it for each row.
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
import com.jalnevan.shopping.model.entity.ComDecoratedFlowEntity;
import com.jalnevan.shopping.model.protocol.FItmentFlowKnowledgeProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyDecoratedGalleryAdapter extends
		ArrayAdapter<ComDecoratedFlowEntity> {

	private LayoutInflater inflater;
	private ActivityFragmentSupport mActivityFragmentSupport;
	private BitmapUtils mBitmapUtils;
	private Context mContext;
	private List<ComDecoratedFlowEntity> list;
	private Resources mRes;

	/**
	 * Starts at 0, so the first item is shown enlarged until another position is selected.
	 */
	private int selectItem;

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		// Setting the same position again does nothing, which avoids redrawing every row.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	private XListView listView;

	private FItmentFlowKnowledgeProtocol knowledgeProtocol;

	public MyDecoratedGalleryAdapter(ActivityFragmentSupport activityFragment,
			List<ComDecoratedFlowEntity> objects, Resources res) {
		super(activityFragment, R.layout.grallery_layout, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_image_error);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_image_loading);
		this.list = objects;
		mRes = res;
	}

	@Override
	public int getCount() {
		// Counts the list passed to the constructor, the same list handed to the ArrayAdapter, so
		// changes to it appear on the next refresh.
		return list.size();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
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
		mBitmapUtils.display(holder.pic, list.get(position).getIcon());
		int screenwidth = mActivityFragmentSupport.mScreenWidth;
		// With a screen width of 1080, widthsec is 270, so the selected picture is 297 pixels
		// square and the others are 243.
		int widthsec = screenwidth / 4;
		// the selected item is drawn slightly larger than the others
		if (selectItem == position) {
			holder.pic.setLayoutParams(new LinearLayout.LayoutParams((int) (widthsec * 1.1), (int) (widthsec * 1.1)));
		} else {
			holder.pic.setLayoutParams(new LinearLayout.LayoutParams((int) (widthsec * 0.9), (int) (widthsec * 0.9)));
		}
	}

	class ViewHolder {
		private ImageView pic;
		private TextView text;
	}

	private Integer[] img = { R.drawable.icon_prepare, R.drawable.icon_prepare,
			R.drawable.icon_prepare, R.drawable.icon_prepare,
			R.drawable.icon_prepare };
}
