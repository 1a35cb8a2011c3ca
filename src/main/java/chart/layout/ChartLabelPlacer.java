/*
 * Sizes the data labels of chart series, places each one beside its bar, marker, slice or polar
 * spoke, and then pushes colliding pie-slice labels apart. layoutAll walks every chart group and
 * series and sizes each label from its text and optional key. layoutAllLines walks the same tree
 * and places each label, choosing the method by label type and chart style. resolveOverlaps then
 * nudges flagged slice labels, pass after pass, until none collide or a pass limit is hit.
 * Placement reads each label's width and height, so sizing has to run before it, and overlap
 * resolution works on the positions placement left.
 */
package chart.layout;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.rec.PosRec;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import tfm.chartview.PieLabelNode;
import tfm.chartview.LegendNode;
import tfm.chartview.TextNode;
import tfm.chartview.SeriesStyleNode;
import tfm.chartview.ShapeView;
import tfm.chartview.MarkerView;
import tfm.chartview.LabelSeries;
import tfm.chartview.ScaleNode;
import tfm.chartview.LabelNode;
import tfm.chartview.PieShapeView;
import tfm.chartview.SeriesGroupNode;
import tfm.chartview.ChartGroupView;
import tfm.chartview.AxisView;
import tfm.chartview.BaseDataView;
import tfm.chartview.ChartView;
import tfm.transform.ChartTransform;
import tfm.plot.PlotPoint;
import tfm.stacked.DataModel;
import tfm.draw.GeometryUtils;

/**
 * Keeps no state of its own; every method works on the node tree it is given and on the scaling
 * inherited from AxisLayoutBase through scaleLength.
 */
public class ChartLabelPlacer extends AxisLayoutBase {

	public ChartLabelPlacer( ChartScaleController controller ) {
		super( controller );
	}
	
	/**
	 * Returns the height of the label's font, truncated to int; sizeLabel uses it as the side of
	 * the square key drawn beside the text.
	 */
	private int textWidth( app.chart.view.ChartRenderer renderer, LabelNode label ) {
		return (int) renderer.getFontHeight( label.getFontId() );
	}

	/**
	 * Returns the unit vector from (cx, cy) to (x, y) plus (dx, dy), which callers use as a
	 * displacement rather than a position. For example, (13, 14) is 5 away from (10, 10), so with
	 * dx = dy = 0 the result is (0.6, 0.8).
	 */
	private Point2D offsetPoint( double x, double y, double cx, double cy, double dx, double dy ) {
		
		double d = Point2D.distance( x, y, cx, cy );
		
		double nx = ( x - cx ) / d + dx;
		double ny = ( y - cy ) / d + dy;
		
		return new Point2D.Double( nx, ny );
	}

	private void placeByAlignment( byte align, LabelNode node, Point2D p ) {
		placeByAlignment( align, node, p.getX(), p.getY() );
	}

	/**
	 * Sets the node's top-left corner relative to the anchor, with a gap of scaleLength(5). Code 7
	 * and any unknown code put it left of the point, 8 right, 6 below, 5 above (screen y grows
	 * downward), and 3 centres it with no gap. With w=40, h=10, gap 5 and anchor (100, 50): code 7
	 * gives (55, 45), 8 gives (105, 45), 5 gives (80, 35) and 6 gives (80, 55).
	 */
	private void placeByAlignment( byte align, LabelNode node, double x, double y ) {

		int w = node.getWidth();
		int h = node.getHeight();

		int hw = w / 2;
		int hh = h / 2;

		double xpos = x;
		double ypos = y;

		int extra = scaleLength( 5 );

		switch ( align ) {

		case 7:
			xpos = x - w - extra;
			ypos = y - hh;
			break;
		case 8:
			xpos = x + extra;
			ypos = y - hh;
			break;
		case 6:
			xpos = x - hw;
			ypos = y + extra;
			break;
		case 5:
			xpos = x - hw;
			ypos = y - h - extra;
			break;
		case 3:
			xpos = x - hw;
			ypos = y - hh;
			break;
		default:
			xpos = x - w - extra;
			ypos = y - hh;
			break;
		}

		// The int casts truncate, so fractional anchor coordinates lose their fraction instead of
		// being rounded.
		node.setPosition( (int) xpos, (int) ypos );
	}

	/**
	 * Moves the label only when it overlaps rect. The move is the unit vector from rect's centre
	 * to the label's centre plus (dx, dy), so each call shifts the label by at most about two
	 * pixels, after which keepInside clamps it into boundsRect.
	 */
	private void nudgeFromRect( Rectangle rect, LabelNode label, double dx, double dy, Rectangle boundsRect ) {

		if ( intersects( rect, label.getBounds() ) ) {

			Point2D p = offsetPoint( label.getCenterX(), label.getCenterY(), rect.getCenterX(), rect.getCenterY(), dx, dy );

			keepInside( label, p.getX(), p.getY(), boundsRect );
		}
	}

	/**
	 * Spreads categories evenly around 360 degrees by index; for example, 8 categories and index 2
	 * give 90 degrees. The label is then put 3 pixels off the marker's position on the side that
	 * angle selects.
	 */
	private void placePieLabel( SeriesGroupNode labelGroup, LabelNode label, MarkerView marker ) {
		double angle = ( 360.0 / labelGroup.getCategoryCount() * label.getCategoryIndex() );
		placeRadial( label, (int) marker.getPosition().getX(), (int) marker.getPosition().getY(), angle, 3 );
	}

