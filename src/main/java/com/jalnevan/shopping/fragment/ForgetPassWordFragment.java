package com.jalnevan.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.utils.BUitls;
import com.jalnevan.shopping.utils.EditChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

/**
 * Collects a password twice, then registers or updates the password depending on "opType" in the
 * arguments.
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
	 * register() later casts this object to String, so for opType 1 it must be a String.
	 */
	public static FragmentSupport newInstance(Object object) {
		FragmentSupport fragmentSupport = new ForgetPassWordFragment();
		if (fragmentSupport.object == null) {
			fragmentSupport.object = object;
		}
		return fragmentSupport;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = this.getArguments();
		// 1 registers and 2 resets the password; any other value makes the submit click do
		// nothing. Arguments must be set, or this throws.
		registerType = bundle.getInt("opType");
		phone = bundle.getString("phone");
		mActivityFragmentView.viewMain(R.layout.fragment_pass);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		// Must run after viewMain inflates the layout, or the @ViewInject fields stay null and
		// initData fails.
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
		// Replies to register and updatePwd arrive in OnMessageResponse below.
		mLoginProtocol.addResponseListener(this);
	}

	/**
	 * True only when neither field fails isNumLength. An empty field passes here, so checkData
	 * must run first.
	 */
	public boolean isEditLength() {
		boolean isLength = !BUitls.isNumLength(mPassEditText);
		return isLength && !BUitls.isNumLength(mRePassEditText);
	}

	/**
	 * 检查数据
	 */
	private boolean checkData() {
		boolean isCheck = true;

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
			// Hides the keyboard before validation, so it closes even when the input is rejected.
			mActivity.closeInput();
			if (checkData() == false) {
				break;
			}
			if (isEditLength()) {
				if (registerType == 1) {// 注册
					String strPass = mPassEditText.getText().toString().trim();
					NSLog.e(ForgetPassWordFragment.this, object + "===");
					mLoginProtocol.register((String) object, strPass);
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
		// Null responses are ignored and leave the view unchanged.
		if (jo != null) {
			mActivityFragmentView.viewLoading(View.GONE);
			if (url.endsWith(ProtocolUrl.APP_USER_REGISTER)) {
				UserLoginEntity loginEntity = (UserLoginEntity) jo;
				String name = loginEntity.getUserName();
				String login = loginEntity.getLogin();
				// Falls back to the login value when no user name comes back.
				if (ToolsKit.isEmpty(name)) {
					name = loginEntity.getLogin();
				}
				mActivity.getLoginUserSharedPre().edit()
						.putString("userId", loginEntity.getId())
						.putString("user_name", login)
						.putString("login", name)
						.putString("user_img", loginEntity.getIcon())
						.commit();
				mActivity.finish();
			}
			if (url.endsWith(ProtocolUrl.APP_USER_UPDATAPWD)) {
				// A String reply is only logged and the screen stays open; any other reply closes
				// the activity.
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
