/*
 * Shows owner case records (DesignerProduction) as list rows built from item_homecases, with each
 * row's child views cached in a HodlerView kept as the row's tag. getView either inflates a row or
 * reuses a recycled one, then hands it to getData, which fills in the address, user name, date, a
 * status badge and one image. getData also attaches the click handler that opens
 * DecortedFlowDetailsActivity. Which of the three image fields is shown depends on mCheckId, which
 * callers set through setmCheckId and which applies the next time a row is bound.
 */
package com.jalnevan.shopping.adapter;

import android.annotation.SuppressLint;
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
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.DecortedFlowDetailsActivity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 业主案例
 */
public class HomeCaseAdapter extends ArrayAdapter<DesignerProduction> {

	/**
	 * Chooses the image field getData shows: 0 uses getSingImg, 1 getMarchImg and 2 getSuccessImg.
	 * Any other value leaves the URL null. As an int field it starts at 0, so sign images show
	 * until setmCheckId is called.
	 */
	private int mCheckId;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater inflater;
	private final HomeProtocol homeProtocol;
	private final List<DesignerProduction> list;

	public HomeCaseAdapter(ActivityFragmentSupport activityFragment,
			List<DesignerProduction> objects) {
		super(activityFragment, R.layout.item_homecases, objects);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		// A single loader serves every row and caches under Constant.CACHE_DIR_PATH. It shows the
		// banner placeholder while an image loads and the banner image when loading fails.
		mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
		homeProtocol = new HomeProtocol(mActivityFragmentSupport);
		this.list = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HodlerView mHodlerView = null;
		// The child views are looked up only when a new row is inflated, then stored as the tag. A
		// recycled row gets its holder back from getTag, so scrolling does not repeat
		// findViewById.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_homecases, null);
			mHodlerView.mGoodsLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_goods_linear);
			mHodlerView.mGoodsImageView = (ImageView) convertView
					.findViewById(R.id.item_goods_img);
			mHodlerView.mGoodNameTextView = (TextView) convertView
					.findViewById(R.id.goods_title);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_area = (TextView) convertView
					.findViewById(R.id.tv_area);
			mHodlerView.mGoodsNewPriceTextView = (TextView) convertView
					.findViewById(R.id.item_goods_new_price);
			mHodlerView.mGoodsOldPriceTextView = (TextView) convertView
					.findViewById(R.id.item_goods_old_price);
			mHodlerView.mShopAtteTextView = (TextView) convertView
					.findViewById(R.id.item_shop_attention);
			mHodlerView.mGoodsBuyTextView = (TextView) convertView
					.findViewById(R.id.item_goods_buy);
			mHodlerView.mShopCarImageView = (ImageView) convertView
					.findViewById(R.id.item_shop_car_img);
			mHodlerView.image_sucess = (ImageView) convertView
					.findViewById(R.id.image_sucess);
			mHodlerView.mGoodsInfo = (TextView) convertView
					.findViewById(R.id.goods_info);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		 // Every field is rebound on each call, because a recycled row still shows the values of
		 // the item it last displayed.
		 getData(position, mHodlerView, convertView);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void getData(int position, HodlerView hodlerView, View view) {
		DesignerProduction production = getItem(position);
		// The badge is made visible first because a recycled row may have been hidden by an
		// earlier item. For example, a row last bound to state 2 (GONE) and now bound to state 1
		// would otherwise stay hidden.
		hodlerView.image_sucess.setVisibility(View.VISIBLE);
		// 1 表示已完成 0 表示装修中
		if (production.getFixState()==1) {
			hodlerView.image_sucess.setImageDrawable(mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_decortedsuccess));
		} else if(production.getFixState()==0){
			hodlerView.image_sucess.setImageDrawable(mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_homedecorting));
		}else {
			hodlerView.image_sucess.setVisibility(View.GONE);
		}
		hodlerView.mGoodNameTextView.setText(production.getAddress());
		hodlerView.tv_name.setText(production.getUserName());
		// An empty model makes the label read "签约日期：" (sign date); otherwise the label shows the
		// model text. Both branches set the same date: createTime is parsed and then formatted to
		// the day.
		if(ToolsKit.isEmpty(production.getModel())){
			hodlerView.mGoodsInfo.setText("签约日期：");
			hodlerView.tv_area.setText(ToolsDate.dateFormatDay(ToolsDate.parseDate(production.getCreateTime())));
		} else {
			hodlerView.mGoodsInfo.setText(production.getModel());
			hodlerView.tv_area.setText(ToolsDate.dateFormatDay(ToolsDate.parseDate(production.getCreateTime())));
		}
		// Stays null when mCheckId is not 0, 1 or 2, and is passed to display as null.
		String goodsimages = null;
		switch (mCheckId) {
		case 0:
			goodsimages = production.getSingImg();
			break;
		case 1:
			goodsimages = production.getMarchImg();
			break;
		case 2:
			goodsimages = production.getSuccessImg();
			break;
		}

		mBitmapUtils.display(hodlerView.mGoodsImageView, goodsimages);
		// The listener is set again on each bind so that a recycled row opens the item it now
		// shows, not the item it was first created for.
		this.itemClick(view, production);

	}

	private void itemClick(View view, final DesignerProduction production) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A state of 0 or above opens the detail screen with the production and a POSITION
				// of 0. A negative state only shows the message "暂未施工" (not yet under
				// construction) through msg.
				if (production.getFixState() >=0) {
					Intent intent = new Intent();
					intent.setClass(mActivityFragmentSupport,
							DecortedFlowDetailsActivity.class);
					// This compiles only because DesignerProduction matches a putExtra overload
					// that takes an object, Serializable or Parcelable.
					intent.putExtra("DESIGNER_PRODUCTION", production);
					intent.putExtra("POSITION", 0);
					mActivityFragmentSupport.startActivity(intent);
				} else {
					mActivityFragmentSupport.msg("暂未施工");
				}

			}
		});
	}

	/**
	 * Passes each given view to the single-view overload with the same position and holder.
	 */
	public void viewClick(int position, HodlerView holderView, View... listener) {
		for (View view : listener) {
			viewClick(view, position, holderView);
		}
	}

	public void viewClick(View view, final int position,
			final HodlerView holderView) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch has only a default branch, so a click on any view just logs the
				// position through NSLog.
				switch (v.getId()) {
				default:
					NSLog.e(this, "position:" + position);
					break;
				}
			}
		});
	}

	private HolderClickListener mHolderClickListener;

	/**
	 * The callback takes a drawable and an int array start location. setOnSetHolderClickListener
	 * stores it in mHolderClickListener.
	 */
	public interface HolderClickListener {
		public void onHolderClick(Drawable drawable, int[] start_location);
	}

	public void setOnSetHolderClickListener(
			HolderClickListener holderClickListener) {
		this.mHolderClickListener = holderClickListener;
	}

	private class HodlerView {
		LinearLayout mGoodsLinearLayout;
		ImageView mGoodsImageView;
		TextView mGoodNameTextView;
		TextView tv_name;
		TextView tv_area;
		TextView mGoodsNewPriceTextView;
		TextView mGoodsOldPriceTextView;
		TextView mShopAtteTextView;
		TextView mGoodsBuyTextView;
		ImageView mShopCarImageView;
		ImageView image_sucess;
		TextView mGoodsInfo;
	}

	public int getmCheckId() {
		return mCheckId;
	}

	/**
	 * Only stores the value. Rows already on screen keep their image until getView binds them
	 * again.
	 */
	public void setmCheckId(int mCheckId) {
		this.mCheckId = mCheckId;
	}
}