	/**
	 * Rounds the angle to whole degrees, then picks a side. At 0 or 360 the label is centred above
	 * the point, at 180 centred below, under 180 to the right, and under 360 to the left, both
	 * vertically centred. Angles above 360 match no branch and leave the label where it was, while
	 * negative angles land in the right-hand branch.
	 */
	private void placeRadial( LabelNode label, double x, double y, double angle, int offset ) {

		angle = Math.round( angle );

		int w = label.getWidth();
		int h = label.getHeight();

		int hw = w / 2;
		int hh = h / 2;

		if ( angle == 0 || angle == 360 ) {
			label.setPosition( (int) ( x - hw ), (int) ( y - h - offset) );
		}
		else if ( angle == 180 ) {
			label.setPosition( (int) ( x - hw ), (int) ( y + offset ) );
		}
		else if ( angle < 180 ) {
			label.setPosition( (int) ( x + offset ), (int) ( y - hh ) );
		}
		else if ( angle < 360 ) {
			label.setPosition( (int) ( x - w - offset), (int) ( y - hh ) );
		}
	}

	/**
	 * Rounds the angle like placeRadial. Exact right angles get their own cases, and other angles
	 * use the AngleMath quadrant tests to pick a horizontal and a vertical side. When above is
	 * false, each side flips to its opposite. adjust is added to the downward offset only when
	 * above is true, in the third-quadrant branch and the final branch. The final branch takes any
	 * angle that fails every earlier test.
	 */
	private void placeRadialAligned( LabelNode label, double x, double y, double angle, int offset, boolean above, double adjust ) {

		angle = Math.round( angle );

		int w = label.getWidth();
		int h = label.getHeight();

		int hw = w / 2;
		int hh = h / 2;
		
		double xpos = 0;
		double ypos = 0;

		// For example, at 0 or 360 degrees with above true, the label sits offset to the right of
		// the point and vertically centred; with above false it mirrors to the left.
		if ( angle == 0 || angle == 360 ) {
			xpos = above ? x + offset : x - w - offset;
			ypos = y - hh;
		}
		else if ( angle == 90 ) {
			xpos = x - hw;
			ypos = above ? y - h - offset : y + offset;
		}
		else if ( angle == 180 ) {
			xpos = above ? x - w - offset : x + offset;
			ypos = y - hh;
		}
		else if ( angle == 270 ) {
			xpos = x - hw;
			ypos = above ? y + offset : y - h - offset;
		}
		else if ( AngleMath.isFirstQuadrant( angle ) ) {
			xpos = above ? x + offset : x - w - offset;
			ypos = above ? y - h - offset : y + offset;
		}
		else if ( AngleMath.isSecondQuadrant( angle ) ) {
			xpos = above ? x - w - offset : x + offset;
			ypos = above ? y - h - offset : y + offset;
		}
		else if ( AngleMath.isThirdQuadrant( angle ) ) {
			xpos = above ? x - w - offset : x + offset;
			ypos = above ? y + offset + adjust : y - h - offset;
		}
		else {
			xpos = above ? x + offset : x - w - offset;
			ypos = above ? y + offset + adjust : y - h - offset;
		}
		
		label.setPosition( (int)xpos, (int)ypos );
	}

	// Moves the label by (dx, dy), then pulls it back inside boundsRect.
	private void keepInside( LabelNode label, double dx, double dy, Rectangle boundsRect ) {

		boolean modified = false;

		// The displacement is added to the current corner and rounded to the nearest pixel before
		// any clamping.
		label.setPosition( (int) Math.round( label.getX() + dx ), (int) Math.round( label.getY() + dy ) );

		// Clamps in the order left, top, right, bottom. Because the right and bottom steps run
		// last, a label wider or taller than boundsRect ends with its right or bottom edge on the
		// boundary and its left or top edge outside. For example, with bounds x 0 and width 100, a
		// label at x 90 with width 20 has its right edge at 110, 10 too far, so it moves to x 80.
		Rectangle labelRect = label.getBounds();

		if ( boundsRect.x > labelRect.x ) {
			labelRect.x = boundsRect.x;
			modified = true;
		}

		if ( boundsRect.y > labelRect.y ) {
			labelRect.y = boundsRect.y;
			modified = true;
		}

		if ( boundsRect.x + boundsRect.width < labelRect.x + labelRect.width ) {
			labelRect.x -= ( labelRect.x + labelRect.width - ( boundsRect.x + boundsRect.width ) );
			modified = true;
		}

		if ( boundsRect.y + boundsRect.height < labelRect.y + labelRect.height ) {
			labelRect.y -= ( labelRect.y + labelRect.height - ( boundsRect.y + boundsRect.height ) );
			modified = true;
		}

		// The clamped corner is written back only when a clamp fired; otherwise the rounded move
		// from above stands.
		if ( modified ) {
			label.setPosition( labelRect.x, labelRect.y );
		}
	}

