package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

/**
 * The ChartFormat block: a chart type group (bars, lines, a pie...) with its type record, the
 * default format of its series, its legend, drop bars, lines and label formats.
 * <p>
 * The chart type code picks the renderer: 0 columns, 1 bars, 2 lines, 4 pie, 5 scatter, 6 area,
 * 8 doughnut, 9 radar, 10 bar of pie, 11 bubbles, 14 filled radar, 3 surface.
 */
public class ChartFormatDoc extends NodeDoc {

    public ChartFormatRec formatRec;
    private ChartTypeRec chartTypeRec;
    private byte chartType;
    /** the grouping variant of the type (1 stacked bars, 3 stacked lines, 7 stacked areas), or 0 */
    private byte formatType;
    private boolean threeD;
    public _3DRec chart3D;
    /** the default format of the group's series */
    public DataFormatDoc dataFormat;
    public LegendDoc legend;
    public SeriesListRec seriesList;
    public DropBarDoc upBar;
    public DropBarDoc downBar;
    public ChartLineDoc dropLines;
    public ChartLineDoc highLowLines;
    public ChartLineDoc seriesLines;
    public ChartLineDoc leaderLines;
    /** the default text of labels that show no percentage or bubble size (default text id 0) */
    public DefaultTextDoc valueDefaultText;
    /** the default text of labels that show a percentage or bubble size (default text id 1) */
    public DefaultTextDoc categoryDefaultText;
    public DataLabelDoc wrapperLabel;
    public BopPopCustomRec bopPopCustom;

    public ChartFormatDoc(ChartDoc chartDoc) {
        this(chartDoc, new ChartFormatRec());
    }

    public ChartFormatDoc(ChartDoc chartDoc, ChartFormatRec formatRec) {
        super(chartDoc);
        this.formatRec = formatRec;
    }

    public ChartTypeRec getChartTypeRec() {
        return chartTypeRec;
    }

    /** Sets the type record and the type code that goes with it. */
    public void setChartType(ChartTypeRec rec) {
        chartTypeRec = rec;
        if (rec instanceof BarRec) {
            chartType = ((BarRec) rec).isHorizontal() ? (byte) 1 : (byte) 0;
        } else if (rec instanceof LineRec) {
            chartType = 2;
        } else if (rec instanceof PieRec) {
            chartType = ((PieRec) rec).explosion != 0 ? (byte) 8 : (byte) 4;
        } else if (rec instanceof AreaRec) {
            chartType = 6;
        } else if (rec instanceof ScatterRec) {
            chartType = ((ScatterRec) rec).hasLines ? (byte) 11 : (byte) 5;
        } else if (rec instanceof RadarAreaRec) {
            chartType = 14;
        } else if (rec instanceof RadarRec) {
            chartType = 9;
        } else if (rec instanceof SurfaceRec) {
            chartType = 3;
        } else if (rec instanceof BopPopRec) {
            chartType = 10;
        }
    }

    public byte getChartType() {
        return chartType;
    }

    public void setChartType(byte type) {
        chartType = type;
    }

    public byte getFormatType() {
        return formatType;
    }

    public void setFormatType(byte type) {
        formatType = type;
    }

    public boolean is3D() {
        return threeD || chart3D != null;
    }

    public void set3D(boolean threeD) {
        this.threeD = threeD;
    }

    /** A pie whose 3-D view gives it its own type. */
    public boolean needs3DType() {
        return chartTypeRec instanceof PieRec;
    }

    /** Whether the group's category axis is a value axis (scatter and bubble charts). */
    public boolean hasValueCategoryAxis() {
        return chartTypeRec instanceof ScatterRec;
    }

    /** Stacked, in any grouping variant (a plain line's format type 2 is none). */
    public boolean isStacked() {
        return formatType == 1 || formatType == 3 || formatType == 7;
    }

    /** Stacked to 100 percent. */
    public boolean isPercentStacked() {
        if (chartTypeRec instanceof BarRec) {
            return ((BarRec) chartTypeRec).isPercent();
        }
        if (chartTypeRec instanceof AreaRec) {
            return ((AreaRec) chartTypeRec).isPercent();
        }
        return chartTypeRec instanceof LineRec && ((LineRec) chartTypeRec).isPercent();
    }

    /** The type record's shadow flag. */
    public boolean hasShadow() {
        if (chartTypeRec instanceof BarRec) {
            return (((BarRec) chartTypeRec).flags & 0x0008) != 0;
        }
        if (chartTypeRec instanceof LineRec) {
            return (((LineRec) chartTypeRec).flags & 0x0004) != 0;
        }
        return chartTypeRec instanceof AreaRec && (((AreaRec) chartTypeRec).flags & 0x0004) != 0;
    }

    /** A group of bars or columns, laid out in clusters. */
    public boolean isBarGroup() {
        return chartTypeRec instanceof BarRec;
    }

    /** Horizontal bars: the category axis runs vertically. */
    public boolean isHorizontalBar() {
        return chartType == 1;
    }

    public boolean isHorizontal() {
        return chartType == 1;
    }

    public boolean isRdsGroup() {
        return chartTypeRec instanceof RadarRec || chartTypeRec instanceof RadarAreaRec;
    }

    public boolean isPie() {
        return chartTypeRec instanceof PieRec;
    }

