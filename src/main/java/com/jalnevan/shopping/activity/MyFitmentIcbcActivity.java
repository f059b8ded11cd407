/*
 * Shows a decoration company's business registration details, taken from a case entity that
 * arrives in the intent's "bundle" extra under "CaseEntity". onCreate calls initWidget before
 * initData. initWidget loads the entity and sets the title bar, and initData then copies each
 * field of the entity's registration record into its own text view.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 工商注册
 * */
public class MyFitmentIcbcActivity extends ActivityFragmentSupport{
	@ViewInject(R.id.include_register_title)
	private TextView mRegisterTitle;
	@ViewInject(R.id.include_register_data)
	private TextView mRegisterData;
	@ViewInject(R.id.include_register_money)
	private TextView mRegisterMoney;
	@ViewInject(R.id.include_register_name)
	private TextView mRegisterName;
	@ViewInject(R.id.include_register_address)
	private TextView mRegisterAddress;
	@ViewInject(R.id.include_register_type)
	private TextView mRegisterType;
	@ViewInject(R.id.include_register_operate)
	private TextView mRegisterOperate;
	@ViewInject(R.id.include_register_persion)
	private TextView mRegisterPersion;
	@ViewInject(R.id.include_register_number)
	private TextView mRegisterNum;
	/**
	 * Set only by initWidget, and only when the intent carries the "bundle" extra.
	 */
	private MyFitmentCaseEntity mCaseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.item_fitment_icbc);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		// Runs after setContentView so the injected text views exist before initData writes to
		// them.
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initData() {
		// Every line here reads from the same registration record on mCaseEntity.
		mRegisterTitle.setText(mCaseEntity.getIcbcRegister().getName());
		mRegisterData.setText(mCaseEntity.getIcbcRegister().getStartDate());
		// The capital gets the "万" unit appended, so a capital of 500 shows as "500万".
		mRegisterMoney.setText(new StringBuilder().append(mCaseEntity.getIcbcRegister().getCapital()).append("万").toString());
		mRegisterName.setText(mCaseEntity.getIcbcRegister().getRegisterName());
		mRegisterAddress.setText(mCaseEntity.getIcbcRegister().getAddress());
		mRegisterType.setText(mCaseEntity.getIcbcRegister().getType());
		mRegisterOperate.setText(mCaseEntity.getIcbcRegister().getOperate());
		mRegisterPersion.setText(mCaseEntity.getIcbcRegister().getPersion());
		mRegisterNum.setText(mCaseEntity.getIcbcRegister().getRegisterNumber());
	}

	@Override
	public void initWidget() {
		// The entity travels inside a nested Bundle, not as a top-level extra.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			mCaseEntity = (MyFitmentCaseEntity) bundle.getSerializable("CaseEntity");
		}
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		// The left bar text is a fixed string resource, not a value from the intent.
		mLeftTextView.setText(getString(R.string.myfitment_icbc_title));

	}

}
