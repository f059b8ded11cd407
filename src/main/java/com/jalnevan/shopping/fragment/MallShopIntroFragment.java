/*
 * Shows the goods' HTML introduction in a WebView as the lower page of the drag view.
 * initWithWidget reads the goods entity from the "GOODS_INFO" argument. initData then either loads
 * the introduce HTML or, when the goods detail or its introduce is null, replaces the main view
 * with a no-data page.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.NewGoodsInfoDetailEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 底层的drag碎片
 */
public class MallShopIntroFragment extends FragmentSupport
{

    /**
     * Shows the introduce HTML that initData loads.
     */
    @ViewInject(R.id.webview)
    private WebView  mWebView;

    // 错误页面
    /** 图片 **/
    @ViewInject(R.id.empty_img)
    private ImageView emptyImageView;
    /** 错误标题 **/
    @ViewInject(R.id.empty_title)
    private TextView  emptyTextView;
    /** 绿色按钮 **/
    @ViewInject(R.id.empty_greenbtn)
    private TextView  emptyGreenTextView;
    /** 浅绿色按钮 **/
    @ViewInject(R.id.empty_goto)
    private TextView  emptyGotoTextView;
    
    private NewGoodsInfoDetailEntity         goodsInfoEntity;

    /**
     * Builds a page and stores obj in the inherited object field only while that field is null. It
     * sets no arguments.
     */
    public static FragmentSupport newInstance(Object obj)
    {
    	MallShopIntroFragment fragment = new MallShopIntroFragment();
        if (fragment.object == null)
        {
            fragment.object = obj;
        }
        return fragment;
    }

    /**
     * The navigation bar is made visible here, and then hidden again in initWithWidget.
     * initWithWidget must run before initData, which reads goodsInfoEntity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // 主体试图
        mActivityFragmentView.viewMain(R.layout.fragment_mallshopintro);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
        ViewUtils.inject(this, mActivityFragmentView);

        initWithWidget();
        initData();
        return mActivityFragmentView;
    }
    
    public void initWithWidget() {
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        
        // Reads the same "GOODS_INFO" key that the details page reads from the shared arguments.
        goodsInfoEntity = (NewGoodsInfoDetailEntity) getArguments().getSerializable("GOODS_INFO"); 
        
    }

    protected void initData()
    {
        // The HTML loads only when both the detail and its introduce are non-null; either null
        // shows the no-data page.
        if (goodsInfoEntity.getGoodsDitail() != null)
        {
            if (goodsInfoEntity.getGoodsDitail().getGoodsIntroduce() != null)
            {
                // With a null base URL the WebView uses about:blank as the base, so relative links
                // inside the HTML do not resolve. The HTML is read as UTF-8 text/html.
                mWebView.loadDataWithBaseURL(null, goodsInfoEntity.getGoodsDitail().getGoodsIntroduce(), "text/html", "utf-8", null);
                
            }else
            {
                viewMainGone();
            }
        }else
        {
            viewMainGone();
        }
    }

    /**
     * Hides the main view and shows the app_notview image with the app_notdatades text. No button
     * is set up here.
     */
    private void viewMainGone() {
        // 无数据
        mActivityFragmentView.viewMainGone();
        emptyImageView.setImageResource(R.drawable.app_notview);
        emptyTextView.setText(getString(R.string.app_notdatades));

    }

   

}
