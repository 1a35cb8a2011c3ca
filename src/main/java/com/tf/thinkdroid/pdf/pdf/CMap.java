package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/** This is a CMap for Chinese/Japanese/Korean fonts. */
class CMap {
	private String cmapName;		// required CMap name
	private String encodingName;	// encoding CMap name
	private int writingMode;		// writing mode (0=horiz, 1=vert)

	/*
	 * This is implemented as a trie.  The root node is a 256-entry
	 * Object[], where each element is either:
	 *   - a code (if this is a leaf node) stored as an Integer
	 *   - null (for an unused entry)
	 *   - an Object[] for a sub-node
	 */
	Object lookupTable;

	/** create a new CMap */
	private CMap (String cmapNameArg, String encodingNameArg, 
					int writingMode_) {
		this.cmapName = cmapNameArg;
		this.encodingName = encodingNameArg;
		this.writingMode = writingMode_;
		// A null table makes lookup read two bytes at a time as a big-endian code.
		this.lookupTable = null;
	}

	/** create a new CMap */
	private CMap (String cmapNameArg, String encodingNameArg, char[][] cMapData) {
		cmapName = cmapNameArg;
		encodingName = encodingNameArg;
		writingMode = 0;
		lookupTable = new Object[256];
		// Every root entry starts as code 0, so a root byte always ends a lookup.
		Arrays.fill((Object [])lookupTable, new Integer(0));
		// An encoding name ending in "-V" selects vertical writing mode.
		if (encodingName.endsWith("-V")) {
			writingMode = 1;
		}
		// Every data block is merged into the same root, starting after its first char.
		for (int i = 0; i < cMapData.length; ++i) 
			buildTable(cMapData[i], 1, (Object [])lookupTable);
	}

	/** create a new CMap */
	static CMap load (CMapCache cache, String registryName, 
				String cmapScheme) {
		// Identity encodings
		if (cmapScheme.equals("Identity") || 
			cmapScheme.equals("Identity-H")) {
			return new CMap (registryName, cmapScheme, 0);
		} else if (cmapScheme.equals("Identity-V")) {
			return new CMap (registryName, cmapScheme, 1);
		}

		// load the data
		char [][]cMapData = null;
		if (registryName.equals("Adobe-GB1")) {
			cMapData = AdobeGB1CMaps.getData (cmapScheme);
		} else if (registryName.equals("Adobe-CNS1")) {
			cMapData = AdobeCNS1CMaps.getData (cmapScheme);
		} else if (registryName.equals("Adobe-Japan1")) {
			cMapData = AdobeJapan1CMaps.getData (cmapScheme);
		} else if (registryName.equals("Adobe-Korea1")) {
			cMapData = AdobeKorea1CMaps.getData (cmapScheme);
		}
		if(cMapData == null) {
			return null;
		}

		return new CMap (registryName, cmapScheme, cMapData);
	}
	
	/**
	 * Fills all 256 entries of table and returns the index just past the data it used. Technique 0
	 * builds a child. 1 to 41 skips a run, 42 to 84 writes a run of rising codes, and 85 to 127
	 * lists each code. 1, 42 and 85 read the run length from the next char. For example, 45 writes
	 * 3 entries: cid, cid + 1 and cid + 2.
	 */
	private int buildTable (char[] dataArg, int dataOffset, Object[] table) {
		int len, cid;
		Integer cidInt = new Integer(0);
	
		int xi = dataOffset;
		for (int i = 0; i < 256; ) {
			int techniqueId = dataArg[xi++];
			if(techniqueId == 0) {
				
				//Case of Child Node
				Object []childNode;
				
				// An existing child is reused, so a later block adds to it.
				if(table[i] instanceof Object[]) {
					childNode = (Object[])table[i];
				}else {
					childNode = new Object[256];
				}
				xi = buildTable(dataArg, xi, childNode);
				table[i] = childNode;
				i++;
			}else if(techniqueId>=1 && techniqueId <=41) {
				
				//Case of unset entries: filled with code 0
				if(techniqueId == 1) {
					len = dataArg[xi++];
				}else {
					len = techniqueId-1;
				}
				for(int j = 0; j<len; j++) {
					// Skipped entries get code 0 only if no earlier block filled them.
					if( table[i] == null) {
						table[i] = cidInt;
					}
					i++;
				}
			} else if ( techniqueId >= 42 && techniqueId <= 84) {
				
				//Case of using Range Code
				if (techniqueId == 42) {
		      		len = dataArg[xi++];
		      	} else {
		      		len = techniqueId - 42;
		      	}
		      	cid = dataArg[xi++];
		      	for (int j = 0; j < len; ++j) {
		      		table[i] = new Integer(cid);
		      		++cid;
		      		++i;
		      	}
			}else if(techniqueId >=85 && techniqueId <= 127) {
				
				//Case of using Wide Code
				if (techniqueId == 85) {
		      		len = dataArg[xi++];
		      	} else {
		      		len = techniqueId - 85;
		      	}
		      	for (int j = 0; j < len; ++j) {
		      		table[i] = new Integer(dataArg[xi++]);
		      		++i;
		      	}
			}
		}
		return xi;
	}	

	/** get Writing Mode */
	int getWritingMode() {
		return writingMode;
	}

	/** look up a code in a CMap */
	CMapMatch lookup (String chars,int i) {
		
		if(lookupTable!=null) {			
			int code = 0;
			int k = i;
			Object table = lookupTable;
			int j = k;
			while(j < chars.length()) {
				// Only the low byte of each char is used.
				code= (chars.charAt(j++) & 0xFF);
				table = ((Object[])table)[code];
				// Stops at the first leaf; the match length is the number of bytes read.
				if(table instanceof Integer) {
					int length = j-k;
					int retCode = ((Integer)table).intValue();
					return new CMapMatch(length,retCode);
				}
			}
			// If the input ends before a leaf is reached, the rest is consumed with code 0.
			return new CMapMatch(chars.length()-k,0);
			
		}else {
			// With fewer than two bytes left, they are consumed with code 0.
			if(chars.length()-i<2) {
				return new CMapMatch(chars.length()-i,0);
			}else {
				// For example, bytes 0x12 and 0x34 give code 0x1234.
				int mcode = ((chars.charAt(i) & 0xFF) << 8)
				          +  (chars.charAt(i+1) & 0xFF);
				 return new CMapMatch(2,mcode);
			}
		}		
	}
		
	boolean matches (String registryArg, String cmapSchemeArg) {
		return cmapName.equals(registryArg) 
				&& encodingName.equals(cmapSchemeArg);
	}
}
