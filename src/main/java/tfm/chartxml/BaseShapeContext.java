package tfm.chartxml;

import com.tf.base.Log;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import tfm.ai.ChartLoadException;
import tfm.theme.PictureContext;
import office.docio.DocumentSession;
import tfm.context.CommandCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * Parses a DrawingML fragment.  Typically apply to shapes and text inside
 * shapes.
 */
public abstract class BaseShapeContext extends PartHandler{
    /** The current shape */
    protected Shape shape;

    /** An embedded chart */
    protected ChartDoc chartDoc;

    /** The theme in use */
    protected PictureContext theme;

    /** Any shape properties that should be directly applied */
    protected HashMap styleRefs;


    /**
      * The global font for text runs
      */
    protected CellFont cellFont;

    /**
      * The last parsed line format context
      */
    protected LineFormatContext lineContext;

    /**
      * The last parsed fill format
      */
    protected FillFormatContext fillContext;

    /**
      * The last parsed shadow format context
      */
    protected ShadowFormatContext shadowContext;

    /**
      * Should a fill setting be ignored
      */
    protected boolean skipFill;

    /** The sheet the shapes are read into */
    protected Sheet sheetDoc;

    /** A list of all relationship children parsed */
    protected ArrayList children;

    /** Container for anchor data */
    protected ShapeAnchorData anchor;

    /** Stack of drawing element contexts */
    protected Stack contextStack;

    /** Position offsets */
    protected Stack sizeStack;

    protected Hashtable pendingShapes;

    protected Hashtable shapeIndex;

    /**
     * All collections and the anchor are created here so handlers can push, peek and append
     * without null checks. sheetDoc is the sheet that receives every shape, image and font this
     * context creates.
     */
    public BaseShapeContext( PartHandler Parent, PackageFile Source,
        String PartFilename, Sheet SheetDoc, DocumentSession Context)
        throws ChartLoadException
    {
        super(Parent, Source, PartFilename, Context);
        sheetDoc = SheetDoc;
        children = new ArrayList();
        anchor = new ShapeAnchorData();
        contextStack = new Stack();
        sizeStack = new Stack();
        pendingShapes = new Hashtable();
        shapeIndex = new Hashtable();
    }

    /**
     *  Convert a style color to a regular color
     *  structure.
     */
    private void applyStyleColor( FillFormat Fill, DrawingMLMSOColor Color) {
        // Determine the RGB values to use
        if( Color != null) {
            // Fill the foreground
            if( Fill.getForeColor().getColorType() == -1) {
                // Only colors whose type is -1 are filled in from the style color. A DrawingML
                // color becomes type 8 with the style's scheme index and keeps its own modifiers,
                // so tints or shades parsed for it still apply; any other color is replaced by a
                // copy of the style color.
                if( Fill.getForeColor() instanceof DrawingMLMSOColor) {
                    DrawingMLMSOColor newColor = new DrawingMLMSOColor();
                    newColor.setColorType( 8);
                    newColor.setSchemeIndex( Color.getSchemeIndex());

                    // Keep the original color's modifiers
                    newColor.setModifiers( (( DrawingMLMSOColor)Fill.getForeColor()).getModifiers());
                    Fill.setForeColor( newColor);
                }else{
                    Fill.setForeColor( new MSOColor( Color));
                }
            }

            // Fill the background
            if( Fill.getBackColor().getColorType() == -1) {
                if( Fill.getBackColor() instanceof DrawingMLMSOColor) {
                    DrawingMLMSOColor newColor = new DrawingMLMSOColor();
                    newColor.setColorType( 8);
                    newColor.setSchemeIndex( Color.getSchemeIndex());

                    // Keep the original color's modifiers
                    newColor.setModifiers( (( DrawingMLMSOColor)Fill.getBackColor()).getModifiers());
                    Fill.setBackColor( newColor);
                }else{
                    Fill.setBackColor( new MSOColor( Color));
                }
            }

            // Resolve placeholder colors in the color stops
            if( Fill.getGradientFill() != null &&
                    Fill.getGradientFill().getStops() != null)
            {
                // The stop list is rebuilt, not edited in place. Every stop becomes a new
                // GradientStop at the same position, and the new list replaces the old one.
                List pseudoColors = Fill.getGradientFill().getStops();
                List fixedColors = new ArrayList( pseudoColors.size());
                for( int i = 0; i < pseudoColors.size(); i++) {
                    GradientStop curColor = ( GradientStop)pseudoColors.get( i);
                    if( curColor.getColor().getColorType() == -1) {
                        if( curColor.getColor() instanceof DrawingMLMSOColor) {
                            DrawingMLMSOColor newColor = new DrawingMLMSOColor();
                            newColor.setColorType( 8);
                            newColor.setSchemeIndex( Color.getSchemeIndex());

                            // Keep the original color's modifiers
                            newColor.setModifiers( (( DrawingMLMSOColor)curColor.getColor()).getModifiers());
                            fixedColors.add( new GradientStop( newColor, curColor.getPosition()));
                        }else{
                            fixedColors.add( new GradientStop( new MSOColor( Color), curColor.getPosition()));
                        }
                    }else{
                        fixedColors.add( new GradientStop( curColor.getColor(), curColor.getPosition()));
                    }
                }

                Fill.getGradientFill().setStops( fixedColors);
            }
        }
    }


