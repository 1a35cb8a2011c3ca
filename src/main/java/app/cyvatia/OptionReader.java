/*
 * Reads positioning properties from an option record, replacing a -1 from getAttrValue with a
 * default: 0 for ids 911, 913 and 959, and 2 for 912 and 914. The two bit readers test bits 9 and
 * 15 of property 959, so a missing property yields its bits from 0.
 */
package app.cyvatia;

import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.BitUtil;

public class OptionReader {
   public static final int getPosH(MsofbtOPT opt) {
      int value = (int)opt.getAttrValue(911L);
      if(value == -1) {
         value = 0;
      }

      return value;
   }

   public static final int getPosRelH(MsofbtOPT opt) {
      int value = (int)opt.getAttrValue(912L);
      if(value == -1) {
         value = 2;
      }

      return value;
   }

   public static final int getPosV(MsofbtOPT opt) {
      int value = (int)opt.getAttrValue(913L);
      if(value == -1) {
         value = 0;
      }

      return value;
   }

   public static final int getPosRelV(MsofbtOPT opt) {
      int value = (int)opt.getAttrValue(914L);
      if(value == -1) {
         value = 2;
      }

      return value;
   }

   /**
    * The value is cast from long to int before the -1 test.
    */
   public static final int getLayoutFlags(MsofbtOPT opt) {
      int value = (int)opt.getAttrValue(959L);
      if(value == -1) {
         value = 0;
      }

      return value;
   }

   public static final int getFlagBit9(MsofbtOPT opt) {
      return BitUtil.getBit(getLayoutFlags(opt), 9);
   }

   public static final int getFlagBit15(MsofbtOPT opt) {
      return BitUtil.getBit(getLayoutFlags(opt), 15);
   }
}
