package com.tf.show.doc;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.FormatProperties;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.show.doc.binaryrecord.BinaryRecord;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import tfm.shapes.LoaderRegistry;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.ShowUtil;
import tfm.shapes.SlideCloner;
import tfm.theme.ThemeContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * There are several types of slide objects in an PowerPoint Document:
 * 
 * Slide, 
 * 
 * Layout, 
 * 
 * Master. 
 * 
 * Each of them somehow share common properties, so those properties are put 
 * on a base class. 
 * 
 *
 */
public class SlideBase implements DrawingContainer {

    /** Link info of a slide */
    protected SlideLinkInfo linkInfo;

    /**
     * Timing
     */
    protected SlideTiming timing;
    
    
    /** Transition */
    protected SlideTransition transition;
    
    /**
     * Binary record of the slide.
     */
    protected BinaryRecord binaryRecord;
    
    /**
     * Background shape.
     */
    protected Shape shape;
    
    /**
     * Property of a slide container
     */

    /**
     * The loaded slide data ID.
     */
    protected int loadId;
    
    /**
     * The preset information.
     */
    protected PresetInfo preset;

    /**
     * The slide number
     */
    private int slideNumber;
    
    /**
     * Indicates whether the slide is unloaded or not.
     */
    private boolean unloaded;

    /**
     * Indicates whether the slide is loaded or not.
     */
    private boolean loaded;
    
    /**
     * Specifies whether show master shape or not.
     */
    private boolean showMasterShapes;
    
    /** Indicates whether it has changed. */ 
    private boolean dirty;
    
    /**
     * Notes of the slide.
     */
    private SlideNote notes = null;    
    
    /**
     * Slide shape list.
     */
    protected DefaultShapeList shapes = new DefaultShapeList();
    
    /**
     * Is the slide visible.
     */
    protected boolean visible = true;
    
    /**
     * Indicates whether the slide is lazy loaded or not.
     */
    private boolean lazyLoaded = false;
    
    /** The {@code ShowCore} of this slide. */
    private ShowCore kind = ShowCore.DEFAULT;
    
    /**
     * @see #resolveUri()
     */
    protected URI uri = null;
    
    /**
     * @see #getColorMap()
     * @see #setColorMap(ColorMap)
     */
    protected ColorMap colorMap = null;
    
    /**
     * The name of the slide, layout, and master.
     */
    protected String name = null;

    /**
     * The parent of each slide, layout, and master
     */
    private URI parentUri = null;
    
    /**
     * Parent document.
     */
    protected ShowDoc doc;
    
    /**
     * Constructor
     */
    public SlideBase() {
    }

    /**
     * The no-argument constructor does not run initialize, so such a slide has no link info,
     * background shape or binary record until they are set. ShowSlide.initialize attaches the
     * document through this method.
     */
    public void setDoc(ShowDoc doc) {
        this.doc = doc;
    }
    
    /**
     * Constructor
     */
    public SlideBase(ShowDoc doc) {
        super();
        
        this.doc = doc;
        // Creates link info, the background shape and the binary record, so getLinkIndex, hasLink
        // and getShape work right after construction.
        initialize();
    }
    
    /**
     * Simply recursively renumbers all shapes in a group shape.
     */
    private void remapShapeIds(ShapeList shapes, Map id_map) {
        // A group's children are renumbered before the group itself, so the group's id is taken
        // after its members' ids. id_map maps old ids to new ids as Long values. If two shapes
        // share an old id, the mapping for the later one wins.
        for (int ix = 0; ix < shapes.getShapeCount(); ++ix) {
            Shape shape = shapes.getShape(ix);
            
            if (shape instanceof GroupShape) {
                remapShapeIds(((GroupShape) shape).getChildren(), id_map);
            }
            
            long old_shape_id = shape.getShapeID();
            // nextShapeId advances the counter, and the new id is read back through
            // currentShapeId.
            nextShapeId();
            long new_shape_id = currentShapeId();
            shape.setShapeID(new_shape_id);
            id_map.put(old_shape_id, new_shape_id);
        }
    }

