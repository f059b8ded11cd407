/*
 * Shows fit-out knowledge articles by category: a gallery of categories on top and a paged list of
 * articles for the selected one. Startup sends one appKnoledge request, and its response fills
 * list, which backs the gallery, and list3, which supplies category ids. Selecting a gallery item
 * records its position, and a short-lived thread posts to mHandler, which calls KnoledgeList on
 * the main thread to request page 1 of that category. List responses fill know_lists. The fields
 * page and allPage, shared by both request kinds, drive refresh, load-more and whether
 * pull-to-load is on.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.FitmentKnowledgeAdapter;
import com.jalnevan.shopping.adapter.GalleryAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.FitmentKnoledgeHeaderEntity;
import com.jalnevan.shopping.model.entity.FitmentKnowledgeEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.FItmentFlowKnowledgeProtocol;
import com.jalnevan.shopping.views.GalleryView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FitmentKnowledgeActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener {
	@ViewInject(R.id.flowdknowledge_listview)
	private XListView listView;
	/**
	 * Overwritten by each response of either kind, so after a category list response it holds that
	 * category's page count.
	 */
	private int allPage;
	private int page=1;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	private FItmentFlowKnowledgeProtocol knowledgeProtocol,knowledgeProtocol2;
	/**
	 * Both receive the same entries; the gallery renders list, while list3 maps a gallery position
	 * to the id sent with each list request.
	 */
	private List<FitmentKnoledgeHeaderEntity> list,list3;
	private List<FitmentKnowledgeEntity> know_lists;
	@ViewInject(R.id.mygallery)
	private GalleryView gallery;
	private GalleryAdapter adapter;
	private FitmentKnowledgeAdapter knowledgeAdapter;
	private Handler handler;
	private int index;
    private static final int TIME_OUT_DISPLAY = 100;
    private final int showingIndex = -1;
    /**
     * The handler reads this when the message is delivered, not when it was sent, so after quick
     * successive selections the latest position is loaded.
     */
    private int toShowIndex = 0;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 0:
				KnoledgeList(toShowIndex);
				break;
			}
    	};
	};
    @ViewInject(R.id.ll_empty)
    private LinearLayout mEmpty;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_knowledge);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);// 注入view和事件
		initWithWidget();
		initData();
	}

	public  void initWithWidget() {
		ShareSDK.initSDK(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		knowledgeProtocol = new FItmentFlowKnowledgeProtocol(this);
		knowledgeProtocol.addResponseListener(this);
		knowledgeProtocol.appKnoledge();
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWidget();
	}
	@Override
	public void initData() {
		this.list = new ArrayList<FitmentKnoledgeHeaderEntity>();
		list3=new ArrayList<FitmentKnoledgeHeaderEntity>();
		know_lists=new ArrayList<FitmentKnowledgeEntity>();
		adapter = new GalleryAdapter(this, list, getResources());
        gallery.setAdapter(adapter);
        gallery.setSelection(1);
        gallery.setSpacing(20);  
        // 150f / 255f is about 0.59, so unselected categories are drawn at roughly 59% opacity.
        gallery.setUnselectedAlpha(150f / 255f);  
        adapter.notifyDataSetChanged();
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSelectItem(position);
				toShowIndex=position;
				// load the selected category's list on the main thread
				Thread run=new Thread(){
					@Override
					public void run() {
						int myIndex = toShowIndex;
				        if (myIndex == toShowIndex) {
				            mHandler.sendEmptyMessage(0); 
						} 
					};
				};run.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * position must be a valid index into list3. Each call creates a new protocol with its own
	 * listener and a new adapter over know_lists, so the previous rows stay until the response
	 * arrives. A category starts at its first page.
	 */
	protected void KnoledgeList(int position) {
		// OnMessageResponse clears know_lists only when page is 1, so a page left over from
		// load-more would append the new category to the old rows.
		page = 1;
		knowledgeProtocol2 = new FItmentFlowKnowledgeProtocol(this);
		knowledgeProtocol2.addResponseListener(this);
		knowledgeProtocol2.appKnoledgelist(list3.get(position).getId(),page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		knowledgeAdapter = new FitmentKnowledgeAdapter(this,know_lists);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		listView.setAdapter(knowledgeAdapter);
	    knowledgeAdapter.notifyDataSetInvalidated();
	}
	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.home_free_intellectual));
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Hidden before the null check, so even a null response ends the spinner.
		mActivityFragmentView.viewLoading(View.GONE);
		listView.stopRefresh();
		if (jo == null) {
			return;
		}
		if (url.endsWith("j_home/getIntroducePoint")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				return;
			} else {
				PageModel<FitmentKnoledgeHeaderEntity> homeData = (PageModel<FitmentKnoledgeHeaderEntity>) jo;
				allPage = homeData.getAllPages();
				List<FitmentKnoledgeHeaderEntity> list2 = homeData.getResults();
				if (ToolsKit.isEmpty(list2)) {
					viewEmptyGone();
					return;
				}
				// The category request is sent only from initWithWidget, while page still holds
				// its initial 1, so both lists are replaced here.
				if (page == 1) {
					list.clear();
					list3.clear();
				}
				if (!ToolsKit.isEmpty(list2)) {
					list.addAll(list2);
					list3.addAll(list2);
				}
				adapter.notifyDataSetChanged();
			}
		}
		if(url.endsWith("j_home/getIntroducePointList")){
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// Undoes the increment from onLoadMore so the next attempt asks for the same page;
				// a failed page 3 puts page back to 2.
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<FitmentKnowledgeEntity> homeData = (PageModel<FitmentKnowledgeEntity>) jo;
				allPage = homeData.getAllPages();
				List<FitmentKnowledgeEntity> know_list=homeData.getResults();
				if (page == 1) {
					know_lists.clear();
				} 
				if (!ToolsKit.isEmpty(know_list)) {
					mEmpty.setVisibility(View.GONE);
					know_lists.addAll(know_list);
				}else{
					// Shown even when a later page comes back empty, while rows already in
					// know_lists stay.
					mEmpty.setVisibility(View.VISIBLE);
				}
				knowledgeAdapter.notifyDataSetChanged();
				// Pull-to-load stays on only while pages remain: with allPage 3, pages 1 and 2
				// enable it and page 3 disables it; allPage 0 or 1 always disables it.
				if (allPage == 1 || page== allPage|| allPage==0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			}
		}
	}

	/**
	 * 清空activity
	 */
	private void viewEmptyGone() {
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
		// The title is set and then hidden, so only the image shows.
		emptyTextView.setVisibility(View.GONE);
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
	}

	@Override
	public void onRefresh() {
			// knowledgeProtocol2 exists only after a first KnoledgeList call. A refresh requests
			// page 1 again, which replaces know_lists.
			if (knowledgeProtocol2 == null || list3.isEmpty()) {
				listView.stopRefresh();
				return;
			}
			page = 1;
			knowledgeProtocol2.appKnoledgelist(list3.get(adapter.getSelectItem()).getId(),page);
	  }

	@Override
	public void onLoadMore() {
		// Pull-to-load turns on only after a list response, which follows a KnoledgeList call, so
		// knowledgeProtocol2 is set here. The category index comes from the gallery adapter's
		// selected item, which onItemSelected keeps current.
		if(page<allPage){  
			page++;
			knowledgeProtocol2.appKnoledgelist(list3.get(adapter.getSelectItem()).getId(),page);
		}else{
			listView.showLoadEnd();
		}
	}

}
