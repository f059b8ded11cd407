/*
 * Lets a user rate up to three team members of a job, shown in designer, manager and quality
 * slots, and send the ratings in one request. initWidget reads the team list, flow id and state
 * from the intent, fills the slots, wires the rating bars and asks the server for per-star
 * description texts. The reply fills three JSON maps keyed by star count as a string; the rating
 * listeners read them to show a description, and the submit handler reads them as default text.
 * Submit builds a MoreDiscussEntity, asks for confirmation, sends it with the flow id, and on a
 * successful reply returns result code 102 with POSITION set to 1 and closes.
 */
package com.jalnevan.shopping.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DiscussInfoEntity;
import com.jalnevan.shopping.model.entity.MoreDiscussEntity;
import com.jalnevan.shopping.model.entity.TeamEntity;
import com.jalnevan.shopping.model.protocol.DiscussProtocol;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 【我要点评】
 * 
 */
public class MyPlanDecortedDiscussActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.image_designer)
	private CircularImageView mDesigner;
	@ViewInject(R.id.image_manager)
	private CircularImageView mManager;
	@ViewInject(R.id.image_quality)
	private CircularImageView mQuality;
	@ViewInject(R.id.ratingbar_deart)
	private RatingBar mDrating;
	@ViewInject(R.id.ratingbar_manager)
	private RatingBar mMrating;
	@ViewInject(R.id.ratingbar_qeart)
	private RatingBar mQrating;
	@ViewInject(R.id.tv_dname)
	private TextView mDname;
	@ViewInject(R.id.tv_dposition)
	private TextView mDposition;
	@ViewInject(R.id.tv_desc)
	private TextView mDesc;

	@ViewInject(R.id.tv_mname)
	private TextView mMname;
	@ViewInject(R.id.tv_mposition)
	private TextView mMposition;
	@ViewInject(R.id.tv_mdesc)
	private TextView mMdesc;

	@ViewInject(R.id.tv_qname)
	private TextView mQname;
	@ViewInject(R.id.tv_qposition)
	private TextView mQposition;
	@ViewInject(R.id.tv_qdesc)
	private TextView mQdesc;
	
	@ViewInject(R.id.et_content)
	private EditText mDetContent;
	@ViewInject(R.id.et_mcontent)
	private EditText mMetContent;
	@ViewInject(R.id.et_qcontent)
	private EditText mQetContent;

	private BitmapUtils mBitmapUtils;
	private List<TeamEntity> mTeam;
	/**
	 * Read from the FIXSTATE extra, default 0, and replaced by 1 before it is returned as POSITION
	 * on success.
	 */
	private int fixState;
	private DiscussProtocol mProtocol;
	/**
	 * Taken from the FLOW_ID extra and sent with the submitted ratings.
	 */
	private String houseId;
	/**
	 * Star-description maps for the designer, manager and quality slots; they stay null until the
	 * SYS_DISCUSS reply arrives, so every reader checks for null first.
	 */
	private JSONObject dJsonObject, mJsonObject, qJsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_userdiscuss);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// The content view must be set before ViewUtils.inject so the annotated views can be
		// found, and injection must come before initWidget, which uses them.
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		// The extra may be absent, leaving mTeam null; member() covers that case.
		mTeam = (List<TeamEntity>) getIntent().getSerializableExtra(
				"TEAM_LIST");
		houseId = getIntent().getStringExtra("FLOW_ID");
		fixState = getIntent().getIntExtra("FIXSTATE", 0);
		initWithContent();
		mProtocol = new DiscussProtocol(this);
		mProtocol.addResponseListener(this);
		// The three comma-separated keys are the ones OnMessageResponse reads back from the reply.
		mProtocol.getDsicussStar("eva_designer,eva_obj,eva_zjry");
		ratingBarChanged();
		setTeamInfo(mTeam);
	}

	/**
	 * Fills the three slots in order. A missing or null entry stops the filling of that slot and
	 * all later ones.
	 */
	private void setTeamInfo(List<TeamEntity> mTeam) {
		// member() reads the field, not this parameter; they match because initWidget passes the
		// field.
		if (member(0) != null) {
			mBitmapUtils.display(mDesigner, mTeam.get(0).getIcon());
			mDposition.setText("(" + mTeam.get(0).getPosition() + ")");
			mDname.setText(mTeam.get(0).getName());
			if (member(1) != null) {
				mBitmapUtils.display(mManager, mTeam.get(1).getIcon());
				mMposition.setText("(" + mTeam.get(1).getPosition() + ")");
				mMname.setText(mTeam.get(1).getName());
				if (member(2) != null) {
					mBitmapUtils.display(mQuality, mTeam.get(2).getIcon());
					mQposition.setText("(" + mTeam.get(2).getPosition() + ")");
					mQname.setText(mTeam.get(2).getName());
				}
			}
		}
	}

	/** The team member at index, or null when the team has none there. */
	private TeamEntity member(int index) {
		// For example, with two members, index 2 fails the size check and returns null.
		return mTeam != null && mTeam.size() > index ? mTeam.get(index) : null;
	}

	private void ratingBarChanged() {
		// 给评星添加一个改变状态的监听事件 
		mMrating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so 3.5 stars becomes 3 and the listener looks up
				// key "3"; a rating of 0 is pushed back to 1, so the lowest description shown is
				// for one star.
				int size = (int) ratingBar.getRating();
				if (size == 0) {
					mMrating.setRating(1);
					size = 1;
				}
				try {
					// 获取相对应的页面评级
					if (mJsonObject != null) {
						// A missing key throws JSONException, which is caught below and leaves the
						// old text in place.
						mMdesc.setText(mJsonObject.getString(String.valueOf(size)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Same pattern as the manager bar, using dJsonObject and the designer description view.
		mDrating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int size = (int) ratingBar.getRating();
				if (size == 0) {
					mDrating.setRating(1);
					size = 1;
				}
				try {
					// 获取相对应的页面评级
					if (dJsonObject != null) {
						mDesc.setText(dJsonObject.getString(String.valueOf(size)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Same pattern again, for the quality slot and qJsonObject.
		mQrating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int size = (int) ratingBar.getRating();
				if (size == 0) {
					mQrating.setRating(1);
					size = 1;
				}
				try {
					// 获取相对应的页面评级
					if (qJsonObject != null) {
						mQdesc.setText(qJsonObject.getString(String.valueOf(size)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initWithContent() {
		initWithBar();
		initWithRightBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.malldetails_allpin));
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(getString(R.string.mydecorted_discuss));
		// Submit builds one entry per team member present, in designer, manager, quality order.
		// The type codes 1, 3 and 6 are tied to the slots and must stay paired with team indexes
		// 0, 1 and 2.
		mRightLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreDiscussEntity mEntity = new MoreDiscussEntity();
				List<DiscussInfoEntity> discuss = new ArrayList<DiscussInfoEntity>();
				// These locals hide the image view fields of the same names inside this handler.
				DiscussInfoEntity mDesigner = new DiscussInfoEntity();
				DiscussInfoEntity mManager = new DiscussInfoEntity();
				DiscussInfoEntity mQuality = new DiscussInfoEntity();
				// An entry goes into the list only when its member exists, but its fields are
				// still set below; the list holds the same object, so those later setters still
				// reach it.
				if (member(0) != null) {
					mDesigner.setEvaId(member(0).getId());
					discuss.add(mDesigner);
				}
				mDesigner.setEvaType(1);
				mDesigner.setUserId(getLoginUser());
				// Truncated like the listeners, but not clamped to 1 here.
				int rating = (int) mDrating.getRating();
				mDesigner.setEvaLeve(rating);
				// An empty comment box falls back to the description for the chosen star count,
				// e.g. 4 stars and no text sends dJsonObject's "4" text; if the maps have not
				// arrived, the content stays unset.
				if (!mDetContent.getText().toString().equals("")) {
					mDesigner.setContent(mDetContent.getText().toString());
				} else {
					try {
						if (dJsonObject != null) {
							mDesigner.setContent(dJsonObject.getString(String
									.valueOf(rating)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (member(1) != null) {
					mManager.setEvaId(member(1).getId());
					discuss.add(mManager);
				}
				mManager.setEvaType(3);
				mManager.setUserId(getLoginUser());
				int mRating = (int) mMrating.getRating();
				mManager.setEvaLeve(mRating);
				if (!mMetContent.getText().toString().equals("")) {
					mManager.setContent(mMetContent.getText().toString());
				} else {
					try {
						if (mJsonObject != null) {
							mManager.setContent(mJsonObject.getString(String
									.valueOf(mRating)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (member(2) != null) {
					mQuality.setEvaId(member(2).getId());
					discuss.add(mQuality);
				}
				mQuality.setEvaType(6);
				mQuality.setUserId(getLoginUser());
				int mQating = (int) mQrating.getRating();
				mQuality.setEvaLeve(mQating);
				if (!mQetContent.getText().toString().equals("")) {
					mQuality.setContent(mQetContent.getText().toString());
				} else {
					try {
						if (qJsonObject != null) {
							mQuality.setContent(qJsonObject.getString(String
									.valueOf(mQating)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mEntity.setEvalList(discuss);
				// Nothing is sent until the user confirms in the dialog.
				isCheckDialog(v, mEntity);
			}
		});
	}

	@OnClick(R.id.layout_title_root)
	public void viewClick(View view) {
		// Tapping the title area hides the soft keyboard.
		closeInput();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Two replies come here, told apart by URL suffix: the star descriptions and the result of
		// the submission.
		if (url.endsWith(ProtocolUrl.SYS_DISCUSS)) {
			if (!(jo instanceof JSONObject)) {
				return;
			}
			JSONObject jsonObject = (JSONObject) jo;
			// getJSONObject throws if a key is missing, and the exception leaves this method
			// through its throws clause.
			dJsonObject = jsonObject.getJSONObject("eva_designer");
			mJsonObject = jsonObject.getJSONObject("eva_obj");
			qJsonObject = jsonObject.getJSONObject("eva_zjry");
			// The initial texts are always the five-star descriptions, whatever the bars currently
			// show.
			mDesc.setText(dJsonObject.getString("5"));
			mMdesc.setText(mJsonObject.getString("5"));
			mQdesc.setText(qJsonObject.getString("5"));
		} else if (url.endsWith(ProtocolUrl.SYS_MORECIRTICISM)) {
			if (!(jo instanceof BaseEntity)) {
				return;
			}
			BaseEntity baseEntity = (BaseEntity) jo;
			// The server message is shown whether or not the submission succeeded; on failure the
			// screen stays open.
			msg(baseEntity.getMsg());
			if (baseEntity.getSuccess() == 1) {
				fixState = 1;
				Intent intent = new Intent();
				intent.putExtra("POSITION", fixState);
				setResult(102, intent);
				finish();
			}
		}
	}

	// 弹出对话框
	private void isCheckDialog(View v, final MoreDiscussEntity mDiscussEntity) {
		Resources mResources = getResources();
		String title = mResources.getString(R.string.prompt);
		String message = mResources.getString(R.string.mydecorted_pinglun_message);
		String ok = mResources.getString(R.string.yes);
		String cancel = mResources.getString(R.string.no);
		BaseDialog mDialog = BaseDialog.getDialog(this, title, message, ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The request is sent first and the loading view is shown after it.
						mProtocol.sendMoreCriticism(mDiscussEntity, houseId);
						mActivityFragmentView.viewLoading(View.VISIBLE);
					}
				}, cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The dialog's line, title and button are restyled after it is built and before it is
		// shown.
		mDialog.findViewById(R.id.dialog_generic_view_titleline)
				.setBackgroundColor(mResources.getColor(R.color.line));// 设置线条颜色
		HandyTextView mtvTitle = (HandyTextView) mDialog
				.findViewById(R.id.dialog_generic_htv_title);
		Button mPostiveBtn = (Button) mDialog
				.findViewById(R.id.dialog_generic_btn_button_one);
		mtvTitle.setTextColor(mResources.getColor(R.color.red));// 设置标题颜色
		mtvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		mPostiveBtn.setTextColor(mResources.getColor(R.color.red));// 设置确定按钮颜色
		mDialog.show();
	}
}