	/**
	 * A segment of type 5 or position 3 centres the label on the midpoint of vertices 1 and 4.
	 * Other positions anchor at vertex 1 with zero offset and the slice radius as adjust. The
	 * angle is the start angle plus half of getEndAngle, the same value isSimpleLabel treats as
	 * the sweep; for example, start 30 and end 60 give 60 before AngleMath normalises it. Position
	 * 10 always passes above as true, and every other position passes it as true except position
	 * 2.
	 */
	private void placeForPolygon( LabelNode label, PieShapeView point ) {

		byte pos = label.getPosition();

		if ( point.getSegmentType() == 5 || pos == 3 ) {
			Point2D p1 = point.getVertex( (byte) 1 );
			Point2D p2 = point.getVertex( (byte) 4 );
			double x = ( p1.getX() + p2.getX() ) / 2;
			double y = ( p1.getY() + p2.getY() ) / 2;
			placeByAlignment( (byte) 3, label, x, y );
		}
		else if ( pos == 10 ) {
			placeRadialAligned( label, point.getVertex( (byte) 1 ).getX(), point.getVertex( (byte) 1 ).getY(), AngleMath.normalizeAngle( point.getStartAngle() + (point.getEndAngle() / 2.0) ), 0, true, point.getRadius() );
		}
		else {
			double rotation = point.getStartAngle() + (point.getEndAngle() / 2.0);
			double angle = AngleMath.normalizeAngle( rotation );
			Point2D p = point.getVertex( (byte) 1 );
			placeRadialAligned( label, p.getX(), p.getY(), angle, 0, pos != 2, point.getRadius() );
		}
	}

		/**
		 * Casts the marker's shape to Rectangle2D, so it only works for markers whose shape is a
		 * rectangle. Positions 0, 1, 9 and 10 go right of the rectangle's right edge, 2 goes below
		 * its bottom edge, and 3 is centred. Any other position leaves the label untouched.
		 */
		private void placeForMarker( LabelNode label, ShapeView marker ) {
	
			byte pos = label.getPosition();
	
			Rectangle2D rect = (Rectangle2D) marker.getShape();
	
			if ( pos == 0 || pos == 1 || pos == 9 ) {
				placeByAlignment( (byte) 8, label, rect.getMaxX(), rect.getCenterY() );
			}
			else if ( pos == 2 ) {
				placeByAlignment( (byte) 6, label, rect.getCenterX(), rect.getMaxY() );
			}
			else if ( pos == 3 ) {
				placeByAlignment( (byte) 3, label, rect.getCenterX(), rect.getCenterY() );
			}
			else if ( pos == 10 ) {
				placeByAlignment( (byte) 8, label, rect.getMaxX(), rect.getCenterY() );
			}
		}

		/**
		 * Works like nudgeFromRect but tests against the slice's vertex polygon, with each vertex
		 * rounded to the nearest pixel. The push direction starts from the centre of that
		 * polygon's bounding box.
		 */
		private void nudgeFromPolygon( PieShapeView polygon, LabelNode label, double dx, double dy, Rectangle boundsRect ) {
	
			Point2D[] points = polygon.getVertices();
	
			Polygon p = new Polygon();
	
			for ( Point2D pnt : points ) {
				p.addPoint( (int) Math.round( pnt.getX() ), (int) Math.round( pnt.getY() ) );
			}
	
			if ( intersects( p, label.getBounds() ) ) {
	
				Point2D nudge = offsetPoint( label.getCenterX(), label.getCenterY(), p.getBounds().getCenterX(), p.getBounds().getCenterY(), dx, dy );
	
				keepInside( label, nudge.getX(), nudge.getY(), boundsRect );
			}
		}

		/**
		 * Returns early when the chart has no axis view 1. Otherwise bottom is the plot point
		 * where that axis crosses, and it serves as the base for the bar-style placement. Labels
		 * whose data cell is empty are skipped.
		 */
		private void layoutValueLabels( LabelSeries labels, boolean top ) {
	
			SeriesGroupNode group = getGroup( labels );
	
			AxisView x = getChart( labels ).getAxisView( (byte) 1 );
	
			if ( x == null ) {
				return;
			}
	
			ChartTransform transform = getTransform( labels );
	
			PlotPoint bottom = transform.toPlotPoint( x, x.getCrossAt() );
	
			DataModel dm = group.getModel();
	
			int count = labels.childCount();
	
			for ( int i = 0; i < count; i++ ) {
	
				LabelNode label = (LabelNode) labels.getChild( i );
	
				if ( !dm.isEmpty( label.getSeriesIndex(), label.getCategoryIndex() ) ) {
					byte pos = label.getPosition();
					// Positions 10 and 0 become alignment code 3 (centred) when top is set, and 8
					// (right of the point) otherwise. Every other position goes unchanged into
					// placeByAlignment as an alignment code.
					if ( pos == 10 || pos == 0 ) {
						if ( top ) {
							pos = 3;
						}
						else {
							pos = 8;
						}
					}
					layoutBarLabels( transform, group, top, bottom, label, pos );
				}
			}
		}
		
		/**
		 * Takes the category count from the label's grandparent group and spreads the angle
		 * evenly, as placePieLabel does. The anchor is the screen point of the label's left-range
		 * value, not the marker.
		 */
		private void placeRadarShapeLabel( ChartTransform transform, SeriesGroupNode group, LabelNode label, ShapeView marker ) {
			
			SeriesGroupNode sgn = (SeriesGroupNode) label.getParent().getParent();
			
			double angle = ( 360.0 / sgn.getCategoryCount() * label.getCategoryIndex() );
			
			Point2D xy = transform.toScreen( group.getPlotAreaNode().getLeftRange( label.getSeriesIndex(), label.getCategoryIndex() ) );
			
			placeRadial( label, (int)xy.getX(), (int)xy.getY(), angle, 3 );
		}

