/*
 * Builds the app's main screen: a tab bar whose fragments are created by reflection from a fixed
 * menu list, plus a double press of Back to exit. onCreate calls menuList to fill menuLists,
 * creates each entry with status -1 from its class name, and hands the resulting fragments and the
 * RadioGroup to FragmentTabAdapter, which shows them in tab_content. dispatchKeyEvent keeps the
 * isExit flag for the exit gesture, and onActivityResult logs the text returned for request code
 * 1.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.views.ToastView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.FragmentTabAdapter;
import com.jalnevan.shopping.fragment.DecorateBarFragment;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.fragment.HomeFragment;
import com.jalnevan.shopping.fragment.MallFragment;
import com.jalnevan.shopping.fragment.MyFragment;
import com.jalnevan.shopping.fragment.ShopCarFragment;
import com.jalnevan.shopping.model.entity.HCMenuEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.tab_top)
	public View mTabLinearLayout;
	@ViewInject(R.id.main_root)
	public LinearLayout mLinearLayout;

	@ViewInject(R.id.tabs_rg)
	private RadioGroup rgs;
	/** 主菜单列表 */
	private List<HCMenuEntity> menuLists;
	private ToastView mToastView;
	/**
	 * True during the 3-second window after the first Back press.
	 */
	private boolean isExit = false;
	private FragmentTabAdapter tabAdapter;
	private int mFlag = 0;

	public int BTN_TAG;

	/**
	 * Filled in menuLists order, and that order is the order handed to FragmentTabAdapter.
	 */
	public List<FragmentSupport> fragments = new ArrayList<FragmentSupport>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (tabAdapter != null) {
			tabAdapter.remove();
		}
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		menuList();
		try {
			// The try surrounds the whole loop, so a class that cannot be loaded or created stops
			// the loop and later entries get no fragment.
			for (int i = 0; i < menuLists.size(); i++) {
				HCMenuEntity menu = menuLists.get(i);
				// 只有完全实现的功能才会出现在主界面
				if (menu.getStatus() == -1) {
					// getClazz holds a fully qualified name from Class.getName, and the class
					// needs a public no-argument constructor for newInstance.
					Class<FragmentSupport> clazz = (Class<FragmentSupport>) Class.forName(menu.getClazz());
					FragmentSupport fragmentSuper = clazz.newInstance();
					// fragmentId takes the menu's id, not its list position.
					fragmentSuper.fragmentId = menu.getmId();
					fragments.add(fragmentSuper);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				System.out.println("Extra---- " + index + " checked!!! ");
			}
		});
		bdPushManager();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void menuList() {
		menuLists = new ArrayList<HCMenuEntity>();
		// Every entry is built with status -1, so all five become tabs; the ids run 1, 3, 2, 4, 5
		// in list order.
		HCMenuEntity mMenuHome = new HCMenuEntity(1, getResources().getString(R.string.hc_home),
				R.drawable.selector_home, HomeFragment.class.getName(), -1);
		menuLists.add(mMenuHome);
		HCMenuEntity mMenuCommunication = new HCMenuEntity(3, getResources().getString(R.string.hc_mall),
				R.drawable.selector_mall, MallFragment.class.getName(), -1);
		menuLists.add(mMenuCommunication);
		HCMenuEntity mMenuJob = new HCMenuEntity(2, getResources().getString(R.string.hc_decoratetalent),
				R.drawable.selector_decorate, DecorateBarFragment.class.getName(), -1);
		menuLists.add(mMenuJob);
		HCMenuEntity mMenuSetting = new HCMenuEntity(4, getResources().getString(R.string.hc_shopcar),
				R.drawable.selector_shopcar, ShopCarFragment.class.getName(), -1);
		menuLists.add(mMenuSetting);
		HCMenuEntity mMenuMore = new HCMenuEntity(5, getResources().getString(R.string.hc_my),
				R.drawable.selector_my, MyFragment.class.getName(), -1);
		menuLists.add(mMenuMore);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only non-up Back events are handled here; the matching up event goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			if (!isExit) {
				// First press: show the exit toast and open the window; a second press within 3000
				// ms exits.
				isExit = true;
				mToastView = ToastView.makeText(MainActivity.this, getResources().getString(R.string.home_exit)).setGravity(Gravity.CENTER, 0, 0);
				mToastView.show();
				// 利用handler延迟发送更改状态信息
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 3000);
			} else {
				mToastView.cancel();
				mApplication.exit();
				return false;
			}
			// The first press is consumed, so the default Back handling does not run and the
			// activity stays open.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public int getmFlag() {
		return mFlag;
	}

	public void setmFlag(int mFlag) {
		this.mFlag = mFlag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: {
			if (resultCode == RESULT_OK) {
				// Request code 1 expects a result string and a bitmap extra; only the string is
				// logged.
				String content = data.getExtras().getString("result");
				Bitmap parcelableExtra = (Bitmap) data.getParcelableExtra("bitmap");
				NSLog.e(this, "content:" + content);
			}
			break;
		}

		default:
			break;
		}
	}

}
