package com.tf.io.custom;

import java.io.File;
import java.text.Normalizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The registry of custom file systems (by URI and root path) and their protocols, and the path
 * helpers the file objects share.
 */
public final class FileSystem {

    /** Whether the file objects log what they do. */
    public static final boolean DEBUG = false;

    private static final Map infoMap = Collections.synchronizedMap(new HashMap());
    private static final Map protocolMap = Collections.synchronizedMap(new HashMap());

    private FileSystem() {
    }

    /** CustomFileSystemInfo entries by URI plus root path. */
    public static Map getInfoMap() {
        return infoMap;
    }

    /** The registered real protocols. */
    public static Map getProtocolMap() {
        return protocolMap;
    }

    /** The path with its characters composed (NFC), as file systems that decompose them return it. */
    public static String composePath(String path) {
        return path == null ? null : Normalizer.normalize(path, Normalizer.Form.NFC);
    }

    /** The display name of a file: its composed name; a root gives its path. */
    public static String getShellFolderName(FileObject object, File peer) {
        String name = peer.getName();
        return composePath(name.isEmpty() ? peer.getPath() : name);
    }

    /** Whether the file is a virtual folder of the platform's shell; there are none here. */
    public static boolean isShellFolder(FileObject object, File peer) {
        return false;
    }
}