    public boolean isBubble() {
        return chartType == 11;
    }

    /** A surface group: it needs two series at least, and its legend lists value ranges. */
    public boolean isSurface() {
        return chartTypeRec instanceof SurfaceRec;
    }

    /** Scatter and bubble groups: the category values are numbers. */
    public boolean isScatterGroup() {
        return chartTypeRec instanceof ScatterRec;
    }

    /** The data table flag of the group's legend (LEGEND's fWasDataTable), which makes its points take their own colours. */
    public boolean hasDataTableFlag() {
        return legend != null && legend.legendRec.isDataTable();
    }

    /** Radar groups: drawn around a centre, the last point joined to the first, the categories named around them. */
    public boolean isRadarGroup() {
        return isRdsGroup();
    }

    public boolean hasDropBars() {
        return upBar != null && downBar != null;
    }

    public boolean hasLegendKey() {
        return legend != null;
    }

    public boolean hasSeriesFormat() {
        return seriesList != null;
    }

    /** Drop lines (CHARTLINE type 0), which the group draws from each category's top value down. */
    public boolean hasDropLines() {
        return dropLines != null;
    }

    /** High-low lines (type 1). */
    public boolean hasHighLowLines() {
        return highLowLines != null;
    }

    /** Series lines (type 2), joining the bars of one series from category to category. */
    public boolean hasSeriesLines() {
        return seriesLines != null;
    }

    public boolean hasLeaderLines() {
        return leaderLines != null;
    }

    /**
     * Whether the group's points carry markers (ColorPaletteNode draws them): lines, scatter and
     * radar; a bubble group (a scatter type too) draws bubbles instead.
     */
    public boolean hasMarkers() {
        return chartTypeRec instanceof LineRec || chartTypeRec instanceof ScatterRec && !isBubble()
                || chartTypeRec instanceof RadarRec;
    }

    public boolean hasInvertedFill() {
        return dataFormat != null && dataFormat.areaFormat != null && dataFormat.areaFormat.invertNegative;
    }

    public boolean hasTypeRec() {
        return chartTypeRec != null;
    }

    /** A doughnut: a pie with a hole. */
    public boolean isDonut() {
        return chartType == 8;
    }

    /** Bars with rounded (cylinder, cone) shapes. */
    public boolean isRounded() {
        return dataFormat != null && dataFormat.extra != null && dataFormat.extra.rounded;
    }

    /** A pie or doughnut: the layout squares its plot (or flattens it by the 3-D rotation) and scales no axis. */
    public boolean isPieGroup() {
        return chartTypeRec instanceof PieRec;
    }

    public boolean isSmoothed() {
        return dataFormat != null && dataFormat.serFmt != null && dataFormat.serFmt.isSmoothed();
    }

    public boolean isExploded() {
        return chartTypeRec instanceof PieRec && ((PieRec) chartTypeRec).explosion != 0;
    }

    public boolean isHighLow() {
        return highLowLines != null;
    }

    public boolean hasDropLinesDoc() {
        return dropLines != null;
    }

    public boolean hasUpDownBars() {
        return upBar != null;
    }

    /** The series are outlined: the default format's line is visible. */
    public boolean hasBorder() {
        return dataFormat == null || dataFormat.lineFormat == null || dataFormat.lineFormat.isVisible();
    }

    public boolean hasDataLabels() {
        return dataFormat != null && dataFormat.getAttachedLabel() != null && dataFormat.getAttachedLabel().flags != 0;
    }

    public boolean hasFormatShadow() {
        return dataFormat != null && dataFormat.serFmt != null && dataFormat.serFmt.isShadow();
    }

    /** Whether the group's points have a shadow by default: the type's or the default format's. */
    public boolean isDefaultVisible() {
        return hasShadow() || hasFormatShadow();
    }

    public boolean isVaryColors() {
        return formatRec.isVaryColors();
    }

    @Override
    public Object clone() {
        ChartFormatDoc copy = (ChartFormatDoc) super.clone();
        copy.formatRec = (ChartFormatRec) copyOf(formatRec);
        copy.chartTypeRec = (ChartTypeRec) copyOf(chartTypeRec);
        copy.chart3D = (_3DRec) copyOf(chart3D);
        copy.dataFormat = (DataFormatDoc) copyOf(dataFormat);
        copy.legend = (LegendDoc) copyOf(legend);
        copy.seriesList = (SeriesListRec) copyOf(seriesList);
        copy.upBar = (DropBarDoc) copyOf(upBar);
        copy.downBar = (DropBarDoc) copyOf(downBar);
        copy.dropLines = (ChartLineDoc) copyOf(dropLines);
        copy.highLowLines = (ChartLineDoc) copyOf(highLowLines);
        copy.seriesLines = (ChartLineDoc) copyOf(seriesLines);
        copy.leaderLines = (ChartLineDoc) copyOf(leaderLines);
        copy.valueDefaultText = (DefaultTextDoc) copyOf(valueDefaultText);
        copy.categoryDefaultText = (DefaultTextDoc) copyOf(categoryDefaultText);
        copy.wrapperLabel = (DataLabelDoc) copyOf(wrapperLabel);
        copy.bopPopCustom = (BopPopCustomRec) copyOf(bopPopCustom);
        return copy;
    }
}
