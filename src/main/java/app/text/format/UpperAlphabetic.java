/*
 * Uppercases LowerAlphabetic's letters under the name "ALPHABETIC"; formatText uses it when the
 * format name's first letter is upper-case.
 */
package app.text.format;

public class UpperAlphabetic extends LowerAlphabetic {
   @Override
   public String name() {
      return "ALPHABETIC";
   }

   @Override
   public final String format(double number) throws FormatException {
      return super.format(number).toUpperCase();
   }

   @Override
   public final String description() {
      return "A, B, C, \u2026";
   }
}
