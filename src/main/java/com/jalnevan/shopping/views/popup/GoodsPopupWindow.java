/*
 * Popup where the user sets a quantity and spec for one goods item, sees the unit and total price,
 * and then either adds it to the cart or buys it at once. The host calls notifyDataSetChanged to
 * load specs, base price and saved count, setMtag to choose the action, and properPrice when spec
 * choices change. Both actions first save the goods and mark its shop in local SQLite, then call
 * OrderProtocol. OnMessageResponse handles the reply by opening the cart or the payment screen.
 * The fields number, properprice and goodsInfoPrice feed every price label.
 */
package com.jalnevan.shopping.views.popup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.ShopCarActivity;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.GoodsPropertyAdapter;
import com.jalnevan.shopping.adapter.GoodsPropertyListAdapter;
import com.jalnevan.shopping.adapter.GoodsPropertyListAdapter.OnTransmitListenerAdapter;
import com.jalnevan.shopping.database.GoodsPropertySQLiteHelper;
import com.jalnevan.shopping.database.GoodsSQLiteHelper;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.GoodsPropertyEntity;
import com.jalnevan.shopping.model.entity.ListOrderCheck;
import com.jalnevan.shopping.model.entity.OrderCheckEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.OrderGoodsInfosEntity;
import com.jalnevan.shopping.model.entity.OrderShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.protocol.OrderProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

public class GoodsPopupWindow extends PopupWindow implements BusinessResponse{

