/*
 * Binds comment entries into list rows showing a user name, a time, the comment text, an avatar
 * and a row of five level images. getView reuses a HodlerView stored in the row's tag, fills the
 * texts, loads the avatar through xUtils BitmapUtils with icon_user as its placeholder, and passes
 * the parsed level to setImageLevel, which draws full and half hearts.
 */
package com.jalnevan.shopping.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 评论列表
 * */
public class DMDiscussAdapter extends ArrayAdapter<DiscussEntity> {
    private final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    private final BitmapUtils mBitmapUtils;

    /**
     * The activity both hosts the list and supplies the resources for the heart drawables in
     * setImageLevel.
     */
    public DMDiscussAdapter(ActivityFragmentSupport activityFragment,
                            List<DiscussEntity> mDiscussList) {
        super(activityFragment, R.layout.item_designmanagerdiscuss, mDiscussList);
        this.mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // Avatars are cached under Constant.CACHE_DIR_PATH; icon_user is shown while an avatar
        // loads and when loading fails.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView = null;
        // A new row inflates item_designmanagerdiscuss and keeps its views in the holder set as
        // its tag; a recycled row reads the holder back, so findViewById runs once per row view.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_designmanagerdiscuss, null);
            mHodlerView.image_user = (ImageView) convertView.findViewById(R.id.image_user);
            mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHodlerView.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            mHodlerView.tv_discuss = (TextView) convertView.findViewById(R.id.tv_discuss);
            mHodlerView.levelFirst = (ImageView) convertView.findViewById(R.id.shoplevel_first);
            mHodlerView.levelSec = (ImageView) convertView.findViewById(R.id.shoplevel_second);
            mHodlerView.levelTird = (ImageView) convertView.findViewById(R.id.shoplevel_tird);
            mHodlerView.levelForth = (ImageView) convertView.findViewById(R.id.shoplevel_forth);
            mHodlerView.levelFifth = (ImageView) convertView.findViewById(R.id.shoplevel_fifth);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        DiscussEntity discussEntity = getItem(position);
        // A null user name falls back to the mallshop_notname string, so a recycled row never
        // keeps the previous user's name.
        if (discussEntity.getUserName() != null) {
            mHodlerView.tv_name.setText(discussEntity.getUserName());
        } else {
            mHodlerView.tv_name.setText(getContext().getString(R.string.mallshop_notname));
        }
        mHodlerView.tv_data.setText(ToolsDate.formatDateToHHMM(discussEntity.getCreateTime()));
        mHodlerView.tv_discuss.setText(discussEntity.getContent());
        // BitmapUtils loads the icon into image_user in the background and shows icon_user until
        // it arrives.
        mBitmapUtils.display(mHodlerView.image_user, discussEntity.getIcon());
        // The level must be a numeric string, because Integer.parseInt throws
        // NumberFormatException on anything else. When it is null, all five show the empty level
        // of the layout.
        if (discussEntity.getEvaLeve() != null) {
            setImageLevel(mHodlerView, Integer.parseInt(discussEntity.getEvaLeve()));
        } else {
            mHodlerView.levelFirst.setImageResource(R.drawable.icon_userlevel00);
            mHodlerView.levelSec.setImageResource(R.drawable.icon_userlevel00);
            mHodlerView.levelTird.setImageResource(R.drawable.icon_userlevel00);
            mHodlerView.levelForth.setImageResource(R.drawable.icon_userlevel00);
            mHodlerView.levelFifth.setImageResource(R.drawable.icon_userlevel00);
        }

        return convertView;
    }

    /**
     * 设置星星个数
     *
     * @param mHodlerView 持有者
     * @param goodsScore  星星数量
     */
    private void setImageLevel(HodlerView mHodlerView, int goodsScore) {
        // Every level view is first set to the full heart, then the switch swaps the trailing
        // views to the half heart, so each call fully redraws a recycled row. Example: score 3
        // leaves the first three full and the fourth and fifth half; 1 and 0 both leave one full
        // heart.
        Drawable imageRes = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_heartdiscuss);
        Drawable imageHalfRes = mActivityFragmentSupport.getResources().getDrawable(R.drawable.icon_hearthalfdiscuss);
        mHodlerView.levelFirst.setImageDrawable(imageRes);
        mHodlerView.levelSec.setImageDrawable(imageRes);
        mHodlerView.levelTird.setImageDrawable(imageRes);
        mHodlerView.levelForth.setImageDrawable(imageRes);
        mHodlerView.levelFifth.setImageDrawable(imageRes);
        switch (goodsScore) {
            // Score 5 and any value outside 0 to 4, negatives and values above 5 included, keep
            // all five hearts full.
            case 5:
            default: {

            }
            break;
            case 4: {
                mHodlerView.levelFifth.setImageDrawable(imageHalfRes);
            }
            break;
            case 3: {
                mHodlerView.levelForth.setImageDrawable(imageHalfRes);
                mHodlerView.levelFifth.setImageDrawable(imageHalfRes);
            }
            break;
            case 2: {
                mHodlerView.levelTird.setImageDrawable(imageHalfRes);
                mHodlerView.levelForth.setImageDrawable(imageHalfRes);
                mHodlerView.levelFifth.setImageDrawable(imageHalfRes);
            }
            break;
            case 1:
            case 0: {
                mHodlerView.levelSec.setImageDrawable(imageHalfRes);
                mHodlerView.levelTird.setImageDrawable(imageHalfRes);
                mHodlerView.levelForth.setImageDrawable(imageHalfRes);
                mHodlerView.levelFifth.setImageDrawable(imageHalfRes);
            }
            break;
        }
    }

    /**
     * Views of one comment row, found once per inflated row and reused through the row's tag.
     */
    private class HodlerView {
        ImageView image_user;
        TextView tv_name;
        TextView tv_data;
        TextView tv_discuss;
        ImageView levelFirst;
        ImageView levelSec;
        ImageView levelTird;
        ImageView levelForth;
        ImageView levelFifth;
    }
}
