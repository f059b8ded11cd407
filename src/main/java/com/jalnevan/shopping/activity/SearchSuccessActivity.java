/*
 * Shows goods search results in a pull-to-refresh, paged list. initWidget reads the search term or
 * category id (and an optional shop id) from the intent and sends the first page request through
 * MallClassifyProtocol. OnMessageResponse fills seekList and decides whether more pages can be
 * pulled. The sort choice is shared state: FlagAll (101 all, 102 sales, 103 price) and priceFlag
 * (price direction). The sort controls in the list header and in the pinned bar both go through
 * onClick and setRadioButtonClick, and onLoadMore reuses that state for later pages. Two search
 * boxes mirror each other's text and both start a new keyword search.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.benefit.buy.library.views.xlistview.XListView.IXListViewListener;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.MallSeekAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.protocol.MallClassifyProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @ClassName: SearchSuccessActivity
 * @Description: 商品搜索详情信息
 */
public class SearchSuccessActivity extends ActivityFragmentSupport implements IXListViewListener, OnClickListener, OnEditorActionListener {

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.edit_seekgreenmalls)
	private EditText editSeekmalls;
	@ViewInject(R.id.ll_header)
	private LinearLayout llHeader;
	@ViewInject(R.id.ll_emptygone)
	private LinearLayout emptygone;
	
	/**
	 * Title shown when no SEEK_CONTANT extra arrives; it comes from TITLE or from js_data_title.
	 */
	private String mDetailTitle;
	/**
	 * Search mode sent with every request: 100 is a keyword search on mTitle, and 110, 120 and 130
	 * search by id; onEditorAction forces 100.
	 */
	private int mFlag;
	private String mTitle;
	/**
	 * Price direction: true sends "asc" and false sends "desc".
	 */
	private boolean priceFlag = false;
	/**
	 * True while price sorting is the active choice, so that a repeat click on the price control
	 * flips the direction instead of reusing it.
	 */
	private boolean flag = false;
	private View headerView;
	private EditText seekEdit;
	@ViewInject(R.id.mallseek_listview)
	private XListView mallseekListview;
	@ViewInject(R.id.seek_all)
	private TextView seekAll;
	@ViewInject(R.id.seek_price)
	private TextView seekPrice;
	@ViewInject(R.id.seek_arrow)
	private ImageView seekImage;
	@ViewInject(R.id.seek_xiaoliang)
	private TextView seekXiaoLiang;
	@ViewInject(R.id.seek_btnall)
	private LinearLayout seekshopBtnall;
	@ViewInject(R.id.ll_back)
	private LinearLayout llBack;
	/**
	 * Total page count from the last successful response; it stays 0 until the first one arrives,
	 * so load-more and refresh send nothing before then.
	 */
	private int allPage;
	private TextView mallAll;
	private TextView mallPrice;
	private ImageView arrowImage;
	private TextView mallXiaoLiang;
	private LinearLayout mallshopBtnall;
	/**
	 * Term or id sent to the server; it stays null when mFlag is neither 100 nor one of 110, 120
	 * or 130, as with the default flag of 1.
	 */
	private String seek;
	private MallSeekAdapter seekAdapter;
	private List<NewGoodsBaseInfoEntity> seekList;
	private MallClassifyProtocol mClassProtocol;
	private final boolean seekFlag = false;
	private final boolean otherFlag = false;
	/**
	 * Last page requested; it is rolled back by one when a later page fails.
	 */
	private int page = 1;// 页面数
	/**
	 * Active sort mode, kept so that onLoadMore asks for further pages in the same order.
	 */
	private int FlagAll = 101;// 商城全部
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_mallseek);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		// initWidget must run first, because the scroll listener reads headerView, which addHeader
		// creates.
		initData();
	}

	@Override
	public void initData() {
		seekList = new ArrayList<NewGoodsBaseInfoEntity>();
		seekAdapter = new MallSeekAdapter(SearchSuccessActivity.this, seekList);
		mallseekListview.setAdapter(seekAdapter);
		seekAdapter.notifyDataSetChanged();
		mallseekListview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The top search box replaces the title once the estimated scroll offset passes
				// the height of the sort header.
				if (getScrollY() >= headerView.getHeight()) {
					editSeekmalls.setVisibility(View.VISIBLE);
					tvTitle.setVisibility(View.GONE);
				} else {
					editSeekmalls.setVisibility(View.GONE);
					tvTitle.setVisibility(View.VISIBLE);
				}
				// Past the second list position the sort header has scrolled away, so the pinned
				// copy ll_header is shown in its place.
				if (firstVisibleItem > 1) {
					llHeader.setVisibility(View.VISIBLE);
				} else {
					llHeader.setVisibility(View.GONE);
				}
			}
		});
	}

	public int getScrollY() {
		int scrollY = 0;
		View c = mallseekListview.getChildAt(0);
		if (null != c) {
			int firstVisiblePosition = mallseekListview.getFirstVisiblePosition();
			// This estimate assumes every row is as tall as the first visible child. For example,
			// position 3 with 200 px rows gives 3*200-45 = 555. An empty list gives 0.
			scrollY = firstVisiblePosition * c.getHeight() - 45;
		}
		return scrollY;
	}

	@Override
	public void initWidget() {
		// SEEK_CONTANT holds a keyword search. Only when it is missing does the title fall back to
		// TITLE.
		mTitle = getIntent().getStringExtra("SEEK_CONTANT");
		if (mTitle == null) {
			mDetailTitle = getIntent().getStringExtra("TITLE");
		}
		String mSeekId = getIntent().getStringExtra("SEEK_ID");
		mFlag = getIntent().getIntExtra("FLAG", 1);
		// With neither a keyword nor an id, js_data is parsed as "shop&id". For example, "12&34"
		// gives shopId "12" and id "34", a value without "&" is taken whole as the id, and an
		// empty value falls back to TYPEID.
		if ((mTitle == null) && (mSeekId == null)) {
			if (mTitle == null) {
				mDetailTitle = getIntent().getStringExtra("js_data_title");
			}
			String classString = getIntent().getStringExtra("js_data");
			if (!ToolsKit.isEmpty(classString)) {
				String[] strArray = classString.split("&");
				if (strArray.length > 1) {
					shopId = strArray[0];
					mSeekId = strArray[1];
				} else {
					mSeekId = classString;
				}
			}else{
				mSeekId = getIntent().getStringExtra("TYPEID");
			}
		}
		switch (mFlag) {
			case 100:
				seek = mTitle;
				break;
			case 110:
			case 120:
			case 130:
				seek = mSeekId;
				break;
		}
		mClassProtocol = new MallClassifyProtocol(this);
		mClassProtocol.addResponseListener(this);
		// Only the js_data path sets shopId, so other launches send an empty shop id.
		if (shopId == null) {
			shopId = "";
		}
		// The first request always asks for page 1 in the "all" order, with priceFlag false.
		mClassProtocol.seekClassList(shopId, seek, mFlag, FlagAll, priceFlag, page);
		mActivityFragmentView.viewLoading(View.VISIBLE);
		initwithcontent();
	}

	private void initwithcontent() {
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		if (mTitle == null) {
			tvTitle.setText(mDetailTitle);
		} else {
			tvTitle.setText(mTitle);
		}
		// The box texts are set before addHeader attaches the text watchers, so these calls do not
		// echo into the other box.
		editSeekmalls.setText(mTitle);
		addHeader();
	}

	private void addHeader() {
		mallseekListview.setXListViewListener(this);
		// Pull-to-load stays off until a response reports more than one page.
		mallseekListview.setPullLoadEnable(false);
		headerView = LayoutInflater.from(SearchSuccessActivity.this).inflate(
				R.layout.common_seektop, mallseekListview, false);
		View editView = LayoutInflater.from(SearchSuccessActivity.this).inflate(
				R.layout.include_seekmalltop, mallseekListview, false);
		seekEdit = (EditText) editView.findViewById(R.id.edit_seekmalls);
		seekEdit.setText(mTitle);
		// The order of adding sets the positions: the search box row comes first, then the sort
		// bar; onScroll depends on this.
		mallseekListview.addHeaderView(editView);
		mallseekListview.addHeaderView(headerView);

		mallAll = (TextView) headerView.findViewById(R.id.mall_all);
		mallPrice = (TextView) headerView.findViewById(R.id.mall_price);
		arrowImage = (ImageView) headerView.findViewById(R.id.image_arrow);
		mallXiaoLiang = (TextView) headerView.findViewById(R.id.mall_xiaoliang);
		mallshopBtnall = (LinearLayout) headerView.findViewById(R.id.mallshop_btnall);
		mallAll.setOnClickListener(this);
		mallXiaoLiang.setOnClickListener(this);
		// The price text itself has no listener; its container (mallshop_btnall or seek_btnall)
		// takes the price clicks.
		mallshopBtnall.setOnClickListener(this);
		seekAll.setOnClickListener(this);
		seekXiaoLiang.setOnClickListener(this);
		seekshopBtnall.setOnClickListener(this);
		llBack.setOnClickListener(this);
		seekEdit.setOnEditorActionListener(this);
		editSeekmalls.setOnEditorActionListener(this);
		seekEdit.addTextChangedListener(watcher);
		editSeekmalls.addTextChangedListener(editWatcher);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		// The refresh spinner stops for every response, whatever its URL.
		mallseekListview.stopRefresh();
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith(ProtocolUrl.SHOPS_BASE_GOODLIST)) {
			if (jo instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
				// A failed page is taken back, so the next load-more asks for it again. For
				// example, when page 3 fails, page drops to 2 and the next onLoadMore requests 3.
				if (page > 1) {
					page--;
				}
			} else {
				@SuppressWarnings("unchecked")
				PageModel<NewGoodsBaseInfoEntity> mGoodsInfo = (PageModel<NewGoodsBaseInfoEntity>) jo;
				// An empty result shows the empty hint and leaves seekList and allPage as they
				// were.
				if (ToolsKit.isEmpty(mGoodsInfo.getResults())) {
					emptygone.setVisibility(View.VISIBLE);
				} else {
					emptygone.setVisibility(View.GONE);
					allPage = mGoodsInfo.getAllPages();
					// Page 1 replaces the list; later pages append to it.
					if (page == 1) {
						seekList.clear();
					}
					// For example, page 1 of 3 enables pull-to-load, while page 3 of 3 disables
					// it.
					if (page < allPage && allPage != 1) {
						mallseekListview.setPullLoadEnable(true);
					} else {
						mallseekListview.setPullLoadEnable(false);
					}
					seekList.addAll(mGoodsInfo.getResults());
					seekAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// page goes to 0 so that onLoadMore increments it to 1 and the response clears the list.
		// While allPage is still 0, the refresh sends nothing, shows the load end and stops.
		page = 0;
		onLoadMore();
		if (page == 0) {
			page = 1;
			mallseekListview.stopRefresh();
		}

	}

	@Override
	public void onLoadMore() {
		// Only when pages remain is the page number advanced and the current sort order repeated;
		// in mode 101 the price direction is always sent as false.
		if (page < allPage) {
			page++;
			switch (FlagAll) {
				case 101:
					mClassProtocol.seekClassList(shopId, seek, mFlag, FlagAll, false, page);
					break;
				case 102:
					mClassProtocol.seekClassSellList(shopId, seek, "desc", mFlag, page);
					break;
				case 103:
					if (priceFlag) {
						mClassProtocol.seekClassPriceList(shopId, seek, "asc", mFlag, page);
					} else {
						mClassProtocol.seekClassPriceList(shopId, seek, "desc", mFlag, page);
					}
					break;
			}
		} else {
			mallseekListview.showLoadEnd();
		}

	}

	@Override
	public void onClick(View v) {
		closeInput();
		// Every click, the back button included, restarts paging at page 1, because a new sort
		// order fetches from the first page.
		page = 1;
		// When the top search box is hidden, the title is shown again.
		if (editSeekmalls.getVisibility() == View.GONE) {
			tvTitle.setVisibility(View.VISIBLE);
		}
		switch (v.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;
			case R.id.seek_all:
			case R.id.mall_all: {
				FlagAll = 101;
				setRadioButtonClick(0);
				break;
			}
			case R.id.seek_xiaoliang:
			case R.id.mall_xiaoliang: {
				FlagAll = 102;
				setRadioButtonClick(1);
				break;
			}
			case R.id.seek_btnall:
			case R.id.mallshop_btnall: {
				FlagAll = 103;
				setRadioButtonClick(2);
				break;
			}
			default:
				break;
		}

	}

	private void setRadioButtonClick(int position) {
		int greenColor = getResources().getColor(R.color.tab_text_sel);
		int grayColor = getResources().getColor(R.color.tab_text_nonr);
		// All six sort labels are grayed, and then the chosen pair in both bars turns green.
		setTextColor(grayColor);
		switch (position) {
			case 0:
				mallAll.setTextColor(greenColor);
				seekAll.setTextColor(greenColor);
				mClassProtocol.seekClassList(shopId, seek, mFlag, FlagAll, false, page);
				mActivityFragmentView.viewLoading(View.VISIBLE);
				flag = false;
				break;
			case 1:
				mallXiaoLiang.setTextColor(greenColor);
				seekXiaoLiang.setTextColor(greenColor);
				mClassProtocol.seekClassSellList(shopId, seek, "desc", mFlag, page);
				mActivityFragmentView.viewLoading(View.VISIBLE);
				flag = false;
				break;
			case 2:
				mallPrice.setTextColor(greenColor);
				seekPrice.setTextColor(greenColor);
				// The first price click keeps the stored direction. Each repeat click flips it
				// along with both arrows: false gives desc, then asc, then desc. Choosing all or
				// sales resets flag, so the next price click reuses the last direction.
				if (flag == false) {
					flag = true;
					if (priceFlag) {
						mClassProtocol.seekClassPriceList(shopId, seek, "asc", mFlag, page);
					} else {
						mClassProtocol.seekClassPriceList(shopId, seek, "desc", mFlag, page);
					}

				} else {
					if (priceFlag) {
						priceFlag = false;
						arrowImage.setImageResource(R.drawable.icon_arrowdown);
						seekImage.setImageResource(R.drawable.icon_arrowdown);
						mClassProtocol.seekClassPriceList(shopId, seek, "desc", mFlag, page);
						mActivityFragmentView.viewLoading(View.VISIBLE);
					} else {
						priceFlag = true;
						arrowImage.setImageResource(R.drawable.icon_arrowtop);
						seekImage.setImageResource(R.drawable.icon_arrowtop);
						mClassProtocol.seekClassPriceList(shopId, seek, "asc", mFlag, page);
						mActivityFragmentView.viewLoading(View.VISIBLE);
					}
				}
				break;
			default:
				break;
		}
	}

	private void setTextColor(int grayColor) {
		mallAll.setTextColor(grayColor);
		mallPrice.setTextColor(grayColor);
		mallXiaoLiang.setTextColor(grayColor);
		seekAll.setTextColor(grayColor);
		seekPrice.setTextColor(grayColor);
		seekXiaoLiang.setTextColor(grayColor);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a new query.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			closeInput();
			page = 1;
			// The text of whichever box fired becomes the keyword, and it is copied into both
			// boxes and the title.
			seek = v.getText().toString();
			seekEdit.setText(seek);
			editSeekmalls.setText(seek);
			tvTitle.setText(seek);
			// The list is emptied at once, so old results do not stay on screen while the keyword
			// search loads.
			seekList.clear();
			seekAdapter.notifyDataSetChanged();
			// The search switches to keyword mode, but the current sort mode and price direction
			// are kept.
			mFlag = 100;
			mClassProtocol.seekClassList(shopId, seek, mFlag, FlagAll, priceFlag, page);
			mActivityFragmentView.viewLoading(View.VISIBLE);
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	private final TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The other box's watcher is removed while its text is set; otherwise the two watchers
			// would call each other without end.
			editSeekmalls.removeTextChangedListener(editWatcher);
			editSeekmalls.setText(seekEdit.getText().toString());
			editSeekmalls.addTextChangedListener(editWatcher);
		}
	};

	private final TextWatcher editWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The mirror of watcher: it copies the top box into the list header box without
			// triggering watcher back.
			seekEdit.removeTextChangedListener(watcher);
			seekEdit.setText(editSeekmalls.getText().toString());
			seekEdit.addTextChangedListener(watcher);
		}
	};

}
