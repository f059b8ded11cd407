/*
 * Shows the materials of the house named by the HOUSE_ID extra in a pinned-header list, then
 * scrolls to the section given by SECTION_ID. initWidget sets the title bar and sends the material
 * request. initData creates the list and adapter that OnMessageResponse fills. The response
 * handler appends the items, computes the row offset of the requested section and refreshes the
 * adapter.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.DecortedMaterialAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MaterialListEntity;
import com.jalnevan.shopping.model.protocol.DecortedDesignProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DecortedMaterialActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mPinnedListView;
	private DecortedDesignProtocol mDesignProtocol;
	private DecortedMaterialAdapter mMaterialAdapter;
	/**
	 * Owned by the adapter created in initData; response items are appended here, never replaced.
	 */
	private List<MaterialListEntity> mFlowList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_material);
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
		mFlowList = new ArrayList<MaterialListEntity>();
		mMaterialAdapter = new DecortedMaterialAdapter(this, mFlowList);
		mPinnedListView.setAdapter(mMaterialAdapter);
		mMaterialAdapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		initwithcontent();
		mDesignProtocol = new DecortedDesignProtocol(this);
		mDesignProtocol.addResponseListener(this);
		// The request uses the house id passed in by the caller and shows the loading view while
		// it runs.
		mDesignProtocol.getHouseMaterial(getIntent().getStringExtra("HOUSE_ID"));
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	private void initwithcontent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.decortedtalent_material));
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith("j_executive/getHouseMaterial")) {
			// 材料列表
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				@SuppressWarnings("unchecked")
				List<MaterialListEntity> materialListEntities = (List<MaterialListEntity>) jo;
				if (!ToolsKit.isEmpty(materialListEntities)) {
					mFlowList.addAll(materialListEntities);
				}
				// A missing SECTION_ID scrolls to position 0. The selection is applied on every
				// successful response, even when it brings no items. Each earlier section takes
				// its header row and its goods rows.
				int section = getIntent().getIntExtra("SECTION_ID", 0);
				int position = 0;
				// Example: SECTION_ID 2 with sections of 3 and 5 items gives (3 + 1) + (5 + 1) =
				// 10. The section count bounds the loop, so an id past the last section stops at
				// the end of the list.
				for (int i = 0; i < section && i < mMaterialAdapter.getSectionCount(); i++) {
					position += mMaterialAdapter.getCountForSection(i) + 1;
				}
				mPinnedListView.setSelection(position);
				mMaterialAdapter.notifyDataSetChanged();
			}
		}
	}
}
