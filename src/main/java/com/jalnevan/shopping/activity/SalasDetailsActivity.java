/*
 * Shows the signing details of one DesignerProduction passed as the DESIGNER_PRODUCTION extra: the
 * owner's picture, name and date, three proof thumbnails each with a status icon, the house and
 * service fields, and optional note blocks. initWidget sets up the bar and two image loaders and
 * reads the production. initData and setTextData then fill every view from it. A tap on the header
 * opens the construction flow, and a tap on a thumbnail opens an image viewer with all three
 * pictures.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.NumberFormat;
import java.util.ArrayList;

public class SalasDetailsActivity extends ActivityFragmentSupport {
	
	@ViewInject(R.id.image_sign)
	private ImageView mImage_sign;
	@ViewInject(R.id.image_user)
	private CircularImageView mImage_user;
	@ViewInject(R.id.image_home)
	private ImageView mImage_home;
	@ViewInject(R.id.image_share)
	private ImageView mImage_share;
	@ViewInject(R.id.tv_name)
	private TextView mTv_name;
	@ViewInject(R.id.tv_data)
	private TextView mTv_data;
	@ViewInject(R.id.tv_bound)
	private TextView mTv_bound;
	@ViewInject(R.id.tv_phone)
	private TextView mTv_phone;
	@ViewInject(R.id.tv_homename)
	private TextView mTv_homename;
	@ViewInject(R.id.tv_hometype)
	private TextView mTv_hometype;
	@ViewInject(R.id.tv_homestyle)
	private TextView mTv_homestyle;
	@ViewInject(R.id.tv_gostyle)
	private TextView mTv_gostyle;
	@ViewInject(R.id.tv_homeuse)
	private TextView mTv_homeuse;
	@ViewInject(R.id.tv_address)
	private TextView mTv_address;
	@ViewInject(R.id.tv_buildarc)
	private TextView mTv_buildarc;
	@ViewInject(R.id.tv_sevricemoney)
	private TextView mTv_sevricemoney;
	@ViewInject(R.id.tv_freeratio)
	private TextView mTv_freeratio;
	@ViewInject(R.id.image_signtishi)
	private ImageView mImage_signtishi;
	@ViewInject(R.id.image_hometishi)
	private ImageView mImage_hometishi;
	@ViewInject(R.id.image_sharetishi)
	private ImageView mImage_sharetishi;
	@ViewInject(R.id.tv_signnote)
	private TextView tv_signnote;
	@ViewInject(R.id.tv_note)
	private TextView tv_note;
	@ViewInject(R.id.ll_signdes)
	private LinearLayout ll_signdes;
	@ViewInject(R.id.ll_warn)
	private LinearLayout ll_warn;
	@ViewInject(R.id.ll_usenote)
	private LinearLayout ll_usenote;
	@ViewInject(R.id.tv_uesbeizhu)
	private TextView tv_uesbeizhu;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;
	/**
	 * Read once in initWidget; every view and click branch below reads from it, so it must be set
	 * before initData runs.
	 */
	private DesignerProduction mProduction;
	private BitmapUtils mSmallBitmapUtils,mBitmapUtils;
	/**
	 * Picture urls in the order sign, download, share, passed whole to the image viewer.
	 */
	private ArrayList<String> images;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_salasdetails);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		// initWidget must run first because it reads mProduction and creates both BitmapUtils that
		// initData uses.
		initData();
	}

	@Override
	public void initData() {
		setTextData();
		mBitmapUtils.display(mImage_user, mProduction.getUserIcon());
		mTv_name.setText(mProduction.getUserName());
		mTv_data.setText(ToolsDate.formatDateToHHMM(mProduction.getCreateTime()));
	}
	private void setTextData() {
		images = new ArrayList<>();
			// Each of the three pictures gets the tips icon when its url is empty and the other
			// icon otherwise.
			if(ToolsKit.isEmpty(mProduction.getSignImg())){
				mImage_signtishi.setImageResource(R.drawable.icon_salastips);
			}else{
				mImage_signtishi.setImageResource(R.drawable.icon_salasimageright);
			}
			if(ToolsKit.isEmpty(mProduction.getDownloadImg())){
				mImage_hometishi.setImageResource(R.drawable.icon_salastips);
			}else{
				mImage_hometishi.setImageResource(R.drawable.icon_salasimageright);
			}
			if(ToolsKit.isEmpty(mProduction.getShareImg())){
				mImage_sharetishi.setImageResource(R.drawable.icon_salastips);
			}else{
				mImage_sharetishi.setImageResource(R.drawable.icon_salasimageright);
			}
			mSmallBitmapUtils.display(mImage_sign, mProduction.getSignImg());
			mSmallBitmapUtils.display(mImage_home, mProduction.getDownloadImg());
			mSmallBitmapUtils.display(mImage_share, mProduction.getShareImg());
			// All three urls are added even when empty, so the list always has three entries and
			// PAGE 1 to 3 in viewClick lines up with the sign, download and share slots.
			images.add(mProduction.getSignImg());
			images.add(mProduction.getDownloadImg());
			images.add(mProduction.getShareImg());
			mTv_bound.setText(mProduction.getUserName());
			mTv_phone.setText(mProduction.getUserPhone());
			mTv_homename.setText(mProduction.getHouseName());
			mTv_hometype.setText(mProduction.getHouseTypeStr());
			mTv_homestyle.setText(mProduction.getStyleTypeStr());
			mTv_gostyle.setText(mProduction.getIntoTypeStr());
			mTv_homeuse.setText(mProduction.getUseTypeStr());
			mTv_address.setText(mProduction.getAddress());
			mTv_buildarc.setText(mProduction.getWorksArea());
			mTv_sevricemoney.setText(mProduction.getServicePrice());
			// The percent format multiplies by 100 and rounds to a whole percent in the default
			// locale; a ratio of 0.05 shows as 5%.
			NumberFormat nFromat=NumberFormat.getPercentInstance();
			mTv_freeratio.setText(nFromat.format(mProduction.getFreeRatio()));
			// Each optional note block is hidden when its text is empty and filled otherwise.
			if(ToolsKit.isEmpty(mProduction.getSignNote())){
				ll_signdes.setVisibility(View.GONE);
			}else{
				tv_signnote.setText(mProduction.getSignNote());
			}
			if(ToolsKit.isEmpty(mProduction.getNote())){
				ll_warn.setVisibility(View.GONE);
			}else{
				tv_note.setText(mProduction.getNote());
			}
			if(ToolsKit.isEmpty(mProduction.getUseNote())){
				ll_usenote.setVisibility(View.GONE);
			}else{
				tv_uesbeizhu.setText(mProduction.getUseNote());
			}
	}
	
	@Override
	public void initWidget() {
		initWithBar();
		mLeftTextView.setText(getString(R.string.sign_detailstitle));
		mLeftTextView.setVisibility(View.VISIBLE);
		// Two loaders give the avatar and the thumbnails different loading and failure
		// placeholders while sharing one cache directory.
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mSmallBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mProduction = (DesignerProduction) getIntent().getSerializableExtra("DESIGNER_PRODUCTION");
		// The address row is hidden here, even though setTextData still fills mTv_address.
		ll_address.setVisibility(View.GONE);
	}
	
	/**
	 * One handler for four views, dispatched by id; the default branch does nothing.
	 */
	@OnClick({R.id.include_detailstop,R.id.image_sign,R.id.image_home,R.id.image_share})
	public void viewClick(View v){
		switch (v.getId()) {
		case R.id.include_detailstop:
			// A negative fix state shows a message instead of opening the flow screen; 0 and above
			// pass the same production on.
			if(mProduction.getFixState()>=0){
				Intent intent = new Intent();
				intent.putExtra("DESIGNER_PRODUCTION", mProduction);
				intent.setClass(this, DecortedFlowDetailsActivity.class);
				startActivity(intent);
			}else{
				msg("暂未施工");
			}
			break;
		case R.id.image_sign:
			// PAGE carries this picture's slot in images: 1 for sign here, 2 and 3 in the two
			// branches below.
			if(!ToolsKit.isEmpty(images)){
				Intent intent = new Intent();
				intent.setClass(this, SiftImagesActivity.class);
				intent.putExtra("IMAGES", images);
				intent.putExtra("PAGE", 1);
				startActivity(intent);
			}
			break;
		case R.id.image_home:
			if(!ToolsKit.isEmpty(images)){
				Intent intent = new Intent();
				intent.setClass(this, SiftImagesActivity.class);
				intent.putExtra("IMAGES", images);
				intent.putExtra("PAGE", 2);
				startActivity(intent);
			}
			break;
		case R.id.image_share:
			if(!ToolsKit.isEmpty(images)){
				Intent intent = new Intent();
				intent.setClass(this, SiftImagesActivity.class);
				intent.putExtra("IMAGES", images);
				intent.putExtra("PAGE", 3);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	

}
