/*
 * Lets an element write its properties through a document writer into XML output.
 */
package app.convert2;

import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import tfm.xml.XmlWriter;

public interface Renderable
{
   public void writeProps(WordDocumentWriter a, XmlWriter b);
}
