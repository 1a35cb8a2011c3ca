package com.tf.common.util;

import java.util.Enumeration;

/**
 * This class enumerates the keys of a TFPropertyResourceBundle, followed by the keys of its parent
 * that the bundle does not contain itself.
 * 
 */
class PropertyKeyEnumeration implements Enumeration
    {
    /**
     * Creates a new PropertyKeyEnumeration for the specified TFPropertyResourceBundle.
     * 
     * @param bundle the bundle whose keys will be enumerated
     * @param primaryKeys keys from the chosen bundle to be enumerated
     * @param parentKeys keys from the parent of the chosen bundle
     */
    PropertyKeyEnumeration(TFPropertyResourceBundle bundle, Enumeration primaryKeys, Enumeration parentKeys)
        {
        this.bundle = bundle;
        this.primaryKeys = primaryKeys;
        this.parentKeys = parentKeys;
        // The enumeration runs one key ahead: nextKey holds the key the next nextElement call
        // returns, and null marks the end.
        nextKey = null;
        }
    
    /**
     * Calling this first primes nextKey; a nextElement call made before it returns null.
     */
    public boolean hasMoreElements()
        {
        // Make sure we have a key to return
        if(nextKey == null)
            nextElement();
        return nextKey != null;
        }
    
    /**
     * Past the end this returns null instead of throwing.
     */
    public Object nextElement()
        {
        // Keep track of the next object we need to return
        Object returnKey = nextKey;
        
        if(primaryKeys.hasMoreElements())
            {
            // If we have a primary key, just return it
            nextKey = primaryKeys.nextElement();
            }
        else
            {
            // No more primary keys
            nextKey = null;
            
            // Loop through the parent keys until we either find something from the parent
            // bundle that is not in the primary bundle, or we run out.
            while(nextKey == null && parentKeys.hasMoreElements())
                {
                nextKey = parentKeys.nextElement();
                
                // Parent keys found in the bundle's own lookup are skipped, so overridden keys
                // appear once.
                if(bundle.lookup.containsKey(nextKey))
                    nextKey = null;
                }
            }
        
        return returnKey;
        }
    
    final TFPropertyResourceBundle bundle; 
    final Enumeration primaryKeys;
    final Enumeration parentKeys;
    Object nextKey; 
    }
