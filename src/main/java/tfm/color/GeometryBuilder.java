package tfm.color;

import com.tf.drawing.BlipLeafParser;
import com.tf.drawing.CenterReference;
import com.tf.drawing.ConstantReference;
import com.tf.drawing.FarEdgeReference;
import com.tf.drawing.Formula;
import com.tf.drawing.FormulaOperation;
import com.tf.drawing.HeightReference;
import com.tf.drawing.Guide;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TableStyles;
import com.tf.drawing.TimeOutFadeOutTask;
import com.tf.drawing.openxml.drawingml.defaultImpl.ArgumentLiteral;
import com.tf.drawing.openxml.drawingml.defaultImpl.ArgumentReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.GeometryGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.PropertyLookupState;
import com.tf.drawing.openxml.drawingml.defaultImpl.StyleWithProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import tfm.model.ArrayValue;
import tfm.model.BooleanValue;
import tfm.model.EndpointPair;
import tfm.model.ListValue;
import tfm.model.ObjectRef;
import tfm.model.ObjectWrapper;
import tfm.model.QuadBindings;
import tfm.model.RangeBounds;
import tfm.model.SeriesData;
import tfm.model.ValueWrapper;
import drawing.path.CoordinatePair;
import drawing.path.CustomPath;
import drawing.path.GuideRect;
import drawing.path.PathCommand;
import drawing.path.PathGeometry;
import drawing.path.TextBoxRegion;
import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;

/**
 * Builds the formulas, path and handle points of a geometry.
 */
public class GeometryBuilder {
	/** Values of the constant guides. */
    private ArrayList constants = new ArrayList();
    /** Stores the index of each constant guide by name. */
    private Hashtable constantIndexes = new Hashtable();
    /** Formulas built from the guides and the path. */
    private ArrayList formulas = new ArrayList();
    /** Map where the index of the formula is stored. */
    private Hashtable formulaIndexes = new Hashtable();
    /** ShapePath that is extracted from the path iterator. */
    private ShapePath pathList = null;
    /** The handle points. */
    private CoordinatePair[] handles = null;
    /** The list of indexes that are required. */
    private int[] handleIndexes = null;
    /** Text region built from the text rectangle. */
    TextBoxRegion textRect = null;
    
    /**
	 * Creates a FormulaOperation of the given type.
	 * @param type
	 * @return FormulaOperation
	 */
	private FormulaOperation createOperation( int type ){
			FormulaOperation opr = FormulaOperation.create( type );
			opr.setType( type );
			return opr;
	}
	
	/**
	 * Creates an operation of the given type. The first argument is used as is,
	 * the second one is rescaled with 65536 and 60000 first.
	 * @param opID
	 * @param op
	 * @return FormulaOperation
	 */
	private FormulaOperation buildOperation( int opID, StyleWithProperties op ){
		// Only the first two arguments are read and any later ones are ignored. Fewer than two
		// throws NoSuchElementException.
		Iterator iter = op.getArguments();
		Guide first = convertFormula( (FormulaArgument) iter.next() );
		FormulaArgument second = (FormulaArgument) iter.next();
		Guide third = new Guide( 65536 );
		Guide fourth = new Guide( 60000 );		
		
		// Type 2 is MUL_DIV, x * y / z. This rescales the second argument from 60000ths to
		// 65536ths of a degree, so 5400000 (90 degrees) becomes 5898240.
		fourth = addFormulaTriple( 2, convertFormula( second ), third, fourth ); 
		Guide[] operands = new Guide[]{ first, fourth};
		FormulaOperation opr = createOperation( opID );
		opr.setOperands( operands );
		return opr;
	}
	
