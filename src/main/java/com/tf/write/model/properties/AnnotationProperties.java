/*
 * Stores the fields of one revision or comment mark as strings, plus links to an earlier and a
 * parent mark and the property sets involved. The type string drives the is-methods by its ending
 * or prefix. Equality and hashing use only id and type, and merge lets a later mark overwrite the
 * fields it sets.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.StructureInfo;

/**
 * A revision or comment mark: its id, type, author and date, and the properties it changed.
 * Types follow the word processing names, for example "Word.Insertion", "Word.Deletion",
 * "Word.Formatting" and "Word.Comment".
 */
public class AnnotationProperties extends Properties {
    private String id;
    private String type;
    private String author;
    private String initials;
    private String date;
    private String name;
    private AnnotationProperties previous;
    private AnnotationProperties parent;
    private Properties properties;
    private Properties formattingProperties;
    private Properties inheritedProperties;
    private Properties overrideProperties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getInitials() {
        return initials;
    }

    public StructureInfo getDateInfo() {
        // Builds a new wrapper from the stored text on each call; null when no date was set.
        return date != null ? new StructureInfo(date) : null;
    }

    public void setDate(String date) {
        // Stored as given, without parsing or checks.
        this.date = date;
    }

    /** The date as milliseconds since 1970, kept as the UTC text that WordML gives ("2024-05-01T10:00:00Z"). */
    public void setDate(long time) {
        // Uses a new formatter on each call with UTC fixed, so 0 becomes "1970-01-01T00:00:00Z"
        // whatever the local zone.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        this.date = format.format(new java.util.Date(time));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AnnotationProperties getPrevious() {
        return previous;
    }

    public void setPrevious(AnnotationProperties previous) {
        this.previous = previous;
    }

    /**
     * Writes the same field as setPrevious.
     */
    public void setOldAnnotation(AnnotationProperties previous) {
        setPrevious(previous);
    }

    public void setParent(AnnotationProperties parent) {
        this.parent = parent;
    }

    public AnnotationProperties getParent() {
        return parent;
    }

    /** The properties that were in force before the change. */
    public Properties getProperties() {
        return properties;
    }

    public void setParagraphProperties(ParagraphProperties props) {
        // This setter and the four after it all write one field, so whichever runs last decides
        // what getProperties returns.
        properties = props;
    }

    public void setRunProperties(RunProperties props) {
        properties = props;
    }

    public void setSectionProperties(SectionProperties props) {
        properties = props;
    }

    public void setOldRowProperties(TableRowProperties props) {
        properties = props;
    }

    public void setOldTableProperties(TableProperties props) {
        properties = props;
    }

    public Properties getFormattingProperties() {
        return formattingProperties;
    }

    public void setFormattingProperties(Properties props) {
        formattingProperties = props;
    }

    public Properties getInheritedProperties() {
        return inheritedProperties;
    }

    public Properties getOverrideProperties() {
        return overrideProperties;
    }

    /** Takes over the values the other mark sets. */
    public void merge(AnnotationProperties other) {
        if (other == null) {
            return;
        }
        // Only the non-null fields of the other mark are copied; initials, name, previous, parent
        // and the formatting set stay as they were.
        if (other.id != null) id = other.id;
        if (other.type != null) type = other.type;
        if (other.author != null) author = other.author;
        if (other.date != null) date = other.date;
        if (other.properties != null) properties = other.properties;
    }

    public boolean isInsertion() {
        // Matches by suffix, so any type ending in "Insertion", not only "Word.Insertion", counts.
        return type != null && type.endsWith("Insertion");
    }

    public boolean isDeletion() {
        return type != null && type.endsWith("Deletion");
    }

    /**
     * Both isDeleted and isHidden give the same answer as isDeletion.
     */
    public boolean isDeleted() {
        return isDeletion();
    }

    public boolean isFormatting() {
        return type != null && type.endsWith("Formatting");
    }

    public boolean isComment() {
        // Uses a prefix test rather than the suffix test of the other type checks.
        return type != null && type.startsWith("Word.Comment");
    }

    public boolean isHidden() {
        return isDeletion();
    }

    public boolean isEmpty() {
        // Author, date and the other fields do not count, so a mark with only an author is still
        // empty.
        return id == null && type == null && properties == null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AnnotationProperties)) {
            return false;
        }
        AnnotationProperties a = (AnnotationProperties) o;
        // Two marks with equal id and type are equal even when their author, date or properties
        // differ; two marks with null id and null type also match.
        return java.util.Objects.equals(id, a.id) && java.util.Objects.equals(type, a.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so the two stay consistent when marks
        // are map keys.
        return java.util.Objects.hash(id, type);
    }

    @Override
    public AnnotationProperties clone() {
        return (AnnotationProperties) super.clone();
    }
}
