/*
 * Flattens a field tree into a list in pre-order, each parent before its descendants, when
 * constructed, then hands out that list, so later changes to the tree are not seen.
 */
package app.annotation.shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldTreeIterator implements Iterable, Iterator {
    private List fields = new ArrayList<FormField>();
    private FieldFilter filter;
    private Iterator<?> cursor;

    public FieldTreeIterator(FormField root, FieldFilter filter) {
        this.filter = filter;
        collect(root, fields);
        cursor = fields.iterator();
    }

    private void collect(FormField field, List list) {
        // A rejected field is left out, but its kids are still visited.
        if (filter == null || filter != null && filter.accept(field)) {
            list.add(field);
        }
        for (FieldKid kid : (Iterable<FieldKid>) field.getKids()) {
            if (kid.hasField()) {
                collect(kid.getField(), list);
            }
        }
    }

    public FormField nextField() {
        return (FormField) cursor.next();
    }

    @Override
    public boolean hasNext() {
        return cursor.hasNext();
    }

    @Override
    public Iterator<?> iterator() {
        // Returns itself, so a second loop over the same object yields nothing once the first has
        // used it up.
        return this;
    }

    @Override
    public Object next() {
        return nextField();
    }

    @Override
    public void remove() {}
}
