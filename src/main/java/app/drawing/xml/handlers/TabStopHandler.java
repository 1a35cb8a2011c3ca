package app.drawing.xml.handlers;

import com.tf.show.doc.text.TabStop;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import tfm.shapes.UnitConverter;

/**
 * Reads a single tab stop and adds it to the current tab stop list.
 */
class TabStopHandler extends TagHandlerBase {

    public TabStopHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    /**
     * Parse a content of "algn" attribute.
     * 
     * @param alignStr a content of "algn" attribute
     * @return an alignment value
     */
    private int parseAlignment(String alignStr) {
        // Missing, unknown and "l" values give 0. "r" gives 1, "ctr" gives 2 and "dec" gives 4.
        int alignment = 0;
        if (alignStr != null) {
            if (alignStr.equals("ctr")) //$NON-NLS-1$
            {
                alignment = 2;
            } else if (alignStr.equals("l")) //$NON-NLS-1$
            {
                // do nothing
            } else if (alignStr.equals("r")) //$NON-NLS-1$
            {
                alignment = 1;
            } else if (alignStr.equals("dec")) //$NON-NLS-1$
            {
                alignment = 4;
            }
        }
        return alignment;
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // A missing "pos" leaves the position at 0. Otherwise it is converted by UnitConverter
        // from an integer, and a non-integer throws NumberFormatException.
        float position = 0.0f;
        if (attrs.getValue("pos") != null) {
            position = UnitConverter.convertUnitsInt(
                    Integer.parseInt(attrs.getValue("pos")), 3,
                    2);
        }
        int alignment = 0;
        if (attrs.getValue("algn") != null) {
            alignment = parseAlignment(attrs.getValue("algn"));
        }

        TabStop tabStop = new TabStop(position, alignment);
        // Appends to the list that TabListHandler.start creates, so tab stops must appear inside a
        // tab list. Document order is kept.
        final ArrayList<Object> list = getState().getExtensionList();
        list.add(tabStop);
    }
}
