/*
 * Shows a vertically rolling list of notice items inside this layout. Construction inflates a
 * layout that holds a ViewFlipper and starts it flipping. getPublicNotices copies the given tips
 * into mList and posts a message delayed by three seconds. The handler then rebuilds the flipper's
 * children from mList through bindNotices. Each item opens a screen chosen by its click type, and
 * type 3 resolves an activity class by name from a link string in forwardClass.
 */
package com.jalnevan.shopping.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.MallShopActivity;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.model.entity.TipsEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong><big>滚动</big></strong>
 */
public class NewsRollingView extends LinearLayout {

	/**
	 * Holds one inflated item per shown tip; it is created in bindLinearLayout and emptied and
	 * refilled by bindNotices.
	 */
	private ViewFlipper viewFlipper;
	private View scrollTitleView;
	/**
	 * Final, so the handler always reads this same object, whose contents getPublicNotices
	 * replaces on each call.
	 */
	private final List<TipsEntity> mList = new ArrayList<TipsEntity>();
	/**
	 * Shows the hot icon while loading and on failure; it is built in init, before any bindNotices
	 * can run.
	 */
	private BitmapUtils mBitmapUtils;

	private final Context mContext;

	public NewsRollingView(Context context) {
		super(context);
		this.mContext = context;
		// init must run here because bindNotices needs both the flipper and the image loader that
		// it creates.
		init(mContext);
	}

