/*
 * Builds one MyDecFragment per case entry at construction time and serves them, in list order, to
 * a pager through the support FragmentPagerAdapter. The fragment list is fixed after the
 * constructor runs, and getCount and getItem read from it. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager discard its pages and ask for them
 * again. setFragments removes all held fragments from the fragment manager and then notifies,
 * which forces that rebuild.
 */
package com.jalnevan.shopping.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.fragment.user.MyDecFragment;
import com.jalnevan.shopping.model.entity.MyDecoratedFlowListEntity;

import java.util.ArrayList;
import java.util.List;

public class MyDecoratedCasesPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager mFragmentManager;
	private ActivityFragmentSupport mFragmentActivity;
	private List<FragmentSupport> mFragments = new ArrayList<FragmentSupport>();

	public MyDecoratedCasesPagerAdapter(ActivityFragmentSupport activity, List<MyDecoratedFlowListEntity> caseDetails) {
		super(activity.getSupportFragmentManager());
		this.mFragmentActivity = activity;
		this.mFragmentManager = activity.getSupportFragmentManager();
		for (MyDecoratedFlowListEntity caseDetailEntity : caseDetails) {
			initData(mFragmentActivity, caseDetailEntity);
		}
	}

	private void initData(FragmentActivity activity, MyDecoratedFlowListEntity caseDetail) {
		mFragments.add(MyDecFragment.newInstance(caseDetail));
	}

	/**
	 * 用户获得所以模块实例
	 */
	public List<FragmentSupport> getFragments() {
		return mFragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as gone, so notifyDataSetChanged makes the pager
		// recreate all pages instead of keeping them.
		return POSITION_NONE;
	}

	@Override
	public FragmentSupport getItem(int position) {
		// An empty list returns null; a position past the end of a non-empty list throws
		// IndexOutOfBoundsException.
		return (mFragments != null && mFragments.size() != 0) ? mFragments.get(position) : null;
	}

	public void setFragments() {
		if (this.mFragments != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (FragmentSupport f : this.mFragments) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removals immediately, so they have finished before the pager is told to
			// rebuild its pages.
			mFragmentManager.executePendingTransactions();

		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
