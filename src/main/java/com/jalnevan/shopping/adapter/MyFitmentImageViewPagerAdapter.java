/*
 * Feeds a ViewPager one MyImageViewFragment per MyFitmentLCEEntity, created in the constructor in
 * list order. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged makes the
 * pager drop and rebuild all pages. setFragments relies on this by first removing every fragment
 * from the manager.
 */
package com.jalnevan.shopping.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.fragment.MyImageViewFragment;
import com.jalnevan.shopping.model.entity.MyFitmentLCEEntity;

import java.util.ArrayList;
import java.util.List;

public class MyFitmentImageViewPagerAdapter extends FragmentPagerAdapter {

	private final List<FragmentSupport> mFragments = new ArrayList<FragmentSupport>();
	private final ActivityFragmentSupport mFragmentActivity;
	private final FragmentManager mFragmentManager;

	public MyFitmentImageViewPagerAdapter(ActivityFragmentSupport activity,
			List<MyFitmentLCEEntity> caseDetails) {
		super(activity.getSupportFragmentManager());
		mFragmentActivity = activity;
		mFragmentManager = activity.getSupportFragmentManager();
		for (MyFitmentLCEEntity caseDetailEntity : caseDetails) {
			initData(mFragmentActivity, caseDetailEntity);
		}

	}

	private void initData(FragmentActivity activity,
			MyFitmentLCEEntity caseDetail) {
		mFragments.add(MyImageViewFragment.newInstance(caseDetail));
	}

	/**
	 * Returns the list itself, not a copy, so a caller that changes it changes the pages.
	 */
	public List<FragmentSupport> getFragments() {
		return mFragments;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public FragmentSupport getItem(int position) {

		// An empty list gives null instead of an exception; a position outside a non-empty list
		// still throws.
		return (mFragments == null || mFragments.size() == 0) ? null
				: mFragments.get(position);
	}

	/**
	 * executePendingTransactions runs the removal at once, so the pager finds no old fragments
	 * when notifyDataSetChanged makes it rebuild. The list is kept, so the same instances are
	 * added back.
	 */
	public void setFragments() {
		if (null != mFragments) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (FragmentSupport f : mFragments) {
				ft.remove(f);
			}
			ft.commit();
			mFragmentManager.executePendingTransactions();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
