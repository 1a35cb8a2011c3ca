package tfm.color2;

import java.awt.Color;

/**
 * getShadedColor is package-private, so only classes in this package can shade a color.
 */
public class ColorShader {
   // Moves each channel toward 255 by the given fraction.
   private static final Color lighten(Color color, double amount) {
      int first = color.getRed();
      int second = color.getGreen();
      int third = color.getBlue();
      // Example: 100 with amount 0.5 gives 100 + 155 * 0.5 = 177.5, truncated to 177; the min caps
      // amounts above 1 at 255.
      int newFirst = Math.min((int)((double)first + (double)(255 - first) * amount), 255);
      int newSecond = Math.min((int)((double)second + (double)(255 - second) * amount), 255);
      int newThird = Math.min((int)((double)third + (double)(255 - third) * amount), 255);
      return new Color(newFirst, newSecond, newThird);
   }

   // A shade in [0, 1] scales the color down; above 1 the excess lightens it.
    static Color getShadedColor(Color color, float shade) {
      // Exactly 1.0 takes the darken path with factor 1, so the components come back unchanged;
      // 1.5 lightens by 0.5.
      return shade >= 0.0F && shade <= 1.0F?darken(color, (double)shade):lighten(color, (double)(shade - 1.0F));
   }

   // Scales each channel by the given factor.
   private static final Color darken(Color color, double factor) {
      // Example: 200 at factor 0.25 gives 50; fractions truncate, so 5 at 0.3 gives 1.
      int newFirst = Math.max((int)((double)color.getRed() * factor), 0);
      int newSecond = Math.max((int)((double)color.getGreen() * factor), 0);
      int newThird = Math.max((int)((double)color.getBlue() * factor), 0);
      return new Color(newFirst, newSecond, newThird);
   }
}
