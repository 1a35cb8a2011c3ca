package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

import tfm.model.TextProps;
import app.drawing.schema.EmuLength;
import app.drawing.schema.Percentage;

/**
 * Reads the tile attributes (tx, ty, sx, sy, flip, algn) into the fill format.
 */
class TileHandler extends TagHandlerBase {

    /**
     * Creates a new instance of TileHandler.
     */
    public TileHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tag, Attributes attrs) {
        // The TextProps fields hold tile data as named. tx and ty go to startColor and endColor as
        // EMU lengths, and sx and sy to startOffset and endOffset as percentages. flip and algn
        // are stored as raw strings.
        TextProps textProps = new TextProps();
        if (attrs.getValue("tx") != null) { //$NON-NLS-1$
            textProps.startColor = EmuLength.parse(attrs.getValue("tx")); //$NON-NLS-1$
        }
        if (attrs.getValue("ty") != null) { //$NON-NLS-1$
            textProps.endColor = EmuLength.parse(attrs.getValue("ty")); //$NON-NLS-1$
        }
        if (attrs.getValue("sx") != null) { //$NON-NLS-1$
            textProps.startOffset = Percentage.parse(attrs.getValue("sx")); //$NON-NLS-1$
        }
        if (attrs.getValue("sy") != null) { //$NON-NLS-1$
            textProps.endOffset = Percentage.parse(attrs.getValue("sy")); //$NON-NLS-1$
        }
        if (attrs.getValue("flip") != null) { //$NON-NLS-1$
            textProps.startText = attrs.getValue("flip"); //$NON-NLS-1$
        }
        if (attrs.getValue("algn") != null) { //$NON-NLS-1$
            textProps.endText = attrs.getValue("algn"); //$NON-NLS-1$
        }
        // Missing attributes keep the TextProps defaults. Every such element switches the current
        // fill to a tile fill, even with no attributes.
        FillFormat fillFormat = getState().getFillFormat();
        // tile fill
        fillFormat.setFillType(2);
        fillFormat.setTileProps(textProps);

    }
}
