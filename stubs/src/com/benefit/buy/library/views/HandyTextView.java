/* Stand-in for the maker's HandyTextView (com.benefit.buy.library, not served by any registry): a plain TextView. */
package com.benefit.buy.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