    /**
     * 
     * Releases the memory usage.
     * 
     */
    private void releaseResources(boolean releaseImage) {
        
        // For every shape this clears text caches, detaches client text documents, optionally
        // frees blips and removes listeners. It then empties the list and nulls the per-slide
        // fields. It ends with unloaded set, and link info and the background shape stay null
        // until initialize runs.
        if (shapes != null) {
            for (int i = 0; i < shapes.getShapeCount(); i++) {
                Shape shape = shapes.getShape(i);
                
                // Table text is held per cell, so each cell's document is cleared. A failure in
                // one cell does not stop the others.
                if (shape instanceof ShowTableShape) {
                    TableElementList rowList = ((ShowTableShape)shape).getTableRowList();                    
                    for(int rows=0; rows<rowList.size(); rows++) {
                        TableElementList tceList = ((TableRow)rowList.get(rows)).getTableCellList();                        
                        for(int cols=0; cols<tceList.size(); cols++) {    
                            TextStory doc = ((TableCell)tceList.get(cols)).getTextBody().getDefaultStyledDocument();                            
                            if(doc != null) {
                                try{
                                    doc.clearCaches();
                                }catch(Exception e) {
                                    // Failures while clearing caches are ignored.
                                }
                            }                        
                        }
                    }                   
                }else {
                    IClientTextbox ctb = shape.getClientTextbox();
                    TextStory doc = null;
                    
                    if ((ctb != null) && (ctb instanceof ShowClientTextbox)) {
                        doc = ((ShowClientTextbox) ctb).getDocument();
                    }
                    
                    if (doc != null) {
                        doc.clearCaches();
                        ((ShowClientTextbox) ctb).setDocument( null);
                    }
                }
                
                shape.removeAllModelListener();
                
                if(shape instanceof ShowShape){
                    ((ShowShape)shape).dispose();
                }
            }
            
            while (shapes.size() > 0) {
                shapes.remove(shapes.get(shapes.size() - 1));
            }
        }
        
        // Delete other member fields 
        linkInfo = null;
        timing = null;
        
        if (shape != null) {
            shape.removeAllModelListener();
            shape = null;
        }
        
        transition = null;
        binaryRecord = null;
        notes = null;
        preset = null;

        parentUri = null;
        name = null;
        
        kind = ShowCore.DEFAULT;
        uri = null;
        colorMap = null;
        unloaded = true;
    }
    
    /**
     * Sets up the initial state; called by the constructor and after unloading.
     */
    private void initialize() {
        // unload calls this right after releaseResources, so link info, the background shape and
        // the binary record are rebuilt. The background is a filled shape owned by this container,
        // with its fore color set from the type and index given below.
        linkInfo = new SlideLinkInfo();
        
        shape = new ShowShape();

        FillFormat ff = new FillFormat();
        ff.setFilled( true);
        MSOColor foreColor = new MSOColor(0); 
        foreColor.setType(8);
        foreColor.setValue(0);
        ff.setForeColor( foreColor);

        shape.setFillFormat(ff);
        shape.setContainer( this);
        
        binaryRecord = new BinaryRecord();
    }
    
    /**
     * Requires link info, which is null after dispose or on a slide built with the no-argument
     * constructor.
     */
    public int getLinkIndex() {
        return linkInfo.getIndex();
    }

    /**
     * Color scheme
     */
    public ColorScheme getColorScheme() {
        // A linked slide always uses the theme of the ShowSlide returned by
        // ShapeStyleUtil.resolveDocument. Otherwise the slide's own theme is tried first and that
        // master's theme fills in a missing scheme. The result can still be null.
        ColorScheme colorScheme = null;
        if (hasLink()) { 
            ShowSlide link    = ShapeStyleUtil.resolveDocument(doc, this);
            colorScheme       = ((ThemeContext)doc.getTheme(link.resolveUri())).getColorScheme();
        } else {
            colorScheme     = doc.getTheme(resolveUri()).getColorScheme();
            if (colorScheme == null) {
                ShowSlide link = ShapeStyleUtil.resolveDocument(doc, this);
                colorScheme    = doc.getTheme(link.resolveUri()).getColorScheme();
            }
        }
        
        return colorScheme;
        
    }

