/*
 * Runs an account's ActiveSync commands through one ActiveSyncManager: each request body is built
 * here as an XML string, and the response is read either by the manager's process method (records
 * grouped under the tags asked for) or by a stream parser that writes into the local store,
 * calendar or contacts. checkSettings must run first, because it chooses the protocol version that
 * is25 and compose read, and then it calls provision to get the policy key. Folder syncs share one
 * rule for keys: syncKey gets a folder's first key with a Sync on key "0", keep stores each later
 * one, and a status of 3 resets the folder's key to "0" so the next call starts over. The Account
 * holds the state all methods share: protocol version, policy key, folder sync key and sync
 * periods. Sending builds MIME with toMime, and compose sends it either raw or wrapped in XML,
 * depending on the version.
 */
package com.zenrivio.apps.easmail.mail.store;

import android.os.Environment;
import android.util.Base64;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.activity.setup.OutOfOfficeDetails;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.EventAttendee;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.contact.EasContactDeviceSync;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncManager;
import com.zenrivio.apps.easmail.email.activesync.MoveRequestBean;
import com.zenrivio.apps.easmail.email.activesync.XMLDataSet;
import com.zenrivio.apps.easmail.email.activesync.parser.EASCalendarSyncParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASContactSyncParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASEmailSyncParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASGalSearchResultParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASItemOperationsParser;
import com.zenrivio.apps.easmail.email.activesync.parser.EASOutOfOfficeSyncParser;
import com.zenrivio.apps.easmail.email.mail.EASConstants;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Store;
import com.zenrivio.apps.easmail.mail.internet.MimeUtility;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * An account's ActiveSync server: the commands that the program sends (OPTIONS, Provision,
 * FolderSync, Sync of mail, calendar and contacts, Ping, ItemOperations, Search, Settings,
 * MoveItems, SendMail, SmartReply, SmartForward, MeetingResponse), with their responses read by the
 * program's parsers into the local store.
 */
public class ActiveSyncStore extends Store {
    /**
     * Tag used for log entries and in toString.
     */
    private static final String TAG = "ActiveSyncStore";
    /**
     * Order matters: checkSettings keeps the first of these that the server also offers, so this
     * list's order, not the server's, decides the version. compose also checks membership here to
     * choose the raw SendMail form.
     */
    private static final String[] SUPPORTED = { EASConstants.SUPPORTED_PROTOCOL_EX2007_SP1,
            EASConstants.SUPPORTED_PROTOCOL_EX2007, EASConstants.SUPPORTED_PROTOCOL_EX2003 };

    /**
     * Shared state for every command: protocol version, policy key, folder sync key and sync
     * periods are read from and written to this account.
     */
    private final Account mAccount;
    /**
     * Sends every request and returns either a parsed XMLDataSet (process) or the raw response
     * stream (send).
     */
    private final ActiveSyncManager mManager;

    public ActiveSyncStore(Account account) throws MessagingException {
        this(account, account.getStoreUri());
    }

    /**
     * Hands the manager a Provisioner that runs this store's provision, so code inside the manager
     * that needs a new policy key can get one through this store.
     */
    public ActiveSyncStore(Account account, String uri) throws MessagingException {
        mAccount = account;
        mManager = new ActiveSyncManager(account, uri);
        mManager.setProvisioner(new ActiveSyncManager.Provisioner() {
            public void provision() throws MessagingException, IOException {
                ActiveSyncStore.this.provision();
            }
        });
    }

    public ActiveSyncManager getManager() {
        return mManager;
    }

    /**
     * Push is done with the Ping command below.
     */
    @Override
    public boolean isPushCapable() {
        return true;
    }

