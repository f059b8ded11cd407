/*
 * Pages a ViewPager over one CasesFragment per case detail, built in list order in the constructor
 * and kept in mFragments for the adapter's life. The activity's support FragmentManager is both
 * handed to FragmentPagerAdapter and kept here, so setFragments can remove those same fragments
 * from it before notifyDataSetChanged makes the pager rebuild its pages.
 */
package com.jalnevan.shopping.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.fragment.CasesFragment;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.entity.CaseDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class CasesFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentSupport> mFragments = new ArrayList<FragmentSupport>();

    private ActivityFragmentSupport mFragmentActivity;
    private FragmentManager mFragmentManager;

    public CasesFragmentPagerAdapter(ActivityFragmentSupport fa,
	    List<CaseDetailEntity> caseDetails) {
	super(fa.getSupportFragmentManager());
	mFragmentActivity = fa;
	mFragmentManager = fa.getSupportFragmentManager();
	for (CaseDetailEntity caseDetailEntity : caseDetails) {
	    initData(mFragmentActivity, caseDetailEntity);
	}
    }

    private void initData(FragmentActivity activity,
	    CaseDetailEntity caseDetail) {
	// One fragment per entry, so an index in mFragments equals the entry's index in caseDetails.
	mFragments.add(CasesFragment
		.newInstance(caseDetail));
    }

    public List<FragmentSupport> getFragments() {
	return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
	// Reporting every page as gone makes the pager destroy and request again all pages on
	// notifyDataSetChanged instead of keeping attached ones.
	return POSITION_NONE;
    }

    @Override
    public FragmentSupport getItem(int index) {

	// An empty list gives null rather than an index error; with getCount at 0 the pager has no
	// page to ask for.
	if (mFragments == null || mFragments.size() == 0) {
	    return null;
	}

	return mFragments.get(index);
    }

    public void setFragments() {
	if (mFragments != null) {

	    FragmentTransaction ft = mFragmentManager.beginTransaction();

	    for (FragmentSupport f : mFragments) {
		ft.remove(f);
	    }
	    ft.commit();
	    // Runs the removal at once, so the fragments are detached before notifyDataSetChanged
	    // starts the rebuild.
	    mFragmentManager.executePendingTransactions();
	}

	notifyDataSetChanged();
    }

    @Override
    public int getCount() {

	return mFragments.size();
    }
}
