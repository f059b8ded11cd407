/*
 * Shows a list in which each row is one group of MallClassifyEntity items, with a fixed title
 * above a grid of that group's entries. Each call to getView builds a new
 * MallClassifyGirdViewAdapter for the row's group and attaches it to the row's MGridView, so taps
 * on grid cells are handled by that adapter. The holder for the row being bound is kept in the
 * mHodlerView field, which getView sets before it fills the row.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MallClassifyAdapter extends ArrayAdapter<ArrayList<MallClassifyEntity>> {
	private ActivityFragmentSupport mActivityFragmentSupport;
	private LayoutInflater inflater;
	private HodlerView mHodlerView = null;
	private BitmapUtils mBitmapUtils;
	/**
	 * This is the same list handed to ArrayAdapter. getView reads the group at the row position
	 * from it directly.
	 */
	private List<ArrayList<MallClassifyEntity>> mEntities;

	public MallClassifyAdapter(ActivityFragmentSupport activityFragment,
			List<ArrayList<MallClassifyEntity>> objects) {
		super(activityFragment, R.layout.item_mallclassifylistview, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mEntities = objects;
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mallclassifylistview,
					null);
			mHodlerView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHodlerView.gridView = (MGridView) convertView
					.findViewById(R.id.gv_shops);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		
		// Every row gets the same literal title whatever its position, and it is made visible in
		// case the layout starts it hidden.
		mHodlerView.tv_title.setText("类别");
		mHodlerView.tv_title.setVisibility(View.VISIBLE);
		
		// The value 120 is passed through unchanged to the grid adapter, which sends it as the
		// FLAG extra when a cell is tapped.
		MallClassifyGirdViewAdapter adapter = new MallClassifyGirdViewAdapter(mActivityFragmentSupport,mEntities.get(position),120);
		mHodlerView.gridView.setAdapter(adapter);
		// Because the grid adapter is replaced on every bind, a recycled row never keeps the grid
		// contents of its previous position.
		adapter.notifyDataSetChanged();
		return convertView;
	}

	private class HodlerView {
		TextView tv_title;
		MGridView gridView;
	}

}
