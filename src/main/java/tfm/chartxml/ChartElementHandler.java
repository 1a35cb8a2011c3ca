/*
 * Turns the drawing properties collected while a chart XML element is read into the chart
 * document's format records when that element ends. startElement gives the shared reader a fresh
 * AutoShape with an empty FillFormat. endElement then checks the reader's flags for line, solid
 * fill, general fill, picture, automatic format and no fill, runs the matching apply method for
 * each set flag in a fixed order, clears the flag and drops the shape. Each apply method picks its
 * target record from the parent element's name, and sometimes the grandparent's, and creates
 * missing series formats, frames, axis lines and text records as needed. Elements whose parent is
 * a marker go through applyMarkerFormat instead, which writes to the marker record.
 */
package tfm.chartxml;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeProperties;
import com.tf.spreadsheet.filter.BiffTables;

import org.xml.sax.Attributes;

/**
 * Keeps no state of its own apart from the reader: the flags, the current shape, the point, group
 * and format indexes and the chart document are all read from the context and written back to it.
 */
class ChartElementHandler extends ElementHandler {

    /**
     * Shared reader whose chartDoc, workbook, palette, shape, flags and chartOptions indexes are
     * used by every method here; the handler clears its flags and shape as a side effect.
     */
    private final ChartXmlReader context;

    ChartElementHandler(ChartXmlReader context) {
        this.context = context;
    }

