/*
 * Binds goods comments to rows showing the author, a day-level date, the comment text and a score
 * drawn as five separate star images. getView inflates or recycles a row and stores its holder in
 * the mHodlerView field, and getData and setImageLevel then write into that field, so they must
 * run right after getView sets it for the same row. Nothing here keeps per-row state beyond what
 * each view's tag holds.
 */
package com.jalnevan.shopping.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.GoodsCommentEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallHomeCommentListAdapter extends ArrayAdapter<GoodsCommentEntity> {
    private final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    /**
     * Holder of the row currently being bound; it is shared across calls and is valid only between
     * getView setting it and getData returning.
     */
    private HodlerView mHodlerView = null;
    private final BitmapUtils mBitmapUtils;

    public MallHomeCommentListAdapter(ActivityFragmentSupport activityFragment, List<GoodsCommentEntity> objects) {
        super(activityFragment, R.layout.item_mallhomecomment, objects);
        this.mActivityFragmentSupport = activityFragment;
        this.inflater = LayoutInflater.from(activityFragment);
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its child views looked up once and cached in its tag; a recycled row
        // takes the cached holder back so no lookups repeat.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_mallhomecomment, null, false);
            mHodlerView.ratingBar = (RatingBar) convertView.findViewById(R.id.mallshopcomment_ratingbar);
            mHodlerView.comment_user = (TextView) convertView.findViewById(R.id.mallshop_commentuser);
            mHodlerView.comment_data = (TextView) convertView.findViewById(R.id.mallshop_commentdata);
            mHodlerView.comment_desc = (TextView) convertView.findViewById(R.id.mallshop_commentdesc);
            mHodlerView.comment_arraw = (ImageView) convertView.findViewById(R.id.mallshop_commentarraw);
            mHodlerView.levelFirst = (ImageView) convertView.findViewById(R.id.shoplevel_first);
            mHodlerView.levelSec = (ImageView) convertView.findViewById(R.id.shoplevel_second);
            mHodlerView.levelTird = (ImageView) convertView.findViewById(R.id.shoplevel_tird);
            mHodlerView.levelForth = (ImageView) convertView.findViewById(R.id.shoplevel_forth);
            mHodlerView.levelFifth = (ImageView) convertView.findViewById(R.id.shoplevel_fifth);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        getData(position, convertView);
        return convertView;
    }

    private void getData(int position, View convertView) {
        // getItem reads from the list given to the constructor, so position must be below
        // getCount().
        GoodsCommentEntity mEntity = getItem(position);
        // An anonymity flag of exactly "1" shows the generic anonymous-name string instead of the
        // user name; the flag must be non-null for this comparison.
        if (mEntity.getIsAnonymity().equals("1")) {
            mHodlerView.comment_user.setText(getContext().getString(R.string.mallshop_notname));
        } else {
            mHodlerView.comment_user.setText(mEntity.getUserName());
        }
        // The createTime string goes through ToolsDate.parseDateTime and then dateFormatDay;
        // appending "" turns the result into a String for setText.
        mHodlerView.comment_data.setText(ToolsDate.dateFormatDay(ToolsDate.parseDateTime(mEntity.getCreateTime())) + "");
        mHodlerView.comment_desc.setText(mEntity.getContent());
        setImageLevel(mEntity.getGoodsScore());
    }

    /**
     * 根据评分设置星级图标
     */
    private void setImageLevel(int goodsScore) {
        // All five stars are first set red and the switch then grays those above the score, so a
        // score of 3 leaves three red and two gray and 0 grays all five. Any score outside 0 to 4,
        // such as 5 or a negative value, falls to default and leaves all five red. Every star is
        // reset on each bind, so a recycled row never keeps the previous comment's stars.
        Drawable imageRes = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_redallstar);
        Drawable imageResGray = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_grayallstar);
        mHodlerView.levelFirst.setImageDrawable(imageRes);
        mHodlerView.levelSec.setImageDrawable(imageRes);
        mHodlerView.levelTird.setImageDrawable(imageRes);
        mHodlerView.levelForth.setImageDrawable(imageRes);
        mHodlerView.levelFifth.setImageDrawable(imageRes);
        switch (goodsScore) {
            case 0:
                mHodlerView.levelFirst.setImageDrawable(imageResGray);
                mHodlerView.levelSec.setImageDrawable(imageResGray);
                mHodlerView.levelTird.setImageDrawable(imageResGray);
                mHodlerView.levelForth.setImageDrawable(imageResGray);
                mHodlerView.levelFifth.setImageDrawable(imageResGray);
                break;
            case 1:
                mHodlerView.levelSec.setImageDrawable(imageResGray);
                mHodlerView.levelTird.setImageDrawable(imageResGray);
                mHodlerView.levelForth.setImageDrawable(imageResGray);
                mHodlerView.levelFifth.setImageDrawable(imageResGray);
                break;
            case 2:
                mHodlerView.levelTird.setImageDrawable(imageResGray);
                mHodlerView.levelForth.setImageDrawable(imageResGray);
                mHodlerView.levelFifth.setImageDrawable(imageResGray);
                break;
            case 3:
                mHodlerView.levelForth.setImageDrawable(imageResGray);
                mHodlerView.levelFifth.setImageDrawable(imageResGray);
                break;
            case 4:
                mHodlerView.levelFifth.setImageDrawable(imageResGray);
                break;
            default:
                break;
        }
    }

    /**
     * 维护美好的HodlerView
     */
    private class HodlerView {
        RatingBar ratingBar;
        TextView comment_user;
        TextView comment_data;
        TextView comment_desc;
        ImageView comment_arraw;
        ImageView levelFirst;
        ImageView levelSec;
        ImageView levelTird;
        ImageView levelForth;
        ImageView levelFifth;
    }
}
