/*
 * Robolectric tests of the app's start path: how long the splash screen waits and whether it goes
 * on to the guide or the main screen, the preference flags behind that choice, the main screen's
 * double-back exit, and how SystemProtocol passes appStart replies to its listeners. setUp takes
 * the ShopServer from AppHost, and each test drives the main looper through AppHost's idle, until
 * and follow helpers. Assertions therefore depend on how far the simulated clock is moved between
 * them. Tests change the server's store or handlers, or shared preferences, before launching the
 * splash.
 */
package com.jalnevan.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jalnevan.shopping.activity.GuideActivity;
import com.jalnevan.shopping.activity.MainActivity;
import com.jalnevan.shopping.activity.SplashActivity;
import com.jalnevan.shopping.model.entity.AppStartEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.protocol.SystemProtocol;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ShopServer server;

	private Context context;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		context = RuntimeEnvironment.getApplication();
	}

	private Activity splash() throws Exception {
		return AppHost.launch(new Intent(context, SplashActivity.class));
	}

	/**
	 * commit writes the flag synchronously, so it is stored before the splash activity is
	 * launched.
	 */
	private void splashOn() {
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("app_splash", true).commit();
	}

	@Test
	public void firstStartShowsTheGuideThenMainAndLaterStartsGoStraightToMain() throws Exception {
		Activity splash = splash();
		// Nothing has started by 1500 ms, but after another 1000 ms (2500 in total) the guide has,
		// so the splash delay falls between the two.
		AppHost.idle(1500);
		assertNull(shadowOf(splash).getNextStartedActivity());
		AppHost.idle(1000);
		Activity guide = AppHost.follow(splash);
		assertTrue(guide instanceof GuideActivity);
		AppHost.idle(1000);
		assertTrue(splash.isFinishing());

		guide.findViewById(R.id.guide_enter).performClick();
		// The guide's enter button stores app_first in "sharedset"; the second splash launch below
		// then goes straight to MainActivity.
		assertTrue(context.getSharedPreferences("sharedset", Context.MODE_PRIVATE).getBoolean("app_first", false));
		assertTrue(AppHost.follow(guide) instanceof MainActivity);

		Activity later = splash();
		AppHost.idle(2500);
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashWithEmptyStartDataStoresFirstStartAndMovesOn() throws Exception {
		splashOn();
		// Without an appStart entry the server replies with no start data, yet the splash must
		// still store app_first and move on.
		server.store().remove("appStart");
		Activity splash = splash();
		AppHost.until(() -> context.getSharedPreferences("sharedset", Context.MODE_PRIVATE).getBoolean("app_first", false));
		AppHost.idle(2500);
		assertTrue(AppHost.follow(splash) instanceof MainActivity);
	}

	@Test
	public void splashShowsTheServersStartImageThenMovesOn() throws Exception {
		splashOn();
		Activity splash = splash();
		ImageView background = (ImageView) splash.findViewById(R.id.splash_bg);
		// The start image is set before the delay ends, which is why no activity has been started
		// yet at the next check.
		AppHost.until(() -> background.getDrawable() != null);
		assertNotNull(background.getDrawable());
		assertNull(shadowOf(splash).getNextStartedActivity());
		AppHost.idle(2500);
		assertTrue(AppHost.follow(splash) instanceof GuideActivity);
	}

	@Test
	public void backOnceWarnsAndTwiceWithinThreeSecondsExits() throws Exception {
		Activity main = AppHost.launch(new Intent(context, MainActivity.class));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.dispatchKeyEvent(back));
		assertEquals(context.getString(R.string.home_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 3500 ms is past the three-second window, so this press only warns again; the third press
		// falls inside the window, returns false and finishes the activity.
		AppHost.idle(3500);
		assertTrue(main.dispatchKeyEvent(back));
		assertFalse(main.isFinishing());
		assertFalse(main.dispatchKeyEvent(back));
		assertTrue(main.isFinishing());
	}

	@Test
	public void replyRoutingHandsOnEntityEmptyDataOrNull() throws Exception {
		final List<Object> replies = new ArrayList<Object>();
		SystemProtocol protocol = new SystemProtocol(context);
		protocol.addResponseListener((url, jo, status) -> replies.add(jo));

		protocol.appStart();
		AppHost.until(() -> replies.size() == 1);
		// The expected image URL is the store's path with {root} replaced by ProtocolUrl.ROOT_URL.
		assertEquals("{root}/img/start.png".replace("{root}", ProtocolUrl.ROOT_URL), ((AppStartEntity) replies.get(0)).getStartImg());

		server.store().remove("appStart");
		protocol.appStart();
		AppHost.until(() -> replies.size() == 2);
		assertEquals(1, ((BaseEntity) replies.get(1)).getSuccess());

		// A handler that throws produces no reply entity, so the listener is handed null.
		server.on("j_appSystem/appStart", (params, store) -> {
			throw new IllegalStateException("no reply");
		});
		protocol.appStart();
		AppHost.until(() -> replies.size() == 3);
		// Restores the handler that answers from the stored appStart before the assertions run.
		server.on("j_appSystem/appStart", (params, store) -> store.get("appStart"));
		assertEquals(3, replies.size());
		assertNull(replies.get(2));
	}
}