	/**
	 * Builds the operation of a guide formula. Operations without a direct
	 * counterpart are built from simpler formulas.
	 * @param op
	 * @return FormulaOperation, or null for an unsupported type
	 */
	private FormulaOperation buildFormula( StyleWithProperties op ){
		FormulaOperation opr = null;
		PropertyLookupState opType = op.getType();
		// Types with a direct counterpart are tried first. The chain below runs only when that
		// gives null.
		opr = buildTypedFormula( op.getType(), op );
		
		if( opr == null ){
			if( opType == PropertyLookupState.ADD_DIV ){
				/* ( x + y ) / z. */
				Iterator iter = op.getArguments();
				FormulaArgument xValue = (FormulaArgument) iter.next();
				FormulaArgument yValue = (FormulaArgument) iter.next();
				FormulaArgument zValue = (FormulaArgument) iter.next();			
				// Type 1 is ADD_SUB, x + y - z, so this is x + y. The result is then multiplied by
				// 1 and divided by z. Example: x = 3, y = 5, z = 2 gives 4.
				Guide sub1 = addFormulaTriple( 1, 
						convertFormula( xValue ), convertFormula( yValue ), 
						new Guide( 0 ) );	
			
				opr = createTernaryOperation( 2, sub1, new Guide( 1 ),
						 convertFormula( zValue ) );
			}else if( opType == PropertyLookupState.ATAN ){
				Iterator iter = op.getArguments();
				/* Operation 9 on x and y, rescaled with 60000 and 65536. */
				FormulaArgument xValue = (FormulaArgument) iter.next();
				FormulaArgument yValue = (FormulaArgument) iter.next();
				
				Guide div1 = addFormulaPair( 9, convertFormula( xValue ), convertFormula( yValue ) );	
				// Scales by 60000/65536, the inverse of the rescaling in buildOperation: 5898240
				// becomes 5400000.
				opr = createTernaryOperation( 2, div1, new Guide( 60000 ),
						new Guide( 65536 ) );
			}else if( opType == PropertyLookupState.PIN ){
				opr = buildPinFormula( op );
			}else if( opType == PropertyLookupState.COS ){
				opr = buildOperation( 11, op );
			}else if( opType == PropertyLookupState.SIN ){
				opr = buildOperation( 10, op );
			}else if( opType == PropertyLookupState.TAN ){
				opr = buildOperation( 17, op );
			}
		}
    // Null for any other type. registerFormulas still stores a Formula for it.
    return opr;
	}
	
	/**
	 * Builds the operation from the associated opID. It will add the arguments.
	 * @param opID
	 * @param args
	 * @return FormulaOperation
	 */
	private FormulaOperation buildTypedFormula( PropertyLookupState opID, StyleWithProperties args ){
		FormulaOperation opr = null;
		//@fmtOff
		if( opID == PropertyLookupState.MUL_DIV  ) opr = createOperation( 2 );
		if( opID == PropertyLookupState.ADD_SUB  ) opr = createOperation( 1 );
		if( opID == PropertyLookupState.IF_ELSE  ) opr = createOperation( 7 );
		if( opID == PropertyLookupState.ABS      ) opr = createOperation( 4 );
		if( opID == PropertyLookupState.COS_ATAN ) opr = createOperation( 12 );
		if( opID == PropertyLookupState.MAX      ) opr = createOperation( 6 );
		if( opID == PropertyLookupState.MIN      ) opr = createOperation( 5 );
		if( opID == PropertyLookupState.MOD      ) opr = createOperation( 8 );
		if( opID == PropertyLookupState.SIN_ATAN ) opr = createOperation( 13 );
		if( opID == PropertyLookupState.SQRT     ) opr = createOperation( 14 );
		if( opID == PropertyLookupState.VAL      ) opr = createOperation( 0 );
		
		if( opr != null ){
			// Every argument is converted in order, whatever their count. One that cannot be
			// resolved becomes a null operand.
			Iterator iter = args.getArguments();
			ArrayList ops = new ArrayList();
			while( iter.hasNext() ){
				ops.add( convertFormula( (FormulaArgument) iter.next() ) );
			}
			opr.setOperands( (Guide[]) ops.toArray( new Guide[ 0 ] ) );
			
		}
		//@fmtOn
		return opr;
	}
	
	/**
	 * Adjusts the angle point1 by a full turn (23592960 = 360 * 65536), chosen by
	 * the signs of point1 and point2.
	 * @param point1 The angle to adjust.
	 * @param point2 The value that decides whether the full turn is added back.
	 * @return Guide
	 */
	private Guide buildMidpoint( Guide point1, Guide point2 ){
		// Type 7 is IF_ELSE, x > 0 ? y : z. So a = point1 > 0 ? point1 - 23592960 : point1.
		Guide a = addFormulaTriple( 7, point1, addFormulaTriple( 1, new Guide( 0 ), point1, new Guide( 23592960 ) ), point1 );
		
		// If point2 is not positive, the full turn is added back. Example: point1 = 5898240 gives
		// -17694720 when point2 > 0, and 5898240 otherwise.
		return addFormulaTriple( 7, point2, a, addFormulaTriple( 1, new Guide( 23592960 ), a, new Guide( 0 ) ) );
	}
		
