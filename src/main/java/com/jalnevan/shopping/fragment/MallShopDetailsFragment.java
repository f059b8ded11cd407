/*
 * Shows the upper, goods half of a shop detail view: goods name, price, short text, an image
 * carousel, a comment list with a rating summary, and the shop's scores and counts. onCreateView
 * inflates the layout and injects the views, then runs initWidget and then initData. initWidget
 * reads the "GOODS_INFO" and "SHOP_OBJ" arguments, fills name and price, sends a comment request
 * and a shop-info request, and starts the carousel. Replies come back through OnMessageResponse,
 * which picks its branch by URL suffix and fills the comment list created in initData and the shop
 * score views. Clicks either open other activities or go to the OnButtonClick set by the host,
 * which can also change the footer text through setBottomTip.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsMoney;
import com.benefit.buy.library.viewpagerindicator.CirclePageIndicator;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.MallShopActivity;
import com.jalnevan.shopping.activity.MallShopListActivity;
import com.jalnevan.shopping.activity.MallShopPopActivity;
import com.jalnevan.shopping.adapter.GoodsDesPagerAdapter;
import com.jalnevan.shopping.adapter.MallHomeCommentListAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsCommentEntity;
import com.jalnevan.shopping.model.entity.GoodsDetailImgEntity;
import com.jalnevan.shopping.model.entity.MallShopHomeEntity;
import com.jalnevan.shopping.model.entity.NewGoodsInfoDetailEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.GoodsBaseProtocol;
import com.jalnevan.shopping.model.protocol.GoodsCommentProtocol;
import com.jalnevan.shopping.model.protocol.GoodsProtocol;
import com.jalnevan.shopping.utils.SetImageLevel;
import com.jalnevan.shopping.views.viewpage.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商家详情 （下拉到商品页面）
 */
public class MallShopDetailsFragment extends FragmentSupport
{
    
    /**
     * Auto-scrolling image carousel; initwithcontent sets its interval and starts it, and
     * viewPageAdapter gives it its pages.
     */
    @ViewInject(R.id.view_pager)
    private AutoScrollViewPager  viewPager;
    
    /**
     * Dot indicator bound to viewPager in viewPageAdapter; it is hidden when there is only one
     * image.
     */
    @ViewInject(R.id.indicator)
    private CirclePageIndicator  indicator;
    
    /**
     * Image-description button; viewClick passes it to the host listener with type 1.
     */
    @ViewInject(R.id.goods_img_des)
    private Button               goodsDes;
    
    @ViewInject(R.id.goods_name)
    public TextView              mGoodNameTextView;
    
    @ViewInject(R.id.goods_desc)
    public TextView              mGoodDescTextView;
    
    @ViewInject(R.id.goods_now_price_key)
    public TextView              mNowPriceTextViewKey;
    
    @ViewInject(R.id.goods_now_price)
    public TextView              mNowPriceTextView;
    
    @ViewInject(R.id.goods_new_price_key)
    public TextView              mNewPriceTextViewKey;
    
    @ViewInject(R.id.goods_new_price)
    public TextView              mNewPriceTextView;
    
    @ViewInject(R.id.goods_old_price)
    public TextView              mOldPriceTextView;
    
    /**
     * Footer tip text, which the host changes through setBottomTip as the drag page moves.
     */
    @ViewInject(R.id.tv_tips)
    private TextView             mTips;
    
    @ViewInject(R.id.mall_shopname)
    private TextView             shopName;
    
    @ViewInject(R.id.mall_shoplogo)
    private ImageView            shopLogo;
    
    /** 描述相符 **/
    @ViewInject(R.id.mallshop_describeimage)
    private ImageView            descirbeImage;
    
    @ViewInject(R.id.mallshop_describe)
    private TextView             descirbeScore;
    
    /** 物流服务 **/
    @ViewInject(R.id.mallshop_wuliuimage)
    private ImageView            wuLiuImage;
    
    @ViewInject(R.id.mallshop_wuliu)
    private TextView             wuLiuScore;
    
    /** 服务态度 **/
    @ViewInject(R.id.mallshop_serviceimage)
    private ImageView            serviceImage;
    
    @ViewInject(R.id.mallshop_service)
    private TextView             serviceScore;
    
    /** 关注度数目 **/
    @ViewInject(R.id.mallshop_attionnum)
    private TextView             attionNum;
    