		/**
		 * Works on point, a copy of rawPoint, while reverse compares the base seriesCenterPoint
		 * against rawPoint itself. The comparison uses x when bars are horizontal and y otherwise.
		 * reverse is true when the base lies beyond the value in that direction, and it flips
		 * which side of the bar end the label lands on.
		 */
		private void placeBarLabel( ChartTransform transform, SeriesGroupNode group,
			boolean above, PlotPoint seriesCenterPoint, LabelNode label, byte pos ) {

		ScaleNode scaleNode = group.getPlotAreaNode();

		boolean horizontal = ((ChartFormatDoc) group.getLineFormat()).isHorizontal();
		boolean stacked = group.isStacked();

		PlotPoint rawPoint = scaleNode.getLeftRange( label.getSeriesIndex(), label.getCategoryIndex() );

		PlotPoint point = rawPoint.copy();
		PlotPoint endPoint = null;

		// endPoint is fetched only for stacked groups, and every later read of it is guarded by
		// stacked, so it is never read while null.
		if ( stacked ) {
			endPoint = scaleNode.getRightRange( label.getSeriesIndex(), label.getCategoryIndex() );
		}

		double seriesRatio = scaleNode.getAxisMin();

		boolean reverse;
		
		if ( horizontal ) {
			reverse = seriesCenterPoint.getX() > rawPoint.getX();
		}
		else {
			reverse = seriesCenterPoint.getY() > rawPoint.getY();
		}

		// Shifts the anchor across the bar by half of getAxisMin, toward smaller coordinates when
		// above is true. For example, a value of 8 moves it by 4.
		if ( horizontal ) {
			point.setY( point.getY() + ( above ? -seriesRatio / 2 : seriesRatio / 2 ) );
		}
		else {
			point.setX( point.getX() + ( above ? -seriesRatio / 2 : seriesRatio / 2 ) );
		}

		Point2D pnt;

		// Position 1 centres the label on stacked bars. On other bars it places the label beyond
		// the value end: left or below when reversed, right or above otherwise.
		if ( pos == 1 ) {
			pnt = transform.toScreen( point );
			if ( group.isStacked() ) {
				placeByAlignment( (byte) 3, label, pnt );
			}
			else if ( reverse ) {
				placeByAlignment( horizontal ? (byte) 7 : (byte) 6, label, pnt );
			}
			else {
				placeByAlignment( horizontal ? (byte) 8 : (byte) 5, label, pnt );
			}
		}
		else if ( pos == 2 ) {
			pnt = transform.toScreen( point );
			if ( reverse ) {
				placeByAlignment( horizontal ? (byte) 8 : (byte) 5, label, pnt );
			}
			else {
				placeByAlignment( horizontal ? (byte) 7 : (byte) 6, label, pnt );
			}
		}
		else if ( pos == 4 ) {
			if ( horizontal ) {
				point.setX( stacked ? endPoint.getX() : seriesCenterPoint.getX() );
			}
			else {
				point.setY( stacked ? endPoint.getY() : seriesCenterPoint.getY() );
			}
			pnt = transform.toScreen( point );
			if ( reverse ) {
				placeByAlignment( horizontal ? (byte) 7 : (byte) 6, label, pnt );
			}
			else {
				placeByAlignment( horizontal ? (byte) 8 : (byte) 5, label, pnt );
			}
		}
		else {
			if ( horizontal ) {
				point.setX( stacked ? (endPoint.getX() + point.getX()) / 2 : (seriesCenterPoint.getX() + point.getX()) / 2 );
			}
			else {
				point.setY( stacked ? (endPoint.getY() + point.getY()) / 2 : (seriesCenterPoint.getY() + point.getY()) / 2 );
			}
			pnt = transform.toScreen( point );
			placeByAlignment( (byte) 3, label, pnt );
		}
	}
	
	private boolean intersects( Shape shape, Rectangle rect ) {
		return shape.intersects( rect );
	}
	
	/**
	 * A label qualifies only if it has no manual position, has position 0, belongs to a
	 * PieShapeView slice swept under 90 degrees, and points 0 and 2 of that slice are less than 50
	 * apart.
	 */
	private boolean isSimpleLabel( SeriesGroupNode series, LabelNode label ) {
		// When findMarker finds nothing, the instanceof test is false, so the label is not
		// flagged.
		BaseDataView point = series.getPlotAreaNode().findMarker( label.getSeriesIndex(), label.getCategoryIndex() );
		PosRec pr = label.getTextDoc().pos;
		return ( pr.x1 == 0 && pr.y1 == 0 && pr.x2 == 0 && pr.y2 == 0 &&
				label.getPosition() == 0 &&
				point instanceof PieShapeView && ((PieShapeView)point).getEndAngle() < 90 &&
				((PieShapeView)point).getVertex( (byte) 0 ).distance( ((PieShapeView)point).getVertex( (byte) 2 ) ) < 50 ) ;
	}
	
	/**
	 * Rounds each slice vertex to the nearest pixel, builds an AWT polygon, and tests it against
	 * rect.
	 */
	private boolean intersectsPolygon( PieShapeView point, Rectangle rect ) {
		
		boolean isOverlap = false;
		
		Point2D[] points = point.getVertices();
		
		Polygon p = new Polygon();
		
		for ( Point2D pnt : points ) {
			p.addPoint( (int) Math.round( pnt.getX() ), (int) Math.round( pnt.getY() ) );
		}

		isOverlap = intersects( p, rect );
		
		return isOverlap;
	}
	