	/**
	 * Builds point1 * point2 / sqrt( point1^2 + ( point2^2 - point1^2 ) * cos^2( t ) ),
	 * the radius at angle t of an ellipse with the radii point1 and point2.
	 * @param t The angle.
	 * @param point1 The first radius.
	 * @param point2 The second radius.
	 * @return Guide
	 */
	private Guide buildInterpolation( Guide t, Guide point1, Guide point2 ){
		// a and b are the squared radii. c is cos( t ) on radius 1, and d is its square.
		Guide a = addFormulaTriple( 2, point1, point1, new Guide( 1 ) );
		Guide b = addFormulaTriple( 2, point2, point2, new Guide( 1 ) );
		Guide c = addFormulaPair( 11, new Guide( 1 ), t );
		Guide d = addFormulaTriple( 2, c, c, new Guide( 1 ) );
		
		// Computes ( b - a ) * d + a, takes its square root (type 14, SQRT), then divides point1 *
		// point2 by that root.
		Guide opr = addFormulaTriple( 1, new Guide( 0 ), b, a );
		opr = addFormulaTriple( 2, opr, d, new Guide( 1 ) );
		opr = addFormulaTriple( 1, opr, a, new Guide( 0 ) );
		opr = addFormula( 14, opr ); 
		opr = addFormulaTriple( 2, point1, point2, opr );		
		
		return opr;
	}
	
	private Guide buildVectorProduct( CoordinatePair pnt, Guide x, Guide y ){
		/* Operation 9 on x * start and y * end / -1. */
		Guide a = addFormulaTriple( 2, x, pnt.getStart(), new Guide( 1 ) );
		Guide b = addFormulaTriple( 2, y, pnt.getEnd(), new Guide( -1 ) );
		
		return addFormulaPair( 9, a, b );
	}
	
	/**
	 * Builds the point ( pnt * cos( r ), pnt * sin( r ) ).
	 * @param pnt
	 * @param r
	 * @return CoordinatePair
	 */
	private CoordinatePair buildCosSinPoint( Guide pnt, Guide r ){
		Guide x = addFormulaPair( 11, pnt, r );
		Guide y = addFormulaPair( 10, pnt, r );

		return new CoordinatePair( x, y );
	}
	
	/**
	 * Builds the point point1 + point2 - weight, component by component.
	 * @param point1
	 * @param point2
	 * @param weight
	 * @return CoordinatePair
	 */
	private CoordinatePair interpolatePoint( CoordinatePair point1, CoordinatePair point2, CoordinatePair weight ){
		Guide x = addFormulaTriple( 1, point1.getStart(), point2.getStart(), weight.getStart() );
		Guide y = addFormulaTriple( 1, point1.getEnd(), point2.getEnd(), weight.getEnd() );
		return new CoordinatePair( x, y );
	}
	
	/**
	 * Builds a path command of the given type on a single point.
	 * The base point is moved to that point.
	 * @param cls
	 * @param data
	 * @return PathCommand
	 */
	private PathCommand buildPointOperation( int cls, EndpointPair data, CoordinatePair base ){
		// Moves the current point to this command's point so the next segment starts there. base
		// is shared by every segment of one subpath.
		base.setStart( convertFormula(  data.getStart()  ) );
		base.setEnd( convertFormula(  data.getEnd()  ) );
		
		PathGeometry ret = new PathGeometry();
		ret.setType( cls );
		ret.setOperands( new Guide[]{ base.getStart(), base.getEnd() } );
		
		return ret;
	}
	
