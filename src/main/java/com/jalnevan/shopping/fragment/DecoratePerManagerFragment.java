/*
 * Shows a project manager's work list and team, both keyed by the executive id of the
 * DecortedBarEntity in the "BAR_INFO" argument. initWithWidget registers this fragment as listener
 * on two protocols, then sends the request for page 1 of state 0 and the team request.
 * OnMessageResponse routes each reply by URL suffix: projects are appended to mSignProductions and
 * members to mTeamEntities. Two radio buttons in a list header switch between state 0 and state 1
 * by clearing the list and restarting at page 1. onLoadMore fetches further pages for whichever
 * state is checked, and all these paths share page and allPage.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.HomePerManagerAdapter;
import com.jalnevan.shopping.adapter.ManagerTeamAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.TeamProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DecoratePerManagerFragment extends FragmentSupport implements View.OnClickListener{

	@ViewInject(R.id.list_perdesign)
	private NoScrollListView mListView;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;
	private RadioButton rGDecorted;
	private RadioButton rGDecorting;
	private HorizontalListView mHorizonListView;
	private StopPullToRefreshScrollView mPullToRefresh;
	private BitmapUtils mBitmapUtils;
	private DecortedBarProtocol mDecortedBarProtocol;
	private TeamProtocol mTeamProtocol;

	private int page = 1;
	private int allPage;
	private List<DesignerProduction> mSignProductions;
	private HomePerManagerAdapter mDesignAdapter;
	private DecortedBarEntity mBarEntity;
	private List<TeamEntity> mTeamEntities;
	private ManagerTeamAdapter mTeamAdapter;

	/**
	 * Unlike the details fragment, this one keeps the scroll view per instance. Pull starts
	 * disabled and is enabled only once a response reports more pages.
	 */
	public static FragmentSupport newInstance(final StopPullToRefreshScrollView mallshopScrollview) {
		DecoratePerManagerFragment fragment = new DecoratePerManagerFragment();
		if (fragment.object == null) {
			fragment.mPullToRefresh = mallshopScrollview;
		}
		fragment.mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_perdesign);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, (View) mActivityFragmentView);
		mListView.setFocusable(false);

		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initWithWidget() {
		mBarEntity =  (DecortedBarEntity) getArguments().get("BAR_INFO");
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		mDecortedBarProtocol = new DecortedBarProtocol(mActivity);
		mDecortedBarProtocol.addResponseListener(this);
		mTeamProtocol = new TeamProtocol(mActivity);
		mTeamProtocol.addResponseListener(this);
		
		// The assignment inside the call resets page to 1, so the first request always asks for
		// page 1 of state 0.
		mDecortedBarProtocol.getExecutiveManagerObj("", mActivity.getLoginUser(), mBarEntity.getExecutiveId(), 0, page = 1);
		mTeamProtocol.getExecutiveManagerTeam(mBarEntity.getExecutiveId());
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWithContent();
	}

	private void initWithContent() {
		// initWithWidget runs before initData, so both headers are attached before the list's
		// adapter is set. The team strip comes first, then the state tabs.
		View headerView = LayoutInflater.from(mActivity).inflate(
				R.layout.include_managerteam, mListView, false);
		mHorizonListView = (HorizontalListView)headerView.findViewById(R.id.list_horizon);
		View headerViewTips = LayoutInflater.from(mActivity).inflate(
				R.layout.include_managertips, mListView, false);
		rGDecorting = (RadioButton) headerViewTips.findViewById(R.id.iconfont_all);
		// getAllBill() must hold a decimal integer string, because parseInt throws
		// NumberFormatException on null or non-numeric text. Each tab's text has the form
		// label<count>, for example label<5>.
		int decortingNum = Integer.parseInt(mBarEntity.getAllBill()) ;
		rGDecorting.setText(new StringBuilder().append(getString(R.string.decortedtalent_decorting)).append("<").append(decortingNum).append(">").toString());
		rGDecorted=(RadioButton)headerViewTips.findViewById(R.id.iconfont_daifukuan);
		rGDecorted.setText(new StringBuilder().append(getString(R.string.decortedtalent_decorted)).append("<").append(mBarEntity.getSuccessBill()).append(">").toString());
		
		rGDecorted.setOnClickListener(this);
		rGDecorting.setOnClickListener(this);
		
		mListView.addHeaderView(headerView);
		mListView.addHeaderView(headerViewTips);
	}

	/**
	 * The lists are created after the requests are sent. The response handler appends into these
	 * same list instances, so replacing them would cut them off from their adapters.
	 */
	private void initData() {
		mSignProductions = new ArrayList<DesignerProduction>();
		mDesignAdapter = new HomePerManagerAdapter(mActivity, mSignProductions,mBarEntity,this);
		mListView.setAdapter(mDesignAdapter);
		mDesignAdapter.notifyDataSetChanged();
		
		mTeamEntities=new ArrayList<TeamEntity>();
		mTeamAdapter = new ManagerTeamAdapter(mActivity, mTeamEntities);
		mHorizonListView.setAdapter(mTeamAdapter);
		mTeamAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// onRefreshComplete is called on every response, success or error, so any pending pull
		// ends.
		if (mPullToRefresh != null) {
			mPullToRefresh.onRefreshComplete();
		}
		if (url.endsWith("j_executive/getObj")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				// On an error, page steps back so the page that failed can be requested again;
				// page 1 is never decremented.
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<DesignerProduction> dProductions = (PageModel<DesignerProduction>) jo;
				allPage = dProductions.getAllPages();
				// Pull from end is enabled only when more pages remain. With allPage 3, page 1
				// enables it and page 3 disables it; allPage 0 or 1 always disables it.
				if (page != allPage && allPage != 1 && allPage != 0) { // 不是最后页
					mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					mPullToRefresh.onRefreshComplete();
					mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// Results are appended here without clearing; clearing happens in onClick before a
				// state switch. An empty page shows the no-data text even if earlier pages filled
				// the list.
				if (!ToolsKit.isEmpty(dProductions.getResults())) {
					mSignProductions.addAll(dProductions.getResults());
					tv_nodata.setVisibility(View.GONE);
				}else{
					tv_nodata.setVisibility(View.VISIBLE);
				}
				mDesignAdapter.notifyDataSetChanged();
			}
		}
		if (url.endsWith("j_executive/getObjTeam")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
			} else {
				// Team members are appended to the existing list, so repeated team responses
				// accumulate.
				List<TeamEntity> teamEntities = (List<TeamEntity>) jo;
				if (!ToolsKit.isEmpty(teamEntities)) {
					mTeamEntities.addAll(teamEntities);
				}
				
				mTeamAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * fixState follows the checked tab: 0 for rGDecorting, 1 for rGDecorted, and 0 if neither is
	 * checked. A new page is requested only while page < allPage; otherwise the pending pull just
	 * ends. For example, page 2 of allPage 3 requests page 3.
	 */
	public void onLoadMore() {
		int fixState= 0;
		if(rGDecorting.isChecked()){
			fixState= 0;
		}else if(rGDecorted.isChecked()){
			fixState= 1;
		}
		if (page < allPage) {
			page++;
			mDecortedBarProtocol.getExecutiveManagerObj("", mActivity.getLoginUser(), mBarEntity.getExecutiveId(),fixState, page);
		} else {
			mPullToRefresh.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// Pull mode is switched on before the request is sent. The response handler turns it off
		// again if the new state has only one page.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		switch (v.getId()) {
		// Each tab clears the shown projects and restarts at page 1 with its own state:
		// iconfont_all asks for state 0 and iconfont_daifukuan for state 1.
		case R.id.iconfont_all:
			mSignProductions.clear();
			mDecortedBarProtocol.getExecutiveManagerObj("", mActivity.getLoginUser(), mBarEntity.getExecutiveId(), 0, page = 1);
			break;
		case R.id.iconfont_daifukuan:
			mSignProductions.clear();
			mDecortedBarProtocol.getExecutiveManagerObj("", mActivity.getLoginUser(), mBarEntity.getExecutiveId(), 1, page = 1);
			break;
		}
		
	}

}