    /**
     * Returns the area format record of the owner named by the current parent element, creating
     * the owning series format, data format, text record or area record when it is missing. With
     * forceNoFill set, the owner's fillEffect is cleared, so a solid or empty fill replaces any
     * gradient or picture fill stored there before. Returns null when the parent name matches none
     * of the handled cases, or when a title's grandparent is not chart, catAx, dateAx, valAx or
     * serAx; callers check for null.
     */
    private AreaFormatRec getAreaFormat(boolean forceNoFill) {
        AreaFormatRec afr = null;

        if (context.getParentName().equals("ser")) {
            // A ser element formats the most recently added series, so the target is the series
            // count minus one; this presumes at least one series has been added.
            SeriesDoc sdoc = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1);
            // The series' DataFormatDoc is created on first use, so the first format element of a
            // series creates it.
            if (sdoc.seriesFormat == null) {
                sdoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            }
            if (sdoc.seriesFormat.areaFormat == null) {
                sdoc.seriesFormat.areaFormat = new AreaFormatRec();
            }
            afr = sdoc.seriesFormat.areaFormat;
            if (forceNoFill) {
                sdoc.seriesFormat.fillEffect = null;
            }
        } else if (context.getParentName().equals("dPt") || context.getParentName().equals("bandFmt")) {
            // bandFmt always targets series 0 and dPt targets the last series. In both cases the
            // record for context.chartOptions.pointIndex is fetched, or created through the reader
            // when missing. E.g. with three series and pointIndex 2, a dPt writes to the data
            // format of point 2 in series 2.
            int seri;
            if (context.getParentName().equals("bandFmt")) {
                seri = 0;
            } else {
                seri = context.chartDoc.getSeriesCount() - 1;
            }
            SeriesDoc sdoc = context.chartDoc.getSeries(seri);
            DataFormatDoc dfrec = sdoc.getDataFormat(context.chartOptions.pointIndex);
            if (dfrec == null) {
                dfrec = context.createDataFormat(sdoc);
            }
            if (dfrec.areaFormat == null) {
                dfrec.areaFormat = new AreaFormatRec();
            }
            afr = dfrec.areaFormat;
            if (forceNoFill) {
                dfrec.fillEffect = null;
            }
        } else if (context.getParentName().equals("chartSpace")) {
            // The chart space keeps its format on the frame of chartProperties rather than on any
            // chart group.
            afr = context.chartDoc.chartProperties.frame.areaFormat;
            if (afr == null) {
                afr = new AreaFormatRec();
                context.chartDoc.chartProperties.frame.areaFormat = afr;
            }
            if (forceNoFill) {
                context.chartDoc.chartProperties.frame.fillEffect = null;
            }
        } else if (context.getParentName().equals("plotArea")) {
            // The plot area, floor and walls always use chart group 0, whatever groupIndex holds.
            afr = context.chartDoc.getChartGroup(0).plotAreaFrame.areaFormat;
            if (afr == null) {
                afr = new AreaFormatRec();
                context.chartDoc.getChartGroup(0).plotAreaFrame.areaFormat = afr;
            }
            if (forceNoFill) {
                context.chartDoc.getChartGroup(0).plotAreaFrame.fillEffect = null;
            }
        } else if (context.getParentName().equals("legend")) {
            LegendDoc leg = context.chartDoc.getLegend();
            if (leg.frame.areaFormat == null) {
                leg.frame.areaFormat = new AreaFormatRec();
            }
            afr = leg.frame.areaFormat;
            if (forceNoFill) {
                leg.frame.fillEffect = null;
            }
        } else if (context.getParentName().equals("floor")) {
            // The floor's area is stored on the value axis record of group 0.
            afr = context.chartDoc.getChartGroup(0).getValueAxis().areaFormat;
            if (afr == null) {
                afr = new AreaFormatRec();
                context.chartDoc.getChartGroup(0).getValueAxis().areaFormat = afr;
            }
            if (forceNoFill) {
                context.chartDoc.getChartGroup(0).getValueAxis().fillEffect = null;
            }
        } else if (context.getParentName().equals("backWall") || context.getParentName().equals("sideWall")) {
            // Back wall and side wall share one area record on the category axis, so whichever
            // wall is formatted later overwrites the earlier one.
            afr = context.chartDoc.getChartGroup(0).getCategoryAxis().areaFormat;
            if (afr == null) {
                afr = new AreaFormatRec();
                context.chartDoc.getChartGroup(0).getCategoryAxis().areaFormat = afr;
            }
            if (forceNoFill) {
                context.chartDoc.getChartGroup(0).getCategoryAxis().fillEffect = null;
            }
        } else if (context.getParentName().equals("title")) {
            // A title frame is chosen by the grandparent: the chart's own title, or the category
            // title (catAx and dateAx), value title or series title of the chart group at
            // groupIndex.
            if (context.getGrandparentName().equals("chart")) {
                afr = context.chartDoc.title.frame.areaFormat;
                if (afr == null) {
                    afr = new AreaFormatRec();
                    context.chartDoc.title.frame.areaFormat = afr;
                }
                if (forceNoFill) {
                    context.chartDoc.title.frame.fillEffect = null;
                }
            } else if (context.getGrandparentName().equals("catAx") || context.getGrandparentName().equals("dateAx")) {
                FrameDoc fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryTitle().frame;
                afr = fd.areaFormat;
                if (afr == null) {
                    afr = new AreaFormatRec();
                    fd.areaFormat = afr;
                }
                if (forceNoFill) {
                    fd.fillEffect = null;
                }
            } else if (context.getGrandparentName().equals("valAx")) {
                FrameDoc fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueTitle().frame;
                afr = fd.areaFormat;
                if (afr == null) {
                    afr = new AreaFormatRec();
                    fd.areaFormat = afr;
                }
                if (forceNoFill) {
                    fd.fillEffect = null;
                }
            } else if (context.getGrandparentName().equals("serAx")) {
                FrameDoc fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesTitle().frame;
                afr = fd.areaFormat;
                if (afr == null) {
                    afr = new AreaFormatRec();
                    fd.areaFormat = afr;
                }
                if (forceNoFill) {
                    fd.fillEffect = null;
                }
            }

        } else if (context.getParentName().equals("dLbls") || context.getParentName().equals("dLbl")) {
            // Data labels belong to the last series. dLbls uses point -1 for the series-wide label
            // text, and dLbl uses the current pointIndex. A missing label text is created by
            // context.createTextDoc with 4, the series and the point.
            int ser = context.chartDoc.getSeriesCount() - 1;
            short point;
            if (context.getParentName().equals("dLbls")) {
                point = -1;
            } else {
                point = context.chartOptions.pointIndex;
            }
            // findLinkedText is tried first so that repeated format elements for the same label
            // reuse one TextDoc instead of adding another.
            TextDoc td = context.chartDoc.findLinkedText(ser, point);
            if (td == null) {
                td = context.createTextDoc((short) 4, (short) ser, point);
            }
            afr = td.frame.areaFormat;
            if (afr == null) {
                afr = new AreaFormatRec();
                td.frame.areaFormat = afr;
            }
            if (forceNoFill) {
                td.frame.fillEffect = null;
            }
        } else if (context.getParentName().equals("upBars") || context.getParentName().equals("downBars")) {
            // Drop bars come from the chart format at formatIndex; upBars maps to its upBar record
            // and downBars to its downBar record.
            DropBarDoc dbd;
            if (context.getParentName().equals("upBars")) {
                dbd = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).upBar;
            } else {
                dbd = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).downBar;
            }
            afr = dbd.areaFormat;
            if (afr == null) {
                afr = new AreaFormatRec();
                dbd.areaFormat = afr;
            }
            if (forceNoFill) {
                dbd.fillEffect = null;
            }
        }
        return afr;
    }

    /**
     * Returns the fill effect of the current parent's owner, creating it when missing, and stores
     * picf on that owner. Callers other than applyBlipFill pass null, which replaces any picture
     * format stored there earlier. For every owner except the drop bars it also makes sure an area
     * format exists: a new one comes from createAreaFormat, and an existing one is passed to
     * context.resetAreaFormat. An unmatched parent or title grandparent yields null.
     */
    private FillEffectFormat getFillEffect(PICFRec picf) {
        FillEffectFormat fe = null;

        if (context.getParentName().equals("ser")) {
            SeriesDoc sdoc = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1);
            if (sdoc.seriesFormat == null) {
                sdoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            }
            // picf is stored before the fill effect lookup here, while the legend, floor, wall,
            // title and label branches store it afterwards; picf and fillEffect are separate
            // fields, so the order does not change the result.
            sdoc.seriesFormat.picf = picf;
            fe = sdoc.seriesFormat.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                sdoc.seriesFormat.fillEffect = fe;
            }
            // A new area record starts from the fixed values of createAreaFormat, while an
            // existing one keeps its identity and is only reset, so references held elsewhere stay
            // valid.
            if (sdoc.seriesFormat.areaFormat == null) {
                sdoc.seriesFormat.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(sdoc.seriesFormat.areaFormat);
            }
        } else if (context.getParentName().equals("dPt") || context.getParentName().equals("bandFmt")) {
            int seri;
            if (context.getParentName().equals("bandFmt")) {
                seri = 0;
            } else {
                seri = context.chartDoc.getSeriesCount() - 1;
            }
            SeriesDoc sdoc = context.chartDoc.getSeries(seri);
            // Same series choice as in getAreaFormat: bandFmt targets series 0 and dPt the last
            // series, each at pointIndex.
            DataFormatDoc dfrec = sdoc.getDataFormat(context.chartOptions.pointIndex);
            if (dfrec == null) {
                dfrec = context.createDataFormat(sdoc);
            }
            dfrec.picf = picf;
            fe = dfrec.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                dfrec.fillEffect = fe;
            }
            if (dfrec.areaFormat == null) {
                dfrec.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(dfrec.areaFormat);
            }
        } else if (context.getParentName().equals("chartSpace")) {
            context.chartDoc.chartProperties.frame.picf = picf;
            fe = context.chartDoc.chartProperties.frame.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                context.chartDoc.chartProperties.frame.fillEffect = fe;
            }
            if (context.chartDoc.chartProperties.frame.areaFormat == null) {
                context.chartDoc.chartProperties.frame.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(context.chartDoc.chartProperties.frame.areaFormat);
            }
        } else if (context.getParentName().equals("plotArea")) {
            context.chartDoc.getChartGroup(0).plotAreaFrame.picf = picf;
            fe = context.chartDoc.getChartGroup(0).plotAreaFrame.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                context.chartDoc.getChartGroup(0).plotAreaFrame.fillEffect = fe;
            }
            if (context.chartDoc.getChartGroup(0).plotAreaFrame.areaFormat == null) {
                context.chartDoc.getChartGroup(0).plotAreaFrame.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(context.chartDoc.getChartGroup(0).plotAreaFrame.areaFormat);
            }
        } else if (context.getParentName().equals("legend")) {
            LegendDoc leg = context.chartDoc.getLegend();
            fe = leg.frame.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                leg.frame.fillEffect = fe;
            }
            leg.frame.picf = picf;
            if (leg.frame.areaFormat == null) {
                leg.frame.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(leg.frame.areaFormat);
            }
        } else if (context.getParentName().equals("floor")) {
            fe = context.chartDoc.getChartGroup(0).getValueAxis().fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                context.chartDoc.getChartGroup(0).getValueAxis().fillEffect = fe;
            }
            context.chartDoc.getChartGroup(0).getValueAxis().picf = picf;
            if (context.chartDoc.getChartGroup(0).getValueAxis().areaFormat == null) {
                context.chartDoc.getChartGroup(0).getValueAxis().areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(context.chartDoc.getChartGroup(0).getValueAxis().areaFormat);
            }
        } else if (context.getParentName().equals("backWall") || context.getParentName().equals("sideWall")) {
            fe = context.chartDoc.getChartGroup(0).getCategoryAxis().fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                context.chartDoc.getChartGroup(0).getCategoryAxis().fillEffect = fe;
            }
            context.chartDoc.getChartGroup(0).getCategoryAxis().picf = picf;
            if (context.chartDoc.getChartGroup(0).getCategoryAxis().areaFormat == null) {
                context.chartDoc.getChartGroup(0).getCategoryAxis().areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(context.chartDoc.getChartGroup(0).getCategoryAxis().areaFormat);
            }
        } else if (context.getParentName().equals("title")) {
            FrameDoc fd;
            if (context.getGrandparentName().equals("chart")) {
                fd = context.chartDoc.title.frame;
            } else if (context.getGrandparentName().equals("catAx") || context.getGrandparentName().equals("dateAx")) {
                fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryTitle().frame;
            } else if (context.getGrandparentName().equals("valAx")) {
                fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueTitle().frame;
            } else if (context.getGrandparentName().equals("serAx")) {
                fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesTitle().frame;
            } else {
                // With an unhandled grandparent, fe is still null here, so the caller gets no fill
                // effect and the document is left unchanged.
                return fe;
            }

            fe = fd.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                fd.fillEffect = fe;
            }
            fd.picf = picf;
            if (fd.areaFormat == null) {
                fd.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(fd.areaFormat);
            }
        } else if (context.getParentName().equals("dLbls") || context.getParentName().equals("dLbl")) {
            int ser = context.chartDoc.getSeriesCount() - 1;
            short point;
            if (context.getParentName().equals("dLbls")) {
                point = -1;
            } else {
                point = context.chartOptions.pointIndex;
            }
            // Looks up or creates the label text exactly as getAreaFormat does, so both methods
            // write to the same TextDoc for a given series and point.
            TextDoc td = context.chartDoc.findLinkedText(ser, point);
            if (td == null) {
                td = context.createTextDoc((short) 4, (short) ser, point);
            }
            fe = td.frame.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                td.frame.fillEffect = fe;
            }
            td.frame.picf = picf;
            if (td.frame.areaFormat == null) {
                td.frame.areaFormat = createAreaFormat();
            } else {
                context.resetAreaFormat(td.frame.areaFormat);
            }
        } else if (context.getParentName().equals("upBars") || context.getParentName().equals("downBars")) {
            DropBarDoc dbd;
            if (context.getParentName().equals("upBars")) {
                dbd = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).upBar;
            } else {
                dbd = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).downBar;
            }
            // Drop bars keep only the fill effect in this branch; neither picf nor the area record
            // is touched.
            fe = dbd.fillEffect;
            if (fe == null) {
                fe = new FillEffectFormat();
                dbd.fillEffect = fe;
            }
        }

        return fe;
    }

    /**
     * Writes the current shape's line properties into the line format record of the current
     * parent's owner, creating series formats, axis lines, gridlines, wall lines and title texts
     * as needed; fillLineFormat does the copying at the end. Unhandled parents, and titles or
     * gridlines whose grandparent is not handled, clear context.lineFlag and return without
     * writing anything.
     */
    private void applyLineFormat() {
        LineFormatRec lfr = null;
        if (context.getParentName().equals("ser")) {
            SeriesDoc sdoc = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1);
            if (sdoc.seriesFormat == null) {
                sdoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            }
            if (sdoc.seriesFormat.lineFormat == null) {
                sdoc.seriesFormat.lineFormat = new LineFormatRec();
            }
            lfr = sdoc.seriesFormat.lineFormat;
        } else if (context.getParentName().equals("trendline")) {
            // A trendline element formats the most recently added extra series, taken as the last
            // entry of the extra series list.
            SeriesDoc sdoc = context.chartDoc.getExtraSeries(context.chartDoc.getExtraSeriesList().size() - 1);
            if (sdoc.seriesFormat == null) {
                sdoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            }
            if (sdoc.seriesFormat.lineFormat == null) {
                sdoc.seriesFormat.lineFormat = new LineFormatRec();
            }
            lfr = sdoc.seriesFormat.lineFormat;
        } else if (context.getParentName().equals("errBars")) {
            // An errBars element formats the last error bar series.
            SeriesDoc sdoc = context.chartDoc.getErrorBar(context.chartDoc.getErrorBars().size() - 1);
            if (sdoc.seriesFormat == null) {
                sdoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            }
            if (sdoc.seriesFormat.lineFormat == null) {
                sdoc.seriesFormat.lineFormat = new LineFormatRec();
            }
            lfr = sdoc.seriesFormat.lineFormat;
            // When the error bar just before the last one has the same parent index, that earlier
            // record gets the same line properties too. E.g. with two error bar entries added in a
            // row for one parent, both receive the line. fillLineFormat may rewrite the shape's
            // line color on this first call, so the later call for the last bar starts from the
            // converted value.
            if (context.chartDoc.getErrorBars().size() > 1 && context.chartDoc.getErrorBar(context.chartDoc.getErrorBars().size() - 2).getParentIndex() == sdoc.getParentIndex()) {
                SeriesDoc sdocPos = context.chartDoc.getErrorBar(context.chartDoc.getErrorBars().size() - 2);
                if (sdocPos.seriesFormat == null) {
                    sdocPos.seriesFormat = new DataFormatDoc(context.chartDoc);
                }
                if (sdocPos.seriesFormat.lineFormat == null) {
                    sdocPos.seriesFormat.lineFormat = new LineFormatRec();
                }
                fillLineFormat(sdocPos.seriesFormat.lineFormat);
            }
        } else if (context.getParentName().equals("dPt") || context.getParentName().equals("bandFmt")) {
            int seri;
            if (context.getParentName().equals("bandFmt")) {
                seri = 0;
            } else {
                seri = context.chartDoc.getSeriesCount() - 1;
            }
            SeriesDoc sdoc = context.chartDoc.getSeries(seri);
            DataFormatDoc dfrec = sdoc.getDataFormat(context.chartOptions.pointIndex);
            if (dfrec == null) {
                dfrec = context.createDataFormat(sdoc);
            }
            if (dfrec.lineFormat == null) {
                dfrec.lineFormat = new LineFormatRec();
            }
            lfr = dfrec.lineFormat;
        } else if (context.getParentName().equals("chartSpace")) {
            lfr = context.chartDoc.chartProperties.frame.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                context.chartDoc.chartProperties.frame.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("plotArea")) {
            lfr = context.chartDoc.getChartGroup(0).plotAreaFrame.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                context.chartDoc.getChartGroup(0).plotAreaFrame.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("legend")) {
            LegendDoc leg = context.chartDoc.getLegend();
            if (leg.frame.lineFormat == null) {
                leg.frame.lineFormat = new LineFormatRec();
            }
            lfr = leg.frame.lineFormat;
        } else if (context.getParentName().equals("floor")) {
            // The floor's border is kept as a wall line on the value axis, created as
            // AxisLineDoc(3) when absent; the walls use the same kind of record on the category
            // axis.
            if (context.chartDoc.getChartGroup(0).getValueAxis().wallLine == null) {
                context.chartDoc.getChartGroup(0).getValueAxis().wallLine = new AxisLineDoc((short) 3);
            }
            lfr = context.chartDoc.getChartGroup(0).getValueAxis().wallLine.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                context.chartDoc.getChartGroup(0).getValueAxis().wallLine.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("backWall") || context.getParentName().equals("sideWall")) {
            if (context.chartDoc.getChartGroup(0).getCategoryAxis().wallLine == null) {
                context.chartDoc.getChartGroup(0).getCategoryAxis().wallLine = new AxisLineDoc((short) 3);
            }
            lfr = context.chartDoc.getChartGroup(0).getCategoryAxis().wallLine.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                context.chartDoc.getChartGroup(0).getCategoryAxis().wallLine.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("title")) {
            TextDoc td;
            if (context.getGrandparentName().equals("chart")) {
                lfr = context.chartDoc.title.frame.lineFormat;
                if (lfr == null) {
                    lfr = new LineFormatRec();
                    context.chartDoc.title.frame.lineFormat = lfr;
                }
            } else {
                // An axis title may not exist yet. In that case a new TextDoc is made, passed
                // through context.resetTextFormat and stored on the chart group at groupIndex
                // before its frame is used.
                if (context.getGrandparentName().equals("catAx") || context.getGrandparentName().equals("dateAx")) {
                    td = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryTitle();
                    if (td == null) {
                        td = new TextDoc(context.chartDoc);
                        context.resetTextFormat(td);
                        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).setCategoryTitle(td);
                    }
                } else if (context.getGrandparentName().equals("valAx")) {
                    td = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueTitle();
                    if (td == null) {
                        td = new TextDoc(context.chartDoc);
                        context.resetTextFormat(td);
                        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).setValueTitle(td);
                    }
                } else if (context.getGrandparentName().equals("serAx")) {
                    td = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesTitle();
                    if (td == null) {
                        td = new TextDoc(context.chartDoc);
                        context.resetTextFormat(td);
                        context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).setSeriesTitle(td);
                    }
                } else {
                    context.lineFlag = false;
                    return;
                }
                // A title text may have no frame, so one is created before the line format is read
                // from it.
                if (td.frame == null) {
                    td.frame = new FrameDoc(context.chartDoc);
                }
                FrameDoc fd = td.frame;
                lfr = fd.lineFormat;
                if (lfr == null) {
                    lfr = new LineFormatRec();
                    fd.lineFormat = lfr;
                }
            }

        } else if (context.getParentName().equals("catAx") || context.getParentName().equals("valAx") || context.getParentName().equals("serAx")
                || context.getParentName().equals("dateAx")) {

            AxisDoc adoc;
            if (context.getParentName().equals("catAx") || context.getParentName().equals("dateAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
            } else if (context.getParentName().equals("valAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis();
            } else if (context.getParentName().equals("serAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis();
            } else {
                context.lineFlag = false;
                return;
            }
            if (adoc.getAxisLine() == null) {
                adoc.setAxisLine(new AxisLineDoc((short) 0));
            }
            if (adoc.getAxisLine().lineFormat == null) {
                adoc.getAxisLine().lineFormat = new LineFormatRec();
            }

            lfr = adoc.getAxisLine().lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                adoc.getAxisLine().lineFormat = lfr;
            }
        } else if (context.getParentName().equals("majorGridlines")) {
            AxisDoc adoc;
            // Gridlines belong to the grandparent axis element, taken from the group at
            // groupIndex.
            if (context.getGrandparentName().equals("catAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
            } else if (context.getGrandparentName().equals("valAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis();
            } else if (context.getGrandparentName().equals("serAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis();
            } else {
                context.lineFlag = false;
                return;
            }
            if (adoc.getMajorGridlines() == null) {
                adoc.setMajorGridlines(new AxisLineDoc((short) 1));
            }
            if (adoc.getMajorGridlines().lineFormat == null) {
                lfr = new LineFormatRec();
                adoc.getMajorGridlines().lineFormat = lfr;
            } else {
                lfr = adoc.getMajorGridlines().lineFormat;
            }
        } else if (context.getParentName().equals("minorGridlines")) {
            AxisDoc adoc;
            if (context.getGrandparentName().equals("catAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryAxis();
            } else if (context.getGrandparentName().equals("valAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueAxis();
            } else if (context.getGrandparentName().equals("serAx")) {
                adoc = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesAxis();
            } else {
                context.lineFlag = false;
                return;
            }
            if (adoc.getMinorGridlines() == null) {
                adoc.setMinorGridlines(new AxisLineDoc((short) 2));
            }
            if (adoc.getMinorGridlines().lineFormat == null) {
                lfr = new LineFormatRec();
                adoc.getMinorGridlines().lineFormat = lfr;
            } else {
                lfr = adoc.getMinorGridlines().lineFormat;
            }
        } else if (context.getParentName().equals("dLbls") || context.getParentName().equals("dLbl")) {
            int ser = context.chartDoc.getSeriesCount() - 1;
            short point;
            if (context.getParentName().equals("dLbls")) {
                point = -1;
            } else {
                point = context.chartOptions.pointIndex;
            }
            TextDoc td = context.chartDoc.findLinkedText(ser, point);
            if (td == null) {
                td = context.createTextDoc((short) 4, (short) ser, point);
            }
            lfr = td.frame.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                td.frame.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("hiLowLines")) {
            // High-low, series, leader and drop lines come from the chart format at formatIndex.
            // Each ChartLineDoc is used as found, and only its line format is created when
            // missing.
            ChartLineDoc cld = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).highLowLines;
            lfr = cld.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                cld.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("serLines")) {
            ChartLineDoc cld = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).seriesLines;
            lfr = cld.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                cld.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("leaderLines")) {
            ChartLineDoc cld = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).leaderLines;
            lfr = cld.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                cld.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("dropLines")) {
            ChartLineDoc cld = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).dropLines;
            lfr = cld.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                cld.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("upBars") || context.getParentName().equals("downBars")) {
            DropBarDoc dbd;
            if (context.getParentName().equals("upBars")) {
                dbd = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).upBar;
            } else {
                dbd = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).downBar;
            }
            lfr = dbd.lineFormat;
            if (lfr == null) {
                lfr = new LineFormatRec();
                dbd.lineFormat = lfr;
            }
        } else if (context.getParentName().equals("dTable")) {
            // The data table reuses the line format of its legend frame as it stands; unlike the
            // other cases, no record is created here.
            LineFormatRec srlr = context.chartDoc.dataTable.legend.frame.lineFormat;
            lfr = srlr;
        } else {
            context.lineFlag = false;
            return;
        }
        // Every early exit above returns before this call, so only a matched owner reaches it.
        fillLineFormat(lfr);
    }

    /**
     * Copies color, dash pattern, weight and visibility from the LineFormat of context.shape into
     * lfr and marks lfr as not automatic. It can change the shape's own color in place (see the
     * branch below), so a second call on the same shape, as in the error bar case, reads the
     * already converted value.
     */
    private void fillLineFormat(LineFormatRec lfr) {
        LineFormat lf = context.shape.getLineFormat();

        lfr.auto = false;

        // Scheme colors are resolved to a plain RGB value first.
        if (lf.getColor().getType() == 8) {
            // The color of type 8 is resolved against the spreadsheet document to get a
            // java.awt.Color.
            java.awt.Color tmpColor = CellStyleConverter.toColor(lf.getColor(), context.spreadsheetDoc);
            // Rebuilding the color from getRGB makes it fully opaque, because Color(int) ignores
            // the alpha bits.
            tmpColor = new java.awt.Color(tmpColor.getRGB());

            // The value from getRed() fills bits 0-7, getGreen() bits 8-15 and getBlue() bits 16-23; for example
            // 0x12, 0x34 and 0x56 give 0x563412.
            int colorValue = tmpColor.getRed();
            colorValue |= (tmpColor.getGreen()) << 8;
            colorValue |= (tmpColor.getBlue()) << 16;

            // The packed value replaces the color on the shape itself, and the type is set to 0,
            // so toColor below and any later call see the plain value.
            lf.getColor().setValue(colorValue);
            lf.getColor().setType(0);
        }
        // Chart line records hold a chart color (BiffTables). The stored RGB is the palette entry,
        // so a color outside the palette is rounded to its nearest entry.
        byte lineColor = context.workbook.getPalette().getNearestIndex(lf.getColor().toColor(null));
        lfr.colorIndex = (short) BiffTables.toChartColor(lineColor);
        // The palette RGB of the chosen entry is kept alongside its chart index, so lfr holds the
        // rounded color in both forms.
        lfr.rgb = context.workbook.getPalette().getRgb(lineColor);

        int lt = lf.getDashStyle();
        // Maps the drawing dash style to the chart line pattern.
        if (lt == 0) {
            // E.g. a dash style of 7 falls into the second case and gives pattern 1. A value that
            // matches none of the cases leaves lfr.pattern as it was.
            lfr.pattern = 0;
        } else if (lt == 1 || lt == 6 || lt == 7) {
            lfr.pattern = 1;
        } else if (lt == 2 || lt == 5) {
            lfr.pattern = 2;
        } else if (lt == 3 || lt == 9 || lt == 8) {
            lfr.pattern = 3;
        } else if (lt == 4 || lt == 10) {
            lfr.pattern = 4;
        }

        // A positive pattern id overrides the dash-based pattern: the image registered under that
        // id in the workbook's property images is turned into a line pattern by
        // CellStyleConverter.toLinePattern.
        if (lf.getPatternId() > 0) {
            ImageSizeProbe patternImage = context.workbook.getPropertyImages().get(lf.getPatternId());
            lfr.pattern = CellStyleConverter.toLinePattern(patternImage);
        }

        int lineWidth = lf.getCompoundStyle();
        if (lineWidth == 1) {
            lfr.weight = 1;
        } else if (lineWidth == 2) {
            lfr.weight = 1;
        } else if (lineWidth == 3) {
            lfr.weight = 1;
        } else if (lineWidth == 4) {
            lfr.weight = 2;
        } else if (lineWidth == 0) {
            lfr.weight = 0;
        }

        // Widths map to weights by bands: 3.0 and above gives 2, from 2.0 up to 3.0 gives 1, from
        // 1.0 up to 2.0 gives 0, and anything lower gives -1. E.g. a width of 2.5 gives weight 1
        // and 0.75 gives -1.
        if (lf.getWidth() >= 3.0) {
            lfr.weight = 2;
        } else if (lf.getWidth() >= 2.0) {
            lfr.weight = 1;
        } else if (lf.getWidth() >= 1.0) {
            lfr.weight = 0;
        } else {
            lfr.weight = -1;
        }

        // Visibility is only ever switched off here; a visible line leaves lfr's existing
        // visibility unchanged.
        if (!lf.isVisible()) {
            lfr.setVisible(false);
        }
    }

    /**
     * Applies context.colorContext as a solid fill; a missing color context, or one without a
     * type, makes the call do nothing. An exact palette match is stored as pattern 1 with a chart
     * color index, and any fill effect on the owner is dropped. Any other color keeps the area
     * record non-automatic and puts the exact color into the fill effect's FillFormat, so it is
     * not rounded.
     */
    private void applySolidFill() {
        if (context.colorContext == null || context.colorContext.getType() == null) {
            return;
        }

        // getNearestIndex picks the closest palette entry and getAwtColor reads it back for an
        // equality test. E.g. a color present in the palette compares equal and takes the first
        // branch, while a color one step off in a single channel that has no entry of its own
        // takes the second.
        java.awt.Color color = CellStyleConverter.toColor(context.colorContext, context.spreadsheetDoc);
        byte colorIndex = context.workbook.getPalette().getNearestIndex(color);
        java.awt.Color tableColor = context.workbook.getPalette().getAwtColor(colorIndex);

        if (tableColor.equals(color)) {
            AreaFormatRec afr = getAreaFormat(true);
            // afr is null for parents that getAreaFormat does not handle, and the color is then
            // dropped.
            if (afr != null) {
                afr.auto = false;
                afr.pattern = 1;
                afr.foregroundIndex = (short) BiffTables.toChartColor(colorIndex);
            }
        } else {
            AreaFormatRec afr = getAreaFormat(false);
            if (afr != null) {
                afr.auto = false;
            }

            // getFillEffect(null) also replaces any picture format on the owner and passes an
            // existing area record to context.resetAreaFormat, after auto has been set above.
            FillEffectFormat fe = getFillEffect(null);
            if (fe != null) {
                if (fe.shapeProperties == null) {
                    fe.shapeProperties = new ShapeProperties();
                }
                // A FillFormat built with false replaces a missing one, or one whose isConstant is
                // true, before the color is set on it.
                if (fe.shapeProperties.getFillFormat() == null || fe.shapeProperties.getFillFormat().isConstant()) {
                    fe.shapeProperties.setFillFormat(new FillFormat(false));
                }
                // The exact, unrounded color is stored as an MSOColor.
                MSOColor msoColor = new MSOColor(color);
                fe.shapeProperties.getFillFormat().setColor(msoColor);
            }
        }
    }

    /**
     * Marks the owner's area as empty: pattern 0, not automatic, and any fill effect removed
     * through getAreaFormat(true). endElement runs this last, so a no-fill flag wins over fills
     * applied earlier for the same element.
     */
    private void applyNoFill() {
        AreaFormatRec afr = getAreaFormat(true);
        if (afr != null) {
            afr.auto = false;
            afr.pattern = 0;
        }
    }

    /**
     * Applies the general fill gathered in context.fillContext to the owner. Nothing is written
     * unless both the area record and the fill effect are found. The area record is only marked
     * non-automatic; the fill details go into the fill effect's ShapeProperties, whose container
     * is set to the spreadsheet document when they are created here.
     */
    private void applyFillFormat() {
        AreaFormatRec af = getAreaFormat(false);
        FillEffectFormat fe = getFillEffect(null);
        if (af != null && fe != null) {
            af.auto = false;
            if (fe.shapeProperties == null) {
                fe.shapeProperties = new ShapeProperties();
                fe.shapeProperties.setContainer(context.spreadsheetDoc);
            }

            // toFill builds a FillFormat from the collected fill context.
            FillFormat prop = context.fillContext.toFill();
            // A positive blip id refers to an image held in the workbook's property images. The
            // image is taken out of that map, the id is set to -1, and the image is attached
            // directly as IMAGE_PROPERTY, so the fill no longer depends on the id. When no image
            // is found under the id, only the removal and the -1 take effect.
            if (prop.getBlipId() > 0) {
                int newid = prop.getBlipId();
                ImageSizeProbe probe = context.workbook.getPropertyImages().get(newid);
                //The image pointed by this fill format should be removed after entering here.
                context.workbook.getPropertyImages().remove(newid);
                prop.setBlipId(-1);
                if(probe != null) {
                    prop.putAdditionalProperty(FillFormat.IMAGE_PROPERTY, probe);
                }
            }
            
            fe.shapeProperties.setFillFormat(prop);

            // A fill of type 5 whose bounds are 0.5 on all four sides is changed to type 6. Other
            // bounds, missing bounds or other types keep the type given by toFill.
            if (context.fillContext.fillType.intValue() == 5 && context.fillContext.fillBounds != null && 
                context.fillContext.fillBounds.getLeft() == 0.5 && 
                context.fillContext.fillBounds.getBottom() == 0.5 && 
                context.fillContext.fillBounds.getTop() == 0.5 && 
                context.fillContext.fillBounds.getRight() == 0.5) {
                fe.shapeProperties.getFillFormat().setType(6);
            }

            // adjustFillProperties runs last, so it sees the final fill format, including the type
            // change above.
            CellStyleConverter.adjustFillProperties(fe.shapeProperties);
        }
    }

    /**
     * Applies the shape's picture as the owner's fill. A new PICFRec, with its flags false, scale
     * NaN and picture type 1, is handed to getFillEffect, which stores it on the owner. The image
     * is looked up in the workbook image store by the blip id of context.shape and attached as
     * IMAGE_PROPERTY, while the fill's own blip id stays -1.
     */
    private void applyBlipFill() {
        PICFRec picf = new PICFRec();
        picf.topBottom = false;
        picf.scale = Double.NaN;
        picf.leftRight = false;
        picf.scaled = false;
        picf.backFront = false;
        picf.pictureType = 1;

        FillEffectFormat fe = getFillEffect(picf);
        if (fe != null) {
            if (fe.shapeProperties == null) {
                fe.shapeProperties = new ShapeProperties();
                fe.shapeProperties.setContainer(context.spreadsheetDoc);
            }
            FillFormat prop = new FillFormat();
            prop.setBlipId(-1);

            int index = context.shape.getBlipFormat().getBlipId();
            ImageSizeProbe probe = context.workbook.getImageStore().getImageInfo(index);
            if (probe != null) {
                prop.putAdditionalProperty(FillFormat.IMAGE_PROPERTY, probe);
            }
            // Fill type 3, filled and fully opaque. When the image store has no entry for the id,
            // the fill is still set but carries no image.
            prop.setType(3);
            prop.setFilled(true);
            prop.setOpacity(1.0);
            fe.shapeProperties.setFillFormat(prop);
        }
    }

    /**
     * Builds a new area record each time getFillEffect needs one for an owner that has none,
     * always from the same fixed arguments.
     */
    private AreaFormatRec createAreaFormat() {
        return new AreaFormatRec(-1, -1, (short) 1, (short) 39, (short) 39, false, false);
    }

    /**
     * Marks the formatting of the current element as automatic.
     */
    private void applyAutoFormat() {
        // series
        if (context.getParentName().equals("ser")) {
            // A ser element sets the series-wide SerFmtRec to automatic, creating the series
            // format and the record when absent.
            SeriesDoc sdoc = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1);
            if (sdoc.seriesFormat == null) {
                sdoc.seriesFormat = new DataFormatDoc(context.chartDoc);
            }
            if (sdoc.seriesFormat.serFmt == null) {
                sdoc.seriesFormat.serFmt = new SerFmtRec();
            }
            sdoc.seriesFormat.serFmt.setAutomatic(true);
            // data point
        } else if (context.getParentName().equals("dPt")) {

            // A data point uses the last series at pointIndex; unlike the fill and line paths,
            // there is no bandFmt case here.
            SeriesDoc sdoc = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1);
            DataFormatDoc dfrec = sdoc.getDataFormat(context.chartOptions.pointIndex);
            if (dfrec == null) {
                dfrec = context.createDataFormat(sdoc);
            }
            if (dfrec.serFmt == null) {
                dfrec.serFmt = new SerFmtRec();
            }
            dfrec.serFmt.setAutomatic(true);
            // legend
        } else if (context.getParentName().equals("legend")) {

            // The legend, titles, data labels, chart space and plot area record automatic
            // formatting as frameType 4 on their frame record, which is used as found.
            context.chartDoc.getLegend().frame.frameRec.frameType = 4;
            // title
        } else if (context.getParentName().equals("title")) {
            FrameDoc fd;
            if (context.getGrandparentName().equals("chart")) {
                fd = context.chartDoc.title.frame;
            } else if (context.getGrandparentName().equals("catAx") || context.getGrandparentName().equals("dateAx")) {
                fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getCategoryTitle().frame;
            } else if (context.getGrandparentName().equals("valAx")) {
                fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getValueTitle().frame;
            } else if (context.getGrandparentName().equals("serAx")) {
                fd = context.chartDoc.getChartGroup((int) context.chartOptions.groupIndex).getSeriesTitle().frame;
            } else {
                // A title under an unhandled grandparent leaves everything unchanged.
                return;
            }
            fd.frameRec.frameType = 4;
            // data labels	
        } else if (context.getParentName().equals("dLbls") || context.getParentName().equals("dLbl")) {
            int ser = context.chartDoc.getSeriesCount() - 1;
            short point;
            if (context.getParentName().equals("dLbls")) {
                point = -1;
            } else {
                point = context.chartOptions.pointIndex;
            }
            // Finds or creates the label text exactly as getAreaFormat does.
            TextDoc td = context.chartDoc.findLinkedText(ser, point);
            if (td == null) {
                td = context.createTextDoc((short) 4, (short) ser, point);
            }
            td.frame.frameRec.frameType = 4;
            // chart area
        } else if (context.getParentName().equals("chartSpace")) {
            context.chartDoc.chartProperties.frame.frameRec.frameType = 4;
            // plotArea
        } else if (context.getParentName().equals("plotArea")) {
            context.chartDoc.getChartGroup(0).plotAreaFrame.frameRec.frameType = 4;
        }
    }

    /**
     * Writes line and fill settings into the marker record of the last series, or of its point at
     * pointIndex when the grandparent is dPt; any other grandparent returns at once. The line
     * color sets the foreground, a solid fill sets the background, and a no-fill flag hides the
     * background. Each flag handled here is cleared, and the fill, picture and automatic flags are
     * cleared without affecting the marker.
     */
    private void applyMarkerFormat() {
        DataFormatDoc dfd = null;

        SeriesDoc sd = context.chartDoc.getSeries(context.chartDoc.getSeriesCount() - 1);
        if (context.getGrandparentName().equals("ser")) {
            dfd = sd.seriesFormat;
            if (dfd == null) {
                dfd = new DataFormatDoc(context.chartDoc);
                sd.seriesFormat = dfd;
            }
        } else if (context.getGrandparentName().equals("dPt")) {
            dfd = sd.getDataFormat(context.chartOptions.pointIndex);
            if (dfd == null) {
                dfd = context.createDataFormat(sd);
            }
        } else {
            return;
        }

        // A missing marker record comes from context.createMarkerFormat.
        if (dfd.markerFormat == null) {
            dfd.markerFormat = context.createMarkerFormat();
        }

        MarkerFormatRec ms = dfd.markerFormat;

        // A set lineFlag turns the foreground on and sets its chart color from the palette entry
        // nearest to the shape's line color. Unlike fillLineFormat, a color of type 8 is converted
        // here without being written back to the shape.
        if (context.lineFlag) {
            ms.noForeground = false;

            LineFormat lf = context.shape.getLineFormat();
            if (lf.getColor().getType() == 8) {
                java.awt.Color tmpColor = CellStyleConverter.toColor(lf.getColor(), context.spreadsheetDoc);
                tmpColor = new java.awt.Color(tmpColor.getRGB());
                int lineColor = context.workbook.getPalette().getNearestIndex(tmpColor);

                ms.foregroundIndex = (short) BiffTables.toChartColor(lineColor);
            } else {
                int lineColor = context.workbook.getPalette().getNearestIndex(lf.getColor().toColor(null));
                ms.foregroundIndex = (short) BiffTables.toChartColor(lineColor);
            }
            // Flags are cleared here because endElement returns right after this method for marker
            // elements, before its own clearing steps run.
            context.lineFlag = false;
        }

        // A solid fill turns the background on, with the fill color rounded to the nearest palette
        // entry; the color context is then dropped.
        if (context.solidFlag) {
            ms.auto = false;
            ms.noBackground = false;
            // Marker colors are palette colors (by their chart numbers), so the fill color is
            // rounded to the nearest palette entry.
            int fillColor = context.workbook.getPalette().getNearestIndex(CellStyleConverter.toColor(context.colorContext, context.spreadsheetDoc));
            ms.backgroundIndex = (short) BiffTables.toChartColor(fillColor);
            context.solidFlag = false;
            context.colorContext = null;
        }
        // noFill is checked after solidFlag, so when both are set the background ends up hidden.
        if (context.noFillFlag) {
            ms.auto = false;
            ms.noBackground = true;
            context.noFillFlag = false;
        }
        // The fill context is discarded so it cannot carry over to a later element.
        if (context.fillContextSet) {
            context.fillContextSet = false;
            context.fillContext = null;
        }
        if (context.blipFlag) {
            context.blipFlag = false;
        }
        if (context.autoFormatFlag) {
            context.autoFormatFlag = false;
        }
    }

    @Override
    public void endElement(String uri) {
        // While chartOptions.skipping is set, elements are ignored: no flag is applied or cleared
        // and the shape is left as it is.
        if (context.chartOptions.skipping) {
            return;
        }

        // Marker. Since the inner marker object has the its own line and fill properties.
        if (context.getParentName().equals("marker")) {
            // applyMarkerFormat consumes the flags and the method returns here, so none of the
            // area or line steps below run for a marker.
            applyMarkerFormat();
            context.shape = null;
            return;
        }

        // line		
        if (context.lineFlag) {
            // The steps below each consume one flag and its context in a fixed order: line, solid
            // fill, general fill, picture, automatic format, no fill. A later step can overwrite
            // an earlier one on the same record, as no fill does after a solid fill.
            applyLineFormat();
            // applyLineFormat already clears lineFlag on its early exits; clearing it here covers
            // the normal path.
            context.lineFlag = false;
        }
        // solidFill
        if (context.solidFlag) {
            applySolidFill();
            context.solidFlag = false;
            // colorContext is dropped with the flag, so the next solid fill must supply its own
            // color.
            context.colorContext = null;
        }
        // fill
        if (context.fillContextSet) {
            applyFillFormat();
            context.fillContextSet = false;
            // The fill context goes with its flag, so a later element cannot reapply the same
            // fill.
            context.fillContext = null;
        }
        // blip
        if (context.blipFlag) {
            applyBlipFill();
            context.blipFlag = false;
        }
        // auto format
        if (context.autoFormatFlag) {
            applyAutoFormat();
            context.autoFormatFlag = false;
        }
        // no fill
        if (context.noFillFlag) {
            applyNoFill();
            context.noFillFlag = false;
        }

        // The shape serves only the element that created it; startElement makes a new one for the
        // next element.
        context.shape = null;
    }

    @Override
    public void startElement(String uri, Attributes attrs) {
        if (context.chartOptions.skipping) {
            return;
        }

        // Each element starts with a new AutoShape holding an empty FillFormat; the line, fill and
        // blip values that endElement reads come from this shape.
        context.shape = new AutoShape();
        context.shape.setFillFormat(new FillFormat());
    }
}
