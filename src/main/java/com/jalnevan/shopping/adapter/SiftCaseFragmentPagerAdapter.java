/*
 * Pages through design case details, one SiftDecortedFragment per DesignInfoDetailsEntity, all
 * built up front in the constructor. Before its fragment is built, each entity is stamped with its
 * 1-based page index and the total page count. setFragments removes every listed fragment from the
 * FragmentManager and empties the list, after which the pager shows no pages.
 */
package com.jalnevan.shopping.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.fragment.SiftDecortedFragment;
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;

import java.util.ArrayList;
import java.util.List;

public class SiftCaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private ActivityFragmentSupport mFragmentActivity;
    private List<FragmentSupport> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;

    public SiftCaseFragmentPagerAdapter(ActivityFragmentSupport activity, List<DesignInfoDetailsEntity> caseDetails) {
        super(activity.getSupportFragmentManager());
        mFragmentActivity = activity;
        mFragmentManager  = activity.getSupportFragmentManager();
        int index = 0;
        for (DesignInfoDetailsEntity caseDetailEntity : caseDetails) {
            // Incremented before use, so indices run from 1 to n: with three details they get
            // pages 1, 2 and 3, each with allPage 3.
            index += 1;
            caseDetailEntity.setAllPage(caseDetails.size());
            caseDetailEntity.setPageIndex(index);
            this.initData(mFragmentActivity, caseDetailEntity);
        }
    }
    /**
     * 初始化页面
     */
    private void initData(FragmentActivity activity, DesignInfoDetailsEntity caseDetail) {
        mFragments.add(SiftDecortedFragment.newInstance(caseDetail));
    }

    /**
     * 实例页面集合
     */
    public List<FragmentSupport> getFragments() {
        return mFragments;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged;
        // setFragments relies on this after clearing the list.
        return POSITION_NONE;
    }
    @Override
    public FragmentSupport getItem(int position) {
        // Returns null for an empty list; otherwise the position must be below getCount.
        return  (mFragments == null || mFragments.size() == 0) ? null : mFragments.get(position);
    }

    /**
     * 卸载页面
     */
    public void setFragments() {
        if (this.mFragments != null){
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for(FragmentSupport f : this.mFragments){
                ft.remove(f);
            }
            ft.commit();
            // Running pending transactions at once makes the removal take effect before the list
            // is cleared and the pager is notified.
            mFragmentManager.executePendingTransactions();
            this.mFragments.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
