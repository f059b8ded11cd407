/*
 * Lists fitment-knowledge articles as rows of title, description and icon, and opens
 * CommonWebActivity with an article's content when its row is tapped. getView reuses inflated rows
 * through a HodlerView kept in each row's tag and fills the three views. It then calls getData,
 * which attaches the click listener to the whole row view.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.model.entity.FitmentKnowledgeEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FitmentKnowledgeAdapter  extends ArrayAdapter<FitmentKnowledgeEntity>{
	private ActivityFragmentSupport mActivityFragmentSupport;
	private LayoutInflater inflater;
	/**
	 * Holds the item most recently bound by getView; it changes on every bind.
	 */
	private FitmentKnowledgeEntity knowledgeEntity;
	private HodlerView mHodlerView = null;
	private BitmapUtils mBitmapUtils;
	private ImageView flow_imageview;
	public FitmentKnowledgeAdapter(ActivityFragmentSupport activityFragment, List<FitmentKnowledgeEntity> objects) {
		super(activityFragment, R.layout.item_knowledge,objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_knowledge, null);
			mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.item_knowleadge_image);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.item_knowleadge_name);
			mHodlerView.tv_desc = (TextView) convertView.findViewById(R.id.item_knowleadge_desc);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		 // getItem reads from the list handed to the superclass constructor.
		 knowledgeEntity = getItem(position);
		 mHodlerView.tv_name.setText(knowledgeEntity.getTitle());
		 mHodlerView.tv_desc.setText(knowledgeEntity.getDescription());
		 mBitmapUtils.display(mHodlerView.imageView, knowledgeEntity.getIconUrl());
		getData(position,convertView);
		return convertView;
	}
	

	private class HodlerView{
		ImageView imageView;
		TextView  tv_name;
		TextView tv_desc;

	}

	/**
	 * A new listener is set on each bind, so a recycled row always opens the item at the position
	 * it now shows.
	 */
	private void getData(final int position,View convertView){
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose content is null ignore taps. The item is looked up again at tap time,
				// so the intent carries whatever that list entry holds at the moment of the tap.
				if(getItem(position).getContent() != null) {
					Intent intent = new Intent();
					intent.setClass(mActivityFragmentSupport, CommonWebActivity.class);
					intent.putExtra("USER_DATA", getItem(position).getContent());
					intent.putExtra("user_protocol_title", getItem(position).getTitle());
					mActivityFragmentSupport.startActivity(intent);
				}
			}
		});
	}
}
