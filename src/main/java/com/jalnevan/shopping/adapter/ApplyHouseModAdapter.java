/*
 * Lists HouseModelEntity names in item_alert_pop rows with one text view per row, and keeps each
 * row's view lookup in a holder stored as the view's tag.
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
import com.jalnevan.shopping.model.entity.HouseModelEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ApplyHouseModAdapter extends ArrayAdapter<HouseModelEntity> {

    /**
     * Valid only between the lookup in getView and the write in getData. Each getView call points
     * it at the row being bound.
     */
    private ViewHolder mvHolder = null;
    private LayoutInflater inflater;
    private BitmapUtils mBitmapUtils;
    private ActivityFragmentSupport mActivityFragmentSupport;

    public ApplyHouseModAdapter(ActivityFragmentSupport activityFragment, List<HouseModelEntity> objects) {
        super(activityFragment, R.layout.item_alert_pop, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // Image loader on the shared cache directory, showing the same icon while loading and
        // after a failed load.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_icon);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row returns its holder from the tag, skipping
        // findViewById.
        if (convertView == null) {
            mvHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_alert_pop, null);
            mvHolder.tv_text = (TextView) convertView.findViewById(R.id.alert_pop_text);
            convertView.setTag(mvHolder);
        } else {
            mvHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites the text, so a recycled row never keeps the previous item's name.
        getData(position);
        return convertView;
    }

    private void getData(int position) {
        HouseModelEntity houseModelEntity = getItem(position);
        mvHolder.tv_text.setText(houseModelEntity.getName());
    }


    private class ViewHolder {
        TextView tv_text;
    }
}
