/* Stand-in for the maker's HorizontalListView (com.benefit.buy.library, not served by any registry): a
 * HorizontalScrollView holding one row with a view for each adapter item, rebuilt when the adapter's data changes.
 * A tap on an item calls the OnItemClickListener with a null parent. */
package com.benefit.buy.library.views.dlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildRow();
		}

		@Override
		public void onInvalidated() {
			buildRow();
		}
	};
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		buildRow();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void buildRow() {
		mRow.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View item = mAdapter.getView(i, null, mRow);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
					}
				}
			});
			mRow.addView(item);
		}
	}
}
