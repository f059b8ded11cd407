/*
 * Renders a sectioned list in which each section is one first-level flow from mData and each row
 * is one of that flow's second-level flows from getTwoFlow(). getItemView fills a row, and only on
 * the last row of a section does it reveal the bottom button bar, the quality-check list, the
 * problem list and the evaluation block. getSectionHeaderView picks a status icon from
 * getIsCheck(). Tapping the row button opens a confirm dialog whose OK calls
 * CheckProtocol.sendCheck; the reply reaches OnMessageResponse, which shows the server message and
 * calls the activity's onRfresh.
 */
package com.jalnevan.shopping.adapter;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.HandyTextView;
import com.benefit.buy.library.views.NoScrollListView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.DecortedPlanDetailsActivity;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FirstQuestionEntity;
import com.jalnevan.shopping.model.entity.SomeFlowEntity;
import com.jalnevan.shopping.model.entity.SomeFlowListEntity;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.model.protocol.CheckProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的装修一级Item流程
 * 
 */
public class DecortedPlanDetailsAdapter extends SectionedBaseAdapter implements
		BusinessResponse {
	/**
	 * Section source: one element per header, and its getTwoFlow() list supplies that section's
	 * rows; getSectionCount reads its size directly, so it must be non-null.
	 */
	private final List<UserDecortedFlowEntity> mData;

	/**
	 * Supplies the user name and avatar shown in the evaluation block and is handed on to every
	 * nested adapter.
	 */
	private final DesignerProduction mProduction;
	private final BitmapUtils mBitmapUtils;
	/**
	 * Registered in the constructor with this adapter as its response listener, so answers to
	 * sendCheck arrive in OnMessageResponse.
	 */
	private final CheckProtocol mCheckProtocol;

	/**
	 * Reassigned to a fresh list on every getItemView call, together with questionList and
	 * mZJFlowList, so each nested adapter gets its own list and a recycled row never keeps another
	 * row's entries.
	 */
	private List<SomeFlowListEntity> mFlowListEntities;
	private List<FirstQuestionEntity> questionList;
	private final LayoutInflater mLayoutInflater;
	private final ActivityFragmentSupport mContext;
	private final DecortedPlanDetailsActivity mActivity;
	private List<SomeFlowListEntity> mZJFlowList;

	/**
	 * Needs both the context wrapper, used for inflation, resources and messages, and the concrete
	 * activity, used for getLoginUser and onRfresh.
	 */
	public DecortedPlanDetailsAdapter(final ActivityFragmentSupport pContext,
			final DecortedPlanDetailsActivity activity, List<UserDecortedFlowEntity> pData,final DesignerProduction production) {
		this.mContext = pContext;
		this.mData = pData;
		this.mActivity = activity;
		mProduction = production;
		// Images load through a cache under Constant.CACHE_DIR_PATH, with the launcher icon shown
		// while loading and on failure.
		mBitmapUtils = new BitmapUtils(pContext, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);

		mCheckProtocol = new CheckProtocol(pContext);
		mCheckProtocol.addResponseListener(this);
		mLayoutInflater = LayoutInflater.from(pContext);
	}

	/**
	 * Returns null for every row; rows are built straight from mData in getItemView, not through
	 * this lookup.
	 */
	@Override
	public Object getItem(int section, int position) {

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

	/**
	 * A section whose getTwoFlow() is null counts as having no rows, so getItemView is never asked
	 * to index that list.
	 */
	@Override
	public int getCountForSection(int section) {
		return mData != null && mData.get(section).getTwoFlow() != null ? mData
				.get(section).getTwoFlow().size() : 0;
	}

	private boolean isActionDown = false;
	private int index = 0;
	private int mFlag = 0;

	/**
	 * Every conditional view is set on both branches because holders are recycled across sections
	 * and positions; skipping a reset would leave a view visible from the row it last showed.
	 */
	@Override
	public View getItemView(final int section, int position,
			View convertView, final ViewGroup parent) {
		ViewHolder mHolder;

		if (null == convertView) {
			mHolder = new ViewHolder();
			final View view = mLayoutInflater.inflate(
					R.layout.item_myplandecorted, parent, false);

			mHolder.mlListView = (NoScrollListView) view
					.findViewById(R.id.listview);
			mHolder.listview_hasproblem = (NoScrollListView) view
					.findViewById(R.id.listview_hasproblem);
			mHolder.listview_zhijian = (NoScrollListView) view
					.findViewById(R.id.listview_zhijian);
			mHolder.ll_havequestion = (LinearLayout) view
					.findViewById(R.id.ll_havequestion);
			mHolder.ll_zhijian = (LinearLayout) view
					.findViewById(R.id.ll_zhijian);
			mHolder.tv_flow = (TextView) view.findViewById(R.id.tv_flow);
			mHolder.ll_bottom = (LinearLayout) view
					.findViewById(R.id.ll_bottom);
			mHolder.ll_discuss = (LinearLayout) view
					.findViewById(R.id.ll_discuss);

			// 评价消息
			mHolder.ll_discusscontant = (LinearLayout) view
					.findViewById(R.id.ll_discusscontant);
			mHolder.image_user = (ImageView) view
					.findViewById(R.id.image_user);
			mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mHolder.btn_discuss = (TextView) view.findViewById(R.id.btn_discuss);
			mHolder.tv_data = (TextView) view.findViewById(R.id.tv_data);
			mHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);

			// 评价等级
			mHolder.levelFirst = (ImageView) view
					.findViewById(R.id.shoplevel_first);
			mHolder.levelSec = (ImageView) view
					.findViewById(R.id.shoplevel_second);
			mHolder.levelTird = (ImageView) view
					.findViewById(R.id.shoplevel_tird);
			mHolder.levelForth = (ImageView) view
					.findViewById(R.id.shoplevel_forth);
			mHolder.levelFifth = (ImageView) view
					.findViewById(R.id.shoplevel_fifth);

			view.setTag(mHolder);

			convertView = view;
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 流程详情
		mFlowListEntities = new ArrayList<SomeFlowListEntity>();
		mZJFlowList = new ArrayList<SomeFlowListEntity>();
		// 流程问题
		questionList = new ArrayList<FirstQuestionEntity>();
		// 二级Item流程
		
		final UserDecortedFlowEntity dFlowEntity = mData.get(section);
		final SomeFlowEntity mListEntity = dFlowEntity.getTwoFlow().get(
				position);

		// 评价内容
		mHolder.ll_discusscontant.setVisibility(View.GONE);
		// 设置按钮内容
		mHolder.btn_discuss.setText("请求验收");

		// The bottom bar appears only when the section has a start time, getIsCheck() is 0 and
		// this is the last row; for example, a section with three second-level flows shows it on
		// position 2 only.
		int isCheck = dFlowEntity.getIsCheck();

		// 流程验收
		mHolder.ll_discuss.setVisibility(View.GONE);

		if (mData.get(section).getStartTime()!=null) {
			if (isCheck == 0) {

				if (position == dFlowEntity.getTwoFlow().size() - 1) {
					mHolder.ll_bottom.setVisibility(View.VISIBLE);
				} else {
					mHolder.ll_bottom.setVisibility(View.GONE);
				}

			} else
				mHolder.ll_bottom.setVisibility(View.GONE);
		} else{
			mHolder.ll_bottom.setVisibility(View.GONE);
		}
		
		// 装修流程
		mHolder.tv_flow.setText(mListEntity.getFlowName());
		// 设置流程的list集合
		if (!ToolsKit.isEmpty(mListEntity.getFlowBean()))
			mFlowListEntities.addAll(mListEntity.getFlowBean());
		MyPlanDecortedItemAdapter mItemAdapter = new MyPlanDecortedItemAdapter(
				mContext, mFlowListEntities, 110,mProduction);
		mHolder.mlListView.setAdapter(mItemAdapter);

		// 质检
		if (dFlowEntity.getQuestion().getFirstQuality()!=null) {
		// Reached only when getFirstQuality() is non-null; getQuestion() is dereferenced with no
		// check, so every section needs a question object. Entries are copied only for the
		// section's last row.
		if (!ToolsKit.isEmpty(dFlowEntity.getQuestion().getFirstQuality().getQuestionList())) {
			if (position == dFlowEntity.getTwoFlow().size() - 1) {
				mHolder.ll_zhijian.setVisibility(View.VISIBLE);
				mHolder.listview_zhijian.setVisibility(View.VISIBLE);
				mZJFlowList.addAll(dFlowEntity.getQuestion().getFirstQuality().getQuestionList());
			} else {
				mHolder.ll_zhijian.setVisibility(View.GONE);
				mHolder.listview_zhijian.setVisibility(View.GONE);
			}
		} else{
			mHolder.ll_zhijian.setVisibility(View.GONE);
			mHolder.listview_zhijian.setVisibility(View.GONE);
		}
		} else{
			mHolder.ll_zhijian.setVisibility(View.GONE);
			mHolder.listview_zhijian.setVisibility(View.GONE);
		}
		// This adapter is set even when the list stayed empty, which replaces whatever list the
		// recycled view held; it gets 120 where the flow-step adapter above got 110.
		MyPlanDecortedItemAdapter mZJAdapter = new MyPlanDecortedItemAdapter(
				mContext, mZJFlowList, 120,mProduction);
		mHolder.listview_zhijian.setAdapter(mZJAdapter);
		
		
		// 问题列表
		if (!ToolsKit.isEmpty(dFlowEntity.getQuestion().getQuestionList())) {

			// As with the quality-check list, problems are copied and shown only on the section's
			// last row.
			if (position == dFlowEntity.getTwoFlow().size() - 1) {
				mHolder.listview_hasproblem.setVisibility(View.VISIBLE);
				mHolder.ll_havequestion.setVisibility(View.VISIBLE);
				questionList.addAll(dFlowEntity.getQuestion().getQuestionList());
			} else {
				mHolder.listview_hasproblem.setVisibility(View.GONE);
				mHolder.ll_havequestion.setVisibility(View.GONE);
			}

		} else {
			mHolder.listview_hasproblem.setVisibility(View.GONE);
			mHolder.ll_havequestion.setVisibility(View.GONE);

		}
		DecotedHasProblemItemAdapter mProblemItemAdapter = new DecotedHasProblemItemAdapter(
				mContext, questionList,mProduction);
		mHolder.listview_hasproblem.setAdapter(mProblemItemAdapter);

		// 验收消息
		if (dFlowEntity.getEvaTime() != null) {
			// The evaluation block needs both getEvaTime() and the last row; stars come from
			// getEvaLeve(), the name and avatar from mProduction, and the time is formatted by
			// ToolsDate.formatDateToHHMM.
			if (position == dFlowEntity.getTwoFlow().size() - 1) {

				mHolder.ll_discusscontant.setVisibility(View.VISIBLE);
				setImageLevel(mHolder, dFlowEntity.getEvaLeve());

				mBitmapUtils.display(mHolder.image_user, mProduction.getUserIcon());
				mHolder.tv_desc.setText(dFlowEntity.getEvaContent());
				mHolder.tv_name.setText(mProduction.getUserName());
				mHolder.tv_data.setText(ToolsDate.formatDateToHHMM(dFlowEntity.getEvaTime()));
			} else {
				mHolder.ll_discusscontant.setVisibility(View.GONE);
			}
		} else
			mHolder.ll_discusscontant.setVisibility(View.GONE);

		// Bottom点击事件
		bottomBtnClick(mHolder, dFlowEntity);

		return convertView;
	}

	/**
	 * Caches a row's child views; the five level views are the star images that setImageLevel
	 * fills.
	 */
	private class ViewHolder {

		NoScrollListView mlListView, listview_hasproblem, listview_zhijian;
		LinearLayout ll_havequestion, ll_zhijian;
		TextView tv_flow;
		LinearLayout ll_bottom, ll_discuss;
		LinearLayout ll_discusscontant;
		TextView btn_discuss, tv_name, tv_data, tv_desc;
		ImageView image_user;
		// 等级
		ImageView levelFirst, levelSec, levelTird, levelForth, levelFifth;
	}

	/**
	 * Builds a yes/no prompt from string resources. Only the OK listener sends a request, and it
	 * sends this section's getFlowId(), so the request is made per first-level flow rather than
	 * per row.
	 */
	private void isCheckDialog(View v, final UserDecortedFlowEntity dFlowEntity) {

		// 资源文本
		Resources mResources = mContext.getResources();

		String title = mResources.getString(R.string.prompt);
		String message = mResources
				.getString(R.string.mydecorted_manager_message);

		String ok = mResources.getString(R.string.yes);
		String cancel = mResources.getString(R.string.no);

		BaseDialog mDialog = BaseDialog.getDialog(
				mContext,
				title,
				message,
				ok,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The result arrives asynchronously in OnMessageResponse, not here.
						mCheckProtocol.sendCheck(mActivity.getLoginUser(),
								dFlowEntity.getFlowId());

					}
				}, cancel, new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.dismiss();
					}
				});

		// 标题下线颜色
		mDialog.findViewById(R.id.dialog_generic_view_titleline)
				.setBackgroundColor(mResources.getColor(R.color.line));

		// The title is centred after BaseDialog has built its views and before show() is called.
		HandyTextView mtvTitle = (HandyTextView) mDialog
				.findViewById(R.id.dialog_generic_htv_title);
		Button button = (Button) mDialog
				.findViewById(R.id.dialog_generic_btn_button_one);

		mtvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		mDialog.show();

	}

	/**
	 * 请求验收按钮点击事件
	 * 
	 * @param mHolder
	 * @param dFlowEntity
	 */
	private void bottomBtnClick(ViewHolder mHolder,
			final UserDecortedFlowEntity dFlowEntity) {
		// Each bind replaces the listener, so the captured dFlowEntity always matches the section
		// the recycled view currently shows.
		mHolder.btn_discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCheckDialog(v, dFlowEntity);
			}
		});

	}

	/**
	 * Each header shows the section's flow name and a status icon.
	 */
	@Override
	public View getSectionHeaderView(final int section, View convertView,
			ViewGroup parent) {
		titleViewHolder mHolder;
		if (null == convertView) {
			mHolder = new titleViewHolder();
			final View view = mLayoutInflater.inflate(
					R.layout.item_tvimageright, null);
			mHolder.title = (TextView) view.findViewById(R.id.title);
			mHolder.image_right = (ImageView) view
					.findViewById(R.id.image_right);

			view.setTag(mHolder);
			convertView = view;
		} else {
			mHolder = (titleViewHolder) convertView.getTag();
		}


		// 一级ID
		mData.get(section).getFlowId();

		mHolder.title.setText(mData.get(section).getFlowName());

		mHolder.image_right.setVisibility(View.VISIBLE);

		// 是否请求验收，是否验收完成
		int isCheck = mData.get(section).getIsCheck();

		// The icon is chosen only when a start time exists: isCheck 0, 3, and 1 or 2 each map to
		// their own drawable, and any other value or a missing start time hides it. VISIBLE is set
		// first so that a header recycled from a hidden state shows its icon again.
		if (mData.get(section).getStartTime()!=null) {	
		
			if (isCheck == 0) {
				mHolder.image_right
				.setImageResource(R.drawable.icon_smalldecortedaskcheck);
			} else if (isCheck == 3) {
				
				mHolder.image_right
				.setImageResource(R.drawable.icon_smalldecorted);
			} else if (isCheck == 1
					|| isCheck == 2) {
				mHolder.image_right
				.setImageResource(R.drawable.icon_smalldecortedcheck);
	
			} else {
				mHolder.image_right.setVisibility(View.GONE);
			}
		
		} else {
			mHolder.image_right.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class titleViewHolder {
		TextView title;
		ImageView image_right;
		TextView tv_right;
	}

	/**
	 * Acts only on responses whose URL ends with j_executive/applySuccessFlow and whose payload is
	 * a BaseEntity; it shows the server message, then calls onRfresh on the activity.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		if ((url.endsWith("j_executive/applySuccessFlow") && jo instanceof BaseEntity)) {
			BaseEntity base = (BaseEntity) jo;
			mContext.msg(base.getMsg());
			mActivity.onRfresh();
		}

	}

	// 设置等级
	private void setImageLevel(ViewHolder mHodlerView, int goodsScore) {
		// Sets all five stars red, then the switch falls through from the matching case to case 4,
		// graying every star after the score. For example, score 3 grays the fourth and fifth
		// stars and leaves three red. Score 0 is handled like 1, and 5 or any other value matches
		// no case and leaves all five red.
		Drawable imageRes = mContext.getResources().getDrawable(
				R.drawable.icon_redallstar);
		Drawable imageGray = mContext.getResources().getDrawable(
				R.drawable.icon_grayallstar);

		mHodlerView.levelFirst.setImageDrawable(imageRes);
		mHodlerView.levelSec.setImageDrawable(imageRes);
		mHodlerView.levelTird.setImageDrawable(imageRes);
		mHodlerView.levelForth.setImageDrawable(imageRes);
		mHodlerView.levelFifth.setImageDrawable(imageRes);

		switch (goodsScore) {
		case 0:
		case 1:
			mHodlerView.levelSec.setImageDrawable(imageGray);
		case 2:
			mHodlerView.levelTird.setImageDrawable(imageGray);
		case 3:
			mHodlerView.levelForth.setImageDrawable(imageGray);
		case 4:
			mHodlerView.levelFifth.setImageDrawable(imageGray);
			break;
		}

	}

}
