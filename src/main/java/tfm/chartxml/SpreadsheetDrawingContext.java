/*
 * Reads a spreadsheet drawing part into shapes on a sheet, using the anchor, shape, children and
 * context stack inherited from BaseShapeContext. The constructor registers handlers for the
 * DrawingML main, chart and diagram namespaces, while createHandler and initHandlers map the
 * drawing's element local names to handlers. startShape builds a shape from the shared anchor data
 * and places it either in the enclosing group or directly on the sheet with bounds from that
 * anchor. endShape applies fill, line and shadow formats and sizes any chart loaded for the frame,
 * and popShape then drops the current shape.
 */
package tfm.chartxml;

import com.tf.base.Log;
import com.tf.base.LogCategory;
import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.OrderedShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.DocUtils;
import tfm.ah.ShapeReferenceHandler;
import tfm.ai.ChartLoadException;
import tfm.theme.ColorNameResolver;
import tfm.model.PictureSpec;
import tfm.model.ShapeProperties;
import xml.core.ContextType;
import xml.core.ParseContext;
import office.docio.DocumentSession;
import tfm.context.CommandCode;

import java.awt.Rectangle;

/**
 * Parses a spreadsheet drawing part.
 */
public class SpreadsheetDrawingContext extends BaseShapeContext{
    /** Handler for elements that need no processing of their own */
    private ElementHandler sharedHandler = new ElementHandler();

    /**
     * Create the parser.
     */
    public SpreadsheetDrawingContext( PartHandler Parent, PackageFile Source,
        String PartFilename, Sheet SheetDoc, DocumentSession Context)
        throws ChartLoadException
    {
        // The base constructor sets sheetDoc, which registerNamespaces reads through
        // sheetDoc.getWorkbook(), so this call order is required.
        super( Parent, Source, PartFilename, SheetDoc, Context);
        registerNamespaces();
    }

    /**
     * Assign the bounds of the shape from the anchor context.
     */
    private void setBoundsFromAnchor( String Context) {
        // When the current element sits in a Choice or Fallback branch under AlternateContent, the
        // anchor name is taken from four entries below the top of nameStack instead of from the
        // immediate parent.
        if( ( Context.equals( "Choice") ||
                Context.equals( "Fallback")) &&
                getGrandparentName().equals( "AlternateContent"))
        {
            Context = (String)nameStack.get( nameStack.size() - 4);
        }

        // Set the bounds
        if( Context.equals( "twoCellAnchor")) {
            // CVCellBounds takes each corner's row before its column.
            CVCellBounds usedCell = new CVCellBounds(
                    anchor.fromRow, anchor.fromRowOffset, anchor.fromCol,
                    anchor.fromColOffset, anchor.toRow, anchor.toRowOffset,
                    anchor.toCol, anchor.toColOffset);
            // A two-cell anchor keeps both corners as cell positions plus offsets, so the bounds
            // follow the cells rather than fixed coordinates.
            CVShapeBounds bounds = new CVShapeBounds( usedCell);
            shape.setBounds( bounds);
        }else if( Context.equals( "oneCellAnchor")) {
            // A one-cell anchor has only a top-left cell and offset, so the sheet derives the
            // bounds from that corner plus the anchor's width and height.
            shape.setBounds( sheetDoc.getClientBounds( anchor.fromRow,
                anchor.fromRowOffset,
                anchor.fromCol,
                anchor.fromColOffset,
                anchor.width,
                anchor.height));
        }else if( Context.equals( "absoluteAnchor")) {
            // For an absolute anchor, the sheet converts the rectangle built from x, y, width and
            // height. Any other context name leaves the shape's bounds unchanged.
            shape.setBounds( sheetDoc.getClientBounds( new Rectangle( anchor.x, anchor.y,
                anchor.width, anchor.height)));
        }
    }

    /**
     * Register standard namespaces.
     */
    private void registerNamespaces() {
        ShapeProperties spProperties = new ShapeProperties();
        spProperties.picture = new PictureSpec();
        ColorNameResolver colorResolver = new ColorNameResolver();
        ContextType holderType = ContextType.ELEMENT_HOLDER;
        ContextType stackType = ContextType.PICTURE;

        Workbook xlsBook = sheetDoc.getWorkbook();

        ShapeReferenceHandler refHandler =
            new ShapeReferenceHandler( this, xlsBook);
        // The same ParseContext is passed to both the chart reference handler and the DrawingML
        // namespace handler built on the next lines.
        ParseContext context = new ParseContext( stackType, refHandler);
        ChartRefHandler chartRefHandler = new ChartRefHandler( context);
        chartRefHandler.setChart( this);
        registerNamespaceHandler( "http://schemas.openxmlformats.org/drawingml/2006/main",
            new DrawingMLNamespaceHandler( context, chartRefHandler, colorResolver, this));
// If ChartPart or DiagramPart throws, the error is logged and construction goes on with the
// DrawingML handler already registered. A failure in ChartPart also means the diagram handler is
// never registered.
try{
        // Charts
        ChartPart chartContext = new ChartPart( parent, source, partDir, this.context);
        registerNamespaceHandler( "http://schemas.openxmlformats.org/drawingml/2006/chart",  chartContext);
        chartContext.setChart( this);

        // Diagrams
        DiagramPart smartArtContext = new DiagramPart( parent, source, partDir, this.context);
        registerNamespaceHandler( "http://schemas.openxmlformats.org/drawingml/2006/diagram", smartArtContext);
        smartArtContext.setChart( this);
}
catch( ChartLoadException loadException) {
Log.error( LogCategory.CALC, loadException.getMessage(), loadException);
}

    }

