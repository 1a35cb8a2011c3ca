package com.tf.show.filter;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.tf.drawing.Shape;
import com.tf.show.doc.table.ShowTableShape;

/**
 * Reads XML kept with a shape of a binary document (the XML format's description of the shape,
 * its background or its table) onto the shape.
 */
public interface RoundTripTagHandler {

    void init(Shape shape, InputStream inputStream);

    void init(ShowTableShape tableShape, InputStream inputStream);

    void parseRoundTripData() throws IOException, ParserConfigurationException, SAXException;
}
