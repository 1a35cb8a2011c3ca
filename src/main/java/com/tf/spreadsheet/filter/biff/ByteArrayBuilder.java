package com.tf.spreadsheet.filter.biff;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Byte data를 저장하면서 변환하기 위한 도구
 */
public class ByteArrayBuilder
{

    /** 버퍼 */
    private byte[] buffer;

    /** 길이 */
    private int length = 0;

    /**
     * ByteArrayBuilder 생성자
     *
     * @param size 길이
     */
    public ByteArrayBuilder(int size)
    {
        buffer = new byte[size];
    }

    /**
     * 특정 길이 만큼 데이터를 쓴다.
     *
     * @param data 데이터
     * @param offset 기준
     * @param length 길이
     */
    public final void write(byte[] data, int offset, int length)
    {
        System.arraycopy(data, offset, buffer, this.length, length);
        this.length += length;
    }

    /**
     * Byte 배열을 반환한다.
     * @return byte 배열.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final byte[] toByteArray()
    {
        return buffer;
    }

    /**
     * 길이를 반환한다.
     * @return 길이
     */
    public final int getLength()
    {
        return length;
    }

}
