package com.zenrivio.apps.easmail.controller;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.AccountStats;
import com.zenrivio.apps.easmail.NotificationSetting;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.PasswordChangeDialog;
import com.zenrivio.apps.easmail.activity.setup.OutOfOfficeDetails;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.contact.EasContactDeviceSync;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.AuthenticationFailedException;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.mail.store.ActiveSyncStore;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Does the account's mail, calendar and contacts work against its ActiveSync server and its
 * local store: lists folders, syncs mailboxes, the calendar and contacts, sends mail and meeting
 * requests and responses, searches the directory, reads and sets out-of-office, and keeps the
 * background sync going (autoSync with Ping). The callers run it off the UI thread.
 */
public class MessagingController {

    public enum SORT_TYPE {
        SORT_DATE, SORT_SENDER, SORT_SUBJECT, SORT_ATTACHMENT
    }

    /** What autoSync returns: keep going, stop, or retry after 30 s, 1 min or 8 min. */
    static final int CONTINUE = EASConstants.CONTINUE_AUTO_SYNC;

    /** The heartbeat of a Ping, in seconds. */
    static int sHeartbeat = Integer.getInteger("easmail.ping.heartbeat", 300);

    private static MessagingController instance;

    private final Application mApplication;
    private final Set<MessagingListener> mListeners = new CopyOnWriteArraySet<MessagingListener>();
    private final java.util.concurrent.ExecutorService mIndexer = java.util.concurrent.Executors.newSingleThreadExecutor();
    private MessagingListener checkMailListener;
    private SORT_TYPE mSortType = SORT_TYPE.SORT_DATE;
    private volatile boolean mAbort;

    private MessagingController(Application application) {
        mApplication = application;
    }

    public static synchronized MessagingController getInstance(Application application) {
        // one controller a process (a new Application is a new process, as under tests)
        if (instance == null || (application != null && instance.mApplication != application)) {
            instance = new MessagingController(application);
        }
        return instance;
    }

