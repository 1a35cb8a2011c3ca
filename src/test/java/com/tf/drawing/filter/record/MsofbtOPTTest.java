package com.tf.drawing.filter.record;

import static org.junit.Assert.assertEquals;

import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.vml.util.VmlPathUtil;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** A shape's property table as binary documents write it. */
public class MsofbtOPTTest {

    /**
     * A rectangle's geometry as an office suite writes it: its vertices' stated length leaves out the
     * array's 6-byte header (as their connection sites' does), and two of their coordinates name
     * guides (0x80000003 is guide 3).
     */
    @Test
    public void readsAnArrayWhoseLengthLeavesOutItsHeaderAndGuideVertices() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        u16(b, 0x8145);
        u32(b, 32);
        u16(b, 0x8151);
        u32(b, 8);
        u16(b, 0x8146);
        u32(b, 12);
        u16(b, 0x0181);
        u32(b, 0xFF);
        // the vertices: 4 of 8 bytes
        u16(b, 4);
        u16(b, 4);
        u16(b, 8);
        int[] xy = { 0, 0, 0x80000003, 0, 0x80000003, 0x80000002, 0, 0x80000002 };
        for (int v : xy) {
            u32(b, v);
        }
        // its connection sites, their length also without their header: 1 of 8 bytes
        u16(b, 1);
        u16(b, 1);
        u16(b, 8);
        u32(b, 0);
        u32(b, 0x80000002);
        // the segments: move, three lines, close, end
        u16(b, 6);
        u16(b, 6);
        u16(b, 2);
        for (int s : new int[] { 0x4000, 0x0001, 0x0001, 0x0001, 0x6001, 0x8000 }) {
            u16(b, s);
        }
        MsofbtOPT opt = new MsofbtOPT(new MHeader(3 | 4 << 4, 0xF00B, b.size()), null);
        byte[] bytes = b.toByteArray();
        opt.data = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            opt.data[i] = bytes[i] & 0xFF;
        }
        opt.setChildren();
        IMsoArray segments = (IMsoArray) opt.getComplexValue(326);
        assertEquals(6, segments.size());
        assertEquals("m0,0l@3,0l@3,@2l0,@2xe",
                VmlPathUtil.toPathString((IMsoArray) opt.getComplexValue(325), segments));
        assertEquals(0xFF, opt.getAttrValue(0x181));
    }

    private static void u16(ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >> 8);
    }

    private static void u32(ByteArrayOutputStream b, int v) {
        u16(b, v);
        u16(b, v >>> 16);
    }
}
