/*
 * Converts DrawingML markup read from a DOCX part (pictures, shapes, groups, a theme, style
 * references and text-box bodies) into drawing model shapes and text stories, and reports each
 * finished shape to the owning DocxParseHandler. start() handles the structure first: it opens
 * group containers, starts shapes and, when no parser frame is open, creates a top-level
 * ElementFrame for elements such as pic, spPr, style, txBody, bodyPr, grpSpPr or theme. Nested
 * elements get child frames from the frame on top. end() finishes those frames, reads what they
 * parsed and applies it to the shape on top of the shape stack. Fill, line and shadow contexts and
 * style refs are kept in fields until a later element replaces them, so a shape's spPr and style
 * must end before the shape's own end tag for applyShapeStyles to see them. Theme colors take
 * effect only after a theme element has ended.
 */
package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.algo.ArrayStack;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.DrawingPictureContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeTransform;
import com.tf.drawing.util.BoundsUtil;
import com.tf.write.constant.TextMarks;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ObjectReference;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.util.UnitConverter;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;

import drawing.anchor.ThemeColorHandler;
import drawing.xml.context.BlipFillHandler;
import drawing.xml.context.BodyPropsHandler;
import drawing.xml.context.GradientFillContext;
import drawing.xml.context.PatternFillContext;
import drawing.xml.context.PictureContext;
import drawing.xml.context.PictureShapePropertiesParser;
import drawing.xml.context.ShapePropertiesContext;
import drawing.xml.context.StyleRefsParser;
import drawing.xml.context.TextBodyHandler;
import drawing.xml.context.ThemeContext;
import drawing.xml.context.ThemeOverrideContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.picture.PictureFormatContext;
import tfm.relations.RelationTypes;
import tfm.layout3.ImageIdResolver;
import app.text.format.StoryUtils;
import tfm.model.Container;
import tfm.model.DrawingBase;
import tfm.model.DualAccessor;
import tfm.model.FourPart;
import tfm.model.InvocationParts;
import tfm.model.ParagraphItemHolder;
import tfm.model.ParagraphList;
import tfm.model.PictureRecord;
import tfm.model.ShapeGroup;
import tfm.model.ShapeObject;
import tfm.model.ShapeProperties;
import tfm.model.ShapeSpec;
import tfm.model.ShapeWrapper;
import tfm.model.TextBodyProperties;
import tfm.model.ValueHolder;
import app.drawing.schema.GapValue;

/**
 * Instances keep state between elements. enterPicture resets the container and bounds stacks, but
 * the theme, style refs, font color and fill, line and shadow contexts stay until something
 * replaces them.
 */
public class PictureHandler implements NSHandler {
	/**
	 * Set when spPr ends and read by applyShapeStyles at the shape's end. The three context fields
	 * are not reset between shapes, so a value stays until the next spPr or fill element replaces
	 * it.
	 */
	protected LineFormatContext lineContext;
	/**
	 * Also replaced when a pattFill, blipFill or gradFill ends under a grpSpPr frame.
	 */
	protected FillFormatContext fillContext;
	protected ShadowFormatContext shadowContext;
	/**
	 * Stack of open ElementFrame parsers. When it is empty, start() may create a top-level frame;
	 * otherwise new elements are given to the top frame's findChild, and character data goes to
	 * the top frame.
	 */
	private Stack handlerStack = new Stack();

	/**
	 * Passed to attachChild on each new top-level frame that start() creates.
	 */
	private ElementFrame rootHandler ;

	/**
	 * AutoShapes under construction. startShape and the pic start push them; the ends of shapes
	 * and of pic pop them; the ends of spPr, style, bodyPr and txBody only peek them.
	 */
	private ArrayStack shapeStack       	;

	/**
	 * GroupShape nesting. Its bottom entry is the wrapper made by enterPicture, and grpSp elements
	 * push the groups above it.
	 */
	private ArrayStack containerStack 		;
	/**
	 * One rectangle for each group whose grpSpPr has ended. applyGroupBounds pops it when that
	 * group's container ends.
	 */
	private ArrayStack boundsStack 			;

	/**
	 * Built when a theme element ends. applyShapeStyles uses it to look up the effect style named
	 * by an effectRef index.
	 */
	private tfm.theme.PictureContext themeRef = null;
	/**
	 * Map from StyleRefType to StyleRef, taken from the most recent style element and read again
	 * at the shape's end and in txBody.
	 */
	private Map styleRefs = null;
	/**
	 * Color from a fontRef. Text-box runs get it as shading.
	 */
	private DrawingMLMSOColor fontColor = null;

    /**
     * True from a grpFill start until the enclosing container ends. While it is true, the end of
     * spPr keeps the current fillContext instead of taking the shape's own.
     */
    boolean    groupFill = false;

    private DocxParseHandler context;

    /**
     * Becomes true when a theme ends. pushHandler does nothing for schemeClr until then.
     */
    boolean themeParsed = false;

    /**
     * Set when a shape starts directly under graphicData and cleared only by enterPicture. While
     * it is true, startShape does not add shapes to the current container, and the end of spPr
     * gives the shape the resolver's bounds.
     */
    boolean inGroup = false;

    /**
     * Shared by every ParseContext this handler creates.
     */
    private ImageIdResolver parser;

	/**
	 * The three ArrayStacks start empty. The resolver gets the parse handler and no second
	 * argument.
	 */
	public PictureHandler(DocxParseHandler docxContext) {
		this.shapeStack = new ArrayStack();
		this.containerStack = new ArrayStack();
		this.boundsStack  = new ArrayStack();
		this.context = docxContext ;

		 parser = new ImageIdResolver(docxContext, null);
	}

