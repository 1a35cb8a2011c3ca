package com.tf.common.openxml.types;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;

/**
 * The relationships of one source part (the package itself has the source "/"), by id in the order
 * they were added.
 */
public class CT_Relationships {

    private final URI sourceURI;
    private final Map<String, CT_Relationship> byId = new LinkedHashMap<String, CT_Relationship>();

    /**
     * The source part may also be given as the name of its relationships part ("dir/_rels/name.rels").
     */
    public CT_Relationships(URI sourceURI) {
        String path = sourceURI.getPath();
        int rels = path == null ? -1 : path.lastIndexOf("_rels/");
        if (rels >= 0 && path.endsWith(".rels")) {
            sourceURI = URI.create(path.substring(0, rels) + path.substring(rels + 6, path.length() - 5));
        }
        this.sourceURI = sourceURI;
    }

    public URI getSourceURI() {
        return sourceURI;
    }

    public void add(CT_Relationship relationship) throws DuplicatedRelationshipIdException {
        if (byId.containsKey(relationship.getId())) {
            throw new DuplicatedRelationshipIdException("Duplicated relationship id: " + relationship.getId());
        }
        byId.put(relationship.getId(), relationship);
    }

    public CT_Relationship getByID(String id) {
        return id == null ? null : byId.get(id);
    }

    /** The relationships of the type, or null when there is none. */
    public CT_Relationship[] getByType(URI type) {
        List<CT_Relationship> found = new ArrayList<CT_Relationship>();
        for (CT_Relationship r : byId.values()) {
            if (r.getType().equals(type)) {
                found.add(r);
            }
        }
        return found.isEmpty() ? null : found.toArray(new CT_Relationship[0]);
    }

    public CT_Relationship[] toArray() {
        return byId.values().toArray(new CT_Relationship[0]);
    }
}
