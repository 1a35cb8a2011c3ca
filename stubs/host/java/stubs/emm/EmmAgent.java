/*
 * Stand-in for the device-management (EMM) agent app "com.zenrivio.apps.emmagent", which is a separate app
 * that no registry serves. In Robolectric it is installed in the package manager (so the program's start finds
 * it), binds the program's EMMService by its action, as the agent would, and pushes the account through
 * IEMMService.setAccount: the stand-in ActiveSync server's host and port (system property "eas.port"), a user
 * of the server's data file (stubs/host/eas/users.txt, "eas.users") with its password, e-mail address and
 * device policies (passcode rules, auto-lock, failed attempts, copy and paste). It can call the service's other
 * methods (counts, account, remote wipe, lock, reset passcode) the same way.
 */
package stubs.emm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.zenrivio.apps.emmagent.eas.EMMService;
import com.zenrivio.apps.emmagent.eas.EasAccountInfo;
import com.zenrivio.apps.emmagent.eas.IEMMService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public final class EmmAgent {
    public static final String PACKAGE = "com.zenrivio.apps.emmagent";
    public static final String ACTION_EMM = "com.zenrivio.apps.emmagent.action.ACTION_EMM";
    /** The agent's own activity, which the program launches to configure an account. */
    public static final String MAIN_ACTIVITY = PACKAGE + ".MainActivity";

    private final Application app;
    private IEMMService service;
    private ServiceConnection connection;
    /** The id that the program's getEmmActiveSyncId gave the agent. */
    private String activeSyncId = "";

    private EmmAgent(Application app) {
        this.app = app;
    }

    /** Installs the agent in the package manager: its package and its launcher activity. */
    public static EmmAgent install(Application app) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.name = "EMM agent";
        pm.installPackage(info);
        ComponentName component = new ComponentName(PACKAGE, MAIN_ACTIVITY);
        pm.addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            pm.addIntentFilterForActivity(component, launcher);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new EmmAgent(app);
    }

    /**
     * Binds the program's EMMService by its action. Robolectric does not start a bound service by itself: the
     * service is created as the system would (its onCreate, then onBind with the binding Intent), and the binder
     * it returns is what the connection receives.
     */
    public IEMMService bind() {
        if (service != null) {
            return service;
        }
        Intent intent = new Intent(ACTION_EMM).setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(EMMService.class, intent).create().get().onBind(intent);
        ComponentName component = new ComponentName(app.getPackageName(), EMMService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        final IEMMService[] bound = new IEMMService[1];
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder b) {
                bound[0] = IEMMService.Stub.asInterface(b);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound[0] = null;
            }
        };
        if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("EMMService not bound");
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (bound[0] == null) {
            throw new IllegalStateException("EMMService gave no binder");
        }
        service = bound[0];
        return service;
    }

    public void unbind() {
        if (connection != null) {
            app.unbindService(connection);
            connection = null;
            service = null;
        }
    }

    /** The account of a user of the server's data file, on the stand-in server of this run (127.0.0.1). */
    public static EasAccountInfo accountOf(String user) throws IOException {
        String[] record = null;
        Map<String, String> policies = new HashMap<String, String>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("eas.users", "stubs/host/eas/users.txt")),
                StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f.length >= 4 && f[0].equals("user") && f[1].equals(user)) {
                record = f;
            } else if (f.length >= 4 && f[0].equals("policy") && f[1].equals(user)) {
                policies.put(f[2], f[3]);
            }
        }
        if (record == null) {
            throw new IOException("no user " + user + " in the server's data file");
        }
        EasAccountInfo info = new EasAccountInfo();
        info.setUser(record[1]);
        info.setPassword(record[2]);
        info.setEmailAddress(record[3]);
        info.setHost("127.0.0.1");
        info.setPort(Integer.parseInt(System.getProperty("eas.port", "443")));
        info.setDeviceId("");
        info.setEncryptionKeyLength(EasAccountInfo.ENCRYPTION_KEY_256_BIT);
        info.setRequirePasscode(flag(policies, "DevicePasswordEnabled", true));
        info.setSimplePasscode(flag(policies, "AllowSimpleDevicePassword", true));
        info.setAlphanumericPasscode(flag(policies, "AlphanumericDevicePasswordRequired", false));
        info.setComplexChars(number(policies, "MinDevicePasswordComplexCharacters", 0));
        info.setPasscodeLength(number(policies, "MinDevicePasswordLength", 4));
        info.setPasscodeAge(number(policies, "DevicePasswordExpiration", 0));
        info.setPasscodeHistory(number(policies, "DevicePasswordHistory", -1));
        info.setAutoLockTime(number(policies, "MaxInactivityTimeDeviceLock", 900));
        info.setFailedAttempts(number(policies, "MaxDevicePasswordFailedAttempts", 10));
        info.setInternalMediaEncryption(flag(policies, "RequireDeviceEncryption", false));
        info.setExternalMediaEncryption(flag(policies, "RequireStorageCardEncryption", false));
        info.setCopyPasteEnable(flag(policies, "AllowCopyPaste", true));
        info.setAttachmentOnExternalMedia(flag(policies, "AttachmentsEnabled", true));
        info.setAutoSyncInRoaming(flag(policies, "RequireManualSyncWhenRoaming", false));
        return info;
    }

    private static boolean flag(Map<String, String> p, String name, boolean dflt) {
        String v = p.get(name);
        return v == null ? dflt : v.equals("1") || v.equalsIgnoreCase("true");
    }

    private static int number(Map<String, String> p, String name, int dflt) {
        String v = p.get(name);
        return v == null ? dflt : Integer.parseInt(v.trim());
    }

    /**
     * Pushes the account of a user of the server's data file, as the agent does after its enrolment, with the
     * ActiveSync id that the program gave the agent (getEmmActiveSyncId) after the last push ("" before the first).
     */
    public String pushAccount(String user) throws IOException, RemoteException {
        EasAccountInfo info = accountOf(user);
        info.setDeviceId(activeSyncId);
        String result = bind().setAccount(info);
        String id = bind().getEmmActiveSyncId(info.getEmailAddress());
        activeSyncId = id == null ? "" : id;
        return result;
    }
}
