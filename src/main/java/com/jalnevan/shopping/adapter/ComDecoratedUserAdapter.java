/*
 * Lists user entries as text rows in the item_alert_pop layout, one name per row. getView recycles
 * rows through a ViewHolder tag and stores the current holder in mvHolder, which getData reads
 * right after to set the name, so the two steps must stay in that order.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.ComDecoratedUserEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ComDecoratedUserAdapter extends ArrayAdapter<ComDecoratedUserEntity> {
	private ViewHolder mvHolder = null;
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private ActivityFragmentSupport mActivityFragmentSupport;

	public ComDecoratedUserAdapter(ActivityFragmentSupport activityFragment, List<ComDecoratedUserEntity> objects) {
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

			// Only the text view is looked up; the rest of the layout stays as inflated.
			this.mvHolder.tv_text = (TextView) convertView.findViewById(R.id.alert_pop_text);

			convertView.setTag(this.mvHolder);
		} else {
			this.mvHolder = (ViewHolder) convertView.getTag();
		}

		getData(position);
		return convertView;
	}

	private void getData(int position) {
		// position indexes the list given to the constructor.
		ComDecoratedUserEntity budgetPriceEntity = getItem(position);
		this.mvHolder.tv_text.setText(budgetPriceEntity.getName());
	}

	private class ViewHolder {
		TextView tv_text;
	}
}
