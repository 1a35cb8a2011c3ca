/*
 * Converts full-width characters to their half-width ASCII forms under the name "SBCHAR"; null and
 * empty strings pass through unchanged.
 */
package app.text.format;

public class SbcharWidth extends TextFormat {
   @Override
   public String name() {
      return "SBCHAR";
   }

   public final String toHalfWidth(String str) {
      if (str != null && str.length() != 0) {
         char[] buffer = str.toCharArray();

         for (int i = 0; i < buffer.length; ++i) {
            char ch = buffer[i];
            if (ch == '\u3000') {
               buffer[i] = ' ';
            } else {
               // The block U+FF01 to U+FF5E sits 65248 (0xFEE0) above ASCII U+0021 to U+007E, so
               // the subtraction maps e.g. 'Ａ' (U+FF21) to 'A'. All other characters are copied
               // unchanged.
               if (ch >= '！' && ch <= '～') {
                  ch -= 65248;
               }

               buffer[i] = ch;
            }
         }

         str = new String(buffer);
      }

      return str;
   }

   @Override
   public final String description() {
      return "IDMS_CT_FORMAT_SBCHAR";
   }
}
