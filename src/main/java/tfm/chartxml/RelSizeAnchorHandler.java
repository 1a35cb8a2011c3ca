package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * handler for parsing client data
 */
class RelSizeAnchorHandler extends ElementHandler{
	private final ChartDrawingPart context;

	RelSizeAnchorHandler(ChartDrawingPart ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		// Only marks the current anchor as having client data; no attributes are read.
		context.anchor.markClientData();
	}
}
