package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Applies the byte value of the <i>val</i> attribute to the current font of the shared strings
 * reader.
 */
class SharedStringFontFamilyHandler extends ElementHandler {

    final SharedStringsPartReader context;


    SharedStringFontFamilyHandler(SharedStringsPartReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {
        String value = atts.getValue("val");
        if (value != null) {
            // Byte.parseByte limits the size to -128..127. A larger or non-numeric val throws
            // NumberFormatException out of this handler.
            context.font.setSize(Byte.parseByte(value));
        }
    }


    @Override
    public void endElement(String uri) {
    }

}
