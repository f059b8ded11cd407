/*
 * Shows a flow's questions as rows, each with the production's user name and avatar, the question
 * content, its formatted creation time and, when present, a nested list of its sub-entries built
 * by MyPlanDecortedItemAdapter. The list given to the constructor backs the ArrayAdapter, so
 * getView reads each entry by position through getItem. Every row reports itself disabled.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FirstQuestionEntity;
import com.jalnevan.shopping.model.entity.SomeFlowListEntity;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解决问题列表
 * 
 */
public class DecotedHasProblemItemAdapter extends
		ArrayAdapter<FirstQuestionEntity> {

	private LayoutInflater inflater = null;
	private HodlerView mHodlerView = null;
	private final BitmapUtils mBitmapUtils;

	/**
	 * Replaced by a new list in every getView call, so each nested adapter owns its entries and
	 * recycled rows share nothing.
	 */
	private List<SomeFlowListEntity> QuestionList;
	private final List<FirstQuestionEntity> mEntities;
	private final DesignerProduction mProduction;

	private final ActivityFragmentSupport mActivityFragmentSupport;
	private CommonGridviewAdapter mGridviewAdapter;

	/**
	 * ArrayAdapter takes its row count and getItem results from the list passed in; avatars load
	 * through the cache directory, with icon_user as both the loading and the failure image.
	 */
	public DecotedHasProblemItemAdapter(ActivityFragmentSupport mContext,
			List<FirstQuestionEntity> problems,DesignerProduction production) {
		super(mContext, R.layout.item_decortedplan, problems);
		this.mActivityFragmentSupport = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.mEntities = problems;
		this.mProduction = production;
		

		mBitmapUtils = new BitmapUtils(mContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHolder;

		if (null == convertView) {
			mHolder = new HodlerView();
			final View view = inflater.inflate(R.layout.item_userhasproblem,
					parent, false);

			// 用户相关信息
			mHolder.image_user = (CircularImageView) view
					.findViewById(R.id.image_user);
			mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mHolder.tv_date = (TextView) view.findViewById(R.id.tv_data);
			mHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			// 问题列表

			mHolder.listView = (NoScrollListView) view
					.findViewById(R.id.listview);

			view.setTag(mHolder);

			convertView = view;
		} else {
			mHolder = (HodlerView) convertView.getTag();
		}
		QuestionList = new ArrayList<SomeFlowListEntity>();
	
		// 用户相关信息
		mHolder.tv_name.setText(mProduction.getUserName());
		mHolder.tv_desc.setText(getItem(position).getContent());
		mHolder.tv_date.setText(ToolsDate.formatDateToHHMM(getItem(position).getCreateTime()));

		// 头像
		mBitmapUtils.display(mHolder.image_user, mProduction.getUserIcon());

		// 问题列表
		if (!ToolsKit.isEmpty(getItem(position).getQuestionList())) {
			QuestionList.addAll(getItem(position).getQuestionList());
			mHolder.listView.setVisibility(View.VISIBLE);
		}else{
			// An empty or missing question list hides the nested view, yet an adapter over the
			// empty list is still set below, so a recycled row drops its old entries.
			mHolder.listView.setVisibility(View.GONE);
		}
		
		// Receives 130 as its third argument, where the plan adapter passes 110 and 120 for its
		// own lists.
		MyPlanDecortedItemAdapter mItemAdapter = new MyPlanDecortedItemAdapter(
				mActivityFragmentSupport, QuestionList,130,mProduction);
		mHolder.listView.setAdapter(mItemAdapter);

		return convertView;
	}

	/**
	 * This override and isEnabled both return false, so no row counts as enabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	private class HodlerView {
		// 用户相关信息
		CircularImageView image_user;
		TextView tv_name;
		TextView tv_date;
		// 图片相关
		MGridView gridview_image;
		TextView tv_desc;
		NoScrollListView listView;

	}



}