    /** 全部产品数目 **/
    @ViewInject(R.id.mallshop_allnum)
    private TextView             allsNum;
    
    /** 上新产品数目 **/
    @ViewInject(R.id.mallshop_newsnum)
    private TextView             newsNum;
    
    /** 商品的评论和好评 **/
    @ViewInject(R.id.goodscomment_num)
    private TextView             goodscommentNum;
    
    @ViewInject(R.id.goods_ratio)
    private TextView             goodsRatio;
    
    @ViewInject(R.id.mallshop_imagearraw)
    private ImageView            mallshopImagearraw;
    
    /**
     * Comment area; viewClick passes it to the host listener with type 2.
     */
    @ViewInject(R.id.mallshop_visible)
    private LinearLayout         mallshopComment;
    
    /**
     * Shows mGoodsCommentEntities through commentsAdapter.
     */
    @ViewInject(R.id.mallshopcomment_listview)
    private NoScrollListView     mallCommentListview;
    
    // 错误页面
    /** 图片 **/
    @ViewInject(R.id.empty_img)
    private ImageView            emptyImageView;
    /** 错误标题 **/
    @ViewInject(R.id.empty_title)
    private TextView             emptyTextView;
    /** 绿色按钮 **/
    @ViewInject(R.id.empty_greenbtn)
    private TextView             emptyGreenTextView;
    /** 浅绿色按钮 **/
    @ViewInject(R.id.empty_goto)
    private TextView             emptyGotoTextView;
    
    /**
     * Sends the shop base info request; its reply fills the score views through initView.
     */
    private GoodsBaseProtocol    mGoodsBaseProtocol;
    /**
     * Sends the goods comment request; its reply refills mGoodsCommentEntities.
     */
    private GoodsCommentProtocol commentProtocol;
    
    /**
     * Image loader that shows R.drawable.images_iconsmall while loading and images_iconsmallerror
     * when loading fails.
     */
    private BitmapUtils          mBitmapUtils;
    
    private GoodsProtocol        mGoodsProtocol;
    
    /** 评论list **/
    private List<GoodsCommentEntity>   mGoodsCommentEntities;
    /**
     * Bound to mGoodsCommentEntities in initData; OnMessageResponse changes that list and then
     * notifies this adapter.
     */
    private MallHomeCommentListAdapter commentsAdapter;
    
    /** 商品详细 **/
    private NewGoodsInfoDetailEntity         goodsInfoEntity;
    
    /** 商店信息 **/
    private ShopHomeItemEntity       shopHomeEntity;
    
    /**
     * Builds a fragment and stores obj in the inherited object field, but only while that field is
     * still null. No arguments are set here.
     */
    public static FragmentSupport newInstance(Object obj)
    {
    	MallShopDetailsFragment fragment = new MallShopDetailsFragment();
        if (fragment.object == null) {
            fragment.object = obj;
        }
        return fragment;
    }
    
    /**
     * super.onCreateView must run first because it creates mActivityFragmentView. Both layouts are
     * set before ViewUtils.inject so that the annotated ids can be found. initWidget must run
     * before initData, because initData reads goodsInfoEntity, which initWidget sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.fragment_mallshopdetails);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        ViewUtils.inject(this, mActivityFragmentView);
        
        initWidget();
        initData();
        return mActivityFragmentView;
    }
    
    /**
     * Fills the rating summary, the short description and the carousel from goodsInfoEntity, then
     * binds an empty comment list. For example, a good ratio of 98 and 12 evaluations show as
     * "98%" and "共12人评论". Each block is skipped when its source is null, or when the image list is
     * empty.
     */
    private void initData()
    {
        if (goodsInfoEntity.getGoodsEvaluateCount() != null)
        {
            // 好评率 和点评
            goodsRatio.setText(goodsInfoEntity.getGoodsEvaluateCount().getGoodRatio() + "%");
            goodscommentNum.setText("共" + goodsInfoEntity.getGoodsEvaluateCount().getAllEvalCount()
                    + "人评论");
            
        }
        // 商品描述
        if (goodsInfoEntity.getSimpleIntroduce() != null)
        {
            mGoodDescTextView.setText(goodsInfoEntity.getSimpleIntroduce());
        }
        
        if (!ToolsKit.isEmpty(goodsInfoEntity.getGoodsImgList()))
        {
            viewPageAdapter(goodsInfoEntity.getGoodsImgList());
        }
        
        // The comment reply handler clears and refills this same list object instead of replacing
        // it, so the adapter created next keeps showing the current comments.
        mGoodsCommentEntities = new ArrayList<GoodsCommentEntity>();
        commentsAdapter = new MallHomeCommentListAdapter(mActivity, mGoodsCommentEntities);
        mallCommentListview.setAdapter(commentsAdapter);
        commentsAdapter.notifyDataSetChanged();
        
    }
    
