package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * A plain stand-in for Facebook's sign-in service. Opening a session signs the user in at once
 * (there is no login page): the session becomes OPENED on the next pass of the main looper, and
 * then its callback is told, as the real service tells it when its login screen returns.
 */
public class Session {

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new session the active one and opens it. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			List<String> permissions, StatusCallback callback) {
		// Unlike the real service, which returns null without opening when allowLoginUI is false
		// and no token is cached, this always opens the session and ignores the permissions.
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public void openForPublish(OpenRequest request) {
		open(request.callback);
	}

	private void open(final StatusCallback callback) {
		state = SessionState.OPENING;
		new Handler(Looper.getMainLooper()).post(() -> {
			state = SessionState.OPENED;
			if (callback != null) {
				callback.call(this, state, null);
			}
		});
	}

	/** Told of each change of a session's state. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** What to ask for when opening a session, and whom to tell. */
	public static final class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
