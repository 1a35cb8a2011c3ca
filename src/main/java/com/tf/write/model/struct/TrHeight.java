/*
 * Holds a table row's height rule and height value as ints, both 0 by default, with value
 * equality, a matching hash and a readable form.
 */
package com.tf.write.model.struct;

public class TrHeight {

    private int rule ;

    private int height;

    public TrHeight() {
        this( 0, 0 );
    }

    public TrHeight( int rule, int height ) {
        super();
        this.rule   = rule;
        this.height = height;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean equals( Object o ) {
        if ( this == o )
            return true;

        // Exact class equality, so a subclass instance never equals a plain TrHeight.
        if ( o != null && this.getClass() == o.getClass() ) {
            TrHeight trHeight = ( TrHeight ) o;

            if ( this.rule != trHeight.rule )
                return false;

            if ( this.height != trHeight.height )
                return false;

        } else {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; rule 1 and height 240
        // give 31 + 240 = 271.
        return 31 * rule + height;
    }

    public String toString() {
        return String.format( "[trHeight : rule=%d, height=%d]",
                                getRule(),
                                getHeight() );
    }
}
