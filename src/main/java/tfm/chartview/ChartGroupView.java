package tfm.chartview;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec._3DRec;

/**
 * 
 * This node represents chart group
 */
public class ChartGroupView extends ContainerNode
{
    /**
     * indexes of ChartGroupView's children
     */
    private int headerIndex = -1;
    /**
     * Each index is the position of a child added in update(), or -1 when that child was not
     * added. The three text indexes stay -1 when the doc lacks that text, and the stack indexes
     * stay -1 when the axis group is empty.
     */
    private int itemIndex = -1;
    private int settingsIndex = -1;
    private int seriesIndex = -1;
    private int subtitleIndex = -1;
    private int footerIndex = -1;
    private int primaryStackIndex = -1;
    private int secondaryStackIndex = -1;

    /**
     * Built last in update(), once every child exists; null before that.
     */
    private tfm.transform.ChartTransform renderInfo;

    /**
     * create a chart group view
     * 
     * @param format
     * @param parent
     */
    public ChartGroupView(Node format, ChartNode parent)
    {
        super(format, parent);
    }
    
    /**
     * return first format of this node
     * 
     * @return first format of this node
     */
    private ChartFormatDoc getFirstFormat()
    {
        // The first chart format supplies the shadow, stacked, border, data label and 3-D settings
        // read below.
        ChartFormatDoc format = getGroupDoc().getChartFormat(0);
        
        return format;
    }

    /**
     * return chart group doc of this node
     * 
     * @return chart group doc of this node
     */
    private ChartGroupDoc getGroupDoc()
    {
        ChartGroupDoc doc = (ChartGroupDoc) getLineFormat();
        
        return doc;
    }

    /**
     * merge label information of series
     * 
     * @return consolidated label information
     */
    private EmptyNode mergeSeriesLabels()
    {
        // Returns null when no series contributes a node.
        SeriesOrderGroup list = getSeriesList();
        
        int num = list.childCount();

        EmptyNode entry = null;
        
        for (int i = 0; i < num; ++i) {
            
            SeriesGroupNode series = (SeriesGroupNode) list.getChild(i);
            
            ColorPaletteNode rec = series.getDataLabelNode();
            
            LabelSeries labelSeries = series.getFormatNode();
            
            // For each series the data label node is appended first, then its format node and line
            // node, each of those only when it has children.
            if (rec != null) {
                entry = appendLabel(entry, rec);
            }
            
            if (labelSeries.childCount() > 0) {
                entry = appendLabel(entry, labelSeries);
            }
            
            if (series.getTrendLineGroupNode().childCount() > 0) {
                entry = appendLabel(entry, series.getTrendLineGroupNode());
            }
        }
        
        return entry;
    }

    /**
     * return minimum or maximum value according to the given type
     * 
     * @param type label type
     * @param value initial value
     * @param isMax whether the operation is maximum one or minimum one
     * @return minimum or maximum
     */
    private double extremeValue(final byte type, double value, boolean isMax)
    {
        // Folds every series into the seed value. With no series the seed itself comes back, so
        // getMinimum() gives positive infinity and getMaximum() negative infinity.
        SeriesOrderGroup list = getSeriesList();
        
        final int num = list.childCount();
        
        for (int i = 0; i < num; ++i) {

            SeriesGroupNode series = (SeriesGroupNode) list.getChild(i);
            
            value = isMax ? clampMax(type, series, value)
                          : clampMin(type, series, value);
        }
        
        return value;
    }

    /**
     * return minimum value
     * 
     * @param type label type
     * @param series series node
     * @param value current minimum
     * @return minimum
     */
    private double clampMin(final byte type, SeriesGroupNode series, double value)
    {
        double cur = series.getMinValue(type);
        
        // A NaN from the series compares false and leaves the current minimum unchanged.
        return value > cur ? cur : value;
    }