	/**
	 * Builds a path command of type 10 from two radii and two angles.
	 * @param bound
	 * @param base
	 * @return PathCommand
	 */
	private PathCommand buildCubicSegment( RangeBounds bound, CoordinatePair base ){
		PathGeometry ret = new PathGeometry();
		// Operands are start1's x and y, the two radii, a1 and yMid.
		ret.setType( 10 );
		Guide x1 = convertFormula( bound.getMinValue() );
		Guide y1 = convertFormula( bound.getMaxValue() );
		Guide x2 = convertFormula( bound.getMinColor() ); 
		Guide y2 = convertFormula( bound.getMaxColor() );
		
		// Start and sweep are rescaled from 60000ths to 65536ths of a degree. x1Inv is their sum,
		// the end angle.
		Guide x2Inv = addFormulaTriple( 2, x2, new Guide( 65536 ), new Guide( 60000 ) );
		Guide y2Inv = addFormulaTriple( 2, y2, new Guide( 65536 ), new Guide( 60000 ) );		
		Guide x1Inv = addFormulaTriple( 1,x2Inv, y2Inv, new Guide( 0 ) );
		// g is the ellipse radius at the start angle. p1 is the offset at that angle, and g2 and
		// p2 are the same at the end angle.
		Guide g = buildInterpolation( x2Inv, x1, y1 );
		CoordinatePair p1 = buildCosSinPoint( g, x2Inv );
		Guide a1 = buildVectorProduct( p1, x1, y1 );
		Guide g2 = buildInterpolation( x1Inv, x1, y1 );
		CoordinatePair p2 = buildCosSinPoint( g2, x1Inv );
		Guide a2 = buildVectorProduct( p2, x1, y1 );
		// g3 = a2 - a1. buildMidpoint then shifts it by a full turn according to the signs of g3
		// and the unscaled sweep y2.
		Guide g3 = addFormulaTriple( 1, new Guide( 0 ), a2, a1 );
		Guide yMid = buildMidpoint( g3, y2 );
		// start1 = 0 + base - p1, the point from which p1 reaches the current point.
		CoordinatePair start1 = interpolatePoint( new CoordinatePair( new Guide( 0 ), new Guide( 0 ) ), 
				                                    base, p1 );
		
		CoordinatePair end = interpolatePoint( p2, base, p1 );
		base.setStart( end.getStart() );
		base.setEnd( end.getEnd() );
		ret.setOperands( new Guide[]{ start1.getStart(), start1.getEnd(), x1, y1, a1, yMid } ); 
		return ret;
	}
	
	/**
	 * Build a quad bezier path segment.
	 * @param list
	 * @param base
	 * @return PathCommand
	 */
	private PathCommand buildQuadSegment( ArrayValue list, CoordinatePair base ){
		PathGeometry ret = new PathGeometry();
		ret.setType( 2 );
		
		// Exactly three points are read. The first two go in as given, and the third becomes the
		// end point and the new current point. Fewer throws NoSuchElementException, and extra
		// points are ignored.
		Guide[] args = new Guide[ 6 ];
		int i = 0;
		Iterator iter = list.iterator();
		EndpointPair token = (EndpointPair) iter.next(); 	
		args[ i++ ] = convertFormula( token.getStart() );
		args[ i++ ] = convertFormula( token.getEnd() );
		
		token = (EndpointPair) iter.next(); 
		args[ i++ ] = convertFormula( token.getStart() );
		args[ i++ ] = convertFormula( token.getEnd() );
		
		token = (EndpointPair) iter.next(); 
		base.setStart( convertFormula( token.getStart() ) );
		base.setEnd( convertFormula( token.getEnd() ) );
		args[ i++ ] = base.getStart();
		args[ i++ ] = base.getEnd();
						
		ret.setOperands( args );
		return ret;
	}
	
	private PathCommand buildArcSegment( ListValue list, CoordinatePair base ){
		PathGeometry ret = new PathGeometry();
		ret.setType( 18 );
		
		// Two points are read. The first goes in as given, and the second becomes the end point
		// and the new current point.
		Guide[] args = new Guide[ 4 ];
		int i = 0;
		Iterator iter = list.iterator();
		EndpointPair token = (EndpointPair) iter.next(); 	
		args[ i++ ] = convertFormula( token.getStart() );
		args[ i++ ] = convertFormula( token.getEnd() );
		
		token = (EndpointPair) iter.next(); 
		base.setStart( convertFormula( token.getStart() ) );
		base.setEnd( convertFormula( token.getEnd() ) );
		args[ i++ ] = base.getStart();
		args[ i++ ] = base.getEnd();
				
		ret.setOperands( args );
		return ret;
	}
	
