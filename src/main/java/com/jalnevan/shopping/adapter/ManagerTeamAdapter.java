/*
 * Shows a team list in which each row has a round avatar, a name, a position in parentheses and a
 * divider line. getView builds or recycles a row with its holder kept in the view tag. It then
 * sets the divider, the texts and the avatar for the item at the position.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ManagerTeamAdapter extends ArrayAdapter<TeamEntity>{
	/**
	 * Avatars show the user icon both while loading and when loading fails.
	 */
	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater inflater;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	public ManagerTeamAdapter(ActivityFragmentSupport activityFragment,
			List<TeamEntity> objects) {
		super(activityFragment, R.layout.item_team, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A local holder, so each call works only on the holder of its own row.
		HodlerView mHodlerView;
		if (null == convertView) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_team, null);
			mHodlerView.imageView = (CircularImageView) convertView
					.findViewById(R.id.image_manageicon);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			mHodlerView.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// only the last row hides its divider; recycled rows get it back
		if(getCount()-1 == position){
			mHodlerView.view_line.setVisibility(View.GONE);
		} else {
			mHodlerView.view_line.setVisibility(View.VISIBLE);
		}
		// Name and position are written only when non-null. A recycled row whose new item has a
		// null value has the text of the item it showed before cleared.
		if(null != getItem(position).getName()){
			mHodlerView.tv_name.setText(getItem(position).getName());
		} else {
			mHodlerView.tv_name.setText("");
		}
		// A position such as Designer is shown as (Designer).
		if(null != getItem(position).getPosition()){
			mHodlerView.tv_type.setText("("+getItem(position).getPosition()+")");
		} else {
			mHodlerView.tv_type.setText("");
		}
		
		// The image is loaded on every bind, so a recycled row gets the avatar of its new item.
		mBitmapUtils.display(mHodlerView.imageView,getItem(position).getIcon());
		return convertView;
	}
	/**
	 * Keeps the four child views that are found once for each inflated row.
	 */
	private class HodlerView {
		TextView tv_name;
		TextView tv_type;
		CircularImageView imageView;
		View view_line;
	}

}
