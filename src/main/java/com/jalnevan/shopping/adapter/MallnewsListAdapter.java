/*
 * Shows a list of goods as rows with an image, name, prices and sales count, and opens a detail
 * screen when a row is tapped. getView inflates or recycles a row and stores its view lookups in
 * the shared mHodlerView field. getData then reads that field to bind the item at the position and
 * attach the click handler, so it must run right after getView has set the holder for the same
 * row.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallnewsListAdapter extends ArrayAdapter<NewGoodsBaseInfoEntity> {
	private final LayoutInflater inflater;
	private final BitmapUtils mBitmapUtils;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	/**
	 * Not shown in the row; it is only passed on to the detail screen as SHOP_ID.
	 */
	private final String shopId;

	public MallnewsListAdapter(ActivityFragmentSupport activityFragment,
			List<NewGoodsBaseInfoEntity> objects, String shopId) {
		super(activityFragment, R.layout.item_shoplist, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		this.shopId=shopId;
		// Images are cached under Constant.CACHE_DIR_PATH; the small icon shows while a picture
		// loads and the error icon shows if loading fails.
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows look up their child views once and keep them in the tag; recycled rows read the
		// holder back instead of searching again.
		if (null == convertView) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_shoplist, null);
			mHodlerView.imageView = (ImageView) convertView
					.findViewById(R.id.shops_image);
			mHodlerView.imageViewnews = (ImageView) convertView
					.findViewById(R.id.mallshop_news);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.shops_name);
			mHodlerView.tv_money = (TextView) convertView.findViewById(R.id.shops_buymoney);
			mHodlerView.tv_num = (TextView) convertView.findViewById(R.id.shops_buynum);
			mHodlerView.tv_wuliu = (TextView) convertView.findViewById(R.id.shops_wuliu);
			mHodlerView.tv_nowmoney=(TextView) convertView.findViewById(R.id.shops_nowmoney);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		getData(position, convertView);
		return convertView;
	}

	private void getData(int position, View convertView) {
		final NewGoodsBaseInfoEntity mEntity = getItem(position);
		mBitmapUtils.display(mHodlerView.imageView, mEntity.getGoodsImg());
		// Set on every bind, so a recycled row always shows this image.
		mHodlerView.imageViewnews.setVisibility(View.VISIBLE);
		mHodlerView.tv_name.setText(mEntity.getGoodsName());
		String money=mActivityFragmentSupport.getString(R.string.money);
		mHodlerView.tv_nowmoney.setText(money+ mEntity.getPrice());
		// setFlags replaces every paint flag with strike-through alone, which also clears
		// anti-aliasing, so the next line turns it back on. Both price views get the same text, a
		// money prefix plus the price, and only this one is struck through.
		mHodlerView.tv_nowmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mHodlerView.tv_nowmoney.getPaint().setAntiAlias(true);
		mHodlerView.tv_money.setText(money+ mEntity.getPrice());
		mHodlerView.tv_num.setText(getContext().getString(R.string.shopping_mall_buy)+":"+
		 mEntity.getSellCount());
		
		// A new listener is set on each bind, so a recycled row opens the item now at its
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						PageDetailActivity.class);
				intent.putExtra("GOODS_ID", mEntity.getGoodsId());
				// putExtra takes the entity itself, so it must be Serializable or Parcelable for
				// this call to compile.
				intent.putExtra("GOODS_OBJ", mEntity);
				intent.putExtra("SHOP_ID", shopId);
				intent.putExtra("opTitle","商品信息");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivityFragmentSupport.startActivity(intent);
			}
		});
	}

	private HodlerView mHodlerView = null;

	private class HodlerView {
		ImageView imageViewnews;
		ImageView imageView;
		TextView tv_money;
		TextView tv_num;
		TextView tv_name;
		TextView tv_wuliu;
		TextView tv_nowmoney;
	}

}
