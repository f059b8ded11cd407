/*
 * Shows a list of decorated-case entries, each row with the entry's description and an image
 * loaded through xUtils BitmapUtils, which uses a disk cache and placeholder images. getView
 * reuses recycled rows through a holder kept as the view's tag, then getData binds the entry at
 * that position and sets the row's click listener. A row click opens MyDecoratedCasesActivity and
 * passes it the whole backing list, the tapped position and the title given to the constructor, so
 * that screen gets every entry along with which one was chosen.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.MyDecoratedCasesActivity;
import com.jalnevan.shopping.model.entity.MyDecoratedFlowListEntity;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class MyDecoratedCaseAdapter extends ArrayAdapter<MyDecoratedFlowListEntity> {

	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private int index = 0;
	private HolderClickListener mHolderClickListener;
	private ActivityFragmentSupport mActivityFragmentSupport;
	/**
	 * Same list reference handed to the ArrayAdapter superclass; the click handler sends this
	 * whole list, not just the tapped item.
	 */
	private List<MyDecoratedFlowListEntity> list;
	private String mTitle;

	public MyDecoratedCaseAdapter(ActivityFragmentSupport activityFragment,
			List<MyDecoratedFlowListEntity> objects, String title) {
		super(activityFragment, R.layout.item_mydecorated_cases, objects);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		// Images are cached under Constant.CACHE_DIR_PATH; the loading image shows until a
		// download finishes, and the failure image replaces it if loading fails.
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		list = objects;
		mTitle = title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views are looked up once and stored in the holder tag; recycled rows skip these
		// lookups.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mydecorated_cases, null);
			mHodlerView.mGoodsLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_goods_linear);
			mHodlerView.mGoodsImageView = (ImageView) convertView.findViewById(R.id.item_goods_img);
			mHodlerView.mGoodNameTextView = (TextView) convertView.findViewById(R.id.goods_title);
			mHodlerView.mGoodsNewPriceTextView = (TextView) convertView.findViewById(R.id.item_goods_new_price);
			mHodlerView.mGoodsOldPriceTextView = (TextView) convertView.findViewById(R.id.item_goods_old_price);
			mHodlerView.mShopAtteTextView = (TextView) convertView.findViewById(R.id.item_shop_attention);
			mHodlerView.mGoodsBuyTextView = (TextView) convertView.findViewById(R.id.item_goods_buy);
			mHodlerView.mShopCarImageView = (ImageView) convertView.findViewById(R.id.item_shop_car_img);
			mHodlerView.mGoodsInfo = (TextView) convertView.findViewById(R.id.goods_info);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// Reset on every bind, because a recycled row keeps whatever visibility it had for its
		// previous item.
		mHodlerView.mGoodsInfo.setVisibility(View.GONE);
		index = position;
		getData(position, mHodlerView, convertView);
		return convertView;
	}

	/**
	 * Re-attaches the click listener on every bind, so a recycled row opens the entry at its
	 * current position rather than the one it was first created for.
	 */
	private void getData(final int position, HodlerView hodlerView, View view) {

		MyDecoratedFlowListEntity mCaseEntity = getItem(position);
		// A null description falls back to a fixed placeholder text instead of leaving the
		// previous row's text in a recycled view.
		if (mCaseEntity.getDes() != null) {
			hodlerView.mGoodNameTextView.setText(mCaseEntity.getDes());
		} else {
			hodlerView.mGoodNameTextView.setText("暂无数据");
		}
		String goodsimages = mCaseEntity.getImg();
		mBitmapUtils.display(hodlerView.mGoodsImageView, goodsimages);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivityFragmentSupport,
						MyDecoratedCasesActivity.class);
				// The cast requires the list passed to the constructor to be a Serializable
				// implementation such as ArrayList; any other List type throws ClassCastException
				// here on click.
				intent.putExtra("CaseEntity", (Serializable) list);
				intent.putExtra("POSITION", position);
				intent.putExtra("CASE_NAME", mTitle);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	public void viewClick(int position, HodlerView hodlerView, View... views) {
		for (View view : views) {
			viewClick(view, position, hodlerView);
		}
	}

	public void viewClick(View view, final int position, HodlerView hodlerView) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				default:
					NSLog.e(this, "position:" + position);
					break;
				}
			}
		});
	}

	public void setOnSetHolderClickListener(HolderClickListener holderClickListener) {
		this.mHolderClickListener = holderClickListener;
	}

	private class HodlerView {
		LinearLayout mGoodsLinearLayout;
		ImageView mGoodsImageView, mShopCarImageView;
		TextView mGoodNameTextView, mGoodsInfo, mGoodsNewPriceTextView, mGoodsOldPriceTextView, mGoodsBuyTextView,
				mShopAtteTextView;
	}

	public interface HolderClickListener {
		public void onHolderClick(Drawable drawable, int[] start);
	}
}
