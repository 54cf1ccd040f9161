/*
 * Starts a Facebook share of the current deal with the publish_stream permission, using
 * screen.statusCallback as the session callback. Any exception is printed, and the user sees only
 * the "Please Wait..." toast.
 */
package com.zalnofen;

import android.view.View;
import android.widget.Toast;

import com.facebook.Session;

import java.util.Arrays;

class ShareClickListener implements View.OnClickListener {
	
	final ItemScreen screen;
	
	ShareClickListener(ItemScreen screen){
		this.screen = screen;
	}
	
 @Override
 public void onClick(View v) {
  Toast.makeText(screen, "Please Wait...", Toast.LENGTH_LONG).show();
  try {
   Session session = Session.getActiveSession();
   // A session that is neither open nor closed is opened for publishing in place; in any other
   // case a new active session is opened.
   if (!session.isOpened() && !session.isClosed()) {
    session.openForPublish(new Session.OpenRequest(screen)
      .setPermissions(Arrays.asList("publish_stream"))
      .setCallback(screen.statusCallback));
   } else {
    Session.openActiveSession(screen, true , Arrays.asList("publish_stream"), screen.statusCallback);
   }
   // This runs right after the open request, without waiting for the session to finish opening.
   screen.shareOnFacebook();
  } catch (Exception e) {
   e.printStackTrace();
  }

}
 
}
