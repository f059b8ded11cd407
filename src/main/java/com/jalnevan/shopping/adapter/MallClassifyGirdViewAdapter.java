/*
 * Fills grid cells with one MallClassifyEntity each, showing its class name and an icon loaded
 * through BitmapUtils. Tapping a cell opens SearchSuccessActivity with the entity's name, its id
 * and the flag given at construction. getView either inflates a cell and stores its holder in the
 * tag, or takes the holder from a recycled cell. It then calls getData, which writes into whatever
 * mHodlerView points to, so that field must be set before getData runs.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SearchSuccessActivity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallClassifyGirdViewAdapter extends
		ArrayAdapter<MallClassifyEntity> {

	private final ActivityFragmentSupport mActivityFragmentSupport;
	private HodlerView mHodlerView = null;
	private final BitmapUtils mBitmapUtils;
	/**
	 * Passed unchanged as the FLAG extra of every search intent this adapter starts.
	 */
	private final int mFlag;
	private final LayoutInflater inflater;

	public MallClassifyGirdViewAdapter(ActivityFragmentSupport activityFragment,
			List<MallClassifyEntity> mEntities, int flag) {
		super(activityFragment, R.layout.item_mallclassifygridview, mEntities);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mFlag = flag;
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mallclassifygridview,
					null);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			convertView.setTag(mHodlerView);

		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		getData(convertView, position);
		return convertView;
	}

	/**
	 * Reads the entity at position through ArrayAdapter.getItem and binds it into the current
	 * holder and cell.
	 */
	private void getData(View convertView, int position) {

		final MallClassifyEntity mClassifyEntity = getItem(position);
		mHodlerView.tv_name.setText(mClassifyEntity.getClazzName());

		mBitmapUtils.display(mHodlerView.imageView, mClassifyEntity.getIcon());


		// A new listener is set on each bind and replaces the one from the cell's previous
		// position. This way a recycled cell always opens the entity it now shows, and the
		// captured final entity is what the click reads.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						SearchSuccessActivity.class);
				intent.putExtra("TITLE",
						mClassifyEntity.getClazzName());
				intent.putExtra("SEEK_ID",
						mClassifyEntity.getId());
				intent.putExtra("FLAG", mFlag);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	private class HodlerView {
		ImageView imageView;
		TextView tv_name;
	}

}
