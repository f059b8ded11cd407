/*
 * Shows the logged-in user's orders as a paged pull-to-refresh list and reacts to order actions
 * started from its rows. The object given to newInstance is cast to Integer and sent with every
 * order request as a filter. onResume, onRefresh and onLoadMore all go through requestPageData,
 * and every reply comes back into OnMessageResponse, which fills or clears the shared list, shows
 * the empty view, reloads page 1 after a successful action, or opens the payment screen. The page
 * field is moved forward before a request and stepped back when an order-list request fails. The
 * host must be an OrderActivity, because orderLinearLayout casts to it.
 */
package com.jalnevan.shopping.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.OptionPayActivity;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.adapter.PayOrderAdapter;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.UserOrderInfoEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;

public class OrderFregment extends FragmentSupport implements XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView mListView;
	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenBtn;
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;

	private List<UserOrderInfoEntity> lists;
	private PayOrderAdapter mPayOrderAdapter;
	private int page = 1;
	private int allPage = 1;
	private UserProtocol mUserProtocol;

	/**
	 * The stored object is later unboxed as an Integer in requestPageData, so callers must pass an
	 * Integer or loading fails with a cast or null error.
	 */
	public static FragmentSupport newInstance(Object object) {
		OrderFregment fragment = new OrderFregment();
		if (fragment.object == null) {
			fragment.object = object;
		}
		return fragment;
	}

	/**
	 * ViewUtils.inject must run before initWithWidget, because that method uses the injected list
	 * and empty-view fields, which are null until then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}
	
	public void orderLinearLayout(int gravity){
		((OrderActivity) mActivity).orderLinearLayout(gravity);
	}

	/**
	 * Registers this fragment as the protocol's response listener, which is how OnMessageResponse
	 * receives replies. Pull-to-load stays off until a reply shows more pages, and the loading
	 * view stays up until the first reply arrives.
	 */
	private void initWithWidget() {
		mUserProtocol = new UserProtocol(mActivity);
		mUserProtocol.addResponseListener(this);

		mActivityFragmentView.viewLoading(View.VISIBLE);
		orderLinearLayout(Gravity.CENTER);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		lists = new ArrayList<UserOrderInfoEntity>();
		// The adapter is built around this same lists object, so later clear/addAll plus
		// notifyDataSetChanged are enough to redraw; assigning a new list to lists would
		// disconnect it from the adapter.
		mPayOrderAdapter = new PayOrderAdapter(mActivity, lists, this,getIP());
		mListView.setAdapter(mPayOrderAdapter);
		mPayOrderAdapter.notifyDataSetChanged();
	}

	private void initData() {
		
	}

	/**
	 * 请求更新数据
	 * 
	 * @param indexPage
	 *            请求第几页
	 * */
	private void requestPageData(int indexPage) {
		String uuID = mActivity.getLoginUser();
		// A null object fails on unboxing and a non-Integer object fails on the cast.
		int is_get = (Integer) object;
		mUserProtocol.requestUserOrder(uuID,is_get, indexPage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets to page 1 every time the fragment returns to the front, so the list is reloaded
		// after coming back from the payment screen.
		page = 1;
		requestPageData(1);
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestPageData(page);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment means page already holds the requested number when the reply arrives, e.g.
		// page 2 and allPage 3 requests page 3; a failed reply decrements it again.
		if (page < allPage) {
			requestPageData(++page);
		} else {
			mListView.showLoadEnd();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Runs for replies to every URL, so the refresh header always closes.
		mListView.stopRefresh();
		if (jo != null) {
			if (url.endsWith("j_user/getUserOrder")) {
				// A BaseEntity for the list request carries an error message; the page moved
				// forward by onLoadMore is stepped back so a retry asks for the same page.
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					if (page > 1) {
						page--;
					}
				} else {
					PageModel<UserOrderInfoEntity> pagemode = (PageModel<UserOrderInfoEntity>) jo;
					List<UserOrderInfoEntity> list = pagemode.getResults();
					if (ToolsKit.isEmpty(list)) {
						viewEmptyGone();
					} else {
						allPage = pagemode.getAllPages();
						// Page 1 replaces the current rows, while later pages are appended.
						if (page == 1) {
							lists.clear();
						}
						orderLinearLayout(Gravity.TOP);
						lists.addAll(list);
						mPayOrderAdapter.notifyDataSetChanged();
						// More can be loaded only while page is below allPage, e.g. allPage 3 with
						// page 1 enables it, and page 3 disables it.
						if (allPage != 1 && allPage != page) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
					}
				}
			} else if (url.endsWith(ProtocolUrl.RECIVE_ORDER)//终端取货
					|| url.endsWith(ProtocolUrl.CANCEL_ORDER)//终端取消交易
					|| url.endsWith(ProtocolUrl.DELETE_ORDER)//终端删除订单
					) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					// Receive, cancel and delete change an order's state, so a success reloads
					// page 1 instead of patching a single row.
					if (base.getSuccess() == 1) {
						page = 1;
						requestPageData(page);
					}
				}
			} else if (url.endsWith(ProtocolUrl.PAY_ORDER)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					if (base.getSuccess() == 1) {
						page = 1;
						requestPageData(page);
					}
				} else {
					// Any reply other than a BaseEntity is taken as the payment details and handed
					// to OptionPayActivity.
					OrderPayInfoEntity orderEntity = (OrderPayInfoEntity) jo;
					//进入支付模式控制
					Intent intent = new Intent(mActivity, OptionPayActivity.class);
					intent.putExtra("PAY_STATUS", 1001);
					intent.putExtra("ORDER_PAY", orderEntity);
					startActivity(intent);
				}
			}
		} else if (page > 1 && url.endsWith("j_user/getUserOrder")) {
			page--;
		}
	}

	public static String getIP() {
        String IP = "127.0.0.1";
        try {
            StringBuilder IPStringBuilder = new StringBuilder();
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface
                    .getNetworkInterfaces(); networkInterfaceEnumeration
                    .hasMoreElements();) {
 
                NetworkInterface networkInterface = networkInterfaceEnumeration
                        .nextElement();
                for (Enumeration<InetAddress> inetAddressEnumeration = networkInterface
                        .getInetAddresses(); inetAddressEnumeration.hasMoreElements();) {
                    InetAddress inetAddress = inetAddressEnumeration
                            .nextElement();
 
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()
                            && inetAddress.isSiteLocalAddress()) {
 
                        IPStringBuilder.append(inetAddress.getHostAddress()
                                .toString());
                        IP = IPStringBuilder.toString();
                        return IP;
                    }
                }
            }
        } catch (Exception ex) {
            return IP;
        }
        return IP;
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Despite its name, this shows the empty state: it hides the list, fills in the empty image,
	 * text and refresh button, and makes the button reload page 1 with the spinner visible.
	 */
	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		orderLinearLayout(Gravity.CENTER);
		emptyImageView.setImageResource(R.drawable.app_notdingdan);
		emptyTextView.setText(getString(R.string.app_notdata));
		emptyGreenBtn.setVisibility(View.VISIBLE);
		emptyGotoTextView.setVisibility(View.GONE);
		emptyGreenBtn.setText(getString(R.string.app_refrsh));
		emptyGotoTextView.setText(getString(R.string.app_dindanlook));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
		emptyGreenBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mActivity instanceof OrderActivity) {
					onRefresh();
					mActivityFragmentView.viewLoading(View.VISIBLE);
				}
			}
		});

	}

}