    public void addListener(MessagingListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MessagingListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public MessagingListener getCheckMailListener() {
        return checkMailListener;
    }

    public void setCheckMailListener(MessagingListener listener) {
        if (checkMailListener != null) {
            removeListener(checkMailListener);
        }
        checkMailListener = listener;
        if (listener != null) {
            addListener(listener);
        }
    }

    public SORT_TYPE getSortType() {
        return mSortType;
    }

    public void setSortType(SORT_TYPE sortType) {
        mSortType = sortType;
    }

    private Set<MessagingListener> listeners(MessagingListener extra) {
        Set<MessagingListener> all = new java.util.LinkedHashSet<MessagingListener>(mListeners);
        if (extra != null) {
            all.add(extra);
        }
        return all;
    }

    private static ActiveSyncStore store(Account account) throws MessagingException {
        return (ActiveSyncStore) account.getRemoteStore();
    }

    // ---- folders ----------------------------------------------------------------------------

    /**
     * Lists the account's folders: with refreshRemote, FolderSync first brings the server's
     * changes into the local store.
     */
    public void listFolders(Account account, boolean refreshRemote, MessagingListener listener) {
        for (MessagingListener l : listeners(listener)) {
            l.listFoldersStarted(account);
        }
        try {
            if (refreshRemote) {
                refreshFolders(account);
            }
            List<LocalStore.LocalFolder> folders = account.getLocalStore().getPersonalNamespaces();
            Folder[] array = folders.toArray(new Folder[folders.size()]);
            for (MessagingListener l : listeners(listener)) {
                l.listFolders(account, array);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Listing folders failed", "listFolders", "MessagingController");
            for (MessagingListener l : listeners(listener)) {
                l.listFoldersFailed(account, e.getMessage());
            }
            return;
        }
        for (MessagingListener l : listeners(listener)) {
            l.listFoldersFinished(account);
        }
    }

    /** FolderSync from the account's key: new and renamed folders stored, deleted ones removed. */
    void refreshFolders(Account account) throws MessagingException {
        ActiveSyncStore.FolderChanges changes = store(account).folderSync(account.getFolderSyncKey());
        LocalStore localStore = account.getLocalStore();
        List<LocalStore.LocalFolder> create = new ArrayList<LocalStore.LocalFolder>();
        for (Folder f : changes.changed) {
            create.add(localStore.getFolder(f.getName(), f.getServerId(), f.getParentid(), f.getFolderType()));
        }
        localStore.createFolders(create, account.getDisplayCount());
        for (String serverId : changes.deleted) {
            localStore.deleteFolder(serverId);
        }
        account.save(Preferences.getPreferences(mApplication));
    }

    // ---- mail -------------------------------------------------------------------------------

    /**
     * Syncs a mail folder: local read flags and deletions that wait go up first, then the
     * server's changes come down; the new messages are indexed for search.
     */
    public void synchronizeMailbox(Account account, String folderName, String serverId, MessagingListener listener,
            Folder providedRemoteFolder) {
        for (MessagingListener l : listeners(listener)) {
            l.synchronizeMailboxStarted(account, folderName);
        }
        try {
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder folder = localStore.getFolderByServerId(folderName, serverId);
            List<String> read = new ArrayList<String>();
            List<String> unread = new ArrayList<String>();
            List<String> deleted = new ArrayList<String>();
            List<String> flagged = new ArrayList<String>();
            List<String> unflagged = new ArrayList<String>();
            List<String> done = new ArrayList<String>();
            for (String[] command : localStore.getPendingCommands()) {
                String[] args = command[2].split("\n", 2);
                if (args.length == 2 && args[0].equals(serverId)) {
                    if (command[1].equals("read")) {
                        read.add(args[1]);
                    } else if (command[1].equals("unread")) {
                        unread.add(args[1]);
                    } else if (command[1].equals("delete")) {
                        deleted.add(args[1]);
                    } else if (command[1].equals("flag")) {
                        flagged.add(args[1]);
                    } else if (command[1].equals("unflag")) {
                        unflagged.add(args[1]);
                    } else {
                        continue;
                    }
                    done.add(command[0]);
                }
            }
            int before = folder.getMessageCount();
            boolean firstSync = "0".equals(folder.getSyncKey());
            ActiveSyncStore.SyncResult result = store(account).syncMail(folder, read, unread, deleted, flagged, unflagged);
            for (String id : done) {
                localStore.removePendingCommand(id);
            }
            List<Message> messages = folder.getMessages();
            if (result.newItems > 0) {
                List<Message> fresh = messages.subList(0, Math.min(result.newItems, messages.size()));
                // indexed for search on a thread of its own (the indexer lowers its thread's priority, which
                // would otherwise be the sync thread's); the sync waits for it, so a search after it finds them
                final Message[] batch = fresh.toArray(new Message[fresh.size()]);
                final Account indexed = account;
                final String name = folderName;
                try {
                    mIndexer.submit(new Runnable() {
                        public void run() {
                            new MessageKeywordController(batch, indexed).run();
                            for (Message m : batch) {
                                new MessageKeywordController(m, indexed, name, true).executeBody();
                            }
                        }
                    }).get();
                } catch (Exception e) {
                    EASLogWriter.write(e, "Indexing failed", "synchronizeMailbox", "MessagingController");
                }
            }
            if (folder.getFolderType() == Folder.TYPE_INBOX) {
                Utility.mInitialMailSyncdone = true;
                // mail that came since the last sync (not the first download) is notified
                if (result.newItems > 0 && !firstSync && account.isNotifyNewMail()) {
                    notifyAccount(mApplication, account, folder.getUnreadMessageCount());
                }
            }
            int added = Math.max(folder.getMessageCount() - before, 0);
            getAccountStats(mApplication, account, listener);
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFinished(account, folderName, messages.size(), added);
                l.folderStatusChanged(account, folderName, folder.getUnreadMessageCount());
            }
            countChanged();
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Sync of " + folderName + " failed", "synchronizeMailbox", "MessagingController");
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFailed(account, folderName, e.getMessage());
            }
        }
    }

    /**
     * Marks a message read or unread here and on the server, which gets the change with the
     * folder's next sync.
     */
    public void setFlagSeen(Account account, String folderServerId, String uid, boolean seen) throws MessagingException {
        LocalStore localStore = account.getLocalStore();
        localStore.getFolderByServerId(null, folderServerId).setFlag(uid, com.zenrivio.apps.easmail.mail.Flag.SEEN, seen);
        localStore.addPendingCommand(seen ? "read" : "unread", folderServerId + "\n" + uid);
        countChanged();
        getAccountStats(mApplication, account, null);
    }

    /** The widget's receiver shows the unread count again. */
    private void countChanged() {
        mApplication.sendBroadcast(new Intent(
                com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider.ACTION_COUNT)
                .setPackage(mApplication.getPackageName()));
    }

