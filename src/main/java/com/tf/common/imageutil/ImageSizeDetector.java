/*
 * Recognises image formats from their leading signature bytes and reads pixel or frame dimensions
 * straight from header fields, without decoding the image. Each is* predicate checks a minimum
 * length and a fixed byte pattern. getImageDimension tries them in a fixed order and hands the
 * binary to the matching private reader. Each reader parses its format's header with
 * hand-assembled little- or big-endian integers. The PICT and TIFF readers are also public for
 * callers that already know the format, and getPictDimensionPadded lets PICT data without the
 * leading header reuse the same fixed offsets.
 */
package com.tf.common.imageutil;

import java.awt.Dimension;
import java.io.EOFException;
import java.io.IOException;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import office.docio.RoBinary;
import tfm.color3.Toolkit;

public class ImageSizeDetector {

    /**
     * Assembles four bytes in little-endian order, masking each so a sign-extended negative byte
     * cannot spill into higher bits; for example 0x10, 0x27, 0x00, 0x00 gives 0x2710 = 10000, and
     * a top byte of 0xFF yields a negative int.
     */
    private static int readIntLE(int b1, int b2, int b3, int b4) {
        return (b1 & 0xFF) + ((b2 & 0xFF) << 8)
                + ((b3 & 0xFF) << 16) + ((b4 & 0xFF) << 24);
    }

    /**
     * Two-byte little-endian variant whose cast back to short keeps the sign: 0xFF, 0xFF gives -1
     * rather than 65535, which matters when the Cineon reader subtracts coordinates.
     */
    private static short readShortLE(int b1, int b2) {
        return (short)((b1 & 0xFF) + ((b2 & 0xFF) << 8));
    }

    /**
     * Only the first two bytes are compared, yet data shorter than 10 bytes is rejected outright.
     */
    public static boolean isJpeg(RoBinary data) {
        return (data.getSize() < 10) ? false : 
            ((data.get(0) & 0xFF) == 0xFF &&
                    (data.get(1) & 0xFF) == 0xD8);
    }

    /**
     * Matches only the three-character prefix, so any version suffix is accepted; the GIF reader
     * then reads bytes 6 through 9.
     */
    public static boolean isGif(RoBinary data) {
        return (data.getSize() < 3) ? false :
            ((data.get(0) & 0xFF) == 'G' &&
                    (data.get(1) & 0xFF) == 'I' &&
                    (data.get(2) & 0xFF) == 'F');
    }

    /**
     * Accepts either of two four-byte patterns at the start; the 16-byte minimum covers every
     * offset getCineonDimension reads, the last being 15.
     */
    public static boolean isCineonOrRaw(RoBinary data) {
        final int size = data.getSize();
        if (size<16) {
            return false;
        }
        
        else if (((data.get(0) & 0xFF) == 0xD7 &&
                (data.get(1) & 0xFF) == 0xCD &&
                (data.get(2) & 0xFF) == 0xC6 &&
                (data.get(3) & 0xFF) == 0x9A
                ) || (// Cineon or raw image
                		(data.get(0) & 0xFF) == 0x01 &&
                		(data.get(1) & 0xFF) == 0x00  &&
                		(data.get(2) & 0xFF) == 0x09  &&
                		(data.get(3) & 0xFF) == 0x00 )
                ) {		
            return true;
        }

        return false;		
    }

    /**
     * Two-character prefix check only; getBmpDimension then reads header bytes up to offset 25.
     */
    public static boolean isBmp(RoBinary data) {
        return (data.getSize() < 2) ? false : 
            ((data.get(0) & 0xFF) == 'B' &&
                    (data.get(1) & 0xFF) == 'M');
    }

    /**
     * Compares the full eight-byte signature; the PNG reader then reads the first chunk header
     * from offset 8 onward.
     */
    public static boolean isPng(RoBinary data) {
        return (data.getSize() < 8) ? false : 
            ((data.get(0) & 0xFF) == 0x89 &&
                    (data.get(1) & 0xFF) == 'P' &&
                    (data.get(2) & 0xFF) == 'N' &&
                    (data.get(3) & 0xFF) == 'G' &&
                    (data.get(4) & 0xFF) == '\r' &&
                    (data.get(5) & 0xFF) == '\n' &&
                    (data.get(6) & 0xFF) == 0x1A &&
                    (data.get(7) & 0xFF) == '\n');
    }

