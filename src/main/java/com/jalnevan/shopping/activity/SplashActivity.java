/*
 * Shows a splash screen, waits a fixed delay and then opens the guide screen or the main screen
 * depending on the stored "app_first" flag. When the "app_splash" preference is set, it first
 * requests start data from the server and loads a start image. In that case the delay begins only
 * after the response arrives or the image load ends. The mLaunchPending and mStopped flags let a
 * launch that onStop cancelled be scheduled again in onRestart.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.AppStartEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.SystemProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

public class SplashActivity  extends ActivityFragmentSupport{


	@ViewInject(R.id.splash_img)
	private ImageView mImageView;

	@ViewInject(R.id.splash_bg)
	private ImageView mBgImageView;

	@ViewInject(R.id.splash_title)
	private TextView mTitleTextView;

	/**
	 * Every launch path waits this many milliseconds after its trigger.
	 */
	final private int START_APP_DELAY_MS = 2000;
	private 	BitmapUtils  mBitmapUtils ;
	/**
	 * Set once a launch is requested and cleared only when message 101 is handled, so onRestart
	 * knows whether to schedule it again.
	 */
	private boolean mLaunchPending;
	/**
	 * True from onStop until onRestart. While it is set, postDelayed only records the request.
	 */
	private boolean mStopped;
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 101 is the only handled message, and only the runnable in postDelayed sends it.
			case 101:
				mLaunchPending = false;
				Intent _intent = new Intent();
			 
				// A missing flag reads as false, so the guide screen opens until true has been
				// stored.
				boolean isFirst = mSharedPreferences
						.getBoolean("app_first", false);
				 
				if (!isFirst) {
					 
					_intent.setClass(SplashActivity.this, GuideActivity.class);
					 
				} else {
					_intent.setClass(SplashActivity.this, MainActivity.class);
				
				}
				startActivity(_intent);
				finishDelayed();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, which is why this line
		// comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_activity_splash);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	  @Override
	public void initWidget() {
		super.initWidget();
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH_HEADER);
	}

	@Override
	public void initData() {
		super.initData();
		// A false or missing value skips the server request and launches after the plain delay.
		boolean isSplash = getLoginUserSharedPre().getBoolean("app_splash", false);
		if (!isSplash) {
			postDelayed(START_APP_DELAY_MS);
		} else {
			SystemProtocol mSystemProtocol = new SystemProtocol(this);
			// Registers this activity so the result arrives in OnMessageResponse.
			mSystemProtocol.addResponseListener(this);
			mSystemProtocol.appStart();
		}
	}

	private void postDelayed(int time) {

		// The flag is set before the stopped check so that a request made while stopped is kept
		// for onRestart.
		mLaunchPending = true;
		if (mStopped) {
			return;
		}
		// After time ms the runnable sends message 101. Both stages live on mHandler, so onStop
		// can drop either one.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(101);

			}
		}, time);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mStopped = true;
		// The null token removes every pending callback and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mStopped = false;
		if (mLaunchPending) {
			postDelayed(START_APP_DELAY_MS);
		}
	}
	
	@Override
	public void  OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// A null response goes straight to the delayed launch. A response for any other url
		// schedules nothing.
		if(jo == null)
			 postDelayed(START_APP_DELAY_MS);
		else if (url.endsWith("j_appSystem/appStart")) {			
			// A BaseEntity result shows its message, stores app_first as true in the "sharedset"
			// preferences and schedules the launch. Any other result is treated as an
			// AppStartEntity.
			if(jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity)jo;
				msg(base.getMsg());
				
				SharedPreferences preferences = getSharedPreferences("sharedset",
						Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putBoolean("app_first", true);
				editor.commit();
				postDelayed(START_APP_DELAY_MS);
			}else {
				AppStartEntity appStart = (AppStartEntity) jo;
				String imgUrl = appStart.getStartImg();
				 // The launch is scheduled only from these callbacks, so the 2000 ms delay starts
				 // after the image loads or fails.
				 mBitmapUtils.display(mBgImageView, imgUrl,null,new BitmapLoadCallBack<View>() {
					 
					@Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						mBgImageView.setImageBitmap(bitmap);
						NSLog.e(this, "uri:"+uri);
						postDelayed(START_APP_DELAY_MS);
					}

					@Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {
						 // On failure the foreground view shows the bundled splash image instead.
						 mImageView.setImageResource(R.drawable.icon_splashimage);
						 postDelayed(START_APP_DELAY_MS);
						
					}
				});
			}
		}
	}

	 
}
