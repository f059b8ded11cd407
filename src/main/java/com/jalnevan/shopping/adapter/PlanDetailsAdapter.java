/*
 * Shows a sectioned list with one section per SomeFlowEntity. Each section has a header holding
 * the flow name and a single item row. That row stacks three nested, non-scrolling lists: the flow
 * steps, the first-quality check entries and the reported problems. Every bind of a row builds new
 * backing lists and new child adapters from the section's entity, and each of the quality and
 * problem panels is shown only when its source list has entries. The DesignerProduction given to
 * the constructor is passed unchanged to every child adapter.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FirstQuestionEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.jalnevan.shopping.model.entity.SomeFlowListEntity;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailsAdapter extends SectionedBaseAdapter {

	private final ActivityFragmentSupport mContext;
	private final List<SomeFlowEntity> mData;
	/**
	 * Reassigned on every getItemView call, like mFlowListEntities and mZJFlowList, so these
	 * fields hold the lists of whichever section was bound last, not of a fixed section.
	 */
	private List<FirstQuestionEntity> questionList;
	private final LayoutInflater mLayoutInflater;
	private final BitmapUtils mBitmapUtils;
	private CommonGridviewAdapter mGridviewAdapter;
	private final DesignerProduction mProduction;
	private List<SomeFlowListEntity> mFlowListEntities;
	private List<SomeFlowListEntity> mZJFlowList;

	public PlanDetailsAdapter(ActivityFragmentSupport context,
			List<SomeFlowEntity> data, DesignerProduction production) {
		this.mContext = context;
		this.mData = data;
		this.mProduction = production;
		mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mLayoutInflater = LayoutInflater.from(mContext);
	}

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
		// Each section has exactly one item row, because that one row carries all of the section's
		// nested lists.
		return mData != null ? 1 : 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_myplandecorted, parent, false);
			mHolder.mlListView = (NoScrollListView) convertView
					.findViewById(R.id.listview);
			mHolder.listview_hasproblem = (NoScrollListView) convertView
					.findViewById(R.id.listview_hasproblem);
			mHolder.listview_zhijian = (NoScrollListView) convertView
					.findViewById(R.id.listview_zhijian);
			mHolder.ll_havequestion = (LinearLayout) convertView
					.findViewById(R.id.ll_havequestion);
			mHolder.ll_zhijian = (LinearLayout) convertView
					.findViewById(R.id.ll_zhijian);
			mHolder.ll_flow = (LinearLayout) convertView
					.findViewById(R.id.ll_flow);
			mHolder.ll_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			mHolder.ll_discuss = (LinearLayout) convertView
					.findViewById(R.id.ll_discuss);
			mHolder.ll_discusscontant = (LinearLayout) convertView
					.findViewById(R.id.ll_discusscontant);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		SomeFlowEntity someFlowEntity = mData.get(section);
		// These four panels are hidden on every bind and are never made visible anywhere in this
		// adapter.
		mHolder.ll_flow.setVisibility(View.GONE);
		mHolder.ll_bottom.setVisibility(View.GONE);
		mHolder.ll_discuss.setVisibility(View.GONE);
		mHolder.ll_discusscontant.setVisibility(View.GONE);

		/* 相关流程 条目 */
		mZJFlowList = new ArrayList<SomeFlowListEntity>();
		questionList = new ArrayList<FirstQuestionEntity>();

		// New lists and new adapters are created on every bind, so a recycled row cannot keep
		// entries from the section it showed before.
		mFlowListEntities = new ArrayList<SomeFlowListEntity>();
		if (!ToolsKit.isEmpty(someFlowEntity.getFlowBean())) {
			mFlowListEntities.addAll(someFlowEntity.getFlowBean());
		}
		// Both nested lists use MyPlanDecortedItemAdapter and differ only by the number passed in:
		// 110 for the flow steps here and 120 for the quality entries below.
		MyPlanDecortedItemAdapter mItemAdapter = new MyPlanDecortedItemAdapter(
				mContext, mFlowListEntities, 110, mProduction);
		mHolder.mlListView.setAdapter(mItemAdapter);

		/* 质检条目 */
		if (someFlowEntity.getQuestion().getFirstQuality() != null) {
			if (!ToolsKit.isEmpty(someFlowEntity.getQuestion()
					.getFirstQuality().getQuestionList())) {
				mHolder.ll_zhijian.setVisibility(View.VISIBLE);
				mHolder.listview_zhijian.setVisibility(View.VISIBLE);
				mZJFlowList.addAll(someFlowEntity.getQuestion()
						.getFirstQuality().getQuestionList());
			} else {
				mHolder.ll_zhijian.setVisibility(View.GONE);
				mHolder.listview_zhijian.setVisibility(View.GONE);
			}
		} else {
			mHolder.ll_zhijian.setVisibility(View.GONE);
			mHolder.listview_zhijian.setVisibility(View.GONE);
		}
		MyPlanDecortedItemAdapter mZJAdapter = new MyPlanDecortedItemAdapter(
				mContext, mZJFlowList, 120, mProduction);
		mHolder.listview_zhijian.setAdapter(mZJAdapter);

		/* 问题条目 */
		if (!ToolsKit.isEmpty(someFlowEntity.getQuestion().getQuestionList())) {
			mHolder.listview_hasproblem.setVisibility(View.VISIBLE);
			mHolder.ll_havequestion.setVisibility(View.VISIBLE);
			questionList
					.addAll(someFlowEntity.getQuestion().getQuestionList());
		} else {
			mHolder.listview_hasproblem.setVisibility(View.GONE);
			mHolder.ll_havequestion.setVisibility(View.GONE);
		}
		DecotedHasProblemItemAdapter mProblemItemAdapter = new DecotedHasProblemItemAdapter(
				mContext, questionList, mProduction);
		mHolder.listview_hasproblem.setAdapter(mProblemItemAdapter);
		return convertView;
	}

	// 头部

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// The header is inflated with a null parent, so its root takes default layout params
			// instead of the parent's.
			convertView = mLayoutInflater
					.inflate(R.layout.item_textview, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.title.setText(mData.get(section).getFlowName());
		return convertView;
	}

	private class ViewHolder {
		NoScrollListView mlListView;
		LinearLayout ll_discuss, ll_discusscontant, ll_flow, ll_bottom;
		TextView title;
		LinearLayout ll_zhijian, ll_havequestion;
		MGridView gridview_image;
		NoScrollListView listview_hasproblem, listview_zhijian;
	}

}
