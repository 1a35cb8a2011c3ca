/*
 * Writes the numbers 1 to 10 as single characters from the stems table, under the name "Zodiac1";
 * negatives throw.
 */
package app.text.format;

/**
 * 甲、乙、丙・・・十干 Numbering
 */
public class Zodiac1Numbering extends NumericFormat {
   /**
    * Index 0 holds '0' so the number itself can index the table. Zodiac3Numbering reads indices 1
    * to 10 from it as well.
    */
   static final char[] stems = new char[]{'0', '甲', '乙', '丙', '丁', '戊', '己', '庚', '辛', '壬', '癸'};

   @Override
   public String name() {
      return "Zodiac1";
   }

   @Override
   public final String format(double number) throws FormatException {
      int i = (int) Math.round(number);
      if (i < 0 || i > Integer.MAX_VALUE) {
         throw new FormatException(1, "IDMS_ES003");
      } else {
         // E.g. 3 gives "丙", 0 gives "0", and 11 falls back to the plain digits "11".
         return i >= 0 && i <= 10 ? Character.toString(stems[i]) : Integer.toString(i);
      }
   }

   @Override
   public final String description() {
      return "甲, 乙, 丙 \u2026";
   }
}
