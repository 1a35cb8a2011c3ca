package com.zenrivio.apps.easmail;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Store;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.mail.store.SearchStore;
import com.zenrivio.apps.easmail.mail.store.StorageManager;

import java.util.UUID;

/**
 * An ActiveSync account: its server (the store URI, activesync+ssl://user:password@host:port), its
 * address, its special folders, its sync and notification options. Each value is kept in the
 * shared preferences under the account's uuid; the account's mail, calendar and contacts are in its
 * LocalStore.
 */
public class Account implements BaseAccount {

    /** Which folders the folder list shows. */
    public enum FolderMode {
        NONE, ALL, FIRST_CLASS, FIRST_AND_SECOND_CLASS, NOT_SECOND_CLASS
    }

    /** The sync window of mail and events: an ActiveSync FilterType (3 = one week, 4 = two weeks). */
    public static final int DEFAULT_MAIL_SYNC_PERIOD = 3;
    public static final int DEFAULT_EVENT_SYNC_PERIOD = 4;

    private final String mUuid;
    private int mAccountNumber;
    private String mStoreUri;
    private String mTransportUri;
    private String mDescription;
    private String mName;
    private String mEmail;
    private String mAlwaysBcc;
    private String mSignature;
    private boolean mSignatureUse;
    private boolean mSignatureBeforeQuotedText;
    private int mAutomaticCheckIntervalMinutes;
    private int mDisplayCount;
    private int mMailSyncPeriod;
    private int mEventSyncPeriod;
    private boolean mNotifyNewMail;
    private boolean mNotifyCalender;
    private boolean mShowOngoing;
    private boolean mSyncMail;
    private boolean mSyncCalendar;
    private boolean mSyncContact;
    private boolean mSyncAvailable;
    private boolean mEmmControlled;
    private String mDeviceId;
    private int mKeyLength;
    private String mProtocolVersion;
    private String mServerType;
    private String mPolicyKey;
    private String mFolderSyncKey;
    private String mLocalStorageProviderId;
    private String mInboxFolderName;
    private String mOutboxFolderName;
    private String mDraftsFolderName;
    private String mTrashFolderName;
    private String mCalendarFolderName;
    private String mContactsFolderName;
    private String mAutoExpandFolderName;
    private String mInboxFolderServerId;
    private String mOutboxFolderServerId;
    private String mDraftsFolderServerId;
    private String mTrashFolderServerId;
    private String mCalendarFolderServerId;
    private String mContactsFolderServerId;
    private FolderMode mFolderDisplayMode;
    private FolderMode mFolderPushMode = FolderMode.FIRST_CLASS;
    private byte[] mEASKeK;
    private final NotificationSetting mNotificationSetting = new NotificationSetting();

    /** A new account, saved by {@link #save(Preferences)}. */
    protected Account(Context context) {
        mUuid = UUID.randomUUID().toString();
        mAccountNumber = -1;
        mDescription = "";
        mName = "";
        mEmail = "";
        mAutomaticCheckIntervalMinutes = 0;
        mDisplayCount = 25;
        mMailSyncPeriod = DEFAULT_MAIL_SYNC_PERIOD;
        mEventSyncPeriod = DEFAULT_EVENT_SYNC_PERIOD;
        mNotifyNewMail = true;
        mNotifyCalender = true;
        mSyncMail = true;
        mSyncCalendar = true;
        mSyncContact = true;
        mDeviceId = Utility.getDeviceID(context);
        mKeyLength = 32;
        mProtocolVersion = "12.0";
        mServerType = "Exchange";
        mPolicyKey = "0";
        mFolderSyncKey = "0";
        mLocalStorageProviderId = StorageManager.getInstance(context).getDefaultProviderId();
        mInboxFolderName = "Inbox";
        mOutboxFolderName = "Outbox";
        mDraftsFolderName = "Drafts";
        mTrashFolderName = "Deleted Items";
        mCalendarFolderName = "Calendar";
        mContactsFolderName = "Contacts";
        mAutoExpandFolderName = "Inbox";
        mFolderDisplayMode = FolderMode.NOT_SECOND_CLASS;
        mNotificationSetting.setRing(true);
        mNotificationSetting.setmCalRing(true);
        // the sounds that a saved account loads when none is chosen
        mNotificationSetting.setRingtone("content://settings/system/notification_sound");
        mNotificationSetting.setCalRingtone("content://settings/system/notification_sound");
    }