    /**
     * Timestamp with milliseconds and a literal Z, in the manager's sGmtTimeZone. setOutOfOffice
     * uses it for its time window. A new formatter is made on each call, so no SimpleDateFormat is
     * shared between threads.
     */
    private static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(ActiveSyncManager.sGmtTimeZone);
        return f.format(new Date(time));
    }

    /**
     * Basic form without separators or milliseconds (yyyyMMddTHHmmssZ), used for every time in
     * calendarData.
     */
    private static String compact(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        f.setTimeZone(ActiveSyncManager.sGmtTimeZone);
        return f.format(new Date(time));
    }

    /**
     * Every value placed in a request goes through ActiveSyncManager.esc by way of el.
     */
    private static String e(String s) {
        return ActiveSyncManager.esc(s);
    }

    /**
     * A null value gives an empty string, so optional fields simply drop out of a request. Any
     * other value is turned into text with String.valueOf and escaped. For example, el("SyncKey",
     * "0") gives a SyncKey element holding 0, while el("Location", null) adds nothing.
     */
    private static String el(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + e(String.valueOf(value)) + "</" + name + ">";
    }

    /**
     * True only when the account's version equals the EX2003 constant. Request builders then
     * switch to the older forms (Class element, Truncation, calendar:Body, the EX2003 policy
     * type).
     */
    private boolean is25() {
        return EASConstants.SUPPORTED_PROTOCOL_EX2003.equals(mAccount.getProtocolVersion());
    }

    // ---- settings: OPTIONS and Provision ----------------------------------------------------

    /**
     * Checks the server and the credentials: OPTIONS gives the protocol versions and the kind of
     * server, then Provision takes the policies and the policy key.
     */
    @Override
    public void checkSettings() throws MessagingException {
        try {
            // OPTIONS comes first: its headers decide the version that every later request depends
            // on.
            HttpResponse response = mManager.options();
            Header versions = response.getFirstHeader("MS-ASProtocolVersions");
            // Kept when the server sends no version header, or when it offers none of SUPPORTED.
            String chosen = EASConstants.DEFAULT_PROTOCOL_VERSION;
            if (versions != null) {
                List<String> offered = new ArrayList<String>();
                // The header is a comma-separated list, and trimming lets entries such as " 12.0"
                // match the constants exactly.
                for (String v : versions.getValue().split(",")) {
                    offered.add(v.trim());
                }
                for (String v : SUPPORTED) {
                    if (offered.contains(v)) {
                        chosen = v;
                        break;
                    }
                }
            }
            // Set before provision runs, because provision picks the policy type through is25.
            mAccount.setProtocolVersion(chosen);
            Header server = response.getFirstHeader("MS-Server-ActiveSync");
            Header product = response.getFirstHeader("Server");
            // Joins the two headers, with a missing one becoming empty, so the name check below
            // looks at both at once.
            String name = (server == null ? "" : server.getValue()) + " " + (product == null ? "" : product.getValue());
            // The server type depends only on whether either header's text contains one of the two
            // names tested here.
            mAccount.setServerType(name.contains("Lotus") || name.contains("Domino") ? "Lotus" : "Exchange");
            provision();
        } catch (IOException e) {
            // An IOException without a message still gives a readable MessagingException.
            throw new MessagingException(e.getMessage() == null ? "Unable to reach the server" : e.getMessage(), e);
        }
    }

    /**
     * Provision: asks for the policies, stores them as the account's EMM policies, and
     * acknowledges them to get the final policy key.
     */
    public void provision() throws MessagingException, IOException {
        // The older protocol version asks for a different policy type from the newer ones.
        String type = is25() ? EASConstants.EX2003_POLICY_TYPE : EASConstants.EX2007_POLICY_TYPE;
        // The first Provision goes out with the account's key reset to "0", so an earlier key is
        // not carried into the new exchange.
        mAccount.setPolicyKey("0");
        XMLDataSet first = mManager.process("Provision", null, "<Provision xmlns=\"Provision:\"><Policies><Policy>"
                + el("PolicyType", type) + "</Policy></Policies></Provision>", new String[] { "Policy" });
        // Only the first Policy record is used. An empty list, or a record without a PolicyKey,
        // ends provisioning with an exception before anything is stored.
        ArrayList<HashMap<String, String>> policies = first.getResultSet().get("Policy");
        if (policies.isEmpty() || policies.get(0).get("PolicyKey") == null) {
            throw new MessagingException("The server sent no policy");
        }
        HashMap<String, String> policy = policies.get(0);
        // Policies are stored from the first response, before acknowledging, so they are saved
        // even if the acknowledgement later fails.
        storePolicies(policy);
        // This temporary key is the one the acknowledgement quotes, and it stays on the account if
        // the second response brings no key.
        mAccount.setPolicyKey(policy.get("PolicyKey"));
        // The acknowledgement repeats the policy type and key, with Status 1.
        XMLDataSet ack = mManager.process("Provision", null, "<Provision xmlns=\"Provision:\"><Policies><Policy>"
                + el("PolicyType", type) + el("PolicyKey", policy.get("PolicyKey")) + el("Status", "1")
                + "</Policy></Policies></Provision>", new String[] { "Policy" });
        ArrayList<HashMap<String, String>> acked = ack.getResultSet().get("Policy");
        // The key returned by the acknowledgement replaces the temporary one; without it, the
        // temporary key remains.
        if (!acked.isEmpty() && acked.get(0).get("PolicyKey") != null) {
            mAccount.setPolicyKey(acked.get(0).get("PolicyKey"));
        }
    }

    /**
     * Copies the Provision fields that this method knows into the local store's EMM policies.
     */
    private void storePolicies(Map<String, String> p) throws MessagingException {
        LocalStore store = mAccount.getLocalStore();
        // Each row holds the server's field name, the EMM key, and a kind. For "b" only "1" counts
        // as true, so DevicePasswordEnabled "1" is stored as "true" and "0" as "false". For "i"
        // the text is stored unchanged, so MinDevicePasswordLength "4" is stored as "4".
        String[][] map = { { "DevicePasswordEnabled", EMMPolicy.REQUIRE_PASSCODE, "b" },
                { "AllowSimpleDevicePassword", EMMPolicy.SIMPLE_PASSCODE, "b" },
                { "AlphanumericDevicePasswordRequired", EMMPolicy.ALPHANUMERIC_PASSCODE, "b" },
                { "MinDevicePasswordComplexCharacters", EMMPolicy.COMPLEX_CHARACTERS, "i" },
                { "MinDevicePasswordLength", EMMPolicy.PASSCODE_LENGTH, "i" },
                { "DevicePasswordExpiration", EMMPolicy.PASSCODE_AGE, "i" },
                { "DevicePasswordHistory", EMMPolicy.PASSCODE_HISTORY, "i" },
                { "MaxInactivityTimeDeviceLock", EMMPolicy.AUTO_LOCK_TIME, "i" },
                { "MaxDevicePasswordFailedAttempts", EMMPolicy.FAILED_ATTEMPTS, "i" },
                { "RequireDeviceEncryption", EMMPolicy.INTERNAL_MEDIA_ENCRYPTION, "b" },
                { "RequireStorageCardEncryption", EMMPolicy.EXTERNAL_MEDIA_ENCRYPTION, "b" } };
        for (String[] m : map) {
            String value = p.get(m[0]);
            // Absent or empty fields make no addEmmPolicy call.
            if (value != null && value.length() > 0) {
                store.addEmmPolicy(m[1], m[2].equals("b") ? String.valueOf("1".equals(value)) : value);
            }
        }
        // The sense is inverted: manual sync required ("1") stores auto-sync-in-roaming as
        // "false", and any other present value stores "true".
        String roaming = p.get("RequireManualSyncWhenRoaming");
        if (roaming != null) {
            store.addEmmPolicy(EMMPolicy.AUTO_SYNC_IN_ROAMING, String.valueOf(!"1".equals(roaming)));
        }
    }

    // ---- folders ----------------------------------------------------------------------------

    /** A folder as FolderSync lists it. */
    public static class ActiveSyncFolder extends Folder {
        /**
         * Name, server id, parent id and FolderSync type go straight to the base Folder.
         */
        ActiveSyncFolder(Account account, String name, String serverId, String parentId, int type) {
            super(account, name, serverId, parentId, type);
        }
    }

    /** The result of a FolderSync: folders added or changed, and server ids of those deleted. */
    public static class FolderChanges {
        /**
         * Folders from both Add and Update records, in response order: adds first, then updates.
         */
        public final List<ActiveSyncFolder> changed = new ArrayList<ActiveSyncFolder>();
        /**
         * Server ids taken from Delete records.
         */
        public final List<String> deleted = new ArrayList<String>();
    }

    @Override
    public List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        // forceListAll uses key "0" so the server lists every folder. Only the changed list is
        // returned, and deletions in the response are dropped here. The account's folder key is
        // still advanced.
        return folderSync(forceListAll ? "0" : mAccount.getFolderSyncKey()).changed;
    }

    /** FolderSync from a sync key ("0" lists every folder); the account keeps the new key. */
    public FolderChanges folderSync(String syncKey) throws MessagingException {
        try {
            // process collects the Add, Update and Delete records for reading below.
            XMLDataSet set = mManager.process("FolderSync", null, "<FolderSync xmlns=\"FolderHierarchy:\">"
                    + el("SyncKey", syncKey) + "</FolderSync>", new String[] { "Add", "Update", "Delete" });
            String status = set.getResultData().get("Status");
            // A missing Status counts as success; any value other than "1" throws before the key
            // is touched.
            if (status != null && !status.equals("1")) {
                throw new MessagingException("FolderSync failed with status " + status);
            }
            FolderChanges changes = new FolderChanges();
            for (String kind : new String[] { "Add", "Update" }) {
                for (HashMap<String, String> f : set.getResultSet().get(kind)) {
                    // Type goes through Integer.parseInt, so a record without a numeric Type
                    // throws an unchecked NumberFormatException out of this method.
                    changes.changed.add(new ActiveSyncFolder(mAccount, f.get("DisplayName"), f.get("ServerId"),
                            f.get("ParentId"), Integer.parseInt(f.get("Type"))));
                }
            }
            for (HashMap<String, String> f : set.getResultSet().get("Delete")) {
                changes.deleted.add(f.get("ServerId"));
            }
            // The account keeps its old key when the response carries none, so a later call
            // resends the same key.
            if (set.getResultData().get("SyncKey") != null) {
                mAccount.setFolderSyncKey(set.getResultData().get("SyncKey"));
            }
            return changes;
        } catch (IOException e) {
            // Network failures become MessagingExceptions that carry the cause.
            throw new MessagingException("FolderSync failed: " + e.getMessage(), e);
        }
    }

    // ---- Sync -------------------------------------------------------------------------------

    /** The outcome of one Sync of a collection. */
    public static class SyncResult {
        /**
         * Counts only items the server added, not changed or deleted ones.
         */
        public int newItems;
        /** Contacts deleted on the server that the device's address book has. */
        public int deviceDeletions;
        /**
         * True if any round of the loop reported more to fetch. It is ORed across rounds, so
         * rounds reporting true then false leave it true.
         */
        public boolean moreAvailable;
        /**
         * Status of the last round read.
         */
        public String status;
    }

    /**
     * One-collection Sync. Elements go in this order: Class (2.5 only), SyncKey, CollectionId,
     * then DeletesAsMoves, GetChanges, WindowSize, options and Commands. With key "0" only Class,
     * SyncKey and CollectionId are sent, which is the first Sync of a collection: its options and
     * commands are dropped even when passed.
     */
    private String syncRequest(String syncKey, String collectionId, String className, String options, String commands) {
        StringBuilder sb = new StringBuilder("<Sync xmlns=\"AirSync:\" xmlns:airsyncbase=\"AirSyncBase:\""
                + " xmlns:email=\"Email:\" xmlns:calendar=\"Calendar:\" xmlns:contacts=\"Contacts:\">"
                + "<Collections><Collection>");
        if (is25() && className != null) {
            sb.append(el("Class", className));
        }
        sb.append(el("SyncKey", syncKey)).append(el("CollectionId", collectionId));
        if (!"0".equals(syncKey)) {
            sb.append("<DeletesAsMoves/><GetChanges/>").append(el("WindowSize", EASConstants.EMAIL_WINDOW_SIZE));
            if (options != null) {
                sb.append(options);
            }
            // Null or empty commands add no Commands element, so a plain fetch sends none.
            if (commands != null && commands.length() > 0) {
                sb.append("<Commands>").append(commands).append("</Commands>");
            }
        }
        sb.append("</Collection></Collections></Sync>");
        return sb.toString();
    }

    private String mailOptions() {
        // FilterType is the account's mail sync period, whatever value the account holds.
        StringBuilder sb = new StringBuilder("<Options>").append(el("FilterType", mAccount.getMailSyncPeriod()));
        // 2.5 asks for truncated, non-MIME bodies; newer versions ask for HTML bodies up to
        // MAIL_TRUNCATION_SIZE.
        if (is25()) {
            sb.append(el("Truncation", EASConstants.EX2003_TRUNCATION)).append(el("MIMESupport", "0"));
        } else {
            sb.append("<airsyncbase:BodyPreference>").append(el("airsyncbase:Type", EASConstants.BODY_PREFERENCE_HTML))
                    .append(el("airsyncbase:TruncationSize", EASConstants.MAIL_TRUNCATION_SIZE))
                    .append("</airsyncbase:BodyPreference>");
        }
        return sb.append("</Options>").toString();
    }

    /** A folder's sync key, the collection's first one (Sync with key "0") got and kept when it has none yet. */
    private String syncKey(LocalStore.LocalFolder folder, String className) throws MessagingException, IOException {
        // Any key other than "0" is returned with no request. A folder whose key is null also
        // falls here and gets null back.
        if (!"0".equals(folder.getSyncKey())) {
            return folder.getSyncKey();
        }
        // The first Sync sends only the key "0" and the collection id.
        XMLDataSet set = mManager.process("Sync", null, syncRequest("0", folder.getServerId(), className, null, null),
                new String[] { "Collection" });
        // The top-level SyncKey is the fallback; the first Collection record that carries a key
        // overrides it.
        String key = set.getResultData().get("SyncKey");
        for (HashMap<String, String> c : set.getResultSet().get("Collection")) {
            if (c.get("SyncKey") != null) {
                key = c.get("SyncKey");
                break;
            }
        }
        // Without any key no later Sync could run, so this stops the caller.
        if (key == null) {
            throw new MessagingException("The server gave no sync key for " + folder.getServerId());
        }
        // Stored on the folder, so the next call returns it without a request.
        folder.setSyncKey(key);
        return key;
    }

    /** The Sync's new key, which the folder keeps; the old one when the response gave none. */
    private static String keep(LocalStore.LocalFolder folder, HashMap<String, String> result, String key)
            throws MessagingException {
        // Looks for "SyncKey" or "syncKey" through value. Storing the key here means a later
        // failure in the loop still leaves the folder at the newest key.
        String newKey = value(result, "SyncKey");
        if (newKey != null) {
            folder.setSyncKey(newKey);
            return newKey;
        }
        return key;
    }

    /**
     * Tries the exact key, then the same key with its first letter lower-cased. For example
     * "Status" falls back to "status" and "SyncKey" to "syncKey", so parsers that write either
     * spelling are read alike.
     */
    private static String value(HashMap<String, String> result, String key) {
        String v = result.get(key);
        return v != null ? v : result.get(Character.toLowerCase(key.charAt(0)) + key.substring(1));
    }

    /**
     * Syncs a mail folder: local changes (read flags, deletions) go up, the server's adds,
     * changes and deletions come down into the folder, until no more is available.
     */
    public SyncResult syncMail(LocalStore.LocalFolder folder, List<String> readUids, List<String> unreadUids,
            List<String> deletedUids) throws MessagingException {
        // No flag changes go up in this form.
        return syncMail(folder, readUids, unreadUids, deletedUids, new ArrayList<String>(), new ArrayList<String>());
    }

    /** The same, with the messages flagged and unflagged here going up too. */
    public SyncResult syncMail(LocalStore.LocalFolder folder, List<String> readUids, List<String> unreadUids,
            List<String> deletedUids, List<String> flaggedUids, List<String> unflaggedUids) throws MessagingException {
        SyncResult out = new SyncResult();
        try {
            // May itself cost one Sync with key "0" when the folder has no key yet.
            String key = syncKey(folder, "Email");
            StringBuilder commands = new StringBuilder();
            // All local changes are put into one command string before the loop. A uid in both the
            // read and unread lists yields two Change elements, read first. Order: read, unread,
            // flagged, unflagged, deleted.
            for (String uid : readUids) {
                commands.append("<Change>").append(el("ServerId", uid))
                        .append("<ApplicationData><email:Read>1</email:Read></ApplicationData></Change>");
            }
            for (String uid : unreadUids) {
                commands.append("<Change>").append(el("ServerId", uid))
                        .append("<ApplicationData><email:Read>0</email:Read></ApplicationData></Change>");
            }
            for (String uid : flaggedUids) {
                // Flagging sends FlagStatus 2 with the follow-up flag type.
                commands.append("<Change>").append(el("ServerId", uid)).append("<ApplicationData><email:Flag>")
                        .append(el("email:FlagStatus", "2")).append(el("email:FlagType", "Flag for follow up"))
                        .append("</email:Flag></ApplicationData></Change>");
            }
            for (String uid : unflaggedUids) {
                // An empty Flag element is what this sends to clear a flag.
                commands.append("<Change>").append(el("ServerId", uid))
                        .append("<ApplicationData><email:Flag/></ApplicationData></Change>");
            }
            for (String uid : deletedUids) {
                commands.append("<Delete>").append(el("ServerId", uid)).append("</Delete>");
            }
            boolean again = true;
            while (again) {
                // The same key, collection and mail options on each round; only the key changes
                // between rounds.
                InputStream in = mManager.send("Sync", null,
                        syncRequest(key, folder.getServerId(), "Email", mailOptions(), commands.toString()));
                // Cleared after the first send, so later rounds that only fetch more items do not
                // send the same changes again.
                commands.setLength(0);
                // A null stream ends the loop and keeps what earlier rounds gave.
                if (in == null) {
                    break;
                }
                // The parser gets the folder and the protocol version for reading the response's
                // items.
                EASEmailSyncParser parser = new EASEmailSyncParser(in, folder, mAccount.getProtocolVersion());
                HashMap<String, String> result = parser.parse();
                out.status = value(result, "Status");
                // Status 3 resets the folder's key to "0", so the next syncMail starts with a
                // first Sync; this call ends with an exception.
                if ("3".equals(out.status)) {
                    folder.setSyncKey("0");
                    throw new MessagingException("Invalid sync key for " + folder.getName(), false);
                }
                // Each new message is tied to this folder before being appended.
                for (Message m : parser.getNewEmails()) {
                    m.setFolder(folder);
                }
                folder.appendMessages(parser.getNewEmails());
                out.newItems += parser.getNewEmails().size();
                // Server-side changes update flags of messages already stored.
                folder.setFlags(parser.getChangedEmails());
                List<String> gone = new ArrayList<String>();
                // Deleted messages are removed by uid.
                for (Message m : parser.getdeletedEmails()) {
                    gone.add(m.getUid());
                }
                folder.deleteMessages(gone);
                // The next round must use the key this response gave.
                key = keep(folder, result, key);
                // The parser's looping state alone decides whether another round is sent.
                again = parser.isLooping();
                out.moreAvailable |= again;
            }
            return out;
        } catch (IOException e) {
            throw new MessagingException("Sync of " + folder.getName() + " failed: " + e.getMessage(), e);
        }
    }

    /** Syncs the calendar folder into the account's LocalCalendar. */
    public SyncResult syncCalendar(LocalStore.LocalFolder folder, String commands) throws MessagingException {
        SyncResult out = new SyncResult();
        try {
            String key = syncKey(folder, "Calendar");
            // FilterType is the account's event sync period. Newer versions also ask for body type
            // 1 up to CAL_TRUNCATION_SIZE, while 2.5 sends no body preference.
            String options = "<Options>" + el("FilterType", mAccount.getEventSyncPeriod()) + (is25() ? ""
                    : "<airsyncbase:BodyPreference><airsyncbase:Type>1</airsyncbase:Type><airsyncbase:TruncationSize>"
                            + EASConstants.CAL_TRUNCATION_SIZE + "</airsyncbase:TruncationSize></airsyncbase:BodyPreference>")
                    + "</Options>";
            // All parsed events go into this account's local calendar, selected by account number.
            LocalStore.LocalCalendar calendar = mAccount.getLocalStore().new LocalCalendar(mAccount.getAccountNumber());
            boolean again = true;
            // Caller-supplied commands go only in the first round, since pending becomes null
            // right after the send.
            String pending = commands;
            while (again) {
                InputStream in = mManager.send("Sync", null, syncRequest(key, folder.getServerId(), "Calendar", options, pending));
                pending = null;
                if (in == null) {
                    break;
                }
                EASCalendarSyncParser parser = new EASCalendarSyncParser(in);
                HashMap<String, String> result = parser.parse();
                out.status = value(result, "Status");
                if ("3".equals(out.status)) {
                    folder.setSyncKey("0");
                    throw new MessagingException("Invalid sync key for the calendar", false);
                }
                for (CalendarEventInfo ev : parser.getCalendarResult()) {
                    // An event that is added again with a server id already stored replaces the
                    // stored one instead of duplicating it.
                    if (ev.getServerId() != null && calendar.getCalendarEventByServerId(ev.getServerId()) != null) {
                        calendar.removeServerEvent(ev.getServerId());
                    }
                    // The row id that addCalendarEvent returns is used to index the event's words.
                    // Every add is counted, replaced ones included.
                    index(ev, calendar.addCalendarEvent(ev, true));
                    out.newItems++;
                }
                for (CalendarEventInfo ev : parser.getUpdateCalendarResult()) {
                    // An update keeps the stored event's row id, drops its stored exceptions, and
                    // rewrites it. An update for an unknown server id is added as a new event but
                    // is not counted in newItems.
                    CalendarEventInfo old = calendar.getCalendarEventByServerId(ev.getServerId());
                    if (old != null) {
                        ev.setEventId(old.getEventId());
                        calendar.removeAllExceptionsServerId(ev.getServerId());
                        calendar.updateCalendarEvent(ev, true, true);
                        index(ev, old.getEventId());
                    } else {
                        index(ev, calendar.addCalendarEvent(ev, true));
                    }
                }
                for (CalendarEventInfo ev : parser.getDeletedCalendarResult()) {
                    CalendarEventInfo old = calendar.getCalendarEventByServerId(ev.getServerId());
                    // Index words are removed by the stored row id before the event and its
                    // exceptions are removed by server id.
                    if (old != null) {
                        mAccount.getSearchStore().removeMessageId(String.valueOf(old.getEventId()));
                    }
                    calendar.removeAllExceptionsServerId(ev.getServerId());
                    calendar.removeServerEvent(ev.getServerId());
                }
                key = keep(folder, result, key);
                // Read from the key "moreAvailable" exactly, not through value, so only the
                // lower-case spelling with text "true" sends another round.
                again = "true".equals(result.get("moreAvailable"));
                out.moreAvailable |= again;
            }
            return out;
        } catch (IOException e) {
            throw new MessagingException("Calendar sync failed: " + e.getMessage(), e);
        }
    }

    /** An event's words in the keyword index (under its row id), as the calendar's own screens keep them. */
    private void index(CalendarEventInfo ev, long eventId) throws MessagingException {
        // A row id of zero or less gets no index entry. The event's old words are removed before
        // new ones are written, so re-indexing replaces rather than adds.
        if (eventId > 0) {
            mAccount.getSearchStore().removeMessageId(String.valueOf(eventId));
            mAccount.getSearchStore().updateSearchKeywords(new CalendarDbAdapter(K9.app, mAccount).createSearchKeyword(ev),
                    String.valueOf(eventId));
        }
    }

    /** Syncs a contacts folder into the local store. */
    public SyncResult syncContacts(LocalStore.LocalFolder folder) throws MessagingException {
        SyncResult out = new SyncResult();
        try {
            String key = syncKey(folder, "Contacts");
            // Written to a static field in EASConstants, so other code that reads it sees the
            // folder synced last.
            EASConstants.MAIN_CONTACTS_FOLDER_ID = folder.getServerId();
            LocalStore store = mAccount.getLocalStore();
            boolean again = true;
            while (again) {
                // Contacts Sync sends no options and no commands.
                InputStream in = mManager.send("Sync", null, syncRequest(key, folder.getServerId(), "Contacts", null, null));
                if (in == null) {
                    break;
                }
                EASContactSyncParser parser = new EASContactSyncParser(in);
                HashMap<String, String> result = parser.parse();
                out.status = value(result, "Status");
                if ("3".equals(out.status)) {
                    folder.setSyncKey("0");
                    throw new MessagingException("Invalid sync key for the contacts", false);
                }
                for (ContactDetails d : parser.getContactResult()) {
                    // Null entries from the parser are skipped. An add removes any contact with
                    // the same server id first, so a repeated add replaces instead of duplicating.
                    if (d != null) {
                        store.removeContactByServerId(d.getServerId());
                        store.addContact(d);
                        out.newItems++;
                    }
                }
                for (ContactDetails d : parser.getUpdateContactResult()) {
                    store.updateContact(d);
                }
                for (ContactDetails d : parser.getDeletedContactResult()) {
                    // the device's address book is to lose it too
                    for (ContactDetails c : store.getContactList(null, "ALL")) {
                        if (d.getServerId().equals(c.getServerId()) && c.getRawContactID() != null) {
                            // Only local contacts linked to a raw contact id are recorded for
                            // removal from the device's address book and counted. The whole local
                            // contact list is read again for each deleted contact.
                            EasContactDeviceSync.getSingleInstance().saveDeltedSet(c.getRawContactID());
                            out.deviceDeletions++;
                        }
                    }
                    // Removed from the local store whether or not a device copy existed.
                    store.removeContactByServerId(d.getServerId());
                }
                key = keep(folder, result, key);
                // As in the calendar, only the exact key "moreAvailable" with text "true"
                // continues the loop.
                again = "true".equals(result.get("moreAvailable"));
                out.moreAvailable |= again;
            }
            return out;
        } catch (IOException e) {
            throw new MessagingException("Contacts sync failed: " + e.getMessage(), e);
        }
    }

    /**
     * Sends one change of a contact (0 add, 1 change, 2 delete) in a Sync of its folder; for an add,
     * "ServerId" of the result is the id the server gave. Null when the server refused it.
     */
    public HashMap<String, String> syncContactChange(LocalStore.LocalFolder folder, ContactDetails d, int type)
            throws MessagingException {
        try {
            // A random UUID is the client id, which the server needs for an add. A delete sends no
            // data, only the server id.
            return syncChange(folder, "Contacts", type, UUID.randomUUID().toString(), d.getServerId(),
                    type == EASConstants.CONTACT_DELETE_REQUEST ? null : contactData(d));
        } catch (IOException e) {
            throw new MessagingException("Contact change failed: " + e.getMessage(), e);
        }
    }

    /**
     * Sends one item change (0 add with the client's id, 1 change, 2 delete of the server's id; data the item's
     * fields) in a Sync of its folder: "ServerId" of the result is an added item's id on the server. Null when the
     * server refused it; a key that the server no longer knows starts the folder over with its next sync.
     */
    private HashMap<String, String> syncChange(LocalStore.LocalFolder folder, String className, int type, String clientId,
            String serverId, String data) throws MessagingException, IOException {
        // May cost a first Sync with key "0" before the change is sent.
        String key = syncKey(folder, className);
        String command;
        // Type 0 is an add and 1 a change; any other number, not only 2, is sent as a Delete.
        if (type == 0) {
            command = "<Add>" + el("ClientId", clientId) + "<ApplicationData>" + data + "</ApplicationData></Add>";
        } else if (type == 1) {
            command = "<Change>" + el("ServerId", serverId) + "<ApplicationData>" + data + "</ApplicationData></Change>";
        } else {
            command = "<Delete>" + el("ServerId", serverId) + "</Delete>";
        }
        // The change goes out in a Sync of the folder on its current key.
        XMLDataSet set = mManager.process("Sync", null, syncRequest(key, folder.getServerId(), className, null, command),
                new String[] { "Add", "Change", "Delete" });
        // Stored before the status is checked, so a response that refuses the change still
        // advances the folder's key.
        String syncKey = set.getResultData().get("SyncKey");
        if (syncKey != null) {
            folder.setSyncKey(syncKey);
        }
        String status = set.getResultData().get("Status");
        // Status 3 resets the key to "0", and the next sync of the folder starts over; this call
        // then returns null through the check below.
        if ("3".equals(status)) {
            folder.setSyncKey("0");
        }
        // A missing Status is taken as success; any other value than "1" returns null.
        if (status != null && !"1".equals(status)) {
            return null;
        }
        HashMap<String, String> out = new HashMap<String, String>();
        for (String kind : new String[] { "Add", "Change", "Delete" }) {
            for (HashMap<String, String> r : set.getResultSet().get(kind)) {
                // One refused record makes the whole result null, even after earlier records that
                // succeeded.
                if (r.get("Status") != null && !"1".equals(r.get("Status"))) {
                    return null;
                }
                // If several records carry a ServerId, the last one read wins.
                if (r.get("ServerId") != null) {
                    out.put("ServerId", r.get("ServerId"));
                }
            }
        }
        // Present in every non-null result, so callers can test it the same way for all three
        // types.
        out.put("Status", "1");
        return out;
    }

    private static String contactData(ContactDetails d) {
        // A stored image blob is preferred; only without one is the file named by the image path
        // read.
        byte[] picture = d.getBlobImage() != null ? d.getBlobImage() : picture(d.getImagePath());
        // Fields go in this fixed order, each dropped when null or empty. The picture is Base64
        // without line breaks and is left out when there is none.
        return field("contacts:FirstName", d.getFirstName()) + field("contacts:MiddleName", d.getMiddleName())
                + field("contacts:LastName", d.getLastName()) + field("contacts:Email1Address", d.getWorkEmail())
                + field("contacts:Email2Address", d.getPersonalEmail()) + field("contacts:BusinessPhoneNumber", d.getWorkPhone())
                + field("contacts:HomePhoneNumber", d.getHomePhone()) + field("contacts:MobilePhoneNumber", d.getMobilePhone())
                + field("contacts:CompanyName", d.getCompany()) + field("contacts:JobTitle", d.getTitle())
                + field("contacts:BusinessAddressStreet", d.getPostalAddress())
                + (picture == null ? "" : el("contacts:Picture", Base64.encodeToString(picture, Base64.NO_WRAP)));
    }

    /** A contact's field; an empty one is left out (a change then clears it on the server). */
    private static String field(String name, String value) {
        // Null and empty values both give nothing, while el alone drops only null.
        return value == null || value.length() == 0 ? "" : el(name, value);
    }

    /**
     * The photo that the contact screens name by its path on the external storage: they keep the picked file's
     * path with its first characters cut off (as many as the platform's storage prefix had), which the external
     * storage's own path gives back. Null without one.
     */
    private static byte[] picture(String path) {
        // Null or empty paths get no file lookup.
        if (path == null || path.length() == 0) {
            return null;
        }
        // Tries ever shorter prefixes of the storage root, from its full length down to one
        // character. For a root "/ab" that is "/ab"+path, then "/a"+path, then "/"+path. The first
        // prefix that names an existing file is read.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (int cut = root.length(); cut > 0; cut--) {
            File file = new File(root.substring(0, cut) + path);
            if (file.isFile()) {
                try {
                    return java.nio.file.Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    // A file that exists but can't be read is logged and gives null, and shorter
                    // prefixes are not tried.
                    EASLogWriter.write(e, "The contact's photo could not be read", "picture", "ActiveSyncStore");
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Sends one calendar change (an event added, changed or deleted) in a Sync of the calendar
     * folder: "ServerId" and "UID" of an added event come back.
     */
    public HashMap<String, String> syncCalendarChange(LocalStore.LocalFolder folder, CalendarEventInfo ev, int type)
            throws MessagingException {
        try {
            // Adds get a UID when the event has none: a random UUID without dashes and in upper
            // case, giving 32 hex characters. It is set on the event itself, so the caller's
            // object keeps it.
            if (ev.getUID() == null || ev.getUID().length() == 0) {
                ev.setUID(UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
            }
            // The event's row id serves as the client id. Only type 2 sends no event data, while
            // syncChange turns every type other than 0 and 1 into a Delete.
            HashMap<String, String> out = syncChange(folder, "Calendar", type, String.valueOf(ev.getEventId()),
                    ev.getServerId(), type == 2 ? null : calendarData(ev, is25()));
            if (out != null) {
                if (out.get("ServerId") != null) {
                    // The server id of an added event is also returned as CalendarId.
                    out.put("CalendarId", out.get("ServerId"));
                }
                // Put even when the event already had a UID, so callers always find one in a
                // non-null result.
                out.put("UID", ev.getUID());
            }
            return out;
        } catch (IOException e) {
            throw new MessagingException("Calendar change failed: " + e.getMessage(), e);
        }
    }

    /** The ActiveSync TimeZone of this device: a TIME_ZONE_INFORMATION of its offset, in Base64. */
    private static String timeZoneBlob() {
        // Only the first four bytes, the bias, are filled, little-endian; the other 168 stay zero.
        // The bias is the negated raw offset in minutes, and the raw offset leaves out daylight
        // saving. For an offset of +2 hours: 7200000 ms gives -120, whose bytes are 0x88, 0xFF,
        // 0xFF, 0xFF.
        byte[] tz = new byte[172];
        int bias = -TimeZone.getDefault().getRawOffset() / 60000;
        tz[0] = (byte) bias;
        tz[1] = (byte) (bias >> 8);
        tz[2] = (byte) (bias >> 16);
        tz[3] = (byte) (bias >> 24);
        return Base64.encodeToString(tz, Base64.NO_WRAP);
    }

    /**
     * Builds an event's ApplicationData. The element order is fixed: TimeZone, AllDayEvent,
     * BusyStatus, DTStamp, EndTime, Location, Reminder, Subject, StartTime, UID, OrganizerEmail,
     * attendees and meeting status, recurrence, body, exceptions. Null values drop out through el.
     */
    static String calendarData(CalendarEventInfo ev, boolean is25) {
        StringBuilder sb = new StringBuilder();
        sb.append(el("calendar:TimeZone", timeZoneBlob()));
        sb.append(el("calendar:AllDayEvent", ev.isFlagAllDay() ? "1" : "0"));
        sb.append(el("calendar:BusyStatus", ev.getBusyStatus()));
        // DTStamp is the time of building, not a time stored with the event.
        sb.append(el("calendar:DTStamp", compact(System.currentTimeMillis())));
        sb.append(el("calendar:EndTime", compact(ev.getEndDate())));
        sb.append(el("calendar:Location", ev.getEventLocation()));
        // the alarm's minutes: the event's alert, as the screens and the sync parser keep it
        int reminder = ev.getAlert() > 0 ? ev.getAlert() : ev.isFlagAlarm() ? ev.getReminderBefore() : 0;
        if (reminder > 0) {
            sb.append(el("calendar:Reminder", reminder));
        }
        sb.append(el("calendar:Subject", ev.getSubject()));
        sb.append(el("calendar:StartTime", compact(ev.getStartDate())));
        sb.append(el("calendar:UID", ev.getUID()));
        sb.append(el("calendar:OrganizerEmail", ev.getOrganizerEmail()));
        String attendees = ev.getAttendeeEmails();
        // With attendees the event is sent as a meeting (MeetingStatus 1), otherwise as an
        // appointment (MeetingStatus 0).
        if (attendees != null && attendees.trim().length() > 0) {
            sb.append("<calendar:Attendees>");
            // the attendees' addresses alone (the screens and the sync keep each as "email=status")
            for (String a : com.zenrivio.apps.easmail.calendar.utility.CalendarUtility.removeAttendeeStatus(attendees)
                    .split("[;,]")) {
                if (a.trim().length() > 0) {
                    // Each address split on ";" or "," and trimmed is sent as both Email and Name;
                    // empty pieces are skipped.
                    sb.append("<calendar:Attendee>").append(el("calendar:Email", a.trim()))
                            .append(el("calendar:Name", a.trim())).append("</calendar:Attendee>");
                }
            }
            sb.append("</calendar:Attendees>");
            sb.append(el("calendar:MeetingStatus", "1"));
        } else {
            sb.append(el("calendar:MeetingStatus", "0"));
        }
        if (ev.isFlagRecurrence()) {
            // the app's types (1 daily, 2 weekly, 3 every two weeks, 4 monthly, 5 yearly, 6 monthly on the nth
            // weekday, 7 yearly on the nth weekday; EASCalendarSyncParser reads them back) as the protocol's
            int type = ev.getRecurringType();
            // Indexed by the app's type. For example, weekly (2) becomes 1, daily (1) becomes 0,
            // and monthly on the nth weekday (6) becomes 3. Types outside 0 to 7 are sent
            // unchanged.
            int[] protocolTypes = { 0, 0, 1, 1, 2, 5, 3, 6 };
            sb.append("<calendar:Recurrence>")
                    .append(el("calendar:Type", type >= 0 && type < protocolTypes.length ? protocolTypes[type] : type))
                    .append(el("calendar:Interval", type == 3 ? 2 : Math.max(ev.getRecurringEvery(), 1)));
            // Until and each day, week and month field go out only when positive, so 0 means
            // unset.
            if (ev.getRecurrenceEndDate() > 0) {
                sb.append(el("calendar:Until", compact(ev.getRecurrenceEndDate())));
            }
            if (ev.getdayOfWeek() > 0) {
                sb.append(el("calendar:DayOfWeek", ev.getdayOfWeek()));
            }
            if (ev.getdayOfMonth() > 0) {
                sb.append(el("calendar:DayOfMonth", ev.getdayOfMonth()));
            }
            if (ev.getweekOfMonth() > 0) {
                sb.append(el("calendar:WeekOfMonth", ev.getweekOfMonth()));
            }
            if (ev.getmonthOfYear() > 0) {
                sb.append(el("calendar:MonthOfYear", ev.getmonthOfYear()));
            }
            sb.append("</calendar:Recurrence>");
        }
        // 2.5 gets the description in calendar:Body; newer versions get a plain-text
        // airsyncbase:Body of type 1. An empty description sends neither.
        if (is25 && ev.getDescription() != null && ev.getDescription().length() > 0) {
            sb.append(el("calendar:Body", ev.getDescription()));
        } else if (ev.getDescription() != null && ev.getDescription().length() > 0) {
            sb.append("<airsyncbase:Body>").append(el("airsyncbase:Type", "1"))
                    .append(el("airsyncbase:Data", ev.getDescription())).append("</airsyncbase:Body>");
        }
        // the occurrences of a series that were changed or deleted
        if (ev.getException() != null && !ev.getException().isEmpty()) {
            sb.append("<calendar:Exceptions>");
            for (CalendarEventInfo x : ev.getException()) {
                sb.append("<calendar:Exception>");
                // A deleted occurrence carries only Deleted and its original start time; a changed
                // one also carries its own subject, times, location and busy status.
                if (x.getExceptionDeleted() == 1) {
                    sb.append(el("calendar:Deleted", "1"));
                }
                sb.append(el("calendar:ExceptionStartTime", compact(x.getExceptionStartTime())));
                if (x.getExceptionDeleted() != 1) {
                    sb.append(el("calendar:Subject", x.getSubject())).append(el("calendar:StartTime", compact(x.getStartDate())))
                            .append(el("calendar:EndTime", compact(x.getEndDate())))
                            .append(el("calendar:Location", x.getEventLocation()))
                            .append(el("calendar:BusyStatus", x.getBusyStatus()));
                }
                sb.append("</calendar:Exception>");
            }
            sb.append("</calendar:Exceptions>");
        }
        return sb.toString();
    }

    // ---- Ping -------------------------------------------------------------------------------

    /**
     * Ping: waits up to the heartbeat for changes in the folders (server id with class). Returns
     * the server ids of the folders that changed (empty when the heartbeat passed).
     */
    public List<String> ping(Map<String, String> folders, int heartbeatSeconds) throws MessagingException {
        // HeartbeatInterval in seconds, then one Folder per map entry, with the key as Id and the
        // value as Class.
        StringBuilder sb = new StringBuilder("<Ping xmlns=\"Ping:\">").append(el("HeartbeatInterval", heartbeatSeconds))
                .append("<Folders>");
        for (Map.Entry<String, String> f : folders.entrySet()) {
            sb.append("<Folder>").append(el("Id", f.getKey())).append(el("Class", f.getValue())).append("</Folder>");
        }
        sb.append("</Folders></Ping>");
        try {
            XMLDataSet set = mManager.process("Ping", null, sb.toString(), new String[] { "Folder" });
            List<String> changed = new ArrayList<String>();
            String status = set.getResultData().get("Status");
            // Status 2 is the case read as changes. Status 1 or no status returns the empty list,
            // and any other status throws.
            if ("2".equals(status)) {
                // <Folders><Folder>id</Folder>...: each record holds its text under its own tag
                for (HashMap<String, String> f : set.getResultSet().get("Folder")) {
                    // A record's id is read under "Id", or else under its own "Folder" tag.
                    // Duplicates are kept once, in response order.
                    String id = f.get("Id") != null ? f.get("Id") : f.get("Folder");
                    if (id != null && !changed.contains(id)) {
                        changed.add(id);
                    }
                }
                if (changed.isEmpty()) {
                    // changes without a folder named: every watched folder is looked at
                    changed.addAll(folders.keySet());
                }
            } else if (status != null && !"1".equals(status)) {
                throw new MessagingException("Ping failed with status " + status);
            }
            return changed;
        } catch (IOException e) {
            throw new MessagingException("Ping failed: " + e.getMessage(), e);
        }
    }

    public void abortPing() {
        // Cuts short a Ping waiting in the manager's client by way of abortPingRequest.
        mManager.getClient().abortPingRequest();
    }

    // ---- ItemOperations ---------------------------------------------------------------------

    /** Fetches an attachment by its file reference; returns its content. */
    public byte[] fetchAttachment(String fileReference) throws MessagingException {
        try {
            // Fetch from the Mailbox store by the attachment's file reference alone.
            InputStream in = mManager.send("ItemOperations", null, "<ItemOperations xmlns=\"ItemOperations:\""
                    + " xmlns:airsyncbase=\"AirSyncBase:\"><Fetch>" + el("Store", "Mailbox")
                    + el("airsyncbase:FileReference", fileReference) + "</Fetch></ItemOperations>");
            if (in == null) {
                // Both a missing stream and a response without attachment data throw, so a
                // non-null return always holds content read from the parser.
                throw new MessagingException("No attachment data");
            }
            EASItemOperationsParser parser = new EASItemOperationsParser(in, EASItemOperationsParser.PARSE_MODE_ATTACHMENT);
            parser.parse();
            InputStream data = parser.getAttachmentData();
            if (data == null) {
                throw new MessagingException("No attachment data");
            }
            return MimeUtility.readAll(data);
        } catch (IOException e) {
            throw new MessagingException("Attachment fetch failed: " + e.getMessage(), e);
        }
    }

    /** Fetches a whole message (its full body) of a folder. */
    public Message fetchMessage(String collectionId, String serverId) throws MessagingException {
        // Body type 2 is requested; null when the manager returns no stream.
        EASItemOperationsParser parser = fetch(collectionId, serverId, 2, EASItemOperationsParser.PARSE_MODE_EMAIL, "Message");
        return parser == null ? null : parser.getMessage();
    }

    /** Fetches an event's full description. */
    public String fetchCalendarBody(String collectionId, String serverId) throws MessagingException {
        // Body type 1 is requested for the event's description; null when no stream came.
        EASItemOperationsParser parser = fetch(collectionId, serverId, 1, EASItemOperationsParser.PARSE_MODE_CALENDAR,
                "Calendar body");
        return parser == null ? null : parser.getCalendarBody();
    }

    /** ItemOperations' Fetch of an item with its body of the given type, read in the parser's mode; null if none came. */
    private EASItemOperationsParser fetch(String collectionId, String serverId, int bodyType, int mode, String what)
            throws MessagingException {
        try {
            // Collection id, server id and body type fill one Fetch. The caller's mode decides
            // what the parser reads from it.
            InputStream in = mManager.send("ItemOperations", null, "<ItemOperations xmlns=\"ItemOperations:\""
                    + " xmlns:airsync=\"AirSync:\" xmlns:airsyncbase=\"AirSyncBase:\"><Fetch>" + el("Store", "Mailbox")
                    + el("airsync:CollectionId", collectionId) + el("airsync:ServerId", serverId)
                    + "<Options><airsyncbase:BodyPreference>" + el("airsyncbase:Type", bodyType)
                    + "</airsyncbase:BodyPreference></Options></Fetch></ItemOperations>");
            if (in == null) {
                // Null here turns into a null result in both callers, not an exception.
                return null;
            }
            EASItemOperationsParser parser = new EASItemOperationsParser(in, mode);
            parser.parse();
            return parser;
        } catch (IOException e) {
            throw new MessagingException(what + " fetch failed: " + e.getMessage(), e);
        }
    }

    // ---- Search -----------------------------------------------------------------------------

    /** Searches the directory (GAL) for the text, the results from start to end. */
    public ArrayList<ContactDetails> searchGal(String text, int start, int end) throws MessagingException {
        try {
            // The range is start and end joined by a dash; for example 0 and 49 give "0-49".
            InputStream in = mManager.send("Search", null, "<Search xmlns=\"Search:\"><Store>" + el("Name", "GAL")
                    + el("Query", text) + "<Options>" + el("Range", start + "-" + end) + "</Options></Store></Search>");
            if (in == null) {
                // No stream gives an empty list rather than null.
                return new ArrayList<ContactDetails>();
            }
            EASGalSearchResultParser parser = new EASGalSearchResultParser(in, mAccount.getProtocolVersion());
            parser.parse();
            return parser.getSearchResult();
        } catch (IOException e) {
            throw new MessagingException("Directory search failed: " + e.getMessage(), e);
        }
    }

    /** Searches the mailbox (one folder) on the server: the server ids of the messages found. */
    public List<String> searchMailbox(String text, String collectionId) throws MessagingException {
        try {
            // Free-text query limited to one collection, with the range fixed at 0-99.
            XMLDataSet set = mManager.process("Search", null, "<Search xmlns=\"Search:\" xmlns:airsync=\"AirSync:\">"
                    + "<Store>" + el("Name", "Mailbox") + "<Query><And>" + el("airsync:CollectionId", collectionId)
                    + el("FreeText", text) + "</And></Query><Options>" + el("Range", "0-99")
                    + "</Options></Store></Search>", new String[] { "Result" });
            List<String> out = new ArrayList<String>();
            for (HashMap<String, String> r : set.getResultSet().get("Result")) {
                // LongId is preferred over ServerId; results with neither are skipped.
                if (r.get("LongId") != null) {
                    out.add(r.get("LongId"));
                } else if (r.get("ServerId") != null) {
                    out.add(r.get("ServerId"));
                }
            }
            return out;
        } catch (IOException e) {
            throw new MessagingException("Mailbox search failed: " + e.getMessage(), e);
        }
    }

    // ---- Settings: out of office ------------------------------------------------------------

    /** Reads the out-of-office settings into the details; returns the parser's result. */
    public HashMap<String, String> getOutOfOffice(OutOfOfficeDetails details) throws MessagingException {
        try {
            // Asks for the replies as plain text. The parser writes the settings into the details
            // passed in.
            InputStream in = mManager.send("Settings", null, "<Settings xmlns=\"Settings:\"><Oof><Get>"
                    + el("BodyType", "Text") + "</Get></Oof></Settings>");
            if (in == null) {
                // No stream throws, unlike the search methods, which return empty results.
                throw new MessagingException("No out-of-office settings");
            }
            EASOutOfOfficeSyncParser parser = new EASOutOfOfficeSyncParser(in, details);
            return parser.parse();
        } catch (IOException e) {
            throw new MessagingException("Out-of-office read failed: " + e.getMessage(), e);
        }
    }

    /**
     * Sets the out-of-office state (0 off, 1 on, 2 on for a time) with its messages; target 0 sends
     * the external message to known senders only, 1 to everyone outside. Returns the status.
     */
    public String setOutOfOffice(int state, long start, long end, String internal, String external, int target)
            throws MessagingException {
        StringBuilder sb = new StringBuilder("<Settings xmlns=\"Settings:\"><Oof><Set>").append(el("OofState", state));
        // Only state 2 sends a start and end time, formatted by iso.
        if (state == 2) {
            sb.append(el("StartTime", iso(start))).append(el("EndTime", iso(end)));
        }
        // Internal and known external senders are enabled whenever the state is not 0.
        sb.append("<OofMessage><AppliesToInternal/>").append(el("Enabled", state == 0 ? "0" : "1"))
                .append(el("ReplyMessage", internal)).append(el("BodyType", "Text")).append("</OofMessage>");
        sb.append("<OofMessage><AppliesToExternalKnown/>").append(el("Enabled", state == 0 ? "0" : "1"))
                .append(el("ReplyMessage", external)).append(el("BodyType", "Text")).append("</OofMessage>");
        // Unknown external senders are enabled only when the state is not 0 and the target is 1.
        // So state 1 with target 0 gives Enabled 1, 1, 0, and the external text is still sent in
        // the disabled block.
        sb.append("<OofMessage><AppliesToExternalUnknown/>").append(el("Enabled", state != 0 && target == 1 ? "1" : "0"))
                .append(el("ReplyMessage", external)).append(el("BodyType", "Text")).append("</OofMessage>");
        sb.append("</Set></Oof></Settings>");
        try {
            XMLDataSet set = mManager.process("Settings", null, sb.toString(), new String[] { "Oof" });
            ArrayList<HashMap<String, String>> oof = set.getResultSet().get("Oof");
            // The Oof record's status wins over the top-level one; null when neither exists.
            if (!oof.isEmpty() && oof.get(0).get("Status") != null) {
                return oof.get(0).get("Status");
            }
            return set.getResultData().get("Status");
        } catch (IOException e) {
            throw new MessagingException("Out-of-office update failed: " + e.getMessage(), e);
        }
    }

    // ---- MoveItems --------------------------------------------------------------------------

    /** Moves messages between folders; returns each source id with its new id. */
    public HashMap<String, String> moveItems(List<MoveRequestBean> moves) throws MessagingException {
        StringBuilder sb = new StringBuilder("<MoveItems xmlns=\"Move:\">");
        for (MoveRequestBean m : moves) {
            // One Move element per request, in list order.
            sb.append("<Move>").append(el("SrcMsgId", m.getSrcMsgId())).append(el("SrcFldId", m.getSrcFolderId()))
                    .append(el("DstFldId", m.getDstFolderId())).append("</Move>");
        }
        sb.append("</MoveItems>");
        try {
            XMLDataSet set = mManager.process("MoveItems", null, sb.toString(), new String[] { "Response" });
            HashMap<String, String> out = new HashMap<String, String>();
            for (HashMap<String, String> r : set.getResultSet().get("Response")) {
                // Only responses with status 3 and a source id enter the map, so failed moves are
                // absent from it. The new id may be null when the response lacks DstMsgId.
                if ("3".equals(r.get("Status")) && r.get("SrcMsgId") != null) {
                    out.put(r.get("SrcMsgId"), r.get("DstMsgId"));
                }
            }
            return out;
        } catch (IOException e) {
            throw new MessagingException("Move failed: " + e.getMessage(), e);
        }
    }

    // ---- sending ----------------------------------------------------------------------------

    /** The MIME form of a message that the program sends. */
    public static byte[] toMime(Message m) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The Date header uses the sent date, or the current time when none is set.
        SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
        sb.append("Date: ").append(date.format(m.getSentDate() == null ? new Date() : m.getSentDate())).append("\r\n");
        // Only the first From address is written.
        if (m.getFrom().length > 0) {
            sb.append("From: ").append(m.getFrom()[0]).append("\r\n");
        }
        // Each recipient header appears only when it has addresses, and Bcc is written into the
        // headers as well.
        appendAddresses(sb, "To", m.getRecipients(Message.RecipientType.TO));
        appendAddresses(sb, "Cc", m.getRecipients(Message.RecipientType.CC));
        appendAddresses(sb, "Bcc", m.getRecipients(Message.RecipientType.BCC));
        // The subject is always one UTF-8 Base64 encoded word, so non-ASCII subjects pass through
        // unchanged; a null subject is encoded as empty.
        sb.append("Subject: =?UTF-8?B?")
                .append(Base64.encodeToString((m.getSubject() == null ? "" : m.getSubject()).getBytes(Charset.forName("UTF-8")),
                        Base64.NO_WRAP))
                .append("?=\r\n");
        sb.append("MIME-Version: 1.0\r\n");
        // High priority wins when both flags are set.
        if (m.isSet(Flag.PRIORITY_HIGH)) {
            sb.append("Importance: High\r\n");
        } else if (m.isSet(Flag.PRIORITY_LOW)) {
            sb.append("Importance: Low\r\n");
        }
        String html = m.getHtmlContent();
        String text = m.getTextContent();
        // HTML is sent when non-empty, otherwise the text, otherwise an empty body.
        boolean isHtml = html != null && html.length() > 0;
        String body = isHtml ? html : (text == null ? "" : text);
        List<LocalStore.AttachmentInfo> files = new ArrayList<LocalStore.AttachmentInfo>();
        if (m.getAttachments() != null) {
            // Only attachments whose location names an existing file are sent; others are left out
            // of the message.
            for (LocalStore.AttachmentInfo a : m.getAttachments()) {
                if (a.location != null && new java.io.File(a.location).isFile()) {
                    files.add(a);
                }
            }
        }
        // A random boundary per message keeps it from matching text in the body.
        String boundary = "----=_Part_" + UUID.randomUUID().toString().replace("-", "");
        // Without attachments the message is a single part whose body headers follow the message
        // headers directly.
        if (!files.isEmpty()) {
            sb.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
            sb.append("--").append(boundary).append("\r\n");
        }
        // A meeting whose body is an iCalendar object goes as text/calendar, with method CANCEL
        // when the body contains METHOD:CANCEL and REQUEST otherwise.
        if (m.isMeeting() && body.startsWith("BEGIN:VCALENDAR")) {
            String method = body.contains("METHOD:CANCEL") ? "CANCEL" : "REQUEST";
            sb.append("Content-Type: text/calendar; method=").append(method).append("; charset=utf-8\r\n");
        } else {
            sb.append("Content-Type: ").append(isHtml ? "text/html" : "text/plain").append("; charset=utf-8\r\n");
        }
        sb.append("Content-Transfer-Encoding: base64\r\n\r\n");
        // Base64.DEFAULT breaks the encoded body into lines, unlike the NO_WRAP used for headers.
        sb.append(Base64.encodeToString(body.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT)).append("\r\n");
        for (LocalStore.AttachmentInfo a : files) {
            sb.append("--").append(boundary).append("\r\n");
            sb.append("Content-Type: ").append(a.type == null ? "application/octet-stream" : a.type)
                    .append("; name=\"").append(a.name).append("\"\r\n");
            sb.append("Content-Disposition: attachment; filename=\"").append(a.name).append("\"\r\n");
            sb.append("Content-Transfer-Encoding: base64\r\n\r\n");
            try {
                byte[] data = java.nio.file.Files.readAllBytes(new File(a.location).toPath());
                sb.append(Base64.encodeToString(data, Base64.DEFAULT)).append("\r\n");
            } catch (IOException e) {
                EASLogWriter.write(e, "Attachment not readable: " + a.location, "toMime", TAG);
                // Logged and rethrown, so compose reports the failure before anything is sent.
                throw e;
            }
        }
        // The closing boundary is written only for multipart messages.
        if (!files.isEmpty()) {
            sb.append("--").append(boundary).append("--\r\n");
        }
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Address.pack writes the whole list into one header line.
     */
    private static void appendAddresses(StringBuilder sb, String header, Address[] list) {
        if (list != null && list.length > 0) {
            sb.append(header).append(": ").append(Address.pack(list)).append("\r\n");
        }
    }

    private void compose(String command, String extra, String source, Message m) throws MessagingException {
        byte[] mime;
        try {
            // The whole MIME is built before any network call, so an unreadable attachment stops
            // the send early.
            mime = toMime(m);
        } catch (IOException e) {
            throw new MessagingException(command + " failed: an attachment could not be read", e);
        }
        try {
            // Accounts on any version in SUPPORTED send the MIME raw, with SaveInSent=T and the
            // extra query parameters. Only other versions use the XML ComposeMail form with
            // ClientId, SaveInSentItems and the source.
            if (Arrays.asList(SUPPORTED).contains(mAccount.getProtocolVersion())) {
                mManager.sendRaw(command, "&SaveInSent=T" + (extra == null ? "" : extra), new ByteArrayEntity(mime));
            } else {
                InputStream in = mManager.send(command, null, "<" + command + " xmlns=\"ComposeMail:\">"
                        + el("ClientId", UUID.randomUUID().toString()) + "<SaveInSentItems/>" + (source == null ? "" : source)
                        + el("Mime", new String(mime, Charset.forName("UTF-8"))) + "</" + command + ">");
                if (in != null) {
                    // The WBXML reply of the XML form is converted only to read its Status. A
                    // missing stream counts as sent.
                    com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil util =
                            new com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil();
                    util.convertWbxmlToXml(in, new String[] { command });
                    XMLDataSet set = util.getDataSet();
                    String status = set.getResultData().get("Status");
                    if (status != null && !"1".equals(status)) {
                        throw new MessagingException(command + " failed with status " + status);
                    }
                }
            }
        } catch (IOException e) {
            throw new MessagingException(command + " failed: " + e.getMessage(), e);
        }
    }

    /** Sends new messages (SendMail); the server keeps a copy in Sent Items. */
    public void sendMessages(Message[] messages) throws MessagingException {
        for (Message m : messages) {
            // Messages without a sender get the account's address and name.
            if (m.getFrom().length == 0) {
                m.setFrom(new Address(mAccount.getEmail(), mAccount.getName()));
            }
            // Sent one by one, so a failure stops the loop and later messages are not sent.
            compose("SendMail", null, null, m);
        }
    }

    /** Replies to, or forwards, a message of a folder, the server adding the original. */
    public void sendReplyOrForward(Message m, boolean forward, String collectionId, String itemId)
            throws MessagingException {
        if (m.getFrom().length == 0) {
            m.setFrom(new Address(mAccount.getEmail(), mAccount.getName()));
        }
        // The raw form names the original item in the query, and the XML form names it in a Source
        // element.
        String command = forward ? "SmartForward" : "SmartReply";
        compose(command, "&ItemId=" + itemId + "&CollectionId=" + collectionId,
                "<Source>" + el("FolderId", collectionId) + el("ItemId", itemId) + "</Source>", m);
    }

    /**
     * MeetingResponse: answers a meeting request (1 accept, 2 tentative, 3 decline) of a folder;
     * returns the calendar id of the event the server made, if any.
     */
    public String meetingResponse(String requestId, String collectionId, int userResponse) throws MessagingException {
        try {
            XMLDataSet set = mManager.process("MeetingResponse", null, "<MeetingResponse xmlns=\"MeetingResponse:\">"
                    + "<Request>" + el("UserResponse", userResponse) + el("CollectionId", collectionId)
                    + el("RequestId", requestId) + "</Request></MeetingResponse>", new String[] { "Result" });
            // Only the first Result is read: a status other than "1" throws, otherwise its
            // CalendarId is returned, which may be null. No Result gives null.
            for (HashMap<String, String> r : set.getResultSet().get("Result")) {
                if (r.get("Status") != null && !"1".equals(r.get("Status"))) {
                    throw new MessagingException("MeetingResponse failed with status " + r.get("Status"));
                }
                return r.get("CalendarId");
            }
            return null;
        } catch (IOException e) {
            throw new MessagingException("MeetingResponse failed: " + e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        // Identifies the store by the account's uuid.
        return TAG + " " + mAccount.getUuid();
    }
}
