package com.jalnevan.shopping.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.views.ActivityFragmentView;

import org.json.JSONException;

/**
 * Base of every fragment: its host activity, its own navigation bar and content frame, and the
 * replies of the protocols it listens to.
 */
public class FragmentSupport extends Fragment implements BusinessResponse {

	/** The id of the main menu entry that created this fragment. */
	public int fragmentId;

	/** What the creator handed to newInstance. */
	public Object object;

	public ActivityFragmentSupport mActivity;

	public ActivityFragmentView mActivityFragmentView;

	protected TextView mLeftTextView;

	protected TextView mCenterTextView;

	protected TextView mRightTextView;

	protected ImageView mRightImageView;

	protected LinearLayout mRightLinearLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ActivityFragmentSupport) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivityFragmentView = new ActivityFragmentView(mActivity);
		mLeftTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_left_title);
		mCenterTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_center_title);
		mRightTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_right_title);
		mRightImageView = (ImageView) mActivityFragmentView.findViewById(R.id.bar_right_img);
		mRightLinearLayout = (LinearLayout) mActivityFragmentView.findViewById(R.id.bar_right);
		return mActivityFragmentView;
	}

	/** Shows the bar's back button, which leaves the host activity. */
	public View initWithBar() {
		View left = mActivityFragmentView.findViewById(R.id.bar_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
		return left;
	}

	public View initWithCenterBar() {
		mCenterTextView.setVisibility(View.VISIBLE);
		return mCenterTextView;
	}

	public View initWithRightBar() {
		mRightLinearLayout.setVisibility(View.VISIBLE);
		return mRightLinearLayout;
	}

	/** Shows (View.VISIBLE) or hides the loading view over this fragment's content. */
	public void viewLoading(int visibility) {
		mActivityFragmentView.viewLoading(visibility);
	}

	/** Receives what the host activity got back from a screen it started for a result. */
	public void onActivityCallBack(Object object) {
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
	}
}
