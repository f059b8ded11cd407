/*
 * Fills checkout list rows for goods entries, each showing the goods icon, name, current price, an
 * old price and a count. getView inflates item_goods_checkout only when no row is recycled, caches
 * its views in a HodlerView tag, and hands binding to viewWithData. Images load through one
 * BitmapUtils that caches under Constant.CACHE_DIR_PATH and shows fail_default both while loading
 * and when loading fails.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BalanceShopAdapter extends ArrayAdapter<GoodsBaseInfoEntity> {

    /**
     * Shared by all rows and created once in init, so its disk cache and placeholder images are
     * configured a single time.
     */
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    private ActivityFragmentSupport mContext;

    public BalanceShopAdapter(ActivityFragmentSupport cxt, List<GoodsBaseInfoEntity> obj) {
	super(cxt, R.layout.item_goods_checkout, obj);
	init(cxt);
    }

    private void init(ActivityFragmentSupport cxt) {
	mInflater = LayoutInflater.from(cxt);
	mContext = cxt;
	mBitmapUtils = new BitmapUtils(cxt, Constant.CACHE_DIR_PATH);
	// 设置显示图像失败时 显示的默认图片
	mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
	mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	HodlerView mHodlerView;
	if (convertView == null) {
	    // Inflated with a null parent, so the layout's root layout params are not resolved against
	    // the list here.
	    convertView = mInflater.inflate(R.layout.item_goods_checkout, null);
	    mHodlerView = new HodlerView();
	    mHodlerView.mShopImageView = (ImageView) convertView.findViewById(R.id.item_goods_img);
	    mHodlerView.mShopNameTextView = (HandyTextView) convertView.findViewById(R.id.item_goods_info_title);
	    mHodlerView.mShopNewPriceTextView = (HandyTextView) convertView.findViewById(R.id.item_goods_price_now);
	    mHodlerView.mShopOldPriceTextView = (HandyTextView) convertView.findViewById(R.id.item_goods_price_old);
	    mHodlerView.mOldPriceView = convertView.findViewById(R.id.view_price_old);
	    mHodlerView.mNum = (HandyTextView) convertView.findViewById(R.id.item_header_shopping_cart_num);
	    // The tag keeps the looked-up views, so a recycled row skips the findViewById calls on the
	    // next bind.
	    convertView.setTag(mHodlerView);
	} else {
	    mHodlerView = (HodlerView) convertView.getTag();
	}
	viewWithData(position, convertView, parent, mHodlerView);
	return convertView;
    }

    private void viewWithData(int position, View convertView, ViewGroup parent, HodlerView mHodlerView) {
	// position indexes the list given to the constructor.
	GoodsBaseInfoEntity mShopCar = getItem(position);
	mBitmapUtils.display(mHodlerView.mShopImageView, mShopCar.getIcon());
	mHodlerView.mShopNameTextView.setText(mShopCar.getGoodsName());
	// Prices are the money string joined with Double.toString, so a now price of 12.5 shows as the
	// money string followed by "12.5", and the old price, fixed at 0.00 here, as the money string
	// followed by "0.0".
	String sign = mContext.getResources().getString(R.string.money);
	double oldPrice = 0.00;
	double price = mShopCar.getNowPrice();
	mHodlerView.mShopNewPriceTextView.setText(sign + price);
	mHodlerView.mShopOldPriceTextView.setText(sign + oldPrice);
	// Joining with "" turns the int count into text; passing the int itself to setText would make
	// it be read as a string resource id.
	mHodlerView.mNum.setText(mShopCar.getCount() + "");
    }

    private class HodlerView {
	ImageView mShopImageView;
	HandyTextView mShopNameTextView;
	HandyTextView mShopNewPriceTextView;
	HandyTextView mShopOldPriceTextView;
	View mOldPriceView;
	HandyTextView mNum;
    }
}
