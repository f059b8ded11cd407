/* Stand-in for the maker's PullToRefreshGridView (com.benefit.buy.library, not served by any registry): a
 * PullToRefreshBase around a GridView, which takes the layout's attributes (numColumns, spacing...). */
package com.benefit.buy.library.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
