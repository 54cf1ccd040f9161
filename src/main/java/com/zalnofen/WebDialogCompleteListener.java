/*
 * Handles the result of the Facebook feed dialog. It dismisses the dialog, puts a status text into
 * screen.shareText and shows that text as a toast. Success means no error and a post_id in values.
 * No error without a post_id, or a cancel exception, counts as cancelled. Any other error is
 * reported as a posting failure.
 */
package com.zalnofen;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

 class WebDialogCompleteListener implements WebDialog.OnCompleteListener {
	 
	 final ItemScreen screen;
	 
	 WebDialogCompleteListener(ItemScreen screen){
		this.screen = screen;
	 }
	 
	 @Override
	 public void onComplete(Bundle values,FacebookException error) {
	  //dismissing the feed dialog
	  screen.feedDialog.dismiss();
	  
	  // values is read only on this branch, where no error was reported.
	  if (error == null){
		   // When the story is posted, echo the success.
		   final String postId = values.getString("post_id");
		   // An empty Bundle without "post_id" lands in the cancelled branch rather than the
		   // success branch.
		   if (postId != null){
		    screen.shareText = ("Successfully Posted!!");
		    System.out.println(screen.shareText);
 
		   }
		   else{
		    // no post id: the user cancelled
		    screen.shareText = "Publish cancelled!";
		    System.out.println(screen.shareText);
		   }
		  }
		  
		  else if (error instanceof FacebookOperationCanceledException){
		   // the operation was cancelled
		   screen.shareText = "Publish cancelled!";
		  }
		  else{
		   // Generic, ex: network error
		   screen.shareText = "Error posting deal!";
		   System.out.println(screen.shareText);
		  }
		  
	  // Every branch reaches this toast, including the cancel-exception branch, which sets the
	  // text without printing it.
	  Toast.makeText(screen.getApplicationContext(), screen.shareText, Toast.LENGTH_SHORT).show();
	 }

	}
