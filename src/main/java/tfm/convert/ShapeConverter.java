package tfm.convert;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;

import tfm.vml2.GroupElement;
import tfm.vml2.GroupShapeElement;
import tfm.vml2.ShapeObject;

/**
 * Converts one Shape, or a whole group tree, into VML elements; subclasses supply the per-type
 * conversions and the group containers.
 */
public abstract class ShapeConverter {
    private Shape shape;

    public ShapeConverter(Shape sp) {
        shape = sp;
    }

    /**
     * Recurses once per nesting level and adds the children in list order. Returns the container
     * it was given.
     */
    private GroupShapeElement addChildren(GroupShape groupsp, GroupShapeElement gpe) {
        ShapeList numgroup = groupsp.getChildren();
        for (int i = 0; i < numgroup.getCount(); i++) {
            Shape childsp = numgroup.get(i);
            if ( childsp instanceof GroupShape) {
                GroupShapeElement subgpe = createContainer(childsp);
                addChildren((GroupShape)childsp, subgpe);    // recursive call
                gpe.addChild(subgpe);            
            } else {
                ShapeObject shapeObj = convertShape(childsp);
                gpe.addChild(shapeObj);            
            }            
        }
        return gpe;
    }
    
    private GroupShapeElement toGroupElement() {
        GroupShapeElement gpe = createContainer(shape);
        // The cast holds because describe calls this only for a GroupShape.
        return addChildren((GroupShape)shape, gpe);
    }
    
    public String describe() {
        GroupElement gpe = null;
        if (shape instanceof GroupShape) {
            gpe = toGroupElement();
        } else {
            gpe = convertShape(shape);
        }
        String result;
        if (gpe != null) {
            result = gpe.toXml();
        } else {
            // convertShape may return null from a subclass; placeholder text is returned instead
            // of XML.
            result = "shapeObj is null";
        }
        
        return result;
    }



    //
    //  Each classes specialized to a specific format extending this
    //  should implement these methods
    //
    
    /** Converts the shape to ShapeObject */
    protected abstract ShapeObject convertGroup(Shape awtshape);
    /** Converts the shape to ShapeObject */
    protected abstract ShapeObject convertRectangle(Shape awtshape);
    /** Converts the shape to ShapeObject */
    protected abstract ShapeObject convertEllipse(Shape awtshape);
    /** Converts the shape to ShapeObject */
    protected abstract ShapeObject convertPolyline(Shape awtshape);
    /** Converts the shape to ShapeObject */
    protected abstract ShapeObject convertOther(Shape awtshape);
    /** Creates the container element for a group shape */
    protected abstract GroupShapeElement createContainer(Shape group);


    /** 
     * Converts the shape to ShapeObject
     * @param shape   the shape element
     * @return the converted shape object
     */
    protected ShapeObject convertShape(Shape shape) {
        ShapeObject shapeObj;
        int sptype = shape.getShapeType() ;
        // Codes other than 1, 2, 3 and 20 go to convertOther. Calls from describe and addChildren
        // send every GroupShape through createContainer, so from those callers convertGroup is
        // reached only for a non-group shape that reports type 20.
        switch (sptype) {
            case 1:
                shapeObj = convertRectangle(shape);
                break;
            case 2:
                shapeObj = convertEllipse(shape);
                break;
            case 3:
                shapeObj = convertPolyline(shape);
                break;
            case 20:
                shapeObj = convertGroup(shape);
                break;
            default:
                shapeObj = convertOther(shape);
                break;
        }
        return shapeObj;
    }
}
