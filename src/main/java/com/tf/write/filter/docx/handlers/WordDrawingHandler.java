package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.NSHandler;

import drawing.anchor.AnchorHandler;
import drawing.anchor.InlineHandler;
import tfm.layout3.ImageIdResolver;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * The elements of a drawing's place in the text (wp:, WordprocessingML drawing): the frame of an
 * inline drawing (wp:inline) or of a floating one (wp:anchor, with its position and wrap) reads
 * its size and properties and hands the picture's format context to the .docx handler, where the
 * picture handler takes it. One frame a open element,
 * null for one that no frame reads.
 */
public class WordDrawingHandler implements NSHandler {
	private final DocxParseHandler output;
	private final Stack<ElementFrame> frames = new Stack<ElementFrame>();

	public WordDrawingHandler(DocxParseHandler output) {
		this.output = output;
	}

	@Override
	public void start(String uri, String name, Attributes attributes) {
		ElementFrame frame = null;
		if (frames.isEmpty() || frames.peek() == null) {
			ParseContext context = new ParseContext(ContextType.PICTURE, new ImageIdResolver(output, null));
			if (frames.isEmpty() && name.equals("inline")) {
				frame = new InlineHandler(context, output);
			} else if (frames.isEmpty() && name.equals("anchor")) {
				frame = new AnchorHandler(context, output);
			}
		} else {
			frame = frames.peek().findChild(name);
		}
		if (frame != null) {
			frame.begin(name, attributes);
		}
		frames.push(frame);
	}

	@Override
	public void end(String uri, String name) {
		ElementFrame frame = frames.pop();
		if (frame != null) {
			frame.end(name);
		}
	}

	@Override
	public void charactersForNsHandler(char[] ch, int start, int length) {
		if (!frames.isEmpty() && frames.peek() != null) {
			frames.peek().appendText(ch, start, length);
		}
	}
}
