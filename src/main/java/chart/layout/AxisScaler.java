package chart.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.ValueRangeRec;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupNode;
import tfm.chartview.ChartGroupView;
import tfm.chartview.PlotAreaNode;

/**
 * Computes the value range and tick units of one axis. The subclass is chosen by create().
 */
public abstract class AxisScaler {

    /** Set once the axis has been scaled. */
    boolean dirty = false;
    /** axis to compute */
    private AxisView properties;

    /**
     * Constructor of AxisScaler.
     * 
     * @param properties the AxisView corresponding to this axis.
     */
    public AxisScaler( AxisView properties ) {
        this.properties = properties;
    }

    /**
     * Creates the AxisScaler of the given AxisView depending on the type of this axis.
     * 
     * @param properties AxisView which will get an AxisScaler.
     * @return the appropriate AxisScaler depending on the type of the axis.
     */
    public static AxisScaler create( AxisView properties ) {
        AxisDoc doc = ( AxisDoc ) properties.getDoc();
        // The order matters. A log-scale range also has a value range record, so it must be
        // checked before the plain value range. The date check also comes before the plain value
        // range check.
        if ( isValueRange( doc ) ) {
            return new IntegerAxisScaler( properties );
        } else if ( isDateAxis( doc ) ) {
            return new DateAxisScaler( properties );
        } else if ( hasValueRangeRec( doc ) ) {
            return new ValueAxisScaler( properties );
        } else {
            return new CategoryAxisScaler( properties );
        }
    }

    /**
     * The Value axis is treated as an IntegerAxisScaler when the ValueRangeRec is created having
     * the LogScale slot.
     * 
     * @return true iff the ValueRange rec includes LogScale slot.
     */
    private static boolean isValueRange( AxisDoc doc ) {
        ValueRangeRec vr = doc.valueRange;
        return ( vr != null && vr.logScale );
    }

    /** True iff the axis is date(AxcExtRec) type. */
    private static boolean isDateAxis( AxisDoc doc ) {
        return ( !doc.isTextAxis() && doc.axcExt != null && doc.axcExt.dateAxis );
    }

    /** True iff the axis has a ValueRangeRec. */
    private static boolean hasValueRangeRec( AxisDoc doc ) {
        return ( doc.valueRange != null );
    }

    /**
     * Calculates the minimum value for the given axis type, also over the other chart group.
     * 
     * @param axisType the axis type.
     * @return the minimum value of the axis type.
     */
    protected double getMinSeriesValue( byte axisType ) {
        ChartGroupView thisGroup = ( ChartGroupView ) getProperties().getParent().getParent();
        double min = thisGroup.getMinimum( axisType );
        // The other group is merged in only when there is more than one group, the other group has
        // axes, and at least one of the two compared axes is not primary.
        if ( ( ( ChartGroupNode ) thisGroup.getParent() ).childCount() > 1 ) {
            ChartGroupView anotherGroup;
            // A type 0 group pairs with group 1, any other type pairs with group 0.
            if ( thisGroup.getChartType() == 0 ) {
                anotherGroup = ( ( ChartGroupNode ) thisGroup.getParent() ).findGroup( 1 );
            } else {
                anotherGroup = ( ( ChartGroupNode ) thisGroup.getParent() ).findGroup( 0 );
            }
            if ( anotherGroup.getAxisGroup().childCount() != 0 ) {
                AxisView thisAxisView;
                AxisView anotherAxisView;
                // Axis type 1 compares the axis views with id 0; every other type compares id 1.
                if ( axisType == 1 ) {
                    thisAxisView = thisGroup.getAxisView( ( byte ) 0 );
                    anotherAxisView = anotherGroup.getAxisView( ( byte ) 0 );
                } else {
                    thisAxisView = thisGroup.getAxisView( ( byte ) 1 );
                    anotherAxisView = anotherGroup.getAxisView( ( byte ) 1 );
                }
                if ( !thisAxisView.isPrimary() || !anotherAxisView.isPrimary() ) {
                    min = Math.min( anotherGroup.getMinimum( axisType ), min );
                }
            }
        }
        return min;
    }

