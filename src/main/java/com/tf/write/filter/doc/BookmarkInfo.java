package com.tf.write.filter.doc;

/** A bookmark's or a comment range's start or end as the bookmark tables give it. */
public class BookmarkInfo extends AtnInfo {
    public BookmarkInfo(int type, int id, String name, int cp) {
        super(type, id, name, cp);
    }
}
