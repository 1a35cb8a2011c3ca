/*
 * Hosts the add-contact form in a slider activity. It builds a custom action bar and attaches an
 * AddNewContactFragment to panel1 unless one is already there. The save and discard buttons
 * forward to that fragment. A back press closes the sliding pane if it is open; otherwise it runs
 * the default handling and then tells the fragment. The action buttons are rebuilt on every
 * configuration change.
 */
package com.zenrivio.apps.easmail.contact;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;

public class AddNewContactContainer extends ScSliderActivity {
	private AddNewContactFragment addNewContactFragment;

	private FragmentManager fragmentManager;

	private CustomActionBar customActionBar;

	private LinearLayout customLayout;

	private ViewGroup panel1;

	@Override
	public void onCreate(Bundle icicle) {
		// The window feature has to be requested before any content view is set, so this runs
		// ahead of super.onCreate and initializeLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		initializeLayout();

		// The sliding pane is looked up only after initializeLayout has set the content view;
		// onBackPressed and the panel toggle depend on it.
		mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);

	}

	private void initializeLayout() {
		setContentView(R.layout.addnew_contact_container);

		panel1 = (ViewGroup) findViewById(R.id.panel1);
		// Set empty onClick listener to prevent clicks in the background
		panel1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		customActionBar = new CustomActionBar(AddNewContactContainer.this);
		customLayout = (LinearLayout) findViewById(R.id.custom_bar);
		customLayout.addView(customActionBar);

		customActionBar.setItemTitle(getString(R.string.acc_options_contacts));
		customActionBar.setContentTitle(getString(R.string.local_address_book));
		showActionBar();

		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager may already hold the fragment in
		// panel1; reusing it avoids stacking a second copy.
		addNewContactFragment = (AddNewContactFragment) fragmentManager.findFragmentById(R.id.panel1);
		if (addNewContactFragment == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			addNewContactFragment = new AddNewContactFragment();

			fragmentTransaction.add(R.id.panel1, addNewContactFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		if (Utility.mPanelOpen) {
			mSlidingLayout.closePane();
		} else {
			super.onBackPressed();
			// The fragment is notified only after the default back handling has run.
			addNewContactFragment.doOnBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showActionBar();
	}

	public void showActionBar() {

		View.OnClickListener saveContactListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewContactFragment.saveContact();
			}
		};
		View.OnClickListener discardContactListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewContactFragment.discardContact();
			}
		};
		CustomActionBar.Action saveAction = new CustomActionBar.IntentAction(K9.app, saveContactListener,
				R.drawable.save_mail);
		CustomActionBar.Action discardAction = new CustomActionBar.IntentAction(K9.app, discardContactListener,
				R.drawable.content_discard);
		// Clearing the old actions first keeps repeated calls from onConfigurationChanged from
		// adding duplicate buttons.
		if (customActionBar.getChildCount() > 0)
			customActionBar.removeAllActions();

		if (Utility.isTablet())
		{
			customActionBar.addAction(saveAction, false);
			customActionBar.addAction(discardAction, false);
		}

		// Phones get the buttons only in landscape, so a phone in portrait ends up with no save or
		// discard action.
		if (!Utility.isTablet()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			customActionBar.addAction(saveAction, false);
			customActionBar.addAction(discardAction, false);
		}
	}

	public void onSliderButtonClick(View v)
	{
		System.out.println(" AddNewContactContainer.onSliderButtonClick()");
		// The same shared Utility.mPanelOpen flag that onBackPressed checks decides whether the
		// pane closes or opens.
		if (Utility.mPanelOpen) {

			closePanel();
		} else {
			openPanel();
		}
	}
}
