/*
 * Holds up to six border sides of a paragraph border group and writes them as one wx:borders
 * element. The get methods create a side on the first call and return that same instance on later
 * calls. The peek methods return whatever exists, or null, without creating anything. writeProps
 * reads only through the peek methods, so a side appears in the output only if it was requested
 * through a getter or assigned to its protected field.
 */
package tfm.bordersxml;

import com.tf.write.filter.xmlmodel.wordml.BorderGrpSide;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

public class BorderSides implements Renderable {

   /**
    * Bits of the sides that have been created
    */
   protected byte         flags = 0;

   /**
    * The border settings for the top side
    */
   protected BorderGrpSide top = null;

   /**
    * The border settings for the bottom side
    */
   protected BorderGrpSide bottom = null;

   /**
    * The border settings for the left side
    */
   protected BorderGrpSide left = null;

   /**
    * The border settings for the right side
    */
   protected BorderGrpSide right = null;

   /**
    * The border settings between paragraphs
    */
   protected BorderGrpSide between = null;

   /**
    * The border settings for the bar
    */
   protected BorderGrpSide bar = null;

   public BorderGrpSide getTop() {
      // Bits 0x01, 0x02, 0x04 and 0x08 of flags mark top, bottom, left and right as created, and
      // between and bar have no bit. Because the getter tests the bit rather than top == null, it
      // builds its side at most once. For example, with flags 0x04 (left only), getTop sets flags
      // to 0x05 and creates top.
      if ((flags & 0x01) == 0) {
         flags = (byte) (flags | 0x01);
         top = new BorderGrpSide("top");
      }
      return top;
   }

   @Override
   public void writeProps(WordDocumentWriter doc, XmlWriter w) {
      // Sides are written in the order top, left, bottom, right, between, bar, which is not the
      // field order. Sides that don't exist are skipped, so an object with no sides writes an
      // empty wx:borders element.
      w.startElement("wx:borders");
      if (peekTop() != null) {
         peekTop().writeProps(doc, w);
      }
      if (peekLeft() != null) {
         peekLeft().writeProps(doc, w);
      }
      if (peekBottom() != null) {
         peekBottom().writeProps(doc, w);
      }
      if (peekRight() != null) {
         peekRight().writeProps(doc, w);
      }
      if (peekBetween() != null) {
         peekBetween().writeProps(doc, w);
      }
      if (peekBar() != null) {
         peekBar().writeProps(doc, w);
      }
      w.endElement();
   }

   public BorderGrpSide getBottom() {
      if ((flags & 0x02) == 0) {
         flags = (byte) (flags | 0x02);
         bottom = new BorderGrpSide("bottom");
      }
      return bottom;
   }

   public BorderGrpSide getLeft() {
      if ((flags & 0x04) == 0) {
         flags = (byte) (flags | 0x04);
         left = new BorderGrpSide("left");
      }
      return left;
   }

   public BorderGrpSide getRight() {
      if ((flags & 0x08) == 0) {
         flags = (byte) (flags | 0x08);
         right = new BorderGrpSide("right");
      }
      return right;
   }

   public BorderGrpSide peekTop() {
      return top;
   }

   public BorderGrpSide peekBottom() {
      return bottom;
   }

   public BorderGrpSide peekLeft() {
      return left;
   }

   public BorderGrpSide peekRight() {
      return right;
   }

   public BorderGrpSide peekBetween() {
      return between;
   }

   public BorderGrpSide peekBar() {
      return bar;
   }



}
