package com.zenrivio.apps.easmail.service;

import android.app.Service;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of the program's services: each start request goes to startService(Intent, int), and
 * the work runs on the service's own thread pool.
 */
public abstract class CoreService extends Service {
    protected final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startService(intent, startId);
        }
        return START_NOT_STICKY;
    }

    /** Handles one start request. */
    public abstract void startService(Intent intent, int startId);

    @Override
    public void onDestroy() {
        threadPool.shutdown();
        super.onDestroy();
    }
}