    /**
     * Sets up image loading, reads both entities from the arguments, fills name and price, and
     * sends the comment and shop-info requests. It then shows the loading view and starts the
     * carousel. Both protocols register this fragment as their listener, so every reply arrives in
     * OnMessageResponse.
     */
    public void initWidget()
    {
        mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        Bundle bundle = getArguments();
        goodsInfoEntity = (NewGoodsInfoDetailEntity) bundle.getSerializable("GOODS_INFO");
        
        commentProtocol = new GoodsCommentProtocol(mActivity);
        commentProtocol.addResponseListener(this);
        
        shopHomeEntity = (ShopHomeItemEntity) bundle.getSerializable("SHOP_OBJ");
        if (goodsInfoEntity != null)
        {
            requestData(goodsInfoEntity);
        }
        // Requests comments for this goods id. The reply is handled by the SHOPS_GOODS_EVALUATE
        // branch of OnMessageResponse.
        commentProtocol.getGoodsComment(goodsInfoEntity.getGoodsId(), 0, 1, 5);
        
        mGoodsBaseProtocol = new GoodsBaseProtocol(mActivity);
        mGoodsBaseProtocol.addResponseListener(this);
        
        // Requests the shop's base info for the logged-in user. The reply goes to the
        // SHOPS_BASE_INFO branch, which fills the score views.
        mGoodsBaseProtocol.getShopBaseInfo(shopHomeEntity.getId(), mActivity.getLoginUser());
        
        // The loading view shown here is hidden again by either response branch in
        // OnMessageResponse.
        mActivityFragmentView.viewLoading(View.VISIBLE);
        
        // 初始化标题栏和广告图片
        
        initwithcontent();
    }
    
    /**
     * 初始化轮播
     */
    private void initwithcontent()
    {
        // Configures the carousel and starts it. This runs before initData, so for a single image,
        // viewPageAdapter's stopAutoScroll comes after startAutoScroll and halts the carousel.
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // 设置滚动播放时间
        viewPager.setInterval(2000L);
        // 滑动边界模式
        viewPager.setSlideBorderMode(2);
        // The listener goes on the indicator rather than on the pager; HomeOnPageChangeListener
        // does nothing with the events.
        indicator.setOnPageChangeListener(new HomeOnPageChangeListener());
        // 轮播
        viewPager.startAutoScroll();
        // Starts the carousel from the first page.
        viewPager.setCurrentItem(0);
        
    }
    
    /** 广告显示 轮播 **/
    private void viewPageAdapter(List<GoodsDetailImgEntity> goodsImgList)
    {
        // 只有一张图片时不轮播
        if (goodsImgList.size() == 1)
        {
            // With one image, the dots are hidden and scrolling is stopped. Two or more images
            // keep the auto scroll that initwithcontent already started.
            indicator.setVisibility(View.GONE);
            viewPager.stopAutoScroll();
        }
        // The adapter is set before the indicator is bound, so the indicator is bound to a pager
        // that already has its pages.
        viewPager.setAdapter(new GoodsDesPagerAdapter(mActivity, goodsImgList));
        indicator.setViewPager(viewPager);
    }
    
