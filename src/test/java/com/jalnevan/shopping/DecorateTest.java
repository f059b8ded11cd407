/*
 * Robolectric tests that drive the app's decorating screens (designer, manager and inspector
 * lists, profiles, works, construction sites and their stages) against the ShopServer that AppHost
 * provides. The tests read the server's JSON store through store() to check what the app sent, and
 * edit it to set up cases. The helpers launch activities from intents, log a user in or out by
 * writing the "user" SharedPreferences, and find records in the store's arrays. Other helpers find
 * the visible list among same-id lists, and fake pull gestures with raw touch events. Tests that
 * add apply records remove them again, and several tests change stored houses, stages or shops
 * before launching.
 */
package com.jalnevan.shopping;

import static com.jalnevan.shopping.AppHost.row;
import static com.jalnevan.shopping.AppHost.rows;
import static com.jalnevan.shopping.AppHost.text;
import static com.jalnevan.shopping.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.shopping.activity.DecortedFlowDetailsActivity;
import com.jalnevan.shopping.activity.DecortedMaterialActivity;
import com.jalnevan.shopping.activity.DesignerDetailsActivity;
import com.jalnevan.shopping.activity.DesignerDiscussActivity;
import com.jalnevan.shopping.activity.HomeAllFreeEntryActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.DesignerWorkDetailsActivity;
import com.jalnevan.shopping.activity.MallShopActivity;
import com.jalnevan.shopping.activity.ManagerDetailsActivity;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.activity.PlanDetailsActivity;
import com.jalnevan.shopping.activity.QualityPlanDetailsActivity;
import com.jalnevan.shopping.activity.SiftDecortedDetailsActivity;
import com.jalnevan.shopping.activity.SiftImagesActivity;
import com.jalnevan.shopping.activity.UpLoadActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.ManagerAdapter;
import com.jalnevan.shopping.adapter.SiftCaseFragmentPagerAdapter;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.FlowEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * RobolectricTestRunner runs each test against a simulated Android framework, so activities,
 * popups, toasts and started intents can be inspected through shadowOf without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {

	/**
	 * Server handed out by AppHost; its store() is a JsonObject of named arrays and objects
	 * (designs, houses, attentions, userApplies, smsCodes and others) that the tests read and edit
	 * directly.
	 */
	private ShopServer server;

	/**
	 * Application context used to build intents, resolve string resources for comparison and reach
	 * the "user" SharedPreferences that logIn and logOut write.
	 */
	private Context context;

	/**
	 * Runs before every test, so each test works with the server object AppHost returns at that
	 * moment and with the current Robolectric application.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
	}

	// ---- helpers ----

	/** A profile screen of the executive. */
	private Activity launch(Class<?> type, String key, String id) throws Exception {
		// Every use passes "OBJ_ID" with an executive id such as "e1" or "e2"; the intent carries
		// only that one string extra.
		return AppHost.launch(new Intent(context, type).putExtra(key, id));
	}

	/** The Decorate tab of the main screen. */
	private Activity decorateTab() throws Exception {
		// Builds MainActivity through AppHost and then switches to the decorate tab by clicking
		// hc_decorate, so callers start on the designer list.
		Activity main = AppHost.launch(new Intent(context, MainActivity.class));
		main.findViewById(R.id.hc_decorate).performClick();
		// Gives the tab switch time to run before callers search the view tree for the tab's
		// lists.
		AppHost.idle(100);
		return main;
	}

	/**
	 * Clicks the first child of the last adapter position, which in these lists is the footer;
	 * with a header, 10 designers and a footer the count is 12, so position 11 is used.
	 */
	private static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	/** Pulls a list down at its top: it refreshes. */
	private static void pullDown(View list) {
		// Both events share this down time; the second is stamped 100 ms later.
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y=50 near the top and up at y=600 gives a 550-pixel downward drag with no MOVE
		// events between, at x=100 for both.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Pulls the profile's scroll view up at its end: the current tab loads more. */
	private static void pullUp(Activity profile) {
		// Casts the scroll container to PullToRefreshBase so its inner refreshable view can be
		// scrolled separately from the wrapper that receives the touches.
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) profile.findViewById(R.id.myscrollview);
		// Scrolls the inner view to y=100000, far past any content, so the view stops at its end
		// and an upward pull counts as reaching the bottom.
		scroll.getRefreshableView().scrollTo(0, 100000);
		long t = android.os.SystemClock.uptimeMillis();
		// A drag from y=800 up to y=100 (700 pixels upward) dispatched to the wrapper, again
		// without MOVE events.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** The content of the popup now showing, when it holds the view id. */
	private static View popup(int id) {
		// Robolectric keeps the last PopupWindow the application created, whether or not it is
		// still showing, so both showing and content are checked below.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returning null while the popup is missing, hidden or lacks the id lets AppHost.until
		// conditions poll popup(id) != null until the form appears.
		return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null ? popup.getContentView() : null;
	}

	/** Picks a house in the house picker now showing. */
	private static void pickHouse(int position) throws InterruptedException {
		// Expects the house picker popup to be showing; if it is not, popup returns null and this
		// line throws a NullPointerException.
		ListView houses = (ListView) popup(R.id.list_house).findViewById(R.id.list_house);
		// The same position is passed as both position and row id of the item click.
		houses.performItemClick(row(houses, position), position, position);
		AppHost.idle(100);
	}

	/** Asks for the SMS code of the form's phone and types the code the server keeps for it. */
	private void requestCode(View form) throws InterruptedException {
		// The phone typed into the form is read first because the server's codes are keyed by that
		// phone number.
		String phone = ((EditText) form.findViewById(R.id.apply_et_phone)).getText().toString();
		// Deleting an earlier code for this phone makes the wait below pass only once the server
		// records a new one; otherwise a code left by an earlier request would satisfy it at once.
		if (server.store().has("smsCodes")) {
			server.store().getAsJsonObject("smsCodes").remove(phone);
		}
		form.findViewById(R.id.tv_code).performClick();
		// Both checks are needed because the smsCodes object may not exist in the store until the
		// first code is sent.
		AppHost.until(() -> server.store().has("smsCodes") && server.store().getAsJsonObject("smsCodes").has(phone));
		// Types the code the server stored into the form's code field, so the following submit
		// carries a matching code.
		type(form, R.id.apply_et_code, server.store().getAsJsonObject("smsCodes").get(phone).getAsString());
	}

	private void logIn(String userId) {
		// commit writes synchronously, so a screen that reads userId and user_type "1" afterwards
		// sees the logged-in state; activities already open are not reloaded by this.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", userId).putString("user_type", "1").commit();
	}

	private void logOut() {
		// Clears every key in the "user" preferences, leaving the app without a userId.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Linear search of the store array named by key; compares the string value of idKey in each
	 * element and returns the first match, or null when nothing matches.
	 */
	private JsonObject find(String key, String idKey, String id) {
		for (JsonElement element : server.store().getAsJsonArray(key)) {
			if (element.getAsJsonObject().get(idKey).getAsString().equals(id)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The list with the id that is on screen (the tabs keep hidden lists with the same id). */
	private static ListView shownList(Activity activity, int id) {
		// Breadth-first walk of the window's view tree, used because several tabs keep lists with
		// the same id and findViewById would return the first one, visible or not.
		List<View> views = new ArrayList<View>();
		views.add(activity.getWindow().getDecorView());
		// An index loop is used because children are appended to views during the walk; a for-each
		// iterator would throw ConcurrentModificationException.
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			// isShown requires the view and all its ancestors to be visible, which excludes lists
			// on hidden tabs.
			if (view.getId() == id && view instanceof ListView && view.isShown()) {
				return (ListView) view;
			}
			if (view instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
					views.add(((ViewGroup) view).getChildAt(c));
				}
			}
		}
		// Null when no visible list has the id yet, for example before a tab's content is
		// attached, which is why callers check for null inside their waits.
		return null;
	}

	/** A stage of the house h1 in the store. */
	private JsonObject stageOfH1(int index) {
		// Index counts from zero, so stageOfH1(2) is the third stage and stageOfH1(3) the fourth
		// in h1's flowList.
		return find("houses", "objId", "h1").getAsJsonArray("flowList").get(index).getAsJsonObject();
	}

	/** Whether the store holds the user's mark (2 collect, 4 love) on the object. */
	private boolean attended(String userId, String objId, int type) {
		// All three fields must match: userId and objId as strings and type as an int, so a love
		// mark (4) does not count as a collect mark (2).
		for (JsonElement element : server.store().getAsJsonArray("attentions")) {
			JsonObject attention = element.getAsJsonObject();
			if (attention.get("userId").getAsString().equals(userId) && attention.get("objId").getAsString().equals(objId)
					&& attention.get("type").getAsInt() == type) {
				return true;
			}
		}
		return false;
	}

	private static Object adapterOf(ListView list) {
		// Throws ClassCastException when the list's adapter is not a HeaderViewListAdapter, i.e.
		// when the list has no header or footer wrapper.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	// ---- the tab shell ----

	@Test
	public void tabsSwitchAndKeepTheChoiceAndTheJoinPopupOpensTheApplication() throws Exception {
		// Starts on the decorate tab, where the designer list is shown first.
		MainActivity main = (MainActivity) decorateTab();
		main.findViewById(R.id.btn_main_class).performClick();
		AppHost.idle(100);
		// getmFlag tracks the selected tab: 101 after the manager button here and 102 after the
		// quality button below.
		assertEquals(101, main.getmFlag());
		// The visible list must now be backed by ManagerAdapter, found through shownList because
		// the designer tab's list with the same id still exists.
		assertTrue(adapterOf(shownList(main, R.id.listview)) instanceof ManagerAdapter);
		main.findViewById(R.id.btn_main_quality).performClick();
		AppHost.idle(100);
		assertEquals(102, main.getmFlag());
		// The join button image_pop is hidden on the quality tab.
		assertEquals(View.GONE, main.findViewById(R.id.image_pop).getVisibility());

		// Back on the new tab the join button is clicked, which must reveal the rl_pop panel.
		main.findViewById(R.id.btn_main_new).performClick();
		main.findViewById(R.id.image_pop).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_pop).getVisibility());
		main.findViewById(R.id.image_mamager).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// intent from the designer button.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeAllFreeEntryActivity.class.getName(), next.getComponent().getClassName());
		// The manager entry asks HomeAllFreeEntryActivity for page 2 and the designer entry below
		// for page 1; 0 is the fallback when the extra is missing.
		assertEquals(2, next.getIntExtra("VIEWPAGER_INDEX", 0));
		main.findViewById(R.id.btn_designer).performClick();
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("VIEWPAGER_INDEX", 0));
	}

	@Test
	public void withoutNetworkTheEmptyViewRetries() throws Exception {
		// Keeps the current network info so it can be restored before the second retry.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = manager.getActiveNetworkInfo();
		// With a null active network the app sees no connection when the decorate tab loads.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity main = decorateTab();
		View retry = main.findViewById(R.id.empty_greenbtn);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		// A retry while still offline only shows the app_not toast.
		assertEquals(context.getString(R.string.app_not), ShadowToast.getTextOfLatestToast());
		shadowOf(manager).setActiveNetworkInfo(network);
		retry.performClick();
		// Once the network is restored, a retry makes the fragment container visible again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_contant).getVisibility());
	}

	// ---- designer and manager lists ----

	@Test
	public void designerListPagesAndARowOpensTheProfile() throws Exception {
		Activity main = decorateTab();
		// The designer list is the visible one right after opening the decorate tab.
		ListView list = shownList(main, R.id.listview);
		// header + 10 designers + footer
		AppHost.until(() -> rows(list) == 12);
		// Row 0 is the header, so row 1 is the first designer.
		assertEquals("陈设计", text(row(list, 1), R.id.tv_name));
		// Loading more adds two designers: 12 rows become 14.
		loadMore(list);
		AppHost.until(() -> rows(list) == 14);
		assertEquals(14, rows(list));
		// A pull-down refresh replaces the list with the first page again, back to 12 rows.
		pullDown(list);
		AppHost.until(() -> rows(list) == 12);
		assertEquals(12, rows(list));
		row(list, 1).performClick();
		// The designer row opens DesignerDetailsActivity with OBJ_ID "e1"; the manager row in the
		// next test passes "e2".
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DesignerDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("e1", next.getStringExtra("OBJ_ID"));
	}

	@Test
	public void managerListShowsTheManagersAndARowOpensTheProfile() throws Exception {
		Activity main = decorateTab();
		// The manager tab's list replaces the designer list on screen, so it is looked up again
		// after the click rather than reused.
		main.findViewById(R.id.btn_main_class).performClick();
		// header + 3 managers + footer
		AppHost.until(() -> shownList(main, R.id.listview) != null && rows(shownList(main, R.id.listview)) == 5);
		ListView list = shownList(main, R.id.listview);
		assertEquals("李经理", text(row(list, 1), R.id.tv_name));
		row(list, 1).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ManagerDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("e2", next.getStringExtra("OBJ_ID"));
	}

	// ---- designer profile ----

	@Test
	public void designerProfileShowsTheHeaderAndItsTabsAndLoadsMoreWorks() throws Exception {
		// Logged out so the profile loads as a guest.
		logOut();
		Activity profile = launch(DesignerDetailsActivity.class, "OBJ_ID", "e1");
		// A non-empty userName shows that the designer's details response has been bound.
		AppHost.until(() -> text(profile, R.id.userName).length() > 0);
		assertEquals("陈设计", text(profile, R.id.userName));
		// tv_num holds the follow count, the same field the follow test watches change.
		assertEquals("11", text(profile, R.id.tv_num));
		assertEquals("用心做好每一个细节", text(profile, R.id.tv_thout));
		ListView works = (ListView) profile.findViewById(R.id.list_perdesign);
		// The works list has no header here: 10 rows are ten works and row 0 is the first of them.
		AppHost.until(() -> rows(works) == 10);
		assertEquals("北欧风格设计1", text(row(works, 0), R.id.tv_title));
		// a second profile opened meanwhile keeps its own paging
		Activity other = launch(DesignerDetailsActivity.class, "OBJ_ID", "e1");
		ListView otherWorks = (ListView) other.findViewById(R.id.list_perdesign);
		AppHost.until(() -> rows(otherWorks) == 10);
		pullUp(profile);
		AppHost.until(() -> rows(works) == 12);
		assertEquals(12, rows(works));
		pullUp(other);
		AppHost.until(() -> rows(otherWorks) == 12);

		// The profile's four tabs are children 0 to 3 of this RadioGroup; child 0 is the works tab
		// already shown.
		RadioGroup tabs = (RadioGroup) profile.findViewById(R.id.rg_allview);
		tabs.getChildAt(1).performClick();
		// Child 1 shows the cases list, which has two entries led by "张宅".
		AppHost.until(() -> shownList(profile, R.id.list_perdesign) != null && rows(shownList(profile, R.id.list_perdesign)) == 2);
		assertEquals("张宅", text(row(shownList(profile, R.id.list_perdesign), 0), R.id.tv_title));
		// Child 2 shows information fields rather than a list, so a short idle stands in for a
		// wait.
		tabs.getChildAt(2).performClick();
		AppHost.idle(100);
		assertEquals("100元/㎡", text(profile, R.id.tv_standard));
		// The phone number is shown masked with asterisks in its middle digits.
		assertEquals("139****0001", text(profile, R.id.tv_phone));
		tabs.getChildAt(3).performClick();
		// Child 3 shows the two evaluations in the visible list with the same id.
		AppHost.until(() -> shownList(profile, R.id.list_perdesign) != null && rows(shownList(profile, R.id.list_perdesign)) == 2);
		ListView evaluations = shownList(profile, R.id.list_perdesign);
		assertEquals("沟通顺畅，效果图和实景一致", text(row(evaluations, 0), R.id.tv_discuss));
	}

	// ---- follow ----

	@Test
	public void followNeedsALoginThenTogglesTheLabelAndTheCount() throws Exception {
		// Logged out, so the first click on follow must open LoginActivity instead of changing
		// anything.
		logOut();
		Activity profile = launch(DesignerDetailsActivity.class, "OBJ_ID", "e4");
		AppHost.until(() -> text(profile, R.id.userName).length() > 0);
		profile.findViewById(R.id.tv_attention).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		// Logging in through preferences does not refresh the open profile, so its count is still
		// 14.
		logIn("u1");
		assertEquals("14", text(profile, R.id.tv_num));
		profile.findViewById(R.id.tv_attention).performClick();
		// Following raises the count to 15, switches the label to mallshop_attentioned and writes
		// 15 to the executive's attentionCount in the store.
		AppHost.until(() -> text(profile, R.id.tv_num).equals("15"));
		assertEquals(context.getString(R.string.mallshop_attentioned), text(profile, R.id.tv_attention));
		assertEquals("15", find("executives", "id", "e4").get("attentionCount").getAsString());
		// A second click undoes the follow: count, label and stored count return to 14 and
		// decortedtalent_attention.
		profile.findViewById(R.id.tv_attention).performClick();
		AppHost.until(() -> text(profile, R.id.tv_num).equals("14"));
		assertEquals(context.getString(R.string.decortedtalent_attention), text(profile, R.id.tv_attention));
		assertEquals("14", find("executives", "id", "e4").get("attentionCount").getAsString());
	}

	// ---- share ----

	@Test
	public void shareFetchesTheDesignerShareTextAndShares() throws Exception {
		Activity profile = launch(DesignerDetailsActivity.class, "OBJ_ID", "e1");
		AppHost.until(() -> text(profile, R.id.userName).length() > 0);
		// image_right opens the share popup, which is then the latest popup window.
		profile.findViewById(R.id.image_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((RadioGroup) popup.getContentView().findViewById(R.id.share_group)).getChildAt(1).performClick();
		// Choosing a share target closes the popup at once.
		assertFalse(popup.isShowing());
		// The toast appears only after the share text has come back from the server, so the test
		// waits for it.
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享："));
	}

	// ---- ask a designer for free service ----

	@Test
	public void askingADesignerPicksAHouseVerifiesTheCodeAndApplies() throws Exception {
		// A logged-in user is needed to apply; asked records how many applies the store held
		// before.
		logIn("u1");
		int asked = server.store().getAsJsonArray("userApplies").size();
		Activity profile = launch(DesignerDetailsActivity.class, "OBJ_ID", "e1");
		AppHost.until(() -> text(profile, R.id.userName).length() > 0);
		profile.findViewById(R.id.btn_apply).performClick();
		// The application form is a popup, identified by its apply_et_name field.
		AppHost.until(() -> popup(R.id.apply_et_name) != null);
		View form = popup(R.id.apply_et_name);
		form.findViewById(R.id.tv_select).performClick();
		pickHouse(0);
		// The picked house is shown as "name-address" in tv_select; house 0 is apply a1.
		assertEquals("张先生-浙江省杭州市文三路8号", text(form, R.id.tv_select));
		type(form, R.id.apply_et_name, "张先生");
		type(form, R.id.apply_et_phone, "13800000001");
		requestCode(form);
		// apply_image_order submits the form once the name, phone and code are filled.
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(() -> server.store().getAsJsonArray("userApplies").size() == asked + 1);
		// The new apply is the element at index asked, the old size; it is removed right away so
		// later tests count from the same size.
		JsonObject apply = server.store().getAsJsonArray("userApplies").get(asked).getAsJsonObject();
		server.store().getAsJsonArray("userApplies").remove(asked);
		// A designer apply carries type "3"; the inspector apply later carries "5".
		assertEquals("3", apply.get("type").getAsString());
		assertEquals("a1", apply.get("applyId").getAsString());
		assertEquals("e1", apply.get("executiveId").getAsString());
	}

	// ---- manager profile ----

	@Test
	public void managerProfileShowsTheTeamAndTheSitesInProgressOrFinished() throws Exception {
		Activity profile = launch(ManagerDetailsActivity.class, "OBJ_ID", "e2");
		AppHost.until(() -> text(profile, R.id.userName).length() > 0);
		assertEquals("李经理", text(profile, R.id.userName));
		HorizontalListView team = (HorizontalListView) profile.findViewById(R.id.list_horizon);
		// The team strip's first child group shows four members, with "张师傅" as its third child.
		AppHost.until(() -> team.getChildCount() > 0 && ((ViewGroup) team.getChildAt(0)).getChildCount() == 4);
		assertEquals("张师傅", text(((ViewGroup) team.getChildAt(0)).getChildAt(2), R.id.tv_name));
		ListView sites = (ListView) profile.findViewById(R.id.list_perdesign);
		// the team and the two tabs are headers
		AppHost.until(() -> rows(sites) >= 3);
		assertEquals("张宅", text(row(sites, 2), R.id.tv_title));
		// iconfont_daifukuan switches to the other site tab; the wait ends when row 2 shows a date
		// starting with "2015", which marks the replaced list.
		profile.findViewById(R.id.iconfont_daifukuan).performClick();
		AppHost.until(() -> rows(sites) >= 3 && text(row(sites, 2), R.id.tv_time).startsWith("2015"));
		assertEquals("2015-10-08", text(row(sites, 2), R.id.tv_time));
	}

	@Test
	public void aPullUpBeforeTheManagersDetailsArriveIsIgnoredAndTheProfileStillLoads() throws Exception {
		// Only create has run, so the activity is not yet started and no details have arrived.
		ActivityController<ManagerDetailsActivity> opening = Robolectric.buildActivity(ManagerDetailsActivity.class,
				new Intent(context, ManagerDetailsActivity.class).putExtra("OBJ_ID", "e2")).create();
		// The pull-up happens in this early state; the profile must still load normally once the
		// lifecycle continues.
		pullUp(opening.get());
		// Continues the same controller through start, resume and visible instead of building a
		// new activity.
		Activity profile = opening.start().resume().visible().get();
		AppHost.until(() -> text(profile, R.id.userName).length() > 0);
		assertEquals("李经理", text(profile, R.id.userName));
		ListView sites = (ListView) profile.findViewById(R.id.list_perdesign);
		AppHost.until(() -> rows(sites) >= 3);
		assertEquals("张宅", text(row(sites, 2), R.id.tv_title));
	}

	// ---- love and collect from the lists ----

	@Test
	public void loveAndCollectOnAWorkToggleItsIconAndCount() throws Exception {
		logIn("u1");
		Activity profile = launch(DesignerDetailsActivity.class, "OBJ_ID", "e1");
		AppHost.until(() -> profile.findViewById(R.id.list_perdesign) != null);
		ListView works = (ListView) profile.findViewById(R.id.list_perdesign);
		AppHost.until(() -> rows(works) == 10);
		// Row 2 of the works list is the work whose store record is d3.
		View work = row(works, 2);
		String loves = text(work, R.id.tv_shoucangnum);
		work.findViewById(R.id.ll_love).performClick();
		// The love count in the row changes as soon as it is clicked, before the server answers.
		assertEquals(String.valueOf(Integer.parseInt(loves) + 1), text(work, R.id.tv_shoucangnum));
		// The store's loveCount must then match the row, and an attention of type 4 must exist for
		// u1 on d3.
		AppHost.until(() -> find("designs", "objId", "d3").get("loveCount").getAsString().equals(text(work, R.id.tv_shoucangnum)));
		assertTrue(attended("u1", "d3", 4));
		// A second click reverses both the shown count and the stored mark.
		work.findViewById(R.id.ll_love).performClick();
		assertEquals(loves, text(work, R.id.tv_shoucangnum));
		AppHost.until(() -> find("designs", "objId", "d3").get("loveCount").getAsString().equals(loves));
		assertFalse(attended("u1", "d3", 4));

		String collects = text(work, R.id.tv_guanzhunum);
		work.findViewById(R.id.ll_collect).performClick();
		// For collect the test waits for the stored collectCount to change and then checks that
		// the row shows the same number.
		AppHost.until(() -> !find("designs", "objId", "d3").get("collectCount").getAsString().equals(collects));
		assertEquals(text(work, R.id.tv_guanzhunum), find("designs", "objId", "d3").get("collectCount").getAsString());
		work.findViewById(R.id.ll_collect).performClick();
		AppHost.until(() -> find("designs", "objId", "d3").get("collectCount").getAsString().equals(collects));
	}

	// ---- a design work, its comments ----

	private Intent workIntent(String designId) {
		// Builds the extra from the stored design through Gson and clears isLove and isCollect to
		// "0", so the work screen starts unmarked whatever the store holds.
		DesignerProduction work = new Gson().fromJson(find("designs", "objId", designId), DesignerProduction.class);
		work.setIsLove("0");
		work.setIsCollect("0");
		Intent intent = new Intent(context, DesignerWorkDetailsActivity.class);
		intent.putExtra("DESIGNER_PRODUCTION", work);
		// POSITION 0 is passed with the work.
		intent.putExtra("POSITION", 0);
		return intent;
	}

	@Test
	public void aWorkShowsItsImagesAndCommentsAndGoingBackReturnsTheUpdatedRow() throws Exception {
		logIn("u1");
		Activity work = AppHost.launch(workIntent("d1"));
		ListView comments = (ListView) work.findViewById(R.id.listview);
		// header + 2 comments + footer
		AppHost.until(() -> rows(comments) == 4);
		assertEquals("请问卧室的床是定制的吗？", text(row(comments, 1), R.id.tv_discuss));
		GridView images = (GridView) work.findViewById(R.id.gird_view);
		// The grid shows six cells; d1 has seven images (see the pager test), and the sixth cell
		// carries the img_shadow overlay.
		AppHost.until(() -> images.getAdapter().getCount() == 6);
		assertEquals(View.VISIBLE, images.getAdapter().getView(5, null, images).findViewById(R.id.img_shadow).getVisibility());
		images.getAdapter().getView(0, null, images).findViewById(R.id.img).performClick();
		// The viewer is built from the intent the image click started, so it receives exactly that
		// intent's extras.
		ActivityController<SiftDecortedDetailsActivity> viewer = Robolectric.buildActivity(SiftDecortedDetailsActivity.class,
				shadowOf(work).getNextStartedActivity()).setup();
		String caption = text(viewer.get(), R.id.case_desc);
		// a turned viewer shows the same image's text
		viewer.recreate();
		assertEquals(caption, text(viewer.get(), R.id.case_desc));

		String loves = text(work, R.id.tv_shoucangnum);
		work.findViewById(R.id.ll_love).performClick();
		AppHost.until(() -> attended("u1", "d1", 4));
		// Leaving with bar_left sets result code 101 and returns the work with isLove "1" and the
		// love count raised by one.
		work.findViewById(R.id.bar_left).performClick();
		assertEquals(101, shadowOf(work).getResultCode());
		DesignerProduction back = (DesignerProduction) shadowOf(work).getResultIntent().getSerializableExtra("DESIGNER_PRODUCTION");
		assertEquals("1", back.getIsLove());
		assertEquals(String.valueOf(Integer.parseInt(loves) + 1), back.getLoveCount());
	}

	@Test
	public void anEmptyCommentIsRefusedAndAPostedOneIsReadBack() throws Exception {
		logIn("u1");
		Activity work = AppHost.launch(workIntent("d2"));
		ListView comments = (ListView) work.findViewById(R.id.listview);
		// d2 has no comments yet: header plus footer make 2 rows.
		AppHost.until(() -> rows(comments) == 2);
		// Sending with an empty field only shows the decortedtalent_discussinfo toast.
		work.findViewById(R.id.tv_discuss).performClick();
		assertEquals(context.getString(R.string.decortedtalent_discussinfo), ShadowToast.getTextOfLatestToast());
		type(work.getWindow().getDecorView(), R.id.et_discuss, "配色很舒服");
		work.findViewById(R.id.tv_discuss).performClick();
		AppHost.until(() -> rows(comments) == 3);
		// The posted comment appears as row 1 with the user's stored userName; the stored
		// discussCount and the header's tv_pinglunnum both become "1".
		assertEquals("配色很舒服", text(row(comments, 1), R.id.tv_discuss));
		assertEquals(find("users", "id", "u1").get("userName").getAsString(), text(row(comments, 1), R.id.tv_name));
		assertEquals("1", find("designs", "objId", "d2").get("discussCount").getAsString());
		assertEquals("1", text(row(comments, 0), R.id.tv_pinglunnum));
	}

	// ---- like a comment ----

	@Test
	public void likingACommentTogglesItsCount() throws Exception {
		logIn("u1");
		Activity work = AppHost.launch(workIntent("d1"));
		ListView comments = (ListView) work.findViewById(R.id.listview);
		AppHost.until(() -> rows(comments) == 4);
		// Row 0 is the header, so row 2 is the second comment, whose store record is evaId v4 with
		// one like.
		View comment = row(comments, 2);
		assertEquals("1", text(comment, R.id.tv_num));
		comment.findViewById(R.id.ll_finger).performClick();
		// The like count in the row rises to 2 at once; the stored loveCount follows, and a second
		// click brings both back to 1.
		assertEquals("2", text(comment, R.id.tv_num));
		AppHost.until(() -> find("discusses", "evaId", "v4").get("loveCount").getAsString().equals("2"));
		comment.findViewById(R.id.ll_finger).performClick();
		AppHost.until(() -> find("discusses", "evaId", "v4").get("loveCount").getAsString().equals("1"));
		assertEquals("1", text(comment, R.id.tv_num));
	}

	// ---- quality inspectors ----

	@Test
	public void askingAnInspectorChecksTheNameThenAppliesForTheHouse() throws Exception {
		logIn("u1");
		int asked = server.store().getAsJsonArray("userApplies").size();
		Activity main = decorateTab();
		main.findViewById(R.id.btn_main_quality).performClick();
		// two inspectors + footer
		AppHost.until(() -> shownList(main, R.id.listview) != null && rows(shownList(main, R.id.listview)) == 3);
		ListView list = shownList(main, R.id.listview);
		View inspector = row(list, 0);
		assertEquals("王质检", text(inspector, R.id.tv_name));
		inspector.findViewById(R.id.image_apply).performClick();
		AppHost.until(() -> popup(R.id.apply_et_name) != null);
		View form = popup(R.id.apply_et_name);
		// Submitting the empty form stops at the name check and shows "请输入" followed by
		// app_turename.
		form.findViewById(R.id.apply_image_order).performClick();
		assertEquals("请输入" + context.getString(R.string.app_turename), ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.tv_select).performClick();
		// House 1 in the picker is apply a2, which the stored record must carry along with
		// executive e3 and type "5".
		pickHouse(1);
		type(form, R.id.apply_et_name, "张先生");
		type(form, R.id.apply_et_phone, "13800000001");
		requestCode(form);
		form.findViewById(R.id.apply_image_order).performClick();
		AppHost.until(() -> server.store().getAsJsonArray("userApplies").size() == asked + 1);
		// JsonArray.remove returns the element it removed, so the new apply is read and dropped in
		// one step.
		JsonObject apply = server.store().getAsJsonArray("userApplies").remove(asked).getAsJsonObject();
		assertEquals("5", apply.get("type").getAsString());
		assertEquals("a2", apply.get("applyId").getAsString());
		assertEquals("e3", apply.get("executiveId").getAsString());
	}

	// ---- design images ----

	@Test
	public void designImagesPageAndAnImageOpensTheViewerAtItsPage() throws Exception {
		Activity work = AppHost.launch(workIntent("d1"));
		GridView images = (GridView) work.findViewById(R.id.gird_view);
		AppHost.until(() -> images.getAdapter().getCount() == 6);
		// Clicking the second grid cell (index 1) opens the paged image screen at item 1.
		images.getAdapter().getView(1, null, images).findViewById(R.id.img).performClick();
		Activity pages = AppHost.follow(work);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		// The pager holds all seven images although the grid showed only six.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Lets the pager create its fragment views before page 1's view is read.
		AppHost.idle(100);
		View shown = ((SiftCaseFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		View page = shown.findViewById(R.id.image_cases);
		// Page labels count from one: item 1 is shown as "2" of "7".
		assertEquals("2", text(shown, R.id.currentpage));
		assertEquals("7", text(shown, R.id.allpage));
		page.performClick();
		Intent viewer = shadowOf(pages).getNextStartedActivity();
		assertEquals(7, viewer.getStringArrayListExtra("IMAGES").size());
		// The viewer intent carries all seven images and PAGE 2, a one-based page; the viewer
		// shows "2/7" and sits on zero-based item 1.
		assertEquals(2, viewer.getIntExtra("PAGE", 0));
		Activity big = AppHost.launch(viewer);
		assertEquals("2/7", text(big, R.id.tv_page));
		assertEquals(1, ((ViewPager) big.findViewById(R.id.pager)).getCurrentItem());
	}

	// ---- a construction site ----

	private Intent siteIntent() {
		// Same setup as workIntent but from the site record t1, with no POSITION extra.
		DesignerProduction site = new Gson().fromJson(find("designs", "objId", "t1"), DesignerProduction.class);
		site.setIsLove("0");
		site.setIsCollect("0");
		Intent intent = new Intent(context, DecortedFlowDetailsActivity.class);
		intent.putExtra("DESIGNER_PRODUCTION", site);
		return intent;
	}

	@Test
	public void aSiteShowsItsTeamStagesAndLatestCommentsAndThePickedStageScrollsIntoView() throws Exception {
		Activity site = AppHost.launch(siteIntent());
		ListView stages = (ListView) site.findViewById(R.id.pinnedListView);
		// header + 6 stages of a title and a row each + footer
		AppHost.until(() -> rows(stages) == 14);
		View header = row(stages, 0);
		assertEquals("陈设计", text(header, R.id.tv_name));
		assertEquals("(项目经理)", text(header, R.id.tv_typesec));
		assertEquals("开工交底", text(row(stages, 1), R.id.title));
		assertEquals(context.getString(R.string.decortedtalent_decorted), text(row(stages, 2), R.id.tv_decorted));
		// The third stage's label depends on its stored isCheck: 3 shows decortedtalent_decorted,
		// anything else decortedtalent_decorting.
		boolean thirdDone = stageOfH1(2).get("isCheck").getAsInt() == 3;
		assertEquals(context.getString(thirdDone ? R.string.decortedtalent_decorted : R.string.decortedtalent_decorting), text(row(stages, 6), R.id.tv_decorted));
		// The footer hosts a nested list of the latest three comments, newest text first.
		ListView latest = (ListView) row(stages, 13).findViewById(R.id.list_designerdiscuss);
		AppHost.until(() -> latest.getAdapter().getCount() == 3);
		assertEquals(3, latest.getAdapter().getCount());
		assertEquals("进度比预期快", text(latest.getAdapter().getView(0, null, latest), R.id.tv_discuss));

		// ll_manager opens the manager e2 and ll_designer the designer e1.
		header.findViewById(R.id.ll_manager).performClick();
		Intent manager = shadowOf(site).getNextStartedActivity();
		assertEquals(ManagerDetailsActivity.class.getName(), manager.getComponent().getClassName());
		assertEquals("e2", manager.getStringExtra("OBJ_ID"));
		header.findViewById(R.id.ll_designer).performClick();
		assertEquals("e1", shadowOf(site).getNextStartedActivity().getStringExtra("OBJ_ID"));

		// image_section opens the stage picker, which lists six sections.
		site.findViewById(R.id.image_section).performClick();
		Intent pick = shadowOf(site).getNextStartedActivity();
		Activity sections = AppHost.launch(pick);
		ListView list = (ListView) sections.findViewById(R.id.sun_sectionlist);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("泥瓦工程(3项)", text(list.getAdapter().getView(2, null, list), R.id.tv_section));
		// Picking section 2 finishes the picker; AppHost.back hands its result to the site screen.
		list.getAdapter().getView(2, null, list).performClick();
		assertTrue(sections.isFinishing());
		AppHost.back(site, pick, sections);
		AppHost.idle(100);
		// The picker's result code is 1001.
		assertEquals(1001, shadowOf(sections).getResultCode());
		// two sections of two rows before it, then its own title below the header
		assertEquals(6, stages.getFirstVisiblePosition());
	}

	@Test
	public void aSiteWhoseTeamHasOnlyItsDesignerShowsThatMember() throws Exception {
		// Removing every member after the first leaves h1's team with only its designer before the
		// site is launched.
		JsonArray team = find("houses", "objId", "h1").getAsJsonArray("teamList");
		while (team.size() > 1) {
			team.remove(1);
		}
		Activity site = AppHost.launch(siteIntent());
		ListView stages = (ListView) site.findViewById(R.id.pinnedListView);
		AppHost.until(() -> rows(stages) == 14);
		View header = row(stages, 0);
		assertEquals("陈设计", text(header, R.id.tv_name));
		// With one member the header shows that designer with "(设计师)" and a grid of three cells.
		assertEquals("(设计师)", text(header, R.id.tv_type));
		assertEquals(3, ((GridView) header.findViewById(R.id.gird_view)).getAdapter().getCount());
		// a stage's row binds without the team's third member
		assertEquals(context.getString(R.string.decortedtalent_decorted), text(row(stages, 2), R.id.tv_decorted));
		// With no manager in the team, tapping the manager area starts nothing.
		header.findViewById(R.id.ll_manager).performClick();
		assertNull(shadowOf(site).getNextStartedActivity());
	}

	@Test
	public void aStagesMaterialsOpenTheGoodsOrTheShopAndAClosedShopSaysSo() throws Exception {
		Intent intent = new Intent(context, DecortedMaterialActivity.class);
		intent.putExtra("HOUSE_ID", "h1");
		// SECTION_ID 2 asks for the third stage, 泥瓦工程.
		intent.putExtra("SECTION_ID", 2);
		// A 200dp-high screen is too short to show the whole list, so the opening scroll to the
		// chosen stage is visible in getFirstVisiblePosition.
		RuntimeEnvironment.setQualifiers("+h200dp");
		Activity materials = AppHost.launch(intent);
		ListView list = (ListView) materials.findViewById(R.id.pinnedListView);
		// six stage titles and four goods
		AppHost.until(() -> rows(list) == 10);
		assertEquals("水电改造", text(row(list, 1), R.id.title));
		// a short screen opens at the third stage's title, after the two before it and their goods
		assertEquals("泥瓦工程", text(row(list, 4), R.id.title));
		assertEquals(4, list.getFirstVisiblePosition());
		// Row 2 is a goods row under the second stage; clicking it opens PageDetailActivity for
		// g12, and row 6 opens MallShopActivity for s2.
		View shower = row(list, 2);
		assertEquals("九牧 恒温花洒", text(shower, R.id.tv_name));
		shower.performClick();
		Intent goods = shadowOf(materials).getNextStartedActivity();
		assertEquals(PageDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("g12", goods.getStringExtra("GOODS_ID"));
		row(list, 6).performClick();
		Intent shop = shadowOf(materials).getNextStartedActivity();
		assertEquals(MallShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("s2", shop.getStringExtra("SHOP_ID"));

		JsonObject store = find("shops", "id", "s3");
		// Marks shop s3 closed in the store; after relaunching, clicking row 2 must start nothing
		// and show decortedmaterial_msg.
		store.addProperty("isBusiness", 0);
		Activity again = AppHost.launch(intent);
		ListView closed = (ListView) again.findViewById(R.id.pinnedListView);
		AppHost.until(() -> rows(closed) == 10);
		row(closed, 2).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(context.getString(R.string.decortedmaterial_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStagesPlanListsItsStepsWithTheInspectionAndPhotosOpenTheViewer() throws Exception {
		// Only the flow id and title are set, so the plan screen loads steps for h1f1 and builds
		// its title from "装修方案-" and the stage title.
		FlowEntity stage = new FlowEntity();
		stage.setFlowId("h1f1");
		stage.setFolwTitle("开工交底");
		DesignerProduction site = new Gson().fromJson(find("designs", "objId", "t1"), DesignerProduction.class);
		Intent intent = new Intent(context, PlanDetailsActivity.class);
		intent.putExtra("FLOW_ENTITY", stage);
		intent.putExtra("PRODUCTION", site);
		Activity plan = AppHost.launch(intent);
		assertEquals("装修方案-开工交底", ((TextView) plan.findViewById(R.id.bar_left_title)).getText().toString());
		ListView steps = (ListView) plan.findViewById(R.id.pinnedListView);
		// two steps, each a title and one row
		AppHost.until(() -> rows(steps) == 4);
		assertEquals("现场交底", text(row(steps, 0), R.id.title));
		View first = row(steps, 1);
		// The inspection block ll_zhijian is hidden on the first step and shown on the last.
		assertEquals(View.GONE, first.findViewById(R.id.ll_zhijian).getVisibility());
		View last = row(steps, 3);
		assertEquals(View.VISIBLE, last.findViewById(R.id.ll_zhijian).getVisibility());
		ListView posts = (ListView) first.findViewById(R.id.listview);
		View post = posts.getAdapter().getView(0, null, posts);
		GridView photos = (GridView) post.findViewById(R.id.gridview_image);
		assertEquals(2, photos.getAdapter().getCount());
		// The second photo (index 1) opens SiftImagesActivity with PAGE 2, one-based as in the
		// image pager test.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.img).performClick();
		Intent viewer = shadowOf(plan).getNextStartedActivity();
		assertEquals(SiftImagesActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getIntExtra("PAGE", 0));
	}

	@Test
	public void aSitesCommentsAreReadAndAPostedOneComesFirst() throws Exception {
		logIn("u1");
		// The house record h2 is read into a DesignerProduction and passed as the work whose
		// comments are shown.
		DesignerProduction site = new Gson().fromJson(find("houses", "objId", "h2"), DesignerProduction.class);
		Intent intent = new Intent(context, DesignerDiscussActivity.class);
		intent.putExtra("DESIGNER_PRODUCTION", site);
		Activity discuss = AppHost.launch(intent);
		ListView comments = (ListView) discuss.findViewById(R.id.listview);
		// The list starts with one row before anything is posted.
		AppHost.until(() -> rows(comments) == 1);
		type(discuss.getWindow().getDecorView(), R.id.et_discuss, "完工了，效果很好");
		discuss.findViewById(R.id.tv_discuss).performClick();
		AppHost.until(() -> rows(comments) == 2);
		// The posted comment is shown first, at row 0, and the newest stored discuss belongs to
		// h2.
		assertEquals("完工了，效果很好", text(row(comments, 0), R.id.tv_discuss));
		assertEquals("h2", server.store().getAsJsonArray("discusses").get(server.store().getAsJsonArray("discusses").size() - 1)
				.getAsJsonObject().get("objId").getAsString());
	}

	// ---- quality plan ----

	@Test
	public void theQualityPlanListsEveryStageAndItsButtonOpensTheUpload() throws Exception {
		// the fourth stage of h1 waits for acceptance
		JsonObject fourth = stageOfH1(3);
		// isCheck 1 on the fourth stage is the state in which its plan shows the acceptance
		// button.
		fourth.addProperty("isCheck", 1);
		// The checks live in planOpensTheUpload, which reads the store after this change.
		planOpensTheUpload();
	}

	private void planOpensTheUpload() throws Exception {
		DesignerProduction site = new Gson().fromJson(find("houses", "objId", "h1"), DesignerProduction.class);
		Intent intent = new Intent(context, QualityPlanDetailsActivity.class);
		// The quality plan reads the house through the FLOW_USERINFO extra.
		intent.putExtra("FLOW_USERINFO", site);
		Activity plan = AppHost.launch(intent);
		ListView stages = (ListView) plan.findViewById(R.id.pinnedListView);
		// header + 6 stage titles + 13 steps
		AppHost.until(() -> rows(stages) == 20);
		assertEquals("开工交底", text(row(stages, 1), R.id.title));
		// the fourth stage ends with its button: after the header, three stages (3, 4 and 3 rows), its title and first step
		View asked = row(stages, 13);
		// ll_bottom is visible on that step, and btn_discuss opens UpLoadActivity with FLOW_TYPE
		// 101.
		assertEquals(View.VISIBLE, asked.findViewById(R.id.ll_bottom).getVisibility());
		asked.findViewById(R.id.btn_discuss).performClick();
		Intent upload = shadowOf(plan).getNextStartedActivity();
		assertEquals(UpLoadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(101, upload.getIntExtra("FLOW_TYPE", 0));
	}
}
