/*
 * Holds one 128-byte directory record of a compound file, decoded from a buffer by read and
 * encoded back at a given offset by write, with the same field offsets both ways. A fresh entry
 * has an empty name, no siblings or child, and an end-of-chain start sector, while child entries
 * are collected in a list through addChild.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hpsf.ClassID;

/**
 * One 128-byte directory entry of a compound file: name, type (1 storage, 2 stream, 5 root), the
 * red-black tree links, class id, start sector and size. Children are linked in by the reader.
 */
class DirectoryEntry
{

    private String name = "";
    private int type;
    private int color = 1;
    private int leftSiblingId = OleHeader.NO_STREAM;
    private int rightSiblingId = OleHeader.NO_STREAM;
    private int childId = OleHeader.NO_STREAM;
    private ClassID classId = new ClassID();
    private int stateBits;
    private long creationTime;
    private long modifiedTime;
    private int startSector = OleHeader.END_OF_CHAIN;
    private int size;
    /**
     * Stays -1 until setId gives the entry its index.
     */
    private int id = -1;
    private final List children = new ArrayList();

    DirectoryEntry()
    {
    }

    DirectoryEntry(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    void read(byte[] data)
    {
        int nameLength = ByteUtil.getUShort(data, 0x40);
        // The stored length counts bytes including the terminating null, so 12 gives 5 characters;
        // the count is clamped to 0..32, so a length of 0 or 1 gives an empty name.
        int chars = Math.max(0, Math.min(32, nameLength / 2 - 1));
        StringBuilder sb = new StringBuilder(chars);
        for (int i = 0; i < chars; i++)
        {
            sb.append((char)ByteUtil.getUShort(data, i * 2));
        }
        name = sb.toString();
        // Type and color are signed bytes, so values above 127 come out negative.
        type = data[0x42];
        color = data[0x43];
        leftSiblingId = ByteUtil.getInt(data, 0x44);
        rightSiblingId = ByteUtil.getInt(data, 0x48);
        childId = ByteUtil.getInt(data, 0x4c);
        classId = new ClassID(data, 0x50);
        stateBits = ByteUtil.getInt(data, 0x60);
        creationTime = ByteUtil.getLong(data, 0x64);
        modifiedTime = ByteUtil.getLong(data, 0x6c);
        startSector = ByteUtil.getInt(data, 0x74);
        // Only the low 32 bits count: version 3 files may leave garbage in the high part.
        size = ByteUtil.getInt(data, 0x78);
    }

    void write(byte[] data, int pos)
    {
        // At most 31 characters are written, leaving room in the 64-byte name field for the null
        // terminator, which, like the rest of the field, keeps whatever the buffer already holds.
        int chars = Math.min(31, name.length());
        for (int i = 0; i < chars; i++)
        {
            ByteUtil.putShort(data, pos + i * 2, name.charAt(i));
        }
        // The length in bytes includes the terminator, so "Root Entry" gives 22; an entry of type
        // 0 stores 0.
        ByteUtil.putShort(data, pos + 0x40, type == 0 ? 0 : (chars + 1) * 2);
        data[pos + 0x42] = (byte)type;
        data[pos + 0x43] = (byte)color;
        ByteUtil.putInt(data, pos + 0x44, leftSiblingId);
        ByteUtil.putInt(data, pos + 0x48, rightSiblingId);
        ByteUtil.putInt(data, pos + 0x4c, childId);
        classId.write(data, pos + 0x50);
        ByteUtil.putInt(data, pos + 0x60, stateBits);
        ByteUtil.putLong(data, pos + 0x64, creationTime);
        ByteUtil.putLong(data, pos + 0x6c, modifiedTime);
        ByteUtil.putInt(data, pos + 0x74, startSector);
        ByteUtil.putInt(data, pos + 0x78, size);
        // The upper four bytes of the 8-byte size field are written as zero.
        ByteUtil.putInt(data, pos + 0x7c, 0);
    }

    String getName()
    {
        return name;
    }

    int getType()
    {
        return type;
    }

    String getTypeName()
    {
        switch (type)
        {
            case 1:
                return "Storage";
            case 2:
                return "Stream";
            case 5:
                return "Root";
            default:
                // Types other than 1, 2 and 5 keep their number in the text, for example
                // Unknown(0).
                return "Unknown(" + type + ")";
        }
    }

    int getColor()
    {
        return color;
    }

    ClassID getClassId()
    {
        return classId;
    }

    int getStartSector()
    {
        return startSector;
    }

    void setStartSector(int startSector)
    {
        this.startSector = startSector;
    }

    int getSize()
    {
        return size;
    }

    void setSize(int size)
    {
        this.size = size;
    }

    int getLeftSiblingId()
    {
        return leftSiblingId;
    }

    void setLeftSiblingId(int id)
    {
        leftSiblingId = id;
    }

    int getRightSiblingId()
    {
        return rightSiblingId;
    }

    void setRightSiblingId(int id)
    {
        rightSiblingId = id;
    }

    int getChildId()
    {
        return childId;
    }

    void setChildId(int id)
    {
        childId = id;
    }

    int getId()
    {
        return id;
    }

    void setId(int id)
    {
        this.id = id;
    }

    void addChild(DirectoryEntry child)
    {
        children.add(child);
    }

    List getChildren()
    {
        return children;
    }
}
