package com.tf.fastole2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.io.SeekableInputStream;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.OleFileSystemFactory;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;

import office.docio.DocumentSession;
import office.docio.RoBinary;

@RunWith(RobolectricTestRunner.class)
public class OleFileSystemTest {

    static File resource(String name) throws IOException {
        File file = File.createTempFile("res", name);
        try (InputStream in = OleFileSystemTest.class.getResourceAsStream("/common/" + name)) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[777];
        int n;
        while ((n = in.read(b, 0, b.length)) > 0) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void checkContent(IOleFileSystem fs) throws IOException {
        StorageEntry root = fs.getRoot();
        byte[] small = readAll(((StreamEntry) root.getEntry("Small")).createInputStream());
        assertEquals(100, small.length);
        for (int i = 0; i < small.length; i++) {
            assertEquals((byte) (i * 7), small[i]);
        }
        StreamEntry bigEntry = (StreamEntry) root.getEntry("Big");
        byte[] big = readAll(bigEntry.createInputStream());
        assertEquals(5000, big.length);
        for (int i = 0; i < big.length; i++) {
            assertEquals((byte) (i * 13 + 5), big[i]);
        }
        StorageEntry sub = (StorageEntry) root.getEntry("Sub");
        assertFalse(sub.isStream());
        StreamEntry inner = (StreamEntry) sub.getEntry("Inner");
        assertEquals("inner stream", new String(inner.getBinary().getBytes(), "US-ASCII"));
        assertNull(root.getEntry("Missing"));
        assertEquals("OLE test", root.getPropertySet(fs, "\u0005SummaryInformation").getPropertyString(2));
    }

    @Test
    public void readsStreamsStoragesAndSummary() throws IOException {
        DocumentSession session = DocumentSession.createSession("file:///test/streams.ole");
        IOleFileSystem fs = OleFileSystemFactory.getShared()
                .openFileSystem(RoBinary.createFileRoBinary(resource("streams.ole")), session);
        checkContent(fs);

        // streams seek across sector boundaries, as the presentation reader does
        InputStream in = ((StreamEntry) fs.getRoot().getEntry("Big")).createInputStream();
        SeekableInputStream seekable = (SeekableInputStream) in;
        assertEquals(5000, seekable.getLength());
        seekable.seek(4097);
        assertEquals((4097 * 13 + 5) & 0xff, in.read());
        seekable.seek(10);
        assertEquals((10 * 13 + 5) & 0xff, in.read());
        assertEquals(11, seekable.getPosition());
        fs.dispose();
    }

    @Test
    public void writesWhatItReadsAndReadsItBack() throws IOException {
        FastOleFileSystem fs = (FastOleFileSystem) OleFileSystemFactory.getShared()
                .openFileSystem(RoBinary.createFileRoBinary(resource("streams.ole")), null);
        File copy = File.createTempFile("copy", ".ole");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            fs.writeTo(out);
        }
        fs.dispose();
        IOleFileSystem again = OleFileSystemFactory.getShared().openFileSystem(
                RoBinary.createByteArrayBinary(Files.readAllBytes(copy.toPath())), null);
        checkContent(again);
        again.dispose();
    }

    @Test
    public void refusesWhatIsNoCompoundFile() {
        byte[] junk = new byte[2048];
        junk[0] = (byte) 0xD0;
        try {
            OleFileSystemFactory.getShared().openFileSystem(RoBinary.createByteArrayBinary(junk), null);
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("compound"));
        }
    }
}
