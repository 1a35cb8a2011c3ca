/*
 * Scales a date axis in two passes. loadFromDoc copies each setting from the axis's AxcExtRec when
 * its flag is off, and computeScale then fills the flagged settings from the series data. It first
 * chooses a base unit 0, 1 or 2 from the closest pair of category values and stores it in the
 * crossing field. It then sets a major step for at most 20 labels, derives minor unit and tick
 * mark from that step, and writes the data bounds, all converted into that unit by DateConverter.
 * adjustTicks repeats the step and bound passes when too many labels would show.
 */
package chart.layout;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FillStyleListParser;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;
import tfm.chartview.SeriesGroupNode;
import tfm.draw.DateConverter;
import chart.paint.ChartContext;

public class DateAxisScaler extends AxisScaler {

    public DateAxisScaler( AxisView props ) {
        super( props );
    }

    /**
     * On a FillStyleListParser error the message is logged and 0 is returned, so that bound
     * becomes 0.
     */
    private int toDateUnits( double date, short UNIT_TYPE, boolean is1904 ) {
        int ros = 0;
        try {
            ros = DateConverter.toBaseUnits( date, UNIT_TYPE, is1904 );
        } catch ( FillStyleListParser e ) {
            CategoryLog.error( LogCategory.CALC, e.getMessage(), e );
        }
        return ros;
    }

    /**
     * With both minor and major tick flags on, the step comes from the data; with only the minor
     * flag on, major unit and label position are copied from minor unit and tick mark. The minor
     * unit and tick mark are derived only when the major flag is on.
     */
    private void applyTickStep( int maximumLabels ) {
        AxisView axis = getProperties();

        if ( axis.isMinorTickVisible() ) {
            if ( axis.isMajorTickVisible() ) {
                computeStep( maximumLabels );
            } else {
                axis.setMajorUnit( axis.getMinorUnit() );
                axis.setLabelPosition( axis.getTickMark() );
            }
        }

        if ( axis.isMajorTickVisible() ) {
            normalizeTicks();
        }
    }

    /**
     * Rounds the span over maximumLabels up: bounds 0 and 101 with 20 labels give ceil(5.05) = 6.
     * Each bound comes from the data when its flag is on, else from the loaded axis value;
     * reversed order or the plot area flag adds one to the upper bound.
     */
    private void computeStep( int maximumLabels ) {
        AxisView axis = getProperties();
        double upperBound = axis.getMaxValue();
        double lowerBound = axis.getMinValue();

        if ( axis.isLineVisible() ) {
            upperBound = maxDateValue();
        }
        if ( axis.isTickVisible() ) {
            lowerBound = minDateValue();
        }
        if ( axis.isReversedOrder() || isReversed() ) {
            upperBound += 1;
        }
        double step = Math.ceil( Math.abs( upperBound - lowerBound ) / maximumLabels );
        axis.setLabelPosition( axis.getCrossing() );
        axis.setMajorUnit( step );
    }

    /**
     * Must precede computeStep and applyDateBounds, which convert with getCrossing; when
     * hasSecondaryLabels is false the record's base unit set by loadFromDoc stays.
     */
    private void updateCrossing() {
        AxisView axis = getProperties();
        if ( axis.hasSecondaryLabels() ) {
            short oldFormat = computeDateUnit();
            axis.setCrossing( oldFormat );
        }
    }

    private boolean isDate1904() {
        return getProperties().getRoot().isDate1904();
    }

    /**
     * The minor unit is half the major unit only when the integer major unit is even and the half
     * is at least 1: for label positions 0 and 1, a major unit of 4 gives 2, 3 gives 1 and 1 gives
     * 1, while position 2 uses 6 when the half is below 1. Other label positions leave both values
     * unchanged.
     */
    private void normalizeTicks() {
        AxisView axis = getProperties();
        double tickInt = axis.getMajorUnit() / 2;
        boolean isEvenScaler = ( ( int ) axis.getMajorUnit() % 2 == 0 ) ? true : false;

        switch ( axis.getLabelPosition() ) {
            case 0: {
                axis.setTickMark( ( short ) 0 );
                if ( tickInt < 1 || !isEvenScaler ) {
                    axis.setMinorUnit( 1 );
                } else {
                    axis.setMinorUnit( tickInt );
                }
                break;
            }

            case 1: {
                axis.setTickMark( ( short ) 1 );
                if ( tickInt < 1 || !isEvenScaler ) {
                    axis.setMinorUnit( 1 );
                } else {
                    axis.setMinorUnit( tickInt );
                }
                break;
            }

            case 2: {
                if ( tickInt < 1 ) {
                    axis.setMinorUnit( 6 );
                    axis.setTickMark( ( short ) 1 );
                    break;
                }

                if ( !isEvenScaler ) {
                    axis.setMinorUnit( 1 );
                } else {
                    axis.setMinorUnit( tickInt );
                }

                axis.setTickMark( ( short ) 2 );
                break;
            }
        }
    }

    private double minDateValue() {
        return toDateUnits( getMinSeriesValue( ( byte ) 1 ), getProperties().getCrossing(), isDate1904() );
    }

    private double maxDateValue() {
        return toDateUnits( getMaxSeriesValue( ( byte ) 1 ), getProperties().getCrossing(), isDate1904() );
    }