	private ActivityFragmentSupport mActivity;
	private OnTransmitListener mOnTransmitListener;
	private OnDismissListener mOnDismissListener;
	private int tabHeight;
	/**
	 * Quantity shown and ordered; the minus button keeps it at 1 or more, and notifyDataSetChanged
	 * resets it from the stored count or to 1.
	 */
	private int number=1;//数量
	/**
	 * Sum of the selected specs' prices, added to goodsInfoPrice per unit; reset to 0 each time
	 * the popup is shown.
	 */
	private double properprice=0;//临时规格价格
	private List<GoodsPropertyEntity> mGoodsPropertyEntitys;
	private GoodsPropertyListAdapter mGoodsPropertyAdapter;
	private GoodsPropertyAdapter propertyAdapter;
	private TextView mTextView;//数量
	private TextView mshopName;// 店铺名称
	private GoodsPropertyEntity mPropertyEntitys;//选中规格 对象
	private TextView mgoodsprice;// 总价格
	private Intent intent;
	private TextView mshopsingn;//单价
	/**
	 * Base unit price, set by notifyDataSetChanged from the admin or current price.
	 */
	private double goodsInfoPrice;// 商品价格
	private GoodsPropertySQLiteHelper mGoodsPropertySQLiteHelper;
	private GoodsSQLiteHelper mGoodsSQLiteHelper;
    private ShopSQLiteHelper mShopSQLiteHelper;
    private String shopId;//商店ID
    /**
     * Selects the main button's action: "shopcar" adds to cart, "buy" places an order, and any
     * other value makes the button do nothing after the spec and login checks.
     */
    private String mtag;//区分立即购买 或 加入购物车
    private GoodsBaseInfoEntity mGoodsBaseInfoEntity;// 购买商品 对象
    private ShopHomeItemEntity mHomeItemEntity;// 购买商店对象
    private OrderProtocol mOrderProtocol;
    private int num;
	public String getMtag() {
		return mtag;
	}
	public void setMtag(String mtag) {
		this.mtag = mtag;
	}
	@SuppressLint("InflateParams")
	public GoodsPopupWindow(ActivityFragmentSupport context, int height) {
		super(context);
		this.mActivity=context;
		this.tabHeight=height;
		this.mOrderProtocol=new OrderProtocol(mActivity);
		this.mOrderProtocol.addResponseListener(this);
		this.intent= mActivity.getIntent();
		// The host activity's intent must carry a ShopHomeItemEntity under SHOP_OBJ: initWidget
		// shows its shop name and both order calls send its id.
		this.mHomeItemEntity=(ShopHomeItemEntity) intent.getSerializableExtra("SHOP_OBJ");
		mShopSQLiteHelper=ShopSQLiteHelper.getInstance(context);
		mGoodsPropertySQLiteHelper=GoodsPropertySQLiteHelper.getInstance(context);
		mGoodsSQLiteHelper=GoodsSQLiteHelper.getInstance(context);
		// init runs last because initWidget reads mHomeItemEntity set above.
		init(context);
	}
	private void init(ActivityFragmentSupport context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View mMenuView = inflater.inflate(R.layout.goods_pop, null);
		initWidget(mMenuView);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		Rect frame = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int screehight = mActivity.mScreenHeight;
		// Fills the space between the status bar and the host's tab bar; e.g. screen height 1920,
		// tab 150 and status bar top 72 give 1698.
		this.setHeight(screehight - tabHeight - statusBarHeight);
		this.setTouchable(true);
		// Touches outside the window do not dismiss it; dismissal comes from the root touch
		// listener below or from a list item click.
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(mActivity.getResources().getColor(R.color.hc_more_bg));
		this.setBackgroundDrawable(dw);
		this.update();
		// 触摸弹出框任意位置即关闭
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the root, meaning one not consumed by a clickable child
				// such as item_root, notifies the listener and then dismisses; returning true
				// consumes it.
				if (null != mOnDismissListener) {
					mOnDismissListener.onDismiss(v);
				}
				dismiss();
				return true;
			}
		});
	}
	/**
     * 显示popupWindow
     *
     * @param parent View
     */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Cleared after showing so a surcharge from an earlier showing is not carried over;
		// properPrice sets it anew.
		properprice=0;// 数据清空
	}
	
	/**
     * 设置规格变化 
     *
     * @param hashMap 选中的规格
     */
	public void properPrice(HashMap<String, GoodsPropertyEntity> hashMap) {
		// A null map leaves prices and labels unchanged; an empty map sets the surcharge to 0 and
		// refreshes both labels.
		if(hashMap!=null){
			 Iterator<Entry<String, GoodsPropertyEntity>> iter = hashMap.entrySet()
		                .iterator();
		       double price=0;
		        while (iter.hasNext()) {
		            Map.Entry<String, GoodsPropertyEntity> entry = iter.next();
		            String key = entry.getKey();
		            GoodsPropertyEntity val = entry.getValue();
		            // Adds each selected spec's price; e.g. base 20.0 with specs 3.0 and 2.0 gives
		            // properprice 5.0, and with number 2 the total label reads the money prefix
		            // followed by 50.0.
		            price+=val.getPropertyPrice();
		            System.out.println("key=" + key + "    val=" + val);
		        }
		        properprice=price;
		        
		   // 获得数据
				double mshopprice = goodsInfoPrice+properprice;
				String money = mActivity.getResources().getString(R.string.money);
				// The unit label shows only the base price, without the spec surcharge.
				mshopsingn.setText(new StringBuilder(money).append(goodsInfoPrice).toString());	
				double  mprice=mshopprice*number;
				mgoodsprice.setText(new StringBuilder(money).append(mprice).toString());
		}
	}
	
    /**
     * 设置窗口显示消失监听
     *
     * @param onDismissListener OnDismissListener
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // This overload takes the popup's own OnDismissListener, not PopupWindow's, and is only
        // called from the root touch listener, so a dismiss() from elsewhere does not reach it.
        this.mOnDismissListener = onDismissListener;
    }
    /** 
     * 设置窗口关闭事件 
     *
     */
    public interface OnDismissListener {
        /**
         * The returned boolean is ignored by the caller.
         */
        boolean onDismiss(View v);
    }

    /** 
     * 设置选择窗口监听事件 
     *
     */
	public void setOnTransmitListener(OnTransmitListener onTransmitListener) {
		this.mOnTransmitListener = onTransmitListener;
	}
	
	 /** 
     * 设置选择窗口监听事件 
     *
     */
	public interface OnTransmitListener {
		
		/**
		 * Called from a list item click with the clicked spec and its row; the popup dismisses
		 * right after.
		 */
		public void onTransmit(GoodsPropertyEntity GoodsProperty,int position);
		
	}

	/**
	 * Does nothing; its only effect is to make the view it is set on clickable.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	@SuppressLint("InflateParams")
	private void initWidget(View mMenuView) {
		ListView listView = (ListView) mMenuView.findViewById(R.id.listview);//规格详情
		ImageView subtractView = (ImageView) mMenuView.findViewById(R.id.item_shopping_quantity_subtract);
		ImageView addView = (ImageView) mMenuView.findViewById(R.id.item_shopping_quantity_add);
		mshopName = (TextView) mMenuView.findViewById(R.id.tv_pop_shopname);
		mgoodsprice = (TextView) mMenuView.findViewById(R.id.tv_pop_sumprice);
		mshopsingn = (TextView) mMenuView.findViewById(R.id.shop_num);
		mTextView = (TextView) mMenuView.findViewById(R.id.item_shopping_number);
		LinearLayout mLinearLayout=(LinearLayout) mMenuView.findViewById(R.id.item_root);
		// Being clickable, item_root consumes touches on the panel, so they do not reach the
		// root's dismiss-on-touch listener.
		mLinearLayout.setOnClickListener(mOnClickListener);
		// 获得数据
		mTextView.setText("" + number);
		mshopName.setText(mHomeItemEntity.getShopName()); // 获得店铺名称
		Button mButton=(Button) mMenuView.findViewById(R.id.in_shopcar);
		// 获得规格数据接口
		mGoodsPropertyEntitys = new ArrayList<GoodsPropertyEntity>();
		// The adapter keeps this list object; notifyDataSetChanged refills it in place so the
		// adapter sees new specs.
		mGoodsPropertyAdapter = new GoodsPropertyListAdapter(mActivity,this,
				mGoodsPropertyEntitys);
		listView.setAdapter(mGoodsPropertyAdapter);
		// 商品数量减一
		subtractView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Never goes below 1; the label updates even before goods are loaded, but the
				// total and the goods count change only once notifyDataSetChanged has set
				// mGoodsBaseInfoEntity.
				if (number > 1) {
					mTextView.setText("" + --number);
					if (mGoodsBaseInfoEntity != null) {
						mGoodsBaseInfoEntity.setCount(number);
						
						double mprice = (goodsInfoPrice + properprice) * number;
						String money = mActivity.getResources().getString(R.string.money);
						mgoodsprice.setText(new StringBuilder(money).append(mprice).toString());

					}
				}
				
			}
		});
		// 商品数量加一
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper limit; as with minus, the total is refreshed only when goods are
				// loaded.
				mTextView.setText("" + ++number);
				if (mGoodsBaseInfoEntity != null) {
					mGoodsBaseInfoEntity.setCount(number);
					
					 double mprice=(goodsInfoPrice+properprice)*number;
					String money = mActivity.getResources().getString(R.string.money);
					mgoodsprice.setText(new StringBuilder(money).append(mprice).toString());
				}
				
			}
		});
		
		// 加入购物车 或  立即购买
		mButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// 获得商品规格信息
					GoodsPropertyEntity mGoodsPropertyEntity = mGoodsPropertySQLiteHelper
								.findAllGoodsProperty(mGoodsBaseInfoEntity.getGoodId());
					// A spec found by findAllGoodsProperty blocks the purchase and is named in the
					// prompt; only a null result lets the action proceed. mGoodsBaseInfoEntity
					// must already be set by notifyDataSetChanged.
					if (mGoodsPropertyEntity != null) {
						// 加入失败提示信息
						mActivity.msg("请选中【" + mGoodsPropertyEntity.getPropertyName()+ "】规格");
					}else{
						// An empty login id sends the host's own intent, retargeted to
						// LoginActivity, so its extras such as SHOP_OBJ travel along.
						String userId = mActivity.getLoginUser();
						// mtag must be set through setMtag before the button is pressed.
						if (mtag.equals("shopcar")) {
							// 加入购物车
							if (!ToolsKit.isEmpty(userId)) {
								// Saves first, then adds the goods to the server's cart; its reply opens the
								// cart and finishes the host activity.
								findShopCar(); 
								addShopCar(userId);
							} else {
								intent.setClass(mActivity, LoginActivity.class);
								mActivity.startActivity(intent);
							}
						}else if(mtag.equals("buy")){
							if (!ToolsKit.isEmpty(userId)) {
								// The buy path also saves the goods locally before verifying the
								// order; the server's order check reply opens payment.
								findShopCar();
								fastBuy(userId);
							}else{
								intent.setClass(mActivity,LoginActivity.class);
								mActivity.startActivity(intent);
							}
						}
					}
				
			}
		});
		
		// 切换规格接口
		mGoodsPropertyAdapter.setOnTransmitListenerAdapter(new OnTransmitListenerAdapter() {
			public void onTransmitAdapter(GoodsPropertyEntity menu, int position) {
			}
		});
		
		// 切换规格接口
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodsPropertyEntity menu = (GoodsPropertyEntity) parent.getItemAtPosition(position);
				NSLog.e(this, "position:" + position);
				if (mOnTransmitListener != null) {

					mOnTransmitListener.onTransmit(menu, position);
				}
				// Dismisses after every item click, whether or not a listener is set.
				GoodsPopupWindow.this.dismiss();
			}
		});
	}
	
	public void notifyDataSetChanged(List<GoodsPropertyEntity> list,
			GoodsBaseInfoEntity goodsInfos) {
		// Refills the list the adapter already holds rather than replacing it.
		mGoodsPropertyEntitys.clear();
		mGoodsPropertyEntitys.addAll(list);
		this.mGoodsBaseInfoEntity=goodsInfos;
		mGoodsPropertyAdapter.notifyDataSetChanged();
		// 获取商品信息
		if(goodsInfos.getAdminPrice()!=null &&goodsInfos.getAdminPrice() != goodsInfos.getNowPrice()){
			goodsInfoPrice = goodsInfos.getAdminPrice();
		}else{
			goodsInfoPrice=goodsInfos.getNowPrice();
		}
		

		// 获取数量
		GoodsBaseInfoEntity mGoodsBaseInfo=mGoodsSQLiteHelper.findListGoodsById(mGoodsBaseInfoEntity);
		if(mGoodsBaseInfo!=null){
				number=mGoodsBaseInfo.getCount();
		}else{
			 number=1;
		}
		
		if(mTextView!=null){
			mTextView.setText(new StringBuilder(number+"").toString());
			String money = mActivity.getResources().getString(R.string.money);
			// The total uses the current surcharge, which keeps its last value until properPrice
			// or a new show resets it.
			mgoodsprice.setText(new StringBuilder(money).append((goodsInfoPrice + properprice)* number).toString());
			mshopsingn.setText(new StringBuilder(money).append(goodsInfoPrice).toString());
		}
	}

	/**
	 * 保存购物车信息
	 */
	private void findShopCar() {
		 // Writes the current count into the goods before saving it for the logged-in user, so the
		 // stored count matches the label.
		 mGoodsBaseInfoEntity.setCount(number);
		 mGoodsSQLiteHelper.saveOrUpdate(mGoodsBaseInfoEntity, mActivity.getLoginUser());
		// 获取商品店铺ID 修改店铺状态
		 shopId=mGoodsBaseInfoEntity.getShopsId();
		 // Sets the shop's cart flag to 1 for this user, keyed by the goods' shop id.
		 mShopSQLiteHelper.updateGoShopCar(1, shopId, mActivity.getLoginUser());
	}
	
	/**
	 * 加入购物车: the spec is chosen as fastBuy chooses it.
	 */
	private void addShopCar(String userId) {
		List<GoodsPropertyEntity> mGoodsPropertyEntitys=mGoodsPropertySQLiteHelper.
				findPropertyListPrice(mGoodsBaseInfoEntity.getGoodId());
		// Takes the first child of the first spec row, or an empty string when no spec rows exist;
		// local lookups key on getGoodId while the server call sends getGoodsId.
		String proId = ToolsKit.isEmpty(mGoodsPropertyEntitys) ? ""
				: mGoodsPropertyEntitys.get(0).getChairList().get(0).getId();
		// The reply arrives in OnMessageResponse under USER_ADD_SHOPCAR.
		mOrderProtocol.addShopCar(userId, mGoodsBaseInfoEntity.getGoodsId(), mHomeItemEntity.getId(), proId, number);
	}

	/**
	 * 立即购买
	 */
	private void fastBuy(String userId) {
		
		// The order to check wraps one shop holding one goods, with the chosen count and spec.
		OrderCheckEntity mOrderEntity=new OrderCheckEntity();
		List<OrderShopHomeItemEntity> mShopHomeItems=new ArrayList<OrderShopHomeItemEntity>();
		List<OrderGoodsInfosEntity> mgoodsinfo=new ArrayList<OrderGoodsInfosEntity>();
		// 查询商品规格
		List<GoodsPropertyEntity> mGoodsPropertyEntitys=mGoodsPropertySQLiteHelper.
				findPropertyListPrice(mGoodsBaseInfoEntity.getGoodId());
		
		mGoodsBaseInfoEntity.setPerlist(mGoodsPropertyEntitys);//商品规格信息
		
		mOrderEntity.setUserId(userId);
		mOrderEntity.setShopBuyType(1);
		OrderGoodsInfosEntity mGoodsInfo=new OrderGoodsInfosEntity();
		mGoodsInfo.setGoodsId(mGoodsBaseInfoEntity.getGoodsId());
		mGoodsInfo.setCount(number);
		// With no spec rows, proId is left unset rather than sent as an empty string as addShopCar
		// does.
		if (!ToolsKit.isEmpty(mGoodsPropertyEntitys)) {
			mGoodsInfo.setProId(mGoodsPropertyEntitys.get(0).getChairList().get(0).getId());
		}
		mgoodsinfo.add(mGoodsInfo);
		OrderShopHomeItemEntity mShopItem=new OrderShopHomeItemEntity();
		mShopItem.setId(mHomeItemEntity.getId());
		mShopItem.setShopName(mHomeItemEntity.getShopName());
		mShopItem.setGoodsList(mgoodsinfo);
		mShopHomeItems.add(mShopItem);
		mOrderEntity.setShopBean(mShopHomeItems);
		// Shown before the request; the result comes back through OnMessageResponse under
		// j_order/checkOrderGoods.
		mActivity.msg("请稍后！正在为您生成！");
		mOrderProtocol.verOrder(mOrderEntity);
		
		
	}
	
	@Override
	public void OnMessageResponse(String url, Object response,AjaxStatus status) throws JSONException {
		// A null response shows a generic failure message for every URL.
		if(response==null){
			mActivity.msg("请求失败");
		}else{
			// Only the order-check and add-to-cart replies are handled. Other URLs are ignored.
			if(url.endsWith(ProtocolUrl.USER_ADD_SHOPCAR)){
				BaseEntity base=(BaseEntity) response;
				// On success equal to 1 the popup closes, the cart opens and the host activity
				// finishes; any other value shows the server message.
				if(base.getSuccess()==1){
					dismiss();
					Intent intent=new Intent(mActivity, ShopCarActivity.class);
					mActivity.startActivity(intent);
					mActivity.finish();
				}else{
					mActivity.msg(base.getMsg());
				}
			}
			// Checked separately from the cart branch and matched by a literal path rather than a
			// ProtocolUrl constant.
			if(url.endsWith("j_order/checkOrderGoods")){
				// A BaseEntity carries a server message to show. Any other response is a
				// ListOrderCheck whose order opens payment.
				if(response  instanceof BaseEntity){
						BaseEntity base=(BaseEntity) response;
						mActivity.msg(base.getMsg());
				}else{
					
					 dismiss();
					// 执行订单接口成功 跳转界面
					 OrderEntity morderEntity=((ListOrderCheck) response).getOrderEntity();
					 Intent intent=new Intent(mActivity,PaymentActivity.class);
					 intent.putExtra("ORDER", morderEntity);
					 mActivity.startActivity(intent);
				}
			}
		}
	}
	
	public GoodsPropertyEntity getmPropertyEntitys() {
		return mPropertyEntitys;
	}
	public void setmPropertyEntitys(GoodsPropertyEntity mPropertyEntitys) {
		this.mPropertyEntitys = mPropertyEntitys;
	}
}
