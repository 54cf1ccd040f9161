/*
 * Bound to the main looper, so messages run on the UI thread whichever thread sends them.
 */
package com.zalnofen.customwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MainThreadPoster's handler: runs the Runnable each message carries as obj on the main thread.
 */
class DelayedRunHandler extends Handler {

	DelayedRunHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * obj must be a Runnable; any other message object fails the cast.
	 */
	@Override
	public void handleMessage(Message msg) {
		((Runnable) msg.obj).run();
	}
}
