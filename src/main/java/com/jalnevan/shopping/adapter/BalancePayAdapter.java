/*
 * Binds one checkout row per shop on the payment screen. Each row shows the shop's goods, the item
 * count, a total after postage rules and selected coupons, postage and coupon details, and a buyer
 * note. getView reuses rows through a holder and calls viewWithData, which gets its prices from
 * shopPrice; shopPrice builds on paymentByShopPrice and leaves the chosen coupons' text in the
 * shared buf field, which the caller reads right away. Clicks on the header, coupon and postage
 * rows go through one listener that finds the item from the position stored as the view's tag.
 * Note edits are written back to the item in the same way.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.CouponBalanceActivity;
import com.jalnevan.shopping.fragment.pay.PaymentFragment;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.ShopPostageEntity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Each list item is one shop. The adapter changes these items in place, setting tempOpen on header
 * clicks and description on note edits, so those values outlive row recycling.
 */
public class BalancePayAdapter extends ArrayAdapter<ShopHomeItemEntity> {

    private LayoutInflater mInflater;
    /**
     * Set only by the two constructors that take a fragment. When it is non-null, its payTotalInfo
     * is called once on every row bind.
     */
    private PaymentFragment mBalanceOrderInfo;
    private BitmapUtils mBitmapUtils;
    private PaymentActivity mContext;
    /**
     * Rebuilt by every shopPrice call, so its text belongs only to the item most recently priced.
     * viewWithData must read it before anything calls shopPrice again.
     */
    private StringBuffer buf;
    private OrderEntity mOrderEntity;
    /**
     * Only the fragment-and-order constructor fills this, and only when the order is non-null.
     * While it is null or empty, every coupon row is hidden and a coupon click only shows a
     * message.
     */
    private List<UserCouponEntity> mUserCouponEntitys;

    /**
     * With this constructor no fragment is notified, and the coupon list stays null, so coupon
     * rows are hidden.
     */
    public BalancePayAdapter(PaymentActivity context, List<ShopHomeItemEntity> objects) {
        super(context, R.layout.item_pay, objects);
        init(context);
    }

    public BalancePayAdapter(PaymentActivity context, List<ShopHomeItemEntity> objects, PaymentFragment mFragmentSupport) {
        super(context, R.layout.item_pay, objects);
        init(context);
        mBalanceOrderInfo = mFragmentSupport;
    }

    /**
     * The fragment's activity must be a PaymentActivity, or the cast on the next line throws
     * ClassCastException.
     */
    public BalancePayAdapter(PaymentFragment mFragmentSupport, List<ShopHomeItemEntity> objects, ListView listView, OrderEntity orderEntity) {
        super(mFragmentSupport.getActivity(), R.layout.item_pay, objects);
        mContext = (PaymentActivity) mFragmentSupport.getActivity();
        init(mContext);
        mBalanceOrderInfo = mFragmentSupport;
        mOrderEntity = orderEntity;
        if (mOrderEntity != null) mUserCouponEntitys = mOrderEntity.getUserCoupon();
    }