    /**
     * Requires a 32-bit little-endian value of 1 at offset 0 and a four-character signature at
     * offsets 40 to 43; the 44-byte minimum also covers the bounds read by getEmfDimension at
     * offsets 8 to 23.
     */
    public static boolean isEmf(RoBinary data) {
        return (data.getSize() < 44) ? false : 
            ((data.get(0) & 0xFF) == 0x01 &&
                    (data.get(1) & 0xFF) == 0x00 &&
                    (data.get(2) & 0xFF) == 0x00 &&
                    (data.get(3) & 0xFF) == 0x00 &&

                    (data.get(40) & 0xFF) == ' ' &&
                    (data.get(41) & 0xFF) == 'E' &&
                    (data.get(42) & 0xFF) == 'M' &&
                    (data.get(43) & 0xFF) == 'F');
    }

    /**
     * Looks past a 512-byte leading header, a two-byte word and an eight-byte frame rectangle at
     * offsets 514 to 521, to the byte pair at offsets 522 and 523.
     */
    public static boolean isPict(RoBinary data) {
        final int size = data.getSize();

        if (size<524) {
            return false;
        }
        
        final byte b1 = data.get(522);
        final byte b2 = data.get(523);

        // The pair 0x11, 0x01 is accepted on its own; the pair 0x00, 0x11 also needs the
        // big-endian word at 524 to equal 0x02FF, which is why two more bytes must exist.
        if (b1 == 0x11 && b2 == 0x01) {
            return true;
        }

        else if (b1 == 0x00 && b2 == 0x11 && size >= 526) {
            
            final short type = (short) (
                    ((data.get(524) & 0xFF) << 8) + ((data.get(525) & 0xFF) << 0)
                );
            // if (version 02) header picture
            if (type == 0x02FF) {
                return true;
            }
            
        }

        return false;

    }

    /**
     * Validates the byte-order mark, the version word and a first directory offset of at least 8,
     * which lies past the eight-byte header itself.
     */
    public static boolean isTiff(RoBinary data) {
        if (data.getSize() < 8) {
            return false;
        }
        
        // Combines bytes 0 and 1 big-endian; only 0x4949 and 0x4D4D pass, and 0x4949 selects
        // little-endian reading for the remaining fields.
        short byteOrder = (short)((data.get(0) << 8) + (short)(data.get(1) << 0));
        
        // if (TIFF Header)    
        if (byteOrder != 0x4D4D && byteOrder != 0x4949) {
            return false;
        }

        short version;
        int diroff;
        
        boolean isLittleEndian = byteOrder == 0x4949 ? true : false; 
        
        // The version is taken from bytes 2 and 3 and the directory offset from bytes 4 to 7, in
        // the chosen order; for example, little-endian 2A 00 gives 42 and 08 00 00 00 gives offset
        // 8.
        if (isLittleEndian) {
            version = (short) (((data.get(3) & 0xFF) << 8) +
                    (short) ((data.get(2) & 0xFF) << 0));
            
            diroff = ((data.get(7) & 0xFF) << 24) + ((data.get(6) & 0xFF) << 16) +
                 ((data.get(5) & 0xFF) << 8) + ((data.get(4) & 0xFF) << 0);
        }
        else {
            version = (short) (((data.get(2) & 0xFF) << 8) +
                    (short) ((data.get(3) & 0xFF) << 0));
            
            diroff = ((data.get(4) & 0xFF) << 24) + ((data.get(5) & 0xFF) << 16) +
                 ((data.get(6) & 0xFF) << 8) + ((data.get(7) & 0xFF) << 0);
        }
                
        if (version != 42) {
            return false;
        }
                
        // An offset with its top bit set becomes a negative int and is rejected here as well.
        if (diroff < 8) {
            return false;
        }

        return true;
        
    }
    
