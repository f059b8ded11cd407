/*
 * Shows a plain list of strings, one text view per row, and replaces the whole list through flush.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.R;

import java.util.List;

/**
 * 文本选项列表适配器
 */
public class SalasSelectAdapter extends BaseAdapter {

	private final LayoutInflater mInflater; //布局加载器
	/**
	 * Held by reference, not copied; flush swaps it for a new one.
	 */
	private List<String> mItem;//数据源

	public SalasSelectAdapter(Context context,List<String> item) {
		this.mItem = item;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView item;
		if (convertView == null) {
			item = new HodlerView();
			convertView = mInflater.inflate(R.layout.item_linetextview, null);
			item.text = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(item);
		} else {
			item = (HodlerView)convertView.getTag();
		}
		item.text.setText(mItem.get(position));
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is bound until a list is supplied.
		return mItem == null ? 0 : mItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the single title view so recycled rows skip findViewById.
	 */
	private class HodlerView {
		TextView text;
	}

	/**
	 * 刷新布局
	 */
	public void flush(List<String> item){
		// Keeps the caller's list itself rather than a copy, then tells the list view to redraw
		// with the new contents.
		this.mItem = item;
		notifyDataSetChanged();
	}
}
