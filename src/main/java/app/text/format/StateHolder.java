/*
 * Keeps one static flag, false at start, that callers read through a synchronized getter.
 */
package app.text.format;

import java.util.ArrayList;

public class StateHolder {

    private static boolean active = false;

    private static ArrayList cache = null;
    

    public static synchronized boolean isActive() {

        return active;
    }
}
