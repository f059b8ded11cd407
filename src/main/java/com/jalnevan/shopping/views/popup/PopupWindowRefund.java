package com.jalnevan.shopping.views.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.RefundActivity;
import com.jalnevan.shopping.adapter.SelectAdapter;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseNameEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;

import java.util.List;

import org.json.JSONException;

/**
 * 退款原因: the reasons from the server in a list at the bottom of the screen. A tapped reason goes
 * to RefundActivity.setTitleRefund and closes the popup.
 */
public class PopupWindowRefund extends PopupWindow implements BusinessResponse {

	private final RefundActivity mActivity;

	private final SelectAdapter mSelectAdapter;

	public PopupWindowRefund(RefundActivity activity) {
		super(activity);
		mActivity = activity;
		View conentView = LayoutInflater.from(activity).inflate(R.layout.common_listview, null);
		ListView mListView = (ListView) conentView.findViewById(R.id.listview);
		mSelectAdapter = new SelectAdapter(activity, null);
		mListView.setAdapter(mSelectAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// a list view with header rows counts them in position, so the adapter's item is asked for by id
				BaseNameEntity reason = (BaseNameEntity) mSelectAdapter.getItem((int) id);
				mActivity.setTitleRefund(reason.getName());
				dismiss();
			}
		});
		setContentView(conentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		UserProtocol mUserProtocol = new UserProtocol(activity);
		mUserProtocol.addResponseListener(this);
		mUserProtocol.requestRefundUserOrderList();
	}

	/** Shows the list once the screen's window is up. */
	public void show() {
		final View decor = mActivity.getWindow().getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				if (!isShowing() && !mActivity.isFinishing()) {
					showAtLocation(decor, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolUrl.REFUND_ORDER_LIST) && jo instanceof List) {
			mSelectAdapter.flush((List<BaseNameEntity>) jo);
		}
	}
}