    /**
     * Signatures are tried in this order and the first match wins, so PICT, whose check looks
     * hundreds of bytes in, is consulted only after every other signature fails; data matching
     * none throws IOException. The JPEG reader also throws EOFException when its marker scan runs
     * off the end.
     */
    public static Dimension getImageDimension(RoBinary data) throws IOException {
        if (isPng(data)) {
            return getPngDimension(data);
        }
        else if (isGif(data)) {
            return getGifDimension(data);
        }
        else if (isBmp(data)) {
            return getBmpDimension(data);
        }
        else if (isJpeg(data)) {
            return getJpegDimension(data);
        }
        else if (isTiff(data)) {
            return getTiffHeaderDimension(data);
        }
        else if (isCineonOrRaw(data)){// Cineon or raw image
            return getCineonDimension(data);
        }
        else if (isEmf(data)) {
            return getEmfDimension(data);
        }
        else if (isPict(data)) {
            return getPictHeaderDimension(data);
        }
        else {
            throw new IOException("Not supported image header!");
        }
    }
    
    /**
     * Puts 512 empty bytes in front of the data before reading
     * the PICT frame, so data without the file header can be read.
     */
    public static Dimension getPictDimensionPadded(RoBinary data) {
    	final int PADDING = 512;
        byte[] array = new byte[data.getSize() + PADDING];
        // The input lands at offset 512 of a zeroed array, so input byte 2 sits at 514, where
        // getPictDimension expects the frame's top coordinate.
        System.arraycopy(data.getBytes(), 0, array, PADDING, data.getSize());
        return getPictDimension(RoBinary.createByteArrayBinary(array));
    }

    /**
     * Reads big-endian 16-bit top, left, bottom and right from offsets 514 to 521 and reports
     * right minus left by bottom minus top; for example 0, 0, 300, 400 gives 400 × 300. At least
     * 524 bytes are read, and 548 when the 0x00, 0x11 pair is present.
     */
    public static Dimension getPictDimension(RoBinary data) {
        Dimension d = new Dimension();
        int top = ((data.get(514) & 0xFF) << 8) + ((data.get(515) & 0xFF) << 0);
        int left = ((data.get(516) & 0xFF) << 8) + ((data.get(517) & 0xFF) << 0);
        int bottom = ((data.get(518) & 0xFF) << 8) + ((data.get(519) & 0xFF) << 0);
        int right = ((data.get(520) & 0xFF) << 8) + ((data.get(521) & 0xFF) << 0);
        d.setSize(right - left, bottom - top);

        // if (version 02) header picture
        if (data.get(522) == 0x00 && data.get(523) == 0x11) {
            top = ((data.get(540) & 0xFF) << 8) + ((data.get(541) & 0xFF) << 0);
            left = ((data.get(542) & 0xFF) << 8) + ((data.get(543) & 0xFF) << 0);
            bottom = ((data.get(544) & 0xFF) << 8) + ((data.get(545) & 0xFF) << 0);
            right = ((data.get(546) & 0xFF) << 8) + ((data.get(547) & 0xFF) << 0);
        }

        // Only a positive width and height overwrite the first result; otherwise the frame-based
        // size set above, which may be zero or negative, is returned unchanged.
        if (right - left > 0 && bottom - top > 0) {
            d.setSize(right - left, bottom - top);
        }

        return d;
    }
    
