/*
 * Adapts a list of flow entities to single-line rows for an Android list. Each row shows the
 * item's flow name in R.id.title, and a row view handed back by the list is reused instead of
 * inflated again.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;

import java.util.List;

/**
 * 上传到的子流程: one row per sub-stage, its name in R.id.title.
 */
public class UpLoadAdapter extends ArrayAdapter<SomeFlowEntity> {

	private final LayoutInflater mInflater;

	public UpLoadAdapter(Context context, List<SomeFlowEntity> flows) {
		// getView below inflates this same layout itself.
		super(context, R.layout.item_lefttext, flows);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps any state it already had; only the title text is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lefttext, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getFlowName());
		return convertView;
	}
}
