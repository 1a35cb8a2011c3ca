package tfm.chartview;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.IFMTRec;

import chart.layout.AxisScaler;

/**
 * 
 * This node represents an axis
 */
public class AxisView extends ContainerNode
{
    /**
     * indexes of AxisView's children
     */
    private int labelIndex = -1;
    /**
     * Each index is the child position returned by addAndUpdate in update(), or -1 before update()
     * and after resetIndices(). The getters below pass these values straight to getChild.
     */
    private int outerLineIndex = -1;
    private int innerLineIndex = -1;
    private int lineIndex = -1;
    private int titleIndex = -1;

    /**
     * This is the raw placement code set through setPlacement. mapPlacement() folds it into sides,
     * while axisLineEnabled() compares the raw codes.
     */
    private byte placement;
    /**
     * These values are only stored and read here; nothing in this class derives them.
     */
    private double minValue, maxValue, majorUnit, minorUnit;
    private short scaleType, scaleFlag, crossing, labelPosition, tickMark;
    private AxisScaler axisFormat;

    /**
     * create an axis view
     * 
     * @param format
     * @param parent
     */
    public AxisView(Node format, ChartNode parent)
    {
        super(format, parent);
    }
    
    /**
     * resolves the axis to use for an axis whose line is not enabled as
     * primary. the axis with the same id in the other chart group is taken
     * when both placements map to the same side
     * 
     * @param candidate primary axis candidate
     * @return last resolved axis view
     */
    public static AxisView resolveAxisView(AxisView candidate)
    {
        // Falls back to the candidate whenever no replacement qualifies, so a non-null candidate
        // never yields null.
        AxisView resolved = candidate;
        
        // resolve only for an axis that is not primary
        if (candidate.isPrimary() == false) {
            
            // Walks axis, axis group, chart group view, then chart group node. The casts assume
            // the axis sits at exactly that depth.
            ChartGroupNode groupNode = (ChartGroupNode) candidate.getParent().getParent().getParent();
            
            // With a single chart group there is no other group to take an axis from.
            if (groupNode.childCount() != 1) {
                
                final ChartGroupView group = (ChartGroupView) candidate.getParent().getParent();
                final short type = group.getChartType();
                // A group of type 0 looks in group 1, and every other type looks in group 0.
                final int targetIndex = (type == 0) ? 1 : 0;
                ChartGroupView targetGroup = groupNode.findGroup(targetIndex);
                
                // The other group may have no axis with this id, and then the candidate stays.
                AxisView axis = targetGroup.getAxisView(candidate.getAxisId());
                if (axis != null) { 
                    byte p0 = candidate.mapPlacement();
                    byte p1 = axis.mapPlacement();
                    
                    // Placements are compared after mapping, so codes 0 and 2, or 1 and 3, count
                    // as the same side. The other axis is taken when it is primary, or in a type 1
                    // group even when it is not.
                    if (p0 == p1 && (axis.isPrimary() || type == 1)) {
                        resolved = axis;
                    }
                }
            }
        }
        return resolved;
    }
    
    /**
     * return whether this axis line is enabled
     * 
     * @return
     */
    private boolean axisLineEnabled(boolean primary)
    {
        // The two early returns below apply to both flags, so isPrimary() and isSecondary() are
        // both false in those cases.
        boolean enabled = true;
        
        // In a high-low group, axis 0 is never enabled.
        if (hasSecondaryAxis() && getAxisId() == 0) {
            return false;
        }
        
        ChartGroupView parentGroup = (ChartGroupView) getParent().getParent();
        final short type = parentGroup.getChartType();
     
        // disabled when the first chart group has an axis with the same id and placement
        if (type == 1) {
            ChartGroupNode node = (ChartGroupNode) parentGroup.getParent();
            AxisView axis = node.findGroup(0).getAxisView(getAxisId());
            // Raw placements are compared here, unlike resolveAxisView, which compares mapped
            // ones.
            if (axis != null && axis.getPlacement() == getPlacement()) {
                return false;
            }
        }
        
        // Otherwise the axis line doc of this axis decides, per requested flag.
        AxisDoc axisDoc = (AxisDoc) getLineFormat();
        AxisLineDoc groupDoc = axisDoc.getAxisLine();
        
        if (primary) {
            // a line of no pattern still shows its axis (ticks and labels) where its axis-on flag is set
            enabled = groupDoc == null || groupDoc.lineFormat == null || groupDoc.lineFormat.isVisible()
                || groupDoc.lineFormat.axisOn;
        } else {
            enabled = groupDoc == null || groupDoc.lineFormat == null || groupDoc.lineFormat.axisOn;
        }
        
        return enabled;
    }
    
