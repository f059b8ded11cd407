/*
 * Lists BudgetPriceEntity names in item_alert_pop rows with one text view per row, and reuses
 * recycled views through a holder kept in each view's tag.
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
import com.jalnevan.shopping.model.entity.BudgetPriceEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ApplyBudgetAdapter extends ArrayAdapter<BudgetPriceEntity> {

    /**
     * Reassigned in every getView before getData reads it, so getData always writes to the row
     * being bound.
     */
    private ViewHolder mvHolder = null;
    private final LayoutInflater inflater;
    private final BitmapUtils mBitmapUtils;

    private final ActivityFragmentSupport mActivityFragmentSupport;

    public ApplyBudgetAdapter(ActivityFragmentSupport activityFragment, List<BudgetPriceEntity> objects) {
        super(activityFragment, R.layout.item_alert_pop, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // Sets up an image loader on the shared cache directory, with its own loading and
        // load-failure placeholder images.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its text view looked up once. A recycled row brings its holder
        // back from the tag.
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
        BudgetPriceEntity budgetPriceEntity = getItem(position);
        mvHolder.tv_text.setText(budgetPriceEntity.getName());
    }

    private class ViewHolder {
        TextView tv_text;
    }

}
