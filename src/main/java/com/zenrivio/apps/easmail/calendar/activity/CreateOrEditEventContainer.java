/*
 * Hosts one of three event screens, chosen by the "NewOrEditOrDraft" intent extra: "New", "Draft"
 * or "Edit", matched ignoring case. The matching fragment is added under its tag ("new", "draft"
 * or "edit") on the first creation. If any tagged fragment already exists, as after recreation,
 * nothing new is added. Back presses go to the fragment for the chosen mode.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;

public class CreateOrEditEventContainer extends FragmentActivity {

    FragmentManager fragmentManager;
    CreateEventFragment newEvent;
    EventEditFragment editEvent;
    EventDraftsFragment openDrafts;
     String NewOrEditOrDraft=null;
    private boolean isSynchingEvent;
    private Bundle bundleDataStartup = new Bundle();
    protected Bundle bundleOtherDataStartup = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeLayout();

    }

    public void initializeLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       // The extra must be present, since it is compared with equalsIgnoreCase here and in
       // onBackPressed. Any other value commits a transaction that adds nothing.
       NewOrEditOrDraft = this.getIntent().getStringExtra("NewOrEditOrDraft");
        setContentView(R.layout.eas_fragment_panel);

        fragmentManager = getSupportFragmentManager();
        newEvent = (CreateEventFragment) fragmentManager.findFragmentByTag("new");
        openDrafts = (EventDraftsFragment) fragmentManager.findFragmentByTag("draft");
        editEvent = (EventEditFragment) fragmentManager.findFragmentByTag("edit");
        // After recreation the fields are bound again from the restored tagged fragments, and
        // returning here avoids adding a second one.
        if (newEvent != null || openDrafts != null || editEvent != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        if(NewOrEditOrDraft.equalsIgnoreCase("New"))
        {
            newEvent = new CreateEventFragment();
            fragmentTransaction.add(R.id.panel, newEvent, "new");
        }
        else if(NewOrEditOrDraft.equalsIgnoreCase("Draft"))
        {
            openDrafts=new EventDraftsFragment();
            fragmentTransaction.add(R.id.panel, openDrafts, "draft");
        }
        else if(NewOrEditOrDraft.equalsIgnoreCase("Edit"))
        {
            editEvent = new EventEditFragment();
            fragmentTransaction.add(R.id.panel, editEvent, "edit");
        }
        // The back-stack entry is what super.onBackPressed pops in the Draft branch.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Only the Draft branch also runs the default back handling, which pops its fragment, and
     * clears its reference. The New and Edit fragments stay (their dialog may be cancelled), so a
     * later back reaches them again.
     */
    @Override
    public void onBackPressed() {
        if(NewOrEditOrDraft.equalsIgnoreCase("New"))
        {
            newEvent.onBackPressed();
        }
        else if(NewOrEditOrDraft.equalsIgnoreCase("Draft"))
        {
            if(openDrafts != null) {
                openDrafts.onBackPressed();
            }
            openDrafts=null;
            super.onBackPressed();
        }
        else if(NewOrEditOrDraft.equalsIgnoreCase("Edit"))
        {
           editEvent.onBackPressed();
        }
    }
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Records the time of the last user interaction in shared static state.
        K9Activity.mTimelastintract = System.currentTimeMillis();
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }
    protected void onPause()
    {
        super.onPause();
        // Pause reaches the hosted fragment through the framework.

    }
    
}
