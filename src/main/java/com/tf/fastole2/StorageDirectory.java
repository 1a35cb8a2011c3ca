/*
 * Storage node of the entry tree. It holds child entries in insertion order and answers name
 * lookups, name listings and property-set parsing over them. FileSystemReader fills it through
 * addChild, and closeChildren tears the subtree down.
 */
package com.tf.fastole2;

import com.tf.ole2.PoiPropertySet;
import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Vector;

import office.docio.IoUtils;

public class StorageDirectory extends EntryBase implements StorageEntry
{

    /**
     * Holds StorageDirectory and StreamEntryImpl objects; closeChildren relies on that.
     */
    protected Vector children;

    StorageDirectory(DirectoryEntry directoryEntry, StorageEntry parent)
    {
        super(directoryEntry, parent);
        children = new Vector();
    }

    /**
     * URL-encodes the name with UTF-8; the checked exception is rewrapped as unchecked.
     */
    private String encodeName(String name)
    {
        try
        {
            return URLEncoder.encode(name, "utf8");

        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    void addChild(Entry entry)
    {
        children.add(entry);
    }

    /**
     * Depth-first: nested storages are emptied recursively and streams are closed before this list
     * is cleared.
     */
    void closeChildren()
    {
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof StorageDirectory)
            {
                ((StorageDirectory)obj).closeChildren();
            }
            else
            {
                StreamEntryImpl stream = (StreamEntryImpl)obj;
                stream.close();
            }
        }
        children.clear();
    }

    @Override
    public byte[] getCLSID()
    {
        return directoryEntry.getClassId().getBytes();
    }

    /**
     * Linear search comparing URL-encoded names; returns the first match, or null when none
     * matches. Each child's name is re-encoded on every call, so the cost grows with the number of
     * children.
     */
    @Override
    public Entry getEntry(String name)
    {
        Vector vector = children;
        
        String encodedName = encodeName(name);
        for (Iterator iter = vector.iterator(); iter.hasNext();)
        {
            Entry entry = (Entry)iter.next();
            if (encodeName(entry.getName()).equals(encodedName))
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns names in child order, each copied into a new String.
     */
    @Override
    public String[] getEntryNames()
    {
        Vector vector = children;
        
        String[] names = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            Entry entry = (Entry)vector.get(i);
            names[i] = new String(entry.getName());
        }
        return names;
    }

    /**
     * Parses the named stream with PoiPropertySet. Returns null when no such entry exists or
     * parsing fails, and always closes the input stream.
     */
    @Override
    public PropertySet getPropertySet(IOleFileSystem fileSystem, String name)
    {
        PoiPropertySet propertySet = null;
        StreamEntry entry = (StreamEntry)getEntry(name);
        if (entry != null)
        {
            InputStream in = null;
            try
            {
                try
                {
                    in = entry.createInputStream();
                    propertySet = new PoiPropertySet(in);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    propertySet = null;
                }
            }
            finally
            {
                IoUtils.closeQuietly(in);
            }
        }

        return propertySet;
    }

    @Override
    public boolean isStream()
    {
        return false;
    }
}
