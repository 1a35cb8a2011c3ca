/*
 * Fills a Shape3DProperties from the element's z, extrusionH, contourW and prstMaterial
 * attributes, then from its bevelT, bevelB, extrusionClr, contourClr and extLst children.
 * createChild builds one frame per child name. childEnded stores each finished child's value
 * through the setter for that name. end hands control back through the parent and child links, as
 * in the other 3D handlers.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.Shape3DProperties;
import tfm.model.ColorWrapper;
import tfm.model.ReferenceRecord;
import tfm.model.TextRange;
import app.drawing.schema.EmuLength;
import app.drawing.schema.EmuSize;

/**
 * Collects 3D shape attributes and the bevel, color and extLst children into a Shape3DProperties.
 */
public class Shape3DHandler extends ElementFrame {

    /**
     * One flag per child name, so only the first element of each name is parsed and later ones get
     * null.
     */
    private boolean bevelTParsed = false;
    private boolean bevelBParsed = false;
    private boolean extrusionClrParsed = false;
    private boolean contourClrParsed = false;
    private boolean extLstParsed = false;

    public Shape3DHandler(ParseContext clientContext) {
        super(clientContext);
    }

    @Override
    public void end(final String namespaceURI) {

        // The parent is ended with a null name first, then the frame in child receives this
        // handler through childEnded and the link is cleared.
        if (parent != null) {
            parent.end((String) null);
        }

        if (child != null) {
            child.childEnded(namespaceURI,this);
        }

        if (child != null) {
            child = null;
        }
    }

    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
       value = new Shape3DProperties();

        // The attributes map by position: z goes to setLength through EmuLength, extrusionH to
        // setWidth and contourW to setHeight through EmuSize, and prstMaterial to setName
        // unparsed. An absent attribute leaves its property untouched.
        if (null != attributes.getValue("z")) {
           ((Shape3DProperties) value).setLength(EmuLength.parse(attributes.getValue("z")));
        }
        if (null != attributes.getValue("extrusionH")) {
           ((Shape3DProperties) value).setWidth(EmuSize.parse(attributes.getValue("extrusionH")));
        }
        if (null != attributes.getValue("contourW")) {
           ((Shape3DProperties) value).setHeight(EmuSize.parse(attributes.getValue("contourW")));
        }
        if (null != attributes.getValue("prstMaterial")) {
           ((Shape3DProperties) value).setName(attributes.getValue("prstMaterial"));
        }
    }

    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {
    	// Both bevels arrive as TextRange values, with bevelT going to setFirst and bevelB to
    	// setSecond. Likewise, extrusionClr goes to setFirstColor and contourClr to setSecondColor
    	// as ColorWrapper values.
    	if (namespaceURI.compareTo("bevelT") == 0) {
    		((Shape3DProperties) value).setFirst((TextRange)child.getValue());
   		}
       	if (namespaceURI.compareTo("bevelB") == 0) {
       		((Shape3DProperties) value).setSecond((TextRange)child.getValue());
       	}
       	if (namespaceURI.compareTo("extrusionClr") == 0) {
       		((Shape3DProperties) value).setFirstColor((ColorWrapper)child.getValue());
       	}
       	if (namespaceURI.compareTo("contourClr") == 0) {
       		((Shape3DProperties) value).setSecondColor((ColorWrapper)child.getValue());
       	}
       	if (namespaceURI.compareTo("extLst") == 0) {
       		((Shape3DProperties) value).setReference((ReferenceRecord) child.getValue());
       	}
    }


    
    @Override
    public ElementFrame createChild(final String namespaceURI) {
    	ElementFrame context = null;
        if (namespaceURI.compareTo("bevelT") == 0 && !bevelTParsed) {
            context = new BevelContext(getContext());
            context.attachChild(this);
            bevelTParsed = true;
        } else if (namespaceURI.compareTo("bevelB") == 0 && !bevelBParsed) {
        	// Top and bottom bevels share BevelContext; only the element name, checked again in
        	// childEnded, tells them apart.
        	context = new BevelContext(getContext());
            context.attachChild(this);
            bevelBParsed = true;
        } else if (namespaceURI.compareTo("extrusionClr") == 0 && !extrusionClrParsed) {
            // Both color children use ColorFrame, and the flags let each be parsed independently
            // of the other.
            context = new ColorFrame(getContext());
            context.attachChild(this);
            extrusionClrParsed = true;
        } else if (namespaceURI.compareTo("contourClr") == 0 && !contourClrParsed) {
            context = new ColorFrame(getContext());
            context.attachChild(this);
            contourClrParsed = true;
        } else if (namespaceURI.compareTo("extLst") == 0 && !extLstParsed) {
            context = new ExtensionListContext(getContext());
            context.attachChild(this);
            extLstParsed = true;
        } 
        return context;
    }


}
