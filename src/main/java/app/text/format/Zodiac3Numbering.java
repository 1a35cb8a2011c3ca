/*
 * Writes the two-character stem-branch pair for a number from the Zodiac1Numbering and
 * Zodiac2Numbering tables, a cycle that repeats every 60. Zero gives an empty string and negatives
 * throw.
 */
package app.text.format;

public class Zodiac3Numbering extends NumericFormat {
   @Override
   public String name() {
      return "Zodiac3";
   }

   @Override
   public final String format(double number) throws FormatException {
      int i = (int) Math.round(number);
      if (i < 0 || i > Integer.MAX_VALUE) {
         throw new FormatException(1, "IDMS_ES003");
      } else if (i == 0) {
         return "";
      } else {
         // The remainders pick the entries, with remainder 0 meaning the last one: 1 gives "甲子",
         // 11 gives "甲戌", 60 gives "癸亥", and 61 starts over with "甲子".
         int a = i % 10;
         int b = i % 12;
         char[] text = new char[]{Zodiac1Numbering.stems[a == 0 ? 10 : a], Zodiac2Numbering.branches[b == 0 ? 12 : b]};
         return new String(text);
      }
   }

   @Override
   public final String description() {
      return "甲子, 乙丑, 丙寅 \u2026";
   }
}
