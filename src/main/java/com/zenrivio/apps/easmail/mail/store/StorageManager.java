package com.zenrivio.apps.easmail.mail.store;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The storages an account's database can live on: the internal one, always there, and the
 * external one (the SD card) while it is mounted.
 */
public class StorageManager {
    public static final String INTERNAL = "InternalStorage";
    public static final String EXTERNAL = "ExternalStorage";

    private static StorageManager instance;

    private StorageManager() {
    }

    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public String getDefaultProviderId() {
        return INTERNAL;
    }

    /** Each storage's id with its label. */
    public Map<String, String> getAvailableProviders() {
        Map<String, String> out = new LinkedHashMap<String, String>();
        out.put(INTERNAL, "Internal storage");
        out.put(EXTERNAL, "SD card");
        return out;
    }

    /** The folder that holds an account's database and attachments on that storage; null: the app's own folders. */
    public File getRoot(Context context, String providerId) {
        return EXTERNAL.equals(providerId) ? context.getExternalFilesDir(null) : null;
    }

    public boolean isReady(String providerId) {
        return !EXTERNAL.equals(providerId)
                || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
