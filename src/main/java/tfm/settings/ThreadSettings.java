package tfm.settings;

/**
 * The settings shared by the threads that read one document: how many parts are to be read, and,
 * for the binary format, the stream of pictures and the document information.
 */
public final class ThreadSettings {

    private static int partCount = -1;

    private static Object pictureBinary;

    private static Object docInfo;

    private ThreadSettings() {
    }

    public static synchronized boolean isInitialized() {
        return partCount >= 0;
    }

    public static synchronized void initialize(int parts) {
        partCount = parts;
    }

    public static synchronized int getPartCount() {
        return partCount;
    }

    /** Whether the picture stream of a binary document has been given. */
    public static synchronized boolean isReady() {
        return pictureBinary != null;
    }

    public static synchronized void setPictureBinary(Object binary) {
        pictureBinary = binary;
    }

    public static synchronized Object getPictureBinary() {
        return pictureBinary;
    }

    public static synchronized void setDocInfo(Object info) {
        docInfo = info;
    }

    public static synchronized Object getDocInfo() {
        return docInfo;
    }

    /** Forgets the settings of the document read before. */
    public static synchronized void reset() {
        partCount = -1;
        pictureBinary = null;
        docInfo = null;
    }
}
