/*
 * Shows a form for recording a signed house deal and posts it with three cropped images as one
 * multipart request. At startup the protocol requests the selectable options, and
 * OnMessageResponse fills the backing lists, the adapters and a three-level area picker. The
 * option buttons share one popup list: the button swaps in its adapter and sets mflag, and
 * onItemClick uses mflag to decide which field takes the picked id. Each image goes through the
 * picker, then cropping, then display, driven by request codes in onActivityResult. The floor area
 * and the free type choose a service fee and ratio from range strings sent by the server, and
 * checkData must pass before uploadUserHeader sends the form.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsFile;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.pickerview.OptionsPickerView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.ApplyHouseTypeAdapter;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.FreeApplyAreaEntity;
import com.jalnevan.shopping.model.entity.HoseTypeEntity;
import com.jalnevan.shopping.model.entity.SalasSelectEntity;
import com.jalnevan.shopping.model.protocol.SalasManProtocol;
import com.jalnevan.shopping.utils.ImageCropUtils;
import com.jalnevan.shopping.utils.LocationUtils;
import com.jalnevan.shopping.views.popup.PopupWindowBound;
import com.jalnevan.shopping.views.popup.PopupWindowList;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnItemClickListener for the shared popup list. The base class supplies
 * mActivityFragmentView, msg, getLoginUser and the OnMessageResponse callback that is overridden
 * below.
 */
