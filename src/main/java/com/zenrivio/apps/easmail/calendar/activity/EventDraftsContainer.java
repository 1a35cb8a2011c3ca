/*
 * Hosts the event drafts fragment in a dual-panel sliding layout, under a top action bar titled
 * with today's date and, on phones, a bottom action bar. On creation it saves
 * CalendarContainer_New.currentCalendarContainerView and sets it to 7; the saved value is put back
 * when the user leaves with back. The action bar buttons start CreateEventContainer or forward to
 * the drafts fragment's onDone and onDeleteButtonClick. showActionBar rebuilds these buttons for
 * the current device type and orientation.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar;

import java.util.Calendar;

public class EventDraftsContainer extends ScSliderActivity {
    private FragmentManager fragmentManager;
    public EventDetailsFragment mEventDetails;
    private EventDraftsFragment openDrafts;
    private ViewGroup panel1;
    private CustomActionBar customActionBar;
    public static int currentView = 0;
    private LinearLayout customLayout, customBottomLayout;
    private ImageView mNavigationMenu;
    private CustomBottomActionBar customBottomActionBar;
    /**
     * Holds the container view value that was current before this activity replaced it with 7, so
     * onBackPressed can restore it.
     */
    public static int mPrevCalendarContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initializeLayout();
        // The old value has to be captured before the overwrite on the next line, or the restore
        // on back would just write 7 again.
        mPrevCalendarContainerView = CalendarContainer_New.currentCalendarContainerView;
        CalendarContainer_New.currentCalendarContainerView = 7;
    }

    private void initializeLayout() {
        setContentView(R.layout.eas_fragment_panel_dual_panel);
        panel1 = (ViewGroup) findViewById(R.id.panel1);
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout);
        mNavigationMenu = (ImageView) findViewById(R.id.menu_navigation);

        openDrafts = new EventDraftsFragment();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // The intent must carry a "calEventInfo" extra. It is written back together with
        // event_detail set to true.
        CalendarEventInfo eventInfo = (CalendarEventInfo) getIntent()
                .getExtras().get("calEventInfo");

        Intent detailIntent = getIntent();
        detailIntent.putExtra("calEventInfo", eventInfo);
        detailIntent.putExtra("event_detail", true);

        // Committed without addToBackStack, so super.onBackPressed in onBackPressed has no
        // fragment to pop and ends the activity.
        fragmentTransaction.add(R.id.panel1, openDrafts);
        mSlidingLayout.closePane();

        fragmentTransaction.commit();

        customActionBar = new CustomActionBar(this);
        customLayout = (LinearLayout) findViewById(R.id.custom_bar);
        customLayout.addView(customActionBar);
        // The bottom bar exists only on phones and stays null on tablets. showActionBar touches it
        // only in its non-tablet branch.
        if (!Utility.isTablet()) {
            customBottomActionBar = new CustomBottomActionBar(this);
            customBottomLayout = (LinearLayout) findViewById(R.id.custom_bottom_bar);
            customBottomLayout.addView(customBottomActionBar);
        }
        customActionBar.setItemTitle(getString(R.string.acc_options_calendar));

        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(System.currentTimeMillis());

        // The title shows the current date as abbreviated weekday, two-digit day, abbreviated
        // month and four-digit year.
        String selectedDateTitleBar = CalendarUtility.formatDate(
                dayCalendar, "EEE, dd MMM yyyy");
        customActionBar.setContentTitle(selectedDateTitleBar);
        showActionBar();

        // Replaces the view found in the layout with the menu button inside the custom action bar,
        // so the listener below is attached to the action bar's button.
        mNavigationMenu = (ImageView) customActionBar
                .findViewById(R.id.menu_navigation);
        mNavigationMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the sliding pane according to the shared Utility.mPanelOpen flag.
                if (Utility.mPanelOpen) {
                    mSlidingLayout.closePane();
                } else {
                    mSlidingLayout.openPane();
                }
            }
        });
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
                Intent intentToFire = new Intent(K9.app,
                        CreateEventContainer.class);
                intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToFire.putExtra("account",
                        getIntent().getStringExtra("account"));
                startActivityForResult(intentToFire, 0);
            }
        };

        View.OnClickListener saveAcceptListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrafts.onDone();
            }
        };

        View.OnClickListener cancelDeclineListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrafts.onDeleteButtonClick();
            }
        };

        CustomActionBar.Action newEvent = new CustomActionBar.IntentAction(
                K9.app, newEventListener, R.drawable.content_new_event_blue);

        CustomActionBar.Action save = new CustomActionBar.IntentAction(
                K9.app, saveAcceptListener, R.drawable.download);

        CustomActionBar.Action cancel = new CustomActionBar.IntentAction(
                K9.app, cancelDeclineListener, R.drawable.contentdiscard);

        // Tablets and landscape phones get new-event, save and discard on the top bar. Phones in
        // portrait clear both bars, hide the bottom bar and keep only new-event on top.
        if (Utility.isTablet()
                || (!Utility.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }
            customActionBar.addAction(newEvent, false);
            customActionBar.addAction(save, false);
            customActionBar.addAction(cancel, false);
        } else if (!Utility.isTablet()) {
            if (customActionBar.getChildCount() > 0) {
                customActionBar.removeAllActions();
            }
            if (customBottomActionBar.getChildCount() > 0) {
                customBottomActionBar.removeAllActions();
            }
            customBottomActionBar.setVisibility(View.GONE);
            customActionBar.addAction(newEvent, false);

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open pane. Otherwise the fragment handles back, the activity ends,
        // and the saved container view is restored.
        if (Utility.mPanelOpen) {
            closePanel();
        } else {
            openDrafts.onBackPressed();
            super.onBackPressed();
            Utility.setValidAccess(true);
            CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Records the time of the latest user interaction in the static
        // K9Activity.mTimelastintract, which is shared across activities.
        K9Activity.mTimelastintract = System.currentTimeMillis();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

    }

    /**
     * Toggles the pane directly through mSlidingLayout rather than through the superclass's
     * closePanel and openPanel.
     */
    public void onSliderButtonClick(View v) {
        if (Utility.mPanelOpen) {
            mSlidingLayout.closePane();
        } else {
            mSlidingLayout.openPane();
        }

    }
}
