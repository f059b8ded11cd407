/*
 * Shows one construction team manager's profile. It loads the record named by the OBJ_ID extra,
 * fills the header, and switches two fragments with a radio group. Every protocol reply comes back
 * through OnMessageResponse, which routes it by URL suffix. mBarEntity is set by the first list
 * reply, and attention, tab switching and the application all depend on it. When the page scrolls
 * past the tab row, a copy of the tabs is pinned as a window overlay. Applying takes this order:
 * request the unassigned houses, open the form, send an SMS code, count down, verify the code,
 * then submit.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.Mode;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView;
import com.benefit.buy.library.pulltorefresh.library.StopPullToRefreshScrollView.OnScrollListener;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.fragment.DecoratePerDetailsFragment;
import com.jalnevan.shopping.fragment.DecoratePerManagerFragment;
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
import com.jalnevan.shopping.utils.NumberTimeUtils.OnTimeCallBack;
import com.jalnevan.shopping.utils.SetImageAllLevel;
import com.jalnevan.shopping.views.popup.PopShare;
import com.jalnevan.shopping.views.popup.PopupWindowManagerBound;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 施工队(经理)详情
 * 
 */
public class ManagerDetailsActivity extends ActivityFragmentSupport
             implements RadioGroup.OnCheckedChangeListener, OnTimeCallBack,OnRefreshListener2<ScrollView>,OnScrollListener {

	/**
	 * Inline tab row inside the scroll view; its checked index is mirrored into the floating copy
	 * and back.
	 */
	@ViewInject(R.id.rg_allview)
	private RadioGroup mGroup;
	
	@ViewInject(R.id.btn_call)
	private TextView mBtnCall;
	
	@ViewInject(R.id.btn_apply)
	private TextView mBtnApply;
	
	@ViewInject(R.id.ll_topview)
	private LinearLayout mLlTopview;
	
	@ViewInject(R.id.rl_topview)
	private RelativeLayout rlTopview;
	
	@ViewInject(R.id.image_back)
	private ImageView mImageBack;
	
	@ViewInject(R.id.tv_title)
	private TextView mTitle;
	
	@ViewInject(R.id.userName)
	private TextView mUserName;
	
	@ViewInject(R.id.tv_num)
	private TextView mNum;
	
	@ViewInject(R.id.tv_thout)
	private TextView mThout;
	
	@ViewInject(R.id.tv_designthout)
	private TextView mDesighThout;
	
	/**
	 * Pull-up on this view loads more items in the manager fragment; its scroll offset drives the
	 * header fade and the floating tab.
	 */
	@ViewInject(R.id.myscrollview)
	private StopPullToRefreshScrollView mallshopScrollview;
	
	
	
	@ViewInject(R.id.tv_attention)
	private TextView mAttention;
	
	/**
	 * Injected from the same id as mBtnApply, so both fields hold the same view; it is used as the
	 * anchor for the application popup.
	 */
	@ViewInject(R.id.btn_apply)
	private TextView btnApply;
	
	/**
	 * Replaced by the selector inside each new application popup, so it always refers to the most
	 * recent form.
	 */
	@ViewInject(R.id.tv_select)
	private TextView tvSelect;
	@ViewInject(R.id.user_header)
    private CircularImageView mHeaderUser;
	@ViewInject(R.id.user_header_bg)
    private ImageView mHeaderBg;
	
	private WindowManager mWindowManager;
	
	/**
	 * Radio group inside the floating overlay, rebuilt each time the overlay is inflated.
	 */
	private RadioGroup tabGroup; 
	
	/**
	 * Static and built only on the first showSuspend call, so later instances in the same process
	 * reuse the first measured height and offset.
	 */
	private static WindowManager.LayoutParams suspendLayoutParams;

	/**
	 * Static overlay view; it is non-null only while it is attached to the window manager, and
	 * removeSuspend keeps that rule.
	 */
	private static View mTabView;
	
	private DecortedBarProtocol mDecortedBarProtocol;
	
	private LoginProtocol mLoginProtocol;
	
	private NumberTimeUtils mNumberTimeUtils;
	
	private AttentionProtocol mAttentionProtocol;
	
	private BitmapUtils mSmallBitmapUtils,mBitmapUtils;
	private DecortedBarEntity mBarEntity;
	/**
	 * Index 0 holds the manager fragment and index 1 holds the details fragment; both are filled
	 * by setArgument once data arrives.
	 */
	public List<FragmentSupport> fragments = new ArrayList<FragmentSupport>();
	private FragmentTransaction ft;
	private FragmentManager fm;
	private DecoratePerManagerFragment managerFragment;
	
	/**
	 * Kept as a field so the application reply branch can dismiss the form after a successful
	 * submit.
	 */
	private PopupWindow popupWindow;
	
	private EditText etName,etPhone,etCode;
	private TextView btnCode;
	private Button btnApplyOrder;
	private MyYJFXProtocol myYJFXProtocol;
	private FreeApplyProtocol mProtocol;
	
	/**
	 * tabHeight, tabTop and mScrollviewTop are measured in onWindowFocusChanged and stay 0 until
	 * the window first gains focus; mRlHight is read on each scroll.
	 */
	private int tabHeight,tabTop,mScrolly,mRlHight,mScrollviewTop;

	/**
	 * Houses returned by getNoAllotHouse; the form's person selector is shown only when this list
	 * is not empty.
	 */
	private List<ApplyUserInfoEntity> mUserInfoEntities;
	
	/**
	 * Set only by setBoundInfo; if no one was selected it is still null when the application is
	 * submitted.
	 */
	private String mApplyId;
	/**
	 * Last selected tab, used to check the matching button when the floating tabs are recreated.
	 */
	private int index = 0;
	@ViewInject(R.id.rg_design)
	private RadioButton mRgRight;
	
	/**
	 * Message 102 locks the name, phone and selector fields, and message 103 unlocks them again.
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
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.fragment_manager);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Injection must run before initWidget, which dereferences the injected views.
		ViewUtils.inject(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initWidget();
		initData();

	}
	
	@Override
	public void initWidget() {
		// Gives this screen its own label for the standards field of the shared layout.
		mDesighThout.setText("施工标准：");
		myYJFXProtocol = new MyYJFXProtocol(this);
		// Each protocol registers this activity as its listener, so every reply reaches
		// OnMessageResponse.
		myYJFXProtocol.addResponseListener(this);
		// Two loaders with different placeholders: round avatar icons here, and the banner image
		// below.
		mSmallBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		mDecortedBarProtocol = new DecortedBarProtocol(this);
		mDecortedBarProtocol.addResponseListener(this);
		mLoginProtocol = new LoginProtocol(this);
		mLoginProtocol.addResponseListener(this);
		mallshopScrollview.setOnScrollListener(this);
		mallshopScrollview.setOnRefreshListener(this);
        // Pull from the end only: pulling up asks the manager fragment for its next page, and
        // pull-down is a no-op.
        mallshopScrollview.setMode(Mode.PULL_FROM_END);
        mGroup.setOnCheckedChangeListener(this);
        mAttentionProtocol = new AttentionProtocol(this);
        mAttentionProtocol.addResponseListener(this);
        mProtocol = new FreeApplyProtocol(this);
        mProtocol.addResponseListener(this);
	}
	

	
	private void initWithContent(DecortedBarEntity barEntity) {
		// An isAttention of "1" means the user already follows this manager, shown as a red
		// followed label; any other value shows the white follow prompt.
		if (barEntity.getIsAttention().equals("1")) {
			mAttention.setText(getString(R.string.mallshop_attentioned));
			mAttention.setTextColor(getResources().getColor(R.color.red));
		} else {
			mAttention.setText(getString(R.string.decortedtalent_attention));
			mAttention.setTextColor(getResources().getColor(R.color.white));
		}
		
		
		
		initTopBaseInfo(barEntity);
	}
	
	
	/**
	 * 上面初始化基础信息
	 */
	private void initTopBaseInfo(DecortedBarEntity barEntity){
		mTitle.setText(barEntity.getName());
		mUserName.setText(barEntity.getName());
		mNum.setText(barEntity.getAttentionCount());
		mSmallBitmapUtils.display(mHeaderUser,barEntity.getIcon());
		mBitmapUtils.display(mHeaderBg, barEntity.getSignImg());
		// A null idea shows a placeholder text instead of an empty field.
		if (barEntity.getIdea() == null) {
			mThout.setText("暂无数据");
		}else{
			mThout.setText(barEntity.getIdea());
		}
		SetImageAllLevel.shopLevelView(this, barEntity.getActiveLeve());
	}

	@Override
	@SuppressLint("NewApi")
	public void initData() {
		
		String objId = getIntent().getStringExtra("OBJ_ID");
		// The activity stays on the loading view until the getExecutiveList reply arrives.
		mDecortedBarProtocol.getExecutiveList(getLoginUser(), objId, 2, 1);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mBtnCall.setBackground(getResources().getDrawable(R.drawable.btn_redcircleframe));
		mBtnApply.setBackground(getResources().getDrawable(R.drawable.btn_blackcircleframe));
		mBtnApply.setText(getString(R.string.decortedtalent_please));
	}
	
	/**
	 * Both fragments receive the same bundle with the entity and TYPE_INFO 2; the manager fragment
	 * is committed first, matching tab 0.
	 */
	private void setArgument(DecortedBarEntity mBarEntity){
	    Bundle bundle = new Bundle();
        bundle.putSerializable("BAR_INFO", mBarEntity);
        bundle.putInt("TYPE_INFO", 2);
        DecoratePerDetailsFragment detailsFragment = new DecoratePerDetailsFragment();
        DecoratePerDetailsFragment.newInstance(mallshopScrollview);
        detailsFragment.setArguments(bundle);
        managerFragment = (DecoratePerManagerFragment) DecoratePerManagerFragment.newInstance(mallshopScrollview);
        managerFragment.setArguments(bundle);
        fragments.add(managerFragment);
        fragments.add(detailsFragment);        
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.tab_content,fragments.get(0));
        ft.commit();
	}
	@OnClick({ R.id.image_back,R.id.tv_attention,R.id.btn_apply,R.id.btn_call,R.id.image_right,R.id.btn_apply})
	@SuppressLint("NewApi")
	public void viewClick(View view) {
		switch (view.getId()) {
			case R.id.image_back:
				// Drops the overlay before leaving, because it lives in the window manager, not in
				// this activity's view tree.
				if(mTabView != null){
	        			removeSuspend();
	        		}
				mallshopScrollview.setTop(0);
				onBackPressed();
				break;
			//分享	
			case R.id.image_right:
				// While the floating tab is showing, the share popup is anchored to it instead of
				// the tapped view.
				if(mTabView!=null){
					showPop(mTabView);
				}else{
					showPop(view);
				}
				break;
				//申请
			case R.id.btn_apply:
				// The houses reply opens the application form in OnMessageResponse, so the form
				// never opens before that list is known.
				mDecortedBarProtocol.getNoAllotHouse(getLoginUser(),"2");
				mActivityFragmentView.viewLoading(View.VISIBLE);
				break;
			case R.id.tv_attention:
				// Ignored until the manager record has loaded, since the request needs its
				// executive id.
				if(mBarEntity!=null){
					//判断用户是否已登录
			   		if(!ToolsKit.isEmpty(getLoginUser())){
			   			mAttentionProtocol.getExecutiveUserAttention(mBarEntity.getExecutiveId(), getLoginUser(),1,3);
			   		}else{
			   	    		Intent intent = new Intent();
			   			intent.setClass(ManagerDetailsActivity.this, LoginActivity.class);
			   			startActivity(intent);
			   		}
				}
		   		
		   		break;
		   		
			default:
				break;
		}
	}
	
	/**
	 * The sizes are read here because views are laid out by the time focus arrives; onCreate would
	 * still see zeros.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
        	tabHeight = mLlTopview.getHeight();
        	tabTop = mLlTopview.getTop();
        	mScrollviewTop = mallshopScrollview.getTop();
        }
       
    }
	
    public void onPause() {
        super.onPause();
        if(mTabView!=null){
        	removeSuspend();
        }
    };
    
	/******以下是悬浮的tab布局 ******/
	
   @SuppressLint("NewApi") 
