/*
 * Classifies the host OS and JVM once, from system properties read in static initializers. The
 * first block sets dalvik from java.vm.name, and from os.name it sets osType (1, 2, 3 or 9, else
 * 0) plus a version code; the is... methods only read these fields. A later block, run after the
 * field initializers above it, sets ntOrLater from os.version. The java.version and vendor flags
 * are fixed by string comparison when the class loads.
 */
package com.tf.common.util;

import java.util.Locale;

/**
 * This class provides platform information that the the system is running on.
 * 
 */
public class PlatformInfo {

	private static int osType = 0;

	/**
	 * Also holds the Mac version code set in the block below.
	 */
	private static int windowsVersionCode = 0;

	public final static int getOsType() {
		return osType;
	}

	private static String osName = null;

	private static String vmName = null;

	static {
		vmName = System.getProperty("java.vm.name");
		if(vmName!= null){
			vmName = vmName.toLowerCase(Locale.US);
			dalvik = vmName.equals("dalvik");
		}else{
			dalvik = false;
		}
		
		osName = System.getProperty("os.name");
		osName = osName.toLowerCase(Locale.US);

		if (osName.indexOf("windows") > -1) {
			osType = 1;

			// The first matching substring wins, e.g. "windows 2000" gives 256 and "windows 10"
			// falls through to 0.
			if (osName.indexOf("95") > -1 || osName.indexOf("98") > -1
					|| osName.indexOf("me") > -1) {
				windowsVersionCode = 512;
			} else if (osName.indexOf("nt") > -1
					|| osName.indexOf("2000") > -1) {
				windowsVersionCode = 256;
			} else if (osName.indexOf("xp") > -1) {
				windowsVersionCode = 272;
			} else if (osName.indexOf("vista") > -1) {
				windowsVersionCode = 273;
			} else if (osName.indexOf("windows 7") > -1) {
				windowsVersionCode = 274;
			} else if (osName.indexOf("windows 8") > -1) {
				windowsVersionCode = 275;
			} else {
				windowsVersionCode = 0;
			}
		} else if (osName.indexOf("mac os") > -1) {
			osType = 2;

			// Any 'x' in the lowered name selects the version test; compareTo is lexicographic, so
			// "10.10" sorts below "10.5" and gets 3145728.
			if (osName.indexOf("x") > -1) {
				String strVer = System.getProperty("os.version");
				if (strVer != null && strVer.compareTo("10.5") >= 0) {
					windowsVersionCode = 3211264;
				} else {
					windowsVersionCode = 3145728;
				}
			} else {
				windowsVersionCode = 1048576;
			}
		} else if (osName.indexOf("linux") > -1) {
			osType = 3;
		} else if (osName.indexOf("savaje") > -1) {
			osType = 9;
		}
	}

	public static boolean isWindows() {
		return getOsType() == 1;
	}

	public static boolean isLegacyWindows() {
		return isWindows() && windowsVersionCode == 512;
	}

	public static boolean isMac() {
		return getOsType() == 2;
	}

	public static boolean isMacModern() {
		// 3211264 is 0x310000, 3145728 is 0x300000 and 1048576 is 0x100000, and each shares bits
		// with the mask.
		return isMac() && (windowsVersionCode & 0x300000) != 0;
	}

	public static boolean isLinux() {
		return getOsType() == 3;
	}

	static boolean compatibilityMode = false;
	static boolean strictMode = false;
	/**
	 * Having no initializer, this field keeps the value set in the first static block.
	 */
	public static boolean dalvik;
	
	public static boolean isDalvik() {
		return dalvik;
	}
	
	private static int lastValue = -1;

	private static final boolean jre13 = System.getProperty("java.version")
	.startsWith("1.3");
	
	private static final boolean jre14 = System.getProperty("java.version").startsWith("1.4");

	/**
	 * Lexicographic comparison, e.g. "1.8.0" passes every at-least check, but "1.10" would sort
	 * below "1.4".
	 */
	private static final boolean jreAtLeast14 = System.getProperty(
			"java.version").compareTo("1.4") >= 0;
	
	private static final boolean jreAtLeast141 = System.getProperty(
	"java.version").compareTo("1.4.1") >= 0;

	private static final boolean jreAtLeast142 = System.getProperty(
	"java.version").compareTo("1.4.2") >= 0;

	private static final boolean jreAtLeast15 = System.getProperty(
			"java.version").compareTo("1.5") >= 0;
	
	private static final boolean jreAtLeast16 = System.getProperty(
    "java.version").compareTo("1.6") >= 0;
	
	private static final boolean jreAtLeast17 = System.getProperty(
    "java.version").compareTo("1.7") >= 0;
	
	private static final boolean sunJvm = System.getProperty("java.vendor")
			.startsWith("Sun Microsystems");

	private static final boolean appleJvm = System.getProperty("java.vendor")
			.startsWith("Apple Computer");
	private static final boolean solaris = System.getProperty("os.name")
			.startsWith("SunOS");
	/**
	 * The initial true is kept on Windows when os.version is absent.
	 */
	private static boolean ntOrLater = true;
	private static final boolean macOsX = System.getProperty("os.name").equals(
			"Mac OS X");
	static {
		if (isWindows()) {
			String osver = System.getProperty("os.version");
			if (osver != null) {
				try {
					// ex)Windows XP = 5.1
					if (Float.valueOf(osver).floatValue() <= 5) {
						ntOrLater = false;
					} else {
						ntOrLater = true;
					}
				} catch (NumberFormatException nfe) {
					ntOrLater = true;
				}
			}
		} else {
			// Every non-Windows system reports false.
			ntOrLater = false;
		}

	}

	
}
