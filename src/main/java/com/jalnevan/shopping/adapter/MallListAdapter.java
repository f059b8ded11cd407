/*
 * Lists a shop's goods as rows with image, name, a currency-prefixed price and a sold count, and
 * opens PageDetailActivity for the tapped goods. getView sets the shared mHodlerView field and
 * getData fills it and attaches a fresh click listener, so a recycled row always opens what it now
 * shows. setShop changes the shop id that taps send to the detail screen.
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

public class MallListAdapter extends ArrayAdapter<NewGoodsBaseInfoEntity> {
    private final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    private final BitmapUtils mBitmapUtils;
    /**
     * Holder of the row being bound; getData relies on getView having just assigned it.
     */
    private HodlerView mHodlerView = null;
    private String shopId;

    public MallListAdapter(ActivityFragmentSupport activityFragment, List<NewGoodsBaseInfoEntity> objects, String shopId) {
        super(activityFragment, R.layout.item_shoplist, objects);
        this.mActivityFragmentSupport = activityFragment;
        this.inflater = LayoutInflater.from(activityFragment);
        this.shopId = shopId;
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its four child views looked up once and cached in its tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_shoplist, null);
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
        final NewGoodsBaseInfoEntity mEntity = getItem(position);
        String money = mActivityFragmentSupport.getResources().getString(R.string.money);
        mBitmapUtils.display(mHodlerView.imageView, mEntity.getGoodsImg());
        mHodlerView.tv_name.setText(mEntity.getGoodsName());
        // The R.string.money text is joined directly to the price with no separator.
        mHodlerView.tv_money.setText(money + mEntity.getPrice());
        // The count label and the sell count are joined with a colon, giving the label text, then
        // ":", then the number.
        mHodlerView.tv_num.setText(getContext().getString(R.string.shopping_mall_buy) + ":" + mEntity.getSellCount());
        // A new listener is attached on every bind so the click captures this row's current
        // entity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivityFragmentSupport, PageDetailActivity.class);
                intent.putExtra("GOODS_ID", mEntity.getGoodsId());
                intent.putExtra("GOODS_OBJ", mEntity);
                // The shop id is read from the field when tapped, not when bound, and opTitle
                // carries the title text for the detail screen.
                intent.putExtra("SHOP_ID", shopId);
                intent.putExtra("opTitle", "商品信息");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivityFragmentSupport.startActivity(intent);
            }
        });
    }

    /**
     * Because listeners read shopId at tap time, a new id here also applies to rows already on
     * screen.
     */
    public void setShop(String shopId) {
        this.shopId = shopId;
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
