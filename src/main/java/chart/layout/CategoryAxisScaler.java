package chart.layout;

import com.tf.cvchart.doc.AxisDoc;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;

public class CategoryAxisScaler extends AxisScaler {

    /**
     * Constructor of CategoryAxisScaler.
     * 
     * @param props AxisView to scale.
     */
    public CategoryAxisScaler( AxisView props ) {
        super( props );

    }

    /**
     * Sets the value range of a category axis from the series values and unit steps.
     */
    private void layoutCategories() {
        AxisView axis = getProperties();
        double maxValue = getMaxSeriesValue( ( byte ) 1 );
        double minValue = getMinSeriesValue( ( byte ) 1 );
        axis.setMinValue( minValue );
        // Reversed order or the plot area flag extends the range by one category. Example: min 1
        // and max 5 give a maximum of 6.
        if ( axis.isReversedOrder() || isReversed() ) {
            axis.setMaxValue( maxValue + 1 );
        } else {
            axis.setMaxValue( maxValue );
        }
        axis.setMajorUnit( 1 );
        axis.setMinorUnit( 0.5 );
    }

    /**
     * Sets the value range of a series axis from the total count of the chart group and unit
     * steps.
     */
    private void layoutSeries() {
        AxisView axis = getProperties();
        double minValue = 1;
        axis.setMinValue( minValue );
        // The range runs from 1 to the total count, plus one unless the axis is pie-like. Example:
        // total 3 gives 1 to 4.
        double maxValue = ( ( ChartGroupView ) getProperties().getParent().getParent() ).getTotalCount();
        if ( axis.isPieLike() ) {
            axis.setMaxValue( maxValue );
        } else {
            axis.setMaxValue( ++maxValue );
        }
        axis.setMajorUnit( 1 );
        axis.setMinorUnit( 0.5 );
    }

    /**
     * Loads the user-defined values from the <code>AxisDoc</code> into the axis.
     */
    @Override
    protected void loadFromDoc() {
        AxisView properties = getProperties();
        AxisDoc doc = ( AxisDoc ) properties.getDoc();
        boolean isSecondaryAxis = properties.isSecondaryShown();

        // The doc intervals are taken only when isSecondaryShown() is false.
        if ( !isSecondaryAxis ) {
            properties.setScaleFlag( doc.catSerRange.tickInterval );
            properties.setScaleType( doc.catSerRange.labelInterval );
        }
    }

    @Override
    public void adjustTicks( int maximumLabels ) {
        AxisView axis = getProperties();
        if ( axis.hasLabels() ) {
            // Example: span 50 with 10 labels gives 5. The scale type is only ever raised, never
            // lowered.
            short scale = ( short ) Math.ceil( axis.getSpan() / maximumLabels );
            if ( scale > 0 && axis.getScaleType() < scale ) {
                axis.setScaleType( scale );
            }
        }
    }

    /**
     * Precalculating the value range, major tick and minor tick interval.
     */
    @Override
    protected void computeScale() {
        if ( getProperties().getAxisId() == 0 ) {
            layoutCategories();
        } else {
            layoutSeries();
        }
    }

}
