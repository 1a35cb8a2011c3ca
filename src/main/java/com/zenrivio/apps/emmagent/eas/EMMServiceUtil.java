/*
 * Connects a device-management agent to the mail account store. It reports the default account's
 * server, credentials and management policies, creates a managed account from supplied settings
 * and applies later updates. It can also delete the app's databases and end its process. Settings
 * arrive in an EasAccountInfo and are encoded into one activesync+ssl URI that serves as both
 * store and transport URI. The account is then checked against the server, given a local folder
 * tree and stamped with policies in the local store before it is saved. The public setup, update
 * and wipe methods are synchronized, so on one instance they run one at a time.
 */
package com.zenrivio.apps.emmagent.eas;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;

import com.zenrivio.apps.easmail.Account;
import com.tf.thinkdroid.common.app.TFApplication;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.calendar.service.EASCalReminderService;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.CertificateValidationException;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.Store;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.preferences.Storage;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class EMMServiceUtil {
    private final String TAG = "EMMServiceUtil";
    /**
     * Result codes of updateAccountInfo: FAIL when nothing was applied or the wipe did not report
     * success, SUCCESS after the new settings were saved, WIPE when a changed key length or
     * address led to a successful wipe.
     */
    public static final int UPDATE_FAIL = 0;
    public static final int UPDATE_SUCCESS = 1;
    public static final int UPDATE_WIPE = 2;

    /**
     * Used for package info, string resources and the passcode history storage; most other calls
     * go through K9.app instead.
     */
    private Context mContext;

    public EMMServiceUtil(Context context) {
        mContext = context;
    }

    /**
     * Returns the versionName of this app's own package, or null when the package manager cannot
     * find it; the declared RemoteException is never thrown by this body.
     */
    public String getAppVersion() throws RemoteException {
        String appVersion = null;
        try {
            appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

    /**
     * Counts accounts not flagged as EMM-controlled, 0 when there are none; for the same account
     * list this and getNumberOfEmmAccounts add up to the total.
     */
    public int getNumberOfManualAccounts() {
        int manualAccountCount = 0;
        Account[] easAccounts = Preferences.getPreferences(K9.app).getAccounts();
        for (Account account : easAccounts) {
            if (!account.isEmmControlled())
                manualAccountCount++;
        }
        return manualAccountCount;
    }

    public int getNumberOfEmmAccounts() {
        int emmAccountCount = 0;
        Account[] easAccounts = Preferences.getPreferences(K9.app).getAccounts();
        for (Account account : easAccounts) {
            if (account.isEmmControlled())
                emmAccountCount++;
        }
        return emmAccountCount;
    }

    /**
     * Reads the id through the default account and returns null rather than throwing when no
     * default account exists.
     */
    public String getDeviceId() {
        Account easAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        return easAccount != null ? easAccount.getDeviceId() : null;
    }

    /**
     * Writes the "deviceId" preference with a synchronous commit; no Account object is touched
     * here.
     */
    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor pref = Preferences.getPreferences(K9.app).getPreferences().edit();
        pref.putString("deviceId", deviceId);
        pref.commit();
    }

    /**
     * Stores the passcode encrypted, with the time it was set in milliseconds since the epoch, and
     * adds the encrypted form to the passcode history.
     */
    public void setPasscode(String passcode) {
        // the data key of the stored mail, once a passcode has made one, is wrapped anew under the new passcode
        if (!Preferences.getPreferences(K9.app).getPreferences().getString("easKey", "").equals("")) {
            // The old passcode is read here, before the new one overwrites the "passcode" key
            // further down; with the order reversed changeKEK would receive the new value as both
            // arguments.
            Utility.changeKEK(passcode, getPasscode());
        }
        String encPasscode = Utility.encryptPasscode(passcode);
        SharedPreferences.Editor pref = Preferences.getPreferences(K9.app).getPreferences().edit();
        pref.putString("passcode", encPasscode);
        pref.putLong("passcodeSetTime", Calendar.getInstance().getTimeInMillis());
        Storage.getStorage(this.mContext).insertPasscodeHisrory("passcode", encPasscode);
        pref.commit();
    }

    @SuppressWarnings("unused")
    private String getPasscode() {
        String encPasscode = Preferences.getPreferences(K9.app).getPreferences().getString("passcode", "");
        if (!encPasscode.equals(""))
            return Utility.decryptPasscode(encPasscode);
        else
            return encPasscode;
    }

    /**
     * Fills accInfo from the default account: connection details parsed from its store URI, the
     * address, the device id, the key length turned from bytes into bits (16 bytes reports 128),
     * and the stored policies. Throws MessagingException when no default account exists.
     */
    public void getAccountInfo(EasAccountInfo accInfo) throws MessagingException {
        Account easAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
        if (easAccount == null)
            throw new MessagingException("No account is set up");
        getUserAndServerInfo(easAccount, accInfo);
        accInfo.setEmailAddress(easAccount.getEmail());
        accInfo.setEncryptionKeyLength(easAccount.getKeyLength() * 8);
        accInfo.setDeviceId(easAccount.getDeviceId());
        getEmmPolicies(easAccount, accInfo);
    }

    /**
     * Splits the store URI into user, password, host and port. A URI that fails to parse returns
     * early and leaves all four fields of accInfo untouched.
     */
    private void getUserAndServerInfo(Account easAccount, EasAccountInfo accInfo) {
        String user = null;
        String password = null;
        URI storeUri;

        try {
            storeUri = new URI(easAccount.getStoreUri());
        } catch (URISyntaxException use) {
            return;
        }
        String host;
        // When the path holds a colon, the text before it is appended to the host: host "h" and
        // path "/a:b" give "h/a".
        if (storeUri.getPath().indexOf(':') != -1) {
            host = storeUri.getHost() + storeUri.getPath().substring(0, storeUri.getPath().indexOf(':'));
        } else {
            host = storeUri.getHost();
        }
        int port = storeUri.getPort();
        // The port in the store URI is used. Without one, an SSL scheme (or a host string that
        // starts with "https") gives 443, any other 80.
        if (port == -1 && (host.startsWith("https") || storeUri.getScheme().endsWith("+ssl"))) {
            port = 443;
        } else if (port == -1) {
            port = 80;
        }

        if (storeUri.getUserInfo() != null) {
            // The limit of 2 keeps further colons in the password, so "u:p:q" gives user "u" and
            // password "p:q". Both parts are URL-decoded to match the URLEncoder use where this
            // class builds the URI.
            String[] userInfoParts = storeUri.getUserInfo().split(":", 2);

            try {
                user = URLDecoder.decode(userInfoParts[0], "UTF-8");
                if (userInfoParts.length > 1) {
                    password = URLDecoder.decode(userInfoParts[1], "UTF-8");
                }
            } catch (UnsupportedEncodingException enc) {
                // This shouldn't happen since the encoding is hardcoded to
                // UTF-8
            }
        }
        // user and password stay null when the URI carries no user info.
        accInfo.setUser(user);
        accInfo.setPassword(password);
        accInfo.setHost(host);
        accInfo.setPort(port);
    }

    /**
     * Copies each policy from the local store's EMMPolicy into accInfo; updateAccountInfo relies
     * on these old values when it compares passcode rules in processPolicyChange.
     */
    private void getEmmPolicies(Account easAccount, EasAccountInfo accInfo) throws MessagingException {
        EMMPolicy emmPolicy = easAccount.getLocalStore().getAllEmmPolicies();
        accInfo.setRequirePasscode(emmPolicy.isRequirePasscode());
        accInfo.setSimplePasscode(emmPolicy.isSimplePasscode());
        accInfo.setAlphanumericPasscode(emmPolicy.isAlphanumericPasscode());
        accInfo.setComplexChars(emmPolicy.getComplexChars());
        accInfo.setPasscodeLength(emmPolicy.getPasscodeLength());
        accInfo.setPasscodeAge(emmPolicy.getPasscodeAge());
        accInfo.setAutoLockTime(emmPolicy.getAutoLockTime());
        accInfo.setPasscodeHistory(emmPolicy.getPasscodeHistory());
        accInfo.setFailedAttempts(emmPolicy.getFailedAttempts());
        accInfo.setInternalMediaEncryption(emmPolicy.isInternalMediaEncryption());
        accInfo.setExternalMediaEncryption(emmPolicy.isExternalMediaEncryption());
        accInfo.setCopyPasteEnable(emmPolicy.isCopyPasteEnable());
        accInfo.setAttachmentOnExternalMedia(emmPolicy.isAttachmentOnExternalMedia());
        accInfo.setAutoSyncInRoaming(emmPolicy.isAutoSyncInRoaming());
    }

    /**
     * Applies new agent settings to the default account. A different key length, or an email
     * address that differs ignoring case, triggers a wipe instead of an update. A different device
     * id is refused with UPDATE_FAIL. Otherwise the account is rebuilt, checked against the server
     * and saved.
     */
    public synchronized int updateAccountInfo(EasAccountInfo newAccInfo) throws MessagingException {
        int accountUpdateStatus = UPDATE_FAIL; // Initially starts with FAIL
                                               // case
        EasAccountInfo oldAccInfo = new EasAccountInfo();
        Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
        // The current state is read first; with no default account this throws MessagingException
        // before anything is changed.
        getAccountInfo(oldAccInfo);

        if (oldAccInfo.getEncryptionKeyLength() != newAccInfo.getEncryptionKeyLength() ||
                !oldAccInfo.getEmailAddress().equalsIgnoreCase(newAccInfo.getEmailAddress())) {
            accountUpdateStatus = wipeAccount() ? UPDATE_WIPE : UPDATE_FAIL;
        } else if (!oldAccInfo.getDeviceId().equalsIgnoreCase(newAccInfo.getDeviceId())) {
            accountUpdateStatus = UPDATE_FAIL;
        } else {
            account.setEmail(newAccInfo.getEmailAddress());
            // An empty account name is filled with the new user name; an existing name is kept.
            if (account.getName().equals(""))
                account.setName(newAccInfo.getUser());
            try {
                String userEnc = URLEncoder.encode(newAccInfo.getUser(), "UTF-8");
                // The password comes from the currently stored account, not from newAccInfo, so an
                // update keeps the existing credential.
                String passwordEnc = URLEncoder.encode(oldAccInfo.getPassword(), "UTF-8");
                // With scheme activesync+ssl, getUserAndServerInfo falls back to port 443 when the
                // port is -1.
                URI uri = new URI("activesync+ssl", userEnc + ":" + passwordEnc, newAccInfo.getHost(),
                        newAccInfo.getPort(), null, null, null);
                account.setStoreUri(uri.toString());
                account.setTransportUri(uri.toString());

                // Order matters: the settings check and the remote folder fetch come before
                // policies are written and the account saved, so a failure in either skips the
                // save and the policy-change handling.
                validateAccount(account);
                createFolderHierarchy(account);
                setEmmPolicies(account, newAccInfo);
                account.save(Preferences.getPreferences(K9.app));
                K9.setServicesEnabled(mContext);
                // Runs only after the save, comparing old and new passcode rules to decide whether
                // the user must choose a new passcode.
                processPolicyChange(oldAccInfo, newAccInfo);
                accountUpdateStatus = UPDATE_SUCCESS;

            } catch (UnsupportedEncodingException enc) {
                accountUpdateStatus = UPDATE_FAIL;
            } catch (URISyntaxException use) {
                accountUpdateStatus = UPDATE_FAIL;
            } catch (Exception e) {
                // Any other failure is logged and rethrown as MessagingException, using the
                // message, else the cause's message, else the exception's toString.
                EASLogWriter.write(e, "Exception while updating account from EMM", "updateAccountInfo", "EMMServiceUtil");
                throw new MessagingException(e.getMessage() != null ? e.getMessage()
                        : e.getCause() != null ? e.getCause().getMessage() : e.toString());
            }
        }
        return accountUpdateStatus;
    }

    private synchronized void processPolicyChange(EasAccountInfo oldAccInfo, EasAccountInfo newAccInfo) {
        // True when the alphanumeric flag, the complex-character count, the passcode length or the
        // simple flag differs; age, history, lock time and failed attempts never force a change
        // here.
        boolean policyChange = (oldAccInfo.isAlphanumericPasscode() != newAccInfo.isAlphanumericPasscode()) ? true : (oldAccInfo
                .getComplexChars() != newAccInfo.getComplexChars()) ? true : 
                    (oldAccInfo.getPasscodeLength() != newAccInfo.getPasscodeLength()) ? true : oldAccInfo
                .isSimplePasscode() != newAccInfo.isSimplePasscode();

        if (policyChange) {
            // The flag is set before the passcode-change screen is launched.
            Utility.setChangePasscodeFlag(true);
            EASLogin.actionChangePasscode(K9.app.getBaseContext(), true, false);
        }
    }

    /**
     * Creates a new EMM-controlled account from accInfo and returns true once it is saved. A null
     * or empty password returns false before any account is created.
     */
    public synchronized boolean autoAccountSetup(EasAccountInfo accInfo) throws MessagingException {
        boolean accountSetupStatus = false;
        if (accInfo.getPassword() == null) {
            return accountSetupStatus;
        } else if (accInfo.getPassword().equals("")) {
            return accountSetupStatus;
        }
        Account account = Preferences.getPreferences(K9.app).newAccount();
        try {
            String email = accInfo.getEmailAddress();
            account.setEmmControlled(true);
            account.setEmail(email);
            account.setName(accInfo.getUser());
            // The description is the part of the address before '@'. An address without '@' makes
            // indexOf return -1, so substring throws and control lands in the generic catch below.
            account.setDescription(email.substring(0, email.indexOf('@')));
            // Bits become bytes here, the reverse of getAccountInfo: 256 is stored as 32.
            account.setKeyLength(accInfo.getEncryptionKeyLength() / 8);
            // An empty device id leaves both the account's own id and the stored preference
            // unchanged.
            if (!accInfo.getDeviceId().equals("")) {
                account.setDeviceId(accInfo.getDeviceId());
                setDeviceId(accInfo.getDeviceId());
            }
            account.setDraftsFolderName(mContext.getString(R.string.special_mailbox_name_drafts));
            account.setTrashFolderName(mContext.getString(R.string.special_mailbox_name_trash));

            String userEnc = URLEncoder.encode(accInfo.getUser(), "UTF-8");
            String passwordEnc = URLEncoder.encode(accInfo.getPassword(), "UTF-8");

            URI uri = new URI("activesync+ssl", userEnc + ":" + passwordEnc, accInfo.getHost(), accInfo.getPort(),
                    null, null, null);

            account.setStoreUri(uri.toString());
            account.setTransportUri(uri.toString());

            validateAccount(account);
            createFolderHierarchy(account);
            setEmmPolicies(account, accInfo);
            account.setSyncAvailable(true);
            account.save(Preferences.getPreferences(K9.app));
            accountSetupStatus = true;

        } catch (UnsupportedEncodingException enc) {
        } catch (URISyntaxException use) {
        } catch (Exception e) {
            EASLogWriter.write(e, "Exception while configuring account from EMM", "autoAccountSetup", "EMMServiceUtil");
            // Other failures delete the new account unless it already reports itself as set up,
            // then rethrow as MessagingException.
            if (account != null && !account.isAccountSetup()) {
                Preferences.getPreferences(mContext).deleteAccount(account);
            }
            throw new MessagingException(e.getMessage() != null ? e.getMessage()
                    : e.getCause() != null ? e.getCause().getMessage() : e.toString());
        }
        return accountSetupStatus;
    }

    /**
     * Runs the remote store's settings check. After a CertificateValidationException the failure
     * is logged and the check runs once more; an exception from that second call propagates to the
     * caller.
     */
    private void validateAccount(Account account) throws MessagingException {
        Store remoteStore = null;
        try {
            remoteStore = account.getRemoteStore();
            remoteStore.checkSettings();
        } catch (CertificateValidationException ca) {
            EASLogWriter.write(null, "Exception in Secure Connection : " + ca.getMessage(), "autoAccountSetup",
                    "EMMServiceUtil");
            remoteStore.checkSettings();
        }
    }

    /**
     * Builds the local folder tree from the server's personal namespaces. Each remote folder's
     * name, server id, parent id and type become a LocalFolder, and all of them are created in one
     * createFolders call with the account's display count.
     */
    private void createFolderHierarchy(Account account) throws MessagingException {
        Store remoteStore = account.getRemoteStore();
        LocalStore localStore = account.getLocalStore();
        List<LocalStore.LocalFolder> foldersToCreate = new LinkedList<LocalStore.LocalFolder>();

        List<? extends Folder> remoteFolders = remoteStore.getPersonalNamespaces(true);
        for (Folder remoteFolder : remoteFolders) {
            LocalStore.LocalFolder localFolder = localStore.getFolder(remoteFolder.getName(), remoteFolder.getServerId(),
                    remoteFolder.getParentid(), remoteFolder.getFolderType());
            foldersToCreate.add(localFolder);
        }
        localStore.createFolders(foldersToCreate, account.getDisplayCount());
    }

    /**
     * Writes each policy under a fixed key as a string, booleans as "true" or "false" and numbers
     * in decimal.
     */
    private void setEmmPolicies(Account account, EasAccountInfo accInfo) throws MessagingException {
        LocalStore localStore = account.getLocalStore();
        localStore.addEmmPolicy("requirePasscode", accInfo.isRequirePasscode() + "");
        localStore.addEmmPolicy("simplePasscode", accInfo.isSimplePasscode() + "");
        localStore.addEmmPolicy("alphaNumericPasscode", accInfo.isAlphanumericPasscode() + "");
        localStore.addEmmPolicy("complexCharacters", accInfo.getComplexChars() + "");
        localStore.addEmmPolicy("passcodeLength", accInfo.getPasscodeLength() + "");
        localStore.addEmmPolicy("passcodeAge", accInfo.getPasscodeAge() + "");
        localStore.addEmmPolicy("passcodeHistory", accInfo.getPasscodeHistory() + "");
        localStore.addEmmPolicy("autoLockTime", accInfo.getAutoLockTime() + "");
        localStore.addEmmPolicy("failedAttempts", accInfo.getFailedAttempts() + "");
        localStore.addEmmPolicy("internalMediaEncryption", accInfo.isInternalMediaEncryption() + "");
        localStore.addEmmPolicy("externalMediaEncryption", accInfo.isExternalMediaEncryption() + "");
        // The received copy-paste value is only logged; the stored value is always "false".
        EASLogWriter.write(null, "EMM Copy Paste Policy from server: " + accInfo.isCopyPasteEnable(), "", "");
        localStore.addEmmPolicy("copyPasteEnable", false + "");
        localStore.addEmmPolicy("attachmentOnExternalMedia", accInfo.isAttachmentOnExternalMedia() + "");

        // The stored roaming value is the inverse of the received one
        if (accInfo.isAutoSyncInRoaming()) {
            localStore.addEmmPolicy("autoSyncInRoaming", false + "");
            Utility.setAutoSyncInRoaming(false);
        } else {
            localStore.addEmmPolicy("autoSyncInRoaming", true + "");
            Utility.setAutoSyncInRoaming(true);
        }

        // The lock time is multiplied by 1000, so 300 becomes 300000, and stored in a static
        // field.
        K9.APPLICATION_TIMEOUT = accInfo.getAutoLockTime() * 1000;
        // the viewers' idle lock takes the new time
        TFApplication.instance.recreateIdleHandler();
    }

    /**
     * Only when wipeData reports success does this cancel every notification, stop the calendar
     * reminder service and schedule the process to be killed; on failure nothing is stopped.
     */
    public synchronized boolean wipeAccount() {
        boolean wipeStatus = wipeData();
        if (wipeStatus) {
            NotificationManager notificationMgr = (NotificationManager) K9.app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationMgr.cancelAll();
            Intent intentToService = new Intent(K9.app, EASCalReminderService.class);
            K9.app.stopService(intentToService);
            stopProcess();
        }
        return wipeStatus;
    }

    /**
     * Deletes every database the app lists. Each name ending in ".db" overwrites isDbDeleted, so
     * the last such database decides the internal result; other names are deleted but do not
     * count.
     */
    private synchronized boolean wipeData() {
        boolean isDbDeleted = false;
        try {
            // Delete the database files from the application data folder
            String[] DbPath = K9.app.databaseList();
            for (String dbPath : DbPath) {
                boolean wipeStatus = K9.app.deleteDatabase(dbPath);
                if (dbPath.endsWith(".db"))
                    isDbDeleted = wipeStatus;

                // One log entry is written per database, showing the running result.
                EASLogWriter.write(null, " Selective Wipe Status from internal memory :: " + isDbDeleted, "wipeData",
                        "EMMServiceUtil");
            }
        } catch (Exception e) {

            EASLogWriter.write(e, "Unable to wipe account from internal memory", "wipeData", "EMMServiceUtil");
        }

        // External storage is cleared whenever an SD card is present. The wipe counts as done when
        // either storage reported its data deleted.
        if (K9.isSdPresent()) {
            File filePath = Environment.getExternalStorageDirectory();

            try {
                // Delete from External Memory
                File appDbPath = new File(filePath + "//Android//data//com.zenrivio.apps.easmail");
                // deleteAppDir is called before the || so the external directory is removed even
                // when the internal wipe already succeeded.
                isDbDeleted = deleteAppDir(appDbPath) || isDbDeleted;

                EASLogWriter.write(null, " Selective Wipe Status from external memory :: " + isDbDeleted, "wipeData",
                        "EMMServiceUtil");
            } catch (Exception e) {
                EASLogWriter.write(e, "Unable to wipe account from external memory", "wipeData", "EMMServiceUtil");
            }
        }

        return isDbDeleted;
    }

    /**
     * Kills the app's own process on a separate thread after a 2000 ms pause, so the caller
     * returns first; an interrupt cuts the pause short but the kill still happens.
     */
    private void stopProcess() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        thread.start();
    }

    /**
     * This method deletes the providing file permanently, if its a directory,
     * this method is called recursively to remove each file inside it, after
     * which the directory is itself removed.
     *
     * @param appDir
     */
    private boolean deleteAppDir(File appDir) {

        // A non-directory skips the loop and is deleted directly. The first child that fails to
        // delete stops the walk and returns false, leaving the remaining entries in place.
        if (appDir != null && appDir.isDirectory()) {
            String[] childrenDir = appDir.list();
            for (int i = 0; i < childrenDir.length; i++) {
                File filePath = new File(appDir, childrenDir[i]);
                boolean success = deleteAppDir(filePath);
                if (!success) {
                    return false;
                }
            }
        }
        // The directory/file is now empty so delete it
        EASLogWriter
                .write(null, " Directory/File about to delete is :: " + appDir, "deleteAppDir", "EMMServiceUtil");
        // File.delete returns false for a path that does not exist, so a missing external
        // directory counts as not deleted in wipeData.
        return appDir.delete();
    }
}
