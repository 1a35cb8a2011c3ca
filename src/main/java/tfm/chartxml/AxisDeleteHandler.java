package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;

import tfm.chart.format.ChartLabelUtil;

import org.xml.sax.Attributes;

/**
 * Handles elements whose <i>val</i> attribute hides an axis or a legend entry. The parent element
 * decides whether the category axis, the value axis or a legend entry of a series is hidden.
 */
class AxisDeleteHandler extends ElementHandler {

    private final ChartXmlReader context;


    AxisDeleteHandler(ChartXmlReader ctx) {
        context = ctx;
    }


    @Override
    public void startElement(String uri, Attributes atts) {

        // Extended charts are left as they are, even when val asks to hide something.
        if (context.chartOptions.extendedChart) {
            // nothing to do for extended charts
            return;
        }

        // Unless val reads as true, no axis or legend entry is hidden.
        if (!CellStyleConverter.isTrueValue(atts.getValue("val"))) {
            return;
        }

        ChartGroupDoc group = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex);

        if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
            // determine whether this chart group contains a radar chart
            boolean isRadar = false;
            // The whole group is scanned first, so one radar format anywhere in the group changes
            // the handling for every format in it.
            for (int i = 0; i < group.chartFormats.size(); i++) {
                Object type = group.getChartFormat(i).getChartTypeRec();
                if (type instanceof RadarRec || type instanceof RadarAreaRec) {
                    isRadar = true;
                }
            }
            // radar charts keep their axis and only switch off the flag of the chart type
            if (isRadar) {
                for (int i = 0; i < group.chartFormats.size(); i++) {
                    Object type = group.getChartFormat(i).getChartTypeRec();
                    if (type instanceof RadarRec) {
                        ((RadarRec) type).setMarkers(false);
                    } else if (type instanceof RadarAreaRec) {
                        ((RadarAreaRec) type).setFilled(false);
                    }
                }
            } else {
                // hide the category axis if not a radar chart
                AxisDoc axis = group.getCategoryAxis();
                if (axis.getAxisLine() == null) {
                    axis.setAxisLine(new AxisLineDoc((short) 0));
                }
                axis.getAxisLine().setVisible(false);
                axis.tick.labelPosition = 0;
                // Format, labels and both tick marks are cleared together, in the same way as for
                // the value axis below.
                axis.tick.majorType = 0;
                axis.tick.minorType = 0;
            }
        } else if (context.getParentName().equals("valAx")) {
            AxisDoc axis = group.getValueAxis();
            if (axis.getAxisLine() == null) {
                axis.setAxisLine(new AxisLineDoc((short) 0));
            }
            axis.getAxisLine().setVisible(false);
            axis.tick.labelPosition = 0;
            axis.tick.majorType = 0;
            axis.tick.minorType = 0;
        } else if (context.getParentName().equals("legendEntry") && context.chartOptions.seriesIndex >= 0) {
            // hide the legend entry of the referenced series
            SeriesDoc series = null;
            // seriesIndex counts regular series first, then extra series. With 3 regular series,
            // index 4 selects extra series 1.
            if (context.chartOptions.seriesIndex < context.chartDoc.getSeriesCount()) {
                series = context.chartDoc.getSeries((int) context.chartOptions.seriesIndex);
            } else if (context.chartOptions.seriesIndex - context.chartDoc.getSeriesCount() < context.chartDoc.getExtraSeriesList().size()) {
                series = (SeriesDoc) context.chartDoc.getExtraSeriesList().get(context.chartOptions.seriesIndex - context.chartDoc.getSeriesCount());
            }
            // An index past both the regular and the extra series leaves the legend
            // unchanged.
            if (series == null) {
                return;
            }
            LegendExceptionDoc legendException = ChartLabelUtil.createLegendException(context.chartDoc, -1);
            // The exception is marked deleted so that the series' entry drops out of the legend.
            legendException.legendExceptionRec.setDeleted(true);
            series.addLegendException(legendException);
        }
    }

}
