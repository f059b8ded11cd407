/*
 * Renders shop navigation sections, each row showing a section title above a non-scrolling nested
 * list of that section's models. On every bind a new ShopBaseModelAdapter is built from the
 * JShopNavEntity's model list and set on the nested list, so nested rows always match the section
 * now shown. Rows are recycled through a view holder kept in the row's tag; the image loader and
 * ShopSQLiteHelper are prepared in init.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.model.entity.JShopConnEntity;
import com.jalnevan.shopping.model.entity.JShopNavEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShopBaseItemModelAdapter extends ArrayAdapter<JShopNavEntity> {

    private LayoutInflater mInflater;
    /**
     * Holds the row being bound; it is reset at the start of every getView call before being
     * filled or read from the tag.
     */
    private HodlerView mHodlerView;
    private ShopSQLiteHelper mShopSQLiteHelper;
    private final ActivityFragmentSupport mActivity;
    /**
     * Holds only the nested adapter created for the most recent bind; each row's list view keeps
     * its own.
     */
    private ShopBaseModelAdapter adapter;
    private BitmapUtils mBitmapUtils;
    private List<JShopConnEntity> shopHomes;

    public ShopBaseItemModelAdapter(ActivityFragmentSupport context,
                                    List<JShopNavEntity> objects) {
        super(context, R.layout.item_mallshop, objects);
        this.mActivity = context;
        init(context);
    }

    private void init(ActivityFragmentSupport context) {
        mInflater = LayoutInflater.from(context);
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils
                .configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        mShopSQLiteHelper = ShopSQLiteHelper.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mHodlerView = null;
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.item_mallshop, null);
            mHodlerView.Title = (HandyTextView) convertView
                    .findViewById(R.id.item_modeltitle);
            mHodlerView.mListview = (NoScrollListView) convertView.findViewById(R.id.listview);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }

        JShopNavEntity mShopModelModel = getItem(position);
        mHodlerView.Title.setText(mShopModelModel.getTitle());
        // When the model list is empty, the nested adapter is cleared, so a recycled row does not
        // keep the nested adapter it was last given.
        if (!ToolsKit.isEmpty(mShopModelModel.getModelList())) {
            // A fresh nested adapter per bind means nothing from the section a recycled row showed
            // before carries over.
            adapter = new ShopBaseModelAdapter(mActivity, mShopModelModel.getModelList());
            mHodlerView.mListview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            mHodlerView.mListview.setAdapter(null);
        }
        return convertView;
    }

    private static class HodlerView {
        public HandyTextView Title;
        public NoScrollListView mListview;
        public ShopBaseModelAdapter mAdapter;
    }
}
