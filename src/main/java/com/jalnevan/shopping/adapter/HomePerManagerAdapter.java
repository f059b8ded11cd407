/*
 * Shows DesignerProduction items as rows of the item_perdesign layout, reusing each inflated row
 * through a holder kept in its tag, with the image picked by the item's fix state. Tapping the
 * image raises the browse count, opens DecortedFlowDetailsActivity with startActivity, which
 * expects no result, and reports the tap to AttentionProtocol with 3 and 6. Tapping the love or
 * collect area sends a user who is not logged in to LoginActivity; otherwise it flips that "1"/"0"
 * flag, moves the count by one without going below zero, redraws the row and reports with 4 or 2.
 * Changes are written onto the items, so rebinding shows them.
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

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.DecortedFlowDetailsActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.DecortedBarEntity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.protocol.AttentionProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 个人施工、管家adapter
 */
public class HomePerManagerAdapter extends ArrayAdapter<DesignerProduction>
		implements BusinessResponse {
	private final LayoutInflater inflater;
	private final DecortedBarEntity mBarEntity;
	private final BitmapUtils mBitmapUtils;
	private final ActivityFragmentSupport mActivityFragmentSupport;
	/**
	 * Held with the other constructor arguments; the detail screen here is started through the
	 * activity instead.
	 */
	private final FragmentSupport mFragment;

	/**
	 * One protocol instance shared by every row's click handlers, with this adapter registered to
	 * get its replies.
	 */
	private final AttentionProtocol mAttentionProtocol;

	public HomePerManagerAdapter(ActivityFragmentSupport activityFragment,
			List<DesignerProduction> mlistDemands,
			DecortedBarEntity mDecortedBarEntity, FragmentSupport fragment) {
		// The list given here is what getItem reads for each position; the row layout is the same
		// one the design adapter uses.
		super(activityFragment, R.layout.item_perdesign, mlistDemands);
		this.mActivityFragmentSupport = activityFragment;
		this.inflater = LayoutInflater.from(activityFragment);
		this.mBarEntity = mDecortedBarEntity;
		this.mFragment = fragment;

		// All rows share one image loader that caches under Constant.CACHE_DIR_PATH, with the
		// loading and failure placeholders set once.
		this.mBitmapUtils = new BitmapUtils(activityFragment,
				Constant.CACHE_DIR_PATH);
		this.mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
		this.mBitmapUtils
				.configDefaultLoadingImage(R.drawable.images_iconloding);

		// 实例化声明用户行为请求协议
		this.mAttentionProtocol = new AttentionProtocol(mActivityFragmentSupport);
		// 添加请求监听
		this.mAttentionProtocol.addResponseListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = null;
		// Inflation and the child-view lookups happen only when there is no row to recycle; the
		// holder is then saved in the row's tag for reuse.
		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_perdesign, null);
			mHodlerView.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			mHodlerView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHodlerView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHodlerView.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			mHodlerView.tv_looknum = (TextView) convertView
					.findViewById(R.id.tv_looknum);
			mHodlerView.tv_plnum = (TextView) convertView
					.findViewById(R.id.tv_pinglunnum);
			mHodlerView.tv_love = (TextView) convertView
					.findViewById(R.id.tv_shoucangnum);
			mHodlerView.tv_gznum = (TextView) convertView
					.findViewById(R.id.tv_guanzhunum);
			mHodlerView.image_love = (ImageView) convertView
					.findViewById(R.id.image_love);
			mHodlerView.image_collect = (ImageView) convertView
					.findViewById(R.id.image_collect);
			mHodlerView.ll_collect = (LinearLayout) convertView
					.findViewById(R.id.ll_collect);
			mHodlerView.ll_love = (LinearLayout) convertView
					.findViewById(R.id.ll_love);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final DesignerProduction designerProduction = getItem(position);
		String url = null;
		// The image follows the fix state: -1 uses the sign image, 0 the march image and 1 the
		// success image. Any other value leaves url null, so no item image is chosen.
		switch (designerProduction.getFixState()) {
		case -1:
			url = designerProduction.getSingImg();
			break;
		case 0:
			url = designerProduction.getMarchImg();
			break;

		case 1:
			url = designerProduction.getSuccessImg();
			break;
		}
		mBitmapUtils.display(mHodlerView.imageView, url);
		// The house name is preferred, and the title is used only when it is null.
		if (designerProduction.getHouseName() != null) {
			mHodlerView.tv_name.setText(designerProduction.getHouseName());
		} else {
			mHodlerView.tv_name.setText(designerProduction.getTitle());
		}
		mHodlerView.tv_desc.setText(designerProduction.getModel());
		// A null create time clears the field so a recycled row does not keep the previous item's
		// date.
		if (designerProduction.getCreateTime() != null) {
			mHodlerView.tv_time.setText(ToolsDate
					.dateFormatDay(ToolsDate.parseDate(designerProduction
							.getCreateTime())));
		} else {
			mHodlerView.tv_time.setText("");
		}
		mHodlerView.tv_looknum.setText(designerProduction.getBrowseCount());
		mHodlerView.tv_plnum.setText(designerProduction.getDiscussCount());
		mHodlerView.tv_gznum.setText(designerProduction.getCollectCount());
		mHodlerView.tv_love.setText(designerProduction.getLoveCount());

		// Both icons are reset on each bind; only the exact string "1" selects the red icon.
		if (designerProduction.getIsLove().equals("1")) {
			mHodlerView.image_love.setImageResource(R.drawable.icon_redlove);
		} else {
			mHodlerView.image_love
					.setImageResource(R.drawable.icon_homeguanzhu);
		}

		if (designerProduction.getIsCollect().equals("1")) {
			mHodlerView.image_collect
					.setImageResource(R.drawable.icon_redcollect);
		} else {
			mHodlerView.image_collect
					.setImageResource(R.drawable.icon_homeshoucang);
		}

		// Listeners are reattached on every bind so they capture this position's item and not the
		// item the recycled row showed before.
		viewOnClick(mHodlerView, convertView, designerProduction, position);

		return convertView;
	}

	private void viewOnClick(final HodlerView mHodlerView, View convertView,
			final DesignerProduction designerProduction, final int position) {
		mHodlerView.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The browse count is parsed, incremented and stored back as text, for example "7"
				// becomes "8", then shown before the detail screen opens.
				designerProduction.setBrowseCount(String.valueOf(Integer
						.parseInt(designerProduction.getBrowseCount()) + 1));
				mHodlerView.tv_looknum.setText(designerProduction
						.getBrowseCount());
				Intent intent = new Intent();
				intent.setClass(mActivityFragmentSupport,
						DecortedFlowDetailsActivity.class);
				intent.putExtra("DESIGNER_PRODUCTION",
						designerProduction);
				// Only the item and its position travel as extras; startActivity is used, so no
				// result comes back to this list.
				intent.putExtra("POSITION", position);
				mActivityFragmentSupport.startActivity(intent);

				// 用户行为：点击
				mAttentionProtocol.getExecutiveUserAttention(
						designerProduction.getObjId(),
						mActivityFragmentSupport.getLoginUser(), 3, 6);
			}

		});

		itemAttentionClick(mHodlerView, designerProduction);
	}

	/*
	 * 人气、收藏点击
	 */
	private void itemAttentionClick(final HodlerView mHodlerView,
			final DesignerProduction designerProduction) {
		mHodlerView.ll_love.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断用户是否登陆
				if (ToolsKit.isEmpty(mActivityFragmentSupport.getLoginUser())) {
					Intent intent = new Intent();
					intent.setClass(mActivityFragmentSupport,
							LoginActivity.class);
					mActivityFragmentSupport.startActivity(intent);
				} else {

					// Unloving sets the flag to "0" and lowers the count by one, for example "3"
					// becomes "2"; at "0" it is rewritten as "0" so it never drops below zero.
					if (designerProduction.getIsLove().equals("1")) {
						designerProduction.setIsLove("0");
						if (Integer.parseInt(designerProduction.getLoveCount()) != 0) {
							mHodlerView.tv_love
									.setText(String.valueOf(Integer
											.parseInt(designerProduction
													.getLoveCount()) - 1));
							designerProduction.setLoveCount(String
									.valueOf(Integer
											.parseInt(designerProduction
													.getLoveCount()) - 1));
						} else {
							mHodlerView.tv_love.setText("0");
							designerProduction.setLoveCount("0");
						}
						mHodlerView.image_love
								.setImageResource(R.drawable.icon_homeguanzhu);
					} else {
						// Loving sets the flag to "1" and raises the count by one; the text is
						// computed from the stored count before the item is updated, so both show
						// the same value.
						designerProduction.setIsLove("1");
						mHodlerView.image_love
								.setImageResource(R.drawable.icon_redlove);
						mHodlerView.tv_love.setText(String
								.valueOf(Integer.parseInt(designerProduction
										.getLoveCount()) + 1));
						designerProduction.setLoveCount(String.valueOf(Integer
								.parseInt(designerProduction.getLoveCount()) + 1));
					}
					// 用户行为：人气点击
					mAttentionProtocol.getExecutiveUserAttention(
							designerProduction.getObjId(),
							mActivityFragmentSupport.getLoginUser(), 4, 6);
				}
			}
		});
		/*
		 * 递交收藏
		 */
		mHodlerView.ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断用户是否登陆
				if (ToolsKit.isEmpty(mActivityFragmentSupport.getLoginUser())) {
					Intent intent = new Intent();
					intent.setClass(mActivityFragmentSupport,
							LoginActivity.class);
					mActivityFragmentSupport.startActivity(intent);
				} else {

					// Same toggle as love, applied to the collect flag and count, which the row
					// shows in tv_gznum; uncollecting at "0" keeps "0".
					if (designerProduction.getIsCollect().equals("1")) {
						designerProduction.setIsCollect("0");
						if (Integer.parseInt(designerProduction
								.getCollectCount()) != 0) {
							mHodlerView.tv_gznum.setText(String
									.valueOf(Integer
											.parseInt(designerProduction
													.getCollectCount()) - 1));
							designerProduction
									.setCollectCount(String.valueOf(Integer
											.parseInt(designerProduction
													.getCollectCount()) - 1));
						} else {
							mHodlerView.tv_gznum.setText("0");
							designerProduction.setCollectCount("0");
						}
						mHodlerView.image_collect
								.setImageResource(R.drawable.icon_homeshoucang);
					} else {
						// Collecting sets the flag to "1" and raises the count by one, for example
						// "9" becomes "10".
						designerProduction.setIsCollect("1");
						mHodlerView.image_collect
								.setImageResource(R.drawable.icon_redcollect);
						mHodlerView.tv_gznum.setText(String
								.valueOf(Integer.parseInt(designerProduction
										.getCollectCount()) + 1));
						designerProduction.setCollectCount(String.valueOf(Integer
								.parseInt(designerProduction.getCollectCount()) + 1));
					}
					// 用户行为：收藏
					mAttentionProtocol.getExecutiveUserAttention(
							designerProduction.getObjId(),
							mActivityFragmentSupport.getLoginUser(), 2, 6);
				}
			}
		});
	}

	/**
	 * Keeps the views of one inflated row so later binds of that row skip the lookups.
	 */
	private class HodlerView {
		ImageView imageView;
		TextView tv_name;
		TextView tv_time;
		TextView tv_desc;
		TextView tv_looknum;
		TextView tv_plnum;
		TextView tv_love;
		TextView tv_gznum;
		ImageView image_love, image_collect;
		LinearLayout ll_love, ll_collect;

	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		// Replies for other URLs and null payloads are skipped; the click handlers have already
		// changed the local counts, and nothing here changes them back.
		if (jo != null && url.endsWith(ProtocolUrl.SYS_ATTIENTION)) {
			if (jo instanceof BaseEntity) {
				BaseEntity baseEntity = (BaseEntity) jo;
			}
		}
	}

}
