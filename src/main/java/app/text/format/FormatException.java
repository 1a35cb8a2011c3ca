/*
 * Checked exception that carries an integer error code and a detail text, and builds its message
 * from the two through toMessage.
 */
package app.text.format;

public class FormatException extends Exception {
   private int code;
   private String desc;

   public FormatException(int err) {
      this(err, (String) null);
   }

   public FormatException(int err, String text) {
      super(toMessage(err, text));
      this.code = err;
      this.desc = text;
   }

   private static String toMessage(int key, String text) {
      // Codes 0 and 1 put IDMS_ES001 or IDMS_ES002 before the detail, and code 3 replaces the
      // detail with IDMS_ES021. Other codes keep the detail as it is. E.g. (1, "IDMS_ES004") gives
      // "IDMS_ES002 IDMS_ES004", and (2, null) gives a null message.
      switch (key) {
         case 0:
            text = "IDMS_ES001 " + text;
            break;
         case 1:
            text = "IDMS_ES002 " + text;
            break;
         case 2:
         default:
            break;
         case 3:
            text = "IDMS_ES021";
      }

      return text;
   }
}
