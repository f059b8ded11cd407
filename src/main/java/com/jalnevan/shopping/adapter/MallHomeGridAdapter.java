/*
 * Fills a grid with goods cells showing image, name and price, and opens PageDetailActivity for
 * the tapped goods. getView sets the shared mHodlerView field and getData then fills that holder
 * and attaches a new click listener, so the two must run in that order for the same cell and a
 * recycled cell always opens the goods it currently shows.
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

public class MallHomeGridAdapter extends ArrayAdapter<NewGoodsBaseInfoEntity> {
    /**
     * Holder of the cell being bound; getData relies on getView having just assigned it.
     */
    private HodlerView mHodlerView = null;
    private LayoutInflater inflater;
    private BitmapUtils mBitmapUtils;
    private ActivityFragmentSupport mActivityFragmentSupport;
    private String shopId;

    public MallHomeGridAdapter(ActivityFragmentSupport activityFragment, List<NewGoodsBaseInfoEntity> objects,
            String shopid) {
        super(activityFragment, R.layout.item_mallhomegridview, objects);
        this.mActivityFragmentSupport = activityFragment;
        this.inflater = LayoutInflater.from(activityFragment);
        this.shopId = shopid;
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_mallhomegridview, null);
            mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.item_goods_img);
            mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.goods_title);
            mHodlerView.tv_money = (TextView) convertView.findViewById(R.id.goods_new_price);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        getData(position, convertView);
        return convertView;
    }

    private void getData(int position, View convertView) {
        final NewGoodsBaseInfoEntity GoodsBaseInfoEntity = getItem(position);
        //获取图片成功后，设置进imageView里
        mBitmapUtils.display(mHodlerView.imageView, GoodsBaseInfoEntity.getGoodsImg());
        mHodlerView.tv_name.setText(GoodsBaseInfoEntity.getGoodsName());
        // Appending "" turns the price into a String; no currency prefix is added here.
        mHodlerView.tv_money.setText(GoodsBaseInfoEntity.getPrice() + "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the goods id, the whole entity, which putExtra
                // accepts only as Serializable or Parcelable, and the shop id read from the field
                // at tap time. FLAG_ACTIVITY_CLEAR_TOP makes an existing PageDetailActivity in the
                // task come forward with the activities above it closed.
                Intent intent = new Intent();
                intent.setClass(mActivityFragmentSupport, PageDetailActivity.class);
                intent.putExtra("GOODS_ID", GoodsBaseInfoEntity.getGoodsId());
                intent.putExtra("GOODS_OBJ", GoodsBaseInfoEntity);
                intent.putExtra("SHOP_ID", shopId);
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
    }
}
