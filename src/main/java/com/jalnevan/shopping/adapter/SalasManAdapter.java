/*
 * Shows attendance sign-in records grouped into sections. Each section is a SalasListEntity whose
 * title goes in the header and whose getSignList supplies the rows. Each row shows week, date,
 * user avatar, name and address, plus an icon chosen by upload state. Tapping a row opens
 * SalasDetailsActivity with that record's house info. Header and item rows share one holder class,
 * and headers use only its title field.
 */
package com.jalnevan.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SalasDetailsActivity;
import com.jalnevan.shopping.model.entity.SalasListEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 按分组展示签到记录的适配器
 */
public class SalasManAdapter extends SectionedBaseAdapter {
    private final ActivityFragmentSupport mContext;
    private final List<SalasListEntity> mData;
    private final LayoutInflater mLayoutInflater;// 布局加载器
    /**
     * Caches images under Constant.CACHE_DIR_PATH and shows the default user icon while an avatar
     * loads and when it fails.
     */
    private final BitmapUtils mBitmapUtils;

    /**
     * @param mSalasList 考勤列表
     */
    public SalasManAdapter(ActivityFragmentSupport pContext, List<SalasListEntity> mSalasList) {
        mContext = pContext;
        mData = mSalasList;
        mBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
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
        // An empty or null sign list yields zero rows, leaving only the header for that section.
        // getSectionCount itself needs mData to be non-null.
        return mData != null && !ToolsKit.isEmpty(mData.get(section).getSignList()) ? mData.get(section).getSignList().size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_salasman, parent, false);
            mHolder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            mHolder.tv_monthday = (TextView) convertView.findViewById(R.id.tv_monthday);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            mHolder.image_sign = (ImageView) convertView.findViewById(R.id.image_sign);
            mHolder.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Rows in a section are the section entity's nested sign list, indexed by the position
        // within the section.
        List<SalasListEntity> mList = mData.get(section).getSignList();
        SalasListEntity sEntities = mList.get(position);
        mHolder.tv_week.setText(sEntities.getWeek());
        mHolder.tv_monthday.setText(sEntities.getData());
        mBitmapUtils.display(mHolder.image_user, sEntities.getUserIcon());
        mHolder.tv_name.setText(sEntities.getUserName());
        mHolder.tv_address.setText(sEntities.getAddress());
        // Only upload state 1 shows icon_salasimageright; every other value, including 0, shows
        // icon_salastips.
        if (sEntities.getUploadState() == 1) {
            mHolder.image_sign.setImageResource(R.drawable.icon_salasimageright);
        } else {
            mHolder.image_sign.setImageResource(R.drawable.icon_salastips);
        }

        // Set on every bind so a recycled row opens the details of the record it now shows.
        itemClick(convertView, position, sEntities);
        return convertView;
    }

    private void itemClick(View convertView, final int position, final SalasListEntity sEntities) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SalasDetailsActivity.class);
                // Started with startActivity, so nothing comes back to this list when the details
                // screen closes.
                intent.putExtra("DESIGNER_PRODUCTION", sEntities.getHouseInfo());
                mContext.startActivity(intent);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_lefttext, null);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind rather than cached at inflation; a header fills no other holder
        // field.
        mHolder.title = (TextView) convertView.findViewById(R.id.title);
        mHolder.title.setText(mData.get(section).getTitle());
        return convertView;
    }

    /**
     * Used for both item rows and section headers. Headers set only title, and items set every
     * field except title.
     */
    private class ViewHolder {
        TextView tv_name, tv_address, tv_week, tv_monthday,  title;
        ImageView image_sign;
        CircularImageView image_user;
    }
}
