/*
 * A Gallery that adds only the two constructors used from code and from layouts; all its behaviour
 * is the platform Gallery's.
 */
package com.jalnevan.shopping.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal picker of categories or stages.
 */
@SuppressWarnings("deprecation")
public class GalleryView extends Gallery {

	public GalleryView(Context context) {
		super(context);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
