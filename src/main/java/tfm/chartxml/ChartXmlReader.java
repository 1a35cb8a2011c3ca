/*
 * Reads one chart XML part into a ChartDoc and attaches it to a sheet. Element names are routed to
 * handler objects through the elementHandlers map filled in initHandlers and through
 * createHandler. Most of those handlers are built with this reader and work on its shared state:
 * chartDoc, chartOptions, themeContext, chartTypeId, shape and the flag fields. The
 * package-private apply*, reset* and create* helpers give series, points, axes, frames, drop bars,
 * markers and texts default lines, fills and text colors, picked from the theme color scheme by
 * chartTypeId, and many of them do nothing while themeContext is null. normalizeSeries renumbers
 * extra series, swaps and reverses axes and builds title fonts and data label texts, and parse2
 * runs the base parse, adds the chart to the sheet or drops its shape, then parses the parts in
 * groupList.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.LineFormat;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.filter.BiffTables;
import tfm.chart.format.ChartLabelUtil;
import office.docio.DocumentSession;
import tfm.ai.ChartLoadException;
import tfm.model.PictureHolder;
import tfm.model.PictureSpec;
import xml.core.ContextType;
import xml.core.ParseContext;
import tfm.shapes.ShapeFactory;
import tfm.theme.ColorNameResolver;
import tfm.theme.PictureContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The element handlers read and write this reader's fields during one parse, so one reader serves
 * one chart part. seriesIndex and the autoscale fields carry values from one call to the next. The
 * style-dependent helpers read chartTypeId each time they run, so they use whatever value it holds
 * at that moment.
 */
public class ChartXmlReader extends PartHandler {

    /**
     * Lower bound of the automatic surface-chart scale. computeAxisBounds writes it, and
     * fitTickCount and computeTickCount read it. Its value depends on autoMajorUnit, which must be
     * computed first.
     */
    private double autoAxisMin;

    /**
     * Upper bound of the same scale, rounded up to a multiple of autoMajorUnit by
     * computeAxisBounds.
     */
    private double autoAxisMax;

    /**
     * Step of the automatic scale. computeMajorUnit sets it to 1, 2 or 5 times a power of ten, and
     * adjustMajorUnit moves it one place along that sequence.
     */
    private double autoMajorUnit;

    /**
     * Set by setColorContext, which also sets solidFlag.
     */
    protected ColorFormatContext colorContext;

    /**
     * Set by setFillContext together with fillContextSet. That flag tells a context explicitly set
     * to null apart from one that was never set.
     */
    protected FillFormatContext fillContext;

    /**
     * Read by applyClientTextbox and returned by getColorBase. applyClientTextbox dereferences it
     * without a null check, so it must hold a shape before that call.
     */
    protected Shape shape;

    /**
     * Chart shape on the sheet. parse2 removes it from the sheet's shape list when reading the
     * part fails.
     */
    protected ChartShape calcDoc;

    protected boolean fillContextSet;

    /**
     * Theme used for default colors, line styles and fills. While it is null, the theme-dependent
     * helpers return without changes, and applyDataFormats only resets seriesIndex.
     */
    protected PictureContext themeContext;

    protected int chartTypeIndex;

    protected int groupIndex;

    /**
     * Smallest value computeTickCount has seen across all series. It stays null until a series
     * with at least one non-null value is read, and it keeps accumulating over later calls.
     */
    private Double autoMinValue = null;

    /**
     * Largest such value. It is assigned together with autoMinValue, so either both are null or
     * neither is.
     */
    private Double autoMaxValue = null;

    short lastIndex = -1;

    /**
     * Workbook whose palette maps resolved colors to chart color indexes and RGB values. Its font
     * manager supplies text fonts, and its custom dashes give line patterns.
     */
    protected Workbook workbook;

    /**
     * Sheet that receives the chart in parse2. It is the container of each fill's shape
     * properties, and it supplies the workbook for the namespace parser and the title font.
     */
    protected Sheet spreadsheetDoc;

    /**
     * Options gathered while reading: chart type, 3D view values, the current group, series and
     * point indexes, axis positions, reversal and cross-between flags, and the data label series.
     */
    protected ChartOptions chartOptions;

    /**
     * Null until setChartDoc. Nearly every helper dereferences it, so it must be set before any of
     * them runs.
     */
    protected ChartDoc chartDoc;

    protected HashMap seriesByKey;

    protected HashMap seriesOrder;

    protected HashMap axisByKey;

    /**
     * Further parts that parse2 parses after this one, in list order. Each entry is cast to
     * PartHandler there.
     */
    protected ArrayList groupList;

    /** The formats read for the element being read, applied when it ends (ChartElementHandler). */
    protected boolean lineFlag;

    /**
     * Written by setNeedsUpdate.
     */
    protected boolean blipFlag;

    /**
     * Set to true by setColorContext.
     */
    protected boolean solidFlag;

    /**
     * Written by setSeriesLabels.
     */
    protected boolean noFillFlag;

    /**
     * Written by setVaryColors.
     */
    protected boolean autoFormatFlag;

    /** The shape properties (spPr) being read, or null. */
    protected ShapeProperties shapeProperties;

    // style number (1-48) that selects the theme-based default colors
    int chartTypeId;

    /**
     * Group size handed to the color builders as seriesIndex + 1. applyDataFormats and
     * applySeriesLineFormats set it back to 0 when they finish.
     */
    int seriesIndex;

    /**
     * Builds an empty reader for one chart part. The series and axis maps and the group list start
     * empty, the flags are false, chartTypeId is 2 and seriesIndex is 0. chartDoc stays null until
     * setChartDoc.
     */
    public ChartXmlReader(
            Workbook workbook,
            PartHandler parent,
            PackageFile strm,
            String parentName,
            Sheet sheet,
            DocumentSession session) throws ChartLoadException {

        super(parent, strm, parentName, session);
        this.workbook = workbook;
        spreadsheetDoc = sheet;
        chartOptions = new ChartOptions(this);
        chartDoc = null;
        seriesByKey = new HashMap();
        seriesOrder = new HashMap();
        axisByKey = new HashMap();
        groupList = new ArrayList();
        // registerMainNamespace reads spreadsheetDoc.getWorkbook(), so it has to run after
        // spreadsheetDoc is assigned above. Moving it earlier would dereference null.
        registerMainNamespace();
        lineFlag = false;
        blipFlag = false;
        solidFlag = false;
        noFillFlag = false;
        autoFormatFlag = false;
        chartTypeId = 2;
        seriesIndex = 0;
    }

    /**
     * Resolves the holder's surface and operation, adding the transforms of theme line style 1's
     * color, renders the result and returns the nearest workbook palette index. It reads
     * themeContext without a check; both callers reach it only inside a theme branch.
     */
    private byte toPaletteIndex(GroupColorHolder colorHolder) {
        DrawingMLMSOColor color = resolveColor(colorHolder.getSurface(), colorHolder.getColorOperation(),
                themeContext.getLineFormat(1).color);

        return workbook.getPalette().getColorIndex(color.toColor((Shape) null));
    }

    /**
     * Snaps value to a multiple of step: downward when asFloor is true, upward otherwise. For
     * value 7.3 and step 2, the quotient 3.65 floors to 3, giving 6, or ceils to 4, giving 8. For
     * -7.3 the floor gives -8. A zero step makes the quotient infinite and the result NaN.
     */
    private static double roundStep(double value, double step, boolean asFloor) {

        double rem = value / step;

        rem = asFloor ? Math.floor(rem) : Math.ceil(rem);

        return rem * step;
    }

    /**
     * Applies op to baseColor first, then the transforms carried by customColor, renders the
     * result once and wraps the rendered RGB in a new color. A null op or a null customColor skips
     * its step.
     */
    private DrawingMLMSOColor resolveColor(java.awt.Color baseColor, GroupColorOperation op, DrawingMLMSOColor customColor) {
        DrawingMLMSOColor rendered = new DrawingMLMSOColor(baseColor);

        if (op != null) {
            rendered.addOperation(op);
        }

        if (customColor != null) {
            rendered.addTransforms(customColor.getTransforms());
        }

        return new DrawingMLMSOColor(rendered.toColor((Shape) null));
    }

    /**
     * Chooses the base color and adds tints or shades to colorOperation for one member of a color
     * group. capacity is the member's 1-based position and size is the group size. Prefixes 1 and
     * 4 start from dk1 and tint it by position. Prefix 3 adds shade 0.5 and then, like the
     * remaining prefixes, picks an accent by position. colorOperation is changed in place, and
     * null is returned where no base color was chosen.
     */
    private java.awt.Color resolveAccentColor(int prefix
        , GroupColorOperation colorOperation
        , int capacity
        , int size) {

        java.awt.Color baseColor = null;

        if ((prefix == 1) || (prefix == 4)) {
            baseColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);
        } else if (prefix == 3) {
            colorOperation.add(ColorOperations.shade(0.5f));
        }

        // Positions cycle through six slots. For accent prefixes, capacity 1 gives accent1, 5
        // gives accent5, 6 gives accent6 and 7 starts over at accent1. A negative capacity leaves
        // a negative remainder and matches no case.
        switch (capacity % 6) {
        case 0:

            if ((prefix == 1) || (prefix == 4)) {
                colorOperation.add(ColorOperations.tint(0.3f));
            } else {
                baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent6);
            }

            break;

        case 1:

