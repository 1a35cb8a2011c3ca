/*
 * Serves a file's bytes as a read-only binary. Random reads through get and copyToBytes share one
 * read-only RandomAccessFile, which opens on first use and stays open until close. Streams and
 * writeTo open separate inputs on each call.
 */
package office.docio;

import com.tf.base.DebugLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileBinary extends RoBinary {
   private File file = null;
   /**
    * Null until the first random read and again after close, which lets a later read reopen it.
    */
   private RandomAccessFile randomAccess = null;

   public FileBinary(File file) {
      if(DebugLog.isEnabled()) {
         DebugLog.log("FileRoBinary created for " + file);
      }

      this.file = file;
   }

   private void openRandomAccess() {
      try {
         this.randomAccess = new RandomAccessFile(this.file, "r");
      } catch (FileNotFoundException e) {
         throw new RuntimeException(e);
      }
   }

   public File getFile() {
      return this.file;
   }

   public String getAbsolutePath() {
      return this.file.getAbsolutePath();
   }

   @Override
   public void close() {
      if(this.randomAccess != null) {
         try {
            this.randomAccess.close();
            this.randomAccess = null;
         } catch (IOException e) {
            // A failed close leaves the handle set, so it is not reopened later.
            e.printStackTrace();
         }
      }

   }

   @Override
   public byte[] copyToBytes(int offset, int length) {
      if(this.randomAccess == null) {
         this.openRandomAccess();
      }

      byte[] ret = new byte[length];

      try {
         this.randomAccess.seek((long)offset);
         this.randomAccess.read(ret, 0, length);
         return ret;
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public InputStream createInputStream() {
      if(DebugLog.isEnabled()) {
         DebugLog.log("FileRoBinary.createInputStream() on " + this.file);
      }

      // Each call returns a new stream, independent of the random-access handle.
      com.tf.io.LocalFileInputStream fis = new com.tf.io.LocalFileInputStream(this.file);
      return fis;
   }

   @Override
   public byte get(int index) {
      int data = -1;
      if(this.randomAccess == null) {
         this.openRandomAccess();
      }

      try {
         this.randomAccess.seek((long)index);
         // At end of file read returns -1, which the cast turns into byte -1.
         data = this.randomAccess.read();
         return (byte)data;
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public byte[] getBytes() {
      return this.copyToBytes();
   }

   @Override
   public int getSize() {
      return (int)this.file.length();
   }

   @Override
   public void writeTo(OutputStream os) throws IOException {
      // Copies in 40960-byte chunks and closes the input, but leaves the output stream open.
      FileInputStream in = new FileInputStream(this.file);
      try {
         IoUtils.copyStream(in, os);
      } finally {
         in.close();
      }
   }
}
