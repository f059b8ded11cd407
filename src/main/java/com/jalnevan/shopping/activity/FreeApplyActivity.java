/*
 * Runs a free-application form: the area, name and phone are typed in, while property type, house
 * model, province, city and budget are picked from one shared popup list. On creation it asks the
 * server for the selectable options and fills five lists that back the popup adapters. The `flag`
 * string records which button opened the popup, so `onItemClick` writes the picked text back to
 * that button. Requesting a code locks the form through handler message 102, and a
 * `NumberTimeUtils` countdown drives the code button until `stopHandler` unlocks it with 103.
 * After the server confirms the code, the order is sent; a successful order reply saves the
 * returned user to shared preferences and leaves the screen, and every reply arrives in
 * `OnMessageResponse`, routed by URL suffix.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ApplyAreaChildAdapter;
import com.jalnevan.shopping.adapter.ApplyBudgetAdapter;
import com.jalnevan.shopping.adapter.ApplyHouseModAdapter;
import com.jalnevan.shopping.adapter.ApplyHouseTypeAdapter;
import com.jalnevan.shopping.adapter.ApplyProvinceCityAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.BudgetPriceEntity;
import com.jalnevan.shopping.model.entity.FreeApplyAreaEntity;
import com.jalnevan.shopping.model.entity.FreeApplyEntity;
import com.jalnevan.shopping.model.entity.HoseTypeEntity;
import com.jalnevan.shopping.model.entity.HouseModelEntity;
import com.jalnevan.shopping.model.entity.UserLoginEntity;
import com.jalnevan.shopping.model.protocol.FreeApplyProtocol;
import com.jalnevan.shopping.utils.NumberTimeUtils;
import com.jalnevan.shopping.views.popup.PopupWindowList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 免费申请页面
 */
