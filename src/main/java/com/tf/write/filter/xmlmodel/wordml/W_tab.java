/*
 * Models one tab stop as an alignment code, a leader code and a position, each -1 while unset. It
 * writes them as a w:tab element that carries only the attributes that are set, with the codes
 * mapped to their word values.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import tfm.xml.XmlWriter;

/**
 * Tab을 지원하기 위한 Class.
 * 
 */
public class W_tab implements BaseWriter, Cloneable {
    /**
     * -1 means unset, and writeProps then omits w:val.
     */
    private int alignment = -1;
    public int pos = -1;
    private int leader = -1;

    public int getAlignment() {
	return alignment;
    }

    // 0: left, 1: center, 2: right, 3: decimal, 4: bar, 5: list, 6: clear
    public void setAlignment(int val) {
	// Checked only when Assertions.ENABLED is set; the value is stored either way.
	if (Assertions.ENABLED) {
	    switch (val) {
		case 0:
		case 4:
		case 1:
		case 6:
		case 5:
		case 3:
		case 2:
		    break;

		default:
		    Assertions.check(false, "Invalid Value...HTab() : _val ");
	    }
	}

	alignment = val;
    }

    public int getLeader() {
	return leader;
    }

    // 0: none, 1: dot, 2: hyphen, 3: underscore, 4: middle-dot, 5: heavy
    public void setLeader(int val) {
	// Unlike setAlignment, this switch and its check run whether or not Assertions.ENABLED is set.
	switch (val) {
	    case 0:
	    case 1:
	    case 5:
	    case 4:
	    case 2:
	    case 3:
	        break;

	    default:
		Assertions.check(false, "Invalid Value...HTab() : _leader ");
	}

	leader = val;
    }

    /**
     * 이 객체를 wordml 로 기록한다.
     */
    @Override
    public void writeProps(WordDocumentWriter ctx, XmlWriter xml) {
	xml.startElement("w:tab");

	// An unset alignment writes no w:val, but the leader and position can still be written.
	if (getAlignment() != -1) {
	    switch (getAlignment()) {
		case 0:
		    xml.attribute("w:val", "left");
		    break;

		case 4:
		    xml.attribute("w:val", "bar");
		    break;

		case 1:
		    xml.attribute("w:val", "center");
		    break;

		case 6:
		    xml.attribute("w:val", "clear");
		    break;

		case 5:
		    xml.attribute("w:val", "list");
		    break;

		case 3:
		    xml.attribute("w:val", "decimal");
		    break;

		case 2:
		    xml.attribute("w:val", "right");
		    break;

                default:
                    if (Assertions.ENABLED) {
                        Assertions.check(false, "Invalid Value...HTab() : val ");
                    }
                 
		    break;
	    }
	}

	// clear 탭에는 leader 를 기록하지 않는다.
	if (getLeader() != -1 && getAlignment() != 6) {
	    switch (getLeader()) {
		case 0:
		    xml.attribute("w:leader", "none");
		    break;

		case 1:
		    xml.attribute("w:leader", "dot");
		    break;

		case 2:
		    xml.attribute("w:leader", "hyphen");
		    break;

		case 3:
		    xml.attribute("w:leader", "underscore");
		    break;

		case 4:
		    xml.attribute("w:leader", "middle-dot");
		    break;

		case 5:
		    xml.attribute("w:leader", "heavy");
		    break;

                default:
                    if (Assertions.ENABLED) {
                        Assertions.check(false, "Invalid Value...HTab() : leader ");
                    }
                 
		    break;
	    }
	}

	// The position is written as decimal text, so pos 720 gives w:pos set to 720; -1 omits it.
	if (pos != -1) {
	    xml.attribute("w:pos", Integer.toString(pos));
	}

	xml.endElement();
    }

    @Override
    public Object clone() {
	// Values are copied as they are, so an unset (-1) field stays unset in the copy.
	W_tab tab = new W_tab();

	tab.pos = this.pos;
	tab.alignment = this.alignment;
	tab.leader = this.leader;

	return tab;
    }

    @Override
    public boolean equals(Object o) {
	// Two tabs are equal when position, leader and alignment codes all match, unset values
	// included.
	if (o instanceof W_tab) {
	    W_tab other = (W_tab) o;

	    if (this.pos == other.pos
		                    && this.getLeader() == other.getLeader()
		                    && this.getAlignment() == other.getAlignment()) {
		return true;
	    }
	}

	return false;
    }

    @Override
    public String toString() {
	// Shows the raw codes, for example TAB (pos=720, val=1, leader=-1).
	return "TAB (pos=" + pos + ", val=" + getAlignment() + ", leader="
		                    + getLeader() + ")";
    }
}
