/*
 * Stores the element's prst attribute in a HyperlinkRecord's target field, and the StringPairList
 * from its first avLst child in the record's pairs field. createChild builds that child frame, and
 * childEnded copies its value once it ends.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.HyperlinkRecord;
import tfm.model.StringPairList;

public class PresetGeometryHandler extends ElementFrame {

    private boolean avLstParsed = false;

    public PresetGeometryHandler(ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        value = new HyperlinkRecord();

        if (null != attributes.getValue("prst")) {
            ((HyperlinkRecord) value).target = attributes.getValue("prst");
        }
    }

    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {

        if (namespaceURI.compareTo("avLst") == 0) {
          	((HyperlinkRecord) value).pairs = (StringPairList) child.getValue();
        }
    }


    @Override
    public ElementFrame createChild(final String namespaceURI) {
        ElementFrame context = null;
        // Only the first avLst gets a frame; later ones return null and are not parsed.
        if (namespaceURI.compareTo("avLst") == 0 && !avLstParsed) {
            context = new GeometryGuideListContext(getContext());
            context.attachChild(this);
            avLstParsed = true;
        }
        return context;
    }
}
