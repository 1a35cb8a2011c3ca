/*
 * Supplies an idle policy to the document viewer framework. The timeout comes from the app-wide
 * setting. When it expires, the handler broadcasts a lock notice and then locks the app through
 * EASLogin.
 */
package com.zenrivio.apps.easmail.thinkfree;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.tf.thinkdroid.common.app.IdleHandler;
import com.tf.thinkdroid.common.app.TFApplication;

public class TestIdleHandler implements IdleHandler {

    public static String BROADCAST_LOCKFROMTF = "com.zenrivio.apps.easmail.BroadcastReceiver.LOCKFROMTF";

    @Override
    public int getIdleTimeout() {
        // The cast narrows the shared timeout value to the int that the IdleHandler interface
        // returns.
        return (int) K9.APPLICATION_TIMEOUT;
    }

    @Override
    public void onTimeout() { // Handle screen lock on timeout.
        // The framework's application instance serves as the context, since the handler holds no
        // context of its own.
        Context context = TFApplication.instance;
        sendBroadCastIntent(context);
        EASLogin.lockApplication(context);

    }

    /**
     * Public and static so other code can send the same lock notice; the intent carries only the
     * action string, with no extras or target component.
     */
    public static void sendBroadCastIntent(Context context) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_LOCKFROMTF);
        context.sendBroadcast(broadcastIntent);
    }

    @Override
    public boolean isStrict() {
        return false;
    }
}
