/*
 * Groups protected mappings that translate small integer codes into other codes through fixed
 * tables. Each mapping falls back to a default for unlisted input, and mapCharacterCode and
 * mapKinsokuLevel also log that input when debugging is enabled. The class holds no state, so the
 * methods do not depend on call order.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;

public class ValueConverter {

	protected int mapJustification(int jc){
		int rc = 0;

		// Maps 0 to 2, 1 to 0, 2 to 1 and 3 to 3. Any other value, including a negative one, gives
		// 0 without logging.
		switch(jc){
		case 0:
			rc = 2;
			break;
		case 1:
			rc = 0;
			break;
		case 2:
			rc = 1;
			break;
		case 3:
			rc = 3;
			break;
		default:
			rc = 0;
			break;
		}
		return rc;
	}

	protected int mapCharacterCode(int charCode)
	{
	    int nCode = 0;
		// Codes 0 through 44 map to themselves. 45 through 48 go to 56, 58, 59 and 60; 49 goes to
		// 57, 50 to 45, 51 to 47 and 52 to 46; 53 through 60 shift down by 5 to 48 through 55. The
		// output therefore stays within 0 to 60, and any other input logs and gives 60.
		switch( charCode ){
		case   0 : nCode =  0 ;break;
		case   1 : nCode =  1 ;break;
		case   2 : nCode =  2 ;break;
		case   3 : nCode =  3 ;break;
		case   4 : nCode =  4 ;break;
		case   5 : nCode =  5 ;break;
		case   6 : nCode =  6 ;break;
		case   7 : nCode =  7 ;break;
		case   8 : nCode =  8 ;break;
		case   9 : nCode =  9 ;break;
		case  10 : nCode = 10 ;break;
		case  11 : nCode = 11 ;break;
		case  12 : nCode = 12 ;break;
		case  13 : nCode = 13 ;break;
		case  14 : nCode = 14 ;break;
		case  15 : nCode = 15 ;break;
		case  16 : nCode = 16 ;break;
		case  17 : nCode = 17 ;break;
		case  18 : nCode = 18 ;break;
		case  19 : nCode = 19 ;break;
		case  20 : nCode = 20 ;break;
		case  21 : nCode = 21 ;break;
		case  22 : nCode = 22 ;break;
		case  23 : nCode = 23 ;break;
		case  24 : nCode = 24 ;break;
		case  25 : nCode = 25 ;break;
		case  26 : nCode = 26 ;break;
		case  27 : nCode = 27 ;break;
		case  28 : nCode = 28 ;break;
		case  29 : nCode = 29 ;break;
		case  30 : nCode = 30 ;break;
		case  31 : nCode = 31 ;break;
		case  32 : nCode = 32 ;break;
		case  33 : nCode = 33 ;break;
		case  34 : nCode = 34 ;break;
		case  35 : nCode = 35 ;break;
		case  36 : nCode = 36 ;break;
		case  37 : nCode = 37 ;break;
		case  38 : nCode = 38 ;break;
		case  39 : nCode = 39 ;break;
		case  40 : nCode = 40 ;break;
		case  41 : nCode = 41 ;break;
		case  42 : nCode = 42 ;break;
		case  43 : nCode = 43 ;break;
		case  44 : nCode = 44 ;break;
		case  45 : nCode = 56 ;break;
		case  46 : nCode = 58 ;break;
		case  47 : nCode = 59 ;break;
		case  48 : nCode = 60 ;break;
		case  49 : nCode = 57 ;break;
		case  50 : nCode = 45 ;break;
		case  51 : nCode = 47 ;break;
		case  52 : nCode = 46 ;break;
		case  53 : nCode = 48 ;break;
		case  54 : nCode = 49 ;break;
		case  55 : nCode = 50 ;break;
		case  56 : nCode = 51 ;break;
		case  57 : nCode = 52 ;break;
		case  58 : nCode = 53 ;break;
		case  59 : nCode = 54 ;break;
		case  60 : nCode = 55 ;break;

		default :
		    if (DebugLog.enabled) {
		        DebugLog.check(false, "Invalid Value: "+charCode, true);
		    }

		    nCode = 60;
		}
		return nCode;
	}

	/**
	 * 금칙 처리 수준 값을 변환한다.
	 *
	 * @param kinsokuLevel 금칙 처리 수준 값.
	 * @return
	 */
	protected int mapKinsokuLevel(int kinsokuLevel) {
		int rc = 0;

		switch (kinsokuLevel) {
		case 0:
			rc = 0;
			break;
		case 1:
			rc = 1;
			break;
		case 2:
			rc = 2;
			break;
		// Values other than 0 to 2 log when enabled and return 0, because rc keeps its initial
		// value.
		default:
			if (DebugLog.enabled) {
				DebugLog.check(false, "Invalid Value: " + kinsokuLevel, true);
			}
			break;
		}

		return rc;
	}

}