public class SalasUploadActivity extends ActivityFragmentSupport implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.tv_bound)
	// 所属意向顾客
	private TextView mBtn_bound;

	@ViewInject(R.id.btn_sure)
	private Button mBtnSure;

	@ViewInject(R.id.image_sign)
	// 客户签约图片
	private ImageView mImage_sign;
	/**
	 * Crop output file for the signing image. It is null until the first crop starts, checkData
	 * requires it to exist on disk, and it is uploaded as file1 with its name sent as signImg.
	 */
	private File mFileSign;
	@ViewInject(R.id.image_signtishi)
	// 客户签约图片提示
	private ImageView mImage_signtishi;

	@ViewInject(R.id.image_home)
	// 样板展示图片
	private ImageView mImage_home;
	@ViewInject(R.id.image_hometishi)
	// 样板展示图片提示
	private ImageView mImage_hometishi;
	/**
	 * Crop output for the show-home image, uploaded as file2 with its name sent as downloadImg.
	 */
	private File mFileHome;

	@ViewInject(R.id.image_share)
	// 雷友分享图片
	private ImageView mImage_share;
	@ViewInject(R.id.image_sharetishi)
	// 雷友分享图片提示
	private ImageView mImage_sharetishi;
	/**
	 * Crop output for the share image, uploaded as file3 with its name sent as shareImg.
	 */
	private File mFileShare;

	/**
	 * mApplyId and mUserId are set only in setBoundInfo and are posted as applyId and userId.
	 */
	private String mApplyId;
	private String mUserId;

	@ViewInject(R.id.et_username)
	// 业主姓名
	private EditText mEt_username;

	@ViewInject(R.id.et_homename)
	// 家庭名称
	private EditText mEt_homename;

	@ViewInject(R.id.et_phone)
	private EditText mEt_phone;

	@ViewInject(R.id.btn_freestyle)
	// 免费方式
	private Button mBtn_freestyle;
	@ViewInject(R.id.btn_gostyle)
	// 进场方式
	private Button mBtn_gostyle;
	@ViewInject(R.id.btn_servicemoney)
	// 服务费用
	private Button mBtn_servicemoney;

	@ViewInject(R.id.btn_freeratio)
	private Button mBtn_freeratio;

	@ViewInject(R.id.et_buildarc)
	private EditText mEt_buildarc;

	@ViewInject(R.id.btn_hometype)
	private Button mBtn_hometype;

	@ViewInject(R.id.btn_homestyle)
	private Button mBtn_homestyle;

	@ViewInject(R.id.btn_homeuse)
	private Button mBtn_homeuse;

	@ViewInject(R.id.btn_address)
	private Button mBtn_address;
	@ViewInject(R.id.et_address)
	private EditText mEt_address;

	@ViewInject(R.id.et_usebeizhu)
	private EditText mEt_usebeizhu;

	@ViewInject(R.id.et_signdes)
	private EditText mEt_signdes;

	@ViewInject(R.id.et_warn)
	private EditText mEt_warn;

	@ViewInject(R.id.btn_cashback)
	private Button mBtn_cashback;

	/**
	 * Parallel picker data: province names, then city names per province, then district names per
	 * city. Index i in all three matches mAreaList.get(i), so picker positions map back to the
	 * entity tree. initJsonDatas appends to these lists and does not clear them.
	 */
	private final ArrayList<String> mListProvince = new ArrayList<String>();
	private final ArrayList<ArrayList<String>> mListCiry = new ArrayList<ArrayList<String>>();
	private final ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<ArrayList<ArrayList<String>>>();

	private BitmapUtils mBitmapUtils;
	/**
	 * Directory for cropped images on external storage. It is created in initWidget and deleted
	 * with its contents in onDestroy.
	 */
	private String dirStr;

	private ListView mListView;
	/**
	 * The one popup whose mListView has its adapter replaced by each option button.
	 */
	private PopupWindowList mWindow;
	private ApplyHouseTypeAdapter houseTypeAdapter;
	private ApplyHouseTypeAdapter houseStyleAdapter;
	private ApplyHouseTypeAdapter houseUseAdapter;
	private ApplyHouseTypeAdapter freeStyleAdapter;
	private ApplyHouseTypeAdapter goStyleAdapter;
	private ApplyHouseTypeAdapter cashBackAdapter;

	private OptionsPickerView<String> mOpv;

	/**
	 * Records which option button opened the popup (101 to 106). The starting value of 120 matches
	 * no case, so onItemClick falls to its default branch.
	 */
	private int mflag = 120;
	/**
	 * These lists back adapters that hold the same list instances, so they are refilled with clear
	 * and addAll rather than reassigned.
	 */
	private final List<HoseTypeEntity> mHouseUseType = new ArrayList<HoseTypeEntity>();
	private final List<HoseTypeEntity> mHouseStyle = new ArrayList<HoseTypeEntity>();
	private final List<HoseTypeEntity> mHouseModel = new ArrayList<HoseTypeEntity>();

	/**
	 * Ids of the chosen house type, style and use. Each stays null until picked and is posted as
	 * it is.
	 */
	private String homeType;
	private String homeStyle;
	private String homeUse;
	/**
	 * Return-type id. It is added to the request only when non-null.
	 */
	private String retStyle;

	/** 属性定义 房屋类型，装修风格，房屋用途，免费方式，进场方式 **/
	private final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Option lists for free type, entry type and return type, refilled from the server reply.
	 */
	private final List<HoseTypeEntity> mFreeStyle = new ArrayList<HoseTypeEntity>();
	private final List<HoseTypeEntity> mGoStyle = new ArrayList<HoseTypeEntity>();
	private final List<HoseTypeEntity> mCashBackList = new ArrayList<HoseTypeEntity>();
	/**
	 * Free-type id. "1" selects the coupon ranges and "2" selects the cash ranges in
	 * cutOutCashCoupon.
	 */
	private String freeStyle;
	private String goStyle;

	private SalasManProtocol mSalasProtocol;

	/**
	 * Province, city and district tree from the server, indexed by the picker positions.
	 */
	private List<FreeApplyAreaEntity> mAreaList;
	private String areaId;

	/**
	 * Range strings of the form "scope_ratio_money" used by setCashCouponData.
	 */
	private List<String> mCashList;
	private List<String> mCouponList;

	private List<ApplyUserInfoEntity> mUserInfoEntities;

	/**
	 * Last paths returned by the image selector, passed back as default_list so they show as
	 * preselected.
	 */
	private ArrayList<String> mSelectPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Main and empty layouts go into mActivityFragmentView before setContentView.
		mActivityFragmentView.viewMain(R.layout.activity_salasupload);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection must run before initWidget, which uses injected views such as mEt_buildarc.
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initData() {
		// Builds the picker from the parallel lists. Only initJsonDatas calls this, so mOpv stays
		// null until area data arrives.
		mOpv = new OptionsPickerView<String>(this);
		mOpv.setTitle("选择城市");
		mOpv.setPicker(mListProvince, mListCiry, mListArea, true);
		mOpv.setCyclic(false, false, false);
		mOpv.setSelectOptions(0, 0, 0);
		mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				if (ToolsKit.isEmpty(mAreaList) || ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities()) || ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities())) {
					// Stops when the chosen province or city has no children, so the chained get
					// calls below reach only lists that exist.
					return;
				}
				// Joins the province, city and district names with no separator. For example, "A",
				// "B" and "C" become "ABC".
				String tx = mAreaList.get(options1).getAreaName() + //
						mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaName() + //
						mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities().get(options3).getAreaName();
				mBtn_address.setText(tx);
				// Only the district id is kept, and it is posted as areaId.
				areaId = mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities().get(options3).getAreaId();
			}
		});
	}

	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setText(getString(R.string.salasman_uploadtitle));
		mLeftTextView.setVisibility(View.VISIBLE);

		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		
		mSelectPath = new ArrayList<String>();
		
		mSalasProtocol = new SalasManProtocol(this);
		mSalasProtocol.addResponseListener(this);
		
		// The reply to this request arrives in OnMessageResponse.
		mSalasProtocol.getSalasSelectData(getLoginUser());
		mActivityFragmentView.viewLoading(View.VISIBLE);
		
		mAreaList = new ArrayList<FreeApplyAreaEntity>();
		mUserInfoEntities = new ArrayList<ApplyUserInfoEntity>();
		mCashList = new ArrayList<String>();
		mCouponList = new ArrayList<String>();
		// The popup layout is inflated once, and its list is reused for every option button.
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		mListView = (ListView) view.findViewById(R.id.pop_layout);
		mWindow = new PopupWindowList(view, this, mListView);
		TextView view1 = (TextView) view.findViewById(R.id.tv_xuanze);

		// Each adapter wraps a field list, so the later addAll and notifyDataSetChanged calls show
		// the new rows.
		houseTypeAdapter = new ApplyHouseTypeAdapter(this, mHouseModel);
		houseStyleAdapter = new ApplyHouseTypeAdapter(this, mHouseStyle);
		houseUseAdapter = new ApplyHouseTypeAdapter(this, mHouseUseType);

		freeStyleAdapter = new ApplyHouseTypeAdapter(this, mFreeStyle);
		goStyleAdapter = new ApplyHouseTypeAdapter(this, mGoStyle);
		cashBackAdapter = new ApplyHouseTypeAdapter(this, mCashBackList);

		freeInit();

		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		dirStr = root + File.separator + "AndroidCrop";
		File dir = new File(dirStr);
		// Creates the crop directory, including any missing parents, if it does not exist.
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	private void freeInit() {
		// Recomputes the fee whenever the area changes and routes popup clicks to onItemClick.
		mEt_buildarc.addTextChangedListener(textWatcher);
		mListView.setOnItemClickListener(this);
	}

	@OnClick({ R.id.btn_address, R.id.btn_sure, R.id.image_sign, R.id.image_home, R.id.image_share, R.id.btn_freestyle, R.id.btn_cashback, R.id.btn_hometype, R.id.btn_homestyle, R.id.btn_gostyle, R.id.btn_homeuse, R.id.tv_bound })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_bound:
			// The bound-customer popup needs the users from the server reply. Until they arrive, a
			// message is shown instead.
			if (ToolsKit.isEmpty(mUserInfoEntities)) {
				msg("暂无签约客户");
				break;
			}
			PopupWindowBound mBound = new PopupWindowBound(this, mUserInfoEntities);
			mBound.show();
			break;
		case R.id.btn_sure:
			// 上传数据

			if (checkData()) {

				// List order sets the part names in uploadUserHeader: sign becomes file1, home
				// becomes file2 and share becomes file3.
				List<File> mFiles=new ArrayList<File>();
				mFiles.add(mFileSign);
				mFiles.add(mFileHome);
				mFiles.add(mFileShare);
				
				// Disables the button to block repeated submits. The HTTP callback re-enables it
				// on failure or closes the screen on success.
				mBtnSure.setClickable(false);
				mBtnSure.setFocusable(false);
				mBtnSure.setFocusableInTouchMode(false);
				
				uploadUserHeader(mFiles);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
			break;
		case R.id.image_sign:
			// Request codes 101 to 103 tell onActivityResult which image slot the selection is
			// for.
			addPic(101);
			break;
		case R.id.image_home:
			addPic(102);
			break;
		case R.id.image_share:
			addPic(103);
			break;
		case R.id.btn_freestyle:
			// mflag is set before the popup shows so that onItemClick writes the choice to this
			// button's field.
			mflag = 104;
			mListView.setAdapter(freeStyleAdapter);
			freeStyleAdapter.notifyDataSetChanged();
			mWindow.showPopwindow();
			break;
		case R.id.btn_cashback:
			mflag = 106;
			mListView.setAdapter(cashBackAdapter);
			cashBackAdapter.notifyDataSetChanged();
			mWindow.showPopwindow();
			break;
		case R.id.btn_hometype:
			mflag = 101;
			mListView.setAdapter(houseTypeAdapter);
			houseTypeAdapter.notifyDataSetChanged();
			mWindow.showPopwindow();
			break;
		case R.id.btn_homestyle:
			mflag = 102;
			mListView.setAdapter(houseStyleAdapter);
			houseStyleAdapter.notifyDataSetChanged();
			mWindow.showPopwindow();
			break;
		case R.id.btn_gostyle:
			mflag = 105;
			mListView.setAdapter(goStyleAdapter);
			goStyleAdapter.notifyDataSetChanged();
			mWindow.showPopwindow();
			break;
		case R.id.btn_homeuse:
			mflag = 103;
			mListView.setAdapter(houseUseAdapter);
			houseUseAdapter.notifyDataSetChanged();
			mWindow.showPopwindow();
			break;
		case R.id.btn_address:
			// The picker exists only after area data has loaded, so taps before then do nothing.
			if (mOpv != null) {
				mOpv.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查数据
	 */
	private boolean checkData() {
		// Checks run in order, and the first failure shows its message and returns false. A
		// selection button counts as unset while its text still equals its default label string.
		// The sign description, note, use note and cashback fields are not checked.
		boolean flag = false;
		String inputStr = "请输入";
		LocationUtils.getCity();
		String selectStr = "请选择";
		// 客户签约图片，样板展示图片，雷友分享图片
		if (mFileSign == null || !mFileSign.exists()) {
			msg(selectStr + getString(R.string.salasman_salasimage));
		} else if (mFileHome == null || !mFileHome.exists()) {
			msg(selectStr + getString(R.string.salasman_homeimage));
		} else if (mFileShare == null || !mFileShare.exists()) {
			msg(selectStr + getString(R.string.salasman_shareimage));
		}
		// 业主姓名，所属意向顾客，电话号码，家庭名称
		else if (ToolsKit.isEmpty(mEt_username.getText().toString().trim())) {
			msg(inputStr + getString(R.string.salasman_ownername));
		} else if (ToolsKit.isEmpty(mBtn_bound.getText().toString().trim())) {
			msg(selectStr + getString(R.string.salasman_boundsalas));
		} else if (ToolsKit.isEmpty(mEt_phone.getText().toString().trim())) {
			msg(inputStr + getString(R.string.salasman_userphone));
		} else if (!ToolsRegex.isMobileNumber(mEt_phone.getText().toString().trim())) {
			msg("手机号码不正确");
		} else if (ToolsKit.isEmpty(mEt_homename.getText().toString().trim())) {
			msg(inputStr + getString(R.string.salasman_homename));
		}
		// 装修面积，免费方式，房屋类型，装修风格，进场方式，房屋用途
		else if (ToolsKit.isEmpty(mEt_buildarc.getText().toString().trim())) {
			msg(inputStr + getString(R.string.salasman_homearc));
		} else if (mBtn_freestyle.getText().toString().trim().equals(getString(R.string.salasman_freetype))) {
			msg(selectStr + getString(R.string.salasman_freetype));
		} else if (mBtn_hometype.getText().toString().trim().equals(getString(R.string.salasman_hometype))) {
			msg(selectStr + getString(R.string.salasman_hometype));
		} else if (mBtn_homestyle.getText().toString().trim().equals(getString(R.string.salasman_homestyle))) {
			msg(selectStr + getString(R.string.salasman_homestyle));
		} else if (mBtn_gostyle.getText().toString().trim().equals(getString(R.string.salasman_gotype))) {
			msg(selectStr + getString(R.string.salasman_gotype));
		} else if (mBtn_homeuse.getText().toString().trim().equals(getString(R.string.salasman_homeuse))) {
			msg(selectStr + getString(R.string.salasman_homeuse));
		} else if (mBtn_address.getText().toString().trim().equals(getString(R.string.salasman_owneraddress))) {
			msg(selectStr + getString(R.string.salasman_owneraddress));
		} else if (mEt_address.getText().toString().trim().equals("")) {
			msg(inputStr + getString(R.string.salasman_pos));
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * 生成城市地址信息
	 * 
	 * @param mArea
	 */
	private void initJsonDatas(List<FreeApplyAreaEntity> mArea) {
		// 添加省份数据
		for (int i = 0; i < mArea.size(); i++) {
			// Each province adds its name and its own city and district lists even when it has no
			// cities. This keeps the three lists aligned by index; for example, a province with no
			// cities adds an empty list to each.
			mListProvince.add(mArea.get(i).getAreaName());
			List<FreeApplyAreaEntity> mAreaCity = mArea.get(i).getAreaChildEntities();
			ArrayList<String> options2Items_01 = new ArrayList<String>();
			ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();
			if (!ToolsKit.isEmpty(mAreaCity)) {
				for (int j = 0; j < mAreaCity.size(); j++) {
					options2Items_01.add(mAreaCity.get(j).getAreaName());
					List<FreeApplyAreaEntity> mAreaQuyu = mAreaCity.get(j).getAreaChildEntities();
					ArrayList<String> options3Items_01_01 = new ArrayList<String>();
					if (!ToolsKit.isEmpty(mAreaQuyu)) {
						for (int m = 0; m < mAreaQuyu.size(); m++) {
							options3Items_01_01.add(mAreaQuyu.get(m).getAreaName());
						}
					}
					// A district list is added for every city, empty or not, so city and district
					// indexes stay aligned.
					options3Items_01.add(options3Items_01_01);
				}
			}
			mListCiry.add(options2Items_01);
			mListArea.add(options3Items_01);
		}
		// Builds a new picker from the filled lists.
		initData();
	}

	/**
	 * @param imageType
	 *            --> which image will add,tihs is image type ,displayed by the
	 *            int number
	 */
	private void addPic(int imageType) {
		// Opens the multi-image selector with the camera shown, up to 6 images and mode 0. The
		// request code passes through unchanged.
		int selectedMode = 0;
		int maxNum = 6;
		Intent picIntent = new Intent(this, MultiImageSelectorActivity.class);
		picIntent.putExtra("show_camera", true);
		picIntent.putExtra("max_select_count", maxNum);
		picIntent.putExtra("select_count_mode", selectedMode);
		if (mSelectPath != null && mSelectPath.size() > 0) {
			picIntent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(picIntent, imageType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Works in two stages. A selector reply (101 to 103) starts a crop into a new file, using
		// request code 3, 4 or 5. A crop reply (3 to 5) then shows the cropped file and switches
		// the hint icon. Replies with null data are ignored at both stages.
		if (data != null) {
			int i;
			// RESULT_OK and RESULT_CANCELED are both handled, so any reply carrying data triggers
			// cropping.
			if (requestCode == 101 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
				if (mSelectPath != null)
					mSelectPath.clear();
				mSelectPath = data.getStringArrayListExtra("select_result");
				if (!ToolsKit.isEmpty(mSelectPath)) {
					for (i = 0; i < mSelectPath.size(); i++) {
						// Each selected path starts a crop into a file named from the current
						// milliseconds. The field keeps the file made by the last pass of the
						// loop.
						mFileSign = new File(dirStr + File.separator + System.currentTimeMillis() + ".jpg");
						Uri tempUri = Uri.fromFile(mFileSign);
						ImageCropUtils.crop(this, new File(mSelectPath.get(i)), PHOTO_REQUEST_CUT, tempUri);
					}
				}
			}
			if (requestCode == 102 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
				if (mSelectPath != null)
					mSelectPath.clear();
				mSelectPath = data.getStringArrayListExtra("select_result");
				if (!ToolsKit.isEmpty(mSelectPath)) {
					for (i = 0; i < mSelectPath.size(); i++) {
						mFileHome = new File(dirStr + File.separator + System.currentTimeMillis() + ".jpg");
						Uri tempUri = Uri.fromFile(mFileHome);
						ImageCropUtils.crop(this, new File(mSelectPath.get(i)), PHOTO_REQUEST_CUT + 1, tempUri);
					}
				}
			}
			if (requestCode == 103 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
				if (mSelectPath != null)
					mSelectPath.clear();
				mSelectPath = data.getStringArrayListExtra("select_result");
				if (!ToolsKit.isEmpty(mSelectPath)) {
					for (i = 0; i < mSelectPath.size(); i++) {
						mFileShare = new File(dirStr + File.separator + System.currentTimeMillis() + ".jpg");
						Uri tempUri = Uri.fromFile(mFileShare);
						ImageCropUtils.crop(this, new File(mSelectPath.get(i)), PHOTO_REQUEST_CUT + 2, tempUri);
					}
				}
			}
			// 3 maps to the sign image, 4 to home and 5 to share. An image is shown only if the
			// crop output exists.
			if (requestCode == PHOTO_REQUEST_CUT && mFileSign.exists()) {
				mBitmapUtils.display(mImage_sign, mFileSign.getAbsolutePath());
				mImage_signtishi.setImageResource(R.drawable.icon_salasimageright);
			} else if (requestCode == PHOTO_REQUEST_CUT + 1 && mFileHome.exists()) {
				mImage_hometishi.setImageResource(R.drawable.icon_salasimageright);
				mBitmapUtils.display(mImage_home, mFileHome.getAbsolutePath());
			} else if (requestCode == PHOTO_REQUEST_CUT + 2 && mFileShare.exists()) {
				mImage_sharetishi.setImageResource(R.drawable.icon_salasimageright);
				mBitmapUtils.display(mImage_share, mFileShare.getAbsolutePath());
			}

		}
	}
	
	
	/**
	 * 设置所属意向顾客
	 * @param boundInfo
	 * @param applyId
	 * @param userId
	 */
	public void setBoundInfo(String boundInfo,String applyId,String userId){
		// Sets the text that checkData tests and the ids that uploadUserHeader posts.
		mBtn_bound.setText(boundInfo);
		this.mApplyId=applyId;
		this.mUserId=userId;
	}
	
	

	/**
	 * 多图片上传
	 * @param file
	 */
	public void uploadUserHeader(List<File> file) {
		// Text fields are read from the views at send time, so the values are the ones shown on
		// submit.
		RequestParams params = new RequestParams();

		params.addBodyParameter("sellerId", getLoginUser());
		params.addBodyParameter("userId", mUserId);
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("houseType", homeType);
		params.addBodyParameter("houseSize",mEt_buildarc.getText().toString().trim());
		params.addBodyParameter("applyId", mApplyId);
		params.addBodyParameter("address", mEt_address.getText().toString().trim());
		params.addBodyParameter("name", mEt_homename.getText().toString().trim());
		params.addBodyParameter("signNote", mEt_signdes.getText().toString().trim());
		params.addBodyParameter("note", mEt_warn.getText().toString().trim());
		params.addBodyParameter("styleType",homeStyle);
		params.addBodyParameter("userName", mEt_username.getText().toString().trim());
		params.addBodyParameter("intoType",goStyle);
		params.addBodyParameter("useType", homeUse);
		params.addBodyParameter("useNote",mEt_usebeizhu.getText().toString().trim());
		params.addBodyParameter("freeType",freeStyle);
		if (retStyle != null)
			params.addBodyParameter("retType", retStyle);
		params.addBodyParameter("userPhone", mEt_phone.getText().toString().trim());
		// The file names are sent as fields in addition to the file parts below.
		params.addBodyParameter("signImg",mFileSign.getName());
		params.addBodyParameter("downloadImg", mFileHome.getName());
		params.addBodyParameter("shareImg",mFileShare.getName());
		// 添加要上传的文件
		int j=0;
		
		// j is incremented before use, so the parts are named file1, file2 and file3 in list
		// order.
		for (File mFile : file) {
			j++;
			params.addBodyParameter("file"+j, mFile);
		}
		// 创建HttpUtils实例时，设置超时时间为 60 秒。
		HttpUtils http = new HttpUtils(60000);
		// Posts to the executive add-sign-house endpoint under ProtocolUrl.ROOT_URL.
		String url=ProtocolUrl.ROOT_URL+"/"+"j_executive/addSignHouseInfo";	
		http.send(HttpRequest.HttpMethod.POST,url , params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				NSLog.e(this, "onStart");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					NSLog.e(this, "upload: " + current + "/" + total);
				} else {
					NSLog.e(this, "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mActivityFragmentView.viewLoading(View.GONE);
				NSLog.e(this, "onSuccess:" + responseInfo.result);
				// A reply that cannot be parsed as BaseEntity gives null, which leads to the
				// failure branch below.
				BaseEntity mBaseEntity = ToolsJson.parseObjecta(responseInfo.result, BaseEntity.class);
				// The activity closes only when the reply parses to a BaseEntity. Otherwise the
				// loading view is hidden and the button is enabled again.
				if (mBaseEntity != null) {
					msg(mBaseEntity.getMsg());
					// Closes the screen after showing the server message.
					onBackPressed();
				} else {
					msg("上传失败");
					mBtnSure.setClickable(true);
					mBtnSure.setFocusable(true);
					mBtnSure.setFocusableInTouchMode(true);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Hides the loading view, shows the library's error text and re-enables the submit
				// button.
				mActivityFragmentView.viewLoading(View.GONE);
				msg(msg);
				mBtnSure.setClickable(true);
				mBtnSure.setFocusable(true);
				mBtnSure.setFocusableInTouchMode(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the crop directory, including all cropped images.
		ToolsFile.delFolder(dirStr);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Handles only the select-data reply. A BaseEntity carries a server message, and any other
		// object is taken to be a SalasSelectEntity.
		if (url.endsWith("j_user/getAddHouseSelect")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				SalasSelectEntity homeData = (SalasSelectEntity) jo;
				// Each list is replaced only when the reply has a non-empty list. An empty or
				// missing list keeps the previous contents.
				if (!ToolsKit.isEmpty(homeData.getAreaEntities())) {
					mAreaList.clear();
					mAreaList.addAll(homeData.getAreaEntities());
					// Fills the picker lists from the area tree and builds the picker.
					initJsonDatas(mAreaList);
				}
				if (!ToolsKit.isEmpty(homeData.getCouponMoney())) {
					mCouponList.clear();
					mCouponList.addAll(homeData.getCouponMoney());
				}
				if (!ToolsKit.isEmpty(homeData.getMoneySelect())) {
					mCashList.clear();
					mCashList.addAll(homeData.getMoneySelect());
				}
				if (!ToolsKit.isEmpty(homeData.getApplyUser())) {
					mUserInfoEntities.clear();
					mUserInfoEntities.addAll(homeData.getApplyUser());
				}
				
				if (!ToolsKit.isEmpty(homeData.getHouseModel())) {
					mHouseModel.clear();
					mHouseModel.addAll(homeData.getHouseModel());
					houseTypeAdapter.notifyDataSetChanged();
				}
				
				if (!ToolsKit.isEmpty(homeData.getHouseStyle())) {
					mHouseStyle.clear();
					mHouseStyle.addAll(homeData.getHouseStyle());
					houseStyleAdapter.notifyDataSetChanged();
				}
				
				if (!ToolsKit.isEmpty(homeData.getHouseUseType())) {
					mHouseUseType.clear();
					mHouseUseType.addAll(homeData.getHouseUseType());
					houseUseAdapter.notifyDataSetChanged();
				}
				
				if (!ToolsKit.isEmpty(homeData.getFree_type())) {
					mFreeStyle.clear();
					mFreeStyle.addAll(homeData.getFree_type());
					freeStyleAdapter.notifyDataSetChanged();
				}
				
				if (!ToolsKit.isEmpty(homeData.getInto_type())) {
					mGoStyle.clear();
					mGoStyle.addAll(homeData.getInto_type());
					goStyleAdapter.notifyDataSetChanged();
				}
				
				if (!ToolsKit.isEmpty(homeData.getReturn_type())) {
					mCashBackList.clear();
					mCashBackList.addAll(homeData.getReturn_type());
					cashBackAdapter.notifyDataSetChanged();
				}
				
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the label from the row view. The position indexes the list matching mflag, which
		// is the list behind the adapter that was shown.
		TextView text = (TextView) view.findViewById(R.id.alert_pop_text);
		String textstr = (String) text.getText();
		switch (mflag) {
		case 101://房屋类型
			mBtn_hometype.setText(textstr);
			homeType=mHouseModel.get(position).getId();
			break;
		case 102://装修风格
			mBtn_homestyle.setText(textstr);
			homeStyle=mHouseStyle.get(position).getId();
			break;
		case 103://房屋用途
			mBtn_homeuse.setText(textstr);
			homeUse=mHouseUseType.get(position).getId();
			break;
		case 104://免费方式
			mBtn_freestyle.setText(textstr);
			freeStyle=mFreeStyle.get(position).getId();
			// Shows the cashback button only for free type "2".
			if (freeStyle.equals("2")) {
				mBtn_cashback.setVisibility(View.VISIBLE);
			} else {
				mBtn_cashback.setVisibility(View.GONE);
			}
			// Recomputes the fee right away if an area has already been entered.
			if (!ToolsKit.isEmpty(mEt_buildarc.getText().toString().trim())) {
				cutOutCashCoupon(freeStyle, mEt_buildarc.getText().toString().trim());
			}
			break;
		case 105://进场方式
			mBtn_gostyle.setText(textstr);
			goStyle=mGoStyle.get(position).getId();
			break;
		case 106://返现方式

			mBtn_cashback.setText(textstr);
			retStyle = mCashBackList.get(position).getId();
			break;
		default:
			// Reached only when mflag is not 101 to 106.
			Toast.makeText(this, "正在获取数据请稍后", Toast.LENGTH_LONG).show();
			break;
		}
		// The popup closes after every click, including the default branch.
		mWindow.dimiss();

	}

	private void cutOutCashCoupon(String freeStyle, String text) {
		// 服务费用回调
		if (freeStyle.equals("1")) {// 赠送代金券
			setCashCouponData(mCouponList, text);
		} else if (freeStyle.equals("2")) {// 固定返现
			setCashCouponData(mCashList, text);
		}
	}

	/**
	 * 按装修面积匹配区间（"范围_比例_金额"），设置服务费用和比例
	 */
	private void setCashCouponData(List<String> mDataList, String text) {
		double mTextValue;
		try {
			// Non-numeric area text returns without changing anything.
			mTextValue=Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return;
		}
		// Entries are scanned in order, and the first match sets the fee and ratio. Each entry is
		// split on "_" into scope, ratio and money. A scope is tested as "<N", then ">N", then
		// "A-B", where A is inclusive and B is exclusive. For example, "50-100_5_2000" with an
		// area of 80 passes 80>=50 and 80<100, so the fee becomes "2000" and the ratio "5". If no
		// entry matches, the previous values stay.
		for (int i = 0; i < mDataList.size(); i++) {
			String dataStr = mDataList.get(i);
			String[] someList = dataStr.split("_");
			String someScope=someList[0];
			String somePer=someList[1];
			String someMoney=someList[2];
			if (someScope.contains("<")) {
				// "<N" splits into "" and "N", so index 1 holds the bound.
				double mSomeDate=Double.parseDouble(someScope.split("<")[1]);
				if (mTextValue<mSomeDate) {
					mBtn_servicemoney.setText(someMoney);
					mBtn_freeratio.setText(somePer);
					return;
				}
			}else if (someScope.contains(">")) {
				double mSomeDate=Double.parseDouble(someScope.split(">")[1]);
				if (mTextValue>mSomeDate) {
					mBtn_servicemoney.setText(someMoney);
					mBtn_freeratio.setText(somePer);
					return;
				}
			}else if (someScope.contains("-")) {
				String[] DataList=someScope.split("-");
				double dataone=Double.parseDouble(DataList[0]);
				double datatwo=Double.parseDouble(DataList[1]);
				if (mTextValue>=dataone&&mTextValue<datatwo) {
					mBtn_servicemoney.setText(someMoney);
					mBtn_freeratio.setText(somePer);
					return;
				}
			}
		}
	}

	/**
	 * 装修面积文本框
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable text) {
			// Does nothing until a free type is picked. When the free-type label has changed,
			// freeStyle has been set in onItemClick at the same time.
			if (mBtn_freestyle.getText().toString().trim().equals(getString(R.string.salasman_freetype))) {
				return;
			} else {
				if (!ToolsKit.isEmpty(text.toString().trim())) {
					cutOutCashCoupon(freeStyle, text.toString().trim());
				} else {
					// 面积为空全部重置
					mBtn_freeratio.setText(getString(R.string.salasman_freeratio));
					mBtn_servicemoney.setText(getString(R.string.salasman_servicemoney));
				}
			}
		}
	};

}
