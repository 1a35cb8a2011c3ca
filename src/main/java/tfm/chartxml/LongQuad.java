package tfm.chartxml;

/**
 * Holds four long values.
 * 
 */
class LongQuad {
	
	long first;
	long second;
	long third;
	long fourth;

}
