/*
 * Container node whose update does nothing, leaving its children untouched.
 */
package tfm.chartview;

import com.tf.cvchart.doc.Node;

public class EmptyNode extends ContainerNode {

  public EmptyNode(Node doc, ChartNode node) {
    super(doc, node);
  }

  @Override
  public void update() {
  }

}
