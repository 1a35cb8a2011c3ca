/*
 * Lists the transitions a ShapeAnimation can hold; None is its initial value and the one reset
 * restores.
 */
package com.lordedor.show.animation;

public enum TransitionType
{
  None,
  barn_inHorizontal,
  barn_outHorizontal,
  barn_inVertical,
  barn_outVertical,
  blinds_horizontal,
  blinds_vertical,
  box_in,
  box_out,
  checkerboard_across,
  checkerboard_down,
  circle_in,
  circle_out,
  diamond_in,
  diamond_out,
  dissolve,
  fade,
  plus_in,
  plus_out,
  randombar_horizontal,
  randombar_vertical,
  slide_fromBottom,
  slide_fromLeft,
  slide_fromRight,
  slide_fromTop,
  strips_downLeft,
  strips_upLeft,
  strips_downRight,
  strips_upRight,
  wedge,
  wheel_1,
  wheel_2,
  wheel_3,
  wheel_4,
  wheel_8,
  wipe_down,
  wipe_left,
  wipe_right,
  wipe_up,
  image;
  
  private TransitionType() {}
}
