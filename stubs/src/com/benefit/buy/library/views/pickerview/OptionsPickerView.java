/* Stand-in for the maker's OptionsPickerView (com.benefit.buy.library, not served by any registry): a dialog with a
 * title, up to three linked NumberPicker columns (the second column lists the children of the first's choice, the
 * third those of the second's) and cancel/confirm buttons. Confirm passes the three chosen indexes to the
 * OnOptionsSelectListener. The lists are read when show() is called. */
package com.benefit.buy.library.views.pickerview;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context mContext;
	private String mTitle;
	private ArrayList<T> mOptions1;
	private ArrayList<ArrayList<T>> mOptions2;
	private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
	private final boolean[] mCyclic = new boolean[3];
	private final int[] mSelect = new int[3];
	private OnOptionsSelectListener mListener;

	public OptionsPickerView(Context context) {
		mContext = context;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/** The columns are always linked, as the callers ask with linkage true. */
	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
			ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
		mOptions1 = options1;
		mOptions2 = options2;
		mOptions3 = options3;
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		mCyclic[0] = cyclic1;
		mCyclic[1] = cyclic2;
		mCyclic[2] = cyclic3;
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		mSelect[0] = option1;
		mSelect[1] = option2;
		mSelect[2] = option3;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	/**
	 * A plain Dialog of NumberPicker columns stands in for the library's bottom panel of wheel
	 * views, so the look and animation differ; the listener still gets the three chosen indexes.
	 */
	public void show() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(mContext);
		title.setText(mTitle);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 24, 0, 24);
		root.addView(title);

		LinearLayout columns = new LinearLayout(mContext);
		final NumberPicker p1 = addPicker(columns);
		final NumberPicker p2 = addPicker(columns);
		final NumberPicker p3 = addPicker(columns);
		root.addView(columns);
		fill(p1, mOptions1, mSelect[0], mCyclic[0]);
		fill(p2, at(mOptions2, p1.getValue()), mSelect[1], mCyclic[1]);
		fill(p3, at(at(mOptions3, p1.getValue()), p2.getValue()), mSelect[2], mCyclic[2]);
		p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(p2, at(mOptions2, newVal), 0, mCyclic[1]);
				fill(p3, at(at(mOptions3, newVal), 0), 0, mCyclic[2]);
			}
		});
		p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(p3, at(at(mOptions3, p1.getValue()), newVal), 0, mCyclic[2]);
			}
		});

		LinearLayout buttons = new LinearLayout(mContext);
		Button cancel = new Button(mContext);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = new Button(mContext);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectOptions(p1.getValue(), p2.getValue(), p3.getValue());
				dialog.dismiss();
				if (mListener != null) {
					mListener.onOptionsSelect(mSelect[0], mSelect[1], mSelect[2]);
				}
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		dialog.setContentView(root);
		dialog.show();
	}

	private NumberPicker addPicker(LinearLayout columns) {
		NumberPicker picker = new NumberPicker(mContext);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private static <E> E at(List<E> list, int index) {
		return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	}

	/** Shows the items' texts in the picker, or one empty entry when there are none. */
	private static <E> void fill(NumberPicker picker, List<E> items, int select, boolean cyclic) {
		int count = items == null ? 0 : items.size();
		String[] names = new String[Math.max(count, 1)];
		names[0] = "";
		for (int i = 0; i < count; i++) {
			names[i] = String.valueOf(items.get(i));
		}
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(Math.max(0, Math.min(select, names.length - 1)));
		picker.setWrapSelectorWheel(cyclic);
	}
}
