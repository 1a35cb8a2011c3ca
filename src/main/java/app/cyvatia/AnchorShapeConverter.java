/*
 * Converts OfficeArt anchor, option and shape records into shape geometry and formats, using a
 * ShapeDoc for anchors that are stored outside the record. createBounds chooses its path by anchor
 * length: a 4-byte anchor is a key into the ShapeDoc's floating anchors, and a 16-byte anchor
 * holds the rectangle itself. convertAnchor then clears the horizontal or vertical offset of a
 * shape whose position format calls for it. convertExOpt rebuilds the position format from option
 * properties. applyAnchorData runs the floating-anchor path as a standalone static step for a
 * shape and anchor already in hand.
 */
package app.cyvatia;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.ClientData;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.OfficeArtConverter;
import com.tf.drawing.filter.OptProperty;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.RectUtil;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.ShapeDoc;
import com.tf.write.filter.doc.structure.FloatingShapeAnchor;
import com.tf.write.model.struct.ByteArrayReader;

import java.awt.Rectangle;

import tfm.context.CommandCode;
import office.docio.DocumentSession;

public class AnchorShapeConverter extends OfficeArtConverter {
   /**
    * Supplies the floating anchors and the command target that is told about diagram groups; set
    * once by the constructor.
    */
   private ShapeDoc structure = null;

   public AnchorShapeConverter(ShapeDoc structure, DocumentSession session) {
      super(session);
      this.structure = structure;
   }

   /**
    * Marks the format floating. With a null anchor, lock and wrap keep the ExtraFormat defaults;
    * the behind-document setting always comes from the shape.
    */
   private ExtraFormat buildExtraFormat(FloatingShapeAnchor anchor, Shape shape) {
      ExtraFormat extraFormat = new ExtraFormat();
      extraFormat.setFloating(true);
      if(anchor != null) {
         extraFormat.setAnchorLocked(anchor.isAnchorLocked());
         extraFormat.setWrapType(anchor.getWrapType());
         extraFormat.setWrapSide(anchor.getWrapSide());
      }

      extraFormat.setBehindDocument(shape.isBehindDocument());
      return extraFormat;
   }

   /**
    * Reuses the given format or makes one when null, zeroes both alignment values and copies the
    * two anchor relations.
    */
   private PositionFormat buildPositionFormat(FloatingShapeAnchor anchor, PositionFormat positionFormat) {
      if(positionFormat == null) {
         positionFormat = new PositionFormat();
      }

      positionFormat.setPosH(0);
      positionFormat.setPosRelH(anchor.getHorizontalAnchor());
      positionFormat.setPosV(0);
      positionFormat.setPosRelV(anchor.getVerticalAnchor());
      return positionFormat;
   }

   /**
    * Works like the 4-byte path of createBounds followed by convertAnchor, with two differences: a
    * position format is built only when the shape has none, so a constant one is kept, and the
    * extra format is stored through put rather than setExtraFormat.
    */
   public static void applyAnchorData(Shape shape, FloatingShapeAnchor anchor) {
      RectangularBounds bounds = new RectangularBounds();
      shape.setFHdr(Boolean.valueOf(anchor.isHeader()));
      bounds.setX(anchor.getLeft());
      bounds.setY(anchor.getTop());
      bounds.setWidth(anchor.getWidth());
      bounds.setHeight(anchor.getHeight());
      PositionFormat positionFormat = shape.getPositionFormat();
      if(positionFormat == null) {
         positionFormat = new PositionFormat();
         positionFormat.setPosH(0);
         positionFormat.setPosRelH(anchor.getHorizontalAnchor());
         positionFormat.setPosV(0);
         positionFormat.setPosRelV(anchor.getVerticalAnchor());
         shape.setPositionFormat(positionFormat);
      }

      ExtraFormat extraFormat = new ExtraFormat();
      extraFormat.setFloating(true);
      extraFormat.setAnchorLocked(anchor.isAnchorLocked());
      extraFormat.setWrapType(anchor.getWrapType());
      extraFormat.setWrapSide(anchor.getWrapSide());
      extraFormat.setBehindDocument(shape.isBehindDocument());
      shape.put(Shape.EXTRA_FORMAT, extraFormat);
      // Read again so that the branch below sees the format just stored when the shape had none.
      positionFormat = shape.getPositionFormat();
      // Only one axis is cleared: when the horizontal test holds, the vertical one is never
      // checked. The bound is zeroed to match the removed offset.
      if(positionFormat.getPosH() == 1 && !positionFormat.isDefined_IntProperty(PositionFormat.H_RELATIVE_OFFSET)) {
         positionFormat.remove(PositionFormat.H_OFFSET);
         bounds.setX(0);
      } else if(positionFormat.getPosV() == 1 && !positionFormat.isDefined_IntProperty(PositionFormat.V_RELATIVE_OFFSET)) {
         positionFormat.remove(PositionFormat.V_OFFSET);
         bounds.setY(0);
      }

      shape.setBounds(bounds);
   }

   /**
    * Bounds come from createBounds, so the 4-byte path may already have replaced the shape's
    * position format before it is read here. The same clear-one-axis rule as in applyAnchorData
    * follows.
    */
   @Override
   public void convertAnchor(MsofbtAnchor anchor, Shape shape) {
      RectangularBounds bounds = (RectangularBounds)this.createBounds(anchor, shape);
      PositionFormat positionFormat = shape.getPositionFormat();
      if(positionFormat.getPosH() == 1 && !positionFormat.isDefined_IntProperty(PositionFormat.H_RELATIVE_OFFSET)) {
         positionFormat.remove(PositionFormat.H_OFFSET);
         bounds.setX(0);
      } else if(positionFormat.getPosV() == 1 && !positionFormat.isDefined_IntProperty(PositionFormat.V_RELATIVE_OFFSET)) {
         positionFormat.remove(PositionFormat.V_OFFSET);
         bounds.setY(0);
      }

      shape.setBounds(bounds);
   }