@Override
    public void onScroll(int scrollY) {
	   
	   // The scroll limit where the tab is pinned is the tab's top minus the header height. With
	   // tabTop 600 and header 100, scrollY 250 gives alpha 0.5, and any scrollY of 500 or more is
	   // clamped to 1.
	   mRlHight = rlTopview.getHeight();
	   
	   float colorAlp = (float)scrollY / (tabTop - mRlHight);
	  
	   Drawable drawable=getResources().getDrawable(R.drawable.color_header);
       rlTopview.setBackground(drawable);
	   // A negative ratio leaves the previous alpha unchanged.
	   if(colorAlp>=0){
		   if (colorAlp >= 1) {
			   colorAlp = 1;
		   }
		   rlTopview.setAlpha(colorAlp);   
	   }
	   
		if (scrollY >= (tabTop - mRlHight)) {
			mTitle.setVisibility(View.VISIBLE);
			if (mTabView == null) {
				showSuspend();
			}
		} else if (scrollY <= tabTop + tabHeight){	
			mTitle.setVisibility(View.GONE);
			if (mTabView != null) {
				removeSuspend();

			}
		}
    }
    
    //显示悬浮的布局 
    private void showSuspend(){
    	if(mTabView == null){
    		//通过布局填充器解析布局
    		mTabView = LayoutInflater.from(this).inflate(R.layout.include_managerview, null);
    		tabGroup = (RadioGroup) mTabView.findViewById(R.id.rg_allview); 
    		// Restores the currently selected tab in the new copy before the listener is attached,
    		// so no tab-change event fires.
    		RadioButton radioButton = (RadioButton) tabGroup.getChildAt(index);
    		radioButton.setChecked(true);
    		tabGroup.setOnCheckedChangeListener(this);
    		
    		//设置悬浮按钮的布局参数
    		if(suspendLayoutParams == null){
    			//实例化
    			suspendLayoutParams = new WindowManager.LayoutParams();
    			//设置行为选项
    			suspendLayoutParams.type= WindowManager.LayoutParams.TYPE_PHONE;  //设置为电话窗口类型，优先级较高，始终在应用程序窗口之上，在键盘之下
    			suspendLayoutParams.format = PixelFormat.RGBA_8888 ;  //设置为效果为图片带有像素的格式
    			suspendLayoutParams.flags =WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |  //窗口外的触摸事件传给后面的窗口
    					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  //无法获取输入焦点
    			//显示的位置
    			suspendLayoutParams.gravity = Gravity.TOP;  //设置初始位置为顶部
    			suspendLayoutParams.width = mScreenWidth;
    			suspendLayoutParams.height = tabHeight;
    			//设置浮动窗口的位置
    			suspendLayoutParams.x =0;    			
    			// Places the overlay just below the header, at the scroll view's top plus the
    			// header height.
    			suspendLayoutParams.y = mScrollviewTop+mRlHight;
    			
    		}
    		
    	}
    	
    	// Callers only reach here with mTabView null, so the view is never added twice.
    	mWindowManager.addView(mTabView,suspendLayoutParams);
    }
    
    //隐藏悬浮布局对像
    private void removeSuspend(){
    	if(mTabView != null){
    		// Clearing the field after removal lets showSuspend build a fresh overlay next time.
    		mWindowManager.removeView(mTabView);
    		mTabView = null;
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	removeSuspend();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	removeSuspend();
    }
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignored until data loads, since the fragments list is empty before setArgument runs.
		if(mBarEntity!=null){
			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton radioButton = (RadioButton) group.getChildAt(i);
				if (radioButton.isChecked()) {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					
					index = i;
					// Mirrors the choice into the inline group; when the floating group is the
					// source, this change can re-enter the method for the inline group.
					RadioButton radio = (RadioButton) mGroup.getChildAt(index);
					radio.setChecked(true);  
					rlTopview.setAlpha(0);
		        	mTitle.setVisibility(View.GONE);
		        	// Pull-up loading is disabled after any tab change; only initWidget turns it
		        	// on.
		        	mallshopScrollview.setMode(Mode.DISABLED);
					switch (i) {
					case 0:
						ft.replace(R.id.tab_content,fragments.get(0));
						ft.commit();
						break;
					case 1:
						// Ends any pending load before the details tab, which has no paging.
						mallshopScrollview.onRefreshComplete();
						ft.replace(R.id.tab_content,fragments.get(1));
						ft.commit();
						break;
					default:
						break;
					}
					// Switching tabs resets the header to hidden, so the floating copy is removed
					// to match.
					if(mTabView!=null){
	    					removeSuspend();
	    			    }
				}
			}
		}
		
	}
	
	/**
	 * PopupWindow share
	 */
	private void showPop(View view) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.include_share, null);
		// The last argument makes the popup focusable so it receives touches ahead of the page.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		RadioGroup shareGroup = (RadioGroup) contentView.findViewById(R.id.share_group);
		shareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                for (int i = 0; i < group.getChildCount(); i++) {

                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.isChecked()) {
                    	 // Option 0 leaves the screen; option 1 asks for share content, and the
                    	 // SYS_YJFX reply opens the share sheet.
                    	 switch (i) {
                    	 	case 0:
                    	 		onBackPressed();
                    	         break;
                    	       //点击分享
                             case 1:
                            	 myYJFXProtocol.myYjfx("FXXMJL");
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
		
		// A background drawable, here a transparent colour, is set along with the touch handler
		// below so any tap on the content closes the popup.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw); 	
		contentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return true;
			}
		});
	    popupWindow.showAsDropDown(view);
	}
	/**
	 * 底部弹出PopupWindow
	 */
	private void showDiscussPop(View v) {
		// Bottom sheet with a comment box; both of its buttons only dismiss it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_discuss, null);
		EditText text = (EditText) view.findViewById(R.id.opinions_edit);
		LinearLayout mDiscuss = (LinearLayout)view.findViewById(R.id.opinions_submit);
		LinearLayout llFinish = (LinearLayout)view.findViewById(R.id.ll_finish);
		final PopupWindow popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的宽和高
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);

		ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.text_color_t));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// 移除悬浮的tab布局
		if(mTabView!=null){
			removeSuspend();
		}
		//取消
		llFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 留言
		mDiscuss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	private void showAskDesignerPop(View v) {
		// Each call rebuilds the form and replaces the widget fields that checkData, clickFalse,
		// stopHandler and setBoundInfo read.
		View view = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.common_askdesignerpop, null);
		LinearLayout llFinish = (LinearLayout)view.findViewById(R.id.ll_finish);
		etName = (EditText) view.findViewById(R.id.apply_et_name);
		etPhone = (EditText) view.findViewById(R.id.apply_et_phone);
		etCode = (EditText) view.findViewById(R.id.apply_et_code);
		btnCode = (TextView) view.findViewById(R.id.tv_code);
		tvSelect = (TextView) view.findViewById(R.id.tv_select);
		if (!ToolsKit.isEmpty(mUserInfoEntities)) {
    		tvSelect.setVisibility(View.VISIBLE);
    	}else{
    		tvSelect.setVisibility(View.GONE);
    	}
		btnApplyOrder = (Button) view.findViewById(R.id.apply_image_order);
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的宽和高
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(this.getResources().getColor(R.color.text_color_t));
		popupWindow.setBackgroundDrawable(dw);
		// Anchored at the bottom with full size, so the form covers the screen and resizes when
		// the keyboard opens.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// 移除悬浮的tab布局
		if(mTabView!=null){
			removeSuspend();
		}
		llFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		//短信验证
		btnCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false skips the code check, because the code has not been sent yet.
				if(checkData(false)){
					// The code button stays disabled until the countdown ends or the request
					// fails, and both paths go through stopHandler.
					btnCode.setClickable(false);
					mHandler.sendEmptyMessage(102);
					// Requests an SMS code of type 7; the reply lands in the APP_USER_REGISTERCODE
					// branch.
					mProtocol.freeRegisterCode(etPhone.getText().toString(), 7);
					mActivityFragmentView.viewLoading(View.VISIBLE);
				}
			}
		});
		//申请监听接口
		btnApplyOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkData(true)){
					setButtonFalse(false);
					// The fields stay locked after submitting until the countdown's stopHandler
					// sends 103, or until the code is rejected while no countdown runs.
					mHandler.sendEmptyMessage(102);
					// Verification runs first; only a successful reply in the APP_USER_VERCODE
					// branch submits the application.
					mLoginProtocol.verCode(etCode.getText().toString(), etPhone.getText().toString(), 7);
				}
			}
		});
		//选择人员
		tvSelect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog lists mUserInfoEntities; a choice fills the selector through
				// setBoundInfo.
				PopupWindowManagerBound mBound = new PopupWindowManagerBound(ManagerDetailsActivity.this, mUserInfoEntities);
				mBound.show();
			}
		});
	}
	/**
	 * 验证数据 
	 * @return true 通过,false 未能通过
	 */
	private boolean checkData(Boolean flag){
		// Checks run in order, and the first failure shows a message and returns false: empty
		// name, empty phone, bad mobile format, then an empty code when flag is true.
		boolean result = false;
		if(etName.getText().toString().equals("")){
			msg("请输入"+getString(R.string.app_turename));
		}else if(etPhone.getText().toString().equals("")){
			msg("请输入"+getString(R.string.app_phone));
		}else if(!ToolsRegex.isMobileNumber(etPhone.getText().toString())){
			msg("手机号码不正确");
		}else{
			if(flag){
				if(etCode.getText().toString().equals("")){
					msg("请输入"+getString(R.string.app_code));
				}else{
					result=true;
				}
			}else{
				result=true;
			}
		}
		return result;
	}
	/**
	 * 所有的数据拉取UI层数据加载和返回均是在此方法中
	 * ---------------------
	 * 或者全是 (Object, AjaxStatus), 如下开发步奏:
	 * （1） 首先确定需要分发数据的协议URL, url.endsWith(协议Url),如:url.endsWith(ProtocolUrl.SHOP_LIST)说明这是店铺<br>
	 * （2）然后按照一条协议的结构来开发,如商城返回协议,(jo instanceof BaseEntity),说明商城协议返回错误<br>
	 * （3）否则才是返回正确数据（DecortedBarEntity） <br>
	 */
	@Override
	public void OnMessageResponse(String url, Object jo,AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		
		if (url.endsWith(ProtocolUrl.SYS_ATTIENTION)) {
			if(jo instanceof BaseEntity){
				BaseEntity base = (BaseEntity) jo;
				if(base.getSuccess() == 1){
					// Toggles the local state to match the server: following adds 1 to the count
					// string and unfollowing subtracts 1, so "12" becomes "13" or "11".
					if(mBarEntity.getIsAttention().equals("1")){
						mBarEntity.setIsAttention("0");
						mBarEntity.setAttentionCount(String.valueOf(Integer.parseInt(mBarEntity.getAttentionCount()) - 1));
					}else{
						mBarEntity.setAttentionCount(String.valueOf(Integer.parseInt(mBarEntity.getAttentionCount()) + 1));
						mBarEntity.setIsAttention("1");
					}
					if(mBarEntity.getIsAttention().equals("1")){
						mNum.setText(mBarEntity.getAttentionCount());
						mAttention.setText(getString(R.string.mallshop_attentioned));
						mAttention.setTextColor(getResources().getColor(R.color.red));
					}else{
						mNum.setText(mBarEntity.getAttentionCount());
						mAttention.setText(getString(R.string.decortedtalent_attention));
						mAttention.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}
		}else if (url.endsWith(ProtocolUrl.APP_USER_VERCODE)) {
			BaseEntity mBaseEntity = (BaseEntity) jo;
			if(mBaseEntity.getSuccess()==1){
					// Submits with the selected house id, the code, this manager's executive id,
					// name and phone, and type 4; the reply is handled in the APP_USER_USERAPPLY
					// branch.
					mProtocol.freeApplyDesigner(mApplyId, etCode.getText().toString(), mBarEntity.getExecutiveId(), etName.getText().toString(), etPhone.getText().toString(),"", 4);					
					msg("努力提交数据中，请稍候");
			}else{
					setButtonFalse(true);
					// A clickable code button means no countdown is running, and only then are the
					// fields unlocked here.
					if (btnCode.isClickable()) {
						mHandler.sendEmptyMessage(103);
					}
					msg(mBaseEntity.getMsg());
				}
		}else if (url.endsWith(ProtocolUrl.APP_USER_REGISTERCODE)) {
			if(jo instanceof Integer){
				// A numeric reply is the countdown length in seconds; the timer calls runHandler
				// on each tick and stopHandler at the end.
				Integer code = (Integer) jo;
				if(code==null){
					code = 0;
				}
				NSLog.e(this, "code;"+code);
				mNumberTimeUtils = new NumberTimeUtils();
				mNumberTimeUtils.setOnTimeCallBack(this);
				mNumberTimeUtils.setNumberTime((int)code);
				mNumberTimeUtils.startTimer();
			}else{
				// A failed code request shows the server message and restores the button and
				// fields at once.
				BaseEntity mBaseEntity = (BaseEntity) jo;
				msg(mBaseEntity.getMsg());
				stopHandler();
			}
		}else if (url.endsWith(ProtocolUrl.APP_USER_USERAPPLY)) {
			if(jo instanceof BaseEntity){
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// Any BaseEntity reply shows its message and closes the form; any other reply type
				// only re-enables the submit button.
				popupWindow.dismiss();
			}else{
				setButtonFalse(true);
			}
		}else if (url.endsWith(ProtocolUrl.SYS_YJFX)) {
			if(jo instanceof BaseEntity){
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			}else{
				MyYJFXEntity YjfxData = (MyYJFXEntity) jo;
				PopShare.showShare(this, YjfxData,mBarEntity);	
			}
		}else if(url.endsWith("j_executive/getExecutiveList") ){
			if(jo instanceof BaseEntity){
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			}else{
				PageModel<DecortedBarEntity> dBarEntity = (PageModel<DecortedBarEntity>) jo;
				// Only the first result is used; an empty page leaves mBarEntity null, so the page
				// stays unfilled and inactive.
				if(!ToolsKit.isEmpty(dBarEntity.getResults()) 
						&& dBarEntity.getResults().get(0) != null){
					mBarEntity = dBarEntity.getResults().get(0);
					initWithContent(mBarEntity);
					setArgument(mBarEntity);
				}
			}
		}else if(url.endsWith("j_user/getNoAllotHouse") ){
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			}else{
				// Saved before the form opens, because showAskDesignerPop decides from it whether
				// to show the selector.
				mUserInfoEntities = (List<ApplyUserInfoEntity>) jo;
				showAskDesignerPop(btnApply);
			}
		}
		
	}
	/**
	 * 设置点击
	 */
	private void setButtonFalse(boolean clickfalse){
		// Clickable and both focus flags are switched together, so the submit button is fully
		// disabled or fully enabled.
		btnApplyOrder.setClickable(clickfalse);
		btnApplyOrder.setFocusable(clickfalse);
		btnApplyOrder.setFocusableInTouchMode(clickfalse);
	}
	@Override
	public void stopHandler() {
		btnCode.setClickable(true);
		btnCode.setText(getResources().getString(R.string.register_sender_code));
		btnCode.setTextColor(getResources().getColor(R.color.white));
		// Besides resetting the code button, this unlocks the form fields through message 103.
		mHandler.sendEmptyMessage(103);
	}

	@Override
	public void runHandler(int time) {
		btnCode.setTextColor(getResources().getColor(R.color.login_code_hint));
		// The label is the prefix resource, the remaining seconds, then the suffix resource.
		String timeStr = new StringBuilder(getResources().getString(R.string.register_surplus_code)).append(time).append(getResources().getString(R.string.register_surplus_code_end)).toString();
		btnCode.setText(timeStr);
	}
	private void clickFalse(boolean clickable){
		etName.setClickable(clickable);
		etName.setFocusable(clickable);
		etName.setFocusableInTouchMode(clickable);
		etPhone.setClickable(clickable);
		etPhone.setFocusable(clickable);
		etPhone.setFocusableInTouchMode(clickable);
		// The code field is not included, so the user can still type the received code while the
		// other fields are locked.
		tvSelect.setClickable(clickable);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Before data loads there is no fragment to page, so the refresh indicator is stopped
		// right away.
		if (managerFragment == null) {
			mallshopScrollview.onRefreshComplete();
			return;
		}
		managerFragment.onLoadMore();
	}

	public void setBoundInfo(ApplyUserInfoEntity mEntity) {
		// With an address, the label is the name and address joined by "-"; otherwise it is the
		// name alone.
		if (!ToolsKit.isEmpty(mEntity.getAddress())) {
			tvSelect.setText(new StringBuilder(String.valueOf(mEntity.getRealyName())).append("-").append(mEntity.getAddress()).toString());
		} else {
			tvSelect.setText(mEntity.getRealyName());
		}
		mApplyId = mEntity.getApplyId();
	}
}
