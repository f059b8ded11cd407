/*
 * Builds one block of goods tiles and appends it to a LinearLayout supplied by the caller.
 * InitViewData first checks that the list holds one to ten goods. It then stores the inflater,
 * activity, container and a new image loader in static fields. getView inflates the layout whose
 * tile count equals the list size and binds that layout's views into shared slot fields, and
 * setBaseInfo then writes list item i into slot i+1. These steps pass state only through the
 * static fields, which are cleared at the end, so they must all run inside one InitViewData call
 * and calls must not overlap; each filled tile gets a MyListener that opens PageDetailActivity.
 */
package com.jalnevan.shopping.views;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 页面赋值显示
 */
public class MallModeView {

	/**
	 * Image loader created anew in each call; setBaseInfo uses it to put each goods image into its
	 * tile, and it is set to null once the block is built.
	 */
	private static BitmapUtils mBitmapUtils;
	/**
	 * Inflater passed by the caller; it is read only by the mode methods that getView calls.
	 */
	private static LayoutInflater mInflater;
	/**
	 * Container the block is appended to. The mode methods pass it to inflate as a parent only for
	 * layout params, and InitViewData adds the finished block to it.
	 */
	private static LinearLayout mLayout;
	/**
	 * Activity of the current call. MyListener copies it in its constructor, so it must be set
	 * before setBaseInfo creates any listener.
	 */
	private static ActivityFragmentSupport mActivityFragmentSupport;
	
	/**
	 * Root view of the inflated mode layout. One mode method sets it, and InitViewData adds it to
	 * mLayout after the slots are filled.
	 */
	private static View headerViewHall;
	private static LinearLayout item_mode;
	/**
	 * Clickable tile containers for slots 1 to 9, plus view_0_0 for slot 10. A mode method binds
	 * only as many as the list has goods, and every other slot field stays null because the
	 * previous call cleared them all.
	 */
	private static RelativeLayout view_0_1;
	private static RelativeLayout view_0_2;
	private static RelativeLayout view_0_3;
	private static RelativeLayout view_0_4;
	private static RelativeLayout view_0_5;
	private static RelativeLayout view_0_6;
	private static RelativeLayout view_0_7;
	private static RelativeLayout view_0_8;
	private static RelativeLayout view_0_9;
	private static RelativeLayout view_0_0;

	/**
	 * Image views per slot, numbered like the tile fields: img_0_1 is slot 1 and img_0_0 is slot
	 * 10.
	 */
	private static ImageView img_0_1,img_0_2,img_0_3,img_0_4,img_0_5,img_0_6,img_0_7,img_0_8,img_0_9,img_0_0;
	/**
	 * Name labels per slot, filled from getGoodsName.
	 */
	private static HandyTextView title_0_1,title_0_2,title_0_3,title_0_4,title_0_5,title_0_6,title_0_7,title_0_8,title_0_9,title_0_0;
	/**
	 * Short description labels per slot, filled from getSimpleIntroduce.
	 */
	private static HandyTextView info_0_1,info_0_2,info_0_3,info_0_4,info_0_5,info_0_6,info_0_7,info_0_8,info_0_9,info_0_0;
	
