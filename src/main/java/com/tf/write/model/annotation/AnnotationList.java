/*
 * Groups regions under one block per annotation, keyed by id and type joined with a bar. An
 * insertion and a deletion sharing id "3" get the separate keys "3|Word.Insertion" and
 * "3|Word.Deletion". The map keeps insertion order, so the lookups return blocks in the order they
 * were first registered.
 */
package com.tf.write.model.annotation;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.AnnotationProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The revisions and comments of a document, each with its regions, by id and type. */
public class AnnotationList {
    private final LinkedHashMap blocks = new LinkedHashMap();
    private BaseWriteModel model;

    public void setModel(BaseWriteModel model) {
        this.model = model;
    }

    private static String key(String id, String type) {
        return id + "|" + type;
    }

    /** Makes sure the annotation has a block. */
    public AnnotationBlock register(AnnotationProperties props) {
        String k = key(props.getId(), props.getType());
        AnnotationBlock block = (AnnotationBlock) blocks.get(k);
        // Only the first properties seen for a key are stored; later ones with the same id and
        // type get the existing block back.
        if (block == null) {
            block = new AnnotationBlock(props);
            blocks.put(k, block);
        }
        return block;
    }

    public void add(AnnotationProperties props, AnnotationRegion region) {
        register(props).addRegion(region);
    }

    public void removeRegion(AnnotationProperties props, AnnotationRegion region) {
        AnnotationBlock block = (AnnotationBlock) blocks.get(key(props.getId(), props.getType()));
        if (block != null) {
            // Matches the region by its start, end and story index, not by identity.
            block.removeRegion(region);
        }
    }

    public void removeEntry(String id, String type) {
        // Drops the block and every region in it.
        blocks.remove(key(id, type));
    }

    /** The blocks whose annotation has the given id. */
    public AnnotationBlock[] getBlocks(String id) {
        ArrayList found = new ArrayList();
        for (Object o : blocks.values()) {
            AnnotationBlock block = (AnnotationBlock) o;
            // A null id finds nothing and yields an empty array.
            if (id != null && id.equals(block.getProperties().getId())) {
                found.add(block);
            }
        }
        return (AnnotationBlock[]) found.toArray(new AnnotationBlock[0]);
    }

    public AnnotationBlock[] getBlocksByAuthor(String author) {
        ArrayList found = new ArrayList();
        for (Object o : blocks.values()) {
            AnnotationBlock block = (AnnotationBlock) o;
            if (author != null && author.equals(block.getProperties().getAuthor())) {
                found.add(block);
            }
        }
        return (AnnotationBlock[]) found.toArray(new AnnotationBlock[0]);
    }
}
