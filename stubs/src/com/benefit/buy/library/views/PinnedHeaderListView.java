/* Stand-in for the maker's PinnedHeaderListView (com.benefit.buy.library, not served by any registry): a ListView
 * for a SectionedBaseAdapter. Section headers scroll with their rows; they are not pinned to the top. */
package com.benefit.buy.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	/** The header pinned at the top: always null here, as headers are never pinned. */
	public View mCurrentHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Headers are never pinned here, so there is nothing to switch. */
	public void setPinHeaders(boolean pinHeaders) {
	}
}
