/*
 * Binds a list of DesignerProduction items into rows, each with a status icon, a name and address
 * line, the latest progress post and up to fifteen step icons spread over three rows. getView
 * reuses row views through the HodlerView holder, fills the header and latest post, then passes
 * the item to setPlan, which hides every step slot and shows one slot per flow step. isStateEvel
 * picks each slot's circle background from the step fields, and MyListener opens a details screen
 * on click. Both depend on mFlag (101, 102 or 103), so one value fixed at construction sets the
 * colouring and the click target for the whole list.
 */
package com.jalnevan.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.DecortedPlanDetailsActivity;
import com.jalnevan.shopping.activity.QualityPlanDetailsActivity;
import com.jalnevan.shopping.activity.user.MyPlanDecortedDetailsActivity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Each row is built from item_familyprocess; click handlers are created anew on every bind, so
 * each holds the item currently shown rather than one from an earlier use of the recycled view.
 */
public class FamilyProcessAdapter extends ArrayAdapter<DesignerProduction> {
	/**
	 * Serves as the Context for inflating and loading images, as the source of drawables, and as
	 * the screen that shows messages and starts the detail activities.
	 */
	private final ActivityFragmentSupport mActivityFragmentSupport;
	private final LayoutInflater inflater;
	/**
	 * Mode of the list; only 101, 102 and 103 are acted on by isStateEvel and MyListener, and any
	 * other value leaves step backgrounds at the initial green and makes clicks on started items
	 * do nothing.
	 */
	private final int mFlag;
	/**
	 * Loader for the latest-post picture, with the small loading and error placeholders.
	 */
	private final BitmapUtils mBitmapUtils;
	/**
	 * Separate loader for step icons so they get their own placeholders; both loaders share the
	 * same cache directory.
	 */
	private final BitmapUtils mSmallBitmapUtils;

