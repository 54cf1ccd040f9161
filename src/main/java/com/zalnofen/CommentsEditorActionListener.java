/*
 * Submits a comment when the Enter key goes down or the keyboard reports Done. It checks the
 * network first, then login, then that the trimmed text is not empty. Only then does it start
 * PostCommentTask with the deal id, user id and comment.
 */
package com.zalnofen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CommentsEditorActionListener implements TextView.OnEditorActionListener{
	
	final CommentsScreen screen;
	CommentsEditorActionListener(CommentsScreen screen){
		this.screen = screen;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// An Enter key-up or any other keyboard action falls through to return false, leaving the
		// event to the view.
		if ((  ((event!=null) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) 
				||                          						
				(actionId == EditorInfo.IME_ACTION_DONE)                       
				)) {
			
				// Without a network the method returns false, so the event is not consumed.
				if(DealHelper.isNetworkAvailable(screen, false)){
					if(screen.userId != null){
						// Whitespace-only input counts as empty: "   " trims to length 0 and shows
						// the prompt instead of posting.
						if(screen.commentInput.getText().toString().trim().length() == 0){
							DealHelper.showMessageDialog(screen, "Please enter a comment first");
						}
						else{
					
							String comment = screen.commentInput.getText().toString().trim();
						
							new PostCommentTask(screen).execute(new String[]{CommentsScreen.commentsDealId,screen.userId,comment});
						}
					} else{
						DealHelper.showLoginDialog(screen);
					}
					
					// The event is consumed whenever the network is available, even when a dialog
					// was shown instead of a post.
					return true;
				}
			
			}
			return false;
		}
		
		
	}
