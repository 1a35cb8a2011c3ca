/*
 * Gathers a picture's non-visual properties into a StyleSet. The finished value of a cNvPr child
 * is stored as its line, and that of a cNvPicPr child as its fill. createChild builds a frame for
 * each of these names at most once, and childEnded copies the child's value in by name.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FillRecord;
import tfm.model.LineFormat;
import tfm.model.StyleSet;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class NonVisualPicContext extends ElementFrame {

    /**
     * These guards give only the first cNvPr and the first cNvPicPr a frame. Later duplicates get
     * null from createChild.
     */
    private boolean cNvPrAdded = false;

    private boolean cNvPicPrAdded = false;

    public NonVisualPicContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new StyleSet();
    }

    public void childEnded(String name, ElementFrame data) {
        if (name.compareTo("cNvPr") == 0)
            ((StyleSet) value).setLine((LineFormat) data.getValue());
        if (name.compareTo("cNvPicPr") == 0)
            ((StyleSet) value).setFill((FillRecord) data.getValue());
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("cNvPr") == 0 && !cNvPrAdded) {
            found = new NonVisualDrawingPropsContext(getContext());
            found.attachChild(this);

            cNvPrAdded = true;
        } else if (name.compareTo("cNvPicPr") == 0 && !cNvPicPrAdded) {
            found = new PictureNonVisualContext(getContext());
            found.attachChild(this);

            cNvPicPrAdded = true;
        }
        return found;
    }
}
