/*
 * Runs a free-application form: on creation it fills the promise and title texts and starts an
 * appUserApply(2) request, then leads the applicant through a phone check, an SMS-code countdown,
 * code verification and a final apply request. viewClick starts each step, and OnMessageResponse
 * picks the next one by the ending of the reply URL: freeCheckUser leads to freeRegisterCode and a
 * NumberTimeUtils countdown, and submit runs freeVerCodeto and then freeApplyDesigner. The steps
 * share the code button's Integer tag, where 101 means the user check is pending, and mFlag, which
 * decides whether passwords are validated. Input fields are locked and unlocked by messages posted
 * to mHandler.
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

/**
 * Implementing OnTimeCallBack lets the countdown created in OnMessageResponse call back into
 * runHandler and stopHandler.
 */
public class FreeManagerFragment extends FragmentSupport implements NumberTimeUtils.OnTimeCallBack{

	@ViewInject(R.id.image_ruzhu)
	private ImageView mImageRuZhu;
	@ViewInject(R.id.tv_ruzhu)
	private TextView mTvRuZhu;
	@ViewInject(R.id.tv_applyappin)
	private TextView mApplyTitle;
	@ViewInject(R.id.apply_et_name)
	private EditText mApplyEtName;
	@ViewInject(R.id.apply_et_phone)
	private EditText mApplyEtPhone;
	@ViewInject(R.id.apply_et_code)
	private EditText mApplyEtCode;
	/**
	 * mApplyBtnCode and mBtnCode are injected from the same view id, so they are one button:
	 * mBtnCode's tag carries step state, and mApplyBtnCode's text and clickability show the
	 * countdown.
	 */
	@ViewInject(R.id.apply_btn_code)
	private Button mApplyBtnCode;
	@ViewInject(R.id.apply_image_order)
	private Button mApplyImageOrder;
	@ViewInject(R.id.apply_order_count)
	private TextView mApplyOrderCount;
	@ViewInject(R.id.tv_toptitle)
	private TextView mTopTitle;
	@ViewInject(R.id.app_promise)
	private TextView appPromise;
	
	@ViewInject(R.id.et_inputpwd)
	private EditText mPwd;
	@ViewInject(R.id.et_againpwd)
	private EditText mAgainPwd;
	@ViewInject(R.id.apply_btn_code)
	private Button mBtnCode;
	@ViewInject(R.id.ll_pwd)
	private LinearLayout mllPwd;
	/**
	 * True means checkEnterData skips the password pair; it becomes false only when the user-check
	 * reply is true, which also shows the password layout.
	 */
	private boolean mFlag = true;
	/** The m protocol. */
	private FreeApplyProtocol mProtocol;
	/**
	 * The countdown currently running, replaced on every register-code reply.
	 */
	private NumberTimeUtils mNumberTimeUtils;
	/**
	 * 
	 * 方法名：onCreateView
	 * 
	 * 详述：<<创建视图>>
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The main layout must be set before ViewUtils.inject, or the injected fields would find
		// no views.
		mActivityFragmentView.viewMain(R.layout.activity_freedesigner);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		// 8 is the value of View.GONE, so the loading view starts hidden.
		mActivityFragmentView.viewLoading(8);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		// Injection has to come before initWithWidget and initData, because both use injected
		// fields.
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		initData(); 
		return mActivityFragmentView; 
	}

	/**
	 * 初始化数据信息
	 */
	private void initData() {
		String msgone=getString(R.string.app_designpromise);
		String msgfor=getString(R.string.app_promise_bg);
		// The promise line is the first string followed by the second string in a coloured span;
		// see fromHtml.
		appPromise.setText(fromHtml(msgone, msgfor));
		mTopTitle.setText(getString(R.string.freeapply_manangerruzhu));
		mApplyTitle.setText(getString(R.string.freeapply_applymanangerruzhu));
		mTvRuZhu.setText(getString(R.string.freeapply_freeruzhusuccess));
		mImageRuZhu.setImageResource(R.drawable.freeapply_applicationin);
		
	}

