/*
 * Shows DecortedBarEntity items as cards built from item_home_intell, each card stretched to 80%
 * of the screen width. getView reuses recycled rows through a HodlerView tag, then sets the name,
 * a label chosen by mFlag, the counts, the level text and two images. The two images use separate
 * loaders with different placeholders. SetImageAllLevel.shopLevelView then gets the whole row and
 * the entity's active level.
 */
package com.jalnevan.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.utils.SetImageAllLevel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 首页智能装修 适配器
 * 
 */
public class HomeIntellAdapter extends ArrayAdapter<DecortedBarEntity> {
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	/**
	 * Selects the label text: 101 shows home_designapply and 102 shows home_apply. With any other
	 * value tv_design is left alone, so a recycled row keeps its previous text.
	 */
	private final int mFlag;
	/**
	 * Kept as a field but reassigned in getView before every use, so it refers only to the row
	 * bound most recently.
	 */
	private HodlerView mHodlerView = null;
	private final BitmapUtils mBitmapUtils;
	private final BitmapUtils mSmallBitmapUtils;

	public HomeIntellAdapter(ActivityFragmentSupport activityFragment,
			List<DecortedBarEntity> mDesignList, int falg) {
		super(activityFragment, R.layout.item_home_intell, mDesignList);
		this.mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		this.mFlag = falg;
		// Both loaders cache in the same directory. The large designer image uses banner
		// placeholders, while the icon uses icon_user for both loading and failure.
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils = new BitmapUtils(activityFragment,Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconbanner);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconbannerloding);
		mSmallBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
		mSmallBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_home_intell, null);
			mHodlerView.rlHomeintell = (RelativeLayout) convertView.findViewById(R.id.rl_homeintell);
			mHodlerView.designerImageView = (ImageView) convertView.findViewById(R.id.imageView_designer);
			mHodlerView.imageView = (ImageView) convertView.findViewById(R.id.image_icon);
			mHodlerView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHodlerView.tv_design = (TextView) convertView.findViewById(R.id.tv_design);
			mHodlerView.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
			mHodlerView.tv_successnum = (TextView) convertView
					.findViewById(R.id.tv_successnum);
			mHodlerView.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		// The cast requires rlHomeintell's parent to be a LinearLayout. The width is worked out
		// again on every bind: with mScreenWidth 1080 it becomes (int)(864.0) = 864, and the cast
		// truncates any fraction.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHodlerView.rlHomeintell
				.getLayoutParams();
		linearParams.width = (int) (mActivityFragmentSupport.mScreenWidth*0.8);
		mHodlerView.rlHomeintell.setLayoutParams(linearParams);

		DecortedBarEntity decortedBarEntity = getItem(position);
		mHodlerView.tv_name.setText(decortedBarEntity.getName());
		if (this.mFlag == 101) {
			mHodlerView.tv_design.setText(getContext().getString(
					R.string.home_designapply));
		} else if (this.mFlag == 102) {
			mHodlerView.tv_design.setText(getContext().getString(
					R.string.home_apply));
		}
		mHodlerView.tv_apply.setText(decortedBarEntity.getApplyCount());
		mHodlerView.tv_successnum.setText(decortedBarEntity.getSuccessBill());
		mSmallBitmapUtils.display(mHodlerView.imageView, decortedBarEntity.getIcon());
		// The level shows with an "LV" prefix, for example a leve value of 3 gives "LV3".
		mHodlerView.tv_level.setText("LV"+decortedBarEntity.getLeve());
		mBitmapUtils.display(mHodlerView.designerImageView, decortedBarEntity.getSignImg());
		// The whole row is passed so that the helper can reach the level views inside it for this
		// item's active level.
		SetImageAllLevel.shopLevelView(mActivityFragmentSupport, convertView,decortedBarEntity.getActiveLeve());

		return convertView;
	}

	private class HodlerView {
		RelativeLayout rlHomeintell;
		public ImageView designerImageView;
		ImageView imageView;
		TextView tv_name;
		TextView tv_design;
		TextView tv_apply;
		TextView tv_successnum;
		TextView tv_level;
	}
}