    /**
     * Apply a style color to a line format.
     */
    
    private void applyLineStyleColor( LineFormat Line, DrawingMLMSOColor Color) {
        // Determine the RGB values to use
        if( Color != null) {
            // One converted color is assigned to both sides, so fore and back share the same
            // object when both were unset. Unlike fills, the color goes through CellStyleConverter
            // for this sheet instead of being copied as a scheme color.
            MSOColor msoColor = CellStyleConverter.toMSOColor( Color, sheetDoc);

            // Fill the foreground and/or background
            if( Line.getForeColor().getColorType() == -1) {
                Line.setColor( msoColor);
            }
            if( Line.getBackColor().getColorType() == -1) {
                Line.setBackColor( msoColor);
            }
        }
    }


    /**
     * Assign the current shape.
     */
    
    public void setShape( Shape shapePart) {
        shape = shapePart;
    }

    /**
     * Assign a blip insertion context.
     */
    
    public void setBlipContext( BlipFormatContext blipContext) {
        // Ignored when no drawing context is open. The top of contextStack must be a
        // FillBlipContext or the cast fails.
        if( !contextStack.isEmpty()) {
            (( FillBlipContext)contextStack.peek()).blipContext = blipContext;
        }
    }

    /**
     * Set the current fill context.
     */
    
    public void setFillContext( FillFormatContext fillContext) {
        this.fillContext = fillContext;
    }

    /**
     * Set the current line format context.
     */
    
    public void setLineContext( LineFormatContext lineContext) {
        this.lineContext = lineContext;
    }

    /**
     * Set the current shadow format context.
     */
    
    public void setShadowContext( ShadowFormatContext shadowContext) {
        this.shadowContext = shadowContext;
    }

    /**
     * Assign style setting structures.
     */
    
    public void setStyleRefs( HashMap styleRefs) {
        this.styleRefs = styleRefs;
    }

    /**
     * Report the theme used to parse the shapes.
     */
    
    public void setTheme( PictureContext theme) {
        this.theme = theme;
    }

    /**
     * Assign a setting to the parent.
     */
    
    @Override
    public void propagateSetting( CommandCode Code) {
        // Settings are forwarded unchanged; this context keeps none of its own.
        parent.propagateSetting( Code);
    }

    /**
     * Extend to complete the parsing of all child parts.
     */
    
    @Override
    public boolean parse2() {
        // Uses &= rather than && so every queued child still completes after an earlier failure.
        // The result is false if this part or any child returned false.
        boolean result = super.parse2();

        // Handle parsed relationship parts
        for( int i = 0; i < children.size(); i++) {
            result &= (( PartHandler)children.get( i)).parse2();
        }

        return result;
    }

    /**
     * Assign a fill context to a blip fill context.
     */
    
