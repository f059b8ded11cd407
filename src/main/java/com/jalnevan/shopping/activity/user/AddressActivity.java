/*
 * Lists the logged-in user's shipping addresses in a paged XListView and hands one back to the
 * caller when the screen closes. Every onResume clears the shared list and requests page 1 through
 * UserProtocol. OnMessageResponse then fills that list, switches load-more on or off from the page
 * count, or shows the empty view. Tapping the empty view, like tapping the right bar, opens
 * AddressEditActivity. onLoadMore advances page until it reaches allPage, and a
 * USER_ADDRESS_UPDATE_DEF response acts on the address stored earlier through
 * adapterOrUserAddress.
 */
package com.jalnevan.shopping.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.AddressAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.PageModel;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * 地址列表管理 AddressActivity
 */
public class AddressActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {

    @ViewInject(R.id.address_list)
    private XListView mAddressList;

    /**
     * Built on the same list instance the activity fills, so any change to list shows only after
     * notifyDataSetChanged.
     */
    private AddressAdapter mAddressAdapter;

    private List<UserAddressEntity> list;

    /**
     * The 1-based page last requested; onResume and onRefresh reset it to 1, and the response
     * handler compares it with allPage to decide on load-more.
     */
    private int page = 1;

    /**
     * Total page count from the last PageModel response; it is 0 until a page arrives, which keeps
     * onLoadMore from requesting anything.
     */
    private int allPage;

    private UserProtocol mUserProtocol;

    /**
     * address selected in the adapter for a default-address change
     */
    private UserAddressEntity mUserAddress;

    @ViewInject(R.id.empty_img)
    private ImageView mEmptyImageView;

