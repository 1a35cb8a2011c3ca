/*
 * Receives namespace SAX events while a presentation package is read and passes each element, by
 * its local name, to a registered LineParser, which calls back into this object to build slides,
 * layouts, masters, shapes, text and tables. Shared state ties these calls together: the container
 * being filled (currentContainer), the shape being read (currentShapeContext) and a stack of open
 * group contexts, so each new shape is attached to the innermost open group or else to the
 * container. Maps from relationship ids and part URIs to part names and load ids let slide, layout
 * and master parts be parsed in registration order. Pictures, patterns and media are added to the
 * document's image list and their indices returned. Once a shape is read, prepareShapeFormats
 * adjusts its fill and line and may split its text into a separate shape grouped with it.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.show.doc.ShowDoc;
import com.tf.xcom.filleffect.PatternFillEffect;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideDoc;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowBasicShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStyleType;
import com.tf.show.doc.text.TextStoryUtils;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.debug.DebugConfig;
import tfm.context.CommandCode;
import tfm.context.DocumentContext;
import tfm.context.FlagSet;
import xml.core.ElementFrame;
import chartimage.ChartHandler;
import chartimage.ImageTarget;
import app.imageformat.ImageFormatDetector;
import tfm.theme.PictureContext;
import tfm.importing.ShapeImportContext;
import tfm.media.MediaRegistry;
import app.drawing.xml.handlers.ShapeParseState;

import tfm.settings.ThreadSettings;
import tfm.theme.ImageIndexResolver;
import tfm.units.AngleUnits;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.ShowUtil;

public class ShapeImportHandler implements NSHandler, ShapeImportContext, ImageTarget, ImageIndexResolver {
  
  /** initial shape id for creating shape. */    
  public static int baseShapeId = 10000;

  private SlideDoc slideDoc;

  /**
   * Created lazily by addPendingShape, so it is null until the first such call; getPendingShapes
   * can return null and copyShapeById returns early in that case.
   */
  private ArrayList pendingShapes;

  /** current text body. */
  private TextStory currentTextBody;
  
  /** active shape */
  private ShapeContext currentShapeContext;
  private ElementFrame styleContext;
  private ShapeParseState docContext;
  
  /**
   * Maps element local names to their LineParser; findHandler reads it. Several names share one
   * instance (spTgtHandler, tableHandler, the style label handler), so state kept inside such a
   * handler spans all of its elements.
   */
  HashMap handlers = new HashMap();
  
  /**
   * The slide, layout or master being filled; clearContainer and resolveShapeParents set it to
   * null. isMasterContainer, isPlainContainer and isLayoutContainer dereference it without a
   * check, so they need an open container.
   */
  SlideBase currentContainer = null;
  
  /**
   * Counts only the plain slides begun by startSlide; layouts and masters do not change it.
   */
  int containerCount = 0;
  /**
   * The numeric relationship id of the slide being parsed, set by parseAllParts and
   * getRelTargetByIndex; startSlide uses it as the new slide's load id, so it is -1 if neither ran
   * first.
   */
  int currentIndex = -1;
  
  /**
   * Pre-incremented by both addLayoutPart and startSlideList(1), so the first layout gets load id
   * 1.
   */
  int layoutCount = 0;
  /**
   * This literal is the int value -2147483647. addMasterPart pre-increments it while
   * startSlideList(2) post-increments it, so after one addMasterPart the next startSlideList(2)
   * gives its container the same load id, 0x80000002, that addMasterPart gave the registered
   * master.
   */
  int masterCount = 0x80000001;
  
  /** <code>true</code> - group context, <code>false</code> - plain context */
  private boolean inGroupShape = false;
  
  private boolean skipText = false;
  private boolean inChildShape = false;
  
  /** the grouped shapes need to be layouted after parsing every children */
  private Stack shapeStack = new Stack();

  /**
   * Local name of the latest start tag, cleared at every end tag; character data is routed to its
   * handler only while it is set, so text that follows a nested end tag inside the same parent
   * goes to no handler.
   */
  private String currentElement = null;

  /**
   * One instance serves every timing and animation element and any bg whose parent is spTgt (see
   * findHandler).
   */
  private ImageReceiver spTgtHandler;

  /**
   * One instance serves all table element names; isInTable reports its active state and
   * createTextBody asks it for the current cell.
   */
  private TableHandler tableHandler;

  /**
   * Set to null by reset; after that every method that goes through getPptxHandler or getShowDoc
   * throws a NullPointerException.
   */
  private PptxHandler pptxHandler;

  /**
   * Character attributes waiting to be applied; applyTextAttributes uses and clears them, and
   * createTextBody discards them when a new body starts.
   */
  private SimpleAttributeSet currentAttrs = null;

  /**
   * Relationship id string to the requested target name, filled by addRelation; parseAllParts and
   * getRelTargetByIndex look targets up here.
   */
  HashMap relIdToTarget = new HashMap();
  /**
   * Relationship ids in the order addRelation received them, duplicates kept; this order drives
   * parseAllParts, and each id must parse as a decimal int there.
   */
  ArrayList relIdList = new ArrayList();
  /**
   * Relationship id to the part URI resolved from its target.
   */
  HashMap relIdToPartName = new HashMap();
  /**
   * Resolved slide part URI back to its relationship id; getPartNameForRel and getSlideIndexOf
   * read it.
   */
  private HashMap partNameToRelId = new HashMap();
  /**
   * Insertion-ordered layout part URIs, each with its part name and the part that referenced it;
   * getSlideByUri turns a URI's position here into an index into the document's layouts, so the
   * order must match the order in which addLayoutPart added them.
   */
  private LinkedHashMap slidePartMap = new LinkedHashMap();
  /**
   * Insertion-ordered master part URI to part name; the position of a key is used as the index
   * into the document's masters by getLayoutByUri, and parsePartsBefore walks it in this order.
   */
  private LinkedHashMap masterPartMap = new LinkedHashMap();
  /**
   * URI to id, filled by putSlideId; parseSlideParts skips any layout part whose URI already has
   * an entry here.
   */
  private HashMap partIds = new HashMap();
  /**
   * Master part URI to id for parts already loaded, filled by putPartId; parseMasterParts and
   * parsePartsBefore skip these.
   */
  private HashMap loadedPartIds = new HashMap();
  private List slideList = new ArrayList();
  
  /**
   * mergeLayoutShape calls indexOf on it whenever the version check is false and in its pyramid
   * check, so it must be set by setLayoutUrn before a merge.
   */
  private String layoutUrn = null;
  
  /**
   * nextShapeId pre-increments, so the first id handed out is 10001.
   */
  private int shapeIdCounter = 10000;
  private boolean inMaster = false;
  private boolean inLayout = false;
  private boolean inSlide = false;
  
  /**
   * Clearing it through setInPlaceholder(false) also drops currentKey.
   */
  private boolean inPlaceholder = false;
  
  /**
   * Key under which putLayoutRotation stores a rotation; set by setCurrentKey and dropped by
   * setInPlaceholder(false) and clearKeyMappings. When null, the rotation is stored under the null
   * key, which HashMap allows.
   */
  private LayoutKey currentKey = null;
  
  /** The key is the layout key, the value is the rotation as an Integer object. */
  private HashMap keyRotations = new HashMap();
  
  /**
   * mergeLayoutShape looks this name up in layoutKeyMap, whose keys are the part names given to
   * putLayoutKey.
   */
  private String currentLayoutName = null;
  
  /**
   * Key used by putLayoutKey when recording the layout key of the current part.
   */
  private String currentPartName = null;

  /**
   * Part name to LayoutKey; cleared by clearKeyMappings.
   */
  private HashMap layoutKeyMap = new HashMap();
  
  /**
   * Label to colour string, filled by putRevText; mergeLayoutShape reads the entry for a key's
   * label and falls back to the "revTx" entry.
   */
  private HashMap textMap = new HashMap();
  
  /**
   * The two shared handlers are created before registration because registerTagHandlers and
   * registerTimingHandlers store these references; registering first would store nulls.
   */
  public ShapeImportHandler(PptxHandler pptxHandler) {
    super();
    spTgtHandler = new ImageReceiver(this);
    tableHandler = new TableHandler(this);
    this.pptxHandler = pptxHandler;
    registerTagHandlers();
    registerTimingHandlers();
  }

  /** The text rectangle of the shape, inside its bounds. */
  private static Rectangle textRect(ShowShape shape) {
    Rectangle bounds = ShowUtil.getShapeBounds(shape);
    drawing.path.TextBoxRegion region = shape.getTextboxRect();
    // Without a text box region the whole shape bounds are used as the text rectangle.
    return region != null ? region.getTextRect(shape, bounds) : bounds;
  }

  /** The child's rectangle as fractions of the group's rectangle. */
  private static ChildBounds toChildBounds(Rectangle2D group, Rectangle2D child) {
    // A missing child rectangle or a group with zero width or height maps the child to the whole
    // group (0, 0, 1, 1) instead of dividing by zero.
    if (child == null || group == null || group.getWidth() == 0 || group.getHeight() == 0) {
      return new ChildBounds(new com.tf.drawing.RatioBounds(0, 0, 1, 1));
    }
    double w = group.getWidth();
    double h = group.getHeight();
    // The four values are the child's left, top, right and bottom edges as fractions of the group;
    // for a group at (100,100) sized 200x50 and a child at (150,110) sized 50x20 they are 0.25,
    // 0.2, 0.5 and 0.6.
    return new ChildBounds(new com.tf.drawing.RatioBounds((child.getMinX() - group.getMinX()) / w,
        (child.getMinY() - group.getMinY()) / h, (child.getMaxX() - group.getMinX()) / w,
        (child.getMaxY() - group.getMinY()) / h));
  }

  /** The shapes of the list and, depth first, the shapes inside its groups. */
  private static ShapeList allShapes(ShapeList list) {
    ShapeList all = new com.tf.drawing.DefaultShapeList();
    addAll(list, all);
    return all;
  }

  /**
   * Pre-order: a group is added before its own children, and a null list adds nothing.
   */
  private static void addAll(ShapeList list, ShapeList all) {
    for (int i = 0; list != null && i < list.size(); i++) {
      Shape shape = list.get(i);
      all.add(shape);
      if (shape instanceof com.tf.drawing.GroupShape) {
        addAll(((com.tf.drawing.GroupShape) shape).getShapeList(), all);
      }
    }
  }

  /**
   * Splits the current shape into a drawing and a separate text shape: the new shape copies the
   * style references and text format, takes over the client text box, gets a disabled fill and
   * line, and both shapes are wrapped in a new group that takes the source's place in its parent
   * with children stored as fractions. The text shape's bounds come from the source's text
   * rectangle when the source still has the layout bounds given, and otherwise are those old
   * layout bounds. Its rotation is then set from the source, the context's rotation and flips, the
   * layout urn and the format version.
   */
  private void mergeLayoutShape(IClientBounds oldLayoutBounds) {
    ShowShape srcShape = (ShowShape) getCurrentShape();
    DrawingContainer group = getCurrentParent();
    
    // save layout style textbox
    ShowShape shp = (ShowShape) group.createShape(1, false, false);
    
    // When true, rotation is simply added to the source's and every urn-specific vertical or turn
    // rule below is skipped.
    boolean over12 = getPptxHandler().getExtendedProperties().version12Over();
    
    // Null when no key was recorded for the current layout name; then the font colour below is
    // left as the style gives it.
    LayoutKey keyName = (LayoutKey) layoutKeyMap.get(currentLayoutName);
    
    // copy style info
    StyleRef ref = srcShape.getStyleRef(StyleRefType.fillRef);
    if(ref != null)
      shp.addStyleRef(StyleRefType.fillRef, ref);
    
    ref = srcShape.getStyleRef(StyleRefType.lnRef);
    if(ref != null)
      shp.addStyleRef(StyleRefType.lnRef, ref);
    
    ref = srcShape.getStyleRef(StyleRefType.effectRef);
    if(ref != null)
      shp.addStyleRef(StyleRefType.effectRef, ref);
    
    ref = srcShape.getStyleRef(StyleRefType.fontRef);
    if(ref != null) {
      DrawingMLMSOColor color = ref.getColor();
      String key = keyName != null ? keyName.getLabel() : null;
      if(key != null) {
        // Only the two pyramid urns change the font colour: the label's own colour is used, else
        // the "revTx" colour.
        String txt = (String) textMap.get(key);
        if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid1") == 0 || 
           layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid3") == 0) {
          
          if(txt == null) // if this is reversed pyramid, font color will be reversed ( text color )
            txt = (String) textMap.get("revTx");
          
          if(txt != null) { // correct font color
            try {
              color.setColorType(0);
              // A leading '#' is dropped and the rest read as hex, so "#1F4E79" becomes 0x1F4E79;
              // a value that is not hex, or too large for an int, throws NumberFormatException and
              // the style's colour is kept.
              color.setColor(new java.awt.Color(Integer.parseInt(txt.startsWith("#") ? txt.substring(1) : txt, 16)));
            } catch (NumberFormatException e) {
              // not an RGB value: the style's colour stays
            }
          }
        }
      }
      shp.addStyleRef(StyleRefType.fontRef, ref);
    }
    
    // clear imported fill format and line format
    FillFormat ff = new FillFormat();
    ff.setEnabled(false);
    shp.setFillFormat(ff);
    LineFormat lf = new LineFormat();
    lf.setEnabled(false);
    shp.setLineFormat(lf);
    
    // copy other style informations
    shp.setTextFormat(srcShape.getTextFormat());
    
    // set layout textbox bounds
    IClientBounds boundsLayout = srcShape.getBounds();
    // Bounds unchanged from the recorded layout bounds mean the text shape sits on the source's
    // text rectangle; changed bounds leave it on the old layout bounds.
    if (boundsLayout.equals(oldLayoutBounds)) {
      IClientBounds newLayoutBounds =
          new RectangularBounds(textRect(srcShape));
      shp.setBounds(newLayoutBounds);
    } else {
      shp.setBounds(oldLayoutBounds);
    }
    
    // set other properties
    shp.setClientTextbox(srcShape.getClientTextbox());
    // The text box moves rather than being shared, so the text is drawn once, by the text shape.
    srcShape.setClientTextbox(null);
    
    // set rotation
    double srcRotDeg = srcShape.getRotation();
    
    // A shape flipped on exactly one axis has its rotation mirrored, e.g. 30 becomes 330; with
    // both flips or none it stays.
    if(srcRotDeg != 0.00d && (srcShape.isFlipH() ^ srcShape.isFlipV()))
      srcRotDeg = 360 - srcRotDeg;
    
    double oldRotDeg = srcRotDeg;
    
    boolean isVertical = false;
    // Rules for versions before 1.2: some layouts get a text box turned on its side; matrix1 does
    // so unless the parent holds exactly five shapes, and vList5 only when its first paragraph is
    // vertical text.
    if(!over12) {
      if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/vList5") == 0) {
        TextStory ts = TextStoryUtils.getTextStory(shp);
        if(ts != null && ParagraphUtils.isVerticalText(ts.getParagraph(0).getAttributes()))
          isVertical = true;
      } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/hList6") == 0) {
        isVertical = true;
      } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/chevron2") == 0) {
        isVertical = true;
      } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0) {
        if(group.getShapeList().size() != 5)
          isVertical = true;
      } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0) {
        isVertical = true;
      }
      
      if(isVertical) { // rotate the text box by 270 degrees around its center
        Rectangle textboxRect = textRect(srcShape);
        // Turning by 270 degrees about the centre swaps width and height: a 100x40 rectangle at
        // (0,0), centred at (50,20), ends up roughly at (30,-30) sized 40x100.
        AffineTransform transform = AffineTransform.getRotateInstance(Math.toRadians(270), textboxRect.getCenterX(), textboxRect.getCenterY());
        shp.setBounds(new RectangularBounds(transform.createTransformedShape(textboxRect).getBounds()));
      }
    }
    
    // The new group is attached to the same parent and becomes the context's shape, so
    // getCurrentShape returns the group after a merge; it is not pushed on the shape stack, so
    // later shapes do not nest in it.
    GroupShape newGroup = new com.tf.drawing.GroupShape();
    newGroup.setContainer(group);
    getCurrentShapeContext().setShape(newGroup);
    // The source is removed and the group appended, so the parent's shape count stays the same,
    // which the size-based rules below depend on.
    if(group instanceof com.tf.drawing.GroupShape) { 
      ((com.tf.drawing.GroupShape) group).removeShape(srcShape);
      ((com.tf.drawing.GroupShape) group).addShape(newGroup);
    } else if(group instanceof SlideBase) {
      ((SlideBase) group).getShapeList().remove(srcShape);
      ((SlideBase) group).addShape(newGroup);
    }
    newGroup.addShape(srcShape);
    newGroup.addShape(shp);
    
    // The group takes the source's bounds, and the cast below needs them to be rectangular; each
    // child's absolute rectangle is then rewritten as a fraction of it.
    newGroup.setBounds(boundsLayout);
    Rectangle groupBounds = ((RectangularBounds) boundsLayout).toRectangle();
    int childCount = newGroup.getChildren().size();
    Shape shape;
    Rectangle2D childBounds = null;
    for(int i = 0; i < childCount; i++) {
      shape = newGroup.getChild(i);
      boundsLayout = shape.getBounds();
      if(boundsLayout instanceof RectangularBounds) {
        RectangularBounds srcBounds = (RectangularBounds) boundsLayout;
        childBounds = srcBounds.getRectangle();
      }
      shape.setBounds(toChildBounds(groupBounds, childBounds));
    }
    
    srcShape.setContainer(newGroup);
    shp.setContainer(newGroup);
    
    // apply the layout's rotation and flips to the text box
    double rotation = getCurrentShapeContext().getRotation();
    Boolean flipH = getCurrentShapeContext().getFlipH();
    Boolean flipV = getCurrentShapeContext().getFlipV();
    shp.setFlipH(false);
    shp.setFlipV(false);
    boolean isFlipH = flipH != null ? flipH.booleanValue() : false;
    boolean isFlipV = flipV != null ? flipV.booleanValue() : false;
    
    if (rotation != -1) {
      // Converts the context's angle units to degrees.
      rotation = rotation != 0 ? rotation / AngleUnits.PER_DEGREE : 0;
      if(over12) { // version 1.2 or later
        shp.setRotation(rotation + oldRotDeg);
      } else {
        // Example: context rotation 90, source rotation 0 and only a horizontal flip: the single
        // flip makes it 270, the horizontal flip gives 180 - 270 = -90, and with no vertical flip
        // the text shape gets -90.
        if(rotation != oldRotDeg) { // set shape rotation
          if (isFlipV ^ isFlipH) {
            rotation = 360 - rotation;
          }

          if (isFlipH) {
            rotation = 180 - rotation;
          }
          
          rotation = isFlipV ? -rotation : rotation;
          
          shp.setRotation(rotation);
        } else {
          // same rotation as the source shape: rotate the new group instead of its children
          newGroup.setRotation(oldRotDeg == 0.0 && srcShape.isFlipV() ? 180 - oldRotDeg : oldRotDeg);
          srcShape.setRotation(0);
          shp.setRotation(0);
        }
      }
    }

    if(!over12) { // apply rotation only before version 1.2
      Integer turn = null;
      
      // A turn recorded for the layout key wins; failing that, one recorded for a key with the
      // same name and an empty urn is tried.
      if(currentLayoutName != null && keyName != null) {
        turn = (Integer) keyRotations.get(keyName);
        if(turn == null)
          turn = (Integer) keyRotations.get(new LayoutKey(this, keyName.name, ""));
      }
      
      if(turn != null) {
        shp.setRotation(shp.getRotation() - turn.intValue());
      } else {
        // Without a recorded turn, a fixed turn is chosen from the layout urn and the number of
        // shapes in the parent; e.g. arrow5 with three shapes gives 180, so a text rotation of 10
        // becomes -170. Counts not listed leave the rotation unchanged.
        if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0) {
          switch(group.getShapeList().size()) {
          case 2:
            turn = new Integer(90);
            break;
          case 3:
          case 4:
            turn = new Integer(180);
            break;
          case 5:
            turn = new Integer(-90);
            break;
          }
        } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow1") == 0) {
          switch(group.getShapeList().size()) {
          case 2:
            turn = new Integer(90);
            break;
          case 3:
          case 4:
            turn = new Integer(180);
            break;
          case 5:
            turn = new Integer(-90);
            break;
          }
        } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/cycle4") == 0) {
          switch(group.getShapeList().size()) {
          case 6:
            turn = new Integer(90);
            break;
          case 7:
            turn = new Integer(180);
            break;
          case 8:
            turn = new Integer(270);
            break;
          }
        } else if(layoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0) {
          switch(group.getShapeList().size()) {
          case 1:
            turn = new Integer(270);
            break;
          case 3:
            turn = new Integer(180);
            break;
          case 4:
            turn = new Integer(90);
            break;
          }
        }
        
        if(turn != null) {
          shp.setRotation(shp.getRotation() - turn.intValue());
        }
      }
    }
  }

  /**
   * Every timing and animation element name goes to the shared spTgtHandler; only slide ranges,
   * custom shows and the three media file elements get their own handler. None of these names is
   * also registered by registerTagHandlers, so neither registration overrides the other.
   */
  private void registerTimingHandlers() {
    handlers.put("sldAll", new SldAllHandler(this));
    handlers.put("sldRg", new SldRgHandler(this));
    handlers.put("custShow", new CustShowHandler(this));
    handlers.put("custShowLst", new CustShowLstHandler(this));
    handlers.put("anim", spTgtHandler);
    handlers.put("animClr", spTgtHandler);
    handlers.put("animEffect", spTgtHandler);
    handlers.put("animMotion", spTgtHandler);
    handlers.put("animRot", spTgtHandler);
    handlers.put("animScale", spTgtHandler);
    handlers.put("attrName", spTgtHandler);
    handlers.put("attrNameLst", spTgtHandler);
    handlers.put("audio", spTgtHandler);
    handlers.put("bldAsOne", spTgtHandler);
    handlers.put("bldDgm", spTgtHandler);
    handlers.put("bldGraphic", spTgtHandler);
    handlers.put("bldLst", spTgtHandler);
    handlers.put("bldOleChart", spTgtHandler);
    handlers.put("bldP", spTgtHandler);
    handlers.put("bldSub", spTgtHandler);
    handlers.put("blinds", spTgtHandler);
    handlers.put("boolVal", spTgtHandler);
    handlers.put("by", spTgtHandler);
    handlers.put("cBhvr", spTgtHandler);
    handlers.put("charRg", spTgtHandler);
    handlers.put("checker", spTgtHandler);
    handlers.put("childTnLst", spTgtHandler);
    handlers.put("circle", spTgtHandler);
    handlers.put("clrVal", spTgtHandler);
    handlers.put("cmd", spTgtHandler);
    handlers.put("cMediaNode", spTgtHandler);
    handlers.put("comb", spTgtHandler);
    handlers.put("cond", spTgtHandler);
    handlers.put("cover", spTgtHandler);
    handlers.put("cTn", spTgtHandler);
    handlers.put("cut", spTgtHandler);
    handlers.put("diamond", spTgtHandler);
    handlers.put("dissolve", spTgtHandler);
    handlers.put("endCondLst", spTgtHandler);
    handlers.put("endSnd", spTgtHandler);
    handlers.put("endSync", spTgtHandler);
    handlers.put("excl", spTgtHandler);
    handlers.put("fade", spTgtHandler);
    handlers.put("fltVal", spTgtHandler);
    handlers.put("from", spTgtHandler);
    handlers.put("graphicEl", spTgtHandler);
    handlers.put("hsl", spTgtHandler);
    handlers.put("inkTgt", spTgtHandler);
    handlers.put("intVal", spTgtHandler);
    handlers.put("iterate", spTgtHandler);
    handlers.put("newsflash", spTgtHandler);
    handlers.put("nextCondLst", spTgtHandler);
    handlers.put("oleChartEl", spTgtHandler);
    handlers.put("par", spTgtHandler);
    handlers.put("plus", spTgtHandler);
    handlers.put("prevCondLst", spTgtHandler);
    handlers.put("pRg", spTgtHandler);
    handlers.put("progress", spTgtHandler);
    handlers.put("pull", spTgtHandler);
    handlers.put("push", spTgtHandler);
    handlers.put("random", spTgtHandler);
    handlers.put("randomBar", spTgtHandler);
    handlers.put("rCtr", spTgtHandler);
    handlers.put("rgb", spTgtHandler);
    handlers.put("rtn", spTgtHandler);
    handlers.put("seq", spTgtHandler);
    handlers.put("set", spTgtHandler);
    handlers.put("sldTgt", spTgtHandler);
    handlers.put("snd", spTgtHandler);
    handlers.put("sndAc", spTgtHandler);
    handlers.put("sndTgt", spTgtHandler);
    handlers.put("split", spTgtHandler);
    handlers.put("spTgt", spTgtHandler);
    handlers.put("stCondLst", spTgtHandler);
    handlers.put("strips", spTgtHandler);
    handlers.put("strVal", spTgtHandler);
    handlers.put("stSnd", spTgtHandler);
    handlers.put("subSp", spTgtHandler);
    handlers.put("subTnLst", spTgtHandler);
    handlers.put("tav", spTgtHandler);
    handlers.put("tavLst", spTgtHandler);
    handlers.put("tgtEl", spTgtHandler);
    handlers.put("tmAbs", spTgtHandler);
    handlers.put("tmPct", spTgtHandler);
    handlers.put("tmpl", spTgtHandler);
    handlers.put("tmplLst", spTgtHandler);
    handlers.put("tn", spTgtHandler);
    handlers.put("tnLst", spTgtHandler);
    handlers.put("to", spTgtHandler);
    handlers.put("txEl", spTgtHandler);
    handlers.put("val", spTgtHandler);
    handlers.put("video", spTgtHandler);
    handlers.put("wedge", spTgtHandler);
    handlers.put("wheel", spTgtHandler);
    handlers.put("wipe", spTgtHandler);
    handlers.put("zoom", spTgtHandler);
    
    // extensions
    handlers.put("hncExtTransition", spTgtHandler);
    handlers.put("videoFile", new VideoFileHandler(this));
    handlers.put("audioFile", new AudioFileHandler(this));
    handlers.put("wavAudioFile", new WavAudioFileHandler(this));
  }

  /**
   * The new context replaces the current one and its shape is attached to the innermost open
   * group, or to the container when no group is open. Only group shapes are pushed, after being
   * attached to their own parent, so the shapes that follow nest inside them until finishGroup
   * pops.
   */
  private void pushShapeContext(Shape shape) {
    currentShapeContext = new ShapeContext(this, shape);
    DrawingContainer container = getCurrentParent();
    shape.setContainer(container);
    if(container instanceof GroupShape) 
      ((GroupShape) container).addShape(shape);
    else if(container instanceof SlideBase) 
      ((SlideBase) container).addShape(shape);
      
    if (shape instanceof com.tf.drawing.GroupShape) {
      shapeStack.push(currentShapeContext);
    }
  
  }

  /**
   * Unknown names yield null, and callers then skip the element.
   */
  private LineParser findHandler(String name) {
    
    // a bg element inside spTgt belongs to the timing handler
    if (name.equals("bg")) {
      Stack stack = getPptxHandler().getTagContext();
      
      // A bg whose entry below the top of the tag context is spTgt is an animation target, not a
      // slide background, so it goes to the timing handler rather than the registered bg handler.
      if (stack.size() >= 2 && ((String)stack.get(stack.size() - 2)).equals("spTgt"))  {
        return spTgtHandler;
      }
    }
    
    return (LineParser) handlers.get(name);
  }

  public Shape getCurrentShape() {
    return currentShapeContext != null? currentShapeContext.getShape() : null;
  }
  
  public ShapeParseState getDocContext() {
    return docContext;
  }

  public TextStory getCurrentTextBody() {
    return currentTextBody;
  }
  
  /**
   * The current container must be a layout. Each top-level placeholder is linked to the first
   * shape in its master with the same placeholder index and takes that shape's type unless the
   * type is 1; the container is cleared at the end, so this must be the last call for that layout.
   */
  public void resolveShapeParents() {
    ShowLayout layout = (ShowLayout) getCurrentContainer();
    ShowSlide master = getShowDoc().getMaster(layout);
    ShapeList dc = layout.getShapeList();
    
    for (int i = 0; i < dc.size(); i++) {
      Shape shape = dc.get(i);

      if (PlaceholderUtil.isPlaceholder(shape)) {
        Shape resolve = PlaceholderUtil.findFirstShapeInDoc(master, PlaceholderUtil.getPlaceholderIndex(shape));

        if (resolve != null) {
          shape.setResolveParent(resolve);
          
          if (resolve.getShapeType() != 1) {
            shape.setShapeType(resolve.getShapeType());
          }
        }
      }
    }

    clearContainer();
  }
  
  /**
   * Throws a NullPointerException when no container is open, as do the two checks below.
   */
  public boolean isMasterContainer() {
    SlideBase container = getCurrentContainer();
    
    return container.isMaster();
  }

  /**
   * A plain container is a slide: neither a master nor a layout.
   */
  public boolean isPlainContainer() {
    SlideBase container = getCurrentContainer();
    
    return !container.isMaster() && !container.isLayout();
  }

  public boolean isLayoutContainer() {
    SlideBase container = getCurrentContainer();
    
    return container.isLayout();
  }

  /**
   * Keeps the body: a non-empty current text story is normalized and finished, and a null or empty
   * one is left as it is.
   */
  public void clearTextBody() {
    TextStory textBody = getCurrentTextBody();
    
    if(textBody != null && textBody.getLength() > 0) {
      TextStoryUtils.normalize(textBody);
      TextStoryUtils.finish(textBody);
    }
  }
  
  public boolean hasTextBody() {
    return currentTextBody != null;
  }
  
  /**
   * A shape with neither an explicit fill nor a fillRef gets a disabled fill. Its line is kept only
   * with an lnRef, or with a defined line format whose key set size is not one; otherwise the line
   * is disabled. A layout's or slide's placeholder is left as read: what it lacks comes from the
   * master's placeholder, which is adjusted so. The layout merge runs last, so it copies the already
   * adjusted shape.
   */
  public void prepareShapeFormats() {
    ShowShape shape = (ShowShape) getCurrentShape();
    // A shape that belongs to nothing loses its text box, unless it is a media placeholder.
    if(PlaceholderUtil.isOwnedByNothing(shape) && !PlaceholderUtil.isMediaPlaceholder(shape)) {
      shape.setClientTextbox(null);
    }
    
    // Masters adjust every shape; layouts and slides adjust only shapes that are not placeholders.
    if(!PlaceholderUtil.isPlaceholder(shape) || isMasterContainer()) {
      boolean isFillRefExists = shape.getStyleRef(StyleRefType.fillRef) != null;
      boolean isLineRefExists = shape.getStyleRef(StyleRefType.lnRef) != null;
      if(!shape.isDefined(Shape.FILL_FORMAT) && !isFillRefExists) {
        FillFormat ff = new FillFormat();     
        ff.setEnabled(false);
        shape.setFillFormat(ff);
      }
      
      // A line format that defines exactly one key is treated like no line and replaced by a
      // disabled one, unless a line style reference exists.
      if(isLineRefExists || (shape.isDefined(Shape.LINE_FORMAT) && shape.getLineFormat().getKeySet().size() != 1)) {
        // keep the existing line format
      } else {
        LineFormat lf = new LineFormat();
        lf.setEnabled(false);
        shape.setLineFormat(lf);
      }
    }
    // Only a shape whose context recorded layout bounds is split by mergeLayoutShape.
    IClientBounds oldLayoutBounds = getCurrentShapeContext().getLayoutBounds();
    if (oldLayoutBounds != null) { // we had placeholder, that will be resolved
      mergeLayoutShape(oldLayoutBounds);
    }
  }

  /**
   * Connectors keep the position they were read with: the shapes they join are not followed.
   */
  public void applyShapeGeometry() {
  }
  /**
   * on the context of <a:tbl ... />
   */
  public boolean isInTable() {
    return tableHandler.isActive();
  }
  
  public boolean isTableContext() {
    // True while either the table properties or the cell properties element is open in the default
    // handler.
    return getPptxHandler().getDefaultPptxHandler().isInElement("tcPr") || getPptxHandler().getDefaultPptxHandler().isInElement("tblPr");
  }
  
  /**
   * Parses the registered layout parts in registration order, skipping those already given an id;
   * the part that referenced each one is pushed as the source so its relationships resolve from
   * there, and is popped afterwards if the stack is not empty.
   */
  public void parseSlideParts() {
    URI relationshipType = PptxPartNames.LAYOUT_REL;
    ST_ContentType targetContentType = PptxPartNames.LAYOUT_TYPE;
    
    for(Iterator iter = slidePartMap.keySet().iterator(); iter.hasNext();) {
      URI slide = (URI) iter.next();
      if(!partIds.containsKey(slide)) {
        PartEntry partData = (PartEntry) slidePartMap.get(slide);
        String partName = partData.partName;
        URI sourceURI = partData.sourceUri;
        
        getPptxHandler().getParts().push(sourceURI);
        getPptxHandler().parsePart(partName, relationshipType, targetContentType);
        if(!getPptxHandler().getParts().isEmpty())
          getPptxHandler().getParts().pop();
      }
    }
  }

  /**
   * Counts every addRelation call, duplicates included.
   */
  public int getRelIdCount() {
    return relIdList.size();
  }
  
  public List getSlideList() {
    return slideList;
  }

  public SlideDoc getSlideDoc() {
    return slideDoc;
  }

  /**
   * The current container must be a slide. Every shape, nested ones included, gets its named
   * styles: a placeholder takes the style type of its index resolved through the slide, and any
   * other shape the default type resolved through the document.
   */
  public void applySlideTextStyles() {
    ShowSlide slide = (ShowSlide) getCurrentContainer();
    ShapeList dc = allShapes(slide.getShapeList());
    
    for (int i = 0; i < dc.size(); i++) {
      Shape shape = dc.get(i);
      
      StyleSource resolveTextbox;
      TextStyleType textStyleType;
      
      if (PlaceholderUtil.isPlaceholder(shape)) {
        textStyleType = TextStyleType.forPlaceholder(PlaceholderUtil.getPlaceholderIndex(shape));
        resolveTextbox = slide;
      } else { // not placeholder textbox
        resolveTextbox = getShowDoc();
        textStyleType = TextStyleType.DEFAULT;
      }
      
      TextStory textBody = TextStoryUtils.getTextStory(shape);
      
      if (textBody != null) {
        textBody.applyNamedStyles(textStyleType, resolveTextbox, getShowDoc());
      }
    }
  }
  
  /**
   * Needs a current text body; styles of the OTHER type are resolved through the document found
   * for the current container.
   */
  public void applyOtherText() {
    ShowSlide resolveTextbox = ShapeStyleUtil.resolveDocument(getShowDoc(), getCurrentContainer());
    TextStory textBody = getCurrentTextBody();

    textBody.applyNamedStyles(TextStyleType.OTHER, resolveTextbox, getShowDoc());
  }
  
  /**
   * A shape that is not a placeholder uses index 0 and the document. Placeholder styles are
   * applied first, then the named styles, with the text body itself as their source.
   */
  public void applyPlaceholderText() {
    TextStory textBody = getCurrentTextBody();
    Shape shape = getCurrentShape();
    int idType = 0;
    StyleSource resolveTextbox;
    
    if (PlaceholderUtil.isPlaceholder(shape)) {
      idType = PlaceholderUtil.getPlaceholderIndex(shape);
      resolveTextbox = ShapeStyleUtil.resolveDocument(getShowDoc(), getCurrentContainer());
    } else {
      resolveTextbox = getShowDoc();
    }
    
    TextStoryUtils.applyPlaceholderStyles(textBody, resolveTextbox, getShowDoc(), idType);
    textBody.applyNamedStyles(TextStyleType.forPlaceholder(idType), textBody, getShowDoc());
  }

  /**
   * A placeholder's styles come from the text of the matching shape in the master; when there is
   * no match, or the match has no text, that shape is skipped. Other shapes use the document with
   * the default type.
   */
  public void applyGroupText() {
    SlideBase gcontainer = getCurrentContainer();
    ShapeList dc = allShapes(gcontainer.getShapeList());
    StyleSource resolveTextbox = null;
    
    for (int i = 0; i < dc.size(); i++) {
      Shape sp = dc.get(i);
      TextStory textBody = TextStoryUtils.getTextStory(sp);
      TextStyleType textStyleType;
      
      if (PlaceholderUtil.isPlaceholder(sp)) {
        textStyleType = TextStyleType.forPlaceholder(PlaceholderUtil.getPlaceholderIndex(sp));
        Shape resolve = PlaceholderUtil.findMatchingShape(getShowDoc().getMaster(gcontainer), sp);
        resolveTextbox = resolve != null ? TextStoryUtils.getTextStory(resolve) : null;
      } else {
        resolveTextbox = getShowDoc();
        textStyleType = TextStyleType.DEFAULT;
      }
     
      if (textBody != null && resolveTextbox != null) {
        textBody.applyNamedStyles(textStyleType, resolveTextbox, getShowDoc());
      }
    }
  }
  
  /**
   * Null until addPendingShape has been called once.
   */
  public ArrayList getPendingShapes() {
    return pendingShapes;
  }

  /**
   * Ids start at 10001 and rise by one per call.
   */
  public int nextShapeId() {
    return ++shapeIdCounter;
  }

  public boolean isInMaster() {
    return inMaster;
  }
  
  public boolean isInLayout() {
    return inLayout;
  }

  
  public boolean isInSlide() {
    return inSlide;
  }

  @Override
  public int getWidth() {
    IClientBounds bounds = getCurrentShape().getBounds();
    int width = 0;

    if (bounds instanceof RectangularBounds) {
      width = ((RectangularBounds) bounds).getWidth();
    }
    return width;
  }

  @Override
  public int createPatternImage(int preset) {
    PatternFillEffect pattern = new PatternFillEffect(preset, null, null);
    ImageSizeProbe img = pattern.getPicture();
    int imageId = getShowDoc().getImageList().addImage(img);
    
    return imageId;
  }

  @Override
  public int loadBlipById(String rId) {
    CT_Relationships rels = getPptxHandler().getCurrentStreamRelationships();
    CT_Relationship rel = rels.getByID(rId);
    
    int imageIndex = 0;
    try {
      if (rel != null && rel.getType().equals(PptxPartNames.IMAGE_REL)) {
        DocumentSession session = DocumentContext.getSession(pptxHandler.getShowDoc());
        
        boolean oldSession = true;
        
        if (session == null) {
          oldSession = false;
          session = DocumentSession.createSessionAt(System.currentTimeMillis());
        }
        
        RoBinary binary = getPptxHandler().getPackageReader().getCache().getRoBinary(rels, rId, session);
        
        if (binary != null) {
          int imageFormat = ImageFormatDetector.detectFormat(binary);
          
          // A detected format of -1 means an unknown format, and nothing is added.
          if (imageFormat != -1) {
            ImageSizeProbe probe = new ImageSizeProbe(binary, imageFormat);
            int index = getShowDoc().getImageList().addImage(probe);
            MediaRegistry.register(index, rel.getTarget(), false);
            imageIndex = index;
          }
        } else {
          if (!oldSession) {
            session.close();
          }
        }
      }
    } catch (Throwable th) {
      CategoryLog.error(LogCategory.SHOW, th.getMessage(), th);
    }
    
    return imageIndex;
  }

  @Override
  public IClientBounds createBounds(Rectangle validRect, com.tf.drawing.GroupShape groupShape) {
    return new RectangularBounds(validRect);
  }

  /**
   * The new basic shape is attached through pushShapeContext, so it lands in the innermost open
   * group or the container and becomes the current shape.
   */
  public ShapeProperties createShape(long id) {
    ShowBasicShape shape = new ShowBasicShape();
    shape.setShapeID(id);
    
    pushShapeContext(shape);
    
    return shape;
  }

  @Override
  public void setImage(ImageSizeProbe img) {
    int id = getShowDoc().getImageList().addImage(img);
    
    BlipFormat bf = new BlipFormat();
    bf.setBlipIndex(id);
    getCurrentShape().setBlipFormat(bf);
    getCurrentShape().setShapeType(75);
    
    FlagSet flagSet = getShowDoc().getFlags();
    
    if (!flagSet.contains(CommandCode.code1007Level1)) {
      flagSet.add(CommandCode.code1007Level1);
    }
  }

  @Override
  public void addPendingShape(Shape shape) {
    if (pendingShapes == null) {
      pendingShapes = new ArrayList();
    }
    
    if (shape != null && !shape.isChild()) {
        pendingShapes.add(shape);
    }
  }

  @Override
  public void notifyShapeAdded(Shape shape, int id) {
  }

  public void setCurrentContainer(SlideBase container) {
    this.currentContainer = container;
  }
  
  public void setSlideDoc(SlideDoc slideDoc) {
    this.slideDoc = slideDoc;
  }
  
  /**
   * The temporary shape from the frame is removed from the container's top-level list and the
   * table is added at the end with the same id, bounds and placeholder property.
   */
  public void addTableShape(ShowTableShape table) {
    Shape tempShape = getCurrentShape();
    IClientBounds bounds = tempShape.getBounds();
    PlaceholderProperty data = PlaceholderUtil.getPlaceholderProperty(tempShape);

    SlideBase dc = getCurrentContainer();
    long shapeId = tempShape.getShapeID();
    
    dc.getShapeList().remove(tempShape);
    
    table.setShapeID(shapeId);
    dc.addShape(table);
    table.setContainer(dc);
    table.setBounds(bounds);
    
    // copy client data
    if(data != null) {
      // Existing client data of the table is reused; only when there is none is a new one created.
      ShowClientData cd = (ShowClientData) table.getOwnObjectProperty(Shape.CLIENT_DATA); 
      if(cd == null) {
        cd = new ShowClientData();
        table.setClientData(cd);
      }
      
      cd.setPlaceholderProperty(data);
    }
  }

  /**
   * @param rotation
   */
  public void putLayoutRotation(Integer rotation) {
    if(!keyRotations.containsKey(currentKey))
      keyRotations.put(currentKey, rotation);
  }

  /**
   * Registers the master under its resolved URI and adds a template slide with the next load id;
   * the order of these calls gives the masters' indices used by getLayoutByUri.
   */
  public void addMasterPart(String partName, String title) {
    masterPartMap.put(getPptxHandler().getPartName(partName, PptxPartNames.MASTER_REL, PptxPartNames.MASTER_TYPE), partName);
    ShowSlide master = new ShowSlide(getShowDoc());
    master.setLoadId(++masterCount);
    if(title != null)
      master.setTitle(title);
    getShowDoc().addTemplateSlide(master);
  }

  /**
   * Parses the master parts registered before the given one.
   * @param currentRelation
   */
  public void parsePartsBefore(URI currentRelation) {
    URI relationType = PptxPartNames.MASTER_REL;
    ST_ContentType contentType = PptxPartNames.MASTER_TYPE;
    for(Iterator iter = masterPartMap.keySet().iterator(); iter.hasNext();) {
      URI altRelation = (URI) iter.next();
      if(!currentRelation.equals(altRelation)) {
        if(!loadedPartIds.containsKey(altRelation)) {
          String partName = (String) masterPartMap.get(altRelation);
          URI sourceURI = (URI) getPptxHandler().getParts().firstElement();
          getPptxHandler().getParts().push(sourceURI);
          getPptxHandler().parsePart(partName, relationType, contentType);
          if(!getPptxHandler().getParts().isEmpty())
            getPptxHandler().getParts().pop();
        }
      } else break;
    }
  }

  /**
   * @param relation
   * @param pid
   */
  public void putPartId(URI relation, Integer pid) {
    // Marks the master part as loaded, so parseMasterParts and parsePartsBefore skip it.
    loadedPartIds.put(relation, pid);
  }

  /**
   * @param partProperty
   */
  public void registerPartHandler(PictureContext partProperty) {
    // Stored under the part on top of the stack, so it must be called while that part is being
    // parsed.
    URI key = (URI) getPptxHandler().getParts().peek();
    getShowDoc().putPartContext(key, partProperty);
  }

  /**
   * @param styleContext
   */
  public void setStyleContext(ElementFrame styleContext) {
    this.styleContext = styleContext;
  }
  
  /**
   * @param shapeParseState
   */
  public void setDocContext(ShapeParseState shapeParseState) {
    this.docContext =  shapeParseState;
  }
  
  /**
   * @param b
   */
  public void setSkipText(boolean b) {
    skipText = b;
  }

  /**
   * Drops every label colour, layout rotation and layout key, so values from one diagram do not
   * reach the next.
   */
  public void clearKeyMappings() {
    textMap.clear();
    keyRotations.clear();
    layoutKeyMap.clear();
    currentKey = null;
  }

  public boolean isInPlaceholder() {
    return inPlaceholder;
  }

  public String getCurrentPartName() {
    return currentPartName;
  }

  @Override
  public int getHeight() {
    IClientBounds bounds = getCurrentShape().getBounds();
    int height = 0;

    if (bounds instanceof RectangularBounds) {
      height = ((RectangularBounds) bounds).getHeight();
    }
    return height;
  }

  /**
   * Returns the master at the relation's position in masterPartMap, e.g. the third key gives index
   * 2; a relation not found, or an empty map, gives null. A match on the last key breaks out
   * before the reset to -1.
   */
  public ShowSlide getLayoutByUri(URI relation) {
    int counter = -1;
    ShowSlide slide = null;
    
    for(Iterator iter = masterPartMap.keySet().iterator(); iter.hasNext();) {
      counter++;
      if(relation.equals(iter.next())) {
        break;
      }
      if(!iter.hasNext())
        counter = -1;
    }
    
    if(counter != -1)
      slide = (ShowSlide) getShowDoc().getMasters().get(counter);
    
    return slide;
  }

  /**
   * 1 starts a layout with the next layout count, 2 a master with the current master count, 0 a
   * slide; any other value leaves the container unchanged.
   */
  public void startSlideList(int layoutOrMaster) {
    if (DebugConfig.ENABLED) {
      CategoryLog.debug(LogCategory.SHOW, " startMakeSlideList state is ( 0:slide 1:layout 2:master ) " + layoutOrMaster);
    }
    
    switch (layoutOrMaster) {
      case 1:
        currentContainer = new ShowLayout(getShowDoc());
        currentContainer.setLoadId(++layoutCount);
        break;
      case 2:
        currentContainer = new ShowSlide(getShowDoc());
        currentContainer.setLoadId(masterCount++);
        break;
      case 0:
        startSlide();
        break;
    }    
  }

  /**
   * @param id
   */
  public void copyShapeById(long id) {
    if(pendingShapes == null)
      return;
    
    for(Iterator iter = pendingShapes.iterator(); iter.hasNext();) {
      Shape shape = (Shape)iter.next();
      ShapeProperties properties = (ShapeProperties) shape;
      if( (shape.isDefined(Shape.REFERENCE_ID) && shape.get(Shape.REFERENCE_ID).equals(id)) ||
          (shape.isDefined(Shape.ORIGINAL_ID) && shape.get(Shape.ORIGINAL_ID).equals(id)))    {
        getCurrentShape().setBlipFormat(shape.getBlipFormat());
        getCurrentShape().setShapeType(shape.getShapeType());
        
        if(shape.isDefined(Shape.LINE_FORMAT)) {
          LineFormat lf = shape.getLineFormat();
          
          if(!lf.isDefined(LineFormat.ENABLED))
            lf.setEnabled(false);
          
          getCurrentShape().setLineFormat(lf);
        }
        
        if(shape.isDefined(Shape.FILL_FORMAT)) {
          FillFormat ff = shape.getFillFormat();
          
          if(!ff.isDefined(FillFormat.ENABLED))
            ff.setEnabled(false);
          
          getCurrentShape().setFillFormat(ff);
        }
        // Removing through the list is followed at once by break, so the iterator is never
        // advanced after the change.
        pendingShapes.remove(shape);
        break;
      }
    }
  }

  /**
   * The load id is currentIndex, so parseAllParts or getRelTargetByIndex must set it first.
   */
  void startSlide() {
    currentContainer = new SlideBase(getShowDoc());
    currentContainer.setLoadId(currentIndex);
    containerCount++;
  }

  /**
   * @param shape
   */
  public void replaceShape(Shape shape) {
    Shape oldShape = currentShapeContext.getShape();
    
    currentShapeContext.setShape(shape);
    
    DrawingContainer container = getCurrentParent();
    shape.setContainer(container);
    if(container instanceof com.tf.drawing.GroupShape) {
      ((com.tf.drawing.GroupShape) container).addShape(shape);
      ((com.tf.drawing.GroupShape) container).removeShape(oldShape);
    }
    else if(container instanceof SlideBase) {
      ((SlideBase) container).addShape(shape);
      ((SlideBase) container).removeShape(oldShape);
    }
  }

  /**
   * Remembers the part that referenced the layout (top of the parts stack) as its source for
   * parseSlideParts, and adds a layout in the same order used by getSlideByUri.
   */
  public void addLayoutPart(String partName) {
    URI partUri = getPptxHandler().getPartName(partName, PptxPartNames.LAYOUT_REL, PptxPartNames.LAYOUT_TYPE);
    URI sourceURI = (URI) getPptxHandler().getParts().peek();
    slidePartMap.put(partUri, new PartEntry(this, partName, sourceURI));
    ShowLayout layout = new ShowLayout(getShowDoc());
    layout.setLoadId(++layoutCount);
    getShowDoc().addTemplateSlide(layout);
  }

  /**
   * The id goes to relIdList and both maps; parseAllParts later parses it as an int, so an id "3"
   * with target t is parsed third if added third, and getRelTargetByIndex(3) finds t.
   */
  public void addRelation(String relationId, String requestedId) {
    relIdList.add(relationId);
    relIdToTarget.put(relationId, requestedId);
    URI partUri = getPptxHandler().getPartName(requestedId, PptxPartNames.SLIDE_REL, PptxPartNames.SLIDE_TYPE);
    partNameToRelId.put(partUri, relationId);
    relIdToPartName.put(relationId, partUri);
  }

  public void putSlideId(URI relationKey, Integer pid) {
    partIds.put(relationKey, pid);
  }

  public void setInChildShape(boolean b) {
    inChildShape = b;
  }

  @Override
  public int loadMediaImage(String mediaKey) throws IOException, URISyntaxException, SAXException {
    int imageIndex = 0;
    
    CT_Relationships rels = getPptxHandler().getCurrentStreamRelationships();
    DocumentSession session = DocumentContext.getSession(pptxHandler.getShowDoc());
    RoBinary binary = getPptxHandler().getPackageReader().getCache().getRoBinary(rels, mediaKey, session);
    
    if (binary == null)
      throw new SAXException("resouce not found");
      
    int imageFormat = ImageFormatDetector.detectFormat(binary);
        
    ImageSizeProbe probe = new ImageSizeProbe(binary, imageFormat);
    
    imageIndex = getShowDoc().getImageList().addImage(probe);
    
    CT_Relationship rel = rels.getByID(mediaKey);

    if (rel != null) {
      MediaRegistry.register(imageIndex, rel.getTarget(), false);
    }
    
    return imageIndex;
  }

  /**
   * The shape is created by the top container but attached through pushShapeContext, so inside an
   * open group it goes into that group.
   */
  public ShapeProperties addShapeAt(int shapeType) {
    SlideBase container = getCurrentContainer();
    ShapeProperties shape = (ShapeProperties) container.createShape(shapeType, false, false);

    pushShapeContext(shape);
    
    return shape;
  }

  /**
   * Like getLayoutByUri but over slidePartMap and the document's layouts: the URI's insertion
   * position is the index, and a URI not found gives null.
   */
  public ShowLayout getSlideByUri(URI currentRelation) {
    int counter = -1;
    ShowLayout slide = null;
    
    for(Iterator iter = slidePartMap.keySet().iterator(); iter.hasNext();) {
      counter++;
      if(currentRelation.equals(iter.next())) {
        break;
      }
      if(!iter.hasNext())
        counter = -1;
    }
    
    if(counter != -1)
      slide = (ShowLayout) getShowDoc().getLayouts().get(counter);
    
    return slide;
    
  }

  /**
   * The table element names share tableHandler and the three style label names share one
   * StyleLabelHandler, so those handlers see all of their elements in order.
   */
  void registerTagHandlers() {
    handlers.put("id", new SlideViewRenderTask(this));
    handlers.put("r:id", new RelIdHandler(this));
    handlers.put("bold", new BoldHandler(this));
    handlers.put("boldItalic", new TableStyles(this));
    handlers.put("browse", new BgFillStyleListParser(this));
    handlers.put("clrMru", new SaveProgressDialog(this));
    handlers.put("defaultTextStyle", new InputHandler(this));
    handlers.put("embeddedFont", new EmbeddedFontHandler(this));
    handlers.put("embeddedFontLst", new WordNamespace(this));
    handlers.put("font", new RearGestureHandler(this));
    handlers.put("handoutMasterId", new HandoutMasterIdHandler(this));
    handlers.put("handoutMasterIdLst", new HandoutMasterIdLstHandler(this));
    handlers.put("htmlPubPr", new BitmapStorage(this));
    handlers.put("italic", new ItalicHandler(this));
    handlers.put("kinsoku", new KinsokuHandler(this));
    handlers.put("kiosk", new EffectStyleListParser(this));
    handlers.put("modifyVerifier", new ModifyVerifierHandler(this));
    handlers.put("notesMasterId", new NotesMasterIdHandler(this));
    handlers.put("notesMasterIdLst", new NotesMasterIdLstHandler(this));
    handlers.put("notesSz", new NotesSzHandler(this));
    handlers.put("penClr", new PenClrHandler(this));
    handlers.put("photoAlbum", new PhotoAlbumHandler(this));
    handlers.put("present", new PresentHandler(this));
    handlers.put("presentation", new PresentationHandler(this));
    handlers.put("presentationPr", new ExtLstParser(this));
    handlers.put("prnPr", new PrnPrHandler(this));
    handlers.put("regular", new WriteContext(this));
    handlers.put("showPr", new ShowPrHandler(this));
    handlers.put("sldId", new SldIdHandler(this));
    handlers.put("sldIdLst", new SldIdLstHandler(this));
    handlers.put("sldLst", new SldLstHandler(this));
    handlers.put("sldMasterId", new SldMasterIdHandler(this));
    handlers.put("sldMasterIdLst", new SldMasterIdLstHandler(this));
    handlers.put("sldSz", new SldSzHandler(this));
    handlers.put("smartTags", new SmartTagsHandler(this));
    handlers.put("webPr", new WebPrHandler(this));

    handlers.put("bg", new BgHandler(this));
    handlers.put("bgPr", new BgPrHandler(this));
    handlers.put("clrMap", new OpenProgressCancelListener(this));
    handlers.put("cNvPr", new ShowCore(this));
    handlers.put("cSld", new CSldHandler(this));
    
    handlers.put("cxnSp", new BlipLeafParser(this));
    handlers.put("graphicFrame", new GraphicFrameHandler(this));
    handlers.put("grpSp", new GrpSpHandler(this));
    handlers.put("grpSpPr", new GrpSpPrHandler(this));
    handlers.put("hf", new HfHandler(this));
    
    handlers.put("nvPr", new NvPrHandler(this));
    handlers.put("oleObj", new OleObjHandler(this));
    handlers.put("ph", new PhHandler(this));
    handlers.put("pic", new PicHandler(this));
    handlers.put("sld", new SldHandler(this));
    handlers.put("sldLayout", new SldLayoutHandler(this));
    handlers.put("sldLayoutId", new SldLayoutIdHandler(this));
    handlers.put("sldMaster", new SldMasterHandler(this));
    handlers.put("sp", new SpHandler(this));
    handlers.put("timing", new Shape3dParser(this));
    handlers.put("transition", new TransitionHandler(this));
    
    handlers.put("AlternateContent", new TableStyleLookup(this));
    handlers.put("Choice", new ShowStartupListener(this));
    
    handlers.put("txBody", new TxBodyHandler(this));
    handlers.put("txStyles", new TxStylesHandler(this));

    handlers.put("overrideClrMapping", new OverrideClrMappingHandler(this));

    handlers.put("grpFill", new ViewHandler(this));

    // TABLE AND CELL
    handlers.put("tbl", new TblHandler(this));
    handlers.put("tblPr", tableHandler);  // table properties
    handlers.put("tableStyleId", tableHandler);
    handlers.put("tblGrid", tableHandler);
    handlers.put("gridCol", tableHandler);

    handlers.put("tr", tableHandler);
    handlers.put("tc", tableHandler);
    handlers.put("tcPr", tableHandler);

    handlers.put("relIds", new RelIdsHandler(this));
    
    handlers.put("layoutDef", new WordAttribute(this));
    handlers.put("layoutNode", new WordTag(this));
    handlers.put("shape", new DiagramShapeHandler(this));
    handlers.put("prSet", new PrSetHandler(this));
    handlers.put("pt", new PtHandler(this));
    StyleLabelHandler styleLabelHandler = new StyleLabelHandler(this);
    handlers.put("styleLbl", styleLabelHandler);
    handlers.put("txFillClrLst", styleLabelHandler);
    handlers.put("schemeClr", styleLabelHandler);
  }

  /**
   * @param keyName
   * @param keyUrn
   */
  public void setCurrentKey(String keyName, String keyUrn) {
    currentKey = new LayoutKey(this, keyName, keyUrn);
  }

  public void setInGroupShape(boolean value) {
    inGroupShape = value;
  }

  @Override
  public void charactersForNsHandler(char[] chars, int startIndex, int endIndex) {
    if(currentElement != null) {
      LineParser handler = findHandler(currentElement);
      if(handler != null)
        handler.characters(chars, startIndex, endIndex);
      else
        CategoryLog.warn(LogCategory.SHOW, " no mapped action !!! " + currentElement);
    }
  }

  /**
   * @param tbl
   */
  public TextStory createTextBody(boolean tbl) {
    currentAttrs = null;
    
    if(isInTable()) {
      currentTextBody = new TextStory();
      currentTextBody.setState(0x04);
      DrawingContainer dc = getCurrentShape().getContainer();
      ShowSlide shwDoc = ShapeStyleUtil.resolveDocument(getShowDoc(), dc);
      currentTextBody.applyNamedStyles(TextStyleType.OTHER, shwDoc, getShowDoc());
      currentTextBody.setContainer(getCurrentShape());
      
      TableElement te = getTableHandler().getCurrentElement();
      if(te instanceof TableCell) {
        TableCell tc = (TableCell) te;
        TextBody textBody = new TextBody(currentElement);
        textBody.setDefaultStyledDocument(currentTextBody);
        tc.setTextBody(textBody);
      }
    } else if(!hasTextBody()) {
      currentTextBody = ShowUtil.createSlideText(getShowDoc(), tbl);
      currentTextBody.setContainer(getCurrentShape());
      ShowClientTextbox clientTextbox = new ShowClientTextbox(currentTextBody);
      getCurrentShape().setClientTextbox(clientTextbox);
    }

    return currentTextBody;
  }

  public ShowDoc getShowDoc() {
    return pptxHandler.getShowDoc();
  }

  /**
   * @param attID
   */
  public Integer getPartId(URI attID) {
    return (Integer) loadedPartIds.get(attID);
  }

  /**
   * Also sets currentIndex, so a following startSlide uses it; the lookup key is the decimal
   * string, e.g. 3 becomes "3", so an id written "03" is not found.
   */
  public String getRelTargetByIndex(int index) {
    currentIndex = index;
    return (String) relIdToTarget.get(currentIndex + "");
  }

  /**
   * Returns the relationship id recorded for the resolved slide part, or null when the part cannot
   * be resolved or was never added.
   */
  public String getPartNameForRel(String value) {
    URI partKey = getPptxHandler().getPartName(value, PptxPartNames.SLIDE_REL, PptxPartNames.SLIDE_TYPE);
    return partKey != null ? (String) partNameToRelId.get(partKey) : null;
  }

  public void putLayoutKey(String keyName, String keyUrn) {
    layoutKeyMap.put(currentPartName, new LayoutKey(this, keyName, keyUrn));
  }

  public Integer getSlideId(URI relation) {
    return (Integer) partIds.get(relation);
  }

  public boolean isSkipText() {
    return skipText;
  }

  public boolean isInGroupShape() {
    return inGroupShape;
  }
  
  public void clearContainer() {
    currentContainer = null;
  }
  
  public SlideBase getCurrentContainer() {
    return currentContainer;
  }
  
  public int getContainerCount() {
    return containerCount;
  }

  /**
   * The group is pushed on the shape stack, so shapes read afterwards go into it until
   * finishGroup.
   */
  public ShapeProperties createGroupShape() {
    Shape shape = new GroupShape();
    
    pushShapeContext(shape);
    
    return (ShapeProperties) shape;
  }

  /**
   * The innermost open group, or the container when no group is open.
   */
  public DrawingContainer getCurrentParent() {
    DrawingContainer cont = (GroupShape) getParentShape();
    if(cont == null)
      cont = getCurrentContainer();
    return cont;
  }

  @Override
  public void start(String namespaceURI, String localName, Attributes atts) throws SAXException {
    currentElement = localName;
    
    LineParser handler = findHandler(localName);
    if(handler != null)
      handler.start(localName, atts);
  }

  /**
   * Must be called once for each open group, innermost first. Fill and picture recorded on the
   * group's context are applied, each child's absolute rectangle is rewritten as a fraction of the
   * context's group bounds (a child without a rectangle spans the whole group), and the context is
   * popped.
   */
  public void finishGroup() {
    ShapeContext groupContext = getShapeContext();
    GroupShape group = (GroupShape) groupContext.getShape();
    
    if(groupContext.getFillFormat() != null)
      group.setFillFormat(groupContext.getFillFormat());
    if(groupContext.getBlipFormat() != null)
      group.setBlipFormat(groupContext.getBlipFormat());
    
    Rectangle2D.Double parentBounds = getShapeContext().getGroupBounds();
    Shape shape = null;
    IClientBounds clientBounds;
    Rectangle2D childBounds = null;
    
    for(int i = 0; i < group.getChildren().size(); i++) {
      shape = group.getChild(i);
      childBounds = null;
      clientBounds = shape.getBounds();
      if(clientBounds instanceof RectangularBounds) {
        childBounds = ((RectangularBounds) clientBounds).getRectangle();
      }
      shape.setBounds(toChildBounds(parentBounds, childBounds));
    }
    
     shapeStack.pop();
  }

  /** The context of the innermost shape or group being read. */
  public ShapeContext getShapeContext() {
    return shapeStack.isEmpty() ? null : (ShapeContext) shapeStack.peek();
  }
  
  /** The innermost group shape being read. */
  public Shape getParentShape() {
    ShapeContext shapeContext = (ShapeContext) ( shapeStack.isEmpty() ? null : shapeStack.peek());
    return shapeContext != null ? shapeContext.getShape() : null;
  }

  public ShapeContext getCurrentShapeContext() {
    return currentShapeContext;
  }

  /**
   * The shape context is kept; clearTextAndShape drops both, and neither touches the group stack.
   */
  public void clearText() {
    currentTextBody = null;
  }

  public void clearTextAndShape() {
    currentTextBody = null;
    currentShapeContext = null;
  }

  /**
   * Applies the pending attributes to one character starting at the story's current length, then
   * drops them; nothing happens when none are pending.
   */
  public void applyTextAttributes() {
    if(currentAttrs != null) {
      TextStory textBody = getCurrentTextBody();
      getCurrentTextBody().applyCharAttributes(textBody.getLength(), 1, currentAttrs, false);
      currentAttrs = null;
    }
  }

  @Override
  public void end(String namespaceURI, String localName) throws SAXException {
    // The handler's end runs before currentElement is cleared.
    LineParser handler = findHandler(localName);
    if(handler != null)
      handler.end(localName);
    currentElement = null;
  }

  @Override
  public void onComplete() {}

  
  public void setLayoutUrn(String value) {
    layoutUrn = value;
  }

  /**
   * mergeLayoutShape reads these colours by label, with "revTx" as the fallback label.
   */
  public void putRevText(String revTx, String srgbColor) {
    textMap.put(revTx, srgbColor);
  }

  public void setInMaster(boolean b) {
    inMaster = b;
  }

  /**
   * ThreadSettings is initialized with the slide count only if no one did so before. Each relation
   * id is parsed as an int, becoming currentIndex for the slide, before its part is parsed; a
   * non-numeric id throws, and only an OutOfMemoryError is caught, which returns false.
   */
  public boolean parseAllParts() {
    
    boolean success = false;

    if (!ThreadSettings.isInitialized()) {
      ThreadSettings.initialize(relIdList.size());
    }
 
    try {
      for(int i = 0; i < relIdList.size(); i++) {
        String r = (String) relIdList.get(i);
        currentIndex = Integer.valueOf(r).intValue();
        String partName = (String) relIdToTarget.get(r);

        getPptxHandler().parsePart(partName, PptxPartNames.SLIDE_REL, PptxPartNames.SLIDE_TYPE);
      }
      success = true;
    } catch(OutOfMemoryError e) {
      e.printStackTrace();
    }
    
    return success;

  }

  /**
   * Parses every master not yet loaded, in registration order; unlike parsePartsBefore it pushes
   * no source part.
   */
  public void parseMasterParts() {
    URI masterRelation = PptxPartNames.MASTER_REL;
    ST_ContentType masterType = PptxPartNames.MASTER_TYPE;
    
    for (Iterator iter = masterPartMap.keySet().iterator(); iter.hasNext();) {
      URI master = (URI) iter.next();
      if (!loadedPartIds.containsKey(master)) {
        String partName = (String) masterPartMap.get(master);
        getPptxHandler().parsePart(partName, masterRelation, masterType);
      }
    }
  }

  /**
   * Returns the part of the first relationship of the type in the current stream, or null when
   * there is none.
   */
  public URI findRelationTarget(URI relId) {
    CT_Relationships parts = getPptxHandler().getCurrentStreamRelationships();
    CT_Relationship[] rels = parts.getByType(relId);
    
    if(rels == null) // not exists
      return null;
        
    return rels[0].toPartName(parts);
  }

  /**
   * @param layoutName
   */
  public void setCurrentLayoutName(String layoutName) {
    this.currentLayoutName = layoutName;
  }

  /**
   * @param b
   */
  public void setInLayout(boolean b) {
    inLayout = b;
  }

  /**
   * Drops the owner and every handler; this object cannot parse after the call.
   */
  public void reset() {
    pptxHandler = null;
    handlers.clear();
    spTgtHandler = null;
    tableHandler = null;
  }
  

  /**
   * @param name
   */
  public void setCurrentPartName(String name) {
    this.currentPartName = name;
  }

  /**
   * @param b
   */
  public void setInSlide(boolean b) {
    inSlide = b;
  }

  /**
   * Leaving a placeholder also drops currentKey, so a later putLayoutRotation is not stored under
   * a stale key.
   */
  public void setInPlaceholder(boolean b) {
    inPlaceholder = b;
    
    if(!b)
      currentKey = null;
  }

  public PptxHandler getPptxHandler() {
    return pptxHandler;
  }

  public ImageReceiver getSpTgtHandler() {
    return spTgtHandler;
  }

  public TableHandler getTableHandler() {
    return tableHandler;
  }


  // the names the DrawingML handlers and the part readers use

  void setCurrentShapeContext(ShapeContext context) {
    currentShapeContext = context;
  }

  /** The index of the slide of the part; -1 when the part is no slide of the presentation. */
  public int getSlideIndexOf(URI part) {
    String relationId = (String) partNameToRelId.get(part);
    try {
      // A relation id "7" gives 7, a non-numeric id gives -1.
      return relationId != null ? Integer.parseInt(relationId) : -1;
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * This and getTableBuilder return the same tableHandler as getTableHandler.
   */
  public TableHandler getTableContext() {
    return tableHandler;
  }

  public TableHandler getTableBuilder() {
    return tableHandler;
  }

  /** The context of the innermost group being read; null outside groups. */
  public ShapeContext getCurrentGroup() {
    return getShapeContext();
  }

  /** The innermost group shape being read; null outside groups. */
  public Shape getGroupShape() {
    return getParentShape();
  }

  /**
   * The pattern stored for a preset pattern index: presets are kept as their index, which the
   * renderer draws.
   */
  public int resolvePattern(int preset) {
    // Delegates to createPatternImage, so each call adds a new picture to the image list and
    // returns its index.
    return createPatternImage(preset);
  }

  /**
   * The same context as getShapeContext and getCurrentGroup: the innermost open group, or null.
   */
  public ShapeContext getGroupTransform() {
    return getShapeContext();
  }

  /**
   * Returns the current shape context itself, which serves as the ShapeImporter.
   */
  public ShapeImporter getShapeImporter() {
    return currentShapeContext;
  }

  /** The innermost group being read. */
  public Shape getAltShape() {
    return getParentShape();
  }

  /**
   * The innermost open group as properties, or null outside groups.
   */
  public ShapeProperties getGroupProperties() {
    return (ShapeProperties) getParentShape();
  }

  /**
   * This and getSlide both return the current container.
   */
  public SlideBase getCurrentSlide() {
    return getCurrentContainer();
  }

  public SlideBase getSlide() {
    return getCurrentContainer();
  }

  /** The background of the container being read. */
  public ShapeContext getBackground() {
    SlideBase container = getCurrentContainer();
    // A new context wrapping the container's background is made on every call, so state set on one
    // is not seen by the next.
    return container != null ? new ShapeContext(this, container.getBackground()) : null;
  }

  public TextStory getTextStory() {
    return currentTextBody;
  }

  public TextStory getCurrentTextStory() {
    return currentTextBody;
  }

  public ShowDoc getDocument() {
    return getShowDoc();
  }

  public DocumentContext getDocumentContext() {
    return DocumentContext.get(getShowDoc());
  }

  /** The names of the elements being read. */
  public TagPath getTagPath() {
    // A new path is built on every call from the owner's tag stack.
    return new TagPath(getPptxHandler().getTagContext());
  }

  /** The index of the picture of the relationship among the document's pictures. */
  public int getImageIndex(String relationId) {
    // Delegates to loadBlipById, so 0 comes back for anything that cannot be loaded.
    return loadBlipById(relationId);
  }

  /** The index of the picture of a preset pattern. */
  public int getPatternIndex(int patternType) {
    // Each call adds a new pattern picture.
    return createPatternImage(patternType);
  }

  /** The theme read for the master being read, kept under the master's part. */
  public void setTheme(PictureContext theme) {
    SlideBase container = getCurrentContainer();
    // The container's URI is used when both it and the URI exist; otherwise the part on top of the
    // parts stack is the key.
    URI key = container != null && container.getUri() != null ? container.getUri()
        : (URI) getPptxHandler().getParts().peek();
    getShowDoc().putTheme(key, theme);
  }

  /** The theme override of the layout or slide being read, which then takes its colours from it. */
  public void setThemeOverride(PictureContext theme) {
    SlideBase container = getCurrentContainer();
    // Without a container nothing is stored. The theme is kept under the part on top of the stack
    // and that part becomes the container's URI, so a later setTheme for the same container uses
    // the same key.
    if (container != null) {
      URI key = (URI) getPptxHandler().getParts().peek();
      getShowDoc().putTheme(key, theme);
      container.setUri(key);
    }
  }

  /**
   * Created on first use by getChartHandler and then kept.
   */
  private ChartHandler chartHandler;

  /** The reader of a graphic frame's chart element, which makes the chart the frame's picture. */
  public ChartHandler getChartHandler() {
    if (chartHandler == null) {
      chartHandler = new ChartHandler(pptxHandler.zipFile, this, DocumentContext.getSession(getShowDoc()));
    }
    // The relationships are refreshed on every call so the chart resolves against the part being
    // read, while the session is the one found at creation.
    chartHandler.setRelationships(getPptxHandler().getCurrentStreamRelationships());
    return chartHandler;
  }

  /**
   * Frames are only appended; nothing here clears them.
   */
  private final ArrayList elementFrames = new ArrayList();

  /** A DrawingML element read whole (a chart or other object), kept with the part being read. */
  public void addElementFrame(ElementFrame frame) {
    elementFrames.add(frame);
  }
}