	/**
	 * Only colors whose getType() is -1 are replaced with srcColor; colors of any other type stay
	 * as they are. If the old color is a DrawingMLMSOColor, the replacement is a DrawingMLMSOColor
	 * of type 8 that keeps the old scheme name and takes srcColor's color. Otherwise it is a plain
	 * MSOColor copied from srcColor. Nothing changes when srcColor is null.
	 */
	private void applyFillColor(FillFormat docFillFormat, DrawingMLMSOColor srcColor) {
		if (srcColor != null) {
			if (docFillFormat.getForeColor().getType() == -1) {
				if (docFillFormat.getForeColor() instanceof DrawingMLMSOColor) {
					DrawingMLMSOColor undefColor = new DrawingMLMSOColor();
					undefColor.setType( 8 );
					undefColor.setColor( srcColor.getColor() );
					undefColor.setSchemeName( ( (DrawingMLMSOColor)docFillFormat.getForeColor() ).getSchemeName() );
					docFillFormat.setForeColor ( undefColor );
				} else {
					docFillFormat.setForeColor ( new MSOColor ( srcColor ) );
				}
			}

			if (docFillFormat.getBackColor().getType() == -1) {
				if ( docFillFormat.getBackColor() instanceof DrawingMLMSOColor) {
					DrawingMLMSOColor undefColor = new DrawingMLMSOColor();
					undefColor.setType( 8 );
					undefColor.setColor( srcColor.getColor() );
					undefColor.setSchemeName( ( (DrawingMLMSOColor)docFillFormat.getBackColor() ).getSchemeName() );
					docFillFormat.setBackColor ( undefColor );
				} else {
					docFillFormat.setBackColor ( new MSOColor ( srcColor ) );
				}
			}

			// check if the shape has a gradient fill
			if ( docFillFormat.getGradient() != null && docFillFormat.getGradient().getStops() != null ) {
				List stops = docFillFormat.getGradient().getStops();
				// Every stop is rebuilt into a new list, including stops that keep their color,
				// and that list then replaces the gradient's stops.
				List newList = new ArrayList();

				GradientStop stop;
				for ( int i = 0; i < stops.size(); ++i ) {
					stop = (GradientStop)stops.get( i );
					if ( stop.getColor().getType() == -1 ) {
						if ( stop.getColor() instanceof DrawingMLMSOColor) {
							DrawingMLMSOColor undefColor = new DrawingMLMSOColor();
							undefColor.setType( 8 );
							undefColor.setColor( srcColor.getColor() );
							undefColor.setSchemeName( ( (DrawingMLMSOColor)stop.getColor() ).getSchemeName() );
							newList.add( new GradientStop( undefColor, stop.getPosition() ) );
						} else {
							newList.add( new GradientStop( new MSOColor ( srcColor ), stop.getPosition() ) );
						}
					}
					else {
						// Defined stops are copied with the same color and position.
						newList.add ( new GradientStop ( stop.getColor(), stop.getPosition() ) );
					}
				}
				docFillFormat.getGradient().setStops( newList );
			}
		}
	}

	// 라인 포맷 처리
	private void applyLineColor( LineFormat docLineFormat, DrawingMLMSOColor srcColor ) {
		if ( srcColor != null ) {      // theme 파일에 정의된 색상 정보 적용하기
			if ( docLineFormat.getColor().getType() == -1 ) {
				if ( docLineFormat.getColor() instanceof DrawingMLMSOColor ) {
					DrawingMLMSOColor undefColor = new DrawingMLMSOColor();
					undefColor.setType( 8 );
					undefColor.setColor( srcColor.getColor() );
					undefColor.setSchemeName( ( (DrawingMLMSOColor)docLineFormat.getColor() ).getSchemeName() );
					docLineFormat.setColor ( undefColor );
				}
				else {
					docLineFormat.setColor( new MSOColor( srcColor ) );
				}
			}
		}
	}

	private void setFillContext ( FillFormatContext fillContext){
		this.fillContext = fillContext;
	}


	private void setLineContext ( LineFormatContext contxt ) {
		this.lineContext = contxt;
	}

	private void setShadowContext ( ShadowFormatContext shawdowContext) {
		this.shadowContext = shawdowContext;
	}


	/**
	 * Needs picContext.transform to be set. buildContext sets it only when the xfrm has a write
	 * source or a write target. The rectangle goes on boundsStack for applyGroupBounds to pop when
	 * the group ends.
	 */
	private void addBounds ( DrawingPictureContext picContext) {
		ShapeTransform transform = picContext.transform;

		 double x = transform.getX();
		 double y = transform.getY();
		 double w = transform.getWidth();
		 double h = transform.getHeight();

		 Rectangle2D.Double rect = new Rectangle2D.Double (x, y, w, h);
		 this.boundsStack.add(rect);
	}

    // 테마, 블립 fill 정보를 적용
    private void applyShapeStyles( AutoShape shape) {
        // Runs at the shape's end, after spPr and style have stored their results in fields. For
        // fill and line, the theme color from the style ref goes in first and the spPr context
        // second, so explicit properties override theme colors. A format that neither source
        // touches is disabled.
        FillFormat docFillFormat = null;

        docFillFormat = shape.getFillFormat();

        // replace a missing or constant fill format with a new one
         if (docFillFormat == null || docFillFormat.isConstant()) {
             shape.setFillFormat( new FillFormat( false ));
             docFillFormat = shape.getFillFormat();
         }

        // The replacement made just above means this branch runs in the normal case.
        if ( !docFillFormat.isConstant() ) {
        	 boolean removeFill = true;
        	 if ( this.styleRefs != null && this.styleRefs.containsKey( StyleRefType.fillRef ) ) {
        		 applyFillColor( docFillFormat, ((StyleRef)styleRefs.get( StyleRefType.fillRef )).getColor() );
                 shape.setFillFormat( docFillFormat );
                 removeFill = false;
        	 }
        	if (fillContext != null) {
        		fillContext.applyTo( docFillFormat );
        		 removeFill = false;
        	}
        	// Neither a fillRef nor an spPr fill context was found, so the shape gets no fill.
        	if ( removeFill == true)
        		docFillFormat.setEnabled( false );
        }

        LineFormat docLineFormat = shape.getLineFormat();

        // replace a missing or constant line format with a new one
         if (docLineFormat == null || docLineFormat.isConstant()) {
             shape.setLineFormat( new LineFormat( false ));
             docLineFormat = shape.getLineFormat();
         }

        // Handled like the fill: lnRef color first, then the spPr line context, and the line is
        // disabled when neither is present.
        if ( !docLineFormat.isConstant() ) {
        	 boolean removeLine = true;
        	 if ( this.styleRefs != null && this.styleRefs.containsKey( StyleRefType.lnRef ) ) {
        		 applyLineColor( docLineFormat, ((StyleRef)styleRefs.get( StyleRefType.lnRef )).getColor() );
        		 removeLine = false;
        	 }
        	 if (lineContext != null) {
        		  lineContext.applyTo ( docLineFormat );
        		  removeLine = false;
        	 }
        	 if (removeLine == true)
        		 docLineFormat.setEnabled(false);
        }

        ShadowFormat shadow = shape.getOuterShadowFormat();

        boolean removeShadow = true;

        // A missing or constant shadow goes to the else branch, which installs a new
        // OuterShadowFormat(false) without looking at any effectRef or shadow context.
        if ( shadow != null && !shadow.isConstant() ) {
        	 if ( this.styleRefs != null && this.styleRefs.containsKey( StyleRefType.effectRef ) ) {
                 StyleRef effRef = (StyleRef)styleRefs.get( StyleRefType.effectRef );

                 if (themeRef != null) {
	                 // The effectRef index picks an effect style from the theme, and that style's
	                 // shadow context is applied. Even with no theme loaded, the presence of an
	                 // effectRef keeps the shadow enabled.
	                 int iRef = effRef.getIndex();
	                 EffectFormatContext contex = themeRef.getEffectFormat (iRef );
	                 if (contex != null) {
		                 ShadowFormatContext baseContxt = contex.shadow;
		                 if (baseContxt  != null) {
			                 baseContxt.applyTo ( shadow);
			                 contex.shadow = baseContxt;
		                 }
	                 }
                 }
                 removeShadow = false;
        	 }
        	 if ( shadowContext != null) {
        		  shadowContext.applyTo (shadow);
        		  removeShadow= false;
        	 }
        	 if (removeShadow == true)
        		 shadow.setEnabled ( false );
        }
        else {
             shape.setOuterShadowFormat( new OuterShadowFormat( false ) );
        }
    }

