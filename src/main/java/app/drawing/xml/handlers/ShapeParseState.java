/*
 * Holds the mutable values that the drawing XML tag handlers pass to one another while a shape is
 * parsed. A handler's start usually puts a fresh object in a slot, nested handlers fill it, and
 * the same handler's end stores it elsewhere and resets the slot to null. Every slot starts as
 * null or false. The pending group colour operation is the one slot with logic: AlphaHandler
 * queues operations, and takeOpacity or applyColorOp consume and clear them. Several slots are
 * also exposed under more than one name, so a write through one alias is seen through all of them.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.EffectList;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.Shape3D;
import com.tf.drawing.TextFormat;
import com.tf.drawing.Scene3D;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import tfm.gradient.GradientFill;
import tfm.model.ColorList;
import tfm.model.HyperlinkInfo;
import tfm.model.QuadBindings;
import tfm.model.SeriesData;
import tfm.model.SeriesList;

public class ShapeParseState {
   private FloatRectangularBounds bounds = null;
   /**
    * Read back through getShape, getPathTransformer and getCoordinateSpace, and written through
    * setShape or setPathTransformer.
    */
   private PathTransformer shape = null;
   /**
    * The avLst list, also returned by getGuideList. GeomGuideHandler adds a guide here when its
    * parent is avLst, so this list must be non-null before such a guide is read.
    */
   private Collection adjustValues = null;
   /**
    * The gdLst list, also returned by getFormulaList. GeomGuideHandler appends to it under gdLst.
    */
   private Collection guides = null;
   /**
    * Also reached through getHandleList and setHandleList.
    */
   private Collection adjustGuides = null;
   /**
    * Also reached through getConnectSiteList and setConnectSiteList.
    */
   private Collection extraList = null;
   /**
    * Also returned by getSeriesList.
    */
   private SeriesList geometry = null;
   private SeriesData textBody = null;
   /**
    * Also returned by getQuadBindings.
    */
   private QuadBindings paragraph = null;
   /**
    * Also reached through getBlipFormat and setBlipFormat.
    */
   private BlipFormat shapeFormat = null;
   /**
    * FillRectHandler sets its stretch rectangle on whatever fill format is held here.
    */
   private FillFormat fillFormat = null;
   private LineFormat lineFormat = null;
   /**
    * Shared by getCurrentColor, getColorSource and their setters. GlowHandler reads it at a glow's
    * end and then resets it to null.
    */
   private DrawingMLMSOColor fillColor = null;
   /**
    * Also returned by getNestedColor.
    */
   private DrawingMLMSOColor outlineColor = null;
   private GradientFill flipState = null;
   /**
    * EffectListHandler.start sets this to a fresh list and EffectListHandler.end resets it to
    * null. In between, nested effect handlers such as GlowHandler fill it.
    */
   private EffectList effectList = null;
   private Scene3D textProps = null;
   /**
    * Also returned by getColorTarget.
    */
   private Shape3D shape3d = null;
   private boolean flag = false;
   /**
    * Also reached through getTextFormat and setTextFormat.
    */
   private TextFormat blipFill = null;
   /**
    * Returned by both getParagraphAttributes and getCurrentAttributes.
    */
   private SimpleAttributeSet defaultAttrs = null;
   /**
    * Shared by the run and pending attribute accessors. EffectListHandler stores rPr effect lists
    * into it, and TextFieldHandler applies it to inserted text and then resets it to null.
    */
   private SimpleAttributeSet textAttrs = null;
   private HyperlinkInfo tableInfo = null;
   private HashMap attributeMap = null;
   private ArrayList extensionList = null;
   /**
    * Colour operations queued by AlphaHandler; null means none are pending.
    */
   private GroupColorOperation colorOp = null;
   /**
    * TextFieldHandler.start sets this to an empty builder, and its end resets it to null.
    */
   private StringBuilder textBuffer = null;
   private ColorList extensionHolder = null;

   public GroupColorOperation getColorOp() {
      return this.colorOp;
   }

   /**
    * Starts from opaque black (alpha 1.0), applies the pending operations, clears them, and
    * returns alpha times 255 truncated to an int. With nothing pending the result is 255.
    */
   public int takeOpacity() {
      FloatColor result = new FloatColor(0.0F, 0.0F, 0.0F, 1.0F);
      if (this.colorOp != null) {
         this.colorOp.apply(result);
      }

      // Cleared whether or not anything was pending, so an immediate second call returns 255.
      this.colorOp = null;
      return (int)(result.getAlpha() * 255.0F);
   }

   public void setShapeFormat(BlipFormat shapeFormat) {
      this.shapeFormat = shapeFormat;
   }

   public void setShape(PathTransformer shape) {
      this.shape = shape;
   }

   public void setEffectList(EffectList effectList) {
      this.effectList = effectList;
   }

   public void setFillFormat(FillFormat fillFormat) {
      this.fillFormat = fillFormat;
   }

   public void setLineFormat(LineFormat lineFormat) {
      this.lineFormat = lineFormat;
   }

   public void setTextProps(Scene3D textProps) {
      this.textProps = textProps;
   }

   public void setShape3d(Shape3D shape3d) {
      this.shape3d = shape3d;
   }

   public void setColorOp(GroupColorOperation colorOp) {
      this.colorOp = colorOp;
   }

   public void setBlipFill(TextFormat blipFill) {
      this.blipFill = blipFill;
   }

   public void setOutlineColor(DrawingMLMSOColor outlineColor) {
      this.outlineColor = outlineColor;
   }

   public void setBounds(FloatRectangularBounds bounds) {
      this.bounds = bounds;
   }

   public void setTextAttrs(SimpleAttributeSet textAttrs) {
      this.textAttrs = textAttrs;
   }

   public void setTextBuffer(StringBuilder textBuffer) {
      this.textBuffer = textBuffer;
   }

   public void setExtensionList(ArrayList extensionList) {
      this.extensionList = extensionList;
   }

   public void setGuides(Collection guides) {
      this.guides = guides;
   }

   public void setAttributeMap(HashMap attributeMap) {
      this.attributeMap = attributeMap;
   }

   public void setFlipState(GradientFill flipState) {
      this.flipState = flipState;
   }

   public void setParagraph(QuadBindings paragraph) {
      this.paragraph = paragraph;
   }

   public void setTableInfo(HyperlinkInfo tableInfo) {
      this.tableInfo = tableInfo;
   }

   public void setGeometry(SeriesList geometry) {
      this.geometry = geometry;
   }

   public void setExtensionHolder(ColorList extensionHolder) {
      this.extensionHolder = extensionHolder;
   }

   public void setFlag(boolean flag) {
      this.flag = flag;
   }

   public boolean isFlag() {
      return this.flag;
   }

   public StringBuilder getTextBuffer() {
      return this.textBuffer;
   }

   public void setFillColor(DrawingMLMSOColor fillColor) {
      this.fillColor = fillColor;
   }

   public void setDefaultAttrs(SimpleAttributeSet defaultAttrs) {
      this.defaultAttrs = defaultAttrs;
   }

   // Copies the color and appends the pending color operations to it, then clears them.
   public DrawingMLMSOColor applyColorOp(DrawingMLMSOColor mColor) {
      // A null colour yields null and leaves the pending operations in place for a later call.
      DrawingMLMSOColor resultColor = null;
      if (mColor != null) {
         resultColor = new DrawingMLMSOColor(mColor);
         // The colour's own operations come first and the pending ones are appended after them,
         // each as its own copy.
         GroupColorOperation currentOp = mColor.getColorOperation().copy();
         if (this.colorOp != null) {
            Collection result = this.colorOp.getOperations();
            Iterator opIterator = result.iterator();

            while(opIterator.hasNext()) {
               IColorOperation operation = (IColorOperation)opIterator.next();
               currentOp.add(operation.copy());
            }

            this.colorOp = null;
         }

         // The combined group replaces whatever operation group the new colour holds.
         resultColor.setColorOperation(currentOp);
      }

      return resultColor;
   }

   public HashMap getAttributeMap() {
      return this.attributeMap;
   }

   public void setExtraList(Collection extraList) {
      this.extraList = extraList;
   }

   public HyperlinkInfo getTableInfo() {
      return this.tableInfo;
   }

   public void setAdjustValues(Collection adjustValues) {
      this.adjustValues = adjustValues;
   }

   public SimpleAttributeSet getTextAttrs() {
      return this.textAttrs;
   }

   public ArrayList getExtensionList() {
      return this.extensionList;
   }

   public SimpleAttributeSet getDefaultAttrs() {
      return this.defaultAttrs;
   }

   public TextFormat getBlipFill() {
      return this.blipFill;
   }

   public SeriesList getGeometry() {
      return this.geometry;
   }

   public QuadBindings getParagraph() {
      return this.paragraph;
   }

   public Scene3D getTextProps() {
      return this.textProps;
   }

   public Shape3D getShape3d() {
      return this.shape3d;
   }

   public ColorList getExtensionHolder() {
      return this.extensionHolder;
   }

   public EffectList getEffectList() {
      return this.effectList;
   }

   public DrawingMLMSOColor getOutlineColor() {
      return this.outlineColor;
   }

   public BlipFormat getShapeFormat() {
      return this.shapeFormat;
   }

   public GradientFill getFlipState() {
      return this.flipState;
   }

   public PathTransformer getShape() {
      return this.shape;
   }

   public LineFormat getLineFormat() {
      return this.lineFormat;
   }

   public DrawingMLMSOColor getFillColor() {
      return this.fillColor;
   }

   public Collection getGuides() {
      return this.guides;
   }

   public Collection getAdjustGuides() {
      return this.adjustGuides;
   }

   public Collection getExtraList() {
      return this.extraList;
   }

   public Collection getAdjustValues() {
      return this.adjustValues;
   }

   public FillFormat getFillFormat() {
      return this.fillFormat;
   }

   public FloatRectangularBounds getBounds() {
      return this.bounds;
   }

   public void setAdjustGuides(Collection adjustGuides) {
      this.adjustGuides = adjustGuides;
   }

   // The names the tag handlers use for the state above.

   public TextFormat getTextFormat() {
      return getBlipFill();
   }

   public void setTextFormat(TextFormat textFormat) {
      setBlipFill(textFormat);
   }

   public BlipFormat getBlipFormat() {
      return getShapeFormat();
   }

   public void setBlipFormat(BlipFormat blipFormat) {
      setShapeFormat(blipFormat);
   }

   public SeriesList getSeriesList() {
      return getGeometry();
   }

   public PathTransformer getPathTransformer() {
      return getShape();
   }

   public void setPathTransformer(PathTransformer coordinateSpace) {
      setShape(coordinateSpace);
   }

   public PathTransformer getCoordinateSpace() {
      return getShape();
   }

   public QuadBindings getQuadBindings() {
      return getParagraph();
   }

   public GroupColorOperation getGroupColor() {
      return getColorOp();
   }

   public void setGroupColor(GroupColorOperation groupColor) {
      setColorOp(groupColor);
   }

   /** The colour being read: the fill colour, or a duotone's first. */
   public DrawingMLMSOColor getCurrentColor() {
      return getFillColor();
   }

   /**
    * Writes the same slot as setFillColor and setColorSource, so the colour read through all three
    * names changes.
    */
   public void setCurrentColor(DrawingMLMSOColor color) {
      setFillColor(color);
   }

   /** A duotone's second colour, read while the first is held. */
   public DrawingMLMSOColor getNestedColor() {
      return getOutlineColor();
   }

   /** The paragraph's attributes (pPr and list levels), where bullets and defaults go. */
   public SimpleAttributeSet getParagraphAttributes() {
      return getDefaultAttrs();
   }

   /**
    * Same attribute set as getParagraphAttributes and getDefaultAttrs.
    */
   public SimpleAttributeSet getCurrentAttributes() {
      return getDefaultAttrs();
   }

   /** The run's attributes (rPr), read before the run's text. */
   public SimpleAttributeSet getRunAttributes() {
      return getTextAttrs();
   }

   /**
    * setRunAttributes and setPendingAttributes overwrite one slot, so run attributes and pending
    * attributes cannot be held at the same time.
    */
   public void setRunAttributes(SimpleAttributeSet attributes) {
      setTextAttrs(attributes);
   }

   public SimpleAttributeSet getPendingAttributes() {
      return getTextAttrs();
   }

   public void setPendingAttributes(SimpleAttributeSet attributes) {
      setTextAttrs(attributes);
   }

   // the lists of a custom geometry, as GeometryBuilder takes them

   /** The adjust values (avLst): the geometry's constants. */
   public Collection getGuideList() {
      return getAdjustValues();
   }

   /** The guides (gdLst): the geometry's formulas. */
   public Collection getFormulaList() {
      return getGuides();
   }

   /** The positions of the connection sites (cxn's pos). */
   public Collection getHandleList() {
      return getAdjustGuides();
   }

   /**
    * Same slot as setAdjustGuides.
    */
   public void setHandleList(Collection handles) {
      setAdjustGuides(handles);
   }

   /** The angles of the connection sites (cxn). */
   public Collection getConnectSiteList() {
      return getExtraList();
   }

   public void setConnectSiteList(Collection sites) {
      setExtraList(sites);
   }

   /** The 3D shape that a colour read inside sp3d goes to. */
   public Shape3D getColorTarget() {
      // The same object as getShape3d, so setShape3d also changes the colour target.
      return getShape3d();
   }

   /** The colour just read, handed to the colour target at the element's end. */
   public DrawingMLMSOColor getColorSource() {
      return getFillColor();
   }

   /**
    * Same slot as setFillColor and setCurrentColor.
    */
   public void setColorSource(DrawingMLMSOColor color) {
      setFillColor(color);
   }
}
