/*
 * Lists the logged-in user's houses in a pull-to-refresh list. initWidget sends the myHouseList
 * request and onRefresh sends it again. OnMessageResponse refills mList in place and refreshes the
 * adapter. A null reply, a message-only BaseEntity or an empty list for the house-flow URL makes
 * viewEmptyGone replace the list with a prompt that opens FreeApplyActivity.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.adapter.MyDecoratedAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MyDecoratedEntity;
import com.jalnevan.shopping.model.protocol.MyDecoratedProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyDecoratedActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView listview;

	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;
	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenTextView;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;

	private MyDecoratedAdapter adapter;
	private List<MyDecoratedEntity> mList;
	private MyDecoratedProtocol mDecoratedProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.common_listview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);

		ViewUtils.inject(this);

		initWidget();

		// initData creates mList and the adapter after initWidget has already sent the request.
		// OnMessageResponse needs both to exist when the reply arrives.
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("decorted_title"));
		listview.setXListViewListener(this);
		// Paging is switched off, so the list does not trigger onLoadMore.
		listview.setPullLoadEnable(false);
		mDecoratedProtocol = new MyDecoratedProtocol(this);
		mDecoratedProtocol.addResponseListener(this);
		mDecoratedProtocol.myHouseList(getLoginUser());
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	@Override
	public void initData() {
		mList = new ArrayList<MyDecoratedEntity>();
		adapter = new MyDecoratedAdapter(MyDecoratedActivity.this, mList);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		mDecoratedProtocol.myHouseList(getLoginUser());
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		mActivityFragmentView.viewLoading(View.GONE);
		// Stops the pull-to-refresh indicator on every reply, whatever its URL.
		listview.stopRefresh();
		if (jo == null) {
			if (url.endsWith(ProtocolUrl.APP_USER_MYHOUSEFLOW)) {
				viewEmptyGone();
			}
		} else {
			if (url.endsWith(ProtocolUrl.APP_USER_MYHOUSEFLOW)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
					viewEmptyGone();
				} else {
					List<MyDecoratedEntity> mEntities = (List<MyDecoratedEntity>) jo;
					// The list is cleared before adding, so a refresh replaces the entries rather
					// than appending to them.
					mList.clear();
					if (!ToolsKit.isEmpty(mEntities)) {
						mList.addAll(mEntities);
					} else {
						viewEmptyGone();
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Hides the main list and fills the empty layout with the no-house image and texts. It also
	 * hides the right bar and wires the green button to open FreeApplyActivity.
	 */
	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notmyhome);
		emptyTextView.setText(getString(R.string.app_notmyhome));
		emptyGreenTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setText(getString(R.string.app_myhomelook));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
		emptyGreenTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyDecoratedActivity.this,
						FreeApplyActivity.class);
				startActivity(intent);
				// finish removes this screen, so going back from the apply screen does not return
				// here.
				finish();
			}
		});

	}

}
