/*
 * Hosts EventEditFragment for editing an event, under a top action bar whose save and discard
 * buttons forward to that fragment. The fragment is looked up by the tag "new" before one is
 * created, so a recreated activity reuses the restored instance instead of adding a second one.
 * onPause posts a message to home_handler, and when it runs the handler resets
 * CalendarContainer_New.currentCalendarContainerView to 0 if the app has gone to the background.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;

public class EventEditContainer extends ScSliderActivity {
    private CustomActionBar customActionBar;
    private LinearLayout customLayout;
    private FragmentManager fragmentManager;
    private EventEditFragment editEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initializeLayout();

        // Assigned after initializeLayout, which does not use it. The pane toggling in
        // onBackPressed and onSliderButtonClick relies on it.
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
    }

    private void initializeLayout() {
        setContentView(R.layout.eas_fragment_eventedit);

        // ActionBar
        customActionBar = new CustomActionBar(this);
        customLayout = (LinearLayout) findViewById(R.id.custom_bar);
        customLayout.addView(customActionBar);
        customActionBar.setItemTitle(getString(R.string.acc_options_calendar));
        customActionBar.setContentTitle(getString(R.string.lbl_edit_event));
        showTopActionBar();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // After a restore the fragment manager already holds the tagged fragment. Only when none
        // exists is a new one added and put on the back stack.
        editEvent = (EventEditFragment) fragmentManager.findFragmentByTag("new");
        if (editEvent == null) {
            editEvent = new EventEditFragment();
            fragmentTransaction.add(R.id.panel, editEvent, "new");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showTopActionBar();
    }

    public void showTopActionBar() {
        View.OnClickListener saveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save asks the fragment to apply the edit. Discard shows the fragment's exit
                // confirmation instead of leaving directly.
                editEvent.onEditEvent();
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEvent.showExitEditEventDialog();
            }
        };
        CustomActionBar.Action save = new CustomActionBar.IntentAction(
                K9.app, saveListener, R.drawable.download);

        CustomActionBar.Action cancel = new CustomActionBar.IntentAction(
                K9.app, cancelListener, R.drawable.contentdiscard);

        // Tablets and landscape phones show save and discard. Phones in portrait have all actions
        // removed, so the top bar shows no buttons there.
        if (Utility.isTablet()
                || (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }
            customActionBar.addAction(save, false);
            customActionBar.addAction(cancel, false);
        } else if (!Utility.isTablet()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open pane first. Otherwise it is left entirely to the fragment, and
        // nothing here calls finish or super.onBackPressed.
        if (Utility.mPanelOpen) {
            closePanel();
        } else {
            editEvent.onBackPressed();
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        K9Activity.mTimelastintract = System.currentTimeMillis();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        // Posting the check instead of running it inline means the background test happens on a
        // later pass of the message loop, after onPause has returned.
        home_handler.sendEmptyMessage(1);
    }

    /**
     * Created on the thread that builds the activity, so the callback runs on that thread's
     * looper. Returning false lets the Handler's own handleMessage run afterwards as well.
     */
    Handler home_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
                switch(msg.what) {
                case 1:
                    // Only when the whole app has gone to the background is the calendar container
                    // view reset to 0. A switch to another screen in the app leaves it unchanged.
                    if(Utility.isApplicationSentToBackground(EventEditContainer.this)) {
                        CalendarContainer_New.currentCalendarContainerView = 0;
                    }
                    break;
                }
            return false;
        }

    });

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Toggles the sliding pane through the superclass helpers according to the shared
     * Utility.mPanelOpen flag.
     */
    public void onSliderButtonClick(View v) {
        if (Utility.mPanelOpen) {
            closePanel();
        } else {
            openPanel();
        }
    }
}
