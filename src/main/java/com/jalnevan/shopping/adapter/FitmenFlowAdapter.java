/*
 * Binds each fitment-flow entity into a row of title, description and icon, and opens
 * FreeFlowDescActivity when a row is tapped. getView inflates a row only once. It caches the row's
 * child views in a HodlerView stored as the row's tag and reuses that holder when the list
 * recycles the row. The holder for the row being bound is left in the mHodlerView field, and
 * getData reads it from there, so getData must only run right after getView has set it.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.FreeFlowDescActivity;
import com.jalnevan.shopping.model.entity.FitmentflowEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FitmenFlowAdapter extends ArrayAdapter<FitmentflowEntity> {
    private final ActivityFragmentSupport mActivityFragmentSupport;
    private final LayoutInflater inflater;
    /**
     * Overwritten on every getView call; it points at the holder of the row currently being bound,
     * not at any fixed row.
     */
    private HodlerView mHodlerView = null;
    private final BitmapUtils mBitmapUtils;
    private final List<FitmentflowEntity> list;
    private ImageView flow_imageview;

    public FitmenFlowAdapter(ActivityFragmentSupport activityFragment, List<FitmentflowEntity> objects) {
        super(activityFragment, R.layout.item_fitmentflow, objects);
        mActivityFragmentSupport = activityFragment;
        inflater = LayoutInflater.from(activityFragment);
        // Icons load into the shared cache directory, showing the small placeholder while loading
        // and the error image on failure.
        mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
        list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = inflater.inflate(R.layout.item_fitmentflow, null);
            mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.item_flow_image);
            mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.item_flow_name);
            mHodlerView.tv_desc = (TextView) convertView.findViewById(R.id.item_flow_desc);
            mHodlerView.rl_fitmentflow = (LinearLayout) convertView.findViewById(R.id.rl_fitmentflow);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        FitmentflowEntity fitmentflowEntity = getItem(position);
        getData(position, fitmentflowEntity);
        // Copied into final locals so the click listener keeps this row's values; a recycled row
        // gets a new listener on each bind, replacing the one from its previous item.
        final String pid = fitmentflowEntity.getId();
        final String url = fitmentflowEntity.getImageUrl();
        final String title = fitmentflowEntity.getTitle();
        mHodlerView.rl_fitmentflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the entity id, its title and its image URL, which is
                // a different field from the icon URL shown in the row.
                Intent intent = new Intent(mActivityFragmentSupport, FreeFlowDescActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("TITLE", title);
                intent.putExtra("url", url);
                mActivityFragmentSupport.startActivity(intent);
            }
        });
        return convertView;
    }

    private void getData(int position, FitmentflowEntity fitmentflowEntity){
        // Text and icon are set on every bind because a recycled row still holds the values of the
        // item it showed before.
        mHodlerView.tv_name.setText(fitmentflowEntity.getTitle());
        mHodlerView.tv_desc.setText(fitmentflowEntity.getDescription());
        String image = fitmentflowEntity.getIconUrl();
        mBitmapUtils.display(mHodlerView.imageView, image);

    }

    private class HodlerView {
        ImageView imageView;
        TextView tv_name;
        LinearLayout rl_fitmentflow;
        TextView tv_desc;
    }
}
