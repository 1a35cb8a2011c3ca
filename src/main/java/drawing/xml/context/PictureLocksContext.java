/*
 * Reads picture lock flags into a FillStyle. noCrop sets visible and noChangeAspect sets enabled,
 * each through isTrue, and one extLst child supplies the reference field.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.FillStyle;
import tfm.model.ReferenceRecord;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PictureLocksContext extends ElementFrame {

    /**
     * Only the first extLst gets an ExtensionListContext. Repeated ones get null from createChild
     * and are not parsed.
     */
    private boolean extLstAdded = false;

    public PictureLocksContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new FillStyle();
        // Flags that are absent leave these FillStyle fields at their defaults.
        if (atts.getValue("noCrop") != null)
            ((FillStyle) value).visible = isTrue(atts.getValue("noCrop"));
        if (atts.getValue("noChangeAspect") != null)
            ((FillStyle) value).enabled = isTrue(atts
                    .getValue("noChangeAspect"));
    }

    public void childEnded(String name, ElementFrame data) {
        if (name.compareTo("extLst") == 0) {
            ((FillStyle) value).reference = (ReferenceRecord) data.getValue();
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("extLst") == 0 && !extLstAdded) {
            found = new ExtensionListContext(getContext());
            found.attachChild(this);

            extLstAdded = true;
        }
        return found;
    }

}
