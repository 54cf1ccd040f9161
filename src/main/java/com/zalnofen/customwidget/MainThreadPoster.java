/*
 * Wraps a Runnable in a message with what 1000 and sends it to one static DelayedRunHandler, to be
 * delivered 16 ms later.
 */
package com.zalnofen.customwidget;

import android.os.Handler;
import android.os.Message;

public class MainThreadPoster {
	
	private static final Handler handler;
	
	static {
		handler = new DelayedRunHandler();
	}
	
	public static void postDelayed(Runnable r) {
		Message msg = new Message();
		msg.what = 1000;	
		msg.obj = r;
		handler.sendMessageDelayed(msg, 16);
	}
}
