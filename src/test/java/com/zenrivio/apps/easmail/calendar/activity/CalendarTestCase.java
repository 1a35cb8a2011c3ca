package com.zenrivio.apps.easmail.calendar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.eas.EasServer;
import stubs.emm.EmmAgent;

/**
 * What the calendar's tests share: the stand-in server with gwen's calendar (stubs/host/eas/users.txt), her
 * account pushed by the agent, the program unlocked, and the user's gestures.
 */
abstract class CalendarTestCase {
    EasServer server;
    Application app;
    Account account;
    private final Map<Activity, ActivityController<?>> started = new HashMap<Activity, ActivityController<?>>();

    @Before
    public void start() throws Exception {
        System.setProperty("eas.port", "0");
        server = EasServer.start();
        app = RuntimeEnvironment.getApplication();
        EmmAgent.install(app).pushAccount("gwen");
        Utility.setValidAccess(true);
        account = Preferences.getPreferences(app).getDefaultAccount();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets the main looper and background work (the tasks that wait a moment before they act, too) run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The calendar, as the drawer's Calendar opens it. */
    CalendarContainer_New openCalendar() throws Exception {
        Utility.mCalendarFromSlider = true;
        ActivityController<CalendarContainer_New> c = Robolectric.buildActivity(CalendarContainer_New.class,
                new Intent(app, CalendarContainer_New.class).putExtra("account", account.getUuid())).setup();
        started.put(c.get(), c);
        settle();
        return c.get();
    }

    /** The activity that the given one started last, started as the system would. */
    <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        started.put(c.get(), c);
        settle();
        return c.get();
    }

    /** The calendar's "more" menu: its row with that title chosen. */
    void more(CalendarContainer_New calendar, int title) throws Exception {
        List<View> items = new ArrayList<View>();
        all(calendar.findViewById(R.id.custom_bottom_bar), R.id.custom_item, items);
        items.get(items.size() - 1).performClick();
        started.get(calendar).pause();
        Activity menu = next(calendar, com.zenrivio.apps.easmail.uicomponents.CalendarBottomActionBar.class);
        AdapterView<?> list = (AdapterView<?>) menu.findViewById(R.id.listView2);
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(app.getString(title))) {
                list.performItemClick(null, i, i);
                settle();
                if (menu.isFinishing()) {
                    started.get(calendar).resume();
                    settle();
                }
                return;
            }
        }
        throw new AssertionError("no menu item " + app.getString(title));
    }

    static void all(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    /** The texts shown in a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of each row of a list. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(String.join(" | ", texts(list.getAdapter().getView(i, null, (ViewGroup) list))));
        }
        return out;
    }

    /** A finger drawn quickly across the view by dx pixels (negative: to the left). */
    static void fling(View view, float dx) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