    /**
     * add text node
     * 
     * @param doc text node data doc
     * @param type type of text node
     * @return index of added node
     */
    private int addDataLabel(ChartGroupDoc doc, byte type)
    {
        int index;
        
        // Returns -1 when the doc has no text of this type, so the matching getDataLabel() index
        // stays -1.
        if (getTextDoc(doc, type) != null) {
                        
            TextNode text = new TextNode(getTextDoc(doc, type), this);
            // Text types 0, 1 and 2 become label codes 9, 10 and 11.
            text.setType(getLabelTypeCode(type));
            text.updateText();
            
            index = addAndUpdate(text);
        } else {
            index = -1;
        }
        
        return index;
    }
    
    /**
     * return maximum number of categories among series
     * 
     * @param series series node
     * @param count initial count
     * @return maximum number of categories
     */
    private int maxSpan(SeriesGroupNode series, int count)
    {
        // Keeps the largest category count. For series with 3 and 5 categories the result is 5.
        if (count < series.getCategoryCount())
            count = series.getCategoryCount();
        
        return count;
    }
    
    /**
     * return max or total count according to the given arguments
     * 
     * @param isTotal whether the count is for total count or max count
     * @return count
     */
    private final int totalExtent(boolean isTotal)
    {
        SeriesOrderGroup list = getSeriesList();
        
        final int num = list.childCount();
        
        int count = 0;
        
        for (int i = 0; i < num; i++) {
            
            SeriesGroupNode series = (SeriesGroupNode) list.getChild(i);
            
            // The total mode adds each series' getSeriesCount(), while the max mode compares
            // getCategoryCount(). An empty list gives 0 in both modes.
            count = isTotal ? sumSpan(series, count) : maxSpan(series, count);
        }
        
        return count;
    }

    /**
     * append label node to entry group
     * 
     * @param group entry group which chart view has
     * @param node label container node
     * @return reuslt entry group
     */
    private EmptyNode appendLabel(EmptyNode group, ChartNode node)
    {
        // The group is created on first use, so a caller that never appends gets null back.
        if (group == null)
            group = new EmptyNode(null, this);
        
        group.addAndUpdate(node);
        
        return group;
    }

    /**
     * return tick views of the given axis
     * 
     * @param axis axis view
     * @return tick views of the given axis
     */
    private EmptyNode buildAxisLabels(AxisView axis)
    {
        // Returns null when the axis has neither a major nor a minor tick view; major comes before
        // minor.
        EmptyNode info = null;
        
        // find ticks
        if (axis.getMajorView() != null) {
            // The axis is the parent so that applyAxisBounds() can match this section to its axis.
            info = new EmptyNode(null, axis);
            info.addAndUpdate(axis.getMajorView());
        }
        
        // find minor ticks
        if (axis.getMinorView() != null) {
            // make sure the node was created
            if (info == null)
                info = new EmptyNode(null, axis);
            
            info.addAndUpdate(axis.getMinorView());
        }
        
        return info;
    }

    /**
     * return the views of the given axis
     * 
     * @param axis           axis view
     * @param primary        whether the primary stack is built
     * @return the views of the given axis
     */
    private EmptyNode buildAxisSeries(AxisView axis, final boolean primary)
    {
        // Always returns a node, possibly empty. Its parent is the axis, which applyAxisBounds()
        // uses for placement.
        EmptyNode series = new EmptyNode(null, axis);

        // The primary stack holds only the label view, which exists only for circular chart
        // groups.
        if (primary && axis.getLabelView() != null) {
            series.addAndUpdate(axis.getLabelView());
        }
        
        else if (primary == false) {
            
            // The secondary stack holds the title view when present, then the line view.
            if (axis.getTitleView() != null) {
                series.addAndUpdate(axis.getTitleView());
            }
            
            series.addAndUpdate(axis.getLineView());
        }

        return series;
    }

