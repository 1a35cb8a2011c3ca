package tfm.chartxml;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed theme colour palette, stored as colour indexes.
 * 
 */
public class ThemeColorPalette extends com.tf.spreadsheet.doc.format.ColorPalette {

	public static final Map cache = new HashMap(2);
	
	private static byte[] palette;

	private static com.tf.spreadsheet.doc.format.ColorPalette paletteHandler;
	/**
	 * Creates a ThemeColorPalette of the specified object (palette stored as an array)
	 * @param genericColorHandler the object that resolves each colour to its index.
	 */
	public ThemeColorPalette(com.tf.spreadsheet.doc.format.ColorPalette genericColorHandler) {
		
		// twelve theme colours, in palette order
		palette = new byte[12];
		palette[0] = genericColorHandler.getColorIndex(java.awt.SystemColor.window);
		palette[1] = genericColorHandler.getColorIndex(java.awt.SystemColor.windowText);
		palette[2] = genericColorHandler.getColorIndex((new java.awt.Color(238, 236, 225)));
		palette[3] = genericColorHandler.getColorIndex(new java.awt.Color(31, 73, 125));
		palette[4] = genericColorHandler.getColorIndex(new java.awt.Color(79, 129, 189));
		palette[5] = genericColorHandler.getColorIndex((new java.awt.Color(192, 80, 77)));
		palette[6] = genericColorHandler.getColorIndex((new java.awt.Color(155, 187, 89)));
		palette[7] = genericColorHandler.getColorIndex((new java.awt.Color(144, 100, 162)));
		palette[8] = genericColorHandler.getColorIndex((new java.awt.Color(75, 172, 198)));
		palette[9] = genericColorHandler.getColorIndex((new java.awt.Color(247, 150, 70)));
		palette[10] = genericColorHandler.getColorIndex((new java.awt.Color(0, 0, 255)));
		palette[11] = genericColorHandler.getColorIndex((new java.awt.Color(128, 0, 128)));
		paletteHandler = genericColorHandler;
	}


	/**
	 * Returns the palette entry at the given index, the entries made from the handler on first use
	 * and again whenever a different handler is given;
	 * the blend is not used.
	 */
	public static byte colorAt(com.tf.spreadsheet.doc.format.ColorPalette handler, int colorIndex, double colorBlend) {
		if (palette == null || paletteHandler != handler) {
			new ThemeColorPalette(handler);
		}
		return palette[colorIndex];
	}

}
