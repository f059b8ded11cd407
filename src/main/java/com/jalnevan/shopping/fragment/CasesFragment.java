/*
 * Shows one case in a fragment: its name, description and image, taken from the entity given to
 * newInstance, with a bottom button that opens FreeApplyActivity. onCreateView sets up the
 * layouts, injects the views and only then fills them, because initWithWidget reads the injected
 * fields.
 */
package com.jalnevan.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.benefit.buy.library.photoview.PhotoView;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.model.entity.CaseDetailEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CasesFragment extends FragmentSupport {
    private BitmapUtils mBitmapUtils;
    private CaseDetailEntity mCaseDetailEntity;
    @ViewInject(R.id.case_title)
    private TextView mTilteTextView;
    @ViewInject(R.id.case_des)
    private TextView mDesTextView;
    @ViewInject(R.id.case_image)
    private PhotoView mImageView;

    /**
     * The entity is held in a field, not in the fragment arguments, and is set only when the
     * inherited object field is still null.
     */
    public static FragmentSupport newInstance(Object obj) {
        CasesFragment singleSupport = new CasesFragment();
        if (singleSupport.object == null) {
            singleSupport.object = obj;
            singleSupport.mCaseDetailEntity = (CaseDetailEntity) obj;
        }
        return singleSupport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.fragment_cases);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        // Injection must come before initWithWidget, or the text and image fields would still be
        // null when they are filled.
        ViewUtils.inject(this, mActivityFragmentView);
        initWithWidget();
        initData();
        return mActivityFragmentView;
    }

    private void initWithWidget() {
        // The BitmapUtils caches under Constant.CACHE_DIR_PATH, shows a loading placeholder until
        // the image arrives and shows a fallback icon if loading fails.
        mBitmapUtils = new BitmapUtils(mActivity, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
        mTilteTextView.setText(mCaseDetailEntity.getName());
        mDesTextView.setText(mCaseDetailEntity.getDes());
        mBitmapUtils.display(mImageView, mCaseDetailEntity.getImgUrl());
    }

    private void initData() {

    }

    /**
     * Only the bottom item is bound, and its click starts the free-apply screen with an intent
     * that carries nothing but the target class.
     */
    @OnClick({R.id.item_bottom})
    public void viewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.item_bottom://立即申请
                intent.setClass(mActivity, FreeApplyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
