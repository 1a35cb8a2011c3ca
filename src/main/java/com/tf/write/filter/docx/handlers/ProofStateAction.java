package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.DocPrConstants;

import org.xml.sax.Attributes;

/**
 * w:proofState (settings): whether spelling (w:spelling) and grammar (w:grammar) were checked
 * (clean, dirty), kept in the document settings (DocPr).
 */
class ProofStateAction extends DocxTagAction {
	ProofStateAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int state = WmlValues.indexOf(DocPrConstants.PROOF_STATES, attr(attributes, "spelling"));
		if (state != -1) {
			handler.docPr.setProofStateSpelling(state);
		}
		state = WmlValues.indexOf(DocPrConstants.PROOF_STATES, attr(attributes, "grammar"));
		if (state != -1) {
			handler.docPr.setProofStateGrammar(state);
		}
	}
}
