package tfm.chartxml;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

class UserShapeBlipFillHandler extends ElementHandler {
    private final ChartDrawingPart context;

    UserShapeBlipFillHandler(ChartDrawingPart cr) {
        this.context = cr;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // As in BlipFillHandler, an existing fill format is kept and only a missing one is
        // created.
        if (this.context.shape.getFillFormat() == null) {
            FillFormat fillFormat = new FillFormat(false);
            this.context.shape.setFillFormat(fillFormat);
        }
    }
}
