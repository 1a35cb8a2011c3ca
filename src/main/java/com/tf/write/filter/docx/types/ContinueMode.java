/*
 * Maps the attribute text of two modes to enum constants and back, parsing through the shared
 * SimpleType helper.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

public enum ContinueMode {

	Continue, 
	/**
	 * restart is written under its own constant name, because toString only overrides Continue.
	 */
	restart;

	public static ContinueMode parse(String str) throws SAXException {		
		return (ContinueMode) SimpleType.valueOf(ContinueMode.class, str, ContinueMode.Continue);		
	}
	
    // Continue is written as the lowercase value "continue"
    @Override
    public String toString() {
        return this == Continue ? "continue" : super.toString();
    }
}
