/*
 * Shows editable rows for plan items: an image loaded from the item's file, plus a description
 * field and a note field whose edits are written back into the item. Each EditText gets one
 * EditChangedListener when its row is first inflated; getView then tags both fields with the
 * current position, and the listener reads that tag on each change to find which item to update.
 * Row views are recycled through a HodlerView tag.
 */
package com.jalnevan.shopping.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.JAddHousePlanItemBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ComDecoratedAdapter extends ArrayAdapter<JAddHousePlanItemBean> {
	private HodlerView mHodlerView = null;
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private ActivityFragmentSupport mActivityFragmentSupport;

	public ComDecoratedAdapter(ActivityFragmentSupport activityFragment, List<JAddHousePlanItemBean> objects) {
		super(activityFragment, R.layout.item_imageedit, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		// 设置显示图像失败时 显示的默认图片
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_imageedit, null);
			this.mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.comdecorated_image);
			this.mHodlerView.tv_desc = (EditText) convertView.findViewById(R.id.comdecoreated_edit);
			this.mHodlerView.tv_beizhu = (EditText) convertView.findViewById(R.id.comdecoreated_beizhu);
			// Added only when a row is inflated, since adding again on reuse would stack watchers;
			// index 0 sends edits to the description, 1 to the note.
			this.mHodlerView.tv_desc.addTextChangedListener(new EditChangedListener(this.mHodlerView.tv_desc, 0));
			this.mHodlerView.tv_beizhu.addTextChangedListener(new EditChangedListener(this.mHodlerView.tv_beizhu, 1));
			convertView.setTag(this.mHodlerView);
		} else {
			this.mHodlerView = (HodlerView) convertView.getTag();
		}
		JAddHousePlanItemBean mComDecoratedEntity = getItem(position);
		// The item's file is turned into a string for the image source, so it must be non-null.
		mBitmapUtils.display(this.mHodlerView.imageView, mComDecoratedEntity.getFile().toString());
		// Must come before the setText calls below, because setText fires afterTextChanged and the
		// watcher writes into the item this tag selects; an older position would send the text
		// into the item the row showed before.
		this.mHodlerView.tv_desc.setTag(position);
		this.mHodlerView.tv_beizhu.setTag(position);
		// The fields show this item's own text, so a recycled row drops the text typed for another.
		// The watchers echo it back; putting the values back keeps a missing description missing.
		String des = mComDecoratedEntity.getDes();
		String note = mComDecoratedEntity.getNote();
		this.mHodlerView.tv_desc.setText(des);
		this.mHodlerView.tv_beizhu.setText(note);
		mComDecoratedEntity.setDes(des);
		mComDecoratedEntity.setNote(note);
		return convertView;
	}

	/**
	 * 描述输入框监听
	 * 
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 100;

		EditText mEditText;
		private int mindex;

		public EditChangedListener(EditText editText, int index) {
			this.mEditText = editText;
			this.mindex = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// The tag is the row's current position set in getView, which maps this field to its
			// item.
			Integer tag = (Integer) this.mEditText.getTag();
			JAddHousePlanItemBean mComDecoratedEntity = getItem(tag);
			// mindex selects the property: 0 writes the description, 1 the note, and any other
			// value leaves the item unchanged.
			if (this.mindex == 0) {
				if (tag != null) {
					mComDecoratedEntity.setDes(s.toString());
				}
			} else if (this.mindex == 1) {
				if (tag != null) {
					mComDecoratedEntity.setNote(s.toString());
				}
			}
		}
	}

	private class HodlerView {
		ImageView imageView;
		EditText tv_desc;
		EditText tv_beizhu;
	}

}
