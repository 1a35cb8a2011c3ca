package tfm.chartxml;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state of a chart part while it is read: the axis group, chart type group, series and point
 * being read, the 3-D view, the axes' positions and the options that later elements refer to.
 */
class ChartOptions {

    private final ChartXmlReader reader;

    /** the axis group being read (0 primary, 1 secondary) */
    short groupIndex;
    /** the chart type group being read, counted over the chart */
    short formatIndex;
    /** the index of the series being read, or of a legend entry */
    short seriesIndex = -1;
    /** the point of a data point, data label or cached value */
    short pointIndex = -1;
    /** the type code of the chart type group being read */
    byte chartType = -1;
    String barDirection;
    boolean horizontalBar;

    boolean view3D;
    /** the value axis that view3D puts on group 0 until the chart's own valAx comes */
    AxisDoc defaultValueAxis;
    short rotation;
    boolean rotationSet;
    short elevation;
    boolean elevationSet;
    short distance;
    boolean distanceSet;
    short depthPercent;
    boolean depthPercentSet;
    short heightPercent;
    boolean heightPercentSet;
    short gapDepth;
    boolean gapDepthSet;
    boolean rightAngleAxes;
    boolean rightAngleAxesSet;
    short firstSliceAngle;
    boolean hasFirstSliceAngle;

    boolean showMarkers = true;
    boolean smooth;
    boolean hasLines;
    boolean hasLineFormat;
    short seriesValueCount;
    /** the number format of the cached values being read */
    short formatId;
    short upDownBarGap = 150;

    boolean inAutoTitle;
    boolean skipping;
    boolean extendedChart;
    boolean seriesTitleEnabled;
    boolean indexFixed;
    boolean seriesAutoText;
    boolean pointAutoText;
    /** the series that have data labels of their own */
    ArrayList taggedSeries = new ArrayList();
    ArrayList selectedSeries = new ArrayList();
    ArrayList dataLabelSeries = new ArrayList();

    boolean xErrorBars;
    int errorBarCount;

    /** axis group and position of each axis id */
    HashMap axIdToIndex = new HashMap();
    HashMap axIdToPos = new HashMap();
    /** the axis ids met in the chart type element being read */
    int typeAxisIds;
    int currentAxId;
    short currentPos;
    boolean hasSecondary;
    /** per axis group: the axPos letter of the category and value axis */
    char[][] axisPositions = new char[2][2];
    /** per axis group: whether the category and value axis are reversed */
    boolean[][] axisReversed = new boolean[2][2];
    /** per axis group: whether the value axis crosses between categories */
    boolean[] crossBetween = {true, true};

    /** the manual layout being read */
    double layoutX;
    double layoutY;
    double layoutWidth;
    double layoutHeight;
    boolean leftEdgeMode;
    boolean topEdgeMode;
    boolean sizeEdgeMode;
    boolean heightEdgeMode;
    String labelPosition;

    ChartOptions(ChartXmlReader reader) {
        this.reader = reader;
    }

    /**
     * A chart type element starts: its type code and, for bars, their direction. The marker and
     * line options of the previous chart type group do not carry over.
     */
    void beginChartType(byte type, String direction) {
        chartType = type;
        barDirection = direction;
        showMarkers = true;
        smooth = false;
        hasLines = false;
        typeAxisIds = 0;
    }

    /**
     * An axis id inside a chart type element. The first two ids are the primary axes; a pair of
     * new ids after them puts the chart type group being read on a secondary axis group.
     */
    void registerAxisId(int axisId) {
        int count = axIdToIndex.size();
        short group = 0;
        if (typeAxisIds++ >= 2) {
            // a third id in one chart type element (bar3DChart, line3DChart...): the series
            // (depth) axis of the group being read
            axIdToIndex.put(Integer.valueOf(axisId), Short.valueOf(groupIndex));
            axIdToPos.put(Integer.valueOf(axisId), Short.valueOf((short) 2));
            return;
        }
        Short known = (Short) axIdToIndex.get(Integer.valueOf(axisId));
        if (known != null) {
            // an axis already met: the chart type group being read shares its axis group
            groupIndex = known.shortValue();
            return;
        }
        if (count >= 2) {
            if (count % 2 == 0) {
                ChartGroupDoc primary = reader.chartDoc.getChartGroup(0);
                ChartGroupDoc secondary = reader.chartDoc.getChartGroup(1);
                if (secondary == null) {
                    secondary = reader.createChartGroup();
                }
                if (primary.chartFormats.size() > 1) {
                    ChartFormatDoc moved = primary.getChartFormat(primary.chartFormats.size() - 1);
                    primary.chartFormats.remove(moved);
                    secondary.addChartFormat(moved);
                }
                hasSecondary = true;
            }
            group = reader.chartDoc.getChartGroupCount() > 1 ? (short) 1 : 0;
        }
        axIdToIndex.put(Integer.valueOf(axisId), Short.valueOf(group));
        axIdToPos.put(Integer.valueOf(axisId), Short.valueOf((short) (count % 2)));
        groupIndex = group;
    }

    /** A manual layout starts: the values of the previous one are dropped. */
    void commit() {
        layoutX = 0;
        layoutY = 0;
        layoutWidth = 0;
        layoutHeight = 0;
        leftEdgeMode = false;
        topEdgeMode = false;
        sizeEdgeMode = false;
        heightEdgeMode = false;
        labelPosition = null;
    }
}
