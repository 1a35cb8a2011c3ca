package com.tf.write.filter.doc.structure;

/** The compatibility options as the document properties hold them (see Copts). */
public class DopCopts extends Copts {
}
