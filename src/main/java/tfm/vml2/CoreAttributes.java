package tfm.vml2;

import java.awt.Dimension;
import java.awt.Point;

/**
 * This class represents VML's Core Attribute Group
 */
public class CoreAttributes {
    /**
     * Fields left null are omitted from toAttributeString.
     */
    public String id = null;
    public String cssClass = null;
    public CssStyle style = null;
    public String title = null;
    public String href = null;
    public String target = null;
    public String alt = null;

    /** The size of the coordinate described by this element */
    private final Dimension DEFAULT_SIZE = new Dimension(21600, 21600);
    /**
     * coordSize starts as the same object as DEFAULT_SIZE. The check uses equals, so any 21600 x
     * 21600 size is omitted unless alwaysWriteSize is set.
     */
    public Dimension coordSize = DEFAULT_SIZE;

    /** The origin of the coordinate described by this element */
    private final Point ORIGIN = new Point(0, 0);
    /**
     * An origin equal to (0,0) is never written, whatever object holds it.
     */
    public Point coordOrigin = ORIGIN;
    /** A list of pairs of points (x, y) that specify the wrap polygon vertices */
    public Point[] wrapCoords = null;

    /** writes out the coord size even when it is the default */
    boolean alwaysWriteSize = false;

    /**
     * Creates an instance and also CSSStyle field
     */
    public CoreAttributes(boolean alwaysWriteSize) {
        // The style is always created here, so it is written unless a caller later sets it to
        // null.
        this.style = new CssStyle();
        this.alwaysWriteSize  = alwaysWriteSize;
    }

    /* ---------------------- getter & setter for subclasses --------------------*/
    /**
     * @return  CssStyle
     */
    public CssStyle getStyle() {
        return this.style;
    }

    /**
     * Returns an attribute-string of VML's Core Attribute Group specification.
     *
     * @return  attribute string
     */
    public String toAttributeString() {
        StringBuffer attrsAsText = new StringBuffer();

        if (this.id != null) {
            // Values are inserted as given, so they must already be valid attribute text.
            attrsAsText.append(" id=\"" + this.id + "\"");
        }
        if (this.cssClass != null) {
            attrsAsText.append(" class=\"" + this.cssClass + "\"");
        }
        if (this.title != null) {
            attrsAsText.append(" title=\"" + this.title + "\"");
        }
        if (this.href != null) {
            attrsAsText.append(" href=\"" + this.href + "\"");
        }
        if (this.target != null) {
            attrsAsText.append(" target=\"" + this.target + "\"");
        }
        if (this.alt != null) {
            attrsAsText.append(" alt=\"" + this.alt + "\"");
        }
        if (this.style != null) {
            attrsAsText.append(" style=\"" + this.style.toCss() + "\"");
        }
        if ( !ORIGIN.equals(this.coordOrigin) ) {
            attrsAsText.append(" coordorigin=\"" + coordOrigin.x + "," + coordOrigin.y +"\"");            
        }
        if (alwaysWriteSize || !DEFAULT_SIZE.equals(this.coordSize) ) {
            attrsAsText.append(" coordsize=\"" + coordSize.width + "," + coordSize.height +"\"");                        
        }

        // Written as space-separated x y pairs with a trailing space: (0,0) and (10,5) give "0 0
        // 10 5 ". A null or empty array writes nothing.
        if (this.wrapCoords != null &&  this.wrapCoords.length != 0) {
            attrsAsText.append(" wrapCoords=\"");
            for (int i = 0; i < this.wrapCoords.length; i++) {
                attrsAsText.append(this.wrapCoords[i].x + " " + this.wrapCoords[i].y + " ");
            }
            attrsAsText.append("\"");
        }

        return attrsAsText.toString();
    }
    /**
     * @return String  description
     */
    @Override
    public String toString(){
        return "(CoreAttrs:id=" + this.id + ",class=" + this.cssClass 
        + ",style=" + this.style + ",title=" + this.title 
        + ",href=" + this.href + ",target=" + this.target
        + ",alt=" + this.alt + ",coordSize=" + this.coordSize
        + ",coordOrigin=" + this.coordOrigin + ",wrapCoords=" + this.wrapCoords + ")";
    }
}
