/*
 * Maps a fixed set of case-sensitive color names to java.awt.Color values and returns the packed
 * integer form of one on request. A static initializer fills a private HashMap once, when the
 * class is first initialized. getColorValue is the only reader: it looks up a name and converts
 * the Color with getRGB. Only the static block writes the map, so every later call reads a table
 * that no longer changes.
 */
package tfm.color;

import java.awt.Color;
import java.util.HashMap;

public class NamedColors {
	/**
	 * The map is raw-typed from name String to Color, so entries come back as Object and
	 * getColorValue must cast them. Keys are compared with String.equals, so a lookup must match
	 * case and spelling exactly.
	 */
	private static HashMap colorTable = new HashMap();
	
	static {
		// Each channel passed to new Color(r, g, b) must lie in 0..255. A value outside that range
		// throws IllegalArgumentException during class initialization, which leaves the class
		// unusable for the rest of the run. Colors built this way are fully opaque. Putting a name
		// that already exists replaces the earlier Color without warning.
		colorTable.put("aliceBlue", new Color(240, 248, 255));
		colorTable.put("antiqueWhite", new Color(250, 235, 215));
		// Same channels as cyan further down. Two keys may share one color, and both resolve to
		// the same packed value.
		colorTable.put("aqua", new Color(0, 255, 255));
		colorTable.put("aquamarine", new Color(127, 255, 212));
		colorTable.put("azure", new Color(240, 255, 255));
		colorTable.put("beige", new Color(245, 245, 220)); 
		colorTable.put("bisque", new Color(255, 228, 196)); 
		colorTable.put("black", new Color(0, 0, 0)); 
		colorTable.put("blanchedAlmond", new Color(255, 235, 205)); 
		colorTable.put("blue", new Color(0, 0, 255));
		colorTable.put("blueViolet", new Color(138, 43, 226)); 
		colorTable.put("brown", new Color(165, 42, 42)); 
		colorTable.put("burlyWood", new Color(222, 184, 135)); 
		colorTable.put("cadetBlue", new Color(95, 158, 160));
		colorTable.put("chartreuse", new Color(127, 255, 0)); 
		colorTable.put("chocolate", new Color(210, 105, 30));
		colorTable.put("coral", new Color(255, 127, 80)); 
		colorTable.put("cornflowerBlue", new Color(100, 149, 237)); 
		colorTable.put("cornsilk", new Color(255, 248, 220)); 
		colorTable.put("crimson", new Color(220, 20, 60)); 
		// Shares its channels with aqua above.
		colorTable.put("cyan", new Color(0, 255, 255));
		colorTable.put("deepPink", new Color(255, 20, 147)); 
		colorTable.put("deepSkyBlue", new Color(0, 191, 255)); 
		colorTable.put("dimGray", new Color(105, 105, 105)); 
		// Keys use abbreviated prefixes such as dk, lt and med exactly as written, so a lookup
		// with any other spelling of the prefix finds nothing.
		colorTable.put("dkBlue", new Color(0, 0, 139));
		colorTable.put("dkCyan", new Color(0, 139, 139));
		colorTable.put("dkGoldenrod", new Color(184, 134, 11)); 
		// Names do not order lightness: dkGray here is 169 per channel while gray is 128, so
		// dkGray packs to a lighter value.
		colorTable.put("dkGray", new Color(169, 169, 169)); 
		colorTable.put("dkGreen", new Color(0, 100, 0)); 
		colorTable.put("dkKhaki", new Color(189, 183, 107));
		colorTable.put("dkMagenta", new Color(139, 0, 139)); 
		colorTable.put("dkOliveGreen", new Color(85, 107, 47));
		colorTable.put("dkOrange", new Color(255, 140, 0));
		colorTable.put("dkOrchid", new Color(153, 50, 204)); 
		colorTable.put("dkRed", new Color(139, 0, 0));
		colorTable.put("dkSalmon", new Color(233, 150, 122)); 
		colorTable.put("dkSeaGreen", new Color(143, 188, 139));
		colorTable.put("dkSlateBlue", new Color(72, 61, 139)); 
		colorTable.put("dkSlateGray", new Color(47, 79, 79));
		colorTable.put("dkTurquoise", new Color(0, 206, 209)); 
		colorTable.put("dkViolet", new Color(148, 0, 211)); 
		colorTable.put("dodgerBlue", new Color(30, 144, 255));
		colorTable.put("firebrick", new Color(178, 34, 34)); 
		colorTable.put("floralWhite", new Color(255, 250, 240));
		colorTable.put("forestGreen", new Color(34, 139, 34));
		// Shares its channels with magenta further down.
		colorTable.put("fuchsia", new Color(255, 0, 255));
		colorTable.put("gainsboro", new Color(220, 220, 220)); 
		colorTable.put("ghostWhite", new Color(248, 248, 255)); 
		colorTable.put("gold", new Color(255, 215, 0));
		colorTable.put("goldenrod", new Color(218, 165, 32)); 
		colorTable.put("gray", new Color(128, 128, 128));
		colorTable.put("green", new Color(0, 128, 0));
		colorTable.put("greenYellow", new Color(173, 255, 47));
		colorTable.put("honeydew", new Color(240, 255, 240)); 
		colorTable.put("hotPink", new Color(255, 105, 180)); 
		colorTable.put("indianRed", new Color(205, 92, 92)); 
		colorTable.put("indigo", new Color(75, 0, 130)); 
		colorTable.put("ivory", new Color(255, 255, 240));
		colorTable.put("khaki", new Color(240, 230, 140)); 
		colorTable.put("lavender", new Color(230, 230, 250));
		colorTable.put("lavenderBlush", new Color(255, 240, 245)); 
		colorTable.put("lawnGreen", new Color(124, 252, 0));
		colorTable.put("lemonChiffon", new Color(255, 250, 205)); 
		colorTable.put("lime", new Color(0, 255, 0));
		colorTable.put("limeGreen", new Color(50, 205, 50));
		colorTable.put("linen", new Color(250, 240, 230));
		colorTable.put("ltBlue", new Color(173, 216, 230));
		colorTable.put("ltCoral", new Color(240, 128, 128)); 
		colorTable.put("ltCyan", new Color(224, 255, 255));
		colorTable.put("ltGoldenrodYellow", new Color(250, 250, 210)); 
		colorTable.put("ltGray", new Color(211, 211, 211));
		colorTable.put("ltGreen", new Color(144, 238, 144));
		colorTable.put("ltPink", new Color(255, 182, 193));
		colorTable.put("ltSalmon", new Color(255, 160, 122));
		colorTable.put("ltSeaGreen", new Color(32, 178, 170));
		colorTable.put("ltSkyBlue", new Color(135, 206, 250)); 
		colorTable.put("ltSlateGray", new Color(119, 136, 153)); 
		colorTable.put("ltSteelBlue", new Color(176, 196, 222)); 
		colorTable.put("ltYellow", new Color(255, 255, 224));
		// Shares its channels with fuchsia above.
		colorTable.put("magenta", new Color(255, 0, 255));
		colorTable.put("maroon", new Color(128, 0, 0));
		colorTable.put("medAquamarine", new Color(102, 205, 170));
		colorTable.put("medBlue", new Color(0, 0, 205));
		colorTable.put("medOrchid", new Color(186, 85, 211));
		colorTable.put("medPurple", new Color(147, 112, 219));
		colorTable.put("medSeaGreen", new Color(60, 179, 113));
		colorTable.put("medSlateBlue", new Color(123, 104, 238));
		colorTable.put("medSpringGreen", new Color(0, 250, 154));
		colorTable.put("medTurquoise", new Color(72, 209, 204));
		colorTable.put("medVioletRed", new Color(199, 21, 133)); 
		colorTable.put("midnightBlue", new Color(25, 25, 112));
		colorTable.put("mintCream", new Color(245, 255, 250));
		colorTable.put("mistyRose", new Color(255, 228, 225));
		colorTable.put("moccasin", new Color(255, 228, 181));
		colorTable.put("navajoWhite", new Color(255, 222, 173));
		colorTable.put("navy", new Color(0, 0, 128));
		colorTable.put("oldLace", new Color(253, 245, 230));
		colorTable.put("olive", new Color(128, 128, 0));
		colorTable.put("oliveDrab", new Color(107, 142, 35));
		colorTable.put("orange", new Color(255, 165, 0));
		colorTable.put("orangeRed", new Color(255, 69, 0));
		colorTable.put("orchid", new Color(218, 112, 214));
		colorTable.put("paleGoldenrod", new Color(238, 232, 170));
		colorTable.put("paleGreen", new Color(152, 251, 152));
		colorTable.put("paleTurquoise", new Color(175, 238, 238));
		colorTable.put("paleVioletRed", new Color(219, 112, 147));
		colorTable.put("papayaWhip", new Color(255, 239, 213));
		colorTable.put("peachPuff", new Color(255, 218, 185));
		colorTable.put("peru", new Color(205, 133, 63));
		colorTable.put("pink", new Color(255, 192, 203));
		colorTable.put("plum", new Color(221, 160, 221));
		colorTable.put("powderBlue", new Color(176, 224, 230));
		colorTable.put("purple", new Color(128, 0, 128));
		colorTable.put("red", new Color(255, 0, 0));
		colorTable.put("rosyBrown", new Color(188, 143, 143));
		colorTable.put("royalBlue", new Color(65, 105, 225)); 
		colorTable.put("saddleBrown", new Color(139, 69, 19));
		colorTable.put("salmon", new Color(250, 128, 114)); 
		colorTable.put("sandyBrown", new Color(244, 164, 96));
		colorTable.put("seaGreen", new Color(46, 139, 87)); 
		colorTable.put("seaShell", new Color(255, 245, 238));
		colorTable.put("sienna", new Color(160, 82, 45));
		colorTable.put("silver", new Color(192, 192, 192));
		colorTable.put("skyBlue", new Color(135, 206, 235));
		colorTable.put("slateBlue", new Color(106, 90, 205));
		colorTable.put("slateGray", new Color(112, 128, 144));
		colorTable.put("snow", new Color(255, 250, 250));
		colorTable.put("springGreen", new Color(0, 255, 127)); 
		colorTable.put("steelBlue", new Color(70, 130, 180));
		colorTable.put("tan", new Color(210, 180, 140));
		colorTable.put("teal", new Color(0, 128, 128));
		colorTable.put("thistle", new Color(216, 191, 216));
		colorTable.put("tomato", new Color(255, 99, 71)); 
		colorTable.put("turquoise", new Color(64, 224, 208));
		colorTable.put("violet", new Color(238, 130, 238)); 
		colorTable.put("wheat", new Color(245, 222, 179)); 
		colorTable.put("white", new Color(255, 255, 255));
		colorTable.put("whiteSmoke", new Color(245, 245, 245)); 
		colorTable.put("yellow", new Color(255, 255, 0));
		colorTable.put("yellowGreen", new Color(154, 205, 50)); 
	}
	
	/**
	 * Returns the Color for siteName as the int from Color.getRGB, with alpha in bits 24-31, red
	 * in 16-23, green in 8-15 and blue in 0-7. For "red", Color(255, 0, 0) gives 0xFFFF0000, which
	 * is -65536 as a signed int because the opaque alpha sets the sign bit.
	 */
	public static int getColorValue(String siteName) {
		// HashMap.get returns null for a name not in the table or for a null siteName, and that
		// null then reaches the next line.
		Color theColor = (Color)colorTable.get(siteName);
		// For a missing name this dereferences null and throws NullPointerException, so callers
		// must pass only names listed above. Every stored color is opaque, so every value returned
		// here is negative.
		return theColor.getRGB();
	}

}
