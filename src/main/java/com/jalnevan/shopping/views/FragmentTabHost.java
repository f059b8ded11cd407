/*
 * Shows one fragment per tab inside a TabHost. setup must run before addTab, because the tab
 * content uses the stored context and onTabChanged uses the stored manager and container id. Each
 * addTab records a TabInfo under the spec's tag. onTabChanged finds that TabInfo, detaches the
 * previous tab's fragment, then adds the new one the first time or reattaches it, all in one
 * transaction. lastTab holds the shown tab, so choosing it again does nothing.
 */
package com.jalnevan.shopping.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments: the current tab's fragment is shown in the container given
 * to setup, the others are detached.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final List<TabInfo> tabs = new ArrayList<TabInfo>();

	private Context context;

	private FragmentManager fragmentManager;

	private int containerId;

	private TabInfo lastTab;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost wants content for each tab; the fragment is the real content.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(context);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		// Recorded before addTab(tabSpec), because TabHost selects the first tab it receives and
		// calls onTabChanged, which must find this info.
		tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		// Scans every tab without stopping, so with duplicate tags the last match wins.
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// An unknown tag, or the tab already shown, leaves the fragments as they are.
		if (newTab == null || newTab == lastTab) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			// Detached rather than removed, so the fragment stays in the manager and can be
			// attached again.
			ft.detach(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			// Created on first selection from the class name and args given to addTab, and added
			// under the tab's tag.
			newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
			ft.add(containerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		lastTab = newTab;
		ft.commit();
	}
}
