/*
 * Runs Robolectric tests against screens that are each started straight from an intent, with
 * ShopServer as the backend the screens call. setUp seeds the server's JSON store with one shop
 * and two goods, then logs the user out. Each test starts a screen through AppHost, taps its views
 * and waits with AppHost.until for the reply to show. It then follows the activities the taps
 * start and asserts on views, toasts, popups and the entries the screens wrote back into the
 * store. login writes the "user" shared preferences the screens read, so it has to run before the
 * tap that needs that user.
 */
package com.jalnevan.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshGridView;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnevan.shopping.activity.CasesActivity;
import com.jalnevan.shopping.activity.CommonWebActivity;
import com.jalnevan.shopping.activity.FitmentDetailsActivity;
import com.jalnevan.shopping.activity.FreeApplyActivity;
import com.jalnevan.shopping.activity.FreemodeActivity;
import com.jalnevan.shopping.activity.GoodsDetailsActivity;
import com.jalnevan.shopping.activity.GoodsListActivity;
import com.jalnevan.shopping.activity.MyFitmentDesignActivity;
import com.jalnevan.shopping.activity.MyFitmentEvaluateActivity;
import com.jalnevan.shopping.activity.MyFitmentIcbcActivity;
import com.jalnevan.shopping.activity.MyFitmentImageviewActivity;
import com.jalnevan.shopping.activity.ShopCarActivity;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.AttentionActivity;
import com.jalnevan.shopping.activity.user.CollectActivity;
import com.jalnevan.shopping.activity.user.ComDecoratedActivity;
import com.jalnevan.shopping.activity.user.FreeFitmentActivity;
import com.jalnevan.shopping.activity.user.LoginActivity;
import com.jalnevan.shopping.activity.user.MeetActivity;
import com.jalnevan.shopping.activity.user.MessageActivity;
import com.jalnevan.shopping.activity.user.MyDecoratedActivity;
import com.jalnevan.shopping.activity.user.MyDecoratedCasesActivity;
import com.jalnevan.shopping.activity.user.MyDecoratedDescActivity;
import com.jalnevan.shopping.activity.user.ScheduleActivity;
import com.jalnevan.shopping.adapter.MsgAdapter;
import com.jalnevan.shopping.fragment.DecorateFragment;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.shopping.model.entity.MyDecoratedComEntity;
import com.jalnevan.shopping.model.entity.MyFitmentCaseEntity;
import com.jalnevan.shopping.model.entity.OrderEntity;
import com.jalnevan.shopping.model.entity.ShopHomeItemEntity;
import com.jalnevan.shopping.views.popup.CallDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The screens this version does not open, each started from its intent against the server
 * stand-in. Every test starts from the seed data of the legacy keys (companies com1..com3 with
 * cases, houses h1..h4 of owner u1 and u2 built by com1 and com2) and two goods of its own shop.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyTest {

	/**
	 * Set again by each setUp. Tests read its store() both to seed data and to check what the
	 * screens sent.
	 */
	private ShopServer server;

	/**
	 * The Robolectric application. It builds every intent, resolves the string resources the
	 * asserts compare against and holds the "user" preferences that login writes.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		// The server is fetched first, because the seeding below writes into its store.
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
		// put edits this JsonObject in place. Later asserts read the same object back through
		// server.store().
		JsonObject store = server.store();
		// Keyed on "id", so a shop entry that already has this id is replaced instead of added a
		// second time.
		put(store, "shops", "id", "{id:'legacyShop',shopName:'老版家居店'}");
		// The desk has no specs. Its nowPrice of 60 is the unit price the buy-now test expects on
		// the order line, with a count of 2 after one tap on add.
		put(store, "goods", "goodsId", "{goodsId:'legacyDesk',shopId:'legacyShop',goodsName:'实木书桌',goodsImg:'"
				+ ProtocolUrl.ROOT_URL + "/img/desk.png',nowPrice:60,oldPrice:80,images:['" + ProtocolUrl.ROOT_URL
				+ "/img/desk1.png'],norms:'<p>120×60cm</p>',introduce:'<p>北美橡木</p>'}");
		// The chair has one spec group, 颜色, with options lv1 and lv2. proMap maps each option id
		// to its own variant: lv2 gives legacyChairBlack at 28 instead of the base 25, and the
		// spec test checks for that 28.
		put(store, "goods", "goodsId", "{goodsId:'legacyChair',shopId:'legacyShop',goodsName:'餐椅',nowPrice:25,oldPrice:30,"
				+ "proList:[{name:'颜色',list:[{id:'lv1',name:'白色'},{id:'lv2',name:'黑色'}]}],"
				+ "proMap:{lv1:{id:'legacyChairWhite',nowPrice:25},lv2:{id:'legacyChairBlack',nowPrice:28}}}");
		// Empty id and type make each test start logged out. Tests that need a user call login
		// again before the tap that checks it.
		login("", "");
	}

	// ---- decoration companies (DecorateFragment, hosted here as nothing in the app hosts it)

	@Test
	public void companyListShowsTheCompaniesAndItsRowsOpenTheProfileAndTheApplication() throws Exception {
		// setup() takes the host through create, start and resume. The controller is kept so the
		// network check below can pause and resume it again.
		ActivityController<ActivityFragmentSupport> hosted = Robolectric.buildActivity(ActivityFragmentSupport.class).setup();
		ActivityFragmentSupport host = hosted.get();
		// The fragment is added to android.R.id.content, which this FrameLayout now fills.
		host.setContentView(new android.widget.FrameLayout(host));
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DecorateFragment.newInstance(null)).commit();
		// Runs the commit now, so the fragment's view, and with it R.id.listview, exists before
		// findViewById is called.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) host.findViewById(R.id.listview);
		// Counts go through wrapped because a ListView with headers wraps its adapter, and the
		// header rows would then be counted too.
		AppHost.until(() -> wrapped(list).getCount() == 3);
		assertEquals(3, wrapped(list).getCount());
		View row = wrapped(list).getView(0, null, list);
		assertEquals("居然美家装饰", text(row, R.id.goods_title));
		assertEquals("3", text(row, R.id.item_goods_old_price)); // 案例
		assertEquals("50%", text(row, R.id.item_goods_new_price)); // 好评: one of two ratings is good

		// Each tap is read back with getNextStartedActivity, which removes that intent. The next
		// read therefore sees only the following tap's intent.
		row.findViewById(R.id.item_goods_img).performClick();
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(FitmentDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The company arrives as a Serializable under "CaseEntity" inside the "bundle" extra, the
		// same shape profile() builds for FitmentDetailsActivity.
		MyFitmentCaseEntity company = (MyFitmentCaseEntity) details.getBundleExtra("bundle").getSerializable("CaseEntity");
		assertEquals("com1", company.getId());

		row.findViewById(R.id.item_decorate_img).performClick();
		assertEquals(FreeApplyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// resumed offline it says so, and resumed with a network again it shows the list
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original mobile NetworkInfo is kept so it can be put back after the offline check.
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The network is switched to DISCONNECTED, then pause().resume() makes the fragment see
		// the change when it resumes.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		hosted.pause().resume();
		// Offline, the empty view shows the no-network string and the list is hidden.
		assertEquals(context.getString(R.string.app_notaccesswifi), text(host, R.id.empty_title));
		assertTrue(!list.isShown());
		// Restoring the saved info and resuming again must bring the list back.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		hosted.pause().resume();
		assertTrue(list.isShown());
	}

	// ---- a company's profile

	@Test
	public void companyProfileShowsItsDetailsAndOpensItsSections() throws Exception {
		// profile builds only a local entity. The company's register, certificates and cases come
		// from the server's reply for "com1".
		Activity profile = profile("com1");
		// The first case's title shows only after the reply is in, so it is the condition to wait
		// for.
		AppHost.until(() -> "现代简约三居室".equals(text(profile, R.id.include_case_title)));
		assertEquals("居然美家装饰", text(profile, R.id.iclude_fitmentheader_tvtitle));
		// The entity that profile() builds carries no money or register name, so these values must
		// come from the server's reply.
		assertEquals("500万", text(profile, R.id.include_icbc_money));
		assertEquals("张建国", text(profile, R.id.include_icbc_registerName));

		// open taps, follows the started activity and checks its exact class before returning it.
		Activity icbc = open(profile, R.id.include_fitment_icbc, MyFitmentIcbcActivity.class);
		assertEquals("北京居然美家装饰工程有限公司", text(icbc, R.id.include_register_title));
		assertEquals("500万", text(icbc, R.id.include_register_money));

		Activity certificates = open(profile, R.id.include_fitmentlce_photoviewth, MyFitmentImageviewActivity.class);
		// Both counters read 3 and the pager sits on item 2: zero-based, that is the last of three
		// pages.
		assertEquals("3", text(certificates, R.id.page_tv_all));
		assertEquals("3", text(certificates, R.id.page_tv));
		assertEquals(2, ((ViewPager) certificates.findViewById(R.id.image_pager)).getCurrentItem());

		profile.findViewById(R.id.include_fitment_blue).performClick();
		Intent cases = shadowOf(profile).getNextStartedActivity();
		assertEquals(MyFitmentDesignActivity.class.getName(), cases.getComponent().getClassName());
		// The case list receives only the company's id, under COM_ID.
		assertEquals("com1", cases.getStringExtra("COM_ID"));

		profile.findViewById(R.id.include_fitmentdesign_image).performClick();
		Intent firstCase = shadowOf(profile).getNextStartedActivity();
		assertEquals(CasesActivity.class.getName(), firstCase.getComponent().getClassName());
		// Tapping the profile's first case image opens that case directly, with id case1.
		assertEquals("case1", firstCase.getStringExtra("CASE_ID"));

		profile.findViewById(R.id.include_fitment_introtitle).performClick();
		Intent intro = shadowOf(profile).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), intro.getComponent().getClassName());
		// USER_DATA carries the des HTML of the entity that profile() built, passed on to the web
		// screen unchanged.
		assertEquals("<p>公司介绍</p>", intro.getStringExtra("USER_DATA"));

		profile.findViewById(R.id.fitment_design).performClick();
		assertEquals(FreeApplyActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callingTheCompanyShowsTheServiceNumber() throws Exception {
		Activity profile = profile("com1");
		profile.findViewById(R.id.fitment_phone).performClick();
		// The dialog is waited for, then its number is checked against the servicePhone held in
		// the store, not against a fixed string.
		AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof CallDialog);
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call instanceof CallDialog);
		// Reading servicePhone from the store keeps the assert tied to whatever number the seed
		// holds.
		assertEquals(server.store().get("servicePhone").getAsString(), text(call.findViewById(R.id.call_phone)));
	}

	@Test
	public void aCompanyWithoutCasesOrRecordsSaysSoInsteadOfOpeningThem() throws Exception {
		// For com3 the server reply holds no cases, certificates or register, so each section row
		// shows a toast instead of starting a screen.
		Activity profile = profile("com3");
		AppHost.until(() -> seen(profile));
		String none = context.getString(R.string.include_case_title);
		// Each of the three rows is checked the same way.
		for (int id : new int[] { R.id.include_fitment_blue, R.id.include_fitment_lcetitle, R.id.include_fitment_icbc }) {
			// The toast is reset first, so the assert reads this tap's toast and not one left over
			// from the previous round.
			ShadowToast.reset();
			profile.findViewById(id).performClick();
			assertEquals(none, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(profile).getNextStartedActivity());
		}
		// The certificate photo row is hidden when there are no certificates.
		assertEquals(View.GONE, profile.findViewById(R.id.include_fitmentlce_photoview).getVisibility());
	}

	@Test
	public void theDiaryButtonAsksForLoginThenOpensTheUploadForACompanyOnly() throws Exception {
		// setUp logged the user out, so the first tap must open LoginActivity.
		Activity profile = profile("com1");
		View bar = profile.findViewById(R.id.bar_right);
		bar.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		// As u2 with type "2", the tap starts nothing and shows the not-a-company toast.
		login("u2", "2");
		bar.performClick();
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertEquals(context.getString(R.string.activity_right_send_notcom), ShadowToast.getTextOfLatestToast());

		// As u3 with type "1", the upload screen opens, and its title extra is taken from a string
		// resource.
		login("u3", "1");
		bar.performClick();
		Intent upload = shadowOf(profile).getNextStartedActivity();
		assertEquals(ComDecoratedActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(context.getString(R.string.activity_comdecorted_title), upload.getStringExtra("decorted_title"));
	}

	// ---- a company's case list

	@Test
	public void caseListShowsTheCompanysCasesAndARowOpensItsPhotos() throws Exception {
		// The case list loads from COM_ID alone: com1 has three cases.
		Activity cases = AppHost.launch(new Intent(context, MyFitmentDesignActivity.class).putExtra("COM_ID", "com1"));
		ListView list = (ListView) cases.findViewById(R.id.listview);
		AppHost.until(() -> wrapped(list).getCount() == 3);
		assertEquals(3, wrapped(list).getCount());
		// Position 1 is the second case. Its row passes both the id case2 and the name on to the
		// photo screen.
		View row = wrapped(list).getView(1, null, list);
		assertEquals("北欧风两居室", text(row, R.id.goods_title));
		row.performClick();
		Intent photos = shadowOf(cases).getNextStartedActivity();
		assertEquals(CasesActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("case2", photos.getStringExtra("CASE_ID"));
		assertEquals("北欧风两居室", photos.getStringExtra("CASE_NAME"));
	}

	// ---- one case's photos

	@Test
	public void casePhotosArePagedAndApplyOpensTheApplication() throws Exception {
		// CASE_NAME is what the page captions start with. The trace below shows it followed by " ·
		// " and the room.
		Activity photos = AppHost.launch(new Intent(context, CasesActivity.class).putExtra("CASE_ID", "case1")
				.putExtra("CASE_NAME", "现代简约三居室"));
		ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
		// The adapter is set only when the reply arrives. The toast test below relies on it
		// staying null on an error.
		AppHost.until(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// The first page's child view is read only after this short idle.
		AppHost.idle(200);
		assertEquals("现代简约三居室 · 客厅", text(pager.getChildAt(0), R.id.case_title));
		photos.findViewById(R.id.item_bottom).performClick();
		assertEquals(FreeApplyActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUnknownCaseShowsTheServersMessage() throws Exception {
		// For an id the server does not know, the server's own message is shown and no pages are
		// built.
		Activity photos = AppHost.launch(new Intent(context, CasesActivity.class).putExtra("CASE_ID", "nope"));
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有该案例", ShadowToast.getTextOfLatestToast());
		assertNull(((ViewPager) photos.findViewById(R.id.pager)).getAdapter());
	}

	// ---- a company uploads a stage photo

	@Test
	public void aCompanyPicksAHouseAStageAndAPictureAndUploadsIt() throws Exception {
		// u3 with type "1" is the login that passes the company check for uploads.
		login("u3", "1");
		Activity upload = uploadScreen();
		// Picking the house loads its stages. The stage picker is used only after seen() reports
		// that loading has finished.
		pick(upload, R.id.comdecorated_myuser, 0); // 阳光花园3号楼1201 (h1)
		AppHost.until(() -> seen(upload));
		// Stage index 2 is one that has already started, so picking it sets the picker's label to
		// its name.
		pick(upload, R.id.comdecorated_myrate, 2); // 泥瓦工程, working
		assertEquals("泥瓦工程", text(upload, R.id.comdecorated_myrate));
		// After choosePicture, the list has one row for the picked file, with its own description
		// field.
		choosePicture(upload);
		ListView photos = (ListView) upload.findViewById(R.id.comdecorated_listview);
		assertEquals(1, photos.getAdapter().getCount());
		((EditText) photos.getAdapter().getView(0, null, photos).findViewById(R.id.comdecoreated_edit)).setText("墙砖铺贴完成");
		// The toggle on the row is tapped before the upload.
		upload.findViewById(R.id.item_comtoggle).performClick();
		upload.findViewById(R.id.upload).performClick();
		AppHost.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());

		// house() reads h1 back from the store. flows index 2 is the stage picked at position 2.
		JsonArray flows = house("h1").getAsJsonArray("flows");
		JsonObject stage = flows.get(2).getAsJsonObject();
		assertEquals("1", stage.get("state").getAsString());
		// The seeded stage holds two photos, as the next test checks, so the new photo is appended
		// at index 2.
		JsonObject photo = stage.getAsJsonArray("photos").get(2).getAsJsonObject();
		assertEquals("墙砖铺贴完成", photo.get("des").getAsString());
		assertEquals("2", flows.get(3).getAsJsonObject().get("state").getAsString()); // the next stage begins
	}

	@Test
	public void uploadNeedsAStartedStageAPictureAndADescription() throws Exception {
		// The same house is picked again, but this time the steps go wrong in turn.
		login("u3", "1");
		Activity upload = uploadScreen();
		pick(upload, R.id.comdecorated_myuser, 0);
		AppHost.until(() -> seen(upload));
		// Position 3 has not started. The toast appears and the label falls back to the default
		// flow string, so no stage stays chosen.
		pick(upload, R.id.comdecorated_myrate, 3); // 木工工程, not started
		assertEquals("该阶段尚未开始施工", ShadowToast.getTextOfLatestToast());
		assertEquals(context.getString(R.string.comdecorted_flow), text(upload, R.id.comdecorated_myrate));

		// With a started stage chosen, the upload is refused first for lack of a picture, then,
		// once a picture is picked, for lack of a description.
		pick(upload, R.id.comdecorated_myrate, 2);
		upload.findViewById(R.id.upload).performClick();
		assertEquals("请选择图片再上传", ShadowToast.getTextOfLatestToast());
		choosePicture(upload);
		upload.findViewById(R.id.upload).performClick();
		assertEquals(context.getString(R.string.comdecorted_desc_notnull), ShadowToast.getTextOfLatestToast());
		// Nothing was stored: the stage still has its two seeded photos.
		assertEquals(2, house("h1").getAsJsonArray("flows").get(2).getAsJsonObject().getAsJsonArray("photos").size());
	}

	// ---- my houses (older chain)

	@Test
	public void myHousesShowTheirStateAndAHouseShowsItsStagesAndPhotos() throws Exception {
		// u1 owns three houses, listed as in progress, finished and not started.
		login("u1", "1");
		Activity houses = AppHost.launch(new Intent(context, MyDecoratedActivity.class).putExtra("decorted_title", "我的装修"));
		ListView list = (ListView) houses.findViewById(R.id.listview);
		AppHost.until(() -> wrapped(list).getCount() == 3);
		assertEquals("施工中", text(wrapped(list).getView(0, null, list), R.id.item_flow_desc));
		assertEquals("已竣工", text(wrapped(list).getView(1, null, list), R.id.item_flow_desc));
		View notStarted = wrapped(list).getView(2, null, list);
		assertEquals("待施工", text(notStarted, R.id.item_flow_desc));
		// The not-started house only shows a toast, and the check confirms no activity was
		// started.
		notStarted.findViewById(R.id.rl_fitmentflow).performClick();
		assertEquals("未参与装修", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(houses).getNextStartedActivity());

		// The first house, which is in progress, opens its detail. There the rating button is
		// hidden.
		wrapped(list).getView(0, null, list).findViewById(R.id.rl_fitmentflow).performClick();
		Activity house = AppHost.follow(houses);
		assertTrue(house instanceof MyDecoratedDescActivity);
		assertEquals(View.GONE, house.findViewById(R.id.mydecorated_evaluate).getVisibility());
		ListView stagePhotos = (ListView) house.findViewById(R.id.mydecorated_listview);
		AppHost.until(() -> stagePhotos.getAdapter() != null && wrapped(stagePhotos).getCount() == 2);
		// The gallery holds 6 items, while the list shows the 2 photos of the current stage.
		assertEquals(6, ((android.widget.Gallery) house.findViewById(R.id.mygallery)).getAdapter().getCount());
		assertEquals(2, wrapped(stagePhotos).getCount());

		// Tapping photo row 1 sends an intent. The test builds the pager from that intent, and the
		// pager opens on item 1, the tapped position.
		wrapped(stagePhotos).getView(1, null, stagePhotos).performClick();
		ActivityController<MyDecoratedCasesActivity> photos = Robolectric.buildActivity(MyDecoratedCasesActivity.class,
				shadowOf(house).getNextStartedActivity()).setup();
		Activity pages = photos.get();
		assertEquals(2, ((ViewPager) pages.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(1, ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("阳光花园3号楼1201", text(pages, R.id.bar_left_title));
		// The caption is saved so it can be compared after the activity is recreated.
		String caption = text(pages, R.id.case_title);
		// a turned screen rebuilds the pages with their photos
		photos.recreate();
		assertEquals(caption, text(photos.get(), R.id.case_title));
	}

	// ---- rate my company

	@Test
	public void theOwnerOfAFinishedHouseRatesItsCompanyOnce() throws Exception {
		login("u1", "1");
		Activity houses = AppHost.launch(new Intent(context, MyDecoratedActivity.class).putExtra("decorted_title", "我的装修"));
		ListView list = (ListView) houses.findViewById(R.id.listview);
		AppHost.until(() -> wrapped(list).getCount() == 3);
		// Row 1 is h2, the finished house, so its detail shows the rating button.
		wrapped(list).getView(1, null, list).findViewById(R.id.rl_fitmentflow).performClick(); // h2, finished
		Activity house = AppHost.follow(houses);
		house.findViewById(R.id.mydecorated_evaluate).performClick();
		Activity rate = AppHost.follow(house);
		assertTrue(rate instanceof MyFitmentEvaluateActivity);
		assertEquals("居然美家装饰", text(rate, R.id.iclude_com_tvtitle));
		((RatingBar) rate.findViewById(R.id.ratingBar_quality)).setRating(5);
		((RatingBar) rate.findViewById(R.id.ratingBar_service)).setRating(4);
		((RatingBar) rate.findViewById(R.id.ratingBar_speed)).setRating(3);
		// bar_right submits the rating. The newest entry in companyScores must then be this one,
		// for house h2.
		rate.findViewById(R.id.bar_right).performClick();
		AppHost.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		JsonArray scores = server.store().getAsJsonArray("companyScores");
		JsonObject score = scores.get(scores.size() - 1).getAsJsonObject();
		assertEquals("h2", score.get("houseId").getAsString());
		assertEquals(4.0, score.get("serviceScore").getAsDouble(), 0);

		// The toast is cleared so the wait below ends only on the reply to the second submit,
		// which the server refuses.
		ShadowToast.reset();
		rate.findViewById(R.id.bar_right).performClick();
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已评价过该装修公司", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingNeedsLoginAndAFinishedHouse() throws Exception {
		// The company entity is parsed directly and passed as an extra, with no list screen in
		// between. h1 is still in progress.
		MyDecoratedComEntity company = ToolsJson.parseObjecta("{id:'com1',name:'居然美家装饰'}", MyDecoratedComEntity.class);
		Activity rate = AppHost.launch(new Intent(context, MyFitmentEvaluateActivity.class).putExtra("decorted_id", "h1")
				.putExtra("decorted_title", "阳光花园3号楼1201").putExtra("MyComDecoratedEntity", company));
		// The first submit runs while logged out.
		rate.findViewById(R.id.bar_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());

		login("u1", "1");
		rate.findViewById(R.id.bar_right).performClick();
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("竣工后才能评价", ShadowToast.getTextOfLatestToast());
		// companyScores keeps its 3 seeded entries, so the refused rating added nothing.
		assertEquals(3, server.store().getAsJsonArray("companyScores").size());
	}

	// ---- old goods list and detail

	@Test
	public void goodsListOpensTheDetailWhoseBuyNowChecksTheOrderAndOpensPayment() throws Exception {
		login("u1", "1");
		// goodsList passes only SHOP_ID and a title. The grid loads the shop's two goods from the
		// server.
		Activity goods = AppHost.launch(goodsList());
		// The pull-to-refresh view wraps the real GridView, and getRefreshableView returns it.
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		AppHost.until(() -> grid.getAdapter().getCount() == 2);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("实木书桌", text(cell, R.id.goods_title));
		cell.performClick();
		Activity detail = AppHost.follow(goods);
		assertTrue(detail instanceof GoodsDetailsActivity);
		assertEquals("实木书桌", text(detail, R.id.goods_name));
		// goods_center disappearing is the sign that the detail's reply has been applied.
		AppHost.until(() -> detail.findViewById(R.id.goods_center).getVisibility() == View.GONE);

		// Buy now opens a popup that shows the shop. The add button raises the quantity from 1 to
		// 2 before confirming.
		detail.findViewById(R.id.promptly_buy).performClick();
		View popup = latestPopup();
		assertEquals("老版家居店", text(popup, R.id.tv_pop_shopname));
		popup.findViewById(R.id.item_shopping_quantity_add).performClick();
		assertEquals("2", text(popup, R.id.item_shopping_number));
		popup.findViewById(R.id.in_shopcar).performClick();
		// peek leaves the intent in place, so the wait can poll for it and the next line can still
		// take it.
		AppHost.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The ORDER extra is an OrderEntity: its first shop is legacyShop, whose single line is
		// the desk, 2 at 60.
		ShopHomeItemEntity shop = ((OrderEntity) pay.getSerializableExtra("ORDER")).getShopBean().get(0);
		assertEquals("legacyShop", shop.getId());
		GoodsBaseInfoEntity line = shop.getGoodsBase().get(0);
		assertEquals("legacyDesk", line.getGoodsId());
		assertEquals(2, line.getCount());
		assertEquals(60.0, line.getNowPrice(), 0);
	}

	@Test
	public void buyingNowNeedsASpecAndOrdersTheChosenOne() throws Exception {
		login("u1", "1");
		Activity goods = AppHost.launch(goodsList());
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		AppHost.until(() -> grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(1, null, grid).performClick(); // 餐椅, white 25 or black 28
		Activity detail = AppHost.follow(goods);
		AppHost.until(() -> seen(detail));
		detail.findViewById(R.id.promptly_buy).performClick();
		View popup = latestPopup();
		ListView specs = (ListView) popup.findViewById(R.id.listview);
		// The chair has one spec group, so the popup lists a single row with a grid of two
		// options.
		assertEquals(1, specs.getAdapter().getCount());
		View group = specs.getAdapter().getView(0, null, specs);
		assertEquals("颜色", text(group, R.id.view_textview));
		GridView options = (GridView) group.findViewById(R.id.gridview);
		View black = options.getAdapter().getView(1, null, options);
		assertEquals("黑色", text(black, R.id.view_textview));
		// Confirming without an option names the missing group in the toast and starts nothing.
		popup.findViewById(R.id.in_shopcar).performClick();
		assertEquals("请选中【颜色】规格", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Tapping good_root on the black option selects it. The order line then carries
		// legacyChair at 28, taken from proMap's lv2.
		black.findViewById(R.id.good_root).performClick();
		popup.findViewById(R.id.in_shopcar).performClick();
		AppHost.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		GoodsBaseInfoEntity line = ((OrderEntity) pay.getSerializableExtra("ORDER")).getShopBean().get(0).getGoodsBase().get(0);
		assertEquals("legacyChair", line.getGoodsId());
		assertEquals(28.0, line.getNowPrice(), 0);
	}

	@Test
	public void theCartButtonsOpenTheCartAfterAddingTheGoods() throws Exception {
		// No login here, so the cart flow below first has to send the user to LoginActivity.
		Activity goods = AppHost.launch(goodsList());
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		AppHost.until(() -> grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(0, null, grid).performClick();
		Activity detail = AppHost.follow(goods);
		AppHost.until(() -> seen(detail));
		// goods_gwc opens the cart without any login check.
		detail.findViewById(R.id.goods_gwc).performClick();
		assertEquals(ShopCarActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The detail's in_shopcar button opens the popup. Confirming in it while logged out starts
		// LoginActivity instead.
		detail.findViewById(R.id.in_shopcar).performClick();
		latestPopup().findViewById(R.id.in_shopcar).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login("u1", "1");
		// After login, the same popup's confirm adds the goods, opens the cart and finishes the
		// detail.
		latestPopup().findViewById(R.id.in_shopcar).performClick();
		AppHost.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(ShopCarActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
		// the cart screen reads the server's cart, which now holds the goods
		assertTrue(server.store().getAsJsonArray("shopCar").toString().contains("\"goodsId\":\"legacyDesk\""));
	}

	// ---- messages

	@Test
	public void messagesAskTheServerAndSayWhenThereAreNone() throws Exception {
		// An empty messages array makes the server's reply empty, which leads to the "暂无消息" toast.
		server.store().add("messages", new JsonArray());
		Activity messages = AppHost.launch(new Intent(context, MessageActivity.class));
		assertEquals(context.getString(R.string.user_message_center), text(messages, R.id.bar_left_title));
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
		// a message row opens nothing, as no message screen is named
		View message = new MsgAdapter(messages, java.util.Collections.singletonList(new BaseEntity())).getView(0, null, null);
		// The row is built with a bare BaseEntity and no parent, only to check that its tap starts
		// nothing.
		message.performClick();
		assertNull(shadowOf(messages).getNextStartedActivity());
	}

	// ---- free decoration introduction

	@Test
	public void freeDecorationIntroductionShowsItsPage() throws Exception {
		// The introduction screen loads a fixed URL into its WebView. The shadow records that URL.
		Activity intro = AppHost.launch(new Intent(context, FreemodeActivity.class));
		assertEquals(context.getString(R.string.home_free_introduce), text(intro, R.id.bar_center_title));
		assertEquals("http://baidu.com", shadowOf((WebView) intro.findViewById(R.id.freemode_webview)).getLastLoadedUrl());
	}

	// ---- title-bar screens

	@Test
	public void titleBarScreensOpenWithTheirBar() throws Exception {
		// Each of these five screens gets the same two checks: a visible back area and the
		// register text on the right.
		for (Class<?> screen : new Class<?>[] { AttentionActivity.class, CollectActivity.class, MeetActivity.class,
				ScheduleActivity.class, FreeFitmentActivity.class }) {
			Activity activity = AppHost.launch(new Intent(context, screen));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_left).getVisibility());
			assertEquals(context.getString(R.string.register), text(activity, R.id.bar_right_title));
		}
	}

	// ---- helpers

	private void login(String userId, String type) {
		// commit() writes synchronously, so a tap made right after login already sees the new
		// userId and user_type.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", userId)
				.putString("user_type", type).commit();
	}

	private Activity profile(String companyId) throws Exception {
		// Only the id changes between calls. The name, case count, address and des HTML are the
		// same for every company.
		MyFitmentCaseEntity company = ToolsJson.parseObjecta("{id:'" + companyId + "',name:'居然美家装饰',caseCount:'3',"
				+ "address:'北京市朝阳区建国路88号',des:'<p>公司介绍</p>'}", MyFitmentCaseEntity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CaseEntity", company);
		// The screen reads the entity from the "bundle" extra, under "CaseEntity".
		return AppHost.launch(new Intent(context, FitmentDetailsActivity.class).putExtra("bundle", bundle));
	}

	/** True once the profile's reply has been shown (the loading view is gone). */
	private boolean seen(Activity profile) {
		// The check is on view_loading alone. Because of that, the upload and goods detail screens
		// use it too.
		return profile.findViewById(R.id.view_loading).getVisibility() == View.GONE;
	}

	private Activity open(Activity from, int id, Class<?> expected) throws Exception {
		// The follow comes right after the tap, so it picks up the activity this tap started.
		from.findViewById(id).performClick();
		Activity next = AppHost.follow(from);
		assertEquals(expected, next.getClass());
		return next;
	}

	private Activity uploadScreen() throws Exception {
		// The upload screen loads the company's houses first. Picking before loading has finished
		// would find an empty popup.
		Activity upload = AppHost.launch(new Intent(context, ComDecoratedActivity.class).putExtra("decorted_title", "发布日记"));
		AppHost.until(() -> seen(upload));
		return upload;
	}

	/** Taps a picker button and then the row at position of its popup list. */
	private void pick(Activity activity, int button, int position) {
		// The popup is found through latestPopup, so it must be the one this button has just
		// opened.
		activity.findViewById(button).performClick();
		ListView list = popupList();
		// position is passed as both position and id, so a listener that reads either one gets the
		// same row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private ListView popupList() {
		return (ListView) latestPopup().findViewById(R.id.pop_layout);
	}

	private View latestPopup() {
		// The application shadow records the most recent popup window. assertNotNull fails the
		// test if the tap showed none.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup.getContentView();
	}

	/** Puts one picture where the picker finds it, runs the picker and hands its result back. */
	private void choosePicture(Activity upload) throws Exception {
		// getExternalFilesDir can return null. In that case the file goes into a "pictures" folder
		// under the internal files dir.
		File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (folder == null) {
			folder = new File(context.getFilesDir(), "pictures");
		}
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "wall.png"))) {
			// Writes a small wall.png into that folder.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		upload.findViewById(R.id.comdecorated_pic).performClick();
		// The upload screen starts the picker for a result. The intent it asked with is kept so
		// the result can be matched to it.
		Intent ask = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), ask.getComponent().getClassName());
		// The picker is built from that same intent and brought up to resumed, so it lists the
		// folder's file.
		Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, ask).setup().get();
		AppHost.back(upload, ask, picker);
	}

	private JsonObject house(String houseId) {
		// A linear search by houseId through decoHouses. It returns null when no house matches.
		for (JsonElement e : server.store().getAsJsonArray("decoHouses")) {
			if (houseId.equals(e.getAsJsonObject().get("houseId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** As the home ad's link opens the list: the shop's id and a title, no shop object. */
	private Intent goodsList() {
		return new Intent(context, GoodsListActivity.class).putExtra("SHOP_ID", "legacyShop").putExtra("opTitle", "老版家居店");
	}

	private static Adapter wrapped(ListView list) {
		Adapter adapter = list.getAdapter();
		// Unwraps a HeaderViewListAdapter, so that positions and counts skip any header or footer
		// rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View root, int id) {
		return text(root.findViewById(id));
	}

	private static String text(View view) {
		// Throws ClassCastException if the id does not belong to a TextView, and
		// NullPointerException if it is missing.
		return ((TextView) view).getText().toString();
	}

	/** Replaces the entry of list key whose field equals the new entry's, or adds it. */
	private static void put(JsonObject store, String key, String field, String json) {
		// Gson's JsonParser.parseString reads leniently, so the single-quoted, unquoted-name seed
		// strings above parse.
		JsonObject entry = JsonParser.parseString(json).getAsJsonObject();
		if (!store.has(key)) {
			store.add(key, new JsonArray());
		}
		JsonArray list = store.getAsJsonArray(key);
		for (int i = 0; i < list.size(); i++) {
			// Every existing entry under key must carry field, because get(field).getAsString() is
			// called on each one.
			if (list.get(i).getAsJsonObject().get(field).getAsString().equals(entry.get(field).getAsString())) {
				list.set(i, entry);
				return;
			}
		}
		// No entry matched, so the new one is appended at the end.
		list.add(entry);
	}
}
