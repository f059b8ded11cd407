/*
 * Shows one product's detail screen: a three-page ViewPager tied to a tab RadioGroup, with bottom
 * buttons for the shop, cart, buy-now and sharing. initWidget reads the shop and goods ids from
 * the launching Intent and sends one of two requests. If there is a shop id, it asks for the
 * shop's base info; otherwise it asks for the combined shop-and-goods info. OnMessageResponse
 * routes each reply by URL suffix, chains the shop reply into a goods-details request, and hands
 * the goods data to getFragments, which builds the pages. The shopItem and homeData fields filled
 * by those replies feed the button handlers and sharing, and a receiver registered in initWidget
 * is unregistered in onDestroy.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ViewPagerAdapter;
import com.jalnevan.shopping.fragment.MallShopCommentFragment;
import com.jalnevan.shopping.fragment.MallShopDetailsScrollFragment;
import com.jalnevan.shopping.fragment.MallShopIntroFragment;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MyYJFXEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.NewGoodsInfoDetailEntity;
import com.jalnevan.shopping.model.entity.ShopGoodsEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.jalnevan.shopping.model.protocol.GoodsShopBaseProtocol;
import com.jalnevan.shopping.model.protocol.MyYJFXProtocol;
import com.jalnevan.shopping.service.ActivityBroadcastReceiver;
import com.jalnevan.shopping.views.viewpage.HackyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品信息外层显示
 */
