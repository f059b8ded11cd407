/*
 * Lists the user's home decoration progress entries page by page from the getMyHouseFlow service.
 * onCreate runs initWidget first, which reads the USERTYPE extra into fromType, works out
 * executiveType and requests page 1; initData and initwithcontent then use fromType to pick the
 * adapter mode and the title. OnMessageResponse fills the list from page replies and switches to
 * the empty view when nothing is loaded, while pull-to-refresh and load-more move the shared page
 * counter.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.benefit.buy.library.views.xlistview.XListView.IXListViewListener;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.FamilyProcessAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.UpLoadProcessProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 家居装修按阶段进度列表
 */
public class FamilyProcressActivity extends ActivityFragmentSupport implements
    IXListViewListener {

  
  @ViewInject(R.id.listview)
  private XListView mListView;
  @ViewInject(R.id.empty_img)
  private ImageView emptyImageView;
  @ViewInject(R.id.empty_title)
  private TextView emptyTextView;
  @ViewInject(R.id.empty_goto)
  private TextView emptyGotoTextView;
  @ViewInject(R.id.empty_greenbtn)
  
  private TextView emptyGreenTextView;
  private UpLoadProcessProtocol mProtocol;
  private List<DesignerProduction> mProduction;
  /**
   * Holds the USERTYPE extra; "2" and "3" select different adapter modes and titles.
   */
  private String fromType;// 判断是以谁的身份进行计算
  private FamilyProcessAdapter mAdapter;
  /**
   * executiveType is worked out once in initWidget; page is the page most recently requested,
   * starting at 1.
   */
  private int allPage, page = 1,executiveType=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_familyflow);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		super.setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
		initwithcontent();
	}

	@Override
	public void initData() {
		mProduction = new ArrayList<DesignerProduction>();
		// Adapter mode 102 for type "2", 103 for type "3", and 102 for any other value.
		int checkType = 102;
		if (fromType.equals("2")) {
			checkType = 102;
		} else if (fromType.equals("3")) {
			checkType = 103;
		}
		mAdapter = new FamilyProcessAdapter(this, mProduction, checkType);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initWidget() {
		fromType = this.getIntent().getStringExtra("USERTYPE");
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mProtocol = new UpLoadProcessProtocol(this);
		mProtocol.addResponseListener(this);
		
		// Highest of 4, 3, 2, 1 found in the login state, or 0 if none; e.g. a state containing
		// "2" and "4" gives 4.
		if (getLoginState().contains("4")) {
			executiveType = 4;
		} else if (getLoginState().contains("3")) {
			executiveType = 3;
		} else if (getLoginState().contains("2")) {
			executiveType = 2;
		} else if (getLoginState().contains("1")) {
			executiveType = 1;
		}
		
		// Requests page 1 with an empty second argument and shows the loading view until the
		// reply.
		mProtocol.getDecortedPlan(fromType, "", getLoginUser(),executiveType, page= 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}
	
	private void initwithcontent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		// A fromType other than "2" or "3" leaves the title text unset.
		if (fromType.equals("2"))
			mLeftTextView.setText(getString(R.string.user_decortedup));
		else if (fromType.equals("3"))
			mLeftTextView.setText(getString(R.string.user_decorted));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Every reply ends the pull-to-refresh spinner.
		mListView.stopRefresh();
		if (url.endsWith("j_executive/getMyHouseFlow")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// A BaseEntity reply carries a message instead of a page, so page is stepped back
				// and the next load-more asks for it again.
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<DesignerProduction> dPageModel = (PageModel<DesignerProduction>) jo;
				allPage = dPageModel.getAllPages();
				// Page 1 replaces the list; later pages append to it.
				if (page == 1) {
					mProduction.clear();
				}
				if (page == allPage||allPage==1) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}

				// A page with no results switches to the empty view only when no items are loaded.
				if (!ToolsKit.isEmpty(dPageModel.getResults())) {
					mProduction.addAll(dPageModel.getResults());
				}else if (mProduction.isEmpty()) {
					viewMainGone();
				}
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onRefresh() {
		// Resets page to 1, so the reply replaces the list.
		mProtocol.getDecortedPlan(fromType, "", getLoginUser(),
				executiveType, page = 1);
	}

	@Override
	public void onLoadMore() {
		// Increments page and requests it while page is at most allPage; otherwise the list shows
		// its end marker.
		if (page <= allPage) {
			page++;
			mProtocol.getDecortedPlan(fromType, "",
					getLoginUser(), executiveType, page);
		} else {
			mListView.showLoadEnd();
		}
	}
	
	/**
	 * Swaps the main view for the empty view with the no-data image and text, and hides the right
	 * bar area and the loading view.
	 */
	private void viewMainGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 109 reloads the list from page 1; other request codes are ignored.
		if (requestCode == 109) {
			onRefresh();
		}
	}
}
