/*
 * Lists the goods chosen for each flow stage: one section per MaterialListEntity in mData, headed
 * by its flow name, with one row per entry of its goods list. getItemView shows each goods item's
 * image, name and shop name. It also sets a click handler that opens the goods detail, opens the
 * shop or shows a message, depending on the shop and goods states.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.MallShopActivity;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.model.entity.MaterialGoodsEntity;
import com.jalnevan.shopping.model.entity.MaterialListEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DecortedMaterialAdapter extends SectionedBaseAdapter {

	private List<MaterialListEntity> mData;
	private ActivityFragmentSupport mContext;
	private LayoutInflater mLayoutInflater;
	private BitmapUtils mBitmapUtils;

	public DecortedMaterialAdapter(ActivityFragmentSupport pContext,
			List<MaterialListEntity> pData) {
		super();
		mContext = pContext;
		mData = pData;
		mBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils
				.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A null goods list counts as zero rows; for example, sections holding 3 goods, null and 1
		// goods give 3, 0 and 1 rows.
		return mData != null && mData.get(section).getGoodsList() != null ? mData
				.get(section).getGoodsList().size()
				: 0;
	}

	@Override
	public View getItemView(int section, final int position, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_material,
					parent, false);
			mHolder.image_material = (ImageView) convertView
					.findViewById(R.id.image_material);
			mHolder.tv_material = (TextView) convertView
					.findViewById(R.id.tv_material);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final MaterialListEntity mEntity = mData.get(section);
		// Row values are read once here into finals, so the click handler uses the values from
		// this bind, and a recycled row gets a new listener each time.
		if (!ToolsKit.isEmpty(mEntity.getGoodsList())) {
			mHolder.tv_name.setText(mEntity.getGoodsList().get(position)
					.getGoodsName());
			mHolder.tv_material.setText(mEntity.getGoodsList().get(position)
					.getShopName());
			final String shopId = mEntity.getGoodsList().get(position)
					.getShopId();
			final String goodsId = mEntity.getGoodsList().get(position)
					.getGoodsId();
			final int goodState = mEntity.getGoodsList().get(position)
					.getGoodsState();
			final int shopState = mEntity.getGoodsList().get(position)
					.getShopState();
			// The goods image loads through mBitmapUtils with the small placeholder images set in
			// the constructor.
			mBitmapUtils.display(mHolder.image_material, mEntity.getGoodsList()
					.get(position).getGoodsImg());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Shop state 1 with goods state 1 opens the goods detail page; shop state 1
					// with any other goods state opens the shop page with the same ids; any other
					// shop state opens nothing and shows the decortedmaterial_msg text.
					if (shopState == 1) {
						if (goodState == 1) {
							intent.setClass(mContext, PageDetailActivity.class);
							intent.putExtra("SHOP_ID", shopId);
							intent.putExtra("GOODS_ID", goodsId);
							mContext.startActivity(intent);
						} else {
							intent.setClass(mContext, MallShopActivity.class);
							intent.putExtra("SHOP_ID", shopId);
							intent.putExtra("GOODS_ID", goodsId);
							mContext.startActivity(intent);
						}
					} else {
						mContext.msg(mContext.getResources().getString(
								R.string.decortedmaterial_msg));
					}

				}
			});
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Header rows use a separate layout but share ViewHolder, filling only title.
			convertView = mLayoutInflater.inflate(R.layout.item_textview, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.title.setText(mData.get(section).getFlowName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView title;
		TextView tv_material;
		ImageView image_material;
	}

}
