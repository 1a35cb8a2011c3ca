package tfm.field;

import java.util.HashMap;

/**
 *  This is a basic class to represent flags matching certain chars.
 */
public class CharFlagMap {
  private HashMap flags;

  /**
   * Instantiate with a mapping between characters and flags.
   *
   * @param chars the array of characters
   * @param flags the array of flags
   */
  public CharFlagMap(char[] chars, boolean[] flags) {
    // Both arrays are required and must pair up one-to-one.
    if (chars == null || flags == null) {
      throw new NullPointerException();
    }

    if (chars.length != flags.length) {
      throw new IllegalArgumentException();
    }

    this.flags = new HashMap(chars.length);
    // Keys are stored in the case given, but lookups lowercase the character, so uppercase keys
    // can never match. For a repeated character the later flag wins.
    for (int i = 0; i < chars.length; i++) this.flags.put(
      new Character(chars[i]), new Boolean(flags[i]));
  }

  /**
   * Return if the given character is present in-
   * formation in the format flags map.
   *
   * @param c the Character
   * @return true if the given character is present in this flags map
   */
  public boolean containsChar(char c) {
    Character ch = new Character(Character.toLowerCase(c));
    return flags.containsKey(ch);
  }

  /**
   * Return flag information for the given character.
   *
   * @param c the Character
   * @return true if the character's flag is true
   */
  public boolean getFlag(char c) {
    Character ch = new Character(Character.toLowerCase(c));
    boolean res;
    // An absent character reads the same as an explicit false flag.
    Boolean b = (Boolean) flags.get(ch);
    if (b != null) {
      res = b.booleanValue();
    } else {
      res = false;
    }
    return res;
  }
}
