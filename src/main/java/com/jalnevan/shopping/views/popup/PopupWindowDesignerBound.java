/*
 * Connects the shared house picker to DesignerDetailsActivity: the house tapped in the list is
 * handed whole to that activity's setBoundInfo, and then the popup closes.
 */
package com.jalnevan.shopping.views.popup;

import com.jalnevan.shopping.activity.DesignerDetailsActivity;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.List;

/**
 * 选择装修房屋 (申请设计师): the house tapped goes back to the screen through setBoundInfo.
 */
public class PopupWindowDesignerBound extends HouseBoundPopupWindow {

	private final DesignerDetailsActivity mActivity;

	public PopupWindowDesignerBound(DesignerDetailsActivity activity, List<ApplyUserInfoEntity> houses) {
		super(activity, houses);
		mActivity = activity;
	}

	@Override
	protected void onBound(ApplyUserInfoEntity house) {
		mActivity.setBoundInfo(house);
	}
}
