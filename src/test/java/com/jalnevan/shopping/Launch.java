package com.jalnevan.shopping;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app: runs {@link LaunchScreen} under Robolectric, its host here, from a plain main method. */
public final class Launch {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LaunchScreen.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Robolectric's main thread is not a daemon: exit explicitly.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
