/*
 * Asks the item screen to share on Facebook on every session status change. It ignores the
 * session, state and exception it is passed.
 */
package com.zalnofen;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusListener implements Session.StatusCallback{
	
	final ItemScreen screen;
	
	SessionStatusListener(ItemScreen screen){
		this.screen = screen;
	}

    @Override
    public void call(Session session, SessionState state, Exception exception) {
                         screen.shareOnFacebook();
    }
    }
