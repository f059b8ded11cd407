/*
 * Lets the user rate an order and submit the rating. initWithContent reads the ORDER_INFO extra,
 * fills the header and builds an OrderEvalEntity. That entity's goods list is the same list the
 * adapter shows, so any change made to those items is part of what gets sent. Rating changes are
 * written into the entity through one listener, and the bars' starting ratings are copied in at
 * start. The submit button sends the entity through UserProtocol, and a reply with success 1
 * closes the screen.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.GoodsEvalAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.OrderEvalEntity;
import com.jalnevan.shopping.model.entity.OrderEvalGoodsEntity;
import com.jalnevan.shopping.model.entity.OrderGoodsEntity;
import com.jalnevan.shopping.model.entity.UserOrderInfoEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description 订单评价
 */
public class EvaluateActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.evaluate_shopname)
	TextView mShopNameTextView;

	@ViewInject(R.id.evaluate_totalprice)
	TextView mTotalPriceTextView;

	@ViewInject(R.id.evaluate_totalnum)
	TextView mTotalNumTextView;
	
	@ViewInject(R.id.ratingBar_quality)
	RatingBar mQualityRatingBar;
	
	@ViewInject(R.id.ratingBar_service)
	RatingBar mServiceRatingBar;
	
	@ViewInject(R.id.ratingBar_speed)
	RatingBar mSpeedRatingBar;
	
	@ViewInject(R.id.ratingBar_goods_quality)
	RatingBar mGoodsRatingBar;

	@ViewInject(R.id.goodslist)
	private NoScrollListView mListView;

	// 商品列表
	private List<OrderEvalGoodsEntity> mOrderEvalGoods;

	private GoodsEvalAdapter mGoodsEvalAdapter;

	private OrderEvalEntity mOrderEvalEntity;

	/**
	 * One listener serves every rating bar and picks the score by view id. Only the quality,
	 * service and speed bars map to a field of the entity.
	 */
	RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			
			switch (ratingBar.getId()) {
			
			// Quality fills the describe score, service fills the server score and speed fills the
			// express score, each widened from float to double.
			case R.id.ratingBar_quality:
				double qualityScore = (double) rating;
				mOrderEvalEntity.setDescribeScore(qualityScore);
				break;
			case R.id.ratingBar_service:
				double serviceScore = (double) rating;
				mOrderEvalEntity.setServerScore(serviceScore);
				break;
			case R.id.ratingBar_speed:
				double expressCore = (double) rating;
				mOrderEvalEntity.setExpressScore(expressCore);
				break;
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_evaluate);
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
		mLeftTextView.setText(getString(R.string.evaluate));
		mLeftTextView.setVisibility(View.VISIBLE);
		initWithContent();
	}

	private void initWithContent() {

		// Needs the ORDER_INFO extra. The header shows the shop name, the money prefix followed by
		// the total price, and the item count.
		UserOrderInfoEntity mUserOrderInfoEntity = (UserOrderInfoEntity) getIntent()
				.getSerializableExtra("ORDER_INFO");

		mShopNameTextView.setText(mUserOrderInfoEntity.getShopName());

		String money = this.getResources().getString(R.string.money);
		
		mTotalPriceTextView.setText(money
				+ mUserOrderInfoEntity.getTotlaPrice());

		mTotalNumTextView.setText(mUserOrderInfoEntity.getAllCount() + "");
		
		mOrderEvalEntity = new OrderEvalEntity();
		mOrderEvalEntity.setOrderId(mUserOrderInfoEntity.getId());
		mOrderEvalEntity.setShopId(mUserOrderInfoEntity.getShopsId());
		mOrderEvalEntity.setUserId(mUserOrderInfoEntity.getUserId());

		List<OrderGoodsEntity> goodsList = mUserOrderInfoEntity.getGoodsList();
		mOrderEvalGoods = new ArrayList<OrderEvalGoodsEntity>();
		// The entity keeps a reference to mOrderEvalGoods, which is filled just below, so the
		// goods sent on submit are exactly this list.
		mOrderEvalEntity.setGoodsEvalList(mOrderEvalGoods);

		if (!ToolsKit.isEmpty(goodsList)) {

			for (OrderGoodsEntity orderGoodsEntity : goodsList) {
				// Each order line becomes one evaluation item built from its goods id and image
				// URL.
				OrderEvalGoodsEntity mOrderEvalGoodsEntity = new OrderEvalGoodsEntity(
						orderGoodsEntity.getId(),
						orderGoodsEntity.getGoodsImgUrl());
				mOrderEvalGoods.add(mOrderEvalGoodsEntity);
			}
		}


		mGoodsEvalAdapter = new GoodsEvalAdapter(this, mOrderEvalGoods);
		mListView.setAdapter(mGoodsEvalAdapter);
		
		
		mQualityRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
		mServiceRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
		mSpeedRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
		mGoodsRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);


		// The listener fires only on change, so the starting ratings are copied now. Without this,
		// an untouched bar would leave its score at whatever OrderEvalEntity starts with.
		double qualityScore = (double)mQualityRatingBar.getRating();
		mOrderEvalEntity.setDescribeScore(qualityScore);
		
		
		double serviceScore = (double)mServiceRatingBar.getRating();
		mOrderEvalEntity.setServerScore(serviceScore);
		
		
		double expressCore = (double)mSpeedRatingBar.getRating();
		mOrderEvalEntity.setExpressScore(expressCore);
		closeInput();
	}

	/**
	 * Wired to the item_toggle switch by annotation; any other button id is ignored.
	 */
	@OnCompoundButtonCheckedChange(R.id.item_toggle)
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.item_toggle:
			orderEvalGoods(isChecked);
			break;
		}
	}
	
	/**
	 * Sets anonymity on every goods item, 1 when checked and 0 when not, then redraws the list.
	 * With no goods nothing happens.
	 */
	public void orderEvalGoods(boolean isChecked){
		
		if(!ToolsKit.isEmpty(mOrderEvalGoods)){
			
			for (OrderEvalGoodsEntity orderEvalGoods : mOrderEvalGoods) {
				
				if(isChecked){
					orderEvalGoods.setIsAnonymity(1);
				}else{
					orderEvalGoods.setIsAnonymity(0);
				}
			}
			
			mGoodsEvalAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.cart_shopping_btn)
	public void viewClick(View view) {

		switch (view.getId()) {
		case R.id.cart_shopping_btn:
			UserProtocol mUserProtocol = new UserProtocol(this);
			mUserProtocol.addResponseListener(this);
			
			// The loading view is shown before the request goes out, and the reply arrives in
			// OnMessageResponse.
			if(mOrderEvalEntity != null){
				
				mActivityFragmentView.viewLoading(View.VISIBLE);
				mUserProtocol.requestEvalUserOrder(mOrderEvalEntity);
			}
			
			
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Only an EVALUATE_ORDER reply that is a BaseEntity is handled. Its message is shown, and
		// success 1 closes the screen, while any other outcome leaves the form open so it can be
		// sent again.
		super.OnMessageResponse(url, jo, status);
		
		if(jo != null){
			
			if(url.endsWith(ProtocolUrl.EVALUATE_ORDER)){
				
				if(jo instanceof BaseEntity){
					
					BaseEntity base = (BaseEntity)jo;
					msg(base.getMsg());
					if(base.getSuccess() == 1){
						
						onBackPressed();
					}
				}
				
			}
		}
	}
	
	
}
