/*
 * Binds a list of DecortedBarEntity records to rows of item_designer. Each row shows the name, a
 * fixed label, the apply and success counts, a round icon, a background image and a level view.
 * Tapping a row opens DesignerDetailsActivity for that record's executive id. The two BitmapUtils
 * share one cache directory and differ only in their placeholders, and rows are reused through a
 * holder kept in each view's tag.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.DesignerDetailsActivity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.utils.SetImageAllLevel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.List;

public class DesignerAdapter extends ArrayAdapter<DecortedBarEntity> {
	private final LayoutInflater inflater;
	private final BitmapUtils mSmallBitmapUtils;
	private final BitmapUtils mBitmapUtils;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	/**
	 * Holder of the row being bound. Every getView call reassigns it before use, so its value only
	 * matters within that call.
	 */
	private HodlerView mHodlerView = null;
	public DesignerAdapter(final ActivityFragmentSupport activityFragmentSupport, List<DecortedBarEntity> objects) {
		super(activityFragmentSupport, R.layout.item_designer, objects);
		mActivityFragmentSupport = activityFragmentSupport;
		inflater = LayoutInflater.from(activityFragmentSupport);
		// Avatar loader with user-icon placeholders, kept apart from mBitmapUtils so each can have
		// its own loading and failure images.
		mSmallBitmapUtils = new BitmapUtils(activityFragmentSupport,  Constant.CACHE_DIR_PATH);
		mBitmapUtils=new BitmapUtils(activityFragmentSupport,Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets its holder built once and stored in the tag, and a recycled row reads it
		// back, so findViewById runs only when a row is first inflated.
		if(convertView==null){
			mHodlerView=new HodlerView();
			convertView=inflater.inflate(R.layout.item_designer, null);
			mHodlerView.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_homeintell);
			mHodlerView.imageView = (CircularImageView) convertView.findViewById(R.id.image_icon);
			mHodlerView.image_background = (ImageView) convertView.findViewById(R.id.imageView_designer);
			mHodlerView.tv_cehua = (TextView) convertView.findViewById(R.id.tv_cehua);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			mHodlerView.tv_apply = (TextView)convertView.findViewById(R.id.tv_apply);
			mHodlerView.tv_successnum = (TextView) convertView.findViewById(R.id.tv_successnum);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		DecortedBarEntity decortedBarEntity=getItem(position);
		mHodlerView.tv_name.setText(decortedBarEntity.getName());
		// The label is the same string resource for every row; only the lines around it vary per
		// record.
		mHodlerView.tv_cehua.setText(mActivityFragmentSupport.getString(R.string.home_designapply));
		mHodlerView.tv_apply.setText(decortedBarEntity.getApplyCount());
		mHodlerView.tv_successnum.setText(decortedBarEntity.getSuccessBill());
		mSmallBitmapUtils.display(mHodlerView.imageView, decortedBarEntity.getIcon());
		// The size limit is set on the shared loader just before each display call, so it takes
		// this row's layout width. That width is the declared layout value, which for match_parent
		// or wrap_content is a negative constant rather than pixels. The height is the
		// view_popwindow dimension.
		mBitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(mHodlerView.mLayout.getLayoutParams().width, (int) getContext().getResources().getDimension(R.dimen.view_popwindow)));
		mBitmapUtils.display(mHodlerView.image_background, decortedBarEntity.getSignImg());
		// The helper receives the whole row view rather than a holder field, and the record's
		// active level is passed as given.
		SetImageAllLevel.shopLevelView(mActivityFragmentSupport, convertView, decortedBarEntity.getActiveLeve());
		// The listener is set again on every bind, so a recycled row opens the record it now
		// shows, not the one it was first built for.
		itemClick(convertView,decortedBarEntity);
		return convertView;
	}

	/** Opens the designer's detail page when the row is tapped. */
	private void itemClick(View convertView, final DecortedBarEntity decortedBarEntity) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mActivityFragmentSupport, DesignerDetailsActivity.class);
				// The detail screen gets the executive id under the "OBJ_ID" key.
				intent.putExtra("OBJ_ID", decortedBarEntity.getExecutiveId());
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}
	
	/**
	 * Caches the row's child views so a reused row needs no further lookups.
	 */
	private class HodlerView{
		RelativeLayout mLayout;
		CircularImageView imageView;
		ImageView image_background;
		TextView tv_apply,tv_cehua,tv_name,tv_successnum,tv_level;
	}
}
