package tfm.color;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * Maps system-color names to the values stored in the static block. Keys are case-sensitive, and
 * "_activeBorder" is an entry separate from "activeBorder".
 */
public class SystemColors {
	private static HashMap systemColorTable = new HashMap();

	static {
		systemColorTable.put("scrollBar", SystemColor.Y.b());
		systemColorTable.put("background", SystemColor.B.b());
		systemColorTable.put("activeCaption", SystemColor.C.b());
		systemColorTable.put("inactiveCaption", SystemColor.F.b());
		systemColorTable.put("menu", SystemColor.L.b());
		systemColorTable.put("windowFrame", SystemColor.J.b());
		systemColorTable.put("menuText", SystemColor.M.b());
		systemColorTable.put("captionText", SystemColor.D.b());
		systemColorTable.put("activeBorder", SystemColor.E.b());
		systemColorTable.put("_activeBorder", SystemColor.H.b());
		systemColorTable.put("highlight", SystemColor.P.b());
		systemColorTable.put("highlightText", SystemColor.Q.b());
		systemColorTable.put("btnFace", SystemColor.S.b());
		systemColorTable.put("btnShadow", SystemColor.W.b());
		systemColorTable.put("grayText", SystemColor.R.b());
		systemColorTable.put("btnText", SystemColor.T.b());
		systemColorTable.put("inactiveCaptionText", SystemColor.G.b());
		systemColorTable.put("btnHighlight", SystemColor.U.b());
		systemColorTable.put("3dDkShadow", SystemColor.X.b());
		systemColorTable.put("3dLight", SystemColor.V.b());
		systemColorTable.put("infoText", SystemColor.aa.b());
		systemColorTable.put("infoBk", SystemColor.Z.b());
		systemColorTable.put("window", Color.b.b());
		systemColorTable.put("windowText", Color.j.b());
	}

	public static int getSystemColor(String siteName) {
		// Each stored value must be an Integer or this cast fails. An unknown name yields null,
		// and unboxing that null throws NullPointerException.
		return (Integer) systemColorTable.get(siteName);
	}
}
