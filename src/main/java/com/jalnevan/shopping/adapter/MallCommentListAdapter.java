/*
 * Renders product comments, one GoodsCommentEntity per row. Each row shows the user's avatar and
 * name, the comment and order dates, the content, an optional specification line and a five-star
 * score. getView builds or recovers the row holder and stores it in the mHodlerView field. getData
 * and setImageLevel then write into that field, so they rely on getView having set it first for
 * the same row.
 */
package com.jalnevan.shopping.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsDate;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.GoodsCommentEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MallCommentListAdapter extends ArrayAdapter<GoodsCommentEntity> {
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	private HodlerView mHodlerView = null;
	private final BitmapUtils mBitmapUtils;

	public MallCommentListAdapter(ActivityFragmentSupport activityFragment,
			List<GoodsCommentEntity> objects) {
		super(activityFragment, R.layout.item_mallshopcomment, objects);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		// The generic user icon shows both while an avatar loads and when it fails to load.
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row gets its child views looked up once and stored in the tag, while a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_mallshopcomment, null);
			mHodlerView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.mallshopcomment_ratingbar);
			mHodlerView.userLogo = (ImageView) convertView
					.findViewById(R.id.shopcomment_userimage);
			mHodlerView.ll_guige = (LinearLayout) convertView
					.findViewById(R.id.ll_guige);
			mHodlerView.comment_user = (TextView) convertView
					.findViewById(R.id.mallshop_commentuser);
			mHodlerView.comment_data = (TextView) convertView
					.findViewById(R.id.mallshop_commentdata);
			mHodlerView.comment_desc = (TextView) convertView
					.findViewById(R.id.mallshop_commentdesc);
			mHodlerView.comment_proper = (TextView) convertView
					.findViewById(R.id.mallshop_commentproper);
			mHodlerView.comment_time = (TextView) convertView
					.findViewById(R.id.mallshop_commenttime);
			mHodlerView.comment_desc = (TextView) convertView
					.findViewById(R.id.mallshop_commentdesc);
			mHodlerView.comment_arraw = (ImageView) convertView
					.findViewById(R.id.mallshop_commentarraw);
			mHodlerView.levelFirst = (ImageView) convertView
					.findViewById(R.id.shoplevel_first);
			mHodlerView.levelSec = (ImageView) convertView
					.findViewById(R.id.shoplevel_second);
			mHodlerView.levelTird = (ImageView) convertView
					.findViewById(R.id.shoplevel_tird);
			mHodlerView.levelForth = (ImageView) convertView
					.findViewById(R.id.shoplevel_forth);
			mHodlerView.levelFifth = (ImageView) convertView
					.findViewById(R.id.shoplevel_fifth);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		getData(position, convertView);
		return convertView;
	}

	/**
	 * Binds the item at position into mHodlerView and must run after getView has set up the holder
	 * for the same row.
	 */
	private void getData(int position, View convertView) {
		GoodsCommentEntity mEntity = getItem(position);
		mBitmapUtils.display(mHodlerView.userLogo, mEntity.getUserImg());
		// Only the exact string "1" marks a comment as anonymous, which replaces the name with a
		// fixed resource string. Any other value shows getUserName.
		if (mEntity.getIsAnonymity().equals("1")) {
			mHodlerView.comment_user.setText(getContext().getString(
					R.string.mallshop_notname));
		} else {
			mHodlerView.comment_user.setText(mEntity.getUserName());
		}
		// Each time string is parsed by ToolsDate.parseDateTime and then reformatted by
		// dateFormatNormal. Appending an empty string turns the result into the String that
		// setText receives.
		mHodlerView.comment_data.setText(ToolsDate.dateFormatNormal(ToolsDate
				.parseDateTime(mEntity.getCreateTime()))
				+ "");
		mHodlerView.comment_time.setText(ToolsDate.dateFormatNormal(ToolsDate
				.parseDateTime(mEntity.getOrderTime()))
				+ "");
		mHodlerView.comment_desc.setText(mEntity.getContent());
		// A null specification hides the whole spec row. The VISIBLE branch is needed because a
		// recycled row may have been hidden for an earlier item.
		if (mEntity.getNorms() == null) {
			mHodlerView.ll_guige.setVisibility(View.GONE);
		} else {
			mHodlerView.ll_guige.setVisibility(View.VISIBLE);
			mHodlerView.comment_proper.setText(mEntity.getNorms());
		}
		setImageLevel(mEntity.getGoodsScore());

	}

	/**
	 * Paints all five stars red, then grays out those above the score. For example, a score of 3
	 * leaves the first three red and grays the fourth and fifth, and a score of 0 grays all five.
	 * Scores of 5 or more, and negative ones, fall to default and keep all five red. The red reset
	 * comes first because a recycled row may still show gray stars from an earlier item.
	 */
	private void setImageLevel(int goodsScore) {
		// Both star drawables are fetched from resources again on every call, and the same two
		// instances are shared by all five stars.
		Drawable imageRes = mActivityFragmentSupport.getResources()
				.getDrawable(R.drawable.icon_redallstar);
		Drawable imageResGray = mActivityFragmentSupport.getResources()
				.getDrawable(R.drawable.icon_grayallstar);
		mHodlerView.levelFirst.setImageDrawable(imageRes);
		mHodlerView.levelSec.setImageDrawable(imageRes);
		mHodlerView.levelTird.setImageDrawable(imageRes);
		mHodlerView.levelForth.setImageDrawable(imageRes);
		mHodlerView.levelFifth.setImageDrawable(imageRes);
		switch (goodsScore) {
		case 0:
			mHodlerView.levelFirst.setImageDrawable(imageResGray);
			mHodlerView.levelSec.setImageDrawable(imageResGray);
			mHodlerView.levelTird.setImageDrawable(imageResGray);
			mHodlerView.levelForth.setImageDrawable(imageResGray);
			mHodlerView.levelFifth.setImageDrawable(imageResGray);
			break;
		case 1:
			mHodlerView.levelSec.setImageDrawable(imageResGray);
			mHodlerView.levelTird.setImageDrawable(imageResGray);
			mHodlerView.levelForth.setImageDrawable(imageResGray);
			mHodlerView.levelFifth.setImageDrawable(imageResGray);
			break;
		case 2:
			mHodlerView.levelTird.setImageDrawable(imageResGray);
			mHodlerView.levelForth.setImageDrawable(imageResGray);
			mHodlerView.levelFifth.setImageDrawable(imageResGray);
			break;
		case 3:
			mHodlerView.levelForth.setImageDrawable(imageResGray);
			mHodlerView.levelFifth.setImageDrawable(imageResGray);
			break;
		case 4:
			mHodlerView.levelFifth.setImageDrawable(imageResGray);
			break;
		default:
			break;
		}
	}

	/**
	 * Caches one row's child views. It is stored as the row view's tag so that binding a recycled
	 * row skips the lookups.
	 */
	private class HodlerView {
		ImageView userLogo;
		TextView comment_user;
		TextView comment_data;
		TextView comment_time;
		TextView comment_desc;
		LinearLayout ll_guige;
		TextView comment_proper;
		ImageView comment_arraw;
		RatingBar ratingBar;
		ImageView levelFirst;
		ImageView levelSec;
		ImageView levelTird;
		ImageView levelForth;
		ImageView levelFifth;
	}
}