    /**
     * apply bounds information to stacked labels
     * 
     * @param stack label stack
     */
    private void applyAxisBounds(EmptyNode stack)
    {
        int i = 0;
        
        // A stack that was never built is null and is left alone.
        if (stack != null) {
    
            // The stack sits at the axis group origin, and each child made for axis 0, 1 or 2 is
            // moved to that axis's position. Children with any other parent, such as merged series
            // labels, are not moved.
            stack.setPosition(getAxisGroup().getX(),
                    getAxisGroup().getY());
            
            // set bounds to ticks
            AxisView axis0 = getAxisView((byte) 0);
            AxisView axis1 = getAxisView((byte) 1);
            AxisView axis2 = getAxisView((byte) 2);
        
            for (i = 0; i < stack.childCount(); i++) {
                if (stack.getChild(i).getParent() == axis0) {
                    stack.getChild(i).setPosition(axis0.getX(), axis0.getY());
                }
                
                else if (stack.getChild(i).getParent() == axis1) {
                    stack.getChild(i).setPosition(axis1.getX(), axis1.getY());
                }
                
                else if (stack.getChild(i).getParent() == axis2) {
                    stack.getChild(i).setPosition(axis2.getX(), axis2.getY());
                }
            }
        }
    }

    /**
     * build a section of label stack for an axis type
     * 
     * @param stack label stack
     * @param axis axis view
     */
    private void addAxisSection(EmptyNode stack, AxisView axis)
    {
        EmptyNode section = buildAxisLabels(axis);
        
        // The tick section is added only when the axis has tick views.
        if (section != null)
            stack.addAndUpdate((ChartNode) section);
    }

    /**
     * return maximum
     * 
     * @param type axis type
     * @param series series node
     * @param value current maximum
     * @return maximum
     */
    private double clampMax(final byte type, SeriesGroupNode series, double value)
    {
        double cur = series.getMaxValue(type);
        
        // A NaN from the series compares false and leaves the current maximum unchanged.
        return value < cur ? cur : value;
    }
    
    /**
     * return count
     * 
     * @param series series node
     * @param count count
     * @return count
     */
    private int sumSpan(SeriesGroupNode series, int count)
    {
        count += series.getSeriesCount();
        return count;
    }

    /**
     * return text doc
     * 
     * @param groupDoc grouping doc
     * @param type text type
     * @return appropriate text doc according to given arguments. otherwise null
     */
    private TextDoc getTextDoc(ChartGroupDoc groupDoc, final byte type)
    {
        TextDoc textDoc = null;
        
        // Any type outside 0 to 2 yields null.
        switch (type) {
        case 0:
            textDoc = groupDoc.getCategoryTitle();
            break;
        case 1:
            textDoc = groupDoc.getValueTitle();
            break;
        case 2:
            textDoc = groupDoc.getSeriesTitle();
            break;
        }
        
        return textDoc;
    }
    
    /**
     * return label stack
     * 
     * @return label stack
     */
    private EmptyNode buildAxisGroup(final boolean isPrimary)
    {
        EmptyNode stack = null;
        
        // Without axes no stack is built, and the caller stores no index.
        if (getAxisGroup().childCount() != 0) {
            
            stack = new EmptyNode(null, this);
            
            // Axes 0 and 1 are dereferenced without null checks, so they must exist whenever the
            // axis group has children. Only axis 2 is optional.
            AxisView axis1 = getAxisView((byte) 0);
            AxisView axis2 = getAxisView((byte) 1);
            AxisView axis3 = getAxisView((byte) 2);
            
            EmptyNode axisGroup1 = buildAxisSeries(axis1, isPrimary);
            EmptyNode axisGroup2 = buildAxisSeries(axis2, isPrimary);
            
            stack.addAndUpdate((ChartNode) axisGroup1);
            stack.addAndUpdate((ChartNode) axisGroup2);
            
            // The primary stack holds label series for axes 0, 1 and 2, then tick sections for the
            // same axes.
            if (isPrimary) {
                
                if (axis3 != null) {
                    stack.addAndUpdate((ChartNode) buildAxisSeries(axis3, isPrimary));
                }
                
                addAxisSection(stack, axis1);
                addAxisSection(stack, axis2);
                
                if (axis3 != null) {
                    addAxisSection(stack, axis3);
                }
                
            } else if (isPrimary == false) {

                // The secondary stack holds title and line for axes 0 and 1, then merged series
                // labels, then axis 2. This reads the series list, so itemIndex must already be
                // set.
                EmptyNode labelGrp = mergeSeriesLabels();
                
                if (labelGrp != null) {
                    stack.addAndUpdate((ChartNode) labelGrp);
                }
                
                if (axis3 != null) {
                    stack.addAndUpdate((ChartNode) buildAxisSeries(axis3, isPrimary));
                }
            }
        }

        return stack;
    }
    
