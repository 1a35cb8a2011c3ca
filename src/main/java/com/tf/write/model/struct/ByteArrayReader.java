/*
 * Reads little-endian values from a byte array held by reference, at positions relative to an
 * offset that stays 0. Signed reads cast the unsigned ones. The no-argument constructor leaves the
 * array null, so setData must come before any read or NullPointerException follows.
 */
package com.tf.write.model.struct;

public class ByteArrayReader {

    private int offset = 0;

    private byte[] data = null;

    public ByteArrayReader(){
    }

    public ByteArrayReader( byte[] data){
    	setData( data );
    }

    public void setData( byte[] data ){
        this.data = data;
    }

    public byte[] copyRange( int offset, int length ) {
        byte[] copy = new byte[ length ];
        // Throws ArrayIndexOutOfBoundsException when the range runs past the array end.
        System.arraycopy( this.data, this.offset + offset , copy, 0, length );
        return copy;
    }

    public int readUByte( int offset ){
        return ( data[ this.offset + offset ] ) & 0xFF;
    }

    public int readUShort( int offset ) {
        return ( data[ this.offset + offset     ] ) & 0xFF |
              ((data[ this.offset + offset + 1 ] ) & 0xFF) << 8;
    }

    public long readUInt( int offset ) {
        // The first byte is widened to long by the OR with the shifted longs, so bytes FF FF FF FF
        // give 4294967295, not -1.
        return ( data[ this.offset + offset     ]       ) & 0xFF |
              ((long)( data[ this.offset + offset + 1 ] & 0xFF ) << 8 ) |
              ((long)( data[ this.offset + offset + 2 ] & 0xFF ) << 16) |
              ((long)( data[ this.offset + offset + 3 ] & 0xFF ) << 24);
    }

    public int readByte( int offset ){
        // No mask, so the byte sign-extends: 0xFF gives -1.
        return data[ this.offset + offset];
    }

    public int readShort( int offset ) {
        return ( short ) readUShort( offset );
    }

    public long readInt( int offset ) {
        // The int cast turns the unsigned value signed: 0x80000000 becomes -2147483648.
        return ( int ) readUInt( offset );
    }

    public byte[] getData(){
        return data;
    }

    public int remaining(){
        return data.length - offset;
    }

}
