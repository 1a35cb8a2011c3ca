package com.tf.drawing.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A record that holds other records.
 */
public class MContainer extends MRecord {

	private final List<MRecord> children = new ArrayList<MRecord>();
	private MRecord[] array;

	public MContainer(MHeader header) {
		super(header);
	}

	public void addRecord(EscherRecord record) {
		children.add((MRecord) record);
		array = null;
	}

	/** Called when all children are read. */
	public void finish() {
		array = null;
	}

	public MRecord[] getChildren() {
		if (array == null) {
			array = children.toArray(new MRecord[children.size()]);
		}
		return array;
	}

	public MRecord[] getChildRecords() {
		return getChildren();
	}

	public int getChildCount() {
		return children.size();
	}

	/** The first child of the type, or null. */
	public MRecord getRecord(int type) {
		return getChild(type);
	}

	/** The first child of the type, or null. */
	public MRecord getChild(int type) {
		for (MRecord r : children) {
			if (r.getRecordType() == type) {
				return r;
			}
		}
		return null;
	}

	public MRecord findChild(int type) {
		return getChild(type);
	}

	public MAtom getChildAtom(int type) {
		MRecord r = getChild(type);
		return r instanceof MAtom ? (MAtom) r : null;
	}

	public MRecord[] getRecords() {
		return getChildren();
	}

	public int getRecordCount() {
		return getChildCount();
	}

	public MRecord findRecord(int type) {
		return getChild(type);
	}

	/** Called when the children changed. */
	public void onChildrenChanged() {
		finish();
	}
}
