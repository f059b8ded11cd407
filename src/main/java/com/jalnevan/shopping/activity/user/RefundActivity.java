/*
 * Lets the user ask for a refund on an order. It shows the price and, when present, the coupon
 * from the intent, and opens PopupWindowRefund as soon as the screen is created so a reason can be
 * picked. On submit, orderRefund checks that an explanation was typed and builds an
 * OrderRefundEntity from that text, the reason shown in refund_title and the ORDER_NO extra;
 * UserProtocol sends it, and a successful reply leaves the screen.
 */
package com.jalnevan.shopping.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.OrderRefundEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.jalnevan.shopping.views.popup.PopupWindowRefund;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * 
 *         退款
 * 
 */
public class RefundActivity extends ActivityFragmentSupport implements BusinessResponse {

	@ViewInject(R.id.refund_title)
	private TextView mTextView;
	@ViewInject(R.id.refund_money)
	private TextView mHandyTextView;
	@ViewInject(R.id.edit_refund_reason)
	private EditText mEditText;
	@ViewInject(R.id.refund_ll)
	private LinearLayout mCoupon;
	@ViewInject(R.id.refund_coupon)
	private TextView mCouponTextView;

	private PopupWindowRefund mPopupWindowRefund;
	
	private UserProtocol mUserProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_refund);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		// initData runs after initWidget so the popup opens over a screen whose views are already
		// set up.
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		mPopupWindowRefund = new PopupWindowRefund(this);
		mPopupWindowRefund.show();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setText(getString(R.string.refund_change));
		mLeftTextView.setVisibility(View.VISIBLE);
		initWithContent();
	}

	private void initWithContent() {
		mUserProtocol = new UserProtocol(this);
		mUserProtocol.addResponseListener(this);
		String totalPrice = getIntent().getStringExtra("ORDER_PRICE");
		String orderCoupon = getIntent().getStringExtra("ORDER_COUPON");
		// Without an ORDER_COUPON extra the coupon row keeps its layout visibility.
		if (orderCoupon != null) {
			mCoupon.setVisibility(View.VISIBLE);
			mCouponTextView.setText(orderCoupon);
		}
		// StringBuilder.append turns a missing ORDER_PRICE into the text "null".
		mHandyTextView.setText(new StringBuilder().append(totalPrice)
				.toString());
	}

	/**
	 * Returns null after showing a prompt when the explanation box is empty, and the submit
	 * handler then sends nothing; only the typed text is checked, not the reason.
	 */
	public OrderRefundEntity orderRefund() {
		OrderRefundEntity orderRefund = null;
		String msg = mEditText.getText().toString();
		// The reason is whatever refund_title currently shows, the text setTitleRefund last set.
		String reason = mTextView.getText().toString();
		if (ToolsKit.isEmpty(msg)) {
			msg(getResources().getString(R.string.refund_reason_select));
		} else {
			String orderNo = getIntent().getStringExtra("ORDER_NO");
			orderRefund = new OrderRefundEntity();
			orderRefund.setNote(new StringBuilder().append(msg).toString());// 订单说明信息
			orderRefund.setReason(reason);
			orderRefund.setOrderId(orderNo);// 订单编号
		}
		return orderRefund;
	}

	@OnClick({ R.id.refund_reason_select, R.id.submit })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.refund_reason_select:
			mPopupWindowRefund.show();
			break;
		case R.id.submit:
			OrderRefundEntity orderRefund = orderRefund();
			if (orderRefund != null) {
				mUserProtocol.requestRefundUserOrder(orderRefund);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the reason text that orderRefund later reads from refund_title.
	 */
	public void setTitleRefund(String title) {
		mTextView.setText(title);
	}
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A null reply is ignored before the URL is checked.
		if (jo == null) {
			return;
		}
		if (url.endsWith(ProtocolUrl.REFUND_ORDER)) {
			if (!(jo instanceof BaseEntity)) {
				return;
			}
			BaseEntity base = (BaseEntity) jo;
			msg(base.getMsg());
			// On success the screen closes through onBackPressed; otherwise only the server
			// message is shown.
			if (base.getSuccess() == 1) {
				onBackPressed();
			}
		}
	}
}
