package com.tf.common.imageutil;

import com.tf.io.LittleEndian;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class reads actual image header in BMP file.
 * And, it makes 'BITMAPFILEHEADER' by using the those information. 
 * 'BITMAPFILEHEADER' is the 14 byte file header of a BMP file.
 * 
 * 
 */

public class BmpHeaderInputStream extends FilterInputStream {

    private BufferedInputStream bufferedStream;

    /**
     * Constructs a BmpHeaderInputStream.
     * @param in The input stream used as the source.
     */

    public BmpHeaderInputStream(InputStream in) {
        // Errors while fixing the header are printed, not thrown, so construction itself never
        // fails on them.
        super(in);
        try {
            fixBmpHeader();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads a little-endian short.
     */
    private final short readShort(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        // A byte is 0..255 and -1 at end of stream, so a negative OR means a byte was missing.
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // The low byte comes first: bytes 0x42, 0x4D ("BM") give 0x4D42.
        return (short) ((ch1 << 0) + (ch2 << 8));
    }

    /**
     * Seeks "BM" in BMP image data. 
     * If this BMP data has "BM", the stream is rewound to its start.
     * Otherwise the data is read as a BITMAPINFOHEADER and
     * a fake 'BITMAPFILEHEADER' is put in front of it.
     */
    private void fixBmpHeader() throws IOException {
        // The mark lets the leading bytes be read for the check and then rewound, so the decoder
        // still sees them.
        bufferedStream = new BufferedInputStream(in, 8 * 1024);
        bufferedStream.mark(54);

        if (readShort(bufferedStream) == 0x4D42) {
            int fileSize = readShort(bufferedStream);
            int reserved1 = readShort(bufferedStream);
            bufferedStream.reset();
            // read through the buffered stream so that no bytes are lost
            in = bufferedStream;
            return;
        }
        bufferedStream.reset();
        bufferedStream.mark(40);

        int size = readInt(bufferedStream);
        int width = readInt(bufferedStream);
        int height = readInt(bufferedStream);
        int planes = readShort(bufferedStream);
        int bitPerPixel = readShort(bufferedStream);
        int compression = readInt(bufferedStream);
        int sizeImage = readInt(bufferedStream);
        int xPixelsPerMeter = readInt(bufferedStream);
        int yPixelsPerMeter = readInt(bufferedStream);
        int colorUsed = readInt(bufferedStream);
        int colorImportant = readInt(bufferedStream);
        bufferedStream.reset();

        // A zero color count means the full palette for the depth: 8 bits gives 256 entries, or
        // 1024 bytes. Depths of 16 bits and more get no palette.
        if(colorUsed == 0)
        	colorUsed = (bitPerPixel<16) ? (1<<bitPerPixel) : 0;
        int paletteSize = colorUsed * 4;
        if(sizeImage == 0) {
        	// Rows are padded to 4 bytes: width 10 at 24 bits gives (240+31)/32*4 = 32 bytes.
        	int bytesPerLine = (width*bitPerPixel + 31) / 32 * 4;
        	sizeImage = bytesPerLine*height; 
        }
        // The pixels follow the 14-byte file header, the info header, any bit-field masks
        // stored after a 40-byte info header, and the palette.
        int maskSize = (size == 40 && compression == 3) ? 12 : 0;
        int offBits = 14 + size + maskSize + paletteSize;
        int fileSize = offBits + sizeImage;

        byte[] inbuf14 = new byte[14];
        // make fake BmpHeader for decoder Start.
        LittleEndian.putShort(inbuf14, 0, (short) 0x4D42);
        LittleEndian.putInt(inbuf14, 2, fileSize);
        LittleEndian.putShort(inbuf14, 6, (short) 0);
        LittleEndian.putShort(inbuf14, 8, (short) 0);
        LittleEndian.putInt(inbuf14, 10, offBits);
        // make fake BmpHeader for decoder End.

        ByteArrayOutputStream mBaos = new ByteArrayOutputStream();
        mBaos.write(inbuf14);

        byte[] buf = new byte[1024];
        int cnt;
        // Copying starts at the reset point, so the info header follows the 14 fake bytes.
        while ((cnt = bufferedStream.read(buf)) != -1) {
            mBaos.write(buf, 0, cnt);
        }

        byte[] byteArr = mBaos.toByteArray(); // make fake stream
        in = new ByteArrayInputStream(byteArr);
    }

    /**
     * Reads a little-endian int.
     */
    private final int readInt(InputStream in) throws IOException {
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read(); 
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    } 

    /**
     * Closes this input stream and releases any system resources associated with the stream.
     * 
     * @exception   IOException  if an I/O error occurs.
     */
    @Override
    public void close()
    throws IOException
    {
        // bufferedStream wraps the original source, so closing it releases that source even after
        // in was replaced by a byte array stream.
        bufferedStream.close();
        in.close();
    }
    
}
