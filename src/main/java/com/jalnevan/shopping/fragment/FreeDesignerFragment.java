/*
 * Runs a free designer-entry application screen. It shows an application count from the server,
 * validates name and phone, asks the server whether the phone needs a password set, sends a
 * verification code with a countdown, then verifies the code and submits the application.
 * viewClick starts each server call through FreeApplyProtocol, and OnMessageResponse picks the
 * next step by the reply URL's suffix. The send-code button's tag (100, 101 or 102) and mFlag
 * carry state between these steps. Handler messages 102, 103 and 104 lock or unlock the input
 * fields.
 */
package com.jalnevan.shopping.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.FreeApplyProtocol;
import com.jalnevan.shopping.utils.BUitls;
import com.jalnevan.shopping.utils.NumberTimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class FreeDesignerFragment extends FragmentSupport implements NumberTimeUtils.OnTimeCallBack {

	@ViewInject(R.id.tv_toptitle)
	private TextView mTopTitle;// 标题

	@ViewInject(R.id.tv_applyappin)
	private TextView mApplyTitle;// 申请开店标题

	@ViewInject(R.id.image_ruzhu)
	private ImageView mImageRuZhu;// 入驻图标

	@ViewInject(R.id.tv_ruzhu)
	private TextView mTvRuZhu;// 入住文字

	@ViewInject(R.id.apply_et_name)
	private EditText mApplyEtName;// 真实姓名

	@ViewInject(R.id.apply_et_phone)
	private EditText mApplyEtPhone;// 电话号码

	@ViewInject(R.id.ll_pwd)
	private LinearLayout mllPwd;

	@ViewInject(R.id.et_inputpwd)
	private EditText mPwd;

	@ViewInject(R.id.et_againpwd)
	private EditText mAgainPwd;

	@ViewInject(R.id.apply_et_code)
	private EditText mApplyEtCode;// 验证码

	@ViewInject(R.id.apply_btn_code)
	private Button mApplyBtnCode;// 发送验证码

	@ViewInject(R.id.apply_image_order)
	private Button mApplyImageOrder;// 提交按钮

	/**
	 * Injected from the same view id as mApplyBtnCode, so both fields point at one button. Its tag
	 * holds the send-code state that viewClick reads.
	 */
	@ViewInject(R.id.apply_btn_code)
	private Button mBtnCode;

	@ViewInject(R.id.apply_order_count)
	private TextView mApplyOrderCount;// 申请数量

	@ViewInject(R.id.app_promise)
	private TextView appPromise;

	private FreeApplyProtocol mProtocol;

	/**
	 * Countdown for the send-code button; null until the first send-code reply, then replaced on
	 * each one.
	 */
	private NumberTimeUtils mNumberTimeUtils;

	/**
	 * True while no password is needed; cleared when the user-check reply is true, which makes
	 * checkEnterData also require the two password fields.
	 */
	private boolean mFlag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_freedesigner);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		// Injection must run before initWithWidget and initData, because both use the injected
		// views.
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		initData();
		return mActivityFragmentView;
	}

	private void initData() {
		String msgone = getString(R.string.app_designpromise);
		getString(R.string.app_promise_free);
		getString(R.string.app_promise_write);
		String msgfor = getString(R.string.app_promise_bg);
		appPromise.setText(fromHtml(msgone, msgfor));
		mTopTitle.setText(getString(R.string.freeapply_designerruzhu));
		mApplyTitle.setText(getString(R.string.freeapply_applydesignerruzhu));
		mTvRuZhu.setText(getString(R.string.freeapply_freeruzhusuccess));
		mImageRuZhu.setImageResource(R.drawable.freeapply_applicationin);
	}

	public void initWithWidget() {
		ShareSDK.initSDK(mActivity);
		initWidget();
	}

	private void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.home_free_apply));
		mProtocol = new FreeApplyProtocol(mActivity);
		mProtocol.addResponseListener(this);
		mProtocol.appUserApply(1);
		// Starting at 102 lets submit pass the tag test in viewClick before any code has been
		// requested.
		mBtnCode.setTag(102);
	}

	@OnClick({ R.id.apply_btn_code, R.id.apply_image_order })
	public void viewClick(View v) {
		mActivity.closeInput();
		String phone = mApplyEtPhone.getText().toString();
		mApplyEtName.getText().toString();
		String code = mApplyEtCode.getText().toString();
		mPwd.getText().toString();
		switch (v.getId()) {
		case R.id.apply_btn_code:
			// Locks the fields, marks the tag 101 and starts the user check. The reply to that
			// check resets the tag to 102 and requests the code.
			if (checkData() && mActivity.validateInternet()) {
				mHandler.sendEmptyMessage(102);
				mBtnCode.setTag(101);
				mProtocol.freeCheckUser(phone);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			} else {
				mBtnCode.setTag(102);
			}
			break;
		case R.id.apply_image_order:
			// The cast relies on the tag always holding an Integer, which initWidget sets before
			// any click can arrive.
			int codeTag = (Integer) mBtnCode.getTag();
			// Tag 101 means the user check is still pending, so the code may not have been sent
			// yet and submitting is refused.
			if (codeTag == 101) {
				mActivity.msg(getString(R.string.app_code_tips));
			} else if (checkData() && checkEnterData() && mActivity.validateInternet()) {
				mHandler.sendEmptyMessage(102);
				mProtocol.freeVerCodeto(code, phone, 4);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The validators are joined with short-circuit OR, so evaluation stops at the first one
	 * returning true. True from any of them makes this method return false. With mFlag false, the
	 * password, its repeat and their equality are checked too.
	 */
	private boolean checkEnterData() {
		boolean dataOk = false;
		if (mFlag) {
			dataOk = ToolsValidate.isEmpty(mApplyEtName, getString(R.string.app_turename))
					|| ToolsValidate.isUserNum(mApplyEtName, getString(R.string.app_turename))
					|| ToolsValidate.isEmpty(mApplyEtPhone, getString(R.string.app_phone))
					|| !ToolsValidate.isMobileNumber(mApplyEtPhone)
					|| ToolsValidate.isEmpty(mApplyEtCode, getString(R.string.app_code));
		} else {
			dataOk = ToolsValidate.isEmpty(mApplyEtName, getString(R.string.app_turename))
					|| ToolsValidate.isUserNum(mApplyEtName, getString(R.string.app_turename))
					|| ToolsValidate.isEmpty(mApplyEtPhone, getString(R.string.app_phone))
					|| !ToolsValidate.isMobileNumber(mApplyEtPhone)
					|| ToolsValidate.isEmpty(mPwd, getString(R.string.pwd_input)) || BUitls.isNumLength(mPwd)
					|| ToolsValidate.isEmpty(mAgainPwd, getString(R.string.repeatpwd))
					|| BUitls.isNumLength(mAgainPwd) || ToolsValidate.isPwdEquals(mPwd, mAgainPwd)
					|| ToolsValidate.isEmpty(mApplyEtCode, getString(R.string.app_code));
		}
		return !dataOk;
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				clickFalse(false);
				break;
			case 103:
				clickFalse(true);
				break;
			case 104:
				clickFalse(true);
				break;
			default:
				break;
			}
		}

	};

	private boolean checkData() {
		boolean dataOk = false;
		dataOk = ToolsValidate.isEmpty(mApplyEtName, getString(R.string.app_turename))
				|| ToolsValidate.isUserNum(mApplyEtName, getString(R.string.app_turename))
				|| ToolsValidate.isEmpty(mApplyEtPhone, getString(R.string.app_phone))
				|| !ToolsValidate.isMobileNumber(mApplyEtPhone);
		return !dataOk;
	}

	/**
	 * Returns true when the button text, after trimming, is empty or equals val. It then also sets
	 * an error built by fromHtml, takes focus and marks the view selected. Otherwise it returns
	 * false and leaves the view unchanged.
	 */
	public static boolean isEqualsValue(Button repeatText, String val, String displayStr) {
		boolean invalid = true;
		String str = repeatText.getText().toString().trim();
		if (ToolsKit.isEmpty(str) || str.equals(val)) {
			repeatText.setError(fromHtml("", ""));
			repeatText.setFocusable(true);
			repeatText.requestFocus();
			repeatText.setSelected(true);
		} else {
			invalid = false;
		}
		return invalid;
	}

	/**
	 * Wraps msgfor in an orange font tag between msgone and a full-width period. For example, "A"
	 * and "B" give "A<font color='#FE7029'>B</font>。", which is then parsed into styled text.
	 */
	private static CharSequence fromHtml(String msgone, String msgfor) {
		String msg = msgone + "<font color='#FE7029'>" + msgfor + "</font>" + "。";
		CharSequence errorInfo = Html.fromHtml(msg);
		return errorInfo;
	}

	/**
	 * Toggles name, phone and both password fields. The code field is left alone, so it stays
	 * usable while the others are locked.
	 */
	private void clickFalse(boolean clickable) {

		mApplyEtName.setClickable(clickable);
		mApplyEtName.setFocusable(clickable);
		mApplyEtName.setFocusableInTouchMode(clickable);

		mApplyEtPhone.setClickable(clickable);
		mApplyEtPhone.setFocusable(clickable);
		mApplyEtPhone.setFocusableInTouchMode(clickable);

		mPwd.setClickable(clickable);
		mPwd.setFocusable(clickable);
		mPwd.setFocusableInTouchMode(clickable);

		mAgainPwd.setClickable(clickable);
		mAgainPwd.setFocusable(clickable);
		mAgainPwd.setFocusableInTouchMode(clickable);
	}

	/**
	 * Same toggling as clickFalse, but only for the two password fields.
	 */
	private void clickPwdFalse(boolean clickable) {

		mPwd.setClickable(clickable);
		mPwd.setFocusable(clickable);
		mPwd.setFocusableInTouchMode(clickable);

		mAgainPwd.setClickable(clickable);
		mAgainPwd.setFocusable(clickable);
		mAgainPwd.setFocusableInTouchMode(clickable);
	}

	/**
	 * Countdown end, and also a failed send-code reply: restores the button's label, colour and
	 * clickability, sets tag 100, and unlocks the fields through message 103.
	 */
	@Override
	public void stopHandler() {
		mApplyBtnCode.setClickable(true);
		mApplyBtnCode.setText(getResources().getString(R.string.register_sender_code));
		mApplyBtnCode.setTextColor(getResources().getColor(R.color.white));
		mApplyBtnCode.setTag(100);
		mHandler.sendEmptyMessage(103);
	}

	/**
	 * Called on each countdown tick. For time 45 the label reads the surplus prefix, then 45, then
	 * the end string, in the hint colour.
	 */
	@Override
	public void runHandler(int time) {
		mApplyBtnCode.setTextColor(getResources().getColor(R.color.login_code_hint));
		String timeStr = getResources().getString(R.string.register_surplus_code) + time
				+ getResources().getString(R.string.register_surplus_code_end);
		mApplyBtnCode.setText(timeStr);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so it no longer calls back into this fragment after destroy.
		if (mNumberTimeUtils != null) {
			mNumberTimeUtils.stopTimer();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// The count arrives as a String and is shown unchanged; a reply of any other type is
		// ignored.
		if (url.endsWith("j_user/getUserApplyCount")) {//申请多少 笔
			if (jo instanceof String) {
				String count = (String) jo;
				mApplyOrderCount.setText(count);
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_CHECKUSER)) {// 校验用户
			if (jo instanceof Boolean) {

				// True here means the user still has to set a password. It unlocks the fields,
				// shows the password block and requires it on submit. For either value the code
				// request follows.
				boolean isSetPwd = (Boolean) jo;
				mFlag = true;

				// Tag 102 clears the pending-check state, so submit is allowed again.
				mBtnCode.setTag(102);

				mApplyBtnCode.setClickable(false);
				if (isSetPwd) {
					mHandler.sendEmptyMessage(104);
					mFlag = false;
					mllPwd.setVisibility(View.VISIBLE);
					mActivity.msg("由于您还未注册，请您设置密码完成注册");
				}
				mProtocol.freeRegisterCode(mApplyEtPhone.getText().toString(), 4);
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {//发送验证码
			if (jo instanceof Integer) {
				Integer code = (Integer) jo;
				// Guards against a null reply before it is used as the countdown start value.
				if (code == null) {
					code = 0;
				}
				NSLog.e(this, "code;" + code);
				// Any earlier countdown is stopped first so two timers never drive the same
				// button.
				if (mNumberTimeUtils != null) {
					mNumberTimeUtils.stopTimer();
				}
				mNumberTimeUtils = new NumberTimeUtils();
				mNumberTimeUtils.setOnTimeCallBack(this);
				mNumberTimeUtils.setNumberTime(code);
				mNumberTimeUtils.startTimer();
			} else {
				// A non-Integer reply is read as a BaseEntity error: its message is shown and
				// stopHandler resets the button at once.
				BaseEntity mBaseEntity = (BaseEntity) jo;
				mActivity.msg(mBaseEntity.getMsg());
				stopHandler();
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {//验证码校验
			BaseEntity mBaseEntity = (BaseEntity) jo;
			// Only a success value of 1 leads on to the application request. The password field is
			// sent even when mFlag is true and the block stayed hidden.
			if (mBaseEntity.getSuccess() == 1) {
				String phone = mApplyEtPhone.getText().toString();
				String trueName = mApplyEtName.getText().toString();
				String code = mApplyEtCode.getText().toString();
				String pwd = mPwd.getText().toString();
				mProtocol.freeApplyDesigner("", code, "", trueName, phone, pwd, 1);
			} else {
				mActivity.msg(mBaseEntity.getMsg());
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_USERAPPLY)) { // 提交申请
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				// The screen closes only when the submit response reports success.
				if (base.getSuccess() == 1) {
					mActivity.onBackPressed();
				}
			}
		}
	}

}
