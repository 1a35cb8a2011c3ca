/*
 * Converts the record data of an inline picture into a shape sized from a PictureInfo rather than
 * from its anchor record. createBounds scales the picture's width and height per mille and ignores
 * the anchor. convertAnchor places those bounds, supplies a position format when the shape's is
 * constant, marks the shape non-floating and hides its line. convertExOpt rebuilds the position
 * format from option properties in the same way as AnchorShapeConverter.
 */
package app.cyvatia;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.LineFormat;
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
import com.tf.write.filter.doc.structure.PictureInfo;

import office.docio.DocumentSession;

public class WordShapeConverter extends OfficeArtConverter {
   /**
    * Supplies the picture size and scale to createBounds; set once by the constructor.
    */
   private PictureInfo structure = null;

   public WordShapeConverter(PictureInfo structure, DocumentSession session) {
      super(session);
      this.structure = structure;
   }

   // Applies a per-mille scale factor
   private int scale(int value, int scale) {
      // Multiplies before dividing, so rounding toward zero happens once: 333 at scale 500 gives
      // 166500 / 1000 = 166.
      return value * scale / 1000;
   }

   /**
    * Sets relation 3 on both axes and returns the same object, so the result can be used directly.
    */
   private PositionFormat applyDefaultWrap(PositionFormat format) {
      format.setPosRelH(3);
      format.setPosRelV(3);
      return format;
   }

   /**
    * The anchor may be null, as the inline picture paths pass it; it only reaches createBounds,
    * which ignores it.
    */
   @Override
   public void convertAnchor(MsofbtAnchor anchor, Shape shape) {
      RectangularBounds bounds = (RectangularBounds)this.createBounds(anchor, shape);
      PositionFormat positionFormat = (PositionFormat)shape.get(Shape.POSITION_FORMAT);
      if(positionFormat.isConstant()) {
         positionFormat = new PositionFormat();
         positionFormat = this.applyDefaultWrap(positionFormat);
         // The new format is stored only if it is not empty; the axis check below uses the local
         // format either way.
         if(!positionFormat.isEmpty()) {
            shape.put(Shape.POSITION_FORMAT, positionFormat);
         }
      }

      // Only one axis is cleared, and the matching bound is zeroed.
      if(positionFormat.getPosH() == 1 && !positionFormat.isDefined_IntProperty(PositionFormat.H_RELATIVE_OFFSET)) {
         positionFormat.remove(PositionFormat.H_OFFSET);
         bounds.setX(0);
      } else if(positionFormat.getPosV() == 1 && !positionFormat.isDefined_IntProperty(PositionFormat.V_RELATIVE_OFFSET)) {
         positionFormat.remove(PositionFormat.V_OFFSET);
         bounds.setY(0);
      }

      shape.setBounds(bounds);
      // An inline picture stands in the line of text.
      ExtraFormat extraFormat = shape.getExtraFormat();
      if(extraFormat == null || extraFormat.isConstant()) {
         extraFormat = new ExtraFormat();
         shape.setExtraFormat(extraFormat);
      }
      extraFormat.setFloating(false);
      // A new LineFormat always replaces the shape's existing one.
      LineFormat lineFormat = new LineFormat();
      lineFormat.setVisible(false);
      shape.setLineFormat(lineFormat);
   }

   @Override
   public void convertChildBounds(Shape shape, IClientBounds bounds) {
   }

   @Override
   public void convertData(ClientData data, Shape shape) {
   }

   /**
    * As in AnchorShapeConverter, a null record changes nothing, and a present one replaces the
    * whole position format.
    */
   @Override
   public void convertExOpt(MsofbtExOPT opt, Shape shape) {
      if(opt != null) {
         PositionFormat positionFormat = new PositionFormat();
         OptProperty[] attrArray = opt.getAttrArray();

         for(int index = 0; index < attrArray.length; ++index) {
            OptProperty attr = attrArray[index];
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
    * Both arguments are unused, and x and y stay at RectangularBounds defaults. For example, width
    * 2000 with scale 750 gives 1500.
    */
   @Override
   public IClientBounds createBounds(MsofbtAnchor anchor, Shape shape) {
      RectangularBounds bounds = new RectangularBounds();
      bounds.setWidth(this.scale(this.structure.getWidth(), this.structure.getScaleX()));
      bounds.setHeight(this.scale(this.structure.getHeight(), this.structure.getScaleY()));
      return bounds;
   }

   /**
    * Returns null unless the child record of type 61450 reports a shape.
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
