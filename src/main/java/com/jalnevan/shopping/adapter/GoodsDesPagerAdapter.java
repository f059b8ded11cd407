/*
 * Feeds a pager of goods detail images and opens SiftImagesActivity at the page the user taps.
 * Each page is a full-bleed ImageView filled from an entity's image URL. Pages are built in code
 * rather than inflated and are cached in a ViewHolder tag, so a recycled view only gets a new
 * image and click listener. An optional infinite-loop flag can be set fluently, and getPosition
 * maps a raw pager index back into the list under that flag.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.benefit.buy.library.utils.ListUtils;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SiftImagesActivity;
import com.jalnevan.shopping.model.entity.GoodsDetailImgEntity;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsDesPagerAdapter extends RecyclingPagerAdapter {
    private final Context context;
    private final List<GoodsDetailImgEntity> ads;
    private final BitmapUtils mBitmapUtils;
    private boolean isInfiniteLoop;
    /**
     * Captured once in the constructor; getCount instead reads the list size again on every call.
     */
    private final int size;

    public GoodsDesPagerAdapter(Context context, List<GoodsDetailImgEntity> adEntitys) {
        this.context = context;
        this.ads = adEntitys;
        size = ListUtils.getSize(this.ads);
        isInfiniteLoop = false;
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
    }

    @Override
    public int getCount() {
        int size = ListUtils.getSize(ads);
        return size;
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // With looping on, indices wrap by modulo: for 3 images, index 7 maps to 1. With looping
        // off, the index passes through unchanged.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            final ImageView imageView = new ImageView(context);
            view = imageView;

            holder.imageView = (ImageView) view;
            // FIT_XY stretches each image to the page bounds, ignoring its aspect ratio.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GoodsDetailImgEntity adEntity = ads.get(position);
        String adImg = adEntity.getGoodsImgUrl();
        mBitmapUtils.display(holder.imageView, adImg);
        itemClick(position, holder);
        return view;
    }

    private void itemClick(final int position, ViewHolder holder) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole image list travels with the intent together with the tapped page
                // index, so the viewer can show every image and start at the one tapped; the list
                // is cast to Serializable to be stored as an extra.
                intent.putExtra("ADIMAGES", (Serializable) ads);
                intent.putExtra("PAGE", position);
                intent.setClass(context, SiftImagesActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }


    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public GoodsDesPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

}
