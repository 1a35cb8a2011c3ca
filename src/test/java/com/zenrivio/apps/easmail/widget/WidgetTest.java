package com.zenrivio.apps.easmail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.MailScreens;
import com.zenrivio.apps.easmail.helper.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget shows the inbox's unread count while the program is open, the lock state once it
 * locks, and a tap opens the passcode screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends MailScreens.Case {
    @Test
    public void unreadCountLockStateAndTap() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(screens.app));
        int id = widgets.createWidget(SecureContainerAppWidgetProvider.class, R.layout.sc_appwidget_layout);
        View widget = widgets.getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.mailLockImage).getVisibility());
        assertEquals(screens.app.getString(R.string.inbox_button_text),
                ((TextView) widget.findViewById(R.id.unreadTitle)).getText().toString());
        assertEquals("3", ((TextView) widget.findViewById(R.id.unreadCount)).getText().toString());

        // the program locks: the widget says so, with the lock mark
        EASLogin.lockApplication(screens.app);
        widget = widgets.getViewFor(id);
        assertEquals(screens.app.getString(R.string.lock_app),
                ((TextView) widget.findViewById(R.id.unreadTitle)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.mailLockImage).getVisibility());
        // the lock state alone: the count is not shown while locked
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.unreadCount).getVisibility());
        assertTrue(!Utility.isValidAccess());

        // a tap opens the passcode screen, marked as from the widget
        shadowOf(screens.app).clearNextStartedActivities();
        widget.findViewById(R.id.widget).performClick();
        Intent tap = shadowOf(screens.app).getNextStartedActivity();
        assertEquals(EASLogin.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isWidgetClick", false));
    }

    @Test
    public void countFollowsReadsAndNewMail() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(screens.app));
        int id = widgets.createWidget(SecureContainerAppWidgetProvider.class, R.layout.sc_appwidget_layout);
        screens.open("Office newsletter");
        screens.settle(() -> "2".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.unreadCount)).getText()
                .toString()));
        screens.server.mail("mail|dana|bob@zenrivio.test|Lunch|At noon?");
        screens.backgroundSync();
        screens.settle(() -> "3".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.unreadCount)).getText()
                .toString()));
    }
}
