/*
 * Holds a table cell's borders: the sides managed by the Borders superclass plus insideH, insideV
 * and the two diagonals. Each extra side is created on its first get call, which also sets its bit
 * in the inherited flags (0x10 tr2bl, 0x20 tl2br, 0x40 insideH, 0x80 insideV). The peek methods
 * return the field without creating it. writeProps lets the superclass write its sides inside
 * w:tcBorders and then adds whichever extra sides exist.
 */
package com.tf.write.filter.xmlmodel.wordml;

import tfm.xml.XmlWriter;

/**
 * <b>Table Cell</b><div>셀의 테두리 정보를 가지고 있고 다음과 같이 기록된다.</div><br>
 * <tt>
 * <w:tcBorders> <br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:left&gt;tcW_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:top&gt;tcW_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:right&gt;tcW_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:bottom&gt;tcW_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:insideH&gt;tcW_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:insideV&gt;Part_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:tl2br&gt;tcW_bdr;)?<br>
 *   &nbsp;&nbsp;&nbsp;&nbsp;(&lt;w:tr2bl&gt;Part_bdr;)?<br>
 * </w:tcBorders><br>
 * </tt>
 *
 * @see Borders
 */
public class W_tcBorders 
	extends Borders 
	implements Cloneable {

    // 모든 테두리가 생성된 기본값
    public static W_tcBorders DEFAULT = new W_tcBorders();

    static {
		// initAll first creates every side, so setWidth below reaches all of them with the width
		// 66535.
		DEFAULT.initAll();
		DEFAULT.setWidth(66535);
    }

    /**
     * Each of these stays null until the matching get method creates it.
     */
    protected BorderSide tr2bl = null;
    protected BorderSide tl2br = null;
    protected BorderSide insideH = null;
    protected BorderSide insideV = null;

    @Override
    public void setWidth(int width) {
		// Only sides that already exist get the width; missing ones are not created.
		if (top != null) {
		    top.setWidth(width);
		}
		
		if (bottom != null) {
			bottom.setWidth(width);
		}
			
		if (left != null) {
		    left.setWidth(width);
		}
			
		if (right != null) {
		    right.setWidth(width);
		}
			
		if (insideH != null) {
		    insideH.setWidth(width);
		}
			
		if (insideV != null) {
		    insideV.setWidth(width);
		}
			
		if (tr2bl != null) {
		    tr2bl.setWidth(width);
		}
			
		if (tl2br != null) {
		    tl2br.setWidth(width);
		}
    }

    @Override
    public void writeProps(WordDocumentWriter ctx, XmlWriter xml) {
		xml.startElement("w:tcBorders");
	
		// superclass 에서 자신의 요소를 먼저 쓴다.
		super.writeProps(ctx, xml);
	
		// The extra sides follow the superclass's sides in the order insideH, insideV, tl2br,
		// tr2bl, and sides never created are skipped.
		if (peekInsideH() != null) {
			peekInsideH().writeProps(ctx, xml);
		}
	
		if (peekInsideV() != null) {
			peekInsideV().writeProps(ctx, xml);
		}
	
		if (peekTl2br() != null) {
			peekTl2br().writeProps(ctx, xml);
		}
	
		if (peekTr2bl() != null) {
			peekTr2bl().writeProps(ctx, xml);
		}
	    xml.endElement();
    }

    @Override
    public Object clone() {
		W_tcBorders tcBorders = new W_tcBorders();
	
		// Each existing side is deep-cloned, and its bit (1 top, 2 bottom, 4 left, 8 right, then
		// the extra-side bits) is ORed into this object's own flags. Those flags are then copied
		// to the new object, so the source and the copy end up with the same flags.
		if (top != null) {
		    tcBorders.top = (BorderSide) top.clone();
		    flags |= 1;
		}
			
		if (left != null) {
		    tcBorders.left = (BorderSide) left.clone();
		    flags |= 4;
		}
		
		if (bottom != null) {
		    tcBorders.bottom = (BorderSide) bottom.clone();
		    flags |= 2;
		}
			
		if (right != null) {
		    tcBorders.right = (BorderSide) right.clone();
		    flags |= 8;
		}
	
		if (insideH != null) {
		    tcBorders.insideH = (BorderSide) insideH.clone();
		    flags |= 0x40;
		}
	
		if (insideV != null) {
		    tcBorders.insideV = (BorderSide) insideV.clone();
		    flags |= 0x80;
		}
	
		if (tl2br != null) {
		    tcBorders.tl2br = (BorderSide) tl2br.clone();
		    flags |= 0x20;
		}
	
		if (tr2bl != null) {
		    tcBorders.tr2bl = (BorderSide) tr2bl.clone();
		    flags |= 0x10;
		}
	
		tcBorders.flags = flags;
	
		return tcBorders;
    }

    @Override
    public void initAll() {
		// Calling every get method creates any missing side, so afterwards none of this class's
		// peek methods returns null.
		getTop();
		getBottom();
	
		getLeft();
		getRight();
	
		getInsideH();
		getInsideV();
	
		getTr2bl();
		getTl2br();
    }

    public BorderSide getTr2bl() {
	// The bit, not the field, decides creation: the first call creates the side, and later calls
	// return that same object.
	if ((flags & 0x10) == 0) {
	    flags |= 0x10;
	    tr2bl = new BorderSide("tr2bl");
	}
	                
	return tr2bl;
    }

    public BorderSide getTl2br() {
	if ((flags & 0x20) == 0) {
	    flags |= 0x20;
	    tl2br = new BorderSide("tl2br");
	}
	                
	return tl2br;
    }

    public BorderSide getInsideH() {
	if ((flags & 0x40) == 0) {
	    flags |= 0x40;
	    insideH = new BorderSide("insideH");
	}
	                
	return insideH;
    }

    public BorderSide getInsideV() {
	if ((flags & 0x80) == 0) {
	    flags |= 0x80;
	    insideV = new BorderSide("insideV");
	}
	                
	return insideV;
    }

    /**
     * Returns null if the side was never created. writeProps uses these peek methods so that
     * writing does not add sides.
     */
    public BorderSide peekTr2bl() {
	return tr2bl;
    }

    public BorderSide peekTl2br() {
	return tl2br;
    }

    public BorderSide peekInsideH() {
	return insideH;
    }

    public BorderSide peekInsideV() {
	return insideV;
    }
}
