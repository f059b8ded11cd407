/*
 * Robolectric tests that drive the decoration-progress screens end to end against the ShopServer
 * from AppHost, checking both the views and the JSON the app leaves in the server's store. Each
 * test first writes a user id and type into the "user" preferences through login(), then launches
 * an activity with the extras it expects. The test waits for data that arrives after a server
 * round trip, taps views, and reads results back through house() and stage(). Popups, dialogs and
 * child activities started for a result are reached through top(), dialogButton() and answer(),
 * since Robolectric starts no activity by itself. Pictures are real PNG files written by
 * pictures() into the folder the picker reads. Picks gather in the static Bimp.tempSelectBitmap,
 * which is cleared after every test.
 */
package com.jalnevan.shopping;

import static com.jalnevan.shopping.AppHost.text;
import static com.jalnevan.shopping.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.views.SectionedBaseAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnevan.shopping.activity.DecortedFlowDetailsActivity;
import com.jalnevan.shopping.activity.DecortedPlanDetailsActivity;
import com.jalnevan.shopping.activity.FamilyProcressActivity;
import com.jalnevan.shopping.activity.QualityPlanDetailsActivity;
import com.jalnevan.shopping.activity.SalasDetailsActivity;
import com.jalnevan.shopping.activity.SalasManActivity;
import com.jalnevan.shopping.activity.SiftImagesActivity;
import com.jalnevan.shopping.activity.UpLoadActivity;
import com.jalnevan.shopping.activity.user.MyPlanDecortedActivity;
import com.jalnevan.shopping.activity.user.MyPlanDecortedDetailsActivity;
import com.jalnevan.shopping.model.entity.DesignerProduction;
import com.jalnevan.shopping.model.entity.UserDecortedFlowEntity;
import com.jalnevan.shopping.utils.Bimp;
import com.jalnevan.shopping.views.XCArcMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Decoration progress: the owner's projects, stages, acceptance and ratings; the staff's
 * projects, acceptance requests, photo uploads and inspections; the salesman's signings.
 * Seed: house h1 of owner u1 (manager u2, inspector u3, salesman u4) with stages f1 accepted and
 * rated, f2 accepted, f3 inspected, f4 asked for acceptance, f5 working, f6 not started; h2 done;
 * h3..h14 signed on 22, 21 and 20 March, four a day.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	/**
	 * Read by house(), stage() and the signing test to see what the app saved; one test also edits
	 * its seed data before launching a screen.
	 */
	private ShopServer server;

	/**
	 * The Robolectric application, used to build intents, resolve strings, write preferences and
	 * find the pictures folder.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Taken before each test so that house() and stage() look at the same store the screens
		// talk to.
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Bimp.tempSelectBitmap is static and outlives the activity, so pictures picked in one
		// upload test would otherwise add to the counts asserted in the next.
		Bimp.tempSelectBitmap.clear();
	}

	@Test
	public void ownerSeesProjectsWithStageIconsColouredByState() throws Exception {
		login("u1", "1");
		// The USERTYPE extra picks the owner's view of the list; the preferences written by
		// login() pick whose houses are loaded.
		Activity plans = AppHost.launch(new Intent(context, MyPlanDecortedActivity.class).putExtra("USERTYPE", "1"));
		ListView list = (ListView) plans.findViewById(R.id.listview);
		// The list carries a header row, so the houses are counted on the wrapped adapter. Two
		// houses means the header is not included in the count.
		ListAdapter houses = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Houses arrive after a server call, so the count is awaited rather than read at once.
		AppHost.until(() -> houses.getCount() == 2);
		// Position 0 of the outer adapter is the header row, which shows the owner's name.
		assertEquals("张先生", text(list.getAdapter().getView(0, null, list), R.id.tv_name));

		// The first house of the wrapped adapter is h1, in seed order.
		View h1 = houses.getView(0, null, list);
		// 101: accepted and rated green; accepted but not rated, or waiting for the owner, red; else gray.
		assertEquals(R.drawable.icon_backgreencircle, res(h1.findViewById(R.id.image_1_011).getBackground()));
		assertEquals(R.drawable.icon_backredcircle, res(h1.findViewById(R.id.image_1_021).getBackground()));
		assertEquals(R.drawable.icon_backredcircle, res(h1.findViewById(R.id.image_1_031).getBackground()));
		assertEquals(R.drawable.icon_backgraycircle, res(h1.findViewById(R.id.image_1_041).getBackground()));
		assertEquals(View.VISIBLE, h1.findViewById(R.id.image_2_051).getVisibility());
		assertEquals("张先生/浙江省杭州市西湖区文三路1号", text(h1, R.id.tv_name));
		// The news line names the poster, their role in brackets and the stage of the latest post.
		assertEquals("李经理(项目经理)在油漆工程发布新动态：", text(h1, R.id.tv_news));
		// The count is the number of pictures on that latest post, two in the seed.
		assertEquals("2张图", text(h1, R.id.tv_num));
	}

	@Test
	public void ownerWithoutProjectsSeesTheEmptyViewWithARetry() throws Exception {
		// u3 is an inspector, so the owner list comes back empty and the empty view takes over.
		login("u3", "3");
		Activity plans = AppHost.launch(new Intent(context, MyPlanDecortedActivity.class).putExtra("USERTYPE", "1"));
		View retry = plans.findViewById(R.id.empty_greenbtn);
		// The retry button is shown only once the load has returned nothing, so its visibility is
		// what the test waits on.
		AppHost.until(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(context.getString(R.string.app_notdata), text(plans.getWindow().getDecorView(), R.id.empty_title));
		assertTrue(retry.hasOnClickListeners());
	}

	@Test
	public void ownerFollowsAProjectStageByStage() throws Exception {
		login("u1", "1");
		Activity plans = AppHost.launch(new Intent(context, MyPlanDecortedActivity.class).putExtra("USERTYPE", "1"));
		ListView list = (ListView) plans.findViewById(R.id.listview);
		ListAdapter houses = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		AppHost.until(() -> houses.getCount() == 2);
		// The third stage icon belongs to f3. Tapping it opens the details with the zero-based
		// stage index, 2, as POSITION.
		houses.getView(0, null, list).findViewById(R.id.image_1_031).performClick();
		Activity details = AppHost.follow(plans);
		assertEquals(2, details.getIntent().getIntExtra("POSITION", 0));
		SectionedBaseAdapter stages = stages(details);
		// One section per stage, f1 to f6.
		AppHost.until(() -> stages.getSectionCount() == 6);
		ListView pinned = (ListView) details.findViewById(R.id.pinnedListView);

		// Section 2 is the third stage, f3.
		assertEquals("泥瓦工程", text(stages.getSectionHeaderView(2, null, pinned), R.id.title));
		// Item 0 of a section is its first sub-step. Its nested list holds that sub-step's posts,
		// each with its own picture grid.
		View first = stages.getItemView(0, 0, null, pinned);
		assertEquals("现场交底", text(first, R.id.tv_flow));
		ListView posts = (ListView) first.findViewById(R.id.listview);
		View post = posts.getAdapter().getView(0, null, posts);
		assertEquals("李经理", text(post, R.id.tv_name));
		assertEquals(2, ((AdapterView<?>) post.findViewById(R.id.gridview_image)).getAdapter().getCount());
		// lastRow() takes the last item of a section, the row that carries the rating or
		// acceptance block. For f1, rated in the seed, the owner's text is shown.
		View rated = lastRow(stages, pinned, 0);
		assertEquals(View.VISIBLE, rated.findViewById(R.id.ll_discusscontant).getVisibility());
		assertEquals("施工认真，很满意", text(rated, R.id.tv_desc));
		// f3 has been inspected, so both the inspection block and the action bar under it are
		// shown.
		View inspected = lastRow(stages, pinned, 2);
		assertEquals(View.VISIBLE, inspected.findViewById(R.id.ll_zhijian).getVisibility());
		assertEquals(View.VISIBLE, inspected.findViewById(R.id.ll_bottom).getVisibility());
	}

	@Test
	public void ownerAcceptsAnInspectedStage() throws Exception {
		Activity details = ownerDetails("h1");
		SectionedBaseAdapter stages = stages(details);
		// The action bar of the inspected f3 asks the owner to accept or refuse in a dialog.
		lastRow(stages, null, 2).findViewById(R.id.ll_bottom).performClick();
		// Button 0, the positive one, accepts.
		dialogButton(0).performClick();
		// The server write and the refresh of the list are awaited separately. isCheck reaching 3
		// in the store does not yet mean the header icon has been redrawn.
		AppHost.until(() -> stage("h1f3").get("isCheck").getAsInt() == 3);
		AppHost.until(() -> res(header(stages, 2)) == R.drawable.icon_smalldecorteddiscuss);
		assertEquals(R.drawable.icon_smalldecorteddiscuss, res(header(stages, 2)));
	}

	@Test
	public void ownerRefusesAStageWithARequest() throws Exception {
		Activity details = ownerDetails("h1");
		SectionedBaseAdapter stages = stages(details);
		lastRow(stages, null, 2).findViewById(R.id.ll_bottom).performClick();
		// Button 1 refuses and opens an opinion panel in its own window, which top() finds.
		dialogButton(1).performClick();
		View panel = top();
		// Submitting with an empty opinion only shows a toast; text is required before anything is
		// sent.
		panel.findViewById(R.id.opinions_submit).performClick();
		assertEquals("请输入阶段评价", ShadowToast.getTextOfLatestToast());

		((EditText) panel.findViewById(R.id.opinions_edit)).setText("墙砖有空鼓，请返工");
		panel.findViewById(R.id.opinions_submit).performClick();
		// The refusal puts f3 back to isCheck 0. The opinion is stored as the first entry of
		// question.questionList, and the row shows the has-question block.
		AppHost.until(() -> stage("h1f3").get("isCheck").getAsInt() == 0);
		AppHost.until(() -> res(header(stages, 2)) == R.drawable.icon_smalldecorting);
		View refused = lastRow(stages, null, 2);
		assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_havequestion).getVisibility());
		assertEquals("墙砖有空鼓，请返工", stage("h1f3").getAsJsonObject("question").getAsJsonArray("questionList")
				.get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void ownerRatesAnAcceptedStage() throws Exception {
		Activity details = ownerDetails("h1");
		SectionedBaseAdapter stages = stages(details);
		// f2 is accepted but not rated, so its action button carries the rating label.
		View row = lastRow(stages, null, 1);
		assertEquals(context.getString(R.string.decortedplan_discuss), text(row, R.id.btn_discuss));
		row.findViewById(R.id.ll_bottom).performClick();
		View panel = top();
		((RatingBar) panel.findViewById(R.id.ratingbar_heart)).setRating(4);
		((EditText) panel.findViewById(R.id.opinions_edit)).setText("水电走线规范");
		panel.findViewById(R.id.opinions_submit).performClick();
		// The header icon changing is the sign that the rating was saved and the stages reloaded.
		AppHost.until(() -> res(header(stages, 1)) == R.drawable.icon_smalldecorted);

		View rated = lastRow(stages, null, 1);
		assertEquals(View.VISIBLE, rated.findViewById(R.id.ll_discusscontant).getVisibility());
		assertEquals("水电走线规范", text(rated, R.id.tv_desc));
		assertEquals(R.drawable.icon_redallstar, res(((ImageView) rated.findViewById(R.id.shoplevel_forth)).getDrawable()));
		assertEquals(R.drawable.icon_grayallstar, res(((ImageView) rated.findViewById(R.id.shoplevel_fifth)).getDrawable()));
	}

	@Test
	public void ownerRatesTheWholeTeamWhenTheWorkEnds() throws Exception {
		// h2 is finished, so the whole-team rating button is shown.
		Activity details = ownerDetails("h2");
		View discuss = details.findViewById(R.id.image_discuss);
		assertEquals(View.VISIBLE, discuss.getVisibility());
		discuss.performClick();
		// The team screen is started for a result and has to be launched by hand from the recorded
		// intent.
		ShadowActivity.IntentForResult asked = shadowOf(details).getNextStartedActivityForResult();
		Activity team = AppHost.launch(asked.intent);
		TextView designerText = (TextView) team.findViewById(R.id.tv_desc);
		// The designer's label is filled from the loaded rating, so it is awaited before the
		// designer's name is read.
		AppHost.until(() -> "非常满意".equals(designerText.getText().toString()));
		assertEquals("陈设计", text(team.getWindow().getDecorView(), R.id.tv_dname));

		((RatingBar) team.findViewById(R.id.ratingbar_deart)).setRating(3);
		assertEquals("一般", designerText.getText().toString());
		((EditText) team.findViewById(R.id.et_mcontent)).setText("工地管理很负责");
		team.findViewById(R.id.bar_right).performClick();
		// The confirm dialog's positive button sends the ratings and closes the team screen.
		dialogButton(0).performClick();
		AppHost.until(team::isFinishing);
		// Handing the result back to the details screen is what hides the rating button, so it
		// cannot be rated twice.
		AppHost.back(details, asked.intent, team);
		assertEquals(View.GONE, discuss.getVisibility());

		JsonObject house = house("h2");
		// evalState 1 marks the house as rated. teamRatings holds the designer first, with the bar
		// value as evaLeve, then the next member with the typed text.
		assertEquals(1, house.get("evalState").getAsInt());
		JsonArray ratings = house.getAsJsonArray("teamRatings");
		assertEquals("一般", ratings.get(0).getAsJsonObject().get("content").getAsString());
		assertEquals(3, ratings.get(0).getAsJsonObject().get("evaLeve").getAsInt());
		assertEquals("工地管理很负责", ratings.get(1).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void aTeamOfOnlyItsDesignerIsRatedAlone() throws Exception {
		// teamList is cut down in the store before the details load, leaving only its first
		// member, the designer. The loop does nothing if one member is already all there is.
		JsonArray members = house("h2").getAsJsonArray("teamList");
		while (members.size() > 1) {
			members.remove(1);
		}
		Activity details = ownerDetails("h2");
		details.findViewById(R.id.image_discuss).performClick();
		Activity team = AppHost.launch(shadowOf(details).getNextStartedActivityForResult().intent);
		assertEquals("陈设计", text(team.getWindow().getDecorView(), R.id.tv_dname));
		// Submitting with nothing typed still sends one rating, so the count below is 1.
		team.findViewById(R.id.bar_right).performClick();
		dialogButton(0).performClick();
		AppHost.until(team::isFinishing);
		assertEquals(1, house("h2").getAsJsonArray("teamRatings").size());
	}

	@Test
	public void staffSeeTheirProjectsColouredForTheirRole() throws Exception {
		// As manager (USERTYPE 2) the list has no header row, so getAdapter() counts the three
		// houses directly.
		login("u2", "2");
		Activity managed = AppHost.launch(new Intent(context, FamilyProcressActivity.class).putExtra("USERTYPE", "2"));
		ListView list = (ListView) managed.findViewById(R.id.listview);
		AppHost.until(() -> list.getAdapter().getCount() == 3);
		View h1 = list.getAdapter().getView(0, null, list);
		// 102: a started stage green, else gray.
		assertEquals(R.drawable.icon_backgreencircle, res(h1.findViewById(R.id.image_1_051).getBackground()));
		assertEquals(R.drawable.icon_backgraycircle, res(h1.findViewById(R.id.image_2_051).getBackground()));
		// For the manager the row opens the plan details; for the inspector below it opens the
		// quality details.
		h1.findViewById(R.id.ll_decorted).performClick();
		assertEquals(DecortedPlanDetailsActivity.class.getName(),
				shadowOf(managed).getNextStartedActivity().getComponent().getClassName());

		// Logging in again rewrites the same preferences, so the second launch loads u3's houses.
		login("u3", "3");
		Activity inspected = AppHost.launch(new Intent(context, FamilyProcressActivity.class).putExtra("USERTYPE", "3"));
		ListView list3 = (ListView) inspected.findViewById(R.id.listview);
		AppHost.until(() -> list3.getAdapter().getCount() == 3);
		View row = list3.getAdapter().getView(0, null, list3);
		// 103: asked for acceptance red, inspected or accepted green, working gray.
		assertEquals(R.drawable.icon_backgreencircle, res(row.findViewById(R.id.image_1_031).getBackground()));
		assertEquals(R.drawable.icon_backredcircle, res(row.findViewById(R.id.image_1_041).getBackground()));
		assertEquals(R.drawable.icon_backgraycircle, res(row.findViewById(R.id.image_1_051).getBackground()));
		row.findViewById(R.id.ll_decorted).performClick();
		assertEquals(QualityPlanDetailsActivity.class.getName(),
				shadowOf(inspected).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void managerAsksTheOwnerToAcceptAStage() throws Exception {
		Activity plan = managerPlan();
		SectionedBaseAdapter stages = stages(plan);
		ListView pinned = (ListView) plan.findViewById(R.id.pinnedListView);
		// Position 0 of the pinned list is a header row with the owner's name, which is why
		// stages() unwraps HeaderViewListAdapter.
		assertEquals("张先生", text(pinned.getAdapter().getView(0, null, pinned), R.id.tv_username));
		// f6 has not started and has no action bar. f5 is being worked on and offers the request
		// for acceptance.
		assertEquals(View.GONE, lastRow(stages, null, 5).findViewById(R.id.ll_bottom).getVisibility());
		View working = lastRow(stages, null, 4);
		assertEquals(View.VISIBLE, working.findViewById(R.id.ll_bottom).getVisibility());
		working.findViewById(R.id.btn_discuss).performClick();
		dialogButton(0).performClick();
		// Asking sets f5's isCheck to 1 in the store. Once the list is redrawn, the header shows
		// the waiting icon and the action bar is gone, so it cannot be asked twice.
		AppHost.until(() -> stage("h1f5").get("isCheck").getAsInt() == 1);
		AppHost.until(() -> res(header(stages, 4)) == R.drawable.icon_smalldecortedcheck);
		assertEquals(View.GONE, lastRow(stages, null, 4).findViewById(R.id.ll_bottom).getVisibility());
	}

	@Test
	public void managerUploadsSitePhotosToTheOpenStage() throws Exception {
		Activity plan = managerPlan();
		// Child i of the arc menu is taken here as stage fi: child 1 is f1, child 3 is f3 and
		// child 4 is f4.
		XCArcMenuView menu = (XCArcMenuView) plan.findViewById(R.id.arcmenu2);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Only the first stage not accepted yet (f3) is open for upload.
		menu.getChildAt(1).performClick();
		assertEquals("该进程已审核完成", ShadowToast.getTextOfLatestToast());
		menu.getChildAt(4).performClick();
		assertEquals("该进程还未施工", ShadowToast.getTextOfLatestToast());
		menu.getChildAt(3).performClick();
		// The upload screen is started for a result and launched by hand.
		ShadowActivity.IntentForResult opened = shadowOf(plan).getNextStartedActivityForResult();
		Activity upload = AppHost.launch(opened.intent);
		View send = upload.findViewById(R.id.bar_right);

		// Each press of send shows the toast of the first failing check, in order: description,
		// then sub-step, then at least one photo.
		send.performClick();
		assertEquals("请填写阶段说明", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.et_content)).setText("瓷砖铺贴完成");
		send.performClick();
		assertEquals("请选择上传到流程", ShadowToast.getTextOfLatestToast());
		// The sub-step popup lists the open stage's sub-steps. Index 1 picked here is also index 1
		// of twoFlow, where the post is looked up later.
		upload.findViewById(R.id.tv_pop).performClick();
		ListView subs = (ListView) top().findViewById(R.id.mlistview);
		subs.performItemClick(subs.getAdapter().getView(1, null, subs), 1, 1);
		assertEquals("贴砖", text(upload.getWindow().getDecorView(), R.id.tv_pop));
		send.performClick();
		assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());

		// The files have to exist before the picker runs, since it reads them from that folder.
		List<File> pictures = pictures(2);
		AdapterView<?> grid = (AdapterView<?>) upload.findViewById(R.id.noScrollgridview);
		// With nothing picked, item 0 of the grid opens the picker. After two picks the grid shows
		// three cells, two pictures plus the add cell.
		grid.performItemClick(null, 0, 0);
		answer(upload);
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertEquals(3, grid.getAdapter().getCount());
		// With pictures picked, item 0 opens a preview that can delete it. Its result code is
		// passed back by hand, leaving one picture.
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult delete = shadowOf(upload).getNextStartedActivityForResult();
		Activity deleter = AppHost.launch(delete.intent);
		deleter.findViewById(R.id.bar_right).performClick();
		shadowOf(upload).receiveResult(delete.intent, shadowOf(deleter).getResultCode(), null);
		assertEquals(1, Bimp.tempSelectBitmap.size());

		send.performClick();
		AppHost.until(upload::isFinishing);
		JsonArray posts = stage("h1f3").getAsJsonArray("twoFlow").get(1).getAsJsonObject().getAsJsonArray("flowBean");
		JsonObject post = posts.get(posts.size() - 1).getAsJsonObject();
		assertEquals("瓷砖铺贴完成", post.get("des").getAsString());
		assertEquals(1, post.getAsJsonArray("mgList").size());
		// The stored picture must be byte for byte site1.png, the one left after deleting the
		// first.
		assertTrue(Arrays.equals(Files.readAllBytes(pictures.get(1).toPath()), fetch(post.getAsJsonArray("mgList").get(0).getAsString())));

		// The plan reloads on any returning result, even a cancelled one. Item 1 of section 2, the
		// chosen sub-step, then lists the new post.
		shadowOf(plan).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		SectionedBaseAdapter stages = stages(plan);
		AppHost.until(() -> {
			ListView shown = (ListView) stages.getItemView(2, 1, null, null).findViewById(R.id.listview);
			return shown.getAdapter().getCount() == 1;
		});
		ListView shown = (ListView) stages.getItemView(2, 1, null, null).findViewById(R.id.listview);
		assertEquals("瓷砖铺贴完成", text(shown.getAdapter().getView(0, null, shown), R.id.tv_desc));
	}

	@Test
	public void inspectorPostsAnInspectionWithPhotos() throws Exception {
		login("u3", "3");
		// The upload screen gets f4 straight from the store's JSON, parsed into the entity it
		// expects, as if the inspector had opened it from f4. This mode hides the sub-step
		// selector.
		UserDecortedFlowEntity asked = ToolsJson.parseObjecta(stage("h1f4").toString(), UserDecortedFlowEntity.class);
		Activity upload = AppHost.launch(new Intent(context, UpLoadActivity.class).putExtra("FLOW_ENTITY", asked)
				.putExtra("FLOW_TYPE", 101));
		assertEquals(View.GONE, upload.findViewById(R.id.ll_uploadselect).getVisibility());
		View submit = upload.findViewById(R.id.btn_discuss);
		submit.performClick();
		assertEquals("请填写审核说明", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.et_content)).setText("吊顶平整，验收合格");
		submit.performClick();
		assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());

		pictures(1);
		((AdapterView<?>) upload.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		answer(upload);
		submit.performClick();
		// A confirm dialog comes between submit and send, and its positive button sends.
		dialogButton(0).performClick();
		AppHost.until(upload::isFinishing);
		JsonObject stage = stage("h1f4");
		// Inspection moves f4 to isCheck 2. The text and photo are stored under
		// question.firstQuality.questionList with opType 2.
		assertEquals(2, stage.get("isCheck").getAsInt());
		JsonObject inspection = stage.getAsJsonObject("question").getAsJsonObject("firstQuality").getAsJsonArray("questionList")
				.get(0).getAsJsonObject();
		assertEquals("吊顶平整，验收合格", inspection.get("des").getAsString());
		assertEquals(2, inspection.get("opType").getAsInt());
		assertEquals(1, inspection.getAsJsonArray("mgList").size());
	}

	@Test
	public void salesmanSigningsMergeADaySplitAcrossPages() throws Exception {
		login("u4", "4");
		Activity sales = AppHost.launch(new Intent(context, SalasManActivity.class));
		SectionedBaseAdapter days = (SectionedBaseAdapter) ((ListView) sales.findViewById(R.id.listview_salasman)).getAdapter();
		// With four signings a day, a first page of three sections ends two signings into the
		// third day.
		AppHost.until(() -> days.getSectionCount() == 3);
		assertEquals(2, days.getCountForSection(2));

		// onLoadMore is not called through any view here, so it is reached by reflection.
		Method more = SalasManActivity.class.getDeclaredMethod("onLoadMore");
		more.setAccessible(true);
		more.invoke(sales);
		AppHost.until(() -> days.getSectionCount() == 5);
		// The second page brings the other two signings of that day. They are merged into section
		// 2, which grows from 2 to 4 instead of opening a second header for the same day. Two new
		// sections follow, five in all.
		assertEquals(4, days.getCountForSection(2));
		assertEquals("2016年3月20日", text(days.getSectionHeaderView(2, null, null), R.id.title));
		assertEquals("2016年2月20日", text(days.getSectionHeaderView(3, null, null), R.id.title));
	}

	@Test
	public void salesmanOpensASignedHouse() throws Exception {
		login("u4", "4");
		Activity sales = AppHost.launch(new Intent(context, SalasManActivity.class));
		SectionedBaseAdapter days = (SectionedBaseAdapter) ((ListView) sales.findViewById(R.id.listview_salasman)).getAdapter();
		AppHost.until(() -> days.getSectionCount() == 3);
		// The third signing of the first day shows the tip image in its sign slot.
		assertEquals(R.drawable.icon_salastips, res(((ImageView) days.getItemView(0, 2, null, null).findViewById(R.id.image_sign)).getDrawable()));
		days.getItemView(0, 0, null, null).performClick();
		Activity signed = AppHost.follow(sales);
		assertEquals("刘女士", text(signed.getWindow().getDecorView(), R.id.tv_bound));
		assertEquals("10%", text(signed.getWindow().getDecorView(), R.id.tv_freeratio));
		signed.findViewById(R.id.image_home).performClick();
		Intent images = shadowOf(signed).getNextStartedActivity();
		assertEquals(SiftImagesActivity.class.getName(), images.getComponent().getClassName());
		// The home picture opens the image viewer at PAGE 2.
		assertEquals(2, images.getIntExtra("PAGE", 0));
		signed.findViewById(R.id.include_detailstop).performClick();
		// A house whose work has not begun only shows a toast, while h1, below, opens the flow
		// details.
		assertEquals("暂未施工", ShadowToast.getTextOfLatestToast());

		DesignerProduction started = ToolsJson.parseObjecta(house("h1").toString(), DesignerProduction.class);
		Activity h1 = AppHost.launch(new Intent(context, SalasDetailsActivity.class).putExtra("DESIGNER_PRODUCTION", started));
		h1.findViewById(R.id.include_detailstop).performClick();
		assertEquals(DecortedFlowDetailsActivity.class.getName(), shadowOf(h1).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void salesmanRegistersANewSigning() throws Exception {
		login("u4", "4");
		Activity sales = AppHost.launch(new Intent(context, SalasManActivity.class));
		sales.findViewById(R.id.image_newsalas).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(sales).getNextStartedActivityForResult();
		Activity upload = AppHost.launch(opened.intent);
		// The payment-style choices come from the server, so the popup is awaited until it holds
		// both of them.
		upload.findViewById(R.id.btn_freestyle).performClick();
		ListView choices = (ListView) top().findViewById(R.id.pop_layout);
		AppHost.until(() -> choices.getAdapter().getCount() == 2);
		pick(choices, 0);

		View sure = upload.findViewById(R.id.btn_sure);
		// Without a signing picture the form refuses first, before checking any text field.
		sure.performClick();
		assertEquals("请选择客户签约图片", ShadowToast.getTextOfLatestToast());
		pictures(1);
		// Each of the three picture slots opens the picker in turn, with the same single file
		// picked every time.
		for (int image : new int[] { R.id.image_sign, R.id.image_home, R.id.image_share }) {
			upload.findViewById(image).performClick();
			answer(upload);
			AppHost.idle(100);
		}
		// The tick image on the last slot shows all three pictures are set.
		assertEquals(R.drawable.icon_salasimageright, res(((ImageView) upload.findViewById(R.id.image_sharetishi)).getDrawable()));
		File[] cropped = new File(Environment.getExternalStorageDirectory(), "AndroidCrop").listFiles();
		// Each pick is cropped into AndroidCrop, giving three files. The 800 by 600 source comes
		// out 600 by 600.
		assertEquals(3, cropped.length);
		Bitmap square = BitmapFactory.decodeFile(cropped[0].getPath());
		assertEquals(600, square.getWidth());
		assertEquals(600, square.getHeight());
		sure.performClick();
		assertEquals("请输入" + context.getString(R.string.salasman_ownername), ShadowToast.getTextOfLatestToast());

		type(upload, R.id.et_username, "张先生");
		// The customer popup binds the signing to an existing user, here u1, as the saved userId
		// shows.
		upload.findViewById(R.id.tv_bound).performClick();
		ListView customers = (ListView) top().findViewById(R.id.listview_bound);
		customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
		assertEquals("张先生", text(upload.getWindow().getDecorView(), R.id.tv_bound));
		type(upload, R.id.et_phone, "13800000001");
		type(upload, R.id.et_homename, "张宅");
		// 赠送代金券 by area: 90-120 ㎡ 1200 at 0.1, under 60 ㎡ 500 at 0.05; 固定返现 90-120 ㎡ 900 at 0.08.
		type(upload, R.id.et_buildarc, "100");
		assertEquals("1200", text(upload.getWindow().getDecorView(), R.id.btn_servicemoney));
		assertEquals("0.1", text(upload.getWindow().getDecorView(), R.id.btn_freeratio));
		type(upload, R.id.et_buildarc, "50");
		assertEquals("500", text(upload.getWindow().getDecorView(), R.id.btn_servicemoney));
		assertEquals("0.05", text(upload.getWindow().getDecorView(), R.id.btn_freeratio));
		// Style 1 shows the cash-back button, and the price follows the new style once the area is
		// typed again.
		choose(upload, R.id.btn_freestyle, 1);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.btn_cashback).getVisibility());
		type(upload, R.id.et_buildarc, "100");
		assertEquals("900", text(upload.getWindow().getDecorView(), R.id.btn_servicemoney));
		assertEquals("0.08", text(upload.getWindow().getDecorView(), R.id.btn_freeratio));
		choose(upload, R.id.btn_cashback, 0);
		choose(upload, R.id.btn_hometype, 1);
		choose(upload, R.id.btn_homestyle, 0);
		choose(upload, R.id.btn_gostyle, 0);
		choose(upload, R.id.btn_homeuse, 0);
		upload.findViewById(R.id.btn_address).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The address picker's confirm button is found by its label among all buttons of the
		// dialog's view tree. Confirming the default choice fills the region.
		for (View button : buttons(picker.getWindow().getDecorView())) {
			if ("确定".equals(((Button) button).getText().toString())) {
				button.performClick();
			}
		}
		assertEquals("浙江省杭州市西湖区", text(upload.getWindow().getDecorView(), R.id.btn_address));
		type(upload, R.id.et_address, "文三路99号");

		sure.performClick();
		AppHost.until(upload::isFinishing);
		// The new signing is appended last to the houses array.
		JsonArray houses = server.store().getAsJsonArray("houses");
		JsonObject signed = houses.get(houses.size() - 1).getAsJsonObject();
		assertEquals("u4", signed.get("sellerId").getAsString());
		assertEquals("u1", signed.get("userId").getAsString());
		assertEquals("浙江省杭州市西湖区文三路99号", signed.get("address").getAsString());
		// servicePrice is saved as a string while freeRatio is saved as a number.
		assertEquals("900", signed.get("servicePrice").getAsString());
		assertEquals(0.08, signed.get("freeRatio").getAsDouble(), 0.0001);
		assertEquals("三室两厅", signed.get("houseTypeStr").getAsString());
		// The uploaded signing picture is fetched from its stored URL and decodes at the cropped
		// width.
		byte[] photo = fetch(signed.get("signImg").getAsString());
		Bitmap sent = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		assertEquals(600, sent.getWidth());

		SectionedBaseAdapter days = (SectionedBaseAdapter) ((ListView) sales.findViewById(R.id.listview_salasman)).getAdapter();
		// A cancelled result still reloads the list. The newest section then has today's date in
		// the same unpadded pattern as the headers.
		shadowOf(sales).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		String today = new SimpleDateFormat("yyyy年M月d日").format(new Date());
		AppHost.until(() -> days.getSectionCount() > 0 && today.equals(text(days.getSectionHeaderView(0, null, null), R.id.title)));
		assertEquals("张先生", text(days.getItemView(0, 0, null, null), R.id.tv_name));
	}

	// --- helpers ---

	private void login(String userId, String type) {
		// commit() writes at once, so a screen launched next reads the new user. The type goes to
		// user_type, while the USERTYPE extra is set separately by each launch.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", userId)
				.putString("user_type", type).commit();
	}

	/** The owner's stages of a house, loaded. */
	private Activity ownerDetails(String houseId) throws Exception {
		login("u1", "1");
		// The house JSON is parsed into the same entity the screen expects as its PRODUCTION
		// extra.
		DesignerProduction house = ToolsJson.parseObjecta(house(houseId).toString(), DesignerProduction.class);
		Activity details = AppHost.launch(new Intent(context, MyPlanDecortedDetailsActivity.class).putExtra("PRODUCTION", house));
		SectionedBaseAdapter stages = stages(details);
		// The stages load from the server, so all six sections are awaited before returning.
		AppHost.until(() -> stages.getSectionCount() == 6);
		return details;
	}

	/** The project manager's stages of h1, loaded. */
	private Activity managerPlan() throws Exception {
		login("u2", "2");
		DesignerProduction house = ToolsJson.parseObjecta(house("h1").toString(), DesignerProduction.class);
		// The manager's screen takes the house under FLOW_USERINFO instead.
		Activity plan = AppHost.launch(new Intent(context, DecortedPlanDetailsActivity.class).putExtra("FLOW_USERINFO", house));
		SectionedBaseAdapter stages = stages(plan);
		AppHost.until(() -> stages.getSectionCount() == 6);
		return plan;
	}

	/**
	 * Works for screens with or without a header row by unwrapping HeaderViewListAdapter when
	 * present.
	 */
	private static SectionedBaseAdapter stages(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.pinnedListView)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (SectionedBaseAdapter) adapter;
	}

	private static View lastRow(SectionedBaseAdapter stages, ViewGroup parent, int section) {
		// Index count-1 is the last item of the section, so the section must hold at least one
		// item.
		return stages.getItemView(section, stages.getCountForSection(section) - 1, null, parent);
	}

	private static Drawable header(SectionedBaseAdapter stages, int section) {
		// A fresh header view is drawn for the section, so it reflects the adapter's current data.
		return ((ImageView) stages.getSectionHeaderView(section, null, null).findViewById(R.id.image_right)).getDrawable();
	}

	private JsonObject house(String id) {
		// Scans houses for a matching objId and returns null when there is none.
		for (JsonElement house : server.store().getAsJsonArray("houses")) {
			if (house.getAsJsonObject().get("objId").getAsString().equals(id)) {
				return house.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject stage(String flowId) {
		// The house id is the text before the first 'f', e.g. "h1f3" gives "h1", which holds for
		// ids h1 to h14. The stage is then looked up in that house's flowList.
		for (JsonElement stage : house(flowId.substring(0, flowId.indexOf('f'))).getAsJsonArray("flowList")) {
			if (stage.getAsJsonObject().get("flowId").getAsString().equals(flowId)) {
				return stage.getAsJsonObject();
			}
		}
		return null;
	}

	private static int res(Drawable drawable) {
		// Robolectric records the resource a drawable was made from. A null drawable gives 0, so
		// the assertion fails instead of throwing.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/** Taps a list button of the signing form and the choice at index in its popup. */
	private static void choose(Activity activity, int button, int index) throws Exception {
		activity.findViewById(button).performClick();
		pick((ListView) top().findViewById(R.id.pop_layout), index);
	}

	private static void pick(ListView list, int index) {
		// The index serves as both position and id.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
	}

	/** The button of the latest BaseDialog: 0 the first (positive), 1 the second. */
	private static View dialogButton(int index) {
		View one = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button_one);
		// The dialog's buttons are siblings under one parent, so index 0 is the first button and 1
		// the second.
		return ((ViewGroup) one.getParent()).getChildAt(index);
	}

	private static List<View> buttons(View root) {
		// Walks the view tree depth first and gathers every Button in layout order.
		List<View> found = new ArrayList<View>();
		if (root instanceof Button) {
			found.add(root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	/** The view of the window shown last (a popup window or a dialog). */
	@SuppressWarnings("unchecked")
	private static View top() throws Exception {
		// WindowManagerGlobal keeps the root views of all attached windows in mViews, in the order
		// they were added. Its last entry is the newest popup or dialog, and an empty list throws.
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> shown = (List<View>) views.get(global);
		return shown.get(shown.size() - 1);
	}

	/** Runs the activity that from started for a result (the picture picker), and hands its result back. */
	private static void answer(Activity from) throws Exception {
		// Takes the intent recorded for the picker, runs that activity, and hands its result back
		// to from.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		Activity child = AppHost.launch(next.intent);
		AppHost.back(from, next.intent, child);
	}

	/** count pictures (800 x 600 PNG) in the folder the picker reads. */
	private List<File> pictures(int count) throws Exception {
		// The folder is created if missing. Files are named site0.png, site1.png and so on, so
		// later calls overwrite earlier ones.
		File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
			// The first picture is blue and the rest green, so site0 and site1 differ in their
			// bytes.
			bitmap.eraseColor(i == 0 ? Color.BLUE : Color.GREEN);
			File file = new File(folder, "site" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value of 100 has no effect on the bytes written.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			files.add(file);
		}
		return files;
	}

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole response, used to compare what the server stored with what was sent.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
