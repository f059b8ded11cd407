/*
 * Shows fitment-flow detail entries as collapsible rows. Title, description and icon are always
 * shown, and the entry's HTML content appears in a WebView only while the row is expanded. The
 * expanded flag lives on each entity (tempOpen), not on the view, so it survives row recycling. A
 * tap flips that flag and calls notifyDataSetChanged, which makes the list rebind visible rows
 * through getView and getData. getView caches child views in a HodlerView tag and leaves the bound
 * holder in mHodlerView, which getData reads immediately afterwards.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.FitmentDescEntity;
import com.jalnevan.shopping.model.protocol.HomeProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FitmentFlowDescAdapter extends ArrayAdapter<FitmentDescEntity> {
    private final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    private HodlerView mHodlerView = null;
    private final BitmapUtils mBitmapUtils;
    private final HomeProtocol homeProtocol;
    private final List<FitmentDescEntity> list;
    private final boolean istrue = false;

    public FitmentFlowDescAdapter(ActivityFragmentSupport activityFragment, List<FitmentDescEntity> objects) {
        super(activityFragment, R.layout.item_fitmentflow_desc, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        homeProtocol = new HomeProtocol(mActivityFragmentSupport);
        list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_fitmentflow_desc, null);
            mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.item_flowdesc_image);
            mHodlerView.tv_title = (TextView) convertView.findViewById(R.id.item_flowdesc_name);
            mHodlerView.tv_desc = (TextView) convertView.findViewById(R.id.item_flowdesc_desc);
            mHodlerView.mArrowImageView = (ImageView) convertView.findViewById(R.id.image_flowdesc);
            mHodlerView.rl_fitmentflow = (LinearLayout) convertView.findViewById(R.id.rl_fitmentdescflow);
            mHodlerView.mWebView = (WebView) convertView.findViewById(R.id.webview_test);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // The position is stored on the clickable layout itself, so the listener reads the row's
        // current position at tap time rather than a value captured during an earlier bind.
        mHodlerView.rl_fitmentflow.setTag(position);
        getData(position);
        // Toggles the expanded state of the clicked row
        mHodlerView.rl_fitmentflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping a row bound at position 2 reads tag 2 and flips entity 2; if it
                // was closed it opens, and the rebind then shows its WebView and down arrow.
                Integer clickPosition = (Integer) v.getTag();
                FitmentDescEntity fDescEntity  = getItem(clickPosition);
                boolean isOpen = fDescEntity.isTempOpen();
                if (isOpen){
                    fDescEntity.setTempOpen(false);
                } else {
                    fDescEntity.setTempOpen(true);
                }
                // Without this refresh the flag would change but the arrow and WebView would stay
                // as they were until the row is next bound.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void getData(int position){
        FitmentDescEntity fDescEntity  = getItem(position);
        boolean isOpen = fDescEntity.isTempOpen();
        // Collapsed rows hide the WebView with GONE so it takes no space, and show the right
        // arrow.
        if (!isOpen) {
            mHodlerView.mWebView.setVisibility(View.GONE);
            mHodlerView.mArrowImageView.setImageResource(R.drawable.arrow_right);
        } else {
            mHodlerView.mWebView.setVisibility(View.VISIBLE);
            mHodlerView.mArrowImageView.setImageResource(R.drawable.arrow_down_);
            // Single-column layout fits the HTML to the WebView width. The content is loaded as an
            // in-memory UTF-8 HTML string with no base URL, and it is loaded again each time an
            // open row is rebound.
            mHodlerView.mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mHodlerView.mWebView.loadDataWithBaseURL(null, list.get(position).getContent(), "text/html", "utf-8", null);
        }
        // These values come from the list field, which is the list passed to the superclass; they
        // are set on every bind because a recycled row still shows its previous item.
        mHodlerView.tv_title.setText(list.get(position).getTitle());
        mHodlerView.tv_desc.setText(list.get(position).getDescription());
        String image = list.get(position).getIconUrl();
        mBitmapUtils.display(mHodlerView.imageView, image);

    }

    private class HodlerView {
        ImageView imageView;
        TextView tv_title;
        LinearLayout rl_fitmentflow;
        TextView tv_desc;
        RelativeLayout item_flow_ll4;
        WebView mWebView;
        ImageView mArrowImageView;
    }
}
