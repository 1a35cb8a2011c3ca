/*
 * Creates the document session for a URI; DocumentSession picks the implementation.
 */
package office.docio;

public interface SessionFactory {
   DocumentSession newSession(String uri);
}