    /**
     * return label type code for the given label type
     * 
     * @param type label type
     * @return label type code for the given label type
     */
    private byte getLabelTypeCode(final byte type)
    {
        int code;
        
        switch (type) {
            case 0: code = 9;
                break;
            case 1: code = 10;
                break;
            case 2: code = 11;
                break;
            default: code = 0;
        }
        
        return (byte) code;
    }

    /**
     * return whether colors vary
     *
     * @return whether colors vary
     */
    public final boolean isVaryColors()
    {
        return getFirstFormat().isVaryColors();
    }

    /**
     * return whether the chart is shadowed or not
     *
     * @return whether the chart is shadowed or not
     */
    public final boolean hasShadow()
    {
        return getFirstFormat().hasShadow();   
    }

    /**
     * return whether it is stacked
     *
     * @return whether it is stacked
     */
    public final boolean isStacked()
    {
        return getFirstFormat().isStacked();
    }

    /**
     * return whether it has a border
     * 
     * @return whether it has a border
     */
    public final boolean hasBorder()
    {
        return getFirstFormat().hasBorder();
    }

    /**
     * return whether it has data labels
     * 
     * @return whether it has data labels
     */
    public final boolean hasDataLabels()
    {
        return getFirstFormat().hasDataLabels();
    }

    /**
     * return whether it is a circular chart
     *
     * @return whether it is a circular chart
     */
    public final boolean isCircularChart()
    {
        // A group drawn in a 3-D box (its labels along the projected axes, its gridlines over the
        // walls), of a type other than 4 (a pie).
        return getFirstFormat().is3D() && getFirstFormat().getChartType() != 4;
    }
    
    /**
     * return _3D record
     * 
     * @return _3D record, otherwise null if there is not _3DRec
     */
    public final _3DRec get3DRec()
    {
        return getFirstFormat().chart3D;
    }

    /**
     * return whether it is bubble
     *
     * @return whether it is bubble
     */
    public final boolean isBubble()
    {
        // A bubble chart has a stacked first format and group type 10, which also makes
        // isCircularChart() true.
        return getFirstFormat().isStacked() && getFirstFormat().getChartType() == 10;
    }
    
    /**
     * return whether this chart group has primary axis only
     * 
     * @return whether this chart group has primary axis only
     */
    public boolean isSingleAxis()
    {
        boolean single = true;
    
        short chartType = getChartType();
       
        ChartGroupNode parent = (ChartGroupNode) getParent();
        
        // With several groups, a type 0 group is single-axis only while the first group has axes.
        // A lone group is single-axis exactly when its type is 0.
        if (parent.childCount() > 1) {
    
            ChartGroupView group = (ChartGroupView) parent.getChild(0);
           
            single = (chartType == 0)
                  && (!group.getAxisGroup().isChildless());
            
        } else {
            
            single = chartType == 0 ? true : false;
        }
        
        return single;
    }

