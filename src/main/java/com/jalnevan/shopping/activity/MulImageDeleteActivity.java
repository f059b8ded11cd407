/*
 * Builds the shared frame with the bar showing a back button, a "position/count" title and a
 * delete action. The delete acts on the static list that GridAdapter also reads.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.utils.Bimp;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 删除图片: shows the picked picture INDEX of Bimp.tempSelectBitmap; the bar's 删除 removes it and
 * returns RESULT_OK.
 */
public class MulImageDeleteActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.image_photo)
	private ImageView mImage;

	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_mulimagedelete);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		// INDEX must lie within Bimp.tempSelectBitmap; it defaults to 0.
		mIndex = getIntent().getIntExtra("INDEX", 0);
		mImage.setImageBitmap(Bimp.tempSelectBitmap.get(mIndex).getBitmap());
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		// The title counts from 1, so index 2 of five pictures shows "3/5".
		mLeftTextView.setText((mIndex + 1) + "/" + Bimp.tempSelectBitmap.size());
		initWithRightBar();
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.progress_delete));
		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This removes the picture from the static list itself, so GridAdapter shows one
				// picture fewer after its next update().
				Bimp.tempSelectBitmap.remove(mIndex);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
