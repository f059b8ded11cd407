/*
 * Shows the detail screen for one decoration project passed in as the DESIGNER_PRODUCTION extra.
 * initWidget reads that object, chooses the house id, starts the flow and comment requests, and
 * adds the list header and footer. initData then binds the flow adapter. OnMessageResponse fills
 * the shared lists (flow entries, team, design images, comments) and refreshes each adapter.
 * Tapping the section image opens a picker for result 1000, and onActivityResult scrolls the
 * pinned list to the section it returns.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.DecortedFlowDetailsAdapter;
import com.jalnevan.shopping.adapter.DesignInfoGridviewAdapter;
import com.jalnevan.shopping.adapter.DesignerDiscussAdapter;
import com.jalnevan.shopping.adapter.ManagerTeamAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.jalnevan.shopping.model.entity.FlowListEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.DecortedDesignProtocol;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @ClassName: DecortedFlowDetailsActivity
 * @Description: 装饰流水(装饰达人)详情页
 * 
 */
public class DecortedFlowDetailsActivity extends ActivityFragmentSupport
		implements View.OnClickListener {
	/**
	 * Opens the section picker in onClick; the picker's answer comes back through
	 * onActivityResult.
	 */
	@ViewInject(R.id.image_section)
	private ImageView mImageSection;
	private NoScrollListView mNoScrollListView;
	/**
	 * Comment page to request; it is reset to 1 before the first request, and a page-1 response
	 * replaces the comment list instead of appending to it.
	 */
	private int page = 1;
	private DecortedDesignProtocol mProtocol;
	private BitmapUtils mBitmapUtils;
	// 评论
	private DesignerDiscussAdapter mDiscussAdapter;
	private List<DiscussEntity> mDiscussList;
	private DecortedBarProtocol mDecortedBarProtocol;
	/**
	 * Total comment pages reported by the last comment response.
	 */
	private int allPage;
	// 流水
	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mPinnedListView;
	private DecortedFlowDetailsAdapter mFlowDetailsAdapter;
	/**
	 * Shared by reference with the flow adapter and sent whole to the section picker, so check
	 * flags set on its entries reach both.
	 */
	private List<FlowEntity> mFlowList;
	// 设计图
	private DesignInfoGridviewAdapter mGridviewAdapter;
	/**
	 * Backs the design-image grid in the header and is only filled by the flow response.
	 */
	private List<DesignInfoDetailsEntity> mDdesignInfo;
	private String mHouseId;
	private LinearLayout mLImage;
	private BitmapUtils mSmallBitmapUtils;
	// 管家
	private ManagerTeamAdapter mTeamAdapter;
	/**
	 * Shared with the flow adapter and attached to mProduction in OnMessageResponse; index 0 is
	 * the designer entry and index 1 the manager entry used by onClick.
	 */
	private List<TeamEntity> mTeamEntity;
	private CircularImageView manageicon, manageiconsec, manageicontir;
	private TextView tv_name, tv_namesec, tv_nametir, tv_type, tv_typesec,
			tv_typetir;
	private DesignerProduction mProduction;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_decortedflowdetails);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// The layout must be set before ViewUtils.inject, or the annotated views would not be
		// found.
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);

		// initWidget adds the header and footer views and must run before initData attaches the
		// adapter.
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		mSmallBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mTeamEntity = new ArrayList<TeamEntity>();
		mFlowList = new ArrayList<FlowEntity>();
		mDdesignInfo = new ArrayList<DesignInfoDetailsEntity>();
		mProtocol = new DecortedDesignProtocol(this);
		mProtocol.addResponseListener(this);
		// The extra is required: every later step reads mProduction without a null check.
		mProduction = (DesignerProduction) getIntent().getSerializableExtra(
				"DESIGNER_PRODUCTION");
		mTitle = mProduction.getUserName();
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		// Without a user name, only the item title resource is shown; otherwise the name, an
		// escaped literal and that title are joined.
		if(mTitle == null) {
			mLeftTextView.setText(getString(R.string.sundecorted_itemtitle));
		} else {
			mLeftTextView.setText(mTitle+"\u5bb6\u7684"+getString(R.string.sundecorted_itemtitle));
		}
		mDiscussList = new ArrayList<DiscussEntity>();
		// Prefers the house id and falls back to the object id; both network requests and the flow
		// adapter use the result.
		if (mProduction.getHouseId() != null) {
			mHouseId = mProduction.getHouseId();
		} else {
			mHouseId = mProduction.getObjId();
		}
		mDecortedBarProtocol = new DecortedBarProtocol(this);
		mDecortedBarProtocol.addResponseListener(this);
		mProtocol.getExecutiveFlowList(mHouseId);
		page = 1;
		mDecortedBarProtocol.getExecutiveDiscuss(5, getLoginUser(),
				mHouseId, page, 3);
		mImageSection.setOnClickListener(this);
		initHeaderView();
		initFooterView();
	}

	@Override
	public void initData() {
		// The adapter receives the same list objects that OnMessageResponse later fills, so a
		// notify call is enough to show new data.
		mFlowDetailsAdapter = new DecortedFlowDetailsAdapter(this, mFlowList,
				mHouseId, mProduction, mTeamEntity);
		mPinnedListView.setAdapter(mFlowDetailsAdapter);
		mFlowDetailsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the reply to the request started from the image_section click. Example:
		// POSITION 2 with sections of 3 and 4 rows gives size 7 and selects row 7 + 2 + 2 = 11;
		// POSITION 0 selects row 1, just after the header view.
		if (requestCode == 1000 && resultCode == 1001) {
			int result_value = data.getIntExtra("POSITION", 0);
			int size = 0;
			if (result_value != 0) {
				for (int i = 0; i < result_value; i++) {
					size += mFlowDetailsAdapter.getCountForSection(i);
				}
				mPinnedListView.setSelection(size + result_value + 2);
			} else {
				mPinnedListView.setSelection(result_value + 1);
			}
		}
	}

	@SuppressLint("NewApi")
	private void initFooterView() {
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.include_footer, mPinnedListView, false);
		TextView tvFooter = (TextView) footerView.findViewById(R.id.btn_success);
		mNoScrollListView = (NoScrollListView) footerView
				.findViewById(R.id.list_designerdiscuss);
		// fixState 0 and 1 each get their own background and label; any other value keeps the
		// layout's defaults.
		if (mProduction.getFixState() == 0) {
			tvFooter.setBackground(getResources()
					.getDrawable(R.drawable.btn_bluecircleframe));
			tvFooter.setText(getString(R.string.decortedtalent_flowdecorting));
		} else if (mProduction.getFixState() == 1) {
			tvFooter.setBackground(getResources().getDrawable(
					R.drawable.icon_decorteddetailsflow));
			tvFooter.setText(getString(R.string.home_decorted));
		}
		TextView mTvDiscuss = (TextView) footerView.findViewById(R.id.tv_discuss);
		mTvDiscuss.setOnClickListener(this);
		// The adapter is bound to mDiscussList, which the getEvaluate response refills.
		mDiscussAdapter = new DesignerDiscussAdapter(this, mDiscussList);
		mNoScrollListView.setAdapter(mDiscussAdapter);
		mDiscussAdapter.notifyDataSetChanged();
		mPinnedListView.addFooterView(footerView);
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.include_decortedflowtop, mPinnedListView, false);
		ImageView imageBack = (ImageView) headerView.findViewById(R.id.image_back);
		String imageUrl = null;
		// The header image follows fixState (-1, 0 or 1). Any other value leaves imageUrl null,
		// and it is still passed to display.
		switch (mProduction.getFixState()) {
		case -1:// 开单
			imageUrl = mProduction.getSingImg();
			break;
		case 0:// 进行中
			imageUrl = mProduction.getMarchImg();
			break;
		case 1:// 巳完成
			imageUrl = mProduction.getSuccessImg();
			break;
		}
		mBitmapUtils.display(imageBack, imageUrl);
		// 管理团队
		setTeam(headerView);
		mLImage = (LinearLayout) headerView.findViewById(R.id.ll_designimage);
		MGridView mGridView = (MGridView) headerView.findViewById(R.id.gird_view);
		mGridviewAdapter = new DesignInfoGridviewAdapter(this, mDdesignInfo);
		mGridView.setAdapter(mGridviewAdapter);
		mGridviewAdapter.notifyDataSetChanged();
		// setBaseInfo runs after the header is added; it only fills views inside headerView.
		mPinnedListView.addHeaderView(headerView);
		setBaseInfo(headerView);
	}

	/**
	 * Only looks up the three team slots and wires the designer and manager clicks; setTeamInfo
	 * fills them once the flow response arrives.
	 */
	private void setTeam(View headerView) {
		LinearLayout ll_manager = (LinearLayout) headerView
				.findViewById(R.id.ll_manager);
		LinearLayout ll_designer = (LinearLayout) headerView
				.findViewById(R.id.ll_designer);
		ll_designer.setOnClickListener(this);
		ll_manager.setOnClickListener(this);
		manageicon = (CircularImageView) headerView
				.findViewById(R.id.image_manageicon);
		manageiconsec = (CircularImageView) headerView
				.findViewById(R.id.image_manageiconsec);
		manageicontir = (CircularImageView) headerView
				.findViewById(R.id.image_manageicontir);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_namesec = (TextView) headerView.findViewById(R.id.tv_namesec);
		tv_nametir = (TextView) headerView.findViewById(R.id.tv_nametir);
		tv_type = (TextView) headerView.findViewById(R.id.tv_type);
		tv_typesec = (TextView) headerView.findViewById(R.id.tv_typesec);
		tv_typetir = (TextView) headerView.findViewById(R.id.tv_typetir);
	}

	@SuppressLint("NewApi")
	private void setBaseInfo(View headerView) {
		TextView mName = (TextView) headerView.findViewById(R.id.tv_username);
		TextView tv_model = (TextView) headerView.findViewById(R.id.tv_model);
		TextView tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		TextView tv_data = (TextView) headerView.findViewById(R.id.tv_data);
		CircularImageView image_icon = (CircularImageView) headerView
				.findViewById(R.id.image_icon);
		TextView tv_decorted = (TextView) headerView.findViewById(R.id.tv_decorted);
		mSmallBitmapUtils.display(image_icon, mProduction.getUserIcon());
		mName.setText(mTitle);
		tv_model.setText(mProduction.getModel());
		// The start date appears only when a create time exists; it is parsed as a date-time and
		// shown as a day.
		if (mProduction.getCreateTime() != null) {
			tv_data.setText("启动日期："+ToolsDate.dateFormatDay(ToolsDate
					.parseDateTime(mProduction.getCreateTime())));
		}
		tv_address.setText(mProduction.getAddress());
		int state = mProduction.getFixState();
		// Only states 0 and 1 change the status badge.
		if (state == 0) {
			tv_decorted.setBackground(getResources().getDrawable(
					R.drawable.icon_decorting));
		} else if (state == 1) {
			tv_decorted.setBackground(getResources().getDrawable(
					R.drawable.icon_bardecorted));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_discuss:
			intent.setClass(this, DesignerDiscussActivity.class);
			intent.putExtra("DESIGNER_PRODUCTION", mProduction);
			startActivity(intent);
			break;
		case R.id.image_section:
			intent.setClass(this, DecortedSectionActivity.class);
			// Marks the adapter's current entry as checked and clears the rest before the list is
			// sent, so the picker receives one checked entry when that position is in range.
			int position = mFlowDetailsAdapter.getposition();
			for (int i = 0; i < mFlowList.size(); i++) {
				if (position == i) {
					mFlowList.get(i).setCheck(true);
				} else {
					mFlowList.get(i).setCheck(false);
				}
			}
			intent.putExtra("DECORATED", (Serializable) mFlowList);
			startActivityForResult(intent, 1000);
			break;
		case R.id.ll_designer:
			// Returns without navigating until the flow response has supplied a team entry at
			// index 0.
			if (ToolsKit.isEmpty(mTeamEntity)
					|| mTeamEntity.get(0) == null) {
				return;
			}
			intent.setClass(this, DesignerDetailsActivity.class);
			intent.putExtra("OBJ_ID", mTeamEntity.get(0).getId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.ll_manager:
			// The manager is index 1, so at least two team entries are needed.
			if ((ToolsKit.isEmpty(mTeamEntity)) || mTeamEntity.size() < 2
					|| mTeamEntity.get(1) == null) {
				return;
			}
			intent.setClass(this, ManagerDetailsActivity.class);
			intent.putExtra("OBJ_ID", mTeamEntity.get(1).getId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Responses are told apart by URL suffix, and a BaseEntity on either branch is shown as a
		// message instead of data.
		if (url.endsWith("j_sys/getEvaluate")) {
			// 评论列表
			if (jo instanceof BaseEntity) {
				// An error entity on this branch shows its message.
				BaseEntity entity = (BaseEntity) jo;
				msg(entity.getMsg());
			} else {
				@SuppressWarnings("unchecked")
				PageModel<DiscussEntity> mModel = (PageModel<DiscussEntity>) jo;
				allPage = mModel.getAllPages();
				// An empty page leaves the current comments in place; the adapter is still
				// refreshed.
				if (!ToolsKit.isEmpty(mModel.getResults())) {
					if (page == 1) {
						mDiscussList.clear();
					}
					mDiscussList.addAll(mModel.getResults());
				}
				mDiscussAdapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("j_executive/getHouseFlow")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				// Items are appended without clearing, so each flow response adds to what is
				// already shown.
				FlowListEntity flowListEntity = (FlowListEntity) jo;
				if (!ToolsKit.isEmpty(flowListEntity.getFolwList())) {
					mFlowList.addAll(flowListEntity.getFolwList());
					// The first entry starts checked, matching the default selection the section
					// picker receives.
					if (mFlowList.get(0) != null) {
						mFlowList.get(0).setCheck(true);
					}
				}
				if (!ToolsKit.isEmpty(flowListEntity.getTeam())) {
					mTeamEntity.addAll(flowListEntity.getTeam());
					// Attaching the team to mProduction lets screens opened with that object see
					// the team as well.
					mProduction.setTeamList(mTeamEntity);
					setTeamInfo(flowListEntity.getTeam());
				}
				if (!ToolsKit.isEmpty(flowListEntity.getDesignInfo())) {
					mDdesignInfo.addAll(flowListEntity.getDesignInfo());
				} else {
					// With no design images, the whole image block in the header is hidden.
					mLImage.setVisibility(View.GONE);
				}
				mFlowDetailsAdapter.notifyDataSetChanged();
				// the team adapter is never created in this screen
				if (mTeamAdapter != null) {
					mTeamAdapter.notifyDataSetChanged();
				}
				mGridviewAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads indexes 0 to 2 when present. A missing or null entry only leaves that slot's views
	 * untouched.
	 */
	private void setTeamInfo(List<TeamEntity> teamList) {
		// Index 0 is read without a size check; the only caller invokes this method after
		// ToolsKit.isEmpty has reported the list non-empty.
		if (teamList.get(0) != null) {
			mSmallBitmapUtils.display(manageicon, teamList.get(0).getIcon());
			tv_name.setText(teamList.get(0).getName());
			tv_type.setText("(" + teamList.get(0).getPosition() + ")");
		}
		if (teamList.size() > 1 && teamList.get(1) != null) {
			mSmallBitmapUtils.display(manageiconsec, teamList.get(1).getIcon());
			tv_typesec.setText("(" + teamList.get(1).getPosition() + ")");
			tv_namesec.setText(teamList.get(1).getName());
		}
		if (teamList.size() > 2 && teamList.get(2) != null) {
			mSmallBitmapUtils.display(manageicontir, teamList.get(2).getIcon());
			tv_nametir.setText(teamList.get(2).getName());
			tv_typetir.setText("(" + teamList.get(2).getPosition() + ")");
		}
	}

}
