package com.tf.spreadsheet.doc.util;

import tfm.color3.Toolkit;

/**
 * The TwipsConverter converts twips values from and to point and pixels values using the
 * dpi of the graphics context.
 */
public class TwipsConverter {
	
	/**
	 * The other conversions divide by this value, so it must not be zero. twipsPerPoint is this
	 * value divided by 72, so 1440 gives 20.
	 */
	public static final int twipsPerInch = Toolkit.getMode();
	public static double twipsPerPoint = (double) twipsPerInch / 72D;

	/**
	 * Convert twips to device units
	 */
	public static final double scaleToTwips(double value) {
		// This scales by twipsPerInch / 1440. For example, 1440 with 96 per inch gives 96.0.
		double res = (value * (double) twipsPerInch)/1440D;
				
		return res;
	}

	
	/**
	 * Convert pixel to twips
	 * 
	 * @param value
	 *            the pixel value
	 */
	public static final int deviceToTwips(int value) {
		// Integer division truncates, and value * 1440 overflows int above about 1.49 million.
		int res = (value * 1440)/twipsPerInch;		
		return res;
	}
	
	
	/**
	 * Convert twips to pixel 
	 * 
	 * @param value
	 *            the twips value
	 */
	public static final int twipsToDeviceUnits(int value){
		int res = (twipsPerInch * value)/1440;
		return res;
	}
	
	/**
	 * Returns the twips per point; the flag does not change the result.
	 */
	public static double getTwipsPerPoint(boolean applyZoom){
		// applyZoom is ignored.
		return twipsPerPoint;
	}

	/**
	 * Convert points to twentieths of a point
	 * 
	 * @param points
	 *            the points value
	 */
	public static final int pointsToTwentieths(double points) {
		// The cast truncates toward zero, so 10.07 points gives 201.
		return (int) (points * 20D);
	}

	/**
	 * Convert points to twips
	 * 
	 * @param points
	 *            the points value
	 */
	public static int pointsToTwips(double points, boolean applyZoom) {
		double res = points * getTwipsPerPoint(applyZoom); 
					
		// The result is rounded to the nearest twip, not truncated.
		return new Long(Math.round(res)).intValue();
	}

	/**
	 * Convert millimeters to points
	 * 
	 * @param mm
	 *            the millimeters value
	 */
	public static double mmToPoints(double mm) {
		// 2.835 points per millimetre, so 10 mm gives 28.35.
		return 2.835 * mm;
	}

	/**
	 * Convert inches to points
	 * 
	 * @param inches
	 *            the inches value
	 */
	public static double inchesToPoints(double inches) {
		return inches*72D;
	}

}
