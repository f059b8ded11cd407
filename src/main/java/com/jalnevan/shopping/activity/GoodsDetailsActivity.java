/*
 * Shows one product's detail screen. The name and prices come straight from the GOODS_OBJ intent
 * extra, then the full description is requested for GOODS_ID. OnMessageResponse turns that reply
 * into the image pager, the detail entry and the property list. The cart and buy clicks share one
 * popup window, fed with propertyList and goodsInfos, and it opens only after homeData has
 * arrived. The parameter and image-text clicks open CommonWebActivity with text taken from the
 * detail entry. A broadcast receiver is registered in initWidget and unregistered in onDestroy.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.GoodsDesPagerAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.GoodsDetailEntity;
import com.jalnevan.shopping.model.entity.GoodsDetailImgEntity;
import com.jalnevan.shopping.model.entity.GoodsInfoDetailEntity;
import com.jalnevan.shopping.model.entity.GoodsPropertyEntity;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.jalnevan.shopping.service.ActivityBroadcastReceiver;
import com.jalnevan.shopping.views.popup.GoodsPopupWindow;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能：商品详情界面
 */
public class GoodsDetailsActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.indicator)
	private CirclePageIndicator indicator;
	/** 底部购物车，立即购买布局 */
	@ViewInject(R.id.goods_bottm)
	private LinearLayout mBottmLinearLayout;
	/**
	 * Registered for "BROADCAST_ACTION" in initWidget and released in onDestroy, so these two
	 * calls must stay paired.
	 */
	private ActivityBroadcastReceiver mBroadcastReceiver;

	/** 内容布局 */
	@ViewInject(R.id.content_view)
	private LinearLayout mContentLinearLayout;

	/** 商品名称 */
	@ViewInject(R.id.goods_name)
	public TextView mGoodNameTextView;

	/** 进入商品中心按钮 */
	@ViewInject(R.id.goods_center)
	public Button mGoodsCenter;

	/**
	 * Created on the first cart or buy click and reused afterwards; the tag set just before each
	 * show decides which mode it opens in.
	 */
	private GoodsPopupWindow mGoodsPopupWindow;
	private GoodsProtocol mGoodsProtocol;
	/** 新价 */
	@ViewInject(R.id.goods_new_price)
	public TextView mNewPriceTextView;
	/** 新价 */
	@ViewInject(R.id.goods_new_price_key)
	public TextView mNewPriceTextViewKey;
	/** 现价 */
	@ViewInject(R.id.goods_now_price)
	public TextView mNowPriceTextView;
	/** 现价 */
	@ViewInject(R.id.goods_now_price_key)
	public TextView mNowPriceTextViewKey;
	/** 旧价 */
	@ViewInject(R.id.goods_old_price)
	public TextView mOldPriceTextView;
	/** 商品参数 */
	@ViewInject(R.id.goods_parameter_root)
	private LinearLayout mParameRootLinear;
	/** 顶部条 布局 */
	@ViewInject(R.id.tab_top)
	public View mTabLinearLayout;
	/** ViewPager图片 */
	@ViewInject(R.id.view_pager)
	private AutoScrollViewPager viewPager;
	/**
	 * Stays null until the description request succeeds; viewClick treats null as "data not loaded
	 * yet".
	 */
	private GoodsInfoDetailEntity homeData;
	private List<GoodsDetailImgEntity> goodsImgList;
	private GoodsDetailEntity goodsDitail;
	/**
	 * Starts as an empty list and is replaced by the response's list, which may be empty; the
	 * popup receives whichever list is current.
	 */
	private List<GoodsPropertyEntity> propertyList = new ArrayList<GoodsPropertyEntity>();
	private int page = 1;
	private String goodsId;
	private GoodsBaseInfoEntity goodsInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ViewUtils.inject so the @ViewInject fields resolve,
		// and initWidget runs after inject because it uses those fields.
		mActivityFragmentView.viewMain(R.layout.activity_decorate_details);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mGoodsProtocol = new GoodsProtocol(this);
		mGoodsProtocol.addResponseListener(this);
		goodsId = getIntent().getStringExtra("GOODS_ID");
		goodsInfos = (GoodsBaseInfoEntity) getIntent().getSerializableExtra(
				"GOODS_OBJ");
		// Without GOODS_OBJ no request is sent, so homeData stays null and every cart or buy click
		// only shows the loading message.
		if (goodsInfos != null) {
			requerstData(goodsInfos);
			mGoodsProtocol.appListGoodsDes(goodsId);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		}
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("opTitle"));

		// The pager auto-scrolls every 2000 ms; its adapter is only attached later by
		// viewPageAdapter once images arrive.
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(2);
		indicator.setOnPageChangeListener(new HomeOnPageChangeListener());
		viewPager.startAutoScroll();
		viewPager.setCurrentItem(0);

		// 广播监听对象
		mBroadcastReceiver = new ActivityBroadcastReceiver();
		// 注册广播时间过滤器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION");
		// 注册广播
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NSLog.e(this, "onStart:");
	}

	@Override
	public void onResume() {
		super.onResume();
		NSLog.e(this, "onResume:");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Replaces the pager's adapter with one built from the new image list, then rebinds the
	 * indicator so its dots match the new page count.
	 */
	private void viewPageAdapter(List<GoodsDetailImgEntity> goodsImgList) {
		viewPager.setAdapter(new GoodsDesPagerAdapter(this, goodsImgList));
		// 绑定圆点
		indicator.setViewPager(viewPager);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// The loading view is hidden for every response, before the URL is checked.
		mActivityFragmentView.viewLoading(View.GONE);
		if (url.endsWith(ProtocolUrl.SHOPS_GOODS_DES)) {
			// A BaseEntity reply carries only a message, which is shown; the fields loaded earlier
			// are left untouched.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				homeData = (GoodsInfoDetailEntity) jo;
				goodsImgList = homeData.getGoodsImgList();
				viewPageAdapter(goodsImgList);
				goodsDitail = homeData.getGoodsDitail();
				propertyList = homeData.getPropertyList();
				// With no properties, the goods-center button is hidden; the other cart and buy
				// controls still open the popup with the empty list.
				if (ToolsKit.isEmpty(propertyList)) {
					mGoodsCenter.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Fills the name and price views; the old price is always struck through. With no admin price,
	 * or one equal to the now price, the now-price row is hidden and the new price is highlighted
	 * at size 18. Otherwise the new price is also struck through and the admin price is shown in
	 * the now-price view. For example, old 199, now 159 and admin 129 show 199 and 159 crossed out
	 * and 129 as the current price.
	 */
	public void requerstData(GoodsBaseInfoEntity goodsInfos) {
		mGoodNameTextView.setText(goodsInfos.getGoodsName());
		mOldPriceTextView.setText(goodsInfos.getOldPrice() + "");
		mNewPriceTextView.setText(goodsInfos.getNowPrice() + "");
		// setFlags replaces every paint flag, so anti-aliasing has to be switched back on right
		// after.
		mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mOldPriceTextView.getPaint().setAntiAlias(true);

		if (goodsInfos.getAdminPrice() == null
				|| goodsInfos.getAdminPrice() == goodsInfos.getNowPrice()) {
			mNowPriceTextView.setVisibility(View.GONE);
			mNowPriceTextViewKey.setVisibility(View.GONE);
			mNewPriceTextView.setTextColor(Color.parseColor("#ff204f"));
			mNewPriceTextView.setTextSize(18);
			mNewPriceTextViewKey.setTextColor(Color.parseColor("#ff204f"));
		} else {
			mNewPriceTextView.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mNewPriceTextView.getPaint().setAntiAlias(true);
			mNowPriceTextView.setText(goodsInfos.getAdminPrice() + "");
		}
	}

	/**
	 * Only views whose ids appear in this list are routed into viewClick; a switch case for an id
	 * missing here never runs.
	 */
	@OnClick({ 2131099814, 2131099815, R.id.goods_center, 2131099800, R.id.goods_property,
			2131099813, R.id.goods_img_des })
	public void viewClick(View v) {
		// One Intent is shared by whichever case starts an activity; it is discarded for the popup
		// cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.goods_gwc:
			intent.setClass(this, ShopCarActivity.class);
			startActivity(intent);
			break;
		// Both ids open the popup in "shopcar" mode; a click while it is showing dismisses it
		// instead.
		case R.id.in_shopcar:
		case R.id.goods_center:
			if (homeData != null) {
				if (mGoodsPopupWindow == null) {
					mGoodsPopupWindow = new GoodsPopupWindow(this, 0);
				}
				if (mGoodsPopupWindow.isShowing()) {
					mGoodsPopupWindow.dismiss();
				} else {
					mGoodsPopupWindow.setMtag("shopcar");
					mGoodsPopupWindow.notifyDataSetChanged(propertyList,
							goodsInfos);
					mGoodsPopupWindow.showAtLocation(mTabLinearLayout,
							Gravity.BOTTOM, 0, 0);
				}
			} else {
				msg("正在获取数据");
			}
			break;
		// Same toggle as the cart case, but the popup is tagged "buy" before it is refilled and
		// shown.
		case R.id.promptly_buy:
			if (homeData != null) {
				if (mGoodsPopupWindow == null)
					mGoodsPopupWindow = new GoodsPopupWindow(this, 0);
				if (mGoodsPopupWindow.isShowing())
					mGoodsPopupWindow.dismiss();
				else {
					mGoodsPopupWindow.setMtag("buy");
					mGoodsPopupWindow.notifyDataSetChanged(propertyList,
							goodsInfos);
					mGoodsPopupWindow.showAtLocation(mTabLinearLayout,
							Gravity.BOTTOM, 0, 0);
				}
			} else {
				msg("正在获取数据");
			}
			break;
		// Passes the detail's norms text under USER_DATA with a title; without loaded detail only
		// a notice is shown.
		case R.id.goods_property:
			intent.setClass(this, CommonWebActivity.class);
			if (goodsDitail != null) {
				String norms = goodsDitail.getGoodsNorms();
				intent.putExtra("USER_DATA", norms);
				intent.putExtra("user_protocol_title", "产品参数");
				startActivity(intent);
			} else {
				msg("暂无详情");
			}
			break;
		// Same as the parameter case but sends the introduce text, which is read from the same
		// detail entry.
		case R.id.goods_img_des:
			intent.setClass(this, CommonWebActivity.class);
			if (goodsDitail != null) {
				String norms = goodsDitail.getGoodsIntroduce();
				intent.putExtra("USER_DATA", norms);
				intent.putExtra("user_protocol_title", "图文详情");
				startActivity(intent);
			} else {
				msg("暂无详情");
			}

			break;
		}
	}

	/**
	 * Attached to the indicator, but every callback is empty, so page changes trigger nothing.
	 */
	public class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
