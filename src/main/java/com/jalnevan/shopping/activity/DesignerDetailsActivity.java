/*
 * Shows a designer's profile page: initData requests the designer record, and OnMessageResponse
 * fills the header, builds four tab fragments and shows the first. Scrolling fades in the header
 * bar and, past a threshold, adds a copy of the tab strip to the window manager as a floating
 * view; tab changes, back, pause, resume and destroy remove it. The apply button first fetches the
 * user's houses, then opens a form whose buttons run a request chain: send code, verify code,
 * submit application. Handler messages 102 and 103 lock and unlock the form fields around those
 * requests, and every server reply comes back through OnMessageResponse, dispatched by URL suffix.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.fragment.DMDiscussFragment;
import com.jalnevan.shopping.fragment.DecoratePerDesignFragment;
import com.jalnevan.shopping.fragment.DecoratePerDesignTeamFragment;
import com.jalnevan.shopping.fragment.DecoratePerDetailsFragment;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.MyYJFXEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.AttentionProtocol;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.FreeApplyProtocol;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.model.protocol.MyYJFXProtocol;
import com.jalnevan.shopping.utils.NumberTimeUtils;
import com.jalnevan.shopping.utils.SetImageAllLevel;
import com.jalnevan.shopping.views.popup.PopShare;
import com.jalnevan.shopping.views.popup.PopupWindowDesignerBound;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 设计师详情
 */
