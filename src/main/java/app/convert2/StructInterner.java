/*
 * Keeps one shared instance for each group of equal color values, but always returns the DEFAULT
 * color unchanged.
 */
package app.convert2;

import com.tf.write.model.struct.ColorValue;

public class StructInterner
{
   private static WeakInterner interner = new WeakInterner();

   public static final ColorValue intern(ColorValue e)
   {
      if (e != ColorValue.DEFAULT)
         e = (ColorValue) interner.intern(e);

      return e ;
   }
}
