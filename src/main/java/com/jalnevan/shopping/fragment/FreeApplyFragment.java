/*
 * Builds the free-renovation application form. Creation starts a request for option data, and the
 * reply fills lists in place for house model, area, budget, user type and referrers. One shared
 * popup list serves every chooser, and flag records which chooser filled it so onItemClick knows
 * where the picked row goes. Submission runs as a chain of server calls through OnMessageResponse:
 * code request and countdown, code check, order upload, then saving the returned login and
 * fetching a share link. mHandler messages 102 and 103 lock and unlock the form fields.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ApplyAreaChildAdapter;
import com.jalnevan.shopping.adapter.ApplyBudgetAdapter;
import com.jalnevan.shopping.adapter.ApplyHouseModAdapter;
import com.jalnevan.shopping.adapter.ApplyHouseTypeAdapter;
import com.jalnevan.shopping.adapter.ApplyProvinceCityAdapter;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.BudgetPriceEntity;
import com.jalnevan.shopping.model.entity.FreeApplyAreaEntity;
import com.jalnevan.shopping.model.entity.FreeApplyEntity;
import com.jalnevan.shopping.model.entity.HoseTypeEntity;
import com.jalnevan.shopping.model.entity.HouseModelEntity;
import com.jalnevan.shopping.model.entity.MyYJFXEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;
import com.jalnevan.shopping.model.protocol.FreeApplyProtocol;
import com.jalnevan.shopping.model.protocol.MyYJFXProtocol;
import com.jalnevan.shopping.utils.NumberTimeUtils;
import com.jalnevan.shopping.views.popup.PopShare;
import com.jalnevan.shopping.views.popup.PopupWindowList;
import com.jalnevan.shopping.views.popup.PopupWindowUserBound;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 类描述：申请免费装修界面
 */
public class FreeApplyFragment extends FragmentSupport implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		NumberTimeUtils.OnTimeCallBack {
	@ViewInject(R.id.apply_btn_code)
	private Button applyBtnCode;
	@ViewInject(R.id.apply_btn_province)
	private Button applyBtnProvince;
	@ViewInject(R.id.apply_btn_city)
	private Button applyBtnCity;
	@ViewInject(R.id.apply_btn_budget)
	private Button applyBtnBudget;
	@ViewInject(R.id.apply_image_order)
	private Button applyImageOrder;
	@ViewInject(R.id.apply_home)
	private Button applyHome;
	@ViewInject(R.id.apply_et_acr)
	private EditText applyEtAcr;
	@ViewInject(R.id.app_promise)
	private TextView appPromise;
	@ViewInject(R.id.apply_order_count)
	private TextView applyOrderCount;
	@ViewInject(R.id.apply_ll_get)
	private LinearLayout applyLlGet;
	@ViewInject(R.id.apply_et_code)
	private EditText applyEtCode;
	@ViewInject(R.id.apply_et_address)
	private EditText applyEtAddress;
	@ViewInject(R.id.apply_et_name)
	private EditText applyEtName;
	@ViewInject(R.id.apply_et_phone)
	private EditText applyEtPhone;

	@ViewInject(R.id.apply_btn_usernature)
	private Button applyBtnUserNature;
	@ViewInject(R.id.tv_bound)
	private TextView mTvBound;

	/**
	 * The single list inside the popup; each chooser click swaps its adapter before showing the
	 * window.
	 */
	private ListView mListView;
	private TextView mtvXuanze;
	private FreeApplyProtocol freeApplyProtocol;
	private PopupWindowList mwindow;
	// 户型集合
	private List<HouseModelEntity> mhouseModellist;
	private ApplyHouseModAdapter mhouseModAdapter;

	// 省市区集合
	private List<FreeApplyAreaEntity> marealist;
	// 子List集合
	private List<FreeApplyAreaEntity> mchildlist;
	// 用户性质集合
	private List<HoseTypeEntity> mUserNatureList;
	private ApplyProvinceCityAdapter mareaadapter;
	private ApplyAreaChildAdapter mchildAdapter;
	private ApplyHouseTypeAdapter mUserNatureAdapter;
	private HashMap<String, String> map;
	/**
	 * Names the chooser that last filled mListView and drives the branch in onItemClick. The
	 * initial "TYPE" and the "BOUND" value match no branch there, so a row click then only shows
	 * the wait toast.
	 */
	private String flag = "TYPE";
	/**
	 * Becomes true once a province row is picked and is never reset; the city chooser refuses to
	 * open until then.
	 */
	private boolean isprovince = false;
	/**
	 * Set after any reply to the code request, success or error. Until then, submitting only
	 * reveals the code row.
	 */
	private boolean iscode = false;
	private int index = 0;
	private NumberTimeUtils mNumberTimeUtils;
	// 户型Id
	private String homeType;
	// 预算Id
	private String bundPrice;
	private ApplyBudgetAdapter mbudgetAdapter;
	// 预算集合
	private List<BudgetPriceEntity> mbudgetPricelist;
	private List<ApplyUserInfoEntity> mUserInfoEntities;
	// 用户性质
	private String userNature = "2";
	// 绑定的推荐人员Id
	private String mUserId;

