/*
 * Lets a logged-in user rate a decoration company on three star bars (design, service, speed) and
 * send the rating. onCreate builds the frame and injects the views, then calls initWidget before
 * initData. initWidget reads the company entity from the intent and creates the image loader and
 * the request protocol, and initData uses both to fill the company header. A click on the right
 * bar button sends the current star values through the protocol and shows the loading view. The
 * protocol's reply comes back through OnMessageResponse, which shows the server's message.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MyDecoratedComEntity;
import com.jalnevan.shopping.model.protocol.MyEvaluateProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;

public class MyFitmentEvaluateActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.include_com_image)
	private ImageView mCompanyMark;
	@ViewInject(R.id.iclude_com_tvtitle)
	private TextView mCompanyTitle;
	@ViewInject(R.id.include_com_consult)
	private TextView mAskCount;
	@ViewInject(R.id.ratingBar_quality)
	private RatingBar mDesignQuality;
	@ViewInject(R.id.ratingBar_service)
	private RatingBar mServiceQuality;
	@ViewInject(R.id.ratingBar_speed)
	private RatingBar mSpeedQuality;

	@ViewInject(R.id.include_evaluate_grade)
	private TextView mEvaluateGrade;
	@ViewInject(R.id.include_evaluate_service)
	private TextView mEvaluateService;
	@ViewInject(R.id.include_evaluate_praise)
	private TextView mEvaluatePraise;
	@ViewInject(R.id.com_cousult)
	private TextView comCousult;
	// 设计 服务 速度
	private float designStar, serviceStar, speedStar;
	// 图片加载工具
	private BitmapUtils mBitmapUtils;
	/**
	 * Company passed under the extra "MyComDecoratedEntity"; it supplies the logo, name and
	 * address for the header and the id sent with the rating.
	 */
	private MyDecoratedComEntity mEntity;
	@ViewInject(R.id.comgrade_ll)
	private LinearLayout comgradeLl;

	/**
	 * Reports results to this activity through OnMessageResponse, because initWidget registers the
	 * activity as its response listener.
	 */
	private MyEvaluateProtocol mEvaluateProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_comgrade);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Must follow setContentView so the annotated fields resolve against the inflated layout;
		// before this call they are all null.
		ViewUtils.inject(this);
		// The grade block starts hidden, and no code in this class makes it visible again.
		comgradeLl.setVisibility(View.GONE);
		initWidget();
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		mEvaluateGrade.setText(getString(R.string.include_evaluate_grade));
		mEvaluateService.setText(getString(R.string.include_evaluate_service));
		mEvaluatePraise.setText(getString(R.string.include_evaluate_praise));
		// Relies on initWidget having set both mBitmapUtils and mEntity, which is why onCreate
		// calls initWidget first.
		mBitmapUtils.display(mCompanyMark, mEntity.getLogo());
		mCompanyTitle.setText(mEntity.getName());
		// The company address goes into the view injected from include_com_consult, after the
		// "address:" label that initWidget writes into comCousult.
		mAskCount.setText(mEntity.getAddress());
	}

	@Override
	public void initWidget() {
		// Label text is the address_detail string with a colon appended.
		comCousult.setText(new StringBuilder(getString(R.string.address_detail)).append(":").toString());
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);

		// Cast to MyDecoratedComEntity; initData and the submit click both read from this object.
		mEntity = (MyDecoratedComEntity) getIntent().getSerializableExtra("MyComDecoratedEntity");

		mEvaluateProtocol = new MyEvaluateProtocol(this);
		mEvaluateProtocol.addResponseListener(this);

		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		// The bar title comes from the "decorted_title" extra.
		mLeftTextView.setText(getIntent().getStringExtra("decorted_title"));
		View view = initWithRightBar();
		view.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.activity_right_send));

	}

	@OnClick(R.id.bar_right)
	public void viewClick(View v) {
		// Read before the switch; an empty value means no user is logged in.
		String userId = getLoginUser();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bar_right:
			// Without a login the LoginActivity is opened and nothing is sent, so the chosen stars
			// stay on screen.
			if (ToolsKit.isEmpty(userId)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			// The house id from the "decorted_id" extra is sent together with the company id.
			String HouseId = getIntent().getStringExtra("decorted_id");
			// Ratings are read at click time as floats, so bars set to 4.5, 3 and 5 send exactly
			// those three values.
			designStar = mDesignQuality.getRating();
			serviceStar = mServiceQuality.getRating();
			speedStar = mSpeedQuality.getRating();
			mEvaluateProtocol.myEvaluate(userId, mEntity.getId(), HouseId, designStar, serviceStar, speedStar);
			mActivityFragmentView.viewLoading(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Acts only on a non-null reply whose url ends with the company-score endpoint.
		if (null != jo && url.endsWith(ProtocolUrl.SYS_COMSCORE)) {
			if (jo instanceof BaseEntity) {
				// 服务器返回的数据
				BaseEntity base = (BaseEntity) jo;
				// Shows the message text from the server's reply.
				msg(base.getMsg());
			}
		}
	}



}
