package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stand-in for the device's sync manager, which Robolectric does not run: the syncs that the program requested
 * (ContentResolver.requestSync) run, with their extras, in the sync adapter that its manifest declares for the
 * account type and authority (the service of action android.content.SyncAdapter and its sync-adapter xml), as
 * the system would run them: the service bound, startSync on its binder, until the adapter says it finished.
 */
public final class SyncManager {

    private final Map<String, Integer> ran = new HashMap<String, Integer>();
    private final Map<String, Service> services = new HashMap<String, Service>();

    /** Runs the syncs requested since the last call; returns how many ran. */
    public int run(Application app) throws Exception {
        int count = 0;
        Intent action = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(action, PackageManager.GET_META_DATA)) {
            String[] adapter = adapter(app, info);
            if (adapter == null) {
                continue;
            }
            for (Account account : AccountManager.get(app).getAccountsByType(adapter[0])) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, adapter[1]);
                String key = account + "/" + adapter[1];
                int done = ran.containsKey(key) ? ran.get(key) : 0;
                if (status == null || status.syncRequests <= done) {
                    continue;
                }
                ran.put(key, status.syncRequests);
                sync(app, info.serviceInfo.name, account, adapter[1], status.syncExtras);
                count++;
            }
        }
        return count;
    }

    /** The account type and authority of a sync adapter service's xml. */
    private static String[] adapter(Application app, ResolveInfo info) throws Exception {
        if (info.serviceInfo.metaData == null || info.serviceInfo.metaData.getInt("android.content.SyncAdapter") == 0) {
            return null;
        }
        XmlResourceParser xml = app.getResources().getXml(info.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
        while (xml.next() != XmlResourceParser.END_DOCUMENT) {
            if (xml.getEventType() == XmlResourceParser.START_TAG && xml.getName().equals("sync-adapter")) {
                String ns = "http://schemas.android.com/apk/res/android";
                return new String[] { xml.getAttributeValue(ns, "accountType"), xml.getAttributeValue(ns, "contentAuthority") };
            }
        }
        return null;
    }

    private void sync(Application app, String serviceName, Account account, String authority, android.os.Bundle extras)
            throws Exception {
        Service service = services.get(serviceName);
        if (service == null) {
            service = Robolectric.buildService(Class.forName(serviceName).asSubclass(Service.class)).create().get();
            services.put(serviceName, service);
        }
        IBinder binder = service.onBind(new Intent("android.content.SyncAdapter"));
        final CountDownLatch finished = new CountDownLatch(1);
        // the call comes from the system
        int caller = android.os.Binder.getCallingUid();
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, authority, account, extras);
        org.robolectric.shadows.ShadowBinder.setCallingUid(caller);
        if (!finished.await(30, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the sync of " + account + " did not finish");
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
