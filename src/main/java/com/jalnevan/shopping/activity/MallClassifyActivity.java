/*
 * Shows shop categories as vertical tabs, each hosting a MallClassifyFragment, with a search box
 * and a "more" popup above them. onCreate builds the container and injects views, then initWidget
 * sends the category request and initData sets up the tab host and the search listeners. When the
 * category list arrives in OnMessageResponse, setTabHostData adds one tab per category, which
 * needs mTabHost to be set up by then. Submitting a non-empty search opens SearchSuccessActivity,
 * and the delete button's visibility is driven by the text watcher, the backspace listener and its
 * own click.
 */
package com.jalnevan.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.fragment.MallClassifyFragment;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.MallClassifyEntity;
import com.jalnevan.shopping.model.protocol.MallClassifyProtocol;
import com.jalnevan.shopping.views.FragmentTabHost;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商铺分类List
 * 
 */
public class MallClassifyActivity extends ActivityFragmentSupport {

    /**
     * Bound by ViewUtils.inject in onCreate, so these fields are null until that call has run.
     */
    @ViewInject(R.id.edit_seekmalls)
    private EditText mEditSeek;
    @ViewInject(R.id.rel_delete)
    private RelativeLayout mRlDelete;
    private FragmentTabHost mTabHost;
    private MallClassifyProtocol mClassProtocol;
    private List<MallClassifyEntity> mClassifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_mallclassify);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        // The content view has to be set before injection, because inject finds the annotated
        // views inside it.
        setContentView(mActivityFragmentView);

        // Binds the @ViewInject fields and wires viewClick to the ids listed in its @OnClick
        // annotation.
        ViewUtils.inject(this);

        // initWidget sends the category request before initData sets up mTabHost, and
        // setTabHostData needs the tab host to be ready when the list arrives.
        initWidget();
        initData();
    }

    @Override
    public void initData() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab call in setTabHostData; tab content fragments go into
        // the android.R.id.tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
        // 默认选择第一个
        mTabHost.setCurrentTab(0);
        onEditSeek();
        mEditSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the delete button after every edit, even one that leaves the field empty;
                // it is hidden only by the delete click or the backspace listener.
                mRlDelete.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void initWidget() {
        initwithcontent();
        mClassifyList = new ArrayList<MallClassifyEntity>();
        mClassProtocol = new MallClassifyProtocol(this);
        mClassProtocol.addResponseListener(this);
        // The reply arrives in OnMessageResponse and is matched by the SHOPS_CLASS_LIST URL
        // suffix.
        mClassProtocol.getCasesList();
        mActivityFragmentView.viewLoading(View.VISIBLE);
    }

    private void initwithcontent() {
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
    }

    /**
     * The tab host id is listed but falls through to default, so clicking it only closes the
     * keyboard.
     */
    @OnClick({R.id.ll_back, R.id.rel_delete, android.R.id.tabhost, R.id.ll_more})
    public void viewClick(View v) {
        // Runs before the switch, so every listed click closes the soft keyboard first.
        closeInput();// 关闭软键盘
        switch (v.getId()) {
        case R.id.ll_back:
            onBackPressed();
            break;
        case R.id.rel_delete:
            mEditSeek.setText("");
            // Must come after setText(""), because clearing the text fires afterTextChanged, which
            // makes the button visible again.
            mRlDelete.setVisibility(View.GONE);
            break;
        case R.id.ll_more:
            showPop(v);
            break;

        default:
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object response, AjaxStatus status)
            throws JSONException {
        super.OnMessageResponse(url, response, status);
        if (url.endsWith(ProtocolUrl.SHOPS_CLASS_LIST)) {
            // A BaseEntity carries a server message to show; any other response is taken to be the
            // category list.
            if (response instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) response;
                msg(base.getMsg());

            } else {
                // Unchecked cast that relies on the protocol delivering a List of
                // MallClassifyEntity for this URL.
                List<MallClassifyEntity> mClassifyEntities = (List<MallClassifyEntity>) response;
                setTabHostData(mClassifyEntities); // 商铺分类tab

            }

        }

    }

    /**
     * 商铺分类tabHostData
     * 
     * @param mList
     */
    private void setTabHostData(List<MallClassifyEntity> mList) {
        // Adds one tab per category; an empty list adds none.
        for (int i = 0; i < mList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("CLASSIFY_ID", mList.get(i).getId()); // 商铺分类id
            // Each category fragment starts at page 1 of its shop list.
            bundle.putInt("CLASSIFY_PAGE", 1); // 商铺分页

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mList.get(i).getClazzName())
                    .setIndicator(getTabItemView(mList.get(i).getClazzName()));
            // getChildAt(i) assumes the widget had no tabs before this loop, so child i is the tab
            // just added.
            mTabHost.addTab(tabSpec, MallClassifyFragment.class, bundle);
            // 背景选择器
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_mallselected);
        }
    }

    /**
     * 搜索
     */
    private void onEditSeek() {
        // Handles only the keyboard's search action; other editor actions pass through untouched.
        mEditSeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索键设置
                    String seek = mEditSeek.getText().toString(); // 当前获取输入的字符串
                    closeInput();// 关闭软键盘
                    // The text is not trimmed, so only a truly empty field shows the tip; a field
                    // of spaces is still searched.
                    if (!seek.equals("")) {
                        Intent intent = new Intent(MallClassifyActivity.this,
                                SearchSuccessActivity.class);
                        intent.putExtra("SEEK_CONTANT", seek);
                        intent.putExtra("FLAG", 100);
                        startActivity(intent);
                    } else {
                        msg(getResources().getString(R.string.mallclassify_seektips));
                    }

                }

                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
        // 退格键设置
        mEditSeek.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so this runs on both key down and key up; the
                // button hides once the field is empty.
                if (keyCode == KeyEvent.KEYCODE_DEL) { // 监听退格键
                    if (mEditSeek.getText().toString().equals("")) {
                        mRlDelete.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

    }

    /**
     * 该方法返回一个view对象,该对象会被设置到标签上。
     * 
     * @param tvTag
     * @return
     */
    private View getTabItemView(String tvTag) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The tab widget is passed only so the root gets layout params; attachToRoot is false
        // because addTab attaches the indicator itself.
        View tabIndicator = inflater.inflate(R.layout.fragment_mallclassifytab,
                mTabHost.getTabWidget(), false);

        TextView titleView = (TextView) tabIndicator.findViewById(R.id.tv_tab);

        // The selector gives the title a color that follows the tab's selected state.
        ColorStateList csl = getResources().getColorStateList(
                R.drawable.tab_textselected);
        if (csl != null) {
            titleView.setTextColor(csl);
        }

        titleView.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not density-scaled.
        titleView.setPadding(20, 20, 20, 12);
        titleView.setText(tvTag);

        return tabIndicator;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 右上角更多
     * 
     * @param parent
     */
    private void showPop(View parent) {
        // 新建一个弹出窗口
        View contentView = LayoutInflater.from(MallClassifyActivity.this).inflate(
                R.layout.include_mallclassifypop, null);
        // Fills the screen and is focusable, so it takes input while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);

        RadioGroup mGroup = (RadioGroup) contentView.findViewById(R.id.share_group);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button by position: 0 goes back, and 1 sets result code 129
                // before going back.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.isChecked()) {
                        popupWindow.dismiss();
                        switch (i) {
                        case 0:
                            onBackPressed();
                            break;
                        case 1:
                            Intent intentClick = new Intent(MallClassifyActivity.this,
                                    MainActivity.class);
                            // Hands code 129 and an intent naming MainActivity back to whichever
                            // activity started this one.
                            MallClassifyActivity.this.setResult(
                                    129, intentClick);// 返回码
                            MallClassifyActivity.this.onBackPressed();
                            break;
                        default:
                            break;
                        }
                    }
                }

            }

        });

        // 透明背景
        ColorDrawable dw = new ColorDrawable(0);
        // A color value of 0 makes the popup background fully transparent.
        popupWindow.setBackgroundDrawable(dw);
        // Touches not consumed by the radio buttons dismiss the popup; returning true consumes
        // them.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        // Shows the popup anchored below the clicked "more" view.
        popupWindow.showAsDropDown(parent);
    }
}
