/*
 * Partial binary that also stores an opacity, starting at 255; setOpacity accepts any int without
 * range checks.
 */
package office.docio;

public class OpaquePartialBinary extends PartialBinary implements OpacityHolder {
   private int opacity = 255;

   public OpaquePartialBinary(RoBinary source, int offset, int length) {
      super(source, offset, length);
   }

   @Override
   public int getOpacity() {
      return this.opacity;
   }

   @Override
   public void setOpacity(int opacity) {
      this.opacity = opacity;
   }
}
