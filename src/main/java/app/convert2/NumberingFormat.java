/*
 * Turns list counter values into the label text a Word list level shows. getListText finds the
 * level and either returns its bullet character or expands its text pattern. formatPattern
 * replaces each placeholder with the counter of the level it names, formatted by that level's
 * format code through formatNumber. The word tables feed spellNumber, the Roman table feeds
 * appendRomanDigit, and formatNumber indexes the Korean tables directly.
 */
package app.convert2;

import com.tf.write.filter.xmlmodel.wordml.AbstractNum;
import com.tf.write.filter.xmlmodel.wordml.ListLevel;

import java.util.Locale;

/**
 * This class converts a number to text representation according
 * to the number format of a list level.
 */
public class NumberingFormat
{
   /**
    * Roman spelling of 0 to 9 using i, v and x; appendRomanDigit swaps those letters for the
    * letters of any decimal place.
    */
   private static final String[] ROMAN_UNITS = {
         "",
         "i",
         "ii",
         "iii",
         "iv",
         "v",
         "vi",
         "vii",
         "viii",
         "ix"
   };
   /**
    * Indexed by the tens digit; slots 0 and 1 are empty because numbers 10 to 19 come from a teens
    * table.
    */
   private static final String[] TENS_WORDS = {
      "",
      "",
      "twenty",
      "thirty",
      "forty",
      "fifty",
      "sixty",
      "seventy",
      "eighty",
      "ninety"
   };
   /**
    * Indexed by digit; spellNumber also uses it for thousands and hundreds digits in both cardinal
    * and ordinal style.
    */
   private static final String[] UNITS_WORDS = {
      "",
      "one",
      "two",
      "three",
      "four",
      "five",
      "six",
      "seven",
      "eight",
      "nine"
   };
   /**
    * Indexed by the number minus 10, covering 10 to 19.
    */
   private static final String[] TEENS_WORDS = {
      "ten",
      "eleven",
      "twelve",
      "thirteen",
      "fourteen",
      "fifteen",
      "sixteen",
      "seventeen",
      "eighteen",
      "nineteen"
   };
   /**
    * Ordinal counterparts of the units words, used only for the final word of ordinal text.
    */
   private static final String[] ORDINAL_UNITS = {
      "",
      "first",
      "second",
      "third",
      "fourth",
      "fifth",
      "sixth",
      "seventh",
      "eighth",
      "ninth"
   };
   /**
    * Ordinal counterparts of the teens words, indexed by the number minus 10.
    */
   private static final String[] ORDINAL_TEENS = {
      "tenth",
      "eleventh",
      "twelfth",
      "thirteenth",
      "fourteenth",
      "fifteenth",
      "sixteenth",
      "seventeenth",
      "eighteenth",
      "nineteenth"
   };
   /**
    * Fourteen entries cycled by formatNumber, so value 15 wraps back to the first.
    */
   public static final String[] KOREAN_SYLLABLES = {
      "가", "나", "다", "라", "마", "바", "사",
      "아", "자", "차", "카", "타", "파", "하"
   };
   /**
    * Fourteen entries cycled the same way as the syllable table.
    */
   public static final String[] KOREAN_JAMO = {
      "ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ", 
      "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ"
   };
   /**
    * Indexed by a single decimal digit, 0 to 9.
    */
   public static final String[] KOREAN_DIGITS = {
      "영", "일", "이", "삼", "사", "오", "육",
      "칠", "팔", "구"   
   };
   /**
    * Indexed by the units digit; slot 0 is empty so round tens add nothing.
    */
   private static final String[] KOREAN_NATIVE_UNITS = {
      "",
      "하나",   
      "둘",  
      "셋",  
      "넷",  
      "다섯",  
      "여섯",  
      "일곱",  
      "여덟",  
      "아홉"  
   };
   /**
    * Indexed by the tens digit; slot 0 is empty so values under 10 add nothing.
    */
   private static final String[] KOREAN_NATIVE_TENS = {
      "",
      "열",  
      "스물",  
      "서른",  
      "마흔",  
      "쉰",  
      "예순",  
      "일흔",  
      "여든",  
      "아흔"  
   };

   /**
    * Repeats one letter rather than counting in base 26: 1 gives a, 26 gives z, 27 gives aa, 53
    * gives aaa.
    */
   private static String toLetters(int cardinal)
   {
      StringBuffer letters = new StringBuffer();
      // Rounds cardinal / 26 up, so 26 still gets one letter and 27 gets two.
      int repeats = (cardinal / 26) + ((cardinal % 26 == 0) ? 0 : 1);
      char letter = (char) ((cardinal - 1) % 26 + 'a');
      for (int k = 0; k < repeats; k++) {
         letters.append(letter);
      }
      return letters.toString();
   }

