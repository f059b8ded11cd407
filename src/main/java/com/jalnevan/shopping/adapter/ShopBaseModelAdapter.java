/*
 * Binds a list of shop-page sections to list rows, each showing a heading, a "more" action and a
 * grid of tiles laid out by one of ten fixed templates. getView inflates item_shop_model once per
 * new row and caches every title, info, image and tile view of all templates in a HodlerView tag.
 * It then picks the template from the item's getSysTempId: 1 uses the single-tile container
 * Model_9, and n from 2 to 10 uses Model_(n-2) with n tiles, filled from the item's connections
 * keyed by their 1-based position. One BitmapUtils instance serves all rows, so the maximum bitmap
 * size set before each display call carries over to later calls, even in other rows. Tile clicks
 * go through MyListener, which opens a shop list or a goods detail screen depending on the
 * connection's type.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.MallShopListActivity;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.activity.SearchSuccessActivity;
import com.jalnevan.shopping.activity.ShopMoreActivity;
import com.jalnevan.shopping.model.entity.JShopConnEntity;
import com.jalnevan.shopping.model.entity.JShopModelEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the list given to the constructor; ArrayAdapter keeps it and supplies getCount
 * and getItem, which getView uses to fetch the section for each position.
 */
public class ShopBaseModelAdapter extends ArrayAdapter<JShopModelEntity> {

	/**
	 * Kept as ActivityFragmentSupport rather than only the Context held by ArrayAdapter, because
	 * both the "more" listener and MyListener use it as the Intent's source and call startActivity
	 * on it.
	 */
	private final ActivityFragmentSupport mActivity;
	/**
	 * Connection list of the section bound most recently. getView overwrites it on every call
	 * before reading it, so it carries nothing from one row to the next and only holds meaningful
	 * data during a getView call.
	 */
	private List<JShopConnEntity> shopHomes;
	/**
	 * Single image loader for every row and tile. getView changes its default maximum bitmap size
	 * just before display calls, so the limit in force for a display is whatever the last
	 * configDefaultBitmapMaxSize call set, whether that call ran for this row or an earlier one.
	 */
	private BitmapUtils mBitmapUtils;
	/**
	 * Created once in init and reused for every row inflation.
	 */
	private LayoutInflater mInflater;

	/**
	 * The list goes to ArrayAdapter, which then owns it for getCount and getItem. item_shop_model
	 * passed here is the base class's resource; getView below inflates the same layout through
	 * mInflater and does not rely on the base class for it.
	 */
	public ShopBaseModelAdapter(ActivityFragmentSupport context,
								List<JShopModelEntity> shopModelEntityList) {
		super(context, R.layout.item_shop_model, shopModelEntityList);
		mActivity = context;
		// init needs the context for both LayoutInflater and BitmapUtils, so it has to run here,
		// before the list can call getView.
		init(context);
	}

