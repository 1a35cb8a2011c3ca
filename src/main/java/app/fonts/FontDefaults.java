package app.fonts;

import com.tf.base.DebugLog;

/**
 * Holds default font lookup paths and the switch for the "write.support.tc" system property.
 */
public final class FontDefaults {
	
	private FontDefaults(){
	}

	/**
	 * Fixed once at class load from DebugLog.debug(). It does not read the "write.support.tc"
	 * property that isTcEnabled checks.
	 */
	public final static boolean tcSupported = DebugLog.debug();
	
	/** the path of asciiFont */
	public static String asciiFontPath = "tfo.write.document.propertiesPool.fonts.defaultFonts.ascii";
	
	/** the path of hansi */
	public static String hansiFontPath = "tfo.write.document.propertiesPool.fonts.defaultFonts.hansi";
	
	/** the path of cs */
	public static String csFontPath = "tfo.write.document.propertiesPool.fonts.defaultFonts.cs";
	
	/** the path of fareast */
	public static String fareastFontPath = "tfo.write.document.propertiesPool.fonts.defaultFonts.fareast";

	/**
	 * true unless the "write.support.tc" system property is "false"
	 */
	public static boolean isTcEnabled() {
		// Read on every call, so a change to the property takes effect without a restart.
		String tcSupp = System.getProperty("write.support.tc", "true");
		// constraints : default value is 'true', if value isn't 'false'-ignore cased 
		return tcSupp != null && tcSupp.equalsIgnoreCase("false") ? false: true;
	}
}
