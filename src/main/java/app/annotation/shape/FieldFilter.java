/*
 * Predicate that decides which fields a FieldTreeIterator collects; a null filter accepts all.
 */
package app.annotation.shape;

public interface FieldFilter {
    boolean accept(FormField field);
}