	/**
	 * Sets up the inflater and the shared image loader; both must be ready before the first row is
	 * built.
	 */
	private void init(ActivityFragmentSupport context) {
		mInflater = LayoutInflater.from(context);
		// The loader caches fetched bitmaps under Constant.CACHE_DIR_PATH.
		mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
		// Placeholders are set once on the shared loader and apply to every display call in every
		// row and template: images_iconsmall while a load runs and images_iconsmallerror when it
		// fails.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	/**
	 * Builds or reuses a row, then rebinds everything the current item controls: the heading, the
	 * "more" listener, the visibility of all ten template containers, and the text, image and
	 * click listener of each tile in the chosen template. Because a recycled row may have shown
	 * another template or item, each tile of the chosen template is written even when its slot is
	 * empty, and the other containers are set GONE. Returns the same view it was given or
	 * inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HodlerView mHodlerView = null;
		// A null convertView means the list has no row to recycle, so the layout is inflated and
		// each child view is looked up once and stored in the holder; a recycled row skips all of
		// this and reads the holder back from its tag.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			// Inflating with a null root means the root's layout_ attributes are not turned into
			// layout params at inflation time; the ListView gives the row its params when it adds
			// it.
			convertView = mInflater.inflate(R.layout.item_shop_model, null);
			mHodlerView.Title = (HandyTextView) convertView
					.findViewById(R.id.item_title);
			mHodlerView.modelRl = (RelativeLayout) convertView.findViewById(R.id.model_rl);
			mHodlerView.more = (RelativeLayout) convertView.findViewById(R.id.more);
			mHodlerView.imageShopmodel = (ImageView) convertView.findViewById(R.id.image_shopmodel);
			// Model_0 to Model_9 are the ten template containers. A bind makes at most one of them
			// visible, chosen by getSysTempId, and hides the rest.
			mHodlerView.Model_0 = convertView
					.findViewById(R.id.item_mode_0);

			mHodlerView.Model_1 = convertView
					.findViewById(R.id.item_mode_1);

			mHodlerView.Model_2 = convertView
					.findViewById(R.id.item_mode_2);
			mHodlerView.Model_3 = convertView
					.findViewById(R.id.item_mode_3);
			mHodlerView.Model_4 = convertView
					.findViewById(R.id.item_mode_4);
			mHodlerView.Model_5 = convertView
					.findViewById(R.id.item_mode_5);
			mHodlerView.Model_6 = convertView
					.findViewById(R.id.item_mode_6);
			mHodlerView.Model_7 = convertView
					.findViewById(R.id.item_mode_7);
			mHodlerView.Model_8 = convertView
					.findViewById(R.id.item_mode_8);
			mHodlerView.Model_9 = convertView
					.findViewById(R.id.item_mode_9);

			// Holder names use the template's tile count, while layout ids use the container
			// index, which is two lower. Title_2_1 is title_0_1 in Model_0 and Title_10_10 is
			// title_8_10 in Model_8. The first number in a field name is the getSysTempId value
			// that uses it; the second is the 1-based tile slot.
			mHodlerView.Title_2_1 = (HandyTextView) convertView.findViewById(R.id.title_0_1);
			mHodlerView.Title_3_1 = (HandyTextView) convertView.findViewById(R.id.title_1_1);
			mHodlerView.Title_4_1 = (HandyTextView) convertView.findViewById(R.id.title_2_1);
			mHodlerView.Title_5_1 = (HandyTextView) convertView.findViewById(R.id.title_3_1);
			mHodlerView.Title_6_1 = (HandyTextView) convertView.findViewById(R.id.title_4_1);
			mHodlerView.Title_7_1 = (HandyTextView) convertView.findViewById(R.id.title_5_1);
			mHodlerView.Title_8_1 = (HandyTextView) convertView.findViewById(R.id.title_6_1);
			mHodlerView.Title_9_1 = (HandyTextView) convertView.findViewById(R.id.title_7_1);
			mHodlerView.Title_10_1 = (HandyTextView) convertView.findViewById(R.id.title_8_1);

			// Slot 2 of templates 2 to 10, again shifted by two: Title_4_2 maps to title_2_2.
			mHodlerView.Title_2_2 = (HandyTextView) convertView.findViewById(R.id.title_0_2);
			mHodlerView.Title_3_2 = (HandyTextView) convertView.findViewById(R.id.title_1_2);
			mHodlerView.Title_4_2 = (HandyTextView) convertView.findViewById(R.id.title_2_2);
			mHodlerView.Title_5_2 = (HandyTextView) convertView.findViewById(R.id.title_3_2);
			mHodlerView.Title_6_2 = (HandyTextView) convertView.findViewById(R.id.title_4_2);
			mHodlerView.Title_7_2 = (HandyTextView) convertView.findViewById(R.id.title_5_2);
			mHodlerView.Title_8_2 = (HandyTextView) convertView.findViewById(R.id.title_6_2);
			mHodlerView.Title_9_2 = (HandyTextView) convertView.findViewById(R.id.title_7_2);
			mHodlerView.Title_10_2 = (HandyTextView) convertView.findViewById(R.id.title_8_2);

			// Slot 3 first exists in the three-tile template, so each group from here starts one
			// template later; the group for slot k covers templates k to 10.
			mHodlerView.Title_3_3 = (HandyTextView) convertView.findViewById(R.id.title_1_3);
			mHodlerView.Title_4_3 = (HandyTextView) convertView.findViewById(R.id.title_2_3);
			mHodlerView.Title_5_3 = (HandyTextView) convertView.findViewById(R.id.title_3_3);
			mHodlerView.Title_6_3 = (HandyTextView) convertView.findViewById(R.id.title_4_3);
			mHodlerView.Title_7_3 = (HandyTextView) convertView.findViewById(R.id.title_5_3);
			mHodlerView.Title_8_3 = (HandyTextView) convertView.findViewById(R.id.title_6_3);
			mHodlerView.Title_9_3 = (HandyTextView) convertView.findViewById(R.id.title_7_3);
			mHodlerView.Title_10_3 = (HandyTextView) convertView.findViewById(R.id.title_8_3);

			// Slot 4, for templates 4 to 10; Title_4_4 is the last tile of the four-tile template
			// in Model_2.
			mHodlerView.Title_4_4 = (HandyTextView) convertView.findViewById(R.id.title_2_4);
			mHodlerView.Title_5_4 = (HandyTextView) convertView.findViewById(R.id.title_3_4);
			mHodlerView.Title_6_4 = (HandyTextView) convertView.findViewById(R.id.title_4_4);
			mHodlerView.Title_7_4 = (HandyTextView) convertView.findViewById(R.id.title_5_4);
			mHodlerView.Title_8_4 = (HandyTextView) convertView.findViewById(R.id.title_6_4);
			mHodlerView.Title_9_4 = (HandyTextView) convertView.findViewById(R.id.title_7_4);
			mHodlerView.Title_10_4 = (HandyTextView) convertView.findViewById(R.id.title_8_4);

			// Slot 5, for templates 5 to 10.
			mHodlerView.Title_5_5 = (HandyTextView) convertView.findViewById(R.id.title_3_5);
			mHodlerView.Title_6_5 = (HandyTextView) convertView.findViewById(R.id.title_4_5);
			mHodlerView.Title_7_5 = (HandyTextView) convertView.findViewById(R.id.title_5_5);
			mHodlerView.Title_8_5 = (HandyTextView) convertView.findViewById(R.id.title_6_5);
			mHodlerView.Title_9_5 = (HandyTextView) convertView.findViewById(R.id.title_7_5);
			mHodlerView.Title_10_5 = (HandyTextView) convertView.findViewById(R.id.title_8_5);

			// Slot 6, for templates 6 to 10.
			mHodlerView.Title_6_6 = (HandyTextView) convertView.findViewById(R.id.title_4_6);
			mHodlerView.Title_7_6 = (HandyTextView) convertView.findViewById(R.id.title_5_6);
			mHodlerView.Title_8_6 = (HandyTextView) convertView.findViewById(R.id.title_6_6);
			mHodlerView.Title_9_6 = (HandyTextView) convertView.findViewById(R.id.title_7_6);
			mHodlerView.Title_10_6 = (HandyTextView) convertView.findViewById(R.id.title_8_6);

			// Slot 7, for templates 7 to 10.
			mHodlerView.Title_7_7 = (HandyTextView) convertView.findViewById(R.id.title_5_7);
			mHodlerView.Title_8_7 = (HandyTextView) convertView.findViewById(R.id.title_6_7);
			mHodlerView.Title_9_7 = (HandyTextView) convertView.findViewById(R.id.title_7_7);
			mHodlerView.Title_10_7 = (HandyTextView) convertView.findViewById(R.id.title_8_7);

			// Slot 8, for templates 8 to 10.
			mHodlerView.Title_8_8 = (HandyTextView) convertView.findViewById(R.id.title_6_8);
			mHodlerView.Title_9_8 = (HandyTextView) convertView.findViewById(R.id.title_7_8);
			mHodlerView.Title_10_8 = (HandyTextView) convertView.findViewById(R.id.title_8_8);

			// Slot 9, for the nine- and ten-tile templates only.
			mHodlerView.Title_9_9 = (HandyTextView) convertView.findViewById(R.id.title_7_9);
			mHodlerView.Title_10_9 = (HandyTextView) convertView.findViewById(R.id.title_8_9);

			// Slot 10 exists only in the ten-tile template held by Model_8.
			mHodlerView.Title_10_10 = (HandyTextView) convertView.findViewById(R.id.title_8_10);

			// The one-tile template, used for getSysTempId 1, has its own id set in container
			// Model_9: title_9_1, info_9_1, img_9_1 and view_9_1. Its holder fields carry no slot
			// number, so Title_9 is not the same as Title_9_1, which belongs to the nine-tile
			// template.
			mHodlerView.Title_9 = (HandyTextView) convertView
					.findViewById(R.id.title_9_1);


			// The info_ views receive each connection's introduce text and follow the same shift
			// as the titles: SubTitle_n_k maps to info_(n-2)_k, so SubTitle_3_1 is info_1_1.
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

			// Info text of the single tile in Model_9, separate from the nine-tile SubTitle_9_k
			// series.
			mHodlerView.SubTitle_9 = (HandyTextView) convertView
					.findViewById(R.id.info_9_1);


			// Image views follow the same shift, img_n_k to img_(n-2)_k, and are the targets of
			// mBitmapUtils.display for tile k of the n-tile template.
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

			// Image of the single tile in Model_9, separate from the nine-tile img_9_k series.
			mHodlerView.img_9 = (ImageView) convertView
					.findViewById(R.id.img_9_1);


			// The view_ fields keep the layout's own numbering, view_m_k for tile k of container
			// Model_m, so view_0_1 is the first tile of the two-tile template. Each receives the
			// tile's click listener, which makes the whole tile the click target rather than only
			// its image or text.
			mHodlerView.view_0_1 = convertView
					.findViewById(R.id.view_0_1);

			mHodlerView.view_0_2 = convertView
					.findViewById(R.id.view_0_2);

			mHodlerView.view_1_1 = convertView
					.findViewById(R.id.view_1_1);
			mHodlerView.view_1_2 = convertView
					.findViewById(R.id.view_1_2);
			mHodlerView.view_1_3 = convertView
					.findViewById(R.id.view_1_3);

			// Tiles of Model_2, the four-tile template.
			mHodlerView.view_2_1 = convertView
					.findViewById(R.id.view_2_1);
			mHodlerView.view_2_2 = convertView
					.findViewById(R.id.view_2_2);
			mHodlerView.view_2_3 = convertView
					.findViewById(R.id.view_2_3);
			mHodlerView.view_2_4 = convertView
					.findViewById(R.id.view_2_4);

			mHodlerView.view_3_1 = convertView
					.findViewById(R.id.view_3_1);
			mHodlerView.view_3_2 = convertView
					.findViewById(R.id.view_3_2);
			mHodlerView.view_3_3 = convertView
					.findViewById(R.id.view_3_3);
			mHodlerView.view_3_4 = convertView
					.findViewById(R.id.view_3_4);
			mHodlerView.view_3_5 = convertView
					.findViewById(R.id.view_3_5);

			mHodlerView.view_4_1 = convertView
					.findViewById(R.id.view_4_1);
			mHodlerView.view_4_2 = convertView
					.findViewById(R.id.view_4_2);
			mHodlerView.view_4_3 = convertView
					.findViewById(R.id.view_4_3);
			mHodlerView.view_4_4 = convertView
					.findViewById(R.id.view_4_4);
			mHodlerView.view_4_5 = convertView
					.findViewById(R.id.view_4_5);
			mHodlerView.view_4_6 = convertView
					.findViewById(R.id.view_4_6);

			// Tiles of Model_5, the seven-tile template.
			mHodlerView.view_5_1 = convertView
					.findViewById(R.id.view_5_1);
			mHodlerView.view_5_2 = convertView
					.findViewById(R.id.view_5_2);
			mHodlerView.view_5_3 = convertView
					.findViewById(R.id.view_5_3);
			mHodlerView.view_5_4 = convertView
					.findViewById(R.id.view_5_4);
			mHodlerView.view_5_5 = convertView
					.findViewById(R.id.view_5_5);
			mHodlerView.view_5_6 = convertView
					.findViewById(R.id.view_5_6);
			mHodlerView.view_5_7 = convertView
					.findViewById(R.id.view_5_7);

			mHodlerView.view_6_1 = convertView
					.findViewById(R.id.view_6_1);
			mHodlerView.view_6_2 = convertView
					.findViewById(R.id.view_6_2);
			mHodlerView.view_6_3 = convertView
					.findViewById(R.id.view_6_3);
			mHodlerView.view_6_4 = convertView
					.findViewById(R.id.view_6_4);
			mHodlerView.view_6_5 = convertView
					.findViewById(R.id.view_6_5);
			mHodlerView.view_6_6 = convertView
					.findViewById(R.id.view_6_6);
			mHodlerView.view_6_7 = convertView
					.findViewById(R.id.view_6_7);
			mHodlerView.view_6_8 = convertView
					.findViewById(R.id.view_6_8);

			mHodlerView.view_7_1 = convertView
					.findViewById(R.id.view_7_1);
			mHodlerView.view_7_2 = convertView
					.findViewById(R.id.view_7_2);
			mHodlerView.view_7_3 = convertView
					.findViewById(R.id.view_7_3);
			mHodlerView.view_7_4 = convertView
					.findViewById(R.id.view_7_4);
			mHodlerView.view_7_5 = convertView
					.findViewById(R.id.view_7_5);
			mHodlerView.view_7_6 = convertView
					.findViewById(R.id.view_7_6);
			mHodlerView.view_7_7 = convertView
					.findViewById(R.id.view_7_7);
			mHodlerView.view_7_8 = convertView
					.findViewById(R.id.view_7_8);
			mHodlerView.view_7_9 = convertView
					.findViewById(R.id.view_7_9);

			// Tiles of Model_8, the ten-tile template; view_8_10 is the only tile bound to key 9
			// of the connection map.
			mHodlerView.view_8_1 = convertView
					.findViewById(R.id.view_8_1);
			mHodlerView.view_8_2 = convertView
					.findViewById(R.id.view_8_2);
			mHodlerView.view_8_3 = convertView
					.findViewById(R.id.view_8_3);
			mHodlerView.view_8_4 = convertView
					.findViewById(R.id.view_8_4);
			mHodlerView.view_8_5 = convertView
					.findViewById(R.id.view_8_5);
			mHodlerView.view_8_6 = convertView
					.findViewById(R.id.view_8_6);
			mHodlerView.view_8_7 = convertView
					.findViewById(R.id.view_8_7);
			mHodlerView.view_8_8 = convertView
					.findViewById(R.id.view_8_8);
			mHodlerView.view_8_9 = convertView
					.findViewById(R.id.view_8_9);
			mHodlerView.view_8_10 = convertView
					.findViewById(R.id.view_8_10);

			// Click target of the single tile in Model_9.
			mHodlerView.view_9 = convertView.findViewById(R.id.view_9_1);


			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// call when the list hands back a recycled row.
			convertView.setTag(mHodlerView);

		} else {
			// The cast relies on each row passed back as convertView having been built by this
			// getView, which always sets a HodlerView tag before returning the view.
			mHodlerView = (HodlerView) convertView.getTag();
		}

