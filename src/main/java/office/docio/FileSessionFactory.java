/*
 * Factory that gives each URI a new file-backed document session.
 */
package office.docio;

public class FileSessionFactory implements SessionFactory {
   @Override
   public DocumentSession newSession(String uri) {
      return new FileDocumentSession(uri);
   }
}