	private void registerGuide( GeometryGuide guide ){
		// Only a VAL guide whose first argument is a literal becomes a constant. Any other guide
		// is skipped here.
		if( guide.getFormula().getType() == PropertyLookupState.VAL ){
		    Iterator iter = guide.getFormula().getArguments();
			if( iter.hasNext() ){
				FormulaArgument op = (FormulaArgument) iter.next();
				if( op instanceof ArgumentLiteral ){
					// The index is taken before add, so it is the new value's position. A repeated
					// name points at the latest value, and the earlier value stays in the list.
					constantIndexes.put( guide.getName(), constants.size() );	
					ArgumentLiteral ce = (ArgumentLiteral) op; 
					// The literal is narrowed to int.
					constants.add( Integer.valueOf( (int) ce.getValue() ) );
				}
			}	
		}
	}
	
	private void registerGuides( Collection guides ){
		if( guides != null ){
			Iterator iter = guides.iterator();
			while( iter.hasNext() ){
				GeometryGuide obj = (GeometryGuide) iter.next();
				registerGuide( obj );
			}
		}
	}
	
	/**
	 * Builds the path commands from the path iterator.
	 * @param iter
	 * @return PathBuilder
	 */
	private PathBuilder buildPath( Iterator iter ){
		PathBuilder ret = new PathBuilder();    
		SeriesData token;
		while( iter.hasNext() ){
			token = (SeriesData) iter.next();
			Iterator iter2 = token.iterator();
			// Each subpath restarts its current point at ( 0, 0 ).
			Guide xOffset = Guide.create( 21 );
			xOffset.setValue( 0 );
			Guide yOffset = Guide.create( 21 );
			yOffset.setValue( 0 );
			CoordinatePair base = new CoordinatePair( xOffset, yOffset );
			// A null stroke adds nothing. Only an explicit false adds command 9.
			if( token.getVisible() != null && !token.getVisible() ){
				PathGeometry pathCmd = new PathGeometry();
				pathCmd.setType( 9 );
				ret.addCommand( pathCmd );
			}
			// Compared case-sensitively. A null fill adds nothing.
			if( "none".equals( token.getName() ) ){
				PathGeometry pathCmd = new PathGeometry();
				pathCmd.setType( 8 );
				ret.addCommand( pathCmd );
			}
			PathCommand pathCmd = null;
			while( iter2.hasNext() ){
				Object path = ((ValueWrapper) iter2.next()).getValue();
				if( path instanceof ObjectWrapper ){
					ObjectWrapper mc = (ObjectWrapper) path;
					pathCmd = buildPointOperation( 0, mc.getTarget(), base );
				}else if( path instanceof ObjectRef ){
					ObjectRef lc = (ObjectRef) path;
					pathCmd = buildPointOperation( 1, lc.getTarget(), base );
				}else if( path instanceof RangeBounds ){
					pathCmd = buildCubicSegment( (RangeBounds) path, base );
				}else if( path instanceof ArrayValue ){
					/* Quad Bezier curve segment. */
					pathCmd = buildQuadSegment( (ArrayValue) path, base );
				}else if( path instanceof ListValue ){
					pathCmd = buildArcSegment( (ListValue) path, base );
				}else if( path instanceof BooleanValue ){
					pathCmd = new PathGeometry();
					pathCmd.setType( 3 );
				}			
				ret.addCommand( pathCmd );
			}
			// Every subpath ends with command 4, even one without segments.
			PathGeometry clsPath = new PathGeometry();
			clsPath.setType( 4 );
			ret.addCommand( clsPath );
		}
		return ret;
	}
	
	/**
	 * Builds the handles that will be rendered when the pathing is being edited.
	 * @param points
	 * @return CoordinatePair[], or null without points
	 */
	private CoordinatePair[] buildHandles( Collection points ){
		CoordinatePair[] ret = null;
		if( points != null ){
			ArrayList data = new ArrayList();
			Iterator iter = points.iterator();
			while( iter.hasNext() ){
				PointFormula obj = (PointFormula) iter.next();
				// Handles keep the order of points. Their formulas resolve only against guides
				// already registered, which is why the constructor builds them after the guides.
				data.add( obj.toPoint( this ) );
			}
			ret = (CoordinatePair[]) data.toArray( new CoordinatePair[ data.size() ] );
		}
		return ret;
	}
	