public class FreeApplyActivity extends ActivityFragmentSupport implements View.OnClickListener,
		AdapterView.OnItemClickListener, NumberTimeUtils.OnTimeCallBack {

	/**
	 * Sent as the acr argument of the order; `checkData` requires it to be non-empty and to pass
	 * `ToolsValidate.isArea`.
	 */
	@ViewInject(R.id.apply_et_acr)
	private EditText applyEtAcr;
	/**
	 * Shows the picked house model, and its text is sent as the home field of the order;
	 * `checkBtnSelect` treats the initial app_hu_type text as not chosen.
	 */
	@ViewInject(R.id.apply_home)
	private Button applyHome;
	/** 物业类型 **/
	@ViewInject(R.id.apply_home_type)
	private Button applyHomeType;

	/**
	 * Opens its list only after a province has been picked; while it still reads app_city,
	 * `checkBtnSelect` reports the city as missing.
	 */
	@ViewInject(R.id.apply_btn_city)
	private Button applyBtnCity;
	/**
	 * Its displayed text is sent as the budget value of the order.
	 */
	@ViewInject(R.id.apply_btn_budget)
	private Button applyBtnBudget;
	@ViewInject(R.id.apply_et_name)
	private EditText applyEtName;
	@ViewInject(R.id.apply_et_phone)
	private EditText applyEtPhone;
	@ViewInject(R.id.apply_btn_province)
	private Button applyBtnProvince;
	/**
	 * Requests a code; during the countdown `runHandler` replaces its label with the remaining
	 * time, and `stopHandler` restores it.
	 */
	@ViewInject(R.id.apply_btn_code)
	private Button applyBtnCode;
	/**
	 * Read only after a code-request reply has set `iscode`.
	 */
	@ViewInject(R.id.apply_et_code)
	private EditText applyEtCode;
	/**
	 * Submit button: it checks the pickers and inputs, then starts code verification.
	 */
	@ViewInject(R.id.apply_image_order)
	private Button applyImageOrder;
	/**
	 * Hidden code row, shown once `checkData` passes on submit.
	 */
	@ViewInject(R.id.apply_ll_get)
	private LinearLayout applyLlGet;
	@ViewInject(R.id.app_promise)
	private TextView appPromise;
	@ViewInject(R.id.apply_order_count)
	private TextView applyOrderCount;
	
	/**
	 * One popup serves all five pickers; each picker swaps its own adapter into `mListView` before
	 * showing it.
	 */
	private PopupWindowList mwindow;
	private TextView mtvXuanze;//彈框標題
	private List<FreeApplyAreaEntity> marealist;//省市地區
	private List<HoseTypeEntity> mhoseTypelist;//物業類型
	private List<HouseModelEntity> mhouseModellist;//戶型
	private List<BudgetPriceEntity> mbudgetPricelist;//價格
	/**
	 * Rebuilt from the chosen province's children each time the city button is pressed; positions
	 * in it map to area ids in `onItemClick`.
	 */
	private List<FreeApplyAreaEntity> mchildlist;//區
	private ApplyHouseTypeAdapter mhouseTypeAdapter;
	private ApplyHouseModAdapter mhouseModAdapter;
	private ApplyProvinceCityAdapter mareaadapter;
	private ApplyBudgetAdapter mbudgetAdapter;
	/**
	 * Besides listing cities, it holds shared state: the province index set by the province pick
	 * and the city id later sent with the order.
	 */
	private ApplyAreaChildAdapter mchildAdapter;

	/**
	 * Sends every request on this screen; replies come back through `OnMessageResponse` because
	 * this activity is registered as its listener.
	 */
	private FreeApplyProtocol freeApplyProtocol;
	/**
	 * Stays null until the first countdown reply, and a new instance is created for each code
	 * request.
	 */
	private NumberTimeUtils mNumberTimeUtils;

	/**
	 * Holds which picker opened the popup (HOSE_TYPE, HOME, PROVINCE, CITY or BUDGET); any other
	 * value, such as the initial TYPE, falls to the toast branch in `onItemClick`.
	 */
	private String flag = "TYPE";//標記判斷選黨的數據
	private ListView mListView;
	private HashMap<String, String> map;
	/**
	 * Set by the first province pick and not cleared in this class; it gates the city picker.
	 */
	private boolean isprovince = false;
	/**
	 * Set by any non-null code-request reply, including an error entity; it gates verification on
	 * submit.
	 */
	private boolean iscode = false;//判斷驗證碼是否發送
	private int index=0;

	/**
	 * Created during activity construction, so it uses the main thread's looper; 102 locks the
	 * form inputs and 103 unlocks them.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				clickFalse(false);//设置按钮是否可点击
				break;
			// Sent when the countdown ends and when a code request returns no countdown.
			case 103:
				clickFalse(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_apply);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection must come before the two init calls, because both use the `@ViewInject`
		// fields.
		ViewUtils.inject(this);
		// Starts the options request before `initData` builds the lists and adapters that its
		// reply fills, so that reply has to arrive after `initData` has run.
		initWithWidget();
		initData();
		// Must follow `initData`, since `mListView` is only assigned there.
		onClickView();
	}

	@Override
	public void initData() {
		String msgone =getString(R.string.app_promise);
		String msgtwo = getString(R.string.app_promise_free);
		String msgtir = getString(R.string.app_promise_write);
		String msgfor = getString(R.string.app_promise_bg);
		// The second and fourth strings are coloured by `fromHtml`.
		appPromise.setText(fromHtml(msgone,msgtwo,msgtir,msgfor));

		// Inflated once; the list and the title view are reused by every picker.
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		mListView = (ListView)view.findViewById(R.id.pop_layout);
		mwindow = new PopupWindowList(view, this, mListView);
		mtvXuanze = (TextView)view.findViewById(R.id.tv_xuanze);
		// The adapters below receive these same list objects, and replies refill them in place
		// with clear/addAll, so `notifyDataSetChanged` is enough to show new data.
		marealist = new ArrayList<FreeApplyAreaEntity>();
		mhoseTypelist = new ArrayList<HoseTypeEntity>();
		mhouseModellist = new ArrayList<HouseModelEntity>();
		mbudgetPricelist = new ArrayList<BudgetPriceEntity>();
		mchildlist = new ArrayList<FreeApplyAreaEntity>();
		mhouseTypeAdapter = new ApplyHouseTypeAdapter(this,mhoseTypelist);
		mhouseModAdapter = new ApplyHouseModAdapter(this, mhouseModellist);
		mareaadapter = new ApplyProvinceCityAdapter(this,marealist);
		mchildAdapter = new ApplyAreaChildAdapter(this,mchildlist);
		mbudgetAdapter =new ApplyBudgetAdapter(this,mbudgetPricelist);
	}

	public void initWithWidget() {
		ShareSDK.initSDK(this);
		freeApplyProtocol = new FreeApplyProtocol(this);
		// The listener is registered before the request so that the reply reaches
		// `OnMessageResponse`.
		freeApplyProtocol.addResponseListener(this); // 设置接口请求数据回调
		freeApplyProtocol.appApplySelect();//發送請求獲取數據
		// The first step of `OnMessageResponse` hides this loading view again.
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initWidget();
	}

	private void onClickView() {
		mListView.setOnItemClickListener(this);
		//獲取物業類型數據
		applyHomeType.setOnClickListener(this);
		//獲取戶型数据
		applyHome.setOnClickListener(this);
		applyImageOrder.setOnClickListener(this);//驗證碼驗證按鈕
		applyBtnProvince.setOnClickListener(this);
		applyBtnCity.setOnClickListener(this);
		applyBtnBudget.setOnClickListener(this);
		applyBtnCode.setOnClickListener(this);//發送驗證碼
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getResources().getString(R.string.home_free_apply));
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any popup or validation message appears.
		closeInput();
		switch (v.getId()) {
		//物业类型
		case R.id.apply_home_type:
			// This value must match the string tested in `onItemClick`, or the pick is not
			// applied.
			flag = "HOSE_TYPE";
			mtvXuanze.setText(getString(R.string.app_wu_type)+":");
			mListView.setAdapter(mhouseTypeAdapter);
			mhouseTypeAdapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
			//戶型
		case R.id.apply_home:
			flag = "HOME";
			mtvXuanze.setText(getString(R.string.app_hu_type)+":");
			mListView.setAdapter(mhouseModAdapter);
			mhouseModAdapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
			//省份
		case R.id.apply_btn_province:
			flag = "PROVINCE";
			mtvXuanze.setText(getString(R.string.app_province)+":");
			mListView.setAdapter(mareaadapter);
			mareaadapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
			//城市
		case R.id.apply_btn_city:
			flag = "CITY";
			mtvXuanze.setText(getString(R.string.app_city)+":");
			if (isprovince) {
				mchildlist.clear();
				// Uses the province index stored by the province pick: picking the third province
				// stores 2, so the city list becomes `marealist.get(2)`'s children.
				mchildlist.addAll(marealist.get(mchildAdapter.getIndex()).getAreaChildEntities());
				mListView.setAdapter(mchildAdapter);
				mchildAdapter.notifyDataSetChanged();
				mwindow.showPopwindow();
			} else {
				// Without a chosen province no city list can be built, so only a prompt is shown.
				msg("请先选择省/市！");
			}
			break;
		case R.id.apply_btn_budget:
			flag = "BUDGET";
			mtvXuanze.setText(getString(R.string.app_budget)+":");
			mListView.setAdapter(mbudgetAdapter);
			mbudgetAdapter.notifyDataSetChanged();
			mwindow.showPopwindow();
			break;
		case R.id.apply_btn_code:
			//發送驗證碼
			if (checkData() && validateInternet()) {
				// The inputs are locked before the request goes out; the reply or the countdown's
				// end unlocks them.
				mHandler.sendEmptyMessage(102);//設置按鈕是否可點擊
				String phone = applyEtPhone.getText().toString();
				freeApplyProtocol.freeRegisterCode(phone, 3);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
			break;
		case R.id.apply_image_order:
			//验证码验证
			if(checkBtnSelect())
			{
				if (checkData()) {
					applyLlGet.setVisibility(View.VISIBLE);
				}
				// Verification is sent only after a code was requested and the code field is
				// non-empty.
				if (iscode && !ToolsValidate.isEmpty(applyEtCode, getString(R.string.app_code))) {
					String code = applyEtCode.getText().toString();
					String phone = applyEtPhone.getText().toString();
					freeApplyProtocol.freeVerCodeto(code, phone, 3);
					mActivityFragmentView.viewLoading(View.VISIBLE);
				}
			}
			
			break;
		default:
			break;
		}
	}

	//设置按钮是否可点击
	private void clickFalse(boolean flag){
		applyHomeType.setClickable(flag);
		applyBtnCode.setClickable(flag);
		applyHome.setClickable(flag);
		applyEtAcr.setClickable(flag);
		applyEtAcr.setFocusable(flag);
		applyEtAcr.setFocusableInTouchMode(flag);
		applyBtnBudget.setClickable(flag);
		applyBtnCity.setClickable(flag);
		applyBtnProvince.setClickable(flag);
		applyEtName.setClickable(flag);
		applyEtName.setFocusable(flag);
		applyEtName.setFocusableInTouchMode(flag);
		applyEtPhone.setClickable(flag);
		applyEtPhone.setFocusable(flag);
		applyEtPhone.setFocusableInTouchMode(flag);
	}

	/**
	 * 判断butt是否选择
	 */
	private boolean checkBtnSelect(){
		boolean flag=false;
		if (applyHomeType.getText().equals(getString(R.string.app_wu_type))) {
			msg("请选择"+getString(R.string.app_wu_type));
		} else if (applyHome.getText().equals(getString(R.string.app_hu_type))) {
			msg("请选择"+getString(R.string.app_hu_type));
		} else if (applyBtnProvince.getText().equals(getString(R.string.app_province))) {
			msg("请选择"+getString(R.string.app_province));
		} else if (applyBtnCity.getText().equals(getString(R.string.app_city))) {
			msg("请选择"+getString(R.string.app_city));
		} else if (applyBtnBudget.getText().equals(getString(R.string.app_budget))) {
			msg("请选择"+getString(R.string.app_budget));
		} else {
			flag=true;
		}
		return flag;
	}

	/**
	 * 检查用户填写的数据
	 */
	private boolean checkData() {
		closeInput();
		boolean flag = false;
		if (!ToolsValidate.isEmpty(applyEtAcr, getString(R.string.app_acr)) && ToolsValidate.isArea(applyEtAcr)
				&& !ToolsValidate.isEmpty(applyEtName, getString(R.string.app_turename))
				&& !ToolsValidate.isUserNum(applyEtName, getString(R.string.app_turename))
				&&!ToolsValidate.isEmpty(applyEtPhone,getString(R.string.app_phone))&&ToolsValidate.isMobileNumber(applyEtPhone)) {
			flag = true;
		} 
		return flag;

	}

	/**
	 * Returns true when the trimmed text is empty or equals val, and in that case also sets an
	 * empty error on the button and moves focus to it; any other non-empty text returns false with
	 * no change.
	 */
	public static boolean isEqualsValue(Button repeatText, String val, String displayStr) {
		boolean flag = true;
		String repeatStr = repeatText.getText().toString().trim();
		if (!ToolsKit.isEmpty(repeatStr) && !repeatStr.equals(val)) {
			flag = false;
		} else {
			repeatText.setError(fromHtml("", "", "", ""));
			repeatText.setFocusable(true);
			repeatText.requestFocus();
			repeatText.setSelected(true);
		}
		return flag;
	}

	/**
	 * Wraps the second and fourth strings in a coloured font tag and appends a full stop:
	 * ("a","b","c","d") renders a, b in colour, c, d in colour, then "。".
	 */
	private static CharSequence fromHtml(String msgone ,String msgtwo,String msgtir,String msgfor) {
		CharSequence html = Html.fromHtml(msgone + "<font color='#FFB90F'>" + msgtwo + "</font>"+ msgtir
				+ "<font color='#FFB90F'>" + msgfor +"</font>"+ "。");
		return html;
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		mActivityFragmentView.viewLoading(View.GONE);
		// This test runs before the null check, so a null code-request reply also unlocks the
		// form.
		if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE) && !(jo instanceof Integer)) {
			// No countdown will run, so the form is unlocked here.
			mHandler.sendEmptyMessage(103);
		}
		// Apart from the unlock above, null replies are ignored.
		if (null != jo) {
			if (url.endsWith("j_user/getApplySelect")) {
				//请求物预订单
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
				} else {
					FreeApplyEntity applyEntity = (FreeApplyEntity) jo;
					applyOrderCount.setText(applyEntity.getCount());
					List<FreeApplyAreaEntity> areaEntities = applyEntity.getAreaEntities();//獲取地區數據
					// Each list is replaced only when the reply's list is non-empty; otherwise the
					// earlier contents stay.
					if (!ToolsKit.isEmpty(areaEntities)) {
						marealist.clear();
						marealist.addAll(areaEntities);
					}
					List<HoseTypeEntity> hoseTypeEntities = applyEntity.getHoseTypeEntities();
					if (!ToolsKit.isEmpty(hoseTypeEntities)) {
						mhoseTypelist.clear();
						mhoseTypelist.addAll(hoseTypeEntities);
					}
					List<BudgetPriceEntity> budgetPriceEntities = applyEntity.getBudgetPriceEntities();
					if (!ToolsKit.isEmpty(budgetPriceEntities)) {
						mbudgetPricelist.clear();
						mbudgetPricelist.addAll(budgetPriceEntities);
					}
					List<HouseModelEntity> houseModelEntities = applyEntity.getHouseModelEntities();
					if (!ToolsKit.isEmpty(houseModelEntities)) {
						mhouseModellist.clear();
						mhouseModellist.addAll(houseModelEntities);
					}
					mareaadapter.notifyDataSetChanged();
					mhouseTypeAdapter.notifyDataSetChanged();
					mhouseModAdapter.notifyDataSetChanged();
					mbudgetAdapter.notifyDataSetChanged();
					mchildAdapter.notifyDataSetChanged();
				}

			} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
				//啟動計時器
				if (jo instanceof Integer) {
					Integer code = (Integer) jo;
					if (null == code)
						code = 0;
					NSLog.e(this, "code;" + code);
					mNumberTimeUtils = new NumberTimeUtils();
					mNumberTimeUtils.setOnTimeCallBack(this);// 回调
					mNumberTimeUtils.setNumberTime(code);// 设置时间
					mNumberTimeUtils.startTimer();
				} else {
					BaseEntity mBaseEntity = (BaseEntity) jo;
					msg(mBaseEntity.getMsg());
				}
				iscode = true;
			} else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
				//驗證碼
				BaseEntity mBaseEntity = (BaseEntity) jo;
				// Only a success value of 1 sends the order, using the button texts and the city
				// id stored in `mchildAdapter` by the city pick.
				if(mBaseEntity.getSuccess()==1)
				{
					// 验证通过发送订单的数据
					msg(getString(R.string.app_free_success));
					applyHomeType.getText().toString();//物业类型
					String home = applyHome.getText().toString();//户型
					String budget=applyBtnBudget.getText().toString();//	预算
					String acr = applyEtAcr.getText().toString();//	面积
					String naem = applyEtName.getText().toString();
					String phone = applyEtPhone.getText().toString();
					String cityId = mchildAdapter.getId();//	城市id
					freeApplyProtocol.uporder(getLoginUser(),home,naem,cityId,budget,"","",phone,acr,"");
				}else			
				{
					msg(mBaseEntity.getMsg());
				}
					
			}else if (url.endsWith(ProtocolUrl.APP_USER_ORDER)) {
				// A BaseEntity reply only shows its message; a UserLoginEntity is saved and the
				// screen closes.
				if(jo instanceof BaseEntity){
					BaseEntity base=(BaseEntity) jo;
					msg(base.getMsg());
				}else{
					UserLoginEntity userLogin = (UserLoginEntity) jo;
					String user_name=userLogin.getUserName();
					String login=userLogin.getLogin();
					// An empty user name falls back to the login before both values are saved.
					if(ToolsKit.isEmpty(user_name)){
						user_name=userLogin.getLogin();
					}
					// `commit` writes the preferences synchronously, so they are stored before
					// `onBackPressed` leaves the screen.
					getLoginUserSharedPre().edit().putString("userId", userLogin.getId())
					.putString("user_name", login).putString("login", user_name)
					.putString("user_img", userLogin.getIconUrl()).putString("user_type", userLogin.getUserType().toString()+"").commit();
					onBackPressed();
				}

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The picked text is read from the row view itself rather than from the adapter's data.
		TextView text = (TextView) view.findViewById(R.id.alert_pop_text);
		String textstr = (String) text.getText();
		this.index=position;
		 if (flag.equals("PROVINCE")) {
			isprovince = true;
			applyBtnProvince.setText(textstr);
			// Read back by the city button to choose which province's children to list.
			mchildAdapter.setIndex(position);//設置省份索引
			mwindow.dimiss();
		} else if (flag.equals("CITY")) {
			applyBtnCity.setText(textstr);
			// Uses the same position in `mchildlist`, which the city button filled just before
			// showing the popup.
			mchildAdapter.setId(mchildlist.get(position).getAreaId());
			mwindow.dimiss();
		} else if (flag.equals("HOSE_TYPE")) {
			applyHomeType.setText(textstr);
			mwindow.dimiss();
		} else if (flag.equals("HOME")) {
			 applyHome.setText(textstr);
			 mwindow.dimiss();
		} else if (flag.equals("BUDGET")) {
			applyBtnBudget.setText(textstr);
			mwindow.dimiss();
		} else {
			Toast.makeText(this, "正在获取数据请稍后", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called when the countdown ends: it restores the code button's label and colour, then unlocks
	 * the form through message 103.
	 */
	@Override
	public void stopHandler() {
		applyBtnCode.setText(getResources().getString(R.string.register_sender_code));
		applyBtnCode.setTextColor(getResources().getColor(R.color.white));
		applyBtnCode.setTag(100);
		mHandler.sendEmptyMessage(103);
	}

	/**
	 * Each tick shows the prefix, the remaining time and the suffix; a time of 45 shows the
	 * prefix, then 45, then the suffix.
	 */
	@Override
	public void runHandler(int time) {
		applyBtnCode.setTextColor(getResources().getColor(R.color.login_code_hint));
		String timeStr = getResources().getString(R.string.register_surplus_code) + time
				+ getResources().getString(R.string.register_surplus_code_end);
		applyBtnCode.setText(timeStr);
	}

	@Override
	public void finish() {
		super.finish();
		// Stops any running countdown so it no longer calls back into this finishing activity.
		if (null != mNumberTimeUtils)
			mNumberTimeUtils.stopTimer();
	}
}
