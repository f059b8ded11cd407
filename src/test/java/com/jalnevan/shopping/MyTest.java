/*
 * Robolectric tests that drive the account screens (login, register and reset, password change,
 * addresses, orders, refund, evaluation, coupons, feedback, user name and the My page) and check
 * the outcome in two places: the JsonObject held by the ShopServer, and the "user"
 * SharedPreferences. setUp reseeds that store before each test, and the helpers put, find,
 * removeMine and removeUser edit its JSON arrays by matching one field. logIn writes the same
 * preference keys a real login stores, so most tests skip the login screen. Clicks go through
 * click or performClick and are followed by AppHost.idle, and AppHost.until waits for a condition,
 * because server calls answer asynchronously.
 */
package com.jalnevan.shopping;

import static com.jalnevan.shopping.AppHost.text;
import static com.jalnevan.shopping.AppHost.type;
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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.FamilyProcressActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.SalasManActivity;
import com.jalnevan.shopping.activity.pay.OptionPayActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.activity.user.AddressEditActivity;
import com.jalnevan.shopping.activity.user.BarCodeActivity;
import com.jalnevan.shopping.activity.user.CouponBalanceActivity;
import com.jalnevan.shopping.activity.user.CustomMadeActivity;
import com.jalnevan.shopping.activity.user.EvaluateActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.activity.user.OrderActivity;
import com.jalnevan.shopping.activity.user.RefundActivity;
import com.jalnevan.shopping.activity.user.RegisterActivity;
import com.jalnevan.shopping.activity.user.SettingActivity;
import com.jalnevan.shopping.activity.user.TicklingActivity;
import com.jalnevan.shopping.activity.user.UpdatePwdActivity;
import com.jalnevan.shopping.activity.user.UpdateUserInfoActivity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.entity.UserCouponEntity;
import com.jalnevan.shopping.model.entity.UserOrderInfoEntity;
import com.jalnevan.shopping.views.popup.CallDialog;
import com.zbar.lib.MipcaCaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The account area through its real screens and the server stand-in. Each test starts from the same
 * store for its own user: two addresses (the first default), three coupons and no orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	/**
	 * Id put on every seeded row; removeMine deletes only rows whose userId equals it, so rows of
	 * other users in the shared store survive.
	 */
	private static final String USER = "myTestUser";

	/**
	 * Login of the seeded user; it has to pass the login screen's mobile-number check, which a
	 * five-digit value such as 12345 fails.
	 */
	private static final String PHONE = "13911110000";

	/**
	 * Taken from AppHost in each setUp; its store() object is the state that the screens' requests
	 * and the helpers read and change.
	 */
	private ShopServer server;

	/**
	 * The Robolectric application, used for intents, string resources and the preferences.
	 */
	private Context context;

	/**
	 * Runs before every test and puts this user's rows back into a known state, whatever earlier
	 * tests changed.
	 */
	@Before
	public void setUp() throws Exception {
		// The same server object serves the screens' requests, so a row written here is what the
		// screens load.
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
		JsonObject store = server.store();
		// put replaces the user row with the same id, so a password or user name changed by an
		// earlier test reverts, e.g. the password goes back to 123456; userType 1 is what login
		// later stores as user_type "1".
		put("users", "id", "{id:'" + USER + "',login:'" + PHONE + "',password:'123456',userName:'测试',icon:'',iconUrl:'',userType:1}");
		// Clearing before reseeding also removes orders that order() added in earlier tests and
		// addresses added through the editor, so each test starts with no orders and exactly two
		// addresses.
		removeMine("addresses");
		removeMine("coupons");
		removeMine("orders");
		// State 0 marks the default address here: after the second row is set as default, myA2
		// turns to 0 and myA1 to 1.
		put("addresses", "id", "{id:'myA1',userId:'" + USER + "',areaId:'330106',receiveName:'张三',receiveTel:'13911110001',"
				+ "detialAddress:'文三路1号',allAddress:'浙江省杭州市西湖区文三路1号',state:0}");
		// The second address, not default (state 1), shown as row 1 of the address list.
		put("addresses", "id", "{id:'myA2',userId:'" + USER + "',areaId:'320102',receiveName:'李四',receiveTel:'13911110002',"
				+ "detialAddress:'中山路2号',allAddress:'江苏省南京市玄武区中山路2号',state:1}");
		// Coupon type 1 with an empty shopTypeId fits any shop at checkout; money 50 is what it
		// takes off the total.
		put("coupons", "id", "{id:'myC1',userId:'" + USER + "',name:'通用券',type:1,shopTypeId:'',money:50,"
				+ "startTime:'2024-01-01 00:00:00',endTime:'2030-12-31 23:59:59',scope:'全场',state:0}");
		// Type 2 with shopTypeId '1' fits the checkout shop, whose base id is "1"; money 30.
		put("coupons", "id", "{id:'myC2',userId:'" + USER + "',name:'建材券',type:2,shopTypeId:'1',money:30,"
				+ "startTime:'2024-01-01 00:00:00',endTime:'2030-12-31 23:59:59',scope:'建材',state:0}");
		// State 1 makes the list show its coupon_state mark, and shopTypeId '2' makes the checkout
		// screen refuse it for a shop of base type 1.
		put("coupons", "id", "{id:'myC3',userId:'" + USER + "',name:'家具券',type:3,shopTypeId:'2',money:20,"
				+ "startTime:'2024-01-01 00:00:00',endTime:'2024-06-30 23:59:59',scope:'家具',state:1}");
	}

	// ---- log in

	@Test
	public void loginStoresTheUserAndGoesBack() throws Exception {
		// A fresh login screen; the other tests that reach login go through the same
		// AppHost.launch call.
		Activity login = AppHost.launch(new Intent(context, LoginActivity.class));
		type(login, R.id.login_user, PHONE);
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login);
		// Login answers asynchronously, so the test waits for the screen to finish before reading
		// the preferences.
		AppHost.until(() -> login.isFinishing());
		assertTrue(login.isFinishing());
		// Keys written on success: userId holds the user's id, user_name the typed phone, login
		// the display name, user_type the userType as text.
		assertEquals(USER, prefs().getString("userId", ""));
		assertEquals(PHONE, prefs().getString("user_name", ""));
		assertEquals("测试", prefs().getString("login", ""));
		assertEquals("1", prefs().getString("user_type", ""));
		// The typed password must not appear in any device log line.
		assertFalse(logged("123456"));
	}

	@Test
	public void aWrongPasswordGivesTheServersMessage() throws Exception {
		// The same flow as a good login, with a password that does not match the stored one.
		Activity login = AppHost.launch(new Intent(context, LoginActivity.class));
		type(login, R.id.login_user, PHONE);
		type(login, R.id.login_pass, "654321");
		click(login, R.id.login);
		// The toast text comes from the server's reply, so the test waits until it appears.
		AppHost.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// An empty default shows that nothing was stored under userId.
		assertEquals("", prefs().getString("userId", ""));
	}

	@Test
	public void aPhoneThatIsNotAMobileNumberIsRefusedBeforeAnyCall() throws Exception {
		// Five digits fail the phone check on the device.
		Activity login = AppHost.launch(new Intent(context, LoginActivity.class));
		type(login, R.id.login_user, "12345");
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login);
		// The refusal is shown as the field's error text.
		assertEquals("请输入正确的手机号", String.valueOf(((EditText) login.findViewById(R.id.login_user)).getError()));
		// The loading view stays hidden, showing no request was started.
		assertEquals(View.GONE, login.findViewById(R.id.view_loading).getVisibility());
	}

	@Test
	public void aPasswordOutsideSixToEighteenIsRefused() throws Exception {
		// Five characters fall below the six-character minimum.
		Activity login = AppHost.launch(new Intent(context, LoginActivity.class));
		type(login, R.id.login_user, PHONE);
		type(login, R.id.login_pass, "12345");
		click(login, R.id.login);
		// The field error names the allowed range, 6 to 18.
		assertEquals("输入密码长度6至18之间", String.valueOf(((EditText) login.findViewById(R.id.login_pass)).getError()));
		assertEquals(View.GONE, login.findViewById(R.id.view_loading).getVisibility());

		// a paste past 18 characters keeps the first 18
		EditText pass = (EditText) login.findViewById(R.id.login_pass);
		// Cursor moved to the end so the append lands after the existing text.
		pass.setSelection(pass.length());
		// The field already holds the five characters "12345"; appending seventeen more would make
		// 22.
		pass.getText().append("abcdefghijklmnopq");
		// Only the first 18 remain: "12345" plus the first 13 appended letters.
		assertEquals("12345abcdefghijklm", pass.getText().toString());
	}

	// ---- register, the agreement, reset a forgotten password

	@Test
	public void registerSendsACodeChecksItAndSetsThePasswordThenIsLoggedIn() throws Exception {
		// A phone outside the seed, so this test registers a new user.
		String phone = "13922220000";
		// setUp does not touch users other than the seeded id, so a row left by an earlier run is
		// deleted first.
		removeUser(phone);
		// opType 1 is the register flow; opType 2 is the password reset.
		Activity register = register(1, phone);
		setPassword(register, "abcdef");
		// Setting the password finishes the screen once the server confirms.
		AppHost.until(() -> register.isFinishing());
		assertTrue(register.isFinishing());
		// find matches on the login field, so the new row is located by phone.
		JsonObject user = find("users", "login", phone);
		assertEquals("abcdef", user.get("password").getAsString());
		// The new password must not be logged.
		assertFalse(logged("abcdef"));
		// Registering also logs in: userId holds the id the server created for the row.
		assertEquals(user.get("id").getAsString(), prefs().getString("userId", ""));
		// Here login holds the phone, since the new user has no name.
		assertEquals(phone, prefs().getString("login", ""));

		// turned at the password step, it still registers the phone
		String other = "13922220002";
		// A second fresh phone, for the case where the screen is recreated mid-flow.
		removeUser(other);
		// buildActivity gives a controller, needed for recreate(); setup() runs the screen up to
		// the resumed state.
		ActivityController<RegisterActivity> turned = Robolectric.buildActivity(RegisterActivity.class, registerIntent(1)).setup();
		// toPassword takes the screen through the SMS code to the password step.
		toPassword(turned.get(), other);
		// Recreation stands for a rotation: the activity is destroyed and built again from its
		// saved state.
		turned.recreate();
		// turned.get() now returns the new instance, so the password step must have survived
		// recreation with the phone still known.
		setPassword(turned.get(), "abcdef");
		// Success is seen only in the store, by a users row for that phone.
		AppHost.until(() -> find("users", "login", other) != null);
	}

	@Test
	public void theCodeIsSentOnlyWithTheAgreementTicked() throws Exception {
		// The agreement box is left unticked.
		Activity register = AppHost.launch(registerIntent(1));
		type(register, R.id.register_user, "13922220001");
		// Asking for a code without the tick must be refused on the device.
		click(register, R.id.btn_code);
		assertEquals(context.getString(R.string.user_hint_protocol_error), ShadowToast.getTextOfLatestToast());
		// The button keeps its label, so no countdown started and no code was sent.
		assertEquals(context.getString(R.string.register_sender_code), text(register, R.id.btn_code));
	}

	@Test
	public void theAgreementOpensAsAWebPageOfTheServer() throws Exception {
		Activity register = AppHost.launch(registerIntent(1));
		// Tapping the agreement link starts another activity.
		click(register, R.id.register_protocol_click);
		// follow returns the activity that the register screen started.
		Activity web = AppHost.follow(register);
		assertTrue(web instanceof CommonWebActivity);
		// The web view must load the server root joined with the agreement path by a slash.
		assertEquals(ProtocolUrl.ROOT_URL + "/" + ProtocolUrl.APP_USER_PROTOCOL,
				shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl());
	}

	@Test
	public void aForgottenPasswordIsResetBySmsAndThenLogsIn() throws Exception {
		// opType 2 runs the reset flow for the seeded user, through the same SMS steps as
		// registering.
		Activity reset = register(2, PHONE);
		// The agreement row is hidden in the reset flow.
		assertEquals(View.GONE, reset.findViewById(R.id.protocol_root).getVisibility());
		// The password step's two fields both get the new password.
		setPassword(reset, "newpass1");
		AppHost.until(() -> reset.isFinishing());
		// The seeded row itself is changed; no new user is created.
		assertEquals("newpass1", find("users", "id", USER).get("password").getAsString());
		// The new password must not be logged.
		assertFalse(logged("newpass1"));

		// A real login with the new password proves the server accepted it.
		Activity login = AppHost.launch(new Intent(context, LoginActivity.class));
		type(login, R.id.login_user, PHONE);
		type(login, R.id.login_pass, "newpass1");
		click(login, R.id.login);
		AppHost.until(() -> login.isFinishing());
		// Login stores the seeded id, the same user the reset changed.
		assertEquals(USER, prefs().getString("userId", ""));
	}

	// ---- change the password

	@Test
	public void thePasswordIsChangedFromTheSettingsAfterTheOldOneIsCheckedAndTheUserIsLoggedOut() throws Exception {
		// Only the preferences are written; the screens treat the user as logged in from them.
		logIn();
		Activity setting = AppHost.launch(new Intent(context, SettingActivity.class));
		// The settings entry starts the change-password screen.
		click(setting, R.id.setting_update_pwd);
		// follow returns the screen started by the settings.
		Activity update = AppHost.follow(setting);
		assertTrue(update instanceof UpdatePwdActivity);

		// Wrong current password; the new password and its repeat agree.
		type(update, R.id.pwd_now, "111111");
		type(update, R.id.pwd_new, "222222");
		type(update, R.id.pwd_new_confirm, "222222");
		click(update, R.id.pwd_update_ok);
		// The server refuses with its message, shown as a toast.
		AppHost.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing changed: the stored password is still the seeded one and the user is still
		// logged in.
		assertEquals("123456", find("users", "id", USER).get("password").getAsString());
		assertEquals(USER, prefs().getString("userId", ""));

		// Only the current password is retyped; the new fields keep 222222.
		type(update, R.id.pwd_now, "123456");
		click(update, R.id.pwd_update_ok);
		// The screen finishes after the server accepts the change.
		AppHost.until(() -> update.isFinishing());
		// The store now holds the new password.
		assertEquals("222222", find("users", "id", USER).get("password").getAsString());
		// A null default returns null only when the key is absent, so both keys were removed: the
		// user is logged out.
		assertNull(prefs().getString("userId", null));
		assertNull(prefs().getString("login", null));
	}

	@Test
	public void aNewAndARepeatedPasswordThatDifferAreRefused() throws Exception {
		// The screen is opened directly, without going through the settings.
		logIn();
		Activity update = AppHost.launch(new Intent(context, UpdatePwdActivity.class));
		// Correct current password, with a repeat that differs from the new one.
		type(update, R.id.pwd_now, "123456");
		type(update, R.id.pwd_new, "222222");
		type(update, R.id.pwd_new_confirm, "333333");
		click(update, R.id.pwd_update_ok);
		// The field error is the repeat-password label followed by a fixed suffix.
		assertEquals(context.getString(R.string.repeatpwd) + "不一致",
				String.valueOf(((EditText) update.findViewById(R.id.pwd_new_confirm)).getError()));
		// No request was started.
		assertEquals(View.GONE, update.findViewById(R.id.view_loading).getVisibility());
	}

	// ---- addresses, add one, pick one for checkout

	@Test
	public void addressesAreListedAndSetDefaultAndDeleteAskFirst() throws Exception {
		// Logged in through the preferences only, so the list loads the seeded user's rows.
		logIn();
		// Waits until the list has loaded rows.
		Activity list = addresses(new Intent(context, AddressActivity.class));
		// Two seeded addresses, in store order.
		assertEquals(2, adapter(list, R.id.address_list).getCount());
		// row builds the on-screen row for index 1, myA2.
		View second = row(list, R.id.address_list, 1);
		assertEquals("李四", text(second, R.id.item_address_name));
		assertEquals("江苏省南京市玄武区中山路2号", text(second, R.id.item_address_address));

		// Setting the default asks first: after idling, the store still shows myA2 as not default.
		second.findViewById(R.id.item_address_default_root).performClick();
		AppHost.idle(100);
		assertEquals(1, find("addresses", "id", "myA2").get("state").getAsInt());
		// Tapping the dialog's first button confirms.
		confirm();
		// The server swaps the states: myA2 becomes the default and myA1 is cleared.
		AppHost.until(() -> find("addresses", "id", "myA2").get("state").getAsInt() == 0);
		assertEquals(1, find("addresses", "id", "myA1").get("state").getAsInt());
		// The list reloads from the server, so its entities follow the store after a wait.
		AppHost.until(() -> ((UserAddressEntity) adapter(list, R.id.address_list).getItem(1)).getState() == 0);
		assertEquals(0, (int) ((UserAddressEntity) adapter(list, R.id.address_list).getItem(1)).getState());
		assertEquals(1, (int) ((UserAddressEntity) adapter(list, R.id.address_list).getItem(0)).getState());

		// The remove button on row 0, myA1, asks first as well.
		row(list, R.id.address_list, 0).findViewById(R.id.item_address_remove).performClick();
		AppHost.idle(100);
		// Confirming deletes it.
		confirm();
		// Both the store row and the list row have to go before the count is checked.
		AppHost.until(() -> find("addresses", "id", "myA1") == null);
		AppHost.until(() -> adapter(list, R.id.address_list).getCount() == 1);
		assertEquals(1, adapter(list, R.id.address_list).getCount());
	}

	@Test
	public void anAddressIsAddedThroughTheAreaPickersAndTheListShowsIt() throws Exception {
		logIn();
		Activity list = addresses(new Intent(context, AddressActivity.class));
		// The title bar's right button opens the address editor.
		list.findViewById(R.id.bar_right).performClick();
		// follow returns the editor started by the list.
		Activity edit = AppHost.follow(list);
		assertTrue(edit instanceof AddressEditActivity);
		// The editor loads its area data first; the pickers need it.
		AppHost.until(() -> edit.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		type(edit, R.id.address_add_name, "王五");
		type(edit, R.id.address_add_mobile, "13911110003");
		// Province, city and district are picked in order; each picker lists only the areas under
		// the one picked before.
		pickArea(edit, R.id.address_province_root, "江苏省");
		pickArea(edit, R.id.address_city_root, "苏州市");
		pickArea(edit, R.id.address_area_root, "姑苏区");
		type(edit, R.id.address_add_address_detail, "观前街3号");
		// Saving finishes the editor when the server accepts.
		click(edit, R.id.bar_right);
		AppHost.until(() -> edit.isFinishing());

		JsonObject added = find("addresses", "receiveName", "王五");
		// areaId is the id of the district picked last.
		assertEquals("320508", added.get("areaId").getAsString());
		// allAddress joins province, city, district and detail with no separators.
		assertEquals("江苏省苏州市姑苏区观前街3号", added.get("allAddress").getAsString());
		// A new address is not the default: state 1.
		assertEquals(1, added.get("state").getAsInt());
		Activity again = addresses(new Intent(context, AddressActivity.class));
		// A fresh list shows three rows, the new one last since put and the server append.
		assertEquals(3, adapter(again, R.id.address_list).getCount());
		assertEquals("王五", ((UserAddressEntity) adapter(again, R.id.address_list).getItem(2)).getReceiveName());
	}

	@Test
	public void anAddressWithoutANameIsNotSent() throws Exception {
		logIn();
		// Opened directly, with no name typed.
		Activity edit = AppHost.launch(new Intent(context, AddressEditActivity.class));
		// Waits for the area data to load before saving.
		AppHost.until(() -> edit.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		type(edit, R.id.address_add_mobile, "13911110003");
		// Save is refused on the device.
		click(edit, R.id.bar_right);
		// The name field shows its label followed by a fixed suffix as the error.
		assertEquals(context.getString(R.string.userName_null) + "不能为空",
				String.valueOf(((EditText) edit.findViewById(R.id.address_add_name)).getError()));
		// The editor stays open.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void checkoutGetsTheTappedAddressBack() throws Exception {
		logIn();
		// With ADDRESS_RESULT_CODE present the list works as a picker for checkout.
		Activity list = addresses(new Intent(context, AddressActivity.class).putExtra("ADDRESS_RESULT_CODE", 11));
		// Tapping the row body of myA2 picks it, rather than the default or remove buttons.
		row(list, R.id.address_list, 1).findViewById(R.id.address_root).performClick();
		assertTrue(list.isFinishing());
		// The picked address is returned with RESULT_OK as a serialized entity under "ADDRESS".
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("myA2", ((UserAddressEntity) shadowOf(list).getResultIntent().getSerializableExtra("ADDRESS")).getId());
	}

	// ---- orders by status, pay, cancel, delete, receive

	@Test
	public void eachOrderShowsTheButtonsItsStateAllows() throws Exception {
		// One order for each of six states, each with its label.
		order("myO1", 1, "待付款");
		order("myO2", 2, "待发货");
		order("myO3", 3, "已取消");
		order("myO5", 5, "待收货");
		order("myO6", 6, "待评价");
		order("myO8", 8, "已完成");
		// Tab 0 lists every state.
		Activity orders = orders(0);
		// All six orders are listed.
		assertEquals(6, adapter(orders, R.id.listview).getCount());
		// newest first: 8, 6, 5, 3, 2, 1
		assertButtons(orders, 0, "已完成", null, context.getString(R.string.order_state_delete));
		assertButtons(orders, 1, "待评价", context.getString(R.string.evaluate), context.getString(R.string.order_state_delete));
		assertButtons(orders, 2, "待收货", context.getString(R.string.order_state_ok_take),
				context.getString(R.string.order_state_apply_refund));
		assertButtons(orders, 3, "已取消", null, context.getString(R.string.order_state_delete));
		// An order waiting to ship offers neither button.
		assertButtons(orders, 4, "待发货", null, null);
		assertButtons(orders, 5, "待付款", context.getString(R.string.order_state_obligation),
				context.getString(R.string.order_state_cancel));
	}

	@Test
	public void theStatusTabsListOnlyTheirOrders() throws Exception {
		order("myO1", 1, "待付款");
		order("myO5", 5, "待收货");
		// order returns the object held in the store's array, so addProperty marks the stored
		// order itself as a refund.
		order("myO7", 7, "退款中").addProperty("isRefund", 1);
		// Tab 3 lists only state 5, waiting for receipt.
		Activity orders = orders(3);
		assertEquals(1, adapter(orders, R.id.listview).getCount());
		// The only row is myO5.
		assertEquals("myO5", ((UserOrderInfoEntity) adapter(orders, R.id.listview).getItem(0)).getId());
		((android.widget.RadioButton) orders.findViewById(R.id.iconfont_daifukuan)).setChecked(true);
		// Checking the unpaid tab's radio button reloads the list.
		AppHost.idle(100);
		// Waits until the reload shows the single unpaid order.
		AppHost.until(() -> adapter(orders, R.id.listview).getCount() == 1
				&& "myO1".equals(((UserOrderInfoEntity) adapter(orders, R.id.listview).getItem(0)).getId()));
		assertEquals("myO1", ((UserOrderInfoEntity) adapter(orders, R.id.listview).getItem(0)).getId());

		// Tab 5 lists orders under refund.
		Activity refunds = orders(5);
		// In that tab the status tab bar is hidden.
		assertEquals(View.GONE, refunds.findViewById(R.id.iconfont).getVisibility());
		// The refunded order is listed.
		assertEquals("myO7", ((UserOrderInfoEntity) adapter(refunds, R.id.listview).getItem(0)).getId());
	}

	@Test
	public void payingAnUnpaidOrderOpensThePaymentScreen() throws Exception {
		order("myO1", 1, "待付款");
		// Tab 1 lists the unpaid order.
		Activity orders = orders(1);
		// The right button of an unpaid order is pay.
		row(orders, R.id.listview, 0).findViewById(R.id.item_order_pay).performClick();
		// The payment screen is started after a wait, so the test polls for the started intent.
		AppHost.until(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(OptionPayActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen receives status 1001 and the order under ORDER_PAY.
		assertEquals(1001, pay.getIntExtra("PAY_STATUS", 0));
		assertNotNull(pay.getSerializableExtra("ORDER_PAY"));
	}

	@Test
	public void cancelDeleteAndReceiveChangeTheStateAndTheListReloads() throws Exception {
		order("myO1", 1, "待付款");
		order("myO5", 5, "待收货");
		order("myO8", 8, "已完成");
		// Tab 0 orders newest first: myO8, myO5, myO1.
		Activity orders = orders(0);
		// 已完成 first: delete asks, then it is gone
		row(orders, R.id.listview, 0).findViewById(R.id.item_order_left).performClick();
		AppHost.idle(100);
		confirm();
		// A deleted order leaves the list (three rows to two) but stays in the store.
		AppHost.until(() -> adapter(orders, R.id.listview).getCount() == 2);
		// Deletion only sets isDelete to 1 on the stored row.
		assertEquals(1, find("orders", "id", "myO8").get("isDelete").getAsInt());
		// 待收货: receipt is confirmed at once
		row(orders, R.id.listview, 0).findViewById(R.id.item_order_pay).performClick();
		// The list reloads and the row's state text follows the store.
		AppHost.until(() -> "待评价".equals(text(row(orders, R.id.listview, 0), R.id.text_state)));
		// Receipt moves the order to state 6.
		assertEquals(6, find("orders", "id", "myO5").get("orderState").getAsInt());
		// 待付款: cancel asks
		row(orders, R.id.listview, 1).findViewById(R.id.item_order_left).performClick();
		AppHost.idle(100);
		confirm();
		// Once confirmed, the reloaded row shows the cancelled state.
		AppHost.until(() -> "已取消".equals(text(row(orders, R.id.listview, 1), R.id.text_state)));
		// Cancelling moves the order to state 3.
		assertEquals(3, find("orders", "id", "myO1").get("orderState").getAsInt());
	}

	// ---- refund, evaluate

	@Test
	public void aRefundTakesTheReasonFromThePopupAndItsExplanation() throws Exception {
		order("myO5", 5, "待收货");
		// Tab 3 holds only myO5.
		Activity orders = orders(3);
		// The left button of an order waiting for receipt applies for a refund.
		row(orders, R.id.listview, 0).findViewById(R.id.item_order_left).performClick();
		Activity refund = AppHost.follow(orders);
		assertTrue(refund instanceof RefundActivity);
		// The amount shown is the order's realPayMoney.
		assertEquals("100.0", text(refund, R.id.refund_money));
		// The reason popup opens with the screen; the test waits until its list has more than one
		// entry.
		AppHost.until(() -> popupList() != null && popupList().getAdapter().getCount() > 1);
		ListView reasons = popupList();
		// Picks entry 1 with a view built by the adapter, since the popup list may not be laid
		// out.
		reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, reasons.getAdapter().getItemId(1));
		// The picked reason becomes the screen's title text.
		assertEquals("商品与描述不符", text(refund, R.id.refund_title));

		// Submitting with only a reason, and no explanation, is refused on the device.
		click(refund, R.id.submit);
		assertEquals(context.getString(R.string.refund_reason_select), ShadowToast.getTextOfLatestToast());
		type(refund, R.id.edit_refund_reason, "颜色不对");
		// With an explanation typed, the submit goes to the server.
		click(refund, R.id.submit);
		AppHost.until(() -> refund.isFinishing());
		JsonObject stored = find("orders", "id", "myO5");
		// A refund moves the order to state 7 and sets isRefund.
		assertEquals(7, stored.get("orderState").getAsInt());
		assertEquals(1, stored.get("isRefund").getAsInt());
		// A refund record holds the reason under "reason" and the explanation under "note".
		JsonObject record = find("refunds", "orderId", "myO5");
		assertEquals("商品与描述不符", record.get("reason").getAsString());
		assertEquals("颜色不对", record.get("note").getAsString());
	}

	@Test
	public void aReceivedOrderIsEvaluatedWithStarsNotesAndAnonymity() throws Exception {
		// The stored order, state 6, is the one the evaluation screen will rate.
		JsonObject stored = order("myO6", 6, "待评价");
		Intent intent = new Intent(context, EvaluateActivity.class).putExtra("ORDER_INFO",
				ToolsJson.parseObjecta(stored.toString(), UserOrderInfoEntity.class));
		Activity evaluate = AppHost.launch(intent);
		// The shop name comes from the order's shopName.
		assertEquals("测试店铺", text(evaluate, R.id.evaluate_shopname));
		((RatingBar) evaluate.findViewById(R.id.ratingBar_service)).setRating(3);
		ListView goods = (ListView) evaluate.findViewById(R.id.goodslist);
		// The goods row is built from the adapter without a parent layout, so the test can edit it
		// directly.
		View line = goods.getAdapter().getView(0, null, goods);
		((RatingBar) line.findViewById(R.id.ratingBar_goods_rating)).setRating(4);
		((EditText) line.findViewById(R.id.item_goods_note)).setText("很好");
		((CheckBox) evaluate.findViewById(R.id.item_toggle)).setChecked(true);
		// ticking anonymity rebinds the rows, as the list does on notifyDataSetChanged
		goods.getAdapter().getView(0, line, goods);
		// The goods stars the user set survive the rebind.
		assertEquals(4.0, ((RatingBar) line.findViewById(R.id.ratingBar_goods_rating)).getRating(), 0);
		// Submitting finishes the screen once the server accepts.
		click(evaluate, R.id.cart_shopping_btn);
		AppHost.until(() -> evaluate.isFinishing());

		// An evaluated order moves to state 8.
		assertEquals(8, find("orders", "id", "myO6").get("orderState").getAsInt());
		JsonObject eval = find("evaluations", "orderId", "myO6");
		// The service score is the 3 stars set above.
		assertEquals(3.0, eval.get("serverScore").getAsDouble(), 0);
		// The description score was not touched, and 5 is what the screen sent.
		assertEquals(5.0, eval.get("describeScore").getAsDouble(), 0);
		// Each goods line becomes an entry of goodsEvalList.
		JsonObject goodsEval = eval.getAsJsonArray("goodsEvalList").get(0).getAsJsonObject();
		assertEquals(4.0, goodsEval.get("goodsScore").getAsDouble(), 0);
		assertEquals("很好", goodsEval.get("content").getAsString());
		// The ticked anonymity box is sent as 1.
		assertEquals(1, goodsEval.get("isAnonymity").getAsInt());
	}

	// ---- my coupons, the coupon's QR, coupons at checkout

	@Test
	public void myCouponsAreListedAndOneOpensItsQrCode() throws Exception {
		logIn();
		// IS_SHOW false opens the list for browsing, not for checkout.
		Activity coupons = AppHost.launch(new Intent(context, CouponBalanceActivity.class).putExtra("IS_SHOW", false));
		// Waits for the user's three coupons.
		AppHost.until(() -> adapter(coupons, R.id.mlistview).getCount() == 3);
		View first = row(coupons, R.id.mlistview, 0);
		assertEquals("通用券", text(first, R.id.coupon_name));
		// In browsing mode the selection toggle is hidden.
		assertEquals(View.GONE, first.findViewById(R.id.coupon_toggle).getVisibility());
		// Row 2 is myC3, state 1, which shows the coupon_state mark.
		assertEquals(View.VISIBLE, row(coupons, R.id.mlistview, 2).findViewById(R.id.coupon_state).getVisibility());
		// The right part of row 1, myC2, opens its QR code.
		row(coupons, R.id.mlistview, 1).findViewById(R.id.coupon_right).performClick();
		Intent qr = shadowOf(coupons).getNextStartedActivity();
		assertEquals(BarCodeActivity.class.getName(), qr.getComponent().getClassName());
		// The QR screen receives the coupon id.
		assertEquals("myC2", qr.getStringExtra("COUPON_ID"));
	}

	@Test
	public void theCouponsQrCodeNamesTheCoupon() throws Exception {
		// Opened directly with a coupon id; no login is needed for this screen.
		Activity code = AppHost.launch(new Intent(context, BarCodeActivity.class).putExtra("COUPON_ID", "myC1"));
		// The QR code is drawn into the image view as a bitmap.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.image_barcode)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Pixels are copied out as ARGB ints for ZXing.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns the pixel luminance into black and white before QRCodeReader
		// decodes it.
		Result qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
		// The code's text ends with "//" and the coupon id, the same form the scan test sends.
		assertTrue(qr.getText().endsWith("//myC1"));
	}

	@Test
	public void checkoutCouponsAreAppliedAgainstTheShopTotalAndReturned() throws Exception {
		// The goods come to 80 and postage is free, so nothing has been taken off yet.
		Activity coupons = checkoutCoupons();
		assertEquals(80.0, ((CouponBalanceActivity) coupons).getTotalPrice(), 0);
		// 建材券 (type 2) fits a shop of base type 1; 通用券 (type 1) fits every shop
		row(coupons, R.id.mlistview, 1).findViewById(R.id.coupon_center).performClick();
		assertEquals(50.0, ((CouponBalanceActivity) coupons).getTotalPrice(), 0);
		// Selecting myC1 takes off 50: 50 - 50 = 0.
		row(coupons, R.id.mlistview, 0).findViewById(R.id.coupon_left).performClick();
		assertEquals(0.0, ((CouponBalanceActivity) coupons).getTotalPrice(), 0);
		// The back button returns the selection.
		coupons.findViewById(R.id.bar_left).performClick();
		// The result code is 12, with the selection under "COUPON".
		assertEquals(12, shadowOf(coupons).getResultCode());
		OrderEntity back = (OrderEntity) shadowOf(coupons).getResultIntent().getSerializableExtra("COUPON");
		// Both selected coupons are returned.
		assertEquals(2, back.getUserCoupon().size());
		// The SHOP_ID extra comes back as userIp.
		assertEquals("shopA", back.getUserIp());
	}

	@Test
	public void aCouponOfAnotherShopTypeIsRefused() throws Exception {
		Activity coupons = checkoutCoupons();
		// Row 2 is myC3, whose shopTypeId does not match the shop's base id.
		row(coupons, R.id.mlistview, 2).findViewById(R.id.coupon_center).performClick();
		// The refusal is a toast.
		assertEquals("请选择正确的喜乐劵", ShadowToast.getTextOfLatestToast());
		// The total is unchanged.
		assertEquals(80.0, ((CouponBalanceActivity) coupons).getTotalPrice(), 0);
	}

	// ---- feedback

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		logIn();
		Activity tickling = AppHost.launch(new Intent(context, TicklingActivity.class));
		// Sending an empty text is refused on the device.
		click(tickling, R.id.item_relative);
		assertEquals("反馈信息不能空！", ShadowToast.getTextOfLatestToast());
		type(tickling, R.id.opinions_edit, "希望多上新品");
		// With text typed, the feedback is sent to the server.
		click(tickling, R.id.item_relative);
		AppHost.until(() -> tickling.isFinishing());
		// The stored row carries the logged-in user's id, taken from the preferences.
		assertEquals(USER, find("ticklings", "content", "希望多上新品").get("userId").getAsString());
	}

	// ---- the user name (UpdateUserInfoActivity)

	@Test
	public void theUserNameIsChangedAndStoredForTheMyPage() throws Exception {
		logIn();
		Activity info = AppHost.launch(new Intent(context, UpdateUserInfoActivity.class));
		// The name field starts with the login preference.
		assertEquals("测试", text(info, R.id.user_info_name));
		type(info, R.id.user_info_name, "新名字");
		// The title bar's right button saves.
		info.findViewById(R.id.bar_right).performClick();
		AppHost.until(() -> info.isFinishing());
		assertEquals("新名字", find("users", "id", USER).get("userName").getAsString());
		// The saved name is also written back to the login preference the My page shows.
		assertEquals("新名字", prefs().getString("login", ""));
	}

	// ---- the My page, personalised design

	@Test
	public void theMyPageLoggedOutSendsItsEntriesToLogin() throws Exception {
		// No logIn: the preferences from setUp hold no user.
		View my = myPage();
		assertEquals(context.getString(R.string.login_hint), text(my, R.id.userName));
		// The role buttons and the work entry are hidden when logged out.
		assertEquals(View.GONE, my.findViewById(R.id.btn_updata).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.btn_zhijin).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.user_working).getVisibility());
		for (int id : new int[] { R.id.login_root_linear, R.id.take_address, R.id.discount_coupon, R.id.my_order_root,
				R.id.iconfont_daifukuan, R.id.user_tickling, R.id.message }) {
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// intent of its own click.
			my.findViewById(id).performClick();
			// Every listed entry sends a logged-out user to login.
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theMyPageShowsTheUserAndTheRoleButtonsOfItsType() throws Exception {
		logIn();
		// With user_type "23" the My page shows both role buttons.
		prefs().edit().putString("user_type", "23").commit();
		View my = myPage();
		assertEquals("测试", text(my, R.id.userName));
		assertEquals(View.VISIBLE, my.findViewById(R.id.btn_updata).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.btn_zhijin).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.user_working).getVisibility());
		// The second role button opens the staff screen.
		my.findViewById(R.id.btn_zhijin).performClick();
		Intent staff = shadowOf(main).getNextStartedActivity();
		assertEquals(FamilyProcressActivity.class.getName(), staff.getComponent().getClassName());
		// For user_type "23" the staff screen receives USERTYPE "3".
		assertEquals("3", staff.getStringExtra("USERTYPE"));
		// Logged in, the user row opens the user-info editor instead of login.
		my.findViewById(R.id.login_root_linear).performClick();
		assertEquals(UpdateUserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		my.findViewById(R.id.take_address).performClick();
		assertEquals(AddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The waiting-for-receipt entry opens the orders screen on tab 3.
		my.findViewById(R.id.iconfont_daishouhuo).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(3, orders.getIntExtra("tab_switch", 0));

		// With user_type "4" the page swaps the role button for the work entry.
		prefs().edit().putString("user_type", "4").commit();
		// A new MainActivity is launched so the page reads the changed preference.
		my = myPage();
		assertEquals(View.VISIBLE, my.findViewById(R.id.user_working).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.btn_zhijin).getVisibility());
		// The work entry opens the salesman screen.
		my.findViewById(R.id.user_working).performClick();
		assertEquals(SalasManActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalisedDesignOpensFromTheMyPage() throws Exception {
		View my = myPage();
		// Personalised design needs no login.
		my.findViewById(R.id.user_customization).performClick();
		// follow returns the activity started from the main screen.
		assertTrue(AppHost.follow(main) instanceof CustomMadeActivity);
	}

	// ---- scan to bind, call customer service, invite friends

	@Test
	public void aScannedCouponIsSignedAndAMalformedTextIsRefused() throws Exception {
		logIn();
		View my = myPage();
		// Logged in, the message entry starts the scanner activity.
		my.findViewById(R.id.message).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(MipcaCaptureActivity.class.getName(), scan.getComponent().getClassName());

		// The scanned text is the encoded prefix, "//" and a coupon id.
		scanned(scan, ToolsSecret.encode("freemode@shopping") + "//myC1");
		// A valid scan moves the coupon to state 2.
		AppHost.until(() -> find("coupons", "id", "myC1").get("state").getAsInt() == 2);
		assertEquals(2, find("coupons", "id", "myC1").get("state").getAsInt());
		// The server's success message is shown as a toast.
		AppHost.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());

		// A text with any other prefix is refused on the device.
		scanned(scan, "someone//myC2");
		assertEquals("二维码有误", ShadowToast.getTextOfLatestToast());
		// The refused coupon keeps state 0.
		assertEquals(0, find("coupons", "id", "myC2").get("state").getAsInt());
	}

	@Test
	public void customerServiceShowsTheNumberAndDialsIt() throws Exception {
		View my = myPage();
		// The service entry opens the call dialog.
		my.findViewById(R.id.contact_service).performClick();
		// The dialog appears after the number is loaded, so the test waits for it.
		AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof CallDialog);
		Dialog call = ShadowDialog.getLatestDialog();
		// The number shown is the store's servicePhone.
		String phone = server.store().get("servicePhone").getAsString();
		assertEquals(phone, ((TextView) call.findViewById(R.id.call_phone)).getText().toString());
		// The dial button starts the dialer.
		call.findViewById(R.id.call_dial).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The intent's data is a tel: URI of the same number.
		assertEquals("tel:" + phone, dial.getDataString());
		// Dialing also dismisses the dialog.
		assertFalse(call.isShowing());
	}

	@Test
	public void invitingFriendsFetchesTheShareAndOpensTheShareSheet() throws Exception {
		View my = myPage();
		// Inviting friends fetches the share content from the server first.
		my.findViewById(R.id.recommend_friend).performClick();
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// The share sheet is observed through a toast that starts with a fixed prefix.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享："));
	}

	// ---- helpers: screens

	private Activity main;

	/** MainActivity on its My tab: MyFragment's view. */
	private View myPage() throws Exception {
		// Kept in the field main so tests can read the intents started from the My page.
		main = AppHost.launch(new Intent(context, MainActivity.class));
		// The My tab button shows the page.
		main.findViewById(R.id.hc_my).performClick();
		AppHost.idle(200);
		ViewGroup content = (ViewGroup) main.findViewById(R.id.tab_content);
		// The tab content may hold several fragment views; the My page is the one with
		// login_root_linear.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).findViewById(R.id.login_root_linear) != null) {
				return content.getChildAt(i);
			}
		}
		// Fails the test when the My tab shows no such view.
		throw new AssertionError("no My page");
	}

	/** The camera's answer to the scan MyFragment asked for: the text it read. */
	private void scanned(Intent scan, String text) throws Exception {
		// The text goes under "result" in a Bundle, which goes under "bundle" in the result
		// intent.
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		// receiveResult pairs the result with the scan intent main started, so main's result
		// handler receives it.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
		AppHost.idle(100);
	}

	private Intent registerIntent(int opType) {
		// Every flow gets the same title; only opType changes.
		return new Intent(context, RegisterActivity.class).putExtra("opType", opType).putExtra("opTitle", "注册");
	}

	/** RegisterActivity through the SMS code: ticks the box (register), asks for the code, types it and moves on. */
	private Activity register(int opType, String phone) throws Exception {
		// Launches the screen and takes it to the password step.
		return toPassword(AppHost.launch(registerIntent(opType)), phone);
	}

	private Activity toPassword(Activity register, String phone) throws Exception {
		// The phone comes first; the code is sent to it.
		type(register, R.id.register_user, phone);
		((CheckBox) register.findViewById(R.id.item_shopping_cart_toggle)).setChecked(true);
		click(register, R.id.btn_code);
		// The code button switches to a countdown label once the server answers.
		AppHost.until(() -> text(register, R.id.btn_code).startsWith(context.getString(R.string.register_surplus_code)));
		assertTrue(text(register, R.id.btn_code).startsWith(context.getString(R.string.register_surplus_code)));
		// The server keeps the last code sent per phone under smsCodes; the test reads it from
		// there.
		String code = server.store().getAsJsonObject("smsCodes").get(phone).getAsString();
		type(register, R.id.register_code, code);
		click(register, R.id.register);
		// The password step's finish button appears only after the code is accepted.
		AppHost.until(() -> register.findViewById(R.id.register_finish) != null);
		return register;
	}

	private static void setPassword(Activity register, String password) throws Exception {
		// The password step reuses the ids login_user and login_pass for the password and its
		// repeat.
		type(register, R.id.login_user, password);
		type(register, R.id.login_pass, password);
		// Finishing sends the password; callers wait for the outcome.
		click(register, R.id.register_finish);
	}

	private Activity addresses(Intent intent) throws Exception {
		// Waits for the first load, then idles so the rows are bound.
		Activity list = AppHost.launch(intent);
		AppHost.until(() -> adapter(list, R.id.address_list).getCount() > 0);
		AppHost.idle(100);
		return list;
	}

	/** Opens an area picker and taps the area of that name. */
	private static void pickArea(Activity edit, int root, String name) throws Exception {
		// Clicking a picker root opens a popup with the areas of that level.
		click(edit, root);
		ListView areas = popupList();
		for (int i = 0; i < areas.getAdapter().getCount(); i++) {
			// Rows are built from the adapter and matched on their city_name text.
			View row = areas.getAdapter().getView(i, null, areas);
			if (name.equals(text(row, R.id.city_name))) {
				// The row's own click picks the area, not a list item click.
				row.performClick();
				AppHost.idle(50);
				return;
			}
		}
		// Fails the test when no area of that name is listed.
		throw new AssertionError("no area " + name);
	}

	private static ListView popupList() {
		// The latest popup window the application opened; null before any popup, which lets
		// callers wait on it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.listview);
	}

	/** True when a line of the device log holds text. */
	private static boolean logged(String text) {
		// String.valueOf turns a null message into the text "null", so contains is never called on
		// null.
		return ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).contains(text));
	}

	private Activity orders(int tab) throws Exception {
		// Logs in itself, so order tests need no separate logIn.
		logIn();
		Activity orders = AppHost.launch(new Intent(context, OrderActivity.class).putExtra("tab_switch", tab));
		// Waits until the list exists and has rows, so the chosen tab must hold at least one
		// order.
		AppHost.until(() -> orders.findViewById(R.id.listview) != null && adapter(orders, R.id.listview).getCount() > 0);
		AppHost.idle(100);
		return orders;
	}

	private void assertButtons(Activity orders, int position, String state, String right, String left) {
		// The row as drawn, for the state text and the two buttons.
		View row = row(orders, R.id.listview, position);
		assertEquals(state, text(row, R.id.text_state));
		// The right button is item_order_pay and the left one item_order_left.
		assertButton(row.findViewById(R.id.item_order_pay), right);
		assertButton(row.findViewById(R.id.item_order_left), left);
	}

	private static void assertButton(View button, String label) {
		if (label == null) {
			// A null label means the button must be hidden.
			assertEquals(View.GONE, button.getVisibility());
		} else {
			assertEquals(View.VISIBLE, button.getVisibility());
			// A shown button must carry exactly that label.
			assertEquals(label, ((TextView) button).getText().toString());
		}
	}

	/** The checkout's coupon screen for a shop of base type 1 whose goods come to 80 (2 × 40, free postage). */
	private Activity checkoutCoupons() throws Exception {
		// Two goods at 40 make 80; the postage fields parse into shopPostage.
		ShopHomeItemEntity shop = ToolsJson.parseObjecta("{goodsList:[{count:2,nowPrice:40}],"
				+ "shopPostage:{type:0,state:0,postagePrice:10,minPrice:50,activityPrice:0}}", ShopHomeItemEntity.class);
		List<UserCouponEntity> mine = new ArrayList<UserCouponEntity>();
		// The user's coupons are taken in store order, myC1 to myC3, which is the row order
		// tested.
		for (JsonElement e : server.store().getAsJsonArray("coupons")) {
			if (USER.equals(e.getAsJsonObject().get("userId").getAsString())) {
				mine.add(ToolsJson.parseObjecta(e.toString(), UserCouponEntity.class));
			}
		}
		OrderEntity order = new OrderEntity();
		// The screen receives every coupon of the user in an OrderEntity.
		order.setUserCoupon(mine);
		Intent intent = new Intent(context, CouponBalanceActivity.class).putExtra("IS_SHOW", true).putExtra("SHOP_HOME", shop)
				.putExtra("COUPON_LIST", order).putExtra("SHOP_ID", "shopA").putExtra("SHOP_BASE_ID", "1");
		Activity coupons = AppHost.launch(intent);
		// An idle after launch lets the rows bind.
		AppHost.idle(100);
		return coupons;
	}

	// ---- helpers: views and dialogs

	private static void click(Activity activity, int id) throws Exception {
		// Any view id of the activity works; it must exist or findViewById returns null.
		activity.findViewById(id).performClick();
		// The idle lets the work the click posts run before the test checks.
		AppHost.idle(100);
	}

	/** The list's own adapter, without the load-more footer XListView adds. */
	private static ListAdapter adapter(Activity activity, int id) {
		ListAdapter adapter = ((ListView) activity.findViewById(id)).getAdapter();
		// HeaderViewListAdapter wraps the list's own adapter when headers or footers are added;
		// without one the adapter is returned as is.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list's row at a position, as drawn on screen. */
	private static View row(Activity activity, int id, int position) {
		ListView list = (ListView) activity.findViewById(id);
		// Measuring and laying out at 480 by 4000 pixels makes the list create its child views,
		// enough for the few rows these tests use.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible position, so the offset turns a list
		// position into a child index.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the first button (ok) of the dialog on screen. */
	private static void confirm() throws Exception {
		// The latest dialog is the confirmation the last click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Buttons are gathered depth first from the window's decor view; the first one found is
		// ok.
		buttons(dialog.getWindow().getDecorView()).get(0).performClick();
		// The idle lets the confirmed request start.
		AppHost.idle(100);
	}

	private static List<Button> buttons(View view) {
		List<Button> found = new ArrayList<Button>();
		// A Button is taken as is and its children are not searched.
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are searched in order, so buttons come out in layout order.
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	// ---- helpers: the login and the store

	private SharedPreferences prefs() {
		// Preferences file "user", read by the screens and written by login.
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private void logIn() {
		// The same four keys a real login stores, with the seeded user's values.
		prefs().edit().putString("userId", USER).putString("user_name", PHONE).putString("login", "测试")
				.putString("user_type", "1").commit();
	}

	/** An order of the test user in a state, with one goods line, 100 to pay. */
	private JsonObject order(String id, int state, String stateName) {
		// Every order belongs to the test user, has one goods line and totals 100; only id, state
		// and label differ.
		put("orders", "id", "{id:'" + id + "',orderNo:'NO" + id + "',payNo:'',userId:'" + USER + "',shopsId:'s1',shopName:'测试店铺',"
				+ "goodsPrice:100,expressPrice:0,privilegePrice:0,totlaPrice:100,realPayMoney:'100.0',allCount:1,isPay:0,isCancel:0,"
				+ "isDelete:0,isSend:0,isRecive:0,isEvaluate:0,isRefund:0,reciveType:0,orderState:" + state + ",statrStr:'" + stateName
				+ "',createTime:'2024-05-01 10:00:00',userAddress:{id:'myA1',receiveName:'张三',receiveTel:'13911110001',"
				+ "allAddress:'浙江省杭州市西湖区文三路1号'},goodsList:[{id:'myG1',goodsImgUrl:'" + ProtocolUrl.ROOT_URL + "/img/g.png'}]}");
		// Returns the stored object, so changes the caller makes to it land in the store.
		return find("orders", "id", id);
	}

	private JsonObject find(String key, String field, String value) {
		// Returns null when the store has no array under the key.
		if (!server.store().has(key)) {
			return null;
		}
		for (JsonElement e : server.store().getAsJsonArray(key)) {
			JsonElement v = e.getAsJsonObject().get(field);
			// getAsString compares numbers as text, e.g. a state of 0 matches "0".
			if (v != null && value.equals(v.getAsString())) {
				// The first match is returned; later rows with the same value are not seen.
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Puts an object into the store's list under key, in place of the one with the same field value. */
	private void put(String key, String field, String json) {
		// Gson parses the single-quoted, unquoted-key form these tests write.
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		JsonObject store = server.store();
		if (!store.has(key)) {
			// Creates the array the first time a key is used.
			store.add(key, new JsonArray());
		}
		JsonArray list = store.getAsJsonArray(key);
		for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
			// JsonElement equality compares values, so rows with the same field value are removed.
			if (it.next().getAsJsonObject().get(field).equals(object.get(field))) {
				it.remove();
			}
		}
		// The new object goes to the end of the array.
		list.add(object);
	}

	private void removeMine(String key) {
		JsonObject store = server.store();
		if (!store.has(key)) {
			// Creates the array so later puts and finds find one.
			store.add(key, new JsonArray());
		}
		for (Iterator<JsonElement> it = store.getAsJsonArray(key).iterator(); it.hasNext();) {
			JsonElement userId = it.next().getAsJsonObject().get("userId");
			// Rows without userId, or with another user's id, stay.
			if (userId != null && USER.equals(userId.getAsString())) {
				it.remove();
			}
		}
	}

	private void removeUser(String phone) {
		for (Iterator<JsonElement> it = server.store().getAsJsonArray("users").iterator(); it.hasNext();) {
			// Removes every user row whose login is that phone.
			if (phone.equals(it.next().getAsJsonObject().get("login").getAsString())) {
				it.remove();
			}
		}
	}
}
