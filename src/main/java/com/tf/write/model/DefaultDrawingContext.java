package com.tf.write.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipStore;
import com.tf.drawing.ConnectorRuleList;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingDocument;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.ImageStore;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeTable;
import com.tf.drawing.ViewHandler;

/**
 * The drawing context of a document: container 0 for the shapes of the main text, container 1
 * for those of the headers and footers, numbering shapes from one id sequence. It is the document
 * of its containers' shapes, whose pictures the renderer takes from its image store.
 */
public class DefaultDrawingContext implements DrawingContext, DrawingDocument {
    private long lastShapeId = 1024;
    private final DrawingContainer[] containers = {new Container(), new Container()};
    private Object renderer;
    private final ImageStore images = new ImageStore();
    private final BlipStore blips = new BlipStore();
    /** The pictures by blip index: those read into the blip store (.docx), else those of the image store (WordML). */
    private final ImageStore pictures = new ImageStore() {
        /** One probe a picture, which the image cache knows it by. */
        private final java.util.Map<BlipStore.Entry, ImageSizeProbe> probes = new java.util.HashMap<BlipStore.Entry, ImageSizeProbe>();

        @Override
        public synchronized ImageSizeProbe getImageInfo(int index) {
            BlipStore.Entry entry = blips.getEntry(index);
            if (entry == null) {
                return images.getImageInfo(index);
            }
            if (!probes.containsKey(entry)) {
                probes.put(entry, new ImageSizeProbe(entry.getBinary(), entry.getFormat()));
            }
            return probes.get(entry);
        }
    };
    private final ViewHandler viewHandler = new ViewHandler();
    private final ConnectorRuleList[] connectorRules = {new ConnectorRuleList(), new ConnectorRuleList()};

    @Override
    public DrawingContainer getContainer(int index) {
        return containers[index == 1 ? 1 : 0];
    }

    @Override
    public Object getRenderer() {
        return renderer;
    }

    public void setRenderer(Object renderer) {
        this.renderer = renderer;
    }

    @Override
    public ImageStore getImageContainer() {
        return images;
    }

    @Override
    public ImageStore getImageStore() {
        return pictures;
    }

    @Override
    public ViewHandler getViewHandler() {
        return viewHandler;
    }

    /** The pictures of the document's parts, by blip index. */
    public BlipStore getBlipStore() {
        return blips;
    }

    /** The connector rules of the container at the index. */
    public ConnectorRuleList getConnectorRules(int index) {
        return connectorRules[index == 1 ? 1 : 0];
    }

    private class Container implements DrawingContainer {
        private final ShapeList shapes = new DefaultShapeList();
        private final ShapeTable shapeTable = new ShapeTable();

        @Override
        public DrawingDocument getDocument() {
            return DefaultDrawingContext.this;
        }

        @Override
        public ShapeTable getShapeTable() {
            return shapeTable;
        }

        @Override
        public ShapeList getShapeList() {
            return shapes;
        }

        @Override
        public Shape createShape(int shapeType, boolean allocateId, boolean applyDefaults) {
            AutoShape shape = new AutoShape(shapeType);
            if (allocateId) {
                shape.setShapeID(nextShapeId());
            }
            shape.setContainer(this);
            return shape;
        }

        @Override
        public long nextShapeId() {
            return ++lastShapeId;
        }
    }
}
