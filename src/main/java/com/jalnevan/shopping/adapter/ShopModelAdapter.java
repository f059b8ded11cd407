/*
 * Binds a list of shop categories to list rows, with each row drawing its category's shops in one
 * of ten fixed layout blocks chosen by how many shops the category holds. getView inflates
 * item_shop_model only when no recycled row is offered, caches every sub-view in a HodlerView
 * stored as the row's tag, and then on each call sets the category title. It then picks the block
 * for the list size, fills shop names, introductions and images, and attaches one MyListener per
 * shop tile. The single BitmapUtils instance keeps a default max bitmap size that the switch
 * changes between display calls, so the order of configure and display lines decides the size each
 * image is loaded at. A tile click records the shop through ShopSQLiteHelper and opens
 * MallShopListActivity, and the more link opens ShopMoreActivity for the whole category.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.MallShopListActivity;
import com.jalnevan.shopping.activity.ShopMoreActivity;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.model.entity.ShopHomeEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Each adapter item is one ShopHomeEntity standing for a category; its getShopList() supplies the
 * shops drawn inside that single row, and only lists of one to ten shops get a visible block.
 */
public class ShopModelAdapter extends ArrayAdapter<ShopHomeEntity> {

    /**
     * Created in init from the activity given to the constructor and used only by getView to
     * inflate new rows.
     */
    private LayoutInflater mInflater;
    /**
     * One image loader serves every row and every image slot. Its default max bitmap size is
     * changeable state: each configDefaultBitmapMaxSize call replaces it for all later display
     * calls, including display calls made while binding other rows. A display with no configure
     * before it in the same branch therefore loads at whatever size was set last.
     */
    private BitmapUtils mBitmapUtils;

    /**
     * Serves as the Context handed to ArrayAdapter, as the context of every Intent built here, and
     * as the object whose startActivity both click paths call.
     */
    private ActivityFragmentSupport mActivity;

    /**
     * Obtained once in init; MyListener calls savaShop on it at the start of every shop click,
     * before the next screen is started.
     */
    private ShopSQLiteHelper mShopSQLiteHelper;

    /**
     * The layout id passed to ArrayAdapter is the same one getView inflates, but getView builds
     * and binds rows itself, so ArrayAdapter's own view building is not used. The list passed in
     * is held by ArrayAdapter, and getItem in getView reads from it by position.
     */
    public ShopModelAdapter(ActivityFragmentSupport context, List<ShopHomeEntity> objects) {
        super(context, R.layout.item_shop_model, objects);
        this.mActivity = context;
        // init must run before the first getView call, because getView uses mInflater,
        // mBitmapUtils and, through MyListener, mShopSQLiteHelper without checking them for null.
        init(context);

        // Notifies any observers that the data is ready to draw; later changes to the list held by
        // ArrayAdapter need their own notification for rows to be rebound.
        notifyDataSetChanged();
    }

    /**
     * Creates the helpers once per adapter instance, so every row and every click shares the same
     * inflater, image loader and database helper.
     */
    private void init(ActivityFragmentSupport context) {
        // Taken from the activity, so inflated rows use the activity's theme and resources.
        mInflater = LayoutInflater.from(context);
        // The loader keeps its disk cache under Constant.CACHE_DIR_PATH, so images fetched for one
        // row can be served from cache for later rows and later binds of the same address.
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        // These two placeholders become defaults for every later display call: each image slot
        // shows images_iconsmall while its image loads and images_iconsmallerror if the load
        // fails.
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        // Only MyListener uses this helper; the adapter itself never reads from the database.
        mShopSQLiteHelper = ShopSQLiteHelper.getInstance(context);
    }

    /**
     * Caches every view of one row so that a recycled convertView is bound without repeating about
     * two hundred findViewById lookups; one instance is created per inflated row and kept as its
     * tag. Title_n_k, SubTitle_n_k and img_n_k are the slots of the k-th shop when a category has
     * n shops, n from 2 to 10, while view_b_k and Model_b are named by layout block index b
     * instead, which is n minus two.
     */
    private class HodlerView {
        /**
         * Title shows the category name in every case, and more is the link whose click listener
         * opens the full list of that category, or is cleared when the category has no shops.
         */
        public HandyTextView      Title;
        public HandyTextView      more;

        /**
         * First slots for each size from 2 to 10. getView binds each field to the layout id two
         * lower in size, so Title_2_1 reads R.id.title_0_1 and Title_10_1 reads R.id.title_8_1.
         */
        public HandyTextView      Title_2_1;
        public HandyTextView      Title_3_1;
        public HandyTextView      Title_4_1;
        public HandyTextView      Title_5_1;
        public HandyTextView      Title_6_1;
        public HandyTextView      Title_7_1;
        public HandyTextView      Title_8_1;
        public HandyTextView      Title_9_1;
        public HandyTextView      Title_10_1;

        /**
         * Second slots, also present for every size from 2 to 10, since every multi-shop block
         * holds at least two shops.
         */
        public HandyTextView      Title_2_2;
        public HandyTextView      Title_3_2;
        public HandyTextView      Title_4_2;
        public HandyTextView      Title_5_2;
        public HandyTextView      Title_6_2;
        public HandyTextView      Title_7_2;
        public HandyTextView      Title_8_2;
        public HandyTextView      Title_9_2;
        public HandyTextView      Title_10_2;

        /**
         * From the third slot on, each group starts one size higher, because a block for n shops
         * has only n slots; Title_2_3 does not exist, while Title_3_3 is the last slot of the
         * three-shop block.
         */
        public HandyTextView      Title_3_3;
        public HandyTextView      Title_4_3;
        public HandyTextView      Title_5_3;
        public HandyTextView      Title_6_3;
        public HandyTextView      Title_7_3;
        public HandyTextView      Title_8_3;
        public HandyTextView      Title_9_3;
        public HandyTextView      Title_10_3;

        /**
         * Fourth slots exist for sizes 4 to 10 and are filled from list index 3.
         */
        public HandyTextView      Title_4_4;
        public HandyTextView      Title_5_4;
        public HandyTextView      Title_6_4;
        public HandyTextView      Title_7_4;
        public HandyTextView      Title_8_4;
        public HandyTextView      Title_9_4;
        public HandyTextView      Title_10_4;

        /**
         * Fifth slots exist for sizes 5 to 10 and are filled from list index 4.
         */
        public HandyTextView      Title_5_5;
        public HandyTextView      Title_6_5;
        public HandyTextView      Title_7_5;
        public HandyTextView      Title_8_5;
        public HandyTextView      Title_9_5;
        public HandyTextView      Title_10_5;

        /**
         * Sixth slots exist for sizes 6 to 10 and are filled from list index 5.
         */
        public HandyTextView      Title_6_6;
        public HandyTextView      Title_7_6;
        public HandyTextView      Title_8_6;
        public HandyTextView      Title_9_6;
        public HandyTextView      Title_10_6;

        /**
         * Seventh slots exist for sizes 7 to 10 and are filled from list index 6.
         */
        public HandyTextView      Title_7_7;
        public HandyTextView      Title_8_7;
        public HandyTextView      Title_9_7;
        public HandyTextView      Title_10_7;

        /**
         * Eighth slots exist for sizes 8 to 10 and are filled from list index 7.
         */
        public HandyTextView      Title_8_8;
        public HandyTextView      Title_9_8;
        public HandyTextView      Title_10_8;

        /**
         * Ninth slots exist for sizes 9 and 10 and are filled from list index 8.
         */
        public HandyTextView      Title_9_9;
        public HandyTextView      Title_10_9;

        /**
         * Tenth slot, only in the ten-shop block, filled from list index 9.
         */
        public HandyTextView      Title_10_10;

        /**
         * Title of the single-shop layout inside Model_9, bound to R.id.title_9_1; it is written
         * only when a category has exactly one shop.
         */
        public HandyTextView      Title_9;

        /**
         * Introduction text slots in the same n_k scheme as the titles, bound to info ids with the
         * size shifted down by two, and filled from getTempIntroduce of the matching shop.
         */
        public HandyTextView      SubTitle_2_1;
        public HandyTextView      SubTitle_3_1;
        public HandyTextView      SubTitle_4_1;
        public HandyTextView      SubTitle_5_1;
        public HandyTextView      SubTitle_6_1;
        public HandyTextView      SubTitle_7_1;
        public HandyTextView      SubTitle_8_1;
        public HandyTextView      SubTitle_9_1;
        public HandyTextView      SubTitle_10_1;

