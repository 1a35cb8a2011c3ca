/*
 * Hosts the contact-editing fragment in a sliding-pane activity and puts a custom action bar above
 * it. Setup sets the layout, fills the action bar, then adds the fragment to panel1 unless one is
 * already there; the sliding pane is looked up afterwards. Back, menu and action-bar clicks are
 * forwarded to the fragment, while Utility.mPanelOpen decides whether back or the slider button
 * acts on the pane instead. The save and discard actions are rebuilt on each configuration change,
 * because whether they appear depends on device type and orientation.
 */
package com.zenrivio.apps.easmail.contact;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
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

/**
 * Hosts the EditContactFragment for editing an individual contact.
 */
public class EditContactContainer extends ScSliderActivity  {

    private CustomActionBar customActionBar;
    private LinearLayout customLayout;
    private EditContactFragment editContactFragment;
    private FragmentManager fragmentManager;
    private ViewGroup panel1;

    /**
     * The no-title feature is requested before super.onCreate and before initializeLayout sets the
     * content view, since Android rejects window features once content exists; the sliding pane
     * can only be found after that layout is set.
     */
    @Override
    public void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        initializeLayout();
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
    }

    /**
     * Initialize Fragment and layouts contents in this method
     */
    private void initializeLayout() {
        setContentView(R.layout.edit_contact_container);

        // Adding ActionBar at Top //
        panel1 = (ViewGroup) findViewById(R.id.panel1);
        panel1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println(" AddNewContactContainer.panel1.onClick() ");                
            }
        });
        customActionBar = new CustomActionBar(this);
        customLayout = (LinearLayout) findViewById(R.id.custom_bar);
        customLayout.addView(customActionBar);
        customActionBar.setItemTitle(getString(R.string.acc_options_contacts));
        customActionBar.setContentTitle(getString(R.string.local_address_book));
       
        showActionBar();
        // Create a new Fragment to be placed in the activity layout
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the fragment in
        // panel1, so it is reused; adding one unconditionally would stack a second fragment.
        editContactFragment = (EditContactFragment) fragmentManager.findFragmentById(R.id.panel1);
        if (editContactFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            editContactFragment = new EditContactFragment();
            // add the fragment to R.id.panel1
            fragmentTransaction.add(R.id.panel1, editContactFragment);
            fragmentTransaction.commit();
        }

    }

    /**
     * With the pane open, back only closes it and the activity stays; otherwise the default back
     * handling runs first and the fragment is told afterwards.
     */
    @Override
    public void onBackPressed() {
        if (Utility.mPanelOpen) {
            mSlidingLayout.closePane();
        }
        else {
            super.onBackPressed();
            editContactFragment.doOnBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return editContactFragment.doOnCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return editContactFragment.onOptionsItemSelected(item);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {        
        super.onConfigurationChanged(newConfig);        
        showActionBar();
    }
    
    /**
     * Called from setup and on every configuration change, so existing actions are cleared before
     * the two new ones are added, which keeps them from piling up.
     */
    public void showActionBar() {
       // for save 
        View.OnClickListener saveContactListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContactFragment.saveContact();                
            }
        };
        // for discard
        View.OnClickListener discardContactListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContactFragment.discardContact();
            }
        };       
        if (customActionBar.getChildCount() > 0)
            customActionBar.removeAllActions();

        CustomActionBar.Action saveAction = new CustomActionBar.IntentAction(K9.app,
                saveContactListener, R.drawable.save_mail);
        CustomActionBar.Action discardAction = new CustomActionBar.IntentAction(K9.app,
                discardContactListener, R.drawable.content_discard);

        // This reduces to tablet or landscape: a phone in portrait gets no save or discard action
        // in the bar.
        if (Utility.isTablet() || (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {      
            customActionBar.addAction(saveAction,false);
            customActionBar.addAction(discardAction,false);
        }
    }
    
    /**
     * Toggles the sliding panel, taking the shared Utility.mPanelOpen flag as its current state.
     */
    public void onSliderButtonClick(View v) {
        System.out.println(" EditContactContainer.onSliderButtonClick()");
        if (Utility.mPanelOpen) {
            closePanel();
        }
        else {
            openPanel();
        }
    }

}
