/*
 * Factory that gives each URI a new memory-output document session.
 */
package office.docio;

public class MemorySessionFactory implements SessionFactory {
   @Override
   public DocumentSession newSession(String uri) {
      return new MemoryDocumentSession(uri);
   }
}
