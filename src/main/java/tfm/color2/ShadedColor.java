/*
 * Holds a base color, an override color and a shade, plus mode, width and radius settings.
 * getColor picks between the override and a shade of the base color.
 */
package tfm.color2;

import java.awt.Color;

public class ShadedColor {
   protected int mode;
   protected Color baseColor;
   protected Color overrideColor;
   protected float shade;
   protected int width;
   protected int radius;

   /**
    * With these defaults and mode 0, getColor returns black; in mode 1, shade 1.0 keeps white
    * unchanged.
    */
   public ShadedColor() {
      this.baseColor = Color.white;
      this.overrideColor = Color.black;
      this.shade = 1.0F;
      this.width = 1;
      this.radius = 8;
   }

   public int getMode() {
    return this.mode;
   }

   public void setShade(float shade) {
   this.shade = shade;
   }

   public void setMode(int mode) {
   this.mode = mode;
   }

   public void setBaseColor(Color baseColor) {
      this.baseColor = baseColor;
   }

   public Color getBaseColor() {
    return this.baseColor;
   }

   public void setWidth(int width) {
    this.width = width;
   }

   public void setOverrideColor(Color color) {
      this.overrideColor = color;
   }

   // Mode 1 always derives the color from the base color and shade.
   public Color getColor() {
      // Example: with a white base, shade 0.5 gives (127, 127, 127), while shade 1.5 lightens by
      // 0.5 instead; a null override also falls back to this path.
      return this.overrideColor != null && this.mode != 1?this.overrideColor:ColorShader.getShadedColor(this.baseColor, this.shade);
   }

   public void setRadius(int radius) {
    this.radius = radius;
   }

   public float getShade() {
    return this.shade;
   }

   public int getWidth() {
    return this.width;
   }

   public int getRadius() {
    return this.radius;
   }
}