	/**
	 * Sets up the container views and then injects fields. After that, the requests, popup and
	 * lists are built before listeners are attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mActivityFragmentView.viewMain(R.layout.activity_apply);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		// Fills every @ViewInject field from the inflated main layout; every call below reads
		// those fields, so it must come first.
		ViewUtils.inject(this, mActivityFragmentView);

		initWithWidget();
		// Creates mListView, which onClickView registers a listener on, so this call has to
		// precede onClickView.
		initData();
		onClickView();
		return mActivityFragmentView;
	}

	/**
	 * Inflates the popup layout once and creates the lists and the adapters bound to them. Server
	 * replies later clear and refill these same list objects, so the adapters stay valid. The
	 * budget adapter is the exception; it is created on click.
	 */
	private void initData() {
		String msgone = getString(R.string.app_promise);
		String msgtwo = getString(R.string.app_promise_free);
		String msgtir = getString(R.string.app_promise_write);
		String msgfor = getString(R.string.app_promise_bg);

		appPromise.setText(fromHtml(msgone, msgtwo, msgtir, msgfor));

		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.alert_dialog, null);
		mListView = (ListView) view.findViewById(R.id.pop_layout);
		mwindow = new PopupWindowList(view, mActivity, mListView);
		mtvXuanze = (TextView) view.findViewById(R.id.tv_xuanze);
		marealist = new ArrayList<FreeApplyAreaEntity>();
		mhouseModellist = new ArrayList<HouseModelEntity>();
		mbudgetPricelist = new ArrayList<BudgetPriceEntity>();
		mchildlist = new ArrayList<FreeApplyAreaEntity>();
		mUserInfoEntities = new ArrayList<ApplyUserInfoEntity>();
		// 户型适配器
		mhouseModAdapter = new ApplyHouseModAdapter(mActivity, mhouseModellist);
		// 省市区适配器
		mareaadapter = new ApplyProvinceCityAdapter(mActivity, marealist);
		// 子类适配器
		mchildAdapter = new ApplyAreaChildAdapter(mActivity, mchildlist);

