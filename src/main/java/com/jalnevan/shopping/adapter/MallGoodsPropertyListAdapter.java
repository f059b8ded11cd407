/*
 * Shows one row per goods property, each a title plus a TagListView of its options, and lets the
 * user pick one option per row. A tag tap sets that option's state to 1 and its siblings' to 0,
 * stores the chosen option id under the row position in hashMap, passes the map to
 * popActivity.properPrice and redraws, so setTagView then paints the picked option red.
 * setProperChange clears one row's pick, first showing a message when mFlag, which popActivity
 * sets through the callback registered in getView, is true.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.MallShopPopActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.model.entity.NewGoodsPropertyEntity;
import com.jalnevan.shopping.model.entity.NewGoodsPropertyKeyEntity;
import com.jalnevan.shopping.views.tagview.Tag;
import com.jalnevan.shopping.views.tagview.TagListView;
import com.jalnevan.shopping.views.tagview.TagView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallGoodsPropertyListAdapter extends ArrayAdapter<NewGoodsPropertyEntity> {

    public interface OnTransmitListenerAdapter {
        public void onTransmitAdapter(NewGoodsPropertyEntity dataItem, int data);
    }
    /**
     * Written only by the setTextChange callback registered in getView; setProperChange reads it
     * to decide whether to check popActivity.properId against mProMap.
     */
    public boolean mFlag=false;
    private LayoutInflater mInflater;
    private ActivityFragmentSupport mActivity;
    private List<NewGoodsPropertyEntity> mList;
    private MallShopPopActivity popActivity;
    private BitmapUtils mBitmapUtils;
    private OnTransmitListenerAdapter mOnTransmitListenerAdapter;
    /**
     * Property key map used by setProperChange; the public constructor replaces it with the
     * caller's map, while the AddressActivity constructors keep this empty one.
     */
    private Map<String, NewGoodsPropertyKeyEntity> mProMap=new HashMap<String, NewGoodsPropertyKeyEntity>();;
    private List<Tag> mTags;
    /**
     * Selected option id per row, keyed by the row position as a string, so "2" maps to the id of
     * the option picked in row 2; tag clicks add entries and setProperChange removes them.
     */
    private final HashMap<String, String> hashMap= new HashMap<String, String>();
    private MallShopPopActivity.setTextChange msChange;

    public MallGoodsPropertyListAdapter(ActivityFragmentSupport activity,
            List<NewGoodsPropertyEntity> objects, MallShopPopActivity popActivity,Map<String, NewGoodsPropertyKeyEntity> map,MallShopPopActivity.setTextChange sChange) {
        super(activity, R.layout.listview_gridview, objects);
        this.mList = objects;
        this.mProMap= map;
        this.msChange= sChange;
        init(activity, popActivity);
    }
    /**
     * Starts from an empty list, so rows come only from later ArrayAdapter additions; mProMap
     * stays empty and msChange stays null here.
     */
    public MallGoodsPropertyListAdapter(AddressActivity activity, MallShopPopActivity popActivity) {
        this(activity, popActivity, new ArrayList<NewGoodsPropertyEntity>());
    }
    private MallGoodsPropertyListAdapter(AddressActivity activity, MallShopPopActivity popActivity,
            List<NewGoodsPropertyEntity> objects) {
        super(activity, R.layout.listview_gridview, objects);
        this.mList = objects;
        init(activity, popActivity);
    }
    private void init(ActivityFragmentSupport activity, MallShopPopActivity popActivity) {
        mInflater = LayoutInflater.from(activity);
        mActivity = activity;
        this.popActivity = popActivity;
        mBitmapUtils = new BitmapUtils(activity, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_icon);
    }
    private class HodlerView {
        public TextView mTextView;
        TagListView tagview;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HodlerView viewHolder;
        // A fresh row has its tag list and title looked up once and cached in the view's tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_gridview, parent, false);
            viewHolder = new HodlerView();
            viewHolder.tagview = (TagListView) convertView.findViewById(R.id.tagview);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.view_textview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HodlerView) convertView.getTag();
        }
        final NewGoodsPropertyEntity item = mList.get(position);
        viewHolder.mTextView.setText(item.getName());
        // Replaces popActivity's text-change callback on every bind, so the callback from the most
        // recently bound row is the one that updates mFlag.
        popActivity.setsChange(new MallShopPopActivity.setTextChange() {

            @Override
            public void properPrice(boolean falg) {
                mFlag = falg;
            }
        });
        setTagView(item, position, viewHolder);
        itemClick(item, position, viewHolder);
        return convertView;
    }
    private void setTagView(NewGoodsPropertyEntity item, int position, HodlerView viewHolder) {
        // Tag ids are the option indices, which the click handler uses to index back into
        // item.getList(); state 1 means selected and draws red, any other state draws gray.
        mTags = new ArrayList<Tag>();
        viewHolder.tagview.getTags();
        for (int i = 0; i < item.getList().size(); i++) {
            NewGoodsPropertyEntity entity=item.getList().get(i);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setState(2);
            if(entity.getState()==1){
                tag.setColor("#ff4444");
            }else{
                tag.setColor("#444444");
            }
            tag.setChecked(true);
            tag.setTitle(entity.getName().trim());
            mTags.add(tag);
        }
        viewHolder.tagview.setTags(mTags);
    }
    private void itemClick(final NewGoodsPropertyEntity item, final int position, HodlerView viewHolder) {
        viewHolder.tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Keeps one selection per row: with three options and a tap on tag 1 the states
                // become 0, 1, 0.
                for (int i = 0; i < item.getList().size(); i++) {
                    if (i == tag.getId()) {
                        item.getList().get(tag.getId()).setState(1);
                    } else {
                        item.getList().get(i).setState(0);
                    }
                }
                // The key is the row position, so a second pick in the same row overwrites the
                // first.
                hashMap.put(String.valueOf(position), item.getList().get(tag.getId()).getId());
                popActivity.properPrice(hashMap,item,position);
                // The redraw rebuilds the tags so the new states show up as colors.
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Clears the pick in row pos by setting every option back to state 0 and dropping the row's
     * entry from hashMap. When mFlag is set and popActivity.properId is non-null but missing from
     * mProMap, a message is shown first; the reset runs in every case.
     */
    public void setProperChange(int pos){
        if(mFlag){
        if (popActivity.properId != null) {
            if (mProMap.get(popActivity.properId) == null) {
                mActivity.msg("该商品已停止销售");
            }
        }
        }
        for (int i = 0; i < mList.get(pos).getList().size(); i++) {
            mList.get(pos).getList().get(i).setState(0);
        }
        hashMap.remove(String.valueOf(pos));
        notifyDataSetChanged();
    }
    public void setOnTransmitListenerAdapter(
            OnTransmitListenerAdapter onTransmitListenerAdapter) {
        this.mOnTransmitListenerAdapter = onTransmitListenerAdapter;
    }
}
