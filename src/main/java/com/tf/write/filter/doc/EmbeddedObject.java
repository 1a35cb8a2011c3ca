package com.tf.write.filter.doc;

/** An object embedded in the document (its id, the key of its storage) with its picture's meta data. */
public class EmbeddedObject extends EntryData {
    private final String objectId;
    private String metaInfo;

    public EmbeddedObject(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }
}
