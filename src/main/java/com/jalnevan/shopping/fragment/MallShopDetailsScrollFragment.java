/*
 * Stacks two pages inside a DragLayout: the goods and shop details page in R.id.first and the HTML
 * introduction page in R.id.second, both given this fragment's arguments. Dragging between the
 * pages notifies the hosting PageDetailActivity, which locks or unlocks its pager and switches its
 * title mode, and it also updates the details page's footer tip. Button clicks from the details
 * page are passed to the activity's setViewPage. The fragment must be hosted by a
 * PageDetailActivity, because initWidget casts getActivity() to that type.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.views.dragview.DragLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 底层的drag碎片
 */
public class MallShopDetailsScrollFragment extends FragmentSupport
{
    
    /**
     * Two-page drag container; initData registers the listeners for dragging down to the second
     * page and back up.
     */
    @ViewInject(R.id.draglayout)
    private DragLayout           draglayout;
    
    private MallShopIntroFragment                 mallIntroFragment;
    private MallShopDetailsFragment               mallDetailsFragment;
    private MallShopDetailsFragment.OnButtonClick onButtonClick;
    /** 滑动 **/
    private PageDetailActivity                    mSlideActivity;
    
    /**
     * initWidget runs before initData because the drag listeners use mSlideActivity and
     * mallDetailsFragment, which initWidget sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.fragment_scrovell);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        ViewUtils.inject(this, mActivityFragmentView);
        
        initWidget();
        initData();
        return mActivityFragmentView;
    }
    
    private void initData()
    {
        // 监听器
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier()
        {
            
            @Override
            public void onDragNext()
            {
                // On reaching the lower page, this locks the activity's pager, sets title mode 2
                // and changes the footer tip to "返回商品简介".
                mSlideActivity.setViewPageLocked(true);
                mSlideActivity.setTitleShow(2);
                mallDetailsFragment.setBottomTip("返回商品简介");
                
            }
        };
        
        DragLayout.ShowUpPageNotifier showUpPageNotifier = new DragLayout.ShowUpPageNotifier()
        {
            
            @Override
            public void onDragUp()
            {
                // Dragging back up reverses that: it unlocks the pager, sets title mode 1 and
                // restores the "继续拖动" tip.
                mSlideActivity.setViewPageLocked(false);
                mSlideActivity.setTitleShow(1);
                mallDetailsFragment.setBottomTip("继续拖动，查看图文详情");
            }
        };
        
        // Nothing is notified about drags until these listeners are registered.
        draglayout.setNextPageListener(nextIntf);
        draglayout.setUpPageListener(showUpPageNotifier);
    }
    
    public void initWidget()
    {
        // 所在的Activity
        mSlideActivity = (PageDetailActivity) getActivity();
        // 页面展示的不同，不显示导航条
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // 构造对象
        FragmentManager manager = mActivity.getSupportFragmentManager();
        // Removals and adds go in one transaction, so the old pages leave and the new ones arrive
        // in a single commit.
        FragmentTransaction transaction = manager.beginTransaction();
        // A recreated view drops the pages that a previous view, or the restored state, left in
        // its two containers.
        for (int containerId : new int[] { R.id.first, R.id.second })
        {
            Fragment old = manager.findFragmentById(containerId);
            if (old != null)
            {
                transaction.remove(old);
            }
        }
        // A new details page is built on every view creation, and its click listener is set before
        // it is added.
        mallDetailsFragment = new MallShopDetailsFragment();
        mallDetailsFragment.setOnButtonClick(new MallShopDetailsFragment.OnButtonClick()
        {
            
            @Override
            public void onClick(View v, int type)
            {
                // 滑动页面
                if (type == 1)
                {
                    // Both branches make the same call, so type 1 and type 2 each go straight to
                    // setViewPage with that value.
                    mSlideActivity.setViewPage(type);
                }
                else
                {
                    mSlideActivity.setViewPage(type);
                }
                
            }
        });
        // Both child pages get the same arguments Bundle: each reads "GOODS_INFO", and the details
        // page also reads "SHOP_OBJ".
        mallDetailsFragment.setArguments(getArguments());
        
        mallIntroFragment = new MallShopIntroFragment();
        mallIntroFragment.setArguments(getArguments());
        
        // commit() schedules the transaction, so the child pages create their views later, not
        // before this method returns.
        transaction
                .add(R.id.first, mallDetailsFragment)
                .add(R.id.second, mallIntroFragment)
                .commit();
        
    }
    
    
}
