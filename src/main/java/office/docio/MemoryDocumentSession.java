/*
 * Document session whose createOutput buffers in memory; start clears the root directory, and
 * close removes it entirely, whether or not the document is new.
 */
package office.docio;

import com.tf.base.DebugLog;
import java.io.ByteArrayOutputStream;

public class MemoryDocumentSession extends FileDocumentSession {
   public MemoryDocumentSession(String uri) {
      super(uri);
   }

   @Override
   public void start() {
      if (DebugLog.isEnabled()) {
         DebugLog.log("ByteArrayDocumentSession", "starting for [" + this.getProperty("session.uri").toString() + "]");
      }

      try {
         this.resetDirectory(this.getRootPath());
      } catch (Exception e) {
         // A directory that cannot be reset is only logged, so start continues.
         DebugLog.log("ByteArrayDocumentSession", e.getMessage());
      }

   }

   @Override
   public void close() {
      this.deleteFile(this.getRootPath());
      if (DebugLog.isEnabled()) {
         DebugLog.log("ByteArrayDocumentSession", "[ByteArrayDocumentSession] closed for [" + this.getUri() + "]");
      }

   }

   @Override
   public RoBinaryOutputStream createOutput() {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // No file backs the output, so null is passed in its place.
      return new RoBinaryOutputStream(stream, null);
   }
}
