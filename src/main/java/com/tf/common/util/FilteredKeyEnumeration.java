package com.tf.common.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * This class iterates through a set of keys, followed by the keys of a fall-through enumeration
 * that are not in that set.
 *
 */
class FilteredKeyEnumeration implements Enumeration
    {
    /**
     * Creates a new FilteredKeyEnumeration for the specified Set.
     * 
     * @param excluded the keys enumerated first and skipped in the fall-through enumeration
     * @param fallThrough further keys to be enumerated, may be null
     */
    FilteredKeyEnumeration(Set excluded, Enumeration fallThrough)
        {
        this.excluded = excluded;
        // The set is walked first, then fallThrough with set members skipped, so each key appears
        // once.
        iterator = excluded.iterator();
        this.fallThrough = fallThrough;
        }
    
    public boolean hasMoreElements() 
        {
        // Make sure we have a key to return
        if(current == null)
            {
            if(iterator.hasNext())
                {
                // Keys are held, tested against the set and returned in their toString form.
                current = iterator.next().toString();
                }
            else if (fallThrough != null)
                {
                while(current == null && fallThrough.hasMoreElements())
                    {
                    current = fallThrough.nextElement().toString();
                    
                    if(excluded.contains(current))
                        current = null;
                    }
                }
            }
        
        return current != null;
        }
    
    public Object nextElement()
        {
        // Make sure we have a next element
        if(!hasMoreElements())
            throw new NoSuchElementException();
        
        String returnKey = current;
        current = null;
        
        return returnKey.toString();
        }
    
    String current = null;
    Set excluded;
    Iterator iterator;
    Enumeration fallThrough;
    }
