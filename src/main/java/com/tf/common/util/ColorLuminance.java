/*
 * Computes a weighted RGB brightness on a 0–255 scale and its inverse on a 1.0–0.0 scale.
 */
package com.tf.common.util;

/**
 * This class contains useful methods to calculate color luminance.
 * 
 */
public class ColorLuminance {
	
	public static double getLuminance(int i_color) {
		// Takes bits 16–23, 8–15 and 0–7 as red, green and blue and returns the inverted value, so
		// white 0xFFFFFF gives about 0.0.
		return getInvertedLuminance( (i_color >> 16) & 0xff, (i_color >> 8) & 0xff, (i_color >> 0) & 0xff);
	}
	
	public static double getLuminance(int i_red, int i_green, int i_blue) {
		return (0.3 * i_red + 0.59 * i_green + 0.11 * i_blue);
	}
	
	public static double getInvertedLuminance(int i_red, int i_green, int i_blue) {
		return (1.0 - getLuminance(i_red, i_green, i_blue) / 255.0);
	}
	
}