    /**
     * Gets the background shape of the slide.
     * 
     */
    public Shape getShape() {
        return shape;
    }
    
    public SlideNote getNotes() {
        // Created on first access. getNoteString and getNoteText do not create it and return null
        // instead.
        if (notes == null) {
            notes = new SlideNote();
        }
        return notes;
    }
    
    public String getNoteString() {
        String note = null;
        
        if (notes != null) {
            note = notes.getText();
        }
        
        return note;
    }

    
    /**
     * The note string of slide
     * 
     */
    public String getNoteText() {
        String note = null;
        
        if (notes != null) {
            note = notes.getDisplayText();
        }
        
        return note;
    }
    
    /**
     * The list of shapes of slides
     * 
     */
    public DefaultShapeList getShapes() {
        return shapes;
    }
    
    /**
     * Get slide size
     * 
     */
    public Dimension getSize() {
        Dimension size = null;
        
        // Without a document, grid entry 0 is used, which is the same type a new PaperSize starts
        // with.
        if (doc == null) {
            CategoryLog.d(LogCategory.SHOW, " :::: doc is null");
            
            // suppose it's on-screen show.
            int[] xy = ShowUtil.getGridEntry(0);
            size= new Dimension(xy[0], xy[1]);
        } else {
            size = doc.getPaperSize().getSize();
        }
            
        return size;
    }
    
    /**
     * Gets the show document.
     * 
     */
    public ShowDoc getDoc() { 
        return doc;
    }

    /** 
     * The renumber method for replacing the redundant shape id in all shapes contained in this slide.
     * 
     */
    public void renumberShapes() {
        // give a new id to the background shape
        shape.setShapeID(nextShapeId());
        
        // first recursively renumber all shapes and record the mapping
        HashMap id_map = new HashMap();
        // The map must be complete before the timing is rewritten from it, so this step comes first.
        remapShapeIds(shapes, id_map);
        
        // then modify the shape ids in the animation information.
        if (timing != null) {
            timing.updateShapeIds(id_map);
        }
    }
    
    /** Gets the index of the load. */
    public int getLoadId() {
        return loadId;
    }

    /**
     * Whether is visible or not.
     */
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Returns the slide index.
     */
    public int getIndex() {
        // Returns -1 when the slide has no document, for example after dispose.
        int index = doc == null ? -1 : doc.indexOf( this);
        return index >= 0 ? index : listIndex;
    }
    
    /**
     * Gets the kind of this slide.
     * 
     * @return the {@code ShowCore} kind of this slide
     */
    public ShowCore getKind() {
        return kind;
    }
    
    /**
     * Gets the own {@code URI} of this slide.
     * 
     * @return the {@code URI} of this slide
     */
    public URI getUri() {
        return uri;
    }
    
    /**
     * Gets the own color map of this slide.
     * 
     * @return the color map of this slide
     */
    public ColorMap getColorMap() {
        return colorMap;
    }
    
    /**
     * Load content
     */
    public synchronized void load() {
        // Runs only while unloaded. The loader type is 1 for a master, 2 for a layout and 3 for a
        // slide. unloaded is cleared only on success, so a failed load is tried again on the next
        // call. The loaded flag is never changed here.
        if (unloaded) {
            long start = System.currentTimeMillis();
            StringBuilder tag = new StringBuilder();
            int type = 0;
            
            if (isMaster()) {
                type = 1;
                tag.append("Master.load:" + loadId);
            } else if (isLayout()) {
                type = 2;
                tag.append("Layout.load:" + loadId);
            } else {
                type = 3;
                tag.append("Slide.load:" + slideNumber);
            }
            boolean isLoaded = LoaderRegistry.load(type, loadId);
            if (isLoaded) {
                CategoryLog.d(LogCategory.SHOW, tag.toString() + " " + (System.currentTimeMillis() - start) + " ms.");
                unloaded = false;
            } else {
                CategoryLog.d(LogCategory.SHOW, tag.toString() + " failed. " + (System.currentTimeMillis() - start) + " ms.");
            }
        }
    }