	/**
	 * Builds the int array of the handle indexes. Literal arguments give their
	 * value, all other arguments give 0.
	 * @param pathIds
	 * @return int[], or null without ids
	 */
	private int[] buildPathIndexes( Collection pathIds ){
		int[] ret = null;
		if( pathIds != null ){
			ArrayList ids = new ArrayList();
			Iterator iter = pathIds.iterator();
			while( iter.hasNext() ){
				FormulaArgument pickup = (FormulaArgument) iter.next();
				// A literal is narrowed to int, and any other argument becomes 0, so the array is
				// always as long as pathIds.
				if( pickup instanceof ArgumentLiteral ){
					ArgumentLiteral ce = (ArgumentLiteral) pickup;
						ce.getValue();
						ids.add( Integer.valueOf( (int) ce.getValue() ) );
				}else{
					ids.add( Integer.valueOf( 0 ) );
				}
			}
			ret = new int[ ids.size() ];
			for( int k = 0; k < ids.size(); k++ ){
				ret[ k ] = ((Integer) ids.get( k ) ).intValue();
			}
		}
		return ret;
	}
	
	/**
	 * Builds the text region from the quad bounds, if all four bounds
	 * can be converted.
	 * @param rect The bounds of the text rectangle.
	 */
	private void setTextRect( QuadBindings rect ){
		Guide top = convertFormula( rect.north );
		Guide bottom = convertFormula( rect.south );
		Guide right = convertFormula( rect.east );
		Guide left = convertFormula( rect.west );  
		// If any bound cannot be resolved, textRect is left unchanged, which is null when called
		// from the constructor.
		if( ( top != null ) && ( bottom != null ) && ( right != null ) && ( left != null ) ){
			textRect = TextBoxRegion.DEFAULT;
			GuideRect ret = new GuideRect( top, right, bottom, left );
			textRect = new TextBoxRegion();
			textRect.setRects( new GuideRect[]{ ret });	
		}
		
	}
	
	/**
	 * Helper method.
	 * @param kind
	 * @param operand
	 * @return FormulaOperation
	 */
	private FormulaOperation createUnaryOperation( int kind, Guide operand ){
		Guide[] operands = new Guide[]{ operand };
		FormulaOperation opr = createOperation( kind );
		opr.setOperands( operands );
		return opr;
	}
	
	/**
	 * Helper method.
	 * @param kind
	 * @param operand1
	 * @param operand2
	 * @return FormulaOperation
	 */
	private FormulaOperation createBinaryOperation( int kind, Guide operand1, Guide operand2 ){
		Guide[] operands = new Guide[]{ operand1, operand2 };
		FormulaOperation opr = createOperation( kind );
		opr.setOperands( operands );
		return opr;
	}
	
	/**
	 * Helper method.
	 * @param kind
	 * @param operand1
	 * @param operand2
	 * @param operand3
	 * @return FormulaOperation
	 */
	private FormulaOperation createTernaryOperation( int kind, Guide operand1, Guide operand2, 
			                           Guide operand3 ){
		Guide[] operands = new Guide[]{ operand1, operand2, operand3 };
		FormulaOperation opr = createOperation( kind );
		opr.setOperands( operands );
		return opr;
	}

	/**
	 * Builds the PIN operation from simpler formulas:
	 * pin( min, x, max ) is ( min - x > 0 ? min : ( x - max > 0 ? max : x ) ).
	 * @param opr
	 * @return FormulaOperation
	 */
	private FormulaOperation buildPinFormula( StyleWithProperties opr ){
		Iterator iter = opr.getArguments();
		FormulaArgument tmp = (FormulaArgument) iter.next();
		FormulaArgument x = (FormulaArgument) iter.next();
		FormulaArgument y = (FormulaArgument) iter.next();
		
		Guide belowMin = addFormulaTriple( 1, convertFormula( tmp ), new Guide( 0 ), convertFormula( x ) );
		
		Guide capped = addFormulaTriple( 7, addFormulaTriple( 1, convertFormula( x ), new Guide( 0 ), convertFormula( y ) ),
               convertFormula( y ), convertFormula( x ) ); 
		return createTernaryOperation( 7, belowMin, convertFormula( tmp ), capped );
	}
	
	/**
	 * Adds a formula with one operand and returns a reference to it.
	 * @param kind
	 * @param operand The single argument that will be passed to the formula
	 * @return TableStyles
	 */
	private TableStyles addFormula( int kind, Guide operand ){
		// Helpers append to the shared list, so a guide's own formula lands after the helpers it
		// refers to. The returned reference holds the new index, size - 1.
		formulas.add( new Formula( createUnaryOperation( kind, operand ) ) );
		TableStyles ref = new TableStyles();
		ref.setValue( formulas.size() - 1 );
		return ref; 
	}
	
