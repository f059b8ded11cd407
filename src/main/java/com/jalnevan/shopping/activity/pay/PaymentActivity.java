/*
 * Runs checkout for the order in the ORDER intent extra: a PaymentFragment in balance_info_root
 * shows it, and address and coupon results are forwarded to that fragment. The footer button
 * submits the order through OrderProtocol.addOrder once an address with an id is set, tagging
 * itself 102 until a response arrives. Any non-null addOrder response broadcasts BROADCAST_ACTION.
 * A non-error one calls ShopSQLiteHelper.orderDoneAndDelete and opens either the order list or
 * OptionPayActivity with the returned pay info, then finishes this screen after a delay.
 */
package com.jalnevan.shopping.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.fragment.pay.PaymentFragment;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;
import com.jalnevan.shopping.model.entity.ShopOrderEntity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.protocol.OrderProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;

/**
 * 结算页面
 */

public class PaymentActivity extends ActivityFragmentSupport {

	/**
	 * Result code returned by the coupon screen; onActivityResult reads a COUPON extra for it,
	 * separately from RESULT_OK.
	 */
	public static final int COUPON_RESULT_CODE = 12;
	
	@ViewInject(R.id.balace_footer)
	private View mRelativeLayout;

	/**
	 * Fragment last added by replaceBalanceInfo; result callbacks and the submit button call into
	 * it.
	 */
	private PaymentFragment fragment;

	@ViewInject(R.id.title_price_layout)
	private LinearLayout mFooterLinearLayout;

	@ViewInject(R.id.checkout_total)
	private HandyTextView mFooterTotalTextView;

	@ViewInject(R.id.checkout_num)
	private HandyTextView mFooterShopNumTextView;

	@ViewInject(R.id.cart_shopping_btn)
	private Button mFooterButton;
	
	/**
	 * Created in onCreate with this activity as listener; viewClick submits through a fresh
	 * OrderProtocol instead.
	 */
	private OrderProtocol mOrderProtocol;

