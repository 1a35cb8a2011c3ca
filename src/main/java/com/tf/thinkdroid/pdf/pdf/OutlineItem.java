package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * An item in the document outlines (aka bookmarks) tree.  Each object
 * of this class represents one node in the tree.  Nodes may have any
 * number of descendant nodes.
 */
public class OutlineItem {

    /** cross-reference table used to resolve the children */
    private PdfXrefTable document;
    
    /** The item caption */
    private String title;
    
    /** The link destination */
    private Destination dest;
    
    /** The kids, if already loaded */
    private Vector kids;

    /** The first child */
    private Object first;

    /** The last child */
    private Object last;

    /** The next sibling */
    private Object next;
    
    /** True if /Count is positive. */
    private boolean hasCount;

    OutlineItem(PDFDict dict, PdfXrefTable xref) throws PDFException {
	document = xref;
	title = null;
	dest = null;
	kids = null;
        Object tmp = dict.getResolved("/Title");
	if (tmp instanceof PDFString) {
            String t = ((PDFString)tmp).getValue();
            StringBuffer buf = new StringBuffer();
	    // UTF-16BE with byte order mark, otherwise mapped through CharMap
            if (t.startsWith("\u00FE\u00FF")) {
                int len = (t.length() - 2) / 2;
                for (int i = 0; i < len; ++i) {
                    buf.append((char)(((t.charAt(2 + i*2) & 0xFF) << 8) |
                                      (t.charAt(2 + i*2 + 1) & 0xFF)));
    		}
	    } else {
		for (int i = 0, len = t.length(); i < len; ++i) {
		    buf.append(CharMap.toUnicode[t.charAt(i) & 0xFF]);
		}
	    }
    	    title = buf.toString();
	} else {
	    title = "";
	}
	if ((tmp = dict.getResolved("/Dest")) != null) {
	    dest = Destination.fromObject(tmp);
        } else if ((tmp = dict.getResolved("/A")) != null) {
	    dest = Destination.fromAction(tmp, null);
	}
        first = dict.getRaw("/First");
	last = dict.getRaw("/Last");
        next = dict.getRaw("/Next");
	hasCount = false;
	tmp = dict.getResolved("/Count");
	if (tmp instanceof Integer) {
	    if (((Integer)tmp).intValue() > 0) {
		hasCount = true;
	    }
	}
    }

    // Collect a list of children, from firstRef to lastRef via the
    // `next' links.
    static Vector collectSiblings(Object firstRef, Object lastRef, PdfXrefTable xref) {
	Vector kids = new Vector();
	Object ref = firstRef;
	Vector seen = new Vector();
	while (ref instanceof PDFRef) {
	    for (int i = 0; i < seen.size(); ++i) {
		if (((PDFRef)seen.elementAt(i)).sameAs((PDFRef)ref))
		    return kids;
	    }
	    seen.add(ref);
	    Object o = xref.getObject((PDFRef)ref);
	    if (!(o instanceof PDFDict))
	        break;
            try {
                OutlineItem item = new OutlineItem((PDFDict)o, xref);

                kids.add(item);

                if (((PDFRef)ref).sameAs((PDFRef)lastRef))
	            break;
		ref = item.next;
	    } catch (PDFException e) {
		ErrorLog.log(-1, e.getMessage());
		break;
            }
	}
	return kids;
    }

    public void loadKids() {
	if (kids == null) {
	    kids = collectSiblings(first, last, document);
	}
    }

    public void releaseKids() {
	kids = null;
    }

    public String getTitle() {
	return title;
    }

    public Destination getDest() {
	return dest;
    }

    public boolean hasKids() {
	return (first instanceof PDFRef);
    }

    public Vector getKids() {
	return kids;
    }
}
