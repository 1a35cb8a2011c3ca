/*
 * Ranks byte type codes in one fixed order and tells whether the first code ranks at least as high
 * as the second.
 */
package com.tf.cvcalc.doc;

/** 두 바이트 타입 값의 우선순위를 비교하는 클래스입니다. */
public class ByteTypeChecker {
	/**
	 * Order, highest first: 10, 3, 2, 42, 50, 66, 58, 1, 33, 25, 49, 57, 17, then every other
	 * code. A first of 0 always gives false. A second of 0 otherwise gives true. For example, (3,
	 * 2) returns true at first == 3, and (2, 3) returns false at second == 3.
	 */
	public static boolean areCompatible(byte first, byte second) {
		if (first == 0) {
			return false;
		}
		// 앞에서 검사되는 타입일수록 우선한다.
		if (second == 0 || first == 10) {
			return true;
		}
		if (second == 10) {
			return false;
		}
		if (first == 3) {
			return true;
		}
		if (second == 3) {
			return false;
		}
		if (first == 2) {
			return true;
		}
		if (second == 2) {
			return false;
		}
		if (first == 42) {
			return true;
		}
		if (second == 42) {
			return false;
		}
		if (first == 50) {
			return true;
		}
		if (second == 50) {
			return false;
		}
		if (first == 66) {
			return true;
		}
		if (second == 66) {
			return false;
		}
		if (first == 58) {
			return true;
		}
		if (second == 58) {
			return false;
		}
		if (first == 1) {
			return true;
		}
		if (second == 1) {
			return false;
		}
		if (first == 33) {
			return true;
		}
		if (second == 33) {
			return false;
		}
		if (first == 25) {
			return true;
		}
		if (second == 25) {
			return false;
		}
		if (first == 49) {
			return true;
		}
		if (second == 49) {
			return false;
		}
		if (first == 57) {
			return true;
		}
		if (second == 57) {
			return false;
		}
		// Reached only when neither code is one of the listed codes above 17. The result is false
		// only when the second is 17 and the first is not, so two unlisted codes give true.
		return first == 17 || second != 17;
	}
}
