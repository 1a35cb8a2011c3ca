/*
 * Pairs a note annotation with its appearance-form reference and an index, as stored in
 * NoteAnnotation's per-color icon cache.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFRef;

class IconEntry {
    final NoteAnnotation owner;
    int index;
    PDFRef resources;

    IconEntry(NoteAnnotation owner, PDFRef resources, int index) {
        this.owner = owner;
        this.resources = resources;
        this.index = index;
    }
}
