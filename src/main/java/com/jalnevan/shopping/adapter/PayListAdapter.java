/*
 * Lists PayOptionBase payment options as item_pay_order rows, each with a title, an icon resource
 * and a checked or unchecked mark. The constructor calls init to create the inflater once. getView
 * reuses rows through a tagged holder and collapses options whose hide value is negative,
 * returning them before any binding happens.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.PayOptionBase;

import java.util.List;

public class PayListAdapter extends ArrayAdapter<PayOptionBase>
{
	private class HodlerView
	{
		HandyTextView mTitle;
		ImageView mImg;
		ImageView mSelect;
	}

	private LayoutInflater mInflater;

	public PayListAdapter(Context context, List<PayOptionBase> objects)
	{
		super(context, R.layout.item_pay_order, objects);
		init(context);

	}

	private void init(Context context)
	{
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View mConvertView, ViewGroup parent)
	{
		HodlerView mHodlerView;
		if (mConvertView == null)
		{
			mHodlerView = new HodlerView();
			// Inflated with no parent, so the row gets default layout parameters instead of those
			// on the layout's root.
			mConvertView = mInflater.inflate(R.layout.item_pay_order, null);
			mHodlerView.mTitle = (HandyTextView) mConvertView.findViewById(R.id.item_menu);
			mHodlerView.mImg = (ImageView) mConvertView.findViewById(R.id.item_img);
			mHodlerView.mSelect = (ImageView) mConvertView.findViewById(R.id.select_img);
			mConvertView.setTag(mHodlerView);
		}
		else
		{
			mHodlerView = (HodlerView) mConvertView.getTag();
		}
		PayOptionBase mBaseModel = getItem(position);
		int hide = mBaseModel.getHidePay();
		// A negative hide value returns the view hidden and unbound.
		if (hide < 0)
		{
			mConvertView.setVisibility(View.GONE);
			return mConvertView;
		}
		// A recycled view may have been hidden by an earlier negative option, so visibility is
		// restored here before binding.
		mConvertView.setVisibility(View.VISIBLE);
		mHodlerView.mTitle.setText(mBaseModel.getName());
		mHodlerView.mImg.setImageResource(mBaseModel.getIcon());
		// Only status 1 shows the checked mark, and any other value, including 0 or negatives,
		// shows unchecked.
		if (mBaseModel.getStatus() == 1)
		{
			mHodlerView.mSelect.setImageResource(R.drawable.tm_mcart_checked);
		}
		else
		{
			mHodlerView.mSelect.setImageResource(R.drawable.tm_mcart_unchecked);
		}
		return mConvertView;
	}
}
