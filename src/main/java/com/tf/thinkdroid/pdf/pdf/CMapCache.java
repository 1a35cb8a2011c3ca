package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/** This is a cache of recently-used CMaps. */
class CMapCache {
	/**
	 * Holds at most four CMaps, with the most recently used first.
	 */
	CMap []cache = new CMap[4];

	/** Creates an empty CMap cache. */
	CMapCache() {
		Arrays.fill((Object[])cache, (Object)null);
	}

	/** look up a CMap */
	CMap getCMap (String registryName, String cmapScheme) {
		if(cache[0] != null && cache[0].matches(registryName,cmapScheme)) {
			return cache[0];
		}
		
		// move a matching entry to the front
		for (int i = 1; i < cache.length; ++i) {
			if (cache[i] != null && cache[i].matches(registryName,cmapScheme)) {
				CMap cmap = cache[i];
				// Shifts the entries in front of i back by one to free slot 0.
				for (int j = i; j >= 1; --j) {
					cache[j] = cache[j-1];
				}
				cache[0] = cmap;
				return cmap;
			}
		}
		
		// A failed load is not cached, so it is tried again on the next call.
		CMap cmap = CMap.load (this, registryName, cmapScheme);
		if (cmap != null) {
			// A new CMap pushes the last entry out.
			for (int i = cache.length - 1; i >= 1; --i) {
				cache[i] = cache[i-1];
			}
			cache[0] = cmap;
			return cmap;
		}
		return null;
	}
}
