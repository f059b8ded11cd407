/* Stand-in for the maker's PhotoView (com.benefit.buy.library, not served by any registry): a plain ImageView,
 * without zoom gestures. */
package com.benefit.buy.library.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
