/*
 * Extracts each entry of one zip archive under a target folder; the constructor fixes both paths
 * and unzip streams the entries in order, making folders for directory entries and copying file
 * entries through one shared buffer.
 */
package com.zenrivio.apps.easmail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file of a folder into another folder. */
public class Decompress {
    private final File mZip;
    private final File mLocation;

    public Decompress(String folder, String zipName, String location) {
        mZip = new File(folder, zipName);
        mLocation = new File(location);
    }

    public void unzip() throws IOException {
        // The trailing separator keeps a sibling such as /data/out2 from matching /data/out by
        // prefix.
        String root = mLocation.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(mZip));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zin.getNextEntry()) != null;) {
                File out = new File(mLocation, entry.getName());
                // A rejected entry throws, but entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    // read returns -1 at the end of the current entry, which ends the copy.
                    for (int n; (n = zin.read(buffer)) > 0;) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
    }
}
