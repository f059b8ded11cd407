package com.jalnevan.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.views.ActivityFragmentView;

import org.json.JSONException;

/**
 * Base of every activity: the navigation bar and content frame (mActivityFragmentView), the stored
 * login, and the replies of the protocols it listens to.
 */
public class ActivityFragmentSupport extends FragmentActivity implements BusinessResponse {

	public ShoppingApplication mApplication;

	/** This activity, as the Context the screens hand to inflaters and adapters. */
	public Context context;

	/** The "sharedset" settings file. */
	public SharedPreferences mSharedPreferences;

	public ActivityFragmentView mActivityFragmentView;

	public int mScreenWidth;

	public int mScreenHeight;

	/** With false, the bar's back button goes through onActivityBackPressed. */
	protected boolean isBackPressed = true;

	protected TextView mLeftTextView;

	protected TextView mCenterTextView;

	protected TextView mRightTextView;

	protected ImageView mRightImageView;

	protected LinearLayout mRightLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mApplication = (ShoppingApplication) getApplication();
		mApplication.addActivity(this);
		mSharedPreferences = getSharedPreferences("sharedset", Context.MODE_PRIVATE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		mActivityFragmentView = new ActivityFragmentView(this);
		mLeftTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_left_title);
		mCenterTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_center_title);
		mRightTextView = (TextView) mActivityFragmentView.findViewById(R.id.bar_right_title);
		mRightImageView = (ImageView) mActivityFragmentView.findViewById(R.id.bar_right_img);
		mRightLinearLayout = (LinearLayout) mActivityFragmentView.findViewById(R.id.bar_right);
	}

	@Override
	protected void onDestroy() {
		mApplication.removeActivity(this);
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}

	public void initWidget() {
	}

	public void initData() {
	}

	/** Shows the bar's back button, which leaves the screen. */
	public View initWithBar() {
		View left = mActivityFragmentView.findViewById(R.id.bar_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBackPressed) {
					onBackPressed();
				} else {
					onActivityBackPressed();
				}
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

	protected void onActivityBackPressed() {
		onBackPressed();
	}

	public void msg(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void closeInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Finishes this activity shortly after, once the next one has started. */
	public void finishDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}

	/** True when any network is connected. */
	public boolean validateInternetmain() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		return false;
	}

	/** Like validateInternetmain, and tells the user when there is no network. */
	public boolean validateInternet() {
		boolean connected = validateInternetmain();
		if (!connected) {
			msg(getString(R.string.app_not));
		}
		return connected;
	}

	/** The "user" settings file: the logged-in user's userId, login, user_name, user_img, user_type. */
	public SharedPreferences getLoginUserSharedPre() {
		return getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The logged-in user's id, or "" when nobody is logged in. */
	public String getLoginUser() {
		return getLoginUserSharedPre().getString("userId", "");
	}

	/** The logged-in user's type digits, "" when nobody is logged in. */
	public String getLoginState() {
		return getLoginUserSharedPre().getString("user_type", "");
	}

	public String getLoginUserPhone() {
		return getLoginUserSharedPre().getString("user_name", "");
	}

	/** Push messages are a service this build does not include. */
	public void bdPushManager() {
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
	}
}
