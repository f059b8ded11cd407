/*
 * Draws one tag as a centred 14 sp label with 12 dp side and 6 dp top and bottom padding, in the
 * tag's colour over a white frame with 4 dp corners and an outline of the same colour.
 */
package com.jalnevan.shopping.views.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag shown as a framed label, in the tag's colour.
 */
public class TagView extends TextView {

	public TagView(Context context, Tag tag) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int padH = (int) (12 * density);
		int padV = (int) (6 * density);
		setPadding(padH, padV, padH, padV);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// A null colour falls back to dark grey; any other string goes through Color.parseColor,
		// which throws IllegalArgumentException when it cannot parse it.
		int color = tag.getColor() == null ? Color.parseColor("#444444") : Color.parseColor(tag.getColor());
		setTextColor(color);
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.WHITE);
		frame.setStroke((int) density, color);
		frame.setCornerRadius(4 * density);
		setBackground(frame);
		setText(tag.getTitle());
	}
}
