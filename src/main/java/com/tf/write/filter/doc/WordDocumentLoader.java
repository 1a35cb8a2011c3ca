package com.tf.write.filter.doc;

import com.tf.common.util.FileTypeDetector;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.PasswordProvider;
import com.tf.write.filter.doc.structure.FibHeader;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;

import tfm.context.DocumentContext;
import office.docio.ByteArrayBinary;
import office.docio.DocumentSession;
import office.docio.FileBinary;
import office.docio.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class WordDocumentLoader {

    private StorageEntry root = null;

    private FibHeader fib = null;

    private ByteArrayReader wordStream = null;

    private ByteArrayReader tableStream = null;

    private BinaryReader dataStream = null;

    private Hashtable entryCache = null; // entryName to object

    // 암호화된 문서의 복호화를 담당한다.
    private DocDecryptor decryptor = null;

    private boolean encrypted = false;

    /**
     * 암호화된 문서의 password를 제공한다.
     */
    private PasswordProvider passwordProvider = null;

    private String docId = null;

    private PropertySet summaryInformation = null;

    private PropertySet documentSummaryInformation = null;

    private BaseWriteModel model;

    private DocumentSession fileContext;

    public WordDocumentLoader(FileTypeDetector typeDetector, DocumentSession fileContext, BaseWriteModel model, PasswordProvider passwordProvider)
            throws DocException {
        this.model = model;
        this.fileContext = fileContext;

        IOleFileSystem c = (IOleFileSystem) typeDetector.getContainer();

        if (c == null) {
            throw new DocException(2);
        }

        this.root = c.getRoot();

        if (this.root == null) {
            throw new DocException(4);
        }

        this.summaryInformation = this.root.getPropertySet(c, "\u0005SummaryInformation");
        this.documentSummaryInformation = this.root.getPropertySet(c, "\u0005DocumentSummaryInformation");

        FileBinary fb = (FileBinary) this.fileContext.getBinary();

        this.passwordProvider = passwordProvider;

        this.docId = fb.getAbsolutePath();

        load();
    }

    private void readFibStream(RoBinary addr) throws DocException {

        // FIB header는 가변길이이므로 최대 길이만큼 읽는다.
        byte[] fibBuffer = new byte[1474];

        InputStream is = null;

        try {
            is = addr.createInputStream();
            is.read(fibBuffer, 0, fibBuffer.length);
        } catch (IOException e) {
            // 파일의 포멧에 문제가 생겼다고 판단 할 수 있다.
            e.printStackTrace();

            throw new DocException(4);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    throw new DocException(5);
                }
            }
        }

        parseFib(fibBuffer);
    }

    private void parseFib(byte[] fibBuffer) throws DocException {
        FibHeader fibHeader = new FibHeader(fibBuffer);

        if (fibHeader.getVersion() < 0x3f) {
            throw new DocException(0);
        }

        if (SttbfReader.isSet(fibHeader.isBit8())) {
            if (!fibHeader.isKnownVersion()) {
                throw new DocException(12);
            }

            this.decryptor = new DocDecryptor();

            this.encrypted = true;
        }

        this.fib = fibHeader;
    }

    private byte[] decrypt(byte[] encryptedBytes, boolean tryOnce) throws DocException, IOException {
        byte[] bytes = null;

        if (this.encrypted) {
            if (this.passwordProvider == null) {
                throw new DocException(11);
            }

            DocumentContext docContext = DocumentContext.get(model);
            String password = docContext.getPassword();

            if (password == null) {
                password = this.passwordProvider.getPassword(this.docId, tryOnce);
            }

            if (password == null) {
                throw new DocException(11);
            }

            if (!this.decryptor.verifyPassword(password, encryptedBytes)) {
                throw new DocException(10);
            }

            docContext.setPassword(password);

            bytes = this.decryptor.decrypt(encryptedBytes);
        } else {
            bytes = encryptedBytes;
        }

        return bytes;
    }

    private void readTableStream(RoBinary addr) throws DocException {
        if (Assertions.enabled) {
            Assertions.check((fib.isBit9() == 0) || (fib.isBit9() == 1), "Invalid fWhichTblStm...", true);
        }

        byte[] bytes = null;

        InputStream is = null;

        try {
            int size = addr.getSize();

            is = addr.createInputStream();

            byte[] encryptedBuffer = new byte[size];

            is.read(encryptedBuffer, 0, encryptedBuffer.length);

            bytes = this.decrypt(encryptedBuffer, false);
        } catch (IOException e) {
            // 파일의 포멧에 문제가 생겼다고 판단 할 수 있다.
            throw new DocException(4);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    throw new DocException(5);
                }
            }
        }

        this.tableStream = new ByteArrayReader(bytes);
    }

    private void readWordStream(RoBinary addr) throws DocException {
        InputStream stream = null;
        byte[] wordStreamBytes = null;

        try {
            stream = addr.createInputStream();
            wordStreamBytes = new byte[addr.getSize()];

            stream.read(wordStreamBytes, 0, wordStreamBytes.length);

            // decryption 여부 조사
            if (this.encrypted) {
                wordStreamBytes = this.decryptor.decrypt(wordStreamBytes); // 암호화된 docs 일 때 복호화
                // 복호화된 내용 중 40바이트 이후를 FIB 헤더 버퍼에 복사한다.
                byte[] rgwHeaderCopied = fib.getHeaderBytes();
                System.arraycopy(wordStreamBytes, 40, rgwHeaderCopied, 40, rgwHeaderCopied.length - 40);
            }
        } catch (IOException e) {
            // 파일의 포멧에 문제가 생겼다고 판단 할 수 있다.
            throw new DocException(4);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    throw new DocException(5);
                }
            }
        }

        this.wordStream = new ByteArrayReader(wordStreamBytes);
    }

    private void readDataStream(RoBinary addr) throws DocException {
        if (this.encrypted) {
            // the Data stream is encrypted as the other streams are
            try (InputStream is = addr.createInputStream()) {
                byte[] bytes = new byte[addr.getSize()];
                is.read(bytes, 0, bytes.length);
                addr = new ByteArrayBinary(this.decryptor.decrypt(bytes));
            } catch (IOException e) {
                throw new DocException(4);
            }
        }
        this.dataStream = new BinaryReader(addr);
    }

    private void load() throws DocException {
        StreamEntry wordEntry = (StreamEntry) this.root.getEntry("WordDocument");

        if ((wordEntry == null) || wordEntry.isStream() == false) {
            throw new DocException(7); // <- root entry 에서 WordDocument stream 을 못찾으면 Invalid Format!!
        }

        RoBinary wordBinary = wordEntry.getBinary();

        readFibStream(wordBinary);

        // fWhichTblStm 에 따라 0Table, 1Table 을 선택한다.
        {
            StreamEntry e = (StreamEntry) this.root.getEntry(this.fib.isBit9() + "Table");

            if ((e == null) || e.isStream() == false) {
                throw new DocException(7); // <- root entry 에서 <0|1>Table stream 을 못찾으면 Invalid
                                                    // Format!!
            }

            try {
                readTableStream(e.getBinary());
            } catch (DocException ex) {
                wordEntry.close();
                throw ex;
            } finally {
                e.close();
            }
        }

        readWordStream(wordBinary);
        wordEntry.close();

        // Data 스트림이 있으면 읽어들인다.
        {
            StreamEntry e = (StreamEntry) this.root.getEntry("Data");

            if ((e != null) && e.isStream()) {
                readDataStream(e.getBinary());
            }
        }
    }

    /**
     * The embedded object whose storage in the ObjectPool the key names ("_" and the object's
     * id), kept in the entry cache so that each object is one instance.
     */
    public EmbeddedObject readObject(String key) {
        if (this.entryCache == null) {
            this.entryCache = new Hashtable();
        }
        EmbeddedObject object = (EmbeddedObject) this.entryCache.get(key);
        if (object == null) {
            object = new EmbeddedObject(key);
            this.entryCache.put(key, object);
        }
        return object;
    }

    public EntryData getEntry(String entryName) {
        return (this.entryCache == null) ? null : (EntryData) this.entryCache.get(entryName);
    }

    public PropertySet getSummaryInformation() {
        return this.summaryInformation;
    }

    public PropertySet getDocumentSummaryInformation() {
        return this.documentSummaryInformation;
    }

    public FibHeader getFib() {
        return this.fib;
    }

    public BinaryReader getDataStream() {
        return this.dataStream;
    }

    public ByteArrayReader getWordStream() {
        return this.wordStream;
    }

    public ByteArrayReader getTableStream() {
        return this.tableStream;
    }

    public BaseWriteModel getModel() {
        return this.model;
    }


}
