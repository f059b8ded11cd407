/*
 * Validates a password and a repeated password entered on the registration screen hosted by
 * RegisterActivity. A TextWatcher on each field cuts input back when it passes 18 characters.
 * Pressing the finish button closes the keyboard and then runs checkData (both fields filled, then
 * ToolsValidate.isEquals) followed by isEditLength (6 to 18 characters). Replies from the
 * LoginProtocol are only logged.
 */
package com.jalnevan.shopping.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.RegisterActivity;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class PassFragment extends FragmentSupport {

	@ViewInject(R.id.login_user)
	private EditText mPassEditText;
	@ViewInject(R.id.login_pass)
	private EditText mRePassEditText;
	private LoginProtocol mLoginProtocol;

	public static PassFragment newInstance(Object object) {
		PassFragment registerFragment = new PassFragment();
		if (registerFragment.object == null) {
			registerFragment.object = object;
		}
		return registerFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		NSLog.e(this, "object:" + object);
		super.onAttach(activity);
		// The cast requires a RegisterActivity host; any other activity throws here.
		mActivity = (RegisterActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates its own layout instead of using the base fragment view. Injection must precede
		// initData, which attaches watchers to the injected fields.
		View layout = inflater.inflate(R.layout.fragment_pass, container, false);
		ViewUtils.inject(this, layout);
		initData();
		return layout;
	}

	/**
	 * Fragment的TextView控制键盘问题,让密码输入框获取焦点
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPassEditText.requestFocus();
		mPassEditText.setFocusable(true);
		mPassEditText.setFocusableInTouchMode(true);
		mPassEditText.setSelected(true);
		mPassEditText.setPressed(true);
	}

	public void initData() {
		mPassEditText.addTextChangedListener(new EditChangedListener(
				mPassEditText));
		mRePassEditText.addTextChangedListener(new EditChangedListener(
				mRePassEditText));
		mLoginProtocol = new LoginProtocol(getActivity());
		mLoginProtocol.addResponseListener(this);
	}

	@OnClick({ R.id.register_finish })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.register_finish:
			mActivity.closeInput();
			// The && short-circuits, so the length check runs only after checkData passes, and the
			// user sees one error at a time.
			if (checkData() && isEditLength()) {
				String phone = mPassEditText.getText().toString().trim();

			}
			break;
		default:
			break;
		}
	}

	public boolean isEditLength() {
		// isNumLength returns true for a bad length, so this is true only when neither field
		// fails. The || also stops at the first field's failure, so only that field shows an
		// error.
		return !(isNumLength(mPassEditText) || isNumLength(mRePassEditText));
	}

	/**
	 * Text is trimmed before counting, and empty text counts as acceptable. For example, "abc12"
	 * (5 characters) returns true and sets an error, while 18 characters returns false.
	 */
	public boolean isNumLength(TextView userNumEditText) {

		boolean flag = false;
		String phone = userNumEditText.getText().toString().trim();
		if (!ToolsKit.isEmpty(phone)) {
			if (phone.length() >= 6 && phone.length() <= 18) {

			} else {
				flag = true;
				userNumEditText.setError(Html
						.fromHtml("<font color='red'>输入密码长度6至18之间</font>"));
				userNumEditText.setFocusable(true);
				userNumEditText.requestFocus();
			}
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * Returns false as soon as any ToolsValidate check returns true.
	 */
	private boolean checkData() {
		boolean flag = true;
		if (ToolsValidate.isEmpty(mPassEditText, "密码")) {
			return false;
		}

		if (ToolsValidate.isEmpty(mRePassEditText, "重复密码")) {
			return false;
		}

		if (ToolsValidate.isEquals(mPassEditText, mRePassEditText, "两次输入密码")) {
			return false;
		}
		return flag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		NSLog.e(this, jo.toString());
	}

	/**
	 * Watches one EditText and enforces charMaxNum as the user types.
	 */
	class EditChangedListener implements TextWatcher {

		EditText mEditText;

		public EditChangedListener(EditText editText) {
			mEditText = editText;
		}

		private CharSequence temp;

		private int editStart;// 光标开始位置

		private int editEnd; // 光标结束位置

		/**
		 * charMinNum appears only in the error text; no minimum is enforced in this class.
		 */
		private int charMaxNum = 18;

		private int charMinNum = 0;

		public void setCharMaxNum(int charMaxNum) {
			this.charMaxNum = charMaxNum;
		}

		public void setCharMinNum(int charMinNum) {
			this.charMinNum = charMinNum;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The length test in afterTextChanged reads this saved sequence, not s.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				mEditText.setError(Html.fromHtml("<font color='red'>输入密码长度"
						+ charMinNum + "至" + charMaxNum + "之间</font>"));
				mEditText.setFocusable(true);
				mEditText.requestFocus();
				// Removes from just before the cursor through the selection end, which drops the
				// character just typed. For example, typing a 19th character at the end leaves the
				// cursor at 19 and deletes the range from 18 to 19.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
			}
		}
	}

}