	/**
	 * 初始化
	 */
	public void initWithWidget() {
		ShareSDK.initSDK(mActivity);
		initWidget();
	}

	/**
	 * 初始化组件
	 */
	private void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.home_free_apply));
		mProtocol = new FreeApplyProtocol(mActivity);
		// Registering this fragment routes every protocol reply to OnMessageResponse.
		mProtocol.addResponseListener(this);
		
		mProtocol.appUserApply(2);
		// Starting at 102 lets a submit pass the pending-check test in viewClick before any code
		// has been requested.
		mBtnCode.setTag(102);
	}

	/**
	 * 
	 * 方法名：viewClick
	 * 
	 * 详述：<<点击事件>>
	 * 
	 * @param v
	 * 
	 */
	@OnClick({ R.id.apply_btn_code, R.id.apply_image_order })
	public void viewClick(View v) {
		mActivity.closeInput();
		String phone = mApplyEtPhone.getText().toString();
		String code = mApplyEtCode.getText().toString();
		String mPwdStr=mPwd.getText().toString();
		switch (v.getId()) {
		case R.id.apply_btn_code:
			// On valid name and phone with a network, the fields are locked, the tag is set to 101
			// so submit is blocked, and the server is asked about the phone; the reply arrives
			// under APP_USER_CHECKUSER.
			if (checkData() && mActivity.validateInternet()) {
				mHandler.sendEmptyMessage(HANDLER_TIMER_STRAT);
				mBtnCode.setTag(101);
				mProtocol.freeCheckUser(phone);
				mActivityFragmentView.viewLoading(View.VISIBLE);

			} else {
				// A failed check leaves nothing pending, so the tag goes back to 102 and submit is
				// not blocked.
				mBtnCode.setTag(102);
			}

			break;
		case R.id.apply_image_order:
			//用户校验尚未返回时不允许提交
			int codeTag = (Integer) mBtnCode.getTag();
			if (codeTag == 101) {
				mActivity.msg(getString(R.string.app_code_tips));
				break;
			}
			if (checkEnterData() && mActivity.validateInternet()) {
				mHandler.sendEmptyMessage(HANDLER_TIMER_STRAT);
				// The code is checked against the phone with type 5; a successful APP_USER_VERCODE
				// reply then sends the apply request.
				mProtocol.freeVerCodeto(code, phone, 5);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}

			break;
		}
	}
	/**
	 * 
	 * 方法名：checkEnterData
	 * 
	 * 详述： <<检查输入的数据>>
	 * 
	 */
	private boolean checkEnterData() {
		boolean result = false;
		// Because of short-circuit &&, validation stops at the first failing field. The branch
		// with mFlag false adds both password fields and their comparison to the same chain,
		// placed before the code field.
		if(!mFlag)
		{
			if (!ToolsValidate.isEmpty(mApplyEtName,
					getString(R.string.app_turename))
					&& !ToolsValidate.isUserNum(mApplyEtName,
							getString(R.string.app_turename))
					&& !ToolsValidate.isEmpty(mApplyEtPhone,
							getString(R.string.app_phone))
					&& ToolsValidate.isMobileNumber(mApplyEtPhone)
					&& !ToolsValidate.isEmpty(mPwd,
							getString(R.string.pwd_input))
							&&!BUitls.isNumLength(mPwd)
							&& !ToolsValidate.isEmpty(mAgainPwd,
							getString(R.string.repeatpwd))
					&&	!BUitls.isNumLength(mAgainPwd)
							&& !ToolsValidate.isPwdEquals(mPwd, mAgainPwd)

					&& !ToolsValidate.isEmpty(mApplyEtCode,
							getString(R.string.app_code))) {
				result = true;
			}
		}else{
			if(!ToolsValidate.isEmpty(mApplyEtName,
					getString(R.string.app_turename))
					&& !ToolsValidate.isUserNum(mApplyEtName,
							getString(R.string.app_turename))
					&& !ToolsValidate.isEmpty(mApplyEtPhone,
							getString(R.string.app_phone))
					&& ToolsValidate.isMobileNumber(mApplyEtPhone)
					&& !ToolsValidate.isEmpty(mApplyEtCode,
							getString(R.string.app_code))) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * 
	 * 方法名：checkData
	 * 
	 * 详述： <<检查输入的数据>>
	 * 
	 */
	private boolean checkData() {
		boolean result = false;
		// This is the subset needed before requesting a code: name and phone only, with no code or
		// password.
		if (!ToolsValidate.isEmpty(mApplyEtName,
				getString(R.string.app_turename))
				&& !ToolsValidate.isUserNum(mApplyEtName,
						getString(R.string.app_turename))
				&& !ToolsValidate.isEmpty(mApplyEtPhone,
						getString(R.string.app_phone))
				&& ToolsValidate.isMobileNumber(mApplyEtPhone)) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断字符串内容是否相等
	 * @param repeatText
	 * @param val
	 * @param msg
	 * @return
	 */
	public static boolean isEqualsValue(Button repeatText, String val, String msg) {
		boolean isValidate = true;
		String repeatStr = repeatText.getText().toString().trim();
		// Returns false only when the text is non-empty and differs from val; an empty or equal
		// text instead marks the button with an error, focuses it and selects it, and returns
		// true.
		if (!ToolsKit.isEmpty(repeatStr) && !repeatStr.equals(val)) {
			isValidate = false;
		} else {
			repeatText.setError(fromHtml("", ""));
			repeatText.setFocusable(true);
			repeatText.requestFocus();
			repeatText.setSelected(true);
		}

		return isValidate;
	}
	
	/**
	 * 
	 * 方法名：fromHtml
	 * 
	 * 详述：<<构建提示文字>>
	 * 
	 * @param msgone
	 * @param msgfor
	 * @return
	 * 
	 */
	private static CharSequence fromHtml(String msgone, String msgfor) {

		// Html.fromHtml turns the font tag into a coloured span around msgfor, and a full-width
		// period is appended after it.
		CharSequence html = Html.fromHtml(
				new StringBuilder()
				.append(msgone)
				.append("<font color='#FE7029'>")
				.append(msgfor)
				.append("</font>")
				.append("。").toString());
		return html;

	}
	/**
	 * 
	 * 方法名：clickFalse
	 *
	 * 详述：<<禁用控件>>
	 *
	 * @param clickable  false 禁用 true 可用
	 *
	 */
	private void clickFalse(boolean clickable) {
		// The code field is not toggled, so the user can still type the SMS code while the other
		// inputs are locked.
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
	 * Reopens only the password pair; HANDLER_PWD_END uses it when the user check shows that a
	 * password is needed.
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
	 * 停止Timer执行
	 */
	@Override
	public void stopHandler() {
		// At the end of a countdown the button is re-enabled and relabelled, its tag becomes 100
		// (not pending), and a message unlocks the inputs.
		mApplyBtnCode.setClickable(true);
		mApplyBtnCode.setText(getResources().getString(R.string.register_sender_code));
		mApplyBtnCode.setTextColor(getResources().getColor(R.color.white));
		mApplyBtnCode.setTag(100);
		mHandler.sendEmptyMessage(HANDLER_TIMER_END);
		
	}
	/**
	 * 
	 * 方法名：runHandler
	 * 详述：<<设置剩下时间内容>>
	 * @param time
	 * 
	 */
	@Override
	public void runHandler( int time) {
		mApplyBtnCode.setTextColor(getResources().getColor(R.color.login_code_hint));
		// The label is prefix + seconds + suffix; for example, time 42 gives the prefix, then 42,
		// then the suffix string.
		String timeStr = new StringBuilder().append(getResources().getString(R.string.register_surplus_code)).append(time)
				.append(getResources().getString(R.string.register_surplus_code_end))
				.toString();
		mApplyBtnCode.setText(timeStr);
	}
	//定时器消息
	private static final int HANDLER_TIMER_STRAT = 102;
	private static final int HANDLER_TIMER_END = 103;
	private static final int HANDLER_PWD_END = 104;
	/**
	 * 
	 * The m handler.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Click and reply code never touches the field states directly; it posts these codes
			// and the changes are made here.
			switch (msg.what) {
						case HANDLER_TIMER_STRAT:
							clickFalse(false);
						break;
						case HANDLER_TIMER_END:
							clickFalse(true);
							break;
						case HANDLER_PWD_END:
							clickPwdFalse(true);
							break;
			}
		};
	};
	

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(mNumberTimeUtils!=null){
			mNumberTimeUtils.stopTimer();
		}
	}
	
	
	/**
	 * 
	 * 方法名：OnMessageResponse
	 * 
	 * 详述：<<请求接口数据，返回参数>>
	 * 
	 * @param url
	 * @param jo
	 * @param status
	 * @throws JSONException
	 * 
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Replies are told apart by URL ending; the count is shown only when the reply is a
		// String.
		if (url.endsWith("j_user/getUserApplyCount")) {
			if (jo instanceof String) {
				String count = (String) jo;
				mApplyOrderCount.setText(count);
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_CHECKUSER)) {
			if (jo instanceof Boolean) {
				// Each check-user reply first resets to the no-password state and clears the
				// pending tag, so a later false reply undoes an earlier true one.
				boolean isSetPwd = (Boolean) jo;
				mFlag=true;
				mBtnCode.setTag(102);
				mApplyBtnCode.setClickable(false);

				if(isSetPwd) {
					mHandler.sendEmptyMessage(HANDLER_PWD_END);
					mFlag=false;
					mllPwd.setVisibility(View.VISIBLE);
					mActivity.msg("因为您还不是我们的用户，请您输入密码以便完成注册");
				}

				// The SMS code is requested whether or not a password is needed; the phone is read
				// now, and that field has been locked since the click.
				mProtocol.freeRegisterCode(mApplyEtPhone.getText().toString(), 5);

			}
		}else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
			if (jo instanceof Integer) {
				Integer code = (Integer) jo;
				if (code == null) {
					code = 0;
				}
				NSLog.e(this, "code;" + code);
				// An Integer reply is the countdown length. Every reply stops the previous timer and
				// starts a new one, and onDestroy stops the one held here.
				if(mNumberTimeUtils!=null){
					mNumberTimeUtils.stopTimer();
				}
				mNumberTimeUtils=new NumberTimeUtils();
				mNumberTimeUtils.setOnTimeCallBack(this);
				mNumberTimeUtils.setNumberTime(code);
				mNumberTimeUtils.startTimer();

			} else {
				// Any non-Integer reply is treated as a BaseEntity error: its message is shown,
				// and stopHandler resets the button and unlocks the fields.
				BaseEntity mBaseEntity = (BaseEntity) jo;
				mActivity.msg(mBaseEntity.getMsg());
				stopHandler();
			}
		}else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
			BaseEntity mBaseEntity = (BaseEntity) jo;
			// Only success == 1 goes on to the apply request; the password is whatever mPwd holds,
			// even when the password layout was never shown.
			if (mBaseEntity.getSuccess() ==1) {
				String phone = mApplyEtPhone.getText().toString();
				String trueName = mApplyEtName.getText().toString();
				String code = mApplyEtCode.getText().toString();
				String mPwdStr=mPwd.getText().toString();
				mProtocol.freeApplyDesigner("", code, "", trueName, phone, mPwdStr, 2);
			} else {
				mActivity.msg(mBaseEntity.getMsg());
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_USERAPPLY)) {
			if (jo instanceof BaseEntity) {
				
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				// The screen is left only when the apply reply reports success.
				if (base.getSuccess() == 1) {
					mActivity.onBackPressed();
				}
		
			}
			}

	}


}