   /**
    * Maps a format code and a counter to text. Codes without a branch fall back to plain digits.
    * For every code except 0 and 22, values below 1 give null.
    */
   private static String formatNumber(int numfmt, int val)
   {
      String text = null;
      if (numfmt == 0) {
         // decimal
         text = String.valueOf(val);
      } else if (numfmt == 22) {
         // decimal with leading zero
         text = ((val < 10) ? "0" : "") + String.valueOf(val);
      } else if (val < 1) {
         // skip any value less than 1
         return null;
      } else {
         if (numfmt == 3) {
            // upper letter
            text = toLetters(val).toUpperCase();
         } else if (numfmt == 4){
            // lower letter
            text = toLetters(val);
         } else if (numfmt == 1){
            // upper roman
            text = toRoman(val).toUpperCase(Locale.US);
         } else if (numfmt == 2) {
            // lower roman
            text = toRoman(val);
         } else if (numfmt == 6) {
            // cardinal text
            text = spellNumber(UNITS_WORDS, TEENS_WORDS, val);
         } else if (numfmt == 7) {
            // ordinal text
            text = spellNumber(ORDINAL_UNITS, ORDINAL_TEENS, val);
            // Only the last word comes from the ordinal tables, so round endings are patched: 20
            // spells Twenty and becomes Twentieth, and 100 spells One hundred and becomes One
            // hundredth.
            if (text.endsWith("ty")) {
               text = text.substring(0, text.length() - 1) + "ieth";
            } else if (text.endsWith("hundred") || text.endsWith("thousand")) {
               text = text + "th";
            }
         } else if (numfmt == 5) {
            // ordinal
            if (val % 100 >= 11 && val % 100 <= 13) {
               text = String.valueOf(val) + "th";
            } else if (val % 10 == 1) {
               text = String.valueOf(val) + "st";
            } else if (val % 10 == 2) {
               text = String.valueOf(val) + "nd";
            } else if (val % 10 == 3) {
               text = String.valueOf(val) + "rd";
            } else {
               text = String.valueOf(val) + "th";
            }
         } else if (numfmt == 24) {
            // Cycles through the table: 1 gives the first entry, 14 the last and 15 the first
            // again.
            text = String.valueOf(KOREAN_SYLLABLES[(val - 1) % KOREAN_SYLLABLES.length]);
         } else if (numfmt == 25) {
            text = String.valueOf(KOREAN_JAMO[(val - 1) % KOREAN_JAMO.length]);
         } else if (numfmt == 41
               || numfmt == 42) {
            // Writes each decimal digit as a Korean digit from thousands down. Leading zeros are
            // skipped but inner zeros are kept, so 205 gives the digits for 2, 0 and 5.
            StringBuffer buf = new StringBuffer();
            int div = 1000;
            for (int i = 0; i < 4; i++) {
               if (val >= div || (buf.length() != 0 && val / div == 0)) {
                  buf.append(KOREAN_DIGITS[val / div]);
                  val -= (val / div) * div;
               }
               div /= 10;
            }
            text = buf.toString();
         } else if (numfmt == 43) {
            // Thousands and hundreds use digit words with a place word; tens and units use native
            // words. For 100, the trailing space after the hundreds part is trimmed away.
            StringBuffer buf = new StringBuffer();
            if (val >= 1000) {
               buf.append(KOREAN_DIGITS[val / 1000]);
               buf.append("천 ");
               val -= (val / 1000) * 1000;
            }
            if (val >= 100) {
               buf.append(KOREAN_DIGITS[val / 100]);
               buf.append("백 ");
               val -= (val / 100) * 100;
            }
            if (val >= 10) {
               buf.append(KOREAN_NATIVE_TENS[val / 10]);
               val -= (val / 10) * 10;
            }
            buf.append(KOREAN_NATIVE_UNITS[val]);
            text = buf.toString().trim();
         } else {
            text = String.valueOf(val);
         }
      }
      return text;
   }

   /**
    * Returns the converted string representation of the specified value
    * according to the format.
    * @param lst a list definition
    * @param lvl level of the list.
    * @param levelsValues values array which has slot values for each level.
    * @return The Correct Automatic list number.
    */
   public static String getListText(AbstractNum lst, int lvl, int[] levelsValues)
   {
      // A missing definition or level gives empty text.
      if (lst == null)
         return "";
      ListLevel lstLvl = lst.getLevel(lvl);
      if (lstLvl == null)
         return "";
      // Bullet levels show only the first character of their text.
      return lstLvl.isBullet() ? toDisplayChar(lstLvl.getText()) : formatPattern(lst, lstLvl.getText(),  levelsValues);
   }

