/*
 * Reads a hyperlink element's attributes into a HyperlinkInfo held in the shared state slot named
 * for table info, and applies it when the element closes. Under a cNvPr parent it is applied to
 * the shape, and under an rPr parent to the current text run attributes. start also hands the
 * action string to HyperlinkImporter.processAction at once.
 */
package app.drawing.xml.handlers;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.filter.xml.importer.HyperlinkImporter;

import org.xml.sax.Attributes;

import tfm.model.HyperlinkInfo;
import xml.elements.TextHolder;

/**
 * Parser of <a:hlinkClick>, <a:hlinkHover> tag
 */
class HyperlinkParser extends TagHandlerBase {

    public HyperlinkParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override 
    public void start(String uri, Attributes attributes) {
        
        HyperlinkInfo info = new HyperlinkInfo();
        if (attributes.getValue("r:id") != null) {
            info.r_id = TextHolder.of(attributes.getValue("r:id"));
        }
        if (attributes.getValue("invalidUrl") != null) {
            info.invalidUrl = attributes.getValue("invalidUrl");
        }
        if (attributes.getValue("action") != null) {
            info.action = attributes.getValue("action");
        }
        if (attributes.getValue("tgtFrame") != null) {
            info.targetFrame = attributes.getValue("tgtFrame");
        }
        if (attributes.getValue("tooltip") != null) {
            info.tooltip = attributes.getValue("tooltip");
        }
        if (attributes.getValue("history") != null) {
            info.history = this.parseBoolean(attributes.getValue("history"));
        }
        if (attributes.getValue("highlightClick") != null) {
            info.highlightClick = this.parseBoolean(attributes.getValue("highlightClick"));
        }
        if (attributes.getValue("endSnd") != null) {
            info.endSnd = this.parseBoolean(attributes.getValue("endSnd"));
        }

        // Parked in shared state so that end, which runs after any child elements, can read it
        // back; parents other than cNvPr and rPr leave it unapplied.
        this.getState().setTableInfo(info);
       
        // Read again without a null check, so processAction receives null when the element has no
        // action attribute.
        String action = attributes.getValue("action");
        HyperlinkImporter.processAction(this.getContext().getFilterContext(), action);
        
    }
    
	@Override
	public void end(String name) {
		String parentTag = this.getParentTag2();
		HyperlinkInfo hyperlinkInfo = this.getState().getTableInfo();
		if (parentTag.equals("cNvPr")) {
			// The closing element's name sets the flag: "hlinkHover" gives true, and any other
			// name, such as hlinkClick, gives false.
			boolean isHover = "hlinkHover".equals(name);
			HyperlinkImporter.applyToShape(this.getContext().getFilterContext(), hyperlinkInfo, isHover);
		}
		else if (parentTag.equals("rPr")) {		
			SimpleAttributeSet attr = this.getState().getTextAttrs();
			// Text hyperlinks always pass false for the hover flag, whichever element closed.
			HyperlinkImporter.applyToText(this.getContext().getFilterContext(), attr, hyperlinkInfo, false);
		}
    }
}
