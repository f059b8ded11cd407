/*
 * Feeds a recycling view pager with either local image resources or shop banners, chosen by which
 * constructor is used. In resource mode each page shows a drawable from imageIdList, and positions
 * can wrap when looping is on. In banner mode each page loads its banner from a URL and reacts to
 * taps by banner type: it opens CommonWebActivity with inline content or a link, or asks
 * GoodInfoBaseProtocol for a product's base info. That request answers through OnMessageResponse,
 * which hides the loading view and either opens PageDetailActivity with the product or shows the
 * server message.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.ListUtils;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.ShopBannerEntity;
import com.jalnevan.shopping.model.protocol.GoodInfoBaseProtocol;
import com.jalnevan.shopping.views.ActivityFragmentView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;

public class ShopPagerAdapter extends RecyclingPagerAdapter implements BusinessResponse {

    private final ActivityFragmentSupport context;

    /**
     * Drawable ids for resource mode; null when the banner constructor is used.
     */
    private List<Integer> imageIdList;
    /**
     * Banners for banner mode; null when the resource constructor is used.
     */
    private List<ShopBannerEntity> ads;
    /**
     * Count taken once at construction from the list the chosen constructor received; getPosition
     * uses it as the modulus for looping.
     */
    private final int size;
    private boolean isInfiniteLoop;
    /**
     * Selects between banner data and resource data in both getCount and getView.
     */
    private boolean isAds = false;
    private String shopId;
    private BitmapUtils mBitmapUtils;
    private ActivityFragmentView mView;
    private GoodInfoBaseProtocol mgoodsProtocol;

    /**
     * Resource mode: no image loader, protocol or loading view is created, so only the resource
     * branch of getView can be used on this instance.
     */
    public ShopPagerAdapter(ActivityFragmentSupport context,
                            List<Integer> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = ListUtils.getSize(imageIdList);
        isInfiniteLoop = false;
        isAds = false;
    }

    /**
     * Banner mode when isAd is true: also builds the goods-info protocol with this adapter as its
     * listener, and an image loader with banner placeholders.
     */
    public ShopPagerAdapter(ActivityFragmentSupport context,
                            List<ShopBannerEntity> adEntitys, String shopId,
                            ActivityFragmentView mActivityFragmentView, boolean isAd) {
        this.context = context;
        this.ads = adEntitys;
        this.size = ListUtils.getSize(ads);
        isInfiniteLoop = false;
        this.isAds = isAd;
        this.shopId = shopId;
        this.mView = mActivityFragmentView;
        this.mgoodsProtocol = new GoodInfoBaseProtocol(context);
        mgoodsProtocol.addResponseListener(this);
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
    }

    @Override
    public int getCount() {
        // Reports the real list size in both modes, whether or not looping is enabled.
        return isAds ? ListUtils.getSize(ads)
                : ListUtils.getSize(imageIdList);
    }

    /**
     * get really position
     */
    private int getPosition(int position) {

        // With looping on, positions wrap by size: with 3 images, position 7 maps to 7 % 3 = 1.
        // With looping off, the position is used as is.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The page view is the ImageView itself, stretched with FIT_XY to fill the page.
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (isAds) {
            // Banner mode indexes ads directly without getPosition, so banner positions never
            // wrap.
            final ShopBannerEntity adEntity = ads.get(position);
            String adImg = adEntity.getShopBannerUrl();
            mBitmapUtils.display(holder.imageView, adImg);
            // The type is parsed once per bind, before the listener is made; a type that is not a
            // decimal integer makes parseInt throw NumberFormatException while binding.
            final int type = Integer.parseInt(adEntity.getType());
            final String goodId = adEntity.getGoodsId();
            final String content = adEntity.getContent();
            final String url = adEntity.getUrl();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Types 2 and 4 open the web screen, with inline content under USER_DATA or a
                    // URL under user_protocol; type 3 fetches product info asynchronously; any
                    // other type does nothing.
                    switch (type) {
                        case 2:
                            intent.setClass(context, CommonWebActivity.class);
                            intent.putExtra("USER_DATA", content);
                            intent.putExtra("user_protocol_title", "详情");
                            context.startActivity(intent);
                            break;
                        case 3:
                            mgoodsProtocol.getGoodInfo(shopId, goodId);
                            // The loading view stays visible until OnMessageResponse hides it.
                            mView.viewLoading(View.VISIBLE);
                            break;
                        case 4:
                            intent.setClass(context, CommonWebActivity.class);
                            intent.putExtra("user_protocol", url);
                            intent.putExtra("user_protocol_title", "详情");
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            holder.imageView.setImageResource(imageIdList.get(getPosition(position)));
        }
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    private void forwardClass(String mAdLink) {
        try {
            String[] mString = mAdLink.split("?");
            if (mString != null) {
                Intent intent = new Intent();
                String clazzPix = mString[0];
                clazzPix = captureName(clazzPix);
                String clazz = new StringBuilder(clazzPix).append("Activity").toString();
                Class<?> clazzActivity = Class.forName(clazz);
                String endPar = mString[1];
                if (!ToolsKit.isEmpty(endPar)) {
                    String[] paramDatas = endPar.split("&");
                    if (paramDatas != null) {
                        for (int j = 0; j < paramDatas.length; j++) {
                            String parpe = paramDatas[j];
                            if (!ToolsKit.isEmpty(parpe)) {
                                String[] paramVals = endPar.split("=");
                                if (paramVals != null) {
                                    if (!ToolsKit.isEmpty(paramVals[0])) {
                                        if (!ToolsKit.isEmpty(paramVals[0])) {
                                            intent.putExtra(paramVals[0],
                                                    paramVals[1]);
                                        }
                                    }
                                }
                            }
                        }
                        intent.setClass(context, clazzActivity);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(this, e.getMessage());
        }
    }

    /**
     * Upper-cases the first character and keeps the rest, so shop becomes Shop; an empty string
     * makes substring throw.
     */
    public String captureName(String classNmae) {
        return new StringBuilder(classNmae.substring(0, 1).toUpperCase()).append(classNmae.substring(1)).toString();
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public ShopPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
        // Loading is hidden first for every response, including null replies and other URLs.
        mView.viewLoading(View.GONE);
        if (jo != null) {
            // Only goods-base replies are handled; a reply for any other URL is ignored once the
            // loading view is hidden.
            if (url.endsWith(ProtocolUrl.SHOPS_GOODS_BASE)) {
                mView.viewLoading(View.GONE);
                // A BaseEntity reply carries a message to show. Any other reply is treated as
                // product info and opened in PageDetailActivity with the shop id, the goods id and
                // the object itself.
                if (jo instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) jo;
                    context.msg(base.getMsg());
                } else {
                    NewGoodsBaseInfoEntity mBaseInfoEntity = (NewGoodsBaseInfoEntity) jo;
                    Intent intent = new Intent();
                    intent.setClass(context, PageDetailActivity.class);
                    intent.putExtra("SHOP_ID", shopId);
                    intent.putExtra("GOODS_ID",
                            mBaseInfoEntity.getGoodsId());
                    intent.putExtra("GOODS_OBJ", mBaseInfoEntity);
                    context.startActivity(intent);
                }
            }
        }
    }
}
