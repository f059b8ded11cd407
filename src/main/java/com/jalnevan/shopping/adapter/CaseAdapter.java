/*
 * Shows case entries as rows with a title, a description and an image, and opens the case screen
 * when a row is tapped. getView inflates item_cases only when no row is recycled and keeps the
 * looked-up views in a HodlerView stored as the row's tag. getData then binds the entry at that
 * position and replaces the row's click listener. Images load through BitmapUtils, which caches
 * under Constant.CACHE_DIR_PATH and shows placeholder drawables while loading and on failure. The
 * viewClick overloads attach listeners that only log the position.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CasesActivity;
import com.jalnevan.shopping.model.entity.CaseEntity;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CaseAdapter extends ArrayAdapter<CaseEntity> {

    // ----------------------------------------------------------
    // Fields & Constructor
    // ----------------------------------------------------------

    private ActivityFragmentSupport mActivityFragmentSupport;
    // inflater
    private LayoutInflater inflater;
    // bimap
    private BitmapUtils mBitmapUtils;
    // listener
    private HolderClickListener mHolderClickListener;
    // protocol
    private HomeProtocol homeProtocol;

    private List<CaseEntity> list;

    /**
     * objects becomes the adapter's backing list, so changes made to it show after
     * notifyDataSetChanged.
     */
    public CaseAdapter(ActivityFragmentSupport activityFragment, List<CaseEntity> objects) {
        super(activityFragment, R.layout.item_cases, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // bimap config
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        // failed must R.drawable
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
        // protocol
        homeProtocol = new HomeProtocol(mActivityFragmentSupport);
        list = objects;
    }
    /**
     * Callback for a tapped row, carrying the image drawable and an int array position;
     * setOnSetHolderClickListener stores it.
     */
    public interface HolderClickListener {
        public void onHolderClick(Drawable imgDrawable, int[] position);
    }

    // ----------------------------------------------------------
    // Adapter Basic method
    // ----------------------------------------------------------
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        // A null convertView means there is no row to recycle, so the views are inflated and
        // looked up once and kept in the tag; recycled rows then skip findViewById.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_cases, null);
            mHodlerView.mGoodsLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_goods_linear);
            mHodlerView.mGoodsImageView = (ImageView) convertView.findViewById(R.id.item_goods_img);
            mHodlerView.mGoodNameTextView = (TextView) convertView.findViewById(R.id.goods_title);
            mHodlerView.mGoodsNewPriceTextView = (TextView) convertView.findViewById(R.id.item_goods_new_price);
            mHodlerView.mGoodsOldPriceTextView = (TextView) convertView.findViewById(R.id.item_goods_old_price);
            mHodlerView.mShopAtteTextView = (TextView) convertView.findViewById(R.id.item_shop_attention);
            mHodlerView.mGoodsBuyTextView = (TextView) convertView.findViewById(R.id.item_goods_buy);
            mHodlerView.mShopCarImageView = (ImageView) convertView.findViewById(R.id.item_shop_car_img);
            mHodlerView.mGoodsInfo = (TextView) convertView.findViewById(R.id.goods_info);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // accept data
        getData(position, mHodlerView, convertView);
        return convertView;
    }

    private void getData(int position, HodlerView hodlerView, View view) {
        // Final so the click listener below keeps this bind's entry; a later bind of the same
        // recycled row sets a new listener with the new entry.
        final CaseEntity mCaseEntity = getItem(position);
        hodlerView.mGoodNameTextView.setText(mCaseEntity.getTitle());
        hodlerView.mGoodsInfo.setText(mCaseEntity.getDes());
        String goodsimages = mCaseEntity.getImgUrl();
        // Loads into the image view with the loading placeholder shown until the image arrives, or
        // the failure image if it cannot load.
        mBitmapUtils.display(hodlerView.mGoodsImageView, goodsimages);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivityFragmentSupport, CasesActivity.class);
                // The case screen receives the entry's id and title under "CASE_ID" and
                // "CASE_NAME".
                intent.putExtra("CASE_ID", mCaseEntity.getId());
                intent.putExtra("CASE_NAME", mCaseEntity.getTitle());
                mActivityFragmentSupport.startActivity(intent);
            }
        });
    }

    /**
     * Child views of one row, found once in getView and reused on each bind.
     */
    private class HodlerView {
        // GoodsLinearLayout
        LinearLayout mGoodsLinearLayout;

        // GoodsImageView
        ImageView mGoodsImageView;

        // GoodNameTextView
        TextView mGoodNameTextView;

        // GoodsNewPriceTextView
        TextView mGoodsNewPriceTextView;

        // GoodsOldPriceTextView
        TextView mGoodsOldPriceTextView;

        // ShopAtteTextView
        TextView mShopAtteTextView;

        // GoodsBuyTextView
        TextView mGoodsBuyTextView;

        // ShopCarImageView
        ImageView mShopCarImageView;
        TextView mGoodsInfo;
    }

    // ----------------------------------------------------------
    // Views Basic method & Other method
    // ----------------------------------------------------------

    public void viewClick(int position, final HodlerView hodlerView, View... views) {
        // Applies the single-view overload to each given view with the same position and holder.
        for (View view : views) {
            viewClick(view, position, hodlerView);
        }
    }

    public void viewClick(View view, final int position, final HodlerView hodlerView) {
        // Replaces any earlier listener on the view; the switch has only a default branch, so
        // every click just logs the position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        NSLog.e(this, "position:" + position);
                        break;
                }
            }
        });
    }

    // ----------------------------------------------------------
    // Setter & Getter
    // ----------------------------------------------------------
    public void setOnSetHolderClickListener(HolderClickListener holderClickListener) {
        mHolderClickListener = holderClickListener;
    }


}
