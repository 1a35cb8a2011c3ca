/*
 * Keeps its own attributes in an insertion-ordered map and answers lookups from that map first,
 * going to the resolve parent only when the own value is missing. Counts, names, equality and
 * removals look only at the own map and never at the parent. A null value is never stored, because
 * adding one removes the key.
 */
package com.tf.show.doc.text;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain attribute set backed by a map, with an optional resolve parent.
 */
public class SimpleAttributeSet implements TabSet, Cloneable {

    /** An empty set that is never changed. */
    public static final CharFormat EMPTY = new SimpleAttributeSet() {
        @Override
        public void addAttribute(Object key, Object value) {
            // addAttributes on this set throws as well once the source has any attribute, since it
            // adds each one through this method.
            throw new UnsupportedOperationException();
        }

        @Override
        public CharFormat copyAttributes() {
            // A copy is a new, changeable set with no parent rather than a clone, which would
            // still throw on every add.
            return new SimpleAttributeSet();
        }
    };

    /**
     * Keys keep the order they were first added in, which is the order getAttributeNames and
     * toString give them.
     */
    private LinkedHashMap table = new LinkedHashMap();

    private CharFormat parent;

    public SimpleAttributeSet() {
    }

    /** A copy of the source's own attributes, resolving through the same parent. */
    public SimpleAttributeSet(CharFormat source) {
        // A null source leaves an empty set with no parent; otherwise the parent is set after the
        // values are copied.
        if (source != null) {
            addAttributes(source);
            parent = source.getResolveParent();
        }
    }

    @Override
    public Object getAttribute(Object key) {
        // A stored value wins and the parent is asked only on a miss, through its own
        // getAttribute, so the lookup follows the whole chain. Example: own {bold=true}, parent
        // {bold=false, size=12} gives bold=true and size=12.
        Object value = table.get(key);
        if (value == null && parent != null) {
            value = parent.getAttribute(key);
        }
        return value;
    }

    @Override
    public boolean isDefined(Object key) {
        // Only the own map counts here, while hasAttribute also sees the parent's values.
        return table.containsKey(key);
    }

    @Override
    public boolean contains(Object key) {
        return isDefined(key);
    }

    @Override
    public boolean hasAttribute(Object key) {
        return getAttribute(key) != null;
    }

    @Override
    public boolean isEqual(CharFormat other) {
        // Differing counts reject at once; then each own key must be defined in the other set with
        // an equal value. Parents are not compared.
        if (other == null || other.getAttributeCount() != getAttributeCount()) {
            return false;
        }
        for (Iterator it = table.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!other.isDefined(e.getKey()) || !equal(e.getValue(), other.getAttribute(e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int getAttributeCount() {
        return table.size();
    }

    public int size() {
        return table.size();
    }

    @Override
    public Enumeration getAttributeNames() {
        // The names are copied into a list, so the set can be changed while a caller walks them.
        return Collections.enumeration(new java.util.ArrayList(table.keySet()));
    }

    @Override
    public CharFormat getResolveParent() {
        return parent;
    }

    @Override
    public CharFormat copyAttributes() {
        return (CharFormat) clone();
    }

    @Override
    public void addAttribute(Object key, Object value) {
        // A null value removes the key instead of storing it.
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }

    @Override
    public void addAttributes(CharFormat attributes) {
        if (attributes == null || attributes == this) {
            return;
        }
        for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
            Object key = e.nextElement();
            addAttribute(key, attributes.getAttribute(key));
        }
    }

    @Override
    public void removeAttribute(Object key) {
        table.remove(key);
    }

    @Override
    public void removeAttributes(CharFormat attributes) {
        if (attributes == this) {
            table.clear();
            return;
        }
        // A key is removed only when the value here equals the given set's value, so {bold=true}
        // minus {bold=false} keeps bold.
        for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (equal(table.get(key), attributes.getAttribute(key))) {
                table.remove(key);
            }
        }
    }

    /** Removes every attribute that the given set defines; with itself, empties the set. */
    public void clear(SimpleAttributeSet keys) {
        if (keys == this) {
            table.clear();
        } else {
            // Only the key sets are compared; unlike removeAttributes, the values in keys are
            // ignored, and the parent is kept.
            table.keySet().removeAll(keys.table.keySet());
        }
    }

    @Override
    public void setResolveParent(CharFormat parent) {
        this.parent = parent;
    }

    @Override
    public Object clone() {
        try {
            SimpleAttributeSet copy = (SimpleAttributeSet) super.clone();
            // The map is copied so that edits to the copy leave this set alone; the parent and the
            // values themselves are shared.
            copy.table = (LinkedHashMap) table.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CharFormat && isEqual((CharFormat) obj);
    }

    @Override
    public int hashCode() {
        return table.hashCode();
    }

    @Override
    public String toString() {
        return table.toString();
    }
}
