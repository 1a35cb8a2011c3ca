package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An event made while the device is offline is kept as a draft, then sent from the drafts once back online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDraftTest extends CalendarTestCase {

    @Test
    public void aDraftMadeOfflineIsSentLater() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        draftOffline(calendar, network);

        // back online: the drafts hold it, and Done sends it
        shadowOf(network).setActiveNetworkInfo(online);
        Activity menu = more(calendar, R.string.lbl_cal_drafts);
        EventDraftsContainer drafts = next(menu, EventDraftsContainer.class);
        assertEquals("Offsite planning", ((TextView) drafts.findViewById(R.id.subject)).getText().toString());
        drafts.findViewById(R.id.btnEventDone).performClick();
        settle();
        assertTrue(drafts.isFinishing());

        Account other = other("gwen");
        List<String> subjects = new ArrayList<String>();
        for (CalendarEventInfo e : other.getLocalStore().new LocalCalendar(other.getAccountNumber()).getAllCalendarEvents(false)) {
            subjects.add(e.getSubject());
        }
        assertTrue(subjects.toString(), subjects.contains("Offsite planning"));
    }

    @Test
    public void theInviteeAndBusyStatusPickersLeaveTheDraftInPlace() throws Exception {
        CalendarContainer_New calendar = openCalendar();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        draftOffline(calendar, network);

        EventDraftsContainer drafts = next(more(calendar, R.string.lbl_cal_drafts), EventDraftsContainer.class);
        // the contact list covers the draft, which waits for the picked invitees
        drafts.findViewById(R.id.btnSearchInvitees).performClick();
        pickNothing(drafts);
        assertFalse(drafts.isFinishing());
        // the busy status picker left without a choice: leaving the draft then keeps it and closes it, as ever
        drafts.findViewById(R.id.status_clickable_separator).performClick();
        pickNothing(drafts);
        assertFalse(drafts.isFinishing());
        stop(drafts);
        assertTrue(drafts.isFinishing());
    }

    /** Makes the event "Offsite planning" with the device offline, and keeps it as a draft. */
    private void draftOffline(CalendarContainer_New calendar, ConnectivityManager network) throws Exception {
        shadowOf(network).setActiveNetworkInfo(null);
        List<android.view.View> actions = new ArrayList<android.view.View>();
        all(calendar.findViewById(R.id.custom_bar), R.id.custom_item, actions);
        actions.get(0).performClick();
        CreateEventContainer create = next(calendar, CreateEventContainer.class);
        ((TextView) create.findViewById(R.id.subject)).setText("Offsite planning");
        create.findViewById(R.id.btnEventDone).performClick();
        // the device is offline: keep it as a draft
        ShadowDialog.getLatestDialog().findViewById(R.id.notify_done_button).performClick();
        stop(create);
    }
}
