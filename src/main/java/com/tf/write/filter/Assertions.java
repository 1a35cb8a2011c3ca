/*
 * Holds global debug flags and a family of check methods. Each check passes its message, or "check
 * failed" when it has none, to CategoryLog.warn under LogCategory.WRITE when its condition is
 * false, and returns normally otherwise. The flags are plain mutable statics that no method here
 * reads, so setting them changes nothing in this class. Every second boolean argument is accepted
 * and ignored.
 */
package com.tf.write.filter;

/**
 * Debug switches and checks of the readers and writers. All switches are off; a failed check is
 * logged, never thrown.
 */
public final class Assertions {
    public static boolean ENABLED = false;
    public static boolean a = false;
    public static boolean enabled = false;
    public static boolean omitMsoApplication = false;
    public static boolean verbose = false;

    private Assertions() {
    }

    /**
     * Every failing check goes through here, so changing the log call changes it for all methods
     * below.
     */
    private static void report(String message) {
        com.tf.base.CategoryLog.warn(com.tf.base.LogCategory.WRITE, message);
    }

    public static void a(boolean a0, String a1, boolean a2) {
        if (!a0) {
            report(a1);
        }
    }

    public static void check(boolean a0, String a1) {
        if (!a0) {
            report(a1);
        }
    }

    public static void check(boolean a0, String a1, boolean a2) {
        if (!a0) {
            report(a1);
        }
    }

    public static void check(boolean a0, boolean a1) {
        if (!a0) {
            report("check failed");
        }
    }

    public static void checkWithMessage(boolean a0, String a1, boolean a2) {
        if (!a0) {
            report(a1);
        }
    }

    public static void ensure(boolean a0) {
        if (!a0) {
            report("check failed");
        }
    }

    public static void fail(boolean a0, boolean a1) {
        if (!a0) {
            report("check failed");
        }
    }

    /**
     * Does nothing with either argument; unlike report(boolean, String), it never logs.
     */
    public static void report(String a0, String a1) {
    }

    public static void report(boolean a0, String a1) {
        if (!a0) {
            report(a1);
        }
    }

    public static void require(boolean a0) {
        if (!a0) {
            report("check failed");
        }
    }

    public static void verify(boolean a0) {
        if (!a0) {
            report("check failed");
        }
    }

    public static void verify(boolean a0, boolean a1) {
        if (!a0) {
            report("check failed");
        }
    }
}
