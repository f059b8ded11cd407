package com.jalnevan.shopping.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.shopping.R;

/**
 * One quick entry of a row of entries: an icon over its name, sharing the row's width with the
 * others.
 */
public class TypeLinearLayout extends LinearLayout {

	private final ImageView mImageView;

	private final TextView mTextView;

	public TypeLinearLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_type_entry, this, true);
		setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mImageView = (ImageView) findViewById(R.id.type_img);
		mTextView = (TextView) findViewById(R.id.type_name);
	}

	public void setTypeData(String typeName, int typeImg) {
		mTextView.setText(typeName);
		mImageView.setImageResource(typeImg);
	}

	/** A tap opens the intent's screen. */
	public void clickView(final Intent intent) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(intent);
			}
		});
	}
}
