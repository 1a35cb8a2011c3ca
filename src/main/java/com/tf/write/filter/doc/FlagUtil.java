package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.RevisionMark;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;

/**
 * Reads the one-bit and toggle flags of the binary format's structures.
 */
public class FlagUtil {
    protected FlagUtil() {
    }

    /** a flag field that holds 1 when set */
    public static boolean isSet(int flag) {
        return flag != 0;
    }

    public static boolean isFlagSet(int flag) {
        return flag != 0;
    }

    public static boolean isTrue(int flag) {
        return flag == 1;
    }

    /** a property operand that is on (any value but 0) */
    public static boolean isOn(int value) {
        return value != 0;
    }

    /**
     * Gives a revision's annotation the author that the mark names in the table of revision
     * authors, the mark's date and a new id.
     */
    public static void fillAnnotation(WordDoc doc, RevisionMark mark, AnnotationProperties props, AnnotationManager manager) {
        if (mark == null) {
            return;
        }
        SttbfDoc authors = doc.getSttbfs();
        if (authors != null) {
            props.setAuthor(authors.getString(mark.getIbst()));
        }
        if (mark.getDttm() != null && mark.getDttm().getValue() != 0) {
            props.setDate(mark.getDttm().toDate().getTime());
        }
        props.setId(manager.nextId());
    }
}
