package com.jalnevan.shopping.views.popup;

import com.jalnevan.shopping.activity.ManagerDetailsActivity;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.List;

/**
 * 选择装修房屋 (申请管家): the house tapped goes back to the screen through setBoundInfo.
 */
public class PopupWindowManagerBound extends HouseBoundPopupWindow {

	private final ManagerDetailsActivity mActivity;

	public PopupWindowManagerBound(ManagerDetailsActivity activity, List<ApplyUserInfoEntity> houses) {
		super(activity, houses);
		mActivity = activity;
	}

	@Override
	protected void onBound(ApplyUserInfoEntity house) {
		mActivity.setBoundInfo(house);
	}
}
