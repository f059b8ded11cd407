package com.jalnevan.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a unit test: starts the server stand-in and the manifest's LAUNCHER activity, follows the
 * activities it starts, then prints the screen it rests on and saves it as target/screen.png.
 * The system property "launch.taps" may name views (R.id names, comma-separated) that a user taps
 * in turn on the screens it rests on. Run through {@link Launch#main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@Test
	public void launch() throws Exception {
		AppHost.server();
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		main.setClassName(context, context.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		System.out.println("Started " + main.getComponent().getClassName());
		Activity activity = rest(AppHost.launch(main));
		for (String tap : System.getProperty("launch.taps", "").split(",")) {
			if (!tap.isEmpty()) {
				System.out.println("Tap " + tap);
				activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
				activity = rest(activity);
			}
		}
		StringBuilder sb = new StringBuilder("Resting on ").append(activity.getClass().getName()).append('\n');
		View root = activity.getWindow().getDecorView();
		dump(root, 0, sb);
		System.out.print(sb);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/** Follows the activities that activity starts, and returns the one it rests on. */
	private static Activity rest(Activity activity) throws Exception {
		AppHost.idle(3000);
		for (Activity next = AppHost.follow(activity); next != null; next = AppHost.follow(activity)) {
			activity = next;
			System.out.println("Started " + activity.getClass().getName());
			AppHost.idle(3000);
		}
		return activity;
	}

	private static void dump(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(": ")
					.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), depth + 1, sb);
			}
		}
	}
}
