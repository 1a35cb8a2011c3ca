/*
 * Declares a visit callback that receives a composite writer.
 */
package app.convert2;

import com.tf.write.filter.xmlmodel.wordml.CompositeWriter;

public interface Visitor
{
   public void visit(CompositeWriter a);
}
