/*
 * Iterates the widget annotations (subtype 21) of one cached page, reading one step ahead so
 * hasNext only checks whether a widget is waiting.
 */
package app.annotation.shape;

import java.util.Iterator;
import java.util.Vector;

public class AnnotationIterator implements Iterator {
    private int position;
    private Annotation pending;
    final AnnotationCache owner;
    private Vector items;
    private int size;

    public AnnotationIterator(AnnotationCache cache, int pageIndex) {
        this.owner = cache;
        this.items = (Vector) cache.cache.get(pageIndex);
        if (this.items != null) {
            this.size = this.items.size();
            // Primes pending; a page that is not cached leaves pending null, so hasNext is false
            // at once.
            advance();
        }
    }

    /**
     * Returns the widget found on the previous step and searches on for the next one; once
     * exhausted it returns null.
     */
    public PdfWidget advance() {
        PdfWidget ann = (PdfWidget) this.pending;
        this.pending = null;
        while (this.position < this.size) {
            Annotation a = (Annotation) this.items.elementAt(this.position);
            this.position += 1;
            if (a.getSubtype() == 21) {
                this.pending = a;
                break;
            }
        }
        return ann;
    }

    @Override
    public boolean hasNext() {
        return this.pending != null;
    }

    @Override
    public Object next() {
        return advance();
    }

    @Override
    public void remove() {
    }
}