    /**
     * Keeps the r:dm attribute of a relIds element. handleRelIds resolves it when that element
     * ends.
     */
    private void readRelIds(Attributes attr) {
    	diagramRelId = attr.getValue("r:dm") ;
    }

    private String diagramRelId = null;


	/**
	 * Copies the parsed bodyPr values onto the shape's TextFormat, starting from its existing text
	 * format when one is defined. The wrap mode is 2 only when altText is "none" and 0 otherwise,
	 * and the same 0 applies when altText is null.
	 */
	private void applyBodyProperties(TextBodyProperties shape, AutoShape autoShape) {
		   // bodyPr

	    TextFormat textFormat;
	    if ( autoShape.isDefined( Shape.TEXT_FORMAT ) ) {
	        textFormat = autoShape.getTextFormat();
	    } else {
	        textFormat = new TextFormat();
	    }

        if ( shape.anchor != null ) {

		        textFormat.setTextDirection ( shape.anchor.getCode () );

        }

	    if ( shape.altText != null ) {
	        textFormat.setWrapMode ( shape.altText.equals ( "square") ? 0 :
	        	shape.altText.equals ( "none") ? 2 : 0 );

	    } else {
	        textFormat.setWrapMode( 0 );
	    }

	    // The value "t", "ctr" or "b" becomes anchor 3, 4 or 5 when locked is true, and 0, 1 or 2
	    // when it is false or null; any other value gives 0. With no presetName, the anchor is
	    // reset to 0 only when locked is also null, so a non-null locked keeps the earlier anchor.
	    if ( shape.presetName != null ) {
	        if ( shape.locked != null ) {
	        	if (shape.locked == true) {
	        		textFormat.setAnchor( shape.presetName.equals( "t" ) ? 3 : shape.presetName.equals( "ctr" ) ?
	        				4 : shape.presetName.equals( "b" ) ? 5 : 0 );
	        	} else {
	        		textFormat.setAnchor( shape.presetName.equals( "t" ) ? 0 : shape.presetName.equals( "ctr" ) ?
	        				1 : shape.presetName.equals( "b" ) ? 2 : 0 );
	        	}
	        } else {
	        	textFormat.setAnchor( shape.presetName.equals( "t" ) ? 0 : shape.presetName.equals( "ctr" ) ?
	        			1 : shape.presetName.equals( "b" ) ? 2 : 0 );
	        }
	    } else {
	    	if (shape.locked == null) {
	    		textFormat.setAnchor( 0 );
	    	}
	    }

	    // Insets start from the text format's current values, so a missing inset keeps its
	    // previous setting and only present ones are converted with UnitConverter.convert(9,
	    // value, 0).
	    int topInset = textFormat.getTopInset();
	    int leftInset = textFormat.getLeftInset();
	    int bottomInset = textFormat.getBottomInset();
	    int rightInset = textFormat.getRightInset();

	    if ( shape.topInset != null ) {
	    	topInset = Math.round(UnitConverter.convert( 9, shape.topInset.getValue().intValue() , 0));
	    }

	    if ( shape.leftInset != null ) {
	    	leftInset =Math.round(UnitConverter.convert( 9, shape.leftInset.getValue().intValue(), 0));
	    }

	    if ( shape.bottomInset != null ) {
	    	bottomInset = Math.round(UnitConverter.convert( 9, shape.bottomInset.getValue().intValue(), 0));
	    }

	    if ( shape.rightInset != null ) {
	    	rightInset = UnitConverter.convert( 9, shape.rightInset.getValue().intValue(), 0);
	    }

	    textFormat.setLeftInset ( leftInset);
    	textFormat.setTopInset ( topInset);
    	textFormat.setRightInset ( rightInset);
    	textFormat.setBottomInset ( bottomInset);

	    // Degrees are divided by 90.0 before being stored; for example 180 gives 2.0 and 45 gives
	    // 0.5.
	    if ( shape.colorScheme != null ) {
	        textFormat.setRotation( shape.colorScheme.getDegrees() / 90.0 );
	    }

	    // An empty result is not stored, so a shape without a defined text format keeps none.
	    if ( !textFormat.isEmpty() ) {
	        autoShape.setTextFormat( textFormat );
	    }
	}


    /**
     * Does nothing until a theme element has ended. After that, a schemeClr under an open handler
     * is wrapped in a ThemeColorHandler built on that handler's child frame. Without an open
     * handler, or without a child frame, a IgnoredColorFrame handler is pushed instead.
     */
    private void pushHandler( ParseContext context,  String localName, Attributes attr ) {
    	if ( themeParsed ){
    		ElementFrame parentSax = null;
    		if ( handlerStack.size() != 0) {
    			ElementFrame rootSax = (ElementFrame)handlerStack.lastElement();
    			 parentSax = rootSax.createChild (localName);
		}

    		if (parentSax != null) {
    			ThemeColorHandler colorHandler = new ThemeColorHandler( context, this.context.getResolver() );
    			colorHandler.attachChild(parentSax.getChild());
    			colorHandler.begin( localName, attr );
    			handlerStack.push( colorHandler );
    		}

    		else
    			handlerStack.push( new IgnoredColorFrame( this, context ) );
    	}
    }


    /**
     * The three tags that open a whole drawing. start() resets the container state for each of
     * them through enterPicture.
     */
    private boolean  isPictureTag(String localName) {
    	if ( localName.equals( "wgp" ) || localName.equals( "spTree" ) || localName.equals( "lockedCanvas" ) )
    		 return true;
    	return false;
    }


    private boolean isGroupTag ( String localName ) {
    	if ( localName.equals( "grpSp" ) )
    		return true;
    	return false;
    }
    /**
     * Starts a new drawing. The container and bounds stacks are cleared and a wrapper GroupShape
     * takes its extra format, position format and bounds from the relationship resolver. That
     * wrapper becomes the bottom of containerStack and is registered with the parse handler under
     * the current section id.
     */
    private void enterPicture() {
		containerStack.clear();
		boundsStack.clear();
		inGroup = false;

	    GroupShape warp = new GroupShape();
        PictureFormatContext resolver = context.getRelationshipResolver();

	    IClientBounds bounds = resolver.bounds;

	    warp.setExtraFormat( resolver.getExtraFormat() );
	    warp.setPositionFormat( resolver.getPositionFormat() );

		int shapeIdx = context.getSectionId();

	    warp.setBounds( bounds );


	    containerStack.push( warp );
	    context.addShape( warp, shapeIdx );
	}



    /**
     * Pictures and groups are both containers, so end() runs applyGroupBounds and pops
     * containerStack for either kind.
     */
    private boolean isContainerTag( String localName ) {

    	return isPictureTag( localName) || isGroupTag ( localName );
    }