    /**
     * return whether the group's axis type is a simple type or not.
     * 
     * @return whether the group's axis type is a simple type or not.
     */
    public final boolean isSimpleAxisType()
    {
        boolean simple = false;
        
        SeriesOrderGroup seriesList = getSeriesList();
        
        for (int i = 0; i < seriesList.childCount(); i++) {
            
            SeriesGroupNode series = (SeriesGroupNode) seriesList.getChild(i);
            
            // Any style outside 0, 1, 2, 3, 6 and 7 makes the group non-simple. An empty series
            // list counts as simple.
            if (series.getChartStyle() != 0
                && series.getChartStyle() != 1
                && series.getChartStyle() != 6
                && series.getChartStyle() != 7
                && series.getChartStyle() != 2
                && series.getChartStyle() != 3) {
                return false;
            }
        }
        
        simple = true;
        
        return simple;
    }
    
    /**
     * return whether the first axis has secondary information shown
     * 
     * @return whether the first axis has secondary information shown
     */
    public boolean hasSecondaryGroup()
    {
        // Returns false when there is no axis 0.
        return getAxisView((byte) 0) != null
            && getAxisView((byte) 0).isSecondaryShown();
    }

    /**
     * return axes group
     * 
     * @return all axis view group
     */
    public AxisGroup getAxisGroup()
    {
        return (AxisGroup) getChild(settingsIndex);
    }

    /**
     * return the group of all series
     * 
     * @return the group of all series
     */
    public SeriesOrderGroup getSeriesList()
    {
        return (SeriesOrderGroup) getChild(itemIndex);
    }

    /**
     * return legend key view
     * 
     * @return legend key view
     */
    public FrameNode getLegendView()
    {
        return (FrameNode) getChild(headerIndex);
    }

    /**
     * @return primary label stack
     */
    public EmptyNode getPrimaryStack()
    {
        return (EmptyNode) getChild(primaryStackIndex);
    }

    /**
     * return chart type
     * 
     * @return chart type
     */
    public short getChartType()
    {
        return (short) getGroupDoc().getIndex();
    }

    /**
     * return transform information
     * 
     * @return transform information
     */
    public tfm.transform.ChartTransform getTransform()
    {
        return renderInfo;
    }
    
    /**
     * @return secondary label stack
     */
    public EmptyNode getSecondaryStack()
    {
        return (EmptyNode) getChild(secondaryStackIndex);
    }

    /**
     * clear indices
     * 
     * @see tfm.chartview.ChartNode#resetIndices()
     */
    @Override
    public void resetIndices()
    {
        headerIndex = -1;
        itemIndex = -1;
        settingsIndex = -1;
        seriesIndex = -1;
        subtitleIndex = -1;
        footerIndex = -1;
        primaryStackIndex = -1;
        secondaryStackIndex = -1;
    }

    /**
     * return whether this chart group has no series
     * 
     * @return whether this chart group has no series
     */
    public boolean isEmpty()
    {
        SeriesOrderGroup seriesList = getSeriesList();
        
        return seriesList.childCount() == 0 ? true : false;
    }

    /**
     * return minimum value
     * 
     * @param type label type
     * @return minimum value
     */
    public double getMinimum(final byte type)
    {
        return extremeValue(type, Double.POSITIVE_INFINITY, false);
    }
    
    /**
     * return series node
     * 
     * @param index index of series
     * @return series node
     */
    public SeriesGroupNode getSeries(int index)
    {
        return (SeriesGroupNode) getSeriesList().getChild(index);
    }
    
    /**
     * return maximum value
     * 
     * @param type label type
     * @return maximum value
     */
    public double getMaximum(final byte type)
    {
        return extremeValue(type, Double.NEGATIVE_INFINITY, true);
    }

    /**
     * return axis view pointing to it's id
     * 
     * @param id axis id
     * @return axis view pointing to it's id
     */
    public AxisView getAxisView(final byte id)
    {
        return getAxisGroup().axisAt(id);
    }
    
