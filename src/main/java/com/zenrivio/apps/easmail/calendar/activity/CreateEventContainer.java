/*
 * Shows the new-event form (CreateEventFragment) inside a sliding-pane layout under a custom
 * action bar. On create it saves the calendar container's static view mode and sets it to 10. Back
 * restores the saved mode once the form handles the press. Pausing posts a message that sets the
 * mode to 0 if the app has gone to the background. The save and cancel buttons call into the form
 * fragment and appear only on tablets or in landscape; they are rebuilt on every configuration
 * change.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;

public class CreateEventContainer extends ScSliderActivity {

    public EventDetailsFragment mEventDetails;
    public static int mPrevCalendarContainerView;
    public static int currentView = 0;
    private ViewGroup panel1;
    private FragmentManager fragmentManager;
    private CreateEventFragment newEvent;
    private LinearLayout customLayout;
    private CustomActionBar customActionBar;

    /**
     * Created with the activity, on the UI thread. A message sent in onPause is handled on a later
     * pass of the loop, not inside onPause itself.
     */
    Handler home_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
            case 1:
                if (Utility.isApplicationSentToBackground(CreateEventContainer.this)) {
                    CalendarContainer_New.currentCalendarContainerView = 0;
                }
                break;
            default:
                break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before initializeLayout calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initializeLayout();
        // The current mode is saved before it is overwritten, so onBackPressed can put it back.
        mPrevCalendarContainerView=CalendarContainer_New.currentCalendarContainerView;
        CalendarContainer_New.currentCalendarContainerView = 10;
    }

    private void initializeLayout() {

        setContentView(R.layout.eas_fragment_panel_dual_panel);

        panel1 = (ViewGroup) this.findViewById(R.id.panel1);
        mSlidingLayout = (ScSlidingPane) this
        .findViewById(R.id.sliding_pane_layout);

        newEvent = new CreateEventFragment();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
        .beginTransaction();

        // The launching intent must carry extras. calEventInfo is written back to this activity's
        // own intent together with event_detail = true, where code reading getIntent() can see
        // both.
        CalendarEventInfo calEventInfo = (CalendarEventInfo) this.getIntent()
        .getExtras().get("calEventInfo");

        Intent i = this.getIntent();
        i.putExtra("calEventInfo", calEventInfo);
        i.putExtra("event_detail", true);

        fragmentTransaction.add(R.id.panel1, newEvent);
        // The sliding pane starts closed, so the form fills the screen.
        mSlidingLayout.closePane();

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

        customActionBar = new CustomActionBar(CreateEventContainer.this);
        customLayout = (LinearLayout) findViewById(R.id.custom_bar);
        customLayout.addView(customActionBar);
        customActionBar.setItemTitle(this.getString(R.string.acc_options_calendar));
        customActionBar.setContentTitle(this.getString(R.string.lbl_new_event));

        showActionBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        showActionBar();
    }

    public void showActionBar() {
        View.OnClickListener newEventListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        View.OnClickListener saveAcceptListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEvent.onAddNewEvent();

            }
        };
        View.OnClickListener cancelDeclineListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEvent.cancelButtonClick();

            }
        };
        CustomActionBar.Action neweventActionButton = new CustomActionBar.IntentAction(K9.app,
                newEventListener, R.drawable.content_new_event);
        CustomActionBar.Action saveactionButton = new CustomActionBar.IntentAction(K9.app,
                saveAcceptListener, R.drawable.download);
        CustomActionBar.Action cancelactionButton = new CustomActionBar.IntentAction(K9.app,
                cancelDeclineListener, R.drawable.contentdiscard);

        // save/cancel actions are shown on tablets and in landscape
        if (Utility.isTablet() || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Clearing first means repeated calls, one per configuration change, do not stack
            // duplicate buttons.
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }


            customActionBar.addAction(saveactionButton,false);
            customActionBar.addAction(cancelactionButton,false);
        } else {
            // On phones in portrait the bar ends up with no action buttons.
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Utility.mPanelOpen is shared static state. Back first closes an open side panel, and
        // only reaches the form when no panel is open.
        if (Utility.mPanelOpen) {
            closePanel();
        } else {
            newEvent.onBackPressed();
            CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        // Message 1 is the background check in home_handler.
        home_handler.sendEmptyMessage(1); 

        super.onPause();
    }


    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        // Records the time of the last user interaction in shared static state.
        K9Activity.mTimelastintract = System.currentTimeMillis();   
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    public void onSliderButtonClick(View v) {
        if (Utility.mPanelOpen) {
            closePanel();
        } else {
            openPanel();
        }
    }


}
