/*
 * Gathers a run element into a PictureRecord. Its rPr child, parsed by RunPropsHandler, is stored
 * as a ShapeSpec in runProps, and its t child, read by StringElementHandler, is stored as a String
 * in text. createChild builds each child frame, and childEnded copies its value.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.StringElementHandler;
import tfm.model.PictureRecord;
import tfm.model.ShapeSpec;

public class TextRunHandler extends ElementFrame {

    private boolean runPropsParsed = false;
    private boolean textParsed = false;

    public TextRunHandler(ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        // A new record per run, so runProps and text stay null when the element lacks those
        // children.
        value = new PictureRecord();
    }

    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {
        if (namespaceURI.compareTo("rPr") == 0) {
            ((PictureRecord) value).runProps = (ShapeSpec) child.getValue();
        }

        if (namespaceURI.compareTo("t") == 0) {
            ((PictureRecord) value).text = (String) child.getValue();
        }
    }


    @Override
    public ElementFrame createChild(final String namespaceURI) {
        ElementFrame context = null;
        // Only the first rPr and the first t get a frame; repeats return null and are not read.
        if (namespaceURI.compareTo("rPr") == 0 && !runPropsParsed) {
            context = new RunPropsHandler(getContext());
            context.attachChild(this);
            runPropsParsed = true;
        } else if (namespaceURI.compareTo("t") == 0 && !textParsed) {
            context = new StringElementHandler(getContext());
            context.attachChild(this);
            textParsed = true;
        }
        return context;
    }
}
