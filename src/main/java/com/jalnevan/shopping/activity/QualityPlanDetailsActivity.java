/*
 * Shows the quality-plan details of one DesignerProduction taken from the FLOW_USERINFO extra: a
 * header row with the owner's picture, name, model, date, address and fix-state badge, then a
 * pinned-section list of flow entries fetched by the production's object id. initWidget reads the
 * production, creates the protocol and image loaders and sends the first request, and initData
 * then builds the adapter over mFlowList. Each data response refills that list in place. Only the
 * first response also scrolls to the section named by the POSITION extra. Later reloads come from
 * scrolling back to the top or from returning from request code 139.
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
import com.jalnevan.shopping.adapter.QualityPlanDetailsAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.model.protocol.UpLoadProcessProtocol;
import com.jalnevan.shopping.views.XCArcMenuView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QualityPlanDetailsActivity extends ActivityFragmentSupport{

	
	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mpPinnedHeaderListView;
	@ViewInject(R.id.arcmenu2)
	private XCArcMenuView mMenu;
	
	private QualityPlanDetailsAdapter  mPlanDetailsAdapter;
	/**
	 * Created in initWidget and handed to the adapter in initData; responses clear and refill this
	 * same instance rather than replacing it, so the instance the adapter was given stays current.
	 */
	private List<UserDecortedFlowEntity> mFlowList;
	private UpLoadProcessProtocol mProtocol;
	private BitmapUtils mSmallBitmapUtils,mBitmapUtils,mFlowBitmapUtils;
	private DesignerProduction production;
	private String mFlowTitle,mFlowId;
	private FlowEntity mEntity;
	/**
	 * Starts false so responses jump to the POSITION section; set true after the first
	 * scroll-to-top reload, and from then on responses leave the scroll position alone.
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
		ViewUtils.inject(this);
		mpPinnedHeaderListView.setFocusable(false);
		// initWidget must run first because it creates mFlowList and production, which initData
		// passes to the adapter.
		initWidget();
		initData();
	}
	@Override
	public void initData() {
		mPlanDetailsAdapter = new QualityPlanDetailsAdapter(this, this, mFlowList,production);
		mpPinnedHeaderListView.setAdapter(mPlanDetailsAdapter);
		mPlanDetailsAdapter.notifyDataSetChanged();
		mpPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reload once the list comes to rest at the top
				if(scrollState == 0){
					// Scroll state 0 is AbsListView.SCROLL_STATE_IDLE.
					if (view.getFirstVisiblePosition() == 0) {
						onRfresh();
						// Set right after the request is sent, so the response to this reload no
						// longer repositions the list.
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
		mSmallBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mFlowBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mFlowBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_decortedfailedloading);
		mFlowBitmapUtils.configDefaultLoadingImage(R.drawable.icon_decortingloading);
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_decortedbackground);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_decortedbackground);
		// The extra must hold a DesignerProduction; its object id, kept in mFlowId, keys every
		// plan request.
		production = (DesignerProduction) getIntent().getSerializableExtra("FLOW_USERINFO");
		mFlowTitle = production.getAddress();
		mFlowId = production.getObjId();
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mFlowList = new ArrayList<UserDecortedFlowEntity>();
		// The first request goes out here, before initData has built the adapter.
		onRfresh();
		mMenu.setVisibility(View.GONE);
		setUserInfo(production);
		initwithcontent();
	}
	/**
	 * setBackground needs API 16, hence the NewApi lint suppression.
	 */
	@SuppressLint("NewApi")
	private void setUserInfo(DesignerProduction production) {
		// Inflated against the list so its layout params resolve, but not attached; addHeaderView
		// below places it ahead of the flow rows.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.include_decortedtop, mpPinnedHeaderListView, false);
		ImageView imageBack = (ImageView) headerView.findViewById(R.id.image_back);
		mBitmapUtils.display(imageBack, production.getSuccessImg());
		CircularImageView imageIcon = (CircularImageView) headerView.findViewById(R.id.image_icon);
		mSmallBitmapUtils.display(imageIcon, production.getUserIcon());
		TextView tv_name = (TextView) headerView.findViewById(R.id.tv_username);
		tv_name.setText(production.getUserName());
		TextView tv_model = (TextView) headerView.findViewById(R.id.tv_model);
		tv_model.setText(production.getModel());
		
		TextView tv_data = (TextView) headerView.findViewById(R.id.tv_data);
		// The label string is followed by the creation time, parsed and reformatted as a day.
		tv_data.setText(getString(R.string.decortedplan_data)+ToolsDate.dateFormatDay(ToolsDate.parseDate(production.getCreateTime())));
		TextView tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		tv_address.setText(production.getAddress());
		
		TextView tv_decorted = (TextView) headerView.findViewById(R.id.tv_decorted);
		// Fix states 0 and 1 each pick a badge background; any other value keeps the layout's
		// default.
		int state = production.getFixState();
		if(state == 0){
			tv_decorted.setBackground(getResources().getDrawable(R.drawable.icon_decorting));
		}else if(state == 1){
			tv_decorted.setBackground(getResources().getDrawable(R.drawable.icon_bardecorted));
			mMenu.setVisibility(View.GONE);
		}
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
		if (url.endsWith("j_executive/getHouseAllFlowDetail")) {
			// A BaseEntity carries a server message instead of data; it is shown and the list is
			// left as it was.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				List<UserDecortedFlowEntity> someFlowEntities = (List<UserDecortedFlowEntity>) jo;
				// Cleared first so each response replaces the previous entries; an empty result
				// leaves the list empty.
				mFlowList.clear();
				if (!ToolsKit.isEmpty(someFlowEntities)) {
					mFlowList.addAll(someFlowEntities);
				}
				mPlanDetailsAdapter.notifyDataSetChanged();
				if(!mFlag){
				// The selection adds up the rows of every section before the target, then one per
				// preceding section, then 2; e.g. POSITION 2 with sections of 3 and 4 rows gives 7
				// + 2 + 2 = 11, while POSITION 0 selects the very top.
				int mPosition = getIntent().getIntExtra("POSITION", 0);
				int size = 0;
				if(mPosition !=0){
				for (int i = 0; i < mPosition; i++) {
						size += mPlanDetailsAdapter.getCountForSection(i);
				}
				mpPinnedHeaderListView.setSelection(size+mPosition+2);
				}else{
					mpPinnedHeaderListView.setSelection(mPosition);
				}
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code for request 139 triggers a reload; the returned intent is not read.
		if(requestCode == 139){
			onRfresh();
		}
	}

}
