/*
 * Asks the user to re-enter the default account's password and checks it against the server off
 * the main thread. A tap on OK starts PasswordVerificationAysncTask, which shows a non-cancelable
 * progress dialog and calls Utility.verifyExchangePassword in the background. On success it
 * re-enables services and closes the activity; otherwise it shows a toast and clears the field.
 * The progress dialog field is shared between the task and onPause, which dismisses it if the
 * activity pauses during a check.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

public class PasswordChangeDialog extends Activity implements View.OnClickListener {

	private TextView lblPasswordLabel;
	private TextView txtPasswordTitle;
	private EditText edtPassword;
	private Button okButton;
	private Button cancelButton;
	private Context context;
	private Account mAccount;
	private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(
			this);
	private ProgressDialog exchangeVerProgressDialog = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The theme and the no-title feature are applied before setContentView, because
		// requestWindowFeature throws once content has been set.
		setTheme(android.R.style.Theme_Panel);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passworddialog);
		mAccount = Preferences.getPreferences(PasswordChangeDialog.this)
				.getDefaultAccount();
		lblPasswordLabel = (TextView) findViewById(R.id.password_label);

		txtPasswordTitle = (TextView) findViewById(R.id.password_title);
		txtPasswordTitle.setTypeface(null, Typeface.BOLD);

		// The format string is passed the account email, so the prompt names the address whose
		// password is being asked for.
		lblPasswordLabel.setText(String.format(
				getString(R.string.passwordAuthenticationString),
				mAccount.getEmail()));
		edtPassword = (EditText) findViewById(R.id.passwordEditText);
		okButton = (Button) findViewById(R.id.buttonOk);
		cancelButton = (Button) findViewById(R.id.buttoncancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PasswordChangeDialog.this.finish();
			}
		});
		
		// Copy and paste on the password field are disabled only when both Utility checks pass.
		if (Utility.isSamsungSIIDevice()) {
			if (Utility.isSDKVersionHoneyCombAndAbove())
				Utility.disableCopyPaste(edtPassword);
		}	
		EASLogWriter.write(null, "Password Change Dialog Shown ", "onCreate",
				"PasswordChangeDialog");
	}

	public void onClick(View v) {

		new PasswordVerificationAysncTask().execute();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(exchangeVerProgressDialog != null)
    	{
    		if(exchangeVerProgressDialog.isShowing())
    			exchangeVerProgressDialog.dismiss();
    	}
	}

	public class PasswordVerificationAysncTask extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the UI thread; it stays false when verification is skipped.
		 */
		boolean mVerify = false;

		@Override
		protected void onPreExecute() {
			exchangeVerProgressDialog = new ProgressDialog(
					PasswordChangeDialog.this);
			exchangeVerProgressDialog.setIndeterminate(true);
			exchangeVerProgressDialog
					.setProgressStyle(4);
			exchangeVerProgressDialog.setCancelable(false);
			exchangeVerProgressDialog
					.setMessage(getString(R.string.server_password_autha));
			exchangeVerProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Blank or whitespace-only input skips the server call, so mVerify stays false and
			// onPostExecute shows the toast; otherwise the trimmed text is verified.
			if (edtPassword.getText().toString().trim().length() > 0)
				mVerify = Utility.verifyExchangePassword(mAccount, edtPassword
						.getText().toString().trim());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPause may already have dismissed the dialog, so dismissal is guarded by isShowing.
			if(exchangeVerProgressDialog.isShowing())
			{
				exchangeVerProgressDialog.dismiss();
			}
				if (mVerify) {
					// the account's new password is kept: push starts again with it
					K9.setServicesEnabled(context);
					PasswordChangeDialog.this.finish();
				}
				else {
					mNotificationTaostView.showToastMessage(
							getString(R.string.password_same_toast), context);
					// The field is cleared for a retry; the activity stays open until a password
					// verifies or Cancel is tapped.
					edtPassword.setText("");

				}
		}
	}
}
