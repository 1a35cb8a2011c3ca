/*
 * An immutable object number and generation. Equality and hashCode use both, so references serve
 * as map keys, and toString prints the 'num gen R' form. getNum, getNumber and getObjectNumber all
 * return the same number.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * An indirect reference: object number and generation.
 */
public class PDFRef {
	private final int num;
	private final int gen;

	public PDFRef(int num, int gen) {
		this.num = num;
		this.gen = gen;
	}

	public int getNum() {
		return num;
	}

	public int getNumber() {
		return num;
	}

	public int getObjectNumber() {
		return num;
	}

	public int getGen() {
		return gen;
	}

	public int getGeneration() {
		return gen;
	}

	public boolean sameAs(PDFRef other) {
		return other != null && other.num == num && other.gen == gen;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PDFRef && sameAs((PDFRef) o);
	}

	@Override
	public int hashCode() {
		return num * 31 + gen;
	}

	@Override
	public String toString() {
		return num + " " + gen + " R";
	}
}
