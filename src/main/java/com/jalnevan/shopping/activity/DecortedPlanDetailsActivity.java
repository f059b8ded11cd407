/*
 * Shows one decoration plan. It has a header row with the owner's details, a pinned-header list of
 * construction flow stages loaded from the server, and an arc menu with one icon per stage. The
 * DesignerProduction passed as "FLOW_USERINFO" supplies the header data, the menu icons and the id
 * that every reload through UpLoadProcessProtocol sends. OnMessageResponse refills the shared
 * mFlowList that the adapter was built with. Tapping an enabled stage opens UpLoadActivity;
 * returning from it, or scrolling back to the top, reloads the list. Until the first such scroll,
 * each list response jumps to the section given by the "POSITION" extra.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.DecortedPlanDetailsAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.model.protocol.UpLoadProcessProtocol;
import com.jalnevan.shopping.views.XCArcMenuView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 前端装修平台装修方案详情
 */
public class DecortedPlanDetailsActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.arcmenu2)
	private XCArcMenuView mMenu;
	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mpPinnedHeaderListView;
	private DecortedPlanDetailsAdapter mPlanDetailsAdapter;
	private UpLoadProcessProtocol mProtocol;
	private BitmapUtils mSmallBitmapUtils, mFlowBitmapUtils, mBitmapUtils;
	private FlowEntity mEntity;
	private String mFlowTitle;
	private String mFlowId;
	/**
	 * Handed to the adapter when it is created; responses clear and refill this same object and
	 * then call notifyDataSetChanged, rather than assigning a new list.
	 */
	private List<UserDecortedFlowEntity> mFlowList;
	private DesignerProduction production;
	/**
	 * Stays false until the user scrolls back to the top; while false, each list response
	 * repositions the list using the "POSITION" extra.
	 */
	private boolean mFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_decortedplan);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// ViewUtils.inject fills the @ViewInject fields, so it must come after setContentView and
		// before initWidget, which already uses mMenu and the list view.
		ViewUtils.inject(this);
		mpPinnedHeaderListView.setFocusable(false);
		// initWidget must run before initData because it creates mFlowList and reads production,
		// which the adapter is constructed with.
		initWidget();
		initData();
	}

	@Override
	public void initData() {
		mPlanDetailsAdapter = new DecortedPlanDetailsAdapter(this, this,
				mFlowList, production);
		mpPinnedHeaderListView.setAdapter(mPlanDetailsAdapter);
		mPlanDetailsAdapter.notifyDataSetChanged();
		mpPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the first row at the top, the plan is reloaded and
				// later responses no longer jump to the "POSITION" section.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getFirstVisiblePosition() == 0) {
						onRfresh();
						mFlag = true;
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	public void initWidget() {
		mProtocol = new UpLoadProcessProtocol(this);
		mProtocol.addResponseListener(this);
		// 头像图片
		mSmallBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils
				.configDefaultLoadingImage(R.drawable.icon_user);
		// 菜单图标
		mFlowBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mFlowBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_decortedfailedloading);
		mFlowBitmapUtils
				.configDefaultLoadingImage(R.drawable.icon_decortingloading);
		// 背景图
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_decortedbackground);
		mBitmapUtils
				.configDefaultLoadingImage(R.drawable.icon_decortedbackground);
		// Read without a null check, so the starting Intent must carry "FLOW_USERINFO".
		production = (DesignerProduction) getIntent().getSerializableExtra(
				"FLOW_USERINFO");
		mFlowTitle = production.getAddress();
		mFlowId = production.getObjId();
		// First load for mFlowId, followed by switching the loading view on.
		onRfresh();
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mFlowList = new ArrayList<UserDecortedFlowEntity>();
		// The menu is built from the flow list inside the passed production, not from the server
		// response.
		setMenu(production.getFlowList());
		setUserInfo(production);
		initwithcontent();
	}

	@SuppressLint("NewApi")
	private void setUserInfo(DesignerProduction production) {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.include_decortedtop, mpPinnedHeaderListView, false);
		ImageView imageBack = (ImageView) headerView
				.findViewById(R.id.image_back);
		// mBitmapUtils shows the background placeholder while the image loads and if it fails;
		// mSmallBitmapUtils does the same with the user icon for the avatar.
		mBitmapUtils.display(imageBack, production.getSuccessImg());
		CircularImageView imageIcon = (CircularImageView) headerView
				.findViewById(R.id.image_icon);
		mSmallBitmapUtils.display(imageIcon, production.getUserIcon());
		TextView tv_name = (TextView) headerView.findViewById(R.id.tv_username);
		tv_name.setText(production.getUserName());
		TextView tv_model = (TextView) headerView.findViewById(R.id.tv_model);
		tv_model.setText(production.getModel());
		TextView tv_data = (TextView) headerView.findViewById(R.id.tv_data);
		// createTime is parsed and reformatted to a day-only date after the label string.
		tv_data.setText(getString(R.string.decortedplan_data)
				+ ToolsDate.dateFormatDay(ToolsDate.parseDate(production
						.getCreateTime())));
		TextView tv_address = (TextView) headerView
				.findViewById(R.id.tv_address);
		tv_address.setText(production.getAddress());
		TextView tv_decorted = (TextView) headerView
				.findViewById(R.id.tv_decorted);
		// fixState 0 shows the in-progress badge; 1 shows the finished badge and hides the arc
		// menu; any other value leaves the badge background as inflated.
		int state = production.getFixState();
		if (state == 0) {
			tv_decorted.setBackground(getResources().getDrawable(
					R.drawable.icon_decorting));
		} else if (state == 1) {
			tv_decorted.setBackground(getResources().getDrawable(
					R.drawable.icon_bardecorted));
			mMenu.setVisibility(View.GONE);
		}
		// As a list header this view takes list position 0, ahead of every section row.
		mpPinnedHeaderListView.addHeaderView(headerView);

	}

	private void initwithcontent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.decortedtalent_decortedplan));
	}

	public void onRfresh() {
		mProtocol.getDecortedAllPlan(mFlowId);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only responses from this endpoint are handled here; the superclass sees all of them
		// first.
		if (url.endsWith("j_executive/getHouseAllFlowDetail")) {
			// A BaseEntity carries only a message instead of stage data, so it is shown and the
			// list is left untouched.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				List<UserDecortedFlowEntity> someFlowEntities = (List<UserDecortedFlowEntity>) jo;
				mFlowList.clear();
				// A null or empty result leaves mFlowList empty and the menu visibility unchanged,
				// but the adapter is still notified.
				if (!ToolsKit.isEmpty(someFlowEntities)) {
					mFlowList.addAll(someFlowEntities);
					mMenu.setVisibility(View.VISIBLE);
				}
				mPlanDetailsAdapter.notifyDataSetChanged();
				if (!mFlag) {
					int mPosition = getIntent().getIntExtra("POSITION", 0);
					if (mPosition != 0) {
						// Target row = rows in the preceding sections + one per preceding section
						// + 2. For example, POSITION 2 with sections of 3 and 4 rows gives 7 + 2 +
						// 2 = 11.
						int size = 0;
						for (int i = 0; i < mPosition; i++) {
							size = size
									+ mPlanDetailsAdapter.getCountForSection(i);
						}
						mpPinnedHeaderListView.setSelection(size + mPosition
								+ 2);
					} else {
						mpPinnedHeaderListView.setSelection(mPosition);
					}
				}
			}

		}

	}

	/**
	 * Marks which stages can be opened: entries with isCheck 3 get isClick 0, and among the rest
	 * only the first gets isClick 1. For example, isCheck [3,3,1,0] yields isClick [0,0,1,0]. One
	 * icon is added to the menu per entry, in list order.
	 */
	private void setMenu(List<UserDecortedFlowEntity> someFlowEntities) {
		// Local counter that shadows the mFlag field; it counts entries whose isCheck is not 3.
		int mFlag = 0;
		for (int i = 0; i < someFlowEntities.size(); i++) {
			ImageView imageView = new ImageView(this);
			if (someFlowEntities.get(i).getIsCheck() == 3) {
				someFlowEntities.get(i).setIsClick(0);
			} else {
				mFlag++;
				if (mFlag == 1) {
					someFlowEntities.get(i).setIsClick(1);
				} else {
					someFlowEntities.get(i).setIsClick(0);
				}
			}
			mFlowBitmapUtils.display(imageView, someFlowEntities.get(i)
					.getIcon());
			mMenu.addView(imageView);
		}

		mMenu.setOnMenuItemClickListener(new XCArcMenuView.OnMenuItemClickListener() {

			@Override
			public void onClick(View view, int pos) {
				// pos is treated as 1-based: pos 1 maps to the first icon added, index 0.
				int checkState = someFlowEntities.get(pos - 1).getIsCheck();
				int isClick = someFlowEntities.get(pos - 1).getIsClick();
				if (checkState != 3) {
					if (isClick == 1) {
						// Stops here when the server list is shorter than the production's list,
						// so mFlowList.get cannot go out of range.
						if (pos - 1 >= mFlowList.size()) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(DecortedPlanDetailsActivity.this,
								UpLoadActivity.class);
						intent.putExtra("FLOW_ENTITY", (Serializable) mFlowList
								.get(pos - 1));
						// Request code 109 is the one onActivityResult reacts to.
						startActivityForResult(intent, 109);
					} else {
						msg("该进程还未施工");
					}
				} else {
					msg("该进程已审核完成");
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads after returning from UpLoadActivity, whatever the resultCode.
		case 109:
			onRfresh();
			break;

		default:
			break;
		}
	}

}