	/**
	 * Adds a formula with two operands and returns a reference to it.
	 * @param kind
	 * @param operand1
	 * @param operand2
	 * @return TableStyles
	 */
	private TableStyles addFormulaPair( int kind, Guide operand1, Guide operand2 ){
		formulas.add( new Formula( createBinaryOperation( kind, operand1, operand2 ) ) );
		TableStyles ref = new TableStyles();
		ref.setValue( formulas.size() - 1 );
		return ref; 
	}

	/**
	 * Adds a formula with three operands and returns a reference to it.
	 * @param kind
	 * @param operand1
	 * @param operand2
	 * @param operand3
	 * @return TableStyles
	 */
	private TableStyles addFormulaTriple( int kind, Guide operand1, Guide operand2, 
			                                   Guide operand3 ){
		formulas.add( new Formula( createTernaryOperation( kind, operand1, operand2, operand3 ) ) );
		TableStyles ref = new TableStyles();
		ref.setValue( formulas.size() - 1 );
		return ref; 
	}
	
	/* Builds a formula for each guide and records its index by name. */
	private void registerFormulas( Collection formulaProps ){
		if( formulaProps != null ){
			Iterator iter = formulaProps.iterator();
			while( iter.hasNext() ){
				GeometryGuide obj = (GeometryGuide) iter.next();
				FormulaOperation opr = buildFormula( obj.getFormula() );
				Formula ent = new Formula( opr );
				// The index is read after buildFormula has appended its helpers and before add, so
				// it points at this guide's own formula. Example: with 3 formulas already stored
				// and 2 helpers added, the guide gets index 5.
				formulaIndexes.put( obj.getName(), formulas.size() );
				formulas.add( ent );
			}
		}
	}
	
	/**
     * Builds the constants, formulas, path, handles and text rectangle of a geometry.
     * @param constants
     * @param formulas
     * @param path
     * @param handles
     * @param handleIndexes
     * @param quad The text rectangle, may be null.
     */   
	public GeometryBuilder( Collection constants, Collection formulas, Iterator path, 
			                Collection handles, Collection handleIndexes, QuadBindings quad ){
		// Order matters because names resolve only against guides already registered. Constants
		// come first, then formulas, then the path, handles and text rectangle, which convert
		// references. A formula naming a later guide finds no match.
		registerGuides( constants );
		registerFormulas( formulas );
		setPathList( path );
		setHandles( handles, handleIndexes );
		if( quad != null ){
			setTextRect( quad );	
		} 
	}
	
	private void setHandles( Collection handles, Collection handleIds ){
		this.handles = buildHandles( handles ); 
		this.handleIndexes = buildPathIndexes( handleIds );		
	}
	
	private void setPathList( Iterator iter ){
		this.pathList = new CustomPath( buildPath( iter ) );
	}
	
	/**
	 * Converts a formula argument into an Guide. References are resolved by
	 * name, literals keep their value.
	 * @param source
	 * @return Guide, or null for other arguments
	 */
	public Guide convertFormula( DataChoice source ){
		return convertFormula( com.tf.drawing.openxml.drawingml.defaultImpl.Formula.of( source ) );
	}

	public Guide convertFormula( ColorChoice source ){
		return convertFormula( com.tf.drawing.openxml.drawingml.defaultImpl.Formula.of( source ) );
	}

	public Guide convertFormula( FormulaArgument source ){
		Guide ret = null;
		// Any other argument type gives null, as does a reference that resolveReference cannot
		// match.
		if( source instanceof ArgumentReference ){
			ArgumentReference cast = (ArgumentReference) source;
			ret = resolveReference( cast.getName() ); 
		}else if( source instanceof ArgumentLiteral ){
			ArgumentLiteral src = (ArgumentLiteral) source;
				ret = new Guide();
				// The literal is narrowed to int.
				ret.setValue( (int) src.getValue() );
		}
		return ret;
	}

