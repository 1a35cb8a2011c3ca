/*
 * Iterates a form field and then each ancestor through getParent until one is null. It returns
 * itself from iterator(), so each instance can be walked only once.
 */
package app.annotation.shape;

import java.util.Iterator;

public class ParentIterator implements Iterable, Iterator {
    final FormField owner;
    private FormField next;

    public ParentIterator(FormField field, FormField start) {
        this.owner = field;
        this.next = start;
    }

    public FormField advanceParent() {
        FormField field = this.next;
        this.next = field.getParent();
        return field;
    }

    @Override
    public boolean hasNext() {
        return this.next != null;
    }

    @Override
    public Iterator iterator() {
        return this;
    }

    @Override
    public Object next() {
        return this.advanceParent();
    }

    @Override
    public void remove() {
    }
}
