package chart.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;

import java.awt.Rectangle;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupNode;
import tfm.chartview.ChartGroupView;
import tfm.chartview.ChartNode;
import tfm.chartview.ChartView;
import tfm.chartview.LegendNode;
import tfm.chartview.TextNode;

/**
 * Common helpers for placing chart labels. All lengths are scaled through the
 * ChartScaleController.
 */
public abstract class AxisLayoutBase {
    private ChartScaleController m_properties;

    /**
     * Constructor of AxisLayoutBase.
     * 
     * @param properties the ChartScaleController used for scaling lengths.
     */
    public AxisLayoutBase( ChartScaleController properties ) {
        m_properties = properties;
    }

    /**
     * Returns the position to use for the axis of the given group. A category axis of a
     * vary-colors group gets 0. For a group of chart type 1 the position is mirrored when the
     * first group already has an axis on it.
     * 
     * @param group owner ChartGroupView
     * @param pos position type.
     * @return the position to use.
     */
    protected byte mirrorPosition( ChartGroupView group, byte pos ) {
        byte ret = 0;
        // A vary-colors group whose axis at pos has id 1 gets position 0. Positions above 3 pass
        // through the switch unchanged.
        if ( !group.isVaryColors() || group.getAxisGroup().findAxisById( pos ).getAxisId() != 1 ) {
            if ( group.getChartType() == 1 && ( ( ChartGroupNode ) group.getParent() ).findGroup( 0 ).getAxisGroup().findAxisById( pos ) != null ) {
                // The swap is 0 with 2 and 1 with 3.
                switch ( pos ) {
                    case 0:
                        pos = 2;
                        break;
                    case 1:
                        pos = 3;
                        break;
                    case 2:
                        pos = 0;
                        break;
                    case 3:
                        pos = 1;
                        break;
                }
            }
            ret = pos;
        }
        return ret;
    }

    /**
     * Scales the given length with the base size.
     * @param length the length to scale.
     * @return the scaled length.
     */
    protected int scaleLength( double length ) {
        return scaleLengthOption( length, false );
    }

    /**
     * Scales the given length with the base size, optionally also with the scale factor.
     * 
     * @param length
     *            the length to scale.
     * @param compatibility
     *            whether the scale factor is applied too.
     * @return the scaled length.
     */
    protected int scaleLengthOption( double length, boolean compatibility ) {
        int ret;
        if ( compatibility ) {
            // Example: base size 2, length 12, scale factor 1.5 gives 36. Auto scale halves it to
            // 18. Both casts and the halving truncate toward zero.
            ret = ( int ) ( getProperties().getScaleFactor() * length * getProperties().getBaseSize() );
        } else {
            ret = ( int ) ( getProperties().getBaseSize() * length );
        }
        if ( getProperties().hasAutoScale() ) { return ret / 2; }
        return ret;
    }

    /**
     * Returns the offset needed for the title.
     * 
     * @param view the chart view.
     * @return the offset, 0 if there is no title.
     */
    protected int titleOffset( ChartView view ) {
        return hasTitle( view ) ? scaleLengthOption( 12, true ) : 0;
    }

    /**
     * Calculates the size (width and height) of the given String with the given font.
     * 
     * @param root the node whose root provides the renderer.
     * @param fontIndex the font index for the font.
     * @param text the text to calculate the size.
     * @return the precalculated size.
     */
    protected Rectangle measureLabel( ChartNode root, short fontIndex, String text ) {
        Rectangle r = new Rectangle( 0, 0, 0, 0 );
        app.chart.view.ChartRenderer renderer = root.getRoot().getRenderer();
        // The width comes from lookupColor and the height from measureText, rounded to the nearest
        // integer.
        r.width = renderer.lookupColor( fontIndex, text );
        r.height = ( int ) Math.round( renderer.measureText( text, fontIndex, false, true ) );
        return r;
    }