    /**
     * Parses the header like isTiff but rejects only inputs under 8 bytes: any mark other than
     * 0x4949 is read as big-endian, and the version is only logged. It then walks the first image
     * file directory for the width and length tags.
     */
    public static Dimension getTiffDimension(RoBinary data) {        
    	final int size = data.getSize();
    	if (size < 8) {
    		return new Dimension(0, 0);
    	}
    	boolean isLittleEndian = (short) ((data.get(0) << 8) + (short) (data.get(1) << 0)) ==
        0x4949;
        
        short version;
        int diroff;
        if (isLittleEndian) {
            version = (short) (((data.get(3) & 0xFF) << 8) +
                    (short) ((data.get(2) & 0xFF) << 0));
            diroff = ((data.get(7) & 0xFF) << 24) + ((data.get(6) & 0xFF) << 16) +
            ((data.get(5) & 0xFF) << 8) + ((data.get(4) & 0xFF) << 0);
        }
        else {
            version = (short) (((data.get(2) & 0xFF) << 8) +
                    (short) ((data.get(3) & 0xFF) << 0));
            diroff = ((data.get(4) & 0xFF) << 24) + ((data.get(5) & 0xFF) << 16) +
            ((data.get(6) & 0xFF) << 8) + ((data.get(7) & 0xFF) << 0);
        }
        
        CategoryLog.log(LogCategory.COMMON, "[TIFFManager].getTIFFDimension() version=" + version);
    
        // the image file directory starts with a 2-byte entry count
        if (diroff < 0 || diroff > size - 2) {
            return new Dimension(0, 0);
        }
        int entryCount;
        if (isLittleEndian) {
            entryCount = ((data.get(diroff + 1) & 0xFF) << 8) + ((data.get(diroff) & 0xFF) << 0);
        }
        else {
            entryCount = ((data.get(diroff) & 0xFF) << 8) + ((data.get(diroff + 1) & 0xFF) << 0);
        }
        // Entries follow the count, each 12 bytes long: tag (2), field type (2), count (4) and a
        // 4-byte value slot at entry offset 8.
        int ifdOffSet = diroff + 2;
    
	    int imageWidth = 0;     // width
	    int imageLength = 0;    // height
	    // keeps the previous value for unsupported field types
	    int tiffValue = 0;
	    boolean	needWidth = true;
	    boolean	needLength = true;
    
	    int entryIndex = 0;
	    // Scanning stops once both tags have been seen, after the declared number of entries, or
	    // when a full 12-byte entry would no longer fit in the data.
	    while ((needWidth || needLength) && entryIndex < entryCount
	            && ifdOffSet <= size - 12) {
	        int tiffCodeType;
	        int tiffFieldType;
	        int tiffCount;
	        
	        if (isLittleEndian) {
	            tiffCodeType = ((data.get(ifdOffSet + 1) & 0xFF) << 8) + ((data.get(ifdOffSet) & 0xFF) << 0);
	            tiffFieldType = ((data.get(ifdOffSet + 3) & 0xFF) << 8) + ((data.get(ifdOffSet + 2) & 0xFF) << 0);
	            tiffCount = ((data.get(ifdOffSet + 7) & 0xFF) << 24) + ((data.get(ifdOffSet + 6) & 0xFF) << 16) +
	            ((data.get(ifdOffSet + 5) & 0xFF) << 8) + ((data.get(ifdOffSet + 4) & 0xFF) << 0);
	        }
	        else {
	            tiffCodeType = ((data.get(ifdOffSet) & 0xFF) << 8) + ((data.get(ifdOffSet + 1) & 0xFF) << 0);
	            tiffFieldType = ((data.get(ifdOffSet + 2) & 0xFF) << 8) + ((data.get(ifdOffSet + 3) & 0xFF) << 0);
	            tiffCount = ((data.get(ifdOffSet + 4) & 0xFF) << 24) + ((data.get(ifdOffSet + 5) & 0xFF) << 16) +
	            ((data.get(ifdOffSet + 6) & 0xFF) << 8) + ((data.get(ifdOffSet + 7) & 0xFF) << 0);
	        }
	
	        CategoryLog.log(LogCategory.COMMON, "[TIFFManager].getTIFFDimension() count=" + tiffCount);
	        
	        // Field types 1, 3 and 4 read an 8-, 16- or 32-bit value from the start of the value
	        // slot in the file's byte order; for example, a little-endian slot 80 02 00 00 with
	        // type 3 gives 0x0280 = 640.
	        switch(tiffFieldType) {
	            case 0x01:
	                tiffValue = data.get(ifdOffSet + 8) & 0xFF;
	                break;
	            case 0x03:
	                if (isLittleEndian) {
	                    tiffValue = ((data.get(ifdOffSet + 8) & 0xFF) << 0) + ((data.get(ifdOffSet + 9) & 0xFF) << 8);
	                }
	                else {
	                    tiffValue = ((data.get(ifdOffSet + 8) & 0xFF) << 8) + ((data.get(ifdOffSet + 9) & 0xFF) << 0);
	                }
	                break;
	            case 0x04:
	                if (isLittleEndian) {
	                    tiffValue = ((data.get(ifdOffSet + 8) & 0xFF) << 0) + ((data.get(ifdOffSet + 9) & 0xFF) << 8) +
	                    ((data.get(ifdOffSet + 10) & 0xFF) << 16) + ((data.get(ifdOffSet + 11) & 0xFF) << 24);
	                }
	                else {
	                    tiffValue = ((data.get(ifdOffSet + 8) & 0xFF) << 24) + ((data.get(ifdOffSet + 9) & 0xFF) << 16) +
	                    ((data.get(ifdOffSet + 10) & 0xFF) << 8) + ((data.get(ifdOffSet + 11) & 0xFF) << 0);
	                }
	                break;
	            default:
	                break;
	        }
	        
	        // Tag 0x0100 fills the width and tag 0x0101 the length. If a tag repeats before both
	        // are found, the later entry's value wins; an absent tag leaves 0 in that dimension.
	        if (tiffCodeType == 0x0100) {
	            imageWidth = tiffValue;
	                
	            needWidth = false;
	        }
	            
	        if (tiffCodeType == 0x0101) {
	            imageLength = tiffValue;
	                
	            needLength = false;
	        }
	    
	        ifdOffSet += 12; // 12 is size of one code block of TIFF
	        entryIndex++;
	    }

	    return new Dimension(imageWidth, imageLength);
    }
    
