package com.tf.common.imageutil;

import java.awt.Color;

/**
 * This class can be used to adjust images using parameters defined in AdjustParams class.
 * 
 */
public class ImageAdjuster {

	/**
	 * Applies adjustments to the image pixels specified by 'params'.
	 * 
	 * @param width image width.
	 * @param height image height.
	 * @param pixels original pixels of image.
	 * @param params the parameters used to adjust this image.
	 * @param cancelChecker to check whether the adjustment is cancelled or not.
	 */
	public static void applyAdjustments(int width, int height,
			int [] pixels, AdjustParams params, CancelCheck cancelChecker) {
		
		Color tintColor = params.getTintColor();
		boolean binarize = params.isBinarize();
		boolean grayscale = params.isGrayscale();
		boolean gradient = params.isGradient();
		
		// Tables for brightness and contrast calculation.
		// The same values are used for r, g and b.
		int [] rlut = new int[256];
		int [] glut = new int[256];
		int [] blut = new int[256];
		
		int startRed = 0;
		int startGrn = 0;
		int startBlu = 0;
		int endRed = 0;
		int endGrn = 0;
		int endBlu = 0;
		// When the gradient is enabled, both gradient colors must be non-null because they are
		// dereferenced here.
		if(gradient) {
			Color start = params.getGradientStart();
			Color end = params.getGradientEnd();
			startRed = start.getRed();
			startGrn = start.getGreen();
			startBlu = start.getBlue();
			endRed = end.getRed();
			endGrn = end.getGreen();
			endBlu = end.getBlue();
		}
		
		int tintRed = 0;
		int tintGrn = 0;
		int tintBlu = 0;
		if(tintColor != null) {
			tintRed = tintColor.getRed();
			tintGrn = tintColor.getGreen();
			tintBlu = tintColor.getBlue();
		}
		
		// check cancellation before starting process.
		if (cancelChecker != null && cancelChecker.isCancelled()) {
			throw new CancelledException();
		}

		// Calculate the lookup tables.
		buildLookupTables(params.getContrast(), params.getBrightness(), rlut,
                                    glut, blut);

		// Apply brightness and contrast, binarization, etc.
		for (int i = 0, count = 0; i < height; i++, count += (width - 1)) { // for each ROW

			// Cancellation is checked before the tables are built and at the start of each row.
			// Rows already done stay modified in pixels.
			if (cancelChecker != null && cancelChecker.isCancelled()) {
				throw new CancelledException();
			}
			
			// count grows by width-1 per row, so j + i + count equals i*width + j. For width 4,
			// row 2 gives count 6 and index 8 + j. pixels must hold at least width*height entries.
			for (int j = 0; j < width; j++) { // for each COLUMN

				// initialize rgba with new rgba from matrix
				int origrgba = pixels[j + i + count];

				int alfa = (origrgba >> 24) & 0xFF;

				int red = (origrgba >> 16) & 0xFF;
				int grn = (origrgba >> 8) & 0xFF;
				int blu = (origrgba >> 0) & 0xFF;

				// Highlight/Shadow Start
				// pixels close to the tint color become transparent
				if (tintColor != null) {

					// Only this step changes alpha. A pixel turns transparent only when red is
					// within 29 and green and blue within 9 of the tint; tintRed+30 keeps it
					// opaque.
					boolean setAlfaZero = true;

					if (red >= tintRed + 30 || red <= tintRed - 30) {
						setAlfaZero = false;
					}
					if (grn >= tintGrn + 10 || grn <= tintGrn - 10) {
						setAlfaZero = false;
					}
					if (blu >= tintBlu + 10 || blu <= tintBlu - 10) {
						setAlfaZero = false;
					}
					if (setAlfaZero) {
						alfa = 0;
					}
				}

				// Highlight/Shadow End

				// Grayscale
				if (grayscale) {
					// YiQ standard for converting RGB to Grayscale
					int gray = (int) (((red * 0.30) +
                                                        (grn * 0.59) +
                                                        (blu * 0.11)) + 0.5);
					red = gray;
					grn = gray;
					blu = gray;
				}
				// Grayscale End

				// Calc bright/contrast
				if (red > 255) {
                                    red = 255;
                                }
				if (grn > 255) {
                                    grn = 255;
                                }
				if (blu > 255) {
                                    blu = 255;
                                }

				if (red < 0) {
                                    red = 0;
                                }
				if (grn < 0) {
                                    grn = 0;
                                }
				if (blu < 0) {
                                    blu = 0;
                                }

				// Each channel is 0..255 here, a valid index into the 256-entry tables. All three
				// tables hold the same values.
				red = rlut[red];
				grn = glut[grn];
				blu = blut[blu];

				/* Binarize */
				if (binarize) {
				    int gray = (int) (((red * 0.30) +
                                                    (grn * 0.59) +
                                                    (blu * 0.11)) + 0.5);
				    // Gray 127 and above turns white, and 126 and below turns black.
				    if (gray >= 127) {
                                        red = 0xFF;
                                        grn = 0xFF;
                                        blu = 0xFF;
                                    } else {
                                        red = 0x00;
                                        grn = 0x00;
                                        blu = 0x00;
                                    }
				}

				// Calc Gradient color
				if (gradient) {

					int gray = (int) (((red * 0.30) +
                                                        (grn * 0.59) +
                                                        (blu * 0.11)) + 0.5);
					if (gray < 0) gray = 0;
					if (gray > 255) gray = 255;
					// White (255) takes the start color and black (0) the end color. Gray 51 gives
					// 20% start and 80% end.
					double factor = ((double)gray) / 255;
					red = (int) (((startRed * factor))
							  + (1 - factor) * endRed);
					grn = (int) (((startGrn * factor))
							  + (1 - factor) * endGrn);
					blu = (int) (((startBlu * factor))
							  + (1 - factor) * endBlu);
				}

				// Reset the rgba values to Matrix

				pixels[j + i + count] = 
                                        (((alfa & 0xFF) << 24) |
                                        ((red & 0xFF) << 16) |
                                        ((grn & 0xFF) << 8) |
                                        ((blu & 0xFF) << 0));
			}
		}
	}

