package com.jalnevan.shopping.views.popup;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.adapter.QualityAdapter;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.List;

/**
 * 选择装修房屋 (申请质检): the house tapped goes back to the list row through setBoundInfo.
 */
public class PopupWindowQualityBound extends HouseBoundPopupWindow {

	private final QualityAdapter mAdapter;

	public PopupWindowQualityBound(ActivityFragmentSupport activity, QualityAdapter adapter, List<ApplyUserInfoEntity> houses) {
		super(activity, houses);
		mAdapter = adapter;
	}

	@Override
	protected void onBound(ApplyUserInfoEntity house) {
		mAdapter.setBoundInfo(house);
	}
}
