package com.tf.show.filter;

import com.tf.drawing.Shape;
import com.tf.show.doc.table.ShowTableShape;

import java.io.InputStream;

/**
 * Makes the parser of a shape's or a table's round-trip data (the XML format's markup that a binary
 * file keeps beside its records). The parsers belong to the XML filter and are loaded by name, as the
 * viewer loads its readers.
 */
public class RoundTripParserFactory {

	static final String SHAPE_PARSER = "com.tf.show.filter.xml.rt.RTShapeTagHandler";
	static final String TABLE_PARSER = "com.tf.show.filter.xml.rt.RTTableTagHandler";
	static final String BACKGROUND_PARSER = "com.tf.show.filter.xml.rt.RTBackgroundTagHandler";

	private static RoundTripTagHandler create(String className, Class[] types, Object[] args) {
		try {
			return (RoundTripTagHandler) Class.forName(className).getConstructor(types).newInstance(args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(className, e);
		}
	}

	/** The parser of a shape's round-trip data, read from the stream. */
	public static RoundTripTagHandler createParser(Shape shape, InputStream in) {
		RoundTripTagHandler handler = create(SHAPE_PARSER, new Class[0], new Object[0]);
		handler.init(shape, in);
		return handler;
	}

	/** The parser of a background's round-trip data, read from the stream. */
	public static RoundTripTagHandler open(Shape shape, InputStream in) {
		RoundTripTagHandler handler = create(BACKGROUND_PARSER, new Class[0], new Object[0]);
		handler.init(shape, in);
		return handler;
	}

	/** The parser of a table's round-trip data, read from the stream. */
	public static RoundTripTagHandler open(ShowTableShape table, InputStream in) {
		return create(TABLE_PARSER, new Class[] { ShowTableShape.class, InputStream.class }, new Object[] { table, in });
	}
}
