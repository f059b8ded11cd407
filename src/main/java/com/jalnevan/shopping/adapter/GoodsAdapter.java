/*
 * Binds a list of goods entities to item_goods rows, showing each item's name, a current or admin
 * price with a matching label, the old price and an image loaded from a URL. getView reuses
 * recycled rows through a holder kept in the view tag. addressData then fills that holder from the
 * item at the position and installs a click listener. The click reuses the hosting activity's own
 * intent, points it at the goods details screen and attaches the item's id, the entity itself and
 * a fixed title. Images load through a BitmapUtils instance that caches under
 * Constant.CACHE_DIR_PATH and shows placeholders while loading and on failure.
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
import com.jalnevan.shopping.activity.GoodsDetailsActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GoodsAdapter extends ArrayAdapter<GoodsBaseInfoEntity> {
    private LayoutInflater mInflater = null;
    private ActivityFragmentSupport mActivity;
    private BitmapUtils mBitmapUtils;

    /**
     * The list becomes ArrayAdapter's backing data, so getItem(position) in addressData reads from
     * it.
     */
    public GoodsAdapter(ActivityFragmentSupport context, List<GoodsBaseInfoEntity> objects) {
        super(context, R.layout.item_goods, objects);
        init(context);
    }

    /**
     * Starts with an empty backing list; rows appear only after items are added through
     * ArrayAdapter's methods.
     */
    public GoodsAdapter(AddressActivity context) {
        super(context, R.layout.item_goods);
        init(context);
    }

    /**
     * Shared setup for both constructors. mActivity is kept because row sizing reads its
     * mScreenWidth and the click handler starts activities from it.
     */
    private void init(ActivityFragmentSupport context) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and cached in the tag. Recycled rows skip both steps.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.item_goods, null);
            mHodlerView.mGoodsTitle = (TextView) convertView.findViewById(R.id.goods_title);
            mHodlerView.mGoodsNewPrice = (TextView) convertView.findViewById(R.id.goods_new_price);
            mHodlerView.mGoodsNewPriceKey = (TextView) convertView.findViewById(R.id.goods_new_price_key);
            mHodlerView.mGoodsOldPrice = (TextView) convertView.findViewById(R.id.goods_old_price);
            mHodlerView.shopImage = (ImageView) convertView.findViewById(R.id.item_goods_img);
            // Sizing runs only at inflation because recycled rows keep these params; for example,
            // a 1080-pixel-wide screen gives a 532 by 532 image. The cast requires the image's
            // parent in item_goods to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHodlerView.shopImage.getLayoutParams(); //取图片控件当前的布局参数
            linearParams.height = mActivity.mScreenWidth / 2 - 8;// 控件的高设为半屏宽减8
            linearParams.width = mActivity.mScreenWidth / 2 - 8;// 控件的宽设为半屏宽减8
            mHodlerView.shopImage.setLayoutParams(linearParams); //使设置好的布局参数应用到图片控件上
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // Binding runs for both new and recycled rows and overwrites every text, the image and the
        // click listener left by the previous item.
        addressData(position, convertView, parent, mHodlerView);
        return convertView;
    }


    private void addressData(int position, View convertView, ViewGroup parent, HodlerView mHodlerView) {
        final GoodsBaseInfoEntity goodsInfos = this.getItem(position);
        mHodlerView.mGoodsTitle.setText(goodsInfos.getGoodsName());
        // If an admin price exists and the != check against the current price holds, the admin
        // price is shown with the new-price label. Otherwise, including when the admin price is
        // null, the current price is shown with the now-price label.
        if (goodsInfos.getAdminPrice() != null && goodsInfos.getNowPrice() != goodsInfos.getAdminPrice()) {
            mHodlerView.mGoodsNewPrice.setText("" + goodsInfos.getAdminPrice());
            mHodlerView.mGoodsNewPriceKey.setText(mActivity.getResources().getString(R.string.goods_new_price_key));
        } else {
            mHodlerView.mGoodsNewPrice.setText("" + goodsInfos.getNowPrice());
            mHodlerView.mGoodsNewPriceKey.setText(mActivity.getResources().getString(R.string.goods_now_price_key));
        }
        mHodlerView.mGoodsOldPrice.setText("" + goodsInfos.getOldPrice());
        mBitmapUtils.display(mHodlerView.shopImage, goodsInfos.getGoodsImgUrl());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIntent returns the activity's own launching intent, so any extras it already
                // holds travel on to the details screen. The extras added here are also written
                // into that same intent.
                Intent intent = mActivity.getIntent();
                intent.setClass(mActivity, GoodsDetailsActivity.class);
                intent.putExtra("GOODS_ID", goodsInfos.getGoodId());
                // Putting the entity into the intent requires GoodsBaseInfoEntity to be
                // Serializable or Parcelable.
                intent.putExtra("GOODS_OBJ", goodsInfos);
                intent.putExtra("opTitle", "商品信息");
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    private class HodlerView {
        TextView mGoodsNewPrice;
        TextView mGoodsNewPriceKey;
        TextView mGoodsOldPrice;
        ImageView shopImage;
        TextView mGoodsTitle;
    }
}
