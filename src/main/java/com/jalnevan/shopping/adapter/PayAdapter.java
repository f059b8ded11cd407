/*
 * Shows each ShopOrderEntity as an item_pay_shop row with its shop name and a price prefixed by
 * the money string resource. The constructor calls init to create the inflater once. getView
 * reuses rows through a holder kept in the view tag, so the two text views are looked up only when
 * a row is first inflated.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.ShopOrderEntity;

import java.util.List;

public class PayAdapter extends ArrayAdapter<ShopOrderEntity>
{
	private LayoutInflater inflater;

	private class HodlerView
	{
		TextView mNameTextView;
		TextView mPriceTextView;
	}

	public PayAdapter(Context context, List<ShopOrderEntity> objects)
	{
		super(context, R.layout.item_pay_shop, objects);
		init(context);
	}

	private void init(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView mHodlerView;
		if (convertView == null)
		{
			mHodlerView = new HodlerView();
			// Inflated with no parent, so the layout's root layout parameters are not applied and
			// the list gives the row default ones.
			convertView = inflater.inflate(R.layout.item_pay_shop, null);
			mHodlerView.mNameTextView = (TextView) convertView.findViewById(R.id.shop_name);
			mHodlerView.mPriceTextView = (TextView) convertView.findViewById(R.id.shop_price);
			convertView.setTag(mHodlerView);
		}
		else
		{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		ShopOrderEntity mShopModel = getItem(position);
		mHodlerView.mNameTextView.setText(mShopModel.getShopName());
		// The prefix is read from resources on every bind. The shown text is this string followed
		// by ToolsKit.stringPrice's rendering of the price.
		String money = getContext().getResources().getString(R.string.money);
		Double shopPrice = mShopModel.getShopPrice();
		// With a null price the price view is cleared for this bind.
		if (shopPrice != null)
		{
			mHodlerView.mPriceTextView.setText(new StringBuilder(String.valueOf(money)).append(
					ToolsKit.stringPrice(shopPrice.doubleValue())).toString());
		}
		else
		{
			mHodlerView.mPriceTextView.setText("");
		}

		return convertView;
	}
}