    /** Flags or unflags a message here and, with the folder's next sync, on the server. */
    public void setFlagged(Account account, String folderServerId, String uid, boolean flagged) throws MessagingException {
        LocalStore localStore = account.getLocalStore();
        localStore.getFolderByServerId(null, folderServerId).setFlag(uid, com.zenrivio.apps.easmail.mail.Flag.FLAGGED,
                flagged);
        localStore.addPendingCommand(flagged ? "flag" : "unflag", folderServerId + "\n" + uid);
    }

    /**
     * Moves messages to another folder on the server (MoveItems) and here: each one moved leaves
     * its folder and is kept in the other under the id the server gave it. Returns how many moved.
     */
    public int moveMessages(Account account, String folderServerId, List<String> uids, String destServerId)
            throws MessagingException {
        LocalStore localStore = account.getLocalStore();
        LocalStore.LocalFolder source = localStore.getFolderByServerId(null, folderServerId);
        LocalStore.LocalFolder dest = localStore.getFolderByServerId(null, destServerId);
        List<com.zenrivio.apps.easmail.email.activesync.MoveRequestBean> moves =
                new ArrayList<com.zenrivio.apps.easmail.email.activesync.MoveRequestBean>();
        for (String uid : uids) {
            com.zenrivio.apps.easmail.email.activesync.MoveRequestBean move =
                    new com.zenrivio.apps.easmail.email.activesync.MoveRequestBean();
            move.setSrcMsgId(uid);
            move.setSrcFolderId(folderServerId);
            move.setDstFolderId(destServerId);
            moves.add(move);
        }
        HashMap<String, String> moved = store(account).moveItems(moves);
        List<Message> copies = new ArrayList<Message>();
        List<String> gone = new ArrayList<String>();
        for (String uid : uids) {
            Message m = source.getMessage(uid);
            if (m == null || !moved.containsKey(uid)) {
                continue;
            }
            gone.add(uid);
            if (dest.getFlagSync() == 1) {
                m.setUid(moved.get(uid));
                m.setFolder(dest);
                copies.add(m);
            }
        }
        source.deleteMessages(gone);
        dest.appendMessages(copies);
        return gone.size();
    }

    /**
     * Searches a folder on the server: the messages found, from the local store where they are
     * kept, else fetched whole.
     */
    public List<Message> searchRemoteMessages(Account account, String folderServerId, String text)
            throws MessagingException {
        LocalStore.LocalFolder folder = account.getLocalStore().getFolderByServerId(null, folderServerId);
        List<Message> found = new ArrayList<Message>();
        for (String serverId : store(account).searchMailbox(text, folderServerId)) {
            Message m = folder.getMessage(serverId);
            if (m == null) {
                m = store(account).fetchMessage(folderServerId, serverId);
                if (m != null) {
                    m.setUid(serverId);
                    m.setFolder(folder);
                }
            }
            if (m != null) {
                found.add(m);
            }
        }
        return found;
    }

    /** Downloads an attachment (ItemOperations) into the file that AttachmentProvider serves. */
    public java.io.File loadAttachment(Account account, LocalStore.AttachmentInfo attachment) throws MessagingException {
        java.io.File file = account.getLocalStore().getAttachmentFile(attachment.id);
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        byte[] data = store(account).fetchAttachment(attachment.location);
        file.getParentFile().mkdirs();
        try {
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
            throw new MessagingException("Saving the attachment failed: " + e.getMessage(), e);
        }
        return file;
    }

    /** Deletes a message here and, with the folder's next sync, on the server. */
    public void deleteMessage(Account account, String folderServerId, String uid) throws MessagingException {
        LocalStore localStore = account.getLocalStore();
        List<String> one = new ArrayList<String>();
        one.add(uid);
        localStore.getFolderByServerId(null, folderServerId).deleteMessages(one);
        localStore.addPendingCommand("delete", folderServerId + "\n" + uid);
    }

