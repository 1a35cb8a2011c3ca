package com.zenrivio.apps.easmail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.ServerCase;
import com.zenrivio.apps.easmail.controller.EASMessagingController;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.emmagent.eas.EasAccountInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.emm.EmmAgent;

/**
 * Once the services are enabled, ActiveSyncService loops autoSync with Ping while the account is on push;
 * mail that arrives on the stand-in server reaches LocalStore with no step of the user's; roaming with manual sync
 * required stops and leaves the retry to the alarm receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest extends ServerCase {
    private EmmAgent agent;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private int startId;

    @Before
    public void start() throws Exception {
        stubs.device.Network.install();
        System.setProperty("eas.ping.max", "5");
        EASMessagingController.mInitialSync = false;
        agent = EmmAgent.install(app);
        assertEquals("Success: Account setup successfully", agent.pushAccount("alice"));
    }

    @After
    public void stop() throws Exception {
        stubs.device.Network.setOffline(false);
        ActiveSyncService.stopService(app, true);
        runStartedServices();
        // the system destroys the stopped services; their sync loops end before the next test starts its own
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
            if (service.get() instanceof CoreService) {
                ((CoreService) service.get()).threadPool.awaitTermination(30, TimeUnit.SECONDS);
            }
        }
    }

    /** Does what the system does with the services the program starts: creates each once and starts it. */
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name;
            if (intent.getComponent() != null) {
                name = intent.getComponent().getClassName();
            } else {
                android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    System.out.println("no service takes " + intent);
                    continue;
                }
                name = info.serviceInfo.name;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
                service = Robolectric.buildService(cls, intent).create();
                services.put(name, service);
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    private void await(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            Thread.sleep(50);
        }
    }

    private int inboxCount(Account account) {
        try {
            return account.getLocalStore().getFolder(account.getInboxFolderName()).getMessageCount();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void pushBringsNewMailIntoLocalStoreWithoutAUserStep() throws Exception {
        final Account account = Preferences.getPreferences(app).getDefaultAccount();
        assertEquals(0, account.getAutomaticCheckIntervalMinutes()); // push

        // the passcode is set: the program enables its services
        K9.setServicesEnabled(app);
        runStartedServices();
        assertTrue(ActiveSyncService.isRunning());
        await("the first sync", () -> inboxCount(account) == 2);

        // bob writes to alice on the server; the waiting Ping brings it
        server.send("bob", "To: alice@zenrivio.test\r\nSubject: Pushed while you wait\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n\r\nHello Alice.\r\n");
        await("the pushed mail", () -> inboxCount(account) == 3);
        boolean found = false;
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder(account.getInboxFolderName());
        for (Message m : inbox.getMessages()) {
            found |= "Pushed while you wait".equals(m.getSubject());
        }
        assertTrue(found);
        assertTrue(ActiveSyncService.isRunning());

        // stopping ends the Ping and the loop
        ActiveSyncService.stopService(app, true);
        runStartedServices();
        assertFalse(ActiveSyncService.isRunning());
    }

    /** A stop that comes before the started round runs: the round does not sync. */
    @Test
    public void aStopBeforeTheRoundRunsKeepsItFromSyncing() throws Exception {
        synchronized (ActiveSyncService.class) {
            ActiveSyncService.startService(app);
            ActiveSyncService.stopService(app, true);
            runStartedServices();
        }
        Thread.sleep(2000);
        assertFalse(ActiveSyncService.isRunning());
    }

    @Test
    public void withoutANetworkPushStopsAndStartsAgainOnceTheNetworkIsBack() throws Exception {
        final Account account = Preferences.getPreferences(app).getDefaultAccount();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        K9.setServicesEnabled(app);
        runStartedServices();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await("the retry alarm", () -> alarms.peekNextScheduledAlarm() != null && !ActiveSyncService.isRunning());

        // the network is back; bob writes meanwhile; the alarm goes off and push brings the mail with no refresh
        shadowOf(cm).setActiveNetworkInfo(online);
        server.send("bob", "To: alice@zenrivio.test\r\nSubject: After the tunnel\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n\r\nHello again.\r\n");
        alarms.peekNextScheduledAlarm().operation.send();
        await("the mail sent while offline", () -> inboxCount(account) == 3);
        assertTrue(ActiveSyncService.isRunning());
    }

    @Test
    public void mailSentOfflineGoesOnceTheNetworkIsBack() throws Exception {
        final Account account = Preferences.getPreferences(app).getDefaultAccount();
        K9.setServicesEnabled(app);
        runStartedServices();
        await("the first sync", () -> inboxCount(account) == 2);
        // offline, alice writes to herself: the mail waits in the Outbox; push stops and the alarm retries
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        stubs.device.Network.setOffline(true);
        shadowOf(cm).setActiveNetworkInfo(null);
        MimeMessage mail = new MimeMessage();
        mail.setRecipients(Message.RecipientType.TO, new Address[] { new Address("alice@zenrivio.test") });
        mail.setSubject("Written in the tunnel");
        mail.setTextContent("Hello.");
        controller.sendMessage(account, mail, null);
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await("the retry alarm", () -> alarms.peekNextScheduledAlarm() != null && !ActiveSyncService.isRunning());
        assertEquals(1, account.getLocalStore().getFolder(account.getOutboxFolderName()).getMessageCount());

        // online again: the alarm restarts push, which sends the Outbox, and the mail comes back to the inbox
        stubs.device.Network.setOffline(false);
        shadowOf(cm).setActiveNetworkInfo(online);
        alarms.peekNextScheduledAlarm().operation.send();
        await("the mail sent while offline", () -> inboxCount(account) == 3);
        assertEquals(0, account.getLocalStore().getFolder(account.getOutboxFolderName()).getMessageCount());
    }

    @Test
    public void roamingWithManualSyncStopsAndTheAlarmRetries() throws Exception {
        Account account = Preferences.getPreferences(app).getDefaultAccount();
        // the agent's policy: sync by hand when roaming
        EasAccountInfo update = EmmAgent.accountOf("alice");
        update.setDeviceId(account.getDeviceId());
        update.setAutoSyncInRoaming(true);
        assertEquals("Success: Account updated successfully", agent.bind().setAccount(update));
        assertFalse(Utility.getAutoSyncInRoaming());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo roaming = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        roaming.setRoaming(true);
        shadowOf(cm).setActiveNetworkInfo(roaming);

        long before = System.currentTimeMillis();
        ActiveSyncService.startService(app);
        runStartedServices();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await("the retry alarm", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // retried in 30 s, nothing synced meanwhile
        assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30000);
        assertEquals(0, inboxCount(account));

        // the alarm goes off: the receiver resets the mail service, which starts sync again
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).peekNextStartedService();
        assertNotNull(next);
        assertEquals(MailService.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushTurnedOffEndsTheOpenPingAtOnce() throws Exception {
        System.setProperty("eas.ping.max", "120");
        Account account = Preferences.getPreferences(app).getDefaultAccount();
        K9.setServicesEnabled(app);
        runStartedServices();
        await("the first sync", () -> inboxCount(account) == 2);
        Thread.sleep(1000);

        // push off in the account's options, which enable the services again: the Ping held open ends now
        account.setFolderPushMode(Account.FolderMode.NONE);
        account.save(Preferences.getPreferences(app));
        K9.setServicesEnabled(app);
        await("the push loop to end", () -> !ActiveSyncService.isRunning());
    }

    @Test
    public void aStorageMoveWhileThePingWaitsLeavesNothingOnInternalStorage() throws Exception {
        System.setProperty("eas.ping.max", "120");
        final Account account = Preferences.getPreferences(app).getDefaultAccount();
        K9.setServicesEnabled(app);
        K9.startReminderService();
        runStartedServices();
        await("the first sync", () -> inboxCount(account) == 2);
        Thread.sleep(1000);

        // the SD card chosen in the settings while the Ping waits: the account's data moves there; bob writes
        account.setLocalStorageProviderId(com.zenrivio.apps.easmail.mail.store.StorageManager.EXTERNAL);
        account.save(Preferences.getPreferences(app));
        account.getLocalStore();
        server.send("bob", "To: alice@zenrivio.test\r\nSubject: After the move\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n\r\nHello.\r\n");
        await("the pushed mail", () -> inboxCount(account) == 3);
        // a reminder cleared: the reminder service looks at the alarms again within 5 seconds
        com.zenrivio.apps.easmail.calendar.activity.EASReminderDialog.isAlarmCleared = true;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertFalse(app.getDatabasePath(account.getUuid() + ".db").exists());
    }
}