public class PageDetailActivity extends ActivityFragmentSupport implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	@ViewInject(R.id.detailtabs_rg)
	private RadioGroup detailtabsRg;
	@ViewInject(R.id.goods_bottm)
	private LinearLayout mGoodsBottm;
	@ViewInject(R.id.share_group)
	private RadioGroup shareGroup;
	@ViewInject(R.id.viewpager_main)
	private HackyViewPager viewpagerMain;
	@ViewInject(R.id.detailempty)
	private LinearLayout emptyView;
	@ViewInject(R.id.tv_malldetails)
	private TextView mDetailsTitle;
	/**
	 * The adapter wraps the same list object held in fragments, so pages appended by getFragments
	 * appear after notifyDataSetChanged.
	 */
	private ViewPagerAdapter adapter ;
	private GoodsProtocol mShopProtocol;
	private GoodsShopBaseProtocol mGoodsProtocol;
	private MyYJFXProtocol myYJFXProtocol;
	private List<Fragment> fragments;
	private String shopId;
	private final boolean flagIsExpand = false;
	public interface setViewpagerIndex {
		public void viewPagerIndex(int ins);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_mallshopdetails);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// The layout must be attached before ViewUtils.inject can find the annotated views, and
		// initWidget and initData both use those views.
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initData() {
		fragments = new ArrayList<Fragment>();
		// The list starts empty, so the pager shows no pages until a goods reply reaches
		// getFragments.
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewpagerMain.setAdapter( adapter);
		adapter.notifyDataSetChanged();
		// These two listeners keep tabs and pages in step: checking a tab moves the pager, and
		// selecting a page checks the tab at the same index.
		detailtabsRg.setOnCheckedChangeListener(this);
		viewpagerMain.setOnPageChangeListener(this);
		// A limit of 2 keeps every page within two positions of the current one alive, so none of
		// the three fragments is destroyed when switching tabs.
		viewpagerMain.setOffscreenPageLimit(2);
	}

	private String goodsId;
	// 是否需要广播；
	private ActivityBroadcastReceiver mBroadcastReceiver;
	@Override
	public void initWidget() {
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		NewGoodsBaseInfoEntity mGoodsBaseInfoEntity;
		// A serialized goods entity takes precedence; only when it is absent are the plain SHOP_ID
		// and GOODS_ID extras read.
		mGoodsBaseInfoEntity = (NewGoodsBaseInfoEntity) this.getIntent().getSerializableExtra("GOODS_OBJ");
		if (mGoodsBaseInfoEntity != null) {
			shopId = mGoodsBaseInfoEntity.getShopId();
			goodsId = mGoodsBaseInfoEntity.getGoodsId();
		} else {
			shopId = this.getIntent().getStringExtra("SHOP_ID");
			goodsId = this.getIntent().getStringExtra("GOODS_ID");
		}
		mGoodsProtocol = new GoodsShopBaseProtocol(this);
		mGoodsProtocol.addResponseListener(this);
		mShopProtocol = new GoodsProtocol(this);
		mShopProtocol.addResponseListener(this);
		// With a shop id, the shop info reply later triggers the goods-details request for
		// goodsId. Without one, the combined request uses goodsId, falling back to the js_data
		// extra when GOODS_ID is absent.
		if (shopId != null) {
			mShopProtocol.appShopBaseInfo(shopId);
		} else {
			if (goodsId == null) {
				goodsId = this.getIntent().getStringExtra("js_data");
			}
			mShopProtocol.getShopGoodsInfo(goodsId);
		}
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mBroadcastReceiver = new ActivityBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_ACTION");
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * Cart and buy-now both open MallShopPopActivity, with TYPE 1 or 2, and do nothing until goods
	 * data has arrived.
	 */
	@OnClick({ R.id.in_shopcar, R.id.promptly_buy, R.id.goods_gwc, R.id.go_shopcar, R.id.empty_btn,R.id.detaildetails_back, R.id.detail_share })
	public void viewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.goods_gwc:
			intent.setClass(this, MallShopActivity.class);
			// shopItem is whatever the last shop or combined reply set, and may still be null.
			intent.putExtra("SHOP_OBJ", shopItem);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.in_shopcar:
			if (homeData != null) {
				intent.setClass(this, MallShopPopActivity.class);
				intent.putExtra("TYPE", 1);
				intent.putExtra("GOODS_INFO", (Serializable) homeData.getProList());
				intent.putExtra("SHOP_OBJ", shopItem);
				intent.putExtra("GOODS_OBJ", homeData);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, 0);
			}
			break;
		case R.id.promptly_buy:
			if (homeData != null) {
				intent.setClass(this, MallShopPopActivity.class);
				intent.putExtra("TYPE", 2);
				intent.putExtra("GOODS_INFO", (Serializable) homeData.getProList());
				intent.putExtra("SHOP_OBJ", shopItem);
				intent.putExtra("GOODS_OBJ", homeData);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, 0);
			}
			break;
		case R.id.go_shopcar:
			intent.setClass(this, ShopCarActivity.class);
			startActivity(intent);
			break;
		// A retry resends only the goods-details request, even when the screen was opened through
		// the combined request.
		case R.id.empty_btn:
			if (validateInternetmain()) {
				mGoodsProtocol.appListGoodsDes(goodsId);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			} else {
				msg(getString(R.string.app_datanot));
			}
			break;
		case R.id.detaildetails_back:
			// Back first returns to the first page, and leaves the screen only from there.
			if (viewpagerMain.getCurrentItem() == 0) {
				onBackPressed();
			} else {
				viewpagerMain.setCurrentItem(0);
			}
			break;
		case R.id.detail_share:
			showPop(v);
			break;
		}
	}

	private MyYJFXEntity YjfxData;

	/**
	 * Opens the share popup as a full-screen focusable window. Option 0 opens MainActivity. Option
	 * 1 requests the share link, and its reply in OnMessageResponse calls showShare.
	 */
	private void showPop(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.include_share, null);
		RadioButton rg = (RadioButton) contentView.findViewById(R.id.rg_home);
		rg.setText(getString(R.string.hc_mall));
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		RadioGroup shareGroup = (RadioGroup) contentView.findViewById(R.id.share_group);
		// A new protocol object is created and registered each time the popup opens.
		myYJFXProtocol = new MyYJFXProtocol(this);
		myYJFXProtocol.addResponseListener(this);
		shareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The action is picked by the checked button's child index, not by checkedId, so
				// the child order in include_share decides what each button does.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (radioButton.isChecked()) {
						switch (i) {
						case 0:
							Intent intent = new Intent();
							intent.setClass(PageDetailActivity.this, MainActivity.class);
							startActivity(intent);
							break;
						case 1:
							myYJFXProtocol.myYjfx("YJFX");
							mActivityFragmentView.viewLoading(View.VISIBLE);
							popupWindow.dismiss();
							break;
						}
					}
				}

			}
		});

		// The drawable is fully transparent (zero alpha); it gives the popup a background without
		// tinting the screen.
		ColorDrawable dw = new ColorDrawable(0x0000000);
		popupWindow.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				// Any touch on the popup content dismisses it, and returning true consumes the
				// touch.
				return true;
			}
		});
		popupWindow.showAsDropDown(view);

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
		// Undoes the registration made in initWidget.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Builds the share sheet from the goods data and the share link. Its only caller runs it after
	 * checking that both homeData and YjfxData are non-null. The share link is used as the title
	 * link, page URL, site URL and install URL.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(homeData.getGoodsName());// 标题
		oks.setInstallUrl(YjfxData.getUrl());
		oks.setTitleUrl(YjfxData.getUrl());// 标题超链接
		// A fixed placeholder text is used when the goods has no short introduction.
		if (homeData.getSimpleIntroduce() == null) {
			oks.setText("暂无简介");// 用户描述；
		} else {
			oks.setText(homeData.getSimpleIntroduce());// 用户描述；
		}
		oks.setImageUrl(homeData.getGoodsImg());
		oks.setUrl(YjfxData.getUrl());
		oks.setComment(homeData.getGoodsName());
		oks.setSite(getString(R.string.app_name));// 网站名称
		oks.setSiteUrl(YjfxData.getUrl());
		oks.show(this);
	}

	/**
	 * Maps the checked tab's child index directly to a page index, so the tab order must match the
	 * fragment order built in getFragments.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) group.getChildAt(i);
			if (radioButton.isChecked()) {
				viewpagerMain.setCurrentItem(i);
			}
		}
	}

	private ShopHomeItemEntity shopItem;
	private NewGoodsInfoDetailEntity homeData;

	/**
	 * Each block tests the URL suffix of one endpoint; a BaseEntity reply carries a message that
	 * is shown instead of data.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A successful shop reply chains into the goods-details request, so in the shop-id path
		// the pages appear only after both replies.
		if (url.endsWith(ProtocolUrl.SHOP_BASEINFO)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			} else {
				shopItem = (ShopHomeItemEntity) jo;
			}
			if (shopItem != null) {
				mActivityFragmentView.viewLoading(View.VISIBLE);
				mGoodsProtocol.appListGoodsDes(goodsId);
			}
		}
		// A null or error reply shows the empty view, whose button retries this request.
		if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODDETAILS)) {
			if (jo == null) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			homeData = (NewGoodsInfoDetailEntity) jo;
			if (homeData == null) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			mGoodsBottm.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			getFragments(homeData);
		}
		// The share sheet opens only if goods data is already loaded; otherwise the link is stored
		// but nothing is shown.
		if (url.endsWith(ProtocolUrl.SYS_YJFX)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			} else {
				YjfxData = (MyYJFXEntity) jo;
				if (YjfxData != null && homeData != null) {
					showShare();
				}
			}
		}
		// If the reply is null, homeData keeps its earlier value, and that value decides whether
		// the empty view or the pages are shown.
		if (url.endsWith(ProtocolUrl.SHOPS_GOODSINFO)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			} else if (jo != null) {
				ShopGoodsEntity shopGoodsEntity = (ShopGoodsEntity) jo;
				shopItem = shopGoodsEntity.getShop();
				homeData = shopGoodsEntity.getGoods();
			}
			if (homeData == null) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				mGoodsBottm.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				getFragments(homeData);
			}
		}

	}
	
	/**
	 * All three pages receive the same Bundle with the goods and shop. The append order (buy,
	 * intro, comments) fixes page indexes 0, 1 and 2, which the tabs map to.
	 */
	private void getFragments(NewGoodsInfoDetailEntity homeData) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("GOODS_INFO", homeData);
		bundle.putSerializable("SHOP_OBJ", shopItem);
		MallShopDetailsScrollFragment mFragmentBuy = new MallShopDetailsScrollFragment();
		mFragmentBuy.setArguments(bundle);
		MallShopIntroFragment mFragmentIntro = new MallShopIntroFragment();
		mFragmentIntro.setArguments(bundle);
		MallShopCommentFragment mFragmentReview = new MallShopCommentFragment();
		mFragmentReview.setArguments(bundle);
		fragments.add(mFragmentBuy);
		fragments.add(mFragmentIntro);
		fragments.add(mFragmentReview);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Checking the tab fires onCheckedChanged, which sets the pager to the page it is already on.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) detailtabsRg.getChildAt(position)).setChecked(true);
	}

	/**
	 * Public hooks to jump to a page or lock swiping on the HackyViewPager.
	 */
	public void setViewPage(int postion) {
		viewpagerMain.setCurrentItem(postion);
	}

	public void setViewPageLocked(boolean setLock) {
		viewpagerMain.setLocked(setLock);
	}

	//1 显示radiogroup 2 显示 Textview
	public void setTitleShow(int type){
		// Any other value leaves both views as they are.
		switch (type) {
		case 1:
			detailtabsRg.setVisibility(View.VISIBLE);
			mDetailsTitle.setVisibility(View.GONE);
			break;
		case 2:	
			detailtabsRg.setVisibility(View.GONE);
			mDetailsTitle.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
}
