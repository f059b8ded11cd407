/*
 * Shows one design work passed in through the intent: a header with its title, counts and a grid
 * of detail items, then a paged list of discussion comments and a box for posting a new one.
 * onCreate runs initWidget before initData, because initWidget loads the work from the intent and
 * assigns the like and collect icon views that initData then sets. Three protocol objects share
 * this activity as their response listener, and OnMessageResponse tells their replies apart by URL
 * suffix. Like, collect and comment actions change the local counts at once and then send their
 * request. The back button hands the changed work and its list position back to the caller.
 */
package com.jalnevan.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.benefit.buy.library.views.xlistview.XListView.IXListViewListener;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.DesignInfoGridviewAdapter;
import com.jalnevan.shopping.adapter.DesignerDiscussAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DesignInfoDetailsEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.DiscussEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.AttentionProtocol;
import com.jalnevan.shopping.model.protocol.DecortedBarProtocol;
import com.jalnevan.shopping.model.protocol.DecortedDesignProtocol;
import com.jalnevan.shopping.views.MGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 作品详情-讨论列表和评论
 */
public class DesignerWorkDetailsActivity extends ActivityFragmentSupport
		implements OnClickListener, TextWatcher, IXListViewListener  {

	
	@ViewInject(R.id.listview)
	private XListView  mListVIew;
	/**
	 * Adapter over mDiscussList; both are created in initData.
	 */
	private DesignerDiscussAdapter  mDiscussAdapter;
	
	private DecortedBarProtocol mdecortedBarProtocol;
	private DecortedDesignProtocol mDesignProtocol;
	private AttentionProtocol mAttentionProtocol;
	
	/**
	 * Discussion comments shown in the list; cleared when page 1 arrives and appended to for later
	 * pages.
	 */
	private List<DiscussEntity> mDiscussList;
	/**
	 * Items for the header grid; replaced whole on each getDesignInfoDetail reply.
	 */
	private List<DesignInfoDetailsEntity> mDetailList;
	@ViewInject(R.id.tv_discuss) private ImageView 	mDiscuss;
	@ViewInject(R.id.et_discuss) private EditText mEdittext;
	
	/**
	 * Header views assigned in setHeaderView and rewritten by the click handlers whenever a count
	 * changes.
	 */
	private TextView  tvPlnum , tvLove , tvGznum;
	private  ImageView mImageLove,mImageCollect;
	
	private DesignInfoGridviewAdapter  mGridviewAdapter;
	
	
	/**
	 * allPage comes from the latest page reply; page is the discussion page most recently
	 * requested, starting at 1.
	 */
	private int allPage,page=1;
	
	/**
	 * The work being shown, read from the DESIGNER_PRODUCTION extra; its flag and count strings
	 * are edited in place and returned on back.
	 */
	private  DesignerProduction  mDesignerProduction;
	
	/**
	 * The work's design type; 2 switches the title, the header label and the flow link to the team
	 * variant.
	 */
	private int mFlowType;
	
	/**
	 * Index from the POSITION extra, or -1 when the caller passed none; echoed back with the
	 * result.
	 */
	private int mPosition;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_decorteddiscuss);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		super.setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}

	@Override
	public void initData() {
		// Flags are compared as strings: only "1" counts as set, and any other value shows the
		// unset icon.
		if (mDesignerProduction.getIsLove().equals("1")) {
			mImageLove.setImageResource(R.drawable.icon_redlove);
		} else {
			mImageLove.setImageResource(R.drawable.icon_homeguanzhu);
		}
		if (mDesignerProduction.getIsCollect().equals("1")) {
			mImageCollect.setImageResource(R.drawable.icon_redcollect);
		} else {
			mImageCollect.setImageResource(R.drawable.icon_homeshoucang);
		}
		// The list and adapter are created here, after initWidget has already sent the first
		// discussion request.
		mDiscussList = new ArrayList<DiscussEntity>();
		mDiscussAdapter = new DesignerDiscussAdapter(this, mDiscussList);
		mListVIew.setAdapter(mDiscussAdapter);
		mDiscussAdapter.notifyDataSetChanged();
		// Lets onTextChanged swap the send icon as the user types.
		mEdittext.addTextChangedListener(this);
		
	}

	@Override
	public void initWidget() {
		// Must run first: it loads mDesignerProduction, which the requests and header below read.
		initwithcontent();
		mListVIew.setXListViewListener(this);
		mListVIew.setPullRefreshEnable(true);
		mListVIew.setPullLoadEnable(false);
		
		mdecortedBarProtocol = new DecortedBarProtocol(this);
		mdecortedBarProtocol.addResponseListener(this);
		
		mAttentionProtocol = new AttentionProtocol(this);
		mAttentionProtocol.addResponseListener(this);

		mDesignProtocol = new DecortedDesignProtocol(this);
		mDesignProtocol.addResponseListener(this);
		mDesignProtocol.getExecutiveList(mDesignerProduction.getObjId());
		
		// Requests discussion page 1 with 12 items per page; the page field is reset to 1 in the
		// same expression.
		mdecortedBarProtocol.getExecutiveDiscuss(2, getLoginUser(),
				mDesignerProduction.getObjId(), page=1, 12);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		
		mDetailList = new ArrayList<DesignInfoDetailsEntity>();
		
		// Inflated with the list as parent only for layout parameters (attachToRoot false), then
		// added as a list header so it scrolls with the comments.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.include_discusstop, mListVIew, false);
		MGridView  mGirdView  = (MGridView)headerView.findViewById(R.id.gird_view);
		
		mGridviewAdapter = new DesignInfoGridviewAdapter(DesignerWorkDetailsActivity.this, mDetailList);
		mGirdView.setAdapter(mGridviewAdapter);
		mGridviewAdapter.notifyDataSetChanged();
		mListVIew.addHeaderView(headerView);
		
		setHeaderView(headerView);
		
	}
	
	/**
	 * Binds the header to mDesignerProduction and keeps the count and icon views that onClick,
	 * clickLove and clickCollect update later.
	 */
	private void setHeaderView(View headerView) {
		
		TextView tvRight = (TextView) headerView.findViewById(R.id.tv_right);
		ImageView imageRight = (ImageView) headerView.findViewById(R.id.image_right);
		LinearLayout  llDecortedFlow = (LinearLayout)headerView.findViewById(R.id.ll_decortedflow);
		// For team works (type 2) the right side shows a result label with an arrow, and the flow
		// row opens the flow details; other works show the creation date instead.
		if (mFlowType==2) {
			imageRight.setVisibility(View.VISIBLE);
			tvRight.setText(getString(R.string.decortedtalent_result));
			llDecortedFlow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A negative fix state shows a "not yet under construction" message instead of
					// opening the flow screen; the DECBAR_BASEINFO extra is passed on unchanged.
					if(mDesignerProduction.getFixState()>=0){
						Intent intent = new Intent();
						intent.setClass(DesignerWorkDetailsActivity.this,
								DecortedFlowDetailsActivity.class);
						intent.putExtra("DECBAR_BASEINFO",getIntent().getSerializableExtra("DECBAR_BASEINFO"));
						intent.putExtra("DESIGNER_PRODUCTION", mDesignerProduction);
					    startActivity(intent);
					}else{
						msg("暂未施工");
					}
				}
			});
		} else {
			tvRight.setText(ToolsDate.getStrDate(mDesignerProduction.getCreateTime()));
			imageRight.setVisibility(View.GONE);
		}
		
		
		TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
		TextView tvLocation = (TextView) headerView.findViewById(R.id.tv_location);
		TextView tvLooknum = (TextView) headerView.findViewById(R.id.tv_looknum);
		tvPlnum = (TextView) headerView.findViewById(R.id.tv_pinglunnum);
		tvLove = (TextView) headerView.findViewById(R.id.tv_shoucangnum);
		mImageLove = (ImageView) headerView.findViewById(R.id.image_love);
		mImageCollect = (ImageView) headerView.findViewById(R.id.image_collect);
		tvGznum = (TextView) headerView.findViewById(R.id.tv_guanzhunum);
		
		LinearLayout ll_collect = (LinearLayout) headerView.findViewById(R.id.ll_collect);
		LinearLayout ll_love = (LinearLayout) headerView.findViewById(R.id.ll_love);
		
		tvName.setText(mDesignerProduction.getTitle());
		tvLocation.setText(mDesignerProduction.getModel());
		tvLooknum.setText(mDesignerProduction.getBrowseCount());
		tvPlnum.setText(mDesignerProduction.getDiscussCount());
		tvGznum.setText(mDesignerProduction.getCollectCount());
		tvLove.setText(mDesignerProduction.getLoveCount());
		
		
		// onClick in this activity handles the collect row, the like row and the send icon.
		ll_collect.setOnClickListener(this);
		ll_love.setOnClickListener(this);
		mDiscuss.setOnClickListener(this);
	}
	
	
	private void initwithcontent() {
		mListVIew.setPullLoadEnable(false);
		mListVIew.setPullRefreshEnable(true);
		mDesignerProduction =  (DesignerProduction)getIntent().getSerializableExtra("DESIGNER_PRODUCTION");	
		mPosition = getIntent().getIntExtra("POSITION", -1);
		mFlowType=mDesignerProduction.getDesignType();
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		if(mFlowType==2)
			mLeftTextView.setText(getString(R.string.decortedtalent_teamtitle));
		else 
			mLeftTextView.setText(getString(R.string.decortedtalent_discusstitle));
		
		// The back button returns result code 101 with the possibly changed work and its position,
		// so the caller can update its copy of the entry.
		mActivityFragmentView.findViewById(R.id.bar_left).setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("DESIGNER_PRODUCTION",mDesignerProduction);
					data.putExtra("POSITION",mPosition);
					setResult(101, data);
					DesignerWorkDetailsActivity.this.onBackPressed();
				}
			});
		
	}

	@Override
	public void onClick(View v) {
		// Every action needs a login; without one, isLogin opens the login screen and the click
		// does nothing else.
		if(isLogin()){
			switch (v.getId()) {
			case R.id.tv_discuss:
				String discussInfo = mEdittext.getText().toString();
				if(!discussInfo.equals("")){
					// User type is the highest of 4, 3, 2, 1 found in the login state string, e.g.
					// a state containing "1" and "3" gives 3; if none is found it stays 0.
					int userType=0;
					if (getLoginState().contains("4")) {
						userType = 4;
					} else if (getLoginState().contains("3")) {
						userType = 3;
					} else if (getLoginState().contains("2")) {
						userType = 2;
					} else if (getLoginState().contains("1")) {
						userType = 1;
					}
					// The comment count is raised locally before the request is sent, e.g. "5"
					// becomes "6"; the list itself is reloaded only when the criticism reply
					// arrives.
					mDesignerProduction.setDiscussCount((Integer.parseInt(mDesignerProduction.getDiscussCount())+1)+"");
					tvPlnum.setText(mDesignerProduction.getDiscussCount());
					mdecortedBarProtocol.getExecutiveComment(getLoginUser(),2, userType, mDesignerProduction.getObjId(), discussInfo, 0, "");
				}else {
					msg(getString(R.string.decortedtalent_discussinfo));
				}
			    break;

			case R.id.ll_love:
				clickLove();
				break;
			case R.id.ll_collect:
				clickCollect();
				break;
			default:
				break;
			}
		}

		

	}
	
	/**
	 * Toggles the collect flag and count locally, then sends the attention request with type 2;
	 * the same request is sent whether collecting or uncollecting.
	 */
	private void clickCollect() {
		if (mDesignerProduction.getIsCollect().equals("1")) {
			mDesignerProduction.setIsCollect("0");
			// Removing a collect never drops the count below 0: "3" becomes "2", but "0" stays
			// "0".
			if (Integer.parseInt(mDesignerProduction.getCollectCount())!=0) {
				tvGznum.setText((Integer.parseInt(mDesignerProduction.getCollectCount()) - 1)+ "");
				mDesignerProduction.setCollectCount((Integer.parseInt(mDesignerProduction.getCollectCount()) -1 )+ "");
			}else {
				tvGznum.setText("0");
				mDesignerProduction.setCollectCount("0");
			}
			mImageCollect.setImageResource(R.drawable.icon_homeshoucang);
		} else {
			mDesignerProduction.setIsCollect("1");
			mImageCollect.setImageResource(R.drawable.icon_redcollect);
			tvGznum.setText((Integer.parseInt(mDesignerProduction.getCollectCount()) + 1)+ "");
			mDesignerProduction.setCollectCount((Integer.parseInt(mDesignerProduction.getCollectCount()) + 1) + "");
		}
		mAttentionProtocol.getExecutiveUserAttention(mDesignerProduction.getObjId(), getLoginUser(), 2,5);

	}
	
	/**
	 * Returns true when a login user exists; otherwise starts LoginActivity and returns false.
	 */
	private boolean isLogin(){
		if(ToolsKit.isEmpty(getLoginUser())){
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	
	/**
	 * Same toggle as clickCollect, for the like flag and count, with the count floored at 0 and
	 * the request sent with type 4.
	 */
	private void clickLove() {
			if (mDesignerProduction.getIsLove().equals("1")) {
				mDesignerProduction.setIsLove("0");
				if (Integer.parseInt(mDesignerProduction.getLoveCount())!=0) {
					tvLove.setText((Integer.parseInt(mDesignerProduction.getLoveCount()) - 1)+ "");
					mDesignerProduction.setLoveCount((Integer.parseInt(mDesignerProduction.getLoveCount()) -1)+ "");
				}else{
					tvLove.setText("0");
					mDesignerProduction.setLoveCount("0");
				}
				mImageLove.setImageResource(R.drawable.icon_homeguanzhu);
			} else {
				mDesignerProduction.setIsLove("1");
				mImageLove.setImageResource(R.drawable.icon_redlove);
				tvLove.setText((Integer.parseInt(mDesignerProduction.getLoveCount()) + 1)+ "");
				mDesignerProduction.setLoveCount((Integer.parseInt(mDesignerProduction.getLoveCount()) + 1) + "");
			}
			mAttentionProtocol.getExecutiveUserAttention(mDesignerProduction.getObjId(), getLoginUser(), 4,5);
	}
	

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Every reply stops the pull-to-refresh spinner, whichever request it answers.
		mListVIew.stopRefresh();
		// After a comment is posted, the reply message is shown and discussion page 1 is reloaded
		// so the new comment appears.
		if (url.endsWith("j_sys/criticism")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				mdecortedBarProtocol.getExecutiveDiscuss(2, getLoginUser(),
						mDesignerProduction.getObjId(),
						page=1, 12);
			}
		}else  if (url.endsWith("j_sys/getEvaluate")) {
			// A BaseEntity here carries a message instead of a page; page is stepped back so the
			// next load-more asks for the same page again.
			if (jo instanceof BaseEntity) {
				BaseEntity entity = (BaseEntity) jo;
				msg(entity.getMsg());
				if (page > 1) {
					page--;
				}
			} else {
				PageModel<DiscussEntity> mModel = (PageModel<DiscussEntity>) jo;
				allPage = mModel.getAllPages();
				// Page 1 replaces the list and later pages append; load-more is turned off when
				// the reply is the last page, e.g. page 3 of 3.
				if (page == 1) {
					mDiscussList.clear();
				}
				if (page == allPage) {
					mListVIew.setPullLoadEnable(false);
				} else {
					mListVIew.setPullLoadEnable(true);
				}
				if (!ToolsKit.isEmpty(mModel.getResults()))
					mDiscussList.addAll(mModel.getResults());
				mDiscussAdapter.notifyDataSetChanged();
			}
		}else if (url.endsWith("j_executive/getDesignInfoDetail")) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			} else {
				// The grid list is rebuilt from scratch on each reply, so a refresh does not
				// duplicate items.
				List<DesignInfoDetailsEntity> mInfoDetails = (List<DesignInfoDetailsEntity>) jo;
				mDetailList.clear();
				if (!ToolsKit.isEmpty(mInfoDetails))
					mDetailList.addAll(mInfoDetails);
				mGridviewAdapter.notifyDataSetChanged();
			}
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty box shows the idle icon; any text shows the send icon.
		if(s.toString().isEmpty()){
			mDiscuss.setImageDrawable(getResources().getDrawable(R.drawable.icon_discussing));
		}else{
			mDiscuss.setImageDrawable(getResources().getDrawable(R.drawable.icon_discusssend));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	
	
	@Override
	public void onRefresh() {
		// Refresh reloads both the detail grid and discussion page 1.
		mDesignProtocol.getExecutiveList(mDesignerProduction.getObjId());
		mdecortedBarProtocol.getExecutiveDiscuss(2, getLoginUser(),
				mDesignerProduction.getObjId(),
				page=1, 12);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page only while pages remain; with allPage 3 and page 3 the list shows
		// its end marker instead.
		if (page < allPage) {
			page++;
			mdecortedBarProtocol.getExecutiveDiscuss(2, getLoginUser(),
					mDesignerProduction.getObjId(),
					page, 12);
		}else {
			mListVIew.showLoadEnd();
		}

	}


}
