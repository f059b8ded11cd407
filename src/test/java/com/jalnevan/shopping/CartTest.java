/*
 * Drives the cart, order review and payment screens under Robolectric against the ShopServer
 * store. setUp reseeds the store and writes a logged-in user id; each test opens a screen through
 * AppHost, taps views, lets the main looper run with idle or until, then checks both the screen
 * and the store's JSON. Payment tests reach OptionPayActivity by submitting a review first, and
 * tearDown resets the pay answer so no test inherits another's. Helpers at the end find rows,
 * dialog buttons and store entries.
 */
package com.jalnevan.shopping;

import static com.jalnevan.shopping.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.ShopCarActivity;
import com.jalnevan.shopping.activity.pay.OptionPayActivity;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.activity.user.CouponBalanceActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.fragment.FragmentSupport;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.OrderPayInfoEntity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.jalnevan.shopping.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The cart, the order review, the order and the payment, through the real screens and the server
 * stand-in. Each test starts from the same store: a user with three cart lines in two shops
 * (desk 60 ×1 and chair 28 ×2 in shop A, lamp 15 ×1 in shop B), one address and one coupon of 50.
 * The screen is tall, so that every row of the lists is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartTest {

	/**
	 * The same id goes into shared preferences, into every seeded address, coupon and cart line,
	 * and is the filter orders uses, so all of them must keep matching.
	 */
	private static final String USER = "cartTestUser";

	/**
	 * Taken anew in each setUp from AppHost.server, which reseeds the store, so a change a test
	 * makes to the store does not reach the next test.
	 */
	private ShopServer server;

	private Context context;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the user id is in place before any screen reads it.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", USER).commit();
		JsonObject store = server.store();
		// put replaces an entry with the same id rather than adding a second copy.
		put(store, "shops", "id", "{id:'cartShopA',shopName:'测试家具店',shopBaseType:'1',"
				+ "shopPostage:{type:1,state:0,postagePrice:10,minPrice:100,activityPrice:20,note:'满100减20'}}");
		put(store, "shops", "id", "{id:'cartShopB',shopName:'测试灯具店',shopBaseType:'2',"
				+ "shopPostage:{type:2,state:0,postagePrice:8,minPrice:50,activityPrice:5,note:'满50减5'}}");
		put(store, "goods", "goodsId", "{goodsId:'cartDesk',shopId:'cartShopA',goodsName:'书桌',nowPrice:60,oldPrice:80}");
		// The chair has two colour variants; the cart line below uses cartChairBlack at 28, which
		// the cart shows as 颜色:黑色.
		put(store, "goods", "goodsId", "{goodsId:'cartChair',shopId:'cartShopA',goodsName:'椅子',nowPrice:25,oldPrice:30,"
				+ "proList:[{name:'颜色',list:[{id:'cv1',name:'白色'},{id:'cv2',name:'黑色'}]}],"
				+ "proMap:{cv1:{id:'cartChairWhite',nowPrice:25},cv2:{id:'cartChairBlack',nowPrice:28}}}");
		put(store, "goods", "goodsId", "{goodsId:'cartLamp',shopId:'cartShopB',goodsName:'台灯',nowPrice:15,oldPrice:20}");
		put(store, "addresses", "id", "{id:'cartAddress',userId:'" + USER + "',receiveName:'张三',receiveTel:'13800000000',"
				+ "detialAddress:'人民路1号',allAddress:'北京市朝阳区人民路1号',state:0}");
		put(store, "coupons", "id", "{id:'cartCoupon',userId:'" + USER + "',name:'喜乐劵',type:1,shopTypeId:'',money:50,state:0}");
		// Arguments are line id, shop, goods, variant id (empty for goods without variants), count
		// and price at adding time.
		line("cartLine1", "cartShopA", "cartDesk", "", 1, 60);
		line("cartLine2", "cartShopA", "cartChair", "cartChairBlack", 2, 28);
		// These lines give the cart five rows: shop A's header at 0, desk 1, chair 2, shop B's
		// header 3, lamp 4.
		line("cartLine3", "cartShopB", "cartLamp", "", 1, 15);
	}

	/** Puts the pay stand-in back to answering unpaid. */
	@After
	public void tearDown() {
		// Runs after every test, failing ones too, so a test that sets 0 or -2 cannot leave it
		// set.
		WXAPIFactory.setTestPayResult(-1);
	}

	// ---- open the cart

	@Test
	public void cartShowsTheLinesGroupedByShopWithSubtotals() throws Exception {
		Activity cart = openCart();
		// Two shop headers plus three lines.
		assertEquals(5, list(cart).getAdapter().getCount());
		assertEquals("测试家具店", text(row(cart, 0), R.id.item_header_shopping_cart_title));
		assertEquals("椅子", text(row(cart, 2), R.id.item_shopping_cart_title));
		assertEquals("颜色:黑色", text(row(cart, 2), R.id.tv_propername));
		// 店铺合计 under the shop's last line: 60 + 2 × 28
		assertEquals(View.VISIBLE, row(cart, 2).findViewById(R.id.shopping_car_total_root).getVisibility());
		// The money string prefixes the subtotal, which shows one decimal: 116.0.
		assertEquals(context.getString(R.string.money) + "116.0", text(row(cart, 2), R.id.item_shopping_cart_price_total));
		assertEquals("测试灯具店", text(row(cart, 3), R.id.item_header_shopping_cart_title));
	}

	@Test
	public void theCartTabReloadsEachTimeItIsShown() throws Exception {
		// Switching to another tab and back must fetch the cart again: a line added to the store
		// while the home tab shows appears as a sixth row.
		Activity main = AppHost.launch(new Intent(context, MainActivity.class));
		main.findViewById(R.id.hc_shopcar).performClick();
		AppHost.idle(100);
		ListView list = (ListView) main.findViewById(R.id.pinnedListView);
		AppHost.until(() -> AppHost.rows(list) == 5);
		main.findViewById(R.id.hc_home).performClick();
		// Written straight into the store while the cart tab is hidden, so only a reload can show
		// it.
		line("cartLine4", "cartShopA", "cartChair", "cartChairWhite", 1, 25);
		main.findViewById(R.id.hc_shopcar).performClick();
		AppHost.until(() -> AppHost.rows(list) == 6);
	}

	@Test
	public void aChangedPriceGivesAToastAndMarksItsRowOnce() throws Exception {
		// The lamp now costs 12, while its cart line still holds 15 as addPrice.
		goods("cartLamp").addProperty("nowPrice", 12);
		Activity cart = openCart();
		assertEquals("购物车中部分商品价格有变动", ShadowToast.getTextOfLatestToast());
		// Row 4 is the lamp, and only it gets the changed-price label; row 1, the desk, keeps the
		// usual count label.
		assertEquals(context.getString(R.string.shopping_price_chang), text(row(cart, 4), R.id.item_header_shopping_cart_num_key));
		assertEquals(context.getString(R.string.shopping_cart_num), text(row(cart, 1), R.id.item_header_shopping_cart_num_key));
		// After loading, the store's line holds the new price 12, so it no longer differs from the
		// goods price.
		assertEquals(12.0, line("cartLine3").get("addPrice").getAsDouble(), 0);
	}

	@Test
	public void anEmptyCartShowsItsViewAndLoggedOutItsButtonOpensLogin() throws Exception {
		// Clearing the preferences removes the user id, so the cart opens logged out and empty.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
		Activity cart = openCart();
		assertEquals(View.VISIBLE, fragmentView(cart).findViewById(R.id.view_empty).getVisibility());
		assertEquals(context.getString(R.string.app_notshopcar), text(fragmentView(cart), R.id.empty_title));
		fragmentView(cart).findViewById(R.id.empty_greenbtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- select lines, shops or everything

	@Test
	public void selectingALineAShopOrEverythingRecalculatesTheTotalAndTheSaving() throws Exception {
		Activity cart = openCart();
		String money = context.getString(R.string.money);
		// With nothing selected the total shows as 0 without decimals.
		assertEquals(money + "0", total(cart));
		// Selecting the chair line counts 2 × 28 = 56.
		click(cart, row(cart, 2).findViewById(R.id.item_shopping_cart_toggle));
		assertEquals(money + "56.0", total(cart));
		// Tapping shop B's header selects its lamp too: 56 + 15 = 71.
		click(cart, row(cart, 3).findViewById(R.id.item_header_shopping_cart_linear));
		assertEquals(money + "71.0", total(cart));
		click(cart, fragmentView(cart).findViewById(R.id.toggle_layout));
		// 60 + 56 + 15 of 80 + 60 + 20
		assertEquals(money + "131.0", total(cart));
		// The saving is the old prices 80 + 2 × 30 + 20 = 160 less the 131 paid.
		assertEquals(context.getString(R.string.shopping_cart_thrift) + money + "29.0", text(fragmentView(cart), R.id.item_shopping_cart_thrift));
		// A second tap on the select-all toggle clears every selection.
		click(cart, fragmentView(cart).findViewById(R.id.toggle_layout));
		assertEquals(money + "0", total(cart));
	}

	// ---- edit mode

	@Test
	public void theRightBarSwitchesEditModeOnAndOff() throws Exception {
		Activity cart = openCart();
		Button balance = (Button) fragmentView(cart).findViewById(R.id.cart_shopping_btn);
		assertEquals(context.getString(R.string.shopping_cart_close_an_account), balance.getText().toString());
		// In edit mode the bottom button turns into remove and each line shows its editing
		// controls; the second tap returns both.
		click(cart, fragmentView(cart).findViewById(R.id.bar_right));
		assertEquals(context.getString(R.string.complete), text(fragmentView(cart), R.id.bar_right_title));
		assertEquals(context.getString(R.string.remove), balance.getText().toString());
		assertEquals(View.VISIBLE, row(cart, 1).findViewById(R.id.item_cart_editview).getVisibility());
		click(cart, fragmentView(cart).findViewById(R.id.bar_right));
		assertEquals(context.getString(R.string.edit), text(fragmentView(cart), R.id.bar_right_title));
		assertEquals(context.getString(R.string.shopping_cart_close_an_account), balance.getText().toString());
	}

	// ---- change a quantity

	@Test
	public void plusAndMinusChangeTheCountInTheStoreButNotBelowOne() throws Exception {
		Activity cart = openCart();
		click(cart, fragmentView(cart).findViewById(R.id.bar_right));
		// The count change is sent to the server, so the test waits on the store rather than on
		// the screen.
		click(cart, row(cart, 1).findViewById(R.id.item_shopping_quantity_add));
		AppHost.until(() -> line("cartLine1").get("count").getAsInt() == 2);
		assertEquals(2, line("cartLine1").get("count").getAsInt());
		assertEquals("2", text(row(cart, 1), R.id.item_shopping_number));
		click(cart, row(cart, 1).findViewById(R.id.item_shopping_quantity_subtract));
		AppHost.until(() -> line("cartLine1").get("count").getAsInt() == 1);
		// At a count of 1, minus only shows a toast; the half second of idling gives any request
		// time to land before the count is checked.
		click(cart, row(cart, 1).findViewById(R.id.item_shopping_quantity_subtract));
		assertEquals(context.getString(R.string.shopping_car_number_not), ShadowToast.getTextOfLatestToast());
		AppHost.idle(500);
		assertEquals(1, line("cartLine1").get("count").getAsInt());
		assertEquals("1", text(row(cart, 1), R.id.item_shopping_number));
	}

	// ---- delete a line, or the selected lines

	@Test
	public void aLineIsDeletedAfterTheConfirmAndTheReloadShowsItGone() throws Exception {
		Activity cart = openCart();
		click(cart, fragmentView(cart).findViewById(R.id.bar_right));
		// Row 4 is the lamp; the delete asks for confirmation before anything is sent.
		click(cart, row(cart, 4).findViewById(R.id.item_shopping_delete));
		confirm(cart);
		// The reload drops shop B's header together with its only line: 5 rows become 3.
		AppHost.until(() -> list(cart).getAdapter().getCount() == 3);
		assertNull(line("cartLine3"));
		assertEquals(3, list(cart).getAdapter().getCount());
	}

	@Test
	public void deletingSendsOnlyTheSelectedLinesOrWholeShops() throws Exception {
		Activity cart = openCart();
		click(cart, fragmentView(cart).findViewById(R.id.bar_right));
		// In edit mode with nothing selected, the remove button shows a toast and opens no dialog.
		click(cart, fragmentView(cart).findViewById(R.id.cart_shopping_btn));
		assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// the chair of shop A and the whole of shop B
		click(cart, row(cart, 2).findViewById(R.id.item_shopping_cart_toggle));
		click(cart, row(cart, 3).findViewById(R.id.item_header_shopping_cart_linear));
		click(cart, fragmentView(cart).findViewById(R.id.cart_shopping_btn));
		// a delete that is not confirmed leaves every line in the cart
		buttons(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).performClick();
		AppHost.idle(100);
		assertEquals(5, list(cart).getAdapter().getCount());
		click(cart, fragmentView(cart).findViewById(R.id.cart_shopping_btn));
		confirm(cart);
		// The test waits for both the store and the reloaded list; shop A's header and the desk
		// remain as 2 rows.
		AppHost.until(() -> line("cartLine2") == null && list(cart).getAdapter().getCount() == 2);
		assertNotNull(line("cartLine1"));
		assertNull(line("cartLine2"));
		assertNull(line("cartLine3"));
		assertEquals("书桌", text(row(cart, 1), R.id.item_shopping_cart_title));
	}

	// ---- check out

	@Test
	public void checkingOutSendsTheCheckedLinesAndOpensTheOrderReview() throws Exception {
		Activity cart = openCart();
		// With nothing selected, check-out shows a toast and starts nothing.
		click(cart, fragmentView(cart).findViewById(R.id.cart_shopping_btn));
		assertEquals("请至少选择一项再结算", ShadowToast.getTextOfLatestToast());
		// Tapping shop A's header selects both of its lines.
		click(cart, row(cart, 0).findViewById(R.id.item_header_shopping_cart_linear));
		click(cart, fragmentView(cart).findViewById(R.id.cart_shopping_btn));
		// peek leaves the started intent queued; getNextStartedActivity then takes it.
		AppHost.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent review = shadowOf(cart).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), review.getComponent().getClassName());
		// The review receives the order as the serializable ORDER extra, holding only shop A with
		// its two goods.
		OrderEntity order = (OrderEntity) review.getSerializableExtra("ORDER");
		assertEquals(1, order.getShopBean().size());
		assertEquals("cartShopA", order.getShopBean().get(0).getId());
		assertEquals(2, order.getShopBean().get(0).getGoodsBase().size());
	}

	// ---- review the order

	@Test
	public void theReviewShowsTheAddressTheShopsAndTheTotalsWithPostage() throws Exception {
		// The review is opened with an order built here, not one coming through the cart.
		Activity review = review(order());
		assertEquals("张三", text(review, R.id.et_name));
		assertEquals("北京市朝阳区人民路1号", text(review, R.id.et_address));
		// shop A: 116 reaches 100, type 1 takes off 20 - 10: 106; shop B: 15 + 8
		assertEquals(context.getString(R.string.money) + "106.0", text(shopRow(review, 0), R.id.tv_sumprice));
		assertEquals(context.getString(R.string.money) + "23.0", text(shopRow(review, 1), R.id.tv_sumprice));
		// shop B's 15 is 35 short of its free-postage minimum of 50
		assertEquals(context.getString(R.string.checkout_need) + "35.00" + context.getString(R.string.checkout_can_free),
				text(shopRow(review, 1), R.id.baoyou_need));
		// 106 + 23 = 129, with two decimals.
		assertEquals(context.getString(R.string.money) + "129.00", text(review, R.id.checkout_total));
		assertEquals("书桌", text(shopRow(review, 0), R.id.item_goods_info_title));
		// a turned screen shows the same order
		ActivityController<PaymentActivity> turned = Robolectric.buildActivity(PaymentActivity.class,
				new Intent(context, PaymentActivity.class).putExtra("ORDER", order())).setup();
		// recreate destroys the screen and builds it again from its saved state; the idle lets it
		// redraw.
		turned.recreate();
		AppHost.idle(100);
		assertEquals(context.getString(R.string.money) + "129.00", text(turned.get(), R.id.checkout_total));
	}

	@Test
	public void choosingAnAddressOpensTheAddressesForAResultAndShowsTheChosenOne() throws Exception {
		OrderEntity order = order();
		// Without an address the review shows its no-address view instead of the address block.
		order.setUserAddressEntity(null);
		Activity review = review(order);
		assertEquals(View.VISIBLE, review.findViewById(R.id.checkout_no_address_view).getVisibility());
		click(review, review.findViewById(R.id.checkout_no_address_view));
		Intent forResult = shadowOf(review).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), forResult.getComponent().getClassName());
		// The review asks for the address with request code 11, and the result must come back with
		// it.
		assertEquals(11, shadowOf(review).getNextStartedActivityForResult().requestCode);
		// The result is handed in directly, carrying the store's address as ADDRESS.
		shadowOf(review).receiveResult(forResult, Activity.RESULT_OK, new Intent().putExtra("ADDRESS", address()));
		AppHost.idle(100);
		assertEquals(View.VISIBLE, review.findViewById(R.id.rl_address).getVisibility());
		assertEquals("张三", text(review, R.id.et_name));
	}

	// ---- a coupon for a shop

	@Test
	public void aCouponChosenForAShopLowersItsTotal() throws Exception {
		Activity review = review(order());
		// The coupon button on shop A's row opens the coupon screen for that shop's id.
		click(review, shopRow(review, 0).findViewById(R.id.view_yh));
		Intent forResult = shadowOf(review).getNextStartedActivity();
		assertEquals(CouponBalanceActivity.class.getName(), forResult.getComponent().getClassName());
		assertEquals("cartShopA", forResult.getStringExtra("SHOP_ID"));
		Activity coupons = AppHost.launch(forResult);
		ListView list = (ListView) coupons.findViewById(R.id.mlistview);
		// Tapping the first coupon picks it; bar_left then leaves the screen with its result,
		// which AppHost.back passes to the review.
		AppHost.row(list, 0).findViewById(R.id.coupon_center).performClick();
		coupons.findViewById(R.id.bar_left).performClick();
		AppHost.back(review, forResult, coupons);
		AppHost.idle(100);
		// Shop A: 106 − 50 = 56; the total is 56 + 23 = 79.
		assertEquals(context.getString(R.string.money) + "56.0", text(shopRow(review, 0), R.id.tv_sumprice));
		assertEquals(context.getString(R.string.money) + "79.00", text(review, R.id.checkout_total));
	}

	// ---- notes per shop, folding a shop's goods

	@Test
	public void aNoteIsKeptPerShopAndTheShopHeaderFoldsItsGoods() throws Exception {
		OrderEntity order = order();
		Activity review = review(order);
		((EditText) shopRow(review, 1).findViewById(R.id.note)).setText("请周末送货");
		assertEquals("请周末送货", currentOrder(review).getShopBean().get(1).getDescription());
		assertEquals(View.VISIBLE, shopRow(review, 0).findViewById(R.id.goodslist).getVisibility());
		// Each tap on the shop header toggles the visibility of its goods.
		click(review, shopRow(review, 0).findViewById(R.id.amount_ll_bg));
		assertEquals(View.GONE, shopRow(review, 0).findViewById(R.id.goodslist).getVisibility());
		click(review, shopRow(review, 0).findViewById(R.id.amount_ll_bg));
		assertEquals(View.VISIBLE, shopRow(review, 0).findViewById(R.id.goodslist).getVisibility());
	}

	// ---- submit

	@Test
	public void submittingWithoutAnAddressIsRefusedOnTheScreen() throws Exception {
		OrderEntity order = order();
		order.setUserAddressEntity(null);
		Activity review = review(order);
		// Without an address the submit stops on the screen; after half a second no order is in
		// the store.
		click(review, review.findViewById(R.id.cart_shopping_btn));
		assertEquals(context.getString(R.string.checkout_choose_address), ShadowToast.getTextOfLatestToast());
		AppHost.idle(500);
		assertEquals(0, orders().size());
	}

	@Test
	public void submittingMakesOneUnpaidOrderPerShopEmptiesTheCartAndOpensThePayment() throws Exception {
		// Submitting creates the orders on the server, and the review then starts the payment
		// screen.
		Activity review = review(order());
		click(review, review.findViewById(R.id.cart_shopping_btn));
		AppHost.until(() -> shadowOf(review).peekNextStartedActivity() != null);
		Intent pay = shadowOf(review).getNextStartedActivity();
		assertEquals(OptionPayActivity.class.getName(), pay.getComponent().getClassName());
		OrderPayInfoEntity info = (OrderPayInfoEntity) pay.getSerializableExtra("ORDER_PAY");
		// 129 = 106 for shop A plus 23 for shop B.
		assertEquals(129.0, info.getTotalPrice(), 0.001);
		List<JsonObject> orders = orders();
		// One order per shop; both share the pay number of the ORDER_PAY extra, so one payment
		// covers both.
		assertEquals(2, orders.size());
		assertEquals(106.0, orders.get(0).get("totlaPrice").getAsDouble(), 0.001);
		assertEquals(0, orders.get(0).get("isPay").getAsInt());
		assertEquals(info.getPayNo(), orders.get(1).get("payNo").getAsString());
		// Every submitted line leaves the cart in the store.
		assertNull(line("cartLine1"));
		assertNull(line("cartLine2"));
		assertNull(line("cartLine3"));
		// the cart and detail screens close on it (Robolectric hands their receiver its ContextImpl, not the screen)
		assertTrue(broadcast("BROADCAST_ACTION"));
	}

	@Test
	public void aZeroTotalOpensTheOrdersInsteadOfThePaymentAndStaysUnpaid() throws Exception {
		// A coupon of 200 exceeds shop A's 106.
		find("coupons", "id", "cartCoupon").addProperty("money", 200);
		OrderEntity order = order();
		// Removing shop B leaves an order of shop A alone.
		order.getShopBean().remove(1);
		Activity review = review(order);
		click(review, shopRow(review, 0).findViewById(R.id.view_yh));
		Intent forResult = shadowOf(review).getNextStartedActivity();
		// The coupon result covers the whole 106, so the shop's total drops to 0.
		shadowOf(review).receiveResult(forResult, PaymentActivity.COUPON_RESULT_CODE, new Intent().putExtra("COUPON", couponChosen("cartShopA", 106)));
		AppHost.idle(100);
		click(review, review.findViewById(R.id.cart_shopping_btn));
		AppHost.until(() -> shadowOf(review).peekNextStartedActivity() != null);
		Intent next = shadowOf(review).getNextStartedActivity();
		// With a zero total the review opens the order list on tab 2 instead of the payment.
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("tab_switch", 0));
		assertEquals(0.0, orders().get(0).get("totlaPrice").getAsDouble(), 0.001);
		assertEquals(0, orders().get(0).get("isPay").getAsInt());
	}

	// ---- choose a payment method

	@Test
	public void thePaymentOffersTheWaysTheOrderAllowsAndAsksForOne() throws Exception {
		Activity pay = payment();
		ListView ways = (ListView) pay.findViewById(R.id.paylist);
		// With no payConfig in the store the payment lists two ways.
		assertEquals(2, ways.getAdapter().getCount());
		assertEquals(context.getString(R.string.money) + "129.00", text(pay, R.id.checkout_total));
		// Paying with no way chosen shows a toast.
		click(pay, pay.findViewById(R.id.cart_shopping_btn));
		assertEquals(context.getString(R.string.please_pay), ShadowToast.getTextOfLatestToast());

		// JsonObject.add replaces any payConfig already in the store; the next payment reads it.
		server.store().add("payConfig", JsonParser.parseString("{alipay:false,weixinpay:true}"));
		Activity weixinOnly = payment();
		ListView one = (ListView) weixinOnly.findViewById(R.id.paylist);
		assertEquals(1, one.getAdapter().getCount());
		// getChildAt works because the tall screen lays out every row.
		assertEquals(context.getString(R.string.pay_wxpay), ((TextView) one.getChildAt(0).findViewById(R.id.item_menu)).getText().toString());
	}

	// ---- pay

	@Test
	public void weChatAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		Activity pay = payment();
		// Position 1 in the two-way list is the WeChat way these tests pay with.
		choose(pay, 1);
		click(pay, pay.findViewById(R.id.cart_shopping_btn));
		// The pay number is saved under ORDERNO before the answer screen opens.
		assertEquals(payInfo.getPayNo(), context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("ORDERNO", null));
		Activity result = payResult(pay);
		assertTrue(result instanceof WXPayEntryActivity);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		// After half a second the order is still unpaid, and the answer screen starts nothing.
		AppHost.idle(500);
		assertEquals(0, orders().get(0).get("isPay").getAsInt());
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void aCancelledWeChatPaymentSaysSo() throws Exception {
		WXAPIFactory.setTestPayResult(-2);
		Activity pay = payment();
		choose(pay, 1);
		click(pay, pay.findViewById(R.id.cart_shopping_btn));
		Activity result = payResult(pay);
		assertEquals("您取消了支付！", ShadowToast.getTextOfLatestToast());
		// the callback screen closes instead of leaving an empty screen
		assertTrue(result.isFinishing());
		assertEquals(0, orders().get(0).get("isPay").getAsInt());
	}

	@Test
	public void aPaidWeChatAnswerSetByTheTestMarksTheOrdersPaidAndOpensTheOrders() throws Exception {
		WXAPIFactory.setTestPayResult(0);
		Activity pay = payment();
		choose(pay, 1);
		click(pay, pay.findViewById(R.id.cart_shopping_btn));
		Activity result = payResult(pay);
		AppHost.until(() -> shadowOf(result).peekNextStartedActivity() != null);
		Intent orders = shadowOf(result).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(2, orders.getIntExtra("tab_switch", 0));
		for (JsonObject order : orders()) {
			assertEquals(1, order.get("isPay").getAsInt());
			// Each order ends with isPay 1 and orderState 2.
			assertEquals(2, order.get("orderState").getAsInt());
		}
		// the payment screen closes on it (Robolectric hands its receiver its ContextImpl, not the screen)
		assertTrue(broadcast("BROADCAST_PAY_ACTION"));
		// the order list's 待发货 tab shows them
		Activity list = AppHost.launch(orders);
		// The test waits for one shop name to render, then checks both.
		AppHost.until(() -> shows(list.getWindow().getDecorView(), "测试灯具店"));
		assertTrue(shows(list.getWindow().getDecorView(), "测试家具店"));
		assertTrue(shows(list.getWindow().getDecorView(), "测试灯具店"));
	}

	// ---- cancel the payment

	@Test
	public void theBackKeyAsksBeforeLeavingThePaymentForTheOrders() throws Exception {
		Activity pay = payment();
		// The back key does not leave the screen but opens a dialog.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(pay.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Confirming opens the order list and finishes the payment screen.
		confirm(pay);
		assertEquals(OrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	// ---- helpers: the cart

	private Activity openCart() throws Exception {
		Activity cart = AppHost.launch(new Intent(context, ShopCarActivity.class));
		// The loading view going away means the first reply arrived; the extra idle lets the list
		// lay out its rows.
		AppHost.until(() -> fragmentView(cart).findViewById(R.id.view_loading).getVisibility() == View.GONE);
		AppHost.idle(100);
		return cart;
	}

	private static View fragmentView(Activity cart) {
		// The cart's views live in the fragment held by tab_shopcontent, not in the activity's own
		// layout.
		return ((ShopCarActivity) cart).getSupportFragmentManager().findFragmentById(R.id.tab_shopcontent).getView();
	}

	private static ListView list(Activity cart) {
		return (ListView) fragmentView(cart).findViewById(R.id.pinnedListView);
	}

	/** The cart list's row at a position: each shop's header, then its lines. */
	private static View row(Activity cart, int position) {
		ListView list = list(cart);
		// Only rows laid out are children, so the position is shifted by the first visible one;
		// the tall screen keeps every row laid out.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String total(Activity cart) {
		return text(fragmentView(cart), R.id.item_shopping_cart_total_value);
	}

	// ---- helpers: the review and the payment

	/** What the cart's check-out hands the review: the store's order for the three lines. */
	private OrderEntity order() {
		// Mirrors the seeded store: same shops and postage rules, and the chair at 28 as its black
		// variant costs; the address comes from the store.
		String json = "{userId:'" + USER + "',address:" + ToolsJson.toJson(address()) + ",userCoupon:["
				+ "{id:'cartCoupon',name:'喜乐劵',type:1,shopTypeId:'',money:50,state:0}],shopBean:["
				+ "{id:'cartShopA',shopName:'测试家具店',shopBaseType:'1',shopPostage:{type:1,state:0,postagePrice:10,minPrice:100,activityPrice:20,note:'满100减20'},"
				+ "goodsList:[{goodsId:'cartDesk',shopsId:'cartShopA',goodsName:'书桌',nowPrice:60,oldPrice:80,count:1},"
				+ "{goodsId:'cartChair',shopsId:'cartShopA',goodsName:'椅子',nowPrice:28,oldPrice:30,count:2}]},"
				+ "{id:'cartShopB',shopName:'测试灯具店',shopBaseType:'2',shopPostage:{type:2,state:0,postagePrice:8,minPrice:50,activityPrice:5,note:'满50减5'},"
				+ "goodsList:[{goodsId:'cartLamp',shopsId:'cartShopB',goodsName:'台灯',nowPrice:15,oldPrice:20,count:1}]}]}";
		return ToolsJson.parseObjecta(json, OrderEntity.class);
	}

	private UserAddressEntity address() {
		return ToolsJson.parseObjecta(find("addresses", "id", "cartAddress").toString(), UserAddressEntity.class);
	}

	/** What the coupon screen returns: the coupon checked for the shop, covering amount of it. */
	private OrderEntity couponChosen(String shopId, double amount) {
		// The coupon's own money stays 0; tempMoney carries the amount it covers, and check marks
		// it chosen.
		UserCouponEntity coupon = ToolsJson.parseObjecta("{id:'cartCoupon',name:'喜乐劵',type:1,money:0,state:0}", UserCouponEntity.class);
		coupon.setCheck(true);
		coupon.setTempMoney(amount);
		OrderEntity chosen = new OrderEntity();
		List<UserCouponEntity> coupons = new ArrayList<UserCouponEntity>();
		coupons.add(coupon);
		chosen.setUserCoupon(coupons);
		// The shop id travels in userIp, which is where the review looks for the shop this coupon
		// belongs to.
		chosen.setUserIp(shopId);
		return chosen;
	}

	private Activity review(OrderEntity order) throws Exception {
		Activity review = AppHost.launch(new Intent(context, PaymentActivity.class).putExtra("ORDER", order));
		AppHost.idle(100);
		return review;
	}

	/** The order the review's fragment works on (a copy of the intent's). */
	private static OrderEntity currentOrder(Activity review) {
		// The order sits in the object field of the fragment in balance_info_root.
		return (OrderEntity) ((FragmentSupport) ((PaymentActivity) review).getSupportFragmentManager()
				.findFragmentById(R.id.balance_info_root)).object;
	}

	/** The review's row of a shop (the list's first row is the address header). */
	private static View shopRow(Activity review, int shop) {
		ListView list = (ListView) review.findViewById(R.id.mlistview);
		// Adding 1 skips the address header.
		return list.getChildAt(shop + 1 - list.getFirstVisiblePosition());
	}

	/**
	 * Set by payment, so tests can compare its pay number with the store and preferences.
	 */
	private OrderPayInfoEntity payInfo;

	/** The payment screen for a new order of the three lines, as the review's submit opens it. */
	private Activity payment() throws Exception {
		Activity review = review(order());
		click(review, review.findViewById(R.id.cart_shopping_btn));
		AppHost.until(() -> shadowOf(review).peekNextStartedActivity() != null);
		// The captured extra is passed on in a fresh intent, the same way the review's own start
		// would hand it.
		payInfo = (OrderPayInfoEntity) shadowOf(review).getNextStartedActivity().getSerializableExtra("ORDER_PAY");
		Activity pay = AppHost.launch(new Intent(context, OptionPayActivity.class).putExtra("ORDER_PAY", payInfo));
		AppHost.idle(100);
		return pay;
	}

	private static void choose(Activity pay, int position) {
		ListView ways = (ListView) pay.findViewById(R.id.paylist);
		// The row's position also serves as its id.
		ways.performItemClick(ways.getChildAt(position), position, position);
	}

	/** The screen WeChat answers on (the stand-in opens it from a background thread's request). */
	private static Activity payResult(Activity pay) throws Exception {
		AppHost.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// follow starts the screen the payment asked for, or returns null when it asked for none.
		Activity result = AppHost.follow(pay);
		AppHost.idle(100);
		return result;
	}

	// ---- helpers: views, dialogs and the store

	private boolean broadcast(String action) {
		// Looks through every broadcast the application recorded during the test.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each click is followed by 100 ms of idling, so the handlers and any immediate replies run
	 * before the next check.
	 */
	private static void click(Activity activity, View view) throws Exception {
		view.performClick();
		AppHost.idle(100);
	}

	/** Taps the first button (ok / yes) of the dialog on screen. */
	private static void confirm(Activity activity) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		buttons(dialog.getWindow().getDecorView()).get(0).performClick();
		AppHost.idle(100);
	}

	/** True when a visible text under view reads text. */
	private static boolean shows(View view, String text) {
		// An invisible view hides its whole subtree, so nothing under it counts.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Collects buttons depth-first in view order, so index 0 is the first button found; a Button's
	 * own children are not searched.
	 */
	private static List<Button> buttons(View view) {
		List<Button> found = new ArrayList<Button>();
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	private void line(String id, String shopId, String goodsId, String proId, int count, double price) {
		// Appended to the store's shopCar array, which the server's seeding provides.
		JsonObject line = new JsonObject();
		line.addProperty("id", id);
		line.addProperty("userId", USER);
		line.addProperty("shopId", shopId);
		line.addProperty("goodsId", goodsId);
		line.addProperty("proId", proId);
		line.addProperty("count", count);
		line.addProperty("addPrice", price);
		server.store().getAsJsonArray("shopCar").add(line);
	}

	private JsonObject line(String id) {
		return find("shopCar", "id", id);
	}

	private JsonObject goods(String id) {
		return find("goods", "goodsId", id);
	}

	private List<JsonObject> orders() {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : server.store().getAsJsonArray("orders")) {
			// Only orders of USER count, in the order the store holds them.
			if (USER.equals(e.getAsJsonObject().get("userId").getAsString())) {
				mine.add(e.getAsJsonObject());
			}
		}
		return mine;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonElement e : server.store().getAsJsonArray(key)) {
			// Returns the first match, or null when none exists, which is what the deleted-line
			// checks rely on.
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Puts an object into the store's list under key, in place of the one with the same field value. */
	private static void put(JsonObject store, String key, String field, String json) {
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		// Creates the list when the store has none under that key.
		if (!store.has(key)) {
			store.add(key, new JsonArray());
		}
		JsonArray list = store.getAsJsonArray(key);
		for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
			// Gson compares element values, so every entry with an equal field value is removed;
			// the new object then goes to the end of the list.
			if (it.next().getAsJsonObject().get(field).equals(object.get(field))) {
				it.remove();
			}
		}
		list.add(object);
	}

}
