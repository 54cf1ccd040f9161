/*
 * Logs the user out by deleting the stored account keys from the screen's preferences, then
 * replaces the whole task with the login screen.
 */
package com.zalnofen;

import android.content.Intent;
import android.view.View;

import com.zalnofen.login.LoginActivity;

class LogoutClickListener implements View.OnClickListener {

	final DealsDisplayScreen screen;
	LogoutClickListener(DealsDisplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.editor = screen.preferences.edit();
		screen.editor.remove("UserID");
		screen.editor.remove("userImage");
		screen.editor.remove("email");
		screen.editor.remove("username");
		screen.editor.remove("newletter");
		screen.editor.remove("notification");
		// commit() writes synchronously, so the keys are gone before LoginActivity starts.
		screen.editor.commit();
		screen.drawerLayout.closeDrawers();
		Intent login = new Intent(screen.context,
				LoginActivity.class);
		// CLEAR_TASK with NEW_TASK discards the existing task, so back from login can't return to
		// this screen; finish() closes it as well.
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		screen.startActivity(login);
		screen.finish();
	}

}
