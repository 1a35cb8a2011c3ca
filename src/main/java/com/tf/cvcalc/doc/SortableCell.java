/*
 * Cell position tagged with a type byte. Sorting uses type, then row, then column, while equality
 * and hashing use the position only.
 */
package com.tf.cvcalc.doc;

/**
 * 타입과 셀 위치를 가지는 정렬 가능한 클래스
 */
public class SortableCell implements Comparable {
	public int row;
	public int col;
	public byte type;
	
	/** 
	 * SortableCell을 생성합니다.
	 */
	public SortableCell(int y, int x, byte type) {
		row = y;
		col = x;
		this.type = type;
	}
	
	/** 해당 셀을 대상으로 하는 위치 비교 메소드 */
	public boolean sameCell(SortableCell obj) {
		return (this.row == obj.row && this.col == obj.col);
	}
	
	/** 객체 크기 비교 */
	@Override
	public int compareTo(Object o) {
		// Sorts by ascending type, then ascending row, then descending column. With equal type and
		// row, a cell at col 5 sorts before one at col 2.
		int retval = -1;
		SortableCell obj = (SortableCell)o;
		if (obj.type < this.type) {
			retval = 1;
		} else if (obj.type == this.type) {
			if (obj.row > this.row) {
				retval = -1;
			} else if (obj.row < this.row) {
				retval = 1;
			} else if (obj.col > this.col){
				retval = 1;
			} else if (obj.col < this.col) {
				retval = -1;
			} else {
				retval = 0;
			}
		}
		return retval;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Type is ignored, so two equal cells of different types still compare as nonzero.
		if (obj instanceof SortableCell) {
			SortableCell sc = (SortableCell)obj;
			return sameCell(sc);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return 31 * row + col;
	}
	
	@Override
	public String toString() {
		return "{"+ type +"->"+ row + "," + col +"}";
	}
}