	/**
	 * Order from the ORDER extra. The submit button does nothing while it is null, and the client
	 * IP is written into it before submitting.
	 */
	private OrderEntity orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_payment);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);

		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);

		setContentView(mActivityFragmentView);
		mOrderProtocol = new OrderProtocol(this);
		mOrderProtocol.addResponseListener(this);
		ViewUtils.inject(this);
		initWidget();

	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 支付设置
	 */
	public void replaceBalanceInfo(OrderEntity orderEntity) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The fragment is replaced, so balance_info_root holds only one PaymentFragment, including
		// after the activity is recreated.
		fragment = (PaymentFragment) PaymentFragment
				.newInstance(orderEntity);
		fragmentTransaction.replace(R.id.balance_info_root, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * 初始化组建
	 */
	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setText(getString(R.string.order_detail));
		mLeftTextView.setVisibility(View.VISIBLE);
		orderEntity = (OrderEntity) getIntent().getSerializableExtra("ORDER");
		replaceBalanceInfo(orderEntity);
		initWithContent();
	}

	/**
	 * 初始化内容
	 */
	private void initWithContent() {
		// 101 means ready to submit; viewClick switches to 102 while a request is out and
		// OnMessageResponse sets 101 again.
		mFooterButton.setTag(101);
		mFooterButton.setText(getResources().getString(R.string.checkout_submit));
	}
	/**
	 * 结算信息
	 * 
	 * @param totalPrice
	 * @param totalNum
	 */
	public void payInfoFooterShop(String totalPrice, int totalNum) {
		// Example: totalPrice "25.00" and totalNum 3 show the money key followed by 25.00, and 3
		// followed by the piece key.
		String pieceKey = getResources().getString(R.string.shopping_piece_key);
		String moneyKey = getResources().getString(R.string.money);
		mFooterTotalTextView.setText(new StringBuilder().append(moneyKey)
				.append(totalPrice).toString());

		mFooterShopNumTextView.setText(new StringBuilder().append(totalNum)
				.append(pieceKey).toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK carries an ADDRESS extra, passed on only when both it and the fragment exist;
		// COUPON_RESULT_CODE carries an OrderEntity under COUPON.
		if(resultCode == RESULT_OK){
			UserAddressEntity userAddressClick = (UserAddressEntity) data
			.getSerializableExtra("ADDRESS");
			if (userAddressClick != null && fragment != null) {
				fragment.onActivityCallBack(userAddressClick);
			}
		}else if(resultCode== COUPON_RESULT_CODE){
			OrderEntity orderEntity = (OrderEntity) data
			.getSerializableExtra("COUPON");
			if(orderEntity != null){
				fragment.onActivityCallBack(orderEntity);
			}
		}
		
	}

	@OnClick({ R.id.cart_shopping_btn })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.cart_shopping_btn:
			Integer tag = (Integer) mFooterButton.getTag();
			if (tag != null && orderEntity != null) {
				fragment.notifyDataSetChanged();
				UserAddressEntity mUserAddressEntity = orderEntity.getUserAddressEntity();
				// An address without an id counts as none: the hint is shown and the tag stays 101
				// so the user can retry.
				if(mUserAddressEntity ==null || mUserAddressEntity.getId() == null){
					msg(getResources().getString(R.string.checkout_choose_address));
					return;
				}
				if (tag == 101) {
					// Set before sending, so taps during the request find 102 and are ignored
					// until OnMessageResponse resets it.
					mFooterButton.setTag(102);

					String userIp = getIP();
					orderEntity.setUserIp(userIp);
					
					OrderProtocol mOrderProtocol = new OrderProtocol(this);
					mOrderProtocol.addResponseListener(this);
					mActivityFragmentView.viewLoading(View.VISIBLE);
					mOrderProtocol.addOrder(orderEntity);
						
				}
			}
			break;
		default:
			break;
		}
	}
	
	 /**
     * 获取本地IP地址
     */
    public static String getIP() {
        // Returned when no site-local address is found or the lookup throws; the exception is
        // dropped.
        String IP = "127.0.0.1";
        StringBuilder IPStringBuilder = new StringBuilder();
        try {
            //获取本地设备的所有网络接口
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                //该接口绑定的IP地址
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    /**
                     * 取第一个既非loopback地址、也非link-local地址的site-local地址（局域网私有地址）
                     */
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        IPStringBuilder.append(inetAddress.getHostAddress().toString());
                        IP = IPStringBuilder.toString();
                        return IP;
                    }
                }
            }
        } catch (Exception e) {
        }
        return IP;
    }
	
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Reset on every response, null or unrelated ones included, so the button can submit
		// again.
		mFooterButton.setTag(101);
		if(jo !=null){
			if (url.endsWith("j_order/addOrder")) {
				// Sent for any non-null addOrder response, error or not.
				sendBroadcast(new Intent().setAction("BROADCAST_ACTION"));
				if (jo instanceof BaseEntity) {
					
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
				} else {
					ShopSQLiteHelper.getInstance(this).orderDoneAndDelete();

					OrderPayInfoEntity orderEntity = (OrderPayInfoEntity) jo;
					if(orderEntity!=null){
						Double totlaprice = orderEntity.getTotalPrice();
						List<ShopOrderEntity> shopList = orderEntity.getShopList();
						// A total of zero or less with no shops opens the order list with
						// tab_switch 2; anything else passes the returned pay info to
						// OptionPayActivity as ORDER_PAY.
						if(totlaprice <=0 && ToolsKit.isEmpty(shopList)){
							Intent intent = new Intent(PaymentActivity.this, OrderActivity.class);
							intent.putExtra("tab_switch", 2);
							startActivity(intent);
							finishDelayed();
						}else{
							Intent intent = new Intent(PaymentActivity.this, OptionPayActivity.class);
							intent.putExtra("ORDER_PAY", orderEntity);
							startActivity(intent);
							finishDelayed();
						}
					}
				}
			}
		}
	}
	@Override
	public void finishDelayed() {
		// Finishes 1200 ms later through a Handler bound to the calling thread's looper, after the
		// next activity has already been started.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				PaymentActivity.this.finish();
			}
		}, 1200L);
	}
}
