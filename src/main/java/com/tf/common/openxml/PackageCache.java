package com.tf.common.openxml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.io.PackageFile;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Reads parts of a package, and keeps the binaries of the parts (pictures, media) that have been asked
 * for so each is copied out once.
 */
public class PackageCache {

    private final PackageFile source;
    private final Map<String, RoBinary> binaries = new HashMap<String, RoBinary>();

    public PackageCache(PackageFile source) {
        this.source = source;
    }

    /**
     * A stream of the part, or null when the package has no such part. The name may hold a relative
     * step ("xl/worksheets/../comments1.xml"), as a part directory joined to a relationship's target does.
     */
    public InputStream getInputStream(String partName) throws IOException {
        return source.openEntry(URI.create("/" + partName.replaceFirst("^/", "").replace(" ", "%20")).normalize().getPath());
    }

    /**
     * The bytes of the part that a relationship of the source part points at; the key is the
     * relationship's id, or else a path relative to the source part. Null when there is no such part.
     * With a session the bytes are copied into it, so they outlive the package.
     */
    public synchronized RoBinary getRoBinary(CT_Relationships relationships, String key, DocumentSession session)
            throws IOException {
        String partName;
        CT_Relationship rel = relationships == null ? null : relationships.getByID(key);
        if (rel != null) {
            if (rel.isExternal()) {
                return null;
            }
            partName = rel.toPartName(relationships).getPath();
        } else {
            URI base = relationships == null || relationships.getSourceURI() == null
                    ? URI.create("/") : URI.create("/" + relationships.getSourceURI().getPath().replaceFirst("^/", ""));
            partName = base.resolve(key.replace(" ", "%20")).normalize().getPath();
        }
        RoBinary binary = binaries.get(partName);
        if (binary == null) {
            InputStream in = source.openEntry(partName);
            if (in == null) {
                return null;
            }
            try {
                binary = session != null ? RoBinary.createRoBinary(session, in)
                        : RoBinary.createByteArrayBinary(com.tf.io.XFUtil.readAll(in));
            } finally {
                in.close();
            }
            binaries.put(partName, binary);
        }
        return binary;
    }
}
