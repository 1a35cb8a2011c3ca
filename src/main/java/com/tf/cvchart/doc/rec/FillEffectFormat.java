package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;
import com.tf.drawing.ShapeProperties;

/**
 * A gradient, texture, picture or pattern fill (the GelFrame records), kept as drawing shape
 * properties.
 */
public class FillEffectFormat extends Node {

  public ShapeProperties shapeProperties;

  @Override
  public Object clone() {
    FillEffectFormat copy = new FillEffectFormat();
    if (shapeProperties != null) {
      copy.shapeProperties = new ShapeProperties();
      copy.shapeProperties.putAllFrom(shapeProperties);
      copy.shapeProperties.setContainer(shapeProperties.getContainer());
    }
    return copy;
  }
}
