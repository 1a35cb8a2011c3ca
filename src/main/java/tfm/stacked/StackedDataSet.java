/*
 * Turns a DataModel's rows and columns into a grid of StackedValue tops and floors, then records
 * extremes. load must run before any getter: it fills the grid by one of two strategies and then
 * calls computeExtremes, which sets the overall min and max and, per column, the row holding the
 * smallest and largest top.
 */
package tfm.stacked;

public class StackedDataSet {
    private StackedValue[][] values;

    private double minValue = Double.POSITIVE_INFINITY;
    private double maxValue = Double.NEGATIVE_INFINITY;

    private int[] maxRowIndex = null;
    private int[] minRowIndex = null;

    /**
     * Ties keep the first row because the tests are strict: a column of tops 2, 5, 5 gives max row
     * 1 and min row 0. With zero rows the index arrays stay null. minValue and maxValue are never
     * reset, so repeated loads keep the widest extremes seen.
     */
    private void computeExtremes() {
        int rows = values.length;
        if ( rows == 0 ) return;

        int cols = values[0].length;
        minRowIndex = new int[cols];
        maxRowIndex = new int[cols];

        for ( int i = 0; i < rows; i++ ) {
            for ( int j = 0; j < cols; j++ ) {
                if ( values[i][j] != null ) {
                    if ( minValue > values[i][j].getValue().doubleValue() ) {
                        minValue = values[i][j].getValue().doubleValue();
                    }

                    if ( maxValue < values[i][j].getValue().doubleValue() ) {
                        maxValue = values[i][j].getValue().doubleValue();
                    }
                }
            }
        }

        double max = Double.NEGATIVE_INFINITY;
        for ( int j = 0; j < cols; j++ ) {
            double min = Double.POSITIVE_INFINITY;

            for ( int i = 0; i < rows; i++ ) {
                if ( values[i][j] != null ) {
                    if ( min > values[i][j].getValue().doubleValue() ) {
                        min = values[i][j].getValue().doubleValue();
                        minRowIndex[j] = i;
                    }

                    if ( max < values[i][j].getValue().doubleValue() ) {
                        max = values[i][j].getValue().doubleValue();
                        maxRowIndex[j] = i;
                    }
                }
            }
            // the maximum is searched per column
            max = Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Positive and negative values stack on separate running heights per column, with null counted
     * as 0 on the positive side: a column 3, -2, 4 gives tops 3, -2, 7 over floors 0, 0, 3.
     */
    private void fillStacked( DataModel source, boolean percentData ) {
        int rows = source.getRowCount();
        int cols = source.getColumnCount();
        values = new StackedValue[rows][cols];

        double[] positiveHeights = new double[cols];
        double[] negativeHeights = new double[cols];

        for ( int i = 0; i < rows; i++ ) {
            for ( int j = 0; j < cols; j++ ) {
                Double d = source.getValue( ( byte ) 0, i, j, false );
                double value = d == null ? 0 : d.doubleValue();
                double lastHeight = 0;
                if ( value >= 0 ) {
                    lastHeight = positiveHeights[j];
                    positiveHeights[j] += value;
                    value = positiveHeights[j];
                } else {
                    lastHeight = negativeHeights[j];
                    negativeHeights[j] += value;
                    value = negativeHeights[j];
                }

                double heightSum = source.getColumnTotal( j );

                // Percent mode divides top and floor by the column total; a total of 0 gives 0 for
                // both. If the total were 10, the third cell above would become 70 over 30.
                if ( percentData ) {
                    if ( heightSum == 0 ) {
                        values[i][j] = new StackedValue( this, 0, 0 );
                    } else {
                        values[i][j] = new StackedValue( this, ( value / heightSum ) * 100, ( lastHeight / heightSum ) * 100 );
                    }
                } else {
                    values[i][j] = new StackedValue( this, value, lastHeight );
                }
            }
        }
    }

    /**
     * Keeps one running sum per column; with absoluteData the value is made non-negative first. A
     * column 3, -2, 4 gives tops 3, 1, 5 over floors 0, 3, 1, or 3, 5, 9 over 0, 3, 5 with
     * absoluteData.
     */
    private void fillAbsolute( DataModel source, boolean percentData, boolean absoluteData ) {
        int rows = source.getRowCount();
        int cols = source.getColumnCount();
        values = new StackedValue[rows][cols];

        double[] heights = new double[cols];

        for ( int i = 0; i < rows; i++ ) {
            for ( int j = 0; j < cols; j++ ) {
                Double d = source.getValue( ( byte ) 0, i, j, false );
                double value = d == null ? 0 : d.doubleValue();
                if ( absoluteData ) {
                    value = Math.abs( value );
                }

                double lastHeight = heights[j];
                heights[j] += value;

                double heightSum = source.getColumnTotal( j );

                if ( percentData ) {
                    if ( heightSum == 0 ) {
                        values[i][j] = new StackedValue( this, 0, 0 );
                    } else {
                        values[i][j] = new StackedValue( this, ( heights[j] / heightSum ) * 100, ( lastHeight / heightSum ) * 100 );
                    }
                } else {
                    values[i][j] = new StackedValue( this, heights[j], lastHeight );
                }
            }
        }
    }

    public Double getFloorValue( int row, int col ) {
        StackedValue stackedValue = values[row][col];

        if ( stackedValue != null ) {
            return stackedValue.getFloor();
        } else {
            return null;
        }
    }

    public void load( DataModel source, boolean percentData, boolean stackedData, boolean absoluteData ) {
        if ( stackedData ) {
            fillStacked( source, percentData );
        } else {
            fillAbsolute( source, percentData, absoluteData );
        }

        computeExtremes();
    }

    /**
     * Returns the tops of one row as a new array; valid only after load.
     */
    public Double[] getRow( int rowIndex ) {
        StackedValue[] sValues = values[rowIndex];
        Double[] ret = new Double[sValues.length];

        for ( int i = 0; i < ret.length; i++ ) {
            if ( sValues[i] != null ) {
                ret[i] = sValues[i].getValue();
            }
        }

        return ret;
    }

    /**
     * Needs a load with at least one row.
     */
    public int getMinRowIndex( int column ) {
        return minRowIndex[column];
    }

    public int getMaxRowIndex( int column ) {
        return maxRowIndex[column];
    }
}