    /**
     * Factory for element handlers.
     */
    @Override
    protected ElementHandler createHandler( String localName) {
        // Switching on the first character limits the equals checks to names that share it.
        // localName must not be empty, since charAt(0) is read first.
        switch( localName.charAt( 0)) {
            case 'a' :
                if( localName.equals( "absoluteAnchor")) {
                    return new AbsoluteAnchorHandler( this);
                }
                break;
            case 'b' :
                if( localName.equals( "blipFill")) {
                    return new BlipFillHandler( this);
                }else if( localName.equals( "brightnessContrast")) {
                    // Reports the setting up through propagateSetting, which forwards it to the
                    // parent, and then returns the shared handler, which adds no processing of its
                    // own.
                    propagateSetting( CommandCode.BRIGHTNESS_CONTRAST);
                    return sharedHandler;
                }
                break;
            case 'c' :
                if( localName.equals( "cNvCxnSpPr")) {
                    return new DrawingMlDelegateHandler( this);
                }else if( localName.equals( "cNvGrpSpPr")) {
                    return sharedHandler;
                }else if( localName.equals( "cNvPicPr")) {
                    return sharedHandler;
                }else if( localName.equals( "cNvSpPr")) {
                    return sharedHandler;
                }else if( localName.equals( "cxnSp")) {
                    return new ConnectorShapeHandler( this);
                }
                break;
            case 'e' :
                if( localName.equals( "ext")) {
                    return new ShapeExtentHandler( this);
                }
                break;
            case 'g' :
                if( localName.equals( "grpSp")) {
                    // grpSp and spTree both get a DrawingAnchorHandler. These are also the parent
                    // names that startShape checks to decide whether a new shape goes into a
                    // group.
                    return new DrawingAnchorHandler( this);
                }else if( localName.equals( "grpSpPr")) {
                    return sharedHandler;
                }
                break;
            case 'n' :
                if( localName.equals( "nvCxnSpPr")) {
                    return sharedHandler;
                }else if( localName.equals( "nvGrpSpPr")) {
                    return sharedHandler;
                }else if( localName.equals( "nvPicPr")) {
                    return sharedHandler;
                }else if( localName.equals( "nvSpPr")) {
                    return sharedHandler;
                }
                break;
            case 'o' :
                if( localName.equals( "oneCellAnchor")) {
                    return new OneCellAnchorHandler( this);
                }
                break;
            case 'p' :
                if( localName.equals( "pic")) {
                    return new PictureShapeHandler( this);
                }else if( localName.equals( "pos")) {
                    return new PositionHandler( this);
                }
                break;
            case 's' :
                if( localName.equals( "sp")) {
                    return new SpShapeHandler( this);
                }else if( localName.equals( "spPr")) {
                    return new ShapePropertiesDelegateHandler( this);
                }else if( localName.equals( "spTree")) {
                    return new DrawingAnchorHandler( this);
                }else if( localName.equals( "style")) {
                    return new FontRefDrawingHandler( this);
                }
                break;
            case 't' :
                if( localName.equals( "txBody")) {
                    return new TextBodyHandler( this);
                }else if( localName.equals( "txXfrm")) {
                    return new TextTransformHandler( this);
                }
                break;
            case 'x' :
                if( localName.equals( "xfrm")) {
                    return new TransformHandler( this);
                }
                break;
        }
        // Any name not matched above, including unlisted names with a matching first letter,
        // returns null.
        return null;
    }

    

    /**
     * Turn a shape id into the contents of the shape.
     */
    void startShape( int DbShapeID) {
        // Remove any previous shape data
        styleRefs = null;
        // Style refs and the fill and line contexts are cleared so that applyShapeStyles does not
        // reuse settings parsed for the previous shape.
        fillContext = null;
        lineContext = null;
        // Set the font
        CellFont font = sheetDoc.getFont(
            sheetDoc.getCellFormat( anchor.fromRow, anchor.fromCol));
        // The font comes from the anchor's top-left cell, so anchor.fromRow and anchor.fromCol
        // must already hold this shape's values.
        cellFont = font;

        // Create the empty shape
        shape = sheetDoc.createShape( DbShapeID, false, true);
        // The shape gets an ID from the sheet's counter, and createChild later copies it into an
        // embedded chart's shapeId.
        long shapeID = sheetDoc.nextShapeID();
        shape.setShapeID( shapeID);

        // Add the shape to the active group
        if( getParentName().equals( "grpSp") ||
                getParentName().equals( "spTree"))
        {
            // Inside a group, the shape joins the container on top of contextStack and takes no
            // bounds from the anchor here. The stack must not be empty, since getShapeContainer
            // returns null then.
            GroupShape group = getShapeContainer();
            shape.setContainer( group);
            group.addShape( shape);
        }else{
            // Assign the new shape's bounds
            setBoundsFromAnchor( getParentName());

            // Append the shape to the base group
            shape.setContainer( sheetDoc);
            sheetDoc.getShapeList().addShape( shape);
        }
        // The anchor's zOrder is applied only to shapes that implement OrderedShape.
        if( shape instanceof OrderedShape) {
            (( OrderedShape)shape).setZOrder( anchor.zOrder);
        }
    }


