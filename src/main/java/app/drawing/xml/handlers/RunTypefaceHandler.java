/*
 * Turns a typeface attribute into a font index and stores it in the current text run attributes.
 * The slot (latin, east Asian, complex script or symbol) is chosen from the element name passed as
 * uri. resolveTypeface first tries a TypefaceEntry lookup and then falls back to the document's
 * font collection, adding the name when it is not yet there.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.TypefaceEntry;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.xml.sax.Attributes;

class RunTypefaceHandler extends TagHandlerBase {

    public RunTypefaceHandler(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    private int resolveTypeface(FontCollection fontCollector, String typeface) {
        TypefaceEntry scriptFont = TypefaceEntry.find(typeface);
        int result;

        // A TypefaceEntry match supplies its own index, and the font collection is neither
        // searched nor changed.
        if (scriptFont != null) {
            result = scriptFont.getIndex();
        } else {
            // font names are cut to 34 characters
            String fontName
                    = (typeface.length() > 34)
                    ? String.valueOf(typeface.toCharArray(), 0, 34)
                    : typeface;
            // A 40-character name keeps only its first 34 characters, so names sharing those
            // characters resolve to one index. A result of -1 means not found, and add registers
            // the name, so a name seen before reuses its entry.
            result = fontCollector.indexOf(fontName);
            if (result == -1) {
                result = fontCollector.add(fontName);
            }
        }
        return result;
    }

    @Override
    public void start(String uri, Attributes attributes) {
        
        // Without a typeface attribute the run attributes stay unchanged.
        if (attributes.getValue("typeface") != null) {
            FontCollection fontCollector = this.getContext().getFilterContext().getDocument().getFontCollection();
            int fontRef = this.resolveTypeface(fontCollector, attributes.getValue("typeface"));

            SimpleAttributeSet attr = this.getState().getTextAttrs();
            // Element names other than the four below still resolve the typeface, possibly adding
            // it to the collection, but store nothing in the run.
            if (uri.equals("latin")) {
                ParagraphUtils.setLatinFont(attr, fontRef);
            } else if (uri.equals("ea")) {
                ParagraphUtils.setEastAsianFont(attr, fontRef);
            } else if (uri.equals("cs")) {
                ParagraphUtils.setComplexScriptFont(attr, fontRef);
            } else if (uri.equals("sym")) {
                ParagraphUtils.setSymbolFont(attr, fontRef);
                // Only symbol fonts also raise the symbol flag on the run.
                ParagraphUtils.setSymbolFlag(attr, true);
            }
        }
    }
}
