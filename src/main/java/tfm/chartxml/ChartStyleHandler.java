package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * handler for parsing different chart types
 */
class ChartStyleHandler extends ElementHandler{
	private final ChartXmlReader context;

	/**
	 * Creates a new instance of ChartStyleHandler
	 */
	ChartStyleHandler(ChartXmlReader ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.ElementHandler#startElement(java.lang.String, Attributes)
	 */
	@Override
	public void startElement(String name, Attributes atts){
		String valStr = atts.getValue("val");
		// A missing or non-numeric val throws NumberFormatException, which is not caught here.
		context.chartTypeId = Integer.valueOf(valStr);
	}
}
