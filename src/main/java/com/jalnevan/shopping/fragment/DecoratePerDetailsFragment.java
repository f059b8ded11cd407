/*
 * Shows a read-only profile of a decoration provider, taken from the DecortedBarEntity passed in
 * the fragment arguments under "BAR_INFO". newInstance keeps the host scroll view in a static
 * field that every instance shares, and turns off its pull mode. onCreateView builds the frame,
 * injects the annotated views, and then fills them through initWithWidget and initBaseInfo. The
 * phone number is shown with its middle digits masked.
 */
package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DecoratePerDetailsFragment extends FragmentSupport{

	@ViewInject(R.id.tv_advantage)
	private TextView mAdvantage;
	@ViewInject(R.id.tv_consult)
	private TextView mConsult;
	@ViewInject(R.id.tv_design)
	private TextView mDesign;
	@ViewInject(R.id.tv_location)
	private TextView mLocation;
	@ViewInject(R.id.tv_phone)
	private TextView mPhone;
	@ViewInject(R.id.tv_sendorders)
	private TextView mSendOrders;
	@ViewInject(R.id.tv_standard)
	private TextView mStandard;
	@ViewInject(R.id.tv_style)
	private TextView mStyle;
	@ViewInject(R.id.tv_designinfo)
	private TextView tvDesigninfo;
	private static StopPullToRefreshScrollView mPullToRefresh;
	private BitmapUtils mBitmapUtils;

	/**
	 * The host scroll view is stored only when the inherited object field is null. Pull is
	 * disabled on the static reference in every case, so if nothing is stored this time, the view
	 * stored by an earlier call is the one changed.
	 */
	public static FragmentSupport newInstance(final StopPullToRefreshScrollView mallshopScrollview) {
		FragmentSupport fragment = new DecoratePerDetailsFragment();
		if (fragment.object == null) {
			mPullToRefresh = mallshopScrollview;
		}
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_decorteperdetails);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		// Injection must run before initWithWidget, because that method writes to the @ViewInject
		// fields, which stay null until this call.
		ViewUtils.inject(this, (View) mActivityFragmentView);

		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initData() {

	}

	private void initWithWidget() {
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		// Both values come from the arguments Bundle set by the caller. If "TYPE_INFO" is missing,
		// getInt returns 0, which falls to the default case.
		DecortedBarEntity mBarEntity = (DecortedBarEntity) getArguments().get("BAR_INFO");
		int type = getArguments().getInt("TYPE_INFO");
		switch (type) {
		// Only type 2 replaces the design label's text; every other type keeps the text from the
		// layout.
		case 2:
			tvDesigninfo.setText("施工理念：");
			break;

		default:
			break;
		}
		initBaseInfo(mBarEntity);
	}

	private void initBaseInfo(DecortedBarEntity baseInfo) {
		// Each count is followed by a localized unit string; for example, an attention count of 12
		// becomes "12" plus the people-count text.
		mConsult.setText(new StringBuilder().append(baseInfo.getAttentionCount()).append(getString(R.string.decortedtalent_peoplenum)).toString());
		mSendOrders.setText(new StringBuilder().append(baseInfo.getAllBill()).append(getString(R.string.decortedtalent_numunit)).toString());
		mStandard.setText(baseInfo.getCharge());
		mStyle.setText(baseInfo.getGoodStyle());
		mDesign.setText(baseInfo.getIdea());
		// Replaces the characters at indexes 3 to 6 only when the number has at least 7
		// characters. A shorter or null number leaves the layout's text in place. For example,
		// "1234567890" becomes "123****890", and a 7-character value keeps only its first three
		// characters plus "****".
		if (baseInfo.getPhone() != null && baseInfo.getPhone().length() >= 7) {
			String mobile = baseInfo.getPhone();
			String maskNumber = new StringBuilder().append(mobile.substring(0, 3)).append("****").append(mobile.substring(7, mobile.length())).toString();
			mPhone.setText(maskNumber);
		}
		mLocation.setText(baseInfo.getAddress());
		mAdvantage.setText(baseInfo.getIntroduce());
	}

}