    private static Dimension getPictHeaderDimension(RoBinary data) {
    	return getPictDimension(data);
    }

    private static Dimension getTiffHeaderDimension(RoBinary data) {
    	return getTiffDimension(data);
    }

    /**
     * Reads four little-endian ints at offsets 8 to 23 as x1, y1, x2, y2, and takes the plain
     * differences, with no +1 for inclusive edges; for example 0, 0, 99, 49 gives 99 × 49.
     */
    private static Dimension getEmfDimension(RoBinary data) {
        int x1 = readIntLE(data.get(8), data.get(9), data.get(10), data.get(11));
        int y1 = readIntLE(data.get(12), data.get(13), data.get(14), data.get(15));
        int x2 = readIntLE(data.get(16), data.get(17), data.get(18), data.get(19));
        int y2 = readIntLE(data.get(20), data.get(21), data.get(22), data.get(23));
        return new Dimension(x2 - x1, y2 - y1);
    }

    /**
     * Reads signed little-endian shorts at offsets 6, 8, 10 and 12 as two corner coordinates and
     * takes the absolute differences; a zero difference stays 0.
     */
    private static Dimension getCineonDimension(RoBinary data) {
        short cx1 = readShortLE(data.get(6), data.get(7));
        short cy1 = readShortLE(data.get(8), data.get(9));
        int cx2 = readShortLE(data.get(10), data.get(11)) - cx1;
        if( 0 >= cx2 ){
            cx2 = -1 * cx2;
        }
        int cy2 = readShortLE(data.get(12), data.get(13)) - cy1;

        if( 0 >= cy2 ){
            cy2 = -1 * cy2;
        }

        Dimension imgDim;
        // A nonzero value at offsets 14 and 15 divides each extent, and the result is multiplied
        // by Toolkit.getMode() and truncated toward zero; extents 200 and 100 with divisor 100 and
        // mode m give 2m by m.
        short temp_dim = readShortLE(data.get(14), data.get(15));
        if(0 == temp_dim){
            imgDim = new Dimension(cx2, cy2);
        }else{// scale by the resolution given in the header
            int cvt = Toolkit.getMode(); 
            imgDim = new Dimension((int) (cx2 / ((double) temp_dim) * cvt), (int) (cvt * (cy2 / ((double) temp_dim))));
        }        
        return imgDim;

    }

