/*
 * Lists FreeApplyAreaEntity area names in item_alert_pop rows with one text view per row, and
 * reuses recycled views through a holder kept in each view's tag.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.FreeApplyAreaEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ApplyProvinceCityAdapter extends ArrayAdapter<FreeApplyAreaEntity> {
    /**
     * Pointed at the current row's holder by each getView call just before getData writes through
     * it, so getData depends on getView running first.
     */
    private ViewHolder mvHolder = null;
    private LayoutInflater inflater;
    private BitmapUtils mBitmapUtils;
    private ActivityFragmentSupport mActivityFragmentSupport;

    private ImageView flow_imageview;

    public ApplyProvinceCityAdapter(ActivityFragmentSupport activityFragment, List<FreeApplyAreaEntity> objects) {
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

        // A new row is inflated and its text view looked up once; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            mvHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_alert_pop, null);
            mvHolder.tv_text = (TextView) convertView.findViewById(R.id.alert_pop_text);
            convertView.setTag(mvHolder);
        } else {
            mvHolder = (ViewHolder) convertView.getTag();
        }

        // Every bind rewrites the text, so a recycled row never keeps the previous item's area
        // name.
        getData(position);
        return convertView;
    }

    private void getData(int position) {
        FreeApplyAreaEntity freeApplyAreaEntity = getItem(position);
        mvHolder.tv_text.setText(freeApplyAreaEntity.getAreaName());
    }


    private class ViewHolder {
        TextView tv_text;
    }
}
