package com.tf.common.openxml.types;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One relationship of a relationships part: its id, type, target and target mode ("Internal" or
 * "External").
 */
public class CT_Relationship {

    private final String id;
    private final URI type;
    private final URI target;
    private final String targetMode;

    public CT_Relationship(String id, String type, String target, String targetMode) throws URISyntaxException {
        this.id = id;
        this.type = new URI(type);
        this.target = new URI(target.replace(" ", "%20").replace("\\", "/"));
        this.targetMode = targetMode;
    }

    public String getId() {
        return id;
    }

    public URI getType() {
        return type;
    }

    public URI getTarget() {
        return target;
    }

    public boolean isExternal() {
        return "External".equalsIgnoreCase(targetMode);
    }

    /**
     * The part name ("/dir/name.xml") of the target, resolved against the source part of the
     * relationships; an external target is given as it is.
     */
    public URI toPartName(CT_Relationships relationships) {
        if (isExternal() || target.isAbsolute()) {
            return target;
        }
        URI source = relationships.getSourceURI();
        String base = source == null ? "/" : source.getPath();
        if (base == null || base.isEmpty()) {
            base = "/";
        } else if (!base.startsWith("/")) {
            base = "/" + base;
        }
        return URI.create(base).resolve(target).normalize();
    }
}
