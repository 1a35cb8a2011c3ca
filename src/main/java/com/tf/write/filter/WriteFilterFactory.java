package com.tf.write.filter;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.rtf.RTFReader;
import office.docio.DocumentSession;

/**
 * Gives the importer for a detected document type (the codes of FileTypeDetector): -1, -2 and -4
 * plain text (unknown bytes, an OLE file without a Word stream, XML that is not WordML), 101 a Word 97
 * document, 103 RTF, 104 WordML 2003 XML, 111 a .docx package. Any other type is refused as unsupported (error type 7).
 */
public final class WriteFilterFactory {
    private WriteFilterFactory() {
    }

    public static IWriteImporter getImporter(int type, DocumentSession session) throws FilterException {
        switch (type) {
            case -1:
            case -2:
            case -4:
                return new PlainTextReader(session);
            case 101:
                return new WordDoc(session);
            case 103:
                return new RTFReader(session);
            case 104:
                return new WordMLReader(session);
            case 111:
                return new DocxReader(session);
            default:
                throw new FilterException(7);
        }
    }
}
