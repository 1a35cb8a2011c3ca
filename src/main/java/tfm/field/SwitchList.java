package tfm.field;

import java.util.Vector;

/**
 *  A list of field switches.
 */
public class SwitchList {
  private Vector items = new Vector();

  /**
   * Returns the number of switches present.
   *
   * @return the number of switches present
   */
  public int size() {
    return items.size();
  }

  /**
   * Returns a single switch.
   *
   * @param index the index in switch list
   * @return a single switch
   */
  public SwitchField get(int index) {
    // Only add() inserts elements, so the cast holds. An out-of-range index throws.
    return (SwitchField)items.get(index);
  }

  /**
   * Add a field switch.
   *
   * @param field the SwitchField
   */
  public void add(SwitchField field) {
    // Remove any existing switch matching the characters
    // by removing it from the vector.
    char c = field.getSwitchChar();
    // The list keeps at most one switch per letter, ignoring case. A replacement is appended at
    // the end, so the switch's position in the list changes.
    c = Character.toLowerCase(c);
    // Removing the first match is enough because the rule above allows at most one.
    if (contains(c)) {
      for (int i = 0; i < items.size(); i++) {
        c = Character.toLowerCase(((SwitchField)items.get(i)).getSwitchChar());
        if (c == Character.toLowerCase(field.getSwitchChar())) {
          items.remove(i);
          break;
        }
      }
    }
    items.add(field);
  }

  /**
   * Return if the given character is present in the switches.
   *
   * @param c the character of switches
   * @return true if the given character is present in the switches
   */
  public boolean contains(char c) {
    boolean res = false;
    for (int i = 0; i < items.size(); i++) {
      char sc = ((SwitchField)items.get(i)).getSwitchChar();
      if (Character.toLowerCase(sc) == Character.toLowerCase(c)) {
        res = true;
        break;
      }
    }
    return res;
  }

  /**
   * Get the switch field for the given switch character.
   *
   * @param c the character of switches
   * @return the SwitchField for the given switch character.
   */
  public SwitchField find(char c) {
    // Returns null when no switch matches. res is cleared on each miss so a non-matching last item
    // is not returned.
    SwitchField res = null;
    for (int i = 0; i < items.size(); i++) {
      res = ((SwitchField)items.get(i));
      char sc = res.getSwitchChar();
      if (Character.toLowerCase(sc) == Character.toLowerCase(c)) {
        break;
      } else {
        res = null;
      }
    }
    return res;
  }

  // ---- the names the fields ask by

  public boolean containsChar(char c) {
    return contains(c);
  }

  public boolean hasSwitch(char c) {
    return contains(c);
  }

  public SwitchField getSwitch(char c) {
    return find(c);
  }

  public SwitchField getFlag(char c) {
    return find(c);
  }

  public SwitchField getSwitchAt(int index) {
    return get(index);
  }
}
