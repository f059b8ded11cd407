/*
 * Sectioned list adapter for a renovation plan. Each section is one UserDecortedFlowEntity, and
 * each row is one entry of that entity's getTwoFlow list. getItemView fills nested lists through
 * child adapters: the flow items, the quality list and the problem list. Acceptance and evaluation
 * controls appear only on the last row of a section, chosen from the entity's isCheck and isEva
 * values. Tapping those controls opens an acceptance dialog or a comment popup, and both submit
 * through DecortedBarProtocol. The adapter is that protocol's listener, so results come back to
 * OnMessageResponse, which refreshes the activity and closes the popup. The popup fields and
 * popupType are overwritten by each showDiscuss call, so responses and the text watcher always act
 * on the most recently opened popup.
 */
package com.jalnevan.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.MyPlanDecortedDetailsActivity;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FirstQuestionEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.jalnevan.shopping.model.entity.SomeFlowListEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPlanDecortedDetailsAdapter extends SectionedBaseAdapter implements BusinessResponse,TextWatcher {
	private final LayoutInflater mLayoutInflater;
	private final MyPlanDecortedDetailsActivity mContext;
	/**
	 * One entry per section; both section and row counts are read from this list on every layout
	 * pass.
	 */
	private final List<UserDecortedFlowEntity> mData;

	/**
	 * Rebuilt on every getItemView call, so each child adapter gets its own list and an earlier
	 * row's adapter keeps its data when the field is reassigned.
	 */
	private List<FirstQuestionEntity> questionList;

	private final BitmapUtils mBitmapUtils;
	private final DesignerProduction mProduction;

	private List<SomeFlowListEntity> mFlowListEntities;
	private List<SomeFlowListEntity> mZJFlowList;
	private final DecortedBarProtocol mBarProtocol;
	/**
	 * Popup state shared by showDiscuss, the submit handler, onTextChanged and OnMessageResponse;
	 * each showDiscuss replaces it.
	 */
	private PopupWindow popupWindow ;

	private EditText  mOpinionsEdit;
	private RatingBar mRatingbarHeart;
	private  ImageView image_discuss;
	private int index=0;
	/**
	 * Holds the type passed to the latest showDiscuss (110 or 120); OnMessageResponse reads it to
	 * decide whether a check response closes the popup.
	 */
	private int popupType;



	/**
	 * Both the loading and the failure placeholders are the user icon, and registering as listener
	 * routes every protocol reply to OnMessageResponse.
	 */
	public MyPlanDecortedDetailsAdapter(
			MyPlanDecortedDetailsActivity pContext,
			List<UserDecortedFlowEntity> pData,DesignerProduction production) {
		mContext = pContext;
		mData = pData;
		mProduction=production;
		mBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
		mBarProtocol = new DecortedBarProtocol(mContext);
		mBarProtocol.addResponseListener(this);
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getItem(int section, int position) {
		// Rows are addressed only by section and position, so no item object or stable id is
		// provided.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {

		// A section whose entity has no getTwoFlow list gets zero rows rather than failing.
		return (mData!=null&&mData.get(section).getTwoFlow()!=null)?mData.get(section).getTwoFlow().size():0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		final ViewHolder mHolder;
		// Inflation and view lookups run only for new views; recycled views reuse the holder
		// stored in the tag.
		if (convertView == null) {
			//获取控件，布局
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_myplandecorted,parent,false);

			mHolder.mlListView = (NoScrollListView)convertView.findViewById(R.id.listview);
			mHolder.listview_hasproblem = (NoScrollListView)convertView.findViewById(R.id.listview_hasproblem);
			mHolder.listview_zhijian= (NoScrollListView)convertView.findViewById(R.id.listview_zhijian);
			mHolder.ll_havequestion = (LinearLayout) convertView.findViewById(R.id.ll_havequestion);
			mHolder.ll_zhijian= (LinearLayout)convertView.findViewById(R.id.ll_zhijian);
			mHolder.tv_flow = (TextView)convertView.findViewById(R.id.tv_flow);
			mHolder.ll_bottom = (LinearLayout)convertView.findViewById(R.id.ll_bottom);
			mHolder.ll_discuss= (LinearLayout)convertView.findViewById(R.id.ll_discuss);
			mHolder.ll_discusscontant= (LinearLayout)convertView.findViewById(R.id.ll_discusscontant);
			mHolder.image_user=(ImageView)convertView.findViewById(R.id.image_user);
			mHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			mHolder.btn_discuss = (TextView) convertView.findViewById(R.id.btn_discuss);
			mHolder.tv_data=(TextView)convertView.findViewById(R.id.tv_data);
			mHolder.tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
			mHolder.levelFirst=(ImageView) convertView.findViewById(R.id.shoplevel_first);
			mHolder.levelSec=(ImageView) convertView.findViewById(R.id.shoplevel_second);
			mHolder.levelTird=(ImageView) convertView.findViewById(R.id.shoplevel_tird);
			mHolder.levelForth=(ImageView) convertView.findViewById(R.id.shoplevel_forth);
			mHolder.levelFifth=(ImageView) convertView.findViewById(R.id.shoplevel_fifth);

			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Fresh lists per bind keep a recycled row from showing the previous row's items.
		mFlowListEntities = new ArrayList<SomeFlowListEntity>();
		mZJFlowList=new  ArrayList<SomeFlowListEntity>();
		questionList=new ArrayList<FirstQuestionEntity>();
		final UserDecortedFlowEntity dFlowEntity = mData.get(section);
		final SomeFlowEntity mListEntity = dFlowEntity.getTwoFlow()
				.get(position);

		// These flags come from the section, so every row in a section shares them; only the row
		// at position size-1 shows the bottom controls. For example, with three flows and isCheck
		// 2, rows 0 and 1 hide ll_bottom and row 2 shows it with the check label.
		final int isEval = dFlowEntity.getIsEva();
		final int isCheck = dFlowEntity.getIsCheck();
		//根据状态隐藏控件
		if(isCheck==3) {
			if (isEval == 1) {
				if(position == dFlowEntity.getTwoFlow().size()-1){
					mHolder.ll_discusscontant.setVisibility(View.VISIBLE);
				}else {
					mHolder.ll_discusscontant.setVisibility(View.GONE);
				}
				mHolder.ll_bottom.setVisibility(View.GONE);
			} else {
				if(position == dFlowEntity.getTwoFlow().size()-1){
					mHolder.btn_discuss.setText(mContext.getResources().getString(R.string.decortedplan_discuss));
					mHolder.ll_bottom.setVisibility(View.VISIBLE);
				}else {
					mHolder.ll_bottom.setVisibility(View.GONE);
				}
				mHolder.ll_discusscontant.setVisibility(View.GONE);
				mHolder.ll_discuss.setVisibility(View.GONE);
			}
		}else if(isCheck==2){
			if(position == dFlowEntity.getTwoFlow().size()-1){
				mHolder.btn_discuss.setText(mContext.getResources().getString(R.string.decortedplan_check));
				mHolder.ll_bottom.setVisibility(View.VISIBLE);
			}else {
				mHolder.ll_bottom.setVisibility(View.GONE);
			}
			mHolder.ll_discusscontant.setVisibility(View.GONE);
			mHolder.ll_discuss.setVisibility(View.GONE);
		}else {
			mHolder.ll_bottom.setVisibility(View.GONE);
			mHolder.ll_discusscontant.setVisibility(View.GONE);
			mHolder.ll_discuss.setVisibility(View.GONE);
		}
		//获取流程名称
		mHolder.tv_flow.setText(mListEntity.getFlowName());
		// An empty or missing flow bean list leaves the child adapter with an empty list.
		if(!ToolsKit.isEmpty(mListEntity.getFlowBean())){
			mFlowListEntities.addAll(mListEntity.getFlowBean());
		}
		//获取其中的流程
		MyPlanDecortedItemAdapter mItemAdapter=new MyPlanDecortedItemAdapter(mContext, mFlowListEntities,110,mProduction);
		mHolder.mlListView.setAdapter(mItemAdapter);
		//根据问题获取列表
		if (dFlowEntity.getQuestion().getFirstQuality() != null) {
			if (!ToolsKit.isEmpty(dFlowEntity.getQuestion().getFirstQuality().getQuestionList())) {
				if(position == dFlowEntity.getTwoFlow().size()-1){
				mHolder.ll_zhijian.setVisibility(View.VISIBLE);
				mHolder.listview_zhijian.setVisibility(View.VISIBLE);
				mZJFlowList
						.addAll(dFlowEntity.getQuestion().getFirstQuality().getQuestionList());
				}else{
					mHolder.ll_zhijian.setVisibility(View.GONE);
					mHolder.listview_zhijian.setVisibility(View.GONE);
				}
			}else {
				mHolder.ll_zhijian.setVisibility(View.GONE);
				mHolder.listview_zhijian.setVisibility(View.GONE);
			}
		}else {
			mHolder.ll_zhijian.setVisibility(View.GONE);
			mHolder.listview_zhijian.setVisibility(View.GONE);
		}
			// The adapter is set even when the list is hidden and empty, so a recycled view never
			// keeps another section's quality items.
			MyPlanDecortedItemAdapter mZJAdapter = new MyPlanDecortedItemAdapter(mContext, mZJFlowList,120,mProduction);
			mHolder.listview_zhijian.setAdapter(mZJAdapter);


		//绑定质检问题
		if(!ToolsKit.isEmpty(dFlowEntity.getQuestion().getQuestionList())
				){
			if(position == dFlowEntity.getTwoFlow().size()-1){
				mHolder.listview_hasproblem.setVisibility(View.VISIBLE);
				mHolder.ll_havequestion.setVisibility(View.VISIBLE);
			questionList.addAll(dFlowEntity.getQuestion().getQuestionList());
			}else {
				mHolder.listview_hasproblem.setVisibility(View.GONE);
				mHolder.ll_havequestion.setVisibility(View.GONE);
			}
		}else {
			mHolder.listview_hasproblem.setVisibility(View.GONE);
			mHolder.ll_havequestion.setVisibility(View.GONE);
		}
		DecotedHasProblemItemAdapter mProblemItemAdapter=new DecotedHasProblemItemAdapter(mContext,questionList,mProduction);
		mHolder.listview_hasproblem.setAdapter(mProblemItemAdapter);

		item_click(isCheck,section,mHolder,dFlowEntity,position);
		return convertView;
	}

	/**
	 * Listeners are reattached on every bind, and the values they capture belong to the current
	 * section, so a recycled view never acts on an old one.
	 */
	private void item_click(final int isCheck,final int section,ViewHolder mHolder,
			final UserDecortedFlowEntity dFlowEntity,final int position)
	{
		mHolder.ll_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCheck==3){
					// 评价
					if (dFlowEntity.getIsEva() == 0) {
						showDiscuss(v, section,110);
					}
				}else if(isCheck==2){
					// 验收弹框
					isCheckDialog(v,section);
				}

			}
		});

		//设置评价
		if (dFlowEntity.getEvaTime() != null) {
			if(position == dFlowEntity.getTwoFlow().size()-1){
				setImageLevel(mHolder,dFlowEntity.getEvaLeve());
				mBitmapUtils.display(mHolder.image_user,mProduction.getUserIcon());
				mHolder.tv_desc.setText(dFlowEntity.getEvaContent());
				mHolder.tv_name.setText(mProduction.getUserName());
				mHolder.tv_data.setText(ToolsDate.formatDateToHHMM(dFlowEntity.getEvaTime()));
			}else {
				mHolder.ll_discusscontant.setVisibility(View.GONE);
			}

		}

	}


	/**
	 * The header title is the section's flow name. The status icon appears only once getStartTime
	 * is set, and it uses the same isCheck/isEva split as the rows.
	 */
	@Override
	@SuppressLint("NewApi")
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		final titleViewHolder mHolder;
		if (convertView == null) {
			mHolder = new titleViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_tvimageright,null);

			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.image_right=(ImageView)convertView.findViewById(R.id.image_right);
			convertView.setTag(mHolder);
		} else {
			mHolder = (titleViewHolder) convertView.getTag();
		}
		String flow = mData.get(section).getFlowId();
		mHolder.title.setVisibility(View.VISIBLE);
		mHolder.title.setText(mData.get(section).getFlowName());
		final int isEval = mData.get(section).getIsEva();
		final int isCheck = mData.get(section).getIsCheck();
		mHolder.image_right.setVisibility(View.VISIBLE);
		if (mData.get(section).getStartTime() != null) {
			if (isCheck == 3 ){
				if (isEval == 1 ){
					mHolder.image_right.setImageResource(R.drawable.icon_smalldecorted);
				}else {
					mHolder.image_right.setImageResource(R.drawable.icon_smalldecorteddiscuss);
				}

			}else if (isCheck == 2){
				mHolder.image_right.setImageResource(R.drawable.icon_smalldecortedcheck);
			}else {
				mHolder.image_right.setImageResource(R.drawable.icon_smalldecorting);
			}
		} else {
			mHolder.image_right.setVisibility(View.GONE);
		}

		return convertView;
	}
	/**
	 * 验收窗口
	 *
	 * @param v
	 */
	private  void isCheckDialog(final View v,final int section) {
		final Resources mResources = mContext.getResources();
		final String title = mResources.getString(R.string.decortedplan_check);
		final String message = mResources.getString(R.string.mydecorted_check_message);
		final String ok = mResources.getString(R.string.mydecorted_check_ok);
		final String cancel = mResources.getString(R.string.mydecorted_check_cancle);
		final BaseDialog mDialog= BaseDialog.getDialog(mContext, title, message, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				//点击验收按钮
				mBarProtocol.checkHouseFlow(mData.get(section).getFlowId(),
						mContext.getLoginUser(), "", 4);
				showDiscuss(v,section,110);
			}
		}, cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				//点击不验收
				showDiscuss(v,section,120);
			}
		});
		// Restyles the generic dialog's title line and centres its title before showing it.
		mDialog.findViewById(R.id.dialog_generic_view_titleline)
				.setBackgroundColor(mResources.getColor(R.color.line));
		HandyTextView mtvTitle = (HandyTextView) mDialog
				.findViewById(R.id.dialog_generic_htv_title);
		Button button=(Button)mDialog.findViewById(R.id.dialog_generic_btn_button_one);
		mtvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.show();
	}

	/**
	 * 评论界面
	 * @param type
	 */
	private void showDiscuss(final View v,final int section,final int type){
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_discuss, null);
		LinearLayout llFinish = (LinearLayout) view.findViewById(R.id.ll_finish);
		mRatingbarHeart=(RatingBar)view.findViewById(R.id.ratingbar_heart);
		mOpinionsEdit = (EditText) view.findViewById(R.id.opinions_edit);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// The adapter is the watcher, so onTextChanged updates image_discuss of this popup.
		mOpinionsEdit.addTextChangedListener(this);
		image_discuss=(ImageView) view.findViewById(R.id.image_discuss);
		LinearLayout opinionsSubmit = (LinearLayout) view.findViewById(R.id.opinions_submit);
		if(type==120){
			mRatingbarHeart.setVisibility(View.GONE);
			tvTitle.setText("我们会尽力修改您的要求：");
			mOpinionsEdit.setHint(mContext.getResources().getString(R.string.mydecorted_notagree));
		}
		popupType = type;
		// Full-screen, focusable popup; SOFT_INPUT_ADJUST_RESIZE lets the keyboard shrink the
		// content instead of covering the edit box.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// A background drawable is set together with outside touch so the popup can be dismissed
		// by touches outside it.
		final ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.text_color_t));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		llFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Empty text only shows a prompt and sends nothing. Otherwise type 120 sends a code 5
		// check with the text, and other types post an evaluation. The popup stays open until
		// OnMessageResponse handles the reply.
		opinionsSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=mOpinionsEdit.getText().toString();
				if(!content.equals("")){

						if(type==120){
							mBarProtocol.checkHouseFlow(mData.get(section).getFlowId(),
									mContext.getLoginUser(), content, 5);
						}else {
							sectionDiscuss(section, content);
						}
					}else{
					mContext.msg("请输入阶段评价");
				}

			}
		});
	}

	/**
	 * 阶段评论
	 * @param section
	 * @param content
	 */
	private void sectionDiscuss(int section,String content){
		int size=(int)mRatingbarHeart.getRating();
		int userType=0;
		if(mContext.getLoginState().contains("4")){
			userType=4;
		}else if(mContext.getLoginState().contains("3")){
			userType=3;
		}else if(mContext.getLoginState().contains("2")){
			userType=2;
		}else if(mContext.getLoginState().contains("1")){
			userType=1;
		}
		mBarProtocol.getExecutiveComment(mContext.getLoginUser(),
				4, userType, mData.get(section).getFlowId(), content, size,
				mProduction.getObjId());
	}

	/**
	 * Replies are routed by URL suffix and must be a BaseEntity; anything else is ignored. A
	 * successful criticism reply refreshes the activity, calls setDiscuss(false) and closes the
	 * popup; on failure the popup stays open with the message. A check reply refreshes and calls
	 * setDiscuss(true) on success, and closes the popup only when the latest popup is type 120,
	 * whether or not the call succeeded.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// 判断是否是指定的方法或是否是对应的实体类，如果不符合任何一个则退出
		if (url.endsWith("j_sys/criticism") && jo instanceof BaseEntity) {
			BaseEntity base = (BaseEntity) jo;
			mContext.msg(base.getMsg());
			if(base.getSuccess()==1){
				mContext.onRefresh();
				mContext.setDiscuss(false);
				popupWindow.dismiss();
			}
		}else if (url.endsWith("j_executive/userCheckFlow")
				&& jo instanceof BaseEntity) {
			BaseEntity base = (BaseEntity) jo;
			mContext.msg(base.getMsg());
			if(base.getSuccess()==1){
				mContext.onRefresh();
				mContext.setDiscuss(true);
			}
			if(popupType==120){
				popupWindow.dismiss();
			}
		}
	}
	/**
	 * 设置评价等级
	 * @param mHodlerView
	 * @param goodsScore
	 */
	private void setImageLevel(ViewHolder mHodlerView,int goodsScore){

		Drawable imageRes = mContext.getResources().getDrawable(R.drawable.icon_redallstar);
		Drawable imageGray = mContext.getResources().getDrawable(R.drawable.icon_grayallstar);
		mHodlerView.levelFirst.setImageDrawable(imageRes);
		mHodlerView.levelSec.setImageDrawable(imageRes);
		mHodlerView.levelTird.setImageDrawable(imageRes);
		mHodlerView.levelForth.setImageDrawable(imageRes);
		mHodlerView.levelFifth.setImageDrawable(imageRes);
		switch (goodsScore){
			case 0:
			case 1:
				mHodlerView.levelSec.setImageDrawable(imageGray);
				mHodlerView.levelTird.setImageDrawable(imageGray);
				mHodlerView.levelForth.setImageDrawable(imageGray);
				mHodlerView.levelFifth.setImageDrawable(imageGray);
				break;
			case 2:
				mHodlerView.levelTird.setImageDrawable(imageGray);
				mHodlerView.levelForth.setImageDrawable(imageGray);
				mHodlerView.levelFifth.setImageDrawable(imageGray);
				break;
			case 3:
				mHodlerView.levelForth.setImageDrawable(imageGray);
				mHodlerView.levelFifth.setImageDrawable(imageGray);
				break;
			case 4:
				mHodlerView.levelFifth.setImageDrawable(imageGray);
				break;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Switches the send icon between its empty-text and has-text images as the user types.
		if(s.toString().isEmpty()){
			image_discuss.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_discussing));
		}else{
			image_discuss.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_discusssend));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	/**
	 * Caches the row's view lookups so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		//流程名
		TextView tv_flow;

		TextView btn_discuss;
		//问题
		NoScrollListView listview_hasproblem;
		//流程
		NoScrollListView mlListView;
		//质检
		NoScrollListView listview_zhijian;
		//质检条目
		LinearLayout ll_zhijian;
		//问题条目
		LinearLayout ll_havequestion;
		//评论按钮的条目
		LinearLayout ll_bottom;
		//评论
		LinearLayout ll_discuss;
		//意见与评论
		LinearLayout ll_discusscontant;
		ImageView image_user;
		TextView tv_name;

		//评论时间
		TextView tv_data;
		//评论内容
		TextView tv_desc;
		//五个等级评分
		ImageView levelFirst;
		ImageView levelSec;
		ImageView levelTird;
		ImageView levelForth;
		ImageView levelFifth;


	}
	private class titleViewHolder {

		TextView title;
		TextView tv_right;
		ImageView image_right;

	}

}
