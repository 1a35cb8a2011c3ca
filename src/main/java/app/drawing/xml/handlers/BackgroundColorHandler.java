package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * Applies the parsed fill color and opacity to the fill format.
 */
class BackgroundColorHandler extends TagHandlerBase {

    /**
     * Creates a new instance of BackgroundColorHandler.
     */
    public BackgroundColorHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void end(String tag) {
        final FillFormat fillFormat = getState().getFillFormat();

        // A null fill color is passed on unchanged.
        final DrawingMLMSOColor fillColor = getState().getFillColor();
        fillFormat.setColor(fillColor);

        // Scales opacity from 0–255 to 0.0–1.0: 255 gives 1.0 and 128 gives about 0.502.
        double opacity = getState().takeOpacity() / 255.0;
        fillFormat.setOpacity(opacity);
        // clear the parsed color
        getState().setFillColor((DrawingMLMSOColor)null);        
    }
}
