package com.tf.write.filter.doc;

/** An object read from a named entry of the document's storage, kept in the loader's cache. */
public class EntryData {
}
