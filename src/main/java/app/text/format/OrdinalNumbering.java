/*
 * Writes a rounded number followed by its English ordinal suffix; e.g. 2.6 rounds to 3 and gives
 * "3rd".
 */
package app.text.format;

public final class OrdinalNumbering extends NumericFormat {
   @Override
   public String name() {
      return "Ordinal";
   }

   @Override
   public final String format(double number) throws FormatException {
      long l = Math.round(number);
      int a;
      int b;
      // Rounded values outside Integer.MIN_VALUE through 4294967295 throw with the message
      // "IDMS_ES002 IDMS_ES003".
      if (l < Integer.MIN_VALUE || l > 4294967295L) {
         throw new FormatException(1, "IDMS_ES003");
      }

      a = (int) (l % 10);
      b = (int) (l % 100);
      // The last two digits send 11, 12 and 13 to "th", so 112 gives "112th" while 22 gives
      // "22nd".
      return Long.toString(l) +
              ((b == 11 || b == 12 || b == 13) ? "th" : a==1?"st":a == 2 ? "nd" : a == 3 ? "rd" : "th");
   }

   @Override
   public String description() {
      return "1st, 2nd, 3rd \u2026";
   }
}
