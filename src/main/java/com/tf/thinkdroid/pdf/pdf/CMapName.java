package com.tf.thinkdroid.pdf.pdf;

/** This is the name of a CMap with an associated code. */
 class CMapName {
	private String name;
	short code;
    
    CMapName(String name, int code){
        this.name = name;
        // The code is narrowed to 16 bits; larger values wrap.
        this.code = (short)code;
    }
	
	String getName() {
    	return name;
    }
}
