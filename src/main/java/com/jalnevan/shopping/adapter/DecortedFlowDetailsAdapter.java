/*
 * Renders a decoration flow's stages as a sectioned list. getSectionCount gives one section per
 * FlowEntity in mData, and each section has a header (title plus a state icon) and exactly one
 * item card. getItemView fills that card from the FlowEntity, from the team list's third entry and
 * from the DesignerProduction. It also nests a fresh DecortedFlowMaterialAdapter for the stage's
 * group materials and wires two click targets through itemViewClick. Flow states 1 and 0 pick the
 * finished or in-progress text, date and header icon, and getSectionHeaderView records the last
 * bound section, which getposition returns.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.DecortedMaterialActivity;
import com.jalnevan.shopping.activity.PlanDetailsActivity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.jalnevan.shopping.model.entity.FlowGroupMaterialEntity;
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class DecortedFlowDetailsAdapter extends SectionedBaseAdapter {

	/**
	 * One entry per section, read by section index in both view methods, so it must be non-null
	 * and its order sets the section order.
	 */
	private final List<FlowEntity> mData;
	private final List<TeamEntity> mTeamEntities;
	private final ActivityFragmentSupport mContext;
	private final LayoutInflater mLayoutInflater;
	/**
	 * Section of the most recently bound header, written by getSectionHeaderView and read by
	 * getposition.
	 */
	private int mSection = 0;
	private final BitmapUtils mBitmapUtils;
	/**
	 * Loads the round avatar images, with icon_user as both the loading and the failure
	 * placeholder.
	 */
	private final BitmapUtils mSmallBitmapUtils;
	/**
	 * These two fields are rebuilt on every getItemView call, so between calls they hold only the
	 * list and adapter of the last bound section.
	 */
	private List<FlowGroupMaterialEntity> mGroupMaterialEntities;
	private DecortedFlowMaterialAdapter flowMaterialAdapter;
	private final String mHouseId;
	/**
	 * Supplies the reviewer name and icon for the evaluation block, and is passed along when the
	 * plan screen opens.
	 */
	private final DesignerProduction mProduction;

	public DecortedFlowDetailsAdapter(ActivityFragmentSupport pContext,
			List<FlowEntity> pData, String pHouseId,
			DesignerProduction pProduction, List<TeamEntity> pTeamEntities) {
		super();
		mContext = pContext;
		mData = pData;
		mHouseId = pHouseId;
		mProduction = pProduction;
		mTeamEntities = pTeamEntities;
		// Both loaders share Constant.CACHE_DIR_PATH and differ only in their placeholder image:
		// the decorted background here and the user icon for the small one.
		mBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_decortedbackground);
		mBitmapUtils
				.configDefaultLoadingImage(R.drawable.icon_decortedbackground);
		mSmallBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getItem(int section, int position) {
		// getItemView reads mData by section directly instead of going through these lookups.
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
		// Each flow stage shows as one card under its header, so the position inside a section is
		// always 0.
		return 1;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder mHolder;
		// Views are recycled, so the holder built on first inflate is kept in the tag, and every
		// later bind must reset the visibility and text it relies on.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_decortedflow,
					parent, false);
			mHolder.image_circle = (CircularImageView) convertView
					.findViewById(R.id.image_circle);
			mHolder.image_user = (CircularImageView) convertView
					.findViewById(R.id.image_user);
			mHolder.image_decortedback = (ImageView) convertView
					.findViewById(R.id.image_decortedback);
			mHolder.user_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHolder.user_data = (TextView) convertView
					.findViewById(R.id.tv_data);
			mHolder.tv_usercheck = (TextView) convertView
					.findViewById(R.id.tv_usercheck);
			mHolder.user_content = (TextView) convertView
					.findViewById(R.id.tv_desc);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_dname);
			mHolder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_dposition);
			mHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_ddata);
			mHolder.tv_decorted = (TextView) convertView
					.findViewById(R.id.tv_decorted);
			mHolder.levelFirst = (ImageView) convertView
					.findViewById(R.id.shoplevel_first);
			mHolder.levelSec = (ImageView) convertView
					.findViewById(R.id.shoplevel_second);
			mHolder.levelTird = (ImageView) convertView
					.findViewById(R.id.shoplevel_tird);
			mHolder.levelForth = (ImageView) convertView
					.findViewById(R.id.shoplevel_forth);
			mHolder.levelFifth = (ImageView) convertView
					.findViewById(R.id.shoplevel_fifth);
			mHolder.decorted_listview = (NoScrollListView) convertView
					.findViewById(R.id.decorted_listview);
			mHolder.decortedmaterial = (RelativeLayout) convertView
					.findViewById(R.id.rl_decortedmaterial);
			mHolder.decortedplan = (RelativeLayout) convertView
					.findViewById(R.id.rl_decortedplan);
			mHolder.rl_flow = (RelativeLayout) convertView
					.findViewById(R.id.rl_flow);
			mHolder.ll_discusscontant = (LinearLayout) convertView
					.findViewById(R.id.ll_discusscontant);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final FlowEntity mFlowEntity = mData.get(section);
		// A new list on each bind keeps one card's nested adapter from sharing a backing list with
		// another card; an empty or missing group material list leaves it empty and hides the
		// material block.
		mGroupMaterialEntities = new ArrayList<FlowGroupMaterialEntity>();
		if (!ToolsKit.isEmpty(mFlowEntity.getGroupMaterial())) {
			mHolder.decortedmaterial.setVisibility(View.VISIBLE);
			mGroupMaterialEntities.addAll(mFlowEntity.getGroupMaterial());
		} else {
			mHolder.decortedmaterial.setVisibility(View.GONE);
		}
		flowMaterialAdapter = new DecortedFlowMaterialAdapter(mContext,
				mGroupMaterialEntities, mHouseId, section);
		mHolder.decorted_listview.setAdapter(flowMaterialAdapter);
		flowMaterialAdapter.notifyDataSetChanged();
		// The designer block reads the third team entry (index 2) when present. When that entry is
		// missing or null, these views keep what they showed before.
		if (mTeamEntities.size() > 2 && mTeamEntities.get(2) != null) {
			mHolder.tv_name.setText(mTeamEntities.get(2).getName());
			mHolder.tv_position.setText("("
					+ mTeamEntities.get(2).getPosition() + ")");
			mSmallBitmapUtils
					.display(mHolder.image_circle, mTeamEntities.get(2).getIcon());
		}
		// Only state 1 (finished, with the end date) and state 0 (in progress, with the start
		// date) are handled; any other value leaves tv_decorted and tv_data as the recycled view
		// last showed them, and a null date hides tv_data.
		int state = mFlowEntity.getFlowState();
		if (state == 1) {
			mHolder.tv_decorted.setText(mContext
					.getString(R.string.decortedtalent_decorted));
			if (mFlowEntity.getEndTime() != null) {
				mHolder.tv_data.setVisibility(View.VISIBLE);
				// The label string is placed in front of the date, which parseDateTime reads from
				// the stored string and dateFormatDay reduces to its day.
				mHolder.tv_data.setText(mContext.getResources().getString(
						R.string.decortedplan_dataed)
						+ ToolsDate.dateFormatDay(ToolsDate
								.parseDateTime(mFlowEntity.getEndTime())));
			} else {
				mHolder.tv_data.setVisibility(View.GONE);
			}

		} else if (state == 0) {
			mHolder.tv_decorted.setText(mContext
					.getString(R.string.decortedtalent_decorting));
			if (mFlowEntity.getStartTime() != null) {
				mHolder.tv_data.setVisibility(View.VISIBLE);
				mHolder.tv_data.setText(mContext.getResources().getString(
						R.string.decortedplan_data)
						+ ToolsDate.dateFormatDay(ToolsDate
								.parseDateTime(mFlowEntity.getStartTime())));
			} else {
				mHolder.tv_data.setVisibility(View.GONE);
			}

		}
		// The evaluation time decides which block shows: when it is set, the stars, review text,
		// HH:MM time and the production's user appear; when it is null, only the tv_usercheck
		// label shows.
		if (mFlowEntity.getEvaTime() != null) {
			mHolder.ll_discusscontant.setVisibility(View.VISIBLE);
			mHolder.tv_usercheck.setVisibility(View.GONE);
			setImageLevel(mHolder, mFlowEntity.getEvaLeve());
			mHolder.user_content.setText(mFlowEntity.getEvaContent());
			mHolder.user_data.setText(ToolsDate.formatDateToHHMM(mFlowEntity
					.getEvaTime()));
			mHolder.user_name.setText(mProduction.getUserName());
			mSmallBitmapUtils.display(mHolder.image_user, mProduction.getUserIcon());
		} else {
			mHolder.tv_usercheck.setVisibility(View.VISIBLE);
			mHolder.ll_discusscontant.setVisibility(View.GONE);
		}
		// Listeners are reattached on every bind, so a recycled card opens the stage it now shows
		// and not the one it was first built for.
		itemViewClick(mHolder, section, mFlowEntity);

		return convertView;
	}

	/**
	 * position receives the section index, because each section has one item; the material block
	 * sends HOUSE_ID and SECTION_ID, and the plan block sends the whole FlowEntity and the
	 * production as extras.
	 */
	private void itemViewClick(ViewHolder mHolder, final int position,
			final FlowEntity mFlowEntity) {
		mHolder.decortedmaterial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, DecortedMaterialActivity.class);
				intent.putExtra("HOUSE_ID", mHouseId);
				intent.putExtra("SECTION_ID", position);
				mContext.startActivity(intent);
			}
		});
		mHolder.decortedplan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PlanDetailsActivity.class);
				intent.putExtra("FLOW_ENTITY", mFlowEntity);
				intent.putExtra("PRODUCTION", mProduction);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public View getSectionHeaderView(final int section, View convertView,
			final ViewGroup parent) {
		ViewHolder mHolder;
		// The header uses its own layout but the same ViewHolder class, filling only title and
		// image_right.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_tvimageright,
					null);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.image_right = (ImageView) convertView
					.findViewById(R.id.image_right);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Overwritten whenever any header binds, so getposition reports the most recently bound
		// one, and it stays 0 until the first header binds.
		mSection = section;
		mHolder.title.setText(mData.get(section).getFolwTitle());
		int state = mData.get(section).getFlowState();
		// Other state values leave the recycled header's previous icon in place.
		if (state == 1) {
			mHolder.image_right.setImageResource(R.drawable.icon_smalldecorted);
		} else if (state == 0) {
			mHolder.image_right
					.setImageResource(R.drawable.icon_smalldecorting);
		}

		return convertView;
	}

	/**
	 * 最近绑定的分组头所在的分组
	 * 
	 */
	public int getposition() {
		return mSection;
	}

	/**
	 * Sets all five stars red, then grays from a starting star onward. For example, score 3 enters
	 * at case 3 and grays stars four and five, leaving three red. Scores 0 and 1 both leave only
	 * the first star red, and 5, negative values or anything above 5 match no case, so all five
	 * stay red.
	 */
	private void setImageLevel(ViewHolder mHodlerView, int goodsScore) {
		Drawable imageRes;
		Drawable imageHalfRes;
		imageRes = mContext.getResources().getDrawable(
				R.drawable.icon_redallstar);
		imageHalfRes = mContext.getResources().getDrawable(
				R.drawable.icon_grayallstar);
		mHodlerView.levelFirst.setImageDrawable(imageRes);
		mHodlerView.levelSec.setImageDrawable(imageRes);
		mHodlerView.levelTird.setImageDrawable(imageRes);
		mHodlerView.levelForth.setImageDrawable(imageRes);
		mHodlerView.levelFifth.setImageDrawable(imageRes);
		// Cases fall through so every star above the score turns gray
		switch (goodsScore) {
		case 1:
		case 0:
			mHodlerView.levelSec.setImageDrawable(imageHalfRes);
		case 2:
			mHodlerView.levelTird.setImageDrawable(imageHalfRes);
		case 3:
			mHodlerView.levelForth.setImageDrawable(imageHalfRes);
		case 4:
			mHodlerView.levelFifth.setImageDrawable(imageHalfRes);
		}
	}

	/**
	 * Shared by item and header views: each path fills only the fields of its own layout, so the
	 * other fields stay null in that holder.
	 */
	private class ViewHolder {
		CircularImageView image_circle;
		CircularImageView image_user;
		ImageView image_decortedback;
		ImageView image_right;
		RelativeLayout rl_flow;
		LinearLayout ll_discusscontant;
		TextView tv_data;
		TextView tv_decorted;
		TextView tv_name;
		TextView tv_position;
		TextView title;
		TextView user_name;
		TextView user_data;
		TextView tv_usercheck;
		TextView user_content;
		ImageView levelFirst;
		ImageView levelSec;
		ImageView levelTird;
		ImageView levelForth;
		ImageView levelFifth;
		NoScrollListView decorted_listview;
		RelativeLayout decortedmaterial;
		RelativeLayout decortedplan;
	}

}