    /**
     * Writes only the bounds whose flag is on, keeping the record values loadFromDoc set for the
     * others.
     */
    private void applyDateBounds() {
        AxisView axis = getProperties();
        double min = axis.getMinValue();
        double max = axis.getMaxValue();

        if ( axis.isLineVisible() ) {
            max = maxDateValue();
        }
        if ( axis.isTickVisible() ) {
            min = minDateValue();
        }
        if ( axis.isReversedOrder() || isReversed() ) {
            max += 1;
        }

        if ( axis.isTickVisible() && axis.isLineVisible() ) {
            axis.setMinValue( min );
            axis.setMaxValue( max );
        } else if ( axis.isTickVisible() ) {
            axis.setMinValue( min );
        } else if ( axis.isLineVisible() ) {
            axis.setMaxValue( max );
        }
    }

    /**
     * A distance below 28 gives 0, below 365 gives 1, else 2: closest values 3 and 40 give 1.
     */
    private short computeDateUnit() {
        short ret;
        AxisView axis = getProperties();
        SeriesGroupNode sg = ( ( ChartGroupView ) axis.getParent().getParent() ).getSeries( 0 );
        ChartContext cMgr = sg.getRoot();
        short lineStyle = sg.getLineStyle();
        CellFormat lineFormat = cMgr.getCellFormats().getFormat( lineStyle );
        // only date formatted series get a unit from the distance of their values
        byte[] code = cMgr.getSheet().getWorkbook().getFormatManager().getFormat( lineFormat.getFormatIndex() ).getPattern();
        if ( ( cMgr.getFormatContext().detectFormatType( code ) & 0x04000000 ) != 0 ) {
            Double[] pair = findClosestPair();
            double diff = Math.abs( ( pair[0] ).doubleValue() - ( pair[1] ).doubleValue() );

            if ( diff < 28 ) {
                ret = 0;
            } else if ( diff < 365 ) {
                ret = 1;
            } else {
                ret = 2;
            }

            // If either tick flag is off, the tick mark (minor flag on) or else the label position
            // caps the result: 0 forces 0 and 1 turns 2 into 1.
            if ( !axis.isMinorTickVisible() || !axis.isMajorTickVisible() ) {
                int tickMark = axis.isMinorTickVisible() ? axis.getTickMark() : axis.getLabelPosition();
                switch ( tickMark ) {
                    case 0:
                        ret = 0;
                        break;
                    case 1:
                        if ( ret == 2 ) {
                            ret = 1;
                        }
                        break;
                }
            }
        } else {
            ret = 0;
        }
        return ret;
    }

    /** finds two values which have the smallest distance. */
    private Double[] findClosestPair() {
        // Ties keep the first pair found; with fewer than two non-null values both entries are 0,
        // so the distance is 0 and the unit 0.
        Double values[] = ( ( ChartGroupView ) getProperties().getParent().getParent() ).getSeries( 0 ).getModel().getValues( ( byte ) 1, 0 );
        Double[] val = new Double[2];
        Double current = null, next = null;
        double minimumDiff = Double.MAX_VALUE;
        for ( int i = 0; i < values.length; i++ ) {
            if ( values[i] != null ) {
                for ( int j = i + 1; j < values.length; j++ ) {
                    if ( values[j] == null ) continue;
                    // the distance
                    if ( minimumDiff > Math.abs( values[i].doubleValue() - values[j].doubleValue() ) ) {
                        minimumDiff = Math.abs( values[i].doubleValue() - values[j].doubleValue() );
                        current = values[i];
                        next = values[j];
                    }
                }
            }
        }
        current = ( current == null ) ? new Double( 0 ) : current;
        next = ( next == null ) ? new Double( 0 ) : next;
        val[0] = new Double( current.doubleValue() );
        val[1] = new Double( next.doubleValue() );
        return val;
    }

    @Override
    protected void loadFromDoc() {
        // create builds this class only when axcExt is non-null, so grp is set here.
        AxisDoc aDoc = getAxisDoc();

        AxisView axis = getProperties();
        AxcExtRec grp = aDoc.axcExt;

        if ( !axis.hasSecondaryLabels() ) {
            axis.setCrossing( grp.baseUnit );
        }
        if ( !axis.isTickVisible() ) {
            axis.setMinValue( grp.min );
        }
        if ( !axis.isLineVisible() ) {
            axis.setMaxValue( ( double ) grp.max );
        }
        if ( !axis.isMinorTickVisible() ) {
            axis.setLabelPosition( grp.majorUnitType );
            axis.setMajorUnit( grp.majorUnit );
        }
        if ( !axis.isMajorTickVisible() ) {
            axis.setTickMark( grp.minorUnitType );
            axis.setMinorUnit( grp.minorUnit );
        }
    }

    @Override
    public void adjustTicks( int maximumLabels ) {
        // A span of 100, major unit 1 and 20 labels gives 100 > 20, so the step becomes 5 and the
        // bounds are rewritten.
        AxisView axis = getProperties();
        double interval = Math.abs( axis.getMaxValue() - axis.getMinValue() );
        if ( axis.isMinorTickVisible() && axis.isMajorTickVisible() && ( interval / axis.getMajorUnit() > maximumLabels ) ) {
            applyTickStep( maximumLabels );
            applyDateBounds();
        }
    }

    @Override
    protected void computeScale() {
        // updateCrossing runs first, as the later conversions read its unit.
        updateCrossing();
        applyTickStep( 20 );
        applyDateBounds();
    }
}
