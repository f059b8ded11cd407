/*
 * Binds a list of BaseNameEntity names into single-TextView dropdown rows, reusing rows through a
 * holder kept in the row's tag. flush can swap the whole list at any time and triggers a redraw.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.BaseNameEntity;

import java.util.List;

public class SelectAdapter extends BaseAdapter {
    private List<BaseNameEntity> item;
    private LayoutInflater mInflater;

    public SelectAdapter(Context context, List<BaseNameEntity> item) {
        this.item = item;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView item;
        if (convertView == null) {
            item = new HodlerView();
            convertView = mInflater.inflate(R.layout.item_dropdown, null);

            item.text = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(item);

        } else {
            item = (HodlerView) convertView.getTag();
        }
        item.text.setText(this.item.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built or flushed with null without
        // getCount failing.
        return item == null ? 0 : item.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so it is only valid for positions below
        // getCount.
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id can point at a different entry after a flush.
        return position;
    }

    /**
     * Replaces the list reference as given, then redraws every visible row.
     */
    public void flush(List<BaseNameEntity> item) {
        this.item = item;
        notifyDataSetChanged();
    }

    private class HodlerView {
        TextView text;
    }


}
