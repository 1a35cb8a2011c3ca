/*
 * Lists the four text flow directions, each tagged as horizontal or vertical. Exactly one of the
 * two flags is true for every constant.
 */
package com.tf.thinkdroid.write.viewer;

public enum TextDirection
{
  /**
   * Both left-to-right and right-to-left are horizontal; the two top/bottom directions are
   * vertical.
   */
  leftToRight(true, false),
  rightToLeft(true, false),
  topToBottom(false, true),
  bottomToTop(false, true);

  private boolean horizontal;
  private boolean vertical;

  private TextDirection(boolean horizontal, boolean vertical)
  {
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  public boolean isHorizontal()
  {
    return horizontal;
  }

  public boolean isVertical()
  {
    return vertical;
  }
}