    /** The shapes that the part was read into: the sheet's. */
    com.tf.drawing.ShapeList getShapes() {
        return sheetDoc.getShapeList();
    }

    /** The comments read from the sheet's comments part (a legacy drawing places their boxes). */
    void setComments(java.util.List comments) {
    }

    /**
     * Ends the shape of a graphic frame: its formats are applied and a chart in it is sized.
     */
    void endShape() {
        // Formats are applied first. Then the chart reader queued last in children is given the
        // shape's bounds.
        applyShapeStyles();
        updateChartBounds();
    }

    /** The frame's shape is done; the next shape starts afresh. */
    void popShape() {
        shape = null;
    }

    /**
     * Replace a shape within a group, searching nested groups first.
     */
    boolean replaceShape( GroupShape container, Shape target, Shape newShape)
    {
        // Searches depth first and stops at the first replacement. For each child, its subtree is
        // searched before the child itself is compared with target, so a group equal to target is
        // replaced only if target is not also found inside it.
        boolean result = false;
        for( int i = 0; i < container.getChildCount(); i++) {
            if( container.getChild( i) instanceof GroupShape) {
                if( replaceShape(( GroupShape)container.getChild( i), target, newShape)) {
                    result = true;
                    break;
                }
            }
            if( container.getChild( i).equals( target)) {
                // The old child is removed and newShape is added through the same container, so
                // the replacement stays in the group that held the target.
                container.removeShape( container.getChild( i));
                container.addShape( newShape);
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void initHandlers() {
        // These fixed-name handlers are registered once, alongside the names that createHandler
        // builds on demand.
        elementHandlers.put( "clientData", new ClientDataFlagsHandler( this));
        elementHandlers.put( "cNvGraphicFramePr", sharedHandler);
        elementHandlers.put( "cNvPr", new NonVisualPropertiesHandler( this));
        elementHandlers.put( "col", new AnchorColumnHandler( this));
        elementHandlers.put( "colOff", new AnchorColumnOffsetHandler( this));
        elementHandlers.put( "from", sharedHandler);
        elementHandlers.put( "graphicFrame", new GraphicFrameHandler( this));
        elementHandlers.put( "nvGraphicFramePr", sharedHandler);
        elementHandlers.put( "row", new AnchorRowHandler( this));
        elementHandlers.put( "rowOff", new AnchorRowOffsetHandler( this));
        elementHandlers.put( "to", sharedHandler);
        elementHandlers.put( "twoCellAnchor", new TwoCellAnchorHandler( this));
        // Both the wsDr and drawing root elements get their own BreakpointHandler.
        elementHandlers.put( "wsDr", new BreakpointHandler( this));
        elementHandlers.put( "drawing", new BreakpointHandler( this));
    }

    /**
     * Split the part path into its folder and file name and load
     * the part's relationships.
     */
    @Override
    protected void initPaths( String partFilename) throws ChartLoadException {
        // Tag the related content parts
        partDir = DocUtils.getParentPath( partFilename);
        // The folder and simple file name are both set before loadRelationships runs.
        partFileName = DocUtils.getSimpleName( partFilename);
        loadRelationships();
    }

    /**
     * Recalculate the bounds for any chart that was just modified.
     */
    void updateChartBounds() {
        // Only chart shapes are sized. The code takes the most recently queued child, which
        // createChild adds after loading a chart for the current shape.
        if( shape instanceof ChartShape) {
            try{
                // Update the shape
                PartHandler chartReader = ( PartHandler)
                    children.get( children.size() - 1);
                if( chartReader instanceof ChartXmlReader) {
                    // Size the chart from the shape's bounds
                    Rectangle bounds =
                        CellStyleConverter.getShapeBounds( shape, sheetDoc);
                    ( ( ChartXmlReader)chartReader).setGroupIndex( bounds.height);
                    ( ( ChartXmlReader)chartReader).setChartType( bounds.width);
                }
            }catch( ArrayIndexOutOfBoundsException e) {
            // If children has no entry to read, an empty line is logged and the shape is left as
            // it is.
            Log.error( LogCategory.CALC, "\n");
            }
        }
    }

    /**
     * Describe the xml namespace
     */
    @Override
    public String getNamespace() {
        // Matches this part's spreadsheetDrawing namespace, while the base class returns null.
        return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    }
}
