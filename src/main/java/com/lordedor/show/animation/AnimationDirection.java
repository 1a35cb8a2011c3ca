/*
 * Lists the directions a shape animation can take; None is the default that ShapeAnimation starts
 * with and that reset restores.
 */
package com.lordedor.show.animation;

public enum AnimationDirection
{
  In,
  Out,
  None;
  
  private AnimationDirection() {}
}
