/*
 * Holds boxed defaults shared by the parse handlers. The later names alias the first five, so
 * changing UNIT_SCALE, ZERO_DOUBLE, ZERO_LONG, ZERO_OFFSET or DEFAULT_EMU_SIZE changes them too.
 */
package app.drawing.xml.handlers;

public interface ParseConstants {
   Float UNIT_SCALE = 1.0F;
   Double ZERO_DOUBLE = 0.0D;
   Long ZERO_LONG = 0L;
   Double ZERO_OFFSET = 0.0D;
   Long DEFAULT_EMU_SIZE = 76200L;

   // the same defaults under the names the shadow handlers use
   Float DEFAULT_SCALE = UNIT_SCALE;
   Double DEFAULT_PERSPECTIVE = ZERO_DOUBLE;
   Long DEFAULT_WEIGHT = DEFAULT_EMU_SIZE;
   Double DEFAULT_DEPTH = ZERO_OFFSET;
   Float defaultFloat = UNIT_SCALE;
   Double defaultDouble = ZERO_DOUBLE;
   Long defaultDistance = ZERO_LONG;
   Double defaultDirection = ZERO_OFFSET;
}
