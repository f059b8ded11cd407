/*
 * Shows the given users' names as a titled list inside a PopupWindowList. A tap passes that user's
 * name and apply id to the fragment's setBoundText and closes the window. show only opens the
 * window the constructor built, so it can be called again after a dismissal.
 */
package com.jalnevan.shopping.views.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.fragment.FreeApplyFragment;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐人员: picks the recommender of a free decoration application and hands the choice back to
 * the form.
 */
public class PopupWindowUserBound {

	private final PopupWindowList mWindow;

	public PopupWindowUserBound(ActivityFragmentSupport activity, final FreeApplyFragment fragment,
			final List<ApplyUserInfoEntity> users) {
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
		((TextView) view.findViewById(R.id.tv_xuanze)).setText(activity.getString(R.string.salasman_tuijian));
		ListView listView = (ListView) view.findViewById(R.id.pop_layout);
		// names is filled in the same order as users, so a row position is also an index into
		// users: row 2 is users.get(2).
		List<String> names = new ArrayList<String>();
		for (ApplyUserInfoEntity user : users) {
			names.add(user.getRealyName());
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_alert_pop, R.id.alert_pop_text, names));
		// mWindow is assigned before the click listener is set, and the listener reads it only on
		// a tap, so it is never null when dismissed there.
		mWindow = new PopupWindowList(view, activity, listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApplyUserInfoEntity user = users.get(position);
				fragment.setBoundText(user.getRealyName(), user.getApplyId());
				mWindow.dimiss();
			}
		});
	}

	public void show() {
		mWindow.showPopwindow();
	}
}
