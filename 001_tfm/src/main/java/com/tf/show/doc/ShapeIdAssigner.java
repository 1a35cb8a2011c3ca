package com.tf.show.doc;

import com.tf.base.Log2;
import com.tf.base.LogCategory;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ViewHandler;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtDg;

public class ShapeIdAssigner extends ViewHandler {

    /** Constructor. */
    public ShapeIdAssigner() {
        super();
    }

    /**
     * This method fixes the Shape ID with only the information of the {@code drawing}.
     */
    private Integer assignId(MContainer drawing, Integer newShapeId) {
        // Advances newShapeId by one only when the drawing's number equals it and no count is
        // recorded for that number yet. The count comes from the Dg record. Any failure is logged
        // and the id is returned unchanged.
        try {
            // Drill down to the drawing's Dg record.
            MsofbtDg dg =
                    (MsofbtDg) ((MContainer) ((MContainer) drawing.getChild(1036)).getChild(61442)).getChild(
                            61448);
            int drawingNumber = getDrawingNumber((int) dg.spidCur);
            if (drawingNumber != -1) {
                if (drawingNumber == newShapeId && !shapeCounts.containsKey(drawingNumber)) {
                    shapeCounts.put(drawingNumber, (int) dg.csp);
                    newShapeId = newShapeId + 1;                        
                    setLastDrawingNumber(newShapeId);
                }
            }
        } catch (Exception e) {
            Log2.d(LogCategory.SHOW, e.toString());
        }
        return newShapeId;
    }

    @Override
    protected int adjustShapeId(Integer newShapeId,
            DrawingContainer container) {

        // Containers that are not slides skip the clamping and the master and notes checks.
        if (!(container instanceof SlideBase)) {
            return super.adjustShapeId(newShapeId, container);
        }

        // Clamps the id to the range 1 to lastDrawingNumber + 1. For example, 0 becomes 1, and 9
        // with lastDrawingNumber 3 becomes 4.
        newShapeId = Integer.valueOf(Math.max(newShapeId.intValue(), 1));
        newShapeId = Integer.valueOf(Math.min(newShapeId.intValue(), lastDrawingNumber + 1));
        
        // The master container is checked before the notes container, and each can advance the id
        // at most once.
        ShowDoc doc = ((SlideBase) container).getDoc();
        
        // Take the ids recorded in the master containers into account.
        if (doc.getMasterContainer() != null) {
            newShapeId = assignId(doc.getMasterContainer(), newShapeId);
        }

        if (doc.getNotesContainer() != null) {
            newShapeId = assignId(doc.getNotesContainer(), newShapeId);
        }

        return super.adjustShapeId(newShapeId, container);
    }
}