	/**
	 * Calculates red, green, blue lookup tables used for contrast 
	 * and brightness calculation.
	 * 
	 * @param contrast for image
	 * @param brightness for image
	 * @param rlut which is calculated for red
	 * @param glut which is calculated for green
	 * @param blut which is calculated for blue 
	 */
	private static void buildLookupTables(
		int contrast, int brightness,
        int [] rlut, int [] glut, int [] blut) {
       
		if (contrast == 100) {
			// a contrast of 100 would give a zero divisor below.
			contrast = 99;
		}
		
		int effectiveBrightness = 0;
		// Brightness 0 and 100 bypass contrast scaling. Otherwise the offset from 50 is scaled by
		// (10 minus the contrast's distance from 50 over 10) / 10: contrast 50 keeps brightness 70
		// as 70, and contrast 0 turns it into 60.
		if (brightness == 100) {
			effectiveBrightness = 100;
		} else if (brightness == 0) {
			effectiveBrightness = 0;
		} else {
			// effective brightness is scaled by how far the contrast is from 50.
			effectiveBrightness =
				(int) (50 + ((10 - (Math.abs(50 - contrast) / 10.))
                        * ((brightness - 50) / 10.)));
		}
		// Maps effective brightness 0..100 to an offset of roughly -255..255; 100 gives 255.
		int intBrightness = (int) (((effectiveBrightness - 50) * 5.1) + 0.5);

		// Lookup table indexable by original level which is
		// calculated based on the contrast and brightness.
		
		int seed = 0;
		double dblMode = 0.;
		// Above 50 the range is stretched: contrast 75 gives seed 63 and factor 2, so levels below
		// 63 go to 0, levels above 192 go to 255, and 127 goes to 128. Below 50 it is squeezed:
		// contrast 25 maps 0 to 63, 255 to 192 and 100 to 113.
		if (contrast > 50) {
			seed = (int) ((contrast - 50.) * 2.55);
			dblMode = 100. / (100 - ((contrast - 50.0) * 2));
		} else {
			dblMode = (100 - ((50 - contrast) * 2.0)) / 100;
			seed = (int) ((50 - contrast) * 2.55);
		}

		for (int level = 0; level < 256; level++) {
			int translated = level;

			// Order matters: at contrast 50 and above, brightness is added before the contrast
			// curve; below 50 it is added after it.
			if (contrast >= 50) {
				if (effectiveBrightness != 50) {
					translated = translated + intBrightness;
				}

				if (translated > 255) {
					translated = 255;
				}
				
				if (translated < 0) {
					translated = 0;
				}

				// Don't apply filter with contrast value 50.
				if (contrast != 50) {

					if (contrast > 50) {
						if (translated < seed) {
							translated = 0;
						} else if (seed <= translated && translated <= (255 - seed)) {
							translated = (int) (translated * dblMode - seed * dblMode);
						} else {
							translated = 255;
						}
					} else 
					if (translated == 0) {
						translated = seed;
					} else if (translated > 0 && translated < 255) {
						translated = (int) (translated * dblMode);
						translated = translated + seed;
					} else {
						translated = 255 - seed;
					}
				}
			} 
			else 
			{
				// Don't apply filter with contrast value 50.
				if (contrast != 50) {

					if (contrast > 50) {
						if (translated < seed) {
							translated = 0;
						} else if (seed <= translated
								&& translated <= (255 - seed)) {
							translated = (int) (translated * dblMode - seed * dblMode);
						} else {
							translated = 255;
						}
					} else if (translated == 0) {
						translated = seed;
					} else if (translated > 0 && translated < 255) {
						translated = (int) (translated * dblMode);
						translated = translated + seed;
					} else {
						translated = 255 - seed;
					}

				} 

				translated = translated + intBrightness;
			}
			
			if (translated > 255) {
				translated = 255;
			}
			if (translated < 0) {
				translated = 0;
			}

			rlut[level] = translated; 
			glut[level] = translated; 
			blut[level] = translated;
		} 
	}

	/**
	 * Return whether the params is the default or not.
	 * @param params to check
	 * @return default or not
	 */
	public static boolean isIdentity(AdjustParams params) {
		// The transform is not checked here, only settings that change pixels.
		return (params.getContrast() == 50 && 
				params.getBrightness() == 50 && 
				!params.isBinarize() && 
				!params.isGrayscale() && 
				!params.isGradient() &&
				params.getTintColor() == null);
	}
}
