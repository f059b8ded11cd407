/*
 * Shows a shopping cart as a list with a pinned header per shop, where each shop is a section and
 * its goods are the rows. Check state is kept on the entities as 1 for checked and -1 for
 * unchecked: toggling a row recomputes its shop's flag, and toggling a shop copies the flag to all
 * its goods. Each toggle then reports the cart-wide select-all state to the owning
 * ShopCarFragment. Quantity changes and deletions go to the server through ShopCarProtocol, and
 * this adapter receives the replies as its BusinessResponse. Rows slide an edit panel in or out
 * depending on the edit and animation flags, which are set from outside.
 */
package com.jalnevan.shopping.adapter;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsMoney;
import com.benefit.buy.library.views.PinnedHeaderListView;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.exception.ChannelProgramException;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.fragment.ShopCarFragment;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.CarGoodsInfoEntity;
import com.jalnevan.shopping.model.entity.CarShopItemEntity;
import com.jalnevan.shopping.model.entity.DeleteGoodEntity;
import com.jalnevan.shopping.model.entity.ShopCarDeleteEntity;
import com.jalnevan.shopping.model.protocol.ShopCarProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShoppingCartAdatapter extends SectionedBaseAdapter implements
		BusinessResponse {
	/**
	 * The list rows and section headers are inflated from layout resources through this inflater.
	 */
	private final LayoutInflater mInflater;
	/**
	 * Shop sections in display order; section index N maps to element N, and each shop's goods
	 * list supplies that section's rows.
	 */
	private List<CarShopItemEntity> mShopModels;
	private ShopCarFragment mShoppingCartFragment;
	/**
	 * Created again on every row bind by itemViewClick, with this adapter registered as its
	 * response listener.
	 */
	private ShopCarProtocol mCarProtocol;
	/**
	 * Goods list of the section whose single-row delete was last confirmed.
	 */
	private List<CarGoodsInfoEntity> mOneDeleteList;
	/**
	 * Goods list of the last shop visited by deleteShop.
	 */
	private List<CarGoodsInfoEntity> mDeleteAllCarModels;
	/**
	 * Set when a touch goes down inside the pinned header's height, so only a down-then-up
	 * sequence there toggles the shop.
	 */
	boolean isActionDown = false;

	private int selectPos;
	private int index;
	private CarGoodsInfoEntity mShopSubCarModel;

	/**
	 * Loads goods icons into row image views, using a disk cache under Constant.CACHE_DIR_PATH and
	 * the same fallback drawable while loading and on failure.
	 */
	private final BitmapUtils mBitmapUtils;

	private final ActivityFragmentSupport mContext;
	/**
	 * Edit mode; when true, rows show the quantity and delete panel (see animationListener).
	 */
	private boolean mEdit = false;
	/**
	 * -1 selects the branch of animationListener that closes the edit panel; any other value
	 * selects the branch that plays the slide-in or slide-out animation.
	 */
	private int mAnim = -1;

	/**
	 * Set by every row and header click so that the rebind those clicks trigger does not play the
	 * slide-in again.
	 */
	private boolean isAnimOpenClose = false;
	/**
	 * One pair of Animation instances shared by all rows; animationListener replaces mOut's
	 * listener on each bind.
	 */
	private Animation mIn, mOut;

	/**
	 * Checked goods collected for the last shop processed by deleteShop, read by deleteAllData.
	 */
	private List<CarGoodsInfoEntity> delShops;
	private CarShopItemEntity mdelete;

	public void setIn(Animation in) {
		this.mIn = in;
	}

	public void setOut(Animation out) {
		this.mOut = out;
	}

	public void setEdit(boolean edit) {
		this.mEdit = edit;
	}

	public boolean isEdit() {
		return mEdit;
	}

	public void setAnim(int anim) {
		this.mAnim = anim;
	}

	public void setAnimOpenClose(boolean isAnimOpenClose) {
		this.isAnimOpenClose = isAnimOpenClose;
	}

	/**
	 * The second argument must be a ShopCarFragment, because it is cast to that type.
	 */
	public ShoppingCartAdatapter(ActivityFragmentSupport cxt,
			FragmentSupport mListViewPullRefresh, List<CarShopItemEntity> Models) {
		mInflater = LayoutInflater.from(cxt);
		mContext = cxt;
		mShopModels = Models;
		mShoppingCartFragment = (ShopCarFragment) mListViewPullRefresh;
		mBitmapUtils = new BitmapUtils(cxt, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
		mIn = AnimationUtils.loadAnimation(cxt, R.anim.push_right_in_car);
		mOut = AnimationUtils.loadAnimation(cxt, R.anim.push_left_out_car);
		notifyDataSetChanged();
	}

	/**
	 * Same setup as the first constructor, but no fragment reference is stored.
	 */
	public ShoppingCartAdatapter(ActivityFragmentSupport cxt,
			List<CarShopItemEntity> Models) {
		mInflater = LayoutInflater.from(cxt);
		mContext = cxt;
		mShopModels = Models;
		mBitmapUtils = new BitmapUtils(cxt, Constant.CACHE_DIR_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
		mIn = AnimationUtils.loadAnimation(cxt, R.anim.push_right_in_car);
		mOut = AnimationUtils.loadAnimation(cxt, R.anim.push_left_out_car);
		notifyDataSetChanged();
	}

	public void setShopModels(List<CarShopItemEntity> models) {
		this.mShopModels = models;
	}

	public List<CarShopItemEntity> getShopModels() {
		return this.mShopModels;
	}

	/**
	 * Returns null when there are no shops or the section has no goods; otherwise it returns the
	 * goods entity at that row.
	 */
	@Override
	public Object getItem(int section, int position) {
		Object item = null;
		if (ToolsKit.isEmpty(mShopModels))
			return item;
		List<CarGoodsInfoEntity> gds = mShopModels.get(section).getGoodsList();
		if (ToolsKit.isEmpty(gds))
			return item;
		item = gds.get(position);
		return item;
	}

	@Override
	public long getItemId(int section, int position) {
		// Returns the section index, so every row in one shop reports the same id.
		return section;
	}

	public String getSectionId(int section) {
		return mShopModels.get(section).getShopId();
	}

	@Override
	public int getSectionCount() {
		return ToolsKit.isEmpty(mShopModels) ? 0 : mShopModels.size();
	}

	/**
	 * Zero for a missing model list or an empty goods list, so such a shop shows its header with
	 * no rows.
	 */
	@Override
	public int getCountForSection(int section) {
		int count = 0;
		if (ToolsKit.isEmpty(mShopModels))
			return count;
		List<CarGoodsInfoEntity> gds = mShopModels.get(section).getGoodsList();
		if (ToolsKit.isEmpty(gds))
			return count;
		count = gds.size();
		return count;
	}

	@Override
	public View getItemView(int section, final int position, View convertView,
			ViewGroup parent) {
		// View-holder pattern: lookups run only when a row is first inflated, and recycled rows
		// reuse the holder stored in the tag.
		HodlerView mHodlerView = null;

		if (convertView == null) {
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.item_shopping_cart, null);
			// 单选/不选商品
			mHodlerView.mCheckImageView = (ImageView) convertView
					.findViewById(R.id.item_shopping_cart_toggle);
			// 商品图片
			mHodlerView.mGooodsImageView = (ImageView) convertView
					.findViewById(R.id.item_shopping_cart);
			// 商品标题
			mHodlerView.mGoodsTitleTextView = (TextView) convertView
					.findViewById(R.id.item_shopping_cart_title);
			// 商品价格
			mHodlerView.mGoodsPriceTextView = (TextView) convertView
					.findViewById(R.id.item_header_shopping_cart_price);

			// 商品老价格
			mHodlerView.mGoodsOldPriceTextView = (TextView) convertView
					.findViewById(R.id.item_header_shopping_cart_old_price);

			// 数量或者降价
			mHodlerView.mGoodsNumTextView = (TextView) convertView
					.findViewById(R.id.item_header_shopping_cart_num);
			// 数量关键字/降价
			mHodlerView.mGoodsNumKeyTextView = (TextView) convertView
					.findViewById(R.id.item_header_shopping_cart_num_key);
			// 商品合计价格
			mHodlerView.mShopTotalRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.shopping_car_total_root);

			mHodlerView.mShopContentLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.shopcar_content);

			mHodlerView.mGoodsNumbetText = (TextView) convertView
					.findViewById(R.id.item_shopping_number);
			mHodlerView.mShopNumTextView = (TextView) convertView
					.findViewById(R.id.item_shopping_cart_number);
			mHodlerView.mShopTotalPriceTextView = (TextView) convertView
					.findViewById(R.id.item_shopping_cart_price_total);
			// 增加商品数量
			mHodlerView.mGoodsAddImageView = (ImageView) convertView
					.findViewById(R.id.item_shopping_quantity_add);
			// 减少商品数量
			mHodlerView.mGoodsSubImageView = (ImageView) convertView
					.findViewById(R.id.item_shopping_quantity_subtract);
			// 删除商品
			mHodlerView.mGoodsDelImageView = (ImageView) convertView
					.findViewById(R.id.item_shopping_delete);

			// 商品编辑父布局区域
			mHodlerView.mGoodsEditRootView = convertView
					.findViewById(R.id.item_cart_editview);
			// 商品型号
			mHodlerView.mGoodsProper = (TextView) convertView
					.findViewById(R.id.tv_propername);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		// Runs before shopCarData so that any listViewScrollState change it makes applies to this
		// row's image-loading check.
		animationListener(mHodlerView);
		NSLog.e(this, "section:" + section + "  position" + position);
		shopCarData(mHodlerView, section, position, convertView, parent);
		return convertView;
	}

	/**
	 * Every bind recomputes the whole section's item count and price total, even though the total
	 * bar is visible only on the section's last row. Any exception is rethrown as a
	 * RuntimeException.
	 */
	public void shopCarData(HodlerView mHodlerView, final int section,
			final int position, View convertView, ViewGroup parent) {
		try {
			Resources resources = mContext.getResources();
			String key = resources.getString(R.string.shopping_total_key);
			String val = resources.getString(R.string.shopping_total_val);
			String money = resources.getString(R.string.money);
			CarShopItemEntity mShopModel = mShopModels.get(section);
			final List<CarGoodsInfoEntity> mShopCarModels = mShopModel
					.getGoodsList();

			if (!ToolsKit.isEmpty(mShopCarModels)) {
				int total = 0;
				double totalPrice = 0;
				// Example: counts 2 and 1 at prices 3.5 and 10 give total 3 and totalPrice 2*3.5 +
				// 1*10 = 17.0.
				for (CarGoodsInfoEntity mshopCarModel : mShopCarModels) {
					int count = mshopCarModel.getCount();
					double price = mshopCarModel.getNowPrice();
					total += count;
					totalPrice += count * price;
				}
				NSLog.e(this, "total:" + total + ";totalPrice:" + totalPrice);
				mHodlerView.mShopNumTextView.setText(key + total + val);
				mHodlerView.mShopTotalPriceTextView.setText(money
						+ ToolsMoney.DoubleNumUtil(totalPrice, 2));

				final CarGoodsInfoEntity mShopCarModel = mShopCarModels
						.get(position);

				final int numSize = mShopCarModels.size();
				// The icon is loaded only while the fragment's scroll flag is false; otherwise the
				// recycled image view keeps its previous bitmap.
				if (!mShoppingCartFragment.listViewScrollState) {
					NSLog.e(this, "shopId:" + mShopCarModel.getGoodsId());
					mBitmapUtils.display(mHodlerView.mGooodsImageView,
							mShopCarModel.getIcon());
				}
				mHodlerView.mGoodsTitleTextView.setText(mShopCarModel
						.getGoodsName());

				if (mShopCarModel.getSelectProStr() != null) {
					mHodlerView.mGoodsProper.setText(mShopCarModel
							.getSelectProStr());
					mHodlerView.mGoodsProper.setVisibility(View.VISIBLE);
				} else
					mHodlerView.mGoodsProper.setVisibility(View.GONE);

				double mprice = ToolsMoney.DoubleNumUtil(
						mShopCarModel.getNowPrice(), 2);
				mHodlerView.mGoodsPriceTextView.setText(money + mprice);

				mHodlerView.mGoodsOldPriceTextView.setText(money
						+ mShopCarModel.getOldPrice());

				// The count view and its label are reset on each bind, because a recycled row may
				// still hold the price-change state from shopChangType.
				mHodlerView.mGoodsNumTextView.setVisibility(View.VISIBLE);
				mHodlerView.mGoodsNumKeyTextView.setText(resources
						.getString(R.string.shopping_cart_num));

				mHodlerView.mGoodsNumTextView.setText(mShopCarModel.getCount()
						+ "");

				mHodlerView.mGoodsNumbetText.setText(mShopCarModel.getCount()
						+ "");

				// Only the last row of a shop shows the shop's total bar.
				if (numSize - 1 == position) {
					mHodlerView.mShopTotalRelativeLayout
							.setVisibility(View.VISIBLE);
				} else {
					mHodlerView.mShopTotalRelativeLayout
							.setVisibility(View.GONE);
				}
				// The tag mirrors the entity's check state, and any value other than 1 shows as
				// unchecked.
				if (mShopCarModel.getIsCheck() == 1) {
					mHodlerView.mCheckImageView.setTag(true);
					mHodlerView.mCheckImageView
							.setImageResource(R.drawable.tm_mcart_checked);
				} else {
					mHodlerView.mCheckImageView.setTag(false);
					mHodlerView.mCheckImageView
							.setImageResource(R.drawable.tm_mcart_unchecked);
				}
				// Must follow the count and label setup above, because it overrides them when the
				// price has changed.
				shopChangType(mHodlerView, resources, mShopModel,
						mShopCarModel);
				// Lets the fragment recompute its totals after each row bind.
				mShoppingCartFragment.shopPrice();
				firstListHeaderClick(mHodlerView, section, position,
						convertView, parent);
				itemViewClick(mHodlerView, section, position);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Assumes the list's parent view is a PinnedHeaderListView. Each bind sets a new touch
	 * listener on the whole list, replacing the one from the previous bind.
	 */
	private void firstListHeaderClick(final HodlerView mHodlerView,
			final int section, final int position, View convertView,
			ViewGroup parent) {

		/**
		 * 处理handler头部滑动与点击的方法
		 */
		final PinnedHeaderListView mPinnedHeaderListView = (PinnedHeaderListView) parent;
		mPinnedHeaderListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The header pinned at the top of the list is a separate view, so touches over it
				// are detected here by position.
				View view = mPinnedHeaderListView.mCurrentHeader;
				if (view == null) {
					return false;
				}

				int height = view.getMeasuredHeight();
				float y = event.getY();
				ImageView mCheckBox = (ImageView) view
						.findViewById(R.id.item_header_shopping_cart_toggle);
				int width = mCheckBox.getWidth();
				float x = event.getX();
				View viewTag = view
						.findViewById(R.id.item_header_shopping_cart_linear);
				// The shop entity was stored on this layout by getSectionHeaderView.
				CarShopItemEntity mShopModel = (CarShopItemEntity) viewTag
						.getTag();
				// Only touches above the header's bottom edge count; an up event inside the
				// toggle's width after a down event toggles that shop.
				if (height > y) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						isActionDown = true;

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (isActionDown && x < width) {
							boolean checked = Boolean.TRUE.equals(mCheckBox.getTag());
							mCheckBox.setTag(!checked);
							notifyShopCarDataChanged(mShopModel, !checked);
						}
						isActionDown = false;
					}
				}
				// Always returns false so the list still processes the touch for scrolling and row
				// clicks.
				return false;
			}
		});

	}

	/**
	 * Listeners capture section and position, and they look the entities up again at click time
	 * from mShopModels.
	 */
	private void itemViewClick(final HodlerView mHodlerView,
			final int section, final int position) {
		mCarProtocol = new ShopCarProtocol(mContext);
		mCarProtocol.addResponseListener(this);

		// The displayed number, not the entity's count, is what gets decremented.
		mHodlerView.mGoodsSubImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isAnimOpenClose = true;
				String num = mHodlerView.mGoodsNumbetText.getText().toString();
				CarShopItemEntity mShopModel = mShopModels.get(section);
				final List<CarGoodsInfoEntity> mShopCarModels = mShopModel
						.getGoodsList();
				mShopSubCarModel = mShopCarModels.get(position);
				// Both the -1 and +1 buttons send their delta through subtractShopCar. The -1
				// request goes out only when the local count is above 1.
				if (Integer.parseInt(num) > 1)
					mCarProtocol.subtractShopCar(mShopCarModels.get(position)
							.getProId(), -1);
				// Runs even when no request was sent, so a count of 1 shows the minimum-count
				// message instead of going to 0.
				subtractShopCar(mHodlerView, num, mShopSubCarModel);
			}
		});
		mHodlerView.mGoodsAddImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAnimOpenClose = true;
				String num = mHodlerView.mGoodsNumbetText.getText().toString();
				CarShopItemEntity mShopModel = mShopModels.get(section);
				List<CarGoodsInfoEntity> mShopCarModels = mShopModel
						.getGoodsList();
				CarGoodsInfoEntity mShopCarModel = mShopCarModels
						.get(position);
				// Sends +1 through the same change-quantity call the minus button uses, then
				// updates the row locally without waiting for the reply.
				mCarProtocol.subtractShopCar(mShopCarModels.get(position)
						.getProId(), 1);
				addShopCar(mHodlerView, num, mShopCarModel);
			}
		});
		mHodlerView.mGoodsDelImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAnimOpenClose = true;
				Resources mResources = mContext.getResources();
				String title = mResources
						.getString(R.string.account_cancel_hint);
				String message = mResources
						.getString(R.string.shopcar_delete_ok);
				String ok = mResources.getString(R.string.ok);
				String cancel = mResources.getString(R.string.cancel);

				// Deletion runs only after the user confirms in this dialog; cancel just dismisses
				// it.
				BaseDialog
						.getDialog(mContext, title, message, ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The section's goods list is stored in mOneDeleteList
										// before the request is built.
										CarShopItemEntity mShopModel = mShopModels
												.get(section);
										mOneDeleteList = mShopModel
												.getGoodsList();
										try {
											ShopCarDeleteEntity mEntity = new ShopCarDeleteEntity();
											mEntity.setUserId(mContext
													.getLoginUser());
											List<DeleteGoodEntity> mdeletList = new ArrayList<DeleteGoodEntity>();
											// The request holds one shop-level entry with a null
											// id, whose child list holds just this row's product
											// id.
											DeleteGoodEntity mDeleteGoodEntity = new DeleteGoodEntity();
											mDeleteGoodEntity.setDeleteId(null);
											List<DeleteGoodEntity> mlist = new ArrayList<DeleteGoodEntity>();

											DeleteGoodEntity deleteGoods = new DeleteGoodEntity();

											deleteGoods
													.setDeleteId(mOneDeleteList
															.get(position)
															.getProId());
											mlist.add(deleteGoods);
											mDeleteGoodEntity
													.setDelChildId(mlist);
											mdeletList
													.add(mDeleteGoodEntity);
											mEntity.setDelCart(mdeletList);
											// The local lists are left as they are here;
											// OnMessageResponse refreshes the fragment when the
											// server reports success.
											mCarProtocol.deleteShopCar(mEntity);
											mShoppingCartFragment
													.viewLoading(0);

										} catch (Exception ex) {
											throw new ChannelProgramException(
													mContext, ex);
										}
									}
								}, cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});
		// 商品是否选择点击事件
		mHodlerView.mCheckImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAnimOpenClose = true;
				itemNotifyShopCarDataChanged(v, section, position);
			}
		});
	}

	/**
	 * 减少商品数量
	 */
	private void subtractShopCar(final HodlerView mHodlerView, String num,
			CarGoodsInfoEntity mShopCarModel) {
		// Example: a displayed 3 becomes 2 and is saved to the entity; a displayed 1 would become
		// 0, so only the message appears and nothing changes. Text that is not an integer throws
		// NumberFormatException.
		int number = Integer.parseInt(num);
		number -= 1;
		if (number <= 0) {
			mContext.msg(mContext.getResources().getString(
					R.string.shopping_car_number_not));
		} else {
			mHodlerView.mGoodsNumbetText.setText(number + "");
			mShopCarModel.setCount(number);
			notifyDataSetChanged();
		}
	}

	/**
	 * 增加商品数量
	 */
	private void addShopCar(final HodlerView mHodlerView, String num,
			CarGoodsInfoEntity mShopCarModel) {
		// No upper limit is enforced here; the server reply can still reject the change.
		int number = Integer.parseInt(num);
		number += 1;
		mHodlerView.mGoodsNumbetText.setText(number + "");
		mShopCarModel.setCount(number);

		notifyDataSetChanged();
	}

	/**
	 * Flips one row between 1 and -1, and any state other than 1 becomes 1. It then derives the
	 * shop flag: 1 only when all its goods are checked, and -1 for both all-unchecked and mixed.
	 */
	private void itemNotifyShopCarDataChanged(View v, int section, int position) {
		CarShopItemEntity mShopModel = getShopModels().get(
				section);
		CarGoodsInfoEntity mShopCarModel = (CarGoodsInfoEntity) getItem(
				section, position);
		ImageView checkBox = null;
		if (v instanceof ImageView)
			checkBox = (ImageView) v;
		if (mShopCarModel.getIsCheck() == 1) {
			mShopCarModel.setIsCheck(-1);
			checkBox.setTag(false);
			checkBox.setImageResource(R.drawable.tm_mcart_unchecked);
		} else {
			checkBox.setTag(true);
			mShopCarModel.setIsCheck(1);
			checkBox.setImageResource(R.drawable.tm_mcart_checked);
		}
		int select = getSelectShopCar(section);
		if (select == 1) {
			mShopModel.setIsCheck(1);
		} else if (select == -1) {
			mShopModel.setIsCheck(-1);
		} else {
			mShopModel.setIsCheck(-1);
		}
		// Updates the fragment's select-all state before the list is redrawn.
		getSelectShop();
		notifyDataSetChanged();
	}

	/**
	 * Sums the goods flags. Example with three goods: 1+1+1=3 gives 1, -1-1-1=-3 gives -1, and
	 * 1+1-1=1 gives 0 for mixed. An empty list sums to 0 and equals its size, so it gives 1. Any
	 * exception is swallowed and gives 0.
	 */
	private int getSelectShopCar(int section) {
		try {
			int temp = 0;
			CarShopItemEntity mShopModel = getShopModels()
					.get(section);
			List<CarGoodsInfoEntity> mShopCarModels = mShopModel.getGoodsList();
			for (CarGoodsInfoEntity mShopCarModel : mShopCarModels) {
				int states = mShopCarModel.getIsCheck();
				temp += states;
			}
			if (mShopCarModels.size() == temp) {
				return 1;
			} else if (-mShopCarModels.size() == temp) {
				return -1;
			}
		} catch (Exception ex) {

		}
		return 0;
	}

	private void shopChangType(HodlerView mHodlerView, Resources resources,
			CarShopItemEntity mShopModel, CarGoodsInfoEntity mShopCarModel) {
		// When the price has changed, the count is hidden and its label shows the price-change
		// text.
		if (Boolean.valueOf(mShopCarModel.isChange())) {
			int res = R.string.shopping_price_chang;
			showShopChang(resources, res, mHodlerView);
		}

	}

	private void showShopChang(Resources resources, int res,
			HodlerView mHodlerView) {
		mHodlerView.mGoodsNumTextView.setVisibility(View.GONE);
		mHodlerView.mGoodsNumKeyTextView.setText(res);
	}

	/**
	 * Uses the same view-holder pattern as rows. The shop entity is stored on the root layout's
	 * tag so the pinned-header touch listener can find it.
	 */
	@Override
	public View getSectionHeaderView(final int section, View convertView,
			ViewGroup parent) {
		HodlerHeaderView mHodlerHeaderView = null;
		if (convertView == null) {
			mHodlerHeaderView = new HodlerHeaderView();
			convertView = mInflater.inflate(
					R.layout.item_shopping_cart_section_header, null);
			mHodlerHeaderView.mShopSelectCheckBox = (ImageView) convertView
					.findViewById(R.id.item_header_shopping_cart_toggle);
			mHodlerHeaderView.mShopTextView = (TextView) convertView
					.findViewById(R.id.item_header_shopping_cart_title);
			mHodlerHeaderView.mShopRootLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_header_shopping_cart_linear);

			mHodlerHeaderView.mShopExpressTextView = (TextView) convertView
					.findViewById(R.id.item_header_shopping_express);

			convertView.setTag(mHodlerHeaderView);
		} else {
			mHodlerHeaderView = (HodlerHeaderView) convertView.getTag();
		}
		final CarShopItemEntity mShopModel = mShopModels.get(section);
		int padding = ToolsKit.dip2px(mContext, 8);
		mHodlerHeaderView.mShopRootLinearLayout.setPadding(padding, padding,
				padding, padding);
		mHodlerHeaderView.mShopTextView.setText(mShopModel.getShopName());

		mHodlerHeaderView.mShopTextView.setFocusable(true);
		mHodlerHeaderView.mShopTextView.setFocusableInTouchMode(true);
		mHodlerHeaderView.mShopRootLinearLayout.setTag(mShopModel);

		// The checkbox tag is set to a Boolean here, and the click handlers cast that tag back.
		boolean isflag = itemNotifyShopCarDataChanged(section);
		if (isflag) {
			mHodlerHeaderView.mShopSelectCheckBox.setTag(true);
			mHodlerHeaderView.mShopSelectCheckBox
					.setImageResource(R.drawable.tm_mcart_checked);
		} else {
			mHodlerHeaderView.mShopSelectCheckBox.setTag(false);
			mHodlerHeaderView.mShopSelectCheckBox
					.setImageResource(R.drawable.tm_mcart_unchecked);
		}
		itemHeaderViewClick(section, parent, mHodlerHeaderView, mShopModel);
		return convertView;
	}

	private boolean itemNotifyShopCarDataChanged(int section) {

		CarShopItemEntity mShopModel = getShopModels().get(
				section);
		Integer state = mShopModel.getIsCheck();

		// A null state counts as unchecked, so it does not throw on unboxing.
		return state != null && state == 1;
	}

	/**
	 * Clicks on the header row and on its checkbox do the same thing: they flip the icon and tag,
	 * then apply the new state to the whole shop.
	 */
	private void itemHeaderViewClick(final int section, ViewGroup parent,
			final HodlerHeaderView mHodlerHeaderView,
			final CarShopItemEntity mShopModel) {

		mHodlerHeaderView.mShopRootLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isCheck = (Boolean) mHodlerHeaderView.mShopSelectCheckBox
								.getTag();
						isAnimOpenClose = true;
						if (isCheck) {
							mHodlerHeaderView.mShopSelectCheckBox.setTag(false);
							mHodlerHeaderView.mShopSelectCheckBox
									.setImageResource(R.drawable.tm_mcart_unchecked);
						} else {
							mHodlerHeaderView.mShopSelectCheckBox.setTag(true);
							mHodlerHeaderView.mShopSelectCheckBox
									.setImageResource(R.drawable.tm_mcart_checked);
						}
						notifyShopCarDataChanged(mShopModel, !isCheck);
					}
				});

		/**
		 * 加入购物车店铺头部选择响应
		 */
		mHodlerHeaderView.mShopSelectCheckBox
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						boolean isCheck = (Boolean) mHodlerHeaderView.mShopSelectCheckBox
								.getTag();
						isAnimOpenClose = true;
						if (isCheck) {
							mHodlerHeaderView.mShopSelectCheckBox.setTag(false);
							mHodlerHeaderView.mShopSelectCheckBox
									.setImageResource(R.drawable.tm_mcart_unchecked);
						} else {
							mHodlerHeaderView.mShopSelectCheckBox.setTag(true);
							mHodlerHeaderView.mShopSelectCheckBox
									.setImageResource(R.drawable.tm_mcart_checked);
						}
						notifyShopCarDataChanged(mShopModel, !isCheck);
					}
				});
	}

	/**
	 * Writes 1 or -1 to the shop and to all its goods, so one header toggle selects or clears
	 * every row of that shop. It redraws the list and then updates the fragment's select-all
	 * state.
	 */
	private void notifyShopCarDataChanged(CarShopItemEntity mShopModel,
			boolean isCheck) {
		int check = isCheck ? 1 : -1;
		mShopModel.setIsCheck(check);
		List<CarGoodsInfoEntity> mShopCarModels = mShopModel.getGoodsList();
		for (CarGoodsInfoEntity mShopCarModel : mShopCarModels) {
			mShopCarModel.setIsCheck(mShopModel.getIsCheck());
		}

		notifyDataSetChanged();
		getSelectShop();
	}

	/**
	 * Select-all is true only when the shop flags sum to the number of shops, meaning every shop
	 * is 1. Example: with two shops, 1 + -1 = 0 gives false. An empty list gives 0 == 0 and
	 * reports true.
	 */
	public void getSelectShop() {
		List<CarShopItemEntity> models = getShopModels();
		int val = 0;
		int size = models.size();
		for (CarShopItemEntity model : models) {
			val += model.getIsCheck();
		}

		if (val == size) {
			mShoppingCartFragment.setAllSelect(true);
		} else if (val == -size) {
			mShoppingCartFragment.setAllSelect(false);
		} else {
			mShoppingCartFragment.setAllSelect(false);
		}
	}

	private class HodlerHeaderView {
		ImageView mShopSelectCheckBox;
		TextView mShopTextView;
		TextView mShopExpressTextView;
		LinearLayout mShopRootLinearLayout;
	}

	private class HodlerView {
		ImageView mCheckImageView;
		ImageView mGooodsImageView;
		TextView mGoodsTitleTextView;
		TextView mGoodsPriceTextView;
		public TextView mGoodsOldPriceTextView;
		TextView mGoodsNumTextView;
		TextView mGoodsNumKeyTextView;
		public LinearLayout mShopContentLinearLayout;
		TextView mGoodsNumbetText;
		TextView mShopNumTextView;
		TextView mShopTotalPriceTextView;

		ImageView mGoodsAddImageView;
		ImageView mGoodsSubImageView;
		ImageView mGoodsDelImageView;
		View mGoodsEditRootView;

		RelativeLayout mShopTotalRelativeLayout;

		TextView mGoodsProper;

	}

	/**
	 * Called for every row bind. Because mOut is shared, its end listener always points at the
	 * most recently bound row's edit panel.
	 */
	public void animationListener(HodlerView mHodlerView) {
		mOut.setAnimationListener(new MyAnimationListener(
				mHodlerView.mGoodsEditRootView));

		// In this branch an open edit panel slides out, and after 500 ms the edit and click flags
		// are cleared on the main looper; without edit mode the panel is just hidden.
		if (mAnim == -1) {
			if (mEdit) {
				mHodlerView.mGoodsEditRootView.startAnimation(mOut);
				mHodlerView.mGoodsEditRootView.setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mEdit = false;
						isAnimOpenClose = false;
					}
				}, 500);
			} else {
				mHodlerView.mGoodsEditRootView.setVisibility(View.INVISIBLE);
				isAnimOpenClose = false;
			}
		} else {

			if (mEdit) {
				// A pending click leaves an open panel as it is, so the rebind after a click does
				// not replay the slide-in.
				if (!isAnimOpenClose) {
					mHodlerView.mGoodsEditRootView.startAnimation(mIn);
					mHodlerView.mGoodsEditRootView.setVisibility(View.VISIBLE);
				}
			} else {
				mHodlerView.mGoodsEditRootView.startAnimation(mOut);
				mHodlerView.mGoodsEditRootView.setVisibility(View.INVISIBLE);
				isAnimOpenClose = false;
			}
		}
		// After a click, the fragment's scroll flag is raised, and shopCarData then skips icon
		// loading for the rows it rebinds.
		if (isAnimOpenClose) {
			mShoppingCartFragment.listViewScrollState = true;
		}
	}

	/**
	 * Keeps the edit panel invisible once the slide-out ends, so the panel stays hidden after the
	 * animation finishes.
	 */
	private class MyAnimationListener implements Animation.AnimationListener {
		View view = null;

		public MyAnimationListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	/**
	 * Builds one delete request for the whole cart. It uses mCarProtocol, which itemViewClick
	 * creates, so at least one row must have been bound before this is called. With no shops, it
	 * only shows a message.
	 */
	public void deleteShop() {
		if (!ToolsKit.isEmpty(mShopModels)) {
			ShopCarDeleteEntity mEntity = new ShopCarDeleteEntity();
			mEntity.setUserId(mContext.getLoginUser());
			List<CarShopItemEntity> shopModels = new ArrayList<CarShopItemEntity>();
			List<DeleteGoodEntity> mdeletList = new ArrayList<DeleteGoodEntity>();
			int sectionIndex = 0;
			// Iterates a copy, so the loop does not run over mShopModels itself.
			shopModels.addAll(mShopModels);
			for (CarShopItemEntity shopModel : shopModels) {
				mdelete = shopModel;
				mDeleteAllCarModels = shopModel.getGoodsList();
				if (!ToolsKit.isEmpty(mDeleteAllCarModels)) {
					DeleteGoodEntity mDeleteGoodEntity = new DeleteGoodEntity();
					// A fully checked shop sends its shop id as well as its goods; otherwise the
					// shop-level id is null and only goods ids are sent.
					if (shopModel.getIsCheck() == 1) {
						mDeleteGoodEntity.setDeleteId(shopModel.getShopId());
					} else {
						mDeleteGoodEntity.setDeleteId(null);
					}
					delShops = new ArrayList<CarGoodsInfoEntity>();
					List<DeleteGoodEntity> mlist = new ArrayList<DeleteGoodEntity>();
					for (CarGoodsInfoEntity mData : mDeleteAllCarModels) {
						if (mData.getIsCheck() == 1) {
							DeleteGoodEntity deleteGoods = new DeleteGoodEntity();

							deleteGoods.setDeleteId(mData.getProId());
							mlist.add(deleteGoods);
							// The child list is attached only once a checked item is found, so a
							// shop with goods but nothing checked adds an entry with no child list
							// set.
							mDeleteGoodEntity.setDelChildId(mlist);
							delShops.add(mData);
						}
					}
					mdeletList.add(mDeleteGoodEntity);
					mEntity.setDelCart(mdeletList);
				}
				// sectionIndex advances for every shop, including empty ones, so it stays aligned
				// with mShopModels. A mixed result (0) leaves the shop flag unchanged.
				int select = getSelectShopCar(sectionIndex);
				if (select == 1) {
					shopModel.setIsCheck(1);
					notifyDataSetChanged();
				} else if (select == -1) {
					shopModel.setIsCheck(-1);
					notifyDataSetChanged();
				}
				getSelectShop();
				sectionIndex++;
			}
			// Local lists are not changed here; a successful reply triggers a refresh instead.
			mCarProtocol.deleteShopCar(mEntity);
			mShoppingCartFragment.viewLoading(0);
		} else {
			mContext.msg(mContext.getResources().getString(
					R.string.delete_not_shop));
		}
	}

	/**
	 * 获取结算商品列表
	 * 
	 * @return 实体
	 */
	public List<CarShopItemEntity> getShopListGoods() {
		List<CarShopItemEntity> mResultShopList = new ArrayList<CarShopItemEntity>();
		List<CarShopItemEntity> mShops = getShopModels();
		for (CarShopItemEntity shopItem : mShops) {
			List<CarGoodsInfoEntity> mResultGoodList = new ArrayList<CarGoodsInfoEntity>();
			List<CarGoodsInfoEntity> mGoods = shopItem.getGoodsList();
			for (CarGoodsInfoEntity goodsItem : mGoods) {
				if (goodsItem.getIsCheck() == 1) {
					mResultGoodList.add(goodsItem);
				}
			}
			// A new shop entry holds the checked goods, so the cart's own shop keeps all of its goods.
			if (!ToolsKit.isEmpty(mResultGoodList)) {
				CarShopItemEntity resultShop = new CarShopItemEntity();
				resultShop.setShopId(shopItem.getShopId());
				resultShop.setShopName(shopItem.getShopName());
				resultShop.setGoodsList(mResultGoodList);
				mResultShopList.add(resultShop);
			}
		}

		return mResultShopList;
	}

	/**
	 * Replies with a null payload, or with a payload that is not a BaseEntity, are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status)
			throws JSONException {
		if (jo != null) {
			if (url.endsWith(ProtocolUrl.USER_CHANGENUM_SHOPCAR)
					&& jo instanceof BaseEntity) {
				BaseEntity entity = (BaseEntity) jo;
				// A failed quantity change shows the server message and reloads the cart,
				// replacing the counts that were already changed locally.
				if (entity.getSuccess() != 1) {
					mContext.msg(entity.getMsg());
					mShoppingCartFragment.onRefresh();
				}
			} else if (url.endsWith(ProtocolUrl.USER_DELETE_SHOPCAR)
					&& jo instanceof BaseEntity) {
				// The delete reply's message is always shown, but the cart reloads only on
				// success.
				BaseEntity base = (BaseEntity) jo;
				mContext.msg(base.getMsg());
				if (base.getSuccess() == 1) {
					mShoppingCartFragment.onRefresh();
				}
			}
		}
	}

	/**
	 * Removes the checked goods collected for the last shop deleteShop processed, then removes
	 * that shop once its goods list is empty.
	 */
	private void deleteAllData() {
		if (!ToolsKit.isEmpty(delShops)) {
			mDeleteAllCarModels.removeAll(delShops);
		}
		int size = mDeleteAllCarModels.size();
		if (size <= 0)
			mShopModels.remove(mdelete);
	}

	/**
	 * Removes the goods at index from the last single-delete list, then removes the shop at
	 * selectPos once that list is empty.
	 */
	private void deleteOneData() {
		mOneDeleteList.remove(index);
		int size = mOneDeleteList.size();
		if (size <= 0)
			mShopModels.remove(selectPos);
	}

}
