/*
 * A full-screen popup for choosing a customer. shown is a working copy that backs the adapter,
 * while users stays the full list. Each edit of the search box passes shown, users and the trimmed
 * text to the adapter's flush, then redraws the list. A tap reads the entity at that position of
 * shown, the same list the adapter draws, so the pick matches the visible row.
 */
package com.jalnevan.shopping.views.popup;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SalasUploadActivity;
import com.jalnevan.shopping.adapter.SalasBoundAdapter;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属意向顾客: picks the customer of a new signing from the applicants, searched by name or
 * phone. The pick goes to the activity's setBoundInfo (name, applyId, phone).
 */
public class PopupWindowBound extends PopupWindow {

	private final SalasUploadActivity mActivity;

	public PopupWindowBound(SalasUploadActivity activity, final List<ApplyUserInfoEntity> users) {
		// Fills the screen and is focusable, so the search box inside it can take typing.
		super(LayoutInflater.from(activity).inflate(R.layout.popup_bound, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mActivity = activity;
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// A copy, so changes to the shown rows never alter the caller's users list.
		final List<ApplyUserInfoEntity> shown = new ArrayList<ApplyUserInfoEntity>(users);
		// Flag 101: the second column shows the phone (login), and the search matches name or phone.
		final SalasBoundAdapter adapter = new SalasBoundAdapter(activity, shown, 101);
		ListView list = (ListView) getContentView().findViewById(R.id.listview_bound);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApplyUserInfoEntity user = shown.get(position);
				// Only the name, applyId and login go back to the activity, not the whole entity.
				mActivity.setBoundInfo(user.getRealyName(), user.getApplyId(), user.getLogin());
				dismiss();
			}
		});
		((EditText) getContentView().findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including clearing the box, which passes an empty
				// filter.
				adapter.flush(shown, users, s.toString().trim());
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void show() {
		showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
