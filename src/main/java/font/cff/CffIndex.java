package font.cff;

/**
 * A CFF INDEX: count entries whose offsets (offSize bytes each) follow the header at offset;
 * the entries' data runs from dataStart to end.
 */
class CffIndex {
	int count;
	int offSize;
	int offset;
	int dataStart;
	int end;
}
