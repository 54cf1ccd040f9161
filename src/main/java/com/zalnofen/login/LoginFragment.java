/*
 * Login screen fragment that inflates the login layout, applies the app typeface and wires each
 * control to a small listener class holding a reference back to it. Those listeners and the two
 * tasks read and write its package-private fields directly: LoginClickListener reads emailField
 * and passwordField, and LoginTask sets preferences and preferencesEditor after a successful
 * login. showForgotPasswordDialog and showMessageDialog build a new dialog on every call.
 */
package com.zalnofen.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnofen.ZalnoFen;
import com.zalnofen.R;

public class LoginFragment extends Fragment {
	ImageView backButton;
	EditText emailField, passwordField;
	LinearLayout loginButton;
	TextView loginTitle, welcomeText, infoText, forgotPasswordText;
	ImageView registerButton;
	
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	
	/**
	 * The dialog's views exist right after construction because ForgotPasswordDialog sets its
	 * content view in its constructor. The submit listener gets the email field and the dialog so
	 * it can validate, start the reset task and then close the dialog.
	 */
	final void showForgotPasswordDialog(){
		final ForgotPasswordDialog dialog = new ForgotPasswordDialog(getActivity());
		
		// These ids must be in the dialog_forgot layout; a missing one yields null, and the
		// setTypeface calls below then throw.
		TextView txtMessage = (TextView) dialog.findViewById(R.id.dialogText),txtTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk),btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		final EditText etEmail = (EditText) dialog.findViewById(R.id.etEmail);
		// set dialog font
		txtMessage.setTypeface(ZalnoFen.typeface);
		txtTitle.setTypeface(ZalnoFen.typeface);
		btnOk.setTypeface(ZalnoFen.typeface);
		btnCancel.setTypeface(ZalnoFen.typeface);
		etEmail.setTypeface(ZalnoFen.typeface);
		// cancel btn
		btnCancel.setOnClickListener(new DialogCancelClickListener(LoginFragment.this, dialog));
		// submit btn
		btnOk.setOnClickListener(new ResetSubmitClickListener(LoginFragment.this , etEmail,dialog ));
		dialog.show();
	}
	/**
	 * Called by LoginTask when the server's error text contains "Invalid"; shows that text in an
	 * IncorrectDialog with an ok button that closes it and a second, forgot button.
	 */
	final void showMessageDialog(String text){
		final IncorrectDialog dialog = new IncorrectDialog(getActivity());
		
		TextView txtMessage = (TextView) dialog.findViewById(R.id.dialogText),txtTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		// The ok button id here is btnok, not btnOk as in the reset dialog; both ids must be in
		// the view tree IncorrectDialog sets up.
		Button btnOk = (Button) dialog.findViewById(R.id.btnok),btnForgot = (Button) dialog.findViewById(R.id.btnForgot);
		
		// set dialog font
		txtMessage.setTypeface(ZalnoFen.typeface);
		txtTitle.setTypeface(ZalnoFen.typeface);
		btnOk.setTypeface(ZalnoFen.typeface);
		btnForgot.setTypeface(ZalnoFen.typeface);
		txtMessage.setText(text);
		// ok btn
		btnOk.setOnClickListener(new MessageDismissClickListener(LoginFragment.this, dialog));
		// forgot btn
		btnForgot.setOnClickListener(new MessageForgotClickListener(LoginFragment.this, dialog));
		dialog.show();
	}
	/**
	 * Inflating with a null root returns the layout's own root view and ignores the attach flag,
	 * which is why the InflateParams lint warning is suppressed.
	 */
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get components from the layout
		View rootView = inflater.inflate(R.layout.login_screen, null, true);
		// The view fields are set only here, so listeners and tasks that read them work only after
		// the view has been created.
		backButton = (ImageView) rootView.findViewById(R.id.backBtn);
		emailField = (EditText) rootView.findViewById(R.id.etMail);
		passwordField = (EditText) rootView.findViewById(R.id.etPasswd);
		loginButton = (LinearLayout) rootView.findViewById(R.id.btnLogin);
		registerButton = (ImageView) rootView.findViewById(R.id.btnRegister);
		loginTitle = (TextView) rootView.findViewById(R.id.txt_login);
		welcomeText = (TextView) rootView.findViewById(R.id.txt_welcome);
		infoText = (TextView) rootView.findViewById(R.id.txt_info);
		forgotPasswordText = (TextView) rootView.findViewById(R.id.txtForgotPass);

		// set the required font on all components
		emailField.setTypeface(ZalnoFen.typeface);
		passwordField.setTypeface(ZalnoFen.typeface);
		loginTitle.setTypeface(ZalnoFen.typeface);
		infoText.setTypeface(ZalnoFen.typeface);
		welcomeText.setTypeface(ZalnoFen.typeface);
		forgotPasswordText.setTypeface(ZalnoFen.typeface);
		// set listeners on buttons
		backButton.setOnClickListener(new AnimatedBackClickListener(LoginFragment.this));
		registerButton.setOnClickListener(new OpenRegisterClickListener(LoginFragment.this));
		forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(LoginFragment.this));
		loginButton.setOnClickListener(new LoginClickListener(LoginFragment.this));

		// return the view
		return rootView;
	}

	

}
