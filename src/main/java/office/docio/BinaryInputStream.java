/*
 * Streams a window of a source binary. It opens a fresh stream from the source, skips to the
 * window's offset, and then counts a position from zero that read, skip and available keep within
 * the window's length. Forward seeks skip ahead. Backward seeks, and resets without underlying
 * mark support, reopen the source and skip again.
 */
package office.docio;

import java.io.IOException;
import java.io.InputStream;

public class BinaryInputStream extends InputStream implements com.tf.io.RandomAccessInput {
   private RoBinary source;
   private InputStream stream;
   private int offset;
   private int length;
   private int position;
   private boolean canMark;
   private int markPosition = -1;

   /**
    * The stream opens at once, so failures creating or skipping the source stream surface from the
    * constructor.
    */
   public BinaryInputStream(RoBinary source, int offset, int length) throws IOException {
      if(source == null) {
         throw new RuntimeException("source binary can not be null");
      } else {
         this.source = source;
         this.offset = offset;
         this.length = length;
         this.openStream();
      }
   }

   /**
    * Called on construction and on each backward seek; it resets position to 0 and rechecks mark
    * support for the new stream.
    */
   private void openStream() throws IOException {
      InputStream in = this.source.createInputStream();
      in.skip((long)this.offset);
      this.position = 0;
      this.canMark = in.markSupported();
      this.stream = in;
   }

   @Override
   public long getPosition() {
      return (long)this.position;
   }

   // Seeking backwards reopens the underlying stream.
   @Override
   public void seek(long position) throws IOException {
      if(position < (long)this.position) {
         this.stream.close();
         this.openStream();
         this.skip(position);
      } else {
         this.skip((long)((int)(position - (long)this.position)));
      }

   }

   @Override
   public int available() throws IOException {
      // Past the window's end this is 0, even if the source has more bytes.
      return this.position >= this.length?0:Math.min(this.stream.available(), this.length - this.position);
   }

   @Override
   public int getLength() {
      return this.length;
   }

   @Override
   public void close() {
      // Closes the underlying stream and drops the reference.
      if(this.stream != null) {
         try {
            this.stream.close();
         } catch (IOException e) {
            // ignored; close() declares no exception
         }
      }
      this.stream = null;
   }

   @Override
   public synchronized void mark(int readLimit) {
      if(this.canMark) {
         this.stream.mark(readLimit);
      }

      // The window position is recorded even without underlying mark support, so reset can seek
      // back to it.
      this.markPosition = this.position;
   }

   @Override
   public boolean markSupported() {
      return true;
   }

   @Override
   public int read() throws IOException {
      int newValue;
      if(this.position >= this.length) {
         newValue = -1;
      } else {
         newValue = this.stream.read();
         if(newValue >= 0) {
            ++this.position;
         }
      }

      return newValue;
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      int remained = this.length - this.position;
      if(remained > 0) {
         // Clamps the request to the window: with length 10, position 7 and len 8, at most 3 bytes
         // are read.
         if(len > remained) {
            len = remained;
         }

         int readCount = this.stream.read(b, off, len);
         if(readCount > 0) {
            this.position += readCount;
         }

         return readCount;
      } else {
         return -1;
      }
   }

   @Override
   public synchronized void reset() throws IOException {
      // With underlying mark support the stream rewinds itself; otherwise seek returns to the
      // recorded position.
      if(this.canMark) {
         this.stream.reset();
         this.position = this.markPosition;
      } else {
         this.seek((long)this.markPosition);
      }

   }

   @Override
   public long skip(long n) throws IOException {
      if(n != 0L) {
         // The position moves by the requested n, not by the count the source stream reports
         // skipped.
         this.position = (int)((long)this.position + n);
         return this.stream.skip(n);
      } else {
         return 0L;
      }
   }
}
