/*
 * Shows a list of image URLs full screen in a ViewPager of zoomable PhotoViews, with a
 * "current/total" counter, and hides the navigation bar. onCreate builds mImages from IMAGES, or
 * else from the goods images of ADIMAGES. It turns PAGE into a 0-based pager position and selects
 * it, and showPage keeps the counter in step on each page change. The inner adapter makes one
 * PhotoView per page and loads it through the one shared BitmapUtils.
 */
package com.jalnevan.shopping.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.benefit.buy.library.photoview.PhotoView;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.GoodsDetailImgEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: pages through the image URLs given as IMAGES, starting at PAGE (counted from 1). The
 * goods images come as ADIMAGES instead, with PAGE counted from 0.
 */
public class SiftImagesActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.pager)
	private ViewPager mViewPager;
	@ViewInject(R.id.tv_page)
	private TextView mPage;

	private List<String> mImages;

	private BitmapUtils mBitmapUtils;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_siftimages);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		// One BitmapUtils serves every page and caches under Constant.CACHE_DIR_PATH.
		mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconloding);

		int page = getIntent().getIntExtra("PAGE", 1);
		mImages = (List<String>) getIntent().getSerializableExtra("IMAGES");
		if (mImages == null) {
			mImages = new ArrayList<String>();
			List<GoodsDetailImgEntity> goodsImages = (List<GoodsDetailImgEntity>) getIntent().getSerializableExtra("ADIMAGES");
			if (goodsImages != null) {
				for (GoodsDetailImgEntity image : goodsImages) {
					mImages.add(image.getGoodsImgUrl());
				}
			}
			// Shifts the 0-based PAGE of ADIMAGES to the 1-based count used below, so PAGE 0
			// becomes 1, which is position 0. Without PAGE, the default 1 becomes 2, which is the
			// second image.
			page++;
		}
		mViewPager.setAdapter(new ImagesAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// Clamps to a valid index: PAGE 5 with 3 images gives min(4, 2) = 2, PAGE 0 gives max(0,
		// -1) = 0, and an empty list gives 0.
		int position = Math.max(0, Math.min(page - 1, mImages.size() - 1));
		mViewPager.setCurrentItem(position);
		// This is called directly because the pager does not report onPageSelected when it already
		// sits at the chosen item, as with position 0.
		showPage(position);
	}

	private void showPage(int position) {
		mPage.setText((position + 1) + "/" + mImages.size());
	}

	private class ImagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView image = new PhotoView(SiftImagesActivity.this);
			mBitmapUtils.display(image, mImages.get(position));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