    /**
     * Handles replies from both protocols and picks the branch by URL suffix. A null reply is
     * ignored completely, so the loading view stays as it is. A reply for any other URL is also
     * ignored.
     */
    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException
    {
        if (jo != null)
        {
            if (url.endsWith(ProtocolUrl.SHOPS_GOODS_EVALUATE))
            {
                // 拉取商品的评论
                mActivityFragmentView.viewLoading(View.GONE);
                // A BaseEntity here is the failure form of the reply. The comment list is then
                // left as it was, and its message is shown.
                if (jo instanceof BaseEntity)
                {
                    // 拉取失败
                    BaseEntity baseEntity = (BaseEntity) jo;
                    mActivity.msg(baseEntity.getMsg());
                }
                else
                {
                    // 成功
                    @SuppressWarnings("unchecked")
                    PageModel<GoodsCommentEntity> homeData = (PageModel<GoodsCommentEntity>) jo;
                    // The page's results replace the whole current list: it is cleared first, so a
                    // repeated reply does not duplicate comments.
                    List<GoodsCommentEntity> mCommentEntities = homeData.getResults();
                    mGoodsCommentEntities.clear();
                    mGoodsCommentEntities.addAll(mCommentEntities);
                    commentsAdapter.notifyDataSetChanged();
                }
                
            }
            else if (url.endsWith(ProtocolUrl.SHOPS_BASE_INFO))
            {
                // Both the failure case and the success case hide the loading view shown in
                // initWidget.
                mActivityFragmentView.viewLoading(View.GONE);
                if (jo instanceof BaseEntity)
                {
                    BaseEntity baseEntity = (BaseEntity) jo;
                    mActivity.msg(baseEntity.getMsg());
                }
                else
                {
                    // On success, the reply for this URL is a MallShopHomeEntity. It fills the
                    // score, count and name views and sets the shop level display.
                    MallShopHomeEntity mallShopHomeEntity = (MallShopHomeEntity) jo;
                    if (mallShopHomeEntity != null)
                    {
                        // 展示内容
                        initView(mallShopHomeEntity);
                        // 等级
                        SetImageLevel.shopLevelView(mActivity, mallShopHomeEntity.getLeve());
                    }
                }
            }
        }
    }
    