public class DesignerDetailsActivity extends ActivityFragmentSupport implements
		RadioGroup.OnCheckedChangeListener, NumberTimeUtils.OnTimeCallBack,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, StopPullToRefreshScrollView.OnScrollListener {

	/**
	 * Adds and removes the floating tab strip held in mTabView.
	 */
	private WindowManager mWindowManager;
	/**
	 * Static, so it is built on the first showSuspend only and then reused by later calls and
	 * later instances, keeping the sizes measured at that first time.
	 */
	private static WindowManager.LayoutParams suspendLayoutParams;
	/**
	 * Non-null while the floating tab strip has been added to the window manager; removeSuspend
	 * resets it to null, and most callers test it before removing.
	 */
	private static View mTabView;
	/**
	 * fragment 对象
	 */
	public List<FragmentSupport> fragments = new ArrayList<FragmentSupport>();
	/**
	 * The typed fragment fields repeat entries of fragments so that onPullUpToRefresh can call
	 * onLoadMore on them.
	 */
	private DecoratePerDesignFragment designFragment;
	private DecoratePerDesignTeamFragment teamFragment;
	private DMDiscussFragment dmDiscussFragment;
	/**
	 * Used only by setFragment for the first commit; onCheckedChanged opens its own local
	 * transaction.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;

	/** 子RadioGroup 对象 */
	private RadioGroup tabGroup;
	/** 父RadioGroup 对象 */
	@ViewInject(R.id.rg_allview)
	private RadioGroup mGroup;

	/** head */
	@ViewInject(R.id.ll_topview)
	private LinearLayout mLlTopview;
	@ViewInject(R.id.rl_topview)
	private RelativeLayout mRlTopview;
	@ViewInject(R.id.tv_thout)
	private TextView mThout;
	@ViewInject(R.id.userName)
	private TextView mUserName;
	@ViewInject(R.id.user_header)
	private CircularImageView mHeaderUser;
	@ViewInject(R.id.user_header_bg)
	private ImageView mBackImage;
	@ViewInject(R.id.image_back)
	private ImageView mImageBack;
	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@ViewInject(R.id.tv_attention)
	private TextView mAttention;
	@ViewInject(R.id.tv_num)
	private TextView mNum;

	private BitmapUtils mBitmapUtils, mSmallBitmapUtils;
	private LoginProtocol mLoginProtocol;
	private TextView btnCode;
	/**
	 * Header bar height, read again on every onScroll and also used for the floating window's y
	 * offset.
	 */
	private int mRlHight;
	/**
	 * Captured in onWindowFocusChanged, after layout, and used as the base of the floating
	 * window's y offset.
	 */
	private int mScrollviewTop;

	private EditText etName, etPhone, etCode;
	private TextView tvSelect;
	private Button btnApplyOrder;
	private FreeApplyProtocol mProtocol;
	private NumberTimeUtils mNumberTimeUtils;
	private PopupWindow popupWindow;
	private MyYJFXProtocol myYJFXProtocol;
	/**
	 * Height of the in-page tab block, captured after layout and used as the floating window
	 * height.
	 */
	private int mTabHeight;
	/**
	 * Top of the in-page tab block; mTabTop minus mRlHight is the scroll distance at which the
	 * tabs reach the header bar.
	 */
	private int mTabTop;
	private AttentionProtocol mAttentionProtocol;
	private DecortedBarProtocol mDecortedBarProtocol;
	/**
	 * The designer record; it stays null until the designer list reply arrives, and tab switching
	 * and following are ignored until then.
	 */
	private DecortedBarEntity mBarEntity;
	/**
	 * Houses from the getNoAllotHouse reply; when non-empty, the form shows the house selector and
	 * checkData requires a selection.
	 */
	private List<ApplyUserInfoEntity> mUserInfoEntities;

	@ViewInject(R.id.btn_apply)
	private TextView btnApply;

	/**
	 * 当前选中的页面下标
	 */
	private int mIndex = 0;
	/**
	 * Set only by setBoundInfo and sent with the application; it stays null if no house was
	 * chosen.
	 */
	private String mApplyId;
	@ViewInject(R.id.myscrollview)
	private StopPullToRefreshScrollView mallshopScrollview;
	/**
	 * Selects which fragment gets pull-up loading: 101 design, 102 team, 103 discussion; tab index
	 * 2 leaves the previous value in place.
	 */
	private int onLoadMore = 101;

	/**
	 * Message 102 locks the name, phone and house selector, and 103 unlocks them; posting them
	 * runs the change on the main looper after the current click returns.
	 */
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

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before ViewUtils.inject, or the @ViewInject fields cannot
		// be found; initWidget must run before initData, which uses mDecortedBarProtocol.
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_decoratedtalent);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initWidget();
		initData();
	}

	@Override
	public void initWidget() {
		// The small loader shows the avatar with the user icon as placeholder; the large one shows
		// the background image with its own loading and failure images.
		mSmallBitmapUtils = new BitmapUtils(DesignerDetailsActivity.this, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);

		mBitmapUtils = new BitmapUtils(DesignerDetailsActivity.this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);

		myYJFXProtocol = new MyYJFXProtocol(this);
		// Each protocol registers this activity as listener, so all replies arrive in
		// OnMessageResponse.
		myYJFXProtocol.addResponseListener(this);

		mLoginProtocol = new LoginProtocol(this);
		mLoginProtocol.addResponseListener(this);

		mDecortedBarProtocol = new DecortedBarProtocol(this);
		mDecortedBarProtocol.addResponseListener(this);

		mallshopScrollview.setOnScrollListener(this);
		mallshopScrollview.setOnRefreshListener(this);
		// Only pulling up at the bottom triggers loading, which goes to onPullUpToRefresh.
		mallshopScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mGroup.setOnCheckedChangeListener(this);

		mAttentionProtocol = new AttentionProtocol(this);
		mAttentionProtocol.addResponseListener(this);

		mProtocol = new FreeApplyProtocol(this);
		mProtocol.addResponseListener(this);
	}

	/**
	 * An isAttention value of "1" means the user already follows the designer, shown in red; any
	 * other value shows the follow label in white.
	 */
	private void initwithContent(DecortedBarEntity barEntity) {
		// 关注
		if (barEntity.getIsAttention().equals("1")) {
			mAttention.setText(getString(R.string.mallshop_attentioned));
			mAttention.setTextColor(getResources().getColor(R.color.red));
		} else {
			mAttention.setText(getString(R.string.decortedtalent_attention));
			mAttention.setTextColor(getResources().getColor(R.color.white));
		}
		// 头部信息
		initTopBaseInfo(barEntity);
	}

	private void initTopBaseInfo(DecortedBarEntity barEntity) {
		mTitle.setText(barEntity.getName());
		mUserName.setText(barEntity.getName());
		mNum.setText(barEntity.getAttentionCount());
		mSmallBitmapUtils.display(mHeaderUser, barEntity.getIcon());
		mBitmapUtils.display(mBackImage, barEntity.getSignImg());
		// A missing idea shows the placeholder text instead of an empty line.
		if (barEntity.getIdea() == null) {
			mThout.setText("暂无数据");
		} else {
			mThout.setText(barEntity.getIdea());
		}
		SetImageAllLevel.shopLevelView(this, barEntity.getActiveLeve());
	}

	@Override
	public void initData() {
		// The designer id comes from the launching intent's OBJ_ID extra; the reply is handled in
		// the j_executive/getExecutiveList branch of OnMessageResponse.
		String objId = getIntent().getStringExtra("OBJ_ID");
		mDecortedBarProtocol.getExecutiveList(getLoginUser(), objId, 1, 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
	}

	/**
	 * All four fragments get the same Bundle (TYPE_INFO 1 and the designer record under BAR_INFO),
	 * and each newInstance receives the scroll view. The list order is design, team, details,
	 * discussion, which matches the radio button indexes used in onCheckedChanged.
	 */
	private void setFragment(DecortedBarEntity mBarEntity) {
		DecoratePerDetailsFragment detailsFragment = new DecoratePerDetailsFragment();
		DecoratePerDetailsFragment.newInstance(mallshopScrollview);

		Bundle bundle = new Bundle();
		bundle.putInt("TYPE_INFO", 1);
		bundle.putSerializable("BAR_INFO", this.mBarEntity);
		detailsFragment.setArguments(bundle);

		designFragment = (DecoratePerDesignFragment) DecoratePerDesignFragment.newInstance(mallshopScrollview);
		designFragment.setArguments(bundle);

		teamFragment = (DecoratePerDesignTeamFragment) DecoratePerDesignTeamFragment.newInstance(mallshopScrollview);
		teamFragment.setArguments(bundle);

		dmDiscussFragment = (DMDiscussFragment) DMDiscussFragment.newInstance(mallshopScrollview);
		dmDiscussFragment.setArguments(bundle);

		fragments.add(designFragment);
		fragments.add(teamFragment);
		fragments.add(detailsFragment);
		fragments.add(dmDiscussFragment);

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// The design tab is shown first, matching the initial onLoadMore value of 101.
		ft.replace(R.id.tab_content, fragments.get(0)).commit();
	}

	@SuppressLint("NewApi")
	@OnClick({ R.id.image_back, R.id.image_right, R.id.btn_apply, R.id.tv_attention, 2131100241 })
	public void viewClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// The floating strip is removed first because it is a separate window that would not close
		// with the activity.
		case R.id.image_back:
			if (mTabView != null) {
				removeSuspend();
			}
			onBackPressed();
			break;
		case R.id.image_right:
			// When the floating strip is showing, the share popup is anchored to it instead of the
			// clicked view.
			if (mTabView != null) {
				showPop(mTabView);
			} else {
				showPop(view);
			}

			break;
		case R.id.btn_apply:// 申请免费设计
			// Only the house list is requested here; the form opens in the j_user/getNoAllotHouse
			// branch of OnMessageResponse once the list arrives.
			mDecortedBarProtocol.getNoAllotHouse(getLoginUser(), "1");
			mActivityFragmentView.viewLoading(View.VISIBLE);
			break;
		case R.id.tv_attention:
			// A user who is not logged in is sent to login; otherwise the follow toggle is sent,
			// and the SYS_ATTIENTION reply updates the label and count.
			if (!ToolsKit.isEmpty(getLoginUser())) {
				if (mBarEntity != null) {
					mAttentionProtocol.getExecutiveUserAttention(mBarEntity.getExecutiveId(),
							getLoginUser(), 1, 2);
				}
			} else {
				intent.setClass(DesignerDetailsActivity.this, LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured here because views have their laid-out sizes once the window has focus;
		// onScroll and showSuspend rely on these values.
		if (hasFocus) {
			mTabHeight = mLlTopview.getHeight();
			mTabTop = mLlTopview.getTop();
			mScrollviewTop = mallshopScrollview.getTop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mTabView != null) {
			removeSuspend();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(int scrollY) {
		// Example: with mTabTop 600 and mRlHight 100 the threshold is 500. At scrollY 250 the
		// alpha is 0.5; at scrollY 700 it is clamped to 1; a negative ratio leaves the alpha
		// unchanged.
		mRlHight = mRlTopview.getHeight();
		float colorAlp = (float) scrollY / (mTabTop - mRlHight);
		Drawable drawable = getResources().getDrawable(R.drawable.color_header);
		mRlTopview.setBackground(drawable);
		if (colorAlp >= 0) {
			if (colorAlp >= 1) {
				colorAlp = 1;
			}
			mRlTopview.setAlpha(colorAlp);
		}

		// Past the threshold the title shows, and the strip is added only while mTabView is null,
		// so one strip is added per crossing.
		if (scrollY >= mTabTop - mRlHight) {// 整块tab已经到了该到的地方
			mTitle.setVisibility(View.VISIBLE);
			if (mTabView == null) {// 悬浮栏未显示时，显示

				showSuspend();
			}
		} else {
			// With the example numbers, any scrollY below 500 also satisfies this check, so
			// dropping below the threshold hides the title and removes the strip.
			if (scrollY <= mTabTop + mTabHeight) {
				mTitle.setVisibility(View.GONE);
				if (mTabView != null) {// 悬浮栏显示时，移除
					removeSuspend();
				}
			}
		}
	}

	/**
	 * 显示当前悬浮窗口
	 */
	private void showSuspend() {

		// A fresh view is inflated for each showing; checking the button at mIndex makes the
		// floating strip match the selected tab. Its listener is this activity, so taps on it go
		// through onCheckedChanged.
		if (mTabView == null) {

			// 新建要浮动的界面
			mTabView = LayoutInflater.from(this).inflate(R.layout.include_talentview, null);

			// 监听开始
			tabGroup = (RadioGroup) mTabView.findViewById(R.id.rg_allview);
			RadioButton radioButton = (RadioButton) tabGroup.getChildAt(mIndex);
			radioButton.setChecked(true);
			// 设置子 RadioGroup onCheckedChange 功能
			tabGroup.setOnCheckedChangeListener(this);

			// 悬浮窗口的布局参数
			if (suspendLayoutParams == null) {
				// Built only while the static params are null, so the width, height and y offset
				// come from the measurements taken at that first showing.
				suspendLayoutParams = new WindowManager.LayoutParams();
				suspendLayoutParams.type = 2002;
				// 设置图片格式，效果为背景透明
				suspendLayoutParams.format = 1;
				// 窗口不获取焦点，窗口外的触摸事件交给后面的窗口
				suspendLayoutParams.flags = 40;
				// 窗口停靠的位置
				suspendLayoutParams.gravity = Gravity.TOP;
				// 窗口的大小
				suspendLayoutParams.width = mScreenWidth;
				suspendLayoutParams.height = mTabHeight;
				// 窗口的偏移量
				suspendLayoutParams.x = 0;
				// Places the strip just below the header bar, measured from the scroll view's top.
				suspendLayoutParams.y = mScrollviewTop + mRlHight;
			}
		}

		// onScroll calls this only while mTabView is null, so each add pairs with one later
		// removeSuspend.
		mWindowManager.addView(mTabView, suspendLayoutParams);
	}

	/**
	 * 移除当前窗口
	 */
	private void removeSuspend() {
		// The null check makes repeated calls harmless; resetting to null lets the next scroll
		// past the threshold inflate and add a new strip.
		if (mTabView != null) {
			// 移除悬浮窗口
			mWindowManager.removeView(mTabView);
			mTabView = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The strip is not restored on resume; the next onScroll past the threshold adds it again.
		removeSuspend();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeSuspend();
		// The timer exists only after a code reply has arrived.
		if (mNumberTimeUtils != null) {
			mNumberTimeUtils.stopTimer();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Serves both the page's mGroup and the floating tabGroup; changes are ignored until the
		// designer record is loaded, because the fragments do not exist before that.
		if (mBarEntity != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton radioButton = (RadioButton) group.getChildAt(i);
				if (radioButton.isChecked()) {

					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Recording the index and checking the same button in mGroup keeps the in-page
					// tabs in line when the tap came from the floating strip.
					mIndex = i;
					RadioButton radio = (RadioButton) mGroup.getChildAt(mIndex);
					radio.setChecked(true);
					// 标题栏gone
					mTitle.setVisibility(View.GONE);
					// Switching tabs resets the header to its unscrolled look.
					mRlTopview.setAlpha(0);
					mallshopScrollview.setMode(PullToRefreshBase.Mode.DISABLED);
					switch (i) {
					case 0:
						onLoadMore = 101;
						ft.replace(R.id.tab_content, fragments.get(0)).commit();
						break;
					case 1:
						onLoadMore = 102;
						ft.replace(R.id.tab_content, fragments.get(1)).commit();
						break;
					case 2:
						// The details tab has no loading of its own, so any refresh in progress is
						// ended and onLoadMore is left as it was.
						mallshopScrollview.onRefreshComplete();
						ft.replace(R.id.tab_content, fragments.get(2)).commit();
						break;
					case 3:
						onLoadMore = 103;
						ft.replace(R.id.tab_content, fragments.get(3)).commit();
						break;

					default:
						break;
					}
					// The strip is removed after each switch, since the new fragment's content can
					// change the scroll position.
					if (mTabView != null) {
						removeSuspend();
					}
				}
			}
		}
	}

	/**
	 * 显示分享弹窗
	 * 
	 * @param view
	 *            弹窗依附的视图
	 */
	private void showPop(View view) {
		// A full-screen focusable popup with a transparent background; touching its content
		// dismisses it.
		View contentView = LayoutInflater.from(this).inflate(R.layout.include_share, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
		popupWindow.setTouchable(true);

		RadioGroup shareGroup = (RadioGroup) contentView.findViewById(R.id.share_group);
		shareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (radioButton.isChecked()) {
						// Index 1 requests share data with "FXSJS"; the SYS_YJFX reply opens
						// PopShare with the designer record.
						switch (i) {
						case 0:
							onBackPressed();
							break;
						case 1:
							myYJFXProtocol.myYjfx("FXSJS");
							mActivityFragmentView.viewLoading(View.VISIBLE);
							popupWindow.dismiss();
							break;
						default:
							break;
						}
					}
				}
			}
		});

		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});
		popupWindow.showAsDropDown(view);
	}

	/**
	 * 申请免费设计师
	 */
	private void showAskDesignerPop(View v) {

		// The form views are stored in fields because checkData, clickFalse, setButtonFalse,
		// stopHandler and OnMessageResponse read them after this method returns.
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.common_askdesignerpop,
				null);

		LinearLayout llFinish = (LinearLayout) view.findViewById(R.id.ll_finish);
		etName = (EditText) view.findViewById(R.id.apply_et_name);
		etPhone = (EditText) view.findViewById(R.id.apply_et_phone);
		etCode = (EditText) view.findViewById(R.id.apply_et_code);
		btnCode = (TextView) view.findViewById(R.id.tv_code);
		tvSelect = (TextView) view.findViewById(R.id.tv_select);
		// The house selector appears only when the user has unbound houses, which is also when
		// checkData requires a selection.
		if (!ToolsKit.isEmpty(mUserInfoEntities)) {
			tvSelect.setVisibility(View.VISIBLE);
		} else {
			tvSelect.setVisibility(View.GONE);
		}
		btnApplyOrder = (Button) view.findViewById(R.id.apply_image_order);

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow可获得焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow可触摸补充框外区域
		popupWindow.setOutsideTouchable(true);
		// 设置窗口模式
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.text_color_t));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// The floating strip is a separate window and would otherwise stay above the form.
		if (mTabView != null) {
			removeSuspend();
		}

		llFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		btnCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the form without the code, then disables the code button and locks the
				// fields before asking for an SMS code; the reply starts the countdown or restores
				// the button.
				if (checkData(false)) {
					btnCode.setClickable(false);
					mHandler.sendEmptyMessage(102);

					mProtocol.freeRegisterCode(etPhone.getText().toString(), 6);
					mActivityFragmentView.viewLoading(View.VISIBLE);
				}

			}

		});
		btnApplyOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Full check including the code; submit is disabled and the fields locked, and
				// only a successful verCode reply leads on to freeApplyDesigner.
				if (checkData(true)) {
					setButtonFalse(false);
					mHandler.sendEmptyMessage(102);

					// 验证验证码
					mLoginProtocol.verCode(etCode.getText().toString(), etPhone.getText()
							.toString(), 6);
				}
			}
		});
		tvSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a picker over the house list fetched for this form.
				PopupWindowDesignerBound mBound = new PopupWindowDesignerBound(
						DesignerDetailsActivity.this, mUserInfoEntities);
				mBound.show();
			}
		});

	}

	/**
	 * The selector shows "name-address", or just the name when the address is empty; the apply id
	 * is kept for the application request.
	 */
	public void setBoundInfo(ApplyUserInfoEntity mEntity) {
		if (!ToolsKit.isEmpty(mEntity.getAddress())) {
			tvSelect.setText(mEntity.getRealyName() + "-" + mEntity.getAddress());
		} else {
			tvSelect.setText(mEntity.getRealyName());
		}
		mApplyId = mEntity.getApplyId();
	}

	/**
	 * 验证数据
	 * 
	 * @return 是否通过验证
	 */
	private boolean checkData(Boolean flag) {
		// The checks run in order and only the first failure is shown. For example, with a name
		// entered, houses present and nothing selected, it shows the house prompt and returns
		// false. With flag false the code is not needed, for requesting one.
		boolean result = false;
		// 姓名
		if (etName.getText().toString().trim().equals("")) {
			msg("请输入" + getString(R.string.app_turename));
		} else if (!ToolsKit.isEmpty(mUserInfoEntities)
				&& tvSelect.getText().toString().trim().equals("")) {
			msg("请选择装修房屋");
		} else if (etPhone.getText().toString().trim().equals("")) {// 手机号码
			msg("请输入" + getString(R.string.app_phone));
		} else if (!ToolsRegex.isMobileNumber(etPhone.getText().toString().trim())) {// 手机号码
			msg("手机号码不正确");
		} else {
			if (flag) {
				if (etCode.getText().toString().trim().equals("")) {// 验证码
					msg("请输入" + getString(R.string.app_code));
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// The superclass handles the reply first; each branch below is picked by the request URL
		// suffix.
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith(ProtocolUrl.SYS_ATTIENTION)) {// 关注点赞取消
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				if (base.getSuccess() == 1) {
					// 通过对比关注数量
					int count;
					if (mBarEntity.getIsAttention().equals("1")) {
						mBarEntity.setIsAttention("0");
						count = Integer.parseInt(mBarEntity.getAttentionCount()) - 1;
						mBarEntity.setAttentionCount(count + "");

					} else {
						count = Integer.parseInt(mBarEntity.getAttentionCount()) + 1;
						mBarEntity.setAttentionCount(count + "");
						mBarEntity.setIsAttention("1");
					}

					if (mBarEntity.getIsAttention().equals("1")) {
						mNum.setText(mBarEntity.getAttentionCount());
						mAttention.setText(getString(R.string.mallshop_attentioned));
						mAttention.setTextColor(getResources().getColor(R.color.red));
					} else {
						mNum.setText(mBarEntity.getAttentionCount());
						mAttention.setText(getString(R.string.decortedtalent_attention));
						mAttention.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {// 验证码
			BaseEntity mBaseEntity = (BaseEntity) jo;
			// A correct code sends the application with the chosen apply id, code, designer id,
			// name and phone.
			if (mBaseEntity.getSuccess() == 1) {
				mProtocol.freeApplyDesigner(mApplyId, etCode.getText().toString(),
						mBarEntity.getExecutiveId(), etName.getText().toString(), etPhone.getText()
								.toString(), "", 3);
				msg("努力提交数据中，请稍候");
			} else {
				// On failure, submit is re-enabled, but the fields are unlocked only when the code
				// button is clickable, so they stay locked while a countdown runs.
				setButtonFalse(true);
				if (btnCode.isClickable()) {
					mHandler.sendEmptyMessage(103);
				}
				msg(mBaseEntity.getMsg());
			}

		} else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {// 是否发送短信
			// An Integer reply is the countdown start value, with null taken as 0; any other reply
			// ends the countdown state at once and shows the server message.
			if (jo instanceof Integer) {
				Integer code = (Integer) jo;
				if (code == null)
					code = 0;
				NSLog.e(this, "code;" + code);
				mNumberTimeUtils = new NumberTimeUtils();
				mNumberTimeUtils.setOnTimeCallBack(this);
				mNumberTimeUtils.setNumberTime(code);
				mNumberTimeUtils.startTimer();
			} else {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				stopHandler();
				msg(mBaseEntity.getMsg());
			}
		} else if (url.endsWith(ProtocolUrl.APP_USER_USERAPPLY)) {// 申请免费设计
			// A BaseEntity reply shows the server message and closes the form; any other reply
			// re-enables submit so the user can retry.
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				popupWindow.dismiss();
			} else {
				setButtonFalse(true);
			}
		} else if (url.endsWith(ProtocolUrl.SYS_YJFX)) {// 分享数据
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				MyYJFXEntity YjfxData = (MyYJFXEntity) jo;
				PopShare.showShare(this, YjfxData, mBarEntity);
			}
		} else if (url.endsWith("j_executive/getExecutiveList")) {// 设计师信息
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				// The first result becomes the designer record, which fills the header and builds
				// the fragments; an empty list leaves the page unfilled.
				PageModel<DecortedBarEntity> dBarEntity = (PageModel<DecortedBarEntity>) jo;
				if (!ToolsKit.isEmpty(dBarEntity.getResults())
						&& dBarEntity.getResults().get(0) != null) {
					mBarEntity = dBarEntity.getResults().get(0);
					initwithContent(mBarEntity);
					setFragment(mBarEntity);
				}
			}
		} else if (url.endsWith("j_user/getNoAllotHouse")) {// 获取未绑定房屋信息
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				// The house list is stored before the form opens, because showAskDesignerPop reads
				// it to decide whether to show the selector.
				mUserInfoEntities = (List<ApplyUserInfoEntity>) jo;
				showAskDesignerPop(btnApply);
			}
		}
	}

	/**
	 * 设置按钮不可用
	 * 
	 * @param clickable
	 *            是否可用
	 */
	private void setButtonFalse(boolean clickable) {
		// The parameter says whether the submit button is enabled: false disables it, true enables
		// it.
		btnApplyOrder.setClickable(clickable);
		btnApplyOrder.setFocusable(clickable);
		btnApplyOrder.setFocusableInTouchMode(clickable);
	}

	@Override
	public void stopHandler() {// 停止
		// Called when the countdown ends or the code request fails: restores the code button's
		// label and colour and posts 103 to unlock the fields.
		btnCode.setClickable(true);
		btnCode.setText(getResources().getString(R.string.register_sender_code));
		btnCode.setTextColor(getResources().getColor(R.color.white));
		mHandler.sendEmptyMessage(103);
	}

	@Override
	public void runHandler(int time) {// 进行中
		// Each tick shows the remaining time between the two register string resources.
		btnCode.setTextColor(getResources().getColor(R.color.login_code_hint));
		String timeStr = getResources().getString(R.string.register_surplus_code) + time
				+ getResources().getString(R.string.register_surplus_code_end);
		btnCode.setText(timeStr);
	}

	private void clickFalse(boolean clickable) {
		// true unlocks and false locks the name and phone fields and the house selector; the code
		// field and buttons are not changed here.
		etName.setClickable(clickable);
		etName.setFocusable(clickable);
		etName.setFocusableInTouchMode(clickable);

		etPhone.setClickable(clickable);
		etPhone.setFocusable(clickable);
		etPhone.setFocusableInTouchMode(clickable);

		tvSelect.setClickable(clickable);
	}

	/**
	 * Left empty; initWidget sets the scroll view to PULL_FROM_END.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Forwards the pull-up to the fragment chosen by the last tab switch; any other onLoadMore
		// value does nothing.
		switch (onLoadMore) {
		case 101:
			designFragment.onLoadMore();
			break;
		case 102:
			teamFragment.onLoadMore();
			break;
		case 103:
			dmDiscussFragment.onLoadMore();
			break;

		default:
			break;
		}
	}
}
