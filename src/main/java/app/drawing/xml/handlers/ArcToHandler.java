/*
 * Handles an arc step of a path. Its wR and hR attributes are parsed as DataChoice into the min
 * and max value of a RangeBounds. Its stAng and swAng attributes are parsed as ColorChoice into
 * the min and max colour. The range is then wrapped and set as the value of the geometry's last
 * path.
 */
package app.drawing.xml.handlers;

import java.util.Iterator;

import org.xml.sax.Attributes;

import tfm.model.RangeBounds;
import tfm.model.SeriesData;
import tfm.model.ValueWrapper;
import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;

/**
 * This represents &lt;arcTo&gt; element.
 */
class ArcToHandler extends TagHandlerBase {

    /**
     * Creates a new instance of ArcToHandler.
     */
    public ArcToHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // An absent attribute leaves its field of the range unset.
        final RangeBounds range = new RangeBounds();
        if (attrs.getValue("wR") != null) { //$NON-NLS-1$
            range.setMinValue(DataChoice
                    .parse(attrs.getValue("wR"))); //$NON-NLS-1$
        }
        if (attrs.getValue("hR") != null) { //$NON-NLS-1$
            range.setMaxValue(DataChoice
                    .parse(attrs.getValue("hR"))); //$NON-NLS-1$
        }
        if (attrs.getValue("stAng") != null) { //$NON-NLS-1$
            range.setMinColor(ColorChoice
                    .parse(attrs.getValue("stAng"))); //$NON-NLS-1$
        }
        if (attrs.getValue("swAng") != null) { //$NON-NLS-1$
            range.setMaxColor(ColorChoice
                    .parse(attrs.getValue("swAng"))); //$NON-NLS-1$
        }
        final ValueWrapper wrapper = new ValueWrapper();
        wrapper.setValue(range);
        // the arc is added to the last path
        SeriesData data = null;
        // The iterator is walked to its end only to reach the last path, so the geometry must
        // already hold at least one path, or data is still null when it is used.
        Iterator
                iterator = getState().getGeometry().getPathIterator();
        while(iterator.hasNext()) {
            data = (SeriesData) iterator.next();
        }
        data.setValue(wrapper);
    }
}