    /**
     * Finds the data label of the first chart group having an axis of the given type.
     * 
     * @param seriesType the axis type.
     * @return the data label, null if no such a data label exists.
     */
    protected TextNode findSeriesByType( ChartView view, byte seriesType ) {
        ChartGroupNode plotGroup = view.getChartView().getAxisListNode();
        int groupCount = plotGroup.childCount();
        // Groups are searched in child order, so the first group with such an axis and a data
        // label wins. Groups without that axis are skipped.
        for ( int i = 0; i < groupCount; i++ ) {
            ChartGroupView group = ( ChartGroupView ) plotGroup.getChild( i );
            AxisView axisView = group.getAxisGroup().findAxisById( seriesType );
            if ( axisView == null ) continue;
            if ( group.getDataLabel( axisView.getAxisId() ) != null ) { return group.getDataLabel( axisView.getAxisId() ); }
        }
        return null;
    }

    /**
     * Returns the ChartScaleController of the AxisLayoutBase.
     * 
     * @return the ChartScaleController.
     */
    public ChartScaleController getProperties() {
        return m_properties;
    }

    /**
     * Restricts the width or the height of the source rectangle if the width or the height is
     * greater than maximum value.
     * 
     * @param source the Rectangle to restrict the size. (modified)
     * @param max the Rectangle which has maximum width, height.
     */
    protected void fitRectangle( Rectangle source, Rectangle max ) {
        // max.width must be non-zero when source is wider.
        if ( max.width < source.width || max.height < source.height ) {
            if ( max.width < source.width ) {
                // The height grows by the number of max-width pieces the width needs, rounded up.
                // Example: source 250x10 in max 100x40 gives factor 3, so the result is 100x30.
                // The height is then still capped at max.height.
                int scaleFactor = source.width / max.width;
                if ( source.width % max.width > 0 ) {
                    scaleFactor += 1;
                }
                source.width = max.width;
                source.height *= scaleFactor;
            }
            if ( max.height < source.height ) {
                source.height = max.height;
            }
        }
    }

    /**
     * Checks whether both anchor values of the label's TextDoc are zero.
     * 
     * @param label the TextNode to check.
     * @return true iff the text has no position of its own.
     */
    protected boolean isTextDocEmpty( TextNode label ) {
        TextDoc titleDoc = ( TextDoc ) label.getDoc();
        return ( titleDoc.pos == null || ( titleDoc.pos.x1 == 0 && titleDoc.pos.y1 == 0 ) );
    }

    /**
     * Places the label as it's specified inside the <code>TextDoc</code>. (Absolute pos)
     * 
     * @param label the TextNode to layout.
     */
    protected void layoutLabel( TextNode label ) {
        int parentX = 0;
        TextDoc titleDoc = ( TextDoc ) label.getDoc();
        ChartView chart = label.getRoot().getChartView();

        int w = chart.getWidth();
        int h = chart.getHeight();
        int lw = label.getWidth();
        int lh = label.getHeight();

        // the doc position is given in 1/4000 of the chart size
        int x = ( int ) ( titleDoc.pos.x1 * w / 4000f );
        int y = ( int ) ( titleDoc.pos.y1 * h / 4000f );
        int parentY;
        // Type 6 labels keep chart coordinates. All others become relative to their parent, and
        // the parent offset is added back for the edge checks.
        if ( label.getType() != 6 ) {
            parentX = label.getParent().getAbsoluteX();
            parentY = label.getParent().getAbsoluteY();
            x -= parentX;
            y -= parentY;
        } else {
            parentY = 0;
        }

        // Pulls the right edge back to 5 scaled units inside the chart width.
        if ( ( x + parentX + lw ) >= ( w - scaleLength( 5 ) ) ) {
            x -= Math.abs( ( x + parentX + lw ) - ( w - scaleLength( 5 ) ) );
        }
        // Triggered when the bottom reaches the chart height, but the shift moves the bottom to 5
        // scaled units above it.
        if ( ( y + parentY + lh ) >= h ) {
            y -= Math.abs( ( y + parentY + lh ) - ( h - scaleLength( 5 ) ) );
        }

        // Applied after the right and bottom checks, so the left and top margins win when a label
        // is larger than the chart.
        x = ( x + parentX ) <= 0 ? x + ( Math.abs( x + parentX ) + scaleLength( 5 ) ) : x;
        y = ( y + parentY ) <= 0 ? y + ( Math.abs( parentY + y ) + scaleLength( 5 ) ) : y;

        label.setPosition( x, y );
    }

