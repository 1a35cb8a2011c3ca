/*
 * Holds the form fields of a document in a list and ties them to the document's field tree. The
 * constructor builds one FormField for each dictionary entry of the given array and records the
 * reference each came from. loadFields then walks the /Fields tree under a root dictionary and, at
 * each leaf, binds the FormField whose reference matches. The list must therefore be built before
 * loadFields runs.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * A collection of form fields that are part of the PDF document.
 */
public class FormFields {

    /**
     * FormField entries, in the order of the constructor's array; this is a raw Vector, so readers
     * cast each element.
     */
    private Vector fields;
    
    FormFields(PdfXrefTable xref, 
	       Annotation annot,
	       Object obj) {
	fields = new Vector();
	// annot must be non-null; the dictionary it returns is passed to every field, or null when
	// getDict gives something else.
	PDFDict annotDict = (annot.getDict() instanceof PDFDict)
			    ? annot.getDict()
			    : null;
	if (obj instanceof PDFArray) {
	    for (int i = 0; i < ((PDFArray)obj).size(); ++i) {
		Object fieldObj = ((PDFArray)obj).getRaw(i);
		PDFRef fieldRef;
		// Entries given directly rather than by reference get the placeholder (-1,-1) in place of
		// a reference.
		if (fieldObj instanceof PDFRef) {
		    fieldRef = (PDFRef)fieldObj;
		    fieldObj = ((PDFArray)obj).getResolved(i);
		} else {
		    fieldRef = new PDFRef(-1, -1);
		}
		if (fieldObj instanceof PDFDict) {
		    try {
			fields.add(new FormField(xref, 
						 annotDict, 
						 (PDFDict)fieldObj, 
						 fieldRef));
		    } catch (PDFException e) { 
			// A field that fails to build is logged and left out, and the remaining entries still
			// load.
			ErrorLog.log(-1, e.getMessage());
		    }
		}
	    }
	}
    }

    /**
     * Get the field count.
     * @return The field count 
     */
    public int getFieldCount() {
	return fields.size();
    }

    /**
     * Get a form field.
     * @param idx The index of the field
     * @return The form field
     */
    public FormField getField(int idx) {
	return (FormField) fields.elementAt(idx);
    }

    /**
     * Linear search; returns the first field whose matches accepts ref, or null if none does.
     */
    FormField findField(PDFRef ref) {
	for (int i = 0; i < fields.size(); ++i) {
	    FormField field = (FormField) fields.get(i);
	    if (field.matches(ref))
		return field;
	}
	return null;
    }

    void loadFields(PDFDict parentDict) {
        // Only an array under /Fields is walked, and each top entry starts with no parent
        // dictionary.
        Object fieldsObj = parentDict.getResolved("/Fields");
	if (fieldsObj instanceof PDFArray) {
	    for (int i = 0; i < ((PDFArray)fieldsObj).size(); ++i) {
	        Object fieldObj = ((PDFArray)fieldsObj).getRaw(i);
	        PDFRef fieldRef;
	        if (fieldObj instanceof PDFRef) {
	            fieldRef = (PDFRef)fieldObj;
	            fieldObj = ((PDFArray)fieldsObj).getResolved(i);
		} else {
		    fieldRef = new PDFRef(-1, -1);
		}
		if (fieldObj instanceof PDFDict) {
		    walkFieldTree((PDFDict)fieldObj, fieldRef,
				  null, parentDict);
		}
	    }
	}
    }
		
    /**
     * Recurses through /Kids; a node without a /Kids array is a leaf and is bound to the field
     * built from its reference.
     */
    void walkFieldTree(PDFDict dict, PDFRef ref, 
		       PDFDict parentDict, PDFDict rootDict) {
	Object kidsObj = dict.getResolved("/Kids");
	if (kidsObj instanceof PDFArray) {
	    for (int i = 0; i < ((PDFArray)kidsObj).size(); ++i) {
		Object kidObj = ((PDFArray)kidsObj).getRaw(i);
		PDFRef kidRef;
		if (kidObj instanceof PDFRef) {
		    kidRef = (PDFRef)kidObj;
		    kidObj = ((PDFArray)kidsObj).getResolved(i);
		} else {
		    kidRef = new PDFRef(-1, -1);
		}
		if (kidObj instanceof PDFDict) {
		    walkFieldTree((PDFDict)kidObj, kidRef, dict, rootDict);
		}
	    }
	} else {
	    FormField field = findField(ref);
	    if (field != null) {
		Object parentObj = dict.getRaw("/Parent");
		// A leaf with no /Parent entry that was reached through a parent node is bound with that
		// parent as its first dictionary; otherwise the leaf is passed as both.
		if (parentDict != null && parentObj == null) {
		    field.bind(parentDict, dict, rootDict);
		} else {
		    field.bind(dict, dict, rootDict);
		}
	    }
	}
    }    
}
