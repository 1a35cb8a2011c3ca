/*
 * Uppercases text by String.toUpperCase's default-locale rules under the name "Upper", passing
 * null and empty strings through.
 */
package app.text.format;

public final class UpperCase extends TextFormat {
   @Override
   public final String name() {
      return "Upper";
   }

   public final String toUpper(String str) {
      return (str != null && str.length() != 0) ? str.toUpperCase() : str;
   }

   @Override
   public final String description() {
      return "IDMS_CT_FORMAT_UPPER";
   }
}