    @ViewInject(R.id.empty_title)
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_address);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);

        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        initWidget();
    }

    /**
     * 加载进度条
     * */
    public void viewLoading(int vis) {
        mActivityFragmentView.viewLoading(vis);
    }

    @Override
    public void initWidget() {
        initWithBar();
        View view = initWithRightBar();
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(getString(R.string.add));

        mAddressList.setXListViewListener(this);
        // Pull-to-refresh is switched off, so reloading happens in onResume instead.
        mAddressList.setPullRefreshEnable(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                startActivity(intent);
            }
        });

        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.take_address));
        initWithContent();
    }

    /**
     * init UserProtocol
     * */
    private void initWithContent() {
        mUserProtocol = new UserProtocol(this);
        mUserProtocol.addResponseListener(this);
        list = new ArrayList<UserAddressEntity>();
        mAddressAdapter = new AddressAdapter(this, list);
        mAddressList.setAdapter(mAddressAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the request means that returning from AddressEditActivity shows a fresh
        // first page rather than new rows appended to stale ones.
        list.clear();
        mAddressAdapter.notifyDataSetChanged();
        String userId = getLoginUser();
        mActivityFragmentView.viewLoading(View.VISIBLE);
        // Assigns page = 1 inline so the response handler, which clears list when page is 1, sees
        // the reset.
        mUserProtocol.requestAddressList(userId, (page = 1));
    }

    /**
     * Returns the address matching ADDRESS_ID, otherwise the default address.
     */
    @Override
    public void onBackPressed() {
        if (!ToolsKit.isEmpty(list)) {
            String ID = getIntent().getStringExtra("ADDRESS_ID");

            Intent intent = new Intent();
            boolean isFlag = false;
            UserAddressEntity mUserAddressModel = null;
            UserAddressEntity mAddress;
            Integer state = 0;
            // Scans every address: a match on ADDRESS_ID is put in the result, and each address
            // whose state is 0 (null counts as 0) overwrites the fallback, so the last such
            // address wins. For example, with [A state 1, B state 0] and ADDRESS_ID "A" the result
            // is A; with an unknown or absent ID it is B.
            for (Iterator<UserAddressEntity> iterator = list.iterator(); iterator.hasNext();) {
                mAddress = iterator.next();
                state = mAddress.getState();
                if (state == null) {
                    state = 0;
                }
                if (mAddress.getId().equals(ID)) {
                    intent.putExtra("ADDRESS", mAddress);
                    isFlag = true;
                }
                if (state == 0) {
                    mUserAddressModel = mAddress;
                }

            }
            // If nothing matched and no address has state 0, the result carries no ADDRESS extra.
            if (!isFlag && mUserAddressModel != null) {
                intent.putExtra("ADDRESS", mUserAddressModel);
            }
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            // With no addresses a blank entity is returned, so the caller still receives an
            // ADDRESS extra.
            intent.putExtra("ADDRESS", new UserAddressEntity());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * adapterOrUserAddress.
     * 
     * @param userAddress
     * @return void
     */
    public void adapterOrUserAddress(UserAddressEntity userAddress) {
        mUserAddress = userAddress;
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // A null body for the list URL shows the empty view, and the loading view is not hidden on
        // this path.
        if (jo == null) {
            if (url.endsWith(ProtocolUrl.USER_ADDRESS_LIST)) {
                addNullAddress();
            }
            return;
        } else {
            mActivityFragmentView.viewLoading(View.GONE);
            if (url.endsWith(ProtocolUrl.USER_ADDRESS_LIST)) {
                if (jo instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) jo;
                    msg(base.getMsg());
                    addNullAddress();
                } else {
                    // Page reply: the list is cleared on page 1 so a reload replaces rows, and
                    // load-more stays on only while pages remain. For example, allPage 3 with page
                    // 1 enables it, and page 3 disables it.
                    PageModel<UserAddressEntity> objs = (PageModel<UserAddressEntity>) jo;
                    allPage = objs.getAllPages();
                    if (page == 1) {
                        list.clear();
                    }
                    if (allPage == 0 || allPage == 1 || page == allPage) {
                        mAddressList.setPullLoadEnable(false);
                    } else {
                        mAddressList.setPullLoadEnable(true);
                    }
                    List<UserAddressEntity> results = objs.getResults();
                    // An empty page shows the empty view even when earlier pages already filled
                    // the list.
                    if (ToolsKit.isEmpty(results)) {
                        addNullAddress();
                    } else {
                        mActivityFragmentView.viewEmptyGone();
                        list.addAll(results);
                        mAddressAdapter.notifyDataSetChanged();
                    }
                }
            } else if (url.endsWith(ProtocolUrl.USER_ADDRESS_UPDATE_DEF)) {
                if (jo instanceof BaseEntity) {
                    BaseEntity mEntity = (BaseEntity) jo;
                    msg(mEntity.getMsg());
                    // State 1037 sets state 1 on every address and state 0 on the selected one,
                    // the value onBackPressed falls back to, so the list updates without a reload.
                    // This path needs mUserAddress to be non-null.
                    if (mEntity.getState() == 1037) {
                        if (!ToolsKit.isEmpty(list)) {
                            for (UserAddressEntity userAddress : list) {
                                userAddress.setState(1);
                            }
                        }
                        mUserAddress.setState(0);
                        mAddressAdapter.notifyDataSetChanged();
                        mUserAddress = null;
                    } else if (mEntity.getState() == 1039) {
                        if (mUserAddress != null) {
                            onResume();
                        }
                        mAddressAdapter.notifyDataSetChanged();
                        mUserAddress = null;
                    }
                }
            }
        }
    }

    /**
     * addNullAddress
     * 
     * @param
     * @return void
     * @throws
     */
    public void addNullAddress() {
        // Hides the main list and fills the empty layout with the add-address text and image;
        // tapping it opens AddressEditActivity.
        mActivityFragmentView.viewMainGone();
        String message = getContext().getResources().getString(R.string.address_click_add);
        mEmptyTextView.setText(message);
        mEmptyImageView.setImageResource(R.drawable.dizhi_kong);
        mActivityFragmentView.getEmptyMain().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                startActivity(intent);
            }
        });
    }

    /***
     * .onRefresh. 下拉刷新
     */
    @Override
    public void onRefresh() {
        mUserProtocol.requestAddressList(getLoginUser(), (page = 1));
    }

    /**
     * .onLoadMore.上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Requests the next page only while page is below allPage; otherwise the list shows its
        // end marker and page stays where it is.
        if (page < allPage) {
            page += 1;
            mUserProtocol.requestAddressList(getLoginUser(), page);
        } else {
            mAddressList.showLoadEnd();
        }
    }

}