            if (prefix == 1) {
                colorOperation.add(ColorOperations.tint(0.885f));
            } else if (prefix == 4) {
                colorOperation.add(ColorOperations.tint(0.05f));
            } else {
                baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent1);
            }

            break;

        case 2:

            if ((prefix == 1) || (prefix == 4)) {
                colorOperation.add(ColorOperations.tint(0.55f));
            } else {
                baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent2);
            }

            break;

        case 3:

            if ((prefix == 1) || (prefix == 4)) {
                colorOperation.add(ColorOperations.tint(0.78f));
            } else {
                baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent3);
            }

            break;

        case 4:

            if (prefix == 1) {
                colorOperation.add(ColorOperations.tint(0.925f));
            } else if (prefix == 4) {
                colorOperation.add(ColorOperations.tint(0.15f));
            } else {
                baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent4);
            }

            break;

        case 5:

            if ((prefix == 1) || (prefix == 4)) {
                colorOperation.add(ColorOperations.tint(0.7f));
            } else {
                baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent5);
            }

            break;

        default:
            break;
        }

        // ch becomes the number of the six-slot round that capacity falls in, that is
        // ceil(capacity / 6) for a capacity of at least 1. sz becomes size / 6 + 1 by integer
        // division. For capacity 8 and size 8: 6 < 8, so ch is 2; 6 <= 8 but 12 > 8, so sz is 2.
        // shadeOperation(2, 2) then gives -70 + 140 * 2/3, about 23.3, which is a tint of about
        // 0.77.
        int ch = 1;
        int sz = 1;

        while ((ch * 6) < capacity) {
            ch++;
        }

        while ((sz * 6) <= size) {
            sz++;
        }

        GroupColorOperation tint = shadeOperation(ch, sz);

        if (tint != null) {
            colorOperation.add(tint);
        }

        return baseColor;
    }

    /**
     * Chooses the base color and operation for member capacity of a group of size members,
     * according to chartTypeId. Styles 1, 9, 17, 25, 33 go through resolveAccentColor with prefix
     * 1; styles 2, 10, 18, 26, 34, 42 use prefix 2; style 41 uses prefix 4. Styles 3 to 8 and
     * their repeats every eight up to 48 use one fixed accent, accent1 to accent6. Any other value
     * gives a null surface and an empty operation.
     */
    private GroupColorHolder buildColorHolder(int capacity, int size) {
        java.awt.Color surface = null;
        GroupColorOperation colorOperation = new GroupColorOperation();

        switch (chartTypeId) {
        case 1:
        case 9:
        case 17:
        case 25:
        case 33:
            surface = resolveAccentColor(1, colorOperation, capacity, size);

            break;

        case 2:
        case 10:
        case 18:
        case 26:
        case 34:
        case 42:
            surface = resolveAccentColor(2, colorOperation, capacity, size);

            break;

        case 3:
        case 11:
        case 19:
        case 27:
        case 35:
        case 43:
            surface = themeContext.getColorScheme().getColor(SchemeColor.accent1);

            break;

        case 4:
        case 12:
        case 20:
        case 28:
        case 36:
        case 44:
            surface = themeContext.getColorScheme().getColor(SchemeColor.accent2);

            break;

        case 5:
        case 13:
        case 21:
        case 29:
        case 37:
        case 45:
            surface = themeContext.getColorScheme().getColor(SchemeColor.accent3);

            break;

        case 6:
        case 14:
        case 22:
        case 30:
        case 38:
        case 46:
            surface = themeContext.getColorScheme().getColor(SchemeColor.accent4);

            break;

        case 7:
        case 15:
        case 23:
        case 31:
        case 39:
        case 47:
            surface = themeContext.getColorScheme().getColor(SchemeColor.accent5);

            break;

        case 8:
        case 16:
        case 24:
        case 32:
        case 40:
        case 48:
            surface = themeContext.getColorScheme().getColor(SchemeColor.accent6);

            break;

        case 41:
            surface = resolveAccentColor(4, colorOperation, capacity, size);

            break;

        default:
            break;
        }

        GroupColorOperation colorOp = null;

        // For the fixed-accent styles, the operation built in the switch is dropped, and members
        // differ only through shadeOperation(capacity, size). For chartTypeId 4, capacity 2 and
        // size 5, the surface is accent2 and -70 + 140 * 2/6, about -23.3, gives a shade of about
        // 0.77.
        if (((3 <= chartTypeId) && (chartTypeId <= 8)) || ((11 <= chartTypeId) && (chartTypeId <= 16))
                || ((19 <= chartTypeId) && (chartTypeId <= 24)) || ((27 <= chartTypeId) && (chartTypeId <= 32))
                || ((35 <= chartTypeId) && (chartTypeId <= 40)) || ((43 <= chartTypeId) && (chartTypeId <= 48))) {
            colorOp = shadeOperation(capacity, size);
        } else {
            colorOp = colorOperation;
        }

        return new GroupColorHolder(surface, colorOp);
    }

    /**
     * Sets autoAxisMin and autoAxisMax from the data range. It reads autoMajorUnit, so
     * computeMajorUnit must have run first.
     */
    private void computeAxisBounds(double min, double max) {
        // A flat range has no span, so it is widened toward zero. All zeros become 0 to 1, a
        // negative value v becomes v to 0, and a positive v becomes 0 to v.
        if (min == max) {
            if (min == 0) {
                max = 1;
            } else if (min < 0) {
                max = 0;
            } else if (min > 0) {
                min = 0;
            }
        }

        // niceMax receives the already lowered minimum, so its closeness test uses the widened
        // span. With data 10 to 50 and a unit of 10: niceMin gives 0 because 40 exceeds 50/6,
        // niceMax keeps 50, and snapping leaves 0 to 50.
        autoAxisMin = niceMin(min, max);
        autoAxisMax = niceMax(autoAxisMin, max);
        // Snapping outward keeps both data ends inside the scale. With unit 10, a minimum of 3
        // floors to 0 and a maximum of 47 ceils to 50.
        autoAxisMin = roundStep(autoAxisMin, autoMajorUnit, true);
        autoAxisMax = roundStep(autoAxisMax, autoMajorUnit, false);
    }

    /**
     * Applies the theme's line format options to an axis line or gridlines (none without a theme).
     */
    void applyAxisLineStyle(AxisLineDoc line) {
        if (line == null || themeContext == null) {
            return;
        }
        java.awt.Color noColor = null;
        java.awt.Color axisColor;
        GroupColorOperation axisOp;

        // Line types 0 and 1 get dk1 tinted 0.75 for styles up to 32. Above 32 the base color is
        // null, so applyLineColor leaves the line's color fields as they are and only takes the
        // theme style. Line type 2 uses dk1 tinted 0.5 up to style 40 and tinted 0.9 after that.
        if ((line.lineType == 0) || (line.lineType == 1)) {
            axisColor = (chartTypeId <= 32) ? themeContext.getColorScheme().getColor(SchemeColor.dk1) : noColor;
            axisOp = ColorOperations.tint(0.75f);
        } else if (line.lineType == 2) {
            axisColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);

            if (chartTypeId <= 40) {
                axisOp = ColorOperations.tint(0.5f);
            } else {
                axisOp = ColorOperations.tint(0.9f);
            }
        } else {
            return;
        }

        // The dash pattern is copied from the theme only for line type 0. Types 1 and 2 keep their
        // own pattern.
        boolean set = (line.lineType != 1) && (line.lineType != 2);

        applyLineColor(line.lineFormat, themeContext.getLineFormat(1), axisColor, axisOp, set);
    }

    private void markSeriesFormat(DataFormatDoc dBeanFormat) {
        // && binds tighter than ||, so the test reads styles 9 to 32, or any style from 41 up. The
        // series format record is created if missing before its shadow flag is set. Other styles
        // leave the format untouched.
        if (9 <= chartTypeId && chartTypeId <= 32 || 41 <= chartTypeId) {
            if (dBeanFormat.serFmt == null) {
                dBeanFormat.serFmt = new SerFmtRec();
            }
            dBeanFormat.serFmt.setShadow(true);
        }
    }

    private void applyDataFormatColors(DataFormatDoc format, int capacity, int size) {
        if (themeContext != null) {
            LineFormatRec line = format.lineFormat;

            // A line that is missing or still default gets a theme color. An explicit line is kept
            // as read.
            if ((line == null) || line.isDefault()) {
                if (line == null) {
                    format.lineFormat = new LineFormatRec();
                    line = format.lineFormat;
                }

                LineFormatContext lineContext;

                // Styles 18, 26 and 42 take theme line style 3; every other style takes style 1.
                if ((chartTypeId != 18) && (chartTypeId != 26) && (chartTypeId != 42)) {
                    lineContext = themeContext.getLineFormat(1);
                } else {
                    lineContext = themeContext.getLineFormat(3);
                }

                GroupColorHolder colorHolder = buildColorHolder(capacity, size);
                applyLineColor(line, lineContext, colorHolder.getSurface(), colorHolder.getColorOperation(), true);
            }

            // The shadow flag is set whenever a theme is present, including when the line was
            // kept.
            markSeriesFormat(format);
        }
    }

    /**
     * Gives a format theme defaults for its outline and its fill, each only where the format has
     * none of its own. capacity and size pick the group color through buildColorHolder.
     * treatAreasAsDefaults changes which theme background fill is chosen.
     */
    private void applyDataFormatFill(DataFormatDoc format, int capacity, int size, boolean treatAreasAsDefaults) {
        if (themeContext != null) {
            LineFormatRec line = format.lineFormat;

            if ((line == null) || line.isDefault()) {
                java.awt.Color bgColor = null;
                GroupColorOperation op = new GroupColorOperation();

                // Outline color by style: 9 to 16 use lt1. Style 33 uses dk1 and 35 to 40 use an
                // accent, both shaded 0.5. Style 34 uses an accent chosen by position through
                // prefix 3, shaded 0.5. Other styles get no outline color, and their line is
                // hidden instead.
                if ((9 <= chartTypeId) && (chartTypeId <= 16)) {
                    bgColor = themeContext.getColorScheme().getColor(SchemeColor.lt1);
                } else if ((chartTypeId == 33) || ((35 <= chartTypeId) && (chartTypeId <= 40))) {
                    switch (chartTypeId) {
                    case 33:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);

                        break;

                    case 35:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.accent1);

                        break;

                    case 36:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.accent2);

                        break;

                    case 37:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.accent3);

                        break;

                    case 38:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.accent4);

                        break;

                    case 39:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.accent5);

                        break;

                    case 40:
                        bgColor = themeContext.getColorScheme().getColor(SchemeColor.accent6);

                        break;

                    default:
                        break;
                    }

                    op.add(ColorOperations.shade(0.5f));
                } else if (chartTypeId == 34) {
                    bgColor = resolveAccentColor(3, op, capacity, size);
                } else {
                    bgColor = null;
                }

                if (line == null) {
                    format.lineFormat = new LineFormatRec();
                    line = format.lineFormat;
                }

                if (bgColor != null) {
                    applyLineColor(line, themeContext.getLineFormat(1), bgColor, op, true);
                } else {
                    line.setVisible(false);
                    line.auto = false;
                }
            }

            AreaFormatRec area = format.areaFormat;

            // The fill is set only when the area format is missing or equal to a new
            // AreaFormatRec, and no fill effect exists yet.
            if ((area == null) || ((area != null) && area.isSameAs(new AreaFormatRec()))) {
                if (format.fillEffect == null) {
                    FillFormatContext fill = null;

                    // With treatAreasAsDefaults, the fill is theme style 3 for styles 18, 26 and
                    // 42 and style 1 otherwise. Without it, style 3 is used above 16 except for 33
                    // to 40. Style 20 therefore gets 1 in the first mode and 3 in the second;
                    // style 35 gets 1 in both.
                    if (treatAreasAsDefaults) {
                        if ((chartTypeId != 18) && (chartTypeId != 26) && (chartTypeId != 42)) {
                            fill = themeContext.getBackgroundFill(1);
                        } else {
                            fill = themeContext.getBackgroundFill(3);
                        }
                    } else {
                        if ((chartTypeId > 16) && ((33 > chartTypeId) || (chartTypeId > 40))) {
                            fill = themeContext.getBackgroundFill(3);
                        } else {
                            fill = themeContext.getBackgroundFill(1);
                        }
                    }

                    // A theme without that background fill leaves the format without a fill
                    // effect. createFillEffect writes the area's colors, so the area is created
                    // first when missing.
                    if (fill != null) {
                        GroupColorHolder colorHolder = buildColorHolder(capacity, size);

                        if (format.areaFormat == null) {
                            format.areaFormat = new AreaFormatRec();
                        }

                        format.fillEffect = createFillEffect(fill, colorHolder.getSurface(),
                                colorHolder.getColorOperation(), format.areaFormat);
                    }
                }
            }

            markSeriesFormat(format);
        }
    }

    /**
     * Copies a theme line style into a line record. Nothing happens when lineContext is null. With
     * a base color, the color is resolved using op and the style color's transforms. set decides
     * whether the dash pattern is copied.
     */
    private void applyLineColor(LineFormatRec line, LineFormatContext lineContext, java.awt.Color baseColor
        , GroupColorOperation op, boolean set) {

        if (lineContext != null) {
            // The theme is applied to a scratch LineFormat only to read back its dash, compound
            // type, width and visibility.
            LineFormat fmt = new LineFormat(false);

            lineContext.applyTo(fmt);
            // auto is cleared before any color is set, so a call with a null base color still
            // turns off the automatic line.
            line.auto = false;

            if (baseColor != null) {
                java.awt.Color mclr = resolveColor(baseColor, op, lineContext.color).toColor((Shape) null);

                // The palette lookup matches the resolved color to the nearest workbook entry. rgb
                // is taken from that entry, not from the exact resolved color.
                byte index = workbook.getPalette().getColorIndex(mclr);
                line.colorIndex = (short) BiffTables.toChartColor(index);
                line.rgb = workbook.getPalette().getRgb(index);
            }

            // line pattern from the dash style
            if (set) {
                // Theme dash styles fold into four patterns. Style 0 stays 0; 1, 6 and 7 give 1; 2
                // and 5 give 2; 3, 8 and 9 give 3; 4 and 10 give 4. Any other dash style leaves
                // the pattern unchanged.
                int dashStyle = fmt.getDashStyle();

                if (dashStyle == 0) {
                    line.pattern = 0;
                } else if ((dashStyle == 1) || (dashStyle == 6) || (dashStyle == 7)) {
                    line.pattern = 1;
                } else if ((dashStyle == 2) || (dashStyle == 5)) {
                    line.pattern = 2;
                } else if ((dashStyle == 3) || (dashStyle == 9) || (dashStyle == 8)) {
                    line.pattern = 3;
                } else if ((dashStyle == 4) || (dashStyle == 10)) {
                    line.pattern = 4;
                }

                // A custom dash index above 0 looks up the workbook's custom dash table and
                // converts that dash to a pattern, replacing the mapped value.
                if (fmt.getCustomDash() > 0) {
                    line.pattern = ChartXmlUtil.toLinePattern(workbook.getCustomDashes().getDash(
                                fmt.getCustomDash()));
                }
            }

            int compound = fmt.getCompoundType();

            if (compound == 1) {
                line.weight = 1;
            } else if (compound == 2) {
                line.weight = 1;
            } else if (compound == 3) {
                line.weight = 1;
            } else if (compound == 4) {
                line.weight = 2;
            } else if (compound == 0) {
                line.weight = 0;
            }

            // Width thresholds: 3 or more gives weight 2, 2 up to 3 gives 1, 1 up to 2 gives 0,
            // and thinner lines give -1. A width of 2.5 gives weight 1.
            if (fmt.getWidth() >= 3.0) {
                line.weight = 2;
            } else if (fmt.getWidth() >= 2.0) {
                line.weight = 1;
            } else if (fmt.getWidth() >= 1.0) {
                line.weight = 0;
            } else {
                line.weight = -1;
            }

            // This step only hides lines. A line the theme shows keeps its current visibility, so
            // a line hidden earlier stays hidden.
            if (!fmt.isVisible()) {
                line.setVisible(false);
            }
        }
    }

    /**
     * Applies text object to a text doc.
     */
    private void applyTextObject(
            CVTextObject textObject,
            TextDoc textDoc,
            short fontIndex,
            short colorIndex) {

        // Only a text object with at least one run changes the doc. The doc then gets fontIndex as
        // its font and colorIndex as a fixed color. textDoc.textRec must be non-null.
        if ((textObject.getRuns() != null) && (textObject.getRuns().length > 0)) {
            FontxRec txtFont = textDoc.fontx;

            if (txtFont == null) {
                txtFont = new FontxRec();
                textDoc.fontx = txtFont;
            }

            txtFont.fontIndex = fontIndex;
            textDoc.textRec.autoColor = false;
            textDoc.textRec.colorIndex = colorIndex;
        }
    }

    /**
     * For each legend entry of the listed series whose text has no font of its own, writes sz as
     * the text color index and turns auto color off. Entries with their own font keep their color.
     */
    private void applyLegendEntryFont(ArrayList seriesList, short sz) {
        int size = seriesList.size();

        for (int j = 0; j < size; j++) {
            SeriesDoc series = (SeriesDoc) seriesList.get(j);
            int cnt = series.getLegendExceptionCount();

            for (int i = 0; i < cnt; i++) {
                TextDoc text = ((LegendExceptionDoc) series.getLegendExceptions().get(i)).text;

                if ((text != null) && (text.fontx == null)) {
                    text.textRec.autoColor = false;
                    text.textRec.colorIndex = sz;
                }
            }
        }
    }

    /**
     * Spreads the color index sz to the chart's texts that have no font record of their own. These
     * are the title, the default text, the axis labels and titles of each group, each chart
     * format's value and category default texts, the legend, the data table legend, the legend
     * entries of both series lists and the free texts. Texts with a font record keep their color.
     */
    private void applyAllTextFonts(short sz) {
        if (chartDoc.title != null) {
            if (chartDoc.title.fontx == null) {
                chartDoc.title.textRec.autoColor = false;
                chartDoc.title.textRec.colorIndex = sz;
            }
        }

        if ((chartDoc.chartDefaultText != null) && (chartDoc.chartDefaultText.text != null)) {
            if (chartDoc.chartDefaultText.text.fontx == null) {
                chartDoc.chartDefaultText.text.textRec.autoColor = false;
                chartDoc.chartDefaultText.text.textRec.colorIndex = sz;
            }
        }

        for (int i = 0; i < chartDoc.chartGroups.size(); i++) {
            ChartGroupDoc chartGroup = chartDoc.getChartGroup(i);
            applyAxisTextFont(sz, chartGroup.getCategoryAxis(), chartGroup.getCategoryTitle());
            applyAxisTextFont(sz, chartGroup.getValueAxis(), chartGroup.getValueTitle());
            applyAxisTextFont(sz, chartGroup.getSeriesAxis(), chartGroup.getSeriesTitle());

            for (int j = 0; j < chartGroup.chartFormats.size(); j++) {
                ChartFormatDoc chrtFmt = chartGroup.getChartFormat(j);

                if ((chrtFmt.valueDefaultText != null) && (chrtFmt.valueDefaultText.text != null)) {
                    if (chrtFmt.valueDefaultText.text.fontx == null) {
                        chrtFmt.valueDefaultText.text.textRec.autoColor = false;
                        chrtFmt.valueDefaultText.text.textRec.colorIndex = sz;
                    }
                }

                if ((chrtFmt.categoryDefaultText != null) && (chrtFmt.categoryDefaultText.text != null)) {
                    if (chrtFmt.categoryDefaultText.text.fontx == null) {
                        chrtFmt.categoryDefaultText.text.textRec.autoColor = false;
                        chrtFmt.categoryDefaultText.text.textRec.colorIndex = sz;
                    }
                }
            }
        }

        LegendDoc legendDoc = chartDoc.getLegend();

        if (legendDoc != null) {
            // Unlike the other texts, the legend checks its font through getFontx and needs a text
            // doc to write to.
            if ((legendDoc.getFontx() == null) && (legendDoc.text != null)) {
                legendDoc.text.textRec.colorIndex = sz;
                legendDoc.text.textRec.autoColor = false;
            }
        }

        if (chartDoc.dataTable != null) {
            LegendDoc tableLegend = chartDoc.dataTable.legend;

            if (tableLegend != null) {
                if ((tableLegend.getFontx() == null) && (tableLegend.text != null)) {
                    tableLegend.text.textRec.colorIndex = sz;
                    tableLegend.text.textRec.autoColor = false;
                }
            }
        }

        applyLegendEntryFont(chartDoc.getSeriesList(), sz);
        applyLegendEntryFont(chartDoc.getExtraSeriesList(), sz);

        for (int i = 0; i < chartDoc.getTextList().size(); i++) {
            TextDoc textDoc = (TextDoc) chartDoc.getTextList().get(i);

            if ((textDoc != null) && (textDoc.fontx == null)) {
                textDoc.textRec.colorIndex = sz;
                textDoc.textRec.autoColor = false;
            }
        }
    }

    /**
     * Axis labels take the color only when the axis has a tick record and no font record. The
     * title is handled the same way, independently of the axis.
     */
    private void applyAxisTextFont(short sz, AxisDoc axe, TextDoc txt) {
        if (axe != null) {
            if ((axe.fontx == null) && (axe.tick != null)) {
                axe.tick.setColorIndex(sz);
                axe.tick.autoColor = false;
            }
        }

        if (txt != null) {
            if (txt.fontx == null) {
                txt.textRec.colorIndex = sz;
                txt.textRec.autoColor = false;
            }
        }
    }

    /**
     * Rounds min value.  @return nice min value.
     */
    private double niceMin(double min, double max) {

        // When the data span is no more than a sixth of |max|, the minimum moves down by half the
        // span. Otherwise it falls to 0 if positive and stays where it is if negative. Data 90 to
        // 100 give 85, data 10 to 50 give 0, and data -20 to 30 keep -20.
        double range = Math.abs(min - max);

        return (range <= Math.abs((1f / 6f) * max)) ? (min - (range * 0.5))
                                                    : Math.min(min, 0);
    }

    /**
     * Builds a theme fill for a plot area or wall from theme background fill 1. It returns null
     * without a theme or without that fill. Styles up to 32 use lt1 unchanged. Styles 33 and 34
     * use dk1 and 35 to 40 an accent, all tinted 0.2. Higher styles use dk1 tinted 0.95. The area
     * gets pattern 1, plus the colors that createFillEffect writes.
     */
    private FillEffectFormat resolveFillEffect(AreaFormatRec area) {
        FillEffectFormat fillEffect = null;

        if (themeContext != null) {
            FillFormatContext plotFill = themeContext.getBackgroundFill(1);

            if (plotFill != null) {
                java.awt.Color baseColor;
                GroupColorOperation op;

                if (chartTypeId <= 32) {
                    baseColor = themeContext.getColorScheme().getColor(SchemeColor.lt1);
                    op = null;
                } else if (chartTypeId <= 40) {
                    if (chartTypeId <= 34) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);
                    } else if (chartTypeId == 35) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent1);
                    } else if (chartTypeId == 36) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent2);
                    } else if (chartTypeId == 37) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent3);
                    } else if (chartTypeId == 38) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent4);
                    } else if (chartTypeId == 39) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent5);
                    } else if (chartTypeId == 40) {
                        baseColor = themeContext.getColorScheme().getColor(SchemeColor.accent6);
                    } else {
                        baseColor = null;
                    }

                    op = ColorOperations.tint(0.2f);
                } else {
                    baseColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);
                    op = ColorOperations.tint(0.95f);
                }

                if (baseColor != null) {
                    area.pattern = 1;

                    fillEffect = createFillEffect(plotFill, baseColor, op, area);
                }
            }
        }

        return fillEffect;
    }

    /**
     * Returns color operation.
     */
    private GroupColorOperation shadeOperation(int index, int size) {

        // Maps index/(size + 1) linearly onto -70 to 70. A negative result t gives shade (100 -
        // |t|)/100, a positive one gives tint (100 - t)/100, and exactly zero gives null. Index 1
        // of 3 gives -35, a shade of 0.65. Index 3 of 3 gives 35, a tint of 0.65. Index 1 of 1
        // gives 0 and no operation.
        float tintValue = -70f + 140f * (index / (size + 1.0f));

        return (tintValue < 0) ? ColorOperations.shade((100 - Math.abs(
                        tintValue)) / 100.0f) : ((tintValue > 0) ? ColorOperations.tint(
                    (100 - tintValue) / 100.0f)
                                                               : null);
    }

    /**
     * Rounds max value.  @return nice max value.
     */
    private double niceMax(double min, double max) {

        // Keeps max when the span is no more than a sixth of |min|. Otherwise a negative max rises
        // to 0 and a positive one stays. For data -50 to -10, the span 40 exceeds 50/6, so max
        // becomes 0. For data 85 to 100, the span 15 exceeds 85/6, so max stays 100.
        double range = Math.abs(min - max);

        return (range <= Math.abs((1f / 6f) * min)) ? max : Math.max(max, 0);
    }

    private void resetAxisTextSize(AxisDoc axe) {
        // For styles 41 to 48, axis labels get the fixed color index 0x27 with auto color off.
        // 0x27 is the same value 39 that resetTextFormat and resetAreaFormat write. An axis
        // without a tick record is skipped.
        if ((41 <= chartTypeId) && (chartTypeId <= 48) && (axe.tick != null)) {
            axe.tick.setColorIndex((short) (0x27));
            axe.tick.autoColor = false;
        }
    }

    /**
     * Without a theme this only resets seriesIndex. With a theme it first sorts the series by
     * getOrder, and series with equal order values keep their original relative order. Each series
     * is then colored as a whole, or point by point when
     * it varies colors or is a surface chart (chartType 10).
     */
    private void applyDataFormats(boolean treatAreasAsDefaults) {
        if (this.themeContext == null) {
            seriesIndex = 0;
        } else {
            // The count is read once before sorting. Sorting only reorders the series, so the
            // count stays valid for the loop below.
            int seriesCount = chartDoc.getSeriesCount();

            if (seriesCount > 1) {
                // reorder the series by their order value; the sort is stable
                ArrayList<SeriesDoc> ordered = new ArrayList<SeriesDoc>((ArrayList<SeriesDoc>) chartDoc.getSeriesList());
                Collections.sort(ordered, new Comparator<SeriesDoc>() {
                    @Override
                    public int compare(SeriesDoc a, SeriesDoc b) {
                        return Integer.compare(a.getOrder(), b.getOrder());
                    }
                });

                // The sorted copy replaces the chart's list, so getSeries(i) below walks the
                // series in order value.
                chartDoc.setSeriesList(ordered);
            }

            for (int i = 0; i < seriesCount; i++) {
                SeriesDoc series = chartDoc.getSeries(i);
                // The chart format is looked up by the chart group index in the series' SerToCrt
                // record.
                ChartFormatDoc chartFormat = chartDoc.getChartFormat(series.getSerToCrt().chartGroupIndex);

                // Series without vary-colors, and not on a surface chart, are colored once at
                // series level, and their points inherit that. capacity is the series' own
                // seriesIndex + 1; the group size is the seriesIndex field + 1.
                if (!chartFormat.formatRec.isVaryColors() && chartOptions.chartType != 10) {
                    applyDataFormatFill(series.seriesFormat, series.seriesFormat.getDataFormatRec().seriesIndex + 1,
                            seriesIndex + 1, treatAreasAsDefaults);

                    // Point formats copy the series line when theirs is missing or default. The
                    // applyDataFormatFill call above creates the series line when it was missing,
                    // so the clone has a source.
                    for (DataFormatDoc pointFormat : (ArrayList<DataFormatDoc>) series.dataFormats) {
                        if ((pointFormat.lineFormat == null)
                                || ((pointFormat.lineFormat != null) && pointFormat.lineFormat.isDefault())) {
                            pointFormat.lineFormat = (LineFormatRec) series.seriesFormat.lineFormat.clone();
                        }

                        // Points keep what they have when they have a non-default area or a fill
                        // effect of their own, or when the series has no fill effect. The
                        // remaining points take copies of the series fill and area.
                        if (((pointFormat.areaFormat != null)
                                && ((pointFormat.areaFormat == null) || !pointFormat.areaFormat.isSameAs(new AreaFormatRec())))
                                || (pointFormat.fillEffect != null) || (series.seriesFormat.fillEffect == null)) {
                            continue;
                        }

                        pointFormat.fillEffect = (FillEffectFormat) series.seriesFormat.fillEffect.clone();
                        pointFormat.areaFormat = (AreaFormatRec) series.seriesFormat.areaFormat.clone();
                    }
                } else {
                    int pointCount;

                    // Surface charts color one entry per scale step, counted by computeTickCount,
                    // instead of one per data point.
                    if (chartOptions.chartType == 10) {
                        pointCount = computeTickCount();
                    } else {
                        pointCount = series.getPointCount();
                    }

                    for (short point = 0; point < pointCount; point++) {
                        DataFormatDoc pointFormat = series.getDataFormat(point);

                        // A point without a format gets one cloned from the series.
                        // createDataFormat numbers it from chartOptions.pointIndex, so the number
                        // is then set to the loop's point.
                        if (pointFormat == null) {
                            pointFormat = createDataFormat(series);
                            pointFormat.getDataFormatRec().setPointNumber(point);
                        }

                        // Surface charts that are not filled get only line colors. Every other
                        // case gets an outline and a fill. Each point is member point + 1 of a
                        // group of pointCount.
                        if ((chartOptions.chartType == 10) && !((SurfaceRec) chartFormat.getChartTypeRec()).filled) {
                            applyDataFormatColors(pointFormat, point + 1, pointCount);
                        } else {
                            applyDataFormatFill(pointFormat, point + 1, pointCount, treatAreasAsDefaults);
                        }
                    }

                    // Chart type 15 also colors its series format, as member seriesIndex + 3 of a
                    // group of seriesIndex + 2.
                    if (chartOptions.chartType == 15) {
                        applyDataFormatFill(series.seriesFormat, seriesIndex + 3, seriesIndex + 2, treatAreasAsDefaults);
                    }
                }
            }

            // Reset so the next coloring pass starts its group size from 0 again.
            seriesIndex = 0;
        }
    }

    /**
     * Moves autoMajorUnit one place along the 1, 2, 5, 10 sequence: up when increase is true, down
     * otherwise. For 20, the power is 10 and the leading digit 2, so a step up gives 50 and a step
     * down gives 10. For 10, a step down gives 5. A leading digit other than 1, 2 or 5 leaves the
     * unit unchanged.
     */
    private void adjustMajorUnit(boolean increase) {
        double exponent = AngleMath.log10(autoMajorUnit);
        exponent += 5e-9; // round
        // The small offset added above keeps a logarithm that comes out just under a whole number
        // from flooring to the power of ten below.
        int exp = (int) Math.floor(exponent);
        double value = Math.pow(10, exp);
        // Dividing by that power of ten gives the leading digit; for 50 it is 5.
        int digit = (int) Math.floor(autoMajorUnit / value);

        if (increase) {
            if (digit == 1) {
                autoMajorUnit = 2 * value;
            } else if (digit == 2) {
                autoMajorUnit = 5 * value;
            } else if (digit == 5) {
                autoMajorUnit = Math.pow(10, exp + 1);
            }
        } else {
            if (digit == 1) {
                autoMajorUnit = Math.pow(10, exp - 1) * 5;
            } else if (digit == 5) {
                autoMajorUnit = 2 * value;
            } else if (digit == 2) {
                autoMajorUnit = 1 * value;
            }
        }
    }

    /**
     * Registers a ShapeStyleParser for the DrawingML main namespace. Its parent is a picture-type
     * parse context whose ShapeFactory is bound to this reader and to the sheet's workbook.
     */
    private void registerMainNamespace() {
        PictureHolder wrkProps = new PictureHolder();
        wrkProps.picture = new PictureSpec();

        ColorNameResolver colorResolver = new ColorNameResolver();

        ContextType holderType = ContextType.ELEMENT_HOLDER;
        ContextType contextType = ContextType.PICTURE;
        Workbook book = spreadsheetDoc.getWorkbook();
        ShapeFactory shapeFactory = new ShapeFactory(this, book);
        ParseContext parentContext = new ParseContext(contextType, shapeFactory);

        registerNamespaceHandler("http://schemas.openxmlformats.org/drawingml/2006/main",
            new ShapeStyleParser(parentContext, null, colorResolver, this));
    }

    /**
     * True when the chart has at least two groups, groups 0 and 1 both have a category axis, and
     * their first chart formats agree on being horizontal bars: both horizontal, or neither. Both
     * groups need at least one chart format for this test.
     */
    private boolean isBarPairCompatible() {
        boolean compatible;

        if ((chartDoc.chartGroups.size() >= 2) && (chartDoc.getChartGroup(0).getCategoryAxis() != null)
                && (chartDoc.getChartGroup(1).getCategoryAxis() != null)) {
            ChartTypeRec type1 = chartDoc.getChartGroup(0).getChartFormat(0).getChartTypeRec();
            ChartTypeRec type2 = chartDoc.getChartGroup(1).getChartFormat(0).getChartTypeRec();

            // A horizontal bar in group 0 requires one in group 1. Otherwise, a horizontal bar in
            // group 1 alone fails the test.
            if ((type1 instanceof BarRec) && ((BarRec) type1).isHorizontal()) {
                if (!(type2 instanceof BarRec) || !((BarRec) type2).isHorizontal()) {
                    return false;
                }
            } else if ((type2 instanceof BarRec) && ((BarRec) type2).isHorizontal()) {
                return false;
            }

            compatible = true;
        } else {
            compatible = false;
        }

        return compatible;
    }

    /**
     * Counts the scale steps for a surface chart from the values of every series. Once min and max
     * are known, computeMajorUnit, computeAxisBounds and fitTickCount run in that order. The
     * result is the scale span in units, rounded up. Data from 0 to 50 give a unit of 10 and 5
     * steps.
     */
    private int computeTickCount() {

        // min and max over all series
        for (int i = 0; i < chartDoc.getSeriesCount(); i++) {
            Double[] range = chartDoc.getSeriesValues(i);

            // A series without a value array is skipped and does not stop the scan.
            if (range == null) {
                continue;
            } else {
                // clear null values
                ArrayList dcl = new ArrayList(range.length);

                for (int j = 0; j < range.length; j++) {
                    if (range[j] != null) {
                        dcl.add(range[j]);
                    }
                }

                int lengthDecimated = dcl.size();

                // A series whose values are all null ends the whole computation with 8 steps, even
                // when other series have values. Bounds gathered from the series before it stay
                // stored.
                if (lengthDecimated == 0) {
                    // empty value range
                    return (8);
                } else if (range.length != lengthDecimated) {
                    // The array is replaced by the compacted copy only when nulls were dropped.
                    // The sort below then works on range either way.
                    range = (Double[]) dcl.toArray(new Double[lengthDecimated]);
                }

                Arrays.sort(range);

                // The first series with values seeds both bounds, and later ones widen them.
                // Values from earlier calls are kept as well.
                if ((autoMinValue == null) && (autoMaxValue == null)) {
                    autoMinValue = range[0];
                    autoMaxValue = range[range.length - 1];
                } else {
                    autoMinValue = Math.min(autoMinValue.doubleValue(), range[0].doubleValue());
                    autoMaxValue = Math.max(autoMaxValue.doubleValue(), range[range.length - 1].doubleValue());
                }
            }
        }

        // No series had any value, so there is nothing to scale and 8 steps are used.
        if ((autoMinValue == null) || (autoMaxValue == null)) {
            return 8;
        }

        // Order matters: computeAxisBounds reads autoMajorUnit, and fitTickCount reads both the
        // unit and the bounds.
        computeMajorUnit();
        computeAxisBounds(autoMinValue.doubleValue(), autoMaxValue.doubleValue());
        fitTickCount();

        return (int) Math.ceil((autoAxisMax - autoAxisMin) / autoMajorUnit);
    }

    /**
     * Chooses a starting interval of about a sixth of the data. Values that are close together
     * relative to max, but not equal, give a sixth of their span. All zeros give 0.2. Positive
     * values give a sixth of max, negative values a sixth of -min, and mixed signs a sixth of the
     * span. The loop below raises the unit to the smallest 1, 2 or 5 times a power of ten that is
     * not below that interval.
     */
    private void computeMajorUnit() {
        double range = Math.abs(autoMaxValue.doubleValue() - autoMinValue.doubleValue());
        double autoInterval;

        if (!(range > Math.abs(autoMaxValue.doubleValue() * (1f / 6f))) && !autoMinValue.equals(autoMaxValue)) {
            autoInterval = range / 6.0;
        } else if ((autoMaxValue.doubleValue() == 0) && (autoMinValue.doubleValue() == 0)) {
            autoInterval = 0.2;
        } else if (autoMinValue > 0) {
            autoInterval = autoMaxValue / 6.0;
        } else if (autoMaxValue < 0) {
            autoInterval = (-autoMinValue) / 6.0;
        } else {
            autoInterval = range / 6.0;
        }

        // nearest step of 1, 2 or 5 times a power of ten
        int decimade = (int) Math.floor(AngleMath.log10(autoInterval));
        double value = Math.pow(10, decimade);

        // For data 0 to 50, the interval is 50/6, about 8.33. Starting at 1, the steps 1, 2 and 5
        // are all too small, so the power rises to 10 and the unit becomes 10. Equal values 5 and
        // 5 give an interval of 5/6 and a unit of 1.
        autoMajorUnit = 1 * value;

        while (autoMajorUnit < autoInterval) {
            if ((1 * value) >= autoInterval) {
                autoMajorUnit = 1 * value;

                break;
            } else if ((2 * value) >= autoInterval) {
                autoMajorUnit = 2 * value;

                break;
            } else if ((5 * value) >= autoInterval) {
                autoMajorUnit = 5 * value;

                break;
            }

            decimade++;
            value = Math.pow(10, decimade);
        }
    }

    /**
     * Adjusts the unit until the scale has about eight steps. Above eight, the unit grows one
     * place at a time until eight or fewer steps remain. Otherwise it shrinks until eight or more
     * remain, then grows once if that overshoots. Each change recomputes the bounds from the
     * stored data range.
     */
    private void fitTickCount() {
        double maxTickCount = 8;

        double cnt = (autoAxisMax - autoAxisMin) / autoMajorUnit;

        // Data 0 to 50 with unit 10 give 5 steps, so the else branch runs. The unit drops to 5,
        // giving 10 steps, which is above eight, so it returns to 10 and 5 steps remain.
        if (cnt > maxTickCount) {
            while (cnt > maxTickCount) {
                adjustMajorUnit(true);
                computeAxisBounds(autoMinValue.doubleValue(), autoMaxValue.doubleValue());
                cnt = (autoAxisMax - autoAxisMin) / autoMajorUnit;
            }
        } else {
            while (cnt < maxTickCount) {
                adjustMajorUnit(false);
                computeAxisBounds(autoMinValue.doubleValue(), autoMaxValue.doubleValue());
                cnt = (autoAxisMax - autoAxisMin) / autoMajorUnit;
            }

            cnt = (autoAxisMax - autoAxisMin) / autoMajorUnit;

            if (cnt > maxTickCount) {
                adjustMajorUnit(true);
                computeAxisBounds(autoMinValue.doubleValue(), autoMaxValue.doubleValue());
            }
        }
    }

    /**
     * Makes a point format that starts as copies of the series format's label, area, fill, line,
     * marker and pie records; null records stay null. The new format takes the series' index and
     * order and is registered on the series.
     */
    DataFormatDoc createDataFormat(SeriesDoc series) {
        DataFormatDoc dataFormat = new DataFormatDoc(chartDoc);

        if (series.seriesFormat.getAttachedLabel() != null) {
            dataFormat.setAttachedLabel((AttachedLabelRec) series.seriesFormat.getAttachedLabel().clone());
        }

        if (series.seriesFormat.areaFormat != null) {
            dataFormat.areaFormat = (AreaFormatRec) series.seriesFormat.areaFormat.clone();
        }

        if (series.seriesFormat.fillEffect != null) {
            dataFormat.fillEffect = (FillEffectFormat) series.seriesFormat.fillEffect.clone();
        }

        if (series.seriesFormat.lineFormat != null) {
            dataFormat.lineFormat = (LineFormatRec) series.seriesFormat.lineFormat.clone();
        }

        if (series.seriesFormat.markerFormat != null) {
            dataFormat.markerFormat = (MarkerFormatRec) series.seriesFormat.markerFormat.clone();
        }

        if (series.seriesFormat.pieFormat != null) {
            dataFormat.pieFormat = (PieFormatRec) series.seriesFormat.pieFormat.clone();
        }

        DataFormatRec rec = dataFormat.getDataFormatRec();
        // The point number comes from chartOptions.pointIndex. A caller making a format for
        // another point must set the number itself afterwards, as applyDataFormats does.
        rec.setPointNumber(chartOptions.pointIndex);
        rec.seriesIndex = series.seriesFormat.getDataFormatRec().seriesIndex;
        rec.seriesOrder = series.seriesFormat.getDataFormatRec().seriesOrder;
        series.addDataFormat(dataFormat);

        return dataFormat;
    }

    /**
     * Makes a text with the style's text color, a hidden frame with no fill, a PosRec of (2, 2)
     * and a link built from the three arguments, then adds it to the chart's text list.
     */
    TextDoc createTextDoc(short objectType, short objectIndex1, short objectIndex2) {
        TextDoc textDoc = new TextDoc(chartDoc);

        resetTextFormat(textDoc);

        textDoc.frame = new FrameDoc(chartDoc);
        resetFrameFormat(textDoc.frame);
        textDoc.pos = new PosRec((short) 2, (short) 2);
        textDoc.objectLink = new ObjectLinkRec(objectType, objectIndex1, objectIndex2);

        chartDoc.addText(textDoc);

        return textDoc;
    }

    FillEffectFormat createFillEffect(
        FillFormatContext fillContext, java.awt.Color baseColor, GroupColorOperation colorOp, AreaFormatRec area) {

        // The given fill context is changed in place. Its foreground color becomes the resolved
        // color, and each gradient stop is replaced by one whose placeholder color resolves to
        // that color.
        DrawingMLMSOColor resolved = fillContext.foregroundColor = resolveColor(baseColor, colorOp,
                fillContext.foregroundColor);

        List stops = fillContext.stops;

        // Without gradient stops, only the foreground color is resolved.
        if (stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                DrawingMLMSOColor rendered = ((DrawingMLMSOColor) ((GradientStop) stops.get(i)).getColor())
                        .resolvePlaceholder(resolved);
                stops.set(i, new GradientStop(rendered, ((GradientStop) stops.get(i)).getPosition()));
            }
        }

        FillFormat fillFormat = new FillFormat(false);

        // The context is applied to the new FillFormat only after those changes, so the format
        // sees the resolved colors.
        fillContext.applyTo(fillFormat);

        FillEffectFormat fillEffect = new FillEffectFormat();

        fillEffect.shapeProperties = new ShapeProperties();
        fillEffect.shapeProperties.setContainer(spreadsheetDoc);
        fillEffect.shapeProperties.setFillFormat(fillFormat);
        // The area stops being automatic. It stores the rendered foreground and background both as
        // exact RGB and as the nearest palette entry's chart color index.
        area.auto = false;

        java.awt.Color fgcolor = fillFormat.getForegroundColor().toColor(null);

        area.foregroundRgb = fgcolor.getRGB();
        area.foregroundIndex = (short) BiffTables.toChartColor(workbook.getPalette().getColorIndex(fgcolor));

        java.awt.Color bgcolor = fillFormat.getBackgroundColor().toColor(null);

        area.backgroundRgb = bgcolor.getRGB();
        area.backgroundIndex = (short) BiffTables.toChartColor(workbook.getPalette().getColorIndex(bgcolor));

        return fillEffect;
    }

    /**
     * Builds the 3D settings from one of three presets, then lets each value read from the part
     * override its preset field. Right-angle axes select the first preset when both chosen and
     * explicitly set. Otherwise code 4 selects the second preset and any other code the third. The
     * flags values are copied as they stand.
     */
    _3DRec create3DRec(byte code) {
        _3DRec _3d = new _3DRec();

        if (chartOptions.rightAngleAxes && chartOptions.rightAngleAxesSet) {
            _3d.setRightAngleAxes(true);
            _3d.skewAngle = 0;
            _3d.skewDepth = 0;
            _3d.depth = 100;
            _3d.rotationY = 15;
            _3d.perspectiveValue = 15;
            _3d.gapDepth = 150;
            _3d.heightPercent = 66;
            _3d.rotationX = 20;
            _3d.fieldOfView = 0.0;
            _3d.flags = 20;
        } else if (code == 4) {
            _3d.rotationY = 30;
            _3d.depth = 100;
            _3d.perspectiveValue = 30;
            _3d.rotationX = 20;
            _3d.gapDepth = 150;
            _3d.heightPercent = 100;
            _3d.flags = 22;
        } else {
            _3d.rotationY = 15;
            _3d.depth = 100;
            _3d.perspectiveValue = 15;
            _3d.rotationX = 20;
            _3d.gapDepth = 150;
            _3d.heightPercent = 94;
            _3d.flags = 21;
        }

        if (chartOptions.elevationSet) {
            _3d.rotationY = chartOptions.elevation;
        }

        if (chartOptions.depthPercentSet) {
            _3d.depth = chartOptions.depthPercent;
        }

        if (chartOptions.distanceSet) {
            _3d.perspectiveValue = chartOptions.distance;
        }

        if (chartOptions.rotationSet) {
            _3d.rotationX = chartOptions.rotation;
        }

        if (chartOptions.gapDepthSet) {
            _3d.gapDepth = chartOptions.gapDepth;
        }

        if (chartOptions.heightPercentSet) {
            _3d.heightPercent = chartOptions.heightPercent;

            // An explicit height percent turns auto scaling off only when right-angle axes are on
            // and were explicitly set.
            if (_3d.isRightAngleAxes() && chartOptions.rightAngleAxes && chartOptions.rightAngleAxesSet) {
                _3d.setAutoScaling(false);
            }
        }

        return _3d;
    }

    /**
     * Returns the handler for an element name. Names are split into five ranges by their first
     * character: up to 'd', up to 'm', up to 'r', 's', and the rest. Within a range they are
     * compared one by one, so a new name must go into the range of its first character or it will
     * not match. Many elements share defaultHandler, and an unknown name gets null.
     */
    @Override
    protected ElementHandler createHandler(String name) {
        ElementHandler handler = null;

        // A null or empty name gets no handler.
        if ((name == null) || (name.length() == 0)) {
            // no handler
        } else if (name.charAt(0) <= 'd') {
            if (name.charAt(0) <= 'b') {
                if (name.equals("barChart")) {
                    handler = new BarChartEndHandler(this);
                } else if (name.equals("barDir")) {
                    handler = new BarDirectionHandler(this);
                } else if (name.equals("applyToEnd")) {
                    handler = defaultHandler;
                } else if (name.equals("applyToFront")) {
                    handler = defaultHandler;
                } else if (name.equals("applyToSides")) {
                    handler = defaultHandler;
                } else if (name.equals("area3DChart")) {
                    handler = new Area3DChartHandler(this);
                } else if (name.equals("areaChart")) {
                    handler = new AreaChartHandler(this);
                } else if (name.equals("autoTitleDeleted")) {
                    handler = new AutoTitleDeletedHandler(this);
                } else if (name.equals("autoUpdate")) {
                    handler = defaultHandler;
                } else if (name.equals("backWall")) {
                    handler = defaultHandler;
                } else if (name.equals("backward")) {
                    handler = new ForecastBackwardHandler(this);
                } else if (name.equals("bandFmt")) {
                    handler = defaultHandler;
                } else if (name.equals("bandFmts")) {
                    handler = defaultHandler;
                } else if (name.equals("bar3DChart")) {
                    handler = new Bar3DChartHandler(this);
                } else if (name.equals("baseTimeUnit")) {
                    handler = new TimeUnitHandler(this);
                } else if (name.equals("bubble3D")) {
                    handler = new Bubble3DHandler(this);
                } else if (name.equals("bubbleChart")) {
                    handler = new BubbleChartHandler(this);
                } else if (name.equals("bubbleScale")) {
                    handler = new BubbleScaleHandler(this);
                } else if (name.equals("bubbleSize")) {
                    handler = new BubbleSizeHandler(this);
                } else if (name.equals("builtInUnit")) {
                    handler = defaultHandler;
                }
            } else {
                if (name.equals("chartObject")) {
                    handler = defaultHandler;
                } else if (name.equals("clrMapOvr")) {
                    handler = defaultHandler;
                } else if (name.equals("crossesAt")) {
                    handler = new CrossesAtHandler(this);
                } else if (name.equals("custSplit")) {
                    handler = new CustomSplitHandler(this);
                } else if (name.equals("custUnit")) {
                    handler = defaultHandler;
                } else if (name.equals("data")) {
                    handler = defaultHandler;
                } else if (name.equals("date1904")) {
                    handler = new Date1904Handler(this);
                } else if (name.equals("dateAx")) {
                    handler = defaultHandler;
                } else if (name.equals("delete")) {
                    handler = new AxisDeleteHandler(this);
                } else if (name.equals("depthPercent")) {
                    handler = new DepthPercentHandler(this);
                } else if (name.equals("dispBlanksAs")) {
                    handler = new DispBlanksHandler(this);
                } else if (name.equals("dispEq")) {
                    handler = new DisplayEquationHandler(this);
                } else if (name.equals("dispRSqr")) {
                    handler = new DisplayRSquaredHandler(this);
                } else if (name.equals("dispUnits")) {
                    handler = defaultHandler;
                } else if (name.equals("dispUnitsLbl")) {
                    handler = defaultHandler;
                } else if (name.equals("dLbl")) {
                    handler = new DataLabelHandler(this);
                } else if (name.equals("dLblPos")) {
                    handler = new DataLabelPositionHandler(this);
                } else if (name.equals("dLbls")) {
                    handler = new DataLabelsHandler(this);
                } else if (name.equals("doughnutChart")) {
                    handler = new DoughnutChartHandler(this);
                } else if (name.equals("downBars")) {
                    handler = new DownBarsHandler(this);
                } else if (name.equals("dPt")) {
                    handler = defaultHandler;
                } else if (name.equals("dropLines")) {
                    handler = new DropLinesHandler(this);
                } else if (name.equals("dTable")) {
                    handler = new DataTableHandler(this);
                }
            }
        } else if (name.charAt(0) <= 'm') {
            // First letters 'e' to 'i' are here, and 'j' to 'm' are in the else branch.
            if (name.charAt(0) <= 'i') {
                if (name.equals("errBars")) {
                    handler = new ErrorBarSeriesHandler(this);
                } else if (name.equals("errBarType")) {
                    handler = new ErrorBarTypeHandler(this);
                } else if (name.equals("errDir")) {
                    handler = new ErrorBarDirectionHandler(this);
                } else if (name.equals("errValType")) {
                    handler = new ErrorBarValueTypeHandler(this);
                } else if (name.equals("evenFooter")) {
                    handler = defaultHandler;
                } else if (name.equals("evenHeader")) {
                    handler = defaultHandler;
                } else if (name.equals("explosion")) {
                    handler = new ExplosionHandler(this);
                } else if (name.equals("ext")) {
                    handler = defaultHandler;
                } else if (name.equals("externalData")) {
                    handler = defaultHandler;
                } else if (name.equals("extLst")) {
                    handler = defaultHandler;
                } else if (name.equals("firstFooter")) {
                    handler = defaultHandler;
                } else if (name.equals("firstHeader")) {
                    handler = defaultHandler;
                } else if (name.equals("firstSliceAng")) {
                    handler = new PieAngleHandler(this);
                } else if (name.equals("floor")) {
                    handler = defaultHandler;
                } else if (name.equals("fmtId")) {
                    handler = new FormatIdHandler(this);
                } else if (name.equals("formatCode")) {
                    handler = new FormatCodeHandler(this);
                } else if (name.equals("formatting")) {
                    handler = defaultHandler;
                } else if (name.equals("forward")) {
                    handler = new ForecastForwardHandler(this);
                } else if (name.equals("gapDepth")) {
                    handler = new GapDepthHandler(this);
                } else if (name.equals("gapWidth")) {
                    handler = new GapWidthHandler(this);
                } else if (name.equals("grouping")) {
                    handler = new GroupingHandler(this);
                } else if (name.equals("h")) {
                    handler = new LayoutHeightHandler(this);
                } else if (name.equals("hiLowLines")) {
                    handler = new HighLowLinesHandler(this);
                } else if (name.equals("hMode")) {
                    handler = new LayoutHeightModeHandler(this);
                } else if (name.equals("holeSize")) {
                    handler = new HoleSizeHandler(this);
                } else if (name.equals("hPercent")) {
                    handler = new HeightPercentHandler(this);
                } else if (name.equals("intercept")) {
                    handler = new InterceptHandler(this);
                } else if (name.equals("invertIfNegative")) {
                    handler = defaultHandler;
                }
            } else {
                if (name.equals("layoutTarget")) {
                    handler = new LayoutTargetHandler(this);
                } else if (name.equals("leaderLines")) {
                    handler = new LeaderLinesHandler(this);
                } else if (name.equals("legacyDrawningHF")) {
                    handler = defaultHandler;
                } else if (name.equals("line3DChart")) {
                    handler = new Line3DChartHandler(this);
                } else if (name.equals("lineChart")) {
                    handler = new LineChartGroupHandler(this);
                } else if (name.equals("logBase")) {
                    handler = new LogBaseHandler(this);
                } else if (name.equals("lvl")) {
                    handler = defaultHandler;
                } else if (name.equals("majorTickMark")) {
                    handler = new MajorTickMarkHandler(this);
                } else if (name.equals("majorTimeUnit")) {
                    handler = new MajorTimeUnitHandler(this);
                } else if (name.equals("majorUnit")) {
                    handler = new MajorUnitHandler(this);
                } else if (name.equals("manualLayout")) {
                    handler = new ManualLayoutHandler(this);
                } else if (name.equals("marker")) {
                    handler = new MarkerHandler(this);
                } else if (name.equals("max")) {
                    handler = new AxisMaximumHandler(this);
                } else if (name.equals("min")) {
                    handler = new AxisMinimumHandler(this);
                } else if (name.equals("minorGridlines")) {
                    handler = new MinorGridlinesHandler(this);
                } else if (name.equals("minorTickMark")) {
                    handler = new MinorTickMarkHandler(this);
                } else if (name.equals("minorTimeUnit")) {
                    handler = new MinorTimeUnitHandler(this);
                } else if (name.equals("minorUnit")) {
                    handler = new MinorUnitHandler(this);
                } else if (name.equals("minus")) {
                    handler = defaultHandler;
                } else if (name.equals("multiLvlStrCache")) {
                    handler = defaultHandler;
                } else if (name.equals("multiLvlStrRef")) {
                    handler = defaultHandler;
                }
            }
        } else if (name.charAt(0) <= 'r') {
            // First letters 'n' and 'o' are here, and 'p' to 'r' are in the else branch.
            if (name.charAt(0) <= 'o') {
                if (name.equals("name")) {
                    handler = new TrendlineNameHandler(this);
                } else if (name.equals("noEndCap")) {
                    handler = new NoEndCapHandler(this);
                } else if (name.equals("noMultiLvlLbl")) {
                    handler = defaultHandler;
                } else if (name.equals("numLit")) {
                    handler = new NumberLiteralHandler(this);
                } else if (name.equals("oddFooter")) {
                    handler = defaultHandler;
                } else if (name.equals("oddHeader")) {
                    handler = defaultHandler;
                } else if (name.equals("ofPieChart")) {
                    handler = new OfPieChartHandler(this);
                } else if (name.equals("ofPieType")) {
                    handler = new OfPieTypeHandler(this);
                } else if (name.equals("overlap")) {
                    handler = new BarOverlapHandler(this);
                } else if (name.equals("overlay")) {
                    handler = defaultHandler;
                }
            } else {
                if (name.equals("period")) {
                    handler = new TrendlinePeriodHandler(this);
                } else if (name.equals("perspective")) {
                    handler = new PerspectiveHandler(this);
                } else if (name.equals("pictureFormat")) {
                    handler = new PictureFillHandler(this);
                } else if (name.equals("pictureOptions")) {
                    handler = defaultHandler;
                } else if (name.equals("pictureStackUnit")) {
                    handler = defaultHandler;
                } else if (name.equals("pie3DChart")) {
                    handler = new Pie3DChartHandler(this);
                } else if (name.equals("pieChart")) {
                    handler = new PieChartHandler(this);
                } else if (name.equals("pivotFmt")) {
                    handler = defaultHandler;
                } else if (name.equals("pivotFmts")) {
                    handler = new PivotFormatsHandler(this);
                } else if (name.equals("pivotSource")) {
                    handler = new PivotSourceHandler(this);
                } else if (name.equals("plotVisOnly")) {
                    handler = new PlotVisibleOnlyHandler(this);
                } else if (name.equals("plus")) {
                    handler = defaultHandler;
                } else if (name.equals("protection")) {
                    handler = defaultHandler;
                } else if (name.equals("radarChart")) {
                    handler = new RadarChartHandler(this);
                } else if (name.equals("radarStyle")) {
                    handler = new RadarStyleHandler(this);
                } else if (name.equals("rAngAx")) {
                    handler = new RightAngleAxesHandler(this);
                } else if (name.equals("rich")) {
                    handler = defaultHandler;
                } else if (name.equals("rotX")) {
                    handler = new RotationXHandler(this);
                } else if (name.equals("rotY")) {
                    handler = new RotationYHandler(this);
                } else if (name.equals("roundedCorners")) {
                    handler = defaultHandler;
                }
            }
        } else if (name.charAt(0) == 's') {
            if (name.equals("scatterChart")) {
                handler = new ScatterChartHandler(this);
            } else if (name.equals("scatterStyle")) {
                handler = new ScatterStyleHandler(this);
            } else if (name.equals("secondPiePt")) {
                handler = new SecondPiePointHandler(this);
            } else if (name.equals("secondPieSize")) {
                handler = new SecondPieSizeHandler(this);
            } else if (name.equals("selection")) {
                handler = defaultHandler;
            } else if (name.equals("separator")) {
                handler = new SeparatorHandler(this);
            } else if (name.equals("serAx")) {
                handler = defaultHandler;
            } else if (name.equals("serLines")) {
                handler = new SeriesLinesHandler(this);
            } else if (name.equals("shape")) {
                handler = new ShapeHandler(this);
            } else if (name.equals("showBubbleSize")) {
                handler = new ShowBubbleSizeHandler(this);
            } else if (name.equals("showCatName")) {
                handler = new ShowCategoryNameHandler(this);
            } else if (name.equals("showDLblsOverMax")) {
                handler = new ShowLabelsOverMaxHandler(this);
            } else if (name.equals("showHorzBorder")) {
                handler = new ShowHorizontalBorderHandler(this);
            } else if (name.equals("showKeys")) {
                handler = new ShowKeysHandler(this);
            } else if (name.equals("showLeaderLines")) {
                handler = new ShowLeaderLinesHandler(this);
            } else if (name.equals("showLegendKey")) {
                handler = new ShowLegendKeyHandler(this);
            } else if (name.equals("showNegBubbles")) {
                handler = new ShowNegativeBubblesHandler(this);
            } else if (name.equals("showOutline")) {
                handler = new ShowOutlineHandler(this);
            } else if (name.equals("showPercent")) {
                handler = new ShowPercentHandler(this);
            } else if (name.equals("showSerName")) {
                handler = new ShowSeriesNameHandler(this);
            } else if (name.equals("showVal")) {
                handler = new ShowValueHandler(this);
            } else if (name.equals("showVertBorder")) {
                handler = new ShowVerticalBorderHandler(this);
            } else if (name.equals("sideWall")) {
                handler = defaultHandler;
            } else if (name.equals("size")) {
                handler = new MarkerSizeHandler(this);
            } else if (name.equals("sizeRepresents")) {
                handler = new SizeRepresentsHandler(this);
            } else if (name.equals("smooth")) {
                handler = new SmoothHandler(this);
            } else if (name.equals("splitPos")) {
                handler = new SplitPositionHandler(this);
            } else if (name.equals("splitType")) {
                handler = new SplitTypeHandler(this);
            } else if (name.equals("spPr")) {
                handler = new ChartElementHandler(this);
            } else if (name.equals("stockChart")) {
                handler = new StockChartHandler(this);
            } else if (name.equals("strLit")) {
                handler = new StringLiteralHandler(this);
            } else if (name.equals("style")) {
                handler = new ChartStyleHandler(this);
            } else if (name.equals("surface3DChart")) {
                handler = new Surface3DChartHandler(this);
            } else if (name.equals("surfaceChart")) {
                handler = new SurfaceChartHandler(this);
            } else if (name.equals("symbol")) {
                handler = new MarkerSymbolHandler(this);
            }
        } else {
            // Every first letter after 's' lands here; the names listed start with 't' to 'y'.
            if (name.equals("thickness")) {
                handler = defaultHandler;
            } else if (name.equals("tickLblSkip")) {
                handler = new TickLabelSkipHandler(this);
            } else if (name.equals("tickMarkSkip")) {
                handler = new TickMarkSkipHandler(this);
            } else if (name.equals("title")) {
                handler = new TitleHandler(this);
            } else if (name.equals("trendline")) {
                handler = new TrendlineHandler(this);
            } else if (name.equals("trendlineLbl")) {
                handler = defaultHandler;
            } else if (name.equals("trendlineType")) {
                handler = new TrendlineTypeHandler(this);
            } else if (name.equals("txPr")) {
                handler = new TextPropertiesHandler(this);
            } else if (name.equals("upBars")) {
                handler = new UpBarsHandler(this);
            } else if (name.equals("upDownBars")) {
                handler = new UpDownBarsHandler(this);
            } else if (name.equals("userInterface")) {
                handler = defaultHandler;
            } else if (name.equals("userShapes")) {
                handler = new UserShapesRefHandler(this);
            } else if (name.equals("varyColors")) {
                handler = new VaryColorsHandler(this);
            } else if (name.equals("view3D")) {
                handler = new View3DHandler(this);
            } else if (name.equals("w")) {
                handler = new LayoutWidthHandler(this);
            } else if (name.equals("wireframe")) {
                handler = new WireframeHandler(this);
            } else if (name.equals("wMode")) {
                handler = new LayoutWidthModeHandler(this);
            } else if (name.equals("x")) {
                handler = new LayoutXHandler(this);
            } else if (name.equals("xMode")) {
                handler = new LayoutXModeHandler(this);
            } else if (name.equals("xVal")) {
                handler = defaultHandler;
            } else if (name.equals("y")) {
                handler = new LayoutYHandler(this);
            } else if (name.equals("yMode")) {
                handler = new LayoutYModeHandler(this);
            } else if (name.equals("yVal")) {
                handler = defaultHandler;
            }
        }

        return handler;
    }

    public void setChartType(int type) {
        chartTypeIndex = type;
    }

    /**
     * Sets the shape that parse2 removes from the sheet when reading fails.
     */
    public void setCalcDoc(ChartShape calc) {
        calcDoc = calc;
    }

    /**
     * An axis line or gridline doc that the axis has not (yet) got is left out.
     */
    void applyAxisFormat(AxisDoc axis) {
        // Axes are styled only with a theme. The label color reset comes first, then the axis line
        // and both gridlines through applyAxisLineStyle.
        if ((axis != null) && (themeContext != null)) {
            resetAxisTextSize(axis);
            applyAxisLineStyle(axis.getAxisLine());
            applyAxisLineStyle(axis.getMajorGridlines());
            applyAxisLineStyle(axis.getMinorGridlines());
        }
    }

    public void setChartDoc(ChartDoc chart) {
        chartDoc = chart;
    }

    void applyChartFormat(ChartFormatDoc chartFormat) {
        // For styles 41 to 48, the format's value and category default texts get the fixed text
        // color from resetTextFormat. Other styles leave them alone.
        if ((41 <= chartTypeId) && (chartTypeId <= 48)) {
            if ((chartFormat.valueDefaultText != null) && (chartFormat.valueDefaultText.text != null)) {
                resetTextFormat(chartFormat.valueDefaultText.text);
            }

            if ((chartFormat.categoryDefaultText != null) && (chartFormat.categoryDefaultText.text != null)) {
                resetTextFormat(chartFormat.categoryDefaultText.text);
            }
        }
    }

    void applyGroupFormat(ChartGroupDoc chartGroup) {
        // Each call makes a new frame with a hidden outline and no fill, replacing any plot area
        // frame the group had.
        FrameDoc groupFrame = new FrameDoc(chartDoc);
        resetFrameFormat(groupFrame);

        // A theme fill is added only for 2D charts, and for FormulaChartPart readers only from
        // style 33 up.
        if (!chartOptions.view3D && (!isCoType() || (chartTypeId > 32))) {
            groupFrame.fillEffect = resolveFillEffect(groupFrame.areaFormat);
        }

        chartGroup.plotAreaFrame = groupFrame;
    }

    void applyDropBarFormat(DropBarDoc dropBar, boolean accent) {
        // The outline is dk1 for styles up to 16 and for 33 and 34, and an accent shaded 0.25 for
        // 35 to 40. Other styles hide it. dropBar.lineFormat must already exist.
        if (themeContext != null) {
            java.awt.Color dropBarColor = null;
            GroupColorOperation colorOperation = null;

            if (chartTypeId <= 16) {
                dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);
            } else if ((chartTypeId == 33) || (chartTypeId == 34)) {
                dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);
            } else if ((35 <= chartTypeId) && (chartTypeId <= 40)) {
                switch (chartTypeId) {
                case 35:
                    dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.accent1);

                    break;

                case 36:
                    dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.accent2);

                    break;

                case 37:
                    dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.accent3);

                    break;

                case 38:
                    dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.accent4);

                    break;

                case 39:
                    dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.accent5);

                    break;

                case 40:
                    dropBarColor = themeContext.getColorScheme().getColor(SchemeColor.accent6);

                    break;

                default:
                    break;
                }

                colorOperation = ColorOperations.shade(0.25f);
            } else {
                dropBar.lineFormat.setVisible(false);
                dropBar.lineFormat.auto = false;
                dropBarColor = null;
            }

            if (dropBarColor != null) {
                applyLineColor(dropBar.lineFormat, themeContext.getLineFormat(1), dropBarColor, colorOperation,
                    true);
            }

            FillFormatContext dropBarFill = null;

            // Background fill style 3 is used above style 16 except for 33 to 40, and style 1
            // otherwise. Without that fill, the bar keeps its current fill effect.
            if ((chartTypeId > 16) && ((33 > chartTypeId) || (chartTypeId > 40))) {
                dropBarFill = themeContext.getBackgroundFill(3);
            } else {
                dropBarFill = themeContext.getBackgroundFill(1);
            }

            if (dropBarFill != null) {
                // The fill starts from dk1, and accent chooses between two variants for each
                // family of styles.
                java.awt.Color dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.dk1);
                GroupColorOperation dropBarOp;

                // Styles 1, 9, 17, 25 and 41 tint dk1 by 0.25 or 0.85. Styles 2, 10, 18 and 26
                // tint it by 0.05 or 0.95. The first value of each pair is used when accent is
                // true.
                if ((chartTypeId == 1) || (chartTypeId == 9) || (chartTypeId == 17) || (chartTypeId == 25)
                        || (chartTypeId == 41)) {
                    if (accent) {
                        dropBarOp = ColorOperations.tint(0.25f);
                    } else {
                        dropBarOp = ColorOperations.tint(0.85f);
                    }
                } else if ((chartTypeId == 2) || (chartTypeId == 10) || (chartTypeId == 18) || (chartTypeId == 26)) {
                    if (accent) {
                        dropBarOp = ColorOperations.tint(0.05f);
                    } else {
                        dropBarOp = ColorOperations.tint(0.95f);
                    }
                } else if (((3 <= chartTypeId) && (chartTypeId <= 8)) || ((11 <= chartTypeId) && (chartTypeId <= 16))
                        || ((19 <= chartTypeId) && (chartTypeId <= 24)) || ((27 <= chartTypeId) && (chartTypeId <= 32))
                        || ((43 <= chartTypeId) && (chartTypeId <= 48))) {
                    switch (chartTypeId) {
                    case 3:
                    case 11:
                    case 19:
                    case 27:
                    case 43:
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent1);

                        break;

                    case 4:
                    case 12:
                    case 20:
                    case 28:
                    case 44:
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent2);

                        break;

                    case 5:
                    case 13:
                    case 21:
                    case 29:
                    case 45:
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent3);

                        break;

                    case 6:
                    case 14:
                    case 22:
                    case 30:
                    case 46:
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent4);

                        break;

                    case 7:
                    case 15:
                    case 23:
                    case 31:
                    case 47:
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent5);

                        break;

                    case 8:
                    case 16:
                    case 24:
                    case 32:
                    case 48:
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent6);

                        break;

                    default:
                        break;
                    }

                    // For the fixed-accent styles, the accent variant is tinted 0.25 and the other
                    // variant shaded 0.25.
                    if (accent) {
                        dropBarOp = ColorOperations.tint(0.25f);
                    } else {
                        dropBarOp = ColorOperations.shade(0.25f);
                    }
                } else if (((33 <= chartTypeId) && (chartTypeId <= 40)) || (chartTypeId == 42)) {
                    // For 33 to 40 and 42, the accent variant is plain lt1. Otherwise 33 and 34
                    // tint dk1, 35 to 40 shade their accent, and 42 keeps plain dk1. Styles
                    // matched by no branch also keep plain dk1.
                    if (accent) {
                        dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.lt1);
                        dropBarOp = null;
                    } else if (chartTypeId == 33) {
                        dropBarOp = ColorOperations.tint(0.85f);
                    } else if (chartTypeId == 34) {
                        dropBarOp = ColorOperations.tint(0.95f);
                    } else if ((35 <= chartTypeId) && (chartTypeId <= 40)) {
                        switch (chartTypeId) {
                        case 35:
                            dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent1);

                            break;

                        case 36:
                            dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent2);

                            break;

                        case 37:
                            dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent3);

                            break;

                        case 38:
                            dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent4);

                            break;

                        case 39:
                            dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent5);

                            break;

                        case 40:
                            dropBarSurface = themeContext.getColorScheme().getColor(SchemeColor.accent6);

                            break;

                        default:
                            break;
                        }

                        dropBarOp = ColorOperations.shade(0.25f);
                    } else {
                        dropBarOp = null;
                    }
                } else {
                    dropBarOp = null;
                }

                dropBar.fillEffect = createFillEffect(dropBarFill, dropBarSurface, dropBarOp, dropBar.areaFormat);
            }
        }
    }

    void resetFrameFormat(FrameDoc frame) {
        // Makes a frame invisible: hidden outline, area pattern 0 with auto off, and no fill
        // effect. Missing records are created first, and a null frame is ignored.
        if (frame != null) {
            if (frame.lineFormat == null) {
                frame.lineFormat = new LineFormatRec();
            }

            frame.lineFormat.setVisible(false);
            frame.lineFormat.auto = false;

            if (frame.areaFormat == null) {
                frame.areaFormat = new AreaFormatRec();
            }

            frame.areaFormat.auto = false;
            frame.areaFormat.pattern = 0;
            frame.fillEffect = null;
        }
    }

    void resetTextFormat(TextDoc text) {
        // Styles 41 to 48 give texts the fixed color index 39 with auto color off. Other styles
        // leave the text as it is.
        if ((41 <= chartTypeId) && (chartTypeId <= 48)) {
            text.textRec.autoColor = false;
            text.textRec.colorIndex = (short) 39;
        }
    }

    void resetAreaFormat(AreaFormatRec area) {
        // Resets an area to explicit values: both colors RGB -1 with index 39, no inversion for
        // negative values, and pattern 1.
        area.auto = false;
        area.backgroundRgb = -1;
        area.backgroundIndex = (short) 39;
        area.foregroundRgb = -1;
        area.foregroundIndex = (short) 39;
        area.invertNegative = false;
        area.pattern = 1;
    }

    void applyDefaultLine(LineFormatRec line) {
        if (themeContext != null) {
            GroupColorOperation lineOp = null;
            java.awt.Color lineColor;

            // Theme line style 1 with a style color: dk1 up to style 40, shaded 0.25 from 35 to
            // 40, and lt1 above 40. Without a theme nothing changes.
            if (chartTypeId <= 32) {
                lineColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);
            } else if (chartTypeId <= 40) {
                lineColor = themeContext.getColorScheme().getColor(SchemeColor.dk1);

                if (chartTypeId >= 35) {
                    lineOp = ColorOperations.shade(0.25f);
                }
            } else {
                lineColor = themeContext.getColorScheme().getColor(SchemeColor.lt1);
            }

            applyLineColor(line, themeContext.getLineFormat(1), lineColor, lineOp, true);
        }
    }

    void applyLineFormat(LineFormatRec line, boolean override) {
        java.awt.Color noColor = null;

        if (themeContext != null) {
            GroupColorOperation lineOp;
            java.awt.Color lineColor;

            // Up to style 32 the line gets dk1 tinted 0.75. For 33 to 40 the base color is null,
            // so only the theme style is taken and the tint has no effect.
            if (chartTypeId <= 40) {
                lineColor = (chartTypeId <= 32) ? themeContext.getColorScheme().getColor(SchemeColor.dk1) : noColor;
                lineOp = ColorOperations.tint(0.75f);
            } else {
                lineColor = themeContext.getColorScheme().getColor(SchemeColor.lt1);

                // Above style 40 without override, lt1 is written straight from the palette and
                // the line is hidden, skipping the theme style. With override, lt1 is applied
                // through the theme style.
                if (!override) {
                    byte index = workbook.getPalette().getColorIndex(lineColor);
                    line.colorIndex = (short) BiffTables.toChartColor(index);
                    line.rgb = workbook.getPalette().getRgb(index);
                    line.setVisible(false);
                    line.auto = false;

                    return;
                }

                lineOp = null;
            }

            applyLineColor(line, themeContext.getLineFormat(1), lineColor, lineOp, true);
        }
    }

    public void setFillContext(FillFormatContext context) {
        fillContext = context;
        fillContextSet = true;
    }

    public void setColorContext(ColorFormatContext context) {
        colorContext = context;
        solidFlag = true;
    }

    public void setThemeContext(PictureContext context) {
        themeContext = context;
    }

    public void setNeedsUpdate(boolean value) {
        blipFlag = value;
    }

    /**
     * Parses all parts.
     */
    @Override
    public boolean parse2() {
        boolean state;
        try {
            // A RuntimeException from the base parse is logged and counted as a failed read, so
            // the handling below still runs.
            state = super.parse2();
        } catch (RuntimeException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            state = false;
        }
        if (!state) {
            // a chart that can't be read costs that chart only, not the sheet
            // (a part that is not well-formed XML too: PartHandler.parse2 logs it and gives false)
            if (calcDoc != null) {
                // calcDoc is null when setCalcDoc was never called, and then nothing is removed.
                spreadsheetDoc.getShapeList().remove(calcDoc);
            }
        }

        // Only a chart read without failure is added to the sheet.
        if (state) {
            spreadsheetDoc.addChart(chartDoc);
        }

        // Every part in groupList is parsed, even after a failure. Each result is ANDed in, so one
        // failed part makes the return false. Drawing parts get their root container adjusted
        // after parsing, whatever the result.
        for (int i = 0; i < groupList.size(); ++i) {
            state &= ((PartHandler) groupList.get(i)).parse2();

            if (groupList.get(i) instanceof ChartDrawingPart) {
                ChartXmlUtil.adjustDrawing(((ChartDrawingPart) groupList.get(i)).getDrawing().getRootContainer());
            }
        }

        return state;
    }

    @Override
    protected void initHandlers() {
        // Each entry pairs one element name with its handler. Entries mapped to defaultHandler
        // share that one instance, and ChartEndHandler is the one built without this reader.
        elementHandlers.put("auto", new AutoDateHandler(this));
        elementHandlers.put("axId", new AxIdHandler(this));
        elementHandlers.put("axPos", new AxisPosHandler(this));
        elementHandlers.put("cat", new CategoriesHandler(this));
        elementHandlers.put("catAx", defaultHandler);
        elementHandlers.put("chart", new ChartHandler(this));
        elementHandlers.put("chartSpace", new ChartEndHandler());
        elementHandlers.put("crossAx", defaultHandler);
        elementHandlers.put("crossBetween", new CrossBetweenHandler(this));
        elementHandlers.put("crosses", new CrossesHandler(this));
        elementHandlers.put("f", new SeriesRefHandler(this));
        elementHandlers.put("headerFooter", defaultHandler);
        elementHandlers.put("idx", new SeriesIndexHandler(this));
        elementHandlers.put("lang", defaultHandler);
        elementHandlers.put("layout", defaultHandler);
        elementHandlers.put("lblAlgn", defaultHandler);
        elementHandlers.put("lblOffset", defaultHandler);
        elementHandlers.put("legend", new LegendCreateHandler(this));
        elementHandlers.put("legendEntry", defaultHandler);
        elementHandlers.put("legendPos", new LegendPositionHandler(this));
        elementHandlers.put("majorGridlines", new MajorGridlinesHandler(this));
        elementHandlers.put("numCache", new NumberCacheHandler(this));
        elementHandlers.put("numFmt", new NumFmtHandler(this));
        elementHandlers.put("numRef", defaultHandler);
        elementHandlers.put("order", new SeriesOrderHandler(this));
        elementHandlers.put("orientation", new AxisReverseOrderHandler(this));
        elementHandlers.put("pageMargins", defaultHandler);
        elementHandlers.put("pageSetup", defaultHandler);
        elementHandlers.put("plotArea", new ChartPlotAreaHandler(this));
        elementHandlers.put("printSettings", defaultHandler);
        elementHandlers.put("pt", new PointIndexHandler(this));
        elementHandlers.put("ptCount", new PointCountHandler(this));
        elementHandlers.put("scaling", defaultHandler);
        elementHandlers.put("ser", new SeriesHandler(this));
        elementHandlers.put("strCache", new StringCacheHandler(this));
        elementHandlers.put("strRef", defaultHandler);
        elementHandlers.put("tickLblPos", new TickLabelPositionHandler(this));
        elementHandlers.put("tx", new ChartTextHandler(this));
        elementHandlers.put("v", new SeriesTextHandler(this));
        elementHandlers.put("val", new ValuesHandler(this));
        elementHandlers.put("valAx", new ValueAxisHandler(this));
    }

    public void setGroupIndex(int index) {
        groupIndex = index;
    }

    void applyAxisLineFormat(AxisDoc axis) {
        if ((axis != null) && (themeContext != null)) {
            resetAxisTextSize(axis);

            // A missing wall line is created with type 3. An axis of type 1 gets the theme line
            // through applyLineFormat without override, type 0 gets a hidden line, and other types
            // keep theirs.
            AxisLineDoc linedoc = axis.wallLine;

            if (linedoc == null) {
                axis.wallLine = new AxisLineDoc((short) 3);
                linedoc = axis.wallLine;
            }

            if (axis.axisType == 1) {
                applyLineFormat(linedoc.lineFormat, false);
            } else if (axis.axisType == 0) {
                linedoc.lineFormat.setVisible(false);
                linedoc.lineFormat.auto = false;
            }

            if (axis.areaFormat == null) {
                axis.areaFormat = new AreaFormatRec();
            }

            // Up to style 32 the area gets pattern 0 with auto off. Above that it gets the theme
            // fill from resolveFillEffect, which writes to the area, so the area is created before
            // this.
            if (chartTypeId <= 32) {
                axis.areaFormat.auto = false;
                axis.areaFormat.pattern = 0;
            } else {
                axis.fillEffect = resolveFillEffect(axis.areaFormat);
            }
        }
    }

    public void setAutoTitle(boolean autoTitle) {
        // Stores the value in lineFlag.
        this.lineFlag = autoTitle;
    }

    public void setSeriesLabels(boolean enabled) {
        // Stores the value in noFillFlag.
        noFillFlag = enabled;
    }

    public void setVaryColors(boolean value) {
        // Stores the value in autoFormatFlag.
        autoFormatFlag = value;
    }

    public Shape getColorBase() {
        // Returns null once applyClientTextbox has cleared shape.
        return shape;
    }

    public boolean isSeriesTitleEnabled() {
        return chartOptions.seriesTitleEnabled;
    }

    ChartGroupDoc createChartGroup() {
        ChartGroupDoc groupDoc = new ChartGroupDoc(chartDoc);

        // The index is the group count before adding, so the first group gets 0 and the second 1.
        // Its rectangle starts at zero.
        groupDoc.axisParent.index = (short) chartDoc.chartGroups.size();
        groupDoc.axisParent.x = 0;
        groupDoc.axisParent.y = 0;
        groupDoc.axisParent.width = 0;
        groupDoc.axisParent.height = 0;
        chartDoc.addChartGroup(groupDoc);

        return groupDoc;
    }

    void normalizeSeries() {
        // Auxiliary series are numbered after the main series, and extra series after those, as
        // both index and order. With 3 main, 2 auxiliary and 1 extra series, they get 3, 4 and 5.
        short preferredIndex = (short) (chartDoc.getSeriesCount());

        for (int i = 0; i < chartDoc.getAuxSeriesList().size(); i++) {
            SeriesDoc series = chartDoc.getAuxSeries(i);
            series.seriesFormat.getDataFormatRec().seriesIndex = preferredIndex;
            series.seriesFormat.getDataFormatRec().seriesOrder = preferredIndex;
            preferredIndex++;
        }

        for (int i = 0; i < chartDoc.getExtraSeriesList().size(); i++) {
            SeriesDoc series = chartDoc.getExtraSeries(i);
            series.seriesFormat.getDataFormatRec().seriesIndex = preferredIndex;
            series.seriesFormat.getDataFormatRec().seriesOrder = preferredIndex;
            preferredIndex++;
        }

        // swap category and value axes when the category axis lies on the left or right
        for (int i = 0; i < chartDoc.chartGroups.size(); i++) {
            if (chartDoc.getChartGroup(i).getCategoryAxis() == null) {
                continue;
            }

            if (chartDoc.getChartGroup(i).getCategoryAxis().valueRange == null) {
                continue;
            }

            // A category axis with a value range swaps roles with the value axis when its group's
            // axisPositions entry has 'l' or 'r' first and 'b' or 't' second. Their axisType
            // values are set to match the new roles. axisPositions needs an entry for each group.
            if (((chartOptions.axisPositions[i][0] == 'l') || (chartOptions.axisPositions[i][0] == 'r'))
                && ((chartOptions.axisPositions[i][1] == 'b') || (chartOptions.axisPositions[i][1] == 't'))) {
                AxisDoc xAxis = chartDoc.getChartGroup(i).getCategoryAxis();
                xAxis.axisType = 1;
                chartDoc.getChartGroup(i).setCategoryAxis(chartDoc.getChartGroup(i).getValueAxis());
                chartDoc.getChartGroup(i).setValueAxis(xAxis);
                chartDoc.getChartGroup(i).getCategoryAxis().axisType = 0;
            }
        }

        for (int i = 0; i < chartDoc.chartGroups.size(); i++) {
            if (chartDoc.getChartGroup(i).getCategoryAxis() != null) {
                // A category axis crossing at its maximum flips reversal slot 0. A value axis
                // crossing at its maximum flips slot 1.
                if (((chartDoc.getChartGroup(i).getCategoryAxis().catSerRange != null)
                    && chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.maxCross)
                    || ((chartDoc.getChartGroup(i).getCategoryAxis().valueRange != null)
                    && chartDoc.getChartGroup(i).getCategoryAxis().valueRange.crossesMax)) {
                    chartOptions.axisReversed[i][0] = !chartOptions.axisReversed[i][0];
                }
            }

            if ((chartDoc.getChartGroup(i).getValueAxis() == null)
                || (chartDoc.getChartGroup(i).getValueAxis().valueRange == null)) {
                continue;
            }

            if (chartDoc.getChartGroup(i).getValueAxis().valueRange.crossesMax) {
                chartOptions.axisReversed[i][1] = !chartOptions.axisReversed[i][1];
            }
        }

        for (int i = 0; i < chartDoc.chartGroups.size(); i++) {
            if (chartDoc.getChartGroup(i).getCategoryAxis() == null) {
                continue;
            }

            // The flags are written into the axes. A category range also takes the cross-between
            // flag, while a category axis holding only a value range gets type 0. 3D groups drop
            // the series axis's axcExt.
            if (chartDoc.getChartGroup(i).getCategoryAxis().catSerRange != null) {
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.between = chartOptions.crossBetween[i];
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.setReversed(chartOptions.axisReversed[i][0]);
            } else if (chartDoc.getChartGroup(i).getCategoryAxis().valueRange != null) {
                chartDoc.getChartGroup(i).getCategoryAxis().valueRange.reverseOrder = chartOptions.axisReversed[i][0];
                chartDoc.getChartGroup(i).getCategoryAxis().axisType = 0;
            }

            if (chartDoc.getChartGroup(i).is3D() && (chartDoc.getChartGroup(i).getSeriesAxis() != null)) {
                chartDoc.getChartGroup(i).getSeriesAxis().axcExt = null;
            }

            if ((chartDoc.getChartGroup(i).getValueAxis() == null)
                || (chartDoc.getChartGroup(i).getValueAxis().valueRange == null)) {
                continue;
            }

            chartDoc.getChartGroup(i).getValueAxis().valueRange.reverseOrder = chartOptions.axisReversed[i][1];
        }

        for (int i = 0; i < chartDoc.chartGroups.size(); i++) {
            // A group whose single chart format has type 6 or 7 gets between false and label
            // frequency 0. A type 10 group gets between false and frequency 1. Other groups with a
            // category range get between true. The first two cases expect a category axis with a
            // category range.
            if ((chartDoc.getChartGroup(i).chartFormats.size() == 1) && ((chartDoc.getChartGroup(i).getChartFormat(0).getChartType() == 6)
                || (chartDoc.getChartGroup(i).getChartFormat(0).getChartType() == 7))) {
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.between = false;
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.labelFrequency = 0;
            } else if ((chartDoc.getChartGroup(i).chartFormats.size() > 0) && (chartDoc.getChartGroup(i).getChartFormat(0).getChartType() == 10)) {
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.between = false;
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.labelFrequency = 1;
            } else if ((chartDoc.getChartGroup(i).getCategoryAxis() != null) && (chartDoc.getChartGroup(i).getCategoryAxis().catSerRange != null)) {
                chartDoc.getChartGroup(i).getCategoryAxis().catSerRange.between = true;
            }
        }

        // With exactly two groups, the second group's between flag follows the first's.
        if (((chartDoc.chartGroups.size() == 2) && (chartDoc.getChartGroup(0) != null)) && (chartDoc.getChartGroup(1) != null)) {
            if ((chartDoc.getChartGroup(0).getCategoryAxis() != null) && (chartDoc.getChartGroup(0).getCategoryAxis().catSerRange != null)) {
                if ((chartDoc.getChartGroup(1).getCategoryAxis() != null) && (chartDoc.getChartGroup(1).getCategoryAxis().catSerRange != null)) {
                    chartDoc.getChartGroup(1).getCategoryAxis().catSerRange.between = chartDoc.getChartGroup(0).getCategoryAxis().catSerRange.between;
                }
            }
        }

        // the second group's category axis follows the first group's date setting
        if (isBarPairCompatible() && (chartDoc.getChartGroup(1).getCategoryAxis().axcExt != null)
            && chartDoc.getChartGroup(1).getCategoryAxis().axcExt.dateAxis
            && ((chartDoc.getChartGroup(0).getCategoryAxis().axcExt == null)
                || !chartDoc.getChartGroup(0).getCategoryAxis().axcExt.dateAxis)) {
            chartDoc.getChartGroup(1).getCategoryAxis().axcExt.dateAxis = false;
        }

        // Each data label series gets a text linked to its index plus the series count. The cast
        // to byte wraps indexes above 127, so 130 is stored as -126. The third link value,
        // 0xFFFFFFFF cast to short, is -1.
        for (int i = 0; i < chartOptions.dataLabelSeries.size(); i++) {
            int index = ((Integer) chartOptions.dataLabelSeries.get(i)).intValue();
            index += chartDoc.getSeriesCount();

            TextDoc tdoc = new TextDoc(
                    chartDoc,
                    new TextRec((short) (0x4091), (short) (0x3C90)));

            resetTextFormat(tdoc);
            tdoc.frame = FrameDoc.createDefault(chartDoc);
            tdoc.fontx = new FontxRec();
            tdoc.objectLink = new ObjectLinkRec(
                    (short) (0x4),
                    (short) (byte) (index),
                    (short) (0xFFFFFFFF));
            chartDoc.addText(tdoc);
        }

        if (chartDoc.title != null) {
            // A title without a font gets a bold 18-point font built from the chart font's name,
            // color, italic, strikeout, script and charset. It is added to the workbook font
            // manager, and its index becomes the title's font record.
            if (chartDoc.title.fontx == null) {
                CellFont cfa = 
                    spreadsheetDoc.getWorkbook().getFontManager().getFont(
                        chartDoc.getFontIndex());
                CellFont wbfntAdapter = new CellFont(
                        cfa.getName(),
                        18f,
                        cfa.getColorIndex(),
                        true,
                        cfa.isItalic(),
                        (byte) 0,
                        cfa.isStrikeout(),
                        cfa.getScript(),
                        cfa.getCharset());
                int fontID = spreadsheetDoc.getWorkbook().getFontManager().addFont(wbfntAdapter);

                chartDoc.title.fontx = new FontxRec((short) fontID);
            }

            // A title with missing or empty text takes the first series' name, when there is one.
            if ((chartDoc.title.getSeriesText() == null)
                    || ((chartDoc.title.getSeriesText().getText() == null) || chartDoc.title.getSeriesText().getText().equals(""))) {
                if (chartDoc.getSeriesCount() > 0) {
                    if (chartDoc.getSeries(0).seriesText != null) {
                        if (chartDoc.getSeries(0).seriesText.getText() != null) {
                            if (chartDoc.title.getSeriesText() == null) {
                                chartDoc.title.setSeriesText(new SeriesTextRec(chartDoc.getSeries(0).seriesText.getText()));
                            } else {
                                chartDoc.title.getSeriesText().setText(chartDoc.getSeries(0).seriesText.getText());
                            }
                        }
                    }
                }
            }
        }
    }

    public Sheet getSpreadsheetDoc() {
        return spreadsheetDoc;
    }

    /**
     * Returns early without clearing shape when the shape has no text box. Every other path clears
     * shape. The font index is read from run 0, and without runs the chart font stands in for it.
     */
    void applyClientTextbox() {
        CVTextObject cvtexto = (CVTextObject) shape.getClientTextbox();

        if (cvtexto == null) {
            return;
        }

        String parentName = getParentName();
        String grandparentName = getGrandparentName();

        // The font comes from the first run, or from the chart font when there are no runs. Its
        // color index becomes the text color for each target below.
        boolean hasRuns = (cvtexto.getRuns() != null) && (cvtexto.getRuns().length > 0);
        short fid = hasRuns ? cvtexto.getRuns()[0].getFontIndex() : (short) chartDoc.getFontIndex();
        CellFont fobj = workbook.getFontManager().getFont(fid);
        short colorIndex = (short) fobj.getColorIndex();

        // Text at chart space level becomes the default text, and its color spreads to all texts
        // without a font.
        if (parentName.equals("chartSpace")) {
            applyTextObject(cvtexto, chartDoc.defaultText.text, fid, colorIndex);
            applyAllTextFonts(colorIndex);
        } else if (parentName.equals("title")) {
            TextDoc txt;

            // The title's owner is found from the grandparent element. A missing title doc is
            // created with object link type 1 for the chart, 3 for a category or date axis, 2 for
            // a value axis and 7 for a series axis. Titles under any other parent are skipped.
            if (grandparentName.equals("chart")) {
                txt = chartDoc.title;

                if (txt == null) {
                    txt = new TextDoc(chartDoc);
                    txt.objectLink = new ObjectLinkRec((short) 1, (short) 0, (short) 0);
                    chartDoc.title = txt;
                }
            } else if (grandparentName.equals("catAx") || grandparentName.equals("dateAx")) {
                if ((txt = chartDoc.getChartGroup((int) chartOptions.groupIndex).getCategoryTitle()) == null) {
                    txt = new TextDoc(chartDoc);
                    txt.objectLink = new ObjectLinkRec((short) 3, (short) 0, (short) 0);
                    chartDoc.getChartGroup((int) chartOptions.groupIndex).setCategoryTitle(txt);
                }
            } else if (grandparentName.equals("valAx")) {
                if ((txt = chartDoc.getChartGroup((int) chartOptions.groupIndex).getValueTitle()) == null) {
                    txt = new TextDoc(chartDoc);
                    txt.objectLink = new ObjectLinkRec((short) (2), (short) 0, (short) 0);
                    chartDoc.getChartGroup((int) chartOptions.groupIndex).setValueTitle(txt);
                }
            } else if (grandparentName.equals("serAx")) {
                if ((txt = chartDoc.getChartGroup((int) chartOptions.groupIndex).getSeriesTitle()) == null) {
                    txt = new TextDoc(chartDoc);
                    txt.objectLink = new ObjectLinkRec((short) (7), (short) 0, (short) 0);
                    chartDoc.getChartGroup((int) chartOptions.groupIndex).setSeriesTitle(txt);
                }
            } else {
                shape = null;

                return;
            }

            txt.textRec.setFlags((short) 0x0000);

            SeriesTextRec tdoc = txt.getSeriesText();

            if (tdoc == null) {
                tdoc = new SeriesTextRec();
                txt.setSeriesText(tdoc);
            }

            // The text is appended to any text the title already has, so several text boxes for
            // one title are joined.
            if (tdoc.getText() != null) {
                tdoc.setText(tdoc.getText() + cvtexto.getText());
            } else {
                tdoc.setText(cvtexto.getText());
            }

            applyTextObject(cvtexto, txt, fid, colorIndex);
        } else if (parentName.equals("catAx") || parentName.equals("valAx")
            || parentName.equals("serAx")
            || parentName.equals("dateAx")) {

            FontxRec fontxt = new FontxRec();

            // Axis labels need at least one run, and a text box without runs is dropped. The
            // axis's font record is replaced, and a missing tick record is created before its
            // color is set.
            if ((cvtexto.getRuns() == null) || (cvtexto.getRuns().length == 0)) {
                shape = null;

                return;
            }

            fontxt.fontIndex = fid;

            AxisDoc axe = null;

            if (parentName.equals("catAx") || parentName.equals("dateAx")) {
                axe = chartDoc.getChartGroup((int) chartOptions.groupIndex).getCategoryAxis();
            } else if (parentName.equals("valAx")) {
                axe = chartDoc.getChartGroup((int) chartOptions.groupIndex).getValueAxis();
            } else if (parentName.equals("serAx")) {
                axe = chartDoc.getChartGroup((int) chartOptions.groupIndex).getSeriesAxis();
            } else {
                shape = null;

                return;
            }

            axe.fontx = fontxt;

            if (axe.tick == null) {
                axe.tick = new TickRec((byte) (2), (byte) 0, (byte) 3);
            }

            axe.tick.autoColor = false;
            axe.tick.setColorIndex(colorIndex);
        } else if (getParentName().equals("dLbls") || getParentName().equals("dLbl")) {
            // dLbls text applies to the whole series with point -1; dLbl text applies to the point
            // in chartOptions.pointIndex. Both belong to the last series in the chart, and a
            // missing text is created.
            short dNum = -1;

            if (!getParentName().equals("dLbls")) {
                dNum = chartOptions.pointIndex;
            }

            TextDoc txt = chartDoc.findLinkedText(chartDoc.getSeriesCount() - 1, dNum);

            if (txt == null) {
                txt = createTextDoc((short) (0x0004), (short) (chartDoc.getSeriesCount() - 1), dNum);
            }

            applyTextObject(cvtexto, txt, fid, colorIndex);
        } else if (!parentName.equals("ser")) {
            if (parentName.equals("legend")) {
                LegendDoc legend = chartDoc.getLegend();
                if (legend.text == null) {
                    legend.text = new TextDoc(
                            chartDoc,
                            new TextRec(),
                            new PosRec((short) 5, (short) 2),
                            new AIRec((byte) 0));
                }

                applyTextObject(cvtexto, legend.text, fid, colorIndex);
            } else if (parentName.equals("dTable")) {
                // The data table and its legend must exist when this branch runs.
                LegendDoc legend = chartDoc.dataTable.legend;
                if (legend.text == null) {
                    legend.text = new TextDoc(
                            chartDoc,
                            new TextRec(),
                            new PosRec((short) 5, (short) 2),
                            new AIRec((byte) 0));
                }

                applyTextObject(cvtexto, legend.text, fid, colorIndex);
            } else if (parentName.equals("legendEntry")) {
                SeriesDoc sDoc = null;

                // A legend entry belongs to series 0 on surface charts. Otherwise it belongs to
                // the series at chartOptions.seriesIndex, counting on into the extra series list
                // past the main series. Each call adds a new legend exception with its own text
                // and frame to that series.
                if (chartOptions.chartType == 10) {
                    sDoc = chartDoc.getSeries(0);
                } else {
                    if (chartOptions.seriesIndex < chartDoc.getSeriesCount()) {
                        sDoc = chartDoc.getSeries((int) chartOptions.seriesIndex);
                    } else {
                        sDoc = (SeriesDoc) chartDoc.getExtraSeriesList().get(chartOptions.seriesIndex - chartDoc.getSeriesCount());
                    }
                }

                LegendExceptionDoc entry = ChartLabelUtil.createLegendException(chartDoc, -1);

                entry.legendExceptionRec.setLabel(true);

                TextDoc txt = new TextDoc(chartDoc);
                txt.frame = new FrameDoc(chartDoc);
                txt.frame.areaFormat = new AreaFormatRec();
                resetAreaFormat(txt.frame.areaFormat);
                txt.pos = new PosRec((short) 2, (short) 2);

                txt.textRec.setFlags((short) 0x0000);
                txt.objectLink = new ObjectLinkRec((short) (0x0004), chartOptions.seriesIndex, (short) (0xFFFFFFFF));
                entry.text = txt;

                SeriesTextRec tdoc = txt.getSeriesText();

                if (tdoc == null) {
                    tdoc = new SeriesTextRec();
                    txt.setSeriesText(tdoc);
                }

                if (tdoc.getText() != null) {
                    tdoc.setText(tdoc.getText() + cvtexto.getText());
                } else {
                    tdoc.setText(cvtexto.getText());
                }

                applyTextObject(cvtexto, txt, fid, colorIndex);
                sDoc.addLegendException(entry);
            }
        }

        shape = null;
    }

    void applyFormats() {
        // Colors series and points with treatAreasAsDefaults false.
        applyDataFormats(false);
    }

    void applyFormatsCounted() {
        // Colors series and points with treatAreasAsDefaults true.
        applyDataFormats(true);
    }

    void applySeriesLineFormats() {
        // Gives each main series its line and marker defaults. A missing or default line gets the
        // theme color when a theme is present. It also gets weight 1 up to style 8, or 2 above,
        // even without a theme. Each series needs a marker format.
        for (int i = 0; i < chartDoc.getSeriesCount(); i++) {
            DataFormatDoc format = chartDoc.getSeries(i).seriesFormat;
            GroupColorHolder colorHolder = null;
            LineFormatRec line = format.lineFormat;

            if ((line == null) || line.isDefault()) {
                if (line == null) {
                    format.lineFormat = new LineFormatRec();
                    line = format.lineFormat;
                }

                if (themeContext != null) {
                    colorHolder = buildColorHolder(format.getDataFormatRec().seriesIndex + 1, seriesIndex + 1);
                    applyLineColor(line, themeContext.getLineFormat(1), colorHolder.getSurface(),
                            colorHolder.getColorOperation(), true);
                }

                if (chartTypeId <= 8) {
                    line.weight = 1;
                } else {
                    line.weight = 2;
                }
            }

            MarkerFormatRec marker = format.markerFormat;

            if ((marker.markerType != 0) && !marker.hidden) {
                // Marker colors are unset when both RGB and index are -1. An unset foreground
                // copies the line color when the line was just colored here. Otherwise it is
                // resolved from the theme group color, or set to fixed values without a theme.
                if ((marker.foregroundRgb == -1) && (marker.foregroundIndex == -1)) {
                    if (colorHolder != null) {
                        marker.foregroundIndex = line.colorIndex;
                        marker.foregroundRgb = line.rgb;
                    } else if (themeContext != null) {
                        byte index = toPaletteIndex(buildColorHolder(format.getDataFormatRec().seriesIndex + 1,
                                seriesIndex + 1));
                        marker.foregroundIndex = (short) BiffTables.toChartColor(index);
                        marker.foregroundRgb = workbook.getPalette().getRgb(index);
                    } else {
                        marker.foregroundRgb = -16777216;
                        marker.foregroundIndex = 0;
                        // without a theme an automatic line keeps the series' colour: so does its
                        // marker where its fill is automatic too
                        marker.auto = line.auto && marker.backgroundRgb == -1 && marker.backgroundIndex == -1;
                    }
                }

                if ((marker.backgroundRgb == -1) && (marker.backgroundIndex == -1)) {
                    if (themeContext != null) {
                        byte index = toPaletteIndex(buildColorHolder(format.getDataFormatRec().seriesIndex + 1,
                                seriesIndex + 1));
                        marker.backgroundIndex = (short) BiffTables.toChartColor(index);
                        marker.backgroundRgb = workbook.getPalette().getRgb(index);
                    } else {
                        marker.backgroundRgb = -16777216;
                        marker.backgroundIndex = 0;
                    }
                }

                // automatic marker shapes cycle with the series index
                if (marker.markerType == -1) {
                    // Series index 0 gives type 2, index 1 gives 1, index 5 gives 8, and index 9
                    // starts over at 2. Types 9, 5 and 4 then get no background.
                    switch (format.getDataFormatRec().seriesIndex % 9) {
                    case 0:
                        marker.markerType = 2;

                        break;

                    case 1:
                        marker.markerType = 1;

                        break;

                    case 2:
                        marker.markerType = 3;

                        break;

                    case 3:
                        marker.markerType = 4;

                        break;

                    case 4:
                        marker.markerType = 5;

                        break;

                    case 5:
                        marker.markerType = 8;

                        break;

                    case 6:
                        marker.markerType = 9;

                        break;

                    case 7:
                        marker.markerType = 6;

                        break;

                    case 8:
                        marker.markerType = 7;

                        break;

                    default:
                        break;
                    }

                    if ((marker.markerType == 9) || (marker.markerType == 5) || (marker.markerType == 4)) {
                        marker.noBackground = true;
                    }
                }

                // Unset sizes default to 140 up to style 8, 260 for styles 25 to 32, and 180
                // otherwise.
                if (marker.size == -1) {
                    if (chartTypeId <= 8) {
                        marker.size = 140;
                    } else if ((25 <= chartTypeId) && (chartTypeId <= 32)) {
                        marker.size = 260;
                    } else {
                        marker.size = 180;
                    }
                }
            } else {
                // Markers that are off or hidden get fixed colors and size 100. A hidden marker
                // becomes type 0, and type 0 sets both noForeground and noBackground.
                marker.foregroundRgb = -16777216;
                marker.foregroundIndex = 0;
                marker.backgroundRgb = -16777216;
                marker.backgroundIndex = 0;
                marker.size = 100;

                if (marker.markerType == 0) {
                    marker.noForeground = true;
                    marker.noBackground = true;
                } else if (marker.hidden) {
                    marker.markerType = 0;
                }
            }

            markSeriesFormat(format);
        }

        seriesIndex = 0;
    }

    MarkerFormatRec createMarkerFormat() {
        // Chart type 2 without 3D, and types 5 and 9, get a marker record built with -1 for its
        // numeric arguments; applySeriesLineFormats fills colors, type and size where it finds -1.
        // Other chart types get a default record.
        return ((chartOptions.chartType == 2) && !chartOptions.view3D) || (chartOptions.chartType == 5)
                || (chartOptions.chartType == 9)
                ? new MarkerFormatRec(-1, -1, (short) -1, (short) -1, (short) -1, -1, false, false, false)
                : new MarkerFormatRec();
    }

    boolean isCoType() {
        // True only for FormulaChartPart readers. applyGroupFormat uses it.
        return (this instanceof FormulaChartPart);
    }

    /** Whether the chart part holds cached values of its own. */
    boolean hasCachedData() {
        return chartDoc.dataSheet != null;
    }

    boolean isNotHidden() {
        // The negation of the workbook's hidden state.
        return !(workbook.isHidden());
    }

    @Override
    public String getNamespace() {
        // Namespace of this part's own elements, separate from the DrawingML main namespace
        // registered in the constructor.
        return "http://schemas.openxmlformats.org/drawingml/2006/chart"; //$NON-NLS-1$
    }

}
