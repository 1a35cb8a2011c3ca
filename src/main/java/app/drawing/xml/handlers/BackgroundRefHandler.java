package app.drawing.xml.handlers;

import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.drawingmodel.DrawingShape;

import org.xml.sax.Attributes;

import app.drawing.schema.RankValue;

/**
 * This represents &lt;bgRef&gt; element.
 */
class BackgroundRefHandler extends TagHandlerBase {

    /** The index of background. */
    RankValue bgIndex = null;

    public BackgroundRefHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // bgIndex is set only when "idx" is present, and end needs it to build the ref.
        if(attrs.getValue("idx") != null) { //$NON-NLS-1$
            final String idx = attrs.getValue("idx"); //$NON-NLS-1$
            bgIndex = RankValue.parse(idx);
        }
    }

    @Override
    public void end(String tag) {
        final DrawingMLMSOColor color = getState().getFillColor();

        // The ref goes onto the current slide's background, which must be a DrawingShape.
        final DrawingShape drawingTarget = (DrawingShape) getContext().getFilterContext().getCurrentSlide().getBackground();

        final StyleRef ref = new StyleRef();
        
        // Set the background index.
        ref.setIndex(bgIndex.getValue().intValue());
        // Set the background fill color.
        ref.setColor(new DrawingMLMSOColor(color));
        // Set the background opacity.
        ref.setOpacity(getState().takeOpacity());

        // Add a background style ref to the target.
        drawingTarget.addStyleRef(StyleRefType.bgRef, ref);
        // The background fill property is removed after the style ref is added.
        drawingTarget.remove(Shape.FILL_FORMAT);

        // Clears the parsed color so the next element starts without it.
        getState().setFillColor((DrawingMLMSOColor)null);
    }
}
