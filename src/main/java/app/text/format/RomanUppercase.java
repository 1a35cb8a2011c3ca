/*
 * Uppercases whatever RomanFormat.format produces, under the name "ROMAN", which formatText picks
 * when the format name starts upper-case.
 */
package app.text.format;

public class RomanUppercase extends RomanFormat {
   @Override
   public String name() {
      return "ROMAN";
   }

   @Override
   public final String format(double number) throws FormatException {
      return super.format(number).toUpperCase();
   }

   @Override
   public String description() {
      return "I, II, III, \u2026";
   }
}
