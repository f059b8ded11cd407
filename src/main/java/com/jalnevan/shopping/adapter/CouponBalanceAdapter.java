/*
 * Binds the user's coupons into list rows and, in selection mode, lets the user apply coupons
 * against the total price held by the hosting CouponBalanceActivity. getView reuses a holder, then
 * viewWithData fills texts and images and viewClick attaches click handling. The adapter, each
 * UserCouponEntity and the activity share money state: checking a coupon moves money from the
 * activity's total into the coupon's tempMoney and lowers the coupon's money, unchecking moves it
 * back, and hashMap records checked coupons by id. The IS_SHOW extra of the activity's intent
 * picks between selection mode, with a toggle, and view mode, where the right part opens a barcode
 * screen.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.BarCodeActivity;
import com.jalnevan.shopping.activity.user.CouponBalanceActivity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠券通用
 */
public class CouponBalanceAdapter extends ArrayAdapter<UserCouponEntity> {
    private CouponBalanceActivity mContext;

    /**
     * Checked coupons keyed by coupon id. viewWithData treats an entry as the sign that the
     * coupon's money was already deducted, so rebinding a row while scrolling does not deduct it
     * twice; unchecking never removes the entry.
     */
    HashMap<String, UserCouponEntity> hashMap = new HashMap<String, UserCouponEntity>();

    private BitmapUtils mBitmapUtils;

    private List<UserCouponEntity> mUserCouponEntitys;
    private LayoutInflater mInflater;

    /**
     * The list is handed to ArrayAdapter, so getItem reads from this same list.
     */
    public CouponBalanceAdapter(CouponBalanceActivity context, List<UserCouponEntity> data) {
        super(context, R.layout.item_coupon,data);
        this.mUserCouponEntitys = data;
        init(context);
    }

