/*
 * Reads a wireframe element's val attribute and stores its inverse in the surface record of the
 * current chart group's last chart format.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;

class WireframeHandler extends ElementHandler {
    private final ChartXmlReader context;

    WireframeHandler(ChartXmlReader context) {
        this.context = context;
    }

    @Override
    public void startElement(String uri, Attributes atts) {
        String string = atts.getValue("val");
        boolean value = CellStyleConverter.isTrueValue(string);
        // Inverted, so a true val gives wireframe = false.
        value = !value;
        // The format is the group's last one, picked by the reader's groupIndex, so a surface
        // record must already be there; any other type record makes the cast throw
        // ClassCastException.
        ChartGroupDoc cg = context.chartDoc.getChartGroup(context.chartOptions.groupIndex);
        ((SurfaceRec)cg.getChartFormat(cg.chartFormats.size() - 1).getChartTypeRec()).wireframe = value;
    }
}
