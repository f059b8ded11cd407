/* Stand-in for the maker's SectionedBaseAdapter (com.benefit.buy.library, not served by any registry): an adapter
 * whose rows are, for each section, the section's header view followed by its item views. */
package com.benefit.buy.library.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** Returns {section, position in section}, the position being -1 for the section's header row. */
	private int[] locate(int position) {
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++) {
			if (position == 0) {
				return new int[] { section, -1 };
			}
			position--;
			int count = getCountForSection(section);
			if (position < count) {
				return new int[] { section, position };
			}
			position -= count;
		}
		throw new IndexOutOfBoundsException("row " + position + " past the last section");
	}

	@Override
	public int getCount() {
		int count = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++) {
			count += 1 + getCountForSection(section);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
	}

	/**
	 * This stub fixes the view types at one header type and one item type, unlike the library
	 * adapter, where subclasses can add view types of their own.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}
}