    /**
     * return text node of the given type
     * 
     * @param type text type
     * @return text node of the given type
     */
    public TextNode getDataLabel(final byte type)
    {
        TextNode title = null;
        
        // Types outside 0 to 2 return null.
        switch (type) {
        case 0:
            title = (TextNode) getChild(seriesIndex);
            break;
        case 1:
            title = (TextNode) getChild(subtitleIndex);
            break;
        case 2:
            title = (TextNode) getChild(footerIndex);
            break;
        }
        
        return title;
    }

    /**
     * @see tfm.chartview.ChartNode#update()
     */
    @Override
    public void update()
    {
        // The axis group must be added before buildAxisGroup() reads getAxisGroup(). The series
        // list must be added before the secondary stack merges series labels, and after the
        // primary stack.
        updateTree();

        ChartGroupDoc doc = getGroupDoc();
        
        headerIndex = addAndUpdate(new FrameNode(doc, this));
        settingsIndex = addAndUpdate(new AxisGroup(doc, this));
        
        // primary stack labels
        EmptyNode primaryStack = buildAxisGroup(true);
        if (primaryStack != null) {
            primaryStackIndex = addAndUpdate(primaryStack);
        }
        
        itemIndex = addAndUpdate(new SeriesOrderGroup(doc, this));
        
        // secondary stack labels
        EmptyNode secondaryStack = buildAxisGroup(false);
        if (secondaryStack != null) {
            secondaryStackIndex = addAndUpdate(secondaryStack);
        }
        
        // a text node is only added when the doc has its text
        seriesIndex = addDataLabel(doc, (byte) 0);
        subtitleIndex = addDataLabel(doc, (byte) 1);
        footerIndex = addDataLabel(doc, (byte) 2);
        
        // Created after every child has been added.
        renderInfo = new tfm.transform.ChartTransform(this);
    }

    /**
     * layout label stacks which have the information of axis bounds
     */
    public void layoutLabels()
    {
        EmptyNode primaryStack = (EmptyNode) getChild(primaryStackIndex);
        EmptyNode secondaryStack = (EmptyNode) getChild(secondaryStackIndex);
        
        // applyAxisBounds() skips a stack that is null.
        applyAxisBounds(primaryStack);
        applyAxisBounds(secondaryStack);
    }
    
    /**
     * @return count of categories
     */
    public int getCount()
    {
        // find maximum series' cell count
        int count = totalExtent(false);
        
        return count;
    }

    /**
     * @return all categories count
     */
    public int getTotalCount()
    {
        return totalExtent(true);
    }

    /**
     * return whether it is rounded
     *
     * @return whether it is rounded
     */
    public final boolean isRounded()
    {
        return getFirstFormat().isRounded();
    }

    /**
     * return whether it is a pie group
     *
     * @return whether it is a pie group
     */
    public final boolean isPieGroup()
    {
        return getFirstFormat().isPieGroup();
    }
    
    /**
     * return whether it is smoothed
     *
     * @return whether it is smoothed
     */
    public final boolean isSmoothed()
    {
        return getFirstFormat().isSmoothed();
    }
    
    /**
     * return whether it is exploded
     *
     * @return whether it is exploded
     */
    public final boolean isExploded()
    {
        return getFirstFormat().isExploded();
    }
    
    /**
     * return whether it is HighLowChart
     *
     * @return whether it is HighLowChart
     */
    public final boolean isHighLow()
    {
        return getFirstFormat().isHighLow();
    }
    
    /**
     * return whether it has drop lines
     *
     * @return whether it has drop lines
     */
    public final boolean hasDropLines()
    {
        return getFirstFormat().hasDropLinesDoc();
    }

    /**
     * return whether it has up down bars
     *
     * @return whether it has up down bars
     */
    public final boolean hasUpDownBars()
    {
        return getFirstFormat().hasUpDownBars();
    }
}