    /** An account that was saved before. */
    protected Account(Preferences preferences, String uuid) {
        mUuid = uuid;
        SharedPreferences prefs = preferences.getPreferences();
        mAccountNumber = prefs.getInt(key("accountNumber"), 0);
        mStoreUri = prefs.getString(key("storeUri"), null);
        mTransportUri = prefs.getString(key("transportUri"), null);
        mDescription = prefs.getString(key("description"), "");
        mName = prefs.getString(key("name"), "");
        mEmail = prefs.getString(key("email"), "");
        mAlwaysBcc = prefs.getString(key("alwaysBcc"), "");
        mSignature = prefs.getString(key("signature"), "");
        mSignatureUse = prefs.getBoolean(key("signatureUse"), false);
        mSignatureBeforeQuotedText = prefs.getBoolean(key("signatureBeforeQuotedText"), false);
        mAutomaticCheckIntervalMinutes = prefs.getInt(key("automaticCheckIntervalMinutes"), 0);
        mDisplayCount = prefs.getInt(key("displayCount"), 25);
        mMailSyncPeriod = prefs.getInt(key("mailSyncPeriod"), DEFAULT_MAIL_SYNC_PERIOD);
        mEventSyncPeriod = prefs.getInt(key("eventSyncPeriod"), DEFAULT_EVENT_SYNC_PERIOD);
        mNotifyNewMail = prefs.getBoolean(key("notifyNewMail"), true);
        mNotifyCalender = prefs.getBoolean(key("notifyCalender"), true);
        mShowOngoing = prefs.getBoolean(key("showOngoing"), false);
        mSyncMail = prefs.getBoolean(key("syncMailStatus"), true);
        mSyncCalendar = prefs.getBoolean(key("syncCalendarStatus"), true);
        mSyncContact = prefs.getBoolean(key("syncContactStatus"), true);
        mSyncAvailable = prefs.getBoolean(key("syncAvailable"), false);
        mEmmControlled = prefs.getBoolean(key("emmControlled"), false);
        mDeviceId = prefs.getString(key("deviceId"), "");
        mKeyLength = prefs.getInt(key("keyLength"), 32);
        mProtocolVersion = prefs.getString(key("protocolVersion"), "12.0");
        mServerType = prefs.getString(key("serverType"), "Exchange");
        mPolicyKey = prefs.getString(key("policyKey"), "0");
        mFolderSyncKey = prefs.getString(key("folderSyncKey"), "0");
        mLocalStorageProviderId = prefs.getString(key("localStorageProvider"), "InternalStorage");
        mFolderPushMode = FolderMode.valueOf(prefs.getString(key("folderPushMode"), FolderMode.FIRST_CLASS.name()));
        mInboxFolderName = prefs.getString(key("inboxFolderName"), "Inbox");
        mOutboxFolderName = prefs.getString(key("outboxFolderName"), "Outbox");
        mDraftsFolderName = prefs.getString(key("draftsFolderName"), "Drafts");
        mTrashFolderName = prefs.getString(key("trashFolderName"), "Deleted Items");
        mCalendarFolderName = prefs.getString(key("calendarFolderName"), "Calendar");
        mContactsFolderName = prefs.getString(key("contactsFolderName"), "Contacts");
        mAutoExpandFolderName = prefs.getString(key("autoExpandFolderName"), "Inbox");
        mInboxFolderServerId = prefs.getString(key("inboxFolderServerId"), null);
        mOutboxFolderServerId = prefs.getString(key("outboxFolderServerId"), null);
        mDraftsFolderServerId = prefs.getString(key("draftsFolderServerId"), null);
        mTrashFolderServerId = prefs.getString(key("trashFolderServerId"), null);
        mCalendarFolderServerId = prefs.getString(key("calendarFolderServerId"), null);
        mContactsFolderServerId = prefs.getString(key("contactsFolderServerId"), null);
        mFolderDisplayMode = FolderMode.valueOf(prefs.getString(key("folderDisplayMode"), FolderMode.NOT_SECOND_CLASS.name()));
        mNotificationSetting.setRing(prefs.getBoolean(key("ring"), true));
        mNotificationSetting.setRingtone(prefs.getString(key("ringtone"), "content://settings/system/notification_sound"));
        mNotificationSetting.setLed(prefs.getBoolean(key("led"), true));
        mNotificationSetting.setVibrate(prefs.getBoolean(key("vibrate"), false));
        mNotificationSetting.setVibratePattern(prefs.getInt(key("vibratePattern"), 0));
        mNotificationSetting.setVibrateTimes(prefs.getInt(key("vibrateTimes"), 5));
        mNotificationSetting.setmCalRing(prefs.getBoolean(key("calRing"), true));
        mNotificationSetting.setCalRingtone(prefs.getString(key("calRingtone"), "content://settings/system/notification_sound"));
        mNotificationSetting.setCalLed(prefs.getBoolean(key("calLed"), true));
        mNotificationSetting.setCalVibrate(prefs.getBoolean(key("calVibrate"), false));
        mNotificationSetting.setCalVibratePattern(prefs.getInt(key("calVibratePattern"), 0));
        mNotificationSetting.setCalVibrateTimes(prefs.getInt(key("calVibrateTimes"), 5));
    }

