/*
 * Shows every stage of one decoration project in a sectioned list with pinned headers, plus a
 * discuss button that opens MyPlanDecortedDiscussActivity. The project arrives as a serialized
 * DesignerProduction extra. initWidget reads its id and fix state and requests all flow details;
 * initData then hands the shared flow list and project to the adapter. OnMessageResponse refills
 * that list, decides whether the discuss button shows, and scrolls to the stage given by the
 * POSITION extra. A result from the discussion screen updates the fix state and the button.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MyPlanDecortedDetailsAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FlowEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.model.protocol.UpLoadProcessProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @说明  装修进度 
 *
 */
public class MyPlanDecortedDetailsActivity extends ActivityFragmentSupport{

	@ViewInject(R.id.pinnedListView)
	private PinnedHeaderListView mpPinnedHeaderListView;
	@ViewInject(R.id.image_discuss)
	private TextView mDiscuss;
	
	private UpLoadProcessProtocol mProtocol;
	
	private MyPlanDecortedDetailsAdapter mPlanDetailsAdapter;
	private List<UserDecortedFlowEntity> mFlowList;
	private String mFlowId;
	/**
	 * Changed only through setDiscuss. When true, button visibility follows the flow checks
	 * instead of the fix and evaluation states.
	 */
	private boolean isDiscuss = false;
	private int fixState;
	private DesignerProduction mProduction;
	private FlowEntity mEntity;
	private String mFlowTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_decortedplan);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		// initWidget must run before initData, because it creates mFlowList and loads mProduction,
		// both of which the adapter constructor receives.
		initWidget();
		initData();

	}

	@Override
	public void initData() {
		mPlanDetailsAdapter = new MyPlanDecortedDetailsAdapter(this, mFlowList, mProduction);
		mpPinnedHeaderListView.setAdapter(mPlanDetailsAdapter);
		mPlanDetailsAdapter.notifyDataSetChanged();
	}

	@Override
	public void initWidget() {
		mProtocol = new UpLoadProcessProtocol(this);
		mProtocol.addResponseListener(this);
		// The PRODUCTION extra is required, since the next lines dereference it.
		mProduction = (DesignerProduction) getIntent().getSerializableExtra("PRODUCTION");
		 mFlowTitle = mProduction.getAddress();
		 mFlowId = mProduction.getObjId();
		 fixState = mProduction.getFixState();
		mProtocol.getDecortedAllPlan(mFlowId);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		mFlowList = new ArrayList<UserDecortedFlowEntity>();
		initwithcontent();
	}

	private void initwithcontent() {
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.decortedtalent_decortedplan));
	}

	@OnClick({ R.id.image_discuss })
	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.image_discuss:
			Intent intent = new Intent();
			intent.putExtra("TEAM_LIST", (Serializable) mProduction.getTeamList());
			intent.putExtra("FLOW_ID", mFlowId);
			intent.putExtra("FIXSTATE", fixState);
			intent.setClass(this, MyPlanDecortedDiscussActivity.class);
			// Request code 109 is matched in onActivityResult below.
			startActivityForResult(intent, 109);
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 102 result for request 109 is handled. Its POSITION extra, default 0, becomes the
		// new fix state, and 0 shows the discuss button again.
		if (requestCode == 109 && resultCode == 102) {
			int result_value = data.getIntExtra("POSITION", 0);
			mProduction.setFixState(result_value);
			fixState = result_value;
			if (result_value == 0) {
				mDiscuss.setVisibility(View.VISIBLE);
			}else {
				mDiscuss.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith("j_executive/getHouseAllFlowDetail")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				List<UserDecortedFlowEntity> someFlowEntities = (List<UserDecortedFlowEntity>) jo;
				if (!ToolsKit.isEmpty(someFlowEntities)) {
					// The list is refilled in place because the adapter holds this same instance,
					// so notifyDataSetChanged below is enough.
					mFlowList.clear();
					mFlowList.addAll(someFlowEntities);
					int evealState = mProduction.getEvalState();
					if (isDiscuss) {
						if (returnDecorted(mFlowList)) {
							mDiscuss.setVisibility(View.VISIBLE);
						}else {
							mDiscuss.setVisibility(View.GONE);
						}
					}else{
						// Without isDiscuss, the button shows only when fixState is 1 and the
						// evaluation state is 0; for example, fixState 1 with evalState 2 hides
						// it.
						if (fixState == 1) {
							if(evealState ==0){
								mDiscuss.setVisibility(View.VISIBLE);
							}else{
								mDiscuss.setVisibility(View.GONE);
							}
						} else {
							mDiscuss.setVisibility(View.GONE);
						}
					}
				}
				// Scrolls to the stage index in POSITION by adding the item counts of all earlier
				// sections to the index itself. Example: POSITION 2 with earlier sections of 3 and
				// 4 items selects row 9.
				int mPosition = getIntent().getIntExtra("POSITION", 0);
				if (mPosition != 0) {
					int size = 0;
					for (int i = 0; i < mPosition; i++) {
						size += mPlanDetailsAdapter.getCountForSection(i);
					}
					mpPinnedHeaderListView.setSelection(size + mPosition);
				}else {
					mpPinnedHeaderListView.setSelection(mPosition);
				}
				mPlanDetailsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns true only when every entry has a second-level flow and an isCheck of 3. The first
	 * entry that fails ends the loop with false, and an empty list also gives false. Example:
	 * isCheck values 3, 3, 2 return false.
	 */
	private boolean returnDecorted(List<UserDecortedFlowEntity> someFlowEntities) {
		boolean isDecorted = false;
		for (int i = 0; i < someFlowEntities.size(); i++) {
			if (someFlowEntities.get(i).getTwoFlow() == null) {// 获取下一级流程
				isDecorted = false;
				break;
			} else {
				if (someFlowEntities.get(i).getIsCheck() == 3) {
					isDecorted = true;
				} else {
					isDecorted = false;
					break;
				}
			}
		}
		return isDecorted;
	}

	/**
	 * Reloads all flow details for the same flow id; the reply goes through OnMessageResponse.
	 */
	public void onRefresh() {
		mProtocol.getDecortedAllPlan(mFlowId);
	}
	
	public void setDiscuss(boolean isClick) {
		this.isDiscuss = isClick;
	}
}
