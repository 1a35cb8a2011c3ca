package tfm.chartxml;

import org.xml.sax.Attributes;

class PlotAreaHandler extends ElementHandler {

	PlotAreaHandler(SpreadsheetDrawingContext context) {
		this.context = context;
	}

    @Override
    public void startElement(String name, Attributes attributes) {
        // The anchor is cleared first so that no earlier anchor values carry over.
        context.anchor.reset();
        context.anchor.anchorType = 1;
	}

	private final SpreadsheetDrawingContext context;
}
