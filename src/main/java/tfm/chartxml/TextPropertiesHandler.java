package tfm.chartxml;

import com.tf.drawing.ShapeProperties;

import org.xml.sax.Attributes;

/**
 * Same lifecycle as ChartTextHandler, but without the ser check.
 */
class TextPropertiesHandler extends ElementHandler {
	private final ChartXmlReader context;
	
	TextPropertiesHandler(ChartXmlReader context) {
		this.context = context;
	}
	
	@Override
	public void endElement(String uri) {
    	// Must mirror startElement, so nothing is applied when shapes are skipped.
    	if (context.chartOptions.skipping) {
    		return;
    	}
		// Applied before shapeProperties is cleared.
		context.applyClientTextbox();
    	context.shape = context.shapeProperties = null;
    }
	
	@Override
	public void startElement(String uri, Attributes atts) {
    	if (context.chartOptions.skipping) {
    		return;
    	}
		// the text's properties are the shape that the text body and applyClientTextbox read, as under tx
		context.shape = context.shapeProperties = new ShapeProperties();
	}
}
