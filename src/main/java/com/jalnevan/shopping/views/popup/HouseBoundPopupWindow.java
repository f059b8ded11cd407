/*
 * A bottom popup that lists houses to pick from. The constructor turns each ApplyUserInfoEntity
 * into a label, and a tap hands the matching entity to the subclass's onBound before the popup
 * closes. show anchors the popup at the bottom of the activity's decor view.
 */
package com.jalnevan.shopping.views.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择装修房屋: lists the user's unassigned houses; the one tapped goes to onBound.
 */
abstract class HouseBoundPopupWindow extends PopupWindow {

	private final Activity mActivity;

	HouseBoundPopupWindow(Activity activity, final List<ApplyUserInfoEntity> houses) {
		super(activity);
		mActivity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_housebound, null);
		ListView listView = (ListView) view.findViewById(R.id.list_house);
		List<String> names = new ArrayList<String>();
		for (ApplyUserInfoEntity house : houses) {
			// A null address shows the real name alone; otherwise realyName "A" with address "B"
			// shows as "A-B".
			names.add(house.getAddress() == null ? house.getRealyName() : house.getRealyName() + "-" + house.getAddress());
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_housebound, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions match because names was filled in the order of houses. onBound runs
				// before dismiss.
				onBound(houses.get(position));
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so a tap outside the list closes the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	protected abstract void onBound(ApplyUserInfoEntity house);

	public void show() {
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
