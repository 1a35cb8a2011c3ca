/*
 * Byte-array binary that also stores an opacity; the value is 255 until set, and the setter does
 * not check it.
 */
package office.docio;

public class OpaqueByteArrayBinary extends ByteArrayBinary implements OpacityHolder {
   private int opacity = 255;

   public OpaqueByteArrayBinary(byte[] bytes) {
      super(bytes);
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