    /**
     * Peeks containerStack without checking, so a grpSp has to appear inside a wgp, spTree or
     * lockedCanvas. The new group and its parent are linked both ways, and the new group becomes
     * the container for the shapes that follow.
     */
    private void  enterContainer() {
    	int shapeIdx;
	    GroupShape parent;
	    GroupShape packer = new GroupShape();
	    shapeIdx = context.getSectionId();
	    parent = ( GroupShape )containerStack.peek();
	    packer.setContainer( parent );
	    parent.addShape( packer );
	    containerStack.push( packer );
	    context.addShape( packer, shapeIdx );
    }


    /**
     * Shapes, connection shapes and word-processing shapes all go through startShape when they
     * start and through the shape branch of end() when they end.
     */
    private boolean isShapeTag(String localName) {
   	 return localName.equals( "wsp" ) ||localName.equals( "sp" ) || localName.equals("cxnSp");
    }


    /**
     * Compares the read context's current tag, and the same is done in isGroupContainer. The tag
     * is read when a shape starts, so the result depends on what the read context holds at that
     * point.
     */
    private boolean isGraphicData() {
    	String parentTag = context.getContext().getCurrentTag();

        return parentTag.equals( "graphicData" );
    }

    private boolean isGroupContainer() {
    	String parentTag  = context.getContext().getCurrentTag();

    	return   parentTag.equals( "wgp" ) || parentTag.equals( "grpSp" ) || parentTag.equals( "spTree" ) || parentTag.equals( "lockedCanvas" );
    }

    /**
     * Under graphicData, the shape comes from the relationship resolver and is registered under
     * the current section id. Otherwise a new AutoShape is registered under section id 0.
     */
    private void startShape() {
    	int sectionId;
		if (isGraphicData() ) {
			 AutoShape shape = context.getRelationshipResolver().getShape();
			 shapeStack.push( shape );
			 sectionId = context.getSectionId();
			 inGroup = true;
		}
		else {
			 shapeStack.push( new AutoShape() );
			 sectionId = 0;
		}

    	// Shapes found directly inside a group-type element are marked as group containers with an
    	// unlocked anchor. The ExtraFormat set here replaces any extra format the shape already
    	// had.
    	if (isGroupContainer()){
			 ExtraFormat extraFormat = new ExtraFormat();
		       extraFormat.setGroupContainer( true );
		       extraFormat.setAnchorLocked( false );

		       ((AutoShape)shapeStack.peek()).setExtraFormat( extraFormat );
		}




	    // A shape joins the current group only when a container is open and no graphicData shape
	    // has been seen in this drawing. Because inGroup stays set until the next enterPicture,
	    // later shapes in the same drawing are not linked either.
	    if ( !containerStack.isEmpty() && !inGroup ) {
		    AutoShape autoShape = ( AutoShape )shapeStack.peek();
		    GroupShape parent = ( GroupShape )containerStack.peek();
		    parent.addShape( autoShape );
		    autoShape.setContainer( parent );
	    }

	    context.addShape( (Shape)shapeStack.peek(), sectionId );
    }


	/**
	 * Needs diagramRelId to match an existing relationship; otherwise the lookup fails and end()
	 * catches the exception. Every "data" in the target string becomes "drawing"; for example
	 * "diagrams/data1.xml" becomes "diagrams/drawing1.xml".
	 */
	private void handleRelIds() {
	    DocxReadContext document = context.getContext();
	    CT_Relationships lRelationship = document.getRelationships();
	    CT_Relationship relationship = lRelationship.getByID( diagramRelId );
	    String cTarget = relationship.getTarget().toString() ;
        String shapeTarget = cTarget.replace( "data", "drawing" );

        if ( shapeTarget != null ) {

            CT_Relationship[] relations = lRelationship.toArray();
            String shapeId = null;

     		// When several relationships have the matching path, the one found last wins.
     		for ( int i = 0 ; i < relations.length ; i ++ ) {
     			String newShapeTarget = relations[i].getTarget().getPath();
     			if ( newShapeTarget != null && newShapeTarget.equals( shapeTarget ) ) {
     				shapeId = relations[i].getId();
     			}
     		}

     		// A matching drawing part is registered as a diagram-drawing relationship. Without
     		// one, the resolver's shape is added and finished immediately.
     		if ( shapeId != null ) {
                 document.addRelationship( shapeId, RelationTypes.DIAGRAM_DRAWING, RelationTypes.DIAGRAM_DRAWING_PART );
     			}
     		else {
		           AutoShape shape = context.getRelationshipResolver().getShape();
		           int shapeIdx = context.getSectionId();
		           context.addShape( shape, shapeIdx);
   	               context.onShapeEnd( shape );
     			}
        }
	}


	/**
	 * Reads a DualAccessor and fills a DrawingPictureContext from its parts. The read source and
	 * read target give FloatRectangularBounds (x and y from the source, width and height from the
	 * target). The write source and write target give a ShapeTransform position and size. Each
	 * half may be missing: bounds or transform stays unset only when both of its parts are null,
	 * and a missing part leaves those fields at their defaults.
	 */
	public DrawingPictureContext buildContext (DualAccessor holder) {
		ShapeTransform transform = null;
		DrawingPictureContext picContext = new DrawingPictureContext();

		if (holder.getAccess() != null) {
			picContext.setRotation(holder.getAccess().getAngleValue());
		}

		if (holder.isReadable() != null) {
			picContext.readable  = holder.isReadable();
		}

		if (holder.isWritable() != null) {
			picContext.writable = holder.isWritable();
		}

		FloatRectangularBounds guide = null;

		if ( holder.getReadSource() != null) {
			guide = new FloatRectangularBounds();

			guide.setX(holder.getReadSource().getX().getValue());
		    guide.setY(holder.getReadSource().getY().getValue());
		}

		if (holder.getReadTarget() != null) {
			if (guide == null)
				guide = new FloatRectangularBounds();


			guide.setWidth(holder.getReadTarget().getWidth().getValue());
		    guide.setHeight(holder.getReadTarget().getHeight().getValue());
		}

		if (guide != null)
			picContext.bounds = guide;

		if (holder.getWriteSource() != null) {
			transform = new ShapeTransform();

			transform.setPosition (holder.getWriteSource().getX().getValue(), holder.getWriteSource().getY().getValue());
		}

		if (holder.getWriteTarget() != null) {
			if (transform == null)
				transform = new ShapeTransform();

			transform.setWidth  (holder.getWriteTarget().getWidth().getValue());
			transform.setHeight  (holder.getWriteTarget().getHeight().getValue());
		}

		if (transform != null)
			picContext.transform = transform;

		return picContext;
	}

	public ShapeProperties getTheme() {
		return context.getResolver();
	}