    /** Sends a message; when it can't go now it waits in the Outbox for the next check. */
    public void sendMessage(Account account, Message message, MessagingListener listener) {
        for (MessagingListener l : listeners(listener)) {
            l.sendPendingMessagesStarted(account);
        }
        try {
            if (message.getFrom() == null || message.getFrom().length == 0) {
                message.setFrom(new Address(account.getEmail(), account.getName()));
            }
            if (message.getSentDate() == null) {
                message.setSentDate(new Date());
            }
            store(account).sendMessages(new Message[] { message });
            for (MessagingListener l : listeners(listener)) {
                l.sendPendingMessagesCompleted(account);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Sending failed", "sendMessage", "MessagingController");
            try {
                LocalStore.LocalFolder outbox = account.getLocalStore().getFolder(account.getOutboxFolderName());
                if (message.getUid() == null) {
                    message.setUid("LOCAL:" + System.currentTimeMillis());
                }
                List<Message> one = new ArrayList<Message>();
                one.add(message);
                outbox.appendMessages(one);
            } catch (MessagingException me) {
                EASLogWriter.write(me, "Keeping the unsent message failed", "sendMessage", "MessagingController");
            }
            for (MessagingListener l : listeners(listener)) {
                l.sendPendingMessagesFailed(account);
            }
        }
    }

    /** Sends the messages waiting in the Outbox. */
    void sendPendingMessages(Account account) throws MessagingException {
        LocalStore.LocalFolder outbox = account.getLocalStore().getFolder(account.getOutboxFolderName());
        if (outbox.getId() < 0) {
            return;
        }
        List<String> sent = new ArrayList<String>();
        try {
            for (Message m : outbox.getMessages()) {
                store(account).sendMessages(new Message[] { m });
                sent.add(m.getUid());
            }
        } finally {
            outbox.deleteMessages(sent);
        }
    }

    /** Checks mail once: the folders chosen for sync, then the calendar and contacts. */
    public void checkMail(Context context, Account account, MessagingListener listener) {
        for (MessagingListener l : listeners(listener)) {
            l.checkMailStarted(context, account);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (account.isShowOngoing()) {
            // "Notify me while mail is checked": an ongoing notification for the check
            Notification ongoing = new Notification(R.drawable.stat_notify_email_generic,
                    context.getString(R.string.notification_bg_sync_title), System.currentTimeMillis());
            ongoing.flags |= Notification.FLAG_ONGOING_EVENT;
            ongoing.setLatestEventInfo(context, context.getString(R.string.notification_bg_sync_title),
                    account.getDescription(), PendingIntent.getActivity(context, account.getAccountNumber(),
                            new Intent(context, EASLogin.class), PendingIntent.FLAG_IMMUTABLE));
            nm.notify(-5000 - account.getAccountNumber(), ongoing);
        }
        try {
            syncAll(account, listener);
            for (MessagingListener l : listeners(listener)) {
                l.checkMailFinished(context, account);
            }
        } catch (MessagingException e) {
            for (MessagingListener l : listeners(listener)) {
                l.checkMailFailed(context, account, e.getMessage());
            }
        } finally {
            nm.cancel(-5000 - account.getAccountNumber());
        }
    }

    private void syncAll(Account account, MessagingListener listener) throws MessagingException {
        try {
            sendPendingMessages(account);
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Sending the Outbox failed", "syncAll", "MessagingController");
        }
        if (account.getSyncMailStatus()) {
            for (Map.Entry<String, String> f : account.getLocalStore().getSyncEnabledEmailFolders().entrySet()) {
                synchronizeMailbox(account, f.getKey(), f.getValue(), listener, null);
            }
        }
        if (account.getSyncCalendarStatus() && account.getCalendarFolderServerId() != null) {
            synchronizeCalendar(account, account.getCalendarFolderName(), account.getCalendarFolderServerId(), listener, null);
        }
        if (account.getSyncContactStatus() && account.getContactsFolderServerId() != null) {
            synchronizeContact(account, account.getContactsFolderName(), account.getContactsFolderServerId(), listener, null);
        }
    }

    // ---- background sync --------------------------------------------------------------------

    /**
     * One round of push: the first time, every folder is synced; then a Ping waits for changes
     * and the folders that changed are synced. Returns 1 to go on, 0 to stop (the account is
     * refused or gone), 2 to retry in 30 s (no network or the server is unreachable), 3 to
     * suspend a minute (the server is busy).
     */
    public int autoSync(Context context, Account account, MessagingListener listener) {
        mAbort = false;
        if (account == null || account.getFolderPushMode() == Account.FolderMode.NONE) {
            // no push: the folders are synced by the check interval or by hand
            return EASConstants.STOP_AUTO_SYNC;
        }
        if (!Utility.hasConnectivity(context)) {
            return EASConstants.RESET_AUTO_SYNC;
        }
        try {
            if (!EASMessagingController.mInitialSync) {
                EASMessagingController.mInitialSync = true;
                checkMail(context, account, listener);
                Utility.mInitialCalSyncdone = true;
                Utility.mInitialConSyncdone = true;
            }
            // what waits in the Outbox (sent while offline) goes with each round, so once the network is back
            sendPendingMessages(account);
            if (mAbort) {
                return EASConstants.STOP_AUTO_SYNC;
            }
            Map<String, String> watched = new LinkedHashMap<String, String>();
            LocalStore localStore = account.getLocalStore();
            HashMap<String, String> mailFolders = localStore.getSyncEnabledEmailFolders();
            for (String serverId : mailFolders.values()) {
                watched.put(serverId, "Email");
            }
            if (account.getCalendarFolderServerId() != null && account.getSyncCalendarStatus()) {
                watched.put(account.getCalendarFolderServerId(), "Calendar");
            }
            if (account.getContactsFolderServerId() != null && account.getSyncContactStatus()) {
                watched.put(account.getContactsFolderServerId(), "Contacts");
            }
            if (watched.isEmpty()) {
                return EASConstants.STOP_AUTO_SYNC;
            }
            List<String> changed = store(account).ping(watched, sHeartbeat);
            if (mAbort) {
                return EASConstants.STOP_AUTO_SYNC;
            }
            for (String serverId : changed) {
                String kind = watched.get(serverId);
                if ("Calendar".equals(kind)) {
                    synchronizeCalendar(account, account.getCalendarFolderName(), serverId, listener, null);
                } else if ("Contacts".equals(kind)) {
                    synchronizeContact(account, account.getContactsFolderName(), serverId, listener, null);
                } else {
                    // the account's store as it is now: a storage move while the Ping waited closed the one taken before
                    String name = account.getLocalStore().getFolderNameByServerId(serverId);
                    synchronizeMailbox(account, name, serverId, listener, null);
                }
            }
            return CONTINUE;
        } catch (AuthenticationFailedException e) {
            EASLogWriter.write(e, "Server refused the account", "autoSync", "MessagingController");
            // the server refuses the account's password: it is asked for again
            context.startActivity(new Intent(context, PasswordChangeDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return EASConstants.STOP_AUTO_SYNC;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Auto sync failed", "autoSync", "MessagingController");
            String message = e.getMessage() == null ? "" : e.getMessage();
            if (message.startsWith("503")) {
                return EASConstants.SUSPEND_AUTO_SYNC;
            } else if (message.startsWith("507")) {
                return EASConstants.RESET_AUTO_SYNC_AFTER_8_MINUTE;
            }
            return EASConstants.RESET_AUTO_SYNC;
        }
    }

    /** Stops the Ping that waits and the rounds after it. */
    public void abortAutoSync(Account account) {
        mAbort = true;
        if (account != null) {
            try {
                store(account).abortPing();
            } catch (MessagingException e) {
                EASLogWriter.write(e, "Abort failed", "abortAutoSync", "MessagingController");
            }
        }
    }

    // ---- account state ----------------------------------------------------------------------

    /** Tells the listener the account's unread count over its mail folders. */
    public void getAccountStats(Context context, Account account, MessagingListener listener) {
        AccountStats stats = new AccountStats();
        try {
            for (LocalStore.LocalFolder f : account.getLocalStore().getPersonalNamespaces()) {
                if (f.isEmailFolder()) {
                    stats.unreadMessageCount += f.getUnreadMessageCount();
                }
            }
        } catch (MessagingException e) {
            stats.available = false;
        }
        for (MessagingListener l : listeners(listener)) {
            l.accountStatusChanged(account, stats);
        }
    }

    /**
     * Posts the account's new-mail notification (its id the account's number): the unread count, with the
     * sound, vibration and light that the account's notification settings give mail.
     */
    public void notifyAccount(Context context, Account account, int unread) {
        String title = context.getString(R.string.notification_new_title);
        Notification notification = new Notification(R.drawable.stat_notify_email_generic, title, System.currentTimeMillis());
        NotificationSetting setting = account.getNotificationSetting();
        // the ringtone row stores silence as the picker's marker
        if (setting.shouldRing() && setting.getRingtone() != null
                && !RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT.equals(setting.getRingtone())) {
            notification.sound = Uri.parse(setting.getRingtone());
        }
        if (setting.shouldVibrate()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(setting.getVibration(), -1);
        }
        if (setting.shouldLed()) {
            notification.ledARGB = Color.GREEN;
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
        }
        PendingIntent open = PendingIntent.getActivity(context, account.getAccountNumber(),
                new Intent(context, EASLogin.class), PendingIntent.FLAG_IMMUTABLE);
        notification.setLatestEventInfo(context, title,
                context.getString(R.string.notification_new_one_account_fmt, unread, account.getDescription()), open);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(account.getAccountNumber(), notification);
    }

    /** Takes away the account's new-mail notification. */
    public void notifyAccountCancel(Context context, Account account) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(account.getAccountNumber());
    }

    // ---- calendar ---------------------------------------------------------------------------

    public void synchronizeCalendar(Account account, String folderName, String serverId, MessagingListener listener,
            Folder providedRemoteFolder) {
        for (MessagingListener l : listeners(listener)) {
            l.synchronizeMailboxStarted(account, folderName);
        }
        try {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolderByServerId(folderName, serverId);
            ActiveSyncStore.SyncResult result = store(account).syncCalendar(folder, null);
            Utility.mInitialCalSyncdone = true;
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFinished(account, folderName, 0, result.newItems);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Calendar sync failed", "synchronizeCalendar", "MessagingController");
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFailed(account, folderName, e.getMessage());
            }
        }
    }

    private LocalStore.LocalFolder calendarFolder(Account account) throws MessagingException {
        return account.getLocalStore().getFolderByServerId(account.getCalendarFolderName(),
                account.getCalendarFolderServerId());
    }

    /**
     * Sends an event to the server: userAction 1001 adds it, 1002 deletes it (or, with
     * isExceptionDeleted, the occurrence that starts at exceptionStart), 1003 changes it; with
     * userAction 0, response 1, 2 or 3 answers the meeting request whose mail is inboxId, or else the
     * event's calendar item (accept, tentative, decline). Attendees of an event the user organizes get the request by mail.
     * Returns "ServerId"/"CalendarId" and "UID", or null when the server refused it.
     */
    public HashMap<String, String> newMeetingRequest(Account account, CalendarEventInfo event, int userAction,
            int response, int clientId, String inboxId, boolean isExceptionDeleted, long exceptionStart) {
        try {
            ActiveSyncStore store = store(account);
            boolean fromInbox = inboxId != null && inboxId.length() > 0;
            if (userAction == 0 && response >= 1 && response <= 3 && (fromInbox || event.getServerId() != null)) {
                // an event answered before has no request mail left: its calendar item is answered
                String calendarId = fromInbox ? store.meetingResponse(inboxId, account.getInboxFolderServerId(), response)
                        : store.meetingResponse(event.getServerId(), account.getCalendarFolderServerId(), response);
                // "send a response" (type 2) tells the organizer by a reply mail; "do not send" (3) and an
                // edited response (its own mail) add none
                CalendarEventInfo answered = event.getException() != null && !event.getException().isEmpty()
                        ? event.getException().get(0) : event;
                if (answered.getEventResponseType() == 2 || event.getEventResponseType() == 2) {
                    sendMeetingReply(account, event, response, "");
                }
                HashMap<String, String> out = new HashMap<String, String>();
                out.put("CalendarId", calendarId == null ? "" : calendarId);
                out.put("Status", "1");
                return out;
            }
            HashMap<String, String> out;
            if (userAction == 1001) {
                if (event.getOrganizerEmail() == null || event.getOrganizerEmail().length() == 0) {
                    event.setOrganizerEmail(account.getEmail());
                    event.setOrganizerName(account.getName());
                }
                // the server sends the requests to the attendees of the event it takes
                out = store.syncCalendarChange(calendarFolder(account), event, 0);
                if (out != null) {
                    event.setServerId(out.get("ServerId"));
                }
            } else if (userAction == 1002) {
                if (isExceptionDeleted && event.getServerId() != null && event.isFlagRecurrence()) {
                    out = store.syncCalendarChange(calendarFolder(account), event, 1);
                } else {
                    out = store.syncCalendarChange(calendarFolder(account), event, 2);
                }
                String organizer = event.getOrganizerEmail();
                boolean own = organizer == null || organizer.length() == 0
                        || organizer.equalsIgnoreCase(account.getEmail());
                if (out != null && own
                        && !(isExceptionDeleted && event.getServerId() != null && event.isFlagRecurrence())) {
                    sendMeetingMail(account, event, "CANCEL");
                }
            } else {
                out = store.syncCalendarChange(calendarFolder(account), event, event.getServerId() == null ? 0 : 1);
            }
            return out;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Meeting request failed", "newMeetingRequest", "MessagingController");
            return null;
        }
    }

    /**
     * Changes a recurring series from an occurrence on: the old series ends before the edited
     * occurrence ("updateRec") and the edited one starts a new series ("addRec" with its UID and
     * ServerId).
     */
    public HashMap<String, String> editMeetingRequest(CalendarEventInfo parentEvent, Account account,
            CalendarEventInfo event, int userAction, int response, int clientId, String inboxId,
            boolean isExceptionDeleted, long exceptionStart) {
        try {
            ActiveSyncStore store = store(account);
            HashMap<String, String> out = new HashMap<String, String>();
            // the old series ends the day before the new one's first occurrence, as the editor keeps it here
            CalendarEventInfo old = parentEvent.clone();
            old.setRecurrenceEndDate(event.getStartDate() - CalendarUtility.ONE_DAY_IN_MILLIS);
            HashMap<String, String> updated = store.syncCalendarChange(calendarFolder(account), old, 1);
            if (updated == null) {
                return null;
            }
            out.put("updateRec", "1");
            // a clone: the copy constructor leaves the times out
            CalendarEventInfo series = event.clone();
            series.setServerId(null);
            series.setUID(null);
            HashMap<String, String> added = store.syncCalendarChange(calendarFolder(account), series, 0);
            if (added != null) {
                out.put("addRec", "1");
                out.put("UID", added.get("UID"));
                out.put("ServerId", added.get("ServerId"));
                series.setServerId(added.get("ServerId"));
            }
            return out;
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Series change failed", "editMeetingRequest", "MessagingController");
            return null;
        }
    }

    /**
     * Mails a meeting's attendees its iCalendar cancellation (requests the server sends itself for the events
     * with attendees that it takes).
     */
    private void sendMeetingMail(Account account, CalendarEventInfo event, String method) throws MessagingException {
        String attendees = event.getAttendeeEmails();
        if (attendees == null || attendees.trim().length() == 0) {
            return;
        }
        MimeMessage mail = new MimeMessage();
        mail.setFrom(new Address(account.getEmail(), account.getName()));
        mail.setRecipients(Message.RecipientType.TO, attendees(event));
        mail.setSubject(("CANCEL".equals(method) ? "Canceled: " : "") + event.getSubject());
        mail.setSentDate(new Date());
        mail.setTextContent(icalendar(event, method, account.getEmail()));
        mail.setHtmlContent(null);
        mail.setMeeting(1);
        store(account).sendMessages(new Message[] { mail });
    }

    /** The answer (1 accept, 2 tentative, 3 decline) to a meeting, mailed to its organizer with the given text. */
    public void sendMeetingReply(Account account, CalendarEventInfo event, int response, String text)
            throws MessagingException {
        int[] labels = { R.string.event_response_accepted, R.string.event_response_tentative,
                R.string.event_response_declined };
        MimeMessage mail = new MimeMessage();
        mail.setFrom(new Address(account.getEmail(), account.getName()));
        mail.setRecipients(Message.RecipientType.TO, Address.parse(event.getOrganizerEmail()));
        mail.setSubject(mApplication.getString(labels[response - 1]) + ":" + event.getSubject());
        mail.setSentDate(new Date());
        mail.setTextContent(text);
        store(account).sendMessages(new Message[] { mail });
    }

    /** The attendees' addresses alone (the event keeps each with its status). */
    private static Address[] attendees(CalendarEventInfo event) {
        return Address.parse(com.zenrivio.apps.easmail.calendar.utility.CalendarUtility
                .removeAttendeeStatus(event.getAttendeeEmails()));
    }

    /** An event as an iCalendar (RFC 5545) request or cancellation. */
    static String icalendar(CalendarEventInfo event, String method, String organizer) {
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", java.util.Locale.US);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//EASMail//EN\r\nMETHOD:").append(method).append("\r\n");
        sb.append("BEGIN:VEVENT\r\nUID:").append(event.getUID()).append("\r\n");
        sb.append("DTSTAMP:").append(utc.format(new Date())).append("\r\n");
        sb.append("DTSTART:").append(utc.format(new Date(event.getStartDate()))).append("\r\n");
        sb.append("DTEND:").append(utc.format(new Date(event.getEndDate()))).append("\r\n");
        sb.append("SUMMARY:").append(event.getSubject() == null ? "" : event.getSubject()).append("\r\n");
        if (event.getEventLocation() != null) {
            sb.append("LOCATION:").append(event.getEventLocation()).append("\r\n");
        }
        sb.append("ORGANIZER:MAILTO:").append(organizer).append("\r\n");
        for (Address a : attendees(event)) {
            sb.append("ATTENDEE;ROLE=REQ-PARTICIPANT;RSVP=TRUE:MAILTO:").append(a.getAddress()).append("\r\n");
        }
        if ("CANCEL".equals(method)) {
            sb.append("STATUS:CANCELLED\r\n");
        }
        sb.append("END:VEVENT\r\nEND:VCALENDAR\r\n");
        return sb.toString();
    }

    /** Fetches an event's full description; the listener gets it. */
    public void downloadFullCalendarBody(final Account account, final String serverId, final MessagingListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String body = store(account).fetchCalendarBody(account.getCalendarFolderServerId(), serverId);
                    if (listener != null) {
                        listener.updateCalendarBody(body);
                    }
                } catch (MessagingException e) {
                    EASLogWriter.write(e, "Event body download failed", "downloadFullCalendarBody", "MessagingController");
                }
            }
        }, "downloadFullCalendarBody").start();
    }

    // ---- contacts ---------------------------------------------------------------------------

    /** Sends the contact changes queued while offline, then syncs the contacts folder. */
    public void synchronizeContact(Account account, String folderName, String serverId, MessagingListener listener,
            Folder providedRemoteFolder) {
        for (MessagingListener l : listeners(listener)) {
            l.synchronizeMailboxStarted(account, folderName);
        }
        try {
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder folder = localStore.getFolderByServerId(folderName, serverId);
            for (String[] command : localStore.getPendingCommands()) {
                if (command[1].startsWith("contact")) {
                    int type = Integer.parseInt(command[1].substring("contact".length()));
                    ContactDetails d = type == EASConstants.CONTACT_DELETE_REQUEST ? new ContactDetails()
                            : localStore.getContactWithId(Long.parseLong(command[2].split("\n")[0]));
                    if (type == EASConstants.CONTACT_DELETE_REQUEST) {
                        d.setServerId(command[2].split("\n", 2)[1]);
                    }
                    if (d != null) {
                        HashMap<String, String> result = store(account).syncContactChange(folder, d, type);
                        if (result != null && type == EASConstants.CONTACT_ADD_REQUEST && result.get("ServerId") != null) {
                            // the server does not send a device's own add back: the row takes the server's id
                            localStore.setContactSynced(d.getId(), result.get("ServerId"));
                        }
                    }
                    localStore.removePendingCommand(command[0]);
                }
            }
            ActiveSyncStore.SyncResult result = store(account).syncContacts(folder);
            Utility.mInitialConSyncdone = true;
            // the device's address book follows what came (when its sync is on)
            if (result.deviceDeletions > 0 || !localStore.getContactList(null, "ADDED").isEmpty()
                    || !localStore.getContactList(null, "EDITED").isEmpty()) {
                EasContactDeviceSync.getSingleInstance().deviceSyncOperation("SERVER_SYNC");
            }
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFinished(account, folderName, 0, result.newItems);
            }
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Contacts sync failed", "synchronizeContact", "MessagingController");
            for (MessagingListener l : listeners(listener)) {
                l.synchronizeMailboxFailed(account, folderName, e.getMessage());
            }
        }
    }

    /**
     * Sends one contact change now (0 add, 1 change, 2 delete); "ServerId" of the result is the
     * server's id of an added contact. Null when it could not be sent.
     */
    public HashMap<String, String> syncLocalContactToServer(Account account, ContactDetails contact, String key, int type) {
        try {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolderByServerId(account.getContactsFolderName(),
                    account.getContactsFolderServerId());
            return store(account).syncContactChange(folder, contact, type);
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Contact change failed", "syncLocalContactToServer", "MessagingController");
            return null;
        }
    }

    /** Keeps a contact change (0 add, 1 change, 2 delete) for the next contacts sync. */
    public void queuePendingContactCommand(Account account, int type, ContactDetails contact) {
        try {
            account.getLocalStore().addPendingCommand("contact" + type, contact.getId() + "\n" + contact.getServerId());
        } catch (MessagingException e) {
            EASLogWriter.write(e, "Queueing the contact change failed", "queuePendingContactCommand", "MessagingController");
        }
    }

    /** Searches the directory: the matches from start to end. */
    public ArrayList<ContactDetails> synchronizeGALContact(Account account, String text, int start, int end)
            throws IOException {
        try {
            return store(account).searchGal(text, start, end);
        } catch (MessagingException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    // ---- out of office ----------------------------------------------------------------------

    /** Sets out-of-office on the server; 1 when the server took it. */
    public int syncOutOfOffice(int state, Account account, long start, long end, String internalMessage,
            String externalMessage, int target) throws MessagingException {
        String status = store(account).setOutOfOffice(state, start, end, internalMessage, externalMessage, target);
        return status == null ? -1 : Integer.parseInt(status.trim());
    }

    /** Reads out-of-office from the server into the details; "Status" and "OofState" come back. */
    public HashMap<String, String> syncOofFromServer(Account account, OutOfOfficeDetails details)
            throws MessagingException {
        return store(account).getOutOfOffice(details);
    }
}