   /**
    * Both bounds must be RectangularBounds. The shape's current bounds act as the parent frame,
    * and RectUtil.toChildRect turns the given bounds into ChildBounds that replace them.
    */
   @Override
   public void convertChildBounds(Shape shape, IClientBounds bounds) {
      Rectangle childRect = ((RectangularBounds)bounds).toRectangle();
      Rectangle parentRect = ((RectangularBounds)shape.getBounds()).toRectangle();
      ChildBounds childBounds = new ChildBounds(RectUtil.toChildRect(childRect, parentRect));
      shape.setBounds(childBounds);
   }

   /**
    * Client data needs no conversion here.
    */
   @Override
   public void convertData(ClientData data, Shape shape) {
   }

   /**
    * A null option record leaves the shape untouched. Otherwise a fresh format is built and
    * replaces any existing one, so properties absent from the record stay at PositionFormat
    * defaults.
    */
   @Override
   public void convertExOpt(MsofbtExOPT opt, Shape shape) {
      if(opt != null) {
         PositionFormat positionFormat = new PositionFormat();
         OptProperty[] attrArray = opt.getAttrArray();

         for(int index = 0; index < attrArray.length; ++index) {
            OptProperty attr = attrArray[index];
            // Each case reads through OptionReader on the whole record rather than from attr, so a
            // repeated id just sets the same value again.
            switch(attr.id) {
            case 911:
               positionFormat.setPosH(OptionReader.getPosH(opt));
               break;
            case 912:
               positionFormat.setPosRelH(OptionReader.getPosRelH(opt));
               break;
            case 913:
               positionFormat.setPosV(OptionReader.getPosV(opt));
               break;
            case 914:
               positionFormat.setPosRelV(OptionReader.getPosRelV(opt));
               break;
            case 959:
               // A -1 from the bit reader leaves overlap unset; any other nonzero result means
               // true.
               int overlapFlag = OptionReader.getFlagBit9(opt);
               if(overlapFlag != -1) {
                  positionFormat.setAllowOverlap(overlapFlag != 0);
               }

               int layoutFlag = OptionReader.getFlagBit15(opt);
               if(layoutFlag != -1) {
                  positionFormat.setLayoutInCell(layoutFlag != 0);
               }
            }
         }

         shape.setPositionFormat(positionFormat);
      }

   }

   @Override
   public void convertTextbox(ClientData data, Shape shape) {
   }

   /**
    * The anchor length chooses the case. Any other length returns empty RectangularBounds and only
    * reports through DebugLog when it is enabled.
    */
   @Override
   public IClientBounds createBounds(MsofbtAnchor anchor, Shape shape) {
      ByteArrayReader reader = new ByteArrayReader(anchor.m_anchor);
      RectangularBounds bounds = new RectangularBounds();
      switch(anchor.m_anchor.length) {
      case 4:
         // The first four bytes, read unsigned and cast to int, select the anchor together with
         // the shape ID. When no anchor is found, the bounds stay empty and no formats change.
         FloatingShapeAnchor floatingAnchor = this.structure.findFloatingAnchor((int)reader.readUInt(0), (int)shape.getShapeID());
         if(floatingAnchor != null) {
            shape.setFHdr(Boolean.valueOf(floatingAnchor.isHeader()));
            bounds.setX(floatingAnchor.getLeft());
            bounds.setY(floatingAnchor.getTop());
            bounds.setWidth(floatingAnchor.getWidth());
            bounds.setHeight(floatingAnchor.getHeight());
            // A non-constant position format already on the shape is kept.
            if(shape.getPositionFormat() == null || shape.getPositionFormat().isConstant()) {
               shape.setPositionFormat(this.buildPositionFormat(floatingAnchor, null));
            }

            shape.setExtraFormat(this.buildExtraFormat(floatingAnchor, shape));
         }
         break;
      case 16:
         // Four ints at offsets 0, 4, 8 and 12 are the edges. For example, left 100, top 50, right
         // 400 and bottom 250 give x 100, y 50, width 300 and height 200.
         int left = (int)reader.readInt(0);
         int top = (int)reader.readInt(4);
         int right = (int)reader.readInt(8);
         int bottom = (int)reader.readInt(12);
         bounds.setX(left);
         bounds.setY(top);
         bounds.setWidth(right - left);
         bounds.setHeight(bottom - top);
         // No ShapeDoc anchor exists on this path, so lock and wrap keep their defaults.
         shape.setExtraFormat(this.buildExtraFormat(null, shape));
         break;
      default:
         if(DebugLog.enabled) {
            DebugLog.check(false, "anchor 속성이 올바르지 않습니다.", true);
         }
      }

      return bounds;
   }

   /**
    * Beyond building the base-class instance, a diagram group triggers the DIAGRAM command on the
    * ShapeDoc's command target.
    */
   @Override
   public GroupShape createGroupShapeInstance(MContainer container) {
      GroupShape groupShape = super.createGroupShapeInstance(container);
      if(groupShape.isDiagram()) {
         this.structure.getCommandTarget().execute(CommandCode.DIAGRAM);
      }

      return groupShape;
   }

   /**
    * Returns null when the child record of type 61450 does not report a shape; otherwise returns
    * an AutoShape with ExtraFormat defaults applied.
    */
   @Override
   public Shape createShapeInstance(MContainer container) {
      AutoShape autoShape = null;
      MsofbtSp sp = (MsofbtSp)container.findChild(61450);
      if(sp.isShape()) {
         autoShape = new AutoShape();
         ExtraFormat.applyDefaults(autoShape);
      }

      return autoShape;
   }
}
