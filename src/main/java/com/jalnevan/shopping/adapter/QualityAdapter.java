/*
 * Lists quality inspectors, each row showing a name, counts, avatar, banner image and level,
 * together with an apply button. Tapping apply stores the row's executive id and asks the server
 * for unassigned houses. The response opens a full-screen form that takes a name, a phone number,
 * a house and an SMS code. The form runs in two steps: the code is first checked through
 * LoginProtocol, and only after that succeeds is the application sent through FreeApplyProtocol.
 * All three protocols report back to OnMessageResponse, which branches on the URL suffix. The
 * popup's widgets, mApplyId, mExeciteId and the house list are fields shared between the click
 * handlers, the response branches and the countdown callbacks.
 */
package com.jalnevan.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.FreeApplyProtocol;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.utils.NumberTimeUtils;
import com.jalnevan.shopping.utils.SetImageAllLevel;
import com.jalnevan.shopping.views.popup.PopupWindowQualityBound;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.List;

import org.json.JSONException;

/**
 * 首页 质检员适配器
 */
public class QualityAdapter extends ArrayAdapter<DecortedBarEntity> implements
		BusinessResponse, NumberTimeUtils.OnTimeCallBack {

	/**
	 * Overwritten on every getView call, so it points at the most recently bound row. The
	 * house-list response uses its image_apply as the popup anchor.
	 */
	private HodlerView mHodlerView = null;
	/**
	 * Both loaders share one cache directory. The small one fills avatars and falls back to the
	 * user icon; the other fills the banner image and uses banner placeholders.
	 */
	private final BitmapUtils mSmallBitmapUtils, mBitmapUtils;
	private final LayoutInflater inflater;
	private final FragmentActivity mFragmentActivity;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final DecortedBarProtocol mDecortedBarProtocol;
	private final FreeApplyProtocol mProtocol;
	private final LoginProtocol mLoginProtocol;

	// 弹出框相关
	private TextView tvSelect, btnCode;
	/**
	 * These widgets are assigned afresh each time showAskDesignerPop runs. stopHandler,
	 * runHandler, clickFalse, setButtonFalse, checkData and setBoundInfo all dereference them, so
	 * they need the form to have been opened at least once.
	 */
	private PopupWindow popupWindow;
	private EditText etName, etPhone, etCode;
	private Button btnApplyOrder;
	/**
	 * Set by setBoundInfo when a house is picked and cleared when the apply popup opens. It stays
	 * null until a pick and is sent with the application.
	 */
	private String mApplyId;
	/**
	 * Set in the apply click before the house request goes out, and read later when the verified
	 * application is submitted.
	 */
	private String mExeciteId;// 执行人id
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				clickFalse(Boolean.FALSE);
				break;
			case 103:
				clickFalse(Boolean.TRUE);
				break;
			}
		}
	};
	/**
	 * Houses returned by getNoAllotHouse. When the list is non-empty the house selector is shown,
	 * and checkData then also requires a house to be chosen.
	 */
	private List<ApplyUserInfoEntity> mUserInfoEntities;

	public QualityAdapter(FragmentActivity fragmentActivity,
			ActivityFragmentSupport activityFragment,
			List<DecortedBarEntity> objects) {
		super(activityFragment, R.layout.item_designer, objects);
		this.mFragmentActivity = fragmentActivity;
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);

		mSmallBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBitmapUtils
				.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mDecortedBarProtocol = new DecortedBarProtocol(activityFragment);
		// All three protocols report to this adapter, which is why OnMessageResponse has to tell
		// their replies apart by URL.
		mDecortedBarProtocol.addResponseListener(this);
		mProtocol = new FreeApplyProtocol(activityFragment);
		mProtocol.addResponseListener(this);
		mLoginProtocol = new LoginProtocol(activityFragment);
		mLoginProtocol.addResponseListener(this);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_designer, null);
			mHodlerView.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_homeintell);
			mHodlerView.imageView = (CircularImageView) convertView
					.findViewById(R.id.image_icon);
			mHodlerView.image_background = (ImageView) convertView
					.findViewById(R.id.imageView_designer);
			mHodlerView.image_apply = (ImageView) convertView
					.findViewById(R.id.image_apply);
			mHodlerView.tv_cehua = (TextView) convertView
					.findViewById(R.id.tv_cehua);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			mHodlerView.tv_apply = (TextView) convertView
					.findViewById(R.id.tv_apply);
			mHodlerView.tv_successnum = (TextView) convertView
					.findViewById(R.id.tv_successnum);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		final DecortedBarEntity decortedBarEntity = getItem(position);

		mHodlerView.tv_name.setText(decortedBarEntity.getName());
		mHodlerView.image_apply.setVisibility(View.VISIBLE);
		mHodlerView.tv_cehua.setText(mActivityFragmentSupport
				.getString(R.string.home_qualityapply));
		// 申请上报表加 人
		mHodlerView.tv_apply.setText(decortedBarEntity.getApplyCount());
		mHodlerView.tv_successnum.setText(decortedBarEntity.getSuccessBill());
		mSmallBitmapUtils.display(mHodlerView.imageView,
				decortedBarEntity.getIcon());
		// The banner's maximum decode size is set again before each display: the width comes from
		// the row layout's params and the height from the view_popwindow dimension.
		mBitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(
				mHodlerView.mLayout.getLayoutParams().width,
				(int) getContext().getResources().getDimension(
						R.dimen.view_popwindow)));
		mBitmapUtils.display(mHodlerView.image_background,
				decortedBarEntity.getSignImg());

		SetImageAllLevel.shopLevelView(mActivityFragmentSupport, convertView,
				decortedBarEntity.getActiveLeve());

		// The listener is attached again on every bind, so a recycled view captures the entity it
		// currently shows.
		itemClick(convertView, decortedBarEntity);

		return convertView;
	}

	private void itemClick(View convertView, final DecortedBarEntity decortedBarEntity) {

		mHodlerView.image_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExeciteId = decortedBarEntity.getExecutiveId();
				// The popup is opened only from the reply to this request (the getNoAllotHouse
				// branch of OnMessageResponse), not here.
				mDecortedBarProtocol.getNoAllotHouse(
						mActivityFragmentSupport.getLoginUser(), "3");
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Every reply goes to the hosting activity first, and only then to the branches below.
		mActivityFragmentSupport.OnMessageResponse(url, jo, status);
		if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
			BaseEntity mBaseEntity = (BaseEntity) jo;
			// On a success value of 1 the verified form is submitted with the picked house id, the
			// code, the stored executive id, the name and the phone. On any other value the apply
			// button is re-enabled and the server message is shown.
			if (mBaseEntity.getSuccess() == 1) {
				mProtocol.freeApplyDesigner(mApplyId,
						etCode.getText().toString(), mExeciteId, etName
								.getText().toString(), etPhone.getText()
								.toString(), "", 5);
				mActivityFragmentSupport.msg("努力提交数据中，请稍候");
			} else {
				setButtonFalse(Boolean.TRUE);
				// The fields are unlocked only while the send-code button is clickable, meaning no
				// countdown is running. During a countdown they stay locked until stopHandler
				// sends 103.
				if (btnCode.isClickable()) {
					mHandler.sendEmptyMessage(103);
				}
				mActivityFragmentSupport.msg(mBaseEntity.getMsg());
			}

		} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
			// An Integer reply is the number the countdown starts from. A new NumberTimeUtils is
			// created for each reply, with this adapter registered as its time callback.
			if (jo instanceof Integer) {
				Integer code = (Integer) jo;
				if (code == null) {
					code = 0;
				}
				NSLog.e(this, "code;" + code);
				NumberTimeUtils mNumberTimeUtils = new NumberTimeUtils();
				mNumberTimeUtils.setOnTimeCallBack(this);
				mNumberTimeUtils.setNumberTime(code);
				mNumberTimeUtils.startTimer();
			} else {
				// Any other reply means the code was not sent, so its message is shown and
				// stopHandler restores the send button and unlocks the fields.
				BaseEntity mBaseEntity = (BaseEntity) jo;
				mActivityFragmentSupport.msg(mBaseEntity.getMsg());
				stopHandler();
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_USERAPPLY)) {
			// A BaseEntity reply ends the flow: its message is shown and the form is dismissed.
			// Any other reply re-enables the apply button and, if no countdown is running, unlocks
			// the fields.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivityFragmentSupport.msg(base.getMsg());
				popupWindow.dismiss();
			} else {
				setButtonFalse(Boolean.TRUE);
				if (btnCode.isClickable()) {
					mHandler.sendEmptyMessage(103);
				}
			}
		} else if (url.endsWith("j_user/getNoAllotHouse")) {
			// A BaseEntity here carries only a message, and no form is opened. Any other reply is
			// treated as the house list, and the form opens over the last bound row's apply image.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivityFragmentSupport.msg(base.getMsg());
			} else {
				mUserInfoEntities = (List<ApplyUserInfoEntity>) jo;
				showAskDesignerPop(mHodlerView.image_apply,
						mActivityFragmentSupport);
			}
		}

	}

	/**
	 * 申请质检
	 * 
	 * @param v
	 * @param mContext
	 */
	private void showAskDesignerPop(View v, Context mContext) {
		// A fresh view is inflated on every call, so each opening rebinds all the form fields and
		// starts from empty inputs.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.common_askdesignerpop, null);
		LinearLayout llFinish = (LinearLayout) view
				.findViewById(R.id.ll_finish);
		etName = (EditText) view.findViewById(R.id.apply_et_name);
		etPhone = (EditText) view.findViewById(R.id.apply_et_phone);
		etCode = (EditText) view.findViewById(R.id.apply_et_code);
		btnCode = (TextView) view.findViewById(R.id.tv_code);
		tvSelect = (TextView) view.findViewById(R.id.tv_select);
		mApplyId = null;
		// The selector's visibility follows the same rule that checkData uses to decide whether a
		// house is required.
		if (!ToolsKit.isEmpty(mUserInfoEntities)) {
			tvSelect.setVisibility(View.VISIBLE);
		} else {
			tvSelect.setVisibility(View.GONE);
		}
		btnApplyOrder = (Button) view.findViewById(R.id.apply_image_order);
		// The window is full screen and focusable so the EditTexts can take input. Touching
		// outside dismisses it, and the resize mode keeps the form above the soft keyboard.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 点击外部popueWindow消失
		popupWindow.setOutsideTouchable(true);
		// 软键盘不会挡着popupwindow
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(
				R.color.text_color_t));
		popupWindow.setBackgroundDrawable(dw);
		// 设置popWindow的显示位置
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		llFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkData(FALSE) skips the code check. After it passes, the send button and the
				// name and phone fields are locked before the code is requested for the entered
				// phone.
				if (checkData(Boolean.FALSE)) {
					btnCode.setClickable(Boolean.FALSE);
					mHandler.sendEmptyMessage(102);
					mProtocol.freeRegisterCode(etPhone.getText().toString(), 8);
				}
            }

        });

		btnApplyOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkData(TRUE) also requires a code. The apply button and the fields are locked
				// until a reply comes back, and the application itself is submitted only from the
				// verification reply.
				if (checkData(Boolean.TRUE)) {
					setButtonFalse(Boolean.FALSE);
					mHandler.sendEmptyMessage(102);
					mLoginProtocol.verCode(etCode.getText().toString(),
							etPhone.getText().toString(), 8);
				}
			}

		});

		tvSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker receives this adapter along with the house list. setBoundInfo is the
				// public method that fills the selector text and mApplyId.
				PopupWindowQualityBound mBound = new PopupWindowQualityBound(
						mActivityFragmentSupport, QualityAdapter.this,
						mUserInfoEntities);
				mBound.show();
			}
		});

	}

	/**
	 * Passing true enables the apply button and passing false disables it, covering clickability
	 * and both kinds of focus.
	 */
	private void setButtonFalse(boolean clickfalse) {
		btnApplyOrder.setClickable(clickfalse);
		btnApplyOrder.setFocusable(clickfalse);
		btnApplyOrder.setFocusableInTouchMode(clickfalse);
	}

	/**
	 * The checks run in a fixed order and only the first failure is reported. For example, an
	 * empty name shows the name prompt even when the phone number is also invalid. The method
	 * returns true only when every check applicable to the given flag passes.
	 */
	private boolean checkData(Boolean flag) {
		boolean result = false;
		if (etName.getText().toString().trim().equals("")) {
			mActivityFragmentSupport.msg("请输入"
					+ mActivityFragmentSupport.getString(R.string.app_turename));
		} else if (!ToolsKit.isEmpty(mUserInfoEntities)
				&& tvSelect.getText().toString().trim().equals("")) {
			mActivityFragmentSupport.msg("请选择装修房屋");
		} else if (etPhone.getText().toString().trim().equals("")) {
			mActivityFragmentSupport.msg("请输入"
					+ mActivityFragmentSupport.getString(R.string.app_phone));
		} else if (!ToolsRegex.isMobileNumber(etPhone.getText().toString()
				.trim())) {
			mActivityFragmentSupport.msg("手机号码不正确");
		} else if (flag) {
			if (etCode.getText().toString().trim().equals("")) {
				mActivityFragmentSupport.msg("请输入"
						+ mActivityFragmentSupport.getString(R.string.app_code));
			} else {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void stopHandler() {
		btnCode.setClickable(true);
		btnCode.setText(mActivityFragmentSupport.getResources().getString(
				R.string.register_sender_code));
		btnCode.setTextColor(mActivityFragmentSupport.getResources().getColor(
				R.color.white));
		mHandler.sendEmptyMessage(103);

	}

	@Override
	public void runHandler(int time) {
		btnCode.setTextColor(mActivityFragmentSupport.getResources().getColor(
				R.color.login_code_hint));
		String timeStr = new StringBuilder(mActivityFragmentSupport
				.getResources().getString(R.string.register_surplus_code))
				.append(time)
				.append(mActivityFragmentSupport.getResources().getString(
						R.string.register_surplus_code_end)).toString();
		btnCode.setText(timeStr);
	}

	/**
	 * Only the name and phone fields are toggled; the code field stays editable the whole time.
	 */
	private void clickFalse(boolean clickable) {
		etName.setClickable(clickable);
		etName.setFocusable(clickable);
		etName.setFocusableInTouchMode(clickable);
		etPhone.setClickable(clickable);
		etPhone.setFocusable(clickable);
		etPhone.setFocusableInTouchMode(clickable);
	}

	public void setBoundInfo(ApplyUserInfoEntity mEntity) {
		// With an address the selector shows name, "-", address; for a name "A" and an address "B"
		// it shows "A-B". String.valueOf turns a null name into the text "null". Without an
		// address only the name is shown.
		if (!ToolsKit.isEmpty(mEntity.getAddress())) {
			tvSelect.setText(new StringBuilder(String.valueOf(mEntity.getRealyName()))
					.append("-").append(mEntity.getAddress()).toString());
		} else {
			tvSelect.setText(mEntity.getRealyName());
		}

		mApplyId = mEntity.getApplyId();
	}

	private class HodlerView {
		RelativeLayout mLayout;
		TextView tv_name, tv_level, tv_apply, tv_successnum, tv_cehua;
		ImageView image_apply;
		ImageView image_background;
		CircularImageView imageView;
	}

}
