/*
 * Contract for objects that carry a settable integer opacity.
 */
package office.docio;

public interface OpacityHolder {
   int getOpacity();

   void setOpacity(int opacity);
}