        public HandyTextView      SubTitle_2_2;
        public HandyTextView      SubTitle_3_2;
        public HandyTextView      SubTitle_4_2;
        public HandyTextView      SubTitle_5_2;
        public HandyTextView      SubTitle_6_2;
        public HandyTextView      SubTitle_7_2;
        public HandyTextView      SubTitle_8_2;
        public HandyTextView      SubTitle_9_2;
        public HandyTextView      SubTitle_10_2;

        public HandyTextView      SubTitle_3_3;
        public HandyTextView      SubTitle_4_3;
        public HandyTextView      SubTitle_5_3;
        public HandyTextView      SubTitle_6_3;
        public HandyTextView      SubTitle_7_3;
        public HandyTextView      SubTitle_8_3;
        public HandyTextView      SubTitle_9_3;
        public HandyTextView      SubTitle_10_3;

        public HandyTextView      SubTitle_4_4;
        public HandyTextView      SubTitle_5_4;
        public HandyTextView      SubTitle_6_4;
        public HandyTextView      SubTitle_7_4;
        public HandyTextView      SubTitle_8_4;
        public HandyTextView      SubTitle_9_4;
        public HandyTextView      SubTitle_10_4;

        public HandyTextView      SubTitle_5_5;
        public HandyTextView      SubTitle_6_5;
        public HandyTextView      SubTitle_7_5;
        public HandyTextView      SubTitle_8_5;
        public HandyTextView      SubTitle_9_5;
        public HandyTextView      SubTitle_10_5;

        public HandyTextView      SubTitle_6_6;
        public HandyTextView      SubTitle_7_6;
        public HandyTextView      SubTitle_8_6;
        public HandyTextView      SubTitle_9_6;
        public HandyTextView      SubTitle_10_6;

        public HandyTextView      SubTitle_7_7;
        public HandyTextView      SubTitle_8_7;
        public HandyTextView      SubTitle_9_7;
        public HandyTextView      SubTitle_10_7;

        public HandyTextView      SubTitle_8_8;
        public HandyTextView      SubTitle_9_8;
        public HandyTextView      SubTitle_10_8;

        public HandyTextView      SubTitle_9_9;
        public HandyTextView      SubTitle_10_9;

        public HandyTextView      SubTitle_10_10;

        /**
         * Introduction slot of the single-shop layout, bound to R.id.info_9_1.
         */
        public HandyTextView      SubTitle_9;

        /**
         * Image slots in the same n_k scheme, bound to img ids shifted down by two; each receives
         * the matching shop's getTempImg() through mBitmapUtils rather than a direct setImage
         * call.
         */
        public ImageView      img_2_1;
        public ImageView      img_3_1;
        public ImageView      img_4_1;
        public ImageView      img_5_1;
        public ImageView      img_6_1;
        public ImageView      img_7_1;
        public ImageView      img_8_1;
        public ImageView      img_9_1;
        public ImageView      img_10_1;

        public ImageView      img_2_2;
        public ImageView      img_3_2;
        public ImageView      img_4_2;
        public ImageView      img_5_2;
        public ImageView      img_6_2;
        public ImageView      img_7_2;
        public ImageView      img_8_2;
        public ImageView      img_9_2;
        public ImageView      img_10_2;

        public ImageView      img_3_3;
        public ImageView      img_4_3;
        public ImageView      img_5_3;
        public ImageView      img_6_3;
        public ImageView      img_7_3;
        public ImageView      img_8_3;
        public ImageView      img_9_3;
        public ImageView      img_10_3;

        public ImageView      img_4_4;
        public ImageView      img_5_4;
        public ImageView      img_6_4;
        public ImageView      img_7_4;
        public ImageView      img_8_4;
        public ImageView      img_9_4;
        public ImageView      img_10_4;

        public ImageView      img_5_5;
        public ImageView      img_6_5;
        public ImageView      img_7_5;
        public ImageView      img_8_5;
        public ImageView      img_9_5;
        public ImageView      img_10_5;

        public ImageView      img_6_6;
        public ImageView      img_7_6;
        public ImageView      img_8_6;
        public ImageView      img_9_6;
        public ImageView      img_10_6;

        public ImageView      img_7_7;
        public ImageView      img_8_7;
        public ImageView      img_9_7;
        public ImageView      img_10_7;

        public ImageView      img_8_8;
        public ImageView      img_9_8;
        public ImageView      img_10_8;

        public ImageView      img_9_9;
        public ImageView      img_10_9;

        public ImageView      img_10_10;

        /**
         * Image slot of the single-shop layout, bound to R.id.img_9_1.
         */
        public ImageView      img_9;

        /**
         * Clickable area of the single-shop layout, bound to R.id.view_9_1; it gets a MyListener
         * only in the one-shop case.
         */
        public View           view_9;

        /**
         * Clickable tile areas named by block index rather than list size: view_b_k is the k-th
         * shop of block Model_b, which serves b plus two shops, so block 0 has two areas and block
         * 8 has ten. Their ids match their field names with no shift.
         */
        public View   view_0_1;
        public View   view_0_2;

        public View   view_1_1;
        public View   view_1_2;
        public View   view_1_3;

        public View   view_2_1;
        public View   view_2_2;
        public View   view_2_3;
        public View   view_2_4;

        public View   view_3_1;
        public View   view_3_2;
        public View   view_3_3;
        public View   view_3_4;
        public View   view_3_5;

        public View   view_4_1;
        public View   view_4_2;
        public View   view_4_3;
        public View   view_4_4;
        public View   view_4_5;
        public View   view_4_6;

        public View   view_5_1;
        public View   view_5_2;
        public View   view_5_3;
        public View   view_5_4;
        public View   view_5_5;
        public View   view_5_6;
        public View   view_5_7;

        public View   view_6_1;
        public View   view_6_2;
        public View   view_6_3;
        public View   view_6_4;
        public View   view_6_5;
        public View   view_6_6;
        public View   view_6_7;
        public View   view_6_8;

        public View   view_7_1;
        public View   view_7_2;
        public View   view_7_3;
        public View   view_7_4;
        public View   view_7_5;
        public View   view_7_6;
        public View   view_7_7;
        public View   view_7_8;
        public View   view_7_9;

        public View   view_8_1;
        public View   view_8_2;
        public View   view_8_3;
        public View   view_8_4;
        public View   view_8_5;
        public View   view_8_6;
        public View   view_8_7;
        public View   view_8_8;
        public View   view_8_9;
        public View   view_8_10;

        /**
         * Roots of the ten layout blocks. getView shows at most one of them per row: Model_9 for a
         * single shop and Model_b for n shops from 2 to 10, where b is n minus two.
         */
        public View     Model_0;
        public View     Model_1;
        public View     Model_2;
        public View     Model_3;
        public View     Model_4;
        public View     Model_5;
        public View     Model_6;
        public View     Model_7;
        public View     Model_8;
        public View     Model_9;
    }

