/*
 * A list popup of AreaEntity names, three sevenths of the screen wide, shown over a translucent
 * dimmed Dialog. show() creates the dialog and, once it is showing, opens the popup at the
 * dialog's top-left corner. Tapping a row passes that entity and the constructor's flag to the
 * AddressCallBack, then dismisses. On dismiss the popup also closes the dialog and sets the
 * activity window's alpha back to 1. setAreaEntity appends entries to the list the adapter reads.
 */
package com.jalnevan.shopping.views.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.benefit.buy.library.views.HandyTextView;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.AreaEntity;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowAddress extends PopupWindow {

	/**
	 * The adapter is built over this same list, so adding to it and then notifying the adapter
	 * updates the rows.
	 */
	List<AreaEntity> mAddressModels = new ArrayList<>();

	Activity mActivity;
	/**
	 * A new dialog is created on each show() and closed from the popup's dismiss listener.
	 */
	private Dialog dialog;
	private AddressCityAdapter mAddressCityAdapter;
	/**
	 * The constructor's flag; it is not used for inflation here and is only handed back unchanged
	 * in callBack.
	 */
	private int layoutId;
	private AddressCallBack mAddressCallBack;

	public PopupWindowAddress(Activity context, int flag) {
		super(context);
		mActivity = context;
		this.layoutId = flag;
		init(context);
	}

	/**
	 * Appends without clearing, so calling twice with the same list shows each area twice.
	 */
	public void setAreaEntity(List<AreaEntity> addressModels) {
		mAddressModels.addAll(addressModels);
		mAddressCityAdapter.notifyDataSetChanged();

	}

	@SuppressLint("InflateParams")
	private void init(Activity context) {
		View conentView = LayoutInflater.from(context).inflate(
				R.layout.common_listview, null);

		ListView mListView = (ListView) conentView.findViewById(R.id.listview);

		mAddressCityAdapter = new AddressCityAdapter(mActivity, mAddressModels);
		mListView.setAdapter(mAddressCityAdapter);

		setContentView(conentView);
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		// Integer division truncates: a 1080-pixel-wide screen gives 3240 / 7 = 462 pixels.
		setWidth(mScreenWidth * 3 / 7);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background set, outside touches and the back key dismiss the popup, which in turn
		// closes the dialog.
		setOutsideTouchable(true);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		mListView.requestFocus();
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// dialog is still null if the popup was opened without show().
				if (dialog != null) {
					dialog.dismiss();
				}
				WindowManager.LayoutParams lp = context.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
	}
 
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		android.view.WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		mActivity.getWindow().setAttributes(lp);
	}

	public void show() {
		// Every call builds a new Dialog; a dimAmount of 0.5 with FLAG_DIM_BEHIND darkens the
		// activity behind it by half.
		dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		final View emptyDialog = LayoutInflater.from(mActivity).inflate(R.layout.empty, null);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(emptyDialog);
		dialog.setCanceledOnTouchOutside(true);
		// emptyDialog has a window token only after the dialog is attached, so the popup is
		// anchored to it from onShow rather than right after dialog.show().
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				showAtLocation(emptyDialog, Gravity.TOP | Gravity.LEFT, 0, 0);
			}
		});
		dialog.show();
	}

	public class AddressCityAdapter extends ArrayAdapter<AreaEntity> {
		private LayoutInflater inflater;

		public AddressCityAdapter(Context context, List<AreaEntity> objects) {
			super(context, R.layout.item_address_city, objects);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			final HodlerView mHodlerView;
			if (convertView == null) {
				mHodlerView = new HodlerView();
				convertView = inflater.inflate(R.layout.item_address_city, null);
				mHodlerView.mTextView = (HandyTextView) convertView
						.findViewById(R.id.city_name);
				convertView.setTag(mHodlerView);
			} else {
				mHodlerView = (HodlerView) convertView.getTag();
			}

			final AreaEntity mBaseModel = getItem(position);
			mHodlerView.mTextView.setText(mBaseModel.getAreaName());
			// A fresh listener is set on every bind so that a recycled row reports the entity it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAddressCallBack != null) {
						// layoutId is passed back exactly as given to the constructor; the popup
						// dismisses whether or not a callback is set.
						mAddressCallBack.callBack(mBaseModel, layoutId);
					}
					dismiss();
				}
			});

			return convertView;
		}

		private class HodlerView {
			HandyTextView mTextView;
		}
	}

	public void setAddressCallBack(AddressCallBack addressCallBack) {
		mAddressCallBack = addressCallBack;
	}

	public interface AddressCallBack {
		public void callBack(AreaEntity model, int layoutId);
	}
}
