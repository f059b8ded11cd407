/*
 * Lists the signed-in user's process entries page by page in a pull-to-refresh XListView. A header
 * shows the first entry's user name, avatar and cover image. initWidget picks an executive type
 * from the login state and requests page 1; initData then adds the header and the adapter.
 * OnMessageResponse replaces the list on page 1 and appends on later pages. It enables load-more
 * while pages remain and rolls page back when a request fails. An empty result swaps in the empty
 * layout with a retry button.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.FamilyProcessAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.UpLoadProcessProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPlanDecortedActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView mListview;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;	
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	@ViewInject(R.id.empty_greenbtn)
	private TextView emptyGreenTextView;
	
	private TextView mTv_name;
	private ImageView mImage_back;
	private CircularImageView mImage_user;
	private List<DesignerProduction> mProduction;
	private FamilyProcessAdapter mAdapter;
	private UpLoadProcessProtocol mProtocol;
	/**
	 * Holds the page last requested, starting at 1. onLoadMore raises it before a request, and
	 * failed replies lower it again.
	 */
	private int page = 1;
	/**
	 * Total page count from the last successful reply; onLoadMore stops requesting once page
	 * reaches it.
	 */
	private int allPage;
	private View headerView;
	private BitmapUtils mSmallBitmapUtils;
	private BitmapUtils mBitmapUtils;
	
	/**
	 * Stays 0 unless the login state contains one of the digits 1 to 4; it is sent with every plan
	 * request.
	 */
	private int executiveType = 0;
	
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
		initData();
	}

	@Override
	public void initWidget() {
		mSmallBitmapUtils = new BitmapUtils(this);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mBitmapUtils= new BitmapUtils(this);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_decortedbackground);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_decortedbackground);
		mListview.setXListViewListener(this);
		// Load-more starts disabled; OnMessageResponse turns it on only when more pages remain.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("decorted_title"));
		mProtocol = new UpLoadProcessProtocol(this);
		mProtocol.addResponseListener(this);
		// The checks run from 4 down, so the highest digit present wins: a state containing both
		// "2" and "4" gives 4.
		if (getLoginState().contains("4")) {
			executiveType = 4;
		}else if(getLoginState().contains("3")){
			executiveType = 3;
		}else if (getLoginState().contains("2")) {
			executiveType = 2;
		}else if (getLoginState().contains("1")) {
			executiveType = 1;
		}	
		// page=1 resets the counter in the same call that requests the first page.
		mProtocol.getDecortedPlan("1", getLoginUser(), "",executiveType, page=1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}
	
	@Override
	public void initData() {
		// The header starts hidden and is shown only once a reply brings entries. Passing the list
		// as parent with false gives it list layout params without attaching it.
		headerView = LayoutInflater.from(this).inflate(R.layout.include_plantop, mListview, false);
		headerView.setVisibility(View.GONE);
		mImage_user = (CircularImageView) headerView.findViewById(R.id.image_user);
		mImage_back = (ImageView) headerView.findViewById(R.id.image_back);
		mTv_name = (TextView) headerView.findViewById(R.id.tv_name);
		mListview.addHeaderView(headerView);
		mProduction = new ArrayList<DesignerProduction>();
		mAdapter = new FamilyProcessAdapter(this, mProduction,101);
		mListview.setAdapter(mAdapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A result for request 109 reloads the list from page 1, whatever the result code.
		case 109:
			onRefresh();
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		mProtocol.getDecortedPlan("1", getLoginUser(), "",executiveType, page=1);
	}

	@Override
	public void onLoadMore() {
		// Example: with allPage 3, pages 2 and 3 are requested on successive pulls; a pull on page
		// 3 only shows the end marker.
		if (page < allPage) {
			mProtocol.getDecortedPlan("1", getLoginUser(), "",executiveType, ++page);
		} else {
			mListview.showLoadEnd();
		}
	}
	
	  /**
	   * Hides the list and fills the empty layout with a no-data image and text. It also hides the
	   * right bar and clears loading, and makes the green button retry from page 1 with loading
	   * shown.
	   */
	  private void viewEmptyGone(){
			mActivityFragmentView.viewMainGone();
			emptyImageView.setImageResource(R.drawable.app_notmyhome);
			emptyTextView.setText(getString(R.string.app_notdata));
			emptyGreenTextView.setVisibility(View.VISIBLE);
			emptyGotoTextView.setVisibility(View.GONE);
			mRightLinearLayout.setVisibility(View.GONE);
			mActivityFragmentView.viewLoading(View.GONE);
			emptyGreenTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRefresh();
					mActivityFragmentView.viewLoading(View.VISIBLE);
				}
			});
		}
	  
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// The refresh indicator is stopped for every reply, including null ones.
		mListview.stopRefresh();
		if (jo == null) {
			 if (url.endsWith(ProtocolUrl.APP_EXECUTIVE_MYHOUSEFLOW)){
				 // A failed later page undoes the increment from onLoadMore, so the same page is
				 // asked for again next time; a failed first page shows the empty layout.
				 if (page > 1) {
					 page--;
				 } else {
  				 viewEmptyGone();
				 }
			 }
			return;
		}
		if (url.endsWith(ProtocolUrl.APP_EXECUTIVE_MYHOUSEFLOW)) {// 家装过程
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// A server message on a later page also rolls page back.
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<DesignerProduction> dPageModel = (PageModel<DesignerProduction>) jo;
				allPage = dPageModel.getAllPages();
				if (page == 1) {
					mProduction.clear();
				}
				// Load-more stays off on the last page: page 2 of allPage 2 disables it, while
				// page 1 of 3 enables it.
				if (page == allPage||allPage==1) {
					mListview.setPullLoadEnable(false);
				} else {
					mListview.setPullLoadEnable(true);
				}
				// An empty result list shows the empty layout, whichever page was requested.
				if (!ToolsKit.isEmpty(dPageModel.getResults())) {
					headerView.setVisibility(View.VISIBLE);
					mProduction.addAll(dPageModel.getResults());
					// Header info always comes from the first entry of the whole list, so later
					// pages leave it unchanged.
					setUserInfo(mProduction);
				}else{
					viewEmptyGone();
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setUserInfo(List<DesignerProduction> productions) {
		// The only caller runs this right after adding a non-empty result, so get(0) has an
		// element.
		DesignerProduction dProduction = productions.get(0);
		if (dProduction != null) {
			mTv_name.setText(dProduction.getUserName());
			mSmallBitmapUtils.display(mImage_user, dProduction.getUserIcon());
			mBitmapUtils.display(mImage_back, dProduction.getDesignImg());
		}
	}
}