    /**
     * Checks whether a legend is displayed on the specified position.
     * 
     * @param pos the position to check.
     * @return whether the legend exists on the specified side.
     */
    protected boolean hasAxisType( ChartView chartView, byte pos ) {
        // Compares the legend position with pos. Without a legend the result is false.
        LegendNode legendGroup = chartView.getLegendView();
        return ( legendGroup == null ) ? false : ( legendGroup.getPosition() == pos );
    }

    /**
     * Returns the offset needed because of the legend.
     * 
     * @return the offset.
     */
    protected int labelOffset( ChartView chartView ) {
        // Nonzero only when a legend is at position 2 or 1. The value is larger when there is a
        // title.
        if ( chartView.getLegendView() == null || ( !hasAxisType( chartView, ( byte ) 2 ) && !hasAxisType( chartView, ( byte ) 1 ) ) ) return 0;
        return hasTitle( chartView ) ? scaleLength( 11 ) : scaleLength( 9 );
    }

    /**
     * Returns the offset needed because of the data label of axis type 3.
     * 
     * @return the offset.
     */
    protected int dataLabelOffset( ChartView chartView ) {
        // doesn't have a data label.
        if ( !hasSeries( chartView, ( byte ) 3 ) ) return 0;
        // A legend at position 2 or 1 takes precedence over the title check.
        if ( hasAxisType( chartView, ( byte ) 2 ) || hasAxisType( chartView, ( byte ) 1 ) ) { return scaleLength( 12 ); }
        return hasTitle( chartView ) ? scaleLengthOption( 20, true ) : scaleLength( 15 );
    }

    /**
     * Checks if a data label exists for an axis of the given type.
     * 
     * @param seriesType the axis type to check.
     * @return whether such a data label exists.
     */
    protected boolean hasSeries( ChartView chartView, byte seriesType ) {
        return ( findSeriesByType( chartView, seriesType ) != null );
    }

    protected int tickLabelOffset( ChartView chartView ) {
        return scaleLength( 9 );
    }

    /**
     * Returns the offset needed because of the data label of axis type 1.
     * 
     * @return the offset.
     */
    protected int minorOffset( ChartView chartView ) {
        // Returns 0 without a data label for axis type 1. The value is smaller when the legend is
        // at position 0.
        if ( !hasSeries( chartView, ( byte ) 1 ) ) return 0;
        return hasAxisType( chartView, ( byte ) 0 ) ? scaleLength( 11 ) : scaleLength( 15 );
    }

    protected int valueOffset( ChartView chartView ) {
        return scaleLength( 9 );
    }

    /**
     * Returns the offset needed because of the data label of axis type 0.
     * 
     * @return the offset.
     */
    protected int categoryOffset( ChartView chartView ) {
        if ( !hasSeries( chartView, ( byte ) 0 ) ) return 0;
        // With the legend at position 4 the value is 13 scaled units instead of 15.
        return hasAxisType( chartView, ( byte ) 4 ) ? scaleLength( 13 ) : scaleLength( 15 );
    }

    protected int seriesOffset( ChartView chartView ) {
        return scaleLength( 9 );
    }

    /**
     * Returns the offset needed because of the data label of axis type 2.
     * 
     * @return the offset.
     */
    protected int legendOffset( ChartView chartView ) {
        if ( !hasSeries( chartView, ( byte ) 2 ) ) return 0;
        // With the legend at position 3 or 1 the value is 13 scaled units instead of 15.
        return ( hasAxisType( chartView, ( byte ) 3 ) || hasAxisType( chartView, ( byte ) 1 ) ) ? scaleLength( 13 ) : scaleLength( 15 );
    }

