/*
 * Gives a table six border slots: createSlots supplies a six-element BorderLine array to
 * StyleValueGroup, and toString prints each filled slot after a label for top, left, bottom, right
 * and the inside horizontal and vertical lines.
 */
package com.tf.write.model.struct;

public class TableBorderSet extends StyleValueGroup {
    final public int size = 6;

    @Override
    protected BorderLine[] createSlots(){
        return new BorderLine[ size ];
    }

    public String toString() {
        String string = "";

        for ( int i = 0; i < size; i++ ) {
            String label = null;

            switch ( i ) {
                case 0:
                    label = "TOP";
                    break;

                case 1:
                    label = "LEFT";
                    break;

                case 2:
                    label = "BOTTOM";
                    break;

                case 3:
                    label = "RIGHT";
                    break;

                case 4:
                    label = "INSDH";
                    break;

                case 5:
                    label = "INSDV";
                    break;

                case 6:
                    label = "TL2BR";
                    break;

                case 7:
                    label = "TR2BL";
                    break;
            }
            // Empty slots are skipped, so a table with no borders prints as an empty string.
            if (label != null && getSlots()[i] != null) {
                string = string + "[" + label + "] : " + getSlots()[i].toString() + "\n";
                // Slots 0 to 4 get an extra blank line after their entry; slot 5 ends with a
                // single newline, so with only TOP and INSDV set the text is the TOP line, a blank
                // line, then the INSDV line.
                if ( i < 5 )
                    string += "\n";
            }
        }

        return string;
    }

}
