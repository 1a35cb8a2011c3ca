package com.zenrivio.apps.easmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.Utility;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import start.Start;
import stubs.eas.EasServer;
import stubs.emm.EmmAgent;

/**
 * For the mail screens' tests: the stand-in server, the agent's push of dana's account, the passcode, and the
 * screens as the program starts them one from another (the launcher's EASLogin first), like the README's start.
 */
public final class MailScreens {
    public final EasServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    final EmmAgent agent;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** A test of the mail screens: they are opened before each test and stopped after it. */
    public abstract static class Case {
        protected MailScreens screens;

        @Before
        public void openScreens() throws Exception {
            screens = new MailScreens();
        }

        @After
        public void closeScreens() {
            screens.stop();
        }
    }

    /** Unlocked, with dana's inbox synced and shown. */
    public MailScreens() throws Exception {
        System.setProperty("eas.port", "0");
        server = EasServer.start();
        Utility.setValidAccess(false);
        MessageContainer.currentView = 0;
        com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New.currentCalendarContainerView = 0;
        SettingsContainer.settingsContainer = null;
        MessageListFragment.mFilterString = "";
        MessageListFragment.isFilterLayoutVisible = false;
        agent = EmmAgent.install(app);
        assertEquals("Success: Account setup successfully", agent.pushAccount("dana"));
        agent.bind().resetPasscode("1357");
        launch(new Intent(app, EASLogin.class));
        ((TextView) view(R.id.Et_passcodeLogin)).setText("1357");
        view(R.id.BtLoginNext).performClick();
        settle(() -> current() instanceof MessageContainer && list().getCount() == 4);
    }

    /** A round of the background sync: the synced folders, the calendar and the contacts. */
    public void backgroundSync() {
        MessagingController.getInstance(app).checkMail(app, account(), null);
    }

    public Account account() {
        return Preferences.getPreferences(app).getDefaultAccount();
    }

    public Activity current() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    Activity launch(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        stack.push(c);
        c.setup();
        return c.get();
    }

    /**
     * Starts the screens that the one in front started (a screen of the one-screen kind, already open, gets the
     * intent and comes to the front), and closes those that finished, handing their result back, as the system
     * does.
     */
    public void follow() throws Exception {
        for (int guard = 0; guard < 10 && !stack.isEmpty(); guard++) {
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null) {
                started.add(next.intent);
            }
            if (next != null && next.intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next.intent, 0);
                if (info == null || !loadable(info.activityInfo.name)) {
                    continue; // no screen in this build takes it
                }
                next.intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (next != null && !launches.test(next.intent)) {
                continue;
            }
            if (next != null) {
                if (!Start.toFront(stack, next.intent)) {
                    // the started screen gets its own copy of the intent, as from the system
                    launch(new Intent(next.intent));
                    requests.put(current(), next);
                }
            } else if (current().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity.IntentForResult request = requests.remove(done.get());
                done.pause().stop();
                if (!stack.isEmpty()) {
                    if (request != null && request.requestCode >= 0) {
                        shadowOf(current()).receiveResult(request.intent, shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                    }
                    stack.peek().restart().start().resume();
                }
                done.destroy();
            } else {
                return;
            }
        }
    }

    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    /** Which of the screens asked for are started (all, unless a test looks at the intents alone). */
    public Predicate<Intent> launches = intent -> true;
    /** Every screen's start asked for, in order. */
    public final List<Intent> started = new ArrayList<>();

    private static boolean loadable(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Lets the looper and the background work run (and the screens follow) until done, or about 10 s. */
    public void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("the screen did not come to the state awaited", done.getAsBoolean());
    }

    /** The shown view with that id in the screen in front. */
    public View view(int id) {
        View v = Start.byId(current().getWindow().getDecorView(), id);
        assertTrue("no shown view " + current().getResources().getResourceEntryName(id), v != null);
        return v;
    }

    public ListView list() {
        return (ListView) view(R.id.message_list);
    }

    /** The subjects of the message list, in its order. */
    public List<String> subjects() {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < MessageListFragment.mAdapter.getCount(); i++) {
            out.add(((MessageInfoHolder) MessageListFragment.mAdapter.getItem(i)).message.getSubject());
        }
        return out;
    }

    /** Taps the row of the message with that subject. */
    public void open(String subject) throws Exception {
        int position = subjects().indexOf(subject);
        assertTrue(subject + " is not in the list", position >= 0);
        list().performItemClick(null, position, position);
        settle(() -> MessageViewFragment.messageViewFragment != null
                && MessageViewFragment.messageViewFragment.isResumed());
    }

    /** The back key, as the device sends it. */
    public void back() throws Exception {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(() -> true);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Stops the server; the program is locked again (the state the other tests begin from). */
    public void stop() {
        // the screens' background work (a list's sync on AsyncTask's serial executor) ends with the test: run on past
        // it, it would reach the Android of the next test and fail there (the program's crash handler ends the JVM)
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
        Utility.setValidAccess(false);
        Utility.mPanelOpen = false;
        MessageContainer.currentView = 0;
    }
}
