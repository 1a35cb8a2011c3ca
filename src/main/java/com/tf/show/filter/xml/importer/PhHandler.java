/*
 * On a placeholder element, records its type, size, index and orientation in the current shape's
 * client data and marks the import as being inside a placeholder. For a shape whose container is
 * the current container, when that container is not a template, it also looks for a placeholder on
 * the container's layout and makes it the shape's resolve parent. When the element gave no type,
 * the index is then copied from that parent.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The placeholder of a shape. A slide's placeholder takes what it lacks from the matching placeholder of its layout (by index, else by type); a layout's are matched to the master's when the layout ends.
 */
public class PhHandler extends LineParser {

    public PhHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        com.tf.drawing.Shape shape = context.getCurrentShape();
        if (shape == null) {
            return;
        }
        String typeName = attrs.getValue("type");
        int type = PlaceholderAttributes.parseType(typeName);
        int size = PlaceholderAttributes.parseSize(attrs.getValue("sz"));
        int idx = intValue(attrs, "idx", 0);
        int orientation = "vert".equals(attrs.getValue("orient")) ? 1 : 0;
        com.tf.show.doc.drawingmodel.PlaceholderProperty property =
                new com.tf.show.doc.drawingmodel.PlaceholderProperty(type, size, idx, orientation);
        // Existing client data is reused, so properties already set on the shape are kept and only
        // the placeholder property is replaced.
        com.tf.show.doc.drawingmodel.ShowClientData data = shape.getClientData() instanceof com.tf.show.doc.drawingmodel.ShowClientData
                ? (com.tf.show.doc.drawingmodel.ShowClientData) shape.getClientData() : new com.tf.show.doc.drawingmodel.ShowClientData();
        data.setPlaceholderProperty(property);
        shape.setClientData(data);
        context.setInPlaceholder(true);
        com.tf.show.doc.SlideBase container = context.getCurrentContainer();
        // Template containers are skipped here, and so are shapes whose container is not the
        // current one.
        if (container != null && !container.isTemplate() && shape.getContainer() == container) {
            com.tf.show.doc.ShowLayout layout = context.getShowDoc().getLayoutOf(container);
            // typed is false when the element named no type, so the default type 9 alone never
            // selects a layout placeholder through the type test.
            com.tf.drawing.Shape parent = layout != null ? findParent(layout, type, typeName != null, idx) : null;
            if (parent != null) {
                shape.setResolveParent(parent);
                if (typeName == null) {
                    property.setIndex(tfm.shapes.PlaceholderUtil.getPlaceholderIndex(parent));
                }
            }
        }
    }

    /** The placeholder of the layout of the index, else of the same type group. */
    private static com.tf.drawing.Shape findParent(com.tf.show.doc.ShowLayout layout, int type, boolean typed, int idx) {
        // Scans the layout's shapes in order and skips those that are not placeholders. The first
        // one that passes the idx test is returned at once; otherwise the first that passes the
        // type test is kept and returned at the end, or null.
        com.tf.drawing.ShapeList shapes = layout.getShapeList();
        com.tf.drawing.Shape byType = null;
        for (int i = 0; i < shapes.size(); i++) {
            com.tf.drawing.Shape candidate = shapes.get(i);
            com.tf.show.doc.drawingmodel.PlaceholderProperty p = tfm.shapes.PlaceholderUtil.getPlaceholderProperty(candidate);
            if (p == null) {
                continue;
            }
            if (idx != 0 && p.getType() == idx) {
                return candidate;
            }
            if (byType == null && typed
                    && tfm.shapes.PlaceholderUtil.getTypeGroup(p.getIndex()) == tfm.shapes.PlaceholderUtil.getTypeGroup(type)
                    && (tfm.shapes.PlaceholderUtil.getTypeGroup(type) != -1 || p.getIndex() == type)) {
                byType = candidate;
            }
        }
        return byType;
    }
}
