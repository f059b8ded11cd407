/*
 * Shows a grid of five placeholder category cells in an MGridView and checks replies only for the
 * shop goods-list URL. newInstance stores the given object on the new fragment, and onCreateView
 * builds the layout, injects the grid and fills it with local data without sending any request.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallClassifyGirdViewAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 宝贝热销榜
 */
public class RecommentFragment extends FragmentSupport {

	@ViewInject(R.id.gv_shops)
	private MGridView mGirdView;
	private MallClassifyGirdViewAdapter mGridViewAdapter;

	public static FragmentSupport newInstance(Object obj, StopPullToRefreshScrollView mPullToRefreshScrollView) {
		RecommentFragment fragment = new RecommentFragment();
		// The object is only set if the fragment does not already hold one.
		if (null == fragment.object) {
			fragment.object = obj;
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_gridview);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initWithWidget() {

	}

	private void initData() {
		List<MallClassifyEntity> mEntities = new ArrayList<MallClassifyEntity>();
		MallClassifyEntity mClassifyEntity = new MallClassifyEntity();
		// The same entity instance is added five times, so all five cells share one object and
		// show the same name.
		for (int i = 0; i < 5; i++) {
			mClassifyEntity.setClazzName("小时候");
			mEntities.add(mClassifyEntity);
		}

		mGridViewAdapter = new MallClassifyGirdViewAdapter(mActivity, mEntities, 0);
		mGirdView.setAdapter(mGridViewAdapter);
		mGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {

		super.OnMessageResponse(url, jo, status);
		// Null replies are ignored; for a goods-list reply, only a BaseEntity is handled, by
		// showing its message.
		if (null != jo) {

			if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
				}
			}
		}
	}

}