    public void setStackFillContext( FillFormatContext fillContext) {
        // Same rules as setBlipContext: ignored on an empty stack, and the top must be a
        // FillBlipContext.
        if( !contextStack.isEmpty()) {
            (( FillBlipContext)contextStack.peek()).fillContext = fillContext;
        }
    }

    /**
     * Load an image from a given path in the archive and
     * link it to the blip format of the current shape.
     */
    
    public void setBlipImage( String path) {
        // Nothing happens when the image cannot be loaded. Otherwise the picture goes into the
        // workbook's shared image store and the current shape's blip format records the returned
        // index, so shape must be set and carry a blip format.
        ImageSizeProbe probe = loadImage( path);
        if( probe != null) {
            int index = sheetDoc.getWorkbook().getImageStore().addImage( probe);
            shape.getBlipFormat().setBlipIndex( index);
        }
    }

    /**
     * Load the part referenced by a relationship id, attach it to the
     * current shape and queue it for the second parsing pass.
     */
    
    public void createChild( String relID) {
        // A null reader is dropped, and a load failure is logged and swallowed; in both cases
        // nothing is queued in children.
        PartHandler reader = null;
        try{
            // Open a reader on the document part
            reader = ( PartHandler)loadPart( null, relID, sheetDoc);
            if( reader != null) {
                // Handle the part according to its content type
                if( reader instanceof ChartXmlReader) {
                    // Prep the context for parsing
                    ChartXmlReader chartReader = ( ChartXmlReader)reader;
                    // A chart document is only created when the parent is a WorksheetReader.
                    CVCalcChartDoc calcDoc = null;
                    if( parent instanceof WorksheetReader) {
                        calcDoc = (( WorksheetReader)parent).createChart( sheetDoc);
                    }
                    chartDoc = calcDoc;
                    chartReader.setChartDoc( calcDoc);
                    chartReader.setCalcDoc(( ChartShape)shape);
                    chartReader.setThemeContext( theme);

                    // Set the font as baseline
                    if( calcDoc != null) {
                    CellFont font = sheetDoc.getFont(
                        sheetDoc.getCellFormat( anchor.fromRow, anchor.fromCol));
                    // The chart's base font keeps the name and character set of the font at the
                    // anchor's top-left cell but fixes the size at 10 and clears the other style
                    // arguments. It is added to the workbook font table and its index goes into
                    // the chart's text properties.
                    font = new CellFont( font.getFontName(), 10.0f,
                        ( byte)0, false, false, ( byte)0, false, ( byte)0, font.getCharSet());
                    short fontIndex = ( short)sheetDoc.getWorkbook().getFontTable().addFont( font);
                    calcDoc.setFontIndex(fontIndex);
                    (( ChartShape)shape).setHostObject( calcDoc);
                    calcDoc.shapeId = shape.getShapeID();
                    }
                }else if( reader instanceof SpreadsheetDrawingContext) {
                    // Embedded spreadsheet drawing
                    SpreadsheetDrawingContext fillReader = ( SpreadsheetDrawingContext)reader;
                    // The embedded reader shares this shape and theme. Its anchor size comes from
                    // the group on top of sizeStack scaled by fixed factors: third 10000 and
                    // fourth 10000 give width 7820 and height 8360, truncated to int. With no open
                    // group the anchor size is left as is.
                    fillReader.setShape( shape);
                    fillReader.setTheme( theme);

                    // Scale the current group's size into the embedded drawing's anchor
                    if( !sizeStack.isEmpty()) {
                        (( SpreadsheetDrawingContext)reader).anchor.width =
                            ( int)((( LongQuad)sizeStack.peek()).third * .782);
                        (( SpreadsheetDrawingContext)reader).anchor.height =
                            ( int)((( LongQuad)sizeStack.peek()).fourth * .836);
                    }
                }else if( reader instanceof DataModelPartReader && shape != null) {
                    // Remove the current shape from the sheet
                    sheetDoc.getShapeList().remove( shape);
                }

                // Queue the item for incremental parsing
                children.add( reader);
            }
        }catch( ChartLoadException loadException) {
            // Logged only; the caller sees no exception.
            Log.error( LogCategory.CALC, loadException.getMessage(), loadException);
        }
    }

