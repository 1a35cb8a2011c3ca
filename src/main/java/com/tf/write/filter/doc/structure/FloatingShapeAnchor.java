/*
 * Reads a fixed shape-position record: a shape id, four int edges, a 16-bit word that packs eight
 * bit fields, and a trailing int count. The getters turn the edges into a size and map each packed
 * code to a result value. For a code outside the handled set they fall back to a default and raise
 * an assertion when assertions are enabled. read must come before any getter, since all fields
 * start at zero.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * FSPA객체. <br>
 * Floating Shape Position Anchor, 말 그대로 shape의 위치에 대한 anchor를 다루는 추상적 자료구조의 구현.
 */

public class FloatingShapeAnchor {


	private int shapeId;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int header;
	private int horizontalAnchorCode;
	private int verticalAnchorCode;
	private int wrapTypeCode;
	private int wrapSideCode;
	private int simpleRca;
	private int belowText;
	private int anchorLocked;
	private int textboxCount;

	public FloatingShapeAnchor() {
	}

	public void read(ByteArrayReader reader, int offset) {
	  shapeId = (int)reader.readInt(offset);
	  offset += 4;
	  left = (int)reader.readInt(offset);
	  offset += 4;
	  top = (int)reader.readInt(offset);
	  offset += 4;
	  right = (int)reader.readInt(offset);
	  offset += 4;
	  bottom = (int)reader.readInt(offset);
	  offset += 4;

	  // The word's bit layout is: bit 0 header, bits 1-2 horizontal, bits 3-4 vertical, bits 5-8
	  // wrap type, bits 9-12 wrap side, bit 13 simpleRca, bit 14 belowText and bit 15
	  // anchorLocked. For example, 0x0042 gives horizontal code 1 and wrap type code 2.
	  int b = reader.readUShort(offset);
	  offset += 2;

  	  header = b & 0x1;
  	  horizontalAnchorCode = (b & 0x6) >> 1;
  	  verticalAnchorCode = (b & 0x18) >> 3;
  	  wrapTypeCode = (b & 0x1e0) >> 5;
  	  wrapSideCode = (b & 0x1e00) >> 9;
  	  simpleRca = (b & 0x2000) >> 13;
  	  belowText = (b & 0x4000) >> 14;
  	  anchorLocked = (b & 0x8000) >> 15;
  	  textboxCount = (int)reader.readInt(offset);
	}

	public boolean isAnchorLocked() {
		return FlagUtil.isSet(anchorLocked);
	}

	public boolean isHeader() {
		return FlagUtil.isSet(header);
	}

	/**
	 * anchor의 수평 위치 산정 기준.
	 *
	 * @return
	 */
	public int getHorizontalAnchor() {
		int rc = 0;
		switch (horizontalAnchorCode) {
		case 0:
			rc = 0;
			break;
		case 1:
			rc = 1;
			break;
		case 2:
			rc = 2;
			break;
		case 3:
			rc = 3;
			break;
		default:
			if (Assertions.enabled){
				Assertions.check(false, "Invalid Value: bx", true);
			}
			rc = 2;
			break;
		}
		return rc;
	}

	/**
	 * anchor의 수직 위치 산정 기준.
	 *
	 * @return
	 */
	public int getVerticalAnchor() {
		int rc = 0;
		switch (verticalAnchorCode) {
		case 0:
			rc = 0;
			break;
		case 1:
			rc = 1;
			break;
		case 2:
			rc = 2;
			break;
		case 3:
			rc = 3;
			break;
		default:
			if (Assertions.enabled)
				Assertions.check(false, "Invalid Value: by", true);
			rc = 2;
			break;
		}
		return rc;
	}


	public int getWrapType() {
		// Remaps the four-bit wrap code as 1 to 6, 2 to 1, 3 to 3, 4 to 2 and 5 to 5. Codes 0 and
		// 6-15 assert when enabled and give 4.
		int rc = 1;
		switch (wrapTypeCode) {
		case 1:
			rc = 6;
			break;
		case 2:
			rc = 1;
			break;
		case 3:
			rc = 3;
			break;
		case 4:
			rc = 2;
			break;
		case 5:
			rc = 5;
			break;
		default:
			if (Assertions.enabled)
				Assertions.check(false, "FSPA:  wr  Invalid Value", true);
			rc = 4;
			break;
		}
		return rc;
	}

	public int getWrapSide() {
		int rc = 0;
		// The side code has four bits, but only 0-3 pass through unchanged; 4-15 assert when
		// enabled and become 0.
		switch (wrapSideCode) {
		case 0:
			rc = 0;
			break;
		case 1:
			rc = 1;
			break;
		case 2:
			rc = 2;
			break;
		case 3:
			rc = 3;
			break;
		default:
			if (Assertions.enabled)
				Assertions.check(false, "Invalid Value", true);
			rc = 0;
			break;
		}
		return rc;
	}

	/**
	 * Shape Id.
	 */
	public int getShapeId() {
		return shapeId;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	/**
	 * 너비
	 */
	public int getWidth() {
		// The size is the difference of the stored edges; for example, left 100 and right 350 give
		// width 250. The result is negative when right is less than left.
		return this.right - this.left;
	}

	/**
	 * 높이
	 */
	public int getHeight() {
		return this.bottom - this.top;
	}
}
