package font.cff;

/** A run of bytes in the font data: where it starts and how many bytes it has. */
class ByteRange {
	int offset;
	int limit;
}
