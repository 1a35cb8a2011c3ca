/*
 * Holds six four-byte masks, usb0 to usb3 and csb0 to csb1. They come either as ints split into
 * bytes or as arrays stored as given. Getters return the stored arrays, equality compares their
 * contents, and toString prints each one as eight hex digits.
 */
package com.tf.write.model.struct;

import java.util.Arrays;

public class UsbCsbInfo {
    private byte[] usb0 = new byte[4];

    private byte[] usb1 = new byte[4];

    private byte[] usb2 = new byte[4];

    private byte[] usb3 = new byte[4];

    private byte[] csb0 = new byte[4];

    private byte[] csb1 = new byte[4];

    /** Builds the info from the six masks as ints, each stored as four bytes, high byte first. */
    public UsbCsbInfo(int usb0, int usb1, int usb2, int usb3, int csb0, int csb1) {
        // Each int is split high byte first, so 0x12345678 becomes the bytes 12 34 56 78.
        this(bytes(usb0), bytes(usb1), bytes(usb2), bytes(usb3), bytes(csb0), bytes(csb1));
    }

    private static byte[] bytes(int value) {
        // The byte cast keeps only the low eight bits of each shift, so each byte holds one octet
        // of the value.
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * The arrays are stored by reference, replacing the four-byte defaults, so later changes by
     * the caller show through this object and its getters.
     */
    public UsbCsbInfo( byte[] usb0,
                       byte[] usb1,
                       byte[] usb2,
                       byte[] usb3,
                       byte[] csb0,
                       byte[] csb1){
        this.usb0 = usb0;
        this.usb1 = usb1;
        this.usb2 = usb2;
        this.usb3 = usb3;
        this.csb0 = csb0;
        this.csb1 = csb1;
    }

    /**
     * Reads only the first four bytes; a shorter array throws ArrayIndexOutOfBoundsException, and
     * bytes past four are ignored.
     */
    public String toHex( byte[] bytes ) {
        String str = new String();
        int iter = 0;
        for ( ; iter < 4; iter++ ) {
            int tmp = bytes[iter] & 0x0ff;
            // Pads values below 16 with a zero so each byte takes two lowercase hex digits: 0x0A
            // prints as 0a, and 0xFF as ff.
            if ( tmp < 16 )
                str += ( "0" + Integer.toHexString( tmp ) );
            else
                str += Integer.toHexString( tmp );
        }
        return str;
    }
    public byte[] getUsb0() {
        return usb0;
    }

    public byte[] getUsb1() {
        return usb1;
    }

    public byte[] getUsb2() {
        return usb2;
    }

    public byte[] getUsb3() {
        return usb3;
    }

    public byte[] getCsb0() {
        return csb0;
    }

    public boolean equals( Object o ) {
        if ( this == o )
            return true;

        // Exact class equality, so a subclass instance never equals a plain UsbCsbInfo.
        if ( o != null && this.getClass() == o.getClass() ) {
            UsbCsbInfo usbcsbInfo = ( UsbCsbInfo ) o;

            // Arrays.equals compares contents; two null arrays match, and a null against a
            // non-null array does not.
            if ( !Arrays.equals( this.getUsb0(), usbcsbInfo.getUsb0() ) )
                return false;

            if ( !Arrays.equals( this.getUsb1(), usbcsbInfo.getUsb1() ) )
                return false;

            if ( !Arrays.equals( this.getUsb2(), usbcsbInfo.getUsb2() ) )
                return false;

            if ( !Arrays.equals( this.getUsb3(), usbcsbInfo.getUsb3() ) )
                return false;

            if ( !Arrays.equals( this.getCsb0(), usbcsbInfo.getCsb0() ) )
                return false;

            if ( !Arrays.equals( this.getCsb1(), usbcsbInfo.getCsb1() ) )
                return false;
        } else {
            return false;
        }
        return true;
    }

    public byte[] getCsb1() {
        return csb1;
    }

    /**
     * Labels each mask in field order, joined by vertical bars, with each mask shown as its first
     * four bytes in hex.
     */
    public String toString() {
        return   "usb_0 : " + toHex( usb0 ) + " | usb_1 : "
                + toHex( usb1 ) + " | usb_2 : "
                + toHex( usb2 ) + " | usb_3 : "
                + toHex( usb3 ) + " | csb_0 : "
                + toHex( csb0 ) + " | csb_1 : "
                + toHex( csb1 ) ;
    }
}
