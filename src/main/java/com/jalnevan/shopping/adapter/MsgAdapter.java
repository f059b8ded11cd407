/*
 * Adapter for message rows that show a shop name, content, date and image. getView finds these
 * views once for each inflated row, keeps them in the tag, and attaches an ItemClickListener on
 * each bind. No field of the BaseEntity at the position is written into the row.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;

import java.util.List;

public class MsgAdapter extends ArrayAdapter<BaseEntity> {

	private LayoutInflater mInflater;

	public MsgAdapter(Context context, List<BaseEntity> objects) {
		super(context, R.layout.item_msg, objects);
		init(context);
	}

	/**
	 * Starts with an empty list, to be filled later through the adapter's add methods.
	 */
	public MsgAdapter(Context context) {
		super(context, R.layout.item_msg);
		init(context);
	}

	/**
	 * Both constructors call this, so the inflater is set whichever one is used.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		if (null == convertView) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.item_msg, null);
			mHodlerView.mName = (TextView) convertView
					.findViewById(R.id.item_msg_shop_name);
			mHodlerView.mContent = (TextView) convertView
					.findViewById(R.id.item_msg_shop_content);
			mHodlerView.mDate = (TextView) convertView
					.findViewById(R.id.item_msg_date);
			mHodlerView.mImg = (ImageView) convertView
					.findViewById(R.id.item_msg_shop_img);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		// A new listener is made on every bind; the message id passed is 0, and the listener does
		// not keep it.
		convertView.setOnClickListener(new ItemClickListener(getContext(), 0));
		return convertView;
	}

	private class HodlerView {
		TextView mName;
		TextView mContent;
		TextView mDate;
		ImageView mImg;
	}
	
	/**
	 * Holds the context that would start a screen from a tapped row.
	 */
	private class ItemClickListener implements View.OnClickListener{
		Intent intent ;
		Context context;
		public ItemClickListener(Context context, int msgId) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// No message screen is named yet, so a row opens nothing.
			if (intent != null) {
				context.startActivity(intent);
			}
		}
		
	}
}
