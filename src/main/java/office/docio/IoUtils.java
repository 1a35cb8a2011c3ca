/*
 * Static helpers for closing, deleting and copying streams, and for matching a binary's leading
 * bytes.
 */
package office.docio;

import com.tf.base.DebugLog;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
   private IoUtils() {
   }

   public static void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
            // Close failures are swallowed, and their stack traces are printed only when debug
            // logging is on.
            if(DebugLog.isEnabled()) {
               e.printStackTrace();
            }
         }
      }

   }

   // Files that cannot be deleted now are deleted on exit.
   public static void deleteRecursively(File dir) {
      File[] files;
      if(dir.isDirectory()) {
         files = dir.listFiles();

         for(int i = 0; files != null && i < files.length; ++i) {
            if(files[i].isDirectory()) {
               deleteRecursively(files[i]);
            } else if(!files[i].delete()) {
               files[i].deleteOnExit();
            }
         }
      }

      // Deletes files and directories alike; a directory that still holds entries stays, and no
      // error is raised.
      dir.delete();
   }

   public static void copyStream(InputStream is, OutputStream os) throws IOException {
      byte[] buffer = new byte[40960];

      int len;
      // Copies until end of stream and closes neither stream.
      while((len = is.read(buffer)) >= 0) {
         os.write(buffer, 0, len);
      }

   }

   public static void copyStreamLimited(InputStream is, OutputStream os, int limit) throws IOException {
      byte[] buffer = new byte[40960];

      int len;
      // Each read asks for at most the remaining limit: with limit 50000 it reads up to 40960,
      // then up to 9040, and then a zero-length request returns 0 and ends the loop.
      while((len = is.read(buffer, 0, Math.min(40960, limit))) > 0) {
         limit -= len;
         os.write(buffer, 0, len);
      }

   }

   public static boolean startsWith(RoBinary finding, byte[] checkPoint) {
      // A null binary matches only a null prefix; an empty prefix matches any non-null binary.
      if(finding == null) {
         return checkPoint == null;
      } else {
         int size = finding.getSize();
         if(size < checkPoint.length) {
            return false;
         } else {
            for(int i = 0; i < checkPoint.length; ++i) {
               if(finding.get(i) != checkPoint[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }
}
