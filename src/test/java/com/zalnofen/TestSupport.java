/*
 * Loading this class blocks for up to 60 seconds, retrying every 200 ms, until the local HTTPS
 * port accepts a connection. An interrupt ends that wait early.
 */
package com.zalnofen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Shared test helpers: tasks run doInBackground on a real thread and post their results to the
 * paused main looper, so tests idle the looper until what they wait for shows.
 */
public class TestSupport {

	static {
		// the stand-in server starts in its own JVM beside the tests: wait until it listens
		long deadline = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < deadline) {
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", 443)) {
				break;
			} catch (java.io.IOException e) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
	}

	/** Idles the main looper until cond holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier cond) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Idle runs only tasks already posted. A result posted later is picked up on a
			// following pass, 20 ms on.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition, so a condition that holds on the
			// last pass still passes. fail ends the loop by throwing.
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Reads the stand-in server's JSON answer for url through the app's own fetch. */
	public static JSONObject api(String url) {
		return DealHelper.fetchJson(url);
	}
}