    private String key(String name) {
        return mUuid + "." + name;
    }

    /** Writes the account into the preferences and lists it among the accounts. */
    public synchronized void save(Preferences preferences) {
        SharedPreferences prefs = preferences.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        String accountUuids = prefs.getString("accountUuids", "");
        if (!("," + accountUuids + ",").contains("," + mUuid + ",")) {
            if (mAccountNumber < 0) {
                mAccountNumber = preferences.nextAccountNumber();
            }
            editor.putString("accountUuids", accountUuids.length() == 0 ? mUuid : accountUuids + "," + mUuid);
        }
        editor.putInt(key("accountNumber"), mAccountNumber);
        editor.putString(key("storeUri"), mStoreUri);
        editor.putString(key("transportUri"), mTransportUri);
        editor.putString(key("description"), mDescription);
        editor.putString(key("name"), mName);
        editor.putString(key("email"), mEmail);
        editor.putString(key("alwaysBcc"), mAlwaysBcc);
        editor.putString(key("signature"), mSignature);
        editor.putBoolean(key("signatureUse"), mSignatureUse);
        editor.putBoolean(key("signatureBeforeQuotedText"), mSignatureBeforeQuotedText);
        editor.putInt(key("automaticCheckIntervalMinutes"), mAutomaticCheckIntervalMinutes);
        editor.putInt(key("displayCount"), mDisplayCount);
        editor.putInt(key("mailSyncPeriod"), mMailSyncPeriod);
        editor.putInt(key("eventSyncPeriod"), mEventSyncPeriod);
        editor.putBoolean(key("notifyNewMail"), mNotifyNewMail);
        editor.putBoolean(key("notifyCalender"), mNotifyCalender);
        editor.putBoolean(key("showOngoing"), mShowOngoing);
        editor.putBoolean(key("syncMailStatus"), mSyncMail);
        editor.putBoolean(key("syncCalendarStatus"), mSyncCalendar);
        editor.putBoolean(key("syncContactStatus"), mSyncContact);
        editor.putBoolean(key("syncAvailable"), mSyncAvailable);
        editor.putBoolean(key("emmControlled"), mEmmControlled);
        editor.putString(key("deviceId"), mDeviceId);
        editor.putInt(key("keyLength"), mKeyLength);
        editor.putString(key("protocolVersion"), mProtocolVersion);
        editor.putString(key("serverType"), mServerType);
        editor.putString(key("policyKey"), mPolicyKey);
        editor.putString(key("folderSyncKey"), mFolderSyncKey);
        editor.putString(key("localStorageProvider"), mLocalStorageProviderId);
        editor.putString(key("folderPushMode"), mFolderPushMode.name());
        editor.putString(key("inboxFolderName"), mInboxFolderName);
        editor.putString(key("outboxFolderName"), mOutboxFolderName);
        editor.putString(key("draftsFolderName"), mDraftsFolderName);
        editor.putString(key("trashFolderName"), mTrashFolderName);
        editor.putString(key("calendarFolderName"), mCalendarFolderName);
        editor.putString(key("contactsFolderName"), mContactsFolderName);
        editor.putString(key("autoExpandFolderName"), mAutoExpandFolderName);
        editor.putString(key("inboxFolderServerId"), mInboxFolderServerId);
        editor.putString(key("outboxFolderServerId"), mOutboxFolderServerId);
        editor.putString(key("draftsFolderServerId"), mDraftsFolderServerId);
        editor.putString(key("trashFolderServerId"), mTrashFolderServerId);
        editor.putString(key("calendarFolderServerId"), mCalendarFolderServerId);
        editor.putString(key("contactsFolderServerId"), mContactsFolderServerId);
        editor.putString(key("folderDisplayMode"), mFolderDisplayMode.name());
        editor.putBoolean(key("ring"), mNotificationSetting.shouldRing());
        editor.putString(key("ringtone"), mNotificationSetting.getRingtone());
        editor.putBoolean(key("led"), mNotificationSetting.shouldLed());
        editor.putBoolean(key("vibrate"), mNotificationSetting.shouldVibrate());
        editor.putInt(key("vibratePattern"), mNotificationSetting.getVibratePattern());
        editor.putInt(key("vibrateTimes"), mNotificationSetting.getVibrateTimes());
        editor.putBoolean(key("calRing"), mNotificationSetting.shouldCalRing());
        editor.putString(key("calRingtone"), mNotificationSetting.getCalRingtone());
        editor.putBoolean(key("calLed"), mNotificationSetting.shouldCalLed());
        editor.putBoolean(key("calVibrate"), mNotificationSetting.shouldCalVibrate());
        editor.putInt(key("calVibratePattern"), mNotificationSetting.getCalVibratePattern());
        editor.putInt(key("calVibrateTimes"), mNotificationSetting.getCalVibrateTimes());
        editor.commit();
    }

