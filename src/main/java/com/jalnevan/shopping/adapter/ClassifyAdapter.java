/*
 * Binds category rows, each a name and an icon, plus a "more" area that opens
 * SearchSuccessActivity for that category. getView recycles rows through a HodlerView tag and
 * leaves the current holder in the mHodlerView field, and itemClick then reads that field to
 * attach its listener, so binding and listener target the row just prepared. Icons load through a
 * BitmapUtils caching under Constant.CACHE_DIR_PATH with small placeholder images.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SearchSuccessActivity;
import com.jalnevan.shopping.database.SearchSQLiteHelper;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 分类页面 分类条目适配器
 * 
 */
public class ClassifyAdapter extends ArrayAdapter<MallClassifyEntity> {
	/**
	 * Holds the holder of the row bound by the latest getView call; itemClick depends on it being
	 * set before it runs.
	 */
	private HodlerView mHodlerView = null;
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final SearchSQLiteHelper mSearchSQLiteHelper;
	private final BitmapUtils mBitmapUtils;

	public ClassifyAdapter(ActivityFragmentSupport mActivity, List<MallClassifyEntity> objects) {
		super(mActivity, R.layout.item_classify, objects);
		mActivityFragmentSupport = mActivity;
		inflater = LayoutInflater.from(mActivity);
		mSearchSQLiteHelper = SearchSQLiteHelper.getInstance(mActivityFragmentSupport);
		mBitmapUtils = new BitmapUtils(mActivityFragmentSupport, Constant.CACHE_DIR_PATH);
		// 设置显示图像失败时 显示的默认图片
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_classify, null);
			this.mHodlerView.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			this.mHodlerView.shopIcon = (ImageView) convertView.findViewById(R.id.image_shopicon);
			this.mHodlerView.iconMore = (ImageView) convertView.findViewById(R.id.image_more);
			this.mHodlerView.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
			convertView.setTag(this.mHodlerView);
		} else {
			this.mHodlerView = (HodlerView) convertView.getTag();
		}
		final MallClassifyEntity recommendEntity = getItem(position);
		this.mHodlerView.tv_shopname.setText(recommendEntity.getClazzName());
		mBitmapUtils.display(this.mHodlerView.shopIcon, recommendEntity.getIcon());
		// Must follow the holder assignment above; a recycled row gets a new listener tied to this
		// position's entity, replacing the one for the entity it showed before.
		itemClick(recommendEntity);
		return convertView;
	}

	private void itemClick(final MallClassifyEntity recommendEntity) {
		this.mHodlerView.ll_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClassifyAdapter.this.mActivityFragmentSupport, SearchSuccessActivity.class);
				// The started activity gets the category name as TITLE, its id as SEEK_ID and the
				// fixed FLAG value 110.
				intent.putExtra("TITLE", recommendEntity.getClazzName());
				intent.putExtra("SEEK_ID", recommendEntity.getId());
				intent.putExtra("FLAG", 110);
				ClassifyAdapter.this.mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	private class HodlerView {
		TextView tv_shopname;
		ImageView shopIcon;
		ImageView iconMore;
		LinearLayout ll_more;
	}

}
