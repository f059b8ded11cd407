/*
 * Binds each SomeFlowListEntity to an item_decortedplan row showing its address, description,
 * creation time and a nested image grid, plus the name, position and avatar of one team member
 * taken from the DesignerProduction passed at construction. getView reuses rows through a holder
 * stored as the view tag. The item's op type picks which team entry is shown, and the flag given
 * to the constructor decides whether tv_check and tv_huifu appear. Every row is reported as
 * disabled, and avatars load through one shared BitmapUtils cache.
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
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.SomeFlowListEntity;
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPlanDecortedItemAdapter extends ArrayAdapter<SomeFlowListEntity>
{
	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups; getView
	 * stores it as the row view's tag.
	 */
	private class HodlerView
	{
		CircularImageView image_user;
		TextView tv_name;
		TextView tv_pos;
		TextView tv_address;
		TextView tv_desc;
		MGridView gridview_image;
		TextView tv_date;
		TextView tv_check;
		TextView tv_huifu;
	}

	private final HodlerView mHodlerView = null;
	private final BitmapUtils mBitmapUtils;
	private final List<SomeFlowListEntity> mEntities;
	private final ActivityFragmentSupport mActivityFragmentSupport;

	private CommonGridviewAdapter mGridviewAdapter;
	private final LayoutInflater inflater;
	private final DesignerProduction mProduction;
	/**
	 * Fixed for the adapter's life, so every row shares the same check and tv_huifu visibility
	 * rule chosen in getView.
	 */
	private final int mFlag;

	public MyPlanDecortedItemAdapter(ActivityFragmentSupport mContext, List<SomeFlowListEntity> objects, int flag,
			DesignerProduction production)
	{

		super(mContext, R.layout.item_decortedplan, objects);
		this.mActivityFragmentSupport = mContext;
		inflater = LayoutInflater.from(mContext);
		this.mEntities = objects;
		this.mFlag = flag;
		mProduction = production;
		// One loader serves all rows, and icon_user is shown both while an avatar loads and when
		// loading fails.
		mBitmapUtils = new BitmapUtils(mContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		this.notifyDataSetChanged();
	}

	/**
	 * Together with isEnabled returning false for every position, no row can be selected or
	 * clicked as a list item.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView mHolder = null;
		if (convertView == null)
		{
			mHolder = new HodlerView();
			convertView = inflater.inflate(R.layout.item_decortedplan, parent, false);
			mHolder.image_user = (CircularImageView) convertView.findViewById(R.id.image_user);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
			mHolder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
			mHolder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
			mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			mHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			mHolder.gridview_image = (MGridView) convertView.findViewById(R.id.gridview_image);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (HodlerView) convertView.getTag();
		}
		// Keeps the nested grid from taking focus inside the row.
		mHolder.gridview_image.setFocusable(false);
		// A new grid adapter is built on each bind, so the field only refers to the most recent
		// row's grid. The cast requires getMgList to return an ArrayList instance, or a
		// ClassCastException is thrown.
		mGridviewAdapter = new CommonGridviewAdapter(mActivityFragmentSupport,
				(ArrayList) getItem(position).getMgList());
		mHolder.gridview_image.setAdapter(mGridviewAdapter);
		mGridviewAdapter.notifyDataSetChanged();
		// Both branches set the visibility, so a recycled row never keeps an earlier item's
		// address. Only null hides the view, and an empty string still shows it.
		if (getItem(position).getAddress() != null)
		{
			mHolder.tv_address.setVisibility(View.VISIBLE);
			mHolder.tv_address.setText(getItem(position).getAddress());
		}
		else
		{
			mHolder.tv_address.setVisibility(View.GONE);
		}
		// These stay empty when the team list is empty, when the op type is neither 1 nor 2, or
		// when the needed index is missing or null. In that case tv_pos reads "()" and the avatar
		// request gets an empty path.
		String posiName = "";
		String posiUser = "";
		String posiImage = "";
		List<TeamEntity> mTeamList = mProduction.getTeamList();
		if (!ToolsKit.isEmpty(mTeamList))
		{
			// Op type 2 reads team index 2 and op type 1 reads index 1. Each index is read only
			// when the list is long enough to hold it.
			if (getItem(position).getOpType() == 2)
			{
				if (mTeamList.size() > 2 && mTeamList.get(2) != null)
				{
					posiName = mTeamList.get(2).getPosition();
					posiUser = mTeamList.get(2).getName();
					posiImage = mTeamList.get(2).getIcon();

				}

			}
			else if (getItem(position).getOpType() == 1)
			{
				if (mTeamList.size() > 1 && mTeamList.get(1) != null)
				{
					posiName = mTeamList.get(1).getPosition();
					posiUser = mTeamList.get(1).getName();
					posiImage = mTeamList.get(1).getIcon();

				}

			}
		}
		// With 120 only tv_check shows, and its text is not set here. With 130 both views show and
		// tv_check carries the production's user name. Any other flag hides both.
		if (mFlag == 120)
		{
			mHolder.tv_check.setVisibility(View.VISIBLE);
			mHolder.tv_huifu.setVisibility(View.GONE);
		}
		else if (mFlag == 130)
		{
			mHolder.tv_huifu.setVisibility(View.VISIBLE);
			mHolder.tv_check.setVisibility(View.VISIBLE);
			mHolder.tv_check.setText(mProduction.getUserName());
		}
		else
		{
			mHolder.tv_huifu.setVisibility(View.GONE);
			mHolder.tv_check.setVisibility(View.GONE);
		}
		mHolder.tv_name.setText(posiUser);
		mHolder.tv_desc.setText(getItem(position).getDes());
		// Wraps the chosen position in parentheses, so a position "Lead" is shown as "(Lead)".
		mHolder.tv_pos.setText("(" + posiName + ")");
		// The creation time is rendered by ToolsDate.formatDateToHHMM.
		mHolder.tv_date.setText(ToolsDate.formatDateToHHMM(getItem(position).getCreateTime()));
		mBitmapUtils.display(mHolder.image_user, posiImage);
		return convertView;

	}
}
