package tfm.field;

/**
 *  This class indicates the position of field in a field string.
 *
 */
public class FieldPosition {
  /** Field position. */
  public int position = -1;

  /** Begin index. */
  public int beginIndex = -1;

  /** End index. */
  public int endIndex = -1;

  /**
   * Gets the length of field result.
   *
   * @return length of field result
   */
  public int getLength() {
    // Content lies strictly between the marks at beginIndex and endIndex - 1. For example,
    // beginIndex 3 and endIndex 10 give 10 - 1 - 4 = 5, which equals getContentEnd() -
    // getContentStart().
    int len = 0;
    if (beginIndex > -1 && endIndex - 1 >= beginIndex) {
      len = endIndex - 1 - (beginIndex + 1);
    }

    // When the two marks are adjacent, the result would be -1, so it is clamped to 0.
    return Math.max(len, 0);
  }

  /**
   * Determines whether the position is contained by this field.
   *
   * @param pos the field position
   * @return true if caret position is in the field.
   */
  public boolean contains(int pos) {
    // Half-open range: position is inside the field, endIndex is not.
    return (position <= pos && (pos < endIndex));
  }

  /**
   * Gets the start index of field's contents.
   *
   * @return the start index
   */
  public int getContentStart() {
    // Returns -1 while beginIndex is unset, whatever endIndex holds.
    return beginIndex > -1 ? beginIndex + 1 : -1;
  }

  /**
   * Gets the end index of field's contents.
   *
   * @return the end index
   */
  public int getContentEnd() {
    // The check is on beginIndex, not endIndex, so both content bounds become -1 together.
    return beginIndex > -1 ? endIndex - 1 : -1;
  }

  /**
   * Returns true the two FieldPositions are equal; false otherwise.
   *
   * @param object the Object
   * @return true the two FieldPositions are equal; false otherwise.
   */
  @Override
  public boolean equals(Object object) {
    if (object instanceof FieldPosition) {
      FieldPosition other = (FieldPosition)object;
      return (position == other.position && endIndex == other.endIndex && beginIndex == other.beginIndex);
    } else {
      return false;
    }
  }

  /**
   * Returns a string representation of the FieldPosition.
   *
   * @return a string representation of the FieldPosition
   */
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Root Field Postion(start, end) : (").append(position);
    b.append(", ").append(beginIndex).append(", ").append(endIndex).append(")");

    return b.toString();
  }

  public int getStart() {
    return position;
  }

  public int getEnd() {
    return endIndex;
  }
}
