/*
 * Pairs an author name and color with a visibility flag that can change after creation, and sorts
 * authors by name.
 */
package com.tf.write.model.annotation;

/** An author of revisions and the color their marks show in; ordered by name. */
public class NamedAnnotation implements Comparable {
    private final AnnotationManager manager;
    private final String name;
    private final String color;
    private boolean visible;

    public NamedAnnotation(AnnotationManager manager, String name, String color, boolean visible) {
        this.manager = manager;
        this.name = name;
        this.color = color;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int compareTo(Object o) {
        // Compares by UTF-16 code unit, so uppercase sorts first: "Zed" comes before "bob".
        // Comparing against any other type throws ClassCastException.
        return name.compareTo(((NamedAnnotation) o).name);
    }
}
