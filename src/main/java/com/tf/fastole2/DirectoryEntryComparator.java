package com.tf.fastole2;

import java.util.Comparator;

/**
 * The order of siblings in a compound file's directory: shorter names first, then by the upper-cased
 * names.
 */
class DirectoryEntryComparator implements Comparator
{

    @Override
    public int compare(Object o1, Object o2)
    {
        String n1 = ((DirectoryEntry)o1).getName();
        String n2 = ((DirectoryEntry)o2).getName();
        if (n1.length() != n2.length())
        {
            return n1.length() - n2.length();
        }
        return n1.toUpperCase().compareTo(n2.toUpperCase());
    }
}
