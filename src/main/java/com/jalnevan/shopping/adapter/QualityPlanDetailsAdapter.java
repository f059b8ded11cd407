/*
 * Binds a sectioned list in which each section is one UserDecortedFlowEntity and each row is one
 * of that section's second-level flows from getTwoFlow. For each row, getItemView fills three
 * nested lists (flow steps, key quality checks and accumulated problems), each through a fresh
 * adapter over a freshly built list. The review bar, both check lists and the posted review appear
 * only on the last row of a section. getSectionHeaderView shows the flow name and a status icon
 * chosen from getIsCheck and getStartTime. Tapping the review button starts UpLoadActivity, and
 * its result comes back to the hosting QualityPlanDetailsActivity.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.QualityPlanDetailsActivity;
import com.jalnevan.shopping.activity.UpLoadActivity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FirstQuestionEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.jalnevan.shopping.model.entity.SomeFlowListEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器，每个子项中嵌套流程、质检和问题列表
 */
public class QualityPlanDetailsAdapter extends SectionedBaseAdapter {
    /**
     * Receives the result of UpLoadActivity. It is kept apart from mContext, which inflates views,
     * loads resources and builds the nested adapters.
     */
    private final QualityPlanDetailsActivity mActivity;
    private final ActivityFragmentSupport mContext;
    private final List<UserDecortedFlowEntity> mData;
    private final LayoutInflater mLayoutInflater;// 布局加载器
    /**
     * Caches images on disk under Constant.CACHE_DIR_PATH and shows the launcher icon both while
     * an image loads and when the load fails.
     */
    private final BitmapUtils mBitmapUtils;
    /**
     * Passed to every nested adapter, and the source of the avatar and name shown beside a posted
     * review.
     */
    private final DesignerProduction mProduction;