		setUserNatureList();
	}

	/**
	 * 初始化视图元素
	 */
	public void initWithWidget() {

		// Registers this fragment for protocol replies before sending the option-data request, and
		// shows the loading view; OnMessageResponse hides it when any reply arrives.
		ShareSDK.initSDK(mActivity);
		freeApplyProtocol = new FreeApplyProtocol(mActivity);
		freeApplyProtocol.addResponseListener(this);
		freeApplyProtocol.appApplySelect();
		mActivityFragmentView.viewLoading(View.VISIBLE);

		initWidget();
	}

	/**
	 * 初始化监听
	 */
	private void onClickView() {
		mListView.setOnItemClickListener(this);
		applyHome.setOnClickListener(this);
		applyImageOrder.setOnClickListener(this);
		applyBtnProvince.setOnClickListener(this);
		applyBtnCity.setOnClickListener(this);
		applyBtnBudget.setOnClickListener(this);
		applyBtnCode.setOnClickListener(this);
		applyBtnUserNature.setOnClickListener(this);
		mTvBound.setOnClickListener(this);
	}

	/**
	 * Shows the bar's left text as this screen's title.
	 */
	private void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.home_free_apply));
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		// Each chooser branch sets flag, the popup heading and the adapter, then shows the shared
		// popup. The last two branches start the code request and the submit chain.
		mActivity.closeInput();
		switch (v.getId()) {
		case R.id.apply_home:
			// 选择户型
			flag = "HOME";
			mtvXuanze.setText(getString(R.string.app_hu_type) + ":");
			mListView.setAdapter(mhouseModAdapter);
			mhouseModAdapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
		case R.id.apply_btn_province:
			// 选择省市区
			flag = "PROVINCE";
			mtvXuanze.setText(getString(R.string.app_province) + ":");
			mListView.setAdapter(mareaadapter);
			mareaadapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
		case R.id.apply_btn_city:
			flag = "CITY";
			mtvXuanze.setText(getString(R.string.app_city) + ":");
			// The child list is refilled from the province at mchildAdapter.getIndex(), which
			// onItemClick sets to the chosen province row. Picking province row 2 therefore lists
			// that province's child areas.
			if (isprovince) {
				mchildlist.clear();
				mchildlist.addAll(marealist.get(mchildAdapter.getIndex())
						.getAreaChildEntities());
				mListView.setAdapter(mchildAdapter);
				mchildAdapter.notifyDataSetChanged();
				mwindow.showPopwindow();
			} else {
				mActivity.msg("请先选择省/市！");
			}
			break;
		case R.id.apply_btn_budget:
			// 预算
			flag = "BUDGET";
			mtvXuanze.setText(getString(R.string.app_budget) + ":");
			// A new budget adapter wraps the same list on every click, so it always shows the
			// latest reply data.
			mbudgetAdapter = new ApplyBudgetAdapter(mActivity, mbudgetPricelist);
			mListView.setAdapter(mbudgetAdapter);
			mbudgetAdapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
		case R.id.apply_btn_usernature:
			// 用户性质
			flag = "USERNATURE";
			mtvXuanze.setText(getString(R.string.app_xuanze));
			mListView.setAdapter(mUserNatureAdapter);
			mUserNatureAdapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
		// 选择业务员
		case R.id.tv_bound:
			flag = "BOUND";
			// The referrer popup opens only when the option reply supplied at least one referrer.
			if (!ToolsKit.isEmpty(mUserInfoEntities)) {
				PopupWindowUserBound mBound = new PopupWindowUserBound(
						mActivity, this, mUserInfoEntities);
				mBound.show();
			} else {
				mActivity.msg("获取推荐人员失败");
			}
			break;
		// 获取验证码
		case R.id.apply_btn_code:
			// Requests a code only after the text fields pass checkData. Message 102 locks the
			// form until the reply or the timer's end sends 103.
			if (checkData() && mActivity.validateInternet()) {
				mHandler.sendEmptyMessage(102);
				String phone = applyEtPhone.getText().toString();
				// 获取验证码
				freeApplyProtocol.freeRegisterCode(phone, 3);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
			break;
		// 提交申请
		case R.id.apply_image_order:
			// Choosers are checked before text fields, so only the first missing item is reported.
			if (checkBtnSelect()) {
				// A valid form reveals the code row. The rest of submission also needs iscode.
				boolean valid = checkData();
				if (valid) {
					applyLlGet.setVisibility(View.VISIBLE);
				}
				if (valid && iscode) {
					if (!ToolsValidate.isEmpty(applyEtCode,
							getString(R.string.app_code))) {
						String code = applyEtCode.getText().toString();
						// 手机号码
						String phone = applyEtPhone.getText().toString();

						// Blocks repeat submits while verification and upload run. A failed code
						// check or an error reply to the order request (BaseEntity) makes the
						// button clickable again.
						applyImageOrder.setClickable(false);
						applyImageOrder.setFocusable(false);
						applyImageOrder.setFocusableInTouchMode(false);
						// 提交信息
						freeApplyProtocol.freeVerCodeto(code, phone, 3);
						mActivityFragmentView.viewLoading(View.VISIBLE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A chooser counts as unset while its text still equals its placeholder resource; the first
	 * unset one is reported. For example, with a house type chosen but the province button still
	 * showing the app_province text, it shows "请选择" plus that text and returns false. With user
	 * type "1", an empty referrer text also fails.
	 */
	private boolean checkBtnSelect() {
		boolean isChecked = false;
		if (applyHome.getText().toString().trim()
				.equals(getString(R.string.app_hu_type))) {
			mActivity.msg("请选择" + getString(R.string.app_hu_type));
		} else if (applyBtnProvince.getText().toString().trim()
				.equals(getString(R.string.app_province))) {
			mActivity.msg("请选择" + getString(R.string.app_province));

		} else if (applyBtnCity.getText().toString().trim()
				.equals(getString(R.string.app_city))) {
			mActivity.msg("请选择" + getString(R.string.app_city));

		} else if (applyBtnBudget.getText().toString().trim()
				.equals(getString(R.string.app_budget))) {
			mActivity.msg("请选择" + getString(R.string.app_budget));
		} else if (userNature != null && userNature.equals("1")
				&& ToolsKit.isEmpty(mTvBound.getText().toString().trim())) {
			mActivity.msg("请" + getString(R.string.salasman_tuijian));
		} else {
			isChecked = true;
		}
		return isChecked;

	}

	/**
	 * Toggles the choosers together with clickability and focus of the text fields. The submit
	 * button and the code field are left out, so they stay usable while the form is locked.
	 */
	private void clickFalse(boolean istrue) {
		applyBtnCode.setClickable(istrue);
		applyHome.setClickable(istrue);
		applyEtAcr.setClickable(istrue);
		applyEtAcr.setFocusable(istrue);
		applyEtAcr.setFocusableInTouchMode(istrue);
		applyBtnUserNature.setClickable(istrue);
		applyBtnBudget.setClickable(istrue);
		mTvBound.setClickable(istrue);
		applyBtnCity.setClickable(istrue);
		applyBtnProvince.setClickable(istrue);
		applyEtName.setClickable(istrue);
		applyEtName.setFocusable(istrue);
		applyEtName.setFocusableInTouchMode(istrue);
		applyEtPhone.setClickable(istrue);
		applyEtPhone.setFocusable(istrue);
		applyEtPhone.setFocusableInTouchMode(istrue);
		applyEtAddress.setClickable(istrue);
		applyEtAddress.setFocusable(istrue);
		applyEtAddress.setFocusableInTouchMode(istrue);
	}

	/**
	 * 检查数据书否验证通过，遇到第一个不通过的项即停止
	 * 
	 * @return
	 */

	private boolean checkData() {
		// 收缩键盘
		mActivity.closeInput();
		// 面积、地址、联系人、联系电话依次验证
		if (!ToolsValidate.isEmpty(applyEtAcr, getString(R.string.app_acr))
				&& ToolsValidate.isArea(applyEtAcr)
				&& !ToolsValidate.isEmpty(applyEtAddress,
						getString(R.string.app_address))
				&& !ToolsValidate.isEmpty(applyEtName,
						getString(R.string.app_turename))
				&& !ToolsValidate.isUserNum(applyEtName,
						getString(R.string.app_turename))
				&& !ToolsValidate.isEmpty(applyEtPhone,
						getString(R.string.app_phone))
				&& ToolsValidate.isMobileNumber(applyEtPhone)) {
			// Reached only when every check in the && chain passed; evaluation stops at the first
			// one that fails.
			return true;
		} else {
			return false;
		}

	}

	// 按钮文字为空或等于给定值时显示提示并返回true
	public static boolean isEqualsValue(Button repeatText, String val,
			String displayStr) {
		// Returns false only when the text is non-empty and differs from val. Otherwise it puts
		// displayStr as the error, focuses and selects the button, and returns true. Text equal to
		// val counts the same as empty text.
		String repeatStr = repeatText.getText().toString().trim();
		if (!ToolsKit.isEmpty(repeatStr) && !repeatStr.equals(val)) {
			return false;
		}
		repeatText.setError(displayStr);
		repeatText.setFocusable(true);
		repeatText.requestFocus();
		repeatText.setSelected(true);
		return true;
	}

	// 中间颜色显示不同
	private static CharSequence fromHtml(String msgone, String msgtwo,
			String msgtir, String msgfor) {
		// Joins the four pieces, wrapping the second and fourth in orange font tags, and appends a
		// full stop. Html.fromHtml also parses any markup inside the resource strings.
		CharSequence htmlString = Html.fromHtml(msgone
				+ "<font color='#FE7029'>" + msgtwo + "</font>" + msgtir
				+ "<font color='#FE7029'>" + msgfor + "</font>" + "。");

		return htmlString;
	}

	/**
	 * 协议回调
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Loading is hidden for every reply, even a null one. Replies are told apart by URL suffix
		// and then by the runtime type of jo.
		mActivityFragmentView.viewLoading(View.GONE);
		if (jo == null) {
			return;
		}
		// 选择页面数据
		if (url.endsWith("j_user/getApplySelect")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
			} else {
				// Each list is replaced only when the reply's list is non-empty, so an empty list
				// keeps earlier contents. All adapters are notified afterwards.
				FreeApplyEntity applyEntity = (FreeApplyEntity) jo;
				applyOrderCount.setText(applyEntity.getCount());
				List<FreeApplyAreaEntity> areaEntities = applyEntity
						.getAreaEntities();
				if (!ToolsKit.isEmpty(areaEntities)) {
					marealist.clear();
					marealist.addAll(areaEntities);
				}

				List<BudgetPriceEntity> budgetPriceEntities = applyEntity
						.getBudgetPriceEntities();
				if (!ToolsKit.isEmpty(budgetPriceEntities)) {
					mbudgetPricelist.clear();
					mbudgetPricelist.addAll(budgetPriceEntities);
				}
				if (!ToolsKit.isEmpty(applyEntity.getUserInfoEntity())) {
					mUserInfoEntities.clear();
					mUserInfoEntities.addAll(applyEntity.getUserInfoEntity());
				}
				if (!ToolsKit.isEmpty(applyEntity.getApplyFixUserType())) {
					mUserNatureList.clear();
					mUserNatureList.addAll(applyEntity.getApplyFixUserType());
				}

				List<HouseModelEntity> houseModelEntities = applyEntity
						.getHouseModelEntities();
				if (!ToolsKit.isEmpty(houseModelEntities)) {
					mhouseModellist.clear();
					mhouseModellist.addAll(houseModelEntities);
				}
				mareaadapter.notifyDataSetChanged();
				mhouseModAdapter.notifyDataSetChanged();
				// 预算适配器在首次点击预算时才创建
				if (mbudgetAdapter != null) {
					mbudgetAdapter.notifyDataSetChanged();
				}
				mchildAdapter.notifyDataSetChanged();
				mUserNatureAdapter.notifyDataSetChanged();

			}
			// 获取验证码
		} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
			// An Integer reply is the countdown length in seconds. Anything else is an error
			// entity: its message is shown and 103 unlocks the form.
			if (jo instanceof Integer) {
				Integer code = (Integer) jo;
				code = code == null ? 0 : code;
				NSLog.e(this, "code;" + code);
				// A new timer is created for each successful code reply, after the previous one is
				// stopped; onDestroy stops the one held here.
				if (mNumberTimeUtils != null) {
					mNumberTimeUtils.stopTimer();
				}
				mNumberTimeUtils = new NumberTimeUtils();
				mNumberTimeUtils.setOnTimeCallBack(this);
				mNumberTimeUtils.setNumberTime(code);
				mNumberTimeUtils.startTimer();
			} else {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				mActivity.msg(mBaseEntity.getMsg());
				mHandler.sendEmptyMessage(103);
			}
			// Set in both branches, so even an error reply lets the submit path go on to the code
			// check.
			iscode = true;
			// 短信验证码
		} else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
			BaseEntity mBaseEntity = (BaseEntity) jo;
			// On success the order is sent with the ids saved at pick time. The submit button
			// stays disabled until the order reply arrives.
			if (mBaseEntity.getSuccess() == 1) {
				mActivity.msg(getString(R.string.app_free_success));

				// 面积
				String acr = applyEtAcr.getText().toString();
				// 联系人
				String name = applyEtName.getText().toString();
				// 电话
				String phone = applyEtPhone.getText().toString();

				// 区片Id
				String id = mchildAdapter.getId();
				// 发送提交申请
				freeApplyProtocol.uporder(mActivity.getLoginUser(), homeType,
						name, id, bundPrice, userNature, mUserId, phone, acr,
						applyEtAddress.getText().toString().trim());
			} else {
				mActivity.msg(mBaseEntity.getMsg());
				applyImageOrder.setClickable(true);
				applyImageOrder.setFocusable(true);
				applyImageOrder.setFocusableInTouchMode(true);
			}

			// 提交申请
		} else if (url.endsWith(ProtocolUrl.APP_USER_ORDER)) {
			// An error entity re-enables the submit button. Otherwise the reply is the logged-in
			// user, whose data is written to the login preferences.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
				applyImageOrder.setClickable(true);
				applyImageOrder.setFocusable(true);
				applyImageOrder.setFocusableInTouchMode(true);
			} else {
				UserLoginEntity userLogin = (UserLoginEntity) jo;

				// 保持登陆信息
				String userName = userLogin.getUserName();
				String loginPhone = userLogin.getLogin();
				// 当用户名为空时，将手机作为用户名
				if (ToolsKit.isEmpty(userName)) {
					userName = userLogin.getLogin();
				}
				// Key "user_name" gets the login value and key "login" gets the user name chosen
				// above; commit writes synchronously.
				mActivity
						.getLoginUserSharedPre()
						.edit()
						.putString("userId", userLogin.getId())
						.putString("user_name", loginPhone)
						.putString("login", userName)
						.putString("user_img", userLogin.getIconUrl())
						.putString("user_type",
								userLogin.getUserType().toString()).commit();
				// 获取邀请分享连接
				MyYJFXProtocol myYJFXProtocol = new MyYJFXProtocol(mActivity);
				myYJFXProtocol.addResponseListener(this);
				myYJFXProtocol.myYjfx("sqjz");
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
		} else if (url.endsWith(ProtocolUrl.SYS_YJFX)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				mActivity.msg(base.getMsg());
			} else {
				// Shows the share popup, then leaves this screen.
				MyYJFXEntity YjfxData = (MyYJFXEntity) jo;
				PopShare.showSuccessShare(mActivity, YjfxData);
				mActivity.onBackPressed();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the picked row's label and, depending on flag, writes it to the matching button
		// and stores the id for that row.
		TextView text = (TextView) view.findViewById(R.id.alert_pop_text);
		// 点击的item的文本
		String textstr = (String) text.getText();
		this.index = position;
		if (flag.equals("PROVINCE")) {
			isprovince = true;
			applyBtnProvince.setText(textstr);
			// Saves the province row for the city chooser to read back when it rebuilds the child
			// list.
			mchildAdapter.setIndex(position);
			mwindow.dimiss();
		} else if (flag.equals("CITY")) {
			applyBtnCity.setText(textstr);
			// The area id is kept in the child adapter and read back with getId when the order is
			// sent.
			mchildAdapter.setId(mchildlist.get(position).getAreaId());
			mwindow.dimiss();
		} else if (flag.equals("HOME")) {
			applyHome.setText(textstr);
			homeType = mhouseModellist.get(position).getId();
			mwindow.dimiss();
		} else if (flag.equals("BUDGET")) {
			applyBtnBudget.setText(textstr);
			bundPrice = mbudgetPricelist.get(position).getId();
			mwindow.dimiss();
		} else if (flag.equals("USERNATURE")) {
			// Only user type "1" shows the referrer line; other types hide it.
			userNature = mUserNatureList.get(position).getId();
			if (userNature.equals("1")) {
				mTvBound.setVisibility(View.VISIBLE);
			} else {
				mTvBound.setVisibility(View.GONE);
			}

			applyBtnUserNature.setText(textstr);
			mwindow.dimiss();
		} else {
			Toast.makeText(mActivity, "正在获取数据请稍后", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 暂停handler更新UI
	 */
	@Override
	public void stopHandler() {
		// Called through OnTimeCallBack when the countdown ends. It restores the send-code label
		// and colour and unlocks the form with 103.
		applyBtnCode.setText(getResources()
				.getString(R.string.register_sender_code));
		applyBtnCode.setTextColor(getResources().getColor(R.color.white));
		applyBtnCode.setTag(100);
		mHandler.sendEmptyMessage(103);
	}

	/**
	 * 开始handler更新UI
	 */
	@Override
	public void runHandler(int time) {
		// Shows the remaining seconds between two resource strings; time 45 gives the prefix,
		// "45", then the suffix.
		applyBtnCode.setTextColor(getResources().getColor(
				R.color.login_code_hint));
		String timeStr = getResources().getString(
				R.string.register_surplus_code)
				+ time
				+ getResources().getString(R.string.register_surplus_code_end);
		applyBtnCode.setText(timeStr);
	}

	/**
	 * 消息处理
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		// Runs on the looper of the thread that creates the fragment. Message 102 locks the form
		// fields and 103 unlocks them; other codes are ignored.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 102:
				clickFalse(false);
				break;
			case 103:
				clickFalse(true);
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the running countdown so its callbacks stop updating this fragment's views.
		if (mNumberTimeUtils != null) {
			mNumberTimeUtils.stopTimer();
		}
	}

	/**
	 * 设置用户性质
	 */
	private void setUserNatureList() {
		// Called from initData. The list starts empty and is filled from the option-data reply.
		mUserNatureList = new ArrayList<HoseTypeEntity>();
		mUserNatureAdapter = new ApplyHouseTypeAdapter(mActivity,
				mUserNatureList);

	}

	/**
	 * 设置绑定人员文字
	 * 
	 * @param teString
	 * @param userId
	 */
	public void setBoundText(String teString, String userId) {
		// Stores the referrer id sent with the order and shows the name. checkBtnSelect reads this
		// text when the user type is "1".
		mUserId = userId;
		mTvBound.setText(teString);
	}
}
