package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A shape record: its id and flags; the instance of its header is the shape type.
 */
public class MsofbtSp extends MRecord {

	public long spid;
	public long grfPersistent;

	public MsofbtSp(MHeader header) {
		super(header);
	}

	public long getSPID() {
		return spid;
	}

	public int getShapeType() {
		return getRecordInstance();
	}

	public boolean isGroup() {
		return (grfPersistent & 0x1) != 0;
	}

	public boolean isChild() {
		return (grfPersistent & 0x2) != 0;
	}

	public boolean isPatriarch() {
		return (grfPersistent & 0x4) != 0;
	}

	/** A shape that is neither a group nor the drawing's root. */
	public boolean isShape() {
		return (grfPersistent & 0x5) == 0;
	}

	public boolean isFlipH() {
		return (grfPersistent & 0x40) != 0;
	}

	public boolean isFlipV() {
		return (grfPersistent & 0x80) != 0;
	}

	public boolean isBackground() {
		return (grfPersistent & 0x400) != 0;
	}

	public boolean isHaveSpt() {
		return (grfPersistent & 0x800) != 0;
	}
}
