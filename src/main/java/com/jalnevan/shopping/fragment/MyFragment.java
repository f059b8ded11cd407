/*
 * Shows the user's account page: on creation and on each resume it reads the login shared
 * preferences to fill in the name and avatar, tags the login row 101 or 102, and shows the upload,
 * quality and sign buttons according to which digits the login state string contains. One click
 * handler routes every bound view to an activity, and most branches send a user with no stored
 * userId to LoginActivity first. Two protocols, with this fragment registered as their listener,
 * serve the service-phone and share requests. Their replies arrive in OnMessageResponse, which
 * hides the loading view and opens a call dialog or the share panel. Scanned QR results come back
 * through onActivityResult and may start a scan-binding request.
 */
package com.jalnevan.shopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FamilyProcressActivity;
import com.jalnevan.shopping.activity.HomeAllFreeEntryActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.SalasManActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.activity.user.CouponBalanceActivity;
import com.jalnevan.shopping.activity.user.CustomMadeActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.activity.user.MyPlanDecortedActivity;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.activity.user.SettingActivity;
import com.jalnevan.shopping.activity.user.TicklingActivity;
import com.jalnevan.shopping.activity.user.UpdateUserInfoActivity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MyYJFXEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.model.protocol.MyYJFXProtocol;
import com.jalnevan.shopping.views.popup.CallDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zbar.lib.MipcaCaptureActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class MyFragment extends FragmentSupport {

	/**
	 * Request code for the order shortcuts; onActivityResult also expects this same value as the
	 * result code before it switches MainActivity to the mall tab.
	 */
	private final int REQUEST_BTNCODE = 109;

	private final static int REQUEST_IMAGE = 2;

	@ViewInject(R.id.userName)
	private TextView mTextView;

	@ViewInject(R.id.user_header)
	private CircularImageView mUserHeaderImageView;

	@ViewInject(R.id.login_root_linear)
	private LinearLayout mLoginLinearLayout;

	/**
	 * Raw text of the last QR scan, taken from the "bundle" extra of the scanner's result.
	 */
	private String result;

	private BitmapUtils mBitmapUtils;

	private ArrayList<String> mSelectPath;

	@ViewInject(R.id.btn_zhijin)
	private Button btnQuality;

	@ViewInject(R.id.btn_updata)
	private Button btnUpLoad;

	@ViewInject(R.id.user_working)
	private Button btnSign;

	@ViewInject(R.id.user_decorated)
	private Button mDecorated;

	/**
	 * Stores obj in the inherited object field of the new instance when that field is still null.
	 */
	public static FragmentSupport newInstance(Object obj) {
		MyFragment fragment = new MyFragment();
		if (fragment.object == null) {
			fragment.object = obj;
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Sets the main and empty layouts and hides the empty view, the loading indicator and the
		// navigation bar; injection runs after viewMain so the @ViewInject fields resolve inside
		// the inflated layout.
		mActivityFragmentView.viewMain(R.layout.fragment_my);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		ViewUtils.inject(this, mActivityFragmentView);
		initWithWidget();
		// Creates mBitmapUtils before loginCheck uses it to display the avatar; the loginCheck in
		// onResume relies on this having already run in onCreateView.
		initData();
		return mActivityFragmentView;
	}

	/**
	 * Registers this fragment as the response listener of both protocols, so their replies land in
	 * OnMessageResponse.
	 */
	private void initWithWidget() {
		mLoginProtocol = new LoginProtocol(mActivity);
		mLoginProtocol.addResponseListener(this);

		myYJFXProtocol = new MyYJFXProtocol(mActivity);
		myYJFXProtocol.addResponseListener(this);
	}

	/**
	 * With an empty userId it shows the login hint and the default icon and tags the row 101;
	 * otherwise it shows the stored login name and the stored avatar URL, or the default icon when
	 * that URL is empty, and tags the row 102. viewClick reads this tag to choose between opening
	 * login and opening profile editing.
	 */
	private void loginCheck() {
		String userId = mActivity.getLoginUserSharedPre().getString("userId",
				"");
		if (ToolsKit.isEmpty(userId)) {
			mTextView.setText(getResources().getString(R.string.login_hint));
			String img = mActivity.getLoginUserSharedPre().getString(
					"user_img", "");
			mUserHeaderImageView.setImageResource(R.drawable.icon_user);
			mLoginLinearLayout.setTag(101);
		} else {
			mLoginLinearLayout.setTag(102);
			mTextView.setText(mActivity.getLoginUserSharedPre().getString(
					"login", ""));
			String img = mActivity.getLoginUserSharedPre().getString(
					"user_img", "");
			if (!ToolsKit.isEmpty(img)) {
				// mBitmapUtils shows icon_user while loading and on failure, as configured in
				// initData.
				mBitmapUtils.display(mUserHeaderImageView, img);
			} else {
				mUserHeaderImageView.setImageResource(R.drawable.icon_user);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loginCheck();
		// Each check is a substring test on the login state string: a state of "24" shows the
		// upload and sign buttons and hides the quality button.
		if (mActivity.getLoginState().contains("2")) {
			btnUpLoad.setVisibility(View.VISIBLE);
		} else {
			btnUpLoad.setVisibility(View.GONE);
		}

		if (mActivity.getLoginState().contains("3")) {
			btnQuality.setVisibility(View.VISIBLE);
		} else {
			btnQuality.setVisibility(View.GONE);
		}

		if (mActivity.getLoginState().contains("4")) {
			btnSign.setVisibility(View.VISIBLE);
		} else {
			btnSign.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Images are cached under Constant.CACHE_DIR_PATH.
		mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		loginCheck();
	}

	/**
	 * A single handler covers all the bound views, and the switch on the view id picks the target;
	 * userId is read once with a null default and is shared by every branch that checks it.
	 */
	@OnClick({ 2131100236, 2131101034, 2131100127, 2131101047, 2131101044,
			2131099941, 2131099942, 2131099943, 2131099944, 2131101031,
			2131101027, 2131101028, 2131101029, 2131101041, 2131101042,
			2131101030, 2131101032, 2131101026, 2131101043, 2131101038,
			2131101036, 2131101037, 2131101039 })
	public void viewClick(View view) {
		Intent intent = new Intent();
		String userId = mActivity.getLoginUserSharedPre()
				.getString("userId", null);
		switch (view.getId()) {
		// Every order shortcut opens OrderActivity with a tab_switch index: 0 for the order root,
		// 1 to 4 for these four icons and 5 for refunds. All of them use REQUEST_BTNCODE so that a
		// matching result can switch to the mall tab.
		case R.id.iconfont_daifukuan:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 1);
			}
			startActivityForResult(intent, REQUEST_BTNCODE);
			break;
		case R.id.iconfont_daifahuo:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 2);
			}
			startActivityForResult(intent, REQUEST_BTNCODE);
			break;
		case R.id.iconfont_daishouhuo:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 3);
			}
			startActivityForResult(intent, REQUEST_BTNCODE);
			break;
		case R.id.iconfont_daipingjia:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 4);
			}
			startActivityForResult(intent, REQUEST_BTNCODE);
			break;
		// When logged in, the message button opens the QR scanner with request code 1, and
		// onActivityResult handles its result.
		case R.id.message:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(mActivity, MipcaCaptureActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		// Follows the tag set by loginCheck: 101 opens login and 102 opens profile editing, while
		// a missing or other tag does nothing.
		case R.id.login_root_linear:
			Integer login_tag = (Integer) mLoginLinearLayout.getTag();
			if (null != login_tag && login_tag == 101) {
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
			} else if (null != login_tag && login_tag == 102) {
				intent.setClass(mActivity, UpdateUserInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.discount_coupon:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, CouponBalanceActivity.class);
				intent.putExtra("IS_SHOW", false);
			}
			startActivity(intent);
			break;
		case R.id.user_freemode:
			// Opens the free-entry screen on its first page, with no login check.
			intent.setClass(mActivity, HomeAllFreeEntryActivity.class);
			intent.putExtra("VIEWPAGER_INDEX", 0);
			startActivity(intent);
			break;
		case R.id.user_customization: // 个性定制
			intent.setClass(mActivity, CustomMadeActivity.class);
			startActivity(intent);
			break;
		case R.id.recommend_friend:// 邀请朋友
			// Only starts the share-data request and shows loading; the share panel opens later,
			// when OnMessageResponse receives the SYS_YJFX reply.
			myYJFXProtocol.myYjfx("YJFX");
			mActivityFragmentView.viewLoading(View.VISIBLE);
			break;
		case R.id.take_address:// 收货地址
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, AddressActivity.class);
			}
			startActivity(intent);
			break;

		case R.id.user_decorated: // 跟踪装修
			if (!ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, MyPlanDecortedActivity.class);
				intent.putExtra("decorted_title",
						getString(R.string.comdecorted_flow));
				// This branch sends USERTYPE 1, while the upload and quality buttons open
				// FamilyProcressActivity with USERTYPE 2 and 3.
				intent.putExtra("USERTYPE", "1");
				startActivity(intent);
			} else {
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.setting: // 设置
			intent.setClass(mActivity, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_updata: // 上传图片
			// Repeats the digit "2" rule that onResume uses to show this button.
			if (mActivity.getLoginState().contains("2")) {
				intent.setClass(mActivity, FamilyProcressActivity.class);
				intent.putExtra("USERTYPE", "2");
				startActivity(intent);
			}
			break;
		case R.id.user_working:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, SalasManActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.btn_decortedplan:
			// Shows the flow title through mActivity.msg and opens no screen.
			mActivity.msg(getString(R.string.comdecorted_flow));
			break;
		case R.id.btn_zhijin:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, FamilyProcressActivity.class);
				intent.putExtra("USERTYPE", "3");
			}
			startActivity(intent);
			break;
		case R.id.user_tickling:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, TicklingActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.contact_service: // 联系客服
			// OnMessageResponse hides this loading view and opens CallDialog with the number the
			// server returns.
			mActivityFragmentView.viewLoading(View.VISIBLE);
			mLoginProtocol.servicePhone();
			break;
		case R.id.my_order_root:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 0);
			}
			startActivityForResult(intent, REQUEST_BTNCODE);
			break;
		case R.id.iconfont_tuikuan:
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(mActivity, LoginActivity.class);
			} else {
				intent.setClass(mActivity, OrderActivity.class);
				intent.putExtra("tab_switch", 5);
			}
			startActivityForResult(intent, REQUEST_BTNCODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads YjfxData, which OnMessageResponse sets just before calling this method, and fills the
	 * one-key share panel with its title, URL, content and icon; the app name is used as the site
	 * name.
	 */
	private void showShare() {
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(YjfxData.getTitle());
		// titleUrl是标题的网络链接
		oks.setInstallUrl(YjfxData.getUrl());
		oks.setTitleUrl(YjfxData.getUrl());
		// text是分享文本
		oks.setText(YjfxData.getContent());

		oks.setImageUrl(YjfxData.getIcon());
		oks.setUrl(YjfxData.getUrl());
		// comment是我对这条分享的评论
		oks.setComment(YjfxData.getContent());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(YjfxData.getUrl());

		// 启动分享GUI
		oks.show(mActivity);
	}

	public void showContact(final String tel) {
		new CallDialog(mActivity, tel).show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The mall tab is checked only when the launched screen returned REQUEST_BTNCODE as its
		// result code, and only when the host is MainActivity.
		if (requestCode == REQUEST_BTNCODE && resultCode == REQUEST_BTNCODE) {
			if (mActivity instanceof MainActivity) {
				RadioButton mallTab = (RadioButton) mActivity
						.findViewById(R.id.hc_mall);
				mallTab.setChecked(true);
			}
		}
		// 扫码结果
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String code_type = null;
			String code_userId = null;
			Bundle bundle = data.getBundleExtra("bundle");
			result = bundle.getString("result");
			if (result != null) {
				// For a scan like "X//42", ToolsSecret decodes "X" as the type and "42" becomes
				// the user id. Text without "//" throws on code_url[1] inside the try, so
				// code_type is cleared and the invalid-code message is shown.
				String[] code_url = result.split("//");
				try {
					code_type = ToolsSecret.decode(code_url[0]);
					code_userId = code_url[1];
				} catch (Exception e) {
					code_type = null;
					NSLog.e(this, e.getMessage());
				}
				// Only a matching type sends scanBoundId with the current login user and the
				// scanned id; any other type shows the invalid-code message.
				if ("freemode@shopping".equals(code_type)) {
					mLoginProtocol
							.scanBoundId(mActivity.getLoginUser(), code_userId);
					mActivityFragmentView.viewLoading(View.VISIBLE);
				} else {
					mActivity.msg("二维码有误");
				}

			}
		}
	}

	private LoginProtocol mLoginProtocol;

	private MyYJFXProtocol myYJFXProtocol;
	
	/**
	 * Share data from the last successful SYS_YJFX reply.
	 */
	private MyYJFXEntity YjfxData;

	/**
	 * Dispatches each reply by URL suffix, and any non-null reply hides the loading view first.
	 * For each endpoint, a BaseEntity reply only has its message shown. Otherwise the
	 * service-phone reply is cast to a String number for CallDialog, and the share reply is cast
	 * to MyYJFXEntity for showShare. For userScanSign, only the BaseEntity message is acted on.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (jo != null) {
			mActivityFragmentView.viewLoading(View.GONE);
			if (url.endsWith(ProtocolUrl.APP_USER_SERVICEPHONE)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					return;
				}
				String code = (String) jo;
				showContact(code);
			}
			if (url.endsWith(ProtocolUrl.SYS_YJFX)) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
					return;
				}
				YjfxData = (MyYJFXEntity) jo;
				showShare();
			}

			if (url.endsWith("j_user/userScanSign")) {
				if (jo instanceof BaseEntity) {
					BaseEntity base = (BaseEntity) jo;
					mActivity.msg(base.getMsg());
				}
			}

		}
	}

}