	public FamilyProcessAdapter(ActivityFragmentSupport activityFragment,
			List<DesignerProduction> mProduction, int flag) {
		// getView is overridden below, so the base class never inflates this layout itself; it
		// only supplies getItem and getContext.
		super(activityFragment, R.layout.item_familyprocess, mProduction);
		mActivityFragmentSupport = activityFragment;
		inflater = LayoutInflater.from(activityFragment);
		mFlag = flag;
		mBitmapUtils = new BitmapUtils(activityFragment, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_iconsmallerror);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.images_iconsmall);
		mSmallBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		mSmallBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_decortedfailedloading);
		mSmallBitmapUtils
				.configDefaultLoadingImage(R.drawable.icon_decortingloading);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		// Views are looked up only when a row is first inflated; later binds fetch the holder from
		// the tag set at the end of this branch.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_familyprocess, null);
			mHodlerView.image_decorted = (ImageView) convertView
					.findViewById(R.id.image_decorted);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHodlerView.ll_decorted = (LinearLayout) convertView
					.findViewById(R.id.ll_decorted);

			mHodlerView.ll_two = (LinearLayout) convertView
					.findViewById(R.id.ll_two);
			mHodlerView.ll_three = (LinearLayout) convertView
					.findViewById(R.id.ll_three);
			mHodlerView.ll_last = (LinearLayout) convertView
					.findViewById(R.id.ll_last);
			mHodlerView.ll_flow = (LinearLayout) convertView
					.findViewById(R.id.ll_flow);
			mHodlerView.tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			mHodlerView.tv_news = (TextView) convertView
					.findViewById(R.id.tv_news);
			mHodlerView.tv_des = (TextView) convertView
					.findViewById(R.id.tv_des);
			mHodlerView.image_case = (ImageView) convertView
					.findViewById(R.id.image_case);
			mHodlerView.img_1_011 = (ImageView) convertView
					.findViewById(R.id.image_1_011);
			mHodlerView.img_1_012 = (ImageView) convertView
					.findViewById(R.id.image_1_012);
			mHodlerView.img_1_021 = (ImageView) convertView
					.findViewById(R.id.image_1_021);
			mHodlerView.img_1_022 = (ImageView) convertView
					.findViewById(R.id.image_1_022);
			mHodlerView.img_1_031 = (ImageView) convertView
					.findViewById(R.id.image_1_031);
			mHodlerView.img_1_032 = (ImageView) convertView
					.findViewById(R.id.image_1_032);
			mHodlerView.img_1_041 = (ImageView) convertView
					.findViewById(R.id.image_1_041);
			mHodlerView.img_1_042 = (ImageView) convertView
					.findViewById(R.id.image_1_042);
			mHodlerView.img_1_051 = (ImageView) convertView
					.findViewById(R.id.image_1_051);
			mHodlerView.img_1_052 = (ImageView) convertView
					.findViewById(R.id.image_1_052);
			mHodlerView.img_2_011 = (ImageView) convertView
					.findViewById(R.id.image_2_011);
			mHodlerView.img_2_012 = (ImageView) convertView
					.findViewById(R.id.image_2_012);
			mHodlerView.img_2_021 = (ImageView) convertView
					.findViewById(R.id.image_2_021);
			mHodlerView.img_2_022 = (ImageView) convertView
					.findViewById(R.id.image_2_022);
			mHodlerView.img_2_031 = (ImageView) convertView
					.findViewById(R.id.image_2_031);
			mHodlerView.img_2_032 = (ImageView) convertView
					.findViewById(R.id.image_2_032);
			mHodlerView.img_2_041 = (ImageView) convertView
					.findViewById(R.id.image_2_041);
			mHodlerView.img_2_042 = (ImageView) convertView
					.findViewById(R.id.image_2_042);
			mHodlerView.img_2_051 = (ImageView) convertView
					.findViewById(R.id.image_2_051);
			mHodlerView.img_3_011 = (ImageView) convertView
					.findViewById(R.id.image_3_011);
			mHodlerView.img_3_012 = (ImageView) convertView
					.findViewById(R.id.image_3_012);
			mHodlerView.img_3_021 = (ImageView) convertView
					.findViewById(R.id.image_3_021);
			mHodlerView.img_3_022 = (ImageView) convertView
					.findViewById(R.id.image_3_022);
			mHodlerView.img_3_031 = (ImageView) convertView
					.findViewById(R.id.image_3_031);
			mHodlerView.img_3_032 = (ImageView) convertView
					.findViewById(R.id.image_3_032);
			mHodlerView.img_3_041 = (ImageView) convertView
					.findViewById(R.id.image_3_041);
			mHodlerView.img_3_042 = (ImageView) convertView
					.findViewById(R.id.image_3_042);
			mHodlerView.img_3_051 = (ImageView) convertView
					.findViewById(R.id.image_3_051);
			mHodlerView.img_3_052 = (ImageView) convertView
					.findViewById(R.id.image_3_052);
			// The tag is what lets the else branch recover the holder; a view inflated without it
			// would fail the cast there.
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		DesignerProduction production = getItem(position);
		// fixState 1 selects one status icon and any other value the other; MyListener separately
		// treats values below zero as work not yet started.
		int fixState = production.getFixState();
		if (fixState == 1) {
			mHodlerView.image_decorted.setImageDrawable(mActivityFragmentSupport
					.getResources().getDrawable(R.drawable.icon_smalldecorted));
		} else {
			mHodlerView.image_decorted.setImageDrawable(mActivityFragmentSupport
					.getResources().getDrawable(R.drawable.icon_smalldecorting));
		}
		mHodlerView.tv_name.setText(production.getUserName() + "/"
				+ production.getAddress());

		// Both branches set every text field and call display on image_case, so a recycled row
		// does not keep text from the item it showed before.
		if (production.getLastContent() != null) {
			// The role label is chosen by opType: 2 and 1 each map to a fixed label, and any other
			// value leaves it empty, giving empty parentheses in the message.
			String posiName = "";
			if (production.getLastContent().getOpType() == 2) {
				posiName = "质监队";
			} else if (production.getLastContent().getOpType() == 1) {
				posiName = "项目经理";
			}
			mHodlerView.tv_news.setText(production.getLastContent()
					.getUserName()
					+ "("
					+ posiName
					+ ")在"
					+ production.getLastContent().getFlowName()
					+ "发布新动态：");

			// The count is shown as a number followed by a fixed suffix, e.g. 3 gives "3张图".
			mHodlerView.tv_num
					.setText(production.getLastContent().getCount() + "张图");
			mHodlerView.tv_des.setText(production.getLastContent().getDes());
			mBitmapUtils.display(mHodlerView.image_case,production.getLastContent().getImg());
		} else {
			mHodlerView.tv_news.setText(getContext().getString(
					R.string.include_case_title));
			mHodlerView.tv_num.setText("0张图");
			mHodlerView.tv_des.setText(getContext().getString(
					R.string.include_case_title));
			mBitmapUtils.display(mHodlerView.image_case, "");

		}
		// Tapping the header opens the details at position 0, the same target as the first step
		// icon.
		mHodlerView.ll_decorted.setOnClickListener(new MyListener(production,
				0));
		// The step area is hidden for a null or empty flow list; setPlan then skips its loop, so
		// ll_two and ll_three keep whatever visibility the recycled row had, hidden inside the
		// gone container.
		if (!ToolsKit.isEmpty(production.getFlowList())) {
			mHodlerView.ll_flow.setVisibility(View.VISIBLE);
		} else {
			mHodlerView.ll_flow.setVisibility(View.GONE);
		}
		setPlan(mHodlerView, production);
		return convertView;
	}

	/**
	 * NewApi is suppressed because setBackground is used on the step icons.
	 */
	@SuppressLint("NewApi") private void setPlan(HodlerView mHodlerView,
			DesignerProduction production) {
		// Starting background; isStateEvel returns it unchanged when mFlag is not 101, 102 or 103,
		// so in that case every step ends up green.
		Drawable greenbottom = mActivityFragmentSupport.getResources()
				.getDrawable(R.drawable.icon_backgreencircle);
		// Reset comes first because rows are recycled; without it a short flow list would still
		// show icons left over from a longer one.
		setImageGone(mHodlerView);
		if (!ToolsKit.isEmpty(production.getFlowList())) {
			// Only indices 0 to 14 have a slot; steps from index 15 on still pass through
			// isStateEvel and the row checks but reach the empty default case.
			for (int i = 0; i < production.getFlowList().size(); i++) {
				UserDecortedFlowEntity hEntity = production.getFlowList().get(
						i);
				int state = production.getFlowList().get(i).getState();
				greenbottom = isStateEvel(production, state, greenbottom, i);
				// The visibility of ll_two and ll_three is rewritten on every pass, so the last
				// index decides it: 4 steps (last i=3) hide both, 7 steps (last i=6) show ll_two
				// only, 12 steps (last i=11) show both.
				if (i >= 5) {
					mHodlerView.ll_two.setVisibility(View.VISIBLE);
					if (i > 9) {
						mHodlerView.ll_three.setVisibility(View.VISIBLE);
					} else {
						mHodlerView.ll_three.setVisibility(View.GONE);
					}
				} else {
					mHodlerView.ll_three.setVisibility(View.GONE);
					mHodlerView.ll_two.setVisibility(View.GONE);
				}
				// Each case from 1 on also shows a second image next to the icon slot. The first
				// row fills slots 011 to 051 for i=0..4. The second row runs the other way, 051
				// down to 011 for i=5..9, with case 5 also showing img_1_052. The third row fills
				// 011 to 051 again for i=10..14.
				switch (i) {
				case 0:
					mHodlerView.img_1_011.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_1_011,
							hEntity.getIcon());
					mHodlerView.img_1_011.setBackground(greenbottom);
					mHodlerView.img_1_011.setOnClickListener(new MyListener(
							production, 0));
					break;
				case 1:
					mHodlerView.img_1_012.setVisibility(View.VISIBLE);
					mHodlerView.img_1_021.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_1_021,
							hEntity.getIcon());
					mHodlerView.img_1_021.setBackground(greenbottom);
					mHodlerView.img_1_021.setOnClickListener(new MyListener(
							production, 1));
					break;
				case 2:
					mHodlerView.img_1_022.setVisibility(View.VISIBLE);
					mHodlerView.img_1_031.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_1_031,
							hEntity.getIcon());
					mHodlerView.img_1_031.setBackground(greenbottom);
					mHodlerView.img_1_031.setOnClickListener(new MyListener(
							production, 2));
					break;
				case 3:
					mHodlerView.img_1_032.setVisibility(View.VISIBLE);
					mHodlerView.img_1_041.setVisibility(View.VISIBLE);
					mHodlerView.img_1_041.setBackground(greenbottom);
					mSmallBitmapUtils.display(mHodlerView.img_1_041,
							hEntity.getIcon());
					mHodlerView.img_1_041.setOnClickListener(new MyListener(
							production, 3));
					break;
				case 4:
					mHodlerView.img_1_042.setVisibility(View.VISIBLE);
					mHodlerView.img_1_051.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_1_051,
							hEntity.getIcon());
					mHodlerView.img_1_051.setBackground(greenbottom);
					mHodlerView.img_1_051.setOnClickListener(new MyListener(
							production, 4));
					break;
				case 5:
					mHodlerView.img_1_052.setVisibility(View.VISIBLE);
					mHodlerView.img_2_051.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_2_051,
							hEntity.getIcon());
					mHodlerView.img_2_051.setBackground(greenbottom);
					mHodlerView.img_2_051.setOnClickListener(new MyListener(
							production, 5));
					break;
				case 6:
					mHodlerView.img_2_041.setVisibility(View.VISIBLE);
					mHodlerView.img_2_042.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_2_041,
							hEntity.getIcon());
					mHodlerView.img_2_041.setBackground(greenbottom);
					mHodlerView.img_2_041.setOnClickListener(new MyListener(
							production, 6));
					break;
				case 7:
					mHodlerView.img_2_031.setVisibility(View.VISIBLE);
					mHodlerView.img_2_032.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_2_031,
							hEntity.getIcon());
					mHodlerView.img_2_031.setBackground(greenbottom);
					mHodlerView.img_2_031.setOnClickListener(new MyListener(
							production, 7));
					break;
				case 8:
					mHodlerView.img_2_021.setVisibility(View.VISIBLE);
					mHodlerView.img_2_022.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_2_021,
							hEntity.getIcon());
					mHodlerView.img_2_021.setBackground(greenbottom);
					mHodlerView.img_2_021.setOnClickListener(new MyListener(
							production, 8));
					break;
				case 9:
					mHodlerView.img_2_011.setVisibility(View.VISIBLE);
					mHodlerView.img_2_012.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_2_011,
							hEntity.getIcon());
					mHodlerView.img_2_011.setBackground(greenbottom);
					mHodlerView.img_2_011.setOnClickListener(new MyListener(
							production, 9));
					break;
				case 10:
					mHodlerView.img_3_011.setVisibility(View.VISIBLE);
					mHodlerView.img_3_012.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_3_011,
							hEntity.getIcon());
					mHodlerView.img_3_011.setBackground(greenbottom);
					mHodlerView.img_3_011.setOnClickListener(new MyListener(
							production, 10));
					break;
				case 11:
					mHodlerView.img_3_021.setVisibility(View.VISIBLE);
					mHodlerView.img_3_022.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_3_021,
							hEntity.getIcon());
					mHodlerView.img_3_021.setBackground(greenbottom);
					mHodlerView.img_3_021.setOnClickListener(new MyListener(
							production, 11));
					break;
				case 12:
					mHodlerView.img_3_031.setVisibility(View.VISIBLE);
					mHodlerView.img_3_032.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_3_031,
							hEntity.getIcon());
					mHodlerView.img_3_031.setBackground(greenbottom);
					mHodlerView.img_3_031.setOnClickListener(new MyListener(
							production, 12));
					break;
				case 13:
					mHodlerView.img_3_041.setVisibility(View.VISIBLE);
					mHodlerView.img_3_042.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_3_041,
							hEntity.getIcon());
					mHodlerView.img_3_041.setBackground(greenbottom);
					mHodlerView.img_3_041.setOnClickListener(new MyListener(
							production, 13));
					break;
				case 14:
					mHodlerView.img_3_051.setVisibility(View.VISIBLE);
					mHodlerView.img_3_052.setVisibility(View.VISIBLE);
					mSmallBitmapUtils.display(mHodlerView.img_3_051,
							hEntity.getIcon());
					mHodlerView.img_3_051.setBackground(greenbottom);
					mHodlerView.img_3_051.setOnClickListener(new MyListener(
							production, 14));
					break;
				default:
					break;
				}
			}
		}
	}

	// Chooses the circle background of a flow step according to the adapter mode (101, 102 or 103).
	private Drawable isStateEvel(DesignerProduction production, int state,
			Drawable greenbottom, int i) {
		// isCheck is read for every mode but used only by 101 and 103, while the state argument
		// matters only in mode 102.
		int isCheck = production.getFlowList().get(i).getIsCheck();
		// Mode 101: isCheck 2 gives red, isCheck 3 gives green only when isEva is 1 and red
		// otherwise, and any other isCheck gives gray.
		if (mFlag == 101) {
			int evelState = production.getFlowList().get(i).getIsEva();
			if (isCheck == 2) {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backredcircle);
			} else if (isCheck == 3) {
				if (evelState == 1) {
					greenbottom = mActivityFragmentSupport.getResources()
							.getDrawable(R.drawable.icon_backgreencircle);
				} else {
					greenbottom = mActivityFragmentSupport.getResources()
							.getDrawable(R.drawable.icon_backredcircle);
				}
			} else {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backgraycircle);
			}
		} else if (mFlag == 102) {
			// Mode 102 looks only at the step state: 1 is green, anything else, zero or negative
			// included, is gray.
			if (state == 1) {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backgreencircle);
			} else {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backgraycircle);
			}
		} else if (mFlag == 103) {
			// Mode 103: isCheck 1 is red, any larger value is green, and 0 or below is gray; e.g.
			// isCheck 3 gives green here but red or green in mode 101 depending on isEva.
			if (isCheck == 1) {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backredcircle);
			} else if (isCheck > 1) {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backgreencircle);
			} else {
				greenbottom = mActivityFragmentSupport.getResources()
						.getDrawable(R.drawable.icon_backgraycircle);
			}
		}
		return greenbottom;
	}

	/**
	 * Every step slot is set to INVISIBLE, which keeps its space in the layout, except img_1_052
	 * and img_3_011, which are set to GONE and take no space until setPlan shows them again.
	 */
	private void setImageGone(HodlerView mHodlerView) {
		mHodlerView.img_1_011.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_012.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_021.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_022.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_031.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_032.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_041.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_042.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_051.setVisibility(View.INVISIBLE);
		mHodlerView.img_1_052.setVisibility(View.GONE);

		mHodlerView.img_2_011.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_012.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_021.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_022.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_031.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_032.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_041.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_042.setVisibility(View.INVISIBLE);
		mHodlerView.img_2_051.setVisibility(View.INVISIBLE);

		mHodlerView.img_3_011.setVisibility(View.GONE);
		mHodlerView.img_3_012.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_021.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_022.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_031.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_032.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_041.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_042.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_051.setVisibility(View.INVISIBLE);
		mHodlerView.img_3_052.setVisibility(View.INVISIBLE);
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row; the img fields
	 * are named by row and slot, matching the ids they are bound to in getView.
	 */
	private class HodlerView {
		ImageView image_decorted;
		TextView tv_name;
		LinearLayout ll_decorted;
		LinearLayout ll_two;
		LinearLayout ll_three;
		LinearLayout ll_last;
		LinearLayout ll_flow;

		TextView tv_news;
		TextView tv_num;
		TextView tv_des;
		ImageView image_case;
		ImageView img_1_011;
		ImageView img_1_012;
		ImageView img_1_021;
		ImageView img_1_022;
		ImageView img_1_031;
		ImageView img_1_032;
		ImageView img_1_041;
		ImageView img_1_042;
		ImageView img_1_051;
		ImageView img_1_052;

		ImageView img_2_011;
		ImageView img_2_012;
		ImageView img_2_021;
		ImageView img_2_022;
		ImageView img_2_031;
		ImageView img_2_032;
		ImageView img_2_041;
		ImageView img_2_042;
		ImageView img_2_051;
		ImageView img_3_051;

		ImageView img_3_011;
		ImageView img_3_012;
		ImageView img_3_021;
		ImageView img_3_022;
		ImageView img_3_031;
		ImageView img_3_032;
		ImageView img_3_041;
		ImageView img_3_042;
		ImageView img_3_052;
	}

	/**
	 * Opens the details screen for one item and passes the tapped step index as POSITION; the
	 * header uses index 0.
	 */
	class MyListener implements View.OnClickListener {
		private final DesignerProduction mProduction;
		private final int mPosition;

		public MyListener(DesignerProduction production, int position) {
			this.mProduction = production;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("POSITION", mPosition);
			// A negative fixState shows a message through msg and starts no screen, whatever the
			// mode.
			if (mProduction.getFixState() < 0) {
				mActivityFragmentSupport.msg("暂未施工");
			} else {
				// Mode 101 passes the whole item under PRODUCTION; modes 102 and 103 pass the flow
				// list and the item separately and differ only in the target activity. All three
				// use request code 109, so the caller sees one result code for any of them.
				if (mFlag == 101) {
					intent.putExtra("PRODUCTION", mProduction);
					intent.setClass(mActivityFragmentSupport,
							MyPlanDecortedDetailsActivity.class);
					mActivityFragmentSupport
							.startActivityForResult(
									intent,
									109);
				} else if (mFlag == 102) {
					// The cast picks the Serializable overload of putExtra for the list.
					intent.putExtra("FLOW_LIST",
							(Serializable) mProduction.getFlowList());
					intent.putExtra("FLOW_USERINFO", mProduction);
					intent.setClass(mActivityFragmentSupport,
							DecortedPlanDetailsActivity.class);
					mActivityFragmentSupport.startActivityForResult(intent,
							109);
				} else if (mFlag == 103) {
					intent.putExtra("FLOW_LIST",
							(Serializable) mProduction.getFlowList());
					intent.putExtra("FLOW_USERINFO", mProduction);
					intent.setClass(mActivityFragmentSupport,
							QualityPlanDetailsActivity.class);
					mActivityFragmentSupport.startActivityForResult(intent,
							109);
				}
			}
		}
	}

}