    /**
     * Convert a string expression to a boolean value
     */
    
    protected boolean isTrue( String setting) {
        // Matching is exact and case-sensitive: "true", "on" and "1" give true, while "TRUE",
        // "yes" and null give false.
        if( setting != null) {
            return ( setting.equals( "true") ||
                     setting.equals( "on") ||
                     setting.equals( "1"));
        }
        return false;
    }

    /**
     * Report any chart found in the shape parsed.
     */
    
    ChartDoc getChartDoc() {
        return chartDoc;
    }

    /**
     * Apply the fill, line and shadow formatting to the current
     * shape from the style refs, the theme and the parsed contexts.
     */
    
    protected void applyShapeStyles() {
        // Callout shapes get no fill, line or shadow here; the parent is only told a callout was
        // seen. In every case shape must be non-null.
        if( ShapeTypeChecks.isCalloutType( shape.getShapeType())) {
            propagateSetting( CommandCode.CALLOUT_SHAPE);
        }else{
            // Force the fill to exist
            if( !skipFill) {
                FillFormat fill = shape.getFillFormat();
                // A missing or constant fill is replaced by a fresh FillFormat(false) before
                // styling, so the constant one is not modified here.
                if( fill == null || fill.isConstant()) {
                    shape.setFillFormat( new FillFormat( false));
                    fill = shape.getFillFormat();
                }
                // Constant formats are left untouched
                if( !fill.isConstant()) {
                    // Order matters: the theme's fill style for the ref index is applied first,
                    // then the ref color fills unset colors, then the parsed fill context
                    // overrides both. A fill with neither a style ref nor a context is hidden.
                    boolean doClear = true;
                    // Apply any fill style ref specified
                    if( styleRefs != null &&
                            styleRefs.containsKey( StyleRefType.fillRef)) {
                        // Apply the fill with the new color
                        StyleRef fillRef = ( StyleRef)styleRefs.get( StyleRefType.fillRef);
                        DrawingMLMSOColor color = fillRef.getColor();

                        // Update the fill settings from the theme
                        if( theme != null) {
                            int index = fillRef.getIndex();
                            theme.getFillFormat( index).applyTo( fill);
                        }

                        // Assign the new color
                        applyStyleColor( fill, color);
                        shape.setFillFormat( fill);
                        doClear = false;
                    }

                    // Apply the fill context over the existing settings
                    if( fillContext != null) {
                        fillContext.applyTo( fill);
                        doClear = false;
                    }

                    // Clear the fill if nothing was specified
                    if( doClear) {
                        fill.setVisible( false);
                    }
                }
            }
            // Force the line to exist
            LineFormat line = shape.getLineFormat();
            // Same layering as the fill: theme line style, then ref color, then lineContext; with
            // neither a ref nor a context the line is hidden. This runs even when skipFill is set.
            if( line == null || line.isConstant()) {
                shape.setLineFormat( new LineFormat( false));
                line = shape.getLineFormat();
            }
            // Constant formats are left untouched
            if( !line.isConstant()) {
                boolean doClear = true;
                // Apply any line style ref specified
                if( styleRefs != null &&
                        styleRefs.containsKey( StyleRefType.lnRef)) {
                    // Apply the line with the new color
                    StyleRef styleRef = ( StyleRef)styleRefs.get( StyleRefType.lnRef);
                    DrawingMLMSOColor color = styleRef.getColor();

                    // Update the line settings from the theme
                    if( theme != null) {
                        int index = styleRef.getIndex();
                        theme.getLineFormat( index).applyTo( line);
                    }

                    // Assign the new color
                    applyLineStyleColor( line, color);
                    doClear = false;
                }

                // Apply the line format context over the existing settings
                if( lineContext != null) {
                    lineContext.applyTo( line);
                    doClear = false;
                }

                // Clear the line if nothing was specified
                if( doClear) {
                    line.setVisible( false);
                }
            }

            // A missing or constant outer shadow is replaced by a new one and set on the shape at
            // once, rather than re-read from the shape as the fill and line are.
            OuterShadowFormat shadow = shape.getOuterShadowFormat();
            if( shadow == null || shadow.isConstant()) {
                shadow = new OuterShadowFormat( false);
                shape.setOuterShadowFormat( shadow);
            }
            // Constant formats are left untouched
            if( !shadow.isConstant()) {
                // Apply any effect style ref specified
                boolean doClear = true;
                if( styleRefs != null &&
                        styleRefs.containsKey( StyleRefType.effectRef)) {
                    StyleRef styleRef = ( StyleRef)styleRefs.get( StyleRefType.effectRef);

                    // Update the shadow settings from the theme
                    if( theme != null) {
                        int index = styleRef.getIndex();
                        EffectFormatContext shadowRef = theme.getEffectFormat( index);
                        if( shadowRef != null &&
                                shadowRef.shadow != null)
                        {
                            shadowRef.shadow.applyTo( shadow);
                        }
                    }
                    // An effect ref counts as applied even when the theme has no effect style for
                    // it or that style has no shadow, so the shadow is not hidden then.
                    doClear = false;
                }

                // Apply the shadow format context over the existing settings
                if( shadowContext != null) {
                    shadowContext.applyTo( shadow);
                    doClear = false;
                }

                // Disable the shadow if nothing has been applied
                if( doClear) {
                    shadow.setVisible( false);
                }
            }
        }
    }