	/**
	 * Builds and appends one block for goodsBaseInfo, whose size is read before anything else, so
	 * the list must not be null. Every successful call appends a new block, so calling twice with
	 * the same list shows two blocks in the container.
	 */
	public static void InitViewData(LayoutInflater inflater,ActivityFragmentSupport mActivity,LinearLayout linearLayout,List<NewGoodsBaseInfoEntity> goodsBaseInfo){
		// Only one to ten goods have a layout; any other size adds no block.
		if(goodsBaseInfo.size() < 1 || goodsBaseInfo.size() > 10){
			// Returns before any field is set or view is inflated, so a list of 0 or 11 goods
			// leaves the container exactly as it was.
			return;
		}

		// A new loader is made for each call, and its placeholders are configured before
		// setBaseInfo asks it to display any image.
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		// The placeholders apply to every display call on this loader: the small icon shows while
		// an image loads, and the error icon shows if loading fails.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mInflater = inflater;
		// MyListener copies this field when the listener is created, so a click starts the
		// detail page from the activity passed to the call that built its block.
		mActivityFragmentSupport = mActivity;
		mLayout = linearLayout;
		// Order matters: getView must bind the slot fields before setBaseInfo writes into them.
		// mLayout must still be set when the block is added, so the clearing below comes last.
		getView(goodsBaseInfo);
		setBaseInfo(goodsBaseInfo);
		// The block is attached only here, after it is filled, because the mode methods inflate
		// with attachToRoot false.
		mLayout.addView(headerViewHall);
		// The block is built; drop the shared references so they do not outlive the screen.
		mBitmapUtils = null;
		mInflater = null;
		mLayout = null;
		mActivityFragmentSupport = null;
		headerViewHall = null;
		item_mode = null;
		// Clearing every slot field means a later call with fewer goods cannot reach tiles bound
		// by an earlier, larger call; unbound slots are always null.
		view_0_1 = view_0_2 = view_0_3 = view_0_4 = view_0_5 = view_0_6 = view_0_7 = view_0_8 = view_0_9 = view_0_0 = null;
		img_0_1 = img_0_2 = img_0_3 = img_0_4 = img_0_5 = img_0_6 = img_0_7 = img_0_8 = img_0_9 = img_0_0 = null;
		title_0_1 = title_0_2 = title_0_3 = title_0_4 = title_0_5 = title_0_6 = title_0_7 = title_0_8 = title_0_9 = title_0_0 = null;
		info_0_1 = info_0_2 = info_0_3 = info_0_4 = info_0_5 = info_0_6 = info_0_7 = info_0_8 = info_0_9 = info_0_0 = null;
	}
	
	/**
	 * 按商品数量选择布局
	 */
	private static void getView(List<NewGoodsBaseInfoEntity> goodsBaseInfo){
		
		// The list size picks both the layout and how many slots are bound, so every index
		// setBaseInfo reaches has its fields set. Example: three goods select tirdViewMode, which
		// inflates view_mode03 and binds slots 1 to 3. Sizes outside 1 to 10 have no case, but the
		// guard in InitViewData never lets them reach this switch.
		switch(goodsBaseInfo.size()){
		case 1:
			firstViewMode();
			break;
		case 2:		
			secondViewMode();
			break;
		case 3:	
			tirdViewMode();
			break;	
		case 4:	
			forthViewMode();
			break;
		case 5:	
			fifthViewMode();
			break;
		case 6:		
			sixthViewMode();
			break;
		case 7:	
			seventhViewMode();
			break;		
		case 8:	
			eightthViewMode();
			break;		
		case 9:	
			ninethViewMode();
			break;		
		case 10:	
			tenthViewMode();
			break;
		}
	}
	
