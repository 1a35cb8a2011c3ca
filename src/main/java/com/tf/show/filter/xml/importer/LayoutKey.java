package com.tf.show.filter.xml.importer;

/**
 * The key of a shape of a diagram layout: its name and the URN of the layout it belongs to.
 */
class LayoutKey {

    final String name;

    final String urn;

    LayoutKey(ShapeImportHandler context, String name, String urn) {
        this.name = name;
        this.urn = urn != null ? urn : "";
    }

    /** The name, the key the diagram's text colours are kept under. */
    String getLabel() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LayoutKey && ((LayoutKey) obj).name.equals(name) && ((LayoutKey) obj).urn.equals(urn);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + urn.hashCode();
    }
}
