package app.drawing.xml.handlers;

public interface ParseConstants {
   Float UNIT_SCALE = 1.0F;
   Double ZERO_DOUBLE = 0.0D;
   Long ZERO_LONG = 0L;
   Double ZERO_OFFSET = 0.0D;
   /**
    * 76200 EMU is 6 points, at 12700 EMU per point.
    */
   Long DEFAULT_EMU_SIZE = 76200L;
}
