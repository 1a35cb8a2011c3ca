/*
 * Builds a static map from system-color names to packed RGB ints, which getSystemColor reads by
 * exact key. Most values come from AWT SystemColor when the class loads, so a lookup returns that
 * captured int and does not read the desktop colors again.
 */
package tfm.color;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * Maps system-color names to the values stored in the static block. Keys are case-sensitive, and
 * "_activeBorder" is an entry separate from "activeBorder".
 */
public class SystemColors {
	/**
	 * Raw map of String to Integer. Autoboxing turns each int from getRGB into an Integer, and the
	 * cast in getSystemColor depends on that.
	 */
	private static HashMap systemColorTable = new HashMap();

	static {
		// Keys do not always match the SystemColor field they read. For example, "background"
		// takes desktop, so callers must use the keys written here.
		systemColorTable.put("scrollBar", SystemColor.scrollbar.getRGB());
		systemColorTable.put("background", SystemColor.desktop.getRGB());
		systemColorTable.put("activeCaption", SystemColor.activeCaption.getRGB());
		systemColorTable.put("inactiveCaption", SystemColor.inactiveCaption.getRGB());
		systemColorTable.put("menu", SystemColor.menu.getRGB());
		systemColorTable.put("windowFrame", SystemColor.windowBorder.getRGB());
		systemColorTable.put("menuText", SystemColor.menuText.getRGB());
		systemColorTable.put("captionText", SystemColor.activeCaptionText.getRGB());
		systemColorTable.put("activeBorder", SystemColor.activeCaptionBorder.getRGB());
		// Both "_activeBorder" and "inactiveBorder" read inactiveCaptionBorder, so they hold equal
		// values.
		systemColorTable.put("_activeBorder", SystemColor.inactiveCaptionBorder.getRGB());
		systemColorTable.put("inactiveBorder", SystemColor.inactiveCaptionBorder.getRGB());
		systemColorTable.put("highlight", SystemColor.textHighlight.getRGB());
		systemColorTable.put("highlightText", SystemColor.textHighlightText.getRGB());
		systemColorTable.put("btnFace", SystemColor.control.getRGB());
		systemColorTable.put("btnShadow", SystemColor.controlShadow.getRGB());
		systemColorTable.put("grayText", SystemColor.textInactiveText.getRGB());
		systemColorTable.put("btnText", SystemColor.controlText.getRGB());
		systemColorTable.put("inactiveCaptionText", SystemColor.inactiveCaptionText.getRGB());
		systemColorTable.put("btnHighlight", SystemColor.controlHighlight.getRGB());
		systemColorTable.put("3dDkShadow", SystemColor.controlDkShadow.getRGB());
		systemColorTable.put("3dLight", SystemColor.controlLtHighlight.getRGB());
		systemColorTable.put("infoText", SystemColor.infoText.getRGB());
		systemColorTable.put("infoBk", SystemColor.info.getRGB());
		// "window" and "windowText" are fixed to white and black rather than read from
		// SystemColor.
		systemColorTable.put("window", Color.WHITE.getRGB());
		systemColorTable.put("windowText", Color.BLACK.getRGB());
	}

	public static int getSystemColor(String siteName) {
		// Each stored value must be an Integer or this cast fails. An unknown name yields null,
		// and unboxing that null throws NullPointerException.
		return (Integer) systemColorTable.get(siteName);
	}
}
