/*
 * Backs an expandable list in which each FitmentDescEntity is one group with exactly one child.
 * The group row shows the entity's title, description and icon, plus an arrow that points down
 * when expanded and right when collapsed. The child row is a WebView that renders the entity's
 * HTML content. Group and child positions both index straight into the same list.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.FitmentDescEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class IdeasExpandableListAdapter extends BaseExpandableListAdapter {
	private final Context _context;
	private final boolean isExpand = false;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;
	private ViewHolder viewHolder = null;

	private final List<FitmentDescEntity> list;
	private final BitmapUtils mBitmapUtils;
	private final LayoutInflater infalInflater;
	private final Resources mRes;

	public IdeasExpandableListAdapter(Context context,
			List<FitmentDescEntity> list, Resources res) {
		this._context = context;
		this.list = list;
		infalInflater = LayoutInflater.from(context);
		mRes = res;
		// Icons are cached under Constant.CACHE_DIR_PATH, and the two placeholders set below apply
		// to every icon getGroupView loads.
		mBitmapUtils = new BitmapUtils(_context, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {

		// Since each group has a single child, any child position maps back to the group's own
		// entity, and childPosititon is not read.
		return this.list.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The row is inflated anew on each call rather than taken from convertView, so each
		// expanded child gets its own WebView.
		View rowView = infalInflater.inflate(R.layout.common_webview, null);
		viewHolder = new ViewHolder();
		viewHolder.webView = (WebView) rowView.findViewById(R.id.webview);
		viewHolder.webView.setTag(true);
		// With a null base URL the content string is loaded as UTF-8 HTML with about:blank as its
		// base, and a null history URL adds no history entry.
		viewHolder.webView.loadDataWithBaseURL(null, list.get(groupPosition).getContent(), "text/html", "utf-8", null);
		return rowView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at 1 because the single child row holds the whole HTML body of the group's entity.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated and its holder stored in the tag, while a recycled row gets its
		// holder back from the tag, so the view lookups run once per row view.
		if (convertView == null) {
			convertView = infalInflater.inflate(R.layout.item_fitmentflow_desc,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.item_flowdesc_name);
			viewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.item_flowdesc_desc);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.item_flowdesc_image);
			viewHolder.imageview_right = (ImageView) convertView
					.findViewById(R.id.image_flowdesc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The arrow is set on every bind, because a recycled row may still show the arrow of a
		// group in the other state.
		if (isExpanded) {
			viewHolder.imageview_right.setImageResource(R.drawable.arrow_down_);
		} else {
			viewHolder.imageview_right.setImageResource(R.drawable.arrow_right);
		}
		viewHolder.tv_title.setText(list.get(groupPosition).getTitle());
		viewHolder.tv_desc.setText(list.get(groupPosition).getDescription());
		String image= list.get(groupPosition).getIconUrl();
		mBitmapUtils.display(viewHolder.imageView, image);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list that IDs are bare positions, which shift whenever the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_desc;
		ImageView imageView;
		ImageView imageview_right;
		WebView webView;
	}

}
