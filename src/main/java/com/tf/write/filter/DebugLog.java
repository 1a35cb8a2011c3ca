/*
 * Holds global debug flags and two kinds of methods. Checks pass their message, or "check failed"
 * when they have none, to CategoryLog.warn under LogCategory.WRITE when their condition is false.
 * Every other method has an empty body and drops its int and String arguments. No method here
 * reads the flags, so setting them has no effect in this class. Trailing boolean arguments are
 * ignored.
 */
package com.tf.write.filter;

/**
 * Debug switches and checks of the readers. All switches are off; a failed check is
 * logged, never thrown.
 */
public final class DebugLog {
    public static boolean ASSERTS = false;
    public static boolean ASSERT_ENABLED = false;
    public static boolean DEBUG = false;
    public static boolean ENABLED = false;
    public static boolean TRACE = false;
    public static boolean TRACE_SPRM = false;
    public static boolean a = false;
    public static boolean assertEnabled = false;
    public static boolean assertionsEnabled = false;
    public static boolean checkEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean debugFlag = false;
    public static boolean dumpEnabled = false;
    public static boolean enabled = false;
    public static boolean shapeEnabled = false;
    public static boolean trace = false;
    public static boolean traceEnabled = false;
    public static boolean verbose = false;
    private DebugLog() {
    }

    /**
     * Every failing check here goes through this method. It is a separate copy of the one in
     * Assertions, so changing one does not change the other.
     */
    private static void report(String message) {
        com.tf.base.CategoryLog.warn(com.tf.base.LogCategory.WRITE, message);
    }

    public static void a(boolean a0, String a1, boolean a2) {
        if (!a0) {
            report(a1);
        }
    }

    public static void assertCondition(boolean a0, String a1, boolean a2) {
        if (!a0) {
            report(a1);
        }
    }

    public static void assertTrue(boolean a0, String a1) {
        if (!a0) {
            report(a1);
        }
    }

    public static void assertTrue(boolean a0, String a1, boolean a2) {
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

    /**
     * Empty: the message is dropped whatever the flags say.
     */
    public static void log(String a0) {
    }

    /**
     * Unlike the other log overloads, this one acts: it forwards to check, so a false condition
     * logs the message as a warning.
     */
    public static void log(boolean a0, String a1, boolean a2) {
        check(a0, a1, a2);
    }

    public static void log(int a0, String a1) {
    }

    public static void logInline(int a0, String a1) {
    }

    public static void logLevel(int a0, String a1) {
    }

    public static void print(String a0) {
    }

    public static void print(int a0, String a1) {
    }

    public static void printLevel(int a0, String a1) {
    }

    public static void printRaw(String a0) {
    }

    public static void printRaw(int a0, String a1) {
    }

    /**
     * Despite its name, this is a check, not a trace: a false condition logs "check failed", and
     * true does nothing.
     */
    public static void trace(boolean a0) {
        if (!a0) {
            report("check failed");
        }
    }

    public static void trace(int a0, String a1) {
    }

    public static void traceValue(int a0, String a1) {
    }

    public static void verify(boolean a0) {
        if (!a0) {
            report("check failed");
        }
    }

    /**
     * Drops the message; only warn(boolean, String) logs, and only when its condition is false.
     */
    public static void warn(String a0) {
    }

    public static void warn(boolean a0, String a1) {
        if (!a0) {
            report(a1);
        }
    }
}
