/*
 * Two constructors pick the mode: a list of drawable ids, or a list of AdEntity with a BitmapUtils
 * cache. When ads is non-null, getCount and instantiateItem take the ad path. Each page is a fresh
 * stretched ImageView, added to the pager and removed again in destroyItem. Ad pages also get a
 * click that opens CommonWebActivity titled with the ad's name.
 */
package com.jalnevan.shopping.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.model.entity.AdEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Banner pages: local drawables, or the server's ads. An ad of type 1 opens its description, one
 * of type 2 its link; type 0 opens nothing.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final ActivityFragmentSupport context;

	private List<Integer> imageIdList;

	private List<AdEntity> ads;

	private BitmapUtils mBitmapUtils;

	public ImagePagerAdapter(ActivityFragmentSupport context, List<Integer> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	/**
	 * The boolean only tells this constructor apart from the other. imageIdList stays null, so ads
	 * must not be null here.
	 */
	public ImagePagerAdapter(ActivityFragmentSupport context, List<AdEntity> ads, boolean isAds) {
		this.context = context;
		this.ads = ads;
		mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
	}

	@Override
	public int getCount() {
		return ads != null ? ads.size() : imageIdList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (ads != null) {
			// Final so that the click listener can read the ad of this page.
			final AdEntity ad = ads.get(position);
			mBitmapUtils.display(imageView, ad.getAdImageUrl());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommonWebActivity.class);
					intent.putExtra("user_protocol_title", ad.getAdName());
					if (ad.getAdType() == 1) {
						intent.putExtra("USER_DATA", ad.getAdDescribe());
					} else if (ad.getAdType() == 2) {
						intent.putExtra("user_protocol", ad.getAdLink());
					} else {
						// Any type other than 1 or 2, not only 0, returns before the screen is
						// started.
						return;
					}
					context.startActivity(intent);
				}
			});
		} else {
			imageView.setImageResource(imageIdList.get(position));
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
