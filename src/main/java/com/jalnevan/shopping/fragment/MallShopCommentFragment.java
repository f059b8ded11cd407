/*
 * Shows the reviews for one product in a paged list, with four tabs that filter the reviews. The
 * product comes from the fragment arguments under "GOODS_INFO", and its review counts fill the tab
 * labels. Each tab position (index 0 to 3) maps to a request type: 0→0, 1→3, 2→2, 3→1. That same
 * mapping is repeated in viewClick, onRefresh and onLoadMore, so a change must be made in all
 * three. Every request asks for 12 reviews per page. OnMessageResponse appends each page, and it
 * enables load-more only while page is below allPage.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallCommentListAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsCommentEntity;
import com.jalnevan.shopping.model.entity.GoodsCommentNum;
import com.jalnevan.shopping.model.entity.NewGoodsInfoDetailEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.GoodsCommentProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MallShopCommentFragment extends FragmentSupport
		implements XListView.IXListViewListener {
	@ViewInject(R.id.mallshop_listview)
	private XListView mListview;
	@ViewInject(R.id.ll_one)
	private LinearLayout llOne;
	@ViewInject(R.id.ll_two)
	private LinearLayout llTwo;
	@ViewInject(R.id.ll_tree)
	private LinearLayout llTree;
	@ViewInject(R.id.ll_fore)
	private LinearLayout llFore;
	private MallCommentListAdapter commentsAdapter;
	private List<GoodsCommentEntity> mGoodsCommentEntities;
	private GoodsCommentProtocol commentProtocol;
	private NewGoodsInfoDetailEntity goodsInfoEntity;
	@ViewInject(R.id.comment_all)
	private TextView commentAll;
	@ViewInject(R.id.comment_nice)
	private TextView commentNice;
	@ViewInject(R.id.comment_middle)
	private TextView commentMiddle;
	@ViewInject(R.id.comment_bad)
	private TextView commentBad;
	@ViewInject(R.id.detailempty)
	private LinearLayout emptyView;
	private String goodsId;
	private int page = 1, allPage, index = 0;

	public static FragmentSupport newInstance(Object mObject) {
		MallShopCommentFragment mallshopcommentFragment = new MallShopCommentFragment();
		if (mallshopcommentFragment.object == null) {
			mallshopcommentFragment.object = mObject;

		}
		return mallshopcommentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The navigation bar shown here is hidden again at the start of initWithWidget.
		mActivityFragmentView.viewMain(R.layout.fragment_mallshopcomment);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		// Injection must come before initWithWidget and initData, because both use the injected
		// views.
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	public void initWithWidget() {
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		commentProtocol = new GoodsCommentProtocol(mActivity);
		commentProtocol.addResponseListener(this);
		mListview.setXListViewListener(this);
		// Load-more stays off until a reply reports more than one page.
		mListview.setPullLoadEnable(false);
		// Precondition: the arguments must hold a NewGoodsInfoDetailEntity under "GOODS_INFO"; if
		// they do not, the next line throws NullPointerException. If the entity has no goods
		// detail, goodsId stays null, no request is sent and the counts are left unset.
		goodsInfoEntity = (NewGoodsInfoDetailEntity) getArguments()
				.getSerializable("GOODS_INFO");

		if (goodsInfoEntity.getGoodsDitail() != null) {
			setCommentText(goodsInfoEntity.getGoodsEvaluateCount());
			goodsId = goodsInfoEntity.getGoodsDitail().getGoodsId();
			commentProtocol.getGoodsComment(goodsId, 0, page = 1, 12);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		}
	}

	protected void initData() {
		mGoodsCommentEntities = new ArrayList<GoodsCommentEntity>();
		commentsAdapter = new MallCommentListAdapter(mActivity,
				mGoodsCommentEntities);
		mListview.setAdapter(commentsAdapter);
		commentsAdapter.notifyDataSetChanged();
		// Highlights the first tab to match the starting index 0. setTextColor is not called here
		// because it would also clear the list.
		for (int i = 0; i < llOne.getChildCount(); i++) {
			TextView textView = (TextView) llOne.getChildAt(i);
			textView.setTextColor(Color.parseColor("#31c082"));
		}

	}

	/**
	 * Each tab resets page to 1 and loads the first page for its filter. The highlight argument is
	 * the tab position, which is then stored as index, and it differs from the request type for
	 * the second and fourth tabs.
	 */
	@OnClick({ R.id.ll_one, R.id.ll_two, R.id.ll_tree, R.id.ll_fore })
	public void viewClick(View v) {
		Intent intent;
		int type = 0;
		switch (v.getId()) {
		case R.id.ll_one:

			commentProtocol.getGoodsComment(goodsId, type, page = 1, 12);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			setTextColor(type);
			break;
		case R.id.ll_two:
			type = 3;
			commentProtocol.getGoodsComment(goodsId, type, page = 1, 12);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			setTextColor(1);
			break;
		case R.id.ll_tree:
			type = 2;
			commentProtocol.getGoodsComment(goodsId, type, page = 1, 12);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			setTextColor(2);
			break;
		case R.id.ll_fore:
			type = 1;
			commentProtocol.getGoodsComment(goodsId, type, page = 1, 12);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			setTextColor(3);
			break;
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// The base handler runs first for every reply, including null ones.
		super.OnMessageResponse(url, jo, status);
		if (jo == null) {
			// A null reply undoes a page++ from onLoadMore, so the same page is requested again
			// next time.
			if (page > 1) {
				page--;
			}
			return;

		}
		mListview.stopRefresh();
		if (url.endsWith(ProtocolUrl.SHOPS_GOODS_EVALUATE)) {
			// An error reply only rolls back the page; it shows no message.
			if (jo instanceof BaseEntity) {
				BaseEntity bEntity = (BaseEntity) jo;
				if (page > 1) {
					page--;
				}
			} else {
				@SuppressWarnings("unchecked")
				PageModel<GoodsCommentEntity> mHomeEntity = (PageModel<GoodsCommentEntity>) jo;
				List<GoodsCommentEntity> mCommentEntities = mHomeEntity
						.getResults();
				allPage = mHomeEntity.getAllPages();
				// Page 1 replaces whatever the previous filter or refresh left in the list.
				if (page == 1) {
					mGoodsCommentEntities.clear();
				}
				// Example: with allPage 3, page 1 or 2 enables load-more and page 3 disables it.
				if (page == allPage || allPage == 1) {
					mListview.setPullLoadEnable(false);
				} else {
					mListview.setPullLoadEnable(true);
				}
				// A page with no reviews shows the empty view and turns off load-more, even when
				// the page count says more pages exist.
				if (ToolsKit.isEmpty(mCommentEntities)) {
					emptyView.setVisibility(View.VISIBLE);
					mListview.setPullLoadEnable(false);
				} else {

					emptyView.setVisibility(View.GONE);
				}

				mGoodsCommentEntities.addAll(mCommentEntities);

				commentsAdapter.notifyDataSetChanged();

			}
		}

	}

	/**
	 * A null count entity leaves all four labels as they were. Otherwise each count is written as
	 * its decimal text.
	 */
	private void setCommentText(GoodsCommentNum entity) {
		if (entity != null) {
			commentAll.setText(new StringBuilder(entity.getAllEvalCount() + "")
					.toString());
			commentNice.setText(new StringBuilder(entity.getGoodEvalCount() + "")
					.toString());
			commentMiddle.setText(new StringBuilder(entity.getMiddleEvalCount()
					+ "").toString());
			commentBad.setText(new StringBuilder(entity.getBadEvalCount() + "")
					.toString());
		}
	}

	private void setTextColor(int type) {
		// Stores the tab position for onRefresh and onLoadMore. The list is cleared so a new
		// filter does not append to the old one.
		index = type;
		mGoodsCommentEntities.clear();
		// Only the selected tab's child text views turn green; the other three tabs turn grey.
		for (int i = 0; i < llOne.getChildCount(); i++) {
			TextView textView = (TextView) llOne.getChildAt(i);

			if (type == 0) {
				textView.setTextColor(Color.parseColor("#31c082"));
			} else {
				textView.setTextColor(Color.parseColor("#777777"));
			}
		}
		for (int i = 0; i < llTwo.getChildCount(); i++) {
			TextView textView = (TextView) llTwo.getChildAt(i);
			if (type == 1) {
				textView.setTextColor(Color.parseColor("#31c082"));
			} else {
				textView.setTextColor(Color.parseColor("#777777"));
			}
		}
		for (int i = 0; i < llTree.getChildCount(); i++) {
			TextView textView = (TextView) llTree.getChildAt(i);

			if (type == 2) {
				textView.setTextColor(Color.parseColor("#31c082"));
			} else {
				textView.setTextColor(Color.parseColor("#777777"));
			}
		}
		for (int i = 0; i < llFore.getChildCount(); i++) {
			TextView textView = (TextView) llFore.getChildAt(i);

			if (type == 3) {
				textView.setTextColor(Color.parseColor("#31c082"));
			} else {
				textView.setTextColor(Color.parseColor("#777777"));
			}
		}

	}

	@Override
	public void onRefresh() {
		// Reloads page 1 with the same type mapping that viewClick uses for the stored tab
		// position.
		switch (index) {
		case 0:
			commentProtocol.getGoodsComment(goodsId, 0, page = 1, 12);
			break;
		case 1:
			commentProtocol.getGoodsComment(goodsId, 3, page = 1, 12);
			break;
		case 2:
			commentProtocol.getGoodsComment(goodsId, 2, page = 1, 12);
			break;
		case 3:
			commentProtocol.getGoodsComment(goodsId, 1, page = 1, 12);
			break;
		default:
			break;
		}
		mActivityFragmentView.viewLoading(View.VISIBLE);

	}

	@Override
	public void onLoadMore() {
		// Example: with page 1 and allPage 3, page becomes 2 and page 2 of the current filter is
		// requested. With page 3 of 3, the list shows its end and nothing is requested.
		if (page < allPage) {
			page++;
switch (index) {
case 0: 
	commentProtocol.getGoodsComment(goodsId, 0, page, 12);
	break;
case 1: 
	commentProtocol.getGoodsComment(goodsId, 3, page, 12);
	break;
case 2: 
	commentProtocol.getGoodsComment(goodsId, 2, page, 12);
	break;
case 3: 
	commentProtocol.getGoodsComment(goodsId, 1, page, 12);
	break;
}
			mActivityFragmentView.viewLoading(View.VISIBLE);
		} else {
			mListview.showLoadEnd();
		}
	}
}