    /**
     * Sets the inflater and context. It also sets up the image loader with the app cache
     * directory, using the same placeholder for loading and for failure.
     */
    private void init(PaymentActivity cxt) {
        mInflater = LayoutInflater.from(cxt);
        mContext = cxt;
        mBitmapUtils = new BitmapUtils(cxt, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the views are looked up once when a row is inflated, then
        // reused from the tag when the row is recycled.
        HodlerView mHodlerView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pay, null);
            mHodlerView = new HodlerView();
            mHodlerView.mShopRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.amount_ll_bg);
            // This placeholder tag is replaced with the row position in viewWithData before any
            // click can read it.
            mHodlerView.mShopRelativeLayout.setTag(false);
            mHodlerView.mShopImageView = (ImageView) convertView.findViewById(R.id.shop_img);
            mHodlerView.mArrowImageView = (ImageView) convertView.findViewById(R.id.iv_arrow_next);
            mHodlerView.mShopNameTextView = (HandyTextView) convertView.findViewById(R.id.tv_shopname);
            mHodlerView.mShopNumTextView = (HandyTextView) convertView.findViewById(R.id.num);
            mHodlerView.mShopTotalTextView = (HandyTextView) convertView.findViewById(R.id.tv_sumprice);
            mHodlerView.mThriftTextView = (HandyTextView) convertView.findViewById(R.id.cheap);
            mHodlerView.mPickupRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sendby);
            mHodlerView.mSendTypeName = (TextView) convertView.findViewById(R.id.tv_sendby);
            mHodlerView.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
            mHodlerView.mLiTextView = (TextView) convertView.findViewById(R.id.tv_lijian);
            mHodlerView.mBeiZhuTextView = (TextView) convertView.findViewById(R.id.goods_beizhu);
            mHodlerView.imageArrright = (ImageView) convertView.findViewById(R.id.image_arrright);
            mHodlerView.mPrivilegeRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.view_yh);
            mHodlerView.mPrivilegeTextView = (TextView) convertView.findViewById(R.id.yhxx);
            mHodlerView.mConponPriceTextView = (HandyTextView) convertView.findViewById(R.id.conpon_price);
            mHodlerView.mMailRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.view_by);
            mHodlerView.mNeedTextView = (HandyTextView) convertView.findViewById(R.id.baoyou_need);
            mHodlerView.mWuliuxinxi = (HandyTextView) convertView.findViewById(R.id.byxx);
            mHodlerView.mInfoEditText = (EditText) convertView.findViewById(R.id.note);
            //留言内容变化时保存到对应店铺。
            mHodlerView.mInfoEditText.addTextChangedListener(new EditChangedListener(mHodlerView.mInfoEditText));

            convertView.setTag(mHodlerView);
            mHodlerView.mListView = (NoScrollListView) convertView.findViewById(R.id.goodslist);
            convertView.setTag(mHodlerView);

        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // The note's tag is updated before viewWithData sets the note text. That setText fires the
        // watcher, which would otherwise write this row's note into the item the recycled view
        // last showed.
        mHodlerView.mInfoEditText.setTag(position);
        viewWithData(position, convertView, parent, mHodlerView);
        return convertView;
    }

    /**
     * Returns null for a null item rather than throwing.
     */
    private List<GoodsBaseInfoEntity> paymentGoods(ShopHomeItemEntity shopHomeItem) {
        return shopHomeItem == null ? null : shopHomeItem.getGoodsBase();
    }


    /**
     * 计算店铺扣除已选优惠券后的价格，并记录已选优惠券的说明。
     */
    public HashMap<String, Double> shopPrice(ShopHomeItemEntity shopHomeItem) {
        // Starts from paymentByShopPrice's result, then subtracts the sum of every checked
        // coupon's money from the price, stopping at zero. It also adds a couponPrice entry and
        // refills buf with one text segment per checked coupon.
        HashMap<String, UserCouponEntity> un = null;
        HashMap<String, UserCouponEntity> us = null;
        double couponPrice = 0;
        double newprice = 0;
        double oldPrice = 0;

        HashMap<String, Double> hashMap = paymentByShopPrice(shopHomeItem);
        List<UserCouponEntity> orderCoupons = shopHomeItem.getCouponList();
        // 用来存储已选优惠券的名字和金额。
        buf = new StringBuffer();
        newprice = hashMap.get("price");
        oldPrice = hashMap.get("oldPrice");
        // Unchecked coupons add nothing to the discount and nothing to the text.
        if (!ToolsKit.isEmpty(orderCoupons)) {
            for (int m = 0; m < orderCoupons.size(); m++) {
                UserCouponEntity orderCouponEntity = orderCoupons.get(m);
                if (orderCouponEntity.isCheck()) {
                    // Both branches add the coupon's money to couponPrice in the same way. The
                    // type only decides which local map receives the coupon.
                    if (orderCouponEntity.getType() == 1) {
                        if (un == null) un = new HashMap<String, UserCouponEntity>();
                        un.put(orderCouponEntity.getId(), orderCouponEntity);
                        couponPrice = couponPrice + orderCouponEntity.getMoney();
                    }
                    else {
                        if (us == null) us = new HashMap<String, UserCouponEntity>();
                        us.put(orderCouponEntity.getId(), orderCouponEntity);
                        couponPrice = couponPrice + orderCouponEntity.getMoney();
                    }

                    // Each segment reads as name, a colon, the money prefix string and the amount,
                    // followed by three spaces. Segments are appended in list order.
                    double moneyPrice = orderCouponEntity.getMoney();
                    String moneyKey = mContext.getResources().getString(R.string.money);
                    final String str = orderCouponEntity.getName() + ":" + moneyKey + moneyPrice + "   ";
                    buf.append(str);
                }
            }
        }
        //实际的总金额 = 总金额 - 优惠券金额
        //实际的总金额 < 0 : 实际的总金额 = 0.00;
        hashMap.put("couponPrice", couponPrice);
        //减优惠券的优惠金额
        newprice = newprice - couponPrice;
        // Example: a price of 90 with checked coupons of 30 and 70 gives 90 - 100 = -10, so the
        // stored price becomes 0.0, while couponPrice stays 100.
        if (newprice > 0) {
            newprice = newprice;
        } else {
            newprice = 0.00;
        }
        hashMap.put("price", newprice);
        hashMap.put("oldPrice", oldPrice);
        return hashMap;
    }

    /**
     * Sums count × nowPrice over the shop's goods, then applies the postage rule. It always stores
     * 0 under oldPrice. The result map holds exactly the keys price and oldPrice, and shopPrice
     * and viewWithData read both keys with unboxing, so both must be present.
     */
    public HashMap<String, Double> paymentByShopPrice(ShopHomeItemEntity shopHomeItem) {
        List<GoodsBaseInfoEntity> goodsBaseInfos = shopHomeItem.getGoodsBase();
        double oldPrice = 0;
        double newprice = 0;
        HashMap<String, Double> hashMap = new HashMap<String, Double>();
        if (ToolsKit.isEmpty(goodsBaseInfos)) newprice = 0;
        for (GoodsBaseInfoEntity goodsBaseInfoEntity : goodsBaseInfos) {
            int count = goodsBaseInfoEntity.getCount();
            newprice = newprice + count * goodsBaseInfoEntity.getNowPrice();
        }
        hashMap.put("oldPrice", oldPrice);
        ShopPostageEntity postage = shopHomeItem.getShopPostage();
        if (postage != null) {
            double price = postage.getPostagePrice();
            String mName = postage.getNote();
            // The type is read as an int and held as a float, so the comparisons with 0, 1 and 2
            // are exact.
            float mType = postage.getType().intValue();
            double mMinPrice = postage.getMinPrice();
            // The threshold rules apply only when state is 0. Any other state, or a goods sum
            // below minPrice, just adds the postage price.
            if (postage.getState().intValue() == 0) {
                if (newprice >= mMinPrice) {
                    // 类型0满额时不加邮费
                    if (mType != 0) {
                        // Example with goods 100, minPrice 80, postage 10 and activity 20. Type 0
                        // gives 100, since postage is waived. Type 1 gives 100 - (20 - 10) = 90,
                        // which is postage added and then 20 taken off. Type 2 gives 100 - 20 =
                        // 80. Any other type gives 110.
                        if (mType == 1)
                            newprice = newprice - (postage.getActivityPrice() - postage.getPostagePrice());
                        else if (mType == 2)
                            newprice = newprice - (postage.getActivityPrice());
                        else {
                            newprice = newprice + postage.getPostagePrice();
                        }
                    }
                } else {
                    newprice = newprice + postage.getPostagePrice();
                }
            } else {
                newprice = newprice + postage.getPostagePrice();
            }
        }

        hashMap.put("price", newprice);
        return hashMap;
    }


    /**
     * Fills one row from its item. Each view that some branch changes is first reset or set on
     * every path, so a recycled row does not keep the previous shop's state.
     */
    private void viewWithData(final int position, final View convertView, ViewGroup parent, final HodlerView mHodlerView) {
        ShopHomeItemEntity mShopCar = getItem(position);
        // When tempOpen is true the goods list is hidden and the arrow points right. When it is
        // false the list is shown with the down arrow.
        boolean isOpen = mShopCar.isTempOpen();
        if (isOpen) {
            mHodlerView.mListView.setVisibility(View.GONE);
            mHodlerView.mArrowImageView.setImageResource(R.drawable.arrow_right);
        } else {
            mHodlerView.mListView.setVisibility(View.VISIBLE);
            mHodlerView.mArrowImageView.setImageResource(R.drawable.arrow_down_);
        }

        // This flag is adapter-wide, so the postage notes text is shown or hidden for all rows
        // together.
        if (!isBeiZOpen) {
            mHodlerView.mBeiZhuTextView.setVisibility(View.GONE);
            mHodlerView.imageArrright.setImageResource(R.drawable.arrow_right);
        } else {
            mHodlerView.mBeiZhuTextView.setVisibility(View.VISIBLE);
            mHodlerView.imageArrright.setImageResource(R.drawable.arrow_down_);
        }

        mHodlerView.mShopNameTextView.setText(mShopCar.getShopName());
        String totalKey = mContext.getResources().getString(R.string.shopping_total_key);
        String pieceKey = mContext.getResources().getString(R.string.shopping_piece_key);
        List<GoodsBaseInfoEntity> goodsBaseInfos = paymentGoods(mShopCar);
        int shopNum = 0;
        double goodsTotal = 0;

        //计算购物车数量
        for (int i = 0; i < goodsBaseInfos.size(); i++) {
            shopNum = shopNum + (ToolsKit.isEmpty(goodsBaseInfos) ? 0 : goodsBaseInfos.get(i).getCount());
            // Raw goods total, as used by paymentByShopPrice for the postage threshold.
            goodsTotal = goodsTotal + goodsBaseInfos.get(i).getCount() * goodsBaseInfos.get(i).getNowPrice();
        }
        // Example: goods with counts 2 and 3 give the total prefix string, then 5, then the piece
        // suffix string.
        mHodlerView.mShopNumTextView.setText(new StringBuilder().append(totalKey).append(shopNum).append(pieceKey).toString());
        final String moneyKey = mContext.getResources().getString(R.string.money);
        //如果没有使用优惠券显示。
        final String coupon = mContext.getResources().getString(R.string.checkout_coupon);
        // The coupon label and amount are reset first, because this view may be a recycled row.
        mHodlerView.mPrivilegeTextView.setText(coupon);
        mHodlerView.mConponPriceTextView.setText("");
        // 计算优惠劵的价格
        HashMap<String, Double> hashMap = shopPrice(mShopCar);
        double couponPrice = hashMap.get("couponPrice");
        // 现金券
        List<UserCouponEntity> orderCoupons = mShopCar.getCouponList();
        if (!ToolsKit.isEmpty(orderCoupons)) {
            // 如果存在优惠券字符串
            String str = buf.toString();
            // If the shop has coupons but none is checked, buf is empty and the default coupon
            // label is shown. The amount still shows, as the money prefix followed by 0.0.
            if (ToolsKit.isEmpty(str)) str = coupon;
            mHodlerView.mPrivilegeTextView.setText(str);
            // 设置优惠劵的价格
            mHodlerView.mConponPriceTextView.setText(new StringBuilder().append(moneyKey).append(couponPrice).toString());

        } else {

            mHodlerView.mPrivilegeTextView.setText(coupon);
            mHodlerView.mConponPriceTextView.setText("");

        }
        //计算购物车总价
        double price = hashMap.get("price");
        // The price already includes postage rules and checked coupons, floored at zero. It is
        // printed as a plain double, such as 90.0.
        mHodlerView.mShopTotalTextView.setText(new StringBuilder().append(moneyKey).append(price).toString());
        //计算优惠总价
        double oldPrice = hashMap.get("oldPrice");
        // This is the default saved-amount text. The postage branches below may replace it.
        mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append(Math.abs(oldPrice)).toString());

        String needKey = mContext.getString(R.string.checkout_need);
        String needVal = mContext.getString(R.string.checkout_can_free);
        String wuliu = mContext.getString(R.string.comdecorted_beizhu);
        String cannotBao = mContext.getString(R.string.checkout_free_need);
        String manFreeMail = mContext.getString(R.string.checkout_send_free);
        String manJian = mContext.getString(R.string.checkout_send_subtract);
        String manJianMail = mContext.getString(R.string.checkout_send_free_subtract);
        final String payMinPrice = mContext.getString(R.string.goods_paypinkage);
        ShopPostageEntity postage = mShopCar.getShopPostage();
        final String payPinkage = mContext.getString(R.string.checkout_free_send);
        final String payPinkageReduce = mContext.getString(R.string.checkout_send_free_subtract);

        final String payReduce = mContext.getString(R.string.goods_payreduce);
        final String PayYouFei = mContext.getString(R.string.goods_msg_youfei);
        final String PayLi = mContext.getString(R.string.goods_msg_lijian);
        final String PayDesAccount  = mContext.getString(R.string.goods_msg_shuoming);

        // The reduction line is hidden and the strike-through is cleared on every bind. Only the
        // branches that need them turn them back on.
        mHodlerView.mLiTextView.setVisibility(View.GONE);
        mHodlerView.mTimeTextView.setPaintFlags(mHodlerView.mTimeTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (postage != null) {
            double price1 = postage.getPostagePrice();
            // A zero postage price hides the postage row, but a state of 0 makes it visible again
            // a few lines below.
            if (price1 == 0) {
                mHodlerView.mMailRelativeLayout.setVisibility(View.GONE);
            } else {
                mHodlerView.mMailRelativeLayout.setVisibility(View.VISIBLE);
            }
            String mName = postage.getNote();
            float mType = postage.getType().intValue();
            mHodlerView.mBeiZhuTextView.setText(new StringBuilder().append(PayDesAccount).append(mName).toString());
            double mMinPrice = postage.getMinPrice();
            if (postage.getState().intValue() == 0) {
                mHodlerView.mMailRelativeLayout.setVisibility(View.VISIBLE);
                // The check uses the raw goods sum, not the coupon-adjusted price. This keeps the
                // displayed tier consistent with how paymentByShopPrice chose the postage.
                if (goodsTotal >= mMinPrice) {
                    if (mType == 0) {
                        mHodlerView.mTimeTextView.setText(new StringBuilder().append(PayYouFei).append(moneyKey).append(price1).toString());
                        // Paint.setFlags replaces every paint flag, including anti-aliasing. That
                        // is why setAntiAlias(true) must follow it.
                        mHodlerView.mTimeTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mHodlerView.mTimeTextView.getPaint().setAntiAlias(true);
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice)
                                .append(mMinPrice).append(payPinkage).toString());
                        mHodlerView.mNeedTextView.setText(new StringBuilder().append(cannotBao).append(postage.getMinPrice()).append(manFreeMail).toString());
                        mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append(Math.abs(oldPrice)).toString());
                    } else if (mType == 1) {
                        mHodlerView.mLiTextView.setVisibility(View.VISIBLE);
                        mHodlerView.mTimeTextView.setText(new StringBuilder().append(PayYouFei).append(moneyKey).append(price1).toString());
                        mHodlerView.mLiTextView.setText(new StringBuilder().append(PayLi).append(moneyKey).append(postage.getActivityPrice()).toString());
                        mHodlerView.mNeedTextView.setText(new StringBuilder().append(cannotBao).append(postage.getActivityPrice()).append(manJian).toString());
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice)
                                .append(mMinPrice).append(payReduce).toString());
                        // The saved amount shown here is activity price plus oldPrice. Because
                        // paymentByShopPrice stores 0 for oldPrice, this is the activity price,
                        // for example 20.
                        mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append(Math.abs(postage.getActivityPrice() + oldPrice)).toString());
                    } else if (mType == 2) {
                        mHodlerView.mLiTextView.setVisibility(View.VISIBLE);
                        mHodlerView.mTimeTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mHodlerView.mTimeTextView.getPaint().setAntiAlias(true);
                        mHodlerView.mTimeTextView.setText(new StringBuilder().append(PayYouFei).append(moneyKey).append(price1).toString());
                        mHodlerView.mLiTextView.setText(new StringBuilder().append(PayLi).append(moneyKey).append(postage.getActivityPrice()).toString());
                        // For type 2 the shown figure is the activity price plus minPrice.
                        // Example: 20 + 80 = 100.
                        double cannotbao = postage.getActivityPrice() + postage.getMinPrice();
                        mHodlerView.mNeedTextView.setText(new StringBuilder().append(cannotBao).append(cannotbao).append(manJianMail).toString());
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice)
                                .append(mMinPrice).append(payPinkageReduce).toString());
                        mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append(Math.abs(postage.getActivityPrice() + oldPrice)).toString());
                    } else {
                        mHodlerView.mTimeTextView.setText(new StringBuilder().append(moneyKey).append(price1).toString());
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(mName).toString());
                        mHodlerView.mNeedTextView.setText(new StringBuilder().append(needKey).append(String.format("%.2f", mType)).append(needVal).toString());
                        if (oldPrice >= 0) {
                            mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice).append(mMinPrice).append(payPinkage).toString());
                        } else {
                            mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append("0").toString());
                        }
                    }
                } else {
                    // Below the threshold the postage line always shows the full postage price.
                    // Types 1 and 2 also show the reduction line, struck through.
                    mHodlerView.mTimeTextView.setText(new StringBuilder().append(PayYouFei).append(moneyKey).append(price1).toString());
                    if (mType == 0) {
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice).append(mMinPrice).append(payPinkage).toString());
                    } else if (mType == 1) {
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice).append(mMinPrice).append(payReduce).toString());
                        mHodlerView.mLiTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mHodlerView.mLiTextView.getPaint().setAntiAlias(true);
                        mHodlerView.mLiTextView.setVisibility(View.VISIBLE);
                        mHodlerView.mLiTextView.setText(new StringBuilder().append(PayLi).append(moneyKey).append(postage.getActivityPrice()).toString());
                    } else if (mType == 2) {
                        mHodlerView.mLiTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mHodlerView.mLiTextView.getPaint().setAntiAlias(true);
                        mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(payMinPrice).append(mMinPrice).append(payPinkageReduce).toString());
                        mHodlerView.mLiTextView.setVisibility(View.VISIBLE);
                        mHodlerView.mLiTextView.setText(new StringBuilder().append(PayLi).append(moneyKey).append(postage.getActivityPrice()).toString());
                    }
                    // The shortfall is printed with two decimals. Example: minPrice 80 and goods
                    // 50 give "30.00".
                    mHodlerView.mNeedTextView.setText(new StringBuilder().append(needKey).append(String.format("%.2f", mMinPrice - goodsTotal)).append(needVal).toString());
                }
            } else {
                // With a non-zero state no promotion tier applies. The saved amount is 0 unless
                // oldPrice is positive.
                mHodlerView.mTimeTextView.setText(new StringBuilder().append(PayYouFei).append(moneyKey).append(price1).toString());
                String notActive = mContext.getString(R.string.goods_nothuodong);
                mHodlerView.mWuliuxinxi.setText(new StringBuilder().append(wuliu).append(notActive).toString());
                mHodlerView.mNeedTextView.setText(new StringBuilder().append(needKey).append(String.format("%.2f", mType)).append(needVal).toString());
                if (oldPrice <= 0) {
                    mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append("0").toString());
                } else {
                    mHodlerView.mThriftTextView.setText(new StringBuilder().append(moneyKey).append(Math.abs(oldPrice)).toString());
                }
            }
        } else {
            mHodlerView.mMailRelativeLayout.setVisibility(View.GONE);
        }

        // Called after this row's prices are shown, on every bind, including binds caused by
        // notifyDataSetChanged.
        if (mBalanceOrderInfo != null) mBalanceOrderInfo.payTotalInfo();

        //留言设置
        String des = mShopCar.getDescription();
        if (!ToolsKit.isEmpty(des)) {
            // This setText fires the watcher, which writes the same text back into this item. It
            // is harmless because the tag already holds this position.
            mHodlerView.mInfoEditText.setText(des);
        } else {
            mHodlerView.mInfoEditText.setText("");
        }

        // A new goods adapter is made on every bind, so the inner list always shows the current
        // shop's goods.
        if (!ToolsKit.isEmpty(goodsBaseInfos)) {
            // A new goods adapter is set on every bind. An empty goods list clears the adapter of
            // a recycled row.
            BalanceShopAdapter mBalanceShopAdapter = new BalanceShopAdapter(mContext, goodsBaseInfos);
            mHodlerView.mListView.setAdapter(mBalanceShopAdapter);
        } else {
            mHodlerView.mListView.setAdapter(null);
        }

        mHodlerView.mListView.setTag(true);
        // Each clickable area carries its row position as its tag. The shared listener reads this
        // tag to find the item.
        mHodlerView.mShopRelativeLayout.setTag(position);//设置第一列展开关闭的TAG
        mHodlerView.mShopRelativeLayout.setOnClickListener(mOnClickListener); //购物的第一列点击事件

        mHodlerView.mMailRelativeLayout.setTag(position);//配送方式切换
        mHodlerView.mMailRelativeLayout.setOnClickListener(mOnClickListener);//配送方式点击事件

        mHodlerView.mPickupRelativeLayout.setTag(position);//自提点TAG
        mHodlerView.mPickupRelativeLayout.setOnClickListener(mOnClickListener);//自提点点击事件

        // The coupon row is only ever hidden here, never shown again, and the hiding depends on
        // the adapter-wide coupon list, so it applies to every row alike.
        mHodlerView.mPrivilegeRelativeLayout.setTag(position);//优惠券切换
        mHodlerView.mPrivilegeRelativeLayout.setOnClickListener(mOnClickListener);//优惠券点击事件
        //优惠券数量为0 隐藏
        if (ToolsKit.isEmpty(mUserCouponEntitys))
            mHodlerView.mPrivilegeRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Starts false, so postage notes are hidden until the first postage-row click.
     */
    private boolean isBeiZOpen = false;

    /**
     * A single listener serves every row. It branches on the view id and reads the item position
     * from the view's tag.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Flips the item's tempOpen and rebinds every row, so the goods list of this shop
                // collapses or expands.
                case R.id.amount_ll_bg:
                    int clickPosition = (Integer) v.getTag();
                    ShopHomeItemEntity mShopCar = getItem(clickPosition);
                    boolean isOpen = mShopCar.isTempOpen();
                    if (isOpen) {
                        mShopCar.setTempOpen(false);
                    } else {
                        mShopCar.setTempOpen(true);
                    }
                    notifyDataSetChanged();
                    break;
                case R.id.view_yh://优惠券点击事件
                    // With no user coupons at all, it only shows a message and opens nothing.
                    if (ToolsKit.isEmpty(mUserCouponEntitys)) {
                        mContext.msg("您暂没有现金券哦");
                        return;
                    }
                    Intent intent = new Intent(mContext, CouponBalanceActivity.class);
                    // Passes the whole order together with this shop's base type, its id and the
                    // item itself. The result comes back to the activity's onActivityResult with
                    // request code 12.
                    intent.putExtra("COUPON_LIST", mOrderEntity);
                    intent.putExtra("IS_SHOW", true);
                    int position = (Integer) v.getTag();
                    ShopHomeItemEntity shopHome = getItem(position);
                    intent.putExtra("SHOP_BASE_ID", shopHome.getShopBaseType());
                    intent.putExtra("SHOP_ID", shopHome.getId()); //SHOP_ID
                    intent.putExtra("SHOP_HOME", shopHome);
                    mContext.startActivityForResult(intent, 12);
                    break;
                // Flips the shared notes flag, then rebinds every row, so the notes text toggles
                // in all shops at once.
                case R.id.view_by://配送方式点击事件
                    if (isBeiZOpen) {
                        isBeiZOpen = false;
                    } else {
                        isBeiZOpen = true;
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Holds the looked-up views of one inflated row. It is stored as the row's tag and reused when
     * the row is recycled.
     */
    private class HodlerView {
        TextView mTimeTextView;
        ImageView mShopImageView;
        HandyTextView mShopNameTextView;
        HandyTextView mShopNumTextView;
        HandyTextView mShopTotalTextView;
        HandyTextView mThriftTextView;
        RelativeLayout mShopRelativeLayout;
        RelativeLayout mPickupRelativeLayout;
        RelativeLayout mPrivilegeRelativeLayout;
        RelativeLayout mMailRelativeLayout;
        HandyTextView mWuliuxinxi;
        public TextView mSendTypeName;
        ImageView mArrowImageView;
        NoScrollListView mListView;
        TextView mPrivilegeTextView;
        TextView mLiTextView;
        TextView mBeiZhuTextView;
        public HandyTextView mNeedTextView;
        public HandyTextView mConponPriceTextView;
        EditText mInfoEditText;
        ImageView imageArrright;
    }

    /**
     * Keeps a row's note in sync with its item. One watcher is attached per inflated EditText, and
     * it follows whichever position that view currently shows.
     */
    class EditChangedListener implements TextWatcher {
        private int editEnd;
        private int editStart;
        private CharSequence temp;//监听前的文本
        private final int charMaxNum = 100;
        EditText mEditText;

        public EditChangedListener(EditText editText) {
            super();
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag is the position set in getView before each bind. A null tag, before the
            // first bind, skips the write.
            Integer tag = (Integer) mEditText.getTag();
            if (tag != null) {
                ShopHomeItemEntity mShopCar = getItem(tag);
                mShopCar.setDescription(s.toString());
            }
        }
    }
}