    public QualityPlanDetailsAdapter(ActivityFragmentSupport pContext, QualityPlanDetailsActivity activity, List<UserDecortedFlowEntity> pData, DesignerProduction mProduction) {
        mContext = pContext;
        mData = pData;
        mActivity = activity;
        this.mProduction = mProduction;
        mBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private boolean isActionDown = false;

    /**
     * Rebuilt as new lists on every getItemView call. Each nested adapter keeps its own list, so
     * reusing one list across rows would make every row show the data of the last row bound.
     */
    private List<SomeFlowListEntity> mFlowListEntities;
    private List<SomeFlowListEntity> mZJFlowList;
    private List<FirstQuestionEntity> questionList;

    private int index = 0;
    private final int mFlag = 0;

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return mData.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section whose getTwoFlow is null counts as zero rows, so its header still shows with
        // nothing under it.
        return mData != null && mData.get(section).getTwoFlow() != null ? mData.get(section).getTwoFlow().size() : 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // The holder caches every child lookup once per inflated row, and recycled rows get it
        // back through the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_myplandecorted, parent, false);
            mHolder.mlListView = (NoScrollListView) convertView.findViewById(R.id.listview);
            mHolder.listview_hasproblem = (NoScrollListView) convertView.findViewById(R.id.listview_hasproblem);
            mHolder.listview_zhijian = (NoScrollListView) convertView.findViewById(R.id.listview_zhijian);
            mHolder.ll_havequestion = (LinearLayout) convertView.findViewById(R.id.ll_havequestion);
            mHolder.ll_zhijian = (LinearLayout) convertView.findViewById(R.id.ll_zhijian);
            mHolder.tv_flow = (TextView) convertView.findViewById(R.id.tv_flow);
            mHolder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            mHolder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
            mHolder.ll_discusscontant = (LinearLayout) convertView.findViewById(R.id.ll_discusscontant);
            mHolder.image_user = (ImageView) convertView.findViewById(R.id.image_user);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.btn_discuss = (TextView) convertView.findViewById(R.id.btn_discuss);
            mHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            mHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            mHolder.levelFirst = (ImageView) convertView.findViewById(R.id.shoplevel_first);
            mHolder.levelSec = (ImageView) convertView.findViewById(R.id.shoplevel_second);
            mHolder.levelTird = (ImageView) convertView.findViewById(R.id.shoplevel_tird);
            mHolder.levelForth = (ImageView) convertView.findViewById(R.id.shoplevel_forth);
            mHolder.levelFifth = (ImageView) convertView.findViewById(R.id.shoplevel_fifth);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mFlowListEntities = new ArrayList<SomeFlowListEntity>();
        mZJFlowList = new ArrayList<SomeFlowListEntity>();

        questionList = new ArrayList<FirstQuestionEntity>();
        // getQuestion() is dereferenced below without a null check, so every section entity must
        // carry a non-null question object.
        final UserDecortedFlowEntity dFlowEntity = mData.get(section);
        final SomeFlowEntity mListEntity = dFlowEntity.getTwoFlow().get(position);
        // Reset before the review branch so a recycled row that showed a review does not keep it;
        // ll_discuss is hidden on every row.
        mHolder.ll_discusscontant.setVisibility(View.GONE);
        int isCheck = dFlowEntity.getIsCheck();

        mHolder.ll_discuss.setVisibility(View.GONE);
        // The review bar appears only when the flow has a start time, isCheck is 1 and this is the
        // last row. For example, with three second-level flows only position 2 can show it.
        if (mData.get(section).getStartTime() != null) {
            if (isCheck == 1) {
                //通过的展示点评按钮
                if (position == dFlowEntity.getTwoFlow().size() - 1) {
                    mHolder.ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    mHolder.ll_bottom.setVisibility(View.GONE);
                }
            } else {
                //没通过的，既不展示点评安钮
                mHolder.ll_bottom.setVisibility(View.GONE);
            }
        } else {
            //没开始的流程 没有点评按钮
            mHolder.ll_bottom.setVisibility(View.GONE);
        }
        mHolder.tv_flow.setText(mListEntity.getFlowName());
        if (!ToolsKit.isEmpty(mListEntity.getFlowBean())) {
            mFlowListEntities.addAll(mListEntity.getFlowBean());
        }
        // The flow-step list shows on every row; its items come from this flow's getFlowBean and
        // stay empty when that is empty.
        MyPlanDecortedItemAdapter mItemAdapter = new MyPlanDecortedItemAdapter(mContext, mFlowListEntities, 110, mProduction);
        mHolder.mlListView.setAdapter(mItemAdapter);

        //重点质检
        if (dFlowEntity.getQuestion().getFirstQuality() != null) {
            if (!ToolsKit.isEmpty(dFlowEntity.getQuestion().getFirstQuality().getQuestionList())) {
                if (position == dFlowEntity.getTwoFlow().size() - 1) {
                    mHolder.ll_zhijian.setVisibility(View.VISIBLE);
                    mHolder.listview_zhijian.setVisibility(View.VISIBLE);
                    mZJFlowList.addAll(dFlowEntity.getQuestion().getFirstQuality().getQuestionList());
                } else {
                    mHolder.ll_zhijian.setVisibility(View.GONE);
                    mHolder.listview_zhijian.setVisibility(View.GONE);
                }
            } else {
                mHolder.ll_zhijian.setVisibility(View.GONE);
                mHolder.listview_zhijian.setVisibility(View.GONE);
            }
        } else {
            mHolder.ll_zhijian.setVisibility(View.GONE);
            mHolder.listview_zhijian.setVisibility(View.GONE);
        }
        // The adapter is set even when the list is hidden, so a recycled row never keeps the
        // previous row's adapter. 120 here and 110 above are the flag values handed to the same
        // item adapter class.
        MyPlanDecortedItemAdapter mZJAdapter = new MyPlanDecortedItemAdapter(mContext, mZJFlowList, 120, mProduction);
        mHolder.listview_zhijian.setAdapter(mZJAdapter);

        //累计质检问题
        if (!ToolsKit.isEmpty(dFlowEntity.getQuestion().getQuestionList())) {
            if (position == dFlowEntity.getTwoFlow().size() - 1) {
                mHolder.listview_hasproblem.setVisibility(View.VISIBLE);
                mHolder.ll_havequestion.setVisibility(View.VISIBLE);
                questionList.addAll(dFlowEntity.getQuestion().getQuestionList());
            } else {
                mHolder.listview_hasproblem.setVisibility(View.GONE);
                mHolder.ll_havequestion.setVisibility(View.GONE);
            }

        } else {
            mHolder.listview_hasproblem.setVisibility(View.GONE);
            mHolder.ll_havequestion.setVisibility(View.GONE);
        }
        DecotedHasProblemItemAdapter mProblemItemAdapter = new DecotedHasProblemItemAdapter(mContext, questionList, mProduction);
        mHolder.listview_hasproblem.setAdapter(mProblemItemAdapter);
        // A non-null evaluation time marks a posted review. It is shown only on the last row, with
        // the star level, the production's user icon and name, the review text and the formatted
        // time.
        if (dFlowEntity.getEvaTime() != null) {
            //点评
            if (position == dFlowEntity.getTwoFlow().size() - 1) {
                mHolder.ll_discusscontant.setVisibility(View.VISIBLE);
                setImageLevel(mHolder, dFlowEntity.getEvaLeve());
                mBitmapUtils.display(mHolder.image_user, mProduction.getUserIcon());
                mHolder.tv_desc.setText(dFlowEntity.getEvaContent());
                mHolder.tv_name.setText(mProduction.getUserName());
                mHolder.tv_data.setText(ToolsDate.formatDateToHHMM(dFlowEntity.getEvaTime()));
            } else {
                mHolder.ll_discusscontant.setVisibility(View.GONE);
            }
        } else {
            mHolder.ll_discusscontant.setVisibility(View.GONE);
        }
        //添加点击事件
        bottomBtnClick(mHolder, dFlowEntity);
        return convertView;
    }