    /** Removes the account's values from the preferences. */
    protected synchronized void delete(Preferences preferences) {
        SharedPreferences prefs = preferences.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        StringBuilder uuids = new StringBuilder();
        for (String uuid : prefs.getString("accountUuids", "").split(",")) {
            if (uuid.length() > 0 && !uuid.equals(mUuid)) {
                uuids.append(uuids.length() == 0 ? "" : ",").append(uuid);
            }
        }
        editor.putString("accountUuids", uuids.toString());
        for (String k : prefs.getAll().keySet()) {
            if (k.startsWith(mUuid + ".")) {
                editor.remove(k);
            }
        }
        editor.commit();
    }

    public LocalStore getLocalStore() throws MessagingException {
        return LocalStore.getLocalInstance(this, K9.app);
    }

    public Store getRemoteStore() throws MessagingException {
        return Store.getInstance(mStoreUri, this);
    }

    public SearchStore getSearchStore() {
        return SearchStore.getInstance(this, K9.app);
    }

    /** True while the storage that holds the account's database is mounted. */
    public boolean isAvailable(Context context) {
        return StorageManager.getInstance(context).isReady(mLocalStorageProviderId);
    }

    public String getUuid() { return mUuid; }
    public int getAccountNumber() { return mAccountNumber; }
    public boolean isAccountSetup() { return mStoreUri != null && mAccountNumber >= 0; }
    public boolean isSyncAvailable() { return mSyncAvailable; }
    public void setSyncAvailable(boolean available) { mSyncAvailable = available; }
    public synchronized String getStoreUri() { return mStoreUri; }
    public synchronized void setStoreUri(String storeUri) { mStoreUri = storeUri; }
    public synchronized String getTransportUri() { return mTransportUri; }
    public synchronized void setTransportUri(String transportUri) { mTransportUri = transportUri; }
    public synchronized String getDescription() { return mDescription; }
    public synchronized void setDescription(String description) { mDescription = description; }
    public synchronized String getName() { return mName; }
    public synchronized void setName(String name) { mName = name; }
    public synchronized String getEmail() { return mEmail; }
    public synchronized void setEmail(String email) { mEmail = email; }
    public synchronized String getAlwaysBcc() { return mAlwaysBcc; }
    public synchronized void setAlwaysBcc(String alwaysBcc) { mAlwaysBcc = alwaysBcc; }
    public synchronized String getSignature() { return mSignature; }
    public synchronized void setSignature(String signature) { mSignature = signature; }
    public synchronized boolean getSignatureUse() { return mSignatureUse; }
    public synchronized void setSignatureUse(boolean signatureUse) { mSignatureUse = signatureUse; }
    public synchronized boolean isSignatureBeforeQuotedText() { return mSignatureBeforeQuotedText; }
    /** Minutes between background checks; 0 is push (ActiveSyncService keeps a Ping open). */
    public synchronized int getAutomaticCheckIntervalMinutes() { return mAutomaticCheckIntervalMinutes; }
    public synchronized void setAutomaticCheckIntervalMinutes(int minutes) { mAutomaticCheckIntervalMinutes = minutes; }
    public synchronized int getDisplayCount() { return mDisplayCount; }
    public synchronized void setDisplayCount(int displayCount) { mDisplayCount = displayCount; }
    public synchronized int getMailSyncPeriod() { return mMailSyncPeriod; }
    public synchronized void setMailSyncPeriod(int period) { mMailSyncPeriod = period; }
    public synchronized int getEventSyncPeriod() { return mEventSyncPeriod; }
    public synchronized void setEventSyncPeriod(int period) { mEventSyncPeriod = period; }
    public synchronized boolean isNotifyNewMail() { return mNotifyNewMail; }
    public synchronized void setNotifyNewMail(boolean notify) { mNotifyNewMail = notify; }
    public synchronized boolean isNotifyCalender() { return mNotifyCalender; }
    public synchronized void setNotifyCalender(boolean notify) { mNotifyCalender = notify; }
    public synchronized boolean isShowOngoing() { return mShowOngoing; }
    public synchronized void setShowOngoing(boolean showOngoing) { mShowOngoing = showOngoing; }
    public synchronized boolean getSyncMailStatus() { return mSyncMail; }
    public synchronized void setSyncMailStatus(boolean sync) { mSyncMail = sync; }
    public synchronized boolean getSyncCalendarStatus() { return mSyncCalendar; }
    public synchronized void setSyncCalendarStatus(boolean sync) { mSyncCalendar = sync; }
    public synchronized boolean getSyncContactStatus() { return mSyncContact; }
    public synchronized void setSyncContactStatus(boolean sync) { mSyncContact = sync; }
    public synchronized boolean isEmmControlled() { return mEmmControlled; }
    public synchronized void setEmmControlled(boolean emmControlled) { mEmmControlled = emmControlled; }
    public synchronized String getDeviceId() { return mDeviceId; }
    public synchronized void setDeviceId(String deviceId) { mDeviceId = deviceId; }
    /** The data key's length in bytes. */
    public synchronized int getKeyLength() { return mKeyLength; }
    public synchronized void setKeyLength(int keyLength) { mKeyLength = keyLength; }
    /** The ActiveSync protocol version that the server and the program share ("2.5", "12.0", "12.1"). */
    public synchronized String getProtocolVersion() { return mProtocolVersion; }
    public synchronized void setProtocolVersion(String version) { mProtocolVersion = version; }
    /** "Lotus" for a Domino server, else "Exchange". */
    public synchronized String getServerType() { return mServerType; }
    public synchronized void setServerType(String serverType) { mServerType = serverType; }
    /** The policy key that the last Provision gave ("0" before any). */
    public synchronized String getPolicyKey() { return mPolicyKey; }
    public synchronized void setPolicyKey(String policyKey) { mPolicyKey = policyKey; }
    /** The FolderSync key of the folder hierarchy ("0" before the first). */
    public synchronized String getFolderSyncKey() { return mFolderSyncKey; }
    public synchronized void setFolderSyncKey(String key) { mFolderSyncKey = key; }
    public synchronized String getLocalStorageProviderId() { return mLocalStorageProviderId; }
    public synchronized void setLocalStorageProviderId(String id) { mLocalStorageProviderId = id; }
    public synchronized NotificationSetting getNotificationSetting() { return mNotificationSetting; }
    public synchronized FolderMode getFolderDisplayMode() { return mFolderDisplayMode; }
    public synchronized void setFolderDisplayMode(FolderMode mode) { mFolderDisplayMode = mode; }
    /** Which folders push (are watched by Ping). */
    public synchronized FolderMode getFolderPushMode() { return mFolderPushMode; }
    public synchronized void setFolderPushMode(FolderMode mode) { mFolderPushMode = mode; }
    /** The key-encryption key that the passcode gives (kept in memory only). */
    public synchronized void setEASKeK(byte[] kek) { mEASKeK = kek; }
    public synchronized byte[] getEASKeK() { return mEASKeK; }

