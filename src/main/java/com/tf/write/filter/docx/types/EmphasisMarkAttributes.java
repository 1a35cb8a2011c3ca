/*
 * Reads the required val attribute, in the WordprocessingML main namespace, of a CT_Em element and
 * turns it into the int code of the matching EmphasisMark.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EmphasisMarkAttributes {
	
	public static int parseVal(Attributes attrs) throws SAXException {		
		// A missing val is rejected here with SAXException, so EmphasisMark.parse is never handed
		// null.
		if(!hasVal(attrs))
			throw new SAXException("CT_Em requires val attribute.");
		
		return EmphasisMark.parse(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).getValue();
	}
	
	public static boolean hasVal(Attributes attrs){
		return attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null;
	}
}
