package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a viewer when storage media are unmounted or ejected, so that it can end while its document goes.
 */
class BgFillStyleListParser extends BroadcastReceiver {

    private final TFActivity activity;

    BgFillStyleListParser(TFActivity activity) {
        this.activity = activity;
    }

    static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onMediaActionPerformed(intent.getAction());
    }
}
