/*
 * Sets a password for a phone number, either finishing a registration or resetting a forgotten
 * password, chosen by the "opType" argument. onCreateView reads the arguments, builds the layout,
 * injects the two password fields and registers this fragment as a response listener on a
 * LoginProtocol. The finish button runs checkData, then the 6 to 18 length check on both fields,
 * and only then sends the trimmed first field. Server replies arrive in OnMessageResponse, which
 * saves the user on registration and closes the activity.
 */
package com.jalnevan.shopping.fragment;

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
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * Expects arguments holding "opType" and "phone", since onCreateView reads both before any view is
 * built.
 */
public class ForgetPassWordFragment extends FragmentSupport {
	@ViewInject(R.id.login_user)
	private EditText mPassEditText;

	@ViewInject(R.id.login_pass)
	private EditText mRePassEditText;

	private LoginProtocol mLoginProtocol;

	private String phone;

	private int registerType; // 1为注册，2为忘记密码

	/**
	 * object is the phone; register() sends the "phone" argument, which a recreated fragment keeps.
	 */
	public static FragmentSupport newInstance(Object object) {
		FragmentSupport fragmentSupport = new ForgetPassWordFragment();
		if (fragmentSupport.object == null) {
			fragmentSupport.object = object;
		}
		return fragmentSupport;
	}

	/**
	 * 实时监听输入框中的字符数量
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		/**
		 * charMaxNum and charMinNum only shape the error text and the cut-off; the setters are
		 * never called here, so both fields use 18 and 0.
		 */
		private int charMaxNum = 18;// 最大字符限制，默认18
		private int charMinNum = 0;
		EditText mEditText;

		public EditChangedListener(EditText editText) {
			mEditText = editText;
		}

		public void setCharMaxNum(int charMaxNum) {
			this.charMaxNum = charMaxNum;
		}

		public void setCharMinNum(int charMinNum) {
			this.charMinNum = charMinNum;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the text as it was before the edit so afterTextChanged can judge the length.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// When the text is longer than charMaxNum, the field shows an error and the character
			// just before the cursor is removed. For example, with the cursor at position 19, the
			// range 18 to 19 is deleted.
			if (temp.length() > charMaxNum) {
				mEditText.setError(Html.fromHtml("<font color='red'>输入密码长度"
						+ charMinNum + "至" + charMaxNum + "之间</font>"));
				mEditText.setFocusable(true);
				mEditText.requestFocus();

				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText moves the cursor, so the position saved before the delete is put back
				// afterwards.
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = this.getArguments();
		// Value 1 leads to register and 2 to updatePwd in viewClick; any other value makes the
		// finish button do nothing after validation.
		registerType = bundle.getInt("opType");
		phone = bundle.getString("phone");
		mActivityFragmentView.viewMain(R.layout.fragment_pass);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		// Injection must run before initData, which adds listeners to the injected fields.
		ViewUtils.inject(ForgetPassWordFragment.this,
				mActivityFragmentView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	/**
	 * 初始化函数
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

	/**
	 * 初始化控件
	 */
	private void initWithWidget() {

	}

	/**
	 * 初始化控件数据
	 */
	private void initData() {
		mPassEditText.addTextChangedListener(new EditChangedListener(
				mPassEditText));
		mRePassEditText.addTextChangedListener(new EditChangedListener(
				mRePassEditText));
		mLoginProtocol = new LoginProtocol(getActivity());
		// Registering this fragment is what routes register and updatePwd replies into
		// OnMessageResponse.
		mLoginProtocol.addResponseListener(this);
	}

	public boolean isEditLength() {
		// True only when neither field fails isNumLength, so both must be empty or 6 to 18
		// characters after trimming.
		boolean isLength = !isNumLength(mPassEditText);
		return isLength && !isNumLength(mRePassEditText);
	}

	/**
	 * 判断数据长度，长度不在6至18之间时提示错误并返回true
	 */
	public boolean isNumLength(TextView editText) {
		boolean isLength = true;
		String strPass = editText.getText().toString().trim();
		// Empty text is not flagged here, so isEditLength treats it as acceptable; checkData is
		// what catches empty fields.
		if (!ToolsKit.isEmpty(strPass)
				&& (strPass.length() < 6 || strPass.length() > 18)) {
			editText.setError(Html.fromHtml("<font color='red'>输入密码长度"
					+ 6 + "至" + 18 + "之间</font>"));
			editText.setFocusable(true);
			editText.requestFocus();
		} else {
			isLength = false;
		}
		return isLength;
	}

	/**
	 * 检查数据
	 */
	private boolean checkData() {
		boolean isCheck = true;

		// If any of the three ToolsValidate calls returns true, the input is rejected and no
		// request is sent.
		if (ToolsValidate.isEmpty(mPassEditText, "密码")
				|| ToolsValidate.isEmpty(mRePassEditText, "重复密码")
				|| ToolsValidate.isEquals(mPassEditText, mRePassEditText,
						"两次输入密码")) {
			isCheck = false;
		}

		return isCheck;
	}

	@OnClick(R.id.register_finish)
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.register_finish:
			// The keyboard is closed before validation, so it is hidden even when checks fail.
			mActivity.closeInput();
			if (checkData() == false) {
				break;
			}
			// For example, "abc12" has 5 characters, so isNumLength shows an error and returns
			// true, and no request is made.
			if (isEditLength()) {
				if (registerType == 1) {// 注册
					String strPass = mPassEditText.getText().toString().trim();
					NSLog.e(ForgetPassWordFragment.this, object + "===");
					mLoginProtocol.register(phone, strPass);
				} else if (registerType == 2) {
					String strPass = mPassEditText.getText().toString().trim();
					mLoginProtocol.updatePwd(phone, strPass);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// A null reply is ignored, and the loading view keeps whatever state it had.
		if (jo != null) {
			mActivityFragmentView.viewLoading(View.GONE);
			if (url.endsWith(ProtocolUrl.APP_USER_REGISTER)) {
				UserLoginEntity loginEntity = (UserLoginEntity) jo;
				String name = loginEntity.getUserName();
				String login = loginEntity.getLogin();
				if (ToolsKit.isEmpty(name)) {
					name = loginEntity.getLogin();
				}
				// The entity's login is stored under "user_name", and the name (or the login when
				// the name is empty) is stored under "login".
				mActivity.getLoginUserSharedPre().edit()
						.putString("userId", loginEntity.getId())
						.putString("user_name", login)
						.putString("login", name)
						.putString("user_img", loginEntity.getIcon())
						.commit();
				mActivity.finish();
			}
			if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
				// A String reply is only logged and the screen stays open; any other reply is cast
				// to BaseEntity and closes the activity.
				if (jo instanceof String) {
					String code = (String) jo;
					NSLog.e(this, "code;" + code);
				} else {
					BaseEntity baseEntity = (BaseEntity) jo;
					getActivity().finish();
				}
			}
		}
	}
}