	/**
	 * Returns true at the first conflict found for any flagged label. A conflict is overlap with
	 * its own slice, another label's bounds, another label's marker (slice polygon or bounding
	 * box), the plot area, or the legend. Unflagged labels act only as obstacles. Each call does
	 * work that grows with the square of the label count, and resolveOverlaps calls it once per
	 * pass.
	 */
	private boolean hasOverlap( LabelSeries series, boolean[] overlap, Rectangle plotAreaRect, Rectangle legendRect ) {
		
		int count = series.childCount();
		
		SeriesGroupNode sgn2 = (SeriesGroupNode) series.getParent();
		

		for ( int i = 0; i < count; i++ ) {
			if ( overlap[ i ] ) {
				boolean doesOverlap = false;
				LabelNode anchor = (LabelNode) series.getChild( i );

				// The cast holds because only labels that pass isSimpleLabel are flagged, and
				// isSimpleLabel requires a PieShapeView.
				if ( intersectsPolygon( (PieShapeView)sgn2.getPlotAreaNode().findMarker( anchor.getSeriesIndex(), anchor.getCategoryIndex()), anchor.getBounds() ) ) {
					return true;
				}
				
				for ( int j = 0; j < count; j++ ) { 
					if ( i != j ) {
						LabelNode candidate = (LabelNode) series.getChild( j );
						
						if ( intersects( candidate.getBounds(), anchor.getBounds() ) ) {
							return true;
						}
						BaseDataView view = sgn2.getPlotAreaNode().findMarker( candidate.getSeriesIndex(), candidate.getCategoryIndex() );
						if ( view instanceof PieShapeView ) {
							doesOverlap = intersectsPolygon( (PieShapeView)view, anchor.getBounds() ); 
													
						}
						else {
							// Markers that are not slices are compared by their bounding rectangle
							// only.
							doesOverlap = intersects( view.getBounds(), anchor.getBounds() );
						}
						if ( doesOverlap ) {
							return true;
						}
					}
				}
				// A null plot-area or legend rectangle skips that check.
				if ( plotAreaRect != null ) {
					if ( intersects( plotAreaRect, anchor.getBounds() ) ) {
						return true;
					}
				}
				if ( legendRect != null ) {
					if ( intersects( legendRect, anchor.getBounds() ) ) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * The width is renderer.lookupColor for the font and text plus scaleLength(3) of padding on
	 * each side, and the height comes from measureLines. When the label has a format node, a
	 * square key with the font height as its side is stored on that node, doubled in width for
	 * type 1. The label then widens by the key width plus scaleLength(5). Example: text 50 and
	 * padding 3 give 56; a font height of 12 with type 1 makes a 24x12 key, so the width becomes
	 * 56 + 24 + 5 = 85.
	 */
	private void sizeLabel( app.chart.view.ChartRenderer renderer, LabelNode node ) {
		
		int w = renderer.lookupColor( node.getFontId(), node.getLabelText() ) + ( scaleLength( 3 ) * 2 );
		int h = renderer.measureLines( node.getLabelText(), node.getFontId(), true );
		
		if ( node.getLabelFormat() != null ) {

			Rectangle r = new Rectangle();
			
			r.width = textWidth( renderer, node );
			r.height = r.width;
			
			// Key type 1 is twice as wide.
			if ( node.getLabelFormat().getType() == 1 ) {
				r.width *= 2; 
			}
			
			node.getLabelFormat().setRectangle( r );
			
			w += ( r.width + scaleLength( 5 ) );
		}
		
		node.setSize( w, h );
	}
	
	/**
	 * Any label type other than 0 is laid out around the polar axis. Type 0 is placed by chart
	 * style first, and layoutInline must run after that because it reads the placed corner and
	 * size.
	 */
	private void layoutSeries( LabelSeries labels ) {

		if ( labels.getLabelType() != 0 ) {
			layoutPolarLabels( labels );
		}
		else {
			layoutByType( labels );
			layoutInline( labels );
		}
		
	}
	
	/**
	 * Anchors at the left-range value. When above is set, y moves halfway to the right-range value
	 * on stacked groups, or halfway to seriesCenterPoint otherwise. pos goes straight to
	 * placeByAlignment, so codes other than 3, 5, 6, 7 and 8 get its default placement to the
	 * left.
	 */
	private void layoutBarLabels( ChartTransform transform, SeriesGroupNode group,
		boolean above, PlotPoint seriesCenterPoint, LabelNode label, byte pos ) {

		ScaleNode scaleNode = group.getPlotAreaNode();

		PlotPoint point = scaleNode.getLeftRange( label.getSeriesIndex(), label.getCategoryIndex() );

		if ( above ) {
			if ( group.isStacked() ) {
				double end = scaleNode.getRightRange( label.getSeriesIndex(), label.getCategoryIndex() ).getY();
				point.setY( (end + point.getY()) / 2 );
			}
			else {
				point.setY( (seriesCenterPoint.getY() + point.getY()) / 2 );
			}
		}

		placeByAlignment( pos, label, transform.toScreen( point ) );
	}
	
	/**
	 * Dispatches on chart style: 4 and 8 go to shape labels, 9 and 14 to radial placement, 0 and 1
	 * to stacked bars, and every other style to value labels, with top set only for style 6.
	 */
	private void layoutByType( LabelSeries labels ) {
		
		SeriesGroupNode group = (SeriesGroupNode)labels.getParent();
		
		boolean stacked = group.getChartStyle() == 0 || group.getChartStyle() == 1;
		boolean bars = group.getChartStyle() == 4 || group.getChartStyle() == 8;
		boolean lines = group.getChartStyle() == 9 || group.getChartStyle() == 14;
		boolean multi = group.getChartStyle() == 6;
		
		if ( bars ) {
			layoutShapeLabels( labels );
		}
		else if ( lines ) {
			layoutRadial( labels );
		}
		else if ( stacked ) {
			layoutStacked( labels );
		}
		else {
			layoutValueLabels( labels, multi );
		}
	}
	
	/**
	 * For each label with a key, puts the key at the label's left edge and shrinks the label's
	 * bounds to the region right of the key.
	 */
	private void layoutInline( LabelSeries labels ) {

		int count = labels.childCount();

		Rectangle tr = new Rectangle();

		int margin = scaleLength(3);
		int bmargin = scaleLength(5);
		
		for ( int i = 0; i < count; i++ ) {
			LabelNode label = (LabelNode) labels.getChild( i );

			if ( label.getLabelFormat() != null ) {

				int x = label.getX();
				int y = label.getY();
				int w = label.getWidth();
				int h = label.getHeight();

				SeriesStyleNode text = label.getLabelFormat();
				int th = text.getHeight();
				int tw = text.getWidth();
				
				// Centres the key vertically; for example, a label 20 high with a key 12 high puts
				// the key 4 pixels below the label's top.
				text.setPosition( x + margin, y + ((h-th)/2) );

				tr.setLocation( x + tw + bmargin, y);
				// For example, x 10, w 60, key width 12, margin 3 and bmargin 5 give a text region
				// starting at x 27 with width 60 - 20 = 40.
				tr.setSize( w - ( tw + margin + bmargin ), h );

				label.setBounds( tr );
			}
		}
	}

	/**
	 * Slices go to placeForPolygon, and any other non-null marker is cast to ShapeView for
	 * placeForMarker. Labels with no marker are left where they are.
	 */
	private void layoutShapeLabels( LabelSeries labels ) {

		int count = labels.childCount();

		SeriesGroupNode group = (SeriesGroupNode) labels.getParent();

		for ( int i = 0; i < count; i++ ) {
			LabelNode label = (LabelNode) labels.getChild( i );
			BaseDataView value = group.getPlotAreaNode().findMarker( label.getSeriesIndex(), label.getCategoryIndex() );
			if ( value instanceof PieShapeView ) {
				placeForPolygon( label, (PieShapeView) value );
			}
			else if ( value != null ) {
				placeForMarker( label, (ShapeView) value );
			}
		}
	}

	/**
	 * For styles 4 and 8 the marker is looked up with category -1 and placeRadarShapeLabel is
	 * used. For other styles the marker is looked up per category, cast to MarkerView, and
	 * placePieLabel is used.
	 */
	private void layoutRadial( LabelSeries labels ) {

		int count = labels.childCount();

		SeriesGroupNode group = (SeriesGroupNode) labels.getParent();
		
		boolean isPieChart = group.getChartStyle() == 4 || group.getChartStyle() == 8;

		ChartTransform transform = getChart( labels ).getTransform();

		for ( int i = 0; i < count; i++ ) {
			
			LabelNode label = (LabelNode) labels.getChild( i );
			
			BaseDataView marker = group.getPlotAreaNode().findMarker( label.getSeriesIndex(), isPieChart ? -1 : label.getCategoryIndex() );

			if ( isPieChart ) {
				placeRadarShapeLabel( transform, group, label, (ShapeView) marker );
			}
			else {
				placePieLabel( group, label, (MarkerView) marker );
			}
		}
	}

	/**
	 * Needs both axis views 0 and 1 and returns early if either is missing. The point where axis 1
	 * crosses becomes the base for each bar, and axis 0 being inverted decides the above flag.
	 */
	private void layoutStacked( LabelSeries labels ) {

		SeriesGroupNode group = getGroup( labels );
		ChartTransform transform = getTransform( labels );

		AxisView x = getChart( labels ).getAxisView( (byte) 0 );
		AxisView y = getChart( labels ).getAxisView( (byte) 1 );

		if ( x == null || y == null ) {
			return;
		}

		PlotPoint top = transform.toPlotPoint( y, y.getCrossAt() );

		DataModel dm = group.getModel();

		int count = labels.childCount();

		for ( int i = 0; i < count; i++ ) {

			LabelNode label = (LabelNode) labels.getChild( i );

			if ( !dm.isEmpty( label.getSeriesIndex(), label.getCategoryIndex() ) ) {
				byte p = label.getPosition();
				// Positions 10 and 0 become 3 (centred) when the group is stacked and 1 otherwise.
				// Empty data cells are skipped, as in layoutValueLabels.
				if ( p == 10 || p == 0 ) {
					if ( group.isStacked() ) {
						p = 3;
					}
					else {
						p = 1;
					}
				}
				placeBarLabel( transform, group, x.isInverted(), top, label, p );
			}
		}
	}
	
	private SeriesGroupNode getGroup( LabelSeries labels ) {
		return (SeriesGroupNode) labels.getParent();
	}
	
	private ChartTransform getTransform( LabelSeries labels ) {
		return getChart( labels ).getTransform();
	}
	
	/**
	 * The group's grandparent must be a ChartGroupView, or the cast fails.
	 */
	private ChartGroupView getChart( LabelSeries labels ) {
		return (ChartGroupView) getGroup( labels ).getParent().getParent();
	}

	/**
	 * Places child i for each category i on a circle whose radius is half the legend view's
	 * height. The point is rotated about (0, axis y) by GeometryUtils.rotatePoint and then shifted
	 * right by the axis x, and the label is set off by half the axis line weight. For example, 4
	 * categories give angles 0, 90, 180 and 270.
	 */
	private void layoutPolarLabels( LabelSeries labels ) {
		
		AxisView axis = ((ChartGroupView)labels.getParent().getParent().getParent()).getAxisView( (byte) 1 );

		int count = ((SeriesGroupNode)labels.getParent()).getCategoryCount();

		int clientHeight = ((ChartGroupView)labels.getParent().getParent().getParent()).getLegendView().getHeight() / 2;
		
		AxisLineDoc line = ((AxisDoc) axis.getLineFormat()).getAxisLine();
		// The weight is halved with integer division, so a weight of 3 gives an offset of 1. A
		// missing axis line or line format gives 0.
		int offset = (line == null || line.lineFormat == null ? 0 : line.lineFormat.weight / 2) ;

		Point2D.Double center = new Point2D.Double( 0, axis.getY() );

		for ( int i = 0; i < count; i++ ) {

			LabelNode label = (LabelNode) labels.getChild( i );
			
			double angle = 360.0 / count * i;

			Point2D pnt = GeometryUtils.rotatePoint( angle, center, clientHeight );

			placeRadial( label, axis.getX() + (int) pnt.getX(), (int) pnt.getY(), angle, offset );
		}
	}
	
	/**
	 * Sizes every child label with the root's renderer; this method does not change any position.
	 */
	protected void layoutLabels( LabelSeries labels ) {

		int count = labels.childCount();

		app.chart.view.ChartRenderer renderer = labels.getRoot().getRenderer();

		for ( int i = 0; i < count; i++ ) {

			LabelNode label = (LabelNode) labels.getChild( i );

			BaseDataView marker = ((SeriesGroupNode)labels.getParent()).getPlotAreaNode().findMarker( label.getSeriesIndex(), label.getCategoryIndex() );
			
			sizeLabel( renderer, label );

		}
	}
	
	/**
	 * For every chart group in the axis list and every series in it, sizes the primary and the
	 * secondary label nodes when each exists.
	 */
	public void layoutAll( ChartView chart ) {

		SeriesGroupNode group;

		int count = chart.getChartView().getAxisListNode().childCount();

		for ( int i = 0; i < count; i++ ) {
			ChartGroupView cgv = (ChartGroupView) chart.getChartView().getAxisListNode().getChild( i );
			int ccount = cgv.getSeriesList().childCount();

			for ( int j = 0; j < ccount; j++ ) {
				group = cgv.getSeries( j );
				if ( group.getFormatNode() != null ) {
					layoutLabels( group.getFormatNode() );
				}
				if ( group.getSecondaryFormatNode() != null ) {
					layoutLabels( group.getSecondaryFormatNode() );
				}
			}
		}
	}
	
	/**
	 * Uses the same traversal as layoutAll but positions the labels, so it relies on the sizes
	 * layoutAll set.
	 */
	public void layoutAllLines( ChartView chartRoot ) {
		SeriesGroupNode group;
	
		int count = chartRoot.getChartView().getAxisListNode().childCount();
	
		for ( int i = 0; i < count; i++ ) {
	
			ChartGroupView cgv = (ChartGroupView) chartRoot.getChartView().getAxisListNode().getChild( i );
			int ccount = cgv.getSeriesList().childCount();
	
			for ( int j = 0; j < ccount; j++ ) {
				group = cgv.getSeries( j );
				if ( group.getFormatNode() != null ) {
					layoutSeries( group.getFormatNode() );
				}
				if ( group.getSecondaryFormatNode() != null ) {
					layoutSeries( group.getSecondaryFormatNode() );
				}
			}
		}
	}
	
	/**
	 * Handles only the primary label node of groups with label type 0 and chart style 4 or 8. Only
	 * labels that pass isSimpleLabel are moved; every other label, marker, the plot area and the
	 * legend serve as obstacles.
	 */
	public void resolveOverlaps( ChartView chart ) {
		
		SeriesGroupNode group;

		Rectangle plotAreaRect = null;
		Rectangle legendRect = null;
		
		int count = chart.getChartView().getAxisListNode().childCount();

		for ( int i = 0; i < count; i++ ) {
			ChartGroupView cgv = (ChartGroupView) chart.getChartView().getAxisListNode().getChild( i );
			int ccount = cgv.getSeriesList().childCount();

			for ( int j = 0; j < ccount; j++ ) {
				group = cgv.getSeries( j );
				LabelSeries labels = group.getFormatNode();

				if ( labels != null && labels.getLabelType() == 0 && ( group.getChartStyle() == 4 || group.getChartStyle() == 8 ) ) {
				
					int labelCount = labels.childCount();
					
					boolean[] overlap = new boolean[ labelCount ];
					
					for ( int k = 0; k < labelCount; k++ ) {
						LabelNode anchor = (LabelNode) labels.getChild( k );
						if ( isSimpleLabel( group, anchor ) ) {
							overlap[ k ] = true;
						}
						else {
							overlap[ k ] = false;
						}
					}
	
					// The plot-area and legend rectangles are shifted into the label node's
					// coordinates by subtracting its origin, so they can be compared with label
					// bounds directly.
					int offsetX = labels.getX();
					int offsetY = labels.getY();

					Rectangle chartViewRect = chart.getBounds();
					
					int margin = scaleLength( 5 );
					
					// Insets the chart bounds by the margin on every side, in label-node
					// coordinates. For example, chart bounds (0, 0, 400, 300), margin 5 and a node
					// origin of (20, 10) give (-15, -5, 390, 290).
					Rectangle centerRect = new Rectangle( chartViewRect.x + margin - offsetX, chartViewRect.y + margin - offsetY,
							chartViewRect.width - ( margin * 2 ), chartViewRect.height - ( margin * 2 ) );
					
					TextNode chtTextNode = chart.getPlotView();
					
					if ( chtTextNode != null ) {
						plotAreaRect = chtTextNode.getBounds();
						plotAreaRect.setLocation( plotAreaRect.x - offsetX, plotAreaRect.y - offsetY );
					}
					
					LegendNode legendNode = chart.getLegendView();
					
					if ( legendNode != null ) {
						legendRect = legendNode.getBounds();
						legendRect.setLocation( legendRect.x - offsetX, legendRect.y - offsetY );
					}
					
					int iterations = 0;
					
					// Each pass moves every flagged label once, then rechecks all of them.
					while ( hasOverlap( labels, overlap, plotAreaRect, legendRect ) ) {
					
						double dx = 0;
						double dy = 0;
						
						for ( int k = 0; k < labelCount; k++ ) {
							
							if ( !overlap[ k ] ) {
								continue;
							}
							
							LabelNode label = (LabelNode) labels.getChild( k );

							BaseDataView anchor = group.getPlotAreaNode().findMarker( label.getSeriesIndex(), label.getCategoryIndex() );

							if ( iterations < 100 ) {
								// Push outward from the slice middle, turned away from the side
								// with more overlapping neighbours.
								double angle = AngleMath.normalizeAngle( ((PieShapeView)anchor).getStartAngle() + (((PieShapeView)anchor).getEndAngle() / 2.0) );
				
								// Counts the unbroken runs of flagged labels just before and just
								// after k, wrapping around the end. With 5 labels flagged [T, T,
								// T, F, F] and k = 0, the left run stops at once at index 4 (0),
								// and the right run covers indices 1 and 2 (2).
								int countL = 0;
								int countR = 0;
								for ( int step = 1; step < labelCount; step++ ) {
									int pos = k - step;
									if ( pos < 0 ) {
										pos += labelCount;
									}
									if ( !overlap[ pos ] ) {
										break;
									}
									countL++;
								}
								for ( int step = 1; step < labelCount; step++ ) {
									int pos = k + step;
									if ( pos >= labelCount ) {
										pos -= labelCount;
									}
									if ( !overlap[ pos ] ) {
										break;
									}
									countR++;
								}
								
								// More flagged neighbours before k turn the push by +45 degrees,
								// and more after k turn it by -45 degrees. A tie keeps the slice's
								// middle angle.
								if ( countL - countR > 0 ) {
									angle = AngleMath.normalizeAngle( angle + 45 );
								}
								else if ( countL - countR < 0 ) {
									angle = AngleMath.normalizeAngle( angle - 45 );
								}
								
								double radians = Math.toRadians( angle );
					
								// The push direction is the negated cosine and sine of the chosen
								// angle, a unit step.
								dx = -Math.cos( radians );
								dy = -Math.sin( radians );
							}
							else {
								// After 100 passes, only move away from whatever it overlaps.
								dx = 0;
								dy = 0;
							}
							
							// Steps the label off its own slice first, then off every other label
							// and marker, then off the plot area and legend. Each of these checks
							// uses the label's position as left by the step before it.
							nudgeFromPolygon( (PieShapeView)anchor, label, dx, dy, centerRect );
							
							for ( int l = 0; l < labelCount; l++ ) {
								if ( k != l ) {
									LabelNode other = (LabelNode) labels.getChild( l );
									nudgeFromRect( other.getBounds(), label, dx, dy, centerRect );
									BaseDataView bd = group.getPlotAreaNode().findMarker( other.getSeriesIndex(), other.getCategoryIndex() );
									if ( bd instanceof PieShapeView ) {
										nudgeFromPolygon( (PieShapeView)bd, label, dx, dy, centerRect );
									}
									else {
										nudgeFromRect( bd.getBounds(), label, dx, dy, centerRect );
									}
								}
							}
							if ( plotAreaRect != null ) {
								nudgeFromRect( plotAreaRect, label, dx, dy, centerRect );
							}
							if ( legendRect != null ) {
								nudgeFromRect( legendRect, label, dx, dy, centerRect );
							}
						}
						iterations++;
						// Stops after 1001 passes even if overlaps remain.
						if ( iterations > 1000 ) {
							break;
						}
					}
					
					// After the loop, the group's marker node lays out its shapes again.
					PieLabelNode pln = group.getMarkerNode();
					if ( pln != null ) {
						pln.layoutShapes();
					}
				}
			}
		}
	}

}
