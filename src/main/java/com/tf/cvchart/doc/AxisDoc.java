/*
 * An axis keeps its records in public fields, and its gridlines are reached through accessors. The
 * long constructors build on each other: the category-axis form calls the value-axis form, which
 * calls the series-axis form, and each step sets only the extra fields it takes. The short
 * constructors fill in defaults instead. A category or series axis given no CatSerRangeRec gets a
 * new one, and a value axis given no range gets a new ValueRangeRec. clone passes every record and
 * line through copyOf.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;

/**
 * The Axis block: a category (0), value (1) or series (2) axis with its scale, ticks, label font
 * and number format, its lines and, for the walls and floor, their area.
 */
public class AxisDoc extends NodeDoc {

    /**
     * In the two-range constructors, 1 is the type that goes without a default CatSerRangeRec.
     */
    public short axisType;
    public CatSerRangeRec catSerRange;
    public ValueRangeRec valueRange;
    public AxcExtRec axcExt;
    public IFMTRec numberFormat;
    public TickRec tick;
    public FontxRec fontx;
    public AxisLineDoc axisLine;
    /**
     * Reached only through the gridline getters and setters.
     */
    private AxisLineDoc majorGridlines;
    private AxisLineDoc minorGridlines;
    /** the walls (value and category axis) or the floor */
    public AxisLineDoc wallLine;
    public AreaFormatRec areaFormat;
    public FillEffectFormat fillEffect;
    public PICFRec picf;
    public AxisExtDoc axisExtDoc;

    /** A category or series axis with a default scale, or a value axis with the given range. */
    public AxisDoc(ChartDoc chartDoc, short axisType, Node range) {
        // The range is passed on as a CatSerRangeRec only when it is one. The four-argument
        // constructor then adds a default range for axis types other than 1, so a type-0 axis
        // given a ValueRangeRec ends up with both ranges.
        this(chartDoc, axisType, range instanceof CatSerRangeRec ? (CatSerRangeRec) range : null, null);
        if (range instanceof ValueRangeRec) {
            valueRange = (ValueRangeRec) range;
        } else if (range == null && axisType == 1) {
            valueRange = new ValueRangeRec();
        }
    }

    public AxisDoc(ChartDoc chartDoc, short axisType, CatSerRangeRec catSerRange, AxcExtRec axcExt) {
        super(chartDoc);
        this.axisType = axisType;
        // A value axis keeps the given catSerRange, even when it is null; every other type gets a
        // new CatSerRangeRec in place of null.
        this.catSerRange = catSerRange != null || axisType == 1 ? catSerRange : new CatSerRangeRec();
        this.axcExt = axcExt;
    }

    /** A series axis. */
    public AxisDoc(ChartDoc chartDoc, short axisType, CatSerRangeRec catSerRange, IFMTRec numberFormat,
            TickRec tick, FontxRec fontx, AxisLineDoc axisLine, AxisLineDoc majorGridlines,
            AxisLineDoc minorGridlines) {
        super(chartDoc);
        this.axisType = axisType;
        this.catSerRange = catSerRange;
        this.numberFormat = numberFormat;
        this.tick = tick;
        this.fontx = fontx;
        this.axisLine = axisLine;
        this.majorGridlines = majorGridlines;
        this.minorGridlines = minorGridlines;
    }

    /** A value axis. */
    public AxisDoc(ChartDoc chartDoc, short axisType, ValueRangeRec valueRange, IFMTRec numberFormat,
            TickRec tick, FontxRec fontx, AxisLineDoc axisLine, AxisLineDoc majorGridlines,
            AxisLineDoc minorGridlines, AxisLineDoc wallLine, AreaFormatRec areaFormat,
            FillEffectFormat fillEffect, PICFRec picf) {
        // The cast chooses the series-axis overload; catSerRange stays null and can be set by the
        // caller.
        this(chartDoc, axisType, (CatSerRangeRec) null, numberFormat, tick, fontx, axisLine, majorGridlines,
                minorGridlines);
        this.valueRange = valueRange;
        this.wallLine = wallLine;
        this.areaFormat = areaFormat;
        this.fillEffect = fillEffect;
        this.picf = picf;
    }

    /** A category axis. */
    public AxisDoc(ChartDoc chartDoc, short axisType, CatSerRangeRec catSerRange, AxcExtRec axcExt,
            IFMTRec numberFormat, TickRec tick, FontxRec fontx, AxisLineDoc axisLine,
            AxisLineDoc majorGridlines, AxisLineDoc minorGridlines, AxisLineDoc wallLine,
            AreaFormatRec areaFormat, FillEffectFormat fillEffect, PICFRec picf, ValueRangeRec valueRange,
            AxisExtDoc axisExtDoc) {
        // The value-axis form sets the value range and area fields; the category range, its
        // extension and axisExtDoc are then set here, so a category axis holds both ranges.
        this(chartDoc, axisType, valueRange, numberFormat, tick, fontx, axisLine, majorGridlines,
                minorGridlines, wallLine, areaFormat, fillEffect, picf);
        this.catSerRange = catSerRange;
        this.axcExt = axcExt;
        this.axisExtDoc = axisExtDoc;
    }

    public AxisLineDoc getAxisLine() {
        return axisLine;
    }

    public void setAxisLine(AxisLineDoc line) {
        axisLine = line;
    }

    public AxisLineDoc getMajorGridlines() {
        return majorGridlines;
    }

    public void setMajorGridlines(AxisLineDoc line) {
        majorGridlines = line;
    }

    public AxisLineDoc getMinorGridlines() {
        return minorGridlines;
    }

    public void setMinorGridlines(AxisLineDoc line) {
        minorGridlines = line;
    }

    /** A category axis whose labels are read as text: it is no date axis, or its date setting is automatic. */
    public boolean isTextAxis() {
        // With no AxcExtRec the axis is text; e.g. dateAxis true with autoDate false gives false.
        return axcExt == null || axcExt.autoDate || !axcExt.dateAxis;
    }

    @Override
    public Object clone() {
        // super.clone gives a shallow copy, whose shared references are then replaced one by one.
        AxisDoc copy = (AxisDoc) super.clone();
        copy.catSerRange = (CatSerRangeRec) copyOf(catSerRange);
        copy.valueRange = (ValueRangeRec) copyOf(valueRange);
        copy.axcExt = (com.tf.cvchart.doc.rec.AxcExtRec) copyOf(axcExt);
        copy.numberFormat = (IFMTRec) copyOf(numberFormat);
        copy.tick = (TickRec) copyOf(tick);
        copy.fontx = (FontxRec) copyOf(fontx);
        copy.axisLine = (AxisLineDoc) copyOf(axisLine);
        copy.majorGridlines = (AxisLineDoc) copyOf(majorGridlines);
        copy.minorGridlines = (AxisLineDoc) copyOf(minorGridlines);
        copy.wallLine = (AxisLineDoc) copyOf(wallLine);
        copy.areaFormat = (AreaFormatRec) copyOf(areaFormat);
        copy.fillEffect = (FillEffectFormat) copyOf(fillEffect);
        copy.picf = (PICFRec) copyOf(picf);
        copy.axisExtDoc = (AxisExtDoc) copyOf(axisExtDoc);
        return copy;
    }
}
