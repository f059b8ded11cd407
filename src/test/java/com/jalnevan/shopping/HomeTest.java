/*
 * Robolectric tests for the home-page screens: the decoration flow and its steps, the
 * decoration-knowledge gallery, the free-entry hub with its apply and join forms, the older apply
 * form and the home tab of MainActivity. Each test starts a screen through an Intent, drives it
 * only by clicking and typing into its own views, and lets the AppHost helpers settle asynchronous
 * loads. It then checks the rows and labels on screen, the Intent that the last tap started, and
 * the JSON records that the in-process ShopServer keeps in its store(). Some tests edit that store
 * before launching, to steer what the server answers.
 */
package com.jalnevan.shopping;

import static com.jalnevan.shopping.AppHost.row;
import static com.jalnevan.shopping.AppHost.rows;
import static com.jalnevan.shopping.AppHost.text;
import static com.jalnevan.shopping.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.FitmentFlowActivity;
import com.jalnevan.shopping.activity.FitmentKnowledgeActivity;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.activity.FreeFlowDescActivity;
import com.jalnevan.shopping.activity.HomeAllFreeEntryActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.model.entity.DesignerProduction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Fake backend for the test. Tests read its store() to get SMS codes and stored records, and
	 * write to it to change what later requests return.
	 */
	private ShopServer server;

	private Context context;

	/**
	 * Runs before each test, so every test gets the server and application context through AppHost
	 * and RuntimeEnvironment.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
	}

	// ---- helpers: the screens are driven through their own views ----

	private Activity launch(Class<?> type, String... extras) throws Exception {
		// Extras come in key/value pairs, so launch(X, "pid", "4", "TITLE", "油漆安装") puts two
		// string extras. An odd count makes extras[i + 1] run past the array and throw.
		Intent intent = new Intent(context, type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return AppHost.launch(intent);
	}

	/** The list's rows, headers and footer included. */
	/** Taps the footer of an XListView: "load more". */
	private static void loadMore(ListView list) {
		// XListView puts its "load more" footer at the last adapter position, so the footer is
		// getCount() - 1; the click goes to the footer's first child.
		ListAdapter adapter = list.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** Picks the row of the picker popup now showing. */
	private static void pick(int position) throws InterruptedException {
		// The showing check makes a tap that opened no picker fail here, instead of picking from a
		// popup that is already closed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.pop_layout);
		// The position is passed as both the item position and the id.
		list.performItemClick(row(list, position), position, position);
		// Gives the pick's effects 100 ms of scheduled work before the next step reads the form.
		AppHost.idle(100);
	}

	/**
	 * Reads the code the server recorded for this phone, so the test types exactly the code that
	 * was sent.
	 */
	private String smsCode(String phone) {
		return server.store().getAsJsonObject("smsCodes").get(phone).getAsString();
	}

	/**
	 * Returns the most recently added record under key; an empty array makes get(-1) throw.
	 */
	private JsonObject last(String key) {
		JsonArray all = server.store().getAsJsonArray(key);
		return all.get(all.size() - 1).getAsJsonObject();
	}

	/**
	 * Clearing the "user" preferences makes the app see no logged-in user, so a later login can be
	 * observed through loggedIn().
	 */
	private void logOut() {
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * The "userId" of the logged-in user, or "" when nobody is logged in.
	 */
	private String loggedIn() {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
	}

	// ---- decoration flow ----

	@Test
	public void flowListsStagesAndAStageItsStepsPageByPage() throws Exception {
		Activity flow = launch(FitmentFlowActivity.class);
		ListView list = (ListView) flow.findViewById(R.id.flow_listview);
		// header + 4 stages + footer
		AppHost.until(() -> rows(list) == 6);
		assertEquals(6, rows(list));
		// Row 1 is the first stage because row 0 is the header, so the detail screen is asked for
		// pid "1".
		row(list, 1).findViewById(R.id.rl_fitmentflow).performClick();
		Intent next = shadowOf(flow).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("pid"));
		assertEquals("前期准备", next.getStringExtra("TITLE"));

		Activity desc = AppHost.launch(next);
		ListView steps = (ListView) desc.findViewById(R.id.listview);
		// 12 rows means header + 10 steps + footer, so the first page holds 10 steps; after load
		// more, 14 rows means the second page added 2, and row 12 is the twelfth and last step.
		AppHost.until(() -> rows(steps) == 12);
		assertEquals("确定预算", text(row(steps, 1), R.id.item_flowdesc_name));
		loadMore(steps);
		AppHost.until(() -> rows(steps) == 14);
		assertEquals("成品保护", text(row(steps, 12), R.id.item_flowdesc_name));

		// Each tap toggles the step's embedded page between GONE and VISIBLE. The row is fetched
		// again after each tap so the check reads the view as the list now draws it.
		View step = row(steps, 1);
		assertEquals(View.GONE, step.findViewById(R.id.webview_test).getVisibility());
		step.findViewById(R.id.rl_fitmentdescflow).performClick();
		assertEquals(View.VISIBLE, row(steps, 1).findViewById(R.id.webview_test).getVisibility());
		row(steps, 1).findViewById(R.id.rl_fitmentdescflow).performClick();
		assertEquals(View.GONE, row(steps, 1).findViewById(R.id.webview_test).getVisibility());
	}

	@Test
	public void aStageWithoutStepsShowsTheEmptyView() throws Exception {
		// Index 3 is the fourth stage, which the screen opens as pid "4"; without "steps" the
		// server has no steps to send for it, so the empty view must appear.
		JsonObject stage = server.store().getAsJsonArray("fitmentFlows").get(3).getAsJsonObject();
		stage.remove("steps");
		Activity desc = launch(FreeFlowDescActivity.class, "pid", "4", "TITLE", "油漆安装");
		View empty = desc.findViewById(R.id.view_empty);
		AppHost.until(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(context.getString(R.string.app_notdata), text(desc, R.id.empty_title));
	}

	// ---- decoration knowledge ----

	@Test
	public void knowledgeListsTheChosenCategorysArticlesAndOpensOne() throws Exception {
		Activity knowledge = launch(FitmentKnowledgeActivity.class);
		Gallery gallery = (Gallery) knowledge.findViewById(R.id.mygallery);
		AppHost.until(() -> gallery.getAdapter().getCount() == 3);
		assertEquals(3, gallery.getAdapter().getCount());

		ListView list = (ListView) knowledge.findViewById(R.id.flowdknowledge_listview);
		// the gallery's own first selection (the first or second category) loads first
		AppHost.until(() -> rows(list) > 1);
		// a user's pick, told to the screen's listener once (the gallery's own layout may repeat it)
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 2, 2);
		// Selecting category 2 replaces the list with that category's rows; category 0 then fills
		// 13 rows.
		AppHost.until(() -> rows(list) == 3);
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
		AppHost.until(() -> rows(list) == 13);
		loadMore(list);
		// The count grows from 13 to 15 with the footer still last, so rows 12 and 13 hold the
		// second page's first items.
		AppHost.until(() -> rows(list) == 15);
		assertEquals("北欧风格要点", text(row(list, 13), R.id.item_knowleadge_name));

		// Row 0 is the first article of category 0, so the web screen is asked for its title.
		row(list, 0).performClick();
		Intent next = shadowOf(knowledge).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("小户型收纳", next.getStringExtra("user_protocol_title"));
		Activity web = AppHost.launch(next);
		WebView page = (WebView) web.findViewById(R.id.common_webview);
		// The article is shown with loadDataWithBaseURL, so its HTML rather than a URL carries the
		// title.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("小户型收纳"));

		// another category starts at its first page
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 2, 2);
		// Reselecting category 2 after paging category 0 gives 3 rows again, which shows that
		// paging starts over for each category.
		AppHost.until(() -> rows(list) == 3);
		assertEquals("水电验收", text(row(list, 0), R.id.item_knowleadge_name));
	}

	// ---- free-entry hub ----

	@Test
	public void hubKeepsPagerAndTabsInStepAndTipsOpenTheTabsBanner() throws Exception {
		// VIEWPAGER_INDEX 2 opens the third page and checks the tab that matches it.
		Activity hub = AppHost.launch(new Intent(context, HomeAllFreeEntryActivity.class).putExtra("VIEWPAGER_INDEX", 2));
		ViewPager pager = (ViewPager) hub.findViewById(R.id.viewpager_main);
		RadioGroup tabs = (RadioGroup) hub.findViewById(R.id.rg_main);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.id.rb_freemanager, tabs.getCheckedRadioButtonId());

		((RadioButton) tabs.getChildAt(1)).performClick();
		assertEquals(1, pager.getCurrentItem());
		hub.findViewById(R.id.image_tips).performClick();
		Activity from = hub;
		// peekNextStartedActivity does not consume the Intent, so getNextStartedActivity on the
		// next line still returns it.
		AppHost.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent banner = shadowOf(hub).getNextStartedActivity();
		assertEquals("设计师入驻须知", banner.getStringExtra("user_protocol_title"));
		assertTrue(banner.getStringExtra("USER_DATA").contains("入驻免费"));
	}

	// ---- apply for free decoration ----

	private View hubPage(int index) throws Exception {
		// fragments is read directly to get the page's root view; the root's context is the hub,
		// which is what the tests cast form.getContext() to.
		HomeAllFreeEntryActivity hub = (HomeAllFreeEntryActivity) AppHost.launch(
				new Intent(context, HomeAllFreeEntryActivity.class).putExtra("VIEWPAGER_INDEX", index));
		View page = hub.fragments.get(index).getView();
		// The order count is filled by a server reply, so a non-empty count shows the page has
		// finished its first load.
		AppHost.until(() -> !text(page, R.id.apply_order_count).isEmpty());
		return page;
	}

	@Test
	public void applyingForFreeDecorationLogsInSharesAndCloses() throws Exception {
		// Logged out first, so the apply has to log the phone in and loggedIn() shows the result.
		logOut();
		int before = server.store().getAsJsonArray("applies").size();
		View form = hubPage(0);
		Activity hub = (Activity) form.getContext();
		// The form shows the number of stored applies, which is read before anything is added.
		assertEquals(String.valueOf(before), text(form, R.id.apply_order_count));
		type(form, R.id.apply_et_acr, "96");
		form.findViewById(R.id.apply_home).performClick();
		pick(1);
		form.findViewById(R.id.apply_btn_province).performClick();
		pick(0);
		form.findViewById(R.id.apply_btn_city).performClick();
		pick(1);
		form.findViewById(R.id.apply_btn_budget).performClick();
		pick(2);
		// Picking the first user type shows the tv_bound picker; its first row is the recommender
		// stored as "u4".
		form.findViewById(R.id.apply_btn_usernature).performClick();
		pick(0);
		assertEquals(View.VISIBLE, form.findViewById(R.id.tv_bound).getVisibility());
		form.findViewById(R.id.tv_bound).performClick();
		pick(0);
		assertEquals("赵业务", text(form, R.id.tv_bound));
		type(form, R.id.apply_et_address, "中山路2号");
		type(form, R.id.apply_et_name, "王女士");
		type(form, R.id.apply_et_phone, "13912345678");

		// With every field valid, the first tap on the order button only reveals the code row and
		// submits nothing.
		form.findViewById(R.id.apply_image_order).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.apply_ll_get).getVisibility());
		form.findViewById(R.id.apply_btn_code).performClick();
		// The "剩余" countdown label shows the code request was accepted and a code is in smsCodes.
		AppHost.until(() -> text(form, R.id.apply_btn_code).startsWith("剩余"));
		type(form, R.id.apply_et_code, smsCode("13912345678"));
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(hub::isFinishing);

		assertTrue(hub.isFinishing());
		// A phone that is new to the server is logged in as "u" + phone.
		assertEquals("u13912345678", loggedIn());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享："));
		JsonObject apply = last("applies");
		// Province 0 and city 1 give area "3302". House pick 1 is stored as "2" and budget pick 2
		// as "3", one above the row index.
		assertEquals("3302", apply.get("areaId").getAsString());
		assertEquals("2", apply.get("houseModel").getAsString());
		assertEquals("3", apply.get("budget").getAsString());
		assertEquals("u4", apply.get("recommendId").getAsString());
	}

	@Test
	public void theApplyFormChecksItsFieldsInOrder() throws Exception {
		// House type is chosen but no province, so the order tap stops at the province check and
		// shows its toast.
		View form = hubPage(0);
		form.findViewById(R.id.apply_home).performClick();
		pick(0);
		form.findViewById(R.id.apply_image_order).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.apply_btn_city).performClick();
		// The city picker refuses to open before a province is picked.
		assertEquals("请先选择省/市！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.apply_btn_province).performClick();
		pick(1);
		form.findViewById(R.id.apply_btn_city).performClick();
		pick(0);
		form.findViewById(R.id.apply_btn_budget).performClick();
		pick(0);
		type(form, R.id.apply_et_acr, "大约九十");
		form.findViewById(R.id.apply_image_order).performClick();
		// A non-numeric area is refused with an EditText error, and the code row stays hidden
		// because validation stops before it.
		assertEquals("请输入正确的面积", ((EditText) form.findViewById(R.id.apply_et_acr)).getError().toString());
		assertEquals(View.GONE, form.findViewById(R.id.apply_ll_get).getVisibility());

		type(form, R.id.apply_et_acr, "90");
		type(form, R.id.apply_et_address, "鼓楼路1号");
		type(form, R.id.apply_et_name, "王2");
		form.findViewById(R.id.apply_image_order).performClick();
		// Names are checked for digits before the phone is checked, so only the name error appears
		// here.
		assertEquals("真实姓名不能包含数字", ((EditText) form.findViewById(R.id.apply_et_name)).getError().toString());
		type(form, R.id.apply_et_name, "王女士");
		type(form, R.id.apply_et_phone, "12345");
		form.findViewById(R.id.apply_image_order).performClick();
		assertEquals("请输入正确的手机号", ((EditText) form.findViewById(R.id.apply_et_phone)).getError().toString());
		assertEquals(View.GONE, form.findViewById(R.id.apply_ll_get).getVisibility());

		type(form, R.id.apply_et_phone, "13912345679");
		form.findViewById(R.id.apply_image_order).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.apply_ll_get).getVisibility());
		form.findViewById(R.id.apply_btn_code).performClick();
		AppHost.until(() -> text(form, R.id.apply_btn_code).startsWith("剩余"));
		// Chooses a code that cannot match the real one: "111111" when the real code is "000000",
		// else "000000".
		type(form, R.id.apply_et_code, "000000".equals(smsCode("13912345679")) ? "111111" : "000000");
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// After the refusal the button takes the right code, and the order goes through.
		assertTrue(form.findViewById(R.id.apply_image_order).isClickable());
		type(form, R.id.apply_et_code, smsCode("13912345679"));
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(((Activity) form.getContext())::isFinishing);
		// The server stores the submitting phone as "login" on the apply.
		assertEquals("13912345679", last("applies").get("login").getAsString());
	}

	// ---- join as a designer or manager ----

	@Test
	public void aNewUserJoinsAsDesignerWithAPassword() throws Exception {
		// Page 1 is the designer join form; its password row is hidden until the code request.
		View form = hubPage(1);
		Activity hub = (Activity) form.getContext();
		assertEquals(View.GONE, form.findViewById(R.id.ll_pwd).getVisibility());
		type(form, R.id.apply_et_name, "李设计");
		type(form, R.id.apply_et_phone, "13911112222");
		form.findViewById(R.id.apply_btn_code).performClick();
		AppHost.until(() -> text(form, R.id.apply_btn_code).startsWith("剩余"));
		// For a phone the server does not know, the code request reveals the password row so a new
		// account can be made.
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_pwd).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.view_loading).getVisibility());
		type(form, R.id.et_inputpwd, "abc123");
		type(form, R.id.et_againpwd, "abc123");
		type(form, R.id.apply_et_code, smsCode("13911112222"));
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(hub::isFinishing);

		assertTrue(hub.isFinishing());
		JsonObject apply = last("userApplies");
		// Designer joins are stored with type "1", and a new user is created with the typed
		// password.
		assertEquals("1", apply.get("type").getAsString());
		assertEquals("13911112222", apply.get("phone").getAsString());
		JsonObject user = last("users");
		assertEquals("13911112222", user.get("login").getAsString());
		assertEquals("abc123", user.get("password").getAsString());
		// The password must not appear in any captured log message.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> String.valueOf(item.msg).contains("abc123")));
	}

	@Test
	public void aRegisteredUserJoinsAsManagerWithoutAPassword() throws Exception {
		// Page 2 is the manager join form; 13800000002 is already registered, so the password row
		// stays hidden and no user is added.
		View form = hubPage(2);
		Activity hub = (Activity) form.getContext();
		int users = server.store().getAsJsonArray("users").size();
		String count = text(form, R.id.apply_order_count);
		type(form, R.id.apply_et_name, "王经理");
		type(form, R.id.apply_et_phone, "13800000002");
		form.findViewById(R.id.apply_btn_code).performClick();
		AppHost.until(() -> text(form, R.id.apply_btn_code).startsWith("剩余"));
		assertEquals(View.GONE, form.findViewById(R.id.ll_pwd).getVisibility());
		type(form, R.id.apply_et_code, smsCode("13800000002"));
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(hub::isFinishing);

		assertEquals("2", last("userApplies").get("type").getAsString());
		assertEquals(users, server.store().getAsJsonArray("users").size());
		// Reopening page 2 reads the count from the server again, which must be one higher after
		// the join.
		assertEquals(String.valueOf(Integer.parseInt(count) + 1), text(hubPage(2), R.id.apply_order_count));
	}

	// ---- the legacy apply form ----

	private Activity legacyFormFilled(String phone) throws Exception {
		// Fills the older apply form, reveals the code row and requests a code. It returns only
		// after the countdown has started, so the caller can type the code.
		Activity form = launch(FreeApplyActivity.class);
		AppHost.until(() -> !text(form, R.id.apply_order_count).isEmpty());
		type(form, R.id.apply_et_acr, "120");
		form.findViewById(R.id.apply_home_type).performClick();
		pick(0);
		form.findViewById(R.id.apply_home).performClick();
		pick(2);
		form.findViewById(R.id.apply_btn_province).performClick();
		pick(0);
		form.findViewById(R.id.apply_btn_city).performClick();
		pick(0);
		form.findViewById(R.id.apply_btn_budget).performClick();
		pick(3);
		type(form, R.id.apply_et_name, "张先生");
		type(form, R.id.apply_et_phone, phone);
		form.findViewById(R.id.apply_image_order).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.apply_ll_get).getVisibility());
		form.findViewById(R.id.apply_btn_code).performClick();
		AppHost.until(() -> text(form, R.id.apply_btn_code).startsWith("剩余"));
		return form;
	}

	@Test
	public void theLegacyFormAppliesForTheRegisteredPhoneAndLogsItIn() throws Exception {
		// A registered phone logs in as its existing user "u3" and not as "u" + phone.
		logOut();
		Activity form = legacyFormFilled("13800000003");
		type(form, R.id.apply_et_code, smsCode("13800000003"));
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(form::isFinishing);

		assertEquals("u3", loggedIn());
		JsonObject apply = last("applies");
		assertEquals("u3", apply.get("userId").getAsString());
		// Province 0 and city 0 give "3301". This form stores the house type's text ("复式") and not
		// a number.
		assertEquals("3301", apply.get("areaId").getAsString());
		assertEquals("复式", apply.get("houseModel").getAsString());
	}

	@Test
	public void theCodeButtonCountsDownLockingTheFormThenOffersANewCode() throws Exception {
		Activity form = legacyFormFilled("13800000009");
		// The countdown starts at 60 seconds and drops one per second of idle time.
		assertEquals("剩余60秒", text(form, R.id.apply_btn_code));
		AppHost.idle(1000);
		assertEquals("剩余59秒", text(form, R.id.apply_btn_code));
		// The phone field stays unfocusable while the countdown runs, so the number cannot change
		// after a code was sent.
		assertTrue(!form.findViewById(R.id.apply_et_phone).isFocusable());
		// 1000 + 59000 ms adds up to the full 60 seconds, after which the label goes back and the
		// phone field is editable again.
		AppHost.idle(59000);
		assertEquals("获取验证码", text(form, R.id.apply_btn_code));
		assertTrue(form.findViewById(R.id.apply_et_phone).isFocusable());
	}
	// ---- the home tab ----

	private MainActivity main;

	/** The home tab as Main shows it first, once its cases have arrived. */
	private View home() throws Exception {
		// Stores the activity in main, which next() and the tab checks read.
		main = (MainActivity) launch(MainActivity.class);
		View home = main.fragments.get(0).getView();
		ListView list = (ListView) home.findViewById(R.id.listview);
		ViewGroup hall = (ViewGroup) home.findViewById(R.id.ll_mode);
		// Waits for all three loads: cases beyond the 6 headers and the footer, the completed
		// count shown in its "<n>" form, and at least one hall tile.
		AppHost.until(() -> rows(list) > HEADERS + 1 && text(home, R.id.icon_decorted).contains("<") && hall.getChildCount() > 0);
		return home;
	}

	/** The home list's header rows: banner, tips, hall, designers, managers, status filters. */
	private static final int HEADERS = 6;

	private static ListView cases(View home) {
		return (ListView) home.findViewById(R.id.listview);
	}

	/** The screen the last tap asked for. */
	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Sends a down at y 10, a move to y 600 and an up, all sharing the same down time. This
	 * 590-pixel downward drag from the top of the list triggers the pull-to-refresh.
	 */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void homeShowsTheFeedAndPullingRefreshesIt() throws Exception {
		View home = home();
		ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("已签约<12>", text(home, R.id.icon_success));
		assertEquals("装修中<1>", text(home, R.id.icon_decorting));
		assertEquals("已完工<1>", text(home, R.id.icon_decorted));
		// 6 headers + 10 cases + footer.
		assertEquals(HEADERS + 10 + 1, rows(cases(home)));
		assertTrue(((ViewGroup) home.findViewById(R.id.ll_mode)).getChildCount() == 1);
		assertEquals(View.GONE, home.findViewById(R.id.view_loading).getVisibility());
		ViewFlipper tips = (ViewFlipper) home.findViewById(R.id.flipper_scrollTitle);
		// The tips flipper is filled after a delay, so 3100 ms of idle time passes before its 5
		// children are counted.
		AppHost.idle(3100);
		assertEquals(5, tips.getChildCount());
		assertEquals("陈设计", text(((ViewGroup) home.findViewById(R.id.list_homeintelligent)), R.id.tv_name));

		JsonObject house = server.store().getAsJsonArray("houses").get(2).getAsJsonObject();
		// Setting house 2's fixState to 1 moves one case from signed to completed: after the
		// refresh, 已完工 goes from 1 to 2 and 已签约 from 12 to 11.
		house.addProperty("fixState", 1);
		pull(cases(home));
		AppHost.until(() -> text(home, R.id.icon_decorted).equals("已完工<2>"));
		assertEquals("已签约<11>", text(home, R.id.icon_success));
	}

	@Test
	public void withoutNetworkHomeShowsTheEmptyViewWhoseButtonRetries() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the home tab shows the empty view instead of loading.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			main = (MainActivity) launch(MainActivity.class);
			View home = main.fragments.get(0).getView();
			assertEquals(View.VISIBLE, home.findViewById(R.id.view_empty).getVisibility());
			assertEquals(context.getString(R.string.app_notaccesswifi), text(home, R.id.empty_title));
			home.findViewById(R.id.empty_greenbtn).performClick();
			// A retry while still offline only shows the not-connected toast.
			assertEquals(context.getString(R.string.app_not), ShadowToast.getTextOfLatestToast());

			shadowOf(connectivity).setActiveNetworkInfo(online);
			home.findViewById(R.id.empty_greenbtn).performClick();
			assertEquals(View.GONE, home.findViewById(R.id.view_empty).getVisibility());
			assertEquals(View.VISIBLE, home.findViewById(R.id.view_main).getVisibility());
			AppHost.until(() -> rows(cases(home)) > HEADERS + 1);
			assertEquals(HEADERS + 10 + 1, rows(cases(home)));
		} finally {
			// Restores the saved network even when an assertion fails, so later tests keep their
			// connection.
			shadowOf(connectivity).setActiveNetworkInfo(online);
		}
	}

	@Test
	public void statusFiltersListTheirCasesAndLoadMoreKeepsTheFilter() throws Exception {
		View home = home();
		ListView list = cases(home);
		home.findViewById(R.id.icon_decorting).performClick();
		// The decorating filter lists one case plus the footer; that case is at row HEADERS and
		// opens the site details of "h1".
		AppHost.until(() -> rows(list) == HEADERS + 1 + 1);
		row(list, HEADERS).performClick();
		Intent site = next();
		assertEquals("com.jalnevan.shopping.activity.DecortedFlowDetailsActivity", site.getComponent().getClassName());
		assertEquals("h1", ((DesignerProduction) site.getSerializableExtra("DESIGNER_PRODUCTION")).getObjId());

		home.findViewById(R.id.icon_success).performClick();
		AppHost.until(() -> rows(list) == HEADERS + 10 + 1);
		loadMore(list);
		AppHost.until(() -> rows(list) == HEADERS + 12 + 1);
		// Every case on both pages has fixState -1, so load more kept the signed filter instead of
		// going back to the whole feed.
		for (int i = HEADERS; i < HEADERS + 12; i++) {
			assertEquals(-1, ((DesignerProduction) list.getAdapter().getItem(i)).getFixState());
		}
		row(list, HEADERS).performClick();
		// A case that has not started shows a toast and opens no screen.
		assertEquals("暂未施工", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void quickEntriesOpenTheHubTheFlowAndTheKnowledge() throws Exception {
		View home = home();
		ViewGroup entries = (ViewGroup) home.findViewById(R.id.type_root);
		// The three entries open their screens in this order.
		String[] screens = { HomeAllFreeEntryActivity.class.getName(), FitmentFlowActivity.class.getName(),
				FitmentKnowledgeActivity.class.getName() };
		assertEquals(3, entries.getChildCount());
		for (int i = 0; i < 3; i++) {
			entries.getChildAt(i).performClick();
			assertEquals(screens[i], next().getComponent().getClassName());
		}
	}

	@Test
	public void tipsAndThePublicityImageOpenWhatTheirTypeNames() throws Exception {
		View home = home();
		ViewFlipper tips = (ViewFlipper) home.findViewById(R.id.flipper_scrollTitle);
		AppHost.until(() -> tips.getChildCount() == 5);
		tips.getChildAt(0).performClick();
		Intent html = next();
		assertEquals(CommonWebActivity.class.getName(), html.getComponent().getClassName());
		// The five tips each open a different kind of target: HTML text, the flow screen, a goods
		// page, a shop page and a web URL built on ROOT_URL.
		assertTrue(html.getStringExtra("USER_DATA").contains("免费设计"));
		tips.getChildAt(1).performClick();
		assertEquals(FitmentFlowActivity.class.getName(), next().getComponent().getClassName());
		tips.getChildAt(2).performClick();
		Intent goods = next();
		assertEquals("com.jalnevan.shopping.activity.PageDetailActivity", goods.getComponent().getClassName());
		assertEquals("g1", goods.getStringExtra("GOODS_ID"));
		tips.getChildAt(3).performClick();
		Intent shop = next();
		assertEquals("com.jalnevan.shopping.activity.MallShopActivity", shop.getComponent().getClassName());
		assertEquals("s1", shop.getStringExtra("SHOP_ID"));
		tips.getChildAt(4).performClick();
		assertEquals(ProtocolUrl.ROOT_URL + "/j_shops/happyShow", next().getStringExtra("user_protocol"));

		// With the default publicity, the ad image opens the knowledge screen.
		home.findViewById(R.id.image_ad).performClick();
		assertEquals(FitmentKnowledgeActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void aPublicityLinkNamesAScreenAndItsExtras() throws Exception {
		JsonObject publicity = server.store().getAsJsonObject("homePublicity");
		// The part of adLink before "?" names the screen, and each query pair becomes a string
		// extra.
		publicity.addProperty("adLink", "designerDetails?OBJ_ID=e1&FROM=home");
		View home = home();
		home.findViewById(R.id.image_ad).performClick();
		Intent designer = next();
		assertEquals("com.jalnevan.shopping.activity.DesignerDetailsActivity", designer.getComponent().getClassName());
		assertEquals("e1", designer.getStringExtra("OBJ_ID"));
		assertEquals("home", designer.getStringExtra("FROM"));

		publicity.addProperty("adLink", "noSuchScreen?A=1");
		// The refresh and idle let the home tab read the changed link. A screen name it does not
		// know starts nothing.
		pull(cases(home));
		AppHost.idle(500);
		home.findViewById(R.id.image_ad).performClick();
		assertNull(next());
	}

	@Test
	public void theHallOpensTheExhibitionAndAGoodsTileItsGoods() throws Exception {
		View home = home();
		home.findViewById(R.id.include_top).performClick();
		Intent show = next();
		assertEquals(ProtocolUrl.SHOWHOME_HAPPYSHOW, show.getStringExtra("user_protocol"));
		Activity web = AppHost.launch(show);
		// The web screen loads the exhibition path under ROOT_URL.
		assertEquals(ProtocolUrl.ROOT_URL + "/" + ProtocolUrl.SHOWHOME_HAPPYSHOW,
				shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl());

		ViewGroup hall = (ViewGroup) home.findViewById(R.id.ll_mode);
		View tile = null;
		// Looks up the hall's tile ids by name and keeps the last one found in this order. If none
		// exists, tile stays null and the click throws.
		for (String id : new String[] { "view_9_1", "view_0_1", "view_1_1", "view_2_1", "view_3_1", "view_4_1", "view_5_1",
				"view_6_1", "view_7_1", "view_8_1" }) {
			View found = hall.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
			if (found != null) {
				tile = found;
			}
		}
		tile.performClick();
		Intent goods = next();
		assertEquals("com.jalnevan.shopping.activity.PageDetailActivity", goods.getComponent().getClassName());
		assertEquals("s1", goods.getStringExtra("SHOP_ID"));
		assertEquals("g1", goods.getStringExtra("GOODS_ID"));
	}

	@Test
	public void stripsOpenProfilesAndTheirTitlesTheDecorateTab() throws Exception {
		View home = home();
		ViewGroup designers = (ViewGroup) ((ViewGroup) home.findViewById(R.id.list_homeintelligent)).getChildAt(0);
		designers.getChildAt(0).performClick();
		Intent designer = next();
		assertEquals("com.jalnevan.shopping.activity.DesignerDetailsActivity", designer.getComponent().getClassName());
		assertEquals("e1", designer.getStringExtra("OBJ_ID"));
		ViewGroup managers = (ViewGroup) ((ViewGroup) home.findViewById(R.id.list_homemanager)).getChildAt(0);
		managers.getChildAt(0).performClick();
		Intent manager = next();
		assertEquals("com.jalnevan.shopping.activity.ManagerDetailsActivity", manager.getComponent().getClassName());
		assertEquals("e2", manager.getStringExtra("OBJ_ID"));

		home.findViewById(R.id.rl_manager).performClick();
		AppHost.idle(100);
		// The manager title switches to the decorate tab with flag 101 and the class sub-tab;
		// going back to home first lets the happy-show title be checked the same way, with flag
		// 100 and the new sub-tab.
		assertEquals(101, main.getmFlag());
		assertTrue(((RadioButton) main.findViewById(R.id.hc_decorate)).isChecked());
		assertTrue(((RadioButton) main.findViewById(R.id.btn_main_class)).isChecked());
		((RadioButton) main.findViewById(R.id.hc_home)).performClick();
		home.findViewById(R.id.rl_happyshow).performClick();
		AppHost.idle(100);
		assertEquals(100, main.getmFlag());
		assertTrue(((RadioButton) main.findViewById(R.id.hc_decorate)).isChecked());
		assertTrue(((RadioButton) main.findViewById(R.id.btn_main_new)).isChecked());
	}
}