    /**
     * Called for each entry when a style element ends, which is before applyShapeStyles runs at
     * the shape's end. fillRef and lnRef set the fill foreground and line colors directly. fontRef
     * only stores fontColor for text bodies. effectRef and bgRef do nothing here; the effectRef is
     * read later by applyShapeStyles.
     */
    public void applyStyleRef(AutoShape style, StyleRefType key, StyleRef ref) {
    	FillFormat docFillFormat = null;

 	   String name = key.name();
 	   context.getResolver();
 	   if (name.equals("fillRef")) {

 		   docFillFormat = style.getFillFormat();
 		   // replace a missing or constant fill format with a new one
 		   if (docFillFormat == null || docFillFormat.isConstant()) {
 			   style.setFillFormat( new FillFormat( false ));
 			   docFillFormat = style.getFillFormat();
 		   }
 		   if(docFillFormat.isConstant())
 			   docFillFormat = new FillFormat (false);

 		   docFillFormat.setForeColor( ref.getColor());

 		   style.setFillFormat( docFillFormat );
 	   }
 	   else if (name.equals("lnRef")) {
 		  LineFormat docLineFormat = style.getLineFormat();
 		  // replace a missing or constant line format with a new one
 		  if (docLineFormat == null || docLineFormat.isConstant()) {
 			  style.setLineFormat( new LineFormat( false ));
 			  docLineFormat = style.getLineFormat();
 		  }
 		  docLineFormat.setColor( ref.getColor() );
 		  style.setLineFormat( docLineFormat );
 	   }
 	   else if (name.equals("effectRef")) {
 	   }
 	   else if (name.equals("fontRef")) {
 		   fontColor = ref.getColor();
 	   }
 	   else if (name.equals("bgRef")) {

 	   }
	}


	/**
	 * Must run before the container is popped in end(), because it peeks the container. Each call
	 * pops at most one rectangle, the one pushed at that group's grpSpPr end, so pushes and pops
	 * have to stay paired per container. Only children whose bounds are FloatRectangularBounds are
	 * turned into ChildBounds relative to that rectangle; other children keep their bounds.
	 */
	public void applyGroupBounds() {
        // Peeks without an empty check, so this may only run while a container is open.
        GroupShape group = (GroupShape)containerStack.peek();
        if ( boundsStack.isEmpty() ) {
            return;
        }
        Rectangle2D boundsRect = (Rectangle2D)boundsStack.pop();

        for ( int i = 0; i < group.getChildren().size(); ++i ) {
            Shape child = group.getChild( i );

            if ( child.getBounds() instanceof FloatRectangularBounds ) {
                // Each child's rectangle becomes a ratio against the group rectangle, so the
                // child's position is then tied to the group's size.
                RatioBounds ratio = BoundsUtil.toRatioBounds( boundsRect,  ((FloatRectangularBounds)child.getBounds()).getRectangle() );

                child.setBounds( new ChildBounds( ratio ) );
            }
        }
	}

	/**
	 * Character data is dropped when no frame is open.
	 */
	@Override
	public void charactersForNsHandler(char[] text, int start, int length) {
 		if (handlerStack.empty() == false) {
 			ElementFrame sax = (ElementFrame)handlerStack.lastElement();
 			sax.appendText( text, start, length );
 		}
	}

