/*
 * Runs a phone-number verification flow in the mode given by the "opType" extra: it requests an
 * SMS code, counts down on the send button, verifies the typed code, and on success overlays
 * ForgetPassWordFragment with the mode and phone. The send button's Integer tag is the shared
 * state: viewClick reads it, OnMessageResponse moves it to 102 when the code request returns a
 * BaseEntity, and the timer's stopHandler resets it to 100. LoginProtocol replies reach
 * OnMessageResponse and are told apart by URL suffix.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.fragment.ForgetPassWordFragment;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.utils.NumberTimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class RegisterActivity extends ActivityFragmentSupport implements BusinessResponse, NumberTimeUtils.OnTimeCallBack {
	@ViewInject(R.id.register_user)
	private EditText userNameEditText;
	@ViewInject(R.id.view_code)
	private RelativeLayout viewCode;
	@ViewInject(R.id.register_code)
	private EditText codeEditText;
	@ViewInject(R.id.btn_code)
	private Button mButton;
	@ViewInject(R.id.item_shopping_cart_toggle)
	private CheckBox mCheckBox;
	@ViewInject(R.id.register)
	private Button registerBtn;
	@ViewInject(R.id.protocol_root)
	private LinearLayout protocolLinearLayout;
	/**
	 * Mode from the "opType" extra, 0 when absent; 2 hides the agreement row, and only 1 and 2
	 * make userRegType send a verification request.
	 */
	private int registerType;
	private LoginProtocol mLoginProtocol;
	/**
	 * Null until a code request returns an Integer; it is stopped in passwordFragment and finish.
	 */
	private NumberTimeUtils mNumberTimeUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_register);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection has to run before initWidget, which uses the injected views.
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getIntent().getStringExtra("opTitle"));
		registerType = getIntent().getIntExtra("opType", 0);
		registerBtn.setText(getResources().getString(R.string.next));
		// Both branches of viewClick read this tag, so it is set before any click can arrive.
		mButton.setTag(100);
		// Reset mode hides the agreement row, and the box the clicks require is ticked for it.
		if (registerType == 2) {
			protocolLinearLayout.setVisibility(View.GONE);
			mCheckBox.setChecked(true);
		}
	}

	@Override
	public void initData() {
		super.initData();
		mLoginProtocol = new LoginProtocol(this);
		// Registering this activity is what routes registerCode and verCode replies to
		// OnMessageResponse.
		mLoginProtocol.addResponseListener(this);
	}

	@OnClick({ R.id.btn_code,  R.id.register ,R.id.register_protocol_click })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			if (!mCheckBox.isChecked()) {
				msg(getResources().getString(R.string.user_hint_protocol_error));
				return;
			}
			closeInput();
			// tag 100: ready to send, 101: request pending, 102: go back
			Integer p = (Integer) v.getTag();
			// A null tag or 101 (request pending) makes the tap do nothing.
			if (p != null && p != 101) {
				if (p == 102) {
					onBackPressed();
				} else {
					if (checkData() && validateInternet()) {
						String userEmainl = userNameEditText.getText().toString();
						// Set before the request so repeat taps are dropped until
						// OnMessageResponse sets 102 or the countdown's stopHandler sets 100.
						v.setTag(101);
						mLoginProtocol.registerCode(userEmainl, registerType);
						if (p == 100) {
							mButton.setClickable(true);
						} else {
							mButton.setClickable(false);
						}
						mActivityFragmentView.viewLoading(View.VISIBLE);
					}
				}
			}
			break;
		case R.id.register:
			// The register button follows the send button's tag: after the code request returns a
			// BaseEntity (tag 102) it acts as back.
			int tag = (Integer) mButton.getTag();
			if (tag == 102) {
				onBackPressed();
				return;
			}
			if (!mCheckBox.isChecked()) {
				msg(getResources().getString(R.string.user_hint_protocol_error));
				return;
			}
			// The && chain stops at the first failing check: phone, then code, then network.
			if (checkData() && checkCodeData() && validateInternet()) {
				userRegType();
			}
			break;
		case R.id.register_protocol_click:
			Intent intent = new Intent(this, CommonWebActivity.class);
			intent.putExtra("user_protocol", ProtocolUrl.APP_USER_PROTOCOL);
			intent.putExtra("user_protocol_title", getString(R.string.register_hint_protocol_click));
			startActivity(intent);
		default:
			break;
		}
	}

	/**
	 * Modes 1 and 2 send the same verCode call; any other mode shows the loading view and sends
	 * nothing.
	 */
	private void userRegType() {
		String userName = userNameEditText.getText().toString();
		String code = codeEditText.getText().toString();
		mActivityFragmentView.viewLoading(View.VISIBLE);
		if (registerType == 1) {
			mLoginProtocol.verCode(code, userName,registerType);
		}
		if (registerType == 2) {
			mLoginProtocol.verCode(code, userName,registerType);
		}
	}

	/**
	 * Adds the fragment on top of the common_activity_frament container, passing the mode and the
	 * trimmed phone field, and stops the countdown so it no longer rewrites the button.
	 */
	public void passwordFragment(String email) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = ForgetPassWordFragment.newInstance(email);
		Bundle bundle = new Bundle();
		bundle.putInt("opType", registerType);
		bundle.putString("phone", userNameEditText.getText().toString().trim());
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.common_activity_frament, fragment);
		fragmentTransaction.commit();
		if (mNumberTimeUtils != null) {
			mNumberTimeUtils.stopTimer();
		}
	}

	/**
	 * True only when the phone field is non-empty and passes the mobile-number check.
	 */
	private boolean checkData() {
		boolean isOk = false;
		if (!ToolsValidate.isEmpty(userNameEditText, "手机号") && ToolsValidate.isMobileNumber(userNameEditText)) {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Only checks that the code field is non-empty.
	 */
	private boolean checkCodeData() {
		boolean isOk = true;
		if (ToolsValidate.isEmpty(codeEditText, "验证码")) {
			isOk = false;
		}
		return isOk;
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Loading is hidden for every reply, including a null one, which then does nothing more.
		mActivityFragmentView.viewLoading(View.GONE);
		if (jo != null) {
			if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
				// An Integer reply is the countdown length passed to the timer; e.g. 60 starts a
				// 60-step countdown shown by runHandler.
				if (jo instanceof Integer) {
					Integer code = (Integer) jo;
					if (code == null)
						code = 0;
					NSLog.e(this, "code;" + code);
					mNumberTimeUtils = new NumberTimeUtils();
					mNumberTimeUtils.setOnTimeCallBack(this);
					mNumberTimeUtils.setNumberTime(code);
					mNumberTimeUtils.startTimer();
				} else {
					BaseEntity mBaseEntity = (BaseEntity) jo;
					msg(mBaseEntity.getMsg());
					// With tag 102 both the send and register buttons now call onBackPressed.
					mButton.setTag(102);
				}
			} else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				// Only success == 1 opens the password fragment; anything else shows the server
				// message and keeps the user on this screen.
				if (mBaseEntity.getSuccess() == 1) {
					String userName = userNameEditText.getText().toString();
					passwordFragment(userName);
				} else {
					msg(mBaseEntity.getMsg());
				}
			}}
		}

	@Override
	public void stopHandler() {
		mButton.setText(getResources().getString(R.string.register_sender_code));
		mButton.setTextColor(getResources().getColor(R.color.white));
		mButton.setTag(100);
	}

	@Override
	public void runHandler(int time) {
		mButton.setTextColor(getResources().getColor(R.color.login_code_hint));
		String r = getResources().getString(R.string.register_surplus_code)
				+ time
				+ getResources().getString(R.string.register_surplus_code_end);
		mButton.setText(r);
	}

	@Override
	public void finish() {
		super.finish();
		// Stops the countdown so its callbacks no longer touch the button after the activity
		// closes.
		if (mNumberTimeUtils != null) {
			mNumberTimeUtils.stopTimer();
		}
	}
}
