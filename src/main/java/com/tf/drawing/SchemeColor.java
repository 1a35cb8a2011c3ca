/*
 * Gathers sixteen theme colour slots as static constants, so readers can name them through this
 * class. Each one is the same-named constant of RearGestureHandler. The private constructor keeps
 * the class from being instantiated.
 */
package com.tf.drawing;

/**
 * The colours of a theme's colour scheme under the names that the chart and slide readers use.
 */
public final class SchemeColor {

	/**
	 * Each field holds the very RearGestureHandler reference, so an == test against either name
	 * gives the same result.
	 */
	public static final RearGestureHandler dk1 = RearGestureHandler.dk1;
	public static final RearGestureHandler lt1 = RearGestureHandler.lt1;
	public static final RearGestureHandler dk2 = RearGestureHandler.dk2;
	public static final RearGestureHandler lt2 = RearGestureHandler.lt2;
	public static final RearGestureHandler accent1 = RearGestureHandler.accent1;
	public static final RearGestureHandler accent2 = RearGestureHandler.accent2;
	public static final RearGestureHandler accent3 = RearGestureHandler.accent3;
	public static final RearGestureHandler accent4 = RearGestureHandler.accent4;
	public static final RearGestureHandler accent5 = RearGestureHandler.accent5;
	public static final RearGestureHandler accent6 = RearGestureHandler.accent6;
	public static final RearGestureHandler hlink = RearGestureHandler.hlink;
	public static final RearGestureHandler folHlink = RearGestureHandler.folHlink;
	/**
	 * bg1, tx1, bg2 and tx2 are separate constants from dk1, lt1, dk2 and lt2; this class maps
	 * none of them onto another.
	 */
	public static final RearGestureHandler bg1 = RearGestureHandler.bg1;
	public static final RearGestureHandler tx1 = RearGestureHandler.tx1;
	public static final RearGestureHandler bg2 = RearGestureHandler.bg2;
	public static final RearGestureHandler tx2 = RearGestureHandler.tx2;

	private SchemeColor() {
	}
}
