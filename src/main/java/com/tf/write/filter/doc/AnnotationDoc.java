package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.AnnotationRef;
import com.tf.write.filter.doc.structure.AnnotationRefExtra;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/**
 * The comments of the document: where each is referenced in the main text with its reference
 * data (PlcfandRef), where each one's text lies in the comment story (PlcfandTxt), their later
 * data (the dates) and the authors' names (GrpXstAtnOwners). hasCommentRef makes the comment at
 * a position the current one.
 */
public class AnnotationDoc {
    private final WordDoc doc;
    private int[] refCps = new int[0];
    private AnnotationRef[] refs = new AnnotationRef[0];
    private AnnotationRefExtra[] extras;
    private int[] textCps = new int[0];
    private final Vector authors = new Vector();
    private int current = -1;

    public AnnotationDoc(WordDoc doc) {
        this.doc = doc;
    }

    public void loadAnnotations(ByteArrayReader r, int offset, int count) {
        refCps = new int[count];
        refs = new AnnotationRef[count];
        for (int i = 0; i < count; i++) {
            refCps[i] = (int) r.readInt(offset + i * 4);
            refs[i] = new AnnotationRef();
            refs[i].read(r, offset + (count + 1) * 4 + i * 30);
        }
    }

    /** the character positions of the comments' texts in the comment story */
    public void loadAnnotationFlags(ByteArrayReader r, int offset, int count) {
        textCps = new int[count];
        for (int i = 0; i < count; i++) {
            textCps[i] = (int) r.readInt(offset + i * 4);
        }
    }

    public void loadAnnotationPost10(ByteArrayReader r, int offset, int count) {
        extras = new AnnotationRefExtra[count];
        for (int i = 0; i < count; i++) {
            extras[i] = new AnnotationRefExtra();
            extras[i].read(r, offset + i * 18);
        }
    }

    /** the authors' names: each a count, then its characters */
    public void loadAnnotationOwners(ByteArrayReader r, int offset, int end) {
        while (offset + 2 <= end) {
            int n = r.readUShort(offset);
            offset += 2;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++, offset += 2) {
                sb.append((char) r.readUShort(offset));
            }
            authors.add(sb.toString());
        }
    }

    public boolean hasCommentRef(CpRange position) {
        for (int i = 0; i < refCps.length; i++) {
            if (refCps[i] == position.getCp()) {
                current = i;
                return true;
            }
        }
        return false;
    }

    public AnnotationRef getAnnotationRef() {
        return refs[current];
    }

    public AnnotationRefExtra getAnnotationRefExtra() {
        return extras != null && current < extras.length ? extras[current] : null;
    }

    public String getAuthor(int index) {
        return index >= 0 && index < authors.size() ? (String) authors.get(index) : null;
    }

    /** where the current comment's text begins */
    public CpRange getStart() {
        return doc.getTextOfOffset_FC_Annotation(textCps[current]);
    }

    /** where the current comment's text ends */
    public CpRange getEnd() {
        return doc.getTextOfOffset_FC_Annotation(textCps[current + 1]);
    }
}
