/*
 * Presents a window of another binary, length bytes from offset, as a binary of its own. Each
 * access first resolves the source, which may swap a copying source for its copied part. It then
 * adds the window offset to the index.
 */
package office.docio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PartialBinary extends RoBinary {
   private RoBinary source;
   private int offset;
   private int length;

   public PartialBinary(RoBinary source, int offset, int length) {
      this.source = source;
      this.offset = offset;
      this.length = length;
      if(this.source == null) {
         throw new RuntimeException("PartialRoBinary\'s source can not be null");
      }
   }

   // Replaces a copying source with its copied part, which starts at offset 0.
   private RoBinary resolveSource() {
      if(this.source instanceof PartialBinarySource) {
         PartialBinarySource pbs = (PartialBinarySource)this.source;
         if(pbs.isCopy()) {
            this.source = pbs.copyPartialBinary(this.offset, this.length);
            this.offset = 0;
         }
      }

      return this.source;
   }

   @Override
   public void close() {
      this.source = null;
   }

   // Bytes past the end of the source are left as zero.
   @Override
   public byte[] copyToBytes(int offset, int length) {
      RoBinary bin = this.resolveSource();
      offset += this.offset;
      byte[] ret;
      int binSize = bin.getSize();
      if(offset + length < binSize) {
         ret = bin.copyToBytes(offset, length);
      } else {
         // Example: source size 100, window offset 90, request offset 0 and length 20. Since 90 +
         // 20 is not below 100, the 10 available bytes are copied into a 20-byte array whose last
         // 10 bytes stay zero. An exact fit also takes this branch, with the same result.
         int available = binSize - offset;
         byte[] part = bin.copyToBytes(offset, available);
         ret = new byte[length];
         System.arraycopy(part, 0, ret, 0, available);
      }

      return ret;
   }

   @Override
   public InputStream createInputStream() {
      RoBinary bin = this.resolveSource();
      try {
         // The stream is bounded to the window's length.
         return new BinaryInputStream(bin, this.offset, this.length);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public byte get(int index) {
      // Bounds are checked against the window, not the source.
      if(index < 0 || index >= this.length) {
         throw new IndexOutOfBoundsException("invalid index: " + index);
      } else {
         RoBinary bin = this.resolveSource();
         return bin.get(this.offset + index);
      }
   }

   @Override
   public byte[] getBytes() {
      RoBinary bin = this.resolveSource();
      byte[] bytes = bin.copyToBytes(this.offset, this.length);
      return bytes;
   }

   @Override
   public int getSize() {
      return this.length;
   }

   @Override
   public void writeTo(OutputStream os) throws IOException {
      // Copies through a window stream and always closes it quietly, leaving the output open.
      InputStream in = this.createInputStream();

      try {
         IoUtils.copyStream(in, os);
      } finally {
         IoUtils.closeQuietly(in);
      }

   }
}
