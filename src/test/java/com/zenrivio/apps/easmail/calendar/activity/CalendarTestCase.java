package com.zenrivio.apps.easmail.calendar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.helper.Utility;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.emm.EmmAgent;

/**
 * What the calendar's tests share: the stand-in server with gwen's calendar (stubs/host/eas/users.txt), her
 * account pushed by the agent, the program unlocked, and the user's gestures.
 */
abstract class CalendarTestCase extends ServerCase {
    Account account;
    private final Map<Activity, ActivityController<?>> started = new HashMap<Activity, ActivityController<?>>();

    /** The program's AsyncTasks, run one at a time as the platform runs them, and counted so that a test can wait for their end. */
    private static final class Tasks implements Executor {
        private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "calendar-tasks");
            t.setDaemon(true);
            return t;
        });
        private final AtomicInteger pending = new AtomicInteger();

        @Override
        public void execute(Runnable task) {
            pending.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }
    }

    private static Tasks tasks;

    @Before
    public void start() throws Exception {
        tasks = new Tasks();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // the program's calendar state lives in statics, which outlast a test in this JVM: a new start
        java.lang.reflect.Field adapter = com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter.class
                .getDeclaredField("calendarDbAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        CalendarContainer_New.currentCalendarContainerView = 0;
        com.zenrivio.apps.easmail.uicomponents.CalendarScrollerCustom.scrollerPosition = 0;
        EmmAgent.install(app).pushAccount("gwen");
        Utility.setValidAccess(true);
        account = Preferences.getPreferences(app).getDefaultAccount();
    }

    /** No task of this test runs on into the next one. */
    @After
    public void endTasks() throws InterruptedException {
        awaitTasks();
    }

    /** Lets the main looper and background work (the tasks that wait a moment before they act, too) run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            awaitTasks();
        }
    }

    /** Waits until the AsyncTasks started so far have ended, idling the main looper for what they post to it. */
    private static void awaitTasks() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (tasks.pending.get() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        if (intent != null && intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        started.put(c.get(), c);
        settle();
        return c.get();
    }

    /** The details of the agenda's event with that subject, opened with a tap. */
    EventDetailContainer open(CalendarContainer_New calendar, String subject) throws Exception {
        AdapterView<?> agenda = (AdapterView<?>) ((android.view.ViewGroup) calendar.findViewById(R.id.dayView)).getChildAt(0);
        List<String> rows = rows(agenda);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(subject)) {
                agenda.performItemClick(null, i, 0);
                return next(calendar, EventDetailContainer.class);
            }
        }
        throw new AssertionError(subject + " not in " + rows);
    }

    /** The calendar's "more" menu: its row with that title chosen; the menu screen. */
    Activity more(CalendarContainer_New calendar, int title) throws Exception {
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
                return menu;
            }
        }
        throw new AssertionError("no menu item " + app.getString(title));
    }

    /**
     * The screen that this one started last, left with back: this one was paused under it (stopped too unless the
     * manifest shows that screen as a dialog), gets no result and comes back.
     */
    void pickNothing(Activity from) throws Exception {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        android.content.res.Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(info.getThemeResource(), true);
        android.content.res.TypedArray a = theme.obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating });
        boolean dialog = a.getBoolean(0, false);
        a.recycle();
        ActivityController<?> c = started.get(from).pause();
        if (!dialog) {
            c.stop();
        }
        settle();
        shadowOf(from).receiveResult(intent, Activity.RESULT_CANCELED, null);
        if (!dialog) {
            c.restart();
        }
        c.resume();
        settle();
    }

    /** A screen that finished, stopped as the system stops it. */
    void stop(Activity activity) throws Exception {
        started.get(activity).pause().stop();
        settle();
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

    /** Delivers the result of the activity that a screen (or its fragment) started to that screen. */
    static void result(Activity from, Activity to) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(to);
        shadowOf(from).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Another user's account on this device, set up and synced as the agent's would be. */
    Account other(String user) throws Exception {
        Preferences prefs = Preferences.getPreferences(app);
        Account other = prefs.newAccount();
        other.setEmail(user + "@zenrivio.test");
        other.setName(user);
        other.setDeviceId("DEVICE" + user.toUpperCase());
        other.setStoreUri("activesync+ssl://" + user + ":" + user + "-pass@127.0.0.1:" + server.getPort());
        other.setTransportUri(other.getStoreUri());
        other.getRemoteStore().checkSettings();
        List<LocalStore.LocalFolder> folders = new ArrayList<LocalStore.LocalFolder>();
        for (Folder f : other.getRemoteStore().getPersonalNamespaces(true)) {
            folders.add(other.getLocalStore().getFolder(f.getName(), f.getServerId(), f.getParentid(), f.getFolderType()));
        }
        other.getLocalStore().createFolders(folders, 25);
        other.save(prefs);
        prefs.setDefaultAccount(account);
        MessagingController.getInstance(app).checkMail(app, other, null);
        return other;
    }

    /** The subjects of an account's inbox. */
    static List<String> inbox(Account a) throws Exception {
        List<String> out = new ArrayList<String>();
        for (Message m : a.getLocalStore().getFolder(a.getInboxFolderName()).getMessages()) {
            out.add(m.getSubject());
        }
        return out;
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

    /** The shown view with that text. */
    static View byText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // through the window, and so the screen, as the device sends it
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
