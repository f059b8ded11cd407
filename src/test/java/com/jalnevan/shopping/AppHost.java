package com.jalnevan.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import shopserver.ShopServer;

/**
 * Does the host's part for tests and the launcher: runs the server stand-in, lets the main looper
 * run while replies arrive, and starts the activities the app asks for.
 */
public final class AppHost {

	private static ShopServer server;

	/**
	 * Robolectric's own TabHost keeps the tab indicators out of the TabWidget; these two let
	 * Android's TabHost run, as on a device (robolectric.properties names them).
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private AppHost() {
	}

	/** The server stand-in, started once, with its store seeded anew for each caller. */
	public static synchronized ShopServer server() throws Exception {
		if (server == null) {
			server = ShopServer.start(ProtocolUrl.ROOT_URL);
		} else {
			server.reset();
		}
		return server;
	}

	/** Lets about ms milliseconds pass on the main looper's clock, and about as long in real time for the network. */
	public static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run in small steps until the condition holds, and fails when it does not within 10 s of real time. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the condition did not hold within 10 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Starts the activity of an intent as Android would, with its own copy, through create, start and resume. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, copy(intent)).setup().get();
	}

	/** Hands the result that child set back to caller, which asked for it with request, as a copy. */
	public static void back(Activity caller, Intent request, Activity child) {
		Intent result = shadowOf(child).getResultIntent();
		shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), result == null ? null : copy(result));
	}

	/** A copy made through a Parcel, as Android hands an intent from one activity to another. */
	private static Intent copy(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** Starts the next activity that from asked for, or returns null when it asked for none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : launch(next);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** A list's rows, headers and footers included. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Row position of a list as its adapter builds it, listeners included. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
