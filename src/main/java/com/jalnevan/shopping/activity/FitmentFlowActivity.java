/*
 * Shows the fit-out flow as a list under a fixed header image. Creating the activity injects the
 * views and sets up the image cache. It then registers with a FitmentFlowProtocol and sends the
 * first appFlow(0) request with the loading view shown, and builds the bar and header before
 * binding a FitmenFlowAdapter to flowlist. OnMessageResponse then shows the server message,
 * switches to the empty screen, or refills flowlist in place so the same adapter redraws.
 * Pull-to-refresh repeats that request, and loading more is switched off.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.FitmenFlowAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.FitmentflowEntity;
import com.jalnevan.shopping.model.protocol.FitmentFlowProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/***
 * 装修流程的activity
 */
public class FitmentFlowActivity extends ActivityFragmentSupport implements
		XListView.IXListViewListener{
	@ViewInject(R.id.flow_listview)
	private XListView listView;
	private int allPage;
	private final int page=1;
	@ViewInject(R.id.empty_img)
	private ImageView emptyImageView;
	@ViewInject(R.id.empty_title)
	private TextView emptyTextView;
	@ViewInject(R.id.empty_goto)
	private TextView emptyGotoTextView;
	/**
	 * Shared with the adapter, so responses refill this same list rather than replacing the
	 * reference.
	 */
	private final List<FitmentflowEntity> flowlist = new ArrayList<FitmentflowEntity>();
    private FitmenFlowAdapter adapter;
    private FitmentFlowProtocol fitmentFlowProtocol;
    private BitmapUtils mBitmapUtils;
	private ImageView viewPager;
	private String url;
	private CirclePageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_flow);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Must come before initWithWidget, whose call chain reaches initWithContent and uses the
		// injected listView.
		ViewUtils.inject(this);// 注入view和事件
		initWithWidget();
		initData();
	}
	
	@Override
	public void initData() {
		adapter = new FitmenFlowAdapter(this, flowlist);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.home_free_flow));
		
		initWithContent();

	}

	public void initWithWidget() {
		this.mBitmapUtils = new BitmapUtils(this,
				Constant.CACHE_DIR_PATH);
		this.mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.images_icon);
		this.mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		ShareSDK.initSDK(this);
		fitmentFlowProtocol = new FitmentFlowProtocol(this);
		fitmentFlowProtocol.addResponseListener(this);
		fitmentFlowProtocol.appFlow(0);
		// Only a non-null response hides this again.
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWidget();
	}

	private void initWithContent() {
		LayoutInflater inflater = LayoutInflater.from(this);
		listView.setXListViewListener(this);
		// Every request sends 0 and onLoadMore does nothing, so paging stays off.
		listView.setPullLoadEnable(false);
	    View headerView = inflater.inflate(
				R.layout.view_imageview, listView, false);//设置imageView为listview的广告
		// Added once, so it occupies the list's first position ahead of all adapter rows.
		listView.addHeaderView(headerView);
		viewPager = (ImageView) headerView
				.findViewById(R.id.flow_imageview);

			viewPageAdapter();
	
	}

	private void viewPageAdapter() {
		viewPager.setScaleType(ImageView.ScaleType.FIT_XY);
		viewPager.setImageResource(R.drawable.icon_flow);
		
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		listView.stopRefresh();
		// Returning here leaves the loading view visible, though the pull header was already
		// closed above.
		if (jo == null) {
			return;
		}
		mActivityFragmentView.viewLoading(View.GONE);
		if (url.endsWith("j_home/getFitmentFlowList")) {
			// A BaseEntity carries a server message instead of rows; flowlist keeps its previous
			// contents.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				List<FitmentflowEntity> dataEntity = (List<FitmentflowEntity>) jo;
				// An empty result switches to the empty screen but leaves flowlist untouched.
				if (ToolsKit.isEmpty(dataEntity)) {
					viewEmptyGone();
				} else {
					// Clearing before adding makes a refresh replace the rows instead of appending
					// to them.
					flowlist.clear();
					flowlist.addAll(dataEntity);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * 清空activity
	 */
	private void viewEmptyGone() {
		// Hides the main content, fills the empty layout with the no-data image and texts, shows
		// the go-to link, and hides the bar's right area and the loading view.
		mActivityFragmentView.viewMainGone();
		emptyImageView.setImageResource(R.drawable.app_notview);
		emptyTextView.setText(getString(R.string.app_notdata));
		emptyGotoTextView.setVisibility(View.VISIBLE);
		emptyGotoTextView.setText(getString(R.string.app_notdata_look));
		mRightLinearLayout.setVisibility(View.GONE);
		mActivityFragmentView.viewLoading(View.GONE);
	}

	@Override
	public void onRefresh() {
		fitmentFlowProtocol.appFlow(0);
	}

	@Override
	public void onLoadMore() {

	}
	/**
	 * All three callbacks are empty, so an instance reacts to no page events.
	 */
	public class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
}
