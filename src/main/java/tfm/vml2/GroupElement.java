package tfm.vml2;

import com.tf.drawing.Shape;

import java.awt.Rectangle;

/**
 * Base for VML elements built from a Shape. The no-argument constructor leaves coreAttributes
 * null, so getStyle needs the Shape constructor to have run.
 */
public abstract class GroupElement {
    /**
     * Index 0 maps to an empty name.
     */
    public final static String[] WRAP_TYPE_NAMES = {"", "none", "square", 
        "tight", "through", "topAndBottom"
    };

    public final static String[] WRAP_SIDE_NAMES = {"both", "left", "right", "largest"};

    /** Describes basic shape appearance properties */
    protected CoreAttributes coreAttributes;
    protected ShapeLock extraAttributes;
    public int objectType;
    public boolean allowOverlap = true;
    public boolean allowInCell = true;
    
    /** An original shape */
    protected Shape shape;

    public GroupElement() {
        
    }
    
    /**
     * Creates CoreAttributes
     */
    public GroupElement(Shape sp) {
        this.shape = sp;
        // initialize calls the overridable isGroupShape before any subclass constructor body runs,
        // so an override must not depend on subclass fields.
        initialize();
    }
    
    /**
     * Initializes CoreAttributes and its style from the shape's properties
     */
    private void initialize() {
        // Group elements always write coordsize, even when it has the default value.
        coreAttributes = new CoreAttributes(this.isGroupShape());
        if (this.shape.isDefined(Shape.SHAPE_ID)) {
            long id = this.shape.getShapeID();
            // e.g. shape id 1025 gives "_x0000_s1025".
            coreAttributes.id = "_x0000_s" + id;
        }
        if (this.shape.isDefined(Shape.COORDINATE_SPACE)) {
            Rectangle bound = shape.getCoordinateSpace().getBounds();
            coreAttributes.coordOrigin = bound.getLocation();
            coreAttributes.coordSize = bound.getSize();            
        }
        if (this.shape.isDefined(Shape.WRAP_POLYGON_VERTICES)) {
            coreAttributes.wrapCoords = this.shape.getWrapPolygonVertices();
        }
        CssStyle style = this.getStyle();
        if (this.shape.isDefined(Shape.ROTATION)) {
            // Stored as 16.16 fixed point: 90 becomes 5898240.
            style.rotation = this.shape.getRotation() * 65536.0;
        }
        // Both flips give "x y"; with neither, flip is left unset.
        if (this.shape.isFlipV() &&  this.shape.isFlipH()) {
            style.flip = "x y";
        } else if ( this.shape.isFlipV()) {
            style.flip = "y";
        } else if ( this.shape.isFlipH()) {
            style.flip = "x";
        }
    }
    
    /*- getter */
    /** 
     * @return inner  CoreAttributes object
     */
    public CoreAttributes getCoreAttributes() {
        return this.coreAttributes;
    }
    
    /**
     * Gets CSSStyle protected data 
     */
    public CssStyle getStyle() {
        return this.coreAttributes.getStyle();
    }

    /**
     * Prints for debugging
     * @return the string of what the data object has
     */
    protected String describeAttributes() {
        StringBuffer msg =  new StringBuffer("objectType=" + objectType + "\n");
        msg.append( this.coreAttributes + "\n") ;
        msg.append( this.extraAttributes + "\n" );
        msg.append("o:allowoverlap=" + this.allowOverlap+",o:allowincell=" + this.allowInCell);
        return msg.toString();        
    }
    
    ///////////////////////////////////
    ///////////////////////////////////
    //
    // Each class sub-classing this 
    //  must have this method to express themselves in an xml format of Microsoft
    //
    ///////////////////////////////////
    
    /**
     * @return String VML xml
     */
    public abstract String toXml();

    public boolean isGroupShape() {
        return false;
    }

    @Override
    public String toString() {
        return "[GroupElement:" + describeAttributes() +"]";
    }

}
