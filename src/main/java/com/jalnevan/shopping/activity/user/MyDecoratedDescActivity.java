/*
 * Shows one decoration project as a horizontal gallery of its stages, with a pull-to-refresh list
 * of the selected stage's flow entries and an evaluate button. onCreate builds the layout and
 * injects the views. initWithWidget then requests the stage list for the intent's "decorted_id",
 * and initData wires the gallery to the shared list. Selecting a gallery item starts a delayed
 * check; once the selection has held still, it posts to mHandler, which calls ListData to request
 * that stage's entries. Both protocols report to OnMessageResponse, which tells responses apart by
 * URL suffix and refills list or mFlowListEntities in place, so the adapters holding them pick up
 * the change.
 */
package com.jalnevan.shopping.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.MyFitmentEvaluateActivity;
import com.jalnevan.shopping.adapter.MyDecoratedCaseAdapter;
import com.jalnevan.shopping.adapter.MyDecoratedGalleryAdapter;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.CaseEntity;
import com.jalnevan.shopping.model.entity.ComDecoratedFlowEntity;
import com.jalnevan.shopping.model.entity.MyDecoratedComEntity;
import com.jalnevan.shopping.model.entity.MyDecoratedFlowListEntity;
import com.jalnevan.shopping.model.protocol.ComDecoratedProtocol;
import com.jalnevan.shopping.model.protocol.MyDecoratedProtocol;
import com.jalnevan.shopping.views.GalleryView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyDecoratedDescActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {
    // View
    @ViewInject(R.id.mygallery)
    private GalleryView mGallery;
    @ViewInject(R.id.mydecorated_listview)
    private XListView mListView;
    @ViewInject(R.id.empty_img)
    private ImageView emptyImageView;
    @ViewInject(R.id.empty_title)
    private TextView emptyTextView;
    @ViewInject(R.id.mydecorated_evaluate)
    private Button mydecorateEvaluate;
    // Protocol
    private ComDecoratedProtocol mDecoratedProtocol;
    private MyDecoratedProtocol mProtocolDesc;
    // Extra
    private List<ComDecoratedFlowEntity> list;
    private List<CaseEntity> caseList;
    private int allPage;
    private int page = 1;
    private MyDecoratedGalleryAdapter mAdapter;
    private MyDecoratedCaseAdapter caseAdapter;
    private String title;
    private int showingIndex = -1;
    private int toShowIndex = 0;
    /**
     * Milliseconds a gallery selection must stay unchanged before its flow entries are requested.
     */
    private static final int TIME_OUT_DISPLAY = 300;
    private LinearLayout typeViewRoot;
    private int index;
    /**
     * Flow entries of the selected stage. Every caseAdapter that ListData creates shares this
     * list, and each list response refills it in place.
     */
    private List<MyDecoratedFlowListEntity> mFlowListEntities;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            /*
             * once the gallery selection is stable, load the flow list of the selected item
			 */
                case 0:
                    // toShowIndex is read when the message is handled, so the stage loaded is the
                    // latest selection.
                    ListData(list.get(toShowIndex).getId());
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_mydecorated);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        // Must follow setContentView, because injection looks up the annotated views in the
        // activity's content.
        ViewUtils.inject(this);
        // initWithWidget reads the title that initWidget shows; initData then builds the gallery
        // list and adapter that OnMessageResponse fills.
        this.initWithWidget();
        this.initData();
    }

    public void initWithWidget() {
        ShareSDK.initSDK(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        title = getIntent().getStringExtra("decorted_title");
        // The evaluate button is shown only when the intent's "decorted_state" is exactly "1".
        if (getIntent().getStringExtra("decorted_state").equals("1")) {
            mydecorateEvaluate.setVisibility(View.VISIBLE);
        }
        mDecoratedProtocol = new ComDecoratedProtocol(this);
        mDecoratedProtocol.addResponseListener(this);
        // Requests the stage list for the project id; the answer arrives in OnMessageResponse
        // under APP_USER_COMPANYHOUSEFLOW, and the loading view stays visible until a non-null
        // response arrives.
        mDecoratedProtocol.myComHouseFLow(getIntent().getStringExtra("decorted_id"));
        mActivityFragmentView.viewLoading(View.VISIBLE);
        mProtocolDesc = new MyDecoratedProtocol(this);
        // Registering the activity routes myHouseFlow responses to OnMessageResponse as well.
        mProtocolDesc.addResponseListener(this);
        // Must come after title is read, because initWidget puts title into the bar.
        this.initWidget();
    }

    @Override
    public void initData() {
        list = new ArrayList<ComDecoratedFlowEntity>();
        mFlowListEntities = new ArrayList<MyDecoratedFlowListEntity>();
        mAdapter = new MyDecoratedGalleryAdapter(this, list, getResources());
        mGallery.setAdapter(mAdapter);
        mGallery.setSelection(1);
        mGallery.setSpacing(20);
        mGallery.setUnselectedAlpha(150);
        mAdapter.notifyDataSetChanged();

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Marks the item in the adapter; onRefresh later reads it back through
                // getSelectItem.
                mAdapter.setSelectItem(position);
                toShowIndex = position;
                /**
                 * wait TIME_OUT_DISPLAY ms and only load the item
                 * if the selection has not changed meanwhile
                 */
                Thread t = new Thread() {
                    public void run() {
                        int myIndex = toShowIndex;
                        try {
                            sleep(TIME_OUT_DISPLAY);
                            // This debounces selection, with one thread per selection. For
                            // example, picking 2 then 3 within 300 ms: the first thread wakes with
                            // myIndex 2 against toShowIndex 3 and sends nothing, and only the
                            // thread started for 3 posts message 0.
                            if (myIndex == toShowIndex) {
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (InterruptedException e) {
                            // An interrupted wait only logs, and no load is posted.
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void ListData(String gridId) {
        // Sends the request first. The new caseAdapter wraps the shared mFlowListEntities, so
        // entries added by the response appear through notifyDataSetChanged in OnMessageResponse.
        mProtocolDesc.myHouseFlow(gridId);
        caseAdapter = new MyDecoratedCaseAdapter(this, mFlowListEntities, title);
        // Until the response arrives, the new adapter still shows the previous stage's entries,
        // since the shared list is not cleared here.
        mListView.setAdapter(caseAdapter);
    }

    @Override
    public void initWidget() {
        this.initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(title);
    }

    /**
     * list footer
     */
    private void initWidthContent() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Passing mListView as the parent with attachToRoot false gives the footer the list's
        // layout params without attaching it; addFooterView then adds it.
        View iniViews = inflater.inflate(R.layout.include_decoratedfooter,
                mListView, false);
        typeViewRoot = (LinearLayout) iniViews
                .findViewById(R.id.decorated_footer);
        mListView.addFooterView(iniViews);
    }

    @OnClick(R.id.mydecorated_evaluate)
    public void viewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mydecorated_evaluate:
                intent.setClass(MyDecoratedDescActivity.this,
                        MyFitmentEvaluateActivity.class);
                // Forwards the title, the project id and the serialized project entity from this
                // activity's own intent.
                intent.putExtra("decorted_title", getIntent().getStringExtra("decorted_title"));
                intent.putExtra("decorted_id", getIntent().getStringExtra("decorted_id"));
                MyDecoratedComEntity mEntity = (MyDecoratedComEntity) getIntent().getSerializableExtra("MyComDecoratedEntity");
                // Without the "MyComDecoratedEntity" extra, the evaluate screen is not opened.
                if (mEntity != null) {
                    intent.putExtra("MyComDecoratedEntity", mEntity);
                    MyDecoratedDescActivity.this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
        // Ends a pull-to-refresh on any response, including null ones, which return before the
        // loading view is hidden.
        mListView.stopRefresh();
        if (jo == null) {
            return;
        }
        mActivityFragmentView.viewLoading(View.GONE);
        // Responses are told apart by URL suffix; a URL matching neither branch is ignored.
        if (url.endsWith(ProtocolUrl.APP_USER_COMPANYHOUSEFLOW)) {
            // Here a BaseEntity carries a server message, which is shown through msg instead of
            // data.
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                msg(base.getMsg());
                return;
            }
            List<ComDecoratedFlowEntity> dataEntity = (List<ComDecoratedFlowEntity>) jo;
            // Cleared before refilling, so an empty or null result leaves the gallery empty.
            list.clear();
            if (!ToolsKit.isEmpty(dataEntity)) {
                list.addAll(dataEntity);
            }
            mAdapter.notifyDataSetChanged();
            // caseAdapter exists only after ListData has run at least once.
            if (caseAdapter != null) {
                caseAdapter.notifyDataSetChanged();
            }
        }
        if (url.endsWith(ProtocolUrl.APP_USER_MYHOUSEFLOWLIST)) {
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                msg(base.getMsg());
            } else {

                List<MyDecoratedFlowListEntity> dataEntity = (List<MyDecoratedFlowListEntity>) jo;
                // Refilled in place, so the caseAdapter from ListData, which holds this same list,
                // sees the new entries.
                mFlowListEntities.clear();
                if (!ToolsKit.isEmpty(dataEntity)) {
                    mFlowListEntities.addAll(dataEntity);
                }
                caseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * empty
     */
    private void viewEmptyGone() {
        // Hides the main content and fills the empty view's image and text, then hides that text,
        // the bar's right area and the loading view.
        mActivityFragmentView.viewMainGone();
        emptyImageView.setImageResource(R.drawable.app_notview);
        emptyTextView.setText(getString(R.string.app_notdata));
        emptyTextView.setVisibility(View.GONE);
        mRightLinearLayout.setVisibility(View.GONE);
        mActivityFragmentView.viewLoading(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Reloads the flow list of the currently selected gallery stage. With no stage at the
        // selected index, only the refresh is ended.
        int selected = mAdapter.getSelectItem();
        if (selected < 0 || selected >= list.size()) {
            mListView.stopRefresh();
            return;
        }
        // The response lands in the APP_USER_MYHOUSEFLOWLIST branch of OnMessageResponse, which
        // also stops the refresh.
        mProtocolDesc.myHouseFlow(list.get(selected).getId());
    }

    @Override
    public void onLoadMore() {

    }
}