    /**
     * Builds or reuses a row, then binds the category at position in three steps: header title,
     * choice of layout block by shop count, and per-shop text, images and click handlers. Every
     * branch below sets the visibility of all ten blocks, because a recycled row may still show
     * the block chosen for a different category, and hidden blocks keep their old text, images and
     * listeners but take no space and receive no touches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        // A null convertView means the list has no row to recycle, so a new row is inflated and
        // all of its sub-views are looked up exactly once.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            // Inflated without a parent, so the layout_ attributes on the XML root are not
            // applied; the list supplies layout parameters when it adds the row.
            convertView = mInflater.inflate(R.layout.item_shop_model, null);
            // Header views shared by all block choices, since they sit outside the ten blocks.
            mHodlerView.Title           =  (HandyTextView) convertView.findViewById(R.id.item_title);
            mHodlerView.more            =  (HandyTextView) convertView.findViewById(R.id.more);

            // Block roots item_mode_0 to item_mode_9, kept so that each bind can turn exactly one
            // of them on and the rest off.
            mHodlerView.Model_0    =  convertView.findViewById(R.id.item_mode_0);
            mHodlerView.Model_1    =  convertView.findViewById(R.id.item_mode_1);
            mHodlerView.Model_2    =  convertView.findViewById(R.id.item_mode_2);
            mHodlerView.Model_3    =  convertView.findViewById(R.id.item_mode_3);
            mHodlerView.Model_4    =  convertView.findViewById(R.id.item_mode_4);
            mHodlerView.Model_5    =  convertView.findViewById(R.id.item_mode_5);
            mHodlerView.Model_6    =  convertView.findViewById(R.id.item_mode_6);
            mHodlerView.Model_7    =  convertView.findViewById(R.id.item_mode_7);
            mHodlerView.Model_8    =  convertView.findViewById(R.id.item_mode_8);
            mHodlerView.Model_9    =  convertView.findViewById(R.id.item_mode_9);

            // Each lookup shifts the size index down by two to reach the layout id; for example
            // the third shop of a five-shop category, Title_5_3, is R.id.title_3_3 inside block
            // Model_3.
            mHodlerView.Title_2_1 = (HandyTextView) convertView.findViewById(R.id.title_0_1);
            mHodlerView.Title_3_1 = (HandyTextView) convertView.findViewById(R.id.title_1_1);
            mHodlerView.Title_4_1 = (HandyTextView) convertView.findViewById(R.id.title_2_1);
            mHodlerView.Title_5_1 = (HandyTextView) convertView.findViewById(R.id.title_3_1);
            mHodlerView.Title_6_1 = (HandyTextView) convertView.findViewById(R.id.title_4_1);
            mHodlerView.Title_7_1 = (HandyTextView) convertView.findViewById(R.id.title_5_1);
            mHodlerView.Title_8_1 = (HandyTextView) convertView.findViewById(R.id.title_6_1);
            mHodlerView.Title_9_1 = (HandyTextView) convertView.findViewById(R.id.title_7_1);
            mHodlerView.Title_10_1 = (HandyTextView) convertView.findViewById(R.id.title_8_1);

            mHodlerView.Title_2_2 = (HandyTextView) convertView.findViewById(R.id.title_0_2);
            mHodlerView.Title_3_2 = (HandyTextView) convertView.findViewById(R.id.title_1_2);
            mHodlerView.Title_4_2 = (HandyTextView) convertView.findViewById(R.id.title_2_2);
            mHodlerView.Title_5_2 = (HandyTextView) convertView.findViewById(R.id.title_3_2);
            mHodlerView.Title_6_2 = (HandyTextView) convertView.findViewById(R.id.title_4_2);
            mHodlerView.Title_7_2 = (HandyTextView) convertView.findViewById(R.id.title_5_2);
            mHodlerView.Title_8_2 = (HandyTextView) convertView.findViewById(R.id.title_6_2);
            mHodlerView.Title_9_2 = (HandyTextView) convertView.findViewById(R.id.title_7_2);
            mHodlerView.Title_10_2 = (HandyTextView) convertView.findViewById(R.id.title_8_2);

            mHodlerView.Title_3_3 = (HandyTextView) convertView.findViewById(R.id.title_1_3);
            mHodlerView.Title_4_3 = (HandyTextView) convertView.findViewById(R.id.title_2_3);
            mHodlerView.Title_5_3 = (HandyTextView) convertView.findViewById(R.id.title_3_3);
            mHodlerView.Title_6_3 = (HandyTextView) convertView.findViewById(R.id.title_4_3);
            mHodlerView.Title_7_3 = (HandyTextView) convertView.findViewById(R.id.title_5_3);
            mHodlerView.Title_8_3 = (HandyTextView) convertView.findViewById(R.id.title_6_3);
            mHodlerView.Title_9_3 = (HandyTextView) convertView.findViewById(R.id.title_7_3);
            mHodlerView.Title_10_3 = (HandyTextView) convertView.findViewById(R.id.title_8_3);

            mHodlerView.Title_4_4 = (HandyTextView) convertView.findViewById(R.id.title_2_4);
            mHodlerView.Title_5_4 = (HandyTextView) convertView.findViewById(R.id.title_3_4);
            mHodlerView.Title_6_4 = (HandyTextView) convertView.findViewById(R.id.title_4_4);
            mHodlerView.Title_7_4 = (HandyTextView) convertView.findViewById(R.id.title_5_4);
            mHodlerView.Title_8_4 = (HandyTextView) convertView.findViewById(R.id.title_6_4);
            mHodlerView.Title_9_4 = (HandyTextView) convertView.findViewById(R.id.title_7_4);
            mHodlerView.Title_10_4 = (HandyTextView) convertView.findViewById(R.id.title_8_4);

            mHodlerView.Title_5_5 = (HandyTextView) convertView.findViewById(R.id.title_3_5);
            mHodlerView.Title_6_5 = (HandyTextView) convertView.findViewById(R.id.title_4_5);
            mHodlerView.Title_7_5 = (HandyTextView) convertView.findViewById(R.id.title_5_5);
            mHodlerView.Title_8_5 = (HandyTextView) convertView.findViewById(R.id.title_6_5);
            mHodlerView.Title_9_5 = (HandyTextView) convertView.findViewById(R.id.title_7_5);
            mHodlerView.Title_10_5 = (HandyTextView) convertView.findViewById(R.id.title_8_5);

            mHodlerView.Title_6_6 = (HandyTextView) convertView.findViewById(R.id.title_4_6);
            mHodlerView.Title_7_6 = (HandyTextView) convertView.findViewById(R.id.title_5_6);
            mHodlerView.Title_8_6 = (HandyTextView) convertView.findViewById(R.id.title_6_6);
            mHodlerView.Title_9_6 = (HandyTextView) convertView.findViewById(R.id.title_7_6);
            mHodlerView.Title_10_6 = (HandyTextView) convertView.findViewById(R.id.title_8_6);

            mHodlerView.Title_7_7 = (HandyTextView) convertView.findViewById(R.id.title_5_7);
            mHodlerView.Title_8_7 = (HandyTextView) convertView.findViewById(R.id.title_6_7);
            mHodlerView.Title_9_7 = (HandyTextView) convertView.findViewById(R.id.title_7_7);
            mHodlerView.Title_10_7 = (HandyTextView) convertView.findViewById(R.id.title_8_7);

            mHodlerView.Title_8_8 = (HandyTextView) convertView.findViewById(R.id.title_6_8);
            mHodlerView.Title_9_8 = (HandyTextView) convertView.findViewById(R.id.title_7_8);
            mHodlerView.Title_10_8 = (HandyTextView) convertView.findViewById(R.id.title_8_8);

            mHodlerView.Title_9_9 = (HandyTextView) convertView.findViewById(R.id.title_7_9);
            mHodlerView.Title_10_9 = (HandyTextView) convertView.findViewById(R.id.title_8_9);

            mHodlerView.Title_10_10 = (HandyTextView) convertView.findViewById(R.id.title_8_10);

            // The single-shop title uses id title_9_1; block 9 is the one place where the id's
            // first index is not the list size minus two.
            mHodlerView.Title_9 = (HandyTextView) convertView.findViewById(R.id.title_9_1);


            // Introductions follow the same minus-two rule as the titles; SubTitle_6_4 reads
            // R.id.info_4_4, the fourth text slot of block 4.
            mHodlerView.SubTitle_2_1 = (HandyTextView) convertView.findViewById(R.id.info_0_1);
            mHodlerView.SubTitle_3_1 = (HandyTextView) convertView.findViewById(R.id.info_1_1);
            mHodlerView.SubTitle_4_1 = (HandyTextView) convertView.findViewById(R.id.info_2_1);
            mHodlerView.SubTitle_5_1 = (HandyTextView) convertView.findViewById(R.id.info_3_1);
            mHodlerView.SubTitle_6_1 = (HandyTextView) convertView.findViewById(R.id.info_4_1);
            mHodlerView.SubTitle_7_1 = (HandyTextView) convertView.findViewById(R.id.info_5_1);
            mHodlerView.SubTitle_8_1 = (HandyTextView) convertView.findViewById(R.id.info_6_1);
            mHodlerView.SubTitle_9_1 = (HandyTextView) convertView.findViewById(R.id.info_7_1);
            mHodlerView.SubTitle_10_1 = (HandyTextView) convertView.findViewById(R.id.info_8_1);

            mHodlerView.SubTitle_2_2 = (HandyTextView) convertView.findViewById(R.id.info_0_2);
            mHodlerView.SubTitle_3_2 = (HandyTextView) convertView.findViewById(R.id.info_1_2);
            mHodlerView.SubTitle_4_2 = (HandyTextView) convertView.findViewById(R.id.info_2_2);
            mHodlerView.SubTitle_5_2 = (HandyTextView) convertView.findViewById(R.id.info_3_2);
            mHodlerView.SubTitle_6_2 = (HandyTextView) convertView.findViewById(R.id.info_4_2);
            mHodlerView.SubTitle_7_2 = (HandyTextView) convertView.findViewById(R.id.info_5_2);
            mHodlerView.SubTitle_8_2 = (HandyTextView) convertView.findViewById(R.id.info_6_2);
            mHodlerView.SubTitle_9_2 = (HandyTextView) convertView.findViewById(R.id.info_7_2);
            mHodlerView.SubTitle_10_2 = (HandyTextView) convertView.findViewById(R.id.info_8_2);

            mHodlerView.SubTitle_3_3 = (HandyTextView) convertView.findViewById(R.id.info_1_3);
            mHodlerView.SubTitle_4_3 = (HandyTextView) convertView.findViewById(R.id.info_2_3);
            mHodlerView.SubTitle_5_3 = (HandyTextView) convertView.findViewById(R.id.info_3_3);
            mHodlerView.SubTitle_6_3 = (HandyTextView) convertView.findViewById(R.id.info_4_3);
            mHodlerView.SubTitle_7_3 = (HandyTextView) convertView.findViewById(R.id.info_5_3);
            mHodlerView.SubTitle_8_3 = (HandyTextView) convertView.findViewById(R.id.info_6_3);
            mHodlerView.SubTitle_9_3 = (HandyTextView) convertView.findViewById(R.id.info_7_3);
            mHodlerView.SubTitle_10_3 = (HandyTextView) convertView.findViewById(R.id.info_8_3);

            mHodlerView.SubTitle_4_4 = (HandyTextView) convertView.findViewById(R.id.info_2_4);
            mHodlerView.SubTitle_5_4 = (HandyTextView) convertView.findViewById(R.id.info_3_4);
            mHodlerView.SubTitle_6_4 = (HandyTextView) convertView.findViewById(R.id.info_4_4);
            mHodlerView.SubTitle_7_4 = (HandyTextView) convertView.findViewById(R.id.info_5_4);
            mHodlerView.SubTitle_8_4 = (HandyTextView) convertView.findViewById(R.id.info_6_4);
            mHodlerView.SubTitle_9_4 = (HandyTextView) convertView.findViewById(R.id.info_7_4);
            mHodlerView.SubTitle_10_4 = (HandyTextView) convertView.findViewById(R.id.info_8_4);

            mHodlerView.SubTitle_5_5 = (HandyTextView) convertView.findViewById(R.id.info_3_5);
            mHodlerView.SubTitle_6_5 = (HandyTextView) convertView.findViewById(R.id.info_4_5);
            mHodlerView.SubTitle_7_5 = (HandyTextView) convertView.findViewById(R.id.info_5_5);
            mHodlerView.SubTitle_8_5 = (HandyTextView) convertView.findViewById(R.id.info_6_5);
            mHodlerView.SubTitle_9_5 = (HandyTextView) convertView.findViewById(R.id.info_7_5);
            mHodlerView.SubTitle_10_5 = (HandyTextView) convertView.findViewById(R.id.info_8_5);

            mHodlerView.SubTitle_6_6 = (HandyTextView) convertView.findViewById(R.id.info_4_6);
            mHodlerView.SubTitle_7_6 = (HandyTextView) convertView.findViewById(R.id.info_5_6);
            mHodlerView.SubTitle_8_6 = (HandyTextView) convertView.findViewById(R.id.info_6_6);
            mHodlerView.SubTitle_9_6 = (HandyTextView) convertView.findViewById(R.id.info_7_6);
            mHodlerView.SubTitle_10_6 = (HandyTextView) convertView.findViewById(R.id.info_8_6);

            mHodlerView.SubTitle_7_7 = (HandyTextView) convertView.findViewById(R.id.info_5_7);
            mHodlerView.SubTitle_8_7 = (HandyTextView) convertView.findViewById(R.id.info_6_7);
            mHodlerView.SubTitle_9_7 = (HandyTextView) convertView.findViewById(R.id.info_7_7);
            mHodlerView.SubTitle_10_7 = (HandyTextView) convertView.findViewById(R.id.info_8_7);

            mHodlerView.SubTitle_8_8 = (HandyTextView) convertView.findViewById(R.id.info_6_8);
            mHodlerView.SubTitle_9_8 = (HandyTextView) convertView.findViewById(R.id.info_7_8);
            mHodlerView.SubTitle_10_8 = (HandyTextView) convertView.findViewById(R.id.info_8_8);

            mHodlerView.SubTitle_9_9 = (HandyTextView) convertView.findViewById(R.id.info_7_9);
            mHodlerView.SubTitle_10_9 = (HandyTextView) convertView.findViewById(R.id.info_8_9);

            mHodlerView.SubTitle_10_10 = (HandyTextView) convertView.findViewById(R.id.info_8_10);

            mHodlerView.SubTitle_9 = (HandyTextView) convertView.findViewById(R.id.info_9_1);

            // Image slots follow the same rule again; img_7_2 reads R.id.img_5_2, the second image
            // of block 5.
            mHodlerView.img_2_1 = (ImageView) convertView.findViewById(R.id.img_0_1);
            mHodlerView.img_3_1 = (ImageView) convertView.findViewById(R.id.img_1_1);
            mHodlerView.img_4_1 = (ImageView) convertView.findViewById(R.id.img_2_1);
            mHodlerView.img_5_1 = (ImageView) convertView.findViewById(R.id.img_3_1);
            mHodlerView.img_6_1 = (ImageView) convertView.findViewById(R.id.img_4_1);
            mHodlerView.img_7_1 = (ImageView) convertView.findViewById(R.id.img_5_1);
            mHodlerView.img_8_1 = (ImageView) convertView.findViewById(R.id.img_6_1);
            mHodlerView.img_9_1 = (ImageView) convertView.findViewById(R.id.img_7_1);
            mHodlerView.img_10_1 = (ImageView) convertView.findViewById(R.id.img_8_1);

            mHodlerView.img_2_2 = (ImageView) convertView.findViewById(R.id.img_0_2);
            mHodlerView.img_3_2 = (ImageView) convertView.findViewById(R.id.img_1_2);
            mHodlerView.img_4_2 = (ImageView) convertView.findViewById(R.id.img_2_2);
            mHodlerView.img_5_2 = (ImageView) convertView.findViewById(R.id.img_3_2);
            mHodlerView.img_6_2 = (ImageView) convertView.findViewById(R.id.img_4_2);
            mHodlerView.img_7_2 = (ImageView) convertView.findViewById(R.id.img_5_2);
            mHodlerView.img_8_2 = (ImageView) convertView.findViewById(R.id.img_6_2);
            mHodlerView.img_9_2 = (ImageView) convertView.findViewById(R.id.img_7_2);
            mHodlerView.img_10_2 = (ImageView) convertView.findViewById(R.id.img_8_2);


            mHodlerView.img_3_3 = (ImageView) convertView.findViewById(R.id.img_1_3);
            mHodlerView.img_4_3 = (ImageView) convertView.findViewById(R.id.img_2_3);
            mHodlerView.img_5_3 = (ImageView) convertView.findViewById(R.id.img_3_3);
            mHodlerView.img_6_3 = (ImageView) convertView.findViewById(R.id.img_4_3);
            mHodlerView.img_7_3 = (ImageView) convertView.findViewById(R.id.img_5_3);
            mHodlerView.img_8_3 = (ImageView) convertView.findViewById(R.id.img_6_3);
            mHodlerView.img_9_3 = (ImageView) convertView.findViewById(R.id.img_7_3);
            mHodlerView.img_10_3 = (ImageView) convertView.findViewById(R.id.img_8_3);

            mHodlerView.img_4_4 = (ImageView) convertView.findViewById(R.id.img_2_4);
            mHodlerView.img_5_4 = (ImageView) convertView.findViewById(R.id.img_3_4);
            mHodlerView.img_6_4 = (ImageView) convertView.findViewById(R.id.img_4_4);
            mHodlerView.img_7_4 = (ImageView) convertView.findViewById(R.id.img_5_4);
            mHodlerView.img_8_4 = (ImageView) convertView.findViewById(R.id.img_6_4);
            mHodlerView.img_9_4 = (ImageView) convertView.findViewById(R.id.img_7_4);
            mHodlerView.img_10_4 = (ImageView) convertView.findViewById(R.id.img_8_4);

            mHodlerView.img_5_5 = (ImageView) convertView.findViewById(R.id.img_3_5);
            mHodlerView.img_6_5 = (ImageView) convertView.findViewById(R.id.img_4_5);
            mHodlerView.img_7_5 = (ImageView) convertView.findViewById(R.id.img_5_5);
            mHodlerView.img_8_5 = (ImageView) convertView.findViewById(R.id.img_6_5);
            mHodlerView.img_9_5 = (ImageView) convertView.findViewById(R.id.img_7_5);
            mHodlerView.img_10_5 = (ImageView) convertView.findViewById(R.id.img_8_5);

            mHodlerView.img_6_6 = (ImageView) convertView.findViewById(R.id.img_4_6);
            mHodlerView.img_7_6 = (ImageView) convertView.findViewById(R.id.img_5_6);
            mHodlerView.img_8_6 = (ImageView) convertView.findViewById(R.id.img_6_6);
            mHodlerView.img_9_6 = (ImageView) convertView.findViewById(R.id.img_7_6);
            mHodlerView.img_10_6 = (ImageView) convertView.findViewById(R.id.img_8_6);

            mHodlerView.img_7_7 = (ImageView) convertView.findViewById(R.id.img_5_7);
            mHodlerView.img_8_7 = (ImageView) convertView.findViewById(R.id.img_6_7);
            mHodlerView.img_9_7 = (ImageView) convertView.findViewById(R.id.img_7_7);
            mHodlerView.img_10_7 = (ImageView) convertView.findViewById(R.id.img_8_7);

            mHodlerView.img_8_8 = (ImageView) convertView.findViewById(R.id.img_6_8);
            mHodlerView.img_9_8 = (ImageView) convertView.findViewById(R.id.img_7_8);
            mHodlerView.img_10_8 = (ImageView) convertView.findViewById(R.id.img_8_8);

            mHodlerView.img_9_9 = (ImageView) convertView.findViewById(R.id.img_7_9);
            mHodlerView.img_10_9 = (ImageView) convertView.findViewById(R.id.img_8_9);

            mHodlerView.img_10_10 = (ImageView) convertView.findViewById(R.id.img_8_10);

            // Image of the single-shop block, which like its title and introduction uses the 9_1
            // suffix.
            mHodlerView.img_9 = (ImageView) convertView.findViewById(R.id.img_9_1);

            // Clickable areas use the block index directly, so no shift applies: view_0_1 and
            // view_0_2 are the two tiles of the two-shop block, matching Title_2_1 and Title_2_2.
            mHodlerView.view_0_1 = convertView.findViewById(R.id.view_0_1);
            mHodlerView.view_0_2 = convertView.findViewById(R.id.view_0_2);

            mHodlerView.view_1_1 = convertView.findViewById(R.id.view_1_1);
            mHodlerView.view_1_2 = convertView.findViewById(R.id.view_1_2);
            mHodlerView.view_1_3 = convertView.findViewById(R.id.view_1_3);

            mHodlerView.view_2_1 = convertView.findViewById(R.id.view_2_1);
            mHodlerView.view_2_2 = convertView.findViewById(R.id.view_2_2);
            mHodlerView.view_2_3 = convertView.findViewById(R.id.view_2_3);
            mHodlerView.view_2_4 = convertView.findViewById(R.id.view_2_4);

            mHodlerView.view_3_1 = convertView.findViewById(R.id.view_3_1);
            mHodlerView.view_3_2 = convertView.findViewById(R.id.view_3_2);
            mHodlerView.view_3_3 = convertView.findViewById(R.id.view_3_3);
            mHodlerView.view_3_4 = convertView.findViewById(R.id.view_3_4);
            mHodlerView.view_3_5 = convertView.findViewById(R.id.view_3_5);

            mHodlerView.view_4_1 = convertView.findViewById(R.id.view_4_1);
            mHodlerView.view_4_2 = convertView.findViewById(R.id.view_4_2);
            mHodlerView.view_4_3 = convertView.findViewById(R.id.view_4_3);
            mHodlerView.view_4_4 = convertView.findViewById(R.id.view_4_4);
            mHodlerView.view_4_5 = convertView.findViewById(R.id.view_4_5);
            mHodlerView.view_4_6 = convertView.findViewById(R.id.view_4_6);

            mHodlerView.view_5_1 = convertView.findViewById(R.id.view_5_1);
            mHodlerView.view_5_2 = convertView.findViewById(R.id.view_5_2);
            mHodlerView.view_5_3 = convertView.findViewById(R.id.view_5_3);
            mHodlerView.view_5_4 = convertView.findViewById(R.id.view_5_4);
            mHodlerView.view_5_5 = convertView.findViewById(R.id.view_5_5);
            mHodlerView.view_5_6 = convertView.findViewById(R.id.view_5_6);
            mHodlerView.view_5_7 = convertView.findViewById(R.id.view_5_7);

            mHodlerView.view_6_1 = convertView.findViewById(R.id.view_6_1);
            mHodlerView.view_6_2 = convertView.findViewById(R.id.view_6_2);
            mHodlerView.view_6_3 = convertView.findViewById(R.id.view_6_3);
            mHodlerView.view_6_4 = convertView.findViewById(R.id.view_6_4);
            mHodlerView.view_6_5 = convertView.findViewById(R.id.view_6_5);
            mHodlerView.view_6_6 = convertView.findViewById(R.id.view_6_6);
            mHodlerView.view_6_7 = convertView.findViewById(R.id.view_6_7);
            mHodlerView.view_6_8 = convertView.findViewById(R.id.view_6_8);

            mHodlerView.view_7_1 = convertView.findViewById(R.id.view_7_1);
            mHodlerView.view_7_2 = convertView.findViewById(R.id.view_7_2);
            mHodlerView.view_7_3 = convertView.findViewById(R.id.view_7_3);
            mHodlerView.view_7_4 = convertView.findViewById(R.id.view_7_4);
            mHodlerView.view_7_5 = convertView.findViewById(R.id.view_7_5);
            mHodlerView.view_7_6 = convertView.findViewById(R.id.view_7_6);
            mHodlerView.view_7_7 = convertView.findViewById(R.id.view_7_7);
            mHodlerView.view_7_8 = convertView.findViewById(R.id.view_7_8);
            mHodlerView.view_7_9 = convertView.findViewById(R.id.view_7_9);

            mHodlerView.view_8_1 = convertView.findViewById(R.id.view_8_1);
            mHodlerView.view_8_2 = convertView.findViewById(R.id.view_8_2);
            mHodlerView.view_8_3 = convertView.findViewById(R.id.view_8_3);
            mHodlerView.view_8_4 = convertView.findViewById(R.id.view_8_4);
            mHodlerView.view_8_5 = convertView.findViewById(R.id.view_8_5);
            mHodlerView.view_8_6 = convertView.findViewById(R.id.view_8_6);
            mHodlerView.view_8_7 = convertView.findViewById(R.id.view_8_7);
            mHodlerView.view_8_8 = convertView.findViewById(R.id.view_8_8);
            mHodlerView.view_8_9 = convertView.findViewById(R.id.view_8_9);
            mHodlerView.view_8_10 = convertView.findViewById(R.id.view_8_10);

            // Tile of the single-shop block, the only clickable area for a one-shop category.
            mHodlerView.view_9 = convertView.findViewById(R.id.view_9_1);

            // The tag is the only link from a recycled row back to its cached views; the else
            // branch below depends on it being set here.
            convertView.setTag(mHodlerView);
        } else {
            // Recycled row: the cached views are reused, but their text, images, listeners and
            // visibility still belong to the category last bound to this row until the code below
            // overwrites them.
            mHodlerView = (HodlerView) convertView.getTag();
        }

        // Declared final because the more listener below captures it, so each row's more link
        // refers to the category at this position at bind time.
        final ShopHomeEntity mShopModelModel = getItem(position);
        // Set before the empty check, so even a category with no shops shows its name in the
        // header.
        mHodlerView.Title.setText(mShopModelModel.getTypeName());
        // This list decides everything below: its size picks the block, and its entries in order
        // fill the slots, index 0 going to slot 1.
        List<ShopHomeItemEntity> shopHomes = mShopModelModel.getShopList();

        // With no shops every block is hidden and the more link's listener is removed, so a
        // recycled row cannot still open the list of the category it showed before.
        if (ToolsKit.isEmpty(shopHomes)) {
            mHodlerView.more.setOnClickListener(null);
            mHodlerView.Model_0.setVisibility(View.GONE);
            mHodlerView.Model_1.setVisibility(View.GONE);
            mHodlerView.Model_2.setVisibility(View.GONE);
            mHodlerView.Model_3.setVisibility(View.GONE);
            mHodlerView.Model_4.setVisibility(View.GONE);
            mHodlerView.Model_5.setVisibility(View.GONE);
            mHodlerView.Model_6.setVisibility(View.GONE);
            mHodlerView.Model_7.setVisibility(View.GONE);
            mHodlerView.Model_8.setVisibility(View.GONE);
            mHodlerView.Model_9.setVisibility(View.GONE);
        } else {
            // The size alone picks the layout; nothing else about the shops affects which block
            // appears or which slots are filled.
            int size = shopHomes.size();
            // The more link opens ShopMoreActivity for the whole category and is set for every
            // non-empty list, including lists too long for any block. It sends the keys TYPEID and
            // opTitle, while MyListener sends TYPE_ID; each key has to match what its own target
            // activity reads.
            mHodlerView.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mActivity, ShopMoreActivity.class);
                    mIntent.putExtra("TYPEID", mShopModelModel.getTypeId());
                    mIntent.putExtra("opTitle", mShopModelModel.getTypeName());
                    mActivity.startActivity(mIntent);
                }
            });
            // Dimensions are read from resources on each bind; getDimensionPixelOffset truncates
            // each one to whole pixels. width and height start at zero but every case that uses
            // them assigns both before the first configure call.
            Resources resources = getContext().getResources();
            int width = 0;
            int height = 0;

            // Example: a list of 4 shops reaches case 4, which shows Model_2, fills Title_4_1 to
            // Title_4_4 from indices 0 to 3, and wires view_2_1 to view_2_4. Each case reads
            // indices 0 to size minus one only, so a case never asks for an index past the end.
            // Size 0 cannot reach here, and any size above 10 falls to default.
            switch (size) {
                // One shop uses block Model_9 and the fields ending in 9. No max size is
                // configured in this case, so img_9 loads at whatever default size the shared
                // BitmapUtils last held.
                case 1:
                {
                    mHodlerView.Model_9.setVisibility(View.VISIBLE);

                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);

                    mHodlerView.Title_9.setText(shopHomes.get(0).getShopName());
                    mHodlerView.SubTitle_9.setText(shopHomes.get(0).getTempIntroduce());
                    mBitmapUtils.display(mHodlerView.img_9, shopHomes.get(0).getTempImg());
                    // Each MyListener holds both the shop and its category, so the click can send
                    // the shop id and the category type id without asking the adapter again.
                    mHodlerView.view_9.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                }
                    break;
                // Two shops use Model_0 with the Title_2, SubTitle_2 and img_2 slots and the tiles
                // view_0_1 and view_0_2. Like the one-shop case, it leaves the max bitmap size as
                // last configured.
                case 2:
                {
                    mHodlerView.Model_0.setVisibility(View.VISIBLE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Names and introductions go to slots in list order: index 0 to slot 1 and
                    // index 1 to slot 2.
                    mHodlerView.Title_2_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_2_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.SubTitle_2_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_2_2.setText(shopHomes.get(1).getTempIntroduce());

                    mBitmapUtils.display(mHodlerView.img_2_1, shopHomes.get(0).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_2_2, shopHomes.get(1).getTempImg());
                    mHodlerView.view_0_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_0_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                }
                    break;
                // Three shops use Model_1. The first image loads at width_4 by height_3; the
                // second and third load at width_3 by height_5, because the third display reuses
                // the size set for the second.
                case 3:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.VISIBLE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    mHodlerView.Title_3_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_3_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_3_3.setText(shopHomes.get(2).getShopName());

                    mHodlerView.SubTitle_3_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_3_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_3_3.setText(shopHomes.get(2).getTempIntroduce());


                    mHodlerView.img_3_1 = (ImageView) convertView.findViewById(R.id.img_1_1);

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
                    // The size set here stays on mBitmapUtils after this call, so any display that
                    // follows, in this row or a later one, uses it until the next configure.
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_3_1, shopHomes.get(0).getTempImg());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_3_2, shopHomes.get(1).getTempImg());

                    // No configure before this display, so img_3_3 keeps width_3 by height_5 from
                    // the line above.
                    mBitmapUtils.display(mHodlerView.img_3_3, shopHomes.get(2).getTempImg());
                    // Tiles of block 1 are view_1_1 to view_1_3, matching list indices 0 to 2.
                    mHodlerView.view_1_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_1_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_1_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                }
                    break;
                // Four shops use Model_2. Sizes: shop 0 at width_4 by height_3, shops 1 and 2 at
                // width_1 by height_6, and shop 3 at width_3 by height_5.
                case 4:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.VISIBLE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Slots 4_1 to 4_4 take list indices 0 to 3 in order, titles first and then
                    // introductions.
                    mHodlerView.Title_4_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_4_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_4_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_4_4.setText(shopHomes.get(3).getShopName());

                    mHodlerView.SubTitle_4_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_4_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_4_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_4_4.setText(shopHomes.get(3).getTempIntroduce());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_4_1, shopHomes.get(0).getTempImg());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_1);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_6);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_4_2, shopHomes.get(1).getTempImg());

                    // No configure before this line, so img_4_3 uses width_1 by height_6, the size
                    // set for img_4_2.
                    mBitmapUtils.display(mHodlerView.img_4_3, shopHomes.get(2).getTempImg());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_4_4, shopHomes.get(3).getTempImg());

                    // The four tiles of block 2 map one to one onto list indices 0 to 3.
                    mHodlerView.view_2_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_2_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_2_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_2_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                }
                    break;
                // Five shops use Model_3. Width stays width_3 for all five images; shops 0 and 1
                // use height_5, then only the height changes to height_7 for shops 2 to 4.
                case 5:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.VISIBLE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Titles and introductions for slots 5_1 to 5_5 come from list indices 0 to 4.
                    mHodlerView.Title_5_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_5_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_5_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_5_4.setText(shopHomes.get(3).getShopName());
                    mHodlerView.Title_5_5.setText(shopHomes.get(4).getShopName());

                    mHodlerView.SubTitle_5_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_5_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_5_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_5_4.setText(shopHomes.get(3).getTempIntroduce());
                    mHodlerView.SubTitle_5_5.setText(shopHomes.get(4).getTempIntroduce());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_5_1, shopHomes.get(0).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_5_2, shopHomes.get(1).getTempImg());

                    // Only height is read again; width still holds width_3 from above, which is
                    // why the next configure receives width_3 by height_7.
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_5_3, shopHomes.get(2).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_5_4, shopHomes.get(3).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_5_5, shopHomes.get(4).getTempImg());
                    // Tiles view_3_1 to view_3_5 of block 3 carry shops 0 to 4.
                    mHodlerView.view_3_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_3_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_3_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_3_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                    mHodlerView.view_3_5.setOnClickListener(new MyListener(shopHomes.get(4), mShopModelModel));
                }
                    break;
                // Six shops use Model_4: shop 0 at width_4 by height_3, shops 1 and 2 at width_3
                // by height_5, and shops 3 to 5 at width_3 by height_7.
                case 6:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.VISIBLE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Slots 6_1 to 6_6 take list indices 0 to 5, each shop's name and introduction
                    // written to the same slot number.
                    mHodlerView.Title_6_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_6_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_6_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_6_4.setText(shopHomes.get(3).getShopName());
                    mHodlerView.Title_6_5.setText(shopHomes.get(4).getShopName());
                    mHodlerView.Title_6_6.setText(shopHomes.get(5).getShopName());
                    mHodlerView.SubTitle_6_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_6_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_6_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_6_4.setText(shopHomes.get(3).getTempIntroduce());
                    mHodlerView.SubTitle_6_5.setText(shopHomes.get(4).getTempIntroduce());
                    mHodlerView.SubTitle_6_6.setText(shopHomes.get(5).getTempIntroduce());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_6_1, shopHomes.get(0).getTempImg());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_6_2, shopHomes.get(1).getTempImg());

                    // No configure here, so img_6_3 shares width_3 by height_5 with img_6_2.
                    mBitmapUtils.display(mHodlerView.img_6_3, shopHomes.get(2).getTempImg());

                    // Width is left at width_3 and only the height becomes height_7 for the last
                    // three images of this block.
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_6_4, shopHomes.get(3).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_6_5, shopHomes.get(4).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_6_6, shopHomes.get(5).getTempImg());
                    // Tiles view_4_1 to view_4_6 of block 4 carry shops 0 to 5.
                    mHodlerView.view_4_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_4_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_4_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_4_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                    mHodlerView.view_4_5.setOnClickListener(new MyListener(shopHomes.get(4), mShopModelModel));
                    mHodlerView.view_4_6.setOnClickListener(new MyListener(shopHomes.get(5), mShopModelModel));
                }
                    break;
                // Seven shops use Model_5. Width stays width_3 while the height goes height_5,
                // height_7, then height_5 again, giving shops 0 and 1, shops 2 to 4, and shops 5
                // and 6 their sizes.
                case 7:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.VISIBLE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Slots 7_1 to 7_7 take list indices 0 to 6.
                    mHodlerView.Title_7_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_7_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_7_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_7_4.setText(shopHomes.get(3).getShopName());
                    mHodlerView.Title_7_5.setText(shopHomes.get(4).getShopName());
                    mHodlerView.Title_7_6.setText(shopHomes.get(5).getShopName());
                    mHodlerView.Title_7_7.setText(shopHomes.get(6).getShopName());

                    mHodlerView.SubTitle_7_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_7_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_7_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_7_4.setText(shopHomes.get(3).getTempIntroduce());
                    mHodlerView.SubTitle_7_5.setText(shopHomes.get(4).getTempIntroduce());
                    mHodlerView.SubTitle_7_6.setText(shopHomes.get(5).getTempIntroduce());
                    mHodlerView.SubTitle_7_7.setText(shopHomes.get(6).getTempIntroduce());


                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_7_1, shopHomes.get(0).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_7_2, shopHomes.get(1).getTempImg());

                    // Only the height changes, to height_7, for shops 2 to 4; the width is still
                    // width_3.
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_7_3, shopHomes.get(2).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_7_4, shopHomes.get(3).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_7_5, shopHomes.get(4).getTempImg());

                    // Height goes back to height_5 for the last two images; without this step
                    // img_7_6 and img_7_7 would keep height_7 from the three images before them.
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);

                    mBitmapUtils.display(mHodlerView.img_7_6, shopHomes.get(5).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_7_7, shopHomes.get(6).getTempImg());

                    // Tiles view_5_1 to view_5_7 of block 5 carry shops 0 to 6.
                    mHodlerView.view_5_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_5_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_5_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_5_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                    mHodlerView.view_5_5.setOnClickListener(new MyListener(shopHomes.get(4), mShopModelModel));
                    mHodlerView.view_5_6.setOnClickListener(new MyListener(shopHomes.get(5), mShopModelModel));
                    mHodlerView.view_5_7.setOnClickListener(new MyListener(shopHomes.get(6), mShopModelModel));
                }
                    break;
                // Eight shops use Model_6. Shops 0 and 1 load at width_3 by height_5, and all six
                // remaining shops at width_3 by height_7.
                case 8:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.VISIBLE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Slots 8_1 to 8_8 take list indices 0 to 7.
                    mHodlerView.Title_8_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_8_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_8_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_8_4.setText(shopHomes.get(3).getShopName());
                    mHodlerView.Title_8_5.setText(shopHomes.get(4).getShopName());
                    mHodlerView.Title_8_6.setText(shopHomes.get(5).getShopName());
                    mHodlerView.Title_8_7.setText(shopHomes.get(6).getShopName());
                    mHodlerView.Title_8_8.setText(shopHomes.get(7).getShopName());

                    mHodlerView.SubTitle_8_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_8_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_8_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_8_4.setText(shopHomes.get(3).getTempIntroduce());
                    mHodlerView.SubTitle_8_5.setText(shopHomes.get(4).getTempIntroduce());
                    mHodlerView.SubTitle_8_6.setText(shopHomes.get(5).getTempIntroduce());
                    mHodlerView.SubTitle_8_7.setText(shopHomes.get(6).getTempIntroduce());
                    mHodlerView.SubTitle_8_8.setText(shopHomes.get(7).getTempIntroduce());


                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_8_1, shopHomes.get(0).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_8_2, shopHomes.get(1).getTempImg());

                    // Width stays width_3; this single height change covers shops 2 through 7.
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_8_3, shopHomes.get(2).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_8_4, shopHomes.get(3).getTempImg());

                    // No new size: img_8_5 to img_8_8 keep width_3 by height_7 from the configure
                    // above img_8_3.
                    mBitmapUtils.display(mHodlerView.img_8_5, shopHomes.get(4).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_8_6, shopHomes.get(5).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_8_7, shopHomes.get(6).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_8_8, shopHomes.get(7).getTempImg());

                    // Tiles view_6_1 to view_6_8 of block 6 carry shops 0 to 7.
                    mHodlerView.view_6_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_6_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_6_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_6_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                    mHodlerView.view_6_5.setOnClickListener(new MyListener(shopHomes.get(4), mShopModelModel));
                    mHodlerView.view_6_6.setOnClickListener(new MyListener(shopHomes.get(5), mShopModelModel));
                    mHodlerView.view_6_7.setOnClickListener(new MyListener(shopHomes.get(6), mShopModelModel));
                    mHodlerView.view_6_8.setOnClickListener(new MyListener(shopHomes.get(7), mShopModelModel));
                }
                    break;
                // Nine shops use Model_7. Shop 0 loads at width_4 by height_3, shops 1 and 2 at
                // width_3 by height_5, and shops 3 to 8 at width_3 by height_7.
                case 9:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.VISIBLE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Slots 9_1 to 9_9 take list indices 0 to 8; these nine-shop fields are
                    // separate from Title_9, which belongs to the single-shop block.
                    mHodlerView.Title_9_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_9_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_9_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_9_4.setText(shopHomes.get(3).getShopName());
                    mHodlerView.Title_9_5.setText(shopHomes.get(4).getShopName());
                    mHodlerView.Title_9_6.setText(shopHomes.get(5).getShopName());
                    mHodlerView.Title_9_7.setText(shopHomes.get(6).getShopName());
                    mHodlerView.Title_9_8.setText(shopHomes.get(7).getShopName());
                    mHodlerView.Title_9_9.setText(shopHomes.get(8).getShopName());

                    mHodlerView.SubTitle_9_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_9_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_9_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_9_4.setText(shopHomes.get(3).getTempIntroduce());
                    mHodlerView.SubTitle_9_5.setText(shopHomes.get(4).getTempIntroduce());
                    mHodlerView.SubTitle_9_6.setText(shopHomes.get(5).getTempIntroduce());
                    mHodlerView.SubTitle_9_7.setText(shopHomes.get(6).getTempIntroduce());
                    mHodlerView.SubTitle_9_8.setText(shopHomes.get(7).getTempIntroduce());
                    mHodlerView.SubTitle_9_9.setText(shopHomes.get(8).getTempIntroduce());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_9_1, shopHomes.get(0).getTempImg());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_9_2, shopHomes.get(1).getTempImg());

                    // No configure here, so img_9_3 shares width_3 by height_5 with img_9_2.
                    mBitmapUtils.display(mHodlerView.img_9_3, shopHomes.get(2).getTempImg());

                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_9_4, shopHomes.get(3).getTempImg());

                    // These five images share the width_3 by height_7 size applied before img_9_4.
                    mBitmapUtils.display(mHodlerView.img_9_5, shopHomes.get(4).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_9_6, shopHomes.get(5).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_9_7, shopHomes.get(6).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_9_8, shopHomes.get(7).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_9_9, shopHomes.get(8).getTempImg());

                    // Tiles view_7_1 to view_7_9 of block 7 carry shops 0 to 8.
                    mHodlerView.view_7_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_7_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_7_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_7_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                    mHodlerView.view_7_5.setOnClickListener(new MyListener(shopHomes.get(4), mShopModelModel));
                    mHodlerView.view_7_6.setOnClickListener(new MyListener(shopHomes.get(5), mShopModelModel));
                    mHodlerView.view_7_7.setOnClickListener(new MyListener(shopHomes.get(6), mShopModelModel));
                    mHodlerView.view_7_8.setOnClickListener(new MyListener(shopHomes.get(7), mShopModelModel));
                    mHodlerView.view_7_9.setOnClickListener(new MyListener(shopHomes.get(8), mShopModelModel));
                }
                    break;
                // Ten shops use Model_8, the largest block. Shops 0 and 1 load at width_4 by
                // height_3, shops 2 and 3 at width_3 by height_5, and shops 4 to 9 at width_3 by
                // height_7.
                case 10:
                {
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.VISIBLE);
                    mHodlerView.Model_9.setVisibility(View.GONE);

                    // Slots 10_1 to 10_10 take list indices 0 to 9, the full range this adapter
                    // can show for one category.
                    mHodlerView.Title_10_1.setText(shopHomes.get(0).getShopName());
                    mHodlerView.Title_10_2.setText(shopHomes.get(1).getShopName());
                    mHodlerView.Title_10_3.setText(shopHomes.get(2).getShopName());
                    mHodlerView.Title_10_4.setText(shopHomes.get(3).getShopName());
                    mHodlerView.Title_10_5.setText(shopHomes.get(4).getShopName());
                    mHodlerView.Title_10_6.setText(shopHomes.get(5).getShopName());
                    mHodlerView.Title_10_7.setText(shopHomes.get(6).getShopName());
                    mHodlerView.Title_10_8.setText(shopHomes.get(7).getShopName());
                    mHodlerView.Title_10_9.setText(shopHomes.get(8).getShopName());
                    mHodlerView.Title_10_10.setText(shopHomes.get(9).getShopName());

                    mHodlerView.SubTitle_10_1.setText(shopHomes.get(0).getTempIntroduce());
                    mHodlerView.SubTitle_10_2.setText(shopHomes.get(1).getTempIntroduce());
                    mHodlerView.SubTitle_10_3.setText(shopHomes.get(2).getTempIntroduce());
                    mHodlerView.SubTitle_10_4.setText(shopHomes.get(3).getTempIntroduce());
                    mHodlerView.SubTitle_10_5.setText(shopHomes.get(4).getTempIntroduce());
                    mHodlerView.SubTitle_10_6.setText(shopHomes.get(5).getTempIntroduce());
                    mHodlerView.SubTitle_10_7.setText(shopHomes.get(6).getTempIntroduce());
                    mHodlerView.SubTitle_10_8.setText(shopHomes.get(7).getTempIntroduce());
                    mHodlerView.SubTitle_10_9.setText(shopHomes.get(8).getTempIntroduce());
                    mHodlerView.SubTitle_10_10.setText(shopHomes.get(9).getTempIntroduce());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_10_1, shopHomes.get(0).getTempImg());

                    // Shares the width_4 by height_3 size configured for img_10_1.
                    mBitmapUtils.display(mHodlerView.img_10_2, shopHomes.get(1).getTempImg());

                    width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_10_3, shopHomes.get(2).getTempImg());

                    // Shares the width_3 by height_5 size configured for img_10_3.
                    mBitmapUtils.display(mHodlerView.img_10_4, shopHomes.get(3).getTempImg());

                    // Only the height changes, to height_7; the remaining six images all use
                    // width_3 by height_7.
                    height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
                    mBitmapUtils.configDefaultBitmapMaxSize(width, height);
                    mBitmapUtils.display(mHodlerView.img_10_5, shopHomes.get(4).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_10_6, shopHomes.get(5).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_10_7, shopHomes.get(6).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_10_8, shopHomes.get(7).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_10_9, shopHomes.get(8).getTempImg());
                    mBitmapUtils.display(mHodlerView.img_10_10, shopHomes.get(9).getTempImg());

                    // The ten tiles of block 8 map one to one onto list indices 0 to 9.
                    mHodlerView.view_8_1.setOnClickListener(new MyListener(shopHomes.get(0), mShopModelModel));
                    mHodlerView.view_8_2.setOnClickListener(new MyListener(shopHomes.get(1), mShopModelModel));
                    mHodlerView.view_8_3.setOnClickListener(new MyListener(shopHomes.get(2), mShopModelModel));
                    mHodlerView.view_8_4.setOnClickListener(new MyListener(shopHomes.get(3), mShopModelModel));
                    mHodlerView.view_8_5.setOnClickListener(new MyListener(shopHomes.get(4), mShopModelModel));
                    mHodlerView.view_8_6.setOnClickListener(new MyListener(shopHomes.get(5), mShopModelModel));
                    mHodlerView.view_8_7.setOnClickListener(new MyListener(shopHomes.get(6), mShopModelModel));
                    mHodlerView.view_8_8.setOnClickListener(new MyListener(shopHomes.get(7), mShopModelModel));
                    mHodlerView.view_8_9.setOnClickListener(new MyListener(shopHomes.get(8), mShopModelModel));
                    mHodlerView.view_8_10.setOnClickListener(new MyListener(shopHomes.get(9), mShopModelModel));
                }
                    break;

                // More than ten shops: every block is hidden, so the row shows only its header,
                // and the more link, whose listener was set above, is the only way to reach this
                // category's shops.
                default:
                    mHodlerView.Model_0.setVisibility(View.GONE);
                    mHodlerView.Model_1.setVisibility(View.GONE);
                    mHodlerView.Model_2.setVisibility(View.GONE);
                    mHodlerView.Model_3.setVisibility(View.GONE);
                    mHodlerView.Model_4.setVisibility(View.GONE);
                    mHodlerView.Model_5.setVisibility(View.GONE);
                    mHodlerView.Model_6.setVisibility(View.GONE);
                    mHodlerView.Model_7.setVisibility(View.GONE);
                    mHodlerView.Model_8.setVisibility(View.GONE);
                    mHodlerView.Model_9.setVisibility(View.GONE);
                    break;
            }
        }

        // Returns the view that was inflated or recycled, now bound to the category at position.
        return convertView;
    }

    /**
     * Click handler for one shop tile. As an inner class it reaches the adapter's mActivity and
     * mShopSQLiteHelper, and a new instance is created for each tile each time a row is bound.
     */
    class MyListener implements View.OnClickListener {
        ShopHomeItemEntity shopHomeItem;
        ShopHomeEntity shopHome;

