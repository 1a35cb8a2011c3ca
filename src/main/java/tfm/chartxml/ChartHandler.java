/*
 * Sets up chart-wide state for the chart element directly under chartSpace: the preface with its
 * size, frame and plot growth, the two default texts, a chart group, and the sheet properties.
 * When the element ends, normalizeSeries runs under the same parent, after the series inside have
 * been read. Under any other parent both methods do nothing. All results go into the reader's
 * chartDoc, which later handlers read.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.ChartPrefaceDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

/**
 * Builds chart-wide defaults when its element sits directly under chartSpace, and normalizes the
 * series when that element ends.
 */
class ChartHandler extends ElementHandler {
    private final ChartXmlReader context;

    ChartHandler(ChartXmlReader cr) {
        this.context = cr;
    }

    @Override
    public void endElement(String uri) {
        // Same parent test as startElement, so normalization runs only for the chart whose
        // defaults were built.
        if (this.context.getParentName().equals("chartSpace")) {
            this.context.normalizeSeries();
        }
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        if (this.context.getParentName().equals("chartSpace")) {
            // Assigned inside the else-if test below, and used only when getFillFormat(1) returns
            // non-null.
            FillFormatContext fillFormatContext;
            ChartPrefaceDoc prefDoc = new ChartPrefaceDoc(this.context.chartDoc);
            // pixel sizes converted to points
            prefDoc.chart.height = (int)(this.context.groupIndex * 0.75);
            // Worked: 400 becomes 300. The int cast truncates, so 133 becomes 99.
            prefDoc.chart.width = (int)(this.context.chartTypeIndex * 0.75);
            FrameDoc frameDoc = new FrameDoc(this.context.chartDoc, new FrameRec(), new LineFormatRec(), new AreaFormatRec());
            frameDoc.frameRec.setFrameType((short)2);
            // With chart styles and a chartTypeId up to 32, the frame gets a non-auto line and a
            // no-pattern area. Otherwise the line comes from the text format and the fill from the
            // theme.
            if (this.context.isCoType() && this.context.chartTypeId <= 32) {
                frameDoc.lineFormat.auto = false;
            } else {
                this.context.applyLineFormat(frameDoc.lineFormat, false);
            }
            if (this.context.isCoType() && this.context.chartTypeId <= 32) {
                frameDoc.areaFormat.auto = false;
                frameDoc.areaFormat.pattern = 0;
            } else if (this.context.themeContext != null && (fillFormatContext = this.context.themeContext.getFillFormat(1)) != null) {
                // Reached when chart styles are off or chartTypeId exceeds 32; up to 40 the color
                // is lt1, so 35 gives lt1 and 41 gives dk1.
                java.awt.Color crColor = this.context.chartTypeId <= 32 ? this.context.themeContext.getColorScheme().getColor(SchemeColor.lt1) : (this.context.chartTypeId <= 40 ? this.context.themeContext.getColorScheme().getColor(SchemeColor.lt1) : this.context.themeContext.getColorScheme().getColor(SchemeColor.dk1));
                frameDoc.fillEffect = this.context.createFillEffect(fillFormatContext, crColor, null, frameDoc.areaFormat);
            }
            // Without a theme context or its fill format 1, the frame keeps no fill effect from
            // this method.
            prefDoc.frame = frameDoc;
            prefDoc.plotGrowth.horizontal = 1;
            prefDoc.plotGrowth.vertical = 1;
            this.context.chartDoc.chartProperties = prefDoc;
            // The existing default text gets id 2, and a new chart default text with id 3 follows;
            // each has its text format reset.
            this.context.chartDoc.defaultText.defaultTextRec.id = 2;
            this.context.resetTextFormat(this.context.chartDoc.defaultText.text);
            // Called here so a group exists before the chart type elements inside look one up by
            // groupIndex.
            this.context.createChartGroup();
            this.context.chartDoc.chartDefaultText = new DefaultTextDoc(this.context.chartDoc);
            this.context.resetTextFormat(this.context.chartDoc.chartDefaultText.text);
            this.context.chartDoc.chartDefaultText.defaultTextRec.id = 3;
            this.context.chartDoc.shtProps.setAlwaysAutoPlotArea(false);
            this.context.chartDoc.shtProps.setPlotVisibleOnly(false);
            this.context.chartDoc.shtProps.setNotSizeWithWindow(false);
            this.context.chartDoc.shtProps.setManualPlotArea(false);
            this.context.chartDoc.shtProps.flags = 6;
            this.context.chartDoc.shtProps.emptyPlotting = 1;
        }
    }
}
