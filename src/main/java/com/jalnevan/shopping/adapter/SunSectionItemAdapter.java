/*
 * Shows FlowEntity sections as rows. Each row is tinted by its item's check flag and shows the
 * title with its count. Only the final row reveals the circle view. Tapping a row sends that row's
 * position back to the caller as an activity result and closes the hosting
 * ActivityFragmentSupport. The adapter keeps the list passed in and reads its size on each bind,
 * so changes to that list change which row counts as last.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SunSectionItemAdapter extends ArrayAdapter<FlowEntity> {

	private final LayoutInflater inflater;
	private final BitmapUtils mBitmapUtils;
	/**
	 * Holder for the row being bound; getView reassigns it on every call, so it is only valid
	 * during that call.
	 */
	private HodlerView mHodlerView = null;

	private List<FlowEntity> mDecortedFlowEntities;

	private final ActivityFragmentSupport mActivityFragmentSupport;

	public SunSectionItemAdapter(ActivityFragmentSupport activityFragment, List<FlowEntity> objects) {
		super(activityFragment, R.layout.item_decoratedsection, objects);
		// ============ 加载图片实例化 =====================
		mActivityFragmentSupport = activityFragment;

		inflater = LayoutInflater.from(activityFragment);
		// 第二个参数，可以指定图片缓存的文件夹
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 全局设置加载图片失败时显示的图片，
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		// 设置适配器视图中默认加载的图片，当该值没设置时没值，
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);

		// The same list the ArrayAdapter was built with; here it is used only to find the last
		// row.
		mDecortedFlowEntities = objects;

		// 初始化之后，调用该方法刷新适配器中的视图
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout and cache their child views in the tag; recycled rows reuse
		// that tag, which onClick also reads.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_decoratedsection, null);
			mHodlerView.tView = (TextView) convertView.findViewById(R.id.tv_section);
			mHodlerView.tv_sectionnum = (TextView) convertView.findViewById(R.id.tv_sectionnum);
			mHodlerView.imageView =  convertView.findViewById(R.id.view_circle);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final int index = position;
		// Checked rows get the header color and others get white; both branches are needed because
		// recycled views keep their previous color.
		if(getItem(position).isCheck()){
			mHodlerView.tView.setTextColor(mActivityFragmentSupport.getResources().getColor(R.color.header));
		} else {
			mHodlerView.tView.setTextColor(mActivityFragmentSupport.getResources().getColor(R.color.white));
		}
		// For example, title "A" with count 3 gives "A(3项)".
		mHodlerView.tView.setText(getItem(position).getFolwTitle() + "(" + getItem(position).getFlowCount() + "项" + ")");
		
		// With 5 items, only position 4 shows the circle; setting GONE on other rows clears it
		// from recycled views.
		if(mDecortedFlowEntities.size() == (position + 1)){
			mHodlerView.imageView.setVisibility(View.VISIBLE);
		}else {
			mHodlerView.imageView.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HodlerView) v.getTag()).tView.setTextColor(mActivityFragmentSupport.getResources().getColor(R.color.text_color_a));
				Intent intent = new Intent();
				// The captured position goes back under "POSITION" with result code 1001 before
				// finish, so the caller's onActivityResult receives it.
				intent.putExtra("POSITION", index);
				mActivityFragmentSupport.setResult(1001, intent);
				mActivityFragmentSupport.finish();
			}
		});
		return convertView;
	}

	private class HodlerView {
		TextView tView;
		TextView tv_sectionnum;
		View imageView;
	}
}
