/*
 * Changes the password with two requests: a login with the stored phone and the old password
 * verifies it, and only a successful login reply triggers updatePwd with the new password. The
 * fields are validated before the login is sent. A successful update clears the stored login
 * fields and closes the screen. EditChangedListener keeps each field at 18 characters or fewer
 * while typing.
 */
package com.jalnevan.shopping.activity.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class UpdatePwdActivity extends ActivityFragmentSupport implements BusinessResponse{
	@ViewInject(R.id.pwd_now)
    EditText mOldPwd;
	@ViewInject(R.id.pwd_new)
    EditText mNewPwd;
	@ViewInject(R.id.pwd_new_confirm)
    EditText mComfirdPwd;
	private LoginProtocol mLoginProtocol;
	/**
	 * Trimmed old password, captured on each click before checkWithOldPwd compares the old field
	 * against it.
	 */
	private String mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_update_pwd);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.password_update));
		mOldPwd.addTextChangedListener(new EditChangedListener(mOldPwd));
		mNewPwd.addTextChangedListener(new EditChangedListener(mNewPwd));
		mComfirdPwd.addTextChangedListener(new EditChangedListener(mComfirdPwd));
	}

	@Override
	public void initData() {
		super.initData();
		mLoginProtocol = new LoginProtocol(this);
		mLoginProtocol.addResponseListener(this);
	}

	@OnClick({ R.id.pwd_update_ok })
	public void viewClick(View view) {
		// The phone comes from stored login data, not from this screen.
		String pone = getLoginUserPhone();
		mNewPwd.getText().toString().trim();
		mPwd = mOldPwd.getText().toString().trim();
		switch (view.getId()) {
		case R.id.pwd_update_ok:
			// verify the old password by logging in before updating
			if (checkWithOldPwd() && isEditLength()) {
				mLoginProtocol.login(pone, mPwd);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True only when no field is flagged by isNumLength, checked new, then old, then confirm,
	 * stopping at the first flagged one so only that field shows an error; e.g. a 3-character new
	 * password returns false without checking the others.
	 */
	public boolean isEditLength() {
		boolean isOk = true;
		isOk = isNumLength(mNewPwd);
		if (!isOk) {
			isOk = isNumLength(mOldPwd);
			if (!isOk) {
				isOk = isNumLength(mComfirdPwd);
				if (!isOk) {
					isOk = true;
				} else {
					isOk = false;
				}
			} else {
				isOk = false;
			}
		} else {
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Returns true (bad) only for non-empty text outside 6–18 characters, e.g. 5 characters; empty
	 * text returns false and is left to the emptiness checks.
	 */
	public boolean isNumLength(TextView textView) {
		String textStr = textView.getText().toString().trim();
		boolean isOk = false;
		if (!ToolsKit.isEmpty(textStr)) {
			if (textStr.length() < 6 || textStr.length() > 18) {
				textView.setError(Html.fromHtml("<font color='red'>输入密码长度6至18之间</font>"));
				textView.setFocusable(true);
				textView.requestFocus();
				isOk = true;
			}
		}
		return isOk;
	}

	/**
	 * Any ToolsValidate call that returns true fails the check, and the chain stops at the first
	 * one: old empty, old compared with mPwd, new or confirm empty, new compared with confirm.
	 */
	private boolean checkWithOldPwd() {
		boolean isOk = true;
		if (ToolsValidate.isEmpty(mOldPwd, getResources().getString(R.string.oldpwd))) {
			isOk = false;
		} else if (ToolsValidate.isEqualsValue(mOldPwd, mPwd, getResources().getString(R.string.oldpwd))) {
			isOk = false;
		} else if (ToolsValidate.isEmpty(mNewPwd, getResources().getString(R.string.pwd_new))
				|| ToolsValidate.isEmpty(mComfirdPwd, getResources().getString(R.string.repeatpwd))) {
			isOk = false;
		} else if (ToolsValidate.isEquals(mNewPwd, mComfirdPwd, getResources().getString(R.string.repeatpwd))) {
			isOk = false;
		}
		return isOk;
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (jo != null) {
			mActivityFragmentView.viewLoading(View.GONE);
			if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
				// A String reply is only logged, and the screen stays open.
				if (jo instanceof String) {
					String code = (String) jo;
					NSLog.e(this, "code;" + code);
				} else {
					BaseEntity mBaseEntity = (BaseEntity) jo;
					msg(mBaseEntity.getMsg());
					// On success userId, name, image, type and login are set to null in the stored
					// login data.
					if (mBaseEntity.getSuccess() == 1) {
						SharedPreferences user_share = getLoginUserSharedPre();
						SharedPreferences.Editor edior = user_share.edit();
						edior.putString("userId", null);
						edior.putString("user_name", null);
						edior.putString("user_img", null);
						edior.putString("user_type", null);
						edior.putString("login", null);
						edior.commit();
					}
					// Runs for every BaseEntity reply, success or not.
					finish();
				}
			}
			if (url.endsWith(ProtocolUrl.APP_LOGIN_USER)) {
				// A BaseEntity reply to the login means verification failed, and only its message
				// is shown.
				if (jo instanceof BaseEntity) {
					BaseEntity mBaseEntity = (BaseEntity) jo;
					msg(mBaseEntity.getMsg());
				} else {
					UserLoginEntity mLoginEntity = (UserLoginEntity) jo;
					if (mLoginEntity != null) {
						// Sends the new password field as typed, untrimmed, with the stored phone.
						mLoginProtocol.updatePwd(getLoginUserPhone(), mNewPwd.getText().toString());
					}
				}
			}
		}
	}

	/**
	 * Watches one field and removes input that makes it longer than charMaxNum.
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 18; // 限制长度
		EditText mEditText;

		public EditChangedListener(EditText editText) {
			this.mEditText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// afterTextChanged reads the length of this sequence.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// When over 18 characters, the character before the cursor is deleted; e.g. typing a
			// 19th character at the end gives editStart 19, so s.delete(18, 19) removes it.
			if (temp.length() > charMaxNum) {
				mEditText.setError(Html.fromHtml("<font color='red'>输入密码长度6至18之间</font>"));
				mEditText.setFocusable(true);
				mEditText.requestFocus();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
			}
		}
	}
}
