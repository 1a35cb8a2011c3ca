/*
 * Holds display and device properties that are loaded once when the class initializes, and offers
 * typed getters that return the caller's default for missing or malformed values. loadProfile
 * tries the device-named profile, then the default one; with isKnownProfile returning false for
 * every id, the built-in values from putDefaults are used and the fallback flag is stored as
 * "true".
 */
package tfm.display;

import android.os.Build;
import android.util.Log;

import java.util.Properties;

/**
 * Supplies device-specific display information which cannot be obtained via regular Android
 * display APIs.
 * 
 * A profile is looked up by the device name, then by the "default" profile. If both fail,
 * built-in default values are used ("fallback profile").
 */
public final class DeviceProfile {
    
    private static final Properties properties = loadProfile();

    private DeviceProfile() {}
    
    private static Boolean getBoolean(String propertyName, Boolean defaultValue) {
        Boolean result = null;
        Object o = properties.get(propertyName);
        // Only string values are parsed, so any string other than "true" in any letter case yields
        // false; a missing key returns the default.
        if (o instanceof String) {
            result = Boolean.parseBoolean((String)o);
        } else {
            result = defaultValue;
        }
        return result;
    }
    
    private static Integer getInteger(String propertyName, Integer defaultValue) {
        Integer value = defaultValue;
        Object o = properties.get(propertyName);
        if (o instanceof String) {
            // A malformed number keeps the default, and so does a missing key.
            try {
                value = Integer.parseInt((String)o);
            } catch (NumberFormatException e) {}
        }
        return value;
    }
    
    private static void putDefaults(Properties profile) {
        profile.put("model.name", "UNKNOWN");
        profile.put("display.width", "2556");
        profile.put("display.height", "3840");
        profile.put("trackball.exists", "true");
        profile.put("keyboard.exists", "true");
    }
    
    public static boolean isFallback() {
        return getBoolean("fallback", Boolean.FALSE);
    }
    
    private static boolean isKnownProfile(Properties profile, String profileId) {
        return false;
    }
    
    public static int getDisplayWidth() {
        // With the built-in values this yields 2556, and getDisplayHeight yields 3840.
        return (int)getInteger("display.width", 0);
    }
    
    public static int getDisplayHeight() {
        return (int)getInteger("display.height", 0);
    }
    
    private static Properties loadProfile() {
        Properties profile = new Properties();
        String profileId = getDeviceName();
        boolean fallback = !isKnownProfile(profile, profileId);
        if (fallback) {
            profileId = "default";
            if (!isKnownProfile(profile, profileId)) {
                profileId = null;
                putDefaults(profile);
            }
        }
        // Stored as a string so that getBoolean parses it when isFallback reads it back.
        profile.put("fallback", Boolean.toString(fallback));

        StringBuilder logMessage = new StringBuilder(64);
        logMessage.append("HARDWARE_PROFILE_ID: ").append(profileId);
        if (fallback) {
            logMessage.append(" (FALLBACK)");
        }
        Log.i(DeviceProfile.class.getSimpleName(), logMessage.toString());
        return profile;
    }
    
    private static String getDeviceName() {
        return Build.DEVICE;
    }
}
