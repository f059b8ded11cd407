/*
 * ActivityFragmentSupport adds each screen in onCreate and removes it in onDestroy, so the list
 * holds the open ones.
 */
package com.jalnevan.shopping;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that exit() can close them all.
 */
public class ShoppingApplication extends Application {

	private List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		// The loop walks a copy, so removals made during the loop cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
