/*
 * Opening a ser element appends a new series with its own data format and clears the reader's
 * three shared cell maps, which nested handlers fill while the series is open. Closing the element
 * makes sure the chart has a data sheet, then writes every collected cell into it for the new
 * series. seriesOrder cells use type 1, axisByKey cells use type 3 and seriesByKey cells use type
 * 2.
 */
package tfm.chartxml;

import com.tf.cvchart.doc.VariantValue;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

import java.util.HashMap;
import java.util.Set;

import org.xml.sax.Attributes;

class SeriesHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    SeriesHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    /**
     * Writes each map entry with setCellData, passing the map key and the last series' seriesIndex
     * as the cell position. String and number values take different overloads.
     */
    private void fillCells(HashMap cells, byte type) {
        short seriesNo = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1).seriesFormat.getDataFormatRec().seriesIndex;
        ChartDataSheet chartDataSheet = context.chartDoc.dataSheet;
        // The sheet's orientation is set to 1 on every call.
        chartDataSheet.m_orientationType = 1;
        Set<Short> keys = cells.keySet();
        for (Short key : keys) {
            // Key -1 is skipped, and values that are neither strings nor numbers are dropped.
            if (key == -1) {
                continue;
            }
            VariantValue cellData = (VariantValue) cells.get(key);
            
            if (cellData.isString()) {
                chartDataSheet.setCellData(type, key.shortValue(), seriesNo, cellData.getString(),
                        cellData.formatId);
            } else if (cellData.isNumber()) {
                chartDataSheet.setCellData(type, key.shortValue(), seriesNo, cellData.getNumber(),
                        cellData.formatId);
            }
        }
    }
    
    @Override
    public void endElement(String name) {
        // A data sheet is created only when at least one map has entries and the chart has none
        // yet; an existing sheet is reused.
        if (context.axisByKey.isEmpty() && context.seriesByKey.isEmpty()
                && context.seriesOrder.isEmpty()) {
            // do nothing;
        } else if (context.chartDoc.dataSheet == null && context.chartDoc.dataSheet == null) {
            ChartDataSheet chartDataSheet = new ChartDataSheet(0, 0, 0, 0);
            context.chartDoc.dataSheet = chartDataSheet;
        }
        
        if (!context.seriesOrder.isEmpty()) {
            fillCells(context.seriesOrder, (byte) 1);
        }
        if (!context.axisByKey.isEmpty()) {
            fillCells(context.axisByKey, (byte) 3);
        }
        if (!context.seriesByKey.isEmpty()) {
            fillCells(context.seriesByKey, (byte) 2);
        }
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        SeriesDoc seriesDoc = new SeriesDoc(context.chartDoc);
        DataFormatDoc dataFormate = new DataFormatDoc(context.chartDoc);
        dataFormate.getDataFormatRec().setPointNumber((short) -1);
        // Surface charts get neither a marker format nor a pie format. Other charts get a marker
        // format only while showMarkers is on.
        if (!context.getParentName().equals("surfaceChart") && !context.getParentName().equals("surface3DChart")) {
            if (!context.chartOptions.showMarkers) {
                dataFormate.markerFormat = null;
            } else {
                dataFormate.markerFormat = context.createMarkerFormat();
            }
            dataFormate.pieFormat = new PieFormatRec();
        }
        
        seriesDoc.seriesFormat = dataFormate;
        // Links the series to its chart format by formatIndex, which matches the index the
        // enclosing chart type handler gave its format.
        seriesDoc.getSerToCrt().chartGroupIndex = context.chartOptions.formatIndex;
        seriesDoc.seriesRec.categoryType = (short) 1;
        seriesDoc.seriesRec.valueType = (short) 1;
        // smooth is set by the scatter style handler. While it stays on, each later series gets
        // its own smoothed series format record.
        if (context.chartOptions.smooth) {
            dataFormate.serFmt = new SerFmtRec();
            dataFormate.serFmt.setSmoothed(true);
        }
        context.chartDoc.addSeries(seriesDoc);
        // Clearing the maps keeps cells collected for the previous series from being written again
        // under this one.
        context.seriesByKey.clear();
        context.axisByKey.clear();
        context.seriesOrder.clear();
        context.chartOptions.seriesValueCount = 0;
    }
}
