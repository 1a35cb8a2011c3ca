package com.thinkfree.dexdex;

import android.content.Context;
import android.content.res.AssetManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the code that ships as JAR files in the assets: each one is copied into the application's "dex"
 * folder once and opened with a DexClassLoader. A program whose code is all built in has no such JARs, and
 * then both calls find nothing to do.
 */
public final class DexDex {

    private static final String DIR = "dex";
    private static final List<ClassLoader> loaders = new ArrayList<ClassLoader>();
    private static final List<String> loaded = new ArrayList<String>();

    private DexDex() {
    }

    /** Copies every JAR of the assets that is not copied yet, then opens every copied JAR. */
    public static synchronized void addAllJARsInAssets(Context context) {
        AssetManager assets = context.getAssets();
        File dir = context.getDir(DIR, Context.MODE_PRIVATE);
        try {
            String[] names = assets.list("");
            if (names != null) {
                for (String name : names) {
                    File copy = new File(dir, name);
                    if (name.endsWith(".jar") && !copy.exists()) {
                        try (InputStream in = assets.open(name)) {
                            java.nio.file.Files.copy(in, copy.toPath());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy the JARs of the assets", e);
        }
        validateClassPath(context);
    }

    /** Opens the JARs that an earlier run copied and that this process has not opened yet. */
    public static synchronized void validateClassPath(Context context) {
        File dir = context.getDir(DIR, Context.MODE_PRIVATE);
        File[] jars = dir.listFiles();
        if (jars == null) {
            return;
        }
        for (File jar : jars) {
            String path = jar.getAbsolutePath();
            if (path.endsWith(".jar") && !loaded.contains(path)) {
                loaders.add(new DexClassLoader(path, dir.getAbsolutePath(), null, context.getClassLoader()));
                loaded.add(path);
            }
        }
    }
}
