/*
 * These tests drive the mall tab and the screens it opens through real activities under
 * Robolectric, with AppHost launching them against the server that AppHost.server() returns. Each
 * test taps views and then waits with AppHost.until or AppHost.idle for replies before it reads
 * adapters, texts or the intents a screen queued. setUp clears three database helper singletons by
 * reflection, so each test builds fresh helpers. login stores a user id that later screens read.
 * The next helper launches the queued screen for further use, while started only takes the intent
 * off the queue and checks it.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.MallClassifyActivity;
import com.jalnevan.shopping.activity.MallShopActivity;
import com.jalnevan.shopping.activity.MallShopListActivity;
import com.jalnevan.shopping.activity.MallShopPopActivity;
import com.jalnevan.shopping.activity.PageDetailActivity;
import com.jalnevan.shopping.activity.RecommendActivity;
import com.jalnevan.shopping.activity.SearchActivity;
import com.jalnevan.shopping.activity.SearchSuccessActivity;
import com.jalnevan.shopping.activity.ShopCarActivity;
import com.jalnevan.shopping.activity.ShopMoreActivity;
import com.jalnevan.shopping.activity.SiftImagesActivity;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.adapter.ShopPagerAdapter;
import com.jalnevan.shopping.database.SQLiteDataBaseHelper;
import com.jalnevan.shopping.database.SearchSQLiteHelper;
import com.jalnevan.shopping.database.ShopSQLiteHelper;
import com.jalnevan.shopping.fragment.MallFragment;
import com.jalnevan.shopping.model.entity.CarGoodsInfoEntity;
import com.jalnevan.shopping.model.entity.CarShopItemEntity;
import com.jalnevan.shopping.model.entity.NewGoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.SearchListEntity;
import com.jalnevan.shopping.model.entity.ShopCarIsChangeEntity;
import com.jalnevan.shopping.model.protocol.ShopCarProtocol;
import com.jalnevan.shopping.views.tagview.TagListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The Mall tab, tried through the real screens and the server stand-in, whose store holds four
 * shops (s1 优品建材旗舰店 with goods g1-g6), fourteen goods, seven tile rows and g1's seven comments.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/**
	 * The store behind AppHost, which tests read (the share link) or change (adding goods g15)
	 * directly.
	 */
	private ShopServer server;

	/**
	 * The Robolectric application, used to build intents, read string resources and write the
	 * login preferences.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
		// The app keeps its database helpers for the process; each test is a new app with a new database.
		forget(SQLiteDataBaseHelper.class, "mSQLiteDataBaseHelper");
		// SearchSQLiteHelper's static field also carries the name mShopSQLiteHelper, so the name
		// is given exactly as it stands; a name that does not exist makes getDeclaredField throw
		// and setUp fail.
		forget(SearchSQLiteHelper.class, "mShopSQLiteHelper");
		forget(ShopSQLiteHelper.class, "mShopSQLiteHelper");
	}


	/**
	 * Sets a static field to null by reflection; setAccessible allows the write whatever the
	 * field's access, and set(null, null) only works because the field is static, since an
	 * instance field would need a receiver.
	 */
	private static void forget(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Marks user u1 as signed in; commit writes synchronously, so a screen launched or tapped
	 * right afterwards already reads the id, and the tests that tap before and after calling this
	 * check both behaviours.
	 */
	private void login() {
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", "u1").commit();
	}

	/**
	 * Extras come as name/value pairs: an Integer value goes in as an int extra and any other
	 * value is cast to String, so launch(X, "SEEK_ID", "c1", "FLAG", 120) gives one string and one
	 * int extra, while an odd count overruns the array.
	 */
	private Activity launch(Class<? extends Activity> type, Object... extras) throws Exception {
		Intent intent = new Intent(context, type);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return AppHost.launch(intent);
	}

	/** The next activity from asked for, checked to be of that type, and started. */
	private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
		// peekNextStartedActivity leaves the intent on the queue, so AppHost.follow can still take
		// it and start the activity after the type check.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return AppHost.follow(from);
	}

	/**
	 * getNextStartedActivity removes the intent, so tapping several buttons on one screen needs
	 * one call per tap, made in the same order as the taps.
	 */
	private static Intent started(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, whose
		// count includes those views; unwrapping keeps indices and counts to the data rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int rows(ListView list) {
		// A list whose adapter is not set yet counts as zero rows, so waits can poll before the
		// first reply arrives.
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** Row i as the adapter builds it (its click listeners included). */
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a new row, so clicks on its child views run
		// the adapter's listeners even though the list has not laid that row out.
		return adapter(list).getView(i, null, list);
	}

	private static void rowsOf(ListView list, int n) throws InterruptedException {
		// The assert after the wait fails with the real count if the wait ends without reaching n
		// rows.
		AppHost.until(() -> rows(list) == n);
		assertEquals(n, rows(list));
	}

	/** The goods names of a goods list's rows, in order. */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			// This joins goods ids rather than names, and each item must be a
			// NewGoodsBaseInfoEntity; rows for g5, g4 and g2 give "g5,g4,g2", so a sort order can
			// be compared as one string.
			names.append(i > 0 ? "," : "").append(((NewGoodsBaseInfoEntity) adapter(list).getItem(i)).getGoodsId());
		}
		return names.toString();
	}

	private static JsonArray array(JsonObject store, String key) {
		// Gson returns null here when the key is missing, so callers fail with a
		// NullPointerException on a store without that array.
		return store.getAsJsonArray(key);
	}

	/**
	 * Clicking the mall radio button and idling 100 ms lets the fragment attach and send its first
	 * request before callers look up its views.
	 */
	private MainActivity mallTab() throws Exception {
		MainActivity main = (MainActivity) launch(MainActivity.class);
		main.findViewById(R.id.hc_mall).performClick();
		AppHost.idle(100);
		return main;
	}

	private static MallFragment mall(MainActivity main) {
		// MainActivity keeps its tab fragments in a list; if none of them is a MallFragment, the
		// test fails with an AssertionError.
		for (Fragment fragment : main.fragments) {
			if (fragment instanceof MallFragment) {
				return (MallFragment) fragment;
			}
		}
		throw new AssertionError("no mall tab");
	}

	// Mall home

	@Test
	public void mallHomeShowsBannerShortcutsAndTileRowsPageByPage() throws Exception {
		// The first page shows five of the seven tile rows, and three shortcuts sit in type_root;
		// the banner wait checks the adapter by its simple class name and one page.
		MallFragment mall = mall(mallTab());
		ListView list = (ListView) mall.getView().findViewById(R.id.listview);
		rowsOf(list, 5);
		ViewPager banner = (ViewPager) mall.getView().findViewById(R.id.view_pager);
		AppHost.until(() -> banner.getAdapter().getClass().getSimpleName().equals("ImagePagerAdapter") && banner.getAdapter().getCount() == 1);
		assertEquals(3, ((ViewGroup) mall.getView().findViewById(R.id.type_root)).getChildCount());
		assertEquals("品牌旗舰店", text(row(list, 0), R.id.item_title));

		// Loading more adds the last two rows (5 to 7), and refresh brings the list back to 5, so
		// a refresh replaces the rows instead of appending to them.
		mall.onLoadMore();
		rowsOf(list, 7);
		mall.onRefresh();
		rowsOf(list, 5);
	}

	@Test
	public void withoutNetworkTheMallHomeShowsTheEmptyViewWhoseButtonRetries() throws Exception {
		// The current network info is kept so it can be put back later; setting it to null makes
		// the app see no connection from the start.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MallFragment mall = mall(mallTab());
		View empty = mall.getView().findViewById(R.id.view_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		mall.getView().findViewById(R.id.empty_greenbtn).performClick();
		// While offline, the retry button only toasts app_not and leaves the empty view showing.
		assertEquals(context.getString(R.string.app_not), ShadowToast.getTextOfLatestToast());

		// Once the network is back, the same button hides the empty view and loads the first page
		// of five rows.
		shadowOf(cm).setActiveNetworkInfo(network);
		mall.getView().findViewById(R.id.empty_greenbtn).performClick();
		assertEquals(View.GONE, empty.getVisibility());
		rowsOf((ListView) mall.getView().findViewById(R.id.listview), 5);
	}

	// Open a tile; "More" on a row

	@Test
	public void tilesOpenTheShopsGoodsOrTheGoodsDetail() throws Exception {
		MainActivity main = mallTab();
		ListView list = (ListView) mall(main).getView().findViewById(R.id.listview);
		rowsOf(list, 5);
		// Row 0 is the shop row, drawn with item_mode_2; its view_2_2 tile opens
		// MallShopListActivity, whose list fills with four rows.
		View shops = row(list, 0);
		assertEquals(View.VISIBLE, shops.findViewById(R.id.item_mode_2).getVisibility());
		shops.findViewById(R.id.view_2_2).performClick();
		Activity shopList = next(main, MallShopListActivity.class);
		rowsOf((ListView) shopList.findViewById(R.id.mallshop_listview), 4);

		// Row 1's first tile opens the goods detail for g1; started is used so the detail screen
		// is not launched.
		row(list, 1).findViewById(R.id.view_1_1).performClick();
		Intent detail = started(main, PageDetailActivity.class);
		assertEquals("g1", detail.getStringExtra("GOODS_ID"));
		// the shop tile's extras stay with the shop tile
		assertNull(detail.getStringExtra("SHOP_ID"));
	}

	@Test
	public void moreOnAShopRowListsItsShopsAndATappedShopIsKeptAndOpened() throws Exception {
		// The user logs in before the shop is tapped; the tapped shop is then read back from
		// ShopSQLiteHelper.
		login();
		MainActivity main = mallTab();
		ListView list = (ListView) mall(main).getView().findViewById(R.id.listview);
		rowsOf(list, 5);
		row(list, 0).findViewById(R.id.more).performClick();
		Activity more = next(main, ShopMoreActivity.class);
		ListView shops = (ListView) more.findViewById(R.id.listview);
		rowsOf(shops, 4);
		// Tapping the second shop does two things: it starts that shop's goods list with SHOP_ID
		// s2 and records s2 so that findListShop(0) returns it first.
		row(shops, 1).performClick();
		assertEquals("s2", started(more, MallShopListActivity.class).getStringExtra("SHOP_ID"));
		assertEquals("s2", ShopSQLiteHelper.getInstance((ActivityFragmentSupport) more).findListShop(0).get(0).getId());

		// More on row 1, a goods row, opens SearchSuccessActivity with FLAG 130 instead, and that
		// screen lists six goods.
		row(list, 1).findViewById(R.id.more).performClick();
		Activity found = next(main, SearchSuccessActivity.class);
		assertEquals(130, found.getIntent().getIntExtra("FLAG", 0));
		rowsOf((ListView) found.findViewById(R.id.mallseek_listview), 6);
	}

	// Shortcuts

	@Test
	public void shortcutsOpenTheirScreensAndAChildAnswering129ShowsTheCart() throws Exception {
		MainActivity main = mallTab();
		ViewGroup shortcuts = (ViewGroup) mall(main).getView().findViewById(R.id.type_root);
		// Shortcut children are taken by index: 0 opens categories, 1 opens combos, and 2 opens a
		// web page whose user_protocol is SHOWHOME_HAPPYSHOW.
		shortcuts.getChildAt(0).performClick();
		Intent classify = started(main, MallClassifyActivity.class);
		shortcuts.getChildAt(1).performClick();
		started(main, RecommendActivity.class);
		shortcuts.getChildAt(2).performClick();
		assertEquals(ProtocolUrl.SHOWHOME_HAPPYSHOW, started(main, CommonWebActivity.class).getStringExtra("user_protocol"));

		// A result code of 129 delivered for the categories intent makes MainActivity check its
		// cart tab.
		shadowOf(main).receiveResult(classify, 129, new Intent());
		assertTrue(((RadioButton) main.findViewById(R.id.hc_shopcar)).isChecked());
	}

	@Test
	public void theCategoriesMoreMenuGoesToTheCartWith129() throws Exception {
		Activity classify = launch(MallClassifyActivity.class);
		classify.findViewById(R.id.ll_more).performClick();
		// The more menu is a PopupWindow; Robolectric's application shadow hands back the latest
		// one so its radio group can be reached.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RadioGroup group = (RadioGroup) menu.getContentView().findViewById(R.id.share_group);
		((RadioButton) group.getChildAt(1)).setChecked(true);
		// Checking the second menu option sets result 129 and finishes the screen, and this is the
		// code MainActivity answers in the test above.
		assertEquals(129, shadowOf(classify).getResultCode());
		assertTrue(classify.isFinishing());
	}

	// Search

	@Test
	public void searchingAKeywordKeepsItAndShowsTheResults() throws Exception {
		Activity search = launch(SearchActivity.class);
		// With the keyword box empty, the search button toasts mallclassify_seektips and starts
		// nothing.
		search.findViewById(R.id.ll_more).performClick();
		assertEquals(context.getString(R.string.mallclassify_seektips), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.edit_seekmalls)).setText("砖");
		search.findViewById(R.id.ll_more).performClick();
		ListView history = (ListView) search.findViewById(R.id.seek_listview);
		// The keyword enters the history list before the results screen is followed, and the
		// results screen gets FLAG 100 and lists g1 and g2.
		assertEquals(1, rows(history));
		Activity found = next(search, SearchSuccessActivity.class);
		assertEquals("砖", found.getIntent().getStringExtra("SEEK_CONTANT"));
		assertEquals(100, found.getIntent().getIntExtra("FLAG", 0));
		ListView results = (ListView) found.findViewById(R.id.mallseek_listview);
		rowsOf(results, 2);
		assertEquals("g1,g2", names(results));
	}

	@Test
	public void aHotTagSearches() throws Exception {
		Activity search = launch(SearchActivity.class);
		ListView tags = (ListView) search.findViewById(R.id.listview);
		// The hot-tag list has two rows, each holding a TagListView; tapping the second tag of the
		// first row starts a search for that tag and saves it as history row 0.
		rowsOf(tags, 2);
		TagListView first = (TagListView) row(tags, 0).findViewById(R.id.tagview);
		assertEquals("瓷砖", first.getTags().get(0).getTitle());
		first.getChildAt(1).performClick();
		assertEquals("沙发", started(search, SearchSuccessActivity.class).getStringExtra("SEEK_CONTANT"));
		assertEquals("沙发", ((SearchListEntity) adapter((ListView) search.findViewById(R.id.seek_listview)).getItem(0)).getSearchId());
	}

	@Test
	public void historySearchesAgainAndDeletesOneOrAll() throws Exception {
		Activity search = launch(SearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.edit_seekmalls);
		// Four searches, one of them a repeat, leave three history rows, so a repeated keyword is
		// not stored twice.
		for (String word : new String[] { "地板", "沙发", "地板", "花洒" }) {
			edit.setText(word);
			search.findViewById(R.id.ll_more).performClick();
		}
		ListView history = (ListView) search.findViewById(R.id.seek_listview);
		assertEquals(3, rows(history));
		// Clearing the queue drops the four result intents from the searches above, so started
		// below sees only the history tap.
		shadowOf(search).clearNextStartedActivities();

		row(history, 1).performClick();
		assertEquals("沙发", started(search, SearchSuccessActivity.class).getStringExtra("SEEK_CONTANT"));
		// The remove icon deletes just that row (3 to 2), and tv_deleteall empties the list and
		// then hides itself.
		row(history, 1).findViewById(R.id.image_remove).performClick();
		assertEquals(2, rows(history));
		search.findViewById(R.id.tv_deleteall).performClick();
		assertEquals(0, rows(history));
		assertEquals(View.GONE, search.findViewById(R.id.tv_deleteall).getVisibility());
	}

	@Test
	public void historyHasNoDuplicatesKeepsTheNewestTenAndIsPerUser() throws Exception {
		Activity search = launch(SearchActivity.class);
		SearchSQLiteHelper history = SearchSQLiteHelper.getInstance((ActivityFragmentSupport) search);
		// After twelve entries and a repeat of 词12, ten are kept with the newest first: 词12 heads
		// the list and 词3 ends it, so 词1 and 词2, the oldest, are dropped, and the repeat moves up
		// instead of being added again.
		for (int i = 1; i <= 12; i++) {
			SearchListEntity entry = new SearchListEntity();
			entry.setSearchId("词" + i);
			history.saveOrUpdate(entry);
		}
		SearchListEntity again = new SearchListEntity();
		again.setSearchId("词12");
		history.saveOrUpdate(again);
		List<SearchListEntity> kept = history.findList("");
		assertEquals(10, kept.size());
		assertEquals("词12", kept.get(0).getSearchId());
		assertEquals("词3", kept.get(9).getSearchId());

		// After login, the helper looked up again finds none of those entries under u1, so history
		// is kept per user id.
		login();
		history = SearchSQLiteHelper.getInstance((ActivityFragmentSupport) search);
		assertEquals(0, history.findList("u1").size());
	}

	// Results and sorting

	@Test
	public void resultsSortBySalesAndByPriceBothWays() throws Exception {
		// Category c1 with FLAG 120 lists the six goods g1 to g6, and TITLE becomes the screen
		// title.
		Activity found = launch(SearchSuccessActivity.class, "SEEK_ID", "c1", "TITLE", "建材", "FLAG", 120);
		ListView results = (ListView) found.findViewById(R.id.mallseek_listview);
		rowsOf(results, 6);
		assertEquals("建材", text(found.getWindow().getDecorView(), R.id.tv_title));
		found.findViewById(R.id.seek_xiaoliang).performClick();
		// The wait only checks the first two ids, and the full assert after it then fails with the
		// whole order shown if the sort is wrong.
		AppHost.until(() -> names(results).startsWith("g5,g4"));
		assertEquals("g5,g4,g1,g2,g3,g6", names(results));

		// The first price tap gives g5,g3,g6,g4,g1,g2, and the second gives exactly that order
		// reversed, with the arrow icon set to icon_arrowtop.
		found.findViewById(R.id.seek_btnall).performClick();
		AppHost.until(() -> names(results).startsWith("g5,g3"));
		assertEquals("g5,g3,g6,g4,g1,g2", names(results));
		found.findViewById(R.id.seek_btnall).performClick();
		AppHost.until(() -> names(results).startsWith("g2,g1"));
		assertEquals("g2,g1,g4,g6,g3,g5", names(results));
		ImageView arrow = (ImageView) found.findViewById(R.id.seek_arrow);
		assertEquals(R.drawable.icon_arrowtop, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		// After the second price sort, row 0 is g2; the detail intent carries the row's entity as
		// the Serializable GOODS_OBJ, not only an id.
		row(results, 0).performClick();
		Intent detail = started(found, PageDetailActivity.class);
		assertEquals("g2", ((NewGoodsBaseInfoEntity) detail.getSerializableExtra("GOODS_OBJ")).getGoodsId());
	}

	@Test
	public void aSearchWithoutResultsShowsItsEmptyView() throws Exception {
		// A keyword with no matches shows ll_emptygone and leaves the result list with zero rows.
		Activity found = launch(SearchSuccessActivity.class, "SEEK_CONTANT", "没有这种商品", "FLAG", 100);
		View empty = found.findViewById(R.id.ll_emptygone);
		AppHost.until(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(0, rows((ListView) found.findViewById(R.id.mallseek_listview)));
	}

	// Categories; Combos

	@Test
	public void categoriesShowAsTabsWithBrandsAndSubCategoriesThatSearch() throws Exception {
		Activity classify = launch(MallClassifyActivity.class);
		TabHost tabs = (TabHost) classify.findViewById(android.R.id.tabhost);
		// Categories come back as four tabs; the first tab's page list has one row and its brand
		// grid has three cells.
		AppHost.until(() -> tabs.getTabWidget().getTabCount() == 4);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		ListView page = (ListView) classify.findViewById(R.id.mallclassify_list);
		rowsOf(page, 1);
		android.widget.GridView brands = (android.widget.GridView) classify.findViewById(R.id.gv_shops);
		AppHost.until(() -> brands.getAdapter().getCount() == 3);
		// A brand cell searches with SEEK_ID b1 and FLAG 110, while the third sub-category cell in
		// row 0 searches with c13 and FLAG 120.
		brands.getAdapter().getView(0, null, brands).performClick();
		Intent brand = started(classify, SearchSuccessActivity.class);
		assertEquals("b1", brand.getStringExtra("SEEK_ID"));
		assertEquals(110, brand.getIntExtra("FLAG", 0));

		android.widget.GridView subs = (android.widget.GridView) row(page, 0).findViewById(R.id.gv_shops);
		subs.getAdapter().getView(2, null, subs).performClick();
		Intent sub = started(classify, SearchSuccessActivity.class);
		assertEquals("c13", sub.getStringExtra("SEEK_ID"));
		assertEquals(120, sub.getIntExtra("FLAG", 0));

		// Switching tabs puts in a new page, so the test waits until findViewById returns a
		// different list before it reads that page's brand grid, which has two cells.
		tabs.setCurrentTab(1);
		AppHost.until(() -> classify.findViewById(R.id.mallclassify_list) != page);
		android.widget.GridView furniture = (android.widget.GridView) classify.findViewById(R.id.gv_shops);
		AppHost.until(() -> furniture.getAdapter().getCount() == 2);
		assertEquals(2, furniture.getAdapter().getCount());
	}

	@Test
	public void combosListAndARowSearchesItsGoods() throws Exception {
		Activity combos = launch(RecommendActivity.class);
		ListView list = (ListView) combos.findViewById(R.id.listview);
		// The combos list has three rows; row 0 searches goods from more than one shop,
		// g1,g5,g7,g10,g11.
		rowsOf(list, 3);
		row(list, 0).performClick();
		Activity found = next(combos, SearchSuccessActivity.class);
		ListView results = (ListView) found.findViewById(R.id.mallseek_listview);
		rowsOf(results, 5);
		assertEquals("g1,g5,g7,g10,g11", names(results));
	}

	// A shop's goods list

	@Test
	public void aShopsGoodsListFetchesTheShopFirstAndSorts() throws Exception {
		// Shop s2's goods list has four rows; sorting by sales gives g7,g8,g10,g9, and the price
		// button toggles between g7..g10 and that order reversed.
		Activity shop = launch(MallShopListActivity.class, "SHOP_ID", "s2", "opTitle", "舒居家具馆");
		ListView list = (ListView) shop.findViewById(R.id.mallshop_listview);
		rowsOf(list, 4);
		shop.findViewById(R.id.mall_xiaoliang).performClick();
		AppHost.until(() -> names(list).equals("g7,g8,g10,g9"));
		assertEquals("g7,g8,g10,g9", names(list));
		shop.findViewById(R.id.mallshop_btnall).performClick();
		AppHost.until(() -> names(list).equals("g7,g8,g9,g10"));
		shop.findViewById(R.id.mallshop_btnall).performClick();
		AppHost.until(() -> names(list).equals("g10,g9,g8,g7"));
		assertEquals("g10,g9,g8,g7", names(list));
		// The bar's right button opens the shop's home screen.
		shop.findViewById(R.id.bar_right).performClick();
		started(shop, MallShopActivity.class);
	}

	// A shop's home, its banner, following it

	@Test
	public void aShopsHomeShowsItsBannerAndPicksThenAllGoodsAndNewArrivals() throws Exception {
		Activity shop = launch(MallShopActivity.class, "SHOP_ID", "s1");
		// Shop s1's home fills its name and a fan count of 126, a picks grid of four, and a
		// ShopPagerAdapter banner of three pages.
		AppHost.until(() -> text(shop.getWindow().getDecorView(), R.id.mallshop_shopname).equals("优品建材旗舰店"));
		assertEquals("126", text(shop.getWindow().getDecorView(), R.id.mallshop_fansnum));
		android.widget.GridView picks = (android.widget.GridView) shop.findViewById(R.id.mallhome_gridview);
		AppHost.until(() -> picks.getAdapter().getCount() == 4);
		ViewPager banner = (ViewPager) shop.findViewById(R.id.view_pager);
		AppHost.until(() -> banner.getAdapter() instanceof ShopPagerAdapter);
		assertEquals(3, banner.getAdapter().getCount());

		((RadioButton) ((RadioGroup) shop.findViewById(R.id.mallshoptabs_rg)).getChildAt(1)).setChecked(true);
		AppHost.idle(100);
		ListView all = (ListView) shop.findViewById(R.id.mallshop_listview);
		rowsOf(all, 6);
		((RadioButton) ((RadioGroup) shop.findViewById(R.id.mallshoptabs_rg)).getChildAt(2)).setChecked(true);
		AppHost.idle(100);
		ListView news = (ListView) shop.findViewById(R.id.mallnews_listview);
		rowsOf(news, 3);
		assertEquals("g5,g4,g2", names(news));
		// another shop's new arrivals opened meanwhile leave this shop's list its own
		Activity other = launch(MallShopActivity.class, "SHOP_ID", "s2");
		((RadioButton) ((RadioGroup) other.findViewById(R.id.mallshoptabs_rg)).getChildAt(2)).setChecked(true);
		AppHost.idle(100);
		((MallShopActivity) shop).onPullDownToRefresh(null);
		AppHost.idle(100);
		rowsOf(news, 3);
		assertEquals("g5,g4,g2", names(news));
		RadioGroup tabs = (RadioGroup) shop.findViewById(R.id.mallshoptabs_rg);
		// Clicking the first tab unchecks the third, since the radio group allows only one checked
		// button.
		tabs.getChildAt(0).performClick();
		assertFalse(((RadioButton) tabs.getChildAt(2)).isChecked());
	}

	@Test
	public void shopBannersOpenAGoodsItemOrAWebPage() throws Exception {
		Activity shop = launch(MallShopActivity.class, "SHOP_ID", "s1");
		ViewPager banner = (ViewPager) shop.findViewById(R.id.view_pager);
		AppHost.until(() -> banner.getAdapter() instanceof ShopPagerAdapter);
		ShopPagerAdapter pages = (ShopPagerAdapter) banner.getAdapter();
		// Banner page 0 opens the detail for g1 only after a wait, so that tap does not start the
		// screen right away; page 1 opens a web screen with USER_DATA, and page 2 opens ROOT_URL
		// plus "/page/s1-brand".
		pages.getView(0, null, banner).performClick();
		AppHost.until(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent detail = started(shop, PageDetailActivity.class);
		assertEquals("g1", ((NewGoodsBaseInfoEntity) detail.getSerializableExtra("GOODS_OBJ")).getGoodsId());
		pages.getView(1, null, banner).performClick();
		assertNotNull(started(shop, CommonWebActivity.class).getStringExtra("USER_DATA"));
		pages.getView(2, null, banner).performClick();
		assertEquals(ProtocolUrl.ROOT_URL + "/page/s1-brand", started(shop, CommonWebActivity.class).getStringExtra("user_protocol"));
	}

	@Test
	public void followingAShopMovesItsFansAndNeedsALogin() throws Exception {
		Activity shop = launch(MallShopActivity.class, "SHOP_ID", "s1");
		View root = shop.getWindow().getDecorView();
		AppHost.until(() -> text(root, R.id.mallshop_fansnum).equals("126"));
		// Before login, follow starts LoginActivity; after login, it raises the fans from 126 to
		// 127 and switches the label to mallshop_attentioned.
		shop.findViewById(R.id.attention).performClick();
		started(shop, LoginActivity.class);

		login();
		shop.findViewById(R.id.attention).performClick();
		AppHost.until(() -> text(root, R.id.mallshop_fansnum).equals("127"));
		assertEquals(context.getString(R.string.mallshop_attentioned), text(root, R.id.tv_attention));
		// A new screen for s1 reads 127 and the followed label back from the server, and a second
		// tap on the first screen unfollows, taking the count back to 126.
		Activity again = launch(MallShopActivity.class, "SHOP_ID", "s1");
		AppHost.until(() -> text(again.getWindow().getDecorView(), R.id.mallshop_fansnum).equals("127"));
		assertEquals(context.getString(R.string.mallshop_attentioned), text(again.getWindow().getDecorView(), R.id.tv_attention));
		shop.findViewById(R.id.attention).performClick();
		AppHost.until(() -> text(root, R.id.mallshop_fansnum).equals("126"));
		assertEquals(context.getString(R.string.mallshop_attention), text(root, R.id.tv_attention));
	}

	// Goods detail

	private PageDetailActivity detail(String goodsId) throws Exception {
		// The wait needs goods_name both to exist and to be non-empty, so callers only get the
		// screen once the goods have loaded.
		PageDetailActivity detail = (PageDetailActivity) launch(PageDetailActivity.class, "SHOP_ID", "s1", "GOODS_ID", goodsId);
		AppHost.until(() -> detail.findViewById(R.id.goods_name) != null
				&& text(detail.getWindow().getDecorView(), R.id.goods_name).length() > 0);
		return detail;
	}

	@Test
	public void goodsDetailShowsSummaryIntroductionAndFilteredComments() throws Exception {
		PageDetailActivity detail = detail("g1");
		View root = detail.getWindow().getDecorView();
		assertEquals("马可波罗 抛光砖", text(root, R.id.goods_name));
		// g1 shows a price range, five comments on the summary and a filtered count of 6 in
		// mallshop_allnum, while goodscomment_num reports all seven.
		assertEquals("¥89.00-128.00", text(root, R.id.goods_now_price));
		rowsOf((ListView) detail.findViewById(R.id.mallshopcomment_listview), 5);
		AppHost.until(() -> text(root, R.id.mallshop_allnum).equals("6"));
		assertEquals("共7人评论", text(root, R.id.goodscomment_num));

		WebView intro = (WebView) root.findViewById(R.id.webview);
		// The introduction WebView is loaded with HTML that begins with the goods name as a
		// heading.
		assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.startsWith("<h3>马可波罗 抛光砖</h3>"));

		// goods_img_des moves the pager to page 1, and its back button returns it to page 0.
		root.findViewById(R.id.goods_img_des).performClick();
		ViewPager pages = (ViewPager) detail.findViewById(R.id.viewpager_main);
		assertEquals(1, pages.getCurrentItem());
		detail.findViewById(R.id.detaildetails_back).performClick();
		assertEquals(0, pages.getCurrentItem());
		((RadioButton) ((RadioGroup) detail.findViewById(R.id.detailtabs_rg)).getChildAt(2)).setChecked(true);
		AppHost.idle(100);
		// The comments tab lists all seven; the ll_two, ll_tree and ll_fore filters narrow it to
		// 4, 2 and 1.
		ListView comments = (ListView) detail.findViewById(R.id.mallshop_listview);
		rowsOf(comments, 7);
		detail.findViewById(R.id.ll_two).performClick();
		rowsOf(comments, 4);
		detail.findViewById(R.id.ll_tree).performClick();
		rowsOf(comments, 2);
		detail.findViewById(R.id.ll_fore).performClick();
		rowsOf(comments, 1);
		((RadioGroup) detail.findViewById(R.id.detailtabs_rg)).getChildAt(0).performClick();
		assertEquals(0, pages.getCurrentItem());
	}

	@Test
	public void goodsDetailButtonsOpenImagesShopGoodsAndCart() throws Exception {
		PageDetailActivity detail = detail("g1");
		ViewPager images = (ViewPager) detail.findViewById(R.id.view_pager);
		((com.jalnevan.shopping.adapter.GoodsDesPagerAdapter) images.getAdapter()).getView(1, null, images).performClick();
		assertEquals(1, started(detail, SiftImagesActivity.class).getIntExtra("PAGE", -1));
		detail.findViewById(R.id.mallshop_btnall).performClick();
		assertEquals("s1", started(detail, MallShopListActivity.class).getStringExtra("SHOP_ID"));
		detail.findViewById(R.id.mallshop_btnshop).performClick();
		started(detail, MallShopActivity.class);
		detail.findViewById(R.id.goods_gwc).performClick();
		started(detail, MallShopActivity.class);
		detail.findViewById(R.id.go_shopcar).performClick();
		started(detail, ShopCarActivity.class);
	}

	@Test
	public void aFailedDetailShowsTheEmptyViewWhoseButtonRetries() throws Exception {
		// g15 is not in the store, so loading fails and detailempty shows.
		Activity detail = launch(PageDetailActivity.class, "SHOP_ID", "s1", "GOODS_ID", "g15");
		View empty = detail.findViewById(R.id.detailempty);
		AppHost.until(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, empty.getVisibility());

		// A copy of the second goods entry, renamed g15, is appended; deepCopy leaves the original
		// entry unchanged, so the retry then loads and the bottom bar shows.
		JsonObject g15 = array(server.store(), "goods").get(1).getAsJsonObject().deepCopy();
		g15.addProperty("goodsId", "g15");
		array(server.store(), "goods").add(g15);
		detail.findViewById(R.id.empty_btn).performClick();
		AppHost.until(() -> empty.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_bottm).getVisibility());
	}

	@Test
	public void goodsByIdAloneComeWithTheirShop() throws Exception {
		// With only GOODS_ID g7 given, the shop name still appears, so the goods reply also brings
		// its shop.
		Activity detail = launch(PageDetailActivity.class, "GOODS_ID", "g7");
		AppHost.until(() -> detail.findViewById(R.id.goods_name) != null);
		AppHost.until(() -> text(detail.getWindow().getDecorView(), R.id.mall_shopname).equals("舒居家具馆"));
		assertEquals("顾家 布艺沙发", text(detail.getWindow().getDecorView(), R.id.goods_name));
	}

	// Spec choice and the cart; Buy now

	private MallShopPopActivity popup(PageDetailActivity detail, int button) throws Exception {
		// Taps add-to-cart or buy-now on the detail screen and launches the spec chooser that tap
		// queues.
		detail.findViewById(button).performClick();
		return (MallShopPopActivity) next(detail, MallShopPopActivity.class);
	}

	/** Taps value v of property row p of the spec chooser. */
	private static void pick(MallShopPopActivity pop, int p, int v) {
		// Builds property row p afresh and clicks its v-th tag.
		ListView list = (ListView) pop.findViewById(R.id.listview);
		View row = adapter(list).getView(p, null, list);
		((ViewGroup) row.findViewById(R.id.tagview)).getChildAt(v).performClick();
	}

	@Test
	public void aSpecIsNeededAndItsPriceTimesTheQuantityGoesToTheCart() throws Exception {
		login();
		MallShopPopActivity pop = popup(detail("g1"), R.id.in_shopcar);
		View root = pop.getWindow().getDecorView();
		// Without a spec, add-to-cart and the plus button each toast their own prompt.
		pop.findViewById(R.id.in_shopcar).performClick();
		assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.item_shopping_quantity_add).performClick();
		assertEquals("请先选择商品规格", ShadowToast.getTextOfLatestToast());

		// Choosing value 1 of property 0 and value 0 of property 1 gives properId g1v2_g1v3 and a
		// price of ¥128.0; two plus taps give 3 × 128 = ¥384.0.
		pick(pop, 0, 1);
		pick(pop, 1, 0);
		assertEquals("g1v2_g1v3", pop.properId);
		assertEquals("¥128.0", text(root, R.id.shop_num));
		pop.findViewById(R.id.item_shopping_quantity_add).performClick();
		pop.findViewById(R.id.item_shopping_quantity_add).performClick();
		assertEquals("¥384.0", text(root, R.id.tv_pop_sumprice));
		// Three minus taps from 3 stop at 1, so the quantity never drops below one.
		for (int i = 0; i < 3; i++) {
			pop.findViewById(R.id.item_shopping_quantity_subtract).performClick();
		}
		assertEquals("1", text(root, R.id.item_shopping_number));

		// Adding finishes the chooser, and the server's reply toasts 成功.
		pop.findViewById(R.id.in_shopcar).performClick();
		assertTrue(pop.isFinishing());
		AppHost.until(() -> ShadowToast.getTextOfLatestToast().equals("成功"));
		// a later cart read shows the line: g1 in 800x800 米白, one at 128
		List<Object> replies = new ArrayList<Object>();
		ShopCarProtocol cart = new ShopCarProtocol(context);
		// The listener collects each parsed reply, and the wait expects exactly one.
		cart.addResponseListener((url, jo, status) -> replies.add(jo));
		cart.getShopCarList("u1", 1);
		AppHost.until(() -> replies.size() == 1);
		CarGoodsInfoEntity added = null;
		// Every shop's lines are scanned and the last one whose spec string matches is kept; if
		// none matches, added stays null and the next line fails the test.
		for (CarShopItemEntity shop : ((ShopCarIsChangeEntity) replies.get(0)).getPage().getResults()) {
			for (CarGoodsInfoEntity line : shop.getGoodsList()) {
				if (line.getSelectProStr() != null && line.getSelectProStr().equals("规格:800x800 颜色:米白")) {
					added = line;
				}
			}
		}
		assertEquals("g1", added.getGoodsId());
		assertEquals(1, added.getCount());
		assertEquals(128.0, added.getNowPrice(), 0);
	}

	@Test
	public void aCombinationNotOnSaleIsRefusedAndCleared() throws Exception {
		login();
		MallShopPopActivity pop = popup(detail("g1"), R.id.in_shopcar);
		// Values 1 and 1 are a combination not on sale: the chooser toasts a refusal and clears
		// the choice, so add-to-cart asks for a spec again and the chooser stays open.
		pick(pop, 0, 1);
		pick(pop, 1, 1);
		assertEquals("该商品已停止销售", ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.in_shopcar).performClick();
		assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
		assertFalse(pop.isFinishing());
	}

	@Test
	public void buyNowChecksTheOrderAndOpensPayment() throws Exception {
		PageDetailActivity detail = detail("g1");
		MallShopPopActivity pop = popup(detail, R.id.promptly_buy);
		// Opened from buy-now, the chooser hides add-to-cart; go_buy starts LoginActivity until
		// the user logs in.
		assertEquals(View.GONE, pop.findViewById(R.id.in_shopcar).getVisibility());
		pick(pop, 0, 0);
		pick(pop, 1, 1);
		pop.findViewById(R.id.go_buy).performClick();
		started(pop, LoginActivity.class);

		login();
		pop.findViewById(R.id.go_buy).performClick();
		// After login, the order is checked with the server before payment opens, carrying shop
		// s1, a price of 92.0 for values 0 and 1, and address a1.
		AppHost.until(() -> shadowOf(pop).peekNextStartedActivity() != null);
		OrderEntity order = (OrderEntity) started(pop, PaymentActivity.class).getSerializableExtra("ORDER");
		assertEquals("s1", order.getShopBean().get(0).getId());
		assertEquals(92.0, order.getShopBean().get(0).getGoodsBase().get(0).getNowPrice(), 0);
		assertEquals("a1", order.getUserAddressEntity().getId());
	}

	// Share

	@Test
	public void sharingFetchesTheShareLinkThenShares() throws Exception {
		PageDetailActivity detail = detail("g1");
		detail.findViewById(R.id.detail_share).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RadioGroup group = (RadioGroup) menu.getContentView().findViewById(R.id.share_group);
		// Clearing the toasts first makes the wait below pass only on the share toast, not on an
		// earlier one.
		ShadowToast.reset();
		((RadioButton) group.getChildAt(1)).setChecked(true);
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// the goods and the link the server gave are shared
		String link = server.store().getAsJsonObject("shares").getAsJsonObject("YJFX").get("url").getAsString();
		assertEquals("分享：马可波罗 抛光砖 " + link, ShadowToast.getTextOfLatestToast());
	}

	// Rules: the tile layout choice

	@Test
	public void aRowsTemplateIdPicksItsTileLayout() throws Exception {
		MallFragment mall = mall(mallTab());
		ListView list = (ListView) mall.getView().findViewById(R.id.listview);
		rowsOf(list, 5);
		// Each pair is a row index and the one layout that must show: rows 0 to 4 use modes 2, 1,
		// 0, 3 and 9, and every other of the ten mode views must be GONE.
		int[][] expected = { { 0, R.id.item_mode_2 }, { 1, R.id.item_mode_1 }, { 2, R.id.item_mode_0 }, { 3, R.id.item_mode_3 }, { 4, R.id.item_mode_9 } };
		int[] modes = { R.id.item_mode_0, R.id.item_mode_1, R.id.item_mode_2, R.id.item_mode_3, R.id.item_mode_4,
				R.id.item_mode_5, R.id.item_mode_6, R.id.item_mode_7, R.id.item_mode_8, R.id.item_mode_9 };
		for (int[] e : expected) {
			View row = row(list, e[0]);
			for (int mode : modes) {
				assertEquals(mode == e[1] ? View.VISIBLE : View.GONE, row.findViewById(mode).getVisibility());
			}
		}
		// Row 4, in mode 9, shows a single shop's title, and row 0 shows a fourth shop tile in
		// title_2_4.
		View single = row(list, 4);
		assertEquals("舒居家具馆", text(single, R.id.title_9_1));
		View shops = row(list, 0);
		assertEquals("暖家布艺", text(shops, R.id.title_2_4));
	}
}