    /**
     * Consume the fill/blip contexts for blip and pattern fills.
     */
    
    protected void applyBlipFill() {
        // Set the image fill as appropriate
        if( !contextStack.empty()) {
            // The context is only peeked, never popped here. An image fill takes precedence over a
            // plain fill context when both were recorded.
            FillBlipContext context = ( FillBlipContext)contextStack.peek();

            // Contents are slightly different for images vs. other fills
            if( context.blipContext != null) {
                BlipFormat blip = context.blipContext.toFill();
                // An existing non-constant fill keeps its other settings and only gains the
                // picture index and fill type 3; otherwise a new fill carrying just those two is
                // set.
                if( shape.getFillFormat() != null
                        && !shape.getFillFormat().isConstant())
                {
                    FillFormat fill = shape.getFillFormat();
                    fill.setBlipIndex( blip.getBlipIndex());
                    fill.setFillType( 3);
                }else{
                    FillFormat fill = new FillFormat( false);
                    fill.setBlipIndex( blip.getBlipIndex());
                    fill.setFillType( 3);
                    shape.setFillFormat( fill);
                }
            }else if( context.fillContext != null) {
                // A non-image fill replaces the shape's fill format outright.
                shape.setFillFormat( context.fillContext.toFill());
            }
        }
    }

    /**
     * Report the shape returned.
     */
    
    Shape getShape() {
        return shape;
    }

    GroupShape getShapeContainer() {
        // Null when no drawing context is open; otherwise the group of the innermost context.
        return contextStack.isEmpty()
            ? null
            : (( FillBlipContext)contextStack.peek()).drawing;
    }

    /**
     * Report the document this part reads into.
     */
    
    public Sheet getSheetDoc() {
        return sheetDoc;
    }

    /**
     * Report the anchoring settings for the current shape.
     */
    
    public ShapeAnchorData getAnchor() {
        return anchor;
    }

    /**
     * Retrieve the size and offset of the current group.
     */
    
    public LongQuad getParentGroup() {
        // The entry below the top of sizeStack, which is the group enclosing the current one: with
        // A, B and C pushed in that order it returns B. Null with fewer than two entries.
        return (sizeStack.size() < 2
            ? null
            : ( LongQuad)sizeStack.get( sizeStack.size() - 2));
    }

    public PictureContext getTheme() {
        return theme;
    }

    /**
     * Return the font matching the current context.
     */
    
    public CellFont getCellFont() {
        return cellFont;
    }

    @Override
    public String getNamespace() {
        // The base context reports no namespace; SpreadsheetDrawingContext overrides this.
        return null;
    }
}
