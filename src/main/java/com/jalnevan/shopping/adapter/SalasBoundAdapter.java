/*
 * Shows a list of ApplyUserInfoEntity rows. Each row has the real name and, depending on mFlag,
 * the login account or the address. flush narrows the list by a search string and rewrites the
 * displayed list in place.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.ApplyUserInfoEntity;

import java.util.List;

/**
 * 用户列表适配器，可按姓名、地址或登录账号筛选
 */
public class SalasBoundAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<ApplyUserInfoEntity> mItem;
    /**
     * With 101 the second text view shows the login account, and with any other value it shows the
     * address. In flush, 100 searches addresses and any other value searches login accounts.
     */
    private final int mFlag;

    public SalasBoundAdapter(Context context, List<ApplyUserInfoEntity> mBaseModels, int flag) {
        this.mItem = mBaseModels;
        this.mFlag = flag;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView item;
        if (convertView == null) {
            item = new HodlerView();
            convertView = mInflater.inflate(R.layout.item_salasbound, null);
            item.text = (TextView) convertView.findViewById(R.id.text);
            item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            item.address = (TextView) convertView.findViewById(R.id.tv_pos);
            convertView.setTag(item);
        } else {
            item = (HodlerView) convertView.getTag();
        }
        item.tv_name.setText(mItem.get(position).getRealyName());
        if (mFlag == 101) {
            item.address.setText(mItem.get(position).getLogin());
        } else {
            item.address.setText(mItem.get(position).getAddress());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods index into it directly.
        return mItem == null ? 0 : mItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class HodlerView {
        TextView text, address, tv_name;
    }

    /**
     * 数据刷新
     */
    public void flush(List<ApplyUserInfoEntity> item, List<ApplyUserInfoEntity> mData, String data) {
        mItem.clear();
        // An empty search string copies every entry back unchanged.
        if (ToolsKit.isEmpty(data)) {
            mItem.addAll(mData);
        } else {
            // Each entry is added at most once. The name is checked first, and the address or
            // login is tried only when the name does not match. For example, searching an account
            // fragment with mFlag 101 keeps an entry whose login contains it even if its name does
            // not.
            for (int i = 0; i < mData.size(); i++) {
                //根据姓名搜索
                if (!ToolsKit.isEmpty(mData.get(i).getRealyName()) && mData.get(i).getRealyName().contains(data)) {
                    mItem.add(mData.get(i));
                } else {

                    if (mFlag == 100) {
                        //根据地址搜索
                        if (!ToolsKit.isEmpty(mData.get(i).getAddress()) && mData.get(i).getAddress().contains(data)) {
                            mItem.add(mData.get(i));
                        }
                    } else {
                        //根据登录账号搜索
                        if (!ToolsKit.isEmpty(mData.get(i).getLogin()) && mData.get(i).getLogin().contains(data)) {
                            mItem.add(mData.get(i));
                        }
                    }
                }
            }
        }
    }
}
