/*
 * Shows a three-button tab bar (design, manager, quality) above a content area, plus a small popup
 * menu that opens HomeAllFreeEntryActivity at a chosen page. onCreateView sets up the main and
 * empty layouts, injects the widgets, restyles the buttons and gives the three child fragments and
 * the radio group to FragmentTabAdapter. Tab choice is kept as a flag (100, 101 or 102) in
 * MainActivity: every tab click writes it through onRadioBttonClick, and onResume reads it back to
 * restyle and re-check the matching button. When the network check fails on resume, the empty view
 * replaces the main one and its refresh button reloads the design fragment.
 */
package com.jalnevan.shopping.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.HomeAllFreeEntryActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.adapter.FragmentTabAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class DecorateBarFragment extends FragmentSupport {

    @ViewInject(R.id.btn_main_new)
    private RadioButton mDesighBtn;
    @ViewInject(R.id.btn_main_class)
    private RadioButton mManagerBtn;
    @ViewInject(R.id.btn_main_quality)
    private RadioButton mQButton;
    @ViewInject(R.id.rg_main)
    private RadioGroup mRgs;
    @ViewInject(R.id.image_back)
    private ImageView mImageBack;
    @ViewInject(R.id.image_pop)
    private ImageView mImagePop;
    @ViewInject(R.id.rl_pop)
    private RelativeLayout mPop;
    @ViewInject(R.id.ll_pop)
    private LinearLayout mLlPop;

    /**
     * Order matters: flag 100 checks radio child 0 and flag 101 checks child 1, matching indexes 0
     * (design) and 1 (manager) here, with quality last.
     */
    public List<FragmentSupport> fragments = new ArrayList<FragmentSupport>();

    @ViewInject(R.id.empty_img)
    private ImageView emptyImageView;
    @ViewInject(R.id.empty_title)
    private TextView emptyTextView;
    @ViewInject(R.id.empty_greenbtn)
    private TextView emptyGreenTextView;
    @ViewInject(R.id.empty_goto)
    private TextView emptyGotoTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The empty layout is loaded up front but hidden; only viewMainGone shows it.
        mActivityFragmentView.viewMain(R.layout.fragment_decortedbar);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // Injection must follow viewMain and viewEmpty, because the @ViewInject fields are looked
        // up in mActivityFragmentView, and initWithWidget and initData then dereference them.
        ViewUtils.inject(this, mActivityFragmentView);
        initWithWidget();
        initData();
        return mActivityFragmentView;
    }

    private void initWithWidget() {
        mDesighBtn.setText(R.string.home_design);
        mManagerBtn.setText(R.string.home_manager);
        mImageBack.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with the popup closed and its trigger icon shown; the quality branch
        // below hides the icon again.
        mImagePop.setVisibility(android.view.View.VISIBLE);
        mPop.setVisibility(android.view.View.GONE);
        // Offline check on every resume, not only on first creation.
        if (!mActivity.validateInternetmain()) {
            viewMainGone();
        }
        // The flag lives in MainActivity, so it outlasts this fragment's view; any value other
        // than 100, 101 or 102 leaves the buttons as they are.
        mFlag = ((MainActivity) getActivity()).getmFlag();
        if (mFlag == 101) {
            onRadioBttonClick(mFlag);
            // For example, flag 101 gives the manager button the selected style and checks radio
            // child 1; checking it updates the group handed to FragmentTabAdapter in initData.
            RadioButton radioButton = (RadioButton) mRgs.getChildAt(1);
            radioButton.setChecked(true);
        } else if (mFlag == 100) {
            onRadioBttonClick(mFlag);
            RadioButton radioButton = (RadioButton) mRgs.getChildAt(0);
            radioButton.setChecked(true);
        } else if (mFlag == 102) {
            onRadioBttonClick(mFlag);
            mQButton.setChecked(true);
            // The popup trigger is hidden on the quality tab, the same as a click on that button
            // does.
            mImagePop.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Kept as a field so the refresh button in viewMainGone can call onRefresh on it.
     */
    private DesignerFragment mDesignerFragment;

    private void initData() {
        // Cleared first so a second onCreateView does not leave six fragments in the list.
        fragments.clear();
        mDesignerFragment = new DesignerFragment();
        ManagerFragment mManagerFragment = new ManagerFragment();
        QualityFragment mQualityFragment = new QualityFragment();
        fragments.add(mDesignerFragment);
        fragments.add(mManagerFragment);
        fragments.add(mQualityFragment);

        // The adapter is not stored; it only receives the activity, the list, the container id and
        // the radio group.
        new FragmentTabAdapter(mActivity, fragments, R.id.fragment_contant, mRgs);
    }

    /**
     * xUtils binds these ids to this method during ViewUtils.inject, so the ids must exist in one
     * of the injected layouts.
     */
    @OnClick({R.id.image_designer, R.id.image_mamager, R.id.btn_main_new, R.id.btn_manager, R.id.btn_main_class,
            R.id.btn_main_quality, R.id.image_pop, R.id.btn_designer, R.id.rl_pop, R.id.image_popshow})
    @SuppressLint("NewApi")
    public void viewClick(View v) {
        switch (v.getId()) {
            // Tapping the popup's backdrop closes it, the same as image_popshow below.
            case R.id.rl_pop:
                mImagePop.setVisibility(android.view.View.VISIBLE);
                mPop.setVisibility(android.view.View.GONE);
                break;
            case R.id.image_pop:
                // The scale animation is attached before the popup becomes visible, so it plays as
                // the popup appears.
                mLlPop.setAnimation(getAnimation());
                mImagePop.setVisibility(android.view.View.GONE);
                mPop.setVisibility(android.view.View.VISIBLE);
                break;
            case R.id.image_designer:
            case R.id.btn_designer:
                // The designer entries open page index 1 and the manager entries page index 2.
                Intent designintent = new Intent();
                designintent.setClass(mActivity, HomeAllFreeEntryActivity.class);
                designintent.putExtra("VIEWPAGER_INDEX", 1);
                startActivity(designintent);
                break;
            case R.id.btn_main_new:
                mImagePop.setVisibility(android.view.View.VISIBLE);
                // The design tab keeps the popup trigger visible; only quality hides it.
                onRadioBttonClick(100);
                break;
            case R.id.btn_main_class:
                mImagePop.setVisibility(android.view.View.VISIBLE);
                onRadioBttonClick(101);
                break;
            case R.id.btn_main_quality:
                mImagePop.setVisibility(android.view.View.GONE);
                onRadioBttonClick(102);
                break;
            case R.id.image_popshow:
                mImagePop.setVisibility(android.view.View.VISIBLE);
                mPop.setVisibility(android.view.View.GONE);
                break;
            case R.id.btn_manager:
            case R.id.image_mamager:
                Intent intent = new Intent();
                intent.setClass(mActivity, HomeAllFreeEntryActivity.class);
                intent.putExtra("VIEWPAGER_INDEX", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 100 but is replaced from MainActivity on each onResume before use.
     */
    private int mFlag = 100;

    @SuppressLint("NewApi")
    private void onRadioBttonClick(int flag) {
        ((MainActivity) getActivity()).setmFlag(flag);
        switch (flag) {
            case 100:
                // Flag 100: design is white with header text; manager is transparent with white
                // text; quality is green with white text.
                mDesighBtn.setTextColor(getResources().getColor(R.color.header));
                mDesighBtn.setBackground(getResources().getDrawable(R.drawable.btn_circlewhiteleft));
                mManagerBtn.setTextColor(getResources().getColor(R.color.white));
                mManagerBtn.setBackground(getResources().getDrawable(R.drawable.btn_writelinefilltrans));
                mQButton.setTextColor(getResources().getColor(R.color.white));
                mQButton.setBackground(getResources().getDrawable(R.drawable.btn_circlegreenright));
                break;
            case 101:
                // Flag 101: the selected manager button uses btn_writereft, and the design button
                // turns green.
                mManagerBtn.setTextColor(getResources().getColor(R.color.header));
                mManagerBtn.setBackground(getResources().getDrawable(R.drawable.btn_writereft));
                mDesighBtn.setTextColor(getResources().getColor(R.color.white));
                mDesighBtn.setBackground(getResources().getDrawable(R.drawable.btn_circlegreenleft));
                mQButton.setTextColor(getResources().getColor(R.color.white));
                mQButton.setBackground(getResources().getDrawable(R.drawable.btn_circlegreenright));
                break;
            case 102:
                // Flag 102: quality gets the white right-hand shape; the other two go back to
                // green and transparent.
                mManagerBtn.setTextColor(getResources().getColor(R.color.white));
                mManagerBtn.setBackground(getResources().getDrawable(R.drawable.btn_writelinefilltrans));
                mDesighBtn.setTextColor(getResources().getColor(R.color.white));
                mDesighBtn.setBackground(getResources().getDrawable(R.drawable.btn_circlegreenleft));
                mQButton.setTextColor(getResources().getColor(R.color.header));
                mQButton.setBackground(getResources().getDrawable(R.drawable.btn_circlewhiteright));
                break;
            default:
                break;
        }
    }


    protected Animation getAnimation() {
        // Grows from 0 to full size in both axes around a pivot at 90% of the view's own width and
        // height, so it expands out of a point near the bottom-right corner over 300 ms.
        Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF,
                0.9f);
        anim.setDuration(300);
        return anim;
    }

    // 无网络连接
    private void viewMainGone() {
        // Swaps the main view for the empty view with the no-Wi-Fi image and message, shows the
        // green button labelled as refresh and hides the goto link.
        mActivityFragmentView.viewMainGone();
        emptyImageView.setImageResource(R.drawable.app_not_accesswifi);
        emptyTextView.setText(getString(R.string.app_notaccesswifi));
        emptyGreenTextView.setVisibility(View.VISIBLE);
        emptyGotoTextView.setVisibility(View.GONE);
        emptyGreenTextView.setText(getString(R.string.app_refrsh));
        // mRightLinearLayout is held by FragmentSupport and is hidden along with the main view.
        mRightLinearLayout.setVisibility(View.GONE);
        mActivityFragmentView.viewLoading(View.GONE);
        emptyGreenTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The connection is checked again on each tap; when it is back, only the design
                // fragment is refreshed, and otherwise a message is shown and the empty view
                // stays.
                if (mActivity.validateInternetmain()) {
                    mActivityFragmentView.viewEmptyGone();
                    mDesignerFragment.onRefresh();
                } else {
                    mActivity.msg(getString(R.string.app_not));
                }
            }
        });
    }
}
