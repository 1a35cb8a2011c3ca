/*
 * Same uppercase letters as UpperAlphabetic, answering to the name "upper-letter".
 */
package app.text.format;

public final class  UpperLetter extends UpperAlphabetic {
   @Override
   public String name() {
      return "upper-letter";
   }
}
