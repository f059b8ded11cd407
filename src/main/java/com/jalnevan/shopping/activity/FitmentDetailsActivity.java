/*
 * Shows a decoration company's profile page. The summary entity from the intent fills the header,
 * scores, description and address right away. A detail request sent in initWidget later replaces
 * mBaseEntity, and getData then fills the case, certificate images and registration fields. Clicks
 * on the right bar are routed by login state. The other clicks open detail screens with
 * mBaseEntity, or request the service phone and show it in CallDialog. initWidget must run before
 * initData, because it is what sets mCaseEntity.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.ComDecoratedActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.CaseEntity;
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.jalnevan.shopping.model.entity.MyFitmentComScoreEntity;
import com.jalnevan.shopping.model.entity.MyFitmentICBCEntity;
import com.jalnevan.shopping.model.entity.MyFitmentLCEEntity;
import com.jalnevan.shopping.model.protocol.LoginProtocol;
import com.jalnevan.shopping.model.protocol.MyFitmentCaseProtocol;
import com.jalnevan.shopping.views.popup.CallDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

public class FitmentDetailsActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.include_fitment_tvposition)
	private TextView mCompanyPostion;

	@ViewInject(R.id.iclude_fitmentheader_tvtitle)
	private TextView mCompanyTitle;

	@ViewInject(R.id.include_design_casecount)
	private TextView mCaseCount;

	@ViewInject(R.id.include_fitment_consult)
	private TextView mAskCount;

	@ViewInject(R.id.include_fitment_praise)
	private TextView mCompanyPraiseScore;

	@ViewInject(R.id.include_fitment_comservice)
	private TextView mCompanyServiceScore;

	@ViewInject(R.id.include_fitment_comgrade)
	private TextView mCompanyGradeScore;

	@ViewInject(R.id.include_fitment_comconstruct)
	private TextView mCompanyStruct;

	@ViewInject(R.id.include_fitmentheader_image)
	private ImageView mCompanyMark;

	@ViewInject(R.id.include_fitment_companydesc)
	private TextView mCompanyDesc;

	@ViewInject(R.id.include_fitmentdesign_image)
	private ImageView mCaseImage;
	
	@ViewInject(R.id.include_fitmentlce_photoview)
	private ImageView mCaseImageOne;
	
	@ViewInject(R.id.include_fitmentlce_photoviewt)
	private ImageView mCaseImageTwo;
	
	@ViewInject(R.id.include_fitmentlce_photoviewth)
	private ImageView mCaseImageThree;

	@ViewInject(R.id.include_case_title)
	private TextView mCaseTitle;

	@ViewInject(R.id.include_case_desc)
	private TextView mCaseDesc;

	@ViewInject(R.id.include_icbc_startDate)
	private TextView mRegisterData;

	@ViewInject(R.id.include_icbc_registerName)
	private TextView mRegisterName;

	@ViewInject(R.id.include_icbc_money)
	private TextView mRegisterMoney;
	
	/**
	 * The summary passed in by the caller. It feeds the header fields and supplies the company id
	 * and intro text.
	 */
	private MyFitmentCaseEntity mCaseEntity;

	/**
	 * Starts as a new entity rather than null, so the click handlers can call its getters before
	 * the detail response arrives; the SYS_COM response replaces it.
	 */
	private MyFitmentCaseEntity mBaseEntity = new MyFitmentCaseEntity();

	/**
	 * Two loaders that differ only in their placeholder images: the small set for the logo and
	 * certificates, and the large set for the case image.
	 */
	private BitmapUtils mBitmapUtils;
	
	private BitmapUtils mBigbitmapUtils;
	
	/**
	 * The id of mCaseEntity, sent with the detail request and handed to CallDialog.
	 */
	private String CompanyId;
	
	private MyFitmentCaseProtocol mCaseProtocol;
	
    private LoginProtocol mLoginProtocol;
    
    /**
     * The height in pixels forced on the first certificate view when exactly one certificate
     * exists.
     */
    private int height = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_fitment_details);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		// Both loaders are configured before initData runs, because initData already displays the
		// logo.
		mBitmapUtils = new BitmapUtils(this,Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		
		mBigbitmapUtils = new BitmapUtils(this,Constant.CACHE_DIR_PATH);
		mBigbitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBigbitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
		// The order matters: initWidget sets mCaseEntity, and if initData ran first it would skip
		// every field.
		initWidget();
		initData();
	}

	@Override
	public void initData() {
        
			if(mCaseEntity != null){
				mCompanyTitle.setText(mCaseEntity.getName());
				mCaseCount.setText(mCaseEntity.getCaseCount());
				
				// "#.#" keeps at most one decimal digit and drops a trailing zero, so 4.56 shows
				// as "4.6" and 4.0 as "4".
				DecimalFormat df = new DecimalFormat("#.#");
				
				MyFitmentComScoreEntity mCompanyScore = mCaseEntity.getCompanyintroscore();
				
				if(mCompanyScore != null){
					mAskCount.setText(mCompanyScore.getAskCount());
					mCompanyPraiseScore.setText(mCompanyScore.getPraiseScore());
					mCompanyServiceScore.setText(df.format(mCompanyScore.getServiceScore())+"");
					mCompanyGradeScore.setText(df.format(mCompanyScore.getDesignScore())+"");
					mCompanyStruct.setText(df.format(mCompanyScore.getBuilderScore())+"");
				}else{
					mAskCount.setText(getString(R.string.include_design_num));
					mCompanyServiceScore.setText(getString(R.string.include_credit_design_num));
					mCompanyGradeScore.setText(getString(R.string.include_credit_design_num));
					mCompanyStruct.setText(getString(R.string.include_credit_design_num));
					mCompanyPraiseScore.setText(getString(R.string.include_credit_design_num));
				}
				mBitmapUtils.display(mCompanyMark, mCaseEntity.getImageUrl());
				
				mCompanyDesc.setText(mCaseEntity.getIntro());
					
				// The address is shown after a label string, so an address of "X" reads as label
				// plus "X".
				mCompanyPostion.setText(getString(R.string.include_register_address) + mCaseEntity.getAddress());
				
				// The case image, title and description get placeholders here; getData replaces
				// them once the detail response arrives.
				mBigbitmapUtils.display(mCaseImage, null);
				
				mCaseTitle.setText(getString(R.string.include_case_title));
				
				mCaseDesc.setText(getString(R.string.include_case_title));
				
			}
	}

	@Override
	public void initWidget() {
		// Precondition: the intent must carry a Bundle under "bundle" holding the Serializable
		// under "CaseEntity". getBundleExtra returns null when that bundle is absent.
		mCaseEntity = (MyFitmentCaseEntity)getIntent().getBundleExtra("bundle").getSerializable("CaseEntity");
		CompanyId = mCaseEntity.getId();
		
		mLoginProtocol = new LoginProtocol(this);
		mLoginProtocol.addResponseListener(this);
		
		mCaseProtocol = new MyFitmentCaseProtocol(this);
		mCaseProtocol.addResponseListener(this);
		
		// The detail request goes out, then the loading view is shown; OnMessageResponse hides it
		// on any non-null reply.
		mCaseProtocol.myFitmentComDes(CompanyId);
		
		mActivityFragmentView.viewLoading(View.VISIBLE);
		
		initWithBar();
        
		initWithRightBar();

        mLeftTextView.setVisibility(View.VISIBLE);
        
        mLeftTextView.setText(getResources().getString(R.string.myfitment_intro_title));
        
        mRightTextView.setVisibility(View.VISIBLE);
        
        mRightTextView.setText(getResources().getString(R.string.activity_comdecorted_title));
       
        rightCompanyClick();
	}

	 /**
	  * Recomputes the tag on every click from the current login state, so a login made after the
	  * page opened is taken into account.
	  */
	 private void rightCompanyClick() {
			mRightLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// 103: not logged in, 104: certified company, 105: not a certified company
					if (ToolsKit.isEmpty(getLoginUser())) {
						mRightLinearLayout.setTag(103);
					} else if (getLoginUser() != null && getLoginState().equals("1")) {
						mRightLinearLayout.setTag(104);
					} else if (getLoginUser() !=null && !getLoginState().equals("1")) {
						mRightLinearLayout.setTag(105);
					}
					Intent intent = new Intent();
					// The tag set just above carries the chosen branch into this switch.
					switch ((Integer) mRightLinearLayout.getTag()) {
					case 103:
						intent.setClass(getApplicationContext(),LoginActivity.class);
						startActivity(intent);
						break;
						
					case 104:
						intent.putExtra("decorted_title", getResources().getString(R.string.activity_comdecorted_title));
						intent.setClass(getApplicationContext(),ComDecoratedActivity.class);
						startActivity(intent);
						break;

					case 105:
						msg(getString(R.string.activity_right_send_notcom));
						break;

					default:
						break;
					}
				}
			});
		}
	
	 
		@Override
		public void OnMessageResponse(String url, Object jo, AjaxStatus status)
				throws JSONException {
			super.OnMessageResponse(url, jo, status);
			if(jo ==null) return;
			
			// Loading is hidden for both the phone reply and the detail reply.
			mActivityFragmentView.viewLoading(View.GONE);
			if(url.endsWith(ProtocolUrl.APP_USER_SERVICEPHONE)){
				// A BaseEntity means only a message is shown. A String is the phone number opened
				// in CallDialog.
				if(jo instanceof BaseEntity){
					BaseEntity base = (BaseEntity) jo;
					msg(base.getMsg());
					return;
				}else{
				     String code = (String) jo;
				     showContact(code);
				     return;
				}
			}
			
			// A message-only reply ends handling without calling getData, so the case and
			// registration fields keep their placeholders.
			if(url.endsWith(ProtocolUrl.SYS_COM)){
				if (jo instanceof BaseEntity) {
					BaseEntity entity = (BaseEntity) jo;
					return;
				}
				else{
					mBaseEntity = (MyFitmentCaseEntity) jo;
				}
			}
			// Replies whose url matches neither check also reach getData, using the current
			// mBaseEntity.
			getData(mBaseEntity);
	 }

	/**
	 * The parameter has the same name as the field, so the body reads the argument.
	 */
	private void getData(MyFitmentCaseEntity mBaseEntity) {
		CaseEntity mDesignEntity = mBaseEntity.getCaseBaseInfo();
		if(mDesignEntity != null){
			mBigbitmapUtils.display(mCaseImage, mDesignEntity.getImgUrl());
			mCaseTitle.setText(mDesignEntity.getTitle());
			mCaseDesc.setText(mDesignEntity.getDes());
		}else{
			mBigbitmapUtils.display(mCaseImage, null);
			mCaseTitle.setText(getString(R.string.include_case_title));
			mCaseDesc.setText(getString(R.string.include_case_title));
		}
		
		// The certificate list drives three image slots. One item shows only the first slot, at
		// the fixed height. Two items hide the third slot. Three or more fill all three and ignore
		// the rest. Null hides all three. A non-null empty list matches no branch and leaves the
		// slots as laid out.
		List<MyFitmentLCEEntity> mLceEntity = mBaseEntity.getIcbcCertificater();
		if(mLceEntity != null){
			if(mLceEntity.size() == 1){
				    mBitmapUtils.display(mCaseImageOne, mLceEntity.get(0).getCerImageUrl());
				    
				    // The height override happens only in the single-certificate case; the other
				    // cases keep the layout's height.
				    ViewGroup.LayoutParams lp=mCaseImageOne.getLayoutParams();
                    lp.height=height;
                    mCaseImageOne.setLayoutParams(lp);
                    
					mCaseImageTwo.setVisibility(View.GONE);
					mCaseImageThree.setVisibility(View.GONE);
			} else if(mLceEntity .size() == 2){
				mBitmapUtils.display(mCaseImageOne, mLceEntity.get(0).getCerImageUrl());
				mBitmapUtils.display(mCaseImageTwo, mLceEntity.get(1).getCerImageUrl());
				mCaseImageThree.setVisibility(View.GONE);
			}
			else if(mLceEntity .size() >= 3){
				mBitmapUtils.display(mCaseImageOne, mLceEntity.get(0).getCerImageUrl());
				mBitmapUtils.display(mCaseImageTwo, mLceEntity.get(1).getCerImageUrl());
				mBitmapUtils.display(mCaseImageThree, mLceEntity.get(2).getCerImageUrl());
			}
		  }else {
				mCaseImageOne.setVisibility(View.GONE);
				mCaseImageTwo.setVisibility(View.GONE);
				mCaseImageThree.setVisibility(View.GONE);
			}
		
		MyFitmentICBCEntity mIcbcEntity = mBaseEntity.getIcbcRegister();
		if(mIcbcEntity != null){
			mRegisterData.setText(mIcbcEntity.getStartDate());
			mRegisterName.setText(mIcbcEntity.getRegisterName());
			// The capital gets the unit suffix 万 appended, so a capital of 500 shows as "500万".
			mRegisterMoney.setText(mIcbcEntity.getCapital() + "万");
		}else {
			mRegisterData.setText(getString(R.string.include_case_title));
			mRegisterName.setText(getString(R.string.include_case_title));
			mRegisterMoney.setText(getString(R.string.include_case_title));
		}
		
	}
	
	/**
	 * 显示联系方式
	 */
	public void showContact(String tel){
		
		// The company id goes to the dialog along with the number from the phone reply.
		new CallDialog(this,tel,CompanyId).show();
	}

	/**
	 * The binding lists raw id values. A click does something only when its view id equals one of
	 * the R.id cases in the switch; any other id reaches default.
	 */
	@OnClick({ 2131099840, 2131099841,
			2131100062, 2131100082,
			2131100084, 2131099838,
			2131100073, 2131100086,
			2131100087, 2131100088, 2131100064})
	public void viewClick(View v) {
		// A fresh intent and bundle are built on every click, so no extras carry over between
		// clicks.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.include_fitment_icbc:
			// Detail screens need the parts that come from the detail response. Until those parts
			// exist, the fallback message is shown instead.
			if (mBaseEntity.getIcbcRegister() != null) {
				intent.setClass(this, MyFitmentIcbcActivity.class);
				bundle.putSerializable("CaseEntity", mBaseEntity);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else
				msg(getString(R.string.include_case_title));
			break;
		case R.id.fitment_design:
			intent.setClass(this, FreeApplyActivity.class);
			startActivity(intent);
			break;
		case R.id.fitment_phone:
			// Loading is shown here; the phone reply hides it and then opens CallDialog through
			// showContact.
			mActivityFragmentView.viewLoading(View.VISIBLE);
			mLoginProtocol.servicePhone();
			break;
		case R.id.include_fitment_blue:
			if (mBaseEntity.getCaseBaseInfo() != null) {
				intent.setClass(this, MyFitmentDesignActivity.class);
				// COM_ID comes from the summary entity, not from the detail response.
				intent.putExtra("COM_ID", mCaseEntity.getId());
				startActivity(intent);
			} else 
				msg(getString(R.string.include_case_title));
			break;
		case R.id.include_fitmentdesign_image:
			if (mBaseEntity.getCaseBaseInfo() != null) {
				intent.setClass(this, CasesActivity.class);
				// These extras are the CASE_ID and CASE_NAME that CasesActivity reads to request
				// and title the case.
				intent.putExtra("CASE_ID", mBaseEntity.getCaseBaseInfo().getId());
				intent.putExtra("CASE_NAME", mBaseEntity.getCaseBaseInfo().getTitle());
				startActivity(intent);
			} else 
				msg(getString(R.string.include_case_title));
			break;
		case R.id.include_fitment_introtitle:
			intent.setClass(this, CommonWebActivity.class);
			// The intro text is passed as USER_DATA, together with a title, for the web screen to
			// display.
			intent.putExtra("USER_DATA", mCaseEntity.getDes());
			intent.putExtra("user_protocol_title",getString(R.string.include_intro_title));
			startActivity(intent);
			break;
		case R.id.include_fitment_lcetitle:
			if (!ToolsKit.isEmpty(mBaseEntity.getIcbcCertificater())) {
				intent.setClass(this, MyFitmentImageviewActivity.class);
				// The tapped slot's index is passed as page: 0 for the title and first photo, and
				// 1 and 2 for the second and third photos.
				bundle.putInt("page", 0);
				bundle.putSerializable("CaseEntity",mBaseEntity);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else 
				msg(getString(R.string.include_case_title));
			break;
		case R.id.include_fitmentlce_photoview:
			if (!ToolsKit.isEmpty(mBaseEntity.getIcbcCertificater())) {
				intent.setClass(this, MyFitmentImageviewActivity.class);
				bundle.putInt("page", 0);
				bundle.putSerializable("CaseEntity",mBaseEntity);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else 
				msg(getString(R.string.include_case_title));
			break;
		case R.id.include_fitmentlce_photoviewt:
			if (!ToolsKit.isEmpty(mBaseEntity.getIcbcCertificater())) {
				intent.setClass(this, MyFitmentImageviewActivity.class);
				bundle.putInt("page", 1);
				bundle.putSerializable("CaseEntity",mBaseEntity);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else 
				msg(getString(R.string.include_case_title));
			break;
		case R.id.include_fitmentlce_photoviewth:
			if (!ToolsKit.isEmpty(mBaseEntity.getIcbcCertificater())) {
				intent.setClass(this, MyFitmentImageviewActivity.class);
				bundle.putInt("page", 2);
				bundle.putSerializable("CaseEntity",mBaseEntity);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else 
				msg(getString(R.string.include_case_title));
			break;

		default:
			break;
		}
	}

}
