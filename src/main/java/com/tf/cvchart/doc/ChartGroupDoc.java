/*
 * Holds one axis group of a chart: its record, its position, its plot area frame, an ordered list
 * of chart type groups, and three axis slots and three axis-title slots. Axes are reached either
 * through a type code (0 category, 1 value, 2 series) or through the named accessors, which share
 * the same fields. The 3-D answers come only from the first chart type group in the list. Cloning
 * gives the copy its own list of chart type groups and its own copy of each record, frame, axis
 * and title.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AxisParentRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec._3DRec;

import java.util.ArrayList;

/**
 * The AxisParent block: an axis group (primary or secondary) with its plot area, axes, axis
 * titles and chart type groups.
 */
public class ChartGroupDoc extends NodeDoc {

    public AxisParentRec axisParent = new AxisParentRec();
    public PosRec pos = new PosRec((short) 2, (short) 2);
    public FrameDoc plotAreaFrame;
    /**
     * Order matters: index 0 is the group that get3DRec and is3D consult, while
     * ChartDoc.getChartFormat searches every list by each format's own drawing-order index.
     */
    public ArrayList chartFormats = new ArrayList();
    private AxisDoc categoryAxis;
    private AxisDoc valueAxis;
    private AxisDoc seriesAxis;
    private TextDoc categoryTitle;
    private TextDoc valueTitle;
    private TextDoc seriesTitle;

    public ChartGroupDoc(ChartDoc chartDoc) {
        super(chartDoc);
    }

    public void addChartFormat(ChartFormatDoc format) {
        chartFormats.add(format);
    }

    public ChartFormatDoc getChartFormat(int index) {
        // An out-of-range index gives null instead of throwing, so getChartFormat(0) on an empty
        // list returns null, which get3DRec and is3D depend on.
        return index < 0 || index >= chartFormats.size() ? null : (ChartFormatDoc) chartFormats.get(index);
    }

    public int getChartFormatCount() {
        return chartFormats.size();
    }

    /** Sets the category (0), value (1) or series (2) axis. */
    public void setAxis(byte type, AxisDoc axis) {
        // Any code other than 0, 1 or 2 changes nothing, just as getAxis returns null for it.
        switch (type) {
            case 0:
                categoryAxis = axis;
                break;
            case 1:
                valueAxis = axis;
                break;
            case 2:
                seriesAxis = axis;
                break;
        }
    }

    public AxisDoc getAxis(byte type) {
        return type == 0 ? categoryAxis : type == 1 ? valueAxis : type == 2 ? seriesAxis : null;
    }

    public AxisDoc getCategoryAxis() {
        return categoryAxis;
    }

    public void setCategoryAxis(AxisDoc axis) {
        categoryAxis = axis;
    }

    public AxisDoc getValueAxis() {
        return valueAxis;
    }

    public void setValueAxis(AxisDoc axis) {
        valueAxis = axis;
    }

    public AxisDoc getSeriesAxis() {
        return seriesAxis;
    }

    public void setSeriesAxis(AxisDoc axis) {
        seriesAxis = axis;
    }

    public TextDoc getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(TextDoc title) {
        categoryTitle = title;
    }

    public TextDoc getValueTitle() {
        return valueTitle;
    }

    public void setValueTitle(TextDoc title) {
        valueTitle = title;
    }

    public TextDoc getSeriesTitle() {
        return seriesTitle;
    }

    public void setSeriesTitle(TextDoc title) {
        seriesTitle = title;
    }

    /** The 3-D view of the group's first chart type group; a 2-D group is seen from the front. */
    public _3DRec get3DRec() {
        ChartFormatDoc format = getChartFormat(0);
        // With no 3-D record, a new _3DRec is built on each call, so changes made to that returned
        // object are not kept by the group.
        return format == null || format.chart3D == null ? new _3DRec() : format.chart3D;
    }

    /** Whether the group's first chart type group is drawn in 3-D. */
    public boolean is3D() {
        ChartFormatDoc format = getChartFormat(0);
        // True when the first format has its 3-D flag set or holds a 3-D record.
        return format != null && format.is3D();
    }

    /** The axis group: 0 primary, 1 secondary. */
    public int getIndex() {
        return axisParent.index;
    }

    @Override
    public Object clone() {
        ChartGroupDoc copy = (ChartGroupDoc) super.clone();
        copy.axisParent = (AxisParentRec) copyOf(axisParent);
        copy.pos = (PosRec) copyOf(pos);
        copy.plotAreaFrame = (FrameDoc) copyOf(plotAreaFrame);
        // A new list is needed because super.clone leaves the copy sharing this group's list, and
        // each format is cloned so the copy's formats are not shared.
        copy.chartFormats = new ArrayList();
        for (int i = 0; i < chartFormats.size(); i++) {
            copy.chartFormats.add(((ChartFormatDoc) chartFormats.get(i)).clone());
        }
        copy.categoryAxis = (AxisDoc) copyOf(categoryAxis);
        copy.valueAxis = (AxisDoc) copyOf(valueAxis);
        copy.seriesAxis = (AxisDoc) copyOf(seriesAxis);
        copy.categoryTitle = (TextDoc) copyOf(categoryTitle);
        copy.valueTitle = (TextDoc) copyOf(valueTitle);
        copy.seriesTitle = (TextDoc) copyOf(seriesTitle);
        return copy;
    }
}