	@Override
	public void end(String namespace, String name) {
		try {
			// At a shape's end, a picture frame that is still open contributes its picture
			// context, then theme and spPr styles are applied, and only after that is the shape
			// reported.
			if ( isShapeTag( name ) ) {
				AutoShape shape = (AutoShape)shapeStack.pop();

				if (handlerStack.empty() == false)	{
					Object base = ((ElementFrame)handlerStack.lastElement()).getValue ();
					if ( base instanceof ShapeObject) {
						PictureContext sax = ( PictureContext)handlerStack.lastElement();
						DrawingPictureContext  contxt = sax.getPictureContext();
						contxt.applyTo( shape );		// apply the picture context to the shape
					}
				}

			    applyShapeStyles(  shape );			// shape에 이전 pic, grp, sp element의 정보를 적용. styleRef, FillFormat LineFormat ShadowFormat에 적용
			    context.onShapeEnd( shape );
			}
	        else if ( isContainerTag( name ) ) {
	        	applyGroupBounds();
		        context.onShapeEnd( ( Shape )containerStack.pop() );
		    	groupFill = false;
	        }
	        else if ( name.equals( "relIds" ) ) {
	            handleRelIds();
	        }

	        // The frame-specific branches below finish a top-level frame: they end it, read what
	        // it parsed, pop it and return. Other ends fall through to the generic end and pop at
	        // the bottom.
	        if (handlerStack.size() != 0) {
		        // The theme frame's value becomes the parse handler's resolver, and themeRef is
		        // built from either a full theme or a theme override. Setting themeParsed lets
		        // later schemeClr elements get ThemeColorHandlers.
		        if ( name.equals( "theme" ) ) {
		        	Object value = ((ElementFrame)handlerStack.lastElement()).getValue ();
		        	if ( value instanceof ShapeProperties ) {

		            ((ElementFrame)handlerStack.lastElement()).end(name);
		            Object object = handlerStack.lastElement();
		            if (object instanceof ThemeContext)
		            	this.themeRef = ((ThemeContext)this.handlerStack.lastElement()).createTheme ();
		            else if (object instanceof ThemeOverrideContext) {
		            	ThemeOverrideContext contxt = (ThemeOverrideContext)this.handlerStack.lastElement();
		            	this.themeRef = contxt.toThemeModel();
		            }
		            ShapeProperties hash = (ShapeProperties)value;
		            context.setResolver(hash);

		            handlerStack.pop();
		            themeParsed = true;
		            return;
		        	}
		      }
		      else if ( name.equals( "pic" ) ) {
		    	  if ( ((ElementFrame)handlerStack.lastElement()).getValue () instanceof ShapeObject) {
		                ((ElementFrame)handlerStack.lastElement()).end(name);

		    			PictureContext sax = ( PictureContext)handlerStack.lastElement();
		    			DrawingPictureContext  contxt = sax.getPictureContext();
		    			AutoShape shape = (AutoShape)shapeStack.pop();
		    			contxt.applyTo(shape);

		    			if (!shape.isChild()) {
		    				shape.setBounds( context.getRelationshipResolver().bounds );
		    			}
		    			context.onShapeEnd( shape );
		    			handlerStack.pop();
		    			return;
		    	  }
		    	}
		        else if (name.equals( "cNvPr"  ) || name.equals ("cNvSpPr") )  {
		        }
		        else if (name.equals( "spPr" )  ) {
		        	if( ((ElementFrame)handlerStack.lastElement()).getValue () instanceof DrawingBase) {
		            ((ElementFrame)handlerStack.lastElement()).end(name);
		            PictureShapePropertiesParser shapePrParser = (PictureShapePropertiesParser)this.handlerStack.lastElement();
		            DrawingPictureContext picContext = shapePrParser.getPictureContext();

		            if (!groupFill)
		            	this.setFillContext  ( picContext.fillContext );
		            this.setLineContext  ( picContext.lineContext );
		            this.setShadowContext (picContext.shadow);
		        	AutoShape shape = (AutoShape)this.shapeStack.peek();

		        	Double console = picContext.getRotation();
	            	if (console != null) {
	            		shape.setRotation (console.doubleValue());
	            	}

	            	picContext.applyTo(shape);
                    if(inGroup)
                        shape.setBounds( context.getRelationshipResolver().bounds );
		        	handlerStack.pop();
		        	return;
		        }
		       }
		       else if( name.equals ("style") ) {
		    	    if( ((ElementFrame)handlerStack.lastElement()).getValue () instanceof FourPart) {
			    	((ElementFrame)handlerStack.lastElement()).end(name);

	                StyleRefsParser refParser = ( StyleRefsParser )this.handlerStack.lastElement();
	                this.styleRefs = refParser.getStyleRefs();

	                // apply theme related styles
	                if ( styleRefs != null ) {
	                    for ( Iterator iter = styleRefs.keySet().iterator(); iter.hasNext(); ) {
	                    	StyleRefType key = ( StyleRefType )iter.next();

	                    	applyStyleRef ( (AutoShape)this.shapeStack.peek(), key, (StyleRef)this.styleRefs.get( key ) );
	                    }
	                }

		        	handlerStack.pop();
		        	return;
		    	  }
		       }
		       else if( name.equals ("txbx")) {
		    	   System.out.println("-------------------txbx");
		       }
		       else if( name.equals ("txbxContent")) {
		    	   System.out.println("-------------------txbxContent");
		       }
		       else if( name.equals( "txSp" ) ) {
		       }

		       else if( name.equals( "bodyPr" )  && handlerStack.size() == 1) {
		      		Object object = ((ElementFrame)handlerStack.lastElement()).getValue ();
			    	if( object instanceof TextBodyProperties) {
		    			((ElementFrame)handlerStack.lastElement()).end(name);
			    		TextBodyProperties shape = (TextBodyProperties)object;
			    		AutoShape autoShape = (AutoShape)shapeStack.peek();
			    		applyBodyProperties(shape, autoShape);

						return;
		            }
		       }
		       else if( name.equals( "txBody" ) ) {

		    	   	// Builds a frame story for the text box. The story is registered with the
		    	   	// shape's id and linked through a DrawingClientTextBox, and it is pushed on
		    	   	// the parse handler's container stack while paragraphs are added; it is popped
		    	   	// and, if empty, given a default story.
		    	   	Object object = ((ElementFrame)handlerStack.lastElement()).getValue();

					if (object instanceof Container) {
						((ElementFrame)handlerStack.lastElement()).end(name);

						Container container = (Container)((TextBodyHandler)handlerStack.lastElement()).getValue();
						Iterator listIter = container.iterator();
						TextBodyProperties shape = container.slide;
		    			StringBuilder strBuilder = new StringBuilder();

		    			if ( styleRefs != null ) {
		    				if (styleRefs.get( StyleRefType.fontRef ) != null) {
					            fontColor = ( ( StyleRef )styleRefs.get( StyleRefType.fontRef ) ).getColor();
					        }
					    }

						AutoShape autoShape = (AutoShape)shapeStack.peek();

	    				DrawingClientTextBox textbox  = (DrawingClientTextBox)autoShape.getClientTextbox();

						int objectKey = context.model.createStory ( DocumentConstants.STORY_FRAME );
		    			ObjectReference obj = (ObjectReference)context.model.getStory( objectKey );

		    			obj.setId ( (int) autoShape.getShapeID() );

		    			if (textbox == null)
		    				textbox = new DrawingClientTextBox( autoShape);

		    			textbox.setObjectKey( objectKey);

		    			autoShape.setClientTextbox( textbox );


		    			context.containerStack.push( obj );

		    			TextFormat textFormat;
		    			 if ( autoShape.getTextFormat() == null || autoShape.getTextFormat().isConstant() ) {
		 		            textFormat = new TextFormat( false );
		 		        } else {
		 		            textFormat = autoShape.getTextFormat();
		 		        }

		            	// With no inset given, the default-inset flag is set. Otherwise each
		            	// present value is integer-divided by 639 and missing sides fall back to
		            	// 72 for top and bottom and 143 for left and right. For example, 91440
		            	// gives 143 and 45720 gives 71.
		            	if ( shape.bottomInset == null && shape.topInset == null && shape.leftInset == null && shape.rightInset == null ) {
		                    textFormat.setDefaultInset( true );
		                } else {
		                    textFormat.setDefaultInset( false );
		                    int bottom = shape.bottomInset != null ? shape.bottomInset.getValue().intValue() / 639 : 72;
		                    int top = shape.topInset != null ? shape.topInset.getValue().intValue() / 639 : 72;
		                    int right = shape.rightInset != null ? shape.rightInset.getValue().intValue() / 639 : 143;
		                    int left = shape.leftInset != null ? shape.leftInset.getValue().intValue() / 639 : 143;

		                    textFormat.setLeftInset( left );
		                    textFormat.setTopInset( top );
		                    textFormat.setRightInset( right );
		                    textFormat.setBottomInset( bottom );
		                }

		    			autoShape.setTextFormat( textFormat );

		    			 // Each ParagraphList becomes a paragraph element. It is pushed on
		    			 // fieldStack while its runs are added and popped afterwards to receive
		    			 // the paragraph-end run.
		    			 while (listIter.hasNext()) {
		    				 ParagraphList list = (ParagraphList)listIter.next ();

		    				 if ( strBuilder.length() > 0 )
		    				     strBuilder.append ( '\n' );


		    				 TextModel model = context.getCurrentParagraph();
		    				 ModelElement body = model.getHead();

		    				 CompositeElement para = model.createIterator(DocumentConstants.ITERATOR_TYPE, body);
		    				 body.addChild(para);
		    				 context.fieldStack.push(para);

		    				 if ( list.shapeProps != null && list.shapeProps.paragraphs != null ) {
		    					 Object box = list.shapeProps.paragraphs.getValue();
		    				        if ( box instanceof ValueHolder ) {
		    				            ( ( ValueHolder )box ).getRawValue();
		    				        }
		    				    }

		    				Iterator runIter = list.iterator();
		    				 while ( runIter.hasNext() ) {
		    				        ParagraphItemHolder rloder = ( ParagraphItemHolder )runIter.next();
		    				        Object child = rloder.getValue ();
		    				        ArrayStack stack = context.sectionStack;

		    				        RunProperties runProps = null;
		    				        // When sectionStack is non-empty, a copy of its top RunProperties
		    				        // object is modified and pushed.
		    				        if ( !stack.isEmpty() ) {
		    				        	runProps = ((RunProperties) stack.peek()).clone();
		    				        } else {
		    				            runProps = new RunProperties();
		    				        }

		    		                // Only PictureRecord items produce a run. ShapeGroup and
		    		                // ShapeWrapper items only add text to the local builder.
		    		                if ( child instanceof ShapeGroup ) {
		    		                    ShapeGroup record = ( ShapeGroup )child;

		    		                    strBuilder.append ( record.id ) ;
		    		                } else if ( child instanceof ShapeWrapper) {
		    		                    strBuilder.append( "\n" );
		    		                }
		    		                else if ( child instanceof PictureRecord) {
		    		                     // hasTextBox sets bold and isPlaceholder sets strike.
		    		                     // placeholderType sets the border style: "none" or null
		    		                     // gives "none", "dbl" or "wavyDbl" gives "double", and
		    		                     // anything else gives "single".
		    		                     boolean isFreeFloat = false;
		    		                     boolean transformWrap = false;
		    		                     String underline = null;


		    			        		   	ShapeSpec ss = ( (PictureRecord) child).runProps;
		    		            	    if (ss != null) {

		                                      if ( ss.hasTextBox != null)
		                                    	   transformWrap =  ss.hasTextBox;

		                                      if ( ss.isPlaceholder != null)
		                                    	  isFreeFloat = ss.isPlaceholder ;

		                                      String anchor = ss.placeholderType;
		                                      if ( anchor != null ) {
		                                          if ( anchor.equals("none") ) {
		                                              underline = "none";
		                                          }
		                                          else if ( anchor.equals("dbl") || anchor.equals("wavyDbl") ) {
		                                              underline = "double";
		                                          }
		                                          else {
		                                              underline = "single";
		                                          }
		                                      }
		                                      else {
		                                          underline = "none";
		                                      }

		                                      if (ss != null ) {
		        		                          GapValue extents = ss.extents;
		        		                          if ( extents != null ) {
		        		                              // Doubles before dividing: 1100 gives 22 and 1150
		        		                              // gives 23.
		        		                              runProps.setFontSize( extents.getValue().intValue() * 2 / 100 );
		        		                          }
		                                      }
		    		            	     }


		                                  runProps.setBold( transformWrap );
		                                  runProps.setStrike( isFreeFloat );
		                                  runProps.setSmallCaps( false );

		                                  Borders borders = new Borders();
		                                  borders.setStyle( underline );

		                                  runProps.setBorders( borders );


		                                  if ( fontColor != null ) {
		                                      runProps.setShading( new ColorValue( fontColor.getColor().getRGB() ) );
		                                  }

		                                   runProps.setOutlineLevel( 0 );

		                                   // The run properties are pushed for this run and popped
		                                   // again after the run is created, so sectionStack has
		                                   // the same depth after each item.
		                                   stack.push( runProps );

		    		                     PictureRecord piece = (PictureRecord)child;
		    		                     String wrapKey = piece.text;

	    		                            ModelElement parentOfFieldStack = (ModelElement)context.fieldStack.peek();
	    				        		  TextModel innerModel = parentOfFieldStack.getTextModel();
	    				        		      Run run = innerModel.createRun(DocumentConstants.RUN_TYPE, parentOfFieldStack);
	    				        		      // The properties are added to the pool, and the run
	    				        		      // refers to them by the returned id.
	    				        		      run.setPropertyId( context.propertiesPool.add( runProps ) );

		    		                     context.appendRunText ( parentOfFieldStack, run, wrapKey  );
		    		                }

		    				        if (child instanceof PictureRecord && !context.sectionStack.isEmpty() ) {
		    				        	context.sectionStack.pop();
		    				        }
		    				 }
		    				 // The paragraph-end run uses the run properties of the paragraph's
		    				 // properties when it has any. If it is the current container, a copy
		    				 // with outline level 7 is used, or sevenRunId when it has none. Other
		    				 // paragraphs without properties use fiveRunId.
		    				 Object paragraph = context.fieldStack.pop();

		    				 ModelElement parentProperty = null;
		    				    parentProperty = (ModelElement)paragraph;

		    				    PropertiesPool pool = context.propertiesPool;

		    				    int id = -1;
		    				    int layoutIndex = parentProperty.getPropertiesId() ;
		    				    if( layoutIndex != -1) {
		    				        id = pool.getParagraphProperties( layoutIndex).getRunPropertiesId();
		    				    }

		    				    if (paragraph.equals(context.currentContainer)) {
		    				        if ( id != -1) {
		    				            RunProperties runProperties = pool.get( id ).clone();

		    				            runProperties.setOutlineLevel( 7 );
		    				            id = pool.add( runProperties );
		    				        }
		    				        else {
		    				            id = context.sevenRunId;
		    				        }
		    				    }
		    				    else if ( id == -1 ) {
		    				        id = context.fiveRunId;
		    				    }

		    				    TextModel currentModel = parentProperty.getTextModel();

		    				    Run runing;

    				        	    runing = currentModel.createRun(DocumentConstants.RUN_TYPE, parentProperty);

		    				    runing.setPropertyId( id );

		    				    context.appendRunText ( parentProperty, runing, TextMarks.PARAGRAPH_END);

		    				    // add paragraph property;
		    				       if ( layoutIndex != -1) {
		    				        context.applyListProperties(parentProperty, context.model, context.propertiesPool);
		    				        context.applyParagraphEffects(parentProperty, context.model, context.propertiesPool);
		    				    }

		    				    BaseWriteModel textModel = context.model;
		    				    // Tab stops are computed only when the current text model is the
		    				    // last one in the document model.
		    				    if ( textModel.getLastIndex() == currentModel.getIndex() ) {
		    				        context.context.computeTabStops( parentProperty );
		    				    }

		    			 }

		    			 TextModel currentModel = (TextModel)context.containerStack.pop();
		    			 if (currentModel.getLastIndex() == 0) {
		    				 StoryUtils.createDefaultStory(currentModel);
		    			 }

					}

		       }

		       else if ( name.equals("lstStyle" )  || name.equals("txXfrm" ) ) {
		       }

		       else if ( name.equals("pattFill")) {
		    		// These fill branches act only when the bottom frame is a
		    		// ShapePropertiesContext, meaning the fill belongs to a grpSpPr. The fill
		    		// context comes from the nested fill frame on top, which is then ended and
		    		// popped by the generic code below.
		    		ElementFrame pp = (ElementFrame)handlerStack.firstElement();
		    		if(pp instanceof ShapePropertiesContext) {
		    			System.err.println ("그룹 패턴 필");
		    			this.setFillContext( ((PatternFillContext)handlerStack.lastElement()).getFillContext());
		    		}
		       }

		       else if( name.equals( "blipFill" )  ) {
		    		ElementFrame pp = (ElementFrame)handlerStack.firstElement();

		    		if(pp instanceof ShapePropertiesContext) {
		        		BlipFillHandler handler = (BlipFillHandler)handlerStack.lastElement();
		        		this.setFillContext(handler.getFillContext());
		    		}
		        }

		       else if (name.equals("gradFill")) {
		    		ElementFrame pp = (ElementFrame)handlerStack.firstElement();

		    		if(pp instanceof ShapePropertiesContext) {
		    			GradientFillContext handler = (GradientFillContext)handlerStack.lastElement();

		    			this.setFillContext( handler.getFillFormat() );
		    		}
		       }

		       else if ( name.equals("cNvGrpSpPr")) {

		    	}

		       else if( name.equals( "grpSpPr" )  ) {
		    		// A group's xfrm gives the rectangle that applyGroupBounds uses for its
		    		// children. Only nested groups, with more than one container open, take the
		    		// new bounds; the outermost wrapper keeps the resolver bounds.
		    		Object base = ((ElementFrame)handlerStack.lastElement()).getValue ();
			    	if( base instanceof InvocationParts) {
		    			((ElementFrame)handlerStack.lastElement()).end(name);

			    		ShapePropertiesContext sax = (ShapePropertiesContext)handlerStack.lastElement();
			    		InvocationParts cTGroupSpPr = (InvocationParts)base;
			    		DualAccessor xfrm = cTGroupSpPr.signature;

			    		if (xfrm != null) {
				    		DrawingPictureContext contxt = buildContext (xfrm);
				    		addBounds( contxt);



					        if ( containerStack.size() > 1 ) {
					            ((GroupShape)containerStack.peek()).setBounds( contxt.bounds );
					        }
			    		}
			    		else {
			    			// With no xfrm (a diagram drawing's spTree), the resolver bounds' size
			    			// is the group rectangle, in the EMU of its children's offsets from the
			    			// frame, but only when they are RectangularBounds. Otherwise nothing is
			    			// pushed.
			    			PictureFormatContext resolver = context.getRelationshipResolver();

			    			new DualAccessor();
			     		    IClientBounds bounds  = resolver.bounds;
			     		    if ( bounds instanceof RectangularBounds ) {
			     		    	java.awt.Rectangle frame = ((RectangularBounds)bounds).getRectangle();
			     		    	boundsStack.add( new Rectangle2D.Double( 0, 0, UnitConverter.convert( 0, frame.width, 9 ), UnitConverter.convert( 0, frame.height, 9 ) ) );
			     		    }
			    		}

			    		handlerStack.pop();
			    		return;
		    		}
		        }
			        // Generic end: the top frame finishes its element and is popped. A warning is
			        // logged if that top entry is null.
			        ElementFrame sax = ((ElementFrame)handlerStack.lastElement());
		        if (this.handlerStack.lastElement() == null)
		       	 com.tf.base.CategoryLog.warn(com.tf.base.LogCategory.WRITE, "localName is : " + name + " - workingHandlers.lastElement() is null ");

		        sax.end( name );
		        handlerStack.pop();
	        }
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void start(String namespace, String name, Attributes attr) {
		ElementFrame sax = null;

	    // Structural bookkeeping runs first, before any frame is chosen, so a container or shape
	    // already exists when its child elements start.
	    if ( isPictureTag( name ) ) { // handles wgp, spTree and lockedCanvas tags
	    	enterPicture();
	    } else if ( isGroupTag( name) ) {
	    	enterContainer();
	    } else if ( isShapeTag( name ) ) {
	       startShape();
	    } else if ( name.equals( "relIds" ) ) {
	       readRelIds( attr );
	    }

	    // pushHandler returns without doing anything until a theme has ended. Afterwards it pushes
	    // a ThemeColorHandler or an IgnoredColorFrame.
	    if( name.equals( "schemeClr" ) ) {

	    	ParseContext parseContext = new ParseContext(ContextType.PICTURE, parser);
    		this.pushHandler(parseContext, name, attr);
	    }
	    if (name.equals("grpFill")) {
	    	 groupFill = true;
	    }

	    // Top-level frames are created only when no frame is open. Each kind created here is
	    // finished by the matching branch of end().
	    if ( this.handlerStack.size() == 0 ) {

		    if ( name.equals( "theme" ) ) {
		    	ParseContext context = new ParseContext(ContextType.THEME, parser);
		    	sax = (ElementFrame)new ThemeContext(context);

		    } else if ( name.equals( "pic" ) ) {
		    	// The field is still the parse handler here. The local ParseContext named context
		    	// declared below hides the field only from its declaration to the end of this
		    	// block.
		    	AutoShape shape = context.getRelationshipResolver().getShape();

		    	if (!containerStack.isEmpty() ) {
				    GroupShape parent = ( GroupShape )containerStack.peek();
				    parent.addShape( shape );
				    shape.setContainer( parent );
				}

		    	// The picture shape is added to the open group, registered, and pushed for the pic
		    	// end to pop.
		    	context.addShape( shape, context.getSectionId().intValue() );

		    	ParseContext context = new ParseContext(ContextType.PICTURE, parser);

		    	sax = (ElementFrame)new PictureContext(context);
		    	sax.attachChild( rootHandler );

		    	shapeStack.push( shape );

		    } else if (name.equals( "cNvPr"  )  || name.equals ("cNvSpPr") )  {
		    }

		    else if (name.equals("spPr") ) {
		    	ParseContext context = new ParseContext(ContextType.PICTURE, parser);

		    	sax = (ElementFrame)new PictureShapePropertiesParser (context);

		    	sax.attachChild( rootHandler );
		    }

		    else if ( name.equals( "style" ) ) {
		    	ParseContext context = new ParseContext(ContextType.PICTURE, parser);

		    	sax = (ElementFrame)new StyleRefsParser(context);

		    	sax.attachChild( rootHandler );
		    }

		    else if ( name.equals( "txSp" ) ) {
		    	com.tf.base.CategoryLog.info(com.tf.base.LogCategory.WRITE, "txSp");
		    }
		    else if ( name.equals( "txbx" ) ) {
		    	System.out.println("-------Start of txbx");
		    }
		    else if ( name.equals( "txbxContent" ) ) {
		    	System.out.println("-------Start of txbxContent");
		    }


		    else if ( name.equals( "txBody" ) ) {
		    	ParseContext context = new ParseContext(ContextType.ELEMENT_HOLDER, parser);

		    	sax = (ElementFrame)new TextBodyHandler(context );
		    	sax.attachChild( rootHandler );
		    }

		    else if ( name.equals( "bodyPr" ) ) {
		    	ParseContext context = new ParseContext(ContextType.ELEMENT_HOLDER, parser);

		    	sax = (ElementFrame)new BodyPropsHandler( context);
		    	sax.attachChild( rootHandler );

		    }

		    else if(name.equals ("cNvGrpSpPr")) {
		    }

		    else if( name.equals( "grpSpPr" ) ) {
		    	ParseContext context = new ParseContext(ContextType.PICTURE, parser);

		    	sax = (ElementFrame)new ShapePropertiesContext(context);
		    	sax.attachChild( rootHandler );
		    }
	    }

	    else if( handlerStack.lastElement() != null )
	    	sax = ((ElementFrame)handlerStack.lastElement()).findChild( name);

	    // begin receives the element's attributes, and the push puts the frame on top so that
	    // later children, text and the matching end reach it.
	    if (sax != null) {
			sax.begin(name, attr);
			handlerStack.push( sax);
		}
	}
}
