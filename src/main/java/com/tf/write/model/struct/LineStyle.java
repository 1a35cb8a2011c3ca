/*
 * Holds a border line's width and type as public fields with accessors, compares two styles by
 * both values and prints them for debugging.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.XmlConstants;

public class LineStyle {

    public int width = 0;
    public int type  = 0;
    
    public static final String[] labels;
    
    static {
    	// labels refers to the same array as XmlConstants.LINE_TYPE_LABELS, so a change to one
    	// shows in the other.
    	labels = XmlConstants.LINE_TYPE_LABELS;
    }

    public LineStyle(){
    	// The default style has width 0 and type 3.
    	this( 0, 3 );
    }

    public LineStyle( int width, int type ) {
        this.width = width;
        this.type  = type;
    }

    public int getWidth() {
        return width;
    }

    /**
     * @param type The type to set.
     */
    public void setType( int type ) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }

    /**
     * @param width The width to set.
     */
    public void setWidth( int width ) {
        this.width = width;
    }

    /**
     * Returns the same stored width as getWidth.
     */
    public int getWidthRaw() {
        return width;
    }
    
    public boolean equals( Object o ) {
        // have to be LineStyle
        if (this == o)
            return true;
        // Exact class equality is required, so an instance of a subclass never equals a plain
        // LineStyle.
        if (o == null || getClass() != o.getClass())
            return false;
        
        LineStyle lineStyle = (LineStyle) o;
        if (lineStyle == null)
            return false;
        // check width
        if (lineStyle.width != width) {
            return false;
        }
        // check type
        if (lineStyle.type != type) {
            return false;
        }

        return true;
    }
    
    // this is for debugging
    public String toString() {
        StringBuffer sBuff= new StringBuffer();
        sBuff.append( "{w = " ).append( width );
        sBuff.append( ", type = " ).append( type ).append( "}" );

        return sBuff.toString();
    }
}
