/*
 * Same output as RomanUppercase, answering to the name "upper-roman".
 */
package app.text.format;

public final class UpperRoman extends RomanUppercase {
   @Override
   public String name() {
      return "upper-roman";
   }
}
