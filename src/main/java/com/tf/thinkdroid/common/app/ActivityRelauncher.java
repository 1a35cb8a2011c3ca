package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a viewer again with a new Intent once the viewer that asked for it has gone: it is started in
 * the viewer's place, starts the Intent that it carries and ends.
 */
public class ActivityRelauncher extends Activity {

    private static final String EXTRA_INTENT = "com.tf.intent.extra.RELAUNCH";

    public static Intent createRelaunchIntent(Context context, Intent intent) {
        Intent relaunch = new Intent(context, ActivityRelauncher.class);
        relaunch.putExtra(EXTRA_INTENT, intent);
        return relaunch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent().getParcelableExtra(EXTRA_INTENT);
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