	public NewsRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(mContext);
	}

	/**
	 * Bound to the looper of the thread that constructs the view; message 1, sent by
	 * getPublicNotices, is the only one handled.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
             switch (msg.what) {
			 case 1:
				 bindNotices(mList);
				break;
			}
		};
	};

	@SuppressLint("NewApi")
	protected void bindNotices(List<TipsEntity> tips) {

		// Clearing first makes each call replace the shown items rather than append to them.
		viewFlipper.removeAllViews();

		for (int i = 0; i < tips.size(); i++) {
			TipsEntity tipsEntity = tips.get(i);
			// A null entry ends the loop, so for [a, null, b] only a is shown.
			if (tipsEntity == null)
				break;

			View view = LayoutInflater.from(mContext).inflate(R.layout.include_adrollingitem, null);
			ImageView image_headericon = (ImageView) view.findViewById(R.id.image_headericon);
			TextView tView = (TextView) view.findViewById(R.id.tv_itemrolling);
			TextView troll = (TextView) view.findViewById(R.id.tv_roll);
			LinearLayout llRoll = (LinearLayout) view.findViewById(R.id.ll_roll);
			ImageView image_tips = (ImageView) view.findViewById(R.id.image_tips);

			TextView tv_apply = (TextView) view.findViewById(R.id.tv_apply);// 申请二手机/体验中奖按钮
			ImageView image_more = (ImageView) view.findViewById(R.id.image_more);// 查看体验中奖结果的>按钮

			if (tipsEntity.getIcon() != null) {
				mBitmapUtils.display(image_headericon, tipsEntity.getIcon());
			}

			/*
			 * 按钮类型
			 * 0，不显示
			 * 1，显示“申请二手机/体验中奖”按钮
			 * 2，显示“查看体验中奖结果”的>按钮
			 */

			switch (tipsEntity.getBtnType()) {
			// A button type other than 0, 1 or 2 matches no case and leaves both views as the
			// layout inflates them.
			case 0:
				tv_apply.setVisibility(View.GONE);
				image_more.setVisibility(View.GONE);
				break;

			case 1:
				tv_apply.setBackground(getResources().getDrawable(R.drawable.btn_redbordercircleframe));
				tv_apply.setText(tipsEntity.getBtnText());
				tv_apply.setVisibility(View.VISIBLE);
				image_more.setVisibility(View.GONE);
				break;

			case 2:
				tv_apply.setVisibility(View.VISIBLE);
				image_more.setVisibility(View.VISIBLE);
				tv_apply.setVisibility(View.GONE);
				break;
			}

			if (tipsEntity.getSubIcon() != null) {
				image_tips.setVisibility(View.VISIBLE);
				mBitmapUtils.display(image_tips, tipsEntity.getSubIcon());
			} else {
				image_tips.setVisibility(View.GONE);
			}

			tView.setText(tipsEntity.getTitle());
			troll.setText(tipsEntity.getSubhead());

			// Only a sub-state of 1 shows the roll row; any other value hides it.
			if (tipsEntity.getSubState() == 1) {
				llRoll.setVisibility(View.VISIBLE);
			} else {
				llRoll.setVisibility(View.GONE);
			}

			// The listener keeps its own copy of the list, so a later refill of mList by
			// getPublicNotices does not change what a click reads.
			view.setOnClickListener(new NoticeTitleOnClickListener(mContext, i, new ArrayList<TipsEntity>(tips)));
			// Each item fills the flipper, so exactly one tip is visible at a time.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			viewFlipper.addView(view, lp);
		}
	}

	private void init(Context mContext) {
		mBitmapUtils = new BitmapUtils(mContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_hot);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_hot);

		bindLinearLayout();
	}

	public void bindLinearLayout() {
		scrollTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.include_homeadrolling, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(scrollTitleView, layoutParams);

		viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_scrollTitle);

		// Items enter from the bottom and leave at the top, which gives the vertical roll.
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.side_bottom_in));

		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.side_top_out));
		// Flipping starts before any items exist; the items roll once bindNotices adds them.
		viewFlipper.startFlipping();//闪动文字
		viewFlipper.getCurrentView();
}

	/**
	 * onClick starts activities through the outer view's mContext, not through the context field
	 * passed in here.
	 */
	class NoticeTitleOnClickListener implements View.OnClickListener {

		private final Context context;
		private final int mPosition;
		private final List<TipsEntity> mTips;

		public NoticeTitleOnClickListener(Context context, int position,List<TipsEntity> tips) {
			super();
			this.context = context;
			this.mPosition = position;
			this.mTips = tips;
		}

		@Override
		public void onClick(View v) {
			// Only types 1, 2, 5 and 6 build and start this intent; type 3 hands the link to
			// forwardClass, and other types do nothing.
			Intent intent = new Intent();
			// 1: html片段
			// 2: 商品详情
			// 3: app内页面
			// 5: 店铺
			// 6: h5页面
			switch (mTips.get(mPosition).getClickType()) {
			case 1:
				intent.setClass(mContext, CommonWebActivity.class);
				intent.putExtra("USER_DATA", mTips.get(mPosition).getTipHtml());
				intent.putExtra("user_protocol_title", mTips.get(mPosition).getTitle());
				mContext.startActivity(intent);
				break;
			case 2:
				intent.setClass(mContext, PageDetailActivity.class);
				intent.putExtra("GOODS_ID", mTips.get(mPosition).getObjId());
				mContext.startActivity(intent);
				break;
			case 3:
				String tipLink = mTips.get(mPosition).getClickUrl();
				if (tipLink != null) {
					forwardClass(mContext,tipLink);
				}
				break;

			case 5:
				intent.setClass(mContext, MallShopActivity.class);
				intent.putExtra("SHOP_ID", mTips.get(mPosition).getObjId());
				mContext.startActivity(intent);
				break;
			case 6:
				intent.setClass(mContext, CommonWebActivity.class);
				intent.putExtra("user_protocol",mTips.get(mPosition).getClickUrl());
				intent.putExtra("user_protocol_title", mTips.get(mPosition).getTitle());
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Copying into mList means later changes to the caller's list don't affect what is shown; the
	 * items appear 3000 ms after the call.
	 */
	public void getPublicNotices(List<TipsEntity> list) {
		mList.clear();
		mList.addAll(list);

		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessageDelayed(msg, 3000);
	}

	@SuppressWarnings("unchecked")
	private void forwardClass(Context context, String mAdLink) {
		try {
			try {
				// Example: "Foo?id=5&type=2" splits into "Foo" and "id=5&type=2", giving
				// com.jalnevan.shopping.activity.FooActivity with extras id="5" and type="2".
				String[] mString = mAdLink.split("\\?");
				if (mString != null) {
					Intent forwardIntent = new Intent();
					
					String clazzPix = mString[0];
					String clazz = "com.jalnevan.shopping.activity."+ clazzPix+"Activity";
					
					Class<ActivityFragmentSupport> clazzActivity = (Class<ActivityFragmentSupport>) Class.forName(clazz);
					// A link without "?" yields a one-element array, so this index throws and the
					// inner catch opens the activity named by the whole link. An unknown class
					// name also lands there, fails again, and is logged by the outer catch.
					String endPar = mString[1];//多参数
					if(!ToolsKit.isEmpty(endPar)){
						String[] paramDatas = endPar.split("&");
						if (paramDatas != null) {
							for (int j = 0; j < paramDatas.length; j++) {
								String parpe = paramDatas[j];
								if(!ToolsKit.isEmpty(parpe)){
									String[] paramVals = parpe.split("=");
									// "a=" splits to ["a"] and is skipped, and for "a=b=c" only
									// "b" is stored under "a".
									if(paramVals != null && paramVals.length > 1 && !ToolsKit.isEmpty(paramVals[0]) && !ToolsKit.isEmpty(paramVals[0])){
										forwardIntent.putExtra(paramVals[0], paramVals[1]);
									}
								}
							}
							forwardIntent.setClass(context, clazzActivity);
							context.startActivity(forwardIntent);
						}
					}
				}
			} catch (Exception e) {
				// 无参数时按整个链接作为页面名跳转
				Intent forwardIntent = new Intent();

				String clazz = "com.jalnevan.shopping.activity."+ mAdLink+"Activity";
				Class<ActivityFragmentSupport> clazzActivity = (Class<ActivityFragmentSupport>) Class.forName(clazz);
				forwardIntent.setClass(context, clazzActivity);
				context.startActivity(forwardIntent);
			}
		} catch (Exception ex) {
			// Any failure, such as no class by the built name, is only logged and no screen opens.
			NSLog.e(this, ex.getMessage());
		}

	}

	/**
	 * 将字符的首字母大写*
	 */
	public String captureName(String classNmae) {
		// Example: "ab" becomes "Ab"; an empty string throws at substring(0, 1).
		return classNmae.substring(0, 1).toUpperCase() + classNmae.substring(1);

	}
}
