/*
 * Holds an XML-like tree in memory: each element has a fixed name, attributes kept in insertion
 * order and an ordered child list that may hold several children of one name. Typed subclasses
 * read and write through the string-keyed helpers here. The protected converters accept either a
 * typed value or the raw string, so values read from text and values set in code are read alike.
 * clone copies the whole subtree.
 */
package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An element of the timing and transition model of a slide, as the XML format writes it: a name,
 * attributes and child elements. Typed elements (time nodes, behaviours, conditions...) extend
 * it with getters that read their attributes and children.
 */
public class DocElement implements Cloneable {

    private final String name;

    /**
     * Keyed by attribute name; putting a value under an existing name keeps that name's original
     * position, so the attribute order stays stable.
     */
    private LinkedHashMap attributes = new LinkedHashMap();

    private ArrayList children = new ArrayList();

    public DocElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // attributes

    public DocAttribute getAttributeNode(String attrName) {
        return (DocAttribute) attributes.get(attrName);
    }

    public Object getAttributeValue(String attrName) {
        DocAttribute attr = getAttributeNode(attrName);
        return attr != null ? attr.getValue() : null;
    }

    /** Sets the attribute; null removes it. */
    public void setAttributeValue(String attrName, Object value) {
        if (value == null) {
            attributes.remove(attrName);
        } else {
            attributes.put(attrName, new DocAttribute(attrName, value));
        }
    }

    public List getAttributes() {
        return new ArrayList(attributes.values());
    }

    // children

    public DocElement getChildNode(int index) {
        // An out-of-range index, such as 2 on an element with two children, gives null rather than
        // an exception.
        return index >= 0 && index < children.size() ? (DocElement) children.get(index) : null;
    }

    /** The first child of the name; null when there is none. */
    public DocElement getChildNode(String childName) {
        for (int i = 0; i < children.size(); i++) {
            DocElement child = (DocElement) children.get(i);
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public List getChildNodes() {
        // Returns the live list, so edits to it change this element.
        return children;
    }

    public List getChildNodes(String childName) {
        ArrayList found = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            DocElement child = (DocElement) children.get(i);
            if (child.name.equals(childName)) {
                found.add(child);
            }
        }
        return found;
    }

    public void appendChildNode(DocElement child) {
        if (child != null) {
            children.add(child);
        }
    }

    public void removeChildNode(String childName) {
        // The iterator's remove drops every child of the name in one scan without a
        // ConcurrentModificationException.
        for (Iterator it = children.iterator(); it.hasNext();) {
            if (((DocElement) it.next()).name.equals(childName)) {
                it.remove();
            }
        }
    }

    /** Replaces the children of the name with the element (or removes them for null). */
    public void setChildNode(String childName, DocElement child) {
        // Only the first child of the name is replaced, and it keeps its position; later children
        // of that name stay. With no match the child is appended, and null adds nothing.
        for (int i = 0; i < children.size(); i++) {
            if (((DocElement) children.get(i)).name.equals(childName)) {
                if (child != null) {
                    children.set(i, child);
                } else {
                    children.remove(i);
                }
                return;
            }
        }
        appendChildNode(child);
    }

    // typed values

    protected int intValue(String attrName, int defaultValue) {
        Object v = getAttributeValue(attrName);
        // A stored Number is truncated, so 2.7 gives 2; a string such as " 42 " is trimmed and
        // parsed to 42, while "abc" or a missing attribute gives the default.
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v != null ? Integer.parseInt(v.toString().trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected static boolean booleanOf(Object v) {
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        String s = v.toString();
        // Only "1" or "true" in any case count as true; "0" or "yes" give false.
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    protected AnimPercentage percentage(String attrName) {
        Object v = getAttributeValue(attrName);
        if (v == null) {
            return null;
        }
        return v instanceof AnimPercentage ? (AnimPercentage) v : AnimPercentage.parse(v.toString());
    }

    /** The attribute as a constant of the enum, whether it is stored as one or as its XML value. */
    protected Object enumValue(String attrName, Class type) {
        Object v = getAttributeValue(attrName);
        if (v == null || type.isInstance(v)) {
            return v;
        }
        Object[] constants = type.getEnumConstants();
        for (int i = 0; i < constants.length; i++) {
            // Matches the XML form from toString or the constant name, so for STDirection both
            // "horz" and "HORIZONTAL" give HORIZONTAL. An unmatched string gives null, and the
            // match is not stored back.
            if (constants[i].toString().equals(v.toString()) || ((Enum) constants[i]).name().equals(v.toString())) {
                return constants[i];
            }
        }
        return null;
    }

    /** A deep copy. */
    @Override
    public Object clone() {
        try {
            DocElement copy = (DocElement) super.clone();
            // The map is copied but its DocAttribute objects are shared; their fields are final,
            // so setting an attribute on one copy leaves the other unchanged.
            copy.attributes = (LinkedHashMap) attributes.clone();
            // Needed because super.clone leaves the copy pointing at this element's own list.
            copy.children = new ArrayList();
            for (int i = 0; i < children.size(); i++) {
                copy.children.add(((DocElement) children.get(i)).clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public String toString() {
        // Attributes print only their values, so an element "tn" with val 3 and no children shows
        // as "<tn [3]>[]".
        return "<" + name + " " + attributes.values() + ">" + children;
    }
}