		// Everything from here runs for both new and recycled rows, so each value written below
		// replaces what the row showed for its previous item.
		final JShopModelEntity mShopModelModel = getItem(position);
		// size is the template id, not a count taken from the connection list. The switch picks
		// the container from it, and a value outside 1 to 10 reaches the default branch. With
		// getSysTempId 4 and only two connections at positions 1 and 2, tiles 3 and 4 show the
		// placeholder text.
		int size = mShopModelModel.getSysTempId();
		// Resources are read through the adapter's context; the dimension lookups below use
		// getDimensionPixelOffset, which converts each dimen to whole pixels by truncating.
		final Resources resources = getContext().getResources();
		// Placeholder title shown in any tile whose slot has no connection.
		final String not_shop = resources.getString(R.string.mallshop_notshop);

		// Declared final so the anonymous "more" listener can capture this section's values. A new
		// listener is installed on every bind, so a recycled row's "more" button opens the screen
		// for the item it now shows.
		final String title = mShopModelModel.getTitle();
		final String modelId = mShopModelModel.getId();
		final int type = mShopModelModel.getType();

		mHodlerView.Title.setText(title);
		// Set before the empty-list check, so the "more" action works even for a section that has
		// no connections.
		mHodlerView.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only types 1 and 2 start a screen; for any other type an Intent is built and
				// discarded, so the click has no effect.
				switch (type){
					case 1:
						// Type 1 opens ShopMoreActivity, passing the section id under TYPEID and
						// the heading under opTitle.
						intent.setClass(mActivity, ShopMoreActivity.class);
						intent.putExtra("TYPEID", modelId);
						intent.putExtra("opTitle",title);
						mActivity.startActivity(intent);
						//查看更多
						break;
					case 2:
						// Type 2 opens SearchSuccessActivity with the same id under SEEK_ID and
						// the heading under TITLE, plus FLAG set to 130 for the receiving screen.
						intent.setClass(mActivity, SearchSuccessActivity.class);
						intent.putExtra("SEEK_ID", modelId);
						intent.putExtra("TITLE",title);
						//搜索
						intent.putExtra("FLAG", 130);
						mActivity.startActivity(intent);
						break;
				}
			}
		});

		// Read once per bind and kept in the field; the loop below only reads it and does not
		// change the item's list.
		shopHomes = mShopModelModel.getListConn();
		// With no connections, the template containers Model_0 to Model_9 are hidden. The title
		// and "more" listener set above stay in effect.
		if (ToolsKit.isEmpty(shopHomes)) {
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
			// This early return leaves the tile texts, images and listeners from the row's
			// previous item in place; they stay out of sight only because all ten containers are
			// now GONE.
			return convertView;
		} else {
			// Connections are indexed by slot: getPosition is treated as 1-based and shifted to
			// the 0-based key the tile code reads. A connection at position 3 lands under key 2
			// and fills tile 3. When two connections share a position, only the later one in the
			// list is kept, and a position of 0 or above the template's tile count yields a key
			// that no tile reads, so that connection is not shown.
			Map<Integer, JShopConnEntity> connMap = new HashMap<Integer, JShopConnEntity>();
			connMap.clear();
			for (JShopConnEntity conn : shopHomes) {
				// Placement comes from getPosition alone, not from list order; with positions 1
				// and 3 only, tile 2 shows the placeholder.
				connMap.put(conn.getPosition() - 1, conn);
			}
			if (ToolsKit.isEmpty(connMap)) {
				return convertView;
			}
			// width and height are reloaded inside each case and exist only to feed
			// configDefaultBitmapMaxSize before the display calls that follow.
			int width;
			int height;
			// For n from 2 to 10, case n shows container Model_(n-2), hides the other nine and
			// fills tiles 1 to n from keys 0 to n-1; case 1 uses Model_9. Each slot either binds
			// its connection's title, introduce text, image URL and a MyListener for it, or falls
			// back to the placeholder title, an empty info text, an empty image URL and a
			// MyListener built with nulls, whose clicks do nothing.
			switch (size) {
				// One tile in Model_9, read from key 0. No maximum size is set in this case, so
				// the image loads under whatever limit the last configDefaultBitmapMaxSize call
				// left on the shared loader, from this row's earlier bind or from another row.
				case 1:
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
					// connMap.get is called once per field; each call returns the same entry
					// because the map does not change inside the switch.
					if (connMap.get(0) != null) {
						mHodlerView.Title_9.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_9.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9, connMap.get(0).getImgUrl());
						mHodlerView.view_9.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_9.setText(not_shop);
						mHodlerView.SubTitle_9.setText("");
						mBitmapUtils.display(mHodlerView.img_9, "");
						// A listener is installed even for an empty slot so the tile drops any
						// listener left from a connection it showed before the row was recycled;
						// the same holds for each placeholder branch below.
						mHodlerView.view_9.setOnClickListener(new MyListener(null, null));
					}
					break;
				// Two tiles in Model_0, keys 0 and 1. Like case 1, this template sets no maximum
				// bitmap size and inherits the last one configured on the shared loader.
				case 2:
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
					if (connMap.get(0) != null) {
						mHodlerView.Title_2_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_2_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_2_1, connMap.get(0).getImgUrl());
						mHodlerView.view_0_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_2_1.setText(not_shop);
						mHodlerView.SubTitle_2_1.setText("");
						mBitmapUtils.display(mHodlerView.img_2_1, "");
						mHodlerView.view_0_1.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(1) != null) {
						mHodlerView.Title_2_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_2_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_2_2, connMap.get(1).getImgUrl());
						mHodlerView.view_0_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_2_2.setText(not_shop);
						mHodlerView.SubTitle_2_2.setText("");
						mBitmapUtils.display(mHodlerView.img_2_2, "");
						mHodlerView.view_0_2.setOnClickListener(new MyListener(null, null));
					}
					break;
				// Three tiles in Model_1. Tile 1 loads with the width_4 by height_3 limit and
				// tiles 2 and 3 with width_3 by height_5; each limit is set just before the
				// display calls it should govern.
				case 3:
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
					if (connMap.get(0) != null) {
						mHodlerView.Title_3_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_3_1.setText(connMap.get(0).getIntroduce());
                        // Looks up img_1_1 again and stores it in the holder, the same view the
                        // holder already references since the row was created, so the display call
                        // below still targets the first tile of Model_1.
                        mHodlerView.img_3_1 = (ImageView)convertView.findViewById(R.id.img_1_1);
						width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
						height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
						// Set before display so this load uses the tile-one limit; both branches
						// set it because the limit has to be in place whether or not the slot has
						// a URL.
						mBitmapUtils.configDefaultBitmapMaxSize(width, height);
						mBitmapUtils.display(mHodlerView.img_3_1, connMap.get(0).getImgUrl());
						mHodlerView.view_1_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_3_1.setText(not_shop);
						mHodlerView.SubTitle_3_1.setText("");
                        mHodlerView.img_3_1 = (ImageView)convertView.findViewById(R.id.img_1_1);
						width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
						height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
						mBitmapUtils.configDefaultBitmapMaxSize(width, height);
						mBitmapUtils.display(mHodlerView.img_3_1, "");
						mHodlerView.view_1_1.setOnClickListener(new MyListener(null, null));
					}
					// Switched after tile 1 and before tiles 2 and 3, so those two share this
					// limit; moving it above tile 1 would load tile 1 under the wrong size.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(1) != null) {
						mHodlerView.Title_3_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_3_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_3_2, connMap.get(1).getImgUrl());
						mHodlerView.view_1_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_3_2.setText(not_shop);
						mHodlerView.SubTitle_3_2.setText("");
						mBitmapUtils.display(mHodlerView.img_3_2, "");
						mHodlerView.view_1_2.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(2) != null) {
						mHodlerView.Title_3_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_3_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_3_3, connMap.get(2).getImgUrl());
						mHodlerView.view_1_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_3_3.setText(not_shop);
						mHodlerView.SubTitle_3_3.setText("");
						mBitmapUtils.display(mHodlerView.img_3_3, "");
						mHodlerView.view_1_3.setOnClickListener(new MyListener(null, null));
					}
					break;
				// Four tiles in Model_2 with three limits: tile 1 width_4 by height_3, tiles 2 and
				// 3 width_1 by height_6, tile 4 width_3 by height_5. The limit changes between
				// tiles, so the order of config and display calls decides which size each image
				// gets.
				case 4:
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
					if (connMap.get(0) != null) {
						mHodlerView.Title_4_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_4_1.setText(connMap.get(0).getIntroduce());
						width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
						height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
						mBitmapUtils.configDefaultBitmapMaxSize(width, height);
						mBitmapUtils.display(mHodlerView.img_4_1, connMap.get(0).getImgUrl());
						mHodlerView.view_2_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_4_1.setText(not_shop);
						mHodlerView.SubTitle_4_1.setText("");
						width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
						height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
						mBitmapUtils.configDefaultBitmapMaxSize(width, height);
						mBitmapUtils.display(mHodlerView.img_4_1, "");
						mHodlerView.view_2_1.setOnClickListener(new MyListener(null, null));
					}
					// width_1 by height_6 covers tiles 2 and 3 only; it is replaced again before
					// tile 4.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_1);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_6);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(1) != null) {
						mHodlerView.Title_4_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_4_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_4_2, connMap.get(1).getImgUrl());
						mHodlerView.view_2_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_4_2.setText(not_shop);
						mHodlerView.SubTitle_4_2.setText("");
						mBitmapUtils.display(mHodlerView.img_4_2, "");
						mHodlerView.view_2_2.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(2) != null) {
						mHodlerView.Title_4_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_4_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_4_3, connMap.get(2).getImgUrl());
						mHodlerView.view_2_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_4_3.setText(not_shop);
						mHodlerView.SubTitle_4_3.setText("");
						mBitmapUtils.display(mHodlerView.img_4_3, "");
						mHodlerView.view_2_3.setOnClickListener(new MyListener(null, null));
					}

					// Last tile of this template; it gets width_3 by height_5, the same limit
					// tiles 2 and 3 of the three-tile template use.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(3) != null) {
						mHodlerView.Title_4_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_4_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_4_4, connMap.get(3).getImgUrl());
						mHodlerView.view_2_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_4_4.setText(not_shop);
						mHodlerView.SubTitle_4_4.setText("");
						mBitmapUtils.display(mHodlerView.img_4_4, "");
						mHodlerView.view_2_4.setOnClickListener(new MyListener(null, null));
					}
					break;
				// Five tiles in Model_3 and no wider first tile: tiles 1 and 2 use width_3 by
				// height_5, then only the height changes to height_7 for tiles 3 to 5.
				case 5:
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

					// Set once ahead of tiles 1 and 2, which therefore share the same limit.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);

					if (connMap.get(0) != null) {
						mHodlerView.Title_5_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_5_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_5_1, connMap.get(0).getImgUrl());
						mHodlerView.view_3_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_5_1.setText(not_shop);
						mHodlerView.SubTitle_5_1.setText("");
						mBitmapUtils.display(mHodlerView.img_5_1, "");
						mHodlerView.view_3_1.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(1) != null) {
						mHodlerView.Title_5_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_5_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_5_2, connMap.get(1).getImgUrl());
						mHodlerView.view_3_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_5_2.setText(not_shop);
						mHodlerView.SubTitle_5_2.setText("");
						mBitmapUtils.display(mHodlerView.img_5_2, "");
						mHodlerView.view_3_2.setOnClickListener(new MyListener(null, null));
					}
					// Only height is reloaded; width still holds width_3 from above, so tiles 3 to
					// 5 load under width_3 by height_7.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(2) != null) {
						mHodlerView.Title_5_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_5_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_5_3, connMap.get(2).getImgUrl());
						mHodlerView.view_3_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_5_3.setText(not_shop);
						mHodlerView.SubTitle_5_3.setText("");
						mBitmapUtils.display(mHodlerView.img_5_3, "");
						mHodlerView.view_3_3.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(3) != null) {
						mHodlerView.Title_5_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_5_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_5_4, connMap.get(3).getImgUrl());
						mHodlerView.view_3_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_5_4.setText(not_shop);
						mHodlerView.SubTitle_5_4.setText("");
						mBitmapUtils.display(mHodlerView.img_5_4, "");
						mHodlerView.view_3_4.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(4) != null) {
						mHodlerView.Title_5_5.setText(connMap.get(4).getTitle());
						mHodlerView.SubTitle_5_5.setText(connMap.get(4).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_5_5, connMap.get(4).getImgUrl());
						mHodlerView.view_3_5.setOnClickListener(new MyListener(connMap.get(4), mShopModelModel));
					} else {
						mHodlerView.Title_5_5.setText(not_shop);
						mHodlerView.SubTitle_5_5.setText("");
						mBitmapUtils.display(mHodlerView.img_5_5, "");
						mHodlerView.view_3_5.setOnClickListener(new MyListener(null, null));
					}

					break;
				// Six tiles in Model_4: tile 1 width_4 by height_3, tiles 2 and 3 width_3 by
				// height_5, tiles 4 to 6 width_3 by height_7.
				case 6:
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
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(0) != null) {
						mHodlerView.Title_6_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_6_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_6_1, connMap.get(0).getImgUrl());
						mHodlerView.view_4_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_6_1.setText(not_shop);
						mHodlerView.SubTitle_6_1.setText("");
						mBitmapUtils.display(mHodlerView.img_6_1, "");
						mHodlerView.view_4_1.setOnClickListener(new MyListener(null, null));
					}
					// Replaces the wide tile-one limit for tiles 2 and 3.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(1) != null) {
						mHodlerView.Title_6_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_6_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_6_2, connMap.get(1).getImgUrl());
						mHodlerView.view_4_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_6_2.setText(not_shop);
						mHodlerView.SubTitle_6_2.setText("");
						mBitmapUtils.display(mHodlerView.img_6_2, "");
						mHodlerView.view_4_2.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(2) != null) {
						mHodlerView.Title_6_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_6_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_6_3, connMap.get(2).getImgUrl());
						mHodlerView.view_4_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_6_3.setText(not_shop);
						mHodlerView.SubTitle_6_3.setText("");
						mBitmapUtils.display(mHodlerView.img_6_3, "");
						mHodlerView.view_4_3.setOnClickListener(new MyListener(null, null));
					}
					// Height-only change: width keeps the width_3 value loaded before tile 2, so
					// tiles 4 to 6 get width_3 by height_7.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(3) != null) {
						mHodlerView.Title_6_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_6_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_6_4, connMap.get(3).getImgUrl());
						mHodlerView.view_4_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_6_4.setText(not_shop);
						mHodlerView.SubTitle_6_4.setText("");
						mBitmapUtils.display(mHodlerView.img_6_4, "");
						mHodlerView.view_4_4.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(4) != null) {
						mHodlerView.Title_6_5.setText(connMap.get(4).getTitle());
						mHodlerView.SubTitle_6_5.setText(connMap.get(4).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_6_5, connMap.get(4).getImgUrl());
						mHodlerView.view_4_5.setOnClickListener(new MyListener(connMap.get(4), mShopModelModel));
					} else {
						mHodlerView.Title_6_5.setText(not_shop);
						mHodlerView.SubTitle_6_5.setText("");
						mBitmapUtils.display(mHodlerView.img_6_5, "");
						mHodlerView.view_4_5.setOnClickListener(new MyListener(null, null));
					}
					// Key 5, tile 6, is the last slot this template reads; a connection at
					// position 7 or higher is not shown here.
					if (connMap.get(5) != null) {
						mHodlerView.Title_6_6.setText(connMap.get(5).getTitle());
						mHodlerView.SubTitle_6_6.setText(connMap.get(5).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_6_6, connMap.get(5).getImgUrl());
						mHodlerView.view_4_6.setOnClickListener(new MyListener(connMap.get(5), mShopModelModel));
					} else {
						mHodlerView.Title_6_6.setText(not_shop);
						mHodlerView.SubTitle_6_6.setText("");
						mBitmapUtils.display(mHodlerView.img_6_6, "");
						mHodlerView.view_4_6.setOnClickListener(new MyListener(null, null));
					}

					break;
				// Seven tiles in Model_5 in three bands: tiles 1 and 2 width_3 by height_5, tiles
				// 3 to 5 width_3 by height_7, and tiles 6 and 7 back at width_3 by height_5.
				case 7:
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

					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);

					if (connMap.get(0) != null) {
						mHodlerView.Title_7_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_7_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_1, connMap.get(0).getImgUrl());
						mHodlerView.view_5_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_7_1.setText(not_shop);
						mHodlerView.SubTitle_7_1.setText("");
						mBitmapUtils.display(mHodlerView.img_7_1, "");
						mHodlerView.view_5_1.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(1) != null) {
						mHodlerView.Title_7_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_7_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_2, connMap.get(1).getImgUrl());
						mHodlerView.view_5_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_7_2.setText(not_shop);
						mHodlerView.SubTitle_7_2.setText("");
						mBitmapUtils.display(mHodlerView.img_7_2, "");
						mHodlerView.view_5_2.setOnClickListener(new MyListener(null, null));
					}
					// Height moves to height_7 for tiles 3 to 5 while width stays at width_3.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(2) != null) {
						mHodlerView.Title_7_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_7_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_3, connMap.get(2).getImgUrl());
						mHodlerView.view_5_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_7_3.setText(not_shop);
						mHodlerView.SubTitle_7_3.setText("");
						mBitmapUtils.display(mHodlerView.img_7_3, "");
						mHodlerView.view_5_3.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(3) != null) {
						mHodlerView.Title_7_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_7_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_4, connMap.get(3).getImgUrl());
						mHodlerView.view_5_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_7_4.setText(not_shop);
						mHodlerView.SubTitle_7_4.setText("");
						mBitmapUtils.display(mHodlerView.img_7_4, "");
						mHodlerView.view_5_4.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(4) != null) {
						mHodlerView.Title_7_5.setText(connMap.get(4).getTitle());
						mHodlerView.SubTitle_7_5.setText(connMap.get(4).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_5, connMap.get(4).getImgUrl());
						mHodlerView.view_5_5.setOnClickListener(new MyListener(connMap.get(4), mShopModelModel));
					} else {
						mHodlerView.Title_7_5.setText(not_shop);
						mHodlerView.SubTitle_7_5.setText("");
						mBitmapUtils.display(mHodlerView.img_7_5, "");
						mHodlerView.view_5_5.setOnClickListener(new MyListener(null, null));
					}
					// Height returns to height_5 for the last two tiles; without this reset tiles
					// 6 and 7 would load under the height_7 limit left from tile 5.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(5) != null) {
						mHodlerView.Title_7_6.setText(connMap.get(5).getTitle());
						mHodlerView.SubTitle_7_6.setText(connMap.get(5).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_6, connMap.get(5).getImgUrl());
						mHodlerView.view_5_6.setOnClickListener(new MyListener(connMap.get(5), mShopModelModel));
					} else {
						mHodlerView.Title_7_6.setText(not_shop);
						mHodlerView.SubTitle_7_6.setText("");
						mBitmapUtils.display(mHodlerView.img_7_6, "");
						mHodlerView.view_5_6.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(6) != null) {
						mHodlerView.Title_7_7.setText(connMap.get(6).getTitle());
						mHodlerView.SubTitle_7_7.setText(connMap.get(6).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_7_7, connMap.get(6).getImgUrl());
						mHodlerView.view_5_7.setOnClickListener(new MyListener(connMap.get(6), mShopModelModel));
					} else {
						mHodlerView.Title_7_7.setText(not_shop);
						mHodlerView.SubTitle_7_7.setText("");
						mBitmapUtils.display(mHodlerView.img_7_7, "");
						mHodlerView.view_5_7.setOnClickListener(new MyListener(null, null));
					}

					break;
				// Eight tiles in Model_6: tiles 1 and 2 width_3 by height_5, then tiles 3 to 8 all
				// width_3 by height_7, with no reset before the last tiles.
				case 8:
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

					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);

					if (connMap.get(0) != null) {
						mHodlerView.Title_8_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_8_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_1, connMap.get(0).getImgUrl());
						mHodlerView.view_6_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_8_1.setText(not_shop);
						mHodlerView.SubTitle_8_1.setText("");
						mBitmapUtils.display(mHodlerView.img_8_1, "");
						mHodlerView.view_6_1.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(1) != null) {
						mHodlerView.Title_8_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_8_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_2, connMap.get(1).getImgUrl());
						mHodlerView.view_6_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_8_2.setText(not_shop);
						mHodlerView.SubTitle_8_2.setText("");
						mBitmapUtils.display(mHodlerView.img_8_2, "");
						mHodlerView.view_6_2.setOnClickListener(new MyListener(null, null));
					}
					// This height_7 limit stays in force through tile 8 and, since the loader is
					// shared, into the next display calls of any row that sets no limit of its
					// own.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(2) != null) {
						mHodlerView.Title_8_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_8_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_3, connMap.get(2).getImgUrl());
						mHodlerView.view_6_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_8_3.setText(not_shop);
						mHodlerView.SubTitle_8_3.setText("");
						mBitmapUtils.display(mHodlerView.img_8_3, "");
						mHodlerView.view_6_3.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(3) != null) {
						mHodlerView.Title_8_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_8_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_4, connMap.get(3).getImgUrl());
						mHodlerView.view_6_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_8_4.setText(not_shop);
						mHodlerView.SubTitle_8_4.setText("");
						mBitmapUtils.display(mHodlerView.img_8_4, "");
						mHodlerView.view_6_4.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(4) != null) {
						mHodlerView.Title_8_5.setText(connMap.get(4).getTitle());
						mHodlerView.SubTitle_8_5.setText(connMap.get(4).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_5, connMap.get(4).getImgUrl());
						mHodlerView.view_6_5.setOnClickListener(new MyListener(connMap.get(4), mShopModelModel));
					} else {
						mHodlerView.Title_8_5.setText(not_shop);
						mHodlerView.SubTitle_8_5.setText("");
						mBitmapUtils.display(mHodlerView.img_8_5, "");
						mHodlerView.view_6_5.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(5) != null) {
						mHodlerView.Title_8_6.setText(connMap.get(5).getTitle());
						mHodlerView.SubTitle_8_6.setText(connMap.get(5).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_6, connMap.get(5).getImgUrl());
						mHodlerView.view_6_6.setOnClickListener(new MyListener(connMap.get(5), mShopModelModel));
					} else {
						mHodlerView.Title_8_6.setText(not_shop);
						mHodlerView.SubTitle_8_6.setText("");
						mBitmapUtils.display(mHodlerView.img_8_6, "");
						mHodlerView.view_6_6.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(6) != null) {
						mHodlerView.Title_8_7.setText(connMap.get(6).getTitle());
						mHodlerView.SubTitle_8_7.setText(connMap.get(6).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_7, connMap.get(6).getImgUrl());
						mHodlerView.view_6_7.setOnClickListener(new MyListener(connMap.get(6), mShopModelModel));
					} else {
						mHodlerView.Title_8_7.setText(not_shop);
						mHodlerView.SubTitle_8_7.setText("");
						mBitmapUtils.display(mHodlerView.img_8_7, "");
						mHodlerView.view_6_7.setOnClickListener(new MyListener(null, null));
					}
					// Key 7, tile 8, is the last slot this template reads.
					if (connMap.get(7) != null) {
						mHodlerView.Title_8_8.setText(connMap.get(7).getTitle());
						mHodlerView.SubTitle_8_8.setText(connMap.get(7).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_8_8, connMap.get(7).getImgUrl());
						mHodlerView.view_6_8.setOnClickListener(new MyListener(connMap.get(7), mShopModelModel));
					} else {
						mHodlerView.Title_8_8.setText(not_shop);
						mHodlerView.SubTitle_8_8.setText("");
						mBitmapUtils.display(mHodlerView.img_8_8, "");
						mHodlerView.view_6_8.setOnClickListener(new MyListener(null, null));
					}
					break;
				// Nine tiles in Model_7: tile 1 width_4 by height_3, tiles 2 and 3 width_3 by
				// height_5, tiles 4 to 9 width_3 by height_7.
				case 9:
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
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(0) != null) {
						mHodlerView.Title_9_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_9_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_1, connMap.get(0).getImgUrl());
						mHodlerView.view_7_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_9_1.setText(not_shop);
						mHodlerView.SubTitle_9_1.setText("");
						mBitmapUtils.display(mHodlerView.img_9_1, "");
						mHodlerView.view_7_1.setOnClickListener(new MyListener(null, null));
					}
					// Replaces the wide tile-one limit before tiles 2 and 3.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(1) != null) {
						mHodlerView.Title_9_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_9_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_2, connMap.get(1).getImgUrl());
						mHodlerView.view_7_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_9_2.setText(not_shop);
						mHodlerView.SubTitle_9_2.setText("");
						mBitmapUtils.display(mHodlerView.img_9_2, "");
						mHodlerView.view_7_2.setOnClickListener(new MyListener(null, null));
					}

					if (connMap.get(2) != null) {
						mHodlerView.Title_9_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_9_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_3, connMap.get(2).getImgUrl());
						mHodlerView.view_7_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_9_3.setText(not_shop);
						mHodlerView.SubTitle_9_3.setText("");
						mBitmapUtils.display(mHodlerView.img_9_3, "");
						mHodlerView.view_7_3.setOnClickListener(new MyListener(null, null));
					}
					// Height-only change to height_7, which then covers tiles 4 to 9.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(3) != null) {
						mHodlerView.Title_9_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_9_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_4, connMap.get(3).getImgUrl());
						mHodlerView.view_7_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_9_4.setText(not_shop);
						mHodlerView.SubTitle_9_4.setText("");
						mBitmapUtils.display(mHodlerView.img_9_4, "");
						mHodlerView.view_7_4.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(4) != null) {
						mHodlerView.Title_9_5.setText(connMap.get(4).getTitle());
						mHodlerView.SubTitle_9_5.setText(connMap.get(4).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_5, connMap.get(4).getImgUrl());
						mHodlerView.view_7_5.setOnClickListener(new MyListener(connMap.get(4), mShopModelModel));
					} else {
						mHodlerView.Title_9_5.setText(not_shop);
						mHodlerView.SubTitle_9_5.setText("");
						mBitmapUtils.display(mHodlerView.img_9_5, "");
						mHodlerView.view_7_5.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(5) != null) {
						mHodlerView.Title_9_6.setText(connMap.get(5).getTitle());
						mHodlerView.SubTitle_9_6.setText(connMap.get(5).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_6, connMap.get(5).getImgUrl());
						mHodlerView.view_7_6.setOnClickListener(new MyListener(connMap.get(5), mShopModelModel));
					} else {
						mHodlerView.Title_9_6.setText(not_shop);
						mHodlerView.SubTitle_9_6.setText("");
						mBitmapUtils.display(mHodlerView.img_9_6, "");
						mHodlerView.view_7_6.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(6) != null) {
						mHodlerView.Title_9_7.setText(connMap.get(6).getTitle());
						mHodlerView.SubTitle_9_7.setText(connMap.get(6).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_7, connMap.get(6).getImgUrl());
						mHodlerView.view_7_7.setOnClickListener(new MyListener(connMap.get(6), mShopModelModel));
					} else {
						mHodlerView.Title_9_7.setText(not_shop);
						mHodlerView.SubTitle_9_7.setText("");
						mBitmapUtils.display(mHodlerView.img_9_7, "");
						mHodlerView.view_7_7.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(7) != null) {
						mHodlerView.Title_9_8.setText(connMap.get(7).getTitle());
						mHodlerView.SubTitle_9_8.setText(connMap.get(7).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_8, connMap.get(7).getImgUrl());
						mHodlerView.view_7_8.setOnClickListener(new MyListener(connMap.get(7), mShopModelModel));
					} else {
						mHodlerView.Title_9_8.setText(not_shop);
						mHodlerView.SubTitle_9_8.setText("");
						mBitmapUtils.display(mHodlerView.img_9_8, "");
						mHodlerView.view_7_8.setOnClickListener(new MyListener(null, null));
					}
					// Key 8 is tile 9, the last tile of this template; it is bound to view_7_9.
					if (connMap.get(8) != null) {
						mHodlerView.Title_9_9.setText(connMap.get(8).getTitle());
						mHodlerView.SubTitle_9_9.setText(connMap.get(8).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_9_9, connMap.get(8).getImgUrl());
						mHodlerView.view_7_9.setOnClickListener(new MyListener(connMap.get(8), mShopModelModel));
					} else {
						mHodlerView.Title_9_9.setText(not_shop);
						mHodlerView.SubTitle_9_9.setText("");
						mBitmapUtils.display(mHodlerView.img_9_9, "");
						mHodlerView.view_7_9.setOnClickListener(new MyListener(null, null));
					}
					break;
				// Ten tiles in Model_8, the only template that reads key 9: tiles 1 and 2 width_4
				// by height_3, tiles 3 and 4 width_3 by height_5, tiles 5 to 10 width_3 by
				// height_7.
				case 10:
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
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_4);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_3);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(0) != null) {
						mHodlerView.Title_10_1.setText(connMap.get(0).getTitle());
						mHodlerView.SubTitle_10_1.setText(connMap.get(0).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_1, connMap.get(0).getImgUrl());
						mHodlerView.view_8_1.setOnClickListener(new MyListener(connMap.get(0), mShopModelModel));
					} else {
						mHodlerView.Title_10_1.setText(not_shop);
						mHodlerView.SubTitle_10_1.setText("");
						mBitmapUtils.display(mHodlerView.img_10_1, "");
						mHodlerView.view_8_1.setOnClickListener(new MyListener(null, null));
					}

					// Tile 2 still uses the width_4 by height_3 limit set before tile 1; this is
					// the only template where two tiles share that wide limit.
					if (connMap.get(1) != null) {
						mHodlerView.Title_10_2.setText(connMap.get(1).getTitle());
						mHodlerView.SubTitle_10_2.setText(connMap.get(1).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_2, connMap.get(1).getImgUrl());
						mHodlerView.view_8_2.setOnClickListener(new MyListener(connMap.get(1), mShopModelModel));
					} else {
						mHodlerView.Title_10_2.setText(not_shop);
						mHodlerView.SubTitle_10_2.setText("");
						mBitmapUtils.display(mHodlerView.img_10_2, "");
						mHodlerView.view_8_2.setOnClickListener(new MyListener(null, null));
					}
					// Switches to width_3 by height_5 for tiles 3 and 4.
					width = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_width_3);
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_5);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(2) != null) {
						mHodlerView.Title_10_3.setText(connMap.get(2).getTitle());
						mHodlerView.SubTitle_10_3.setText(connMap.get(2).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_3, connMap.get(2).getImgUrl());
						mHodlerView.view_8_3.setOnClickListener(new MyListener(connMap.get(2), mShopModelModel));
					} else {
						mHodlerView.Title_10_3.setText(not_shop);
						mHodlerView.SubTitle_10_3.setText("");
						mBitmapUtils.display(mHodlerView.img_10_3, "");
						mHodlerView.view_8_3.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(3) != null) {
						mHodlerView.Title_10_4.setText(connMap.get(3).getTitle());
						mHodlerView.SubTitle_10_4.setText(connMap.get(3).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_4, connMap.get(3).getImgUrl());
						mHodlerView.view_8_4.setOnClickListener(new MyListener(connMap.get(3), mShopModelModel));
					} else {
						mHodlerView.Title_10_4.setText(not_shop);
						mHodlerView.SubTitle_10_4.setText("");
						mBitmapUtils.display(mHodlerView.img_10_4, "");
						mHodlerView.view_8_4.setOnClickListener(new MyListener(null, null));
					}
					// Height-only change; width stays width_3, so tiles 5 to 10 load under width_3
					// by height_7.
					height = resources.getDimensionPixelOffset(R.dimen.shop_item_mode_height_7);
					mBitmapUtils.configDefaultBitmapMaxSize(width, height);
					if (connMap.get(4) != null) {
						mHodlerView.Title_10_5.setText(connMap.get(4).getTitle());
						mHodlerView.SubTitle_10_5.setText(connMap.get(4).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_5, connMap.get(4).getImgUrl());
						mHodlerView.view_8_5.setOnClickListener(new MyListener(connMap.get(4), mShopModelModel));
					} else {
						mHodlerView.Title_10_5.setText(not_shop);
						mHodlerView.SubTitle_10_5.setText("");
						mBitmapUtils.display(mHodlerView.img_10_5, "");
						mHodlerView.view_8_5.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(5) != null) {
						mHodlerView.Title_10_6.setText(connMap.get(5).getTitle());
						mHodlerView.SubTitle_10_6.setText(connMap.get(5).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_6, connMap.get(5).getImgUrl());
						mHodlerView.view_8_6.setOnClickListener(new MyListener(connMap.get(5), mShopModelModel));
					} else {
						mHodlerView.Title_10_6.setText(not_shop);
						mHodlerView.SubTitle_10_6.setText("");
						mBitmapUtils.display(mHodlerView.img_10_6, "");
						mHodlerView.view_8_6.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(6) != null) {
						mHodlerView.Title_10_7.setText(connMap.get(6).getTitle());
						mHodlerView.SubTitle_10_7.setText(connMap.get(6).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_7, connMap.get(6).getImgUrl());
						mHodlerView.view_8_7.setOnClickListener(new MyListener(connMap.get(6), mShopModelModel));
					} else {
						mHodlerView.Title_10_7.setText(not_shop);
						mHodlerView.SubTitle_10_7.setText("");
						mBitmapUtils.display(mHodlerView.img_10_7, "");
						mHodlerView.view_8_7.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(7) != null) {
						mHodlerView.Title_10_8.setText(connMap.get(7).getTitle());
						mHodlerView.SubTitle_10_8.setText(connMap.get(7).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_8, connMap.get(7).getImgUrl());
						mHodlerView.view_8_8.setOnClickListener(new MyListener(connMap.get(7), mShopModelModel));
					} else {
						mHodlerView.Title_10_8.setText(not_shop);
						mHodlerView.SubTitle_10_8.setText("");
						mBitmapUtils.display(mHodlerView.img_10_8, "");
						mHodlerView.view_8_8.setOnClickListener(new MyListener(null, null));
					}
					if (connMap.get(8) != null) {
						mHodlerView.Title_10_9.setText(connMap.get(8).getTitle());
						mHodlerView.SubTitle_10_9.setText(connMap.get(8).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_9, connMap.get(8).getImgUrl());
						mHodlerView.view_8_9.setOnClickListener(new MyListener(connMap.get(8), mShopModelModel));
					} else {
						mHodlerView.Title_10_9.setText(not_shop);
						mHodlerView.SubTitle_10_9.setText("");
						mBitmapUtils.display(mHodlerView.img_10_9, "");
						mHodlerView.view_8_9.setOnClickListener(new MyListener(null, null));
					}
					// Key 9 comes from a connection at position 10, the highest position any
					// template can show.
					if (connMap.get(9) != null) {
						mHodlerView.Title_10_10.setText(connMap.get(9).getTitle());
						mHodlerView.SubTitle_10_10.setText(connMap.get(9).getIntroduce());
						mBitmapUtils.display(mHodlerView.img_10_10, connMap.get(9).getImgUrl());
						mHodlerView.view_8_10.setOnClickListener(new MyListener(connMap.get(9), mShopModelModel));
					} else {
						mHodlerView.Title_10_10.setText(not_shop);
						mHodlerView.SubTitle_10_10.setText("");
						mBitmapUtils.display(mHodlerView.img_10_10, "");
						mHodlerView.view_8_10.setOnClickListener(new MyListener(null, null));
					}
					break;
				// An unknown template id hides containers Model_0 to Model_9 and fills no tile, so
				// the row shows only its title and "more" action.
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
			// Reached after every case; the visible container now shows only the current item's
			// data, and every tile in it has a fresh listener.
			return convertView;
		}
	}


	/**
	 * Click handler for one tile. It keeps the connection the tile showed and the section it
	 * belongs to; a tile with no connection gets both as null. A new instance is created for each
	 * tile on each bind, so listeners are not shared between tiles or rows.
	 */
	class MyListener implements View.OnClickListener {

		/**
		 * Connection shown by the tile, or null for an empty slot; onClick checks it before
		 * anything else.
		 */
		JShopConnEntity shopHome;
		JShopModelEntity shopHomeItem;

		public MyListener(JShopConnEntity shopHome, JShopModelEntity
				item) {
			this.shopHomeItem = item;
			this.shopHome = shopHome;
		}

		/**
		 * Routes by the connection's own type, not the section's: 1 opens MallShopListActivity
		 * with the connection id as SHOP_ID, and 2 opens PageDetailActivity with it as GOODS_ID,
		 * both passing the connection title as opTitle. Any other type, or a null connection,
		 * starts nothing.
		 */
		@Override
		public void onClick(View v) {
			Intent intent;
			if (shopHome != null) {
				intent = new Intent();
				switch (shopHome.getType()){
					case 1:
						//商家
						intent.setClass(mActivity, MallShopListActivity.class);
						// The same extra key opTitle is used here and by the section's type-1
						// "more" action.
						intent.putExtra("opTitle", shopHome.getTitle());
						// The shop is identified by getConnId, not by the map key or the tile
						// position.
						intent.putExtra("SHOP_ID", shopHome.getConnId());
						mActivity.startActivity(intent);
						break;
					case 2:
						//商品
						intent.setClass(mActivity, PageDetailActivity.class);
						intent.putExtra("opTitle", shopHome.getTitle());
						// getConnId carries the goods id for type 2, under a different extra key
						// from type 1.
						intent.putExtra("GOODS_ID", shopHome.getConnId());
						mActivity.startActivity(intent);
						break;
				}
			}
		}
	}

	/**
	 * Row holder stored as the view tag. It caches the views of all ten templates at once because
	 * a recycled row can be rebound to any template. Each bind writes only the fields of the
	 * chosen template; the rest keep their older values inside GONE containers.
	 */
	private class HodlerView {
		//含有更多按钮的headerView
		public ImageView imageShopmodel;
		private RelativeLayout modelRl;
		/**
		 * Container of the "more" action; getView sets its click listener on every bind.
		 */
		public RelativeLayout more;
		/**
		 * Section heading, set from the item's title on every bind.
		 */
		public HandyTextView Title;
		/**
		 * Template containers: Model_0 to Model_8 serve getSysTempId 2 to 10, and Model_9 serves
		 * 1.
		 */
		public View Model_0;
		public View Model_1;
		public View Model_2;
		public View Model_3;
		public View Model_4;
		public View Model_5;
		public View Model_6;
		public View Model_7;
		public View Model_8;
		public View Model_9;

		/**
		 * Title_n_k is tile k of the n-tile template, bound to title_(n-2)_k.
		 */
		public HandyTextView Title_2_1;
		public HandyTextView Title_2_2;

		public HandyTextView Title_3_1;
		public HandyTextView Title_3_2;
		public HandyTextView Title_3_3;

		public HandyTextView Title_4_1;
		public HandyTextView Title_4_2;
		public HandyTextView Title_4_3;
		public HandyTextView Title_4_4;

		public HandyTextView Title_5_1;
		public HandyTextView Title_5_2;
		public HandyTextView Title_5_3;
		public HandyTextView Title_5_4;
		public HandyTextView Title_5_5;

		public HandyTextView Title_6_1;
		public HandyTextView Title_6_2;
		public HandyTextView Title_6_3;
		public HandyTextView Title_6_4;
		public HandyTextView Title_6_5;
		public HandyTextView Title_6_6;

		public HandyTextView Title_7_1;
		public HandyTextView Title_7_2;
		public HandyTextView Title_7_3;
		public HandyTextView Title_7_4;
		public HandyTextView Title_7_5;
		public HandyTextView Title_7_6;
		public HandyTextView Title_7_7;

		public HandyTextView Title_8_1;
		public HandyTextView Title_8_2;
		public HandyTextView Title_8_3;
		public HandyTextView Title_8_4;
		public HandyTextView Title_8_5;
		public HandyTextView Title_8_6;
		public HandyTextView Title_8_7;
		public HandyTextView Title_8_8;

		/**
		 * Fields of the nine-tile template; not related to Title_9, which belongs to the single
		 * tile.
		 */
		public HandyTextView Title_9_1;
		public HandyTextView Title_9_2;
		public HandyTextView Title_9_3;
		public HandyTextView Title_9_4;
		public HandyTextView Title_9_5;
		public HandyTextView Title_9_6;
		public HandyTextView Title_9_7;
		public HandyTextView Title_9_8;
		public HandyTextView Title_9_9;

		/**
		 * Ten-tile template, the only one that has a tenth slot.
		 */
		public HandyTextView Title_10_1;
		public HandyTextView Title_10_2;
		public HandyTextView Title_10_3;
		public HandyTextView Title_10_4;
		public HandyTextView Title_10_5;
		public HandyTextView Title_10_6;
		public HandyTextView Title_10_7;
		public HandyTextView Title_10_8;
		public HandyTextView Title_10_9;
		public HandyTextView Title_10_10;

		/**
		 * Title of the single tile in Model_9, bound to title_9_1 and used only when getSysTempId
		 * is 1.
		 */
		public HandyTextView Title_9;

		/**
		 * SubTitle_n_k is the introduce text of tile k in the n-tile template, bound to
		 * info_(n-2)_k.
		 */
		public HandyTextView SubTitle_2_1;
		public HandyTextView SubTitle_2_2;

		public HandyTextView SubTitle_3_1;
		public HandyTextView SubTitle_3_2;
		public HandyTextView SubTitle_3_3;

		public HandyTextView SubTitle_4_1;
		public HandyTextView SubTitle_4_2;
		public HandyTextView SubTitle_4_3;
		public HandyTextView SubTitle_4_4;

		public HandyTextView SubTitle_5_1;
		public HandyTextView SubTitle_5_2;
		public HandyTextView SubTitle_5_3;
		public HandyTextView SubTitle_5_4;
		public HandyTextView SubTitle_5_5;

		public HandyTextView SubTitle_6_1;
		public HandyTextView SubTitle_6_2;
		public HandyTextView SubTitle_6_3;
		public HandyTextView SubTitle_6_4;
		public HandyTextView SubTitle_6_5;
		public HandyTextView SubTitle_6_6;

		public HandyTextView SubTitle_7_1;
		public HandyTextView SubTitle_7_2;
		public HandyTextView SubTitle_7_3;
		public HandyTextView SubTitle_7_4;
		public HandyTextView SubTitle_7_5;
		public HandyTextView SubTitle_7_6;
		public HandyTextView SubTitle_7_7;

		public HandyTextView SubTitle_8_1;
		public HandyTextView SubTitle_8_2;
		public HandyTextView SubTitle_8_3;
		public HandyTextView SubTitle_8_4;
		public HandyTextView SubTitle_8_5;
		public HandyTextView SubTitle_8_6;
		public HandyTextView SubTitle_8_7;
		public HandyTextView SubTitle_8_8;

		/**
		 * Nine-tile template fields; SubTitle_9 below belongs to the single tile instead.
		 */
		public HandyTextView SubTitle_9_1;
		public HandyTextView SubTitle_9_2;
		public HandyTextView SubTitle_9_3;
		public HandyTextView SubTitle_9_4;
		public HandyTextView SubTitle_9_5;
		public HandyTextView SubTitle_9_6;
		public HandyTextView SubTitle_9_7;
		public HandyTextView SubTitle_9_8;
		public HandyTextView SubTitle_9_9;

		public HandyTextView SubTitle_10_1;
		public HandyTextView SubTitle_10_2;
		public HandyTextView SubTitle_10_3;
		public HandyTextView SubTitle_10_4;
		public HandyTextView SubTitle_10_5;
		public HandyTextView SubTitle_10_6;
		public HandyTextView SubTitle_10_7;
		public HandyTextView SubTitle_10_8;
		public HandyTextView SubTitle_10_9;
		public HandyTextView SubTitle_10_10;

		/**
		 * Info text of the single tile, bound to info_9_1.
		 */
		public HandyTextView SubTitle_9;

		/**
		 * img_n_k is the image of tile k in the n-tile template, bound to img_(n-2)_k; its load
		 * size depends on the limit set just before its display call.
		 */
		public ImageView img_2_1;
		public ImageView img_2_2;

		public ImageView img_3_1;
		public ImageView img_3_2;
		public ImageView img_3_3;

		public ImageView img_4_1;
		public ImageView img_4_2;
		public ImageView img_4_3;
		public ImageView img_4_4;

		public ImageView img_5_1;
		public ImageView img_5_2;
		public ImageView img_5_3;
		public ImageView img_5_4;
		public ImageView img_5_5;

		public ImageView img_6_1;
		public ImageView img_6_2;
		public ImageView img_6_3;
		public ImageView img_6_4;
		public ImageView img_6_5;
		public ImageView img_6_6;

		public ImageView img_7_1;
		public ImageView img_7_2;
		public ImageView img_7_3;
		public ImageView img_7_4;
		public ImageView img_7_5;
		public ImageView img_7_6;
		public ImageView img_7_7;

		public ImageView img_8_1;
		public ImageView img_8_2;
		public ImageView img_8_3;
		public ImageView img_8_4;
		public ImageView img_8_5;
		public ImageView img_8_6;
		public ImageView img_8_7;
		public ImageView img_8_8;

		/**
		 * Nine-tile template images; img_9 below is the single tile's image.
		 */
		public ImageView img_9_1;
		public ImageView img_9_2;
		public ImageView img_9_3;
		public ImageView img_9_4;
		public ImageView img_9_5;
		public ImageView img_9_6;
		public ImageView img_9_7;
		public ImageView img_9_8;
		public ImageView img_9_9;

		public ImageView img_10_1;
		public ImageView img_10_2;
		public ImageView img_10_3;
		public ImageView img_10_4;
		public ImageView img_10_5;
		public ImageView img_10_6;
		public ImageView img_10_7;
		public ImageView img_10_8;
		public ImageView img_10_9;
		public ImageView img_10_10;

		/**
		 * Image of the single tile, bound to img_9_1; its load size is the shared loader's last
		 * limit, since case 1 sets none.
		 */
		public ImageView img_9;

		/**
		 * Click targets named by container index, not tile count: view_m_k is tile k of Model_m
		 * and receives that tile's MyListener.
		 */
		public View view_0_1;
		public View view_0_2;

		public View view_1_1;
		public View view_1_2;
		public View view_1_3;

		public View view_2_1;
		public View view_2_2;
		public View view_2_3;
		public View view_2_4;

		public View view_3_1;
		public View view_3_2;
		public View view_3_3;
		public View view_3_4;
		public View view_3_5;

		public View view_4_1;
		public View view_4_2;
		public View view_4_3;
		public View view_4_4;
		public View view_4_5;
		public View view_4_6;

		public View view_5_1;
		public View view_5_2;
		public View view_5_3;
		public View view_5_4;
		public View view_5_5;
		public View view_5_6;
		public View view_5_7;

		public View view_6_1;
		public View view_6_2;
		public View view_6_3;
		public View view_6_4;
		public View view_6_5;
		public View view_6_6;
		public View view_6_7;
		public View view_6_8;

		public View view_7_1;
		public View view_7_2;
		public View view_7_3;
		public View view_7_4;
		public View view_7_5;
		public View view_7_6;
		public View view_7_7;
		public View view_7_8;
		public View view_7_9;

		/**
		 * Tiles of Model_8, the ten-tile template.
		 */
		public View view_8_1;
		public View view_8_2;
		public View view_8_3;
		public View view_8_4;
		public View view_8_5;
		public View view_8_6;
		public View view_8_7;
		public View view_8_8;
		public View view_8_9;
		public View view_8_10;

		/**
		 * Click target of the single tile, bound to view_9_1.
		 */
		public View view_9;

	}

}
