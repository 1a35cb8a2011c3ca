/*
 * Manages a per-document working area on disk. A static factory builds sessions from a URI, and
 * each session keeps its start time, URI and cached binary in a property map. It derives
 * transient, static and subsession directories from the root path its subclass supplies. The
 * document's bytes load lazily from the URI, either straight from a local file or through a URL
 * connection. Temporary files and outputs go into the transient directory, which is created on
 * demand. Closing deletes the whole root for new documents; otherwise it deletes only the
 * transient and subsession directories and leaves the static directory.
 */
package office.docio;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class DocumentSession {
   private static SessionFactory factory = null;
   /**
    * Holds session state under keys such as session.start, session.uri and session.binary; it is
    * an unsynchronized HashMap.
    */
   private Map properties = new HashMap();

   public DocumentSession(String uri) {
      this.setProperty("session.start", Long.valueOf(System.currentTimeMillis()));
      this.setProperty("session.uri", uri);
   }

   public static DocumentSession createSessionAt(long timeStamp) {
      DocumentSession session = createSession(newDocumentUri(timeStamp));
      session.setStartTime(timeStamp);
      return session;
   }

   private static String newDocumentUri(long timeStamp) {
      return "file://newDocument/" + timeStamp;
   }

   public static DocumentSession createSession(String uri) {
      CategoryLog.log(LogCategory.COMMON, "Creating session for " + uri);
      return getFactory().newSession(uri);
   }

   public static SessionFactory getFactory() {
      // Lazily creates one shared factory under the class lock; the tfo.use.memory system property
      // set to true in any letter case selects memory sessions, and anything else selects file
      // sessions.
      synchronized(DocumentSession.class) {
         if(factory == null) {
            if(System.getProperty("tfo.use.memory") != null && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
               DebugLog.log("DocumentSession.getFactory()", "sessionFactory has not been set. falling back to ByteArrayDocumentSessionFactory");
               factory = new MemorySessionFactory();
            } else {
               DebugLog.log("DocumentSession.getFactory()", "sessionFactory has not been set. falling back to DefaultDocumentSessionFactory");
               factory = new FileSessionFactory();
            }
         }
      }

      return factory;
   }

   private String getSubsessionPath() {
      return this.getRootPath() + "subsession" + File.separatorChar;
   }

   public File createTempFile(String prefix, String suffix) {
      try {
         // A null suffix becomes bin, so files end in .bin; File.createTempFile inserts a unique
         // part between prefix and extension.
         String extension = suffix == null?"bin":suffix;
         File dir = this.getTransientDir();
         extension = "." + extension;
         File tempFile = File.createTempFile(prefix, extension, dir);
         if(DebugLog.isEnabled()) {
            DebugLog.log("[DocumentSession.createTempFile] create file: " + tempFile);
         }

         return tempFile;
      } catch (IOException e) {
         // Callers get an unchecked exception instead of IOException.
         throw new IllegalStateException(e);
      }
   }

   public final Object getProperty(Object key) {
      return this.properties.get(key);
   }

   // Reuses the cached static copy when the resource reports a modification time.
   protected RoBinary loadFromUrl(String uri) throws IOException {
      URL url = URI.create(uri).toURL();
      URLConnection conn = url.openConnection();
      RoBinary bin;
      if(conn.getLastModified() > 0L && this.hasStaticFile("urlcontents")) {
         String path = this.getStaticDir() + "/urlcontents";
         bin = RoBinary.createFileRoBinary(new File(path));
      } else {
         InputStream in = conn.getInputStream();
         try {
            bin = RoBinary.copyFrom(in, "urlcontents", this);
         } finally {
            in.close();
         }
      }

      return bin;
   }

   public void start() {
      if(DebugLog.isEnabled()) {
         DebugLog.log("DocumentSession", "starting for [" + this.getProperty("session.uri").toString() + "]");
      }

   }

   public final void setProperty(Object key, Object value) {
      this.properties.put(key, value);
   }

   /**
    * The subsession is a separate session from the factory, with a URI nested under this one.
    */
   public DocumentSession createSubsession(String name) {
      return createSession(this.getUri() + "/subsession/" + name + "/");
   }

   public void close() {
      if(this.isNewDocument()) {
         this.deleteFile(this.getRootPath());
      } else {
         this.deleteFile(this.getTransientPath());
         this.deleteFile(this.getSubsessionPath());
      }

      if(DebugLog.isEnabled()) {
         DebugLog.log("DocumentSession", "closed for [" + this.getUri() + "]");
      }

   }

   public void setStartTime(long timeStamp) {
      this.setProperty("session.start", Long.valueOf(timeStamp));
   }

   public abstract String getRootPath();

   public RoBinaryOutputStream createOutput() {
      File file = this.getDefaultTempFile();

      try {
         // Writes through a 40960-byte buffer, and the target file is passed along with the
         // stream.
         BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file), 40960);
         return new RoBinaryOutputStream(stream, file);
      } catch (FileNotFoundException e) {
         throw new RuntimeException(e);
      }
   }

   protected void resetDirectory(String path) {
      File dir = new File(path);
      if(dir.exists()) {
         IoUtils.deleteRecursively(dir);
      }

      // mkdirs returns false if the directory still exists, for example when some files were only
      // scheduled for deletion on exit, so that case throws.
      if(!dir.mkdirs()) {
         throw new IllegalStateException("Failed to create directory : " + dir);
      }
   }

   protected final RoBinary loadBinary(String uri) {
      RoBinary retval = null;
      // URI.create rejects spaces, so they are encoded first; other illegal characters still throw
      // IllegalArgumentException.
      uri = uri.replace(" ", "%20");
      URI _uri = URI.create(uri);
      if(_uri.getScheme().equals("file")) {
         File file = new File(URI.create(uri));
         retval = RoBinary.createFileRoBinary(file);
      } else {
         try {
            retval = this.loadFromUrl(uri);
         } catch (Exception e) {
            // Any failure from the URL path is rethrown unchecked.
            throw new RuntimeException(e);
         }
      }

      return retval;
   }

   public File getTempFile(String suffix) {
      return this.createTempFile("docsession", suffix);
   }

   public final String getUri() {
      return this.getProperty("session.uri").toString();
   }

   public RoBinary getBinary() {
      RoBinary binary = (RoBinary)this.getProperty("session.binary");
      // Loads once and caches the result under session.binary, so later calls return the same
      // binary.
      if(binary == null) {
         binary = this.loadBinary(this.getUri());
         this.setProperty("session.binary", binary);
      }

      return binary;
   }

   protected void deleteFile(String path) {
      File file = new File(path);
      IoUtils.deleteRecursively(file);
   }

   public String getStaticDir() {
      char sep = File.separatorChar;
      return this.getRootPath() + sep + "static" + sep;
   }

   // A static file counts only when its ".info" marker exists too.
   public final boolean hasStaticFile(String path) {
      path = this.getStaticDir() + path;
      File file = new File(path);
      boolean exists = file.exists();
      if(exists) {
         file = new File(path + ".info");
         exists = file.exists();
      }

      return exists;
   }

   public String getDefaultTempPath() {
      return this.getDefaultTempFile().getAbsolutePath();
   }

   public final void createInfoFile(String path) {
      path = this.getStaticDir() + path;
      File file = new File(path + ".info");

      try {
         // Creates the marker that hasStaticFile requires; an existing marker is left as is, since
         // the boolean result of createNewFile is ignored.
         file.createNewFile();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   public File getDefaultTempFile() {
      return this.getTempFile((String)null);
   }

   public String getTransientPath() {
      File transientDir;
      try {
         transientDir = this.getTransientDir();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }

      return transientDir.getPath();
   }

   /**
    * The directory for the session's temporary files (its transient directory).
    */
   public String getTempDirPath() {
      return this.getTransientPath();
   }

   protected File getTransientDir() {
      // Created on first use; a directory that cannot be created throws IllegalStateException.
      File transientDir = new File(this.getRootPath() + File.separatorChar + "transient");
      if(!transientDir.exists() && !transientDir.mkdirs()) {
         throw new IllegalStateException("Failed to create directory : " + transientDir.getPath());
      } else {
         return transientDir;
      }
   }

   public long getStartTime() {
      // Unboxes the value stored under session.start, which the constructor sets.
      return (Long)this.getProperty("session.start");
   }

   // Sessions created for new documents carry their start time in the URI.
   protected boolean isNewDocument() {
      String segment = getStartTime() + "";
      return this.getUri().contains(segment);
   }
}
