/*
 * Exposes a byte array as a read-only binary without copying it: getRawBytes and getBytes hand
 * back that same array, so caller changes show through.
 */
package office.docio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayBinary extends RoBinary {
   private byte[] bytes = null;

   public ByteArrayBinary(byte[] bytes) {
      if(bytes == null) {
         throw new RuntimeException("source can not be null");
      } else {
         this.bytes = bytes;
      }
   }

   public byte[] getRawBytes() {
      return this.bytes;
   }

   @Override
   public void close() {
      this.bytes = null;
   }

   @Override
   public byte[] copyToBytes(int offset, int length) {
      byte[] bs = new byte[length];
      // Returns a fresh copy; a range beyond the array makes arraycopy throw
      // IndexOutOfBoundsException.
      System.arraycopy(this.bytes, offset, bs, 0, length);
      return bs;
   }

   @Override
   public InputStream createInputStream() {
      return new ByteArrayRoBinaryInputStream(this.bytes);
   }

   @Override
   public byte get(int index) {
      return this.bytes[index];
   }

   @Override
   public byte[] getBytes() {
      return this.getRawBytes();
   }

   @Override
   public int getSize() {
      return this.bytes.length;
   }

   @Override
   public void writeTo(OutputStream out) throws IOException {
      // Writes the whole array in one call and leaves the stream open.
      out.write(this.bytes);
   }
}
