/*
 * Gives a table cell eight border slots: createSlots supplies an eight-element BorderLine array to
 * StyleValueGroup, and toString prints each filled slot after its side label. The slot order is
 * top, left, bottom, right, inside horizontal, inside vertical, then the two diagonals.
 */
package com.tf.write.model.struct;

public class CellBorderSet extends StyleValueGroup {

    final public int size = 8;

    @Override
    protected BorderLine[] createSlots() {
        return new BorderLine[ size ];
    }

    public String toString() {
        String string = "";

        for (int i = 0; i < size; i++) {
            String label = null;
            switch (i) {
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
                    label = "INSIDEH";
                    break;
                case 5:
                    label = "INSIDEV";
                    break;
                case 6:
                    label = "TL2BR";
                    break;
                case 7:
                    label = "TR2BL";
                    break;
            }
            // Empty slots are skipped, so a set with no borders prints as an empty string.
            if (label != null && getSlots()[i] != null) {
                string = string + "[" + label + "] : " + getSlots()[i].toString() + "\n";
            }
        }

        return string;
    }

}