    public synchronized String getInboxFolderName() { return mInboxFolderName; }
    public synchronized void setInboxFolderName(String name) { mInboxFolderName = name; }
    public synchronized String getOutboxFolderName() { return mOutboxFolderName; }
    public synchronized void setOutboxFolderName(String name) { mOutboxFolderName = name; }
    public synchronized String getDraftsFolderName() { return mDraftsFolderName; }
    public synchronized void setDraftsFolderName(String name) { mDraftsFolderName = name; }
    public synchronized String getTrashFolderName() { return mTrashFolderName; }
    public synchronized void setTrashFolderName(String name) { mTrashFolderName = name; }
    public synchronized String getCalendarFolderName() { return mCalendarFolderName; }
    public synchronized void setCalendarFolderName(String name) { mCalendarFolderName = name; }
    public synchronized String getContactsFolderName() { return mContactsFolderName; }
    public synchronized void setContactsFolderName(String name) { mContactsFolderName = name; }
    public synchronized String getAutoExpandFolderName() { return mAutoExpandFolderName; }
    public synchronized String getInboxFolderServerId() { return mInboxFolderServerId; }
    public synchronized void setInboxFolderServerId(String id) { mInboxFolderServerId = id; }
    public synchronized String getOutboxFolderServerId() { return mOutboxFolderServerId; }
    public synchronized void setOutboxFolderServerId(String id) { mOutboxFolderServerId = id; }
    public synchronized String getDraftsFolderServerId() { return mDraftsFolderServerId; }
    public synchronized void setDraftsFolderServerId(String id) { mDraftsFolderServerId = id; }
    public synchronized String getTrashFolderServerId() { return mTrashFolderServerId; }
    public synchronized void setTrashFolderServerId(String id) { mTrashFolderServerId = id; }
    public synchronized String getCalendarFolderServerId() { return mCalendarFolderServerId; }
    public synchronized void setCalendarFolderServerId(String id) { mCalendarFolderServerId = id; }
    public synchronized String getContactsFolderServerId() { return mContactsFolderServerId; }
    public synchronized void setContactsFolderServerId(String id) { mContactsFolderServerId = id; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && ((Account) o).mUuid.equals(mUuid);
    }

    @Override
    public int hashCode() {
        return mUuid.hashCode();
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