    /**
     * The whole UserDecortedFlowEntity goes into the intent as an extra, so its type must be
     * Serializable or Parcelable.
     */
    private void bottomBtnClick(final ViewHolder mHolder, final UserDecortedFlowEntity dFlowEntity) {
        mHolder.btn_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, UpLoadActivity.class);
                intent.putExtra("FLOW_ENTITY", dFlowEntity);
                intent.putExtra("FLOW_TYPE", 101);
                // Started from mActivity, so that activity gets the result in onActivityResult
                // with request code 139, with FLOW_TYPE 101 in the extras.
                mActivity.startActivityForResult(intent, 139);
            }
        });
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        titleViewHolder mHolder;
        if (convertView == null) {
            mHolder = new titleViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_tvimageright, null);
            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.image_right = (ImageView) convertView.findViewById(R.id.image_right);
            convertView.setTag(mHolder);
        } else {
            mHolder = (titleViewHolder) convertView.getTag();
        }
        mData.get(section).getFlowId();
        mHolder.title.setText(mData.get(section).getFlowName());

        // Made visible first because a recycled header may have had the icon hidden by an earlier
        // section.
        mHolder.image_right.setVisibility(View.VISIBLE);
        int isCheck = mData.get(section).getIsCheck();

        // Only a started flow with isCheck 2 or 3 shows an icon, with one drawable for each value.
        // Any other value, or a flow with no start time, hides it.
        if (mData.get(section).getStartTime() != null) {
            //已开始的流程按审核状态显示标记
            if (isCheck == 2) {
                mHolder.image_right.setImageResource(R.drawable.icon_smalldecortedcheck);
            } else if (isCheck == 3) {
                mHolder.image_right.setImageResource(R.drawable.icon_smalldecortedchecked);
            } else {
                mHolder.image_right.setVisibility(View.GONE);
            }
        } else {
            mHolder.image_right.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Header row views; image_right carries the status icon.
     */
    private class titleViewHolder {
        TextView title, tv_right;
        ImageView image_right;
    }

    private class ViewHolder {
        /**
         * 流程列表
         */
        NoScrollListView mlListView;

        /**
         * 有问题列表
         */
        NoScrollListView listview_hasproblem;

        /**
         * 重点质检列表
         */
        NoScrollListView listview_zhijian;

        /**
         * 有问题
         */
        LinearLayout ll_havequestion;

        /**
         * 流程标题
         */
        TextView tv_flow;

        LinearLayout ll_discuss, ll_discusscontant, ll_zhijian;

        /**
         * 底部bot
         */
        LinearLayout ll_bottom;

        TextView btn_discuss;

        ImageView image_user;

        TextView tv_data;

        TextView tv_name;

        TextView tv_desc;

        /**
         * 五角星
         */
        ImageView levelFirst, levelSec, levelTird, levelForth, levelFifth;
    }

    /**
     * 修改五角星等级
     */
    private void setImageLevel(ViewHolder mHodlerView, int goodsScore) {

        // Sets all five stars red, then greys out the ones above the score. For example, score 3
        // keeps stars one to three red and greys four and five. Scores 0 and 1 both leave one red
        // star, and any value outside 0 to 4 leaves all five red.
        Drawable imageRes = mContext.getResources().getDrawable(R.drawable.icon_redallstar);
        Drawable imageGray = mContext.getResources().getDrawable(R.drawable.icon_grayallstar);

        mHodlerView.levelFirst.setImageDrawable(imageRes);
        mHodlerView.levelSec.setImageDrawable(imageRes);
        mHodlerView.levelTird.setImageDrawable(imageRes);
        mHodlerView.levelForth.setImageDrawable(imageRes);
        mHodlerView.levelFifth.setImageDrawable(imageRes);

        switch (goodsScore) {
            case 0:
            case 1:
                mHodlerView.levelSec.setImageDrawable(imageGray);
                mHodlerView.levelTird.setImageDrawable(imageGray);
                mHodlerView.levelForth.setImageDrawable(imageGray);
                mHodlerView.levelFifth.setImageDrawable(imageGray);
                break;
            case 2:
                mHodlerView.levelTird.setImageDrawable(imageGray);
                mHodlerView.levelForth.setImageDrawable(imageGray);
                mHodlerView.levelFifth.setImageDrawable(imageGray);
                break;
            case 3:
                mHodlerView.levelForth.setImageDrawable(imageGray);
                mHodlerView.levelFifth.setImageDrawable(imageGray);
                break;
            case 4:
                mHodlerView.levelFifth.setImageDrawable(imageGray);
                break;
        }

    }
}
