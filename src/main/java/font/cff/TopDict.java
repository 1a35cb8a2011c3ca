package font.cff;

/** The entries of a CFF Top DICT that the outlines need; offsets are from the font start. */
class TopDict {
	int charStringType = 2;
	int charStringsOffset;
	int charsetOffset;
	int encodingOffset;
	int fdArrayOffset;
	int fdSelectOffset;
	double[] fontBBox = new double[4];
	double[] fontMatrix = {0.001, 0, 0, 0.001, 0, 0};
	int privateOffset;
	int privateSize;
}