    /**
     *  (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#createClientBounds(Rectangle)
     */
    @Override
    public IClientBounds createClientBounds(Rectangle rectangle) {
        return new RectangularBounds(rectangle);
    }

    /**
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#createShape(int, boolean, boolean)
     */
    @Override
    public Shape createShape(int shapeType, boolean resolveId, boolean resolveDefaultShapeProperties) {
        // The id is assigned first, then the defaults, then the type and container. Copied
        // defaults therefore never override the requested type or container.
        AutoShape shape = new ShowShape();
        
        if (resolveId) {
            nextShapeId();
            shape.setShapeID(Long.valueOf(currentShapeId()));
        }

        if (resolveDefaultShapeProperties) {
            Shape defaultShape = doc.getDefaultShape().copy();

            // Border types get no fill format from the default shape's properties.
            if (ShapeTypeChecks.isBorderType(shapeType)) {
                ((ShapeProperties) defaultShape).setOwnObjectProperty(Shape.FILL_FORMAT, null);
            }

            shape.putAllFrom((FormatProperties) defaultShape);
        }
        
        shape.setShapeType(shapeType);
        shape.setContainer(this);
        
        return shape;
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getShapeById(long)
     */
    @Override
    public Shape getShapeById(long id) {

        // Searches depth first in list order, and a top-level shape is matched before its group's
        // children are searched. The background shape is not searched. Returns null when nothing
        // matches.
        for (int i = 0; i < shapes.getShapeCount(); ++i) {
            Shape respondend = shapes.getShape(i);
            if (respondend != null && respondend.getShapeID() == id)
                return respondend;
            else if (respondend instanceof GroupShape) {
                respondend = ((GroupShape) respondend).getShapeById(id);
                
                if (respondend != null)
                    return respondend;
            }
        }
        return null;
    }

    /**
     * Sets the color map.
     *  
     * @param cm
     */
    public void setColorMap(ColorMap cm) {
        colorMap = cm;
    }

    /**
     * Sets the background shape.
     */
    public void setBackgroundShape(Shape shape) {
        this.shape = shape;
    }
    

    /**
     * Sets link info to the slide.
     * 
     * @param inf
     */
    public void setLinkInfo(SlideLinkInfo inf) {
        linkInfo = inf;
    }
    
    public void setTiming(SlideTiming timing) {
        this.timing = timing;
    }    
    
    public void setTransition(SlideTransition transition) {
        this.transition = transition;
    }
    
    public void setNotes(SlideNote notes) {
        this.notes = notes;
    }
    
    public void setPresetInfo(PresetInfo info) {
        preset = info;
    }

    /**
     * Sets the kind of this slide.
     * 
     * @param kind the {@code ShowCore} kind
     */
    public void setKind(ShowCore kind) {
        this.kind = kind;
    }
    
    /**
     * Sets the {@code URI} of this slide.
     * 
     * @param uri the {@code URI} of this slide
     */
    public void setUri(URI uri) {
        this.uri = uri;
    }
    
    /**
     * Whether this slide is master or not.
     * 
     * @return
     */
    public boolean isMaster() {
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#resolveSchemeColor(int)
     */
    @Override
    public Color resolveSchemeColor(int no) {
        ColorMap colorMap = resolveColorMap();
        // The index goes through the color map before the scheme lookup. Both the map and the
        // scheme must be non-null.
        RearGestureHandler r = colorMap.map(RearGestureHandler.fromIndex(no));
        ColorScheme scheme = getColorScheme();
        return scheme.getColor(r);
    }

    /**
     * Sets the slide number.
     * 
     * @param sno
     */
    public void setSlideNumber(int sno) {
        slideNumber = sno;
    }
    
    /**
     * Adds a shape to the slide.
     * 
     * @param shape
     */
    public void addShape(Shape shape) {
        shapes.addShape( shape);
    }
    
    /**
     * Sets the name of the slide/layout/master.
     * 
     * @param name they name of the sld/layout/master.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setParentUri(URI uri) {
        this.parentUri = uri;
    }

    /**
     * Sets the flag indicating whether doc master shapes is shown.
     * 
     * @param showMasterShapes the flag indicating whether doc master shapes is shown
     */
    public void setShowMasterShapes(boolean showMasterShapes) {
        this.showMasterShapes = showMasterShapes;
    }
    
    /**
     * Whether this slide is layout or not
     */
    public boolean isLayout() {
        return false;
    }
    
    /**
     * Gets the name of the slide, layout, and master.
     * 
     * @return the name of the slide/layout/master.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the link index of the slide.
     * 
     * @param linkIndex the link index of the slide
     */
    public void setLinkIndex(int linkIndex) {
        linkInfo.setIndex(linkIndex);
    }
    
    /**
     * Removes the shape.
     * 
     * @param shape
     */
    public void removeShape(Shape shape) {
        shapes.remove(shape);
    }
    
    public void setNoteText(String string) {
        if (notes == null) {
            notes = new SlideNote();
        }
        
        notes.setText(string);
    }
    
    /**
     * Sets the loaded flag.
     * 
     * @param loaded
     */
    public void setLoaded(boolean loaded) {
        this.loaded= loaded ;
    }

    /**
     * Sets the load id of this slide.
     * 
     * @param i the load index of this slide
     */
    public synchronized void setLoadId(int i) {
        loadId = i;
    }

    /**
     * Sets the unloaded.
     * 
     * @param b
     */
    public synchronized void setUnloaded( boolean b) {
        unloaded = b;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getDrawingDocument()
     */
    @Override
    public DrawingDocument getDrawingDocument() {
        return doc;
        
    }

    /** The presentation that holds the slide. */
    @Override
    public ShowDoc getDocument() {
        return doc;
    }

    /** 
     * Sets the on-click link.
     * 
     * @param b
     */    
    public void setLinkOnClick(boolean b) {
        linkInfo.setOnClick( b);
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getShapeList()
     */
    @Override
    public ShapeList getShapeList() {
        return shapes;
    }
    
    /**
     * Sets the on-hover link.
     * 
     * @param b
     */
    public void setLinkOnHover(boolean b) {
        linkInfo.setOnHover( b );
    }

    /**
     * Gets the shape used to draw the background.
     * 
     * If the link is pending, the background of the parent is used.
     * 
     */
    public Shape getBackgroundShape() {
        // The parent's background is used only while a link is pending, which is never true for an
        // unloaded slide.
        return isLinkPending() ? doc.getParent(this).getBackgroundShape()
                : shape;
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#nextShapeId()
     */
    @Override
    public long nextShapeId() {
        // Ids come from the document's view handler, so a document is required.
        return getDrawingDocument().getViewHandler().nextShapeId(this);
    }

    public void setLinkAdvance(boolean b) {
        linkInfo.setAdvance( b);
    }
    
    public void setVisible(boolean b) {
        visible = b;
        
        // A record is created only to mark the slide hidden. Showing a slide that has no record
        // stores nothing.
        if (binaryRecord == null && !b) {
            binaryRecord = new BinaryRecord();
        }
        if (binaryRecord != null) {
           binaryRecord.setHidden( !b);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#currentShapeId()
     */
    @Override
    public int currentShapeId() {
        return getDrawingDocument().getViewHandler().currentShapeId(this);
    }

    /**
     * Unload content
     * 
     * Releases the shapes and resets the slide to its initial state.
     */
    public synchronized void unload(boolean removeImages) {
        // Skipped when the slide is already unloaded or the loaded flag is set, so setLoaded(true)
        // keeps a slide in memory. Images stay in the blip store, and only dispose releases them.
        // initialize then restores the default fields, and unloaded stays true so load works
        // again.
        if (!isUnloaded() && !isLoaded()) {
            StringBuilder tag = new StringBuilder();
            if (isMaster()) {
                tag.append("Master.unload:" + loadId);
            } else if (isLayout()) {
                tag.append("Layout.unload:" + loadId);
            } else {
                tag.append("Slide.unload:" + slideNumber);
            }
            
            long start = System.currentTimeMillis();
            releaseResources(false);
            initialize();
            CategoryLog.d(LogCategory.SHOW, tag.toString() + " " + (System.currentTimeMillis() - start) + " ms.");
        }
    }
    
    public void setDirty(boolean isDirty) {
        this.dirty = isDirty;
    }

    /**
     * Builds Preset Info from the shapes.
     */
    public PresetInfo buildPresetInfo() {
        // Placeholder codes 3, 5 and 4 set the title, footer and slide number flags. A found title
        // counts as default unless one of its paragraphs has format offset 4087 or 4088. Its
        // client textbox must be a ShowClientTextbox.
        PresetInfo info = new PresetInfo();
        
        Shape shp = PlaceholderUtil.findFirstShapeInSlide(this, 3);
        if(shp != null){
            info.setHasTitle( true);
            info.setTitleDefault( true);
            TextStory doc = ((ShowClientTextbox)shp.getClientTextbox()).getDocument();
            // i walks character offsets, so each paragraph is checked once per character. The
            // first match ends the scan.
            for(int i=0; i<doc.getLength(); i++){
                CharFormat fmt = doc.getParagraphElement(i).getFormat();
                
                if(ParagraphUtils.hasParagraphFormat(fmt)){
                    int offset = ParagraphUtils.getParagraphFormat(fmt).getOffset();
                    if(offset == TextStoryUtils.FIELD_DATE_TIME || offset == TextStoryUtils.FIELD_GENERIC_DATE){
                        info.setTitleAligned( true);
                        info.setTitleDefault( false);
                        break;
                    }
                }
            }
        }
        
        if(PlaceholderUtil.findFirstShapeInSlide(this, 5) != null){
            info.setHasFooter( true);
        }
        if(PlaceholderUtil.findFirstShapeInSlide(this, 4) != null){
            info.setHasSlideNumber( true);
        }
        
        return info;
    }
    
    public void dispose() {
        // Unlike unload, this also releases images and does not run initialize. With shapes and
        // doc null afterwards, the slide must not be used again.
        releaseResources(true);

        if (shapes != null)
            shapes = null;
        if (doc != null)
            doc = null;
    }

    public SlideBase copy() {
        // copyAttributes runs after the constructor has already run initialize.
        SlideBase slide = new SlideBase(doc);
        SlideCloner.copyAttributes(this, slide);
        return slide;
    }

    /**
     * Resolves the {@code URI} of this slide.
     * 
     * @return the resolved {@code URI}
     */
    public URI resolveUri() {
        // Walks up the parent chain until a slide has its own URI. ShowSlide overrides this to
        // stop at the master.
        return uri == null ? doc.getParent(this).resolveUri() : uri;
    }

    /**
     * Gets the flag indicating whether the master shapes is shown.
     * 
     * @return the flag indicating whether the master shapes is shown
     */
    public boolean isShowMasterShapes() {
        return showMasterShapes;
    }

    /**
     * Is slide loaded?
     * 
     * @return
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Is slide unloaded?
     * 
     * @return
     */
    public boolean isUnloaded() {
        return unloaded;
    }

    public SlideLinkInfo getLinkInfo() {
        return linkInfo;
    }

    public SlideTiming getTiming() {
        return timing;
    }

    public SlideTransition getTransition() {
        // A slide without its own transition takes its layout's, and a layout takes its master's.
        // A master returns its own, possibly null. getOwnTransition skips this lookup.
        if (transition == null && !isMaster()) {
            if (isLayout()) {
                return doc.getMasterOf((ShowLayout)this).getTransition();
                
            } else {
                return doc.getLayoutOf(this).getTransition();
            }
        }
        
        return transition;
    }

    public SlideTransition getOwnTransition() {
        return transition;
    }

    /** Which of the headers and footers the slide shows; never null. */
    public PresetInfo getLayoutInfo() {
        if (preset == null) {
            preset = new PresetInfo();
        }
        return preset;
    }

    public void setLayoutInfo(PresetInfo info) {
        preset = info;
    }

    public PresetInfo getPresetInfo() {
        return preset;
    }
    

    public boolean hasLink() {
        return linkInfo.hasLink();
    }

    public ColorMap resolveColorMap() {
        // Uses the same parent walk as resolveUri, ending at the master's own color map, which may
        // be null.
        return colorMap == null ? doc.getParent(this).resolveColorMap() : colorMap;
    }

    public boolean isLinkPending() {
        // False while unloaded, whatever the link info says.
        return !unloaded && linkInfo.isPending();
    }

    public boolean isLinkEnabled() {
        return linkInfo.isEnabled();
    }

    /** The id of this slide, layout or master among those of its document. */
    private int slideId;

    /** The id of the layout or master this slide follows; 0 when not set. */
    private int parentId;

    public ShowDoc getShowDoc() {
        return doc;
    }

    /** Whether this is a layout or a master. */
    public boolean isTemplate() {
        return isMaster() || isLayout();
    }

    public Dimension getPageSize() {
        return getSize();
    }

    public HeadersFooters getHeadersFooters() {
        return preset != null ? preset : buildPresetInfo();
    }

    public int getNextShapeId() {
        return (int) nextShapeId();
    }

    public int allocateShapeId() {
        return (int) nextShapeId();
    }

    public int getSlideId() {
        return slideId;
    }

    public void setSlideId(int slideId) {
        this.slideId = slideId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setShape(Shape shape) {
        setBackgroundShape(shape);
    }

    public ShapeList getDrawings() {
        return shapes;
    }

    public ColorMap getColorMapper() {
        return resolveColorMap();
    }

    /** The master whose shapes the slide shows (none for a master: null). */
    public com.tf.drawing.DrawingContainer getMasterDrawing() {
        if (doc == null || this instanceof ShowSlide) {
            return null;
        }
        return doc.getMaster(this);
    }

        /** The shape that holds the background's fill. */
    public Shape getBackgroundHolder() {
        return shape;
    }

    /** The background that the slide shows: its own, or its parent's while it follows it (getBackgroundShape). */
    public Shape getBackground() {
        return getBackgroundShape();
    }

    /** The slide's id: the id it is loaded under. */
    public int getId() {
        return getLoadId();
    }

    public void setId(int id) {
        setLoadId(id);
    }

    private int listIndex = -1;

    /** The index the slide is listed under before it is added to its document. */
    public void setIndex(int index) {
        this.listIndex = index;
    }

    /** The slide itself as the container of its shapes. */
    public com.tf.drawing.DrawingContainer getDrawingContainer() {
        return this;
    }

    /** Whether this is a slide, neither a master nor a layout. */
    public boolean isSlide() {
        return !isMaster() && !isLayout();
    }

    /** Whether the slide has a background of its own instead of its master's. */
    public boolean isBackgroundOverridden() {
        return linkInfo != null && !linkInfo.isPending();
    }

    /** The next shape id of the slide. */
    public int generateShapeId() {
        return (int) nextShapeId();
    }

    public void setDocument(ShowDoc doc) {
        setDoc(doc);
    }

    /** Gives back the room that reading left in the shape list. */
    public void compact() {
        if (shapes != null) {
            shapes.trimToSize();
        }
    }

    /** Lets go of what reading kept once the slide is read. */
    public void releaseResources() {
        compact();
    }
}