    /**
     * Calculates the maximum value for the given axis type, also over the other chart group.
     * 
     * @param axisType the axis type.
     * @return the maximum value of the axis type.
     */
    protected double getMaxSeriesValue( byte axisType ) {
        // Mirrors getMinSeriesValue with the maximum.
        ChartGroupView thisGroup = ( ChartGroupView ) getProperties().getParent().getParent();
        double max = thisGroup.getMaximum( axisType );
        if ( ( ( ChartGroupNode ) thisGroup.getParent() ).childCount() > 1 ) {
            ChartGroupView anotherGroup;
            if ( thisGroup.getChartType() == 0 ) {
                anotherGroup = ( ( ChartGroupNode ) thisGroup.getParent() ).findGroup( 1 );
            } else {
                anotherGroup = ( ( ChartGroupNode ) thisGroup.getParent() ).findGroup( 0 );
            }
            if ( anotherGroup.getAxisGroup().childCount() != 0 ) {
                AxisView thisAxisView;
                AxisView anotherAxisView;
                if ( axisType == 1 ) {
                    thisAxisView = thisGroup.getAxisView( ( byte ) 0 );
                    anotherAxisView = anotherGroup.getAxisView( ( byte ) 0 );
                } else {
                    thisAxisView = thisGroup.getAxisView( ( byte ) 1 );
                    anotherAxisView = anotherGroup.getAxisView( ( byte ) 1 );
                }
                if ( !thisAxisView.isPrimary() || !anotherAxisView.isPrimary() ) {
                    max = Math.max( anotherGroup.getMaximum( axisType ), max );
                }
            }
        }
        return max;
    }

    /**
     * Translates the double value into the range 0 ~ 1 of this axis.
     * 
     * @param value the double value to translate. (between minValue and maxValue of this axis)
     * @return the normalized value.
     */
    public double normalize( double value ) {
        // Requires max > min. Values outside that range are clamped first.
        double max = getProperties().getMaxValue();
        double min = getProperties().getMinValue();

        if ( value > max ) {
            value = max;
        }

        // The ratio to 'compress' the value before it fits 0 ~ 1.
        double range = 1 / ( max - min );

        // scale down (ex. if the range is 0 ~ 100, scaled range is now 0.0 ~ 1.0
        // translate the given value to the 'compressed'(0 ~ 1) value
        if ( value < min ) {
            value = min;
        } 
        // Example: min 0, max 200, value 50 gives 0.25. On an inverted axis it gives 0.75.
        double ret = Math.abs( min - value ) * range;

        if ( getProperties().isInverted() ) {
            ret = 1 - ret;
        }
        return ret;
    }

    /**
     * Loads the user-defined values from the <code>AxisDoc</code> into the axis.
     */
    protected abstract void loadFromDoc();

    /**
     * Adjusts the ticks on the axis for the given maximum number of labels.
     * 
     * @param maximumLabels the maximum number of labels to appear.
     */
    public abstract void adjustTicks( int maximumLabels );

    /**
     * Places minimum, maximum value of the axis and tickmark options.
     */
    protected abstract void computeScale();

    /**
     * Loads the doc values and computes the scale of the axis.
     */
    public void scale() {
        // The doc values must be loaded first, because computeScale works on top of them.
        loadFromDoc();
        computeScale();
        dirty = true;
    }

    /**
     * Returns the AxisDoc corresponding to this axis.
     * 
     * @return the AxisDoc.
     */
    protected AxisDoc getAxisDoc() {
        return ( AxisDoc ) getProperties().getDoc();
    }

    public AxisView getProperties() {
        return properties;
    }

    /**
     * Returns the type of this axis.
     * 
     * @return the type of this axis.
     */
    protected byte getAxisType() {
        // Axis id 0 maps to 1. Other ids map to 3 for an IntegerAxisScaler and to 0 otherwise.
        return getProperties().getAxisId() == 0 ? ( byte ) 1 : ( this instanceof IntegerAxisScaler ? ( byte ) 3 : ( byte ) 0 );
    }

    /**
     * Returns the plot area flag that extends the maximum value by one.
     * 
     * @return the plot area flag.
     */
    protected boolean isReversed() {
        // The fourth ancestor of the axis view must be a PlotAreaNode.
        return ( ( PlotAreaNode ) getProperties().getParent().getParent().getParent().getParent() ).hasAxisGroup();
    }
}