	/**
	 * 加载第一种模式
	 */
	private static void firstViewMode(){
		// Single-tile layout. Its ids use the _9_ group and item_mode_9, unlike the
		// group-numbering pattern of the other modes, and only slot 1 is bound.
		headerViewHall = mInflater.inflate(R.layout.view_mode01, mLayout,false);
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_9_1);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_9);
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_9_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_9_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_9_1);
	}
	
	/**
	 * 加载第二种模式
	 */
	private static void secondViewMode(){
		// Two tiles, ids in the _0_ group, bound to slots 1 and 2. From here up, the id group
		// number is the tile count minus two.
		headerViewHall = mInflater.inflate(R.layout.view_mode02, mLayout,false);
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_0_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_0_2);

		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_0);
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_0_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_0_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_0_1);
		
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_0_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_0_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_0_2);
	}

	/**
	 * 加载第三种模式
	 */
	private static void tirdViewMode(){
		// Three tiles, ids in the _1_ group. view_1_n, img_1_n, title_1_n and info_1_n go to slot
		// n, for n from 1 to 3.
		headerViewHall = mInflater.inflate(R.layout.view_mode03, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_1);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_1_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_1_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_1_3);

		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_1_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_1_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_1_1);
		
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_1_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_1_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_1_2);
	
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_1_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_1_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_1_3);
	}

	/**
	 * 加载第四种模式
	 */
	private static void forthViewMode(){
		
		// Four tiles from view_mode04, ids in the _2_ group, bound to slots 1 to 4.
		headerViewHall = mInflater.inflate(R.layout.view_mode04, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_2);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_2_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_2_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_2_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_2_4);
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_2_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_2_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_2_1);
		
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_2_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_2_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_2_2);
		
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_2_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_2_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_2_3);
		
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_2_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_2_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_2_4);
		
	
	}


	private static void fifthViewMode(){

		// Five tiles from view_mode05, ids in the _3_ group, bound to slots 1 to 5.
		headerViewHall = mInflater.inflate(R.layout.view_mode05, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_3);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_3_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_3_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_3_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_3_4);
		view_0_5 = (RelativeLayout) headerViewHall.findViewById(R.id.view_3_5);
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_3_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_3_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_3_1);

		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_3_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_3_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_3_2);

		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_3_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_3_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_3_3);
		
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_3_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_3_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_3_4);
	
		img_0_5 = (ImageView) headerViewHall.findViewById(R.id.img_3_5);
		title_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.title_3_5);
		info_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.info_3_5);
	}
	
	private static void sixthViewMode(){
		// Six tiles from view_mode06, ids in the _4_ group (6 minus 2), bound to slots 1 to 6.
		headerViewHall = mInflater.inflate(R.layout.view_mode06, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_4);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_4_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_4_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_4_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_4_4);
		view_0_5 = (RelativeLayout) headerViewHall.findViewById(R.id.view_4_5);
		view_0_6 = (RelativeLayout) headerViewHall.findViewById(R.id.view_4_6);
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_4_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_4_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_4_1);
		
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_4_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_4_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_4_2);
		
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_4_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_4_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_4_3);
		
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_4_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_4_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_4_4);
		
		img_0_5 = (ImageView) headerViewHall.findViewById(R.id.img_4_5);
		title_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.title_4_5);
		info_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.info_4_5);
		
		img_0_6 = (ImageView) headerViewHall.findViewById(R.id.img_4_6);
		title_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.title_4_6);
		info_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.info_4_6);
	
	}

	private static void seventhViewMode(){

		// Seven tiles from view_mode07, ids in the _5_ group, bound to slots 1 to 7.
		headerViewHall = mInflater.inflate(R.layout.view_mode07, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_5);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_4);
		view_0_5 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_5);
		view_0_6 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_6);
		view_0_7 = (RelativeLayout) headerViewHall.findViewById(R.id.view_5_7);
		
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_5_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_1);
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_5_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_2);
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_5_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_3);
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_5_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_4);
		img_0_5 = (ImageView) headerViewHall.findViewById(R.id.img_5_5);
		title_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_5);
		info_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_5);
		img_0_6 = (ImageView) headerViewHall.findViewById(R.id.img_5_6);
		title_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_6);
		info_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_6);
		img_0_7 = (ImageView) headerViewHall.findViewById(R.id.img_5_7);
		title_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.title_5_7);
		info_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.info_5_7);
		
	}

	private static void eightthViewMode(){
		// Eight tiles from view_mode08, ids in the _6_ group, bound to slots 1 to 8.
		headerViewHall = mInflater.inflate(R.layout.view_mode08, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_6);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_4);
		view_0_5 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_5);
		view_0_6 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_6);
		view_0_7 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_7);
		view_0_8 = (RelativeLayout) headerViewHall.findViewById(R.id.view_6_8);
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_6_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_1);
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_6_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_2);
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_6_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_3);
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_6_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_4);
		img_0_5 = (ImageView) headerViewHall.findViewById(R.id.img_6_5);
		title_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_5);
		info_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_5);
		img_0_6 = (ImageView) headerViewHall.findViewById(R.id.img_6_6);
		title_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_6);
		info_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_6);
		img_0_7 = (ImageView) headerViewHall.findViewById(R.id.img_6_7);
		title_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_7);
		info_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_7);
		img_0_8 = (ImageView) headerViewHall.findViewById(R.id.img_6_8);
		title_0_8 = (HandyTextView) headerViewHall.findViewById(R.id.title_6_8);
		info_0_8 = (HandyTextView) headerViewHall.findViewById(R.id.info_6_8);
		
	}


	private static void ninethViewMode(){

		// Nine tiles from view_mode09, ids in the _7_ group, bound to slots 1 to 9. The slot-10
		// fields stay null, since index 9 is never reached with nine goods.
		headerViewHall = mInflater.inflate(R.layout.view_mode09, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_7);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_4);
		view_0_5 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_5);
		view_0_6 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_6);
		view_0_7 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_7);
		view_0_8 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_8);
		view_0_9 = (RelativeLayout) headerViewHall.findViewById(R.id.view_7_9);
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_7_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_1);
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_7_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_2);
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_7_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_3);
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_7_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_4);
		img_0_5 = (ImageView) headerViewHall.findViewById(R.id.img_7_5);
		title_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_5);
		info_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_5);
		img_0_6 = (ImageView) headerViewHall.findViewById(R.id.img_7_6);
		title_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_6);
		info_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_6);
		img_0_7 = (ImageView) headerViewHall.findViewById(R.id.img_7_7);
		title_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_7);
		info_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_7);
		img_0_8 = (ImageView) headerViewHall.findViewById(R.id.img_7_8);
		title_0_8 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_8);
		info_0_8 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_8);
		img_0_9 = (ImageView) headerViewHall.findViewById(R.id.img_7_9);
		title_0_9 = (HandyTextView) headerViewHall.findViewById(R.id.title_7_9);
		info_0_9 = (HandyTextView) headerViewHall.findViewById(R.id.info_7_9);
		
	}
	
	private static void tenthViewMode(){

		// Ten tiles from view_mode10, ids in the _8_ group. The tenth tile's ids end in _10 but
		// are stored in the *_0_0 fields, which setBaseInfo fills for list index 9.
		headerViewHall = mInflater.inflate(R.layout.view_mode10, mLayout,false);
		item_mode = (LinearLayout) headerViewHall.findViewById(R.id.item_mode_8);
		
		view_0_1 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_1);
		view_0_2 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_2);
		view_0_3 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_3);
		view_0_4 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_4);
		view_0_5 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_5);
		view_0_6 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_6);
		view_0_7 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_7);
		view_0_8 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_8);
		view_0_9 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_9);
		view_0_0 = (RelativeLayout) headerViewHall.findViewById(R.id.view_8_10);
		
		img_0_1 = (ImageView) headerViewHall.findViewById(R.id.img_8_1);
		title_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_1);
		info_0_1 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_1);
		img_0_2 = (ImageView) headerViewHall.findViewById(R.id.img_8_2);
		title_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_2);
		info_0_2 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_2);
		img_0_3 = (ImageView) headerViewHall.findViewById(R.id.img_8_3);
		title_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_3);
		info_0_3 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_3);
		img_0_4 = (ImageView) headerViewHall.findViewById(R.id.img_8_4);
		title_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_4);
		info_0_4 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_4);
		img_0_5 = (ImageView) headerViewHall.findViewById(R.id.img_8_5);
		title_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_5);
		info_0_5 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_5);
		img_0_6 = (ImageView) headerViewHall.findViewById(R.id.img_8_6);
		title_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_6);
		info_0_6 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_6);
		img_0_7 = (ImageView) headerViewHall.findViewById(R.id.img_8_7);
		title_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_7);
		info_0_7 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_7);
		img_0_8 = (ImageView) headerViewHall.findViewById(R.id.img_8_8);
		title_0_8 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_8);
		info_0_8 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_8);
		img_0_9 = (ImageView) headerViewHall.findViewById(R.id.img_8_9);
		title_0_9 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_9);
		info_0_9 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_9);
		img_0_0 = (ImageView) headerViewHall.findViewById(R.id.img_8_10);
		title_0_0 = (HandyTextView) headerViewHall.findViewById(R.id.title_8_10);
		info_0_0 = (HandyTextView) headerViewHall.findViewById(R.id.info_8_10);
	
	}
	
	/**
	 * 页面赋值
	 * @param goodsBaseInfo
	 */
	private static void setBaseInfo(List<NewGoodsBaseInfoEntity> goodsBaseInfo){
		// Walks the list in order and writes item i into slot i+1, with index 9 going to the *_0_0
		// fields. Example: for four goods, i = 0 to 3 fill slots 1 to 4, which forthViewMode
		// bound.
		for(int i = 0 ; i < goodsBaseInfo.size() ; i++){
			NewGoodsBaseInfoEntity newGoodsBaseInfoEntity = goodsBaseInfo.get(i);
			// A null item stops the whole loop instead of skipping that item. Example: with four
			// goods and a null at index 2, slots 1 and 2 are filled, while slots 3 and 4 keep
			// their layout defaults and get no click listener.
			if(newGoodsBaseInfoEntity == null){
				break;
			}
			switch (i) {
			case 0:
				// The loader fetches the image named by getGoodsImg into the slot's ImageView,
				// showing the placeholders configured in InitViewData while it loads or if it
				// fails.
				mBitmapUtils.display(img_0_1, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_1.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_1.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				// Each tile gets its own listener holding its own entity, so clicks on different
				// tiles open different goods.
				view_0_1.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 1:
				mBitmapUtils.display(img_0_2, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_2.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_2.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_2.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 2:
				mBitmapUtils.display(img_0_3, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_3.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_3.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_3.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 3:
				mBitmapUtils.display(img_0_4, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_4.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_4.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_4.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 4:
				mBitmapUtils.display(img_0_5, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_5.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_5.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_5.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 5:
				mBitmapUtils.display(img_0_6, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_6.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_6.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_6.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 6:
				mBitmapUtils.display(img_0_7, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_7.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_7.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_7.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 7:
				mBitmapUtils.display(img_0_8, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_8.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_8.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_8.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 8:
				mBitmapUtils.display(img_0_9, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_9.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_9.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_9.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;
			case 9:
				mBitmapUtils.display(img_0_0, newGoodsBaseInfoEntity.getGoodsImg());
				title_0_0.setText(newGoodsBaseInfoEntity.getGoodsName());
				info_0_0.setText(newGoodsBaseInfoEntity.getSimpleIntroduce());
				view_0_0.setOnClickListener(new MyListener(newGoodsBaseInfoEntity));
				break;	
			}
		}
	}
	
	/**
	 * Opens the detail page of one goods item. The listener keeps the entity it was given and
	 * the activity held in the shared static field when it was created.
	 */
	static class MyListener implements View.OnClickListener{
		/**
		 * Goods to open when the tile is clicked. It is null only through the no-argument
		 * constructor, and then onClick does nothing.
		 */
		NewGoodsBaseInfoEntity mGoodInfo;
		/**
		 * Activity used as the Context that builds the Intent and as the caller of startActivity.
		 */
		private ActivityFragmentSupport mActivity;
		public MyListener(NewGoodsBaseInfoEntity goodInfo){
			this.mGoodInfo = goodInfo;
			// Read at construction, while InitViewData still holds the activity. After that call
			// the static field is null, so a listener created outside it would keep a null
			// activity.
			this.mActivity = mActivityFragmentSupport;
		}
		/**
		 * Leaves both fields null, so a listener made this way ignores clicks.
		 */
		public MyListener(){
			
		}
		@Override
		public void onClick(View v) {
			// Only a listener built with an entity opens anything; it starts PageDetailActivity
			// with the shop and goods ids as extras.
			if(mGoodInfo != null){
				Intent intent = new Intent();
				intent.setClass(mActivity, PageDetailActivity.class);
				// The ids are read at click time, so they come from the entity as it is then, not
				// as it was when the block was built.
				intent.putExtra("SHOP_ID", mGoodInfo.getShopId());
				intent.putExtra("GOODS_ID", mGoodInfo.getGoodsId());
				mActivity.startActivity(intent);
			}
		}
		
	}
}
