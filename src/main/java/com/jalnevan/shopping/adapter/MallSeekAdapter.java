/*
 * Shows search results as rows with image, name, a currency-prefixed price and a sold count, and
 * opens PageDetailActivity for the tapped goods. getView sets the shared mHodlerView field and
 * getData fills that holder and attaches a new click listener, so they must run in that order for
 * the same row. Unlike the shop adapters, no shop id is kept or passed on.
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
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallSeekAdapter extends ArrayAdapter<NewGoodsBaseInfoEntity> {
    private final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    private final BitmapUtils mBitmapUtils;
    /**
     * Holder of the row being bound; only valid between getView assigning it and getData
     * returning.
     */
    private HodlerView mHodlerView = null;

    public MallSeekAdapter(ActivityFragmentSupport activityFragment, List<NewGoodsBaseInfoEntity> objects) {
        super(activityFragment, R.layout.item_seeklist, objects);
        this.mActivityFragmentSupport = activityFragment;
        this.inflater = LayoutInflater.from(activityFragment);
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row caches its four child views in its tag so recycled rows skip the lookups.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_seeklist, null);
            mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.shops_image);
            mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.shops_name);
            mHodlerView.tv_money = (TextView) convertView.findViewById(R.id.shops_buymoney);
            mHodlerView.tv_num = (TextView) convertView.findViewById(R.id.shops_buynum);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        getData(position, convertView);
        return convertView;
    }

    private void getData(int position, View convertView) {
        final NewGoodsBaseInfoEntity mBaseInfoEntity = getItem(position);
        mHodlerView.tv_name.setText(mBaseInfoEntity.getGoodsName());
        String priceTag = mActivityFragmentSupport.getString(R.string.money);
        // The R.string.money text is joined directly to the price with no separator.
        mHodlerView.tv_money.setText(priceTag + mBaseInfoEntity.getPrice());
        // The sold label is a literal string here rather than a resource, followed by the sell
        // count.
        mHodlerView.tv_num.setText("已售:" + mBaseInfoEntity.getSellCount());
        //获取图片成功后，设置进imageView里
        mBitmapUtils.display(mHodlerView.imageView, mBaseInfoEntity.getGoodsImg());
        // Rebuilt on every bind so a recycled row opens the goods it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the goods id, the whole entity and the title text but no
                // SHOP_ID extra; FLAG_ACTIVITY_CLEAR_TOP brings an existing PageDetailActivity
                // forward with the activities above it closed.
                Intent intent = new Intent();
                intent.setClass(mActivityFragmentSupport, PageDetailActivity.class);
                intent.putExtra("GOODS_ID", mBaseInfoEntity.getGoodsId());
                intent.putExtra("GOODS_OBJ", mBaseInfoEntity);
                intent.putExtra("opTitle", "商品信息");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivityFragmentSupport.startActivity(intent);
            }
        });
    }

    /**
     * 维护美好的HodlerView
     */
    private class HodlerView {
        ImageView imageView;
        TextView tv_name;
        TextView tv_money;
        TextView tv_num;
    }
}