    /**
     * Checks whether any chart group is shown as line.
     */
    protected boolean hasAnyVisibleSeries( ChartView chartView ) {
        ChartGroupNode plotGroup = chartView.getChartView().getAxisListNode();
        for ( int i = 0, size = plotGroup.childCount(); i < size; i++ ) {
            ChartGroupView chartGroup = ( ChartGroupView ) plotGroup.getChild( i );
            if ( chartGroup.isPieGroup() ) { return true; }
        }
        return false;
    }

    /**
     * Checks if any chart group has high-low markers.
     */
    protected boolean hasAnyMarkers( ChartView chartView ) {
        ChartGroupNode plotGroup = chartView.getChartView().getAxisListNode();
        for ( int i = 0, size = plotGroup.childCount(); i < size; i++ ) {
            ChartGroupView chartGroup = ( ChartGroupView ) plotGroup.getChild( i );
            if ( chartGroup.isHighLow() ) { return true; }
        }
        return false;
    }

    /**
     * Checks if any chart group has drop lines.
     */
    protected boolean hasAnyLabels( ChartView chartView ) {
        ChartGroupNode plotGroup = chartView.getChartView().getAxisListNode();
        for ( int i = 0, size = plotGroup.childCount(); i < size; i++ ) {
            ChartGroupView chartGroup = ( ChartGroupView ) plotGroup.getChild( i );
            if ( chartGroup.hasDropLines() ) { return true; }
        }
        return false;
    }

    /**
     * Checks whether the first chart group of the doc has a value axis doc.
     */
    protected boolean hasValueAxisDoc( ChartView chartView ) {
        return ( ( ChartDoc ) chartView.getDoc() ).getChartGroup( 0 ).is3D();
    }

    /**
     * Checks whether the first chart group is 3-D and no chart group is shown as line.
     */
    protected boolean hasUnfixedAxisDoc( ChartView chartView ) {
        // A 3-D first group is projected, unless a chart group is shown as line; 2-D groups are laid out flat.
        return ( ( ChartDoc ) chartView.getDoc() ).getChartGroup( 0 ).is3D() && !hasAnyVisibleSeries( chartView );
    }

    /**
     * Checks whether the first chart group has a series (depth) axis.
     */
    protected boolean hasFirstSeriesFlag( ChartView chartView ) {
        return ( ( ChartDoc ) chartView.getDoc() ).getChartGroup( 0 ).getSeriesAxis() != null;
    }

    protected boolean hasTitle( ChartView chartView ) {
        return ( chartView.getPlotView() != null );
    }

    /**
     * Computes the bubble size from the size of the chart and the counts of the first chart
     * group.
     * 
     * @return the size of the bubble.
     */
    protected int computeBubbleSize( ChartView chartView ) {
        ChartGroupView chartGroup = chartView.getChartView().getAxisList( 0 );
        // A count of 1 would give 0 and a division by zero below, so it is raised to 1.
        // A total count of 1 is raised to 1 the same way for the height division.
        int bubbleCount = chartGroup.getCount() - 1;
        if ( bubbleCount == 0 ) bubbleCount = 1;
        int seriesCount = chartGroup.getTotalCount() - 1;
        if ( seriesCount == 0 ) seriesCount = 1;

        // Example: a 400x300 chart with count 5 and total count 4 gives 4 and 3. The shortest
        // length is min(100, 100) = 100, so width is 400 and height is 300.
        int shortestAxisLength = Math.min( chartView.getWidth() / bubbleCount, chartView.getHeight() / seriesCount );
        int width = shortestAxisLength * bubbleCount;
        int height = shortestAxisLength * seriesCount;

        double aspectRatio;
        if ( width >= height ) {
            aspectRatio = ( double ) width / height;
        } else {
            aspectRatio = ( double ) height / width;
        }

        int bubbleSize;

        // A ratio of 3 or less uses the shorter side, otherwise the mean of both sides. In the
        // example the ratio is 1.33, so the size is 300 and the result is 150.
        if ( aspectRatio <= 3 ) {
            bubbleSize = Math.min( width, height );
        } else {
            bubbleSize = ( width + height ) / 2;
        }

        return bubbleSize / 2;
    }
}