    /**
     * Replaces the main view with a no-network page that has one refresh button. A tap re-sends
     * the shop-info request only when validateInternetmain passes; otherwise it shows the
     * R.string.app_not message. The reply is handled again in OnMessageResponse.
     */
    private void viewMainGone()
    {
        mActivityFragmentView.viewMainGone();
        // 网络异常
        emptyImageView.setImageResource(R.drawable.app_not_accesswifi);
        emptyTextView.setText(getString(R.string.app_notaccesswifi));
        emptyGreenTextView.setVisibility(View.VISIBLE);
        emptyGotoTextView.setVisibility(View.GONE);
        emptyGreenTextView.setText(getString(R.string.app_refrsh));
        mRightLinearLayout.setVisibility(View.GONE);
        
        mActivityFragmentView.viewLoading(View.GONE);
        emptyGreenTextView.setOnClickListener(new android.view.View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (mActivity.validateInternetmain())
                {
                    // The empty page is hidden before the retry, so the next reply fills the
                    // normal views.
                    mActivityFragmentView.viewEmptyGone();
                    mGoodsBaseProtocol.getShopBaseInfo(shopHomeEntity.getId(),
                            mActivity.getLoginUser());
                }
                else
                {
                    mActivity.msg(getString(R.string.app_not));
                }
            }
        });
    }
    
    /**
     * Fills the three shop scores, the attention, all-goods and new-goods counts, and the shop
     * name. Each score is converted with Double.valueOf and passed to ToolsMoney.DoubleNumUtil
     * with 2. The leading "" turns the result into a String for setText.
     */
    private void initView(MallShopHomeEntity mallShopHomeEntity)
    {
        descirbeScore.setText(""
                + ToolsMoney.DoubleNumUtil(Double.valueOf(mallShopHomeEntity.getDescribeScore()), 2));
        
        wuLiuScore.setText(""
                + ToolsMoney
                        .DoubleNumUtil(Double.valueOf(mallShopHomeEntity.getExpressScore()), 2));
        serviceScore.setText(""
                + ToolsMoney.DoubleNumUtil(Double.valueOf(mallShopHomeEntity.getServerScore()), 2));
        
        // 关注
        attionNum.setText(mallShopHomeEntity.getAttentionCount());
        // 商品
        allsNum.setText(mallShopHomeEntity.getAllGoods());
        newsNum.setText(mallShopHomeEntity.getNewGoods());
        // 店铺名字
        shopName.setText(mallShopHomeEntity.getShopName());
        
    }
    
    /**
     * Page-change listener that the indicator receives in initwithcontent. Each of its three
     * callbacks has an empty body, so changing pages runs no code here.
     */
    public class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
            
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            
        }
        
        @Override
        public void onPageSelected(int position)
        {
            
        }
        
    }
    
    /** 描述信息 **/
    public void requestData(NewGoodsInfoDetailEntity goodsInfos)
    {
        // Fills the goods name, and the price as the R.string.money text followed by the show
        // price. For example, with a show price of 59 the view shows that text followed by 59.
        mGoodNameTextView.setText(goodsInfos.getGoodsName());
        mNowPriceTextView.setText(getString(R.string.money) + goodsInfos.getShowPrice());
    }
    
    /**
     * 各个组件得单击事件
     * 
     * @param v
     */
    @OnClick({
            2131100370, 2131099821, 2131099822, 2131099804, 2131099807, 2131099806, 2131099820, 2131100096,
            2131100369
    })
    public void viewClick(View v)
    {
        // The listed view ids are registered for clicks through ViewUtils. The switch matches them
        // against R.id constants, and every branch shares this one Intent. Ids that match no case
        // do nothing.
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.goods_center:
                // 显示弹出窗
                intent.setClass(mActivity, MallShopPopActivity.class);
                // The popup opens with TYPE 0 and receives the shop, the whole goods entity, and
                // the goods' property list.
                intent.putExtra("TYPE", 0);
                intent.putExtra("SHOP_OBJ", shopHomeEntity);
                intent.putExtra("GOODS_OBJ", goodsInfoEntity); // 商品全部信息
                // The cast to Serializable selects the putExtra(String, Serializable) overload for
                // the list.
                intent.putExtra("GOODS_INFO", (Serializable) goodsInfoEntity.getProList()); // 选取信息
                startActivity(intent);
                // Plays push_bottom_in as the enter animation; 0 means the current screen plays no
                // exit animation.
                mActivity.overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case R.id.goods_property:
                // 点击商品属性
                intent.setClass(mActivity, CommonWebActivity.class);
                // The parameter page opens only when goods detail exists. It receives the norms
                // text under "USER_DATA" with the title "产品参数"; otherwise only a "暂无信息" message is
                // shown.
                if (goodsInfoEntity.getGoodsDitail() != null)
                {
                    String norms = goodsInfoEntity.getGoodsDitail().getGoodsNorms();
                    intent.putExtra("USER_DATA", norms);
                    intent.putExtra("user_protocol_title", "产品参数");
                    startActivity(intent);
                }
                else
                {
                    mActivity.msg("暂无信息");
                }
                break;
            case R.id.goods_img_des:
                // Passes the button to the host listener with type 1, so a listener must have been
                // set through setOnButtonClick first.
                onButtonClick.onClick(goodsDes, 1);
                break;
            case R.id.mallshop_btnshop:
                // 跳转到店铺
                intent.setClass(mActivity, MallShopActivity.class);
                intent.putExtra("SHOP_OBJ", shopHomeEntity); // 店铺的全部信息
                // FLAG_ACTIVITY_CLEAR_TOP: if the shop activity is already in the task, the
                // activities above it are finished and that instance is reused instead of stacking
                // a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.mallshop_btnall:
                // 跳转到产品，所有的
                intent.setClass(mActivity, MallShopListActivity.class);
                intent.putExtra("SHOP_OBJ", shopHomeEntity); // 店铺的全部信息
                // The shop type comes from the goods entity, while the id and title come from the
                // shop entity.
                intent.putExtra("SHOP_TYPE", goodsInfoEntity.getShopType()); // 店铺的类型
                intent.putExtra("SHOP_ID", shopHomeEntity.getId()); // 店铺的id
                intent.putExtra("opTitle", shopHomeEntity.getShopName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.mallshop_visible:
                // Passes the comment area to the host listener with type 2.
                onButtonClick.onClick(mallshopComment, 2);
                break;
            default:
                break;
        }
    }
    
    /**
     * Callback for clicks the host handles; type is 1 for the image-description button and 2 for
     * the comment area.
     */
    public interface OnButtonClick
    {
        public void onClick(View v, int type);
    }
    
    public OnButtonClick getOnButtonClick()
    {
        return onButtonClick;
    }
    
    public void setOnButtonClick(OnButtonClick onButtonClick)
    {
        this.onButtonClick = onButtonClick;
    }
    
    private OnButtonClick onButtonClick;
    
    /**
     * Changes the footer tip. mTips is injected in onCreateView, so this only works after the view
     * has been created.
     */
    public void setBottomTip(String tip)
    {
        mTips.setText(tip);
    }
    
}
