package com.zenrivio.apps.easmail.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J13: bob's invitation opened from the agenda and accepted: bob gets the answer. J17: its dial-in number and
 * conference code offered, and the call made with the code to dial after the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InvitationTest extends CalendarTestCase {

    /** The invitation's details, opened from the agenda of its day. */
    private EventDetailContainer invitation() throws Exception {
        // the request arrives with the mail
        MessagingController.getInstance(app).checkMail(app, account, null);
        CalendarContainer_New calendar = openCalendar();
        calendar.process(EditEventTest.message(com.hcl.fragment.handler.MessageID.CALENDAR_AGENDA_VIEW));
        settle();
        fling(calendar.findViewById(R.id.dayView), -300);
        settle();
        fling(calendar.findViewById(R.id.dayView), -300);
        settle();
        return open(calendar, "Architecture call");
    }

    @Test
    public void acceptTheInvitation() throws Exception {
        EventDetailContainer details = invitation();
        details.findViewById(R.id.btnEventAccept).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.rdSendResponse).performClick();
        answer.findViewById(R.id.btnSend).performClick();
        settle();

        Account bob = other("bob");
        assertTrue(inbox(bob).toString(), inbox(bob).contains("Accepted: Architecture call"));
    }

    @Test
    public void dialInNumberAndCode() throws Exception {
        // a phone, as the start command's device is
        shadowOf(app.getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        EventDetailContainer details = invitation();
        details.findViewById(R.id.dialer_layout).performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        AdapterView<?> list = (AdapterView<?>) codes.findViewById(R.id.post_string_list);
        assertEquals("[None, 482913]", rows(list).toString());
        list.performItemClick(null, 1, 1);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+1 555 0188,,482913#1", call.getData().getSchemeSpecificPart());
    }
}