    /**
     * return whether crossing mode of this axis is auto or not
     * 
     * @return whether crossing mode of this axis is auto or not
     */
    private boolean isAutoCross()
    {
        // The stacked flag of the owning group chooses the auto crossing point in getCrossAt():
        // the minimum when stacked, the maximum otherwise.
        ChartGroupView group = (ChartGroupView) getParent().getParent();
        
        return group.isStacked();
    }
    
    /**
     * return axis line view
     * 
     * @return axis line view
     */
    public AxisLineView getLineView()
    {
        return (AxisLineView) getChild(lineIndex);
    }

    /**
     * return whether axis line is visible or not
     * 
     * @return whether axis line is visible or not
     */
    public boolean isLineVisible()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        boolean visible = false;
        
        // Precedence is the primary format when present, then a shown secondary format, else
        // visible by default.
        if (hasPrimaryFormat()) {
            visible = doc.valueRange.autoMaximum;
            
        } else if (isSecondaryShown()) {
            visible = doc.axcExt.autoMax;
            
        } else {
            visible = true;
        }
        
        return visible;
    }

    /**
     * return whether the label of this axis is visible
     * 
     * @return whether the label of this axis is visible
     */
    public boolean isTickVisible()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        boolean visible = false;
        
        if (hasPrimaryFormat()) {
            visible = doc.valueRange.autoMinimum;
        } else if (!isSecondaryShown()) {
            visible = true;
        } else {
            visible = doc.axcExt.autoMin;
        }
        
        return visible;
    }

    /**
     * return whether minor tick mark is visible
     * 
     * @return whether minor tick mark is visible
     */
    public boolean isMinorTickVisible()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        boolean visible = false;
        
        if (hasPrimaryFormat()) {
            visible = doc.valueRange.autoMajorUnit;
        } else if (isSecondaryShown()) {
            visible = doc.axcExt.autoMajor;
        } else {
            visible = true;
        }
        
        return visible;
    }

    /**
     * return whether major tick mark is visible
     * 
     * @return whether major tick mark is visible
     */
    public boolean isMajorTickVisible()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        boolean visible = false;
        
        if (hasPrimaryFormat()) {
            visible = doc.valueRange.autoMinorUnit;
        } else if (isSecondaryShown()) {
            visible = doc.axcExt.autoMinor;
        } else {
            visible = true;
        }
        
        return visible;
    }

    /**
     * return whether ticks are between tick labels or not
     * 
     * @return whether ticks are between tick labels or not
     */
    public boolean isBetweenTicks()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        boolean visible = false;
        
        if (hasPrimaryFormat()) {
            visible = doc.valueRange.autoCrosses;
        } else if (isSecondaryShown()) {
            visible = doc.axcExt.autoCross;
        } else {
            // Expects categoryFormat to be present when neither a primary nor a shown secondary
            // format exists. Ticks fall between labels only when its crossAt equals 1.
            visible = doc.catSerRange.crossesAt == 1;
        }
        
        return visible;
    }

    /**
     * return whether tick labels are visible
     * 
     * @return whether tick labels are visible
     */
    public boolean hasLabels()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // Labels need a category or value range and a tick record that does not hide them.
        return (doc.catSerRange != null || doc.valueRange != null) && (doc.tick == null || doc.tick.labelPosition != 0);
    }

    /**
     * return whether the axis is assigned in reverse order
     * 
     * @return true, if the axis is assigned in reverse order. otherwise false
     */
    public boolean isReversedOrder()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // No category format reads as normal order.
        boolean value = doc.catSerRange != null ? doc.catSerRange.between : false;
        
        return value;
    }

    /**
     * return this axis' id
     * 
     * @return this axis' id
     */
    public byte getAxisId()
    {
        // The doc's id is narrowed to a byte to match getAxisView(byte).
        return (byte) ((AxisDoc) getLineFormat()).axisType;
    }

    /**
     * return tick levels view
     * 
     * @return tick levels view
     */
    public TickLabelsView getTitleView()
    {
        // Returns the TickLabelsView stored at titleIndex.
        return (TickLabelsView) getChild(titleIndex);
    }

    /**
     * return tick marks view
     * 
     * @return tick marks view
     */
    public AxisTickLayout getMajorView()
    {
        // The major view is the vertical AxisTickLayout added first in update().
        return (AxisTickLayout) getChild(outerLineIndex);
    }

    /**
     * return minor tick marks view
     * 
     * @return minor tick marks view
     */
    public AxisTickLayout getMinorView()
    {
        // The minor view is the non-vertical AxisTickLayout added second in update().
        return (AxisTickLayout) getChild(innerLineIndex);
    }

    /**
     * return label view
     * 
     * @return label view
     */
    public TrendRegion getLabelView()
    {
        // Only circular chart groups get this child; otherwise labelIndex stays -1.
        return (TrendRegion) getChild(labelIndex);
    }

    /**
     * return number format code
     * 
     * @return number format code
     */
    public short getNumberFormat()
    {
        IFMTRec fmt = ((AxisDoc) getLineFormat()).numberFormat;
        
        // An explicit format record wins; without one the code starts at 0.
        short code = fmt == null ? 0 : fmt.formatIndex;

        // Without a record, axes 0 and 1 take the first series' line style and fill style
        // respectively, and any other id keeps 0. The group must then hold at least one series.
        if (fmt == null && getAxisId() == 0) {
            
            ChartGroupView parentGroup = (ChartGroupView) getParent().getParent();
            SeriesGroupNode series = parentGroup.getSeries(0);

            // take the number format from the first series
            code = series.getLineStyle();
        } else if (fmt == null && getAxisId() == 1) {
            
            ChartGroupView parentGroup = (ChartGroupView) getParent().getParent();
            SeriesGroupNode series = parentGroup.getSeries(0);

            // take the number format from the first series
            code = series.getFillStyle();
        }

        return code;
    }

    /**
     * return whether the owning chart group is a high-low chart
     * 
     * @return whether the owning chart group is a high-low chart
     */
    public boolean hasSecondaryAxis()
    {
        final ChartGroupView group = (ChartGroupView) getParent().getParent();
        
        return group.isHighLow();
    }

    /**
     * return whether the owning chart group varies colors
     * 
     * @return whether the owning chart group varies colors
     */
    public boolean isPieLike()
    {
        final ChartGroupView group = (ChartGroupView) getParent().getParent();
        
        return group.isVaryColors();
    }

    /**
     * return whether the primary axis line is enabled
     * 
     * @return whether the primary axis line is enabled
     */
    public boolean isPrimary()
    {
        return axisLineEnabled(true);
    }

    /**
     * return whether the secondary axis line is enabled
     * 
     * @return whether the secondary axis line is enabled
     */
    public boolean isSecondary()
    {
        return axisLineEnabled(false);
    }

    /**
     * clear indices
     * 
     * @see tfm.chartview.ChartNode#resetIndices()
     */
    @Override
    public void resetIndices()
    {
        labelIndex = -1;
        outerLineIndex = -1;
        innerLineIndex = -1;
        lineIndex = -1;
        titleIndex = -1;
    }

    /**
     * @return get major unit
     */
    public double getMajorUnit()
    {
        return majorUnit;
    }
    
    /**
     * @return get minor unit
     */
    public double getMinorUnit()
    {
        return minorUnit;
    }
    
    /**
     * @return get axis placement
     */
    public byte getPlacement()
    {
        return placement;
    }
    
    /**
     * @return get maximum value
     */
    public double getMaxValue()
    {
        return maxValue;
    }

    /**
     * @return get minimum value
     */
    public double getMinValue()
    {
        return minValue;
    }

    /**
     * @return get crossing value
     */
    public short getCrossing()
    {
        return crossing;
    }

    /**
     * @return get label position
     */
    public short getLabelPosition()
    {
        return labelPosition;
    }

    /**
     * set axis placement
     */
    public void setPlacement(byte placement)
    {
        this.placement = placement;
    }

    /**
     * set major unit
     */
    public void setMajorUnit(double majorUnit)
    {
        this.majorUnit = majorUnit;
    }
    
    /**
     * set crossing value
     */
    public void setCrossing(short crossing)
    {
        this.crossing = crossing;
    }
    
    /**
     * @return get tick mark
     */
    public short getTickMark()
    {
        return tickMark;
    }
    
    /**
     * @return get scale type
     */
    public short getScaleType()
    {
        return scaleType;
    }
    
    /**
     * @return get scale flag
     */
    public short getScaleFlag()
    {
        return scaleFlag;
    }
    
    /**
     * return scaler
     */
    public AxisScaler getFormat()
    {
        return axisFormat;
    }

    /**
     * set minor unit
     */
    public void setMinorUnit(double minorUnit)
    {
        this.minorUnit = minorUnit;
    }

    /**
     * set label position
     */
    public void setLabelPosition(short labelPosition)
    {
        this.labelPosition = labelPosition;
    }
    
    /**
     * set max value
     */
    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }

    /**
     * set tick mark
     */
    public void setTickMark(short tickMark)
    {
        this.tickMark = tickMark;
    }

    /**
     * set min value
     */
    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }

    /**
     * @param scaleType the scaleType to set
     */
    public void setScaleType(short scaleType)
    {
        this.scaleType = scaleType;
    }

    /**
     * @param scaleFlag the scaleFlag to set
     */
    public void setScaleFlag(short scaleFlag)
    {
        this.scaleFlag = scaleFlag;
    }
    
    /**
     * @see tfm.chartview.ChartNode#update()
     */
    @Override
    public void update()
    {
        // updateTree() runs before any child is added. The indexes then follow the order of the
        // addAndUpdate calls below.
        updateTree();

        // make label
        if (((ChartGroupView) getParent().getParent()).isCircularChart()) {
            // This child is added only for circular chart groups.
            labelIndex = addAndUpdate(new TrendRegion(getLineFormat(), this));
        }
        
        // build ticks node
        AxisTickLayout line2 = new AxisTickLayout(getLineFormat(), this);
        AxisTickLayout line3 = new AxisTickLayout(getLineFormat(), this);
        
        // The vertical layout becomes the major view and the other the minor view. Swapping these
        // flags or the add order swaps what getMajorView() and getMinorView() return.
        line2.setVertical(true);
        line3.setVertical(false);
        
        outerLineIndex = addAndUpdate(line2);
        innerLineIndex = addAndUpdate(line3);
        
        // make axis node
        lineIndex = addAndUpdate(new AxisLineView(getLineFormat(), this));
        
        // make tick level node
        titleIndex = addAndUpdate(new TickLabelsView(getLineFormat(), this));
    }
    
    /**
     * initializes axis format
     */
    public void initFormat()
    {
        // getFormat() returns null until this has run.
        axisFormat = AxisScaler.create(this);
    }
    
    /**
     * map axis placement to a new domain: 0 and 2 map to 1, 1 and 3 map to 0,
     * 4 maps to 2, anything else to -1
     * 
     * @return mapped axis placement
     */
    public byte mapPlacement()
    {
        // Case 0 falls through to case 2, and any code outside 0 to 4 stays -1.
        int target = -1;
        
        switch (getPlacement()) {
            case 0:
                
            case 2:
                target = 1;
                break;
                
            case 1:
            case 3:
               target = 0;
               break;
            
            case 4:
                target = 2;
                break;
        }
        
        return (byte) target;
    }
    
    /**
     * @return axis length on drawing space
     */
    public int getLength()
    {
        // get the length from axis line
        int length = getLineView().getLength();
        
        // The value comes from the line view added in update(), truncated to whole units.
        return length;
    }

    /**
     * get value span of the axis
     * 
     * @return value span
     */
    public double getSpan()
    {
        // For example, min -10 and max 50 give a span of 60. Nothing here checks that max is not
        // below min.
        return getMaxValue() - getMinValue();
    }

    /**
     * get inverted value of axis
     * 
     * @return inverted value of axis
     */
    public boolean isInverted()
    {
        boolean inverted = false;
        
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // Without a primary format the category format decides, and without either the axis is not
        // inverted.
        if (hasPrimaryFormat()) {
            inverted = doc.valueRange.reverseOrder;
        } else {
            inverted = doc.catSerRange != null ? doc.catSerRange.reverse : false;
        }
        
        return inverted;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        String output = "";

        output += "\n[ AxisView ]----------------------\n";
        output += "+ axis placement : " + getPlacement() + "\n";
        // getLength() reads the line view, so this output needs update() to have run.
        output += "+ axis length : " + getLength() + "\n";
        output += "+ axis min : " + getMinValue() + "\n";
        output += "+ axis max : " + getMaxValue() + "\n";
        output += "+ axis major unit : " + getMajorUnit() + "\n";
        output += "+ axis minor unit : " + getMinorUnit() + "\n";
        output += "+ axis cross at : " + getCrossAt() + "\n";
        output += "--------------------------------------\n";

        return output;
    }

    /**
     * return whether the axis scale is automatic
     * 
     * @return whether the axis scale is automatic
     */
    public boolean isAutoScale()
    {
        boolean bValue = false;
        
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // Uses the same precedence as isInverted(): the primary format first, then the category
        // format, else false.
        if (hasPrimaryFormat()) {
            bValue = doc.valueRange.crossesMax;
        } else {
            bValue = doc.catSerRange != null ? doc.catSerRange.maxCross : false;
        }
        
        return bValue;
    }

    /**
     * return axis crossing point
     * 
     * @return axis crossing point
     */
    public double getCrossAt()
    {
        double cross = 0;
        
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // in auto mode the crossing point is the minimum or the maximum
        // depending on the group
        if (isAutoScale()) {
            // Auto mode uses getMinValue() in a stacked group and getMaxValue() otherwise.
            cross = isAutoCross() ? getMinValue() : getMaxValue();
        } else if (isBetweenTicks()) {
            // The between-ticks crossing never goes below 0. For example, min -5 gives 0 and min 3
            // gives 3.
            cross = Math.max(getMinValue(), 0);
        } else {
            // Otherwise the explicit crossAt comes from the first format present, in the same
            // precedence as the visibility getters.
            if (hasPrimaryFormat()) {
                cross = doc.valueRange.crossesAt;
            } else if (isSecondaryShown()) {
                cross = doc.axcExt.crossDate;
            } else {
                cross = doc.catSerRange.crossesAt;
            }
        }
        
        return cross;
    }

    /**
     * return whether the axis has secondary information or not
     * 
     * @return whether the axis has secondary information or not
     */
    public boolean isSecondaryShown()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // Shown requires a secondary format, its shown flag, and a doc that is not hidden.
        return doc.axcExt != null && doc.axcExt.dateAxis && !doc.axcExt.autoDate;
    }

    /**
     * return whether the axis has primary information or not
     * 
     * @return whether the axis has primary information or not
     */
    public boolean hasPrimaryFormat()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        return doc.valueRange != null;
    }
    
    /**
     * @return whether this axis' text is rotated or not
     */
    public boolean isTextRotated()
    {
        // Rotation is only read from a primary format; without one the text is not rotated.
        boolean rotated = hasPrimaryFormat()
                        && ((AxisDoc) getLineFormat()).valueRange.logScale;
        
        return rotated;
    }
    
    /**
     * return whether labels of secondary axis is visible
     * 
     * @return whether labels of secondary axis is visible
     */
    public boolean hasSecondaryLabels()
    {
        AxisDoc doc = (AxisDoc) getLineFormat();
        
        // The order means secondaryFormat is only read after isSecondaryShown() has confirmed it
        // exists.
        boolean visible = isSecondaryShown() && doc.axcExt.autoBase;
        
        return visible;
    }
}
