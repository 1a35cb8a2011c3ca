package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

public class ColorProxy {
}