	/**
	 * Returns an Guide that represents the name of a formula, a constant or a shape value.
	 * @param name
	 * @return Guide, or null for an unknown name
	 */
	public Guide resolveReference( String name ){
		Guide ret = null;
		// Formulas take precedence over constants, and both over the built-in names, so a guide
		// called w hides the built-in one.
		Integer index = (Integer) formulaIndexes.get( name );  
		if( index != null ){
			ret = new TableStyles(); 
			ret.setValue( index.intValue() );			
		}else{
			index = (Integer) constantIndexes.get( name );
			if( index != null ){
			    ret = new ConstantReference();
				ret.setValue( index.intValue() );				    
			}else{
				// Built-in names match regardless of case. l and t give the same class, as do r
				// and b, and hc and vc.
				if( name.equalsIgnoreCase( "w" ) ){
					ret = new BlipLeafParser();
				}else if( name.equalsIgnoreCase( "h" ) ){
					ret = new HeightReference();
				}else if( name.equalsIgnoreCase( "l" ) || name.equalsIgnoreCase( "t" ) ){
					ret = new TimeOutFadeOutTask();
				}else if( name.equalsIgnoreCase( "r" ) || name.equalsIgnoreCase( "b" ) ){
					ret = new FarEdgeReference();
				}else if( name.equalsIgnoreCase( "hc" ) || name.equalsIgnoreCase( "vc" ) ){
					ret = new CenterReference();
				}
			}			
		}
		return ret;	
	}
	
	/**
	 * Returns an Guide that represents either a value or the name of a formula or constant.
	 * @param choice ColorChoice
	 * @return Guide
	 */
	public Guide resolveValue( ColorChoice choice ){
		Guide ret = null;		
		// A number takes precedence over text. Text that names no formula or constant gives null,
		// and built-in names are not checked here.
		if( choice.getColor() != null ){
			ret = new Guide( choice.getColor().getValue().intValue() );
		}else if( choice.getText() != null ){
			if( formulaIndexes.containsKey( choice.getText() ) ){
					TableStyles form = new TableStyles();
					form.setValue( ((Integer) formulaIndexes.get( choice.getText() )).intValue() );
					return form; 
            }else if( constantIndexes.containsKey(  choice.getText() ) ){		 
                ConstantReference cons = new ConstantReference();
                cons.setValue( ((Integer) constantIndexes.get( choice.getText() ) ).intValue() );
                return cons;
            }			
		}
		return ret;	
	}	
	
	/**
	 * Returns an Guide that represents either a value or the name of a formula or constant.
	 * @param choice DataChoice
	 * @return Guide
	 */
	public Guide resolveLongValue( DataChoice choice ){
		Guide ret = null;		
		if( choice.getValue() != null ){
            // Narrowing long to int keeps the low 32 bits, so 4294967297 becomes 1.
            int brk = (int) choice.getValue().getEmuValue().longValue();
			ret = new Guide( brk );
		}else if( choice.getName() != null ){		
			if( formulaIndexes.containsKey( choice.getName() ) ){
					TableStyles form = new TableStyles();
					form.setValue( ((Integer) formulaIndexes.get( choice.getName() )).intValue() );
					return form; 
            }else if( constantIndexes.containsKey(  choice.getName() ) ){		 
                ConstantReference cons = new ConstantReference();
                cons.setValue( ((Integer) constantIndexes.get( choice.getName() ) ).intValue() );
                return cons;
            }			
		}
		return ret;	
	}
	
	/**
	 * Returns an int array with the values of the constant guides.
	 * @return int[]
	 */
    public int[] getConstants(){
    	// Values are in registration order, so position k matches a ConstantReference with value
    	// k.
    	int[] ret = new int[ constants.size() ];
    	for( int k = 0; k < constants.size(); k++ ){
    		ret[ k ] = ( (Integer) constants.get( k ) ).intValue();
    	}
    	return ret;
    }
    
    /**
     * Position k is the formula that a TableStyles reference with value k points at.
     */
    public Formula[] getFormulas(){
    	Formula[] ret = new Formula[ formulas.size() ];
    	return (Formula[]) formulas.toArray( ret );
    }
    
    public ShapePath getPathList(){
    	return pathList;
    }
    
    /**
     * Returns the handle points.
     * @return CoordinatePair[]
     */
    public CoordinatePair[] getHandles(){
    	// Null when the constructor got no handle collection.
    	return handles;
    }
    
    /**
     * int array of the handle indexes.
     * @return int[]
     */
    public int[] getHandleIndexes(){
    	// Null when the constructor got no index collection.
    	return handleIndexes;
    }
    
    public TextBoxRegion getTextRect(){
    	// Null unless a text rectangle was given and all four of its bounds were resolved.
    	return textRect;
    }
}
