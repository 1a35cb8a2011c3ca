package com.tf.thinkdroid.pdf.pdf;

/** ASCII85 decode */
class Ascii85Decoder extends FilterStream {
	/** buffered input characters. */
	private int []groupBuffer = new int[5];
	
	/** output bytes. */
	private int []outputBytes = new int[4];
	
	/** read position in buffer. */
	private int groupPos = 0;
	
	/** read length. */
	private int groupLength = 0;
	
	private boolean eodReached = false;

	/** Create a new ASCII85 decoder stream */
	Ascii85Decoder (PdfStream inputStream_) {
		super (inputStream_);
	}

	/** Reset the decoder stream */
	@Override
	void reset () {
		source.reset ();
		groupPos = 0;
		groupLength = 0;
		eodReached = false;
	}

	/** Read a byte from the stream */
	@Override
	int read () {
		int result = fillBuffer();
		// fillBuffer only peeks, so read moves past the byte it returned.
		groupPos++;
		return result;
	}
	
	/** Return the next decoded byte without advancing, decoding a new group when needed */
	@Override
	int fillBuffer() {
		int c;
		int result = -1;
		
		// A new group is decoded only after every byte of the current one has been returned.
		if (groupPos >= groupLength) {
			if (eodReached) {
				return result;
			}
			groupPos = 0;
			do {
				groupBuffer[0] = source.read();
			} while (Lexer.isSpace(groupBuffer[0]));
			// '~' starts the end marker and -1 is the end of the source; either ends decoding for
			// good.
			if (groupBuffer[0] == '~' || groupBuffer[0] == -1) {
				eodReached = true;
				groupLength = 0;
				return result;

			} else if (groupBuffer[0] == 'z') {
				// 'z' stands for a whole group of four zero bytes.
				outputBytes[3] = outputBytes[2] = outputBytes[1] = outputBytes[0] = 0;
				groupLength = 4;

			} else {
				int i;
				for (i = 1; i < 5; ++i) {
					do {
						groupBuffer[i] = source.read();
					} while (Lexer.isSpace(groupBuffer[i]));
					if (groupBuffer[i] == '~' || groupBuffer[i] == -1) {
						break;
					}
				}
				// A group of n characters yields n - 1 bytes, so a full 5-character group gives 4.
				groupLength = i - 1;
				if (i < 5 && (groupBuffer[i] == '~' || groupBuffer[i] == -1 )) {
					for (int k = i; k < 5; ++k) {
						groupBuffer[k] = 'u';
					}
					eodReached = true;
				}
				c = 0;
				for (int j = 0; j < 5; ++j) {
					c = c * 85 + (groupBuffer[j] - '!');
				}
				// Big-endian split: outputBytes[0] gets the most significant byte.
				for (int k = 3; k >= 0; --k) {
					outputBytes[k] = c & 0xff;
					c >>>= 8;
				}
			}
		}
		result = outputBytes[groupPos];

		return result;
	}
}
