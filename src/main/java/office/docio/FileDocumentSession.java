package office.docio;

import java.io.File;

/**
 * A session whose files live in a directory of its own under the temporary directory, named after the
 * session's URI. The directory is kept between sessions of the same URI, so its static cache is reused.
 */
public class FileDocumentSession extends DocumentSession {

    private final String rootPath;

    public FileDocumentSession(String uri) {
        super(uri);
        File root = new File(System.getProperty("java.io.tmpdir"),
                "docsession" + File.separator + Integer.toHexString(uri.hashCode()));
        rootPath = root.getPath() + File.separator;
    }

    @Override
    public String getRootPath() {
        return rootPath;
    }

    @Override
    public void start() {
        super.start();
        File root = new File(rootPath);
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new IllegalStateException("Failed to create directory : " + root);
        }
    }
}