        /**
         * Both references are stored as given; onClick uses the shop's name, id and the object
         * itself, and only the category's type id.
         */
        public MyListener(ShopHomeItemEntity mShopHomeItemEntity, ShopHomeEntity mShopHomeEntity) {
            this.shopHomeItem = mShopHomeItemEntity;
            this.shopHome = mShopHomeEntity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mActivity, MallShopListActivity.class);
            // savaShop is called before startActivity, so it runs on every click, repeated clicks
            // on the same shop included.
            mShopSQLiteHelper.savaShop(shopHomeItem);
            intent.setClass(mActivity, MallShopListActivity.class);
            // opTitle carries the shop name here, the same key the more link uses to send the
            // category name.
            intent.putExtra("opTitle", shopHomeItem.getShopName());
            intent.putExtra("SHOP_OBJ", shopHomeItem);// 需要序列化  ** 注意
            // The shop id and the category's type id travel beside the whole object, so the
            // receiver can read them without unpacking SHOP_OBJ.
            intent.putExtra("SHOP_ID", shopHomeItem.getId());
            intent.putExtra("TYPE_ID", shopHome.getTypeId());
            // The value sent is 0 for every shop opened from this adapter.
            intent.putExtra("sceneId", 0);// 场景ID
            // Started from mActivity, the same activity that created this adapter.
            mActivity.startActivity(intent);
        }
    }

}
