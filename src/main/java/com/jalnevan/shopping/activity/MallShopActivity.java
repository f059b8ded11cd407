/*
 * Shop home page: a header with the shop's name, background, fan count and follow state, followed
 * by three tab fragments (home, all, news) inside a pull-to-refresh scroll view. initWidget
 * resolves shopId and requests the shop's base info, then initData places the home fragment and
 * registers the tab, scroll and refresh listeners. OnMessageResponse fills the header, and after a
 * follow request it flips the follow state and count locally. Scrolling past the tab bar adds a
 * floating copy of it to the WindowManager, and scrolling back removes it. Both tab groups share
 * onCheckedChanged and the index field, which also routes pull-down and pull-up to the current
 * fragment.
 */
package com.jalnevan.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.fragment.MallAllFragment;
import com.jalnevan.shopping.fragment.MallHomeFragment;
import com.jalnevan.shopping.fragment.MallnewsFragment;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MallShopHomeEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.AttentionProtocol;
import com.jalnevan.shopping.model.protocol.GoodsBaseProtocol;
import com.jalnevan.shopping.utils.SetImageLevel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * 商铺主页
 * 
 */
public class MallShopActivity extends ActivityFragmentSupport implements
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        StopPullToRefreshScrollView.OnScrollListener {

    @ViewInject(R.id.mallshop_headerback)
    private ImageView mallshopImageHeader;
    @ViewInject(R.id.bar_left_title)
    private TextView barTitle; // 标题
    @ViewInject(R.id.mallshop_image)
    private ImageView mallshopImage; // 商铺logo
    @ViewInject(R.id.mallshop_fansnum)
    private TextView mallshopFans; // 粉丝数
    @ViewInject(R.id.mallshop_shopname)
    private TextView mallshopName; // 店铺
    @ViewInject(R.id.mallshop_fragment)
    private FrameLayout mallshopFragment;
    @ViewInject(R.id.mallshoptabs_rg)
    private RadioGroup mallshoptabsRg;
    @ViewInject(R.id.mallshop_putorefresh)
    private StopPullToRefreshScrollView mallshopScrollview;
    @ViewInject(R.id.tv_attention)
    private TextView attentionText; // 关注
    @ViewInject(R.id.mallshopstab)
    private LinearLayout mallshopstab;

    private GoodsBaseProtocol mGoodsBaseProtocol;
    private MallShopHomeEntity mallShopHomeEntity;
    private ShopHomeItemEntity shopHomeEntity;

    private BitmapUtils mBitmapUtils;
    /**
     * Static, so shared across instances; non-null means the floating tab is currently attached to
     * the window.
     */
    private static View mTabView;
    private MallHomeFragment mallHome;
    private MallAllFragment allHome;
    private MallnewsFragment newsHome;
    /**
     * 0 is home, 1 is all, 2 is news; the refresh handlers pick their fragment by this value.
     */
    private int index = 0; // 当前tabid
    private RadioGroup tabGroup;
    /**
     * This field, tabHeight and tabTop are measured in onWindowFocusChanged and stay 0 until the
     * window first gains focus.
     */
    private int mScrollviewTop; // Scrollview起始位置
    /**
     * Built only once; its width, height and y are updated each time the floating tab is
     * inflated.
     */
    private static WindowManager.LayoutParams suspendLayoutParams;
    private WindowManager mWindowManager;
    private int tabHeight;
    private int tabTop; // tab 上边界
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_mallshop);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);

        ViewUtils.inject(this);
        // Used to add and remove the floating tab outside the activity's own view tree.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);// 获取WindowManager
        // initWidget must run first so shopId is set before initData passes it to the home
        // fragment.
        initWidget();
        initData();
    }

    @Override
    public void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 首页
        mallHome = (MallHomeFragment) MallHomeFragment.newInstance(shopId,mallshopScrollview);
        // Each fragment gets shopId and the shared scroll view, and replace swaps out whatever the
        // container holds.
        ft.replace(R.id.mallshop_fragment, mallHome).commit();

        mallshoptabsRg.setOnCheckedChangeListener(this);
        mallshopScrollview.setOnScrollListener(this);
        mallshopScrollview.setOnRefreshListener(this);

    }

    @Override
    public void initWidget() {
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.app_backleft);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.app_backleft);
        // The serialized SHOP_OBJ takes precedence; SHOP_ID is read only when it is absent, and
        // shopId stays null if neither extra exists.
        shopHomeEntity = (ShopHomeItemEntity) getIntent().getSerializableExtra("SHOP_OBJ");
        if(shopHomeEntity == null){
            shopId = getIntent().getStringExtra("SHOP_ID");
        }else{
            shopId = shopHomeEntity.getId();
        }
        mGoodsBaseProtocol = new GoodsBaseProtocol(this);
        mGoodsBaseProtocol.addResponseListener(this);
        // The reply arrives in OnMessageResponse under the SHOPS_BASE_INFO suffix.
        mGoodsBaseProtocol.getShopBaseInfo(shopId,getLoginUser());
    }

    /**
     * 初始化
     * 
     * @param mallShopHomeEntity
     */
    private void initwithConcent(MallShopHomeEntity mallShopHomeEntity) {
        barTitle.setText(mallShopHomeEntity.getShopName());
        mallshopName.setText(mallShopHomeEntity.getShopName()); // 店铺名字

    }

    /**
     * 事件监听
     * 
     * @param v
     */
    @OnClick({ R.id.linera_left, R.id.attention })
    public void viewClick(View v) {
        switch (v.getId()) {
        case R.id.linera_left:
            onBackPressed();
            break;
        case R.id.attention:
            AttentionProtocol shopAttentionProtocol = new AttentionProtocol(this);
            shopAttentionProtocol.addResponseListener(this);
            // Only a logged-in user sends the follow request; otherwise the login screen opens and
            // nothing is sent.
            if(!ToolsKit.isEmpty(getLoginUser())){
                // The reply comes back under SYS_ATTIENTION, where the local follow state and
                // count are flipped.
                shopAttentionProtocol.getExecutiveUserAttention(
                        shopId, getLoginUser(), 1, 1);
                mActivityFragmentView.viewLoading(View.VISIBLE);

            }else{
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
            break;

        default:
            break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Called by both the inline and the floating RadioGroup; the loop finds the checked
        // button's position.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Storing the index and checking the same position in the inline group keeps the
                // two tab bars in step.
                index = i; // 记录当前tabId
                // 设置联动
                ((RadioButton) mallshoptabsRg.getChildAt(index)).setChecked(true);

                // Every switch creates a fresh fragment instance, so earlier tab state is not
                // kept; the field is what the refresh handlers call.
                switch (i) {
                case 0:
                    mallHome = (MallHomeFragment) MallHomeFragment.newInstance(shopId,mallshopScrollview);
                    ft.replace(R.id.mallshop_fragment, mallHome).commit();
                    break;
                case 1:
                    allHome = (MallAllFragment) MallAllFragment.newInstance(shopId,mallshopScrollview);
                    ft.replace(R.id.mallshop_fragment, allHome).commit();
                    break;
                case 2:
                    newsHome = (MallnewsFragment) MallnewsFragment.newInstance(shopId,mallshopScrollview);
                    ft.replace(R.id.mallshop_fragment, newsHome).commit();
                    break;

                default:
                    break;
                }
                // Drops the floating bar after a switch; a later scroll past tabTop shows it
                // again.
                if (mTabView != null) {
                    removeSuspend();
                }

            }
        }

    }

    /**
     * 此方法是解决当onCreate时无法获取控件宽高的问题<br />
     * 当窗口焦点改变时系统会调用此方法，因此可以在此处初始化 <br />
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are read here because layout has finished once the window has focus, whereas in
        // onCreate they would still be 0.
        if (hasFocus) {
            tabHeight = mallshopstab.getHeight(); // 透明悬浮的tab高度
            tabTop = mallshopstab.getTop(); // 是透明悬浮的距离scrollview顶部的距离
            mScrollviewTop = mallshopScrollview.getTop(); // scrollview距父布局顶端的距离
        }
        // Runs on every focus change, including loss of focus, so the floating bar is removed
        // whenever focus changes.
        removeSuspend();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The floating view lives in the WindowManager, not the activity, so it must be detached
        // when the activity pauses.
        if (mTabView != null) {
            removeSuspend();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // With tabTop 400 and tabHeight 80, scrollY 450 shows the bar and scrollY 300 removes it;
        // the else test always holds when scrollY is below tabTop.
        if (scrollY >= tabTop) { // 当前scrollview滑动的位置
            if (mTabView == null) {
                showSuspend();
            }
        } else if (scrollY <= tabTop + tabHeight) {
            if (mTabView != null) {
                removeSuspend();
            }
        }

    }

    /**
     * 显示悬浮的tab
     */
    private void showSuspend() {
        // Inflates a fresh bar, checks the button at index so it matches the current tab, and
        // shares this activity's listener.
        if (mTabView == null) {
            mTabView = LayoutInflater.from(this).inflate(R.layout.include_mallshoptab, null);
            tabGroup = (RadioGroup) mTabView.findViewById(R.id.mallshoptabs_rg);
            RadioButton radioButton = (RadioButton) tabGroup.getChildAt(index);
            radioButton.setChecked(true);
            tabGroup.setOnCheckedChangeListener(this);

            // The static params are built once; later calls only reset their size and position.
            if (suspendLayoutParams == null) {
                suspendLayoutParams = new WindowManager.LayoutParams();
                suspendLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                suspendLayoutParams.format = 1;
                suspendLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                suspendLayoutParams.gravity = Gravity.TOP;
                suspendLayoutParams.x = 0;
            }
            // The bar is as wide as the screen and as tall as the inline tab, pinned at the scroll
            // view's top offset.
            suspendLayoutParams.width = mScreenWidth;
            suspendLayoutParams.height = tabHeight;
            suspendLayoutParams.y = mScrollviewTop;
        }
        // Callers only reach this with mTabView freshly inflated, so the view is added once per
        // show.
        mWindowManager.addView(mTabView, suspendLayoutParams);
    }

    /**
     * 移除悬浮的tab
     */
    private void removeSuspend() {
        // The null guard makes repeated calls do nothing, and clearing the field lets showSuspend
        // inflate anew.
        if (mTabView != null) {
            mWindowManager.removeView(mTabView);
            mTabView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures the window-level view is not left attached after the activity is destroyed.
        removeSuspend();
    }

    @Override
    public void OnMessageResponse(String url, Object response, AjaxStatus status)
            throws JSONException {
        super.OnMessageResponse(url, response, status);
        // Null responses are ignored for both URLs.
        if (response != null) {
            if (url.endsWith(ProtocolUrl.SHOPS_BASE_INFO)) {
                if (response instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) response;
                    msg(base.getMsg());
                } else {
                    // shops/info
                    mallShopHomeEntity = (MallShopHomeEntity) response;
                    if (mallShopHomeEntity != null) {
                        initView(mallShopHomeEntity);

                        initwithConcent(mallShopHomeEntity);

                        // Renders the shop level indicator from the entity's level value.
                        SetImageLevel.shopLevelView(this, mallShopHomeEntity.getLeve());

                    }
                }

            } else if (url.endsWith(ProtocolUrl.SYS_ATTIENTION)) {
                if (response instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) response;
                    msg(base.getMsg());
                    // Only a successful reply with shop data loaded toggles the state; for
                    // example, count "12" with isAttention 1 becomes "11" and 0, otherwise "13"
                    // and 1. A non-numeric count makes parseInt throw.
                    if (base.getSuccess() == 1 && mallShopHomeEntity != null) { // 成功
                        if (mallShopHomeEntity.getIsAttention() == 1) {
                            mallShopHomeEntity.setAttentionCount((Integer
                                    .parseInt(mallShopHomeEntity.getAttentionCount()) - 1)
                                    + "");
                            mallShopHomeEntity.setIsAttention(0);
                        } else {
                            mallShopHomeEntity.setAttentionCount((Integer
                                    .parseInt(mallShopHomeEntity.getAttentionCount()) + 1)
                                    + "");
                            mallShopHomeEntity.setIsAttention(1);
                        }
                        // Refreshes the fan count and switches the button text to match the new
                        // state.
                        if (mallShopHomeEntity.getIsAttention() == 1) {
                            mallshopFans.setText(mallShopHomeEntity.getAttentionCount());
                            attentionText.setText(getString(R.string.mallshop_attentioned));
                        } else {
                            mallshopFans.setText(mallShopHomeEntity.getAttentionCount());
                            attentionText.setText(getString(R.string.mallshop_attention));
                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化view
     * 
     * @param mallShopHomeEntity
     */
    private void initView(MallShopHomeEntity mallShopHomeEntity) {
        // Loads the background from its URL when present, otherwise shows the local fallback
        // image.
        if(!ToolsKit.isEmpty(mallShopHomeEntity.getShopBgImg())){
            mBitmapUtils.display(mallshopImageHeader, mallShopHomeEntity.getShopBgImg());
        }else{
            mallshopImageHeader.setImageResource(R.drawable.app_backleft);
        }
        mallshopFans.setText(mallShopHomeEntity.getAttentionCount()); // 粉丝

        // Values other than 0 and 1 leave the follow text unchanged.
        switch (mallShopHomeEntity.getIsAttention()) { // 关注状态
        case 0:
            attentionText.setText(getString(R.string.mallshop_attention));
            break;
        case 1:
            attentionText.setText(getString(R.string.mallshop_attentioned));
            break;

        default:
            break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reloads the current tab's fragment from page 1; a fragment field is set as soon as its
        // tab is selected, so index only points at a created fragment.
        switch (index) {
        case 0:
            mallHome.onRefresh(1);
            break;
        case 1:
            allHome.onRefresh(1);
            break;
        case 2:
            newsHome.onRefresh(1);
            break;
        default:
            break;
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Asks the current tab's fragment to load its next page.
        switch (index) {
        case 0:
            mallHome.onLoadMore();
            break;
        case 1:
            allHome.onLoadMore();
            break;
        case 2:
            newsHome.onLoadMore();
            break;
        default:
            break;
        }
    }

}
