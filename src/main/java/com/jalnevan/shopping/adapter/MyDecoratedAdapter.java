/*
 * Shows a list of decoration entries, each with a name plus a status icon and status text chosen
 * from the entry's state string. getView reuses rows through a holder in the view tag, hides the
 * layout's third section, fills the name and status in getData and attaches the click handler
 * through viewClick. For the row container, the handler opens MyDecoratedDescActivity with the
 * house id, name, state and the entry's nested entity, but only when that entity is present. If
 * the state is null it shows a message instead. Every click is also logged with its position.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.MyDecoratedDescActivity;
import com.jalnevan.shopping.model.entity.MyDecoratedEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyDecoratedAdapter extends ArrayAdapter<MyDecoratedEntity> {
    private ActivityFragmentSupport mActivityFragmentSupport;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater inflater = null;
    private List<MyDecoratedEntity> mList;
    private HolderClickListener mHolderClickListener;

    /**
     * mList is the same list handed to ArrayAdapter; getItem reads entries from the adapter's
     * backing list.
     */
    public MyDecoratedAdapter(ActivityFragmentSupport activityFragment, List<MyDecoratedEntity> objects) {
        super(activityFragment, R.layout.item_fitmentflow, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        mList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView = null;
        // Inflation and the view lookups happen only when there is no recycled row; otherwise the
        // cached holder is reused.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_fitmentflow, null);
            mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.item_flow_image);
            mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.item_flow_name);
            mHodlerView.tv_desc = (TextView) convertView.findViewById(R.id.item_flow_desc);
            mHodlerView.rl_fitmentflow = (LinearLayout) convertView.findViewById(R.id.rl_fitmentflow);
            //第三部分布局,下面将其隐藏
            mHodlerView.mDecorateLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_flow_ll3);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        // Hidden on every bind, not only at inflation, so it stays hidden whether or not the row
        // was recycled.
        mHodlerView.mDecorateLinearLayout.setVisibility(View.GONE);
        getData(mHodlerView,position);
        viewClick(position,mHodlerView,mHodlerView.rl_fitmentflow);
        return convertView;
    }


    private class HodlerView {
        ImageView imageView;
        TextView tv_name;
        TextView tv_desc;
        public LinearLayout mInfoLinearLayout;
        LinearLayout rl_fitmentflow;
        LinearLayout mDecorateLinearLayout;
    }

    private void getData(HodlerView mHodlerView, final int position) {
        MyDecoratedEntity mEntity = this.getItem(position);
        mHodlerView.tv_name.setText(mEntity.getName());
        // State "1" gives the third icon with a completed text, "0" the second icon with an
        // under-construction text, and null the first icon with an awaiting-construction text. Any
        // other non-null value leaves the icon and text that a recycled row showed before.
        String state = mEntity.getState();
        if (null != state) {
            if (state.equals("1")) {
                mHodlerView.imageView.setImageResource(R.drawable.icon_comdecorated_tird);
                mHodlerView.tv_desc.setText("已竣工");
            } else if (state.equals("0")) {
                mHodlerView.imageView.setImageResource(R.drawable.icon_comdecorated_second);
                mHodlerView.tv_desc.setText("施工中");
            }
        } else {
            mHodlerView.imageView.setImageResource(R.drawable.icon_comdecorated_first);
            mHodlerView.tv_desc.setText("待施工");
        }
    }

    /**
     * view进行监听
     *
     * @param position   集合位置
     * @param hodlerView 对应holderView
     * @param views      需要监听的控件
     */
    public void viewClick(int position, HodlerView hodlerView, View... views) {
        // Puts the same position-bound listener on each given view; getView passes only the row
        // container.
        for (View view : views) {
            viewClick(view, position, hodlerView);
        }
    }

    /**
     * view进行监听
     *
     * @param view       view
     * @param position   集合位置
     * @param hodlerView 对应holderView
     */
    public void viewClick(final View view, final int position, final HodlerView hodlerView) {
        // The listener captures position and calls getItem at click time, so it reads the list as
        // it is then. Rebinding a recycled row replaces this listener with one for the new
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only R.id.rl_fitmentflow is handled; clicks on any other view go straight to the
                // log line.
                switch (v.getId()) {
                    case R.id.rl_fitmentflow:
                        // A non-null state fills the extras, but the activity starts only if the
                        // nested entity is non-null; a null state shows the message instead.
                        if (null != MyDecoratedAdapter.this.getItem(position).getState()) {
                            intent.setClass(mActivityFragmentSupport, MyDecoratedDescActivity.class);
                            intent.putExtra("decorted_id", MyDecoratedAdapter.this.getItem(position).getHouseId());
                            intent.putExtra("decorted_title", MyDecoratedAdapter.this.getItem(position).getName());
                            intent.putExtra("decorted_state", MyDecoratedAdapter.this.getItem(position).getState());
                            if (null != MyDecoratedAdapter.this.getItem(position).getmComEntity()) {
                                intent.putExtra("MyComDecoratedEntity", MyDecoratedAdapter.this.getItem(position).getmComEntity());
                                mActivityFragmentSupport.startActivity(intent);
                            }
                        } else {
                            mActivityFragmentSupport.msg("未参与装修");
                        }
                        break;
                }
                NSLog.e(this, "position:" + position);
            }
        });
    }

    public void setOnSetHolderClickListener(HolderClickListener holderClickListener) {
        mHolderClickListener = holderClickListener;
    }

    public interface HolderClickListener {
        public void onHolderClick(Drawable mDrawable, int[] positions);
    }
}
