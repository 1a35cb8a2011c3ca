/*
 * Handles a normAutofit element by parsing its optional fontScale and lnSpcReduction percentages
 * and setting autofit mode 1 on the blip fill of the shared parse state.
 */
package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

import tfm.model.ConnectorSpec;
import app.drawing.schema.PercentBox;
import app.drawing.schema.PercentSetter;

class NormAutofitHandler extends TagHandlerBase {
	public NormAutofitHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

	/**
	 * DrawingXmlHandler calls this only while its frame stack is empty and no extLst is open.
	 */
	public void start(String tagName, Attributes attrs) {
		
		ConnectorSpec autofitSize = new ConnectorSpec();
		
		// Each attribute is optional and is parsed only when present.
		if (attrs.getValue("fontScale") != null) {
			autofitSize.connection = PercentSetter.parse(attrs.getValue("fontScale"));
		}
		
		if (attrs.getValue("lnSpcReduction") != null) {
			autofitSize.geometry = PercentBox.parse(attrs.getValue("lnSpcReduction"));
		}
		
		// Mode 1 marks a:normAutofit; NoAutofitHandler sets 0.
		getState().getBlipFill().setAutofitMode(1);
	}
}
