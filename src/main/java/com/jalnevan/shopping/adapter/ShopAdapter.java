/*
 * Shows shop summaries as rows of name, short introduction and logo, and opens a shop's product
 * list when a row is tapped. Each bind fills the cached row views from the ShopHomeItemEntity at
 * that position, loads the logo through xUtils BitmapUtils with placeholder images, and installs a
 * click listener. The click first records the shop through ShopSQLiteHelper, then starts
 * MallShopListActivity, relaying the TYPEID extra from the hosting activity's own intent.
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
import com.jalnevan.shopping.activity.MallShopListActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShopAdapter extends ArrayAdapter<ShopHomeItemEntity> {

    private LayoutInflater mInflater;
    private ActivityFragmentSupport mActivity;
    private BitmapUtils mBitmapUtils;
    private ShopSQLiteHelper mShopSQLiteHelper;

    public ShopAdapter(ActivityFragmentSupport context,
                       List<ShopHomeItemEntity> objects) {
        super(context, R.layout.item_shop, objects);
        init(context);
    }

    /**
     * Starts with an empty item list, so rows appear only after items are added through the
     * inherited ArrayAdapter methods.
     */
    public ShopAdapter(AddressActivity context) {
        super(context, R.layout.item_shop);
        init(context);
    }

    /**
     * Setup shared by both constructors: the inflater, an image loader caching under
     * Constant.CACHE_DIR_PATH with loading and failure placeholders, and the database helper.
     */
    private void init(ActivityFragmentSupport context) {
        mInflater = LayoutInflater.from(context);
        this.mActivity = context;
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils
                .configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        mShopSQLiteHelper = ShopSQLiteHelper.getInstance(mActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.item_shop, null);
            mHodlerView.mShopTitle = (TextView) convertView
                    .findViewById(R.id.goods_title);
            mHodlerView.mShopAtten = (TextView) convertView
                    .findViewById(R.id.item_shop_attention);
            mHodlerView.shopImage = (ImageView) convertView.findViewById(R.id.item_goods_img);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // Binding runs on every call, recycled or not, so the row always shows the item at the
        // current position.
        addressData(position, convertView, parent, mHodlerView);
        return convertView;
    }

    private void addressData(final int position, View convertView,
                             ViewGroup parent, HodlerView mHodlerView) {
        final ShopHomeItemEntity shopHomeItem = getItem(position);
        mHodlerView.mShopTitle.setText(shopHomeItem.getShopName());
        mHodlerView.mShopAtten.setText(shopHomeItem.getSimpleIntroduce());
        mBitmapUtils.display(mHodlerView.shopImage, shopHomeItem.getShopLogo());
        // The listener captures this position's entity, and it is replaced on each bind, so a
        // recycled row always opens its current shop.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped shop is saved locally before the next screen is started.
                mShopSQLiteHelper.savaShop(shopHomeItem);
                Intent mIntent = new Intent(mActivity, MallShopListActivity.class);
                mIntent.putExtra("opTitle", shopHomeItem.getShopName());
                mIntent.putExtra("SHOP_OBJ", shopHomeItem);
                mIntent.putExtra("SHOP_ID", shopHomeItem.getId());
                // TYPE_ID is relayed from the host activity's TYPEID extra; it is null when the
                // host was started without one.
                mIntent.putExtra("TYPE_ID", mActivity.getIntent().getStringExtra("TYPEID"));
                mActivity.startActivity(mIntent);
            }
        });
    }

    private class HodlerView {
        TextView mShopTitle;
        TextView mShopAtten;
        ImageView shopImage;
    }
}
