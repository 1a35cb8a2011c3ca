package office.crypt;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files for decrypted packages, deleted when the process ends.
 */
final class TempFileUtils {

    private TempFileUtils() {
    }

    static File createTempFile(String prefix, String suffix) throws IOException {
        File file = File.createTempFile(prefix, "." + suffix);
        file.deleteOnExit();
        return file;
    }
}
