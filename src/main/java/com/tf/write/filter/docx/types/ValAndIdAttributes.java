/*
 * Reads the val and id attributes, in the WordprocessingML main namespace, from SAX attributes and
 * converts each to an int through ValType.parse or IdType.parse.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ValAndIdAttributes{

	public static int parseValAttr(Attributes attrs) throws SAXException{
		// An absent val is not checked here; the null lookup result goes straight to
		// ValType.parse.
		return ValType.parse(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));	
	}
	
	/**
	 * Callers can test hasId first, since an absent id would reach IdType.parse as null.
	 */
	public static int parseIdAttr(Attributes attrs) throws SAXException{
		return IdType.parse(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));	
	}
	
	public static boolean hasId(Attributes attrs){
		return attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id") != null;
	}
}