    private void init(CouponBalanceActivity cxt) {
        mInflater = LayoutInflater.from(cxt);
        this.mContext = cxt;
        // Bitmaps are cached under Constant.CACHE_DIR_PATH, and fail_default is used both while
        // loading and when loading fails.
        mBitmapUtils = new BitmapUtils(cxt,
                Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        // A new row inflates item_coupon and keeps its views in a HodlerView set as the row's tag;
        // a recycled row takes the holder back from the tag, so findViewById runs once per row
        // view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon, null);
            mHodlerView = new HodlerView();
            mHodlerView.mConponLeftImageView = (ImageView) convertView.findViewById(R.id.img);
            mHodlerView.mConponToggleImageView = (ImageView) convertView.findViewById(R.id.coupon_toggle);
            mHodlerView.mConponNameTextView = (TextView) convertView.findViewById(R.id.coupon_name);
            mHodlerView.mConponFwTextView = (TextView) convertView.findViewById(R.id.coupon_fw_tv);
            mHodlerView.mConponTimeTextView = (TextView) convertView.findViewById(R.id.time);
            mHodlerView.mConponErTextView = (TextView) convertView.findViewById(R.id.coupon_er);
            mHodlerView.mConponTextView = (TextView) convertView.findViewById(R.id.condition);
            mHodlerView.mConponStateImageView = (ImageView) convertView.findViewById(R.id.coupon_state);

            mHodlerView.mRightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.coupon_right);

            mHodlerView.mLeftLinearLayout = (LinearLayout) convertView.findViewById(R.id.coupon_left);
            mHodlerView.mCenterLinearLayout = (LinearLayout) convertView.findViewById(R.id.coupon_center);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // Every bind resets the toggle's tag to true; onClick sets it to false when a coupon is
        // checked and back to true when it is unchecked.
        mHodlerView.mConponToggleImageView.setTag(true);
        // Both helpers run on every bind, recycled rows included, so texts, images, tags and
        // listeners all match the current position.
        viewWithData(position, convertView, parent, mHodlerView);
        viewClick(position, convertView, parent, mHodlerView);
        return convertView;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the adapter's selections.
     */
    public HashMap<String, UserCouponEntity> getHashMap() {
        return hashMap;

    }

    /**
     * Builds one listener for the row and attaches it according to mode. The listener reads the
     * position from the clicked view's tag rather than the captured parameter, so the position set
     * by the latest bind of a recycled view is the one used.
     */
    private void viewClick(final int position, View convertView, ViewGroup parent, final HodlerView mHodlerView) {
        Intent mIntent = mContext.getIntent();
        // A missing IS_SHOW extra counts as false, which means view mode.
        final boolean isShow = mIntent.getBooleanExtra("IS_SHOW", false);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // A coupon that is not type 1 can be checked only when its shop type id equals
                // this SHOP_BASE_ID extra.
                String shopBaseId = mContext.getIntent().getStringExtra("SHOP_BASE_ID");

                switch (v.getId()) {
                    case R.id.coupon_center:
                    case R.id.coupon_left:
                        UserCouponEntity mUserCouponEntity = getItem(position);

                        boolean isCheck = mUserCouponEntity.isCheck();
                        // Unchecking gives back what the check took: tempMoney returns to the
                        // total and the coupon's money is rebuilt. Example: money 150 against a
                        // total of 100 left money 50, tempMoney 100, total 0; unchecking makes
                        // total 100 and money 150. Money 30 against 100 left money 0, tempMoney
                        // 30, total 70; unchecking takes the else branch, giving total 100 and
                        // money 30.
                        if (isCheck) {
                            mUserCouponEntity.setCheck(false);
                            mHodlerView.mConponToggleImageView.setTag(true);
                            mHodlerView.mConponToggleImageView.setImageResource(R.drawable.tm_mcart_unchecked);

                            double price = mUserCouponEntity.getMoney();
                            if (price > 0) {
                                mContext.setTotalPrice(mUserCouponEntity.getTempMoney() + mContext.getTotalPrice());
                                mUserCouponEntity.setMoney(mUserCouponEntity.getTempMoney() + price);

                            } else {
                                mContext.setTotalPrice(mUserCouponEntity.getTempMoney() + mContext.getTotalPrice());
                                mUserCouponEntity.setMoney(mUserCouponEntity.getTempMoney());

                            }
                            mHodlerView.mConponTextView.setText("" + mUserCouponEntity.getMoney());

                        } else {
                            //1:平台通用劵
                            if (mUserCouponEntity.getType() == 1 || mUserCouponEntity.getShopTypeId().equals(shopBaseId)) {
                                // Checking needs money left on the coupon and a positive total;
                                // otherwise a message is passed to mContext.msg and nothing
                                // changes.
                                if (mUserCouponEntity.getMoney() > 0 && mContext.getTotalPrice() > 0) {
                                    String shopId = mContext.getIntent().getStringExtra("SHOP_ID");

                                    // A coupon already in hashMap is not added again, but its shop
                                    // id and check flag are refreshed to the current SHOP_ID.
                                    UserCouponEntity mUserCoupon = hashMap.get(mUserCouponEntity.getId());
                                    if (mUserCoupon == null) {
                                        mUserCouponEntity.setCheck(true);
                                        mUserCouponEntity.setShopId(shopId);
                                        hashMap.put(mUserCouponEntity.getId(), mUserCouponEntity);

                                    } else {
                                        mUserCoupon.setShopId(shopId);
                                        mUserCoupon.setCheck(true);
                                    }

                                    // price is the coupon's surplus over the total. Example: money
                                    // 150 with total 100 gives 50, so 100 is used as tempMoney,
                                    // the total drops to 0 and 50 stays on the coupon. Money 30
                                    // with total 100 gives -70, so all 30 is used, the coupon
                                    // drops to 0 and the total becomes 70.
                                    double price = mUserCouponEntity.getMoney() - mContext.getTotalPrice();
                                    if (price > 0) {
                                        mUserCouponEntity.setTempMoney(mContext.getTotalPrice());
                                        mContext.setTotalPrice(0);
                                        mUserCouponEntity.setMoney(price);
                                    } else {
                                        mUserCouponEntity.setTempMoney(mUserCouponEntity.getMoney());
                                        mUserCouponEntity.setMoney(0);
                                        mContext.setTotalPrice(Math.abs(price));
                                    }
                                    mHodlerView.mConponTextView.setText("" + mUserCouponEntity.getMoney());
                                    mHodlerView.mConponToggleImageView.setTag(false);
                                    mHodlerView.mConponToggleImageView.setImageResource(R.drawable.tm_mcart_checked);
                                } else {
                                    mContext.msg("【喜乐劵】已经使用完");
                                }
                            } else {
                                // A coupon that is neither type 1 nor of this shop type is refused
                                // with a message.
                                mContext.msg("请选择正确的喜乐劵");
                            }

                        }
                        break;
                    // In view mode the right part opens BarCodeActivity for the clicked coupon,
                    // passing its id as COUPON_ID.
                    case R.id.coupon_right:
                        NSLog.e(this, "二维码");
                        Intent mIntent = new Intent(mContext, BarCodeActivity.class);
                        mIntent.putExtra("COUPON_ID", getItem(position).getId());
                        mContext.startActivity(mIntent);

                        break;

                }

            }

        };
        // Selection mode wires the left and center areas and shows the toggle instead of the
        // coupon_er text; view mode wires only the right area and hides the toggle. Each wired
        // area carries the row position as its tag for onClick.
        if (isShow) {
            //选择模式
            mHodlerView.mLeftLinearLayout.setTag(position);
            mHodlerView.mLeftLinearLayout.setOnClickListener(mOnClickListener);
            mHodlerView.mCenterLinearLayout.setTag(position);
            mHodlerView.mCenterLinearLayout.setOnClickListener(mOnClickListener);
            mHodlerView.mConponToggleImageView.setVisibility(View.VISIBLE);
            mHodlerView.mConponErTextView.setVisibility(View.GONE);
        } else {
            //查看模式
            mHodlerView.mRightRelativeLayout.setTag(position);
            mHodlerView.mRightRelativeLayout.setOnClickListener(mOnClickListener);
            mHodlerView.mConponToggleImageView.setVisibility(View.GONE);
            mHodlerView.mConponErTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills one row from its coupon. A coupon that arrives already checked and is not yet in
     * hashMap gets the same deduction as a click and is then stored, so later rebinds only redraw
     * it.
     */
    private void viewWithData(final int position, View convertView,
                              ViewGroup parent, HodlerView mHodlerView) {
        UserCouponEntity userCoupon = getItem(position);
        if (userCoupon.isCheck()) {
            mHodlerView.mConponToggleImageView.setImageResource(R.drawable.tm_mcart_checked);

            UserCouponEntity mUserCoupon = hashMap.get(userCoupon.getId());
            if (mUserCoupon == null) {
                double price = userCoupon.getMoney() - mContext.getTotalPrice();
                if (price > 0) {
                    userCoupon.setTempMoney(mContext.getTotalPrice());
                    mContext.setTotalPrice(0);
                    userCoupon.setMoney(price);
                } else {
                    userCoupon.setTempMoney(userCoupon.getMoney());
                    userCoupon.setMoney(0);
                    mContext.setTotalPrice(Math.abs(price));
                }

                hashMap.put(userCoupon.getId(), userCoupon);
            }


        } else {
            mHodlerView.mConponToggleImageView.setImageResource(R.drawable.tm_mcart_unchecked);
        }
        mHodlerView.mConponNameTextView.setText(userCoupon.getName());
        Resources res = mContext.getResources();
        // Start and end times are parsed and reformatted as dates, then joined by a full-width
        // tilde into one range string.
        String mTime = ToolsDate.parseDate(ToolsDate.parseDateTime(userCoupon.getStartTime()))
                + "～"
                + ToolsDate.parseDate(ToolsDate.parseDateTime(userCoupon.getEndTime()));
        // Shows the remaining money, which the deduction above may already have lowered.
        mHodlerView.mConponTextView.setText(userCoupon.getMoney() + "");
        mHodlerView.mConponFwTextView.setText(fromHtml(userCoupon.getScope(), res.getString(R.string.coupon_fw)));
        mHodlerView.mConponTimeTextView.setText(fromHtml(mTime, res.getString(R.string.coupon_time)));

        // State 0 hides the stamp, 1 and 2 each show their own stamp image; any other value leaves
        // the stamp view as the recycled row had it.
        int state = userCoupon.getState();
        switch (state) {
            case 0:
                mHodlerView.mConponStateImageView.setVisibility(View.GONE);
                break;
            case 1:
                mHodlerView.mConponStateImageView.setVisibility(View.VISIBLE);
                mHodlerView.mConponStateImageView.setImageResource(R.drawable.yiguoqi_icos);
                break;
            case 2:
                mHodlerView.mConponStateImageView.setVisibility(View.VISIBLE);
                mHodlerView.mConponStateImageView.setImageResource(R.drawable.yishiyong_icos);
                break;
        }

        // Types 1 to 4 each pick a matching left image and right background; any other type keeps
        // the recycled row's images.
        switch (userCoupon.getType()) {
            case 1:
                mHodlerView.mConponLeftImageView.setImageResource(R.drawable.ziy_coupon);
                mHodlerView.mRightRelativeLayout.setBackgroundResource(R.drawable.coupon_right);
                break;
            case 2:
                mHodlerView.mConponLeftImageView.setImageResource(R.drawable.hei_conpon);
                mHodlerView.mRightRelativeLayout.setBackgroundResource(R.drawable.hei_coupon_right);
                break;
            case 3:
                mHodlerView.mConponLeftImageView.setImageResource(R.drawable.huang_coupon);
                mHodlerView.mRightRelativeLayout.setBackgroundResource(R.drawable.huang_coupon_right);
                break;
            case 4:
                mHodlerView.mConponLeftImageView.setImageResource(R.drawable.hong_conpon);
                mHodlerView.mRightRelativeLayout.setBackgroundResource(R.drawable.hong_coupon_right);
                break;
        }

    }

    /**
     * Builds one styled text from HTML: key in the darker grey #777777 followed directly by msg in
     * the lighter #a0a0a0, used as label plus value.
     */
    private CharSequence fromHtml(String msg, String key) {
        CharSequence s = Html.fromHtml("<font color='#777777'>" + key + "</font><font color='#a0a0a0'>" + msg + "</font>");
        return s;
    }

    /**
     * Views of one row, found once when the row is inflated; the click listener keeps a reference
     * to it to update the toggle and the money text.
     */
    private class HodlerView {
        LinearLayout mLeftLinearLayout;
        public LinearLayout mCenterLinearLayout;

        ImageView mConponLeftImageView;
        public ImageView mConponToggleImageView;
        TextView mConponNameTextView;
        TextView mConponFwTextView;
        TextView mConponTimeTextView;
        TextView mConponErTextView;
        public TextView mConponTextView;
        RelativeLayout mRightRelativeLayout;
        ImageView mConponStateImageView;
    }
}