    /**
     * Scans markers from offset 2, just past the two signature bytes. Each pass skips to an 0xFF
     * byte, swallows any run of 0xFF fill bytes, and takes the next byte as the marker.
     */
    private static Dimension getJpegDimension(RoBinary data) throws EOFException {
        int width = 0;
        int height = 0;
        int c1 = 0;
        int pos = 2;
        int size = data.getSize();

        while (pos < size) {
            while ((c1 & 0xFF) != 0xFF) {
                if (pos >= size) {
                    throw new EOFException();
                }
                c1 = data.get(pos++);
            }

            while ((c1 & 0xFF) == 0xFF) {
                if (pos >= size) {
                    throw new EOFException();
                }
                c1 = data.get(pos++);
            }
            int marker = c1 & 0xFF;
            
            // Markers 0xC0 to 0xCF, other than 0xC4 and 0xCC, are treated as frame headers. After
            // the marker come a two-byte length, one precision byte, then big-endian height and
            // width; with pos on the length, 00 11 08 01 E0 02 80 gives height 480 and width 640.
            if (marker >= 0xC0 && marker <= 0xCF &&
                    marker != 0xC4 && marker != 0xCC) {
                if (pos + 6 >= size) {
                    throw new EOFException();
                }
                int b1 = data.get(pos + 3) & 0xFF;
                int b2 = data.get(pos + 4) & 0xFF;

                if ((b1 | b2) < 0) {
                    throw new EOFException();
                }

                height = ((b1 << 8) + (b2 << 0)) & 0xFFFF;

                b1 = data.get(pos + 5) & 0xFF;
                b2 = data.get(pos + 6) & 0xFF;

                if ((b1 | b2) < 0) {
                    throw new EOFException();
                }

                width = ((b2 << 0) + (b1 << 8)) & 0xFFFF;

                break;
            }
            else {
                // Any other marker is followed by a big-endian length that counts its own two
                // bytes, so pos + chunkLen is the byte after the segment. That byte is preloaded
                // into c1, so when it is 0xFF the next pass starts directly in the fill-byte loop.
                if (pos + 1 >= size) {
                    throw new EOFException();
                }
                int b1 = data.get(pos) & 0xFF;
                int b2 = data.get(pos + 1) & 0xFF;

                if ((b1 | b2) < 0) {
                    throw new EOFException();
                }

                int chunkLen = ((b1 << 8) + (b2 << 0)) & 0xFFFF;

                if (chunkLen >= 2) {
                	int newPos = pos + chunkLen;
                    if (newPos >= size) {
                        throw new EOFException();
                    }
                    c1 = data.get(newPos);
                    pos = newPos + 1;
                }
                else {
                    // A length below 2 cannot be skipped, so the scan ends and 0 × 0 is returned,
                    // as it also is when pos reaches the end at the outer loop test without a
                    // frame header.
                    break;
                }
            }
        }

        return new Dimension(width, height);
    }

    /**
     * All fields are little-endian, and the header size at offset 14 picks the layout: 12 means
     * 16-bit width and height at offsets 18 and 20, while any other value means 32-bit ones at 18
     * and 22.
     */
    private static Dimension getBmpDimension(RoBinary data) throws EOFException {
        int b1 = data.get(2) & 0xFF;
        int b2 = data.get(3) & 0xFF;
        int b3 = data.get(4) & 0xFF;
        int b4 = data.get(5) & 0xFF;

        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        } 

