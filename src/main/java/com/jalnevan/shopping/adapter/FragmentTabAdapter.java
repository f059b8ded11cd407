package com.jalnevan.shopping.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.jalnevan.shopping.fragment.FragmentSupport;

import java.util.List;

/**
 * Shows one fragment of the list in the container, the one whose radio button (the child of the
 * group at the same index) is checked. The first is shown at once; a fragment shown again is
 * resumed, since the tabs read their state in onResume.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

	private FragmentActivity mActivity;

	private List<FragmentSupport> mFragments;

	private int mContentId;

	private RadioGroup mRgs;

	private int mCurrentTab;

	private OnRgsExtraCheckedChangedListener mListener;

	public FragmentTabAdapter(FragmentActivity activity, List<FragmentSupport> fragments, int contentId, RadioGroup rgs) {
		mActivity = activity;
		mFragments = fragments;
		mContentId = contentId;
		mRgs = rgs;
		if (!fragments.isEmpty()) {
			activity.getSupportFragmentManager().beginTransaction().add(contentId, fragments.get(0)).commit();
		}
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < mRgs.getChildCount() && i < mFragments.size(); i++) {
			if (mRgs.getChildAt(i).getId() == checkedId) {
				FragmentSupport fragment = mFragments.get(i);
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				ft.hide(mFragments.get(mCurrentTab));
				if (fragment.isAdded()) {
					ft.show(fragment);
					fragment.onResume();
				} else {
					ft.add(mContentId, fragment);
				}
				ft.commit();
				mCurrentTab = i;
				if (mListener != null) {
					mListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
			}
		}
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		mListener = listener;
	}

	/** Takes all the fragments out of the container. */
	public void remove() {
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		for (FragmentSupport fragment : mFragments) {
			if (fragment.isAdded()) {
				ft.remove(fragment);
			}
		}
		ft.commit();
	}
}
