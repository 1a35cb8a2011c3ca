package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:r: a run; the pool id of its properties (its w:rPr, else plain text) is on top of the run stack while it is open. */
class RunAction extends DocxTagAction {

	RunAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.stateTypes.runs.push(Integer.valueOf(handler.plainRunId));
	}

	@Override
	public void end(String name) throws SAXException {
		handler.stateTypes.runs.pop();
	}
}