        long fileSize = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24)) & 0xFFFFFFFFL;

        b1 = data.get(10) & 0xFF;
        b2 = data.get(11) & 0xFF;
        b3 = data.get(12) & 0xFF;
        b4 = data.get(13) & 0xFF;

        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }

        long bfOffBits = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24)) & 0xFFFFFFFFL;

        b1 = data.get(14) & 0xFF;
        b2 = data.get(15) & 0xFF;
        b3 = data.get(16) & 0xFF;
        b4 = data.get(17) & 0xFF;

        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }

        long biSize = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24)) & 0xFFFFFFFFL;

        int biWidth;
        int biHeight;

        if (biSize == 12) { // os/2 bitmap
            b1 = data.get(18) & 0xFF;
            b2 = data.get(19) & 0xFF;

            if ((b1 | b2) < 0) {
                throw new EOFException();
            }

            biWidth = ((b1 << 0) + (b2 << 8));
            // keep the signness
            biWidth = (short)biWidth;

            b1 = data.get(20) & 0xFF;
            b2 = data.get(21) & 0xFF;

            if ((b1 | b2) < 0) {
                throw new EOFException();
            }

            biHeight = ((b1 << 0) + (b2 << 8));
            // keep the signness
            biHeight = (short)biHeight;
        }
        else {
            b1 = data.get(18) & 0xFF;
            b2 = data.get(19) & 0xFF;
            b3 = data.get(20) & 0xFF;
            b4 = data.get(21) & 0xFF;

            if ((b1 | b2 | b3 | b4) < 0) {
                throw new EOFException();
            }

            biWidth = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));

            b1 = data.get(22) & 0xFF;
            b2 = data.get(23) & 0xFF;
            b3 = data.get(24) & 0xFF;
            b4 = data.get(25) & 0xFF;

            if ((b1 | b2 | b3 | b4) < 0) {
                throw new EOFException();
            }

            // Values are returned as stored, so a negative height, for example bytes 9C FF FF FF
            // giving -100, reaches the caller unchanged.
            biHeight = ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));
        }

        return new Dimension(biWidth, biHeight);
    }

    /**
     * Width and height are little-endian 16-bit values at offsets 6 and 8; for example 40 01 gives
     * 320.
     */
    private static Dimension getGifDimension(RoBinary data) throws EOFException {
        int b1 = data.get(6) & 0xFF;
        int b2 = data.get(7) & 0xFF;

        if ((b1 | b2) < 0) {
            throw new EOFException();
        }

        int width  = ((b1 << 0) + (b2 << 8)) & 0xFFFF;

        b1 = data.get(8) & 0xFF;
        b2 = data.get(9) & 0xFF;

        if ((b1 | b2) < 0) {
            throw new EOFException();
        }

        int height  = ((b1 << 0) + (b2 << 8)) & 0xFFFF;

        return new Dimension(width, height);
    }

    /**
     * Expects the first chunk right after the 8-byte signature: a big-endian length that must be
     * 13, a type word compared with a fixed constant, then big-endian width and height at offsets
     * 16 and 20. Any other length or type throws IOException.
     */
    private static Dimension getPngDimension(RoBinary data) throws IOException {
        int b1 = data.get(8) & 0xFF;
        int b2 = data.get(9) & 0xFF;
        int b3 = data.get(10) & 0xFF;
        int b4 = data.get(11) & 0xFF;

        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }

        int chunkLen = ((b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0));

        if (chunkLen == 13) {
            b1 = data.get(12) & 0xFF;
            b2 = data.get(13) & 0xFF;
            b3 = data.get(14) & 0xFF;
            b4 = data.get(15) & 0xFF;

            if ((b1 | b2 | b3 | b4) < 0) {
                throw new EOFException();
            }

            int type = ((b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0));

            if (type == 1229472850) {
                b1 = data.get(16) & 0xFF;
                b2 = data.get(17) & 0xFF;
                b3 = data.get(18) & 0xFF;
                b4 = data.get(19) & 0xFF;

                if ((b1 | b2 | b3 | b4) < 0) {
                    throw new EOFException();
                }

                int width  = ((b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0));

                b1 = data.get(20) & 0xFF;
                b2 = data.get(21) & 0xFF;
                b3 = data.get(22) & 0xFF;
                b4 = data.get(23) & 0xFF;

                if ((b1 | b2 | b3 | b4) < 0) {
                    throw new EOFException();
                }

                int height  = ((b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0));

                return new Dimension(width, height);
            }
            else {
                throw new IOException("Bad type for IHDR chunk!");
            }
        }
        else {
            throw new IOException("Bad length for IHDR chunk!");
        }
    }
}
