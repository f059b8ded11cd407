/*
 * Lists saved search terms for the search screen, one row per SearchListEntity showing its search
 * id. Rows are recycled through a view holder kept in the row's tag. Each bind wires two
 * listeners: the remove icon deletes the entry through the shared SearchSQLiteHelper and asks the
 * activity to refresh, and tapping the row opens SearchSuccessActivity with that term.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.SearchActivity;
import com.jalnevan.shopping.activity.SearchSuccessActivity;
import com.jalnevan.shopping.database.SearchSQLiteHelper;
import com.jalnevan.shopping.model.entity.SearchListEntity;

import java.util.List;

public class SearchListAdapter extends ArrayAdapter<SearchListEntity> {

    private final LayoutInflater inflater;
    private final List<SearchListEntity> mEntities;
    /**
     * Holds the row most recently bound; itemClick reads this field, so getView must set it before
     * calling itemClick.
     */
    private HodlerView mHodlerView = null;
    private final SearchActivity mActivityFragmentSupport;
    private final SearchSQLiteHelper mSearchSQLiteHelper;

    public SearchListAdapter(SearchActivity activityFragment,
                             List<SearchListEntity> objects) {
        super(activityFragment, R.layout.item_search, objects);
        this.mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        this.mEntities = objects;
        // Singleton helper, used only by the remove listener to delete one stored search.
        mSearchSQLiteHelper = SearchSQLiteHelper.getInstance(mActivityFragmentSupport);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row has its views looked up once and cached in its tag; a recycled row reuses
        // them, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_search, null);
            mHodlerView.tv_search = (TextView) convertView
                    .findViewById(R.id.tv_search);
            mHodlerView.imageView = (ImageView) convertView
                    .findViewById(R.id.image_remove);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        mHodlerView.tv_search.setText(getItem(position).getSearchId());
        // Listeners are reattached on every bind, because a recycled row would otherwise still act
        // on the position it showed before.
        itemClick(position, convertView);
        return convertView;
    }

    private void itemClick(final int position, View convertView) {
        mHodlerView.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete only touches the database; the list on screen changes after
                // adapterNotify lets the activity reload it.
                mSearchSQLiteHelper.removeOne(getItem(position));
                mActivityFragmentSupport.adapterNotify();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivityFragmentSupport, SearchSuccessActivity.class);
                // The term travels under SEEK_CONTANT, and FLAG is set to 100 for the target
                // activity to read.
                mIntent.putExtra("SEEK_CONTANT", getItem(position).getSearchId());
                mIntent.putExtra("FLAG", 100);
                mActivityFragmentSupport.startActivity(mIntent);
            }
        });
    }

    private class HodlerView {
        TextView tv_search;
        ImageView imageView;
    }
}
