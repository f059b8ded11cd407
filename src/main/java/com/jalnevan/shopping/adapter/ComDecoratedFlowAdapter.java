/*
 * Lists flow steps in the item_alert_pop layout, each with a name and an icon chosen from the
 * step's state string. getView recycles rows through a ViewHolder tag and leaves the holder in the
 * mvHolder field, which getData then reads to bind that row, so getData must run right after the
 * holder is set.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.ComDecoratedFlowEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ComDecoratedFlowAdapter extends ArrayAdapter<ComDecoratedFlowEntity> {
	private ViewHolder mvHolder = null;
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private ActivityFragmentSupport mActivityFragmentSupport;

	public ComDecoratedFlowAdapter(ActivityFragmentSupport activityFragment, List<ComDecoratedFlowEntity> objects) {
		super(activityFragment, R.layout.item_alert_pop, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 设置显示图像失败时 显示的默认图片
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_icon);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.mvHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_alert_pop, null);

			this.mvHolder.tv_text = (TextView) convertView.findViewById(R.id.alert_pop_text);
			this.mvHolder.imageView = (ImageView) convertView.findViewById(R.id.alert_pop_image);

			convertView.setTag(this.mvHolder);
		} else {
			this.mvHolder = (ViewHolder) convertView.getTag();
		}

		getData(position);
		return convertView;
	}

	private void getData(int position) {
		ComDecoratedFlowEntity flowList = getItem(position);
		this.mvHolder.tv_text.setText(flowList.getName());
		String state = flowList.getState();

		// Reset on every bind, since a recycled row keeps whatever visibility its previous step
		// left.
		this.mvHolder.imageView.setVisibility(View.VISIBLE);
		// state must be non-null because equals is called on it; "1" picks icon_comdecorated_tird,
		// "2" icon_comdecorated_second and "3" icon_comdecorated_first, so a step in state "2"
		// shows the second icon.
		if (state.equals("1")) {
			this.mvHolder.imageView.setImageResource(R.drawable.icon_comdecorated_tird);
		} else if (state.equals("2")) {
			this.mvHolder.imageView.setImageResource(R.drawable.icon_comdecorated_second);
		} else if (state.equals("3")) {
			this.mvHolder.imageView.setImageResource(R.drawable.icon_comdecorated_first);
		} else {
			// Any other state clears the image, so a recycled row does not keep the icon of the
			// step it showed before.
			this.mvHolder.imageView.setImageDrawable(null);
		}
	}

	private class ViewHolder {
		TextView tv_text;
		ImageView imageView;
	}
}
