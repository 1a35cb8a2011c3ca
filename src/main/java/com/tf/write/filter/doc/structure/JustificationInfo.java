/*
 * Keeps a justification code and a tab leader code as raw stored bytes and translates each into
 * another numbering only when read. The setters store values unchecked, so an invalid code
 * surfaces in its getter, which runs a debug check when assertions are enabled and falls back to
 * 0. copy duplicates both stored codes.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;

public class JustificationInfo {
	/**
	 * Both default to 0, so a new instance reads justification 0 and tab leader -1.
	 */
	private byte justification, tabLeader;

	/**
	 * Stored values 0–4 pass through, and 6 and 7 become 5 and 6. Stored 5 and any other value
	 * give 0.
	 */
	public byte getJustification() {
		int jc = 0;

		switch (justification) {
		case 0:
			jc = 0;
			break;
		case 1:
			jc = 1;
			break;
		case 2:
			jc = 2;
			break;
		case 3:
			jc = 3;
			break;
		case 4:
			jc = 4;
			break;
		case 6:
			jc = 5;
			break;
		case 7:
			jc = 6;
			break;
		// Stored 5 shares the default branch, so it triggers the debug check exactly like an
		// unknown value.
		case 5:
		default:
			if (DebugLog.assertEnabled)
				DebugLog.check(false, "Invalid Vaule   jc: " + justification, true);
			break;
		}
		return (byte) jc;
	}

	public void setJustification(byte justification) {
		// No range check here, so a bad value is reported only when it is read.
		this.justification = justification;
	}

	/**
	 * 0 becomes -1, 1–3 pass through, 4 and 5 swap, and 7 becomes 0. 6 and unknown values also
	 * give 0.
	 */
	public byte getTabLeader() {
		int tabLead = 0;

		switch (tabLeader) {
		case 0:
			tabLead = -1;
			break;
		case 1:
			tabLead = 1;
			break;
		case 2:
			tabLead = 2;
			break;
		case 3:
			tabLead = 3;
			break;
		case 4:
			tabLead = 5;
			break;
		case 5:
			tabLead = 4;
			break;
		case 7:
			tabLead = 0;
			break;
		// Stored 6 lands here and triggers the debug check, although its result 0 equals that of
		// stored 7.
		default:
			if (DebugLog.assertEnabled)
				DebugLog.check(false, "Invalid Value   tlc: " + tabLeader, true);
			tabLead = 0;
		}
		return (byte)tabLead;
	}

	public void setTabLeader(byte tabLeader) {
		this.tabLeader = tabLeader;
	}

	/**
	 * Copies the stored codes, not the mapped ones, so the copy reads back identically.
	 */
	public JustificationInfo copy() {
		JustificationInfo c = new JustificationInfo();
		c.justification = justification;
		c.tabLeader = tabLeader;
		return c;
	}

}
