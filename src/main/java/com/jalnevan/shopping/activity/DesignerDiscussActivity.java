/*
 * Lists the comments on one designer production in a paged, pull-to-refresh XListView and lets a
 * logged-in user post a new comment. DecortedBarProtocol sends both the page requests and the
 * post. OnMessageResponse handles each answer by endpoint: after a post it reloads page 1, and for
 * a page load it replaces or appends to mDiscussList. The fields page and allPage are shared by
 * onRefresh, onLoadMore and the response handler, which keep page at the last page requested. A
 * text watcher swaps the send icon depending on whether the input is empty.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.DesignerDiscussAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 前端装修平台设计师评论
 */
public class DesignerDiscussActivity extends ActivityFragmentSupport implements XListView.IXListViewListener, TextWatcher {

	@ViewInject(R.id.listview)
	private XListView mListView;
	@ViewInject(R.id.et_discuss)
	private EditText mEdittext;
	@ViewInject(R.id.tv_discuss)
	private ImageView tv_discuss;
	private DesignerDiscussAdapter mdDesignerDiscussAdapter;
	private DecortedBarProtocol mdecortedBarProtocol;
	private String mHouseId;
	private DesignerProduction mProduction;
	private List<DiscussEntity> mDiscussList;
	/**
	 * page is 1-based; allPage is the page total from the last successful page response and stays
	 * 0 until one arrives.
	 */
	private int page = 1, allPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_decorteddiscuss);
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
	public void initData() {
		// mDiscussList is created in initWidget, which therefore has to run before this.
		mdDesignerDiscussAdapter = new DesignerDiscussAdapter(this, mDiscussList);
		mListView.setAdapter(mdDesignerDiscussAdapter);
		mdDesignerDiscussAdapter.notifyDataSetChanged();
		mEdittext.addTextChangedListener(this);
	}

	@Override
	public void initWidget() {
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mProduction = (DesignerProduction) getIntent().getSerializableExtra("DESIGNER_PRODUCTION");
		// Falls back to objId when the production has no houseId; either id is what comments are
		// loaded and posted against.
		if (mProduction.getHouseId() != null) {
			mHouseId = mProduction.getHouseId();
		} else {
			mHouseId = mProduction.getObjId();
		}
		mDiscussList = new ArrayList<DiscussEntity>();
		this.mdecortedBarProtocol = new DecortedBarProtocol(this);
		mdecortedBarProtocol.addResponseListener(this);
		// The assignment page = 1 resets the counter as part of the first request.
		mdecortedBarProtocol.getExecutiveDiscuss(5, getLoginUser(), mHouseId, page = 1, 12);
		initwithcontent();
	}

	private void initwithcontent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.decortedtalent_designerdiscuss));
	}

	@OnClick({ R.id.tv_discuss })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_discuss:
			// Without a logged-in user the login screen opens and nothing is sent.
			if (ToolsKit.isEmpty(getLoginUser())) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				String disscussInfo = mEdittext.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// posted.
				if (!disscussInfo.equals("")) {
					int userType = 0;
					// Picks the highest of the digits 4 to 1 found in the login state. For
					// example, "1,3" gives 3; if none of them occurs, userType stays 0.
					if (getLoginState().contains("4")) {
						userType = 4;
					} else if (getLoginState().contains("3")) {
						userType = 3;
					} else if (getLoginState().contains("2")) {
						userType = 2;
					} else if (getLoginState().contains("1")) {
						userType = 1;
					}
					mdecortedBarProtocol.getExecutiveComment(getLoginUser(), 5, userType, mHouseId, disscussInfo, 0,
							"");

				} else {
					msg(getString(R.string.decortedtalent_discussinfo));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Called for every response, whatever the endpoint, so a pending pull-down refresh always
		// ends.
		mListView.stopRefresh(); // 停止刷新，设置为不刷新状态
		if (url.endsWith("j_sys/criticism")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// A BaseEntity here answers the post: its message is shown and the comments are
				// reloaded from page 1.
				mdecortedBarProtocol.getExecutiveDiscuss(5, getLoginUser(), mHouseId, page = 1, 12);
			}
		} else if (url.endsWith("j_sys/getEvaluate")) {
			if (jo instanceof BaseEntity) {
				BaseEntity entity = (BaseEntity) jo;
				msg(entity.getMsg());
				// A failed load-more rolls page back so the next onLoadMore asks for the same page
				// again. For example, a failed page 3 returns page to 2.
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<DiscussEntity> mModel = (PageModel<DiscussEntity>) jo;
				allPage = mModel.getAllPages();
				// Empty results leave the list and the pull-up state unchanged, but the adapter is
				// still notified.
				if (!ToolsKit.isEmpty(mModel.getResults())) {
					if (page == 1) {
						mDiscussList.clear();
					}
					// Pull-up loading turns off on the last page, for example page 2 when allPage
					// is 2.
					if (page == allPage) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					mDiscussList.addAll(mModel.getResults());
				}
				mdDesignerDiscussAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		mdecortedBarProtocol.getExecutiveDiscuss(5, getLoginUser(), mHouseId, page = 1, 12);
	}

	@Override
	public void onLoadMore() {
		// Advances only while below allPage; before any page response allPage is 0, so this shows
		// the load end instead.
		if (page < allPage) {
			page++;
			mdecortedBarProtocol.getExecutiveDiscuss(5, getLoginUser(), mHouseId, page, 12);
		} else {
			mListView.showLoadEnd();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the idle icon for empty input and the send icon otherwise.
		if (s.toString().isEmpty()) {
			tv_discuss.setImageDrawable(getResources().getDrawable(R.drawable.icon_discussing));
		} else {
			tv_discuss.setImageDrawable(getResources().getDrawable(R.drawable.icon_discusssend));
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
