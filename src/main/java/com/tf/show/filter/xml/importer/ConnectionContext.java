package com.tf.show.filter.xml.importer;

/**
 * Takes the shapes (and their connection sites) a connector joins.
 */
public interface ConnectionContext {

    void setStartId(int id);

    void setStartIdx(int idx);

    void setEndId(int id);

    void setEndIdx(int idx);
}
