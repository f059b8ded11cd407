/*
 * Runs a search from the keyboard's search action or the search button. A non-empty term is saved
 * through the SQLite helper, and the results screen is opened with that term. The history list is
 * read with findList for the login user and shown through SearchListAdapter. adapterNotify reloads
 * that history into the shared mList after each change and shows the clear-all link only when
 * entries exist. Tags fetched from the server fill a second list, whose adapter is also given the
 * history adapter. A clear button beside the field empties it, and the edit listeners toggle that
 * button.
 */
package com.jalnevan.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.adapter.SearchListAdapter;
import com.jalnevan.shopping.adapter.TagListAdapter;
import com.jalnevan.shopping.database.SearchSQLiteHelper;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.SearchListEntity;
import com.jalnevan.shopping.model.entity.TagList;
import com.jalnevan.shopping.model.protocol.SearchTagProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchActivity extends ActivityFragmentSupport {
    @ViewInject(R.id.edit_seekmalls)
    private EditText editSeekmalls;
    @ViewInject(R.id.listview)
    private NoScrollListView mScrollListView;
    @ViewInject(R.id.rel_delete)
    private RelativeLayout mRelDelete;
    @ViewInject(R.id.seek_listview)
    private NoScrollListView mSeekList;
    /**
     * Backing list of mlSearchListAdapter; adapterNotify clears and refills this same object in
     * place, so the adapter keeps seeing it.
     */
    private List<SearchListEntity> mList;
    private SearchListAdapter mlSearchListAdapter;
    private TagListAdapter mTagAdapter;
    private List<TagList> mTagList;
    private SearchTagProtocol mProtocol;
    private SearchSQLiteHelper mSearchSqlLite;
    @ViewInject(R.id.tv_deleteall)
    private TextView bottomDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityFragmentView.viewMain(R.layout.activity_search);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        // Set before initWidget, which reads history from it straight away.
        mSearchSqlLite = SearchSQLiteHelper.getInstance(this); // 初始化sqlliter
        initWidget();
        initData();
    }

    @Override
    public void initData() {
        // The field's listeners are attached only after initWidget has built the adapters.
        onEditChange();
    }

    @Override
    public void initWidget() {
        initwithcontent();
        mProtocol = new SearchTagProtocol(this);
        mProtocol.addResponseListener(this);
        // Requests tag page 1; OnMessageResponse adds the reply to mTagList.
        mProtocol.getTagList(1);
        // A new list is made whenever mList has no entries yet.
        if (ToolsKit.isEmpty(mList)) {
            mList = new ArrayList<SearchListEntity>();
        }
        mlSearchListAdapter = new SearchListAdapter(this, mList);
        mSeekList.setAdapter(mlSearchListAdapter);
        List<SearchListEntity> list = mSearchSqlLite.findList(getLoginUser());
        if (!ToolsKit.isEmpty(list)) {
            mList.addAll(list);
        }
        mlSearchListAdapter.notifyDataSetChanged();
        // History is queried a second time just to set the clear-all link: visible only when at
        // least one entry exists.
        if (ToolsKit.isEmpty(mSearchSqlLite.findList(getLoginUser()))) {
            bottomDelete.setVisibility(View.GONE);
        } else {
            bottomDelete.setVisibility(View.VISIBLE);
        }
        mTagList = new ArrayList<TagList>();
        mTagAdapter = new TagListAdapter(this, mTagList, mlSearchListAdapter);
        mScrollListView.setAdapter(mTagAdapter);
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads history from storage into mList and refreshes the adapter; it is called after each
     * save or clear so the shown list matches the database.
     */
    public void adapterNotify() {
        if (!ToolsKit.isEmpty(mList)) {
            mList.clear();
        }

        List<SearchListEntity> list = mSearchSqlLite.findList(getLoginUser());
        if (!ToolsKit.isEmpty(list)) {
            mList.addAll(list);
        }
        if (ToolsKit.isEmpty(mSearchSqlLite.findList(getLoginUser()))) {
            bottomDelete.setVisibility(View.GONE);
        } else {
            bottomDelete.setVisibility(View.VISIBLE);
        }
        mlSearchListAdapter.notifyDataSetChanged();
    }

    private void initwithcontent() {
        // Hides the shared navigation bar; back and search are handled through ll_back and ll_more
        // in viewClick.
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
    }

    @OnClick({R.id.rel_delete, R.id.ll_more, R.id.ll_back, R.id.tv_deleteall })
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rel_delete:
                // Setting the text fires afterTextChanged, which shows mRelDelete, so it is hidden
                // only after that.
                editSeekmalls.setText("");
                mRelDelete.setVisibility(View.GONE);
                break;
            case R.id.ll_more:
                seekData();
                break;
            case R.id.tv_deleteall:
                // Deletes all stored history, then reloads the now-empty list into the adapter.
                mSearchSqlLite.remove();
                adapterNotify();
                bottomDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void onEditChange() {
        /** 点击键盘搜索按钮搜索数据 */
        editSeekmalls.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /** 判断是否是“搜索”键 */
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    seekData();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        editSeekmalls.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /** 在EditText中增加了监听事件（监听键盘的删除键） */
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && editSeekmalls.getText().toString().equals("")) {
                    mRelDelete.setVisibility(View.GONE);// /再删除 一个字符时重置为默认状态
                }
                return false;
            }
        });
        editSeekmalls.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including a clear, shows the clear button; the delete key on an
                // empty field and the clear button hide it again.
                mRelDelete.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 搜索后的操作 */
    private void seekData() {
        String seek = editSeekmalls.getText().toString();
        closeInput();
        // An empty term only shows a tip, and nothing is saved or opened; text of only spaces is
        // not empty here and is searched.
        if (!seek.equals("")) {
            SearchListEntity mEntity = new SearchListEntity();
            mEntity.setSearchId(seek);
            mSearchSqlLite.saveOrUpdate(mEntity); // 保存到数据库中
            adapterNotify();
            bottomDelete.setVisibility(View.VISIBLE);

            // The results screen gets the term under SEEK_CONTANT and FLAG set to 100.
            Intent intent = new Intent(SearchActivity.this, SearchSuccessActivity.class);
            intent.putExtra("SEEK_CONTANT", seek);
            intent.putExtra("FLAG", 100);
            startActivity(intent);
        } else {
            msg(getResources().getString(R.string.mallclassify_seektips));
        }

    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        if (url.endsWith(ProtocolUrl.SYS_TAG)) {
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                msg(base.getMsg());
            } else {
                @SuppressWarnings("unchecked")
                List<TagList> mlList = (List<TagList>) jo;
                // Tags are appended, not replaced, so each non-empty tag reply adds rows to those
                // already shown.
                if (!ToolsKit.isEmpty(mlList)) {
                    mTagList.addAll(mlList);
                }
                mTagAdapter.notifyDataSetChanged();
            }
        }
    }

}