   /**
    * Copies the pattern literally except for a percent sign followed by a one-based level digit.
    * With decimal levels, pattern %1.%2. and values {3, 2} give 3.2.
    */
   private static String formatPattern(AbstractNum lst, String pattern, int[] levelsValues)
   {
      if (pattern == null || pattern.length() == 0)
         return "";
      char[] patternChars = pattern.toCharArray();
      StringBuffer str = new StringBuffer();

      int number = -1;
      int numFmt = -1;
      int lvl = -1;

      for (int i = 0; i < patternChars.length; i++) {
         char ch = patternChars[i];
         if (ch != '%') {
            str.append(ch);
            continue;
         }
         // A percent sign at the very end has no level digit, so it is kept as text.
         if (i == patternChars.length - 1) {
            // error, a place holder in a pattern as the last character
            str.append(ch);
            break;
         }
         // The ++i consumes the level digit, so the loop resumes after it; only one character is
         // read as the level.
         lvl = Integer.parseInt(String.valueOf(patternChars[++i])) - 1;
         ListLevel lstLvl = lst.getLevel(lvl);
         // A placeholder for an undefined level writes nothing.
         if (lstLvl == null)
            continue;
         numFmt = lstLvl.getNumFmt() == null ? 0 : lstLvl.getNumFmt().intValue();

         // The level's start value is used only when no values array is given; with an array,
         // counters of zero or below count as 1.
         number = lstLvl.getStart() == null ? 0  : lstLvl.getStart().intValue();
         if (levelsValues != null) {
            number = levelsValues[lvl] <= 0 ? 1 : levelsValues[lvl];
         }
         String s = formatNumber(numFmt, number);
         str.append(s);
      }

      return str.toString();
   }

   /**
    * Characters from F000 to F0FF are cut down to their low byte, so F0B7 becomes B7; other
    * characters pass unchanged.
    */
   private static String toDisplayChar(String s) {
      char c = s.toCharArray()[0];
      return isSymbolChar(c) ? String.valueOf((char)(c & 0xFF)) : String.valueOf(c);
   }

   /**
    * Spells 1 to 9999 in words. Thousands and hundreds always use cardinal words, and only the
    * final word comes from the tables passed in, so ordinal 1234 gives One thousand two hundred
    * thirty-fourth.
    */
   private static final String spellNumber(String[] units, String[] teens, int number)
   {
      StringBuffer buf = new StringBuffer();
      if (number >= 1000) {
         buf.append(UNITS_WORDS[number / 1000]);
         buf.append(" thousand ");
         number -= (number / 1000) * 1000;
      }
      if (number >= 100) {
         buf.append(UNITS_WORDS[number / 100]);
         buf.append(" hundred ");
         number -= (number / 100) * 100;
      }
      if (number >= 10) {
         // Teens take one word from the teens table and return at once, since no units word
         // follows.
         if (number / 10 == 1) {
            number -= 10;
            return buf.append(teens[number]).toString();
         } else {
            buf.append(TENS_WORDS[number / 10] + "-");
            number -= (number / 10) * 10;
         }
      }
      String result = buf.append(units[number]).toString().trim();
      // Drops the dash left when the units digit is 0, so twenty- becomes twenty.
      return capitalize(result.endsWith("-") ? result.substring(0, result.length() - 1) : result);
   }

   /**
    * Writes one digit by putting the place's letters into the units pattern: 4 in the tens place
    * turns iv into xl.
    */
   private static void appendRomanDigit(int n, char ones, char fives, char tens, StringBuffer buf)
   {
      String unit = ROMAN_UNITS[n];
      int len = unit.length();
      for (int i = 0; i < len; i++) {
         char ch = unit.charAt(i);
         switch (ch) {
            case 'i':
               buf.append(ones);
               break;
            case 'v':
               buf.append(fives);
               break;
            case 'x':
               buf.append(tens);
               break;
         } //end switch
      } //end for
   }

   /**
    * True when the high byte is F0, that is, for code points F000 to F0FF.
    */
   private static boolean isSymbolChar(char ch)
   {
      return (ch & 0xFF00)==0xF000;
   }

   /**
    * Thousands are repeated m letters, so 1994 gives mcmxciv and 4000 gives mmmm.
    */
   private static String toRoman(int cardinal)
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < cardinal / 1000; i++) {
         buf.append('m');
      }
      appendRomanDigit((cardinal / 100) % 10, 'c', 'd', 'm', buf);
      appendRomanDigit((cardinal / 10) % 10, 'x', 'l', 'c', buf);
      appendRomanDigit((cardinal) % 10, 'i', 'v', 'x', buf);
      return buf.toString();
   }

   /**
    * Uppercases only the first character; single-character strings are uppercased whole and null
    * passes through.
    */
   private static final String capitalize(String s)
   {
      return (s == null) ? null : ((s.length() < 2) ? s.toUpperCase() : (s.substring(0, 1).toUpperCase() + s.substring(1)));
   }
}
