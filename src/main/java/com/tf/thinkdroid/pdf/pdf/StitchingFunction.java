/*
 * Parses and evaluates a PDF stitching function, which splits a one-input domain into intervals
 * and hands each interval to its own subfunction. parse runs the base init, reads /Functions,
 * /Bounds and /Encode, returns null on any missing or mistyped entry, and precomputes one scale
 * per interval. evaluate clamps the input to the domain, finds its interval, maps it linearly into
 * that interval's encode range and delegates; clone copies the arrays and clones each subfunction.
 */
package com.tf.thinkdroid.pdf.pdf;

/** Stitching function */
class StitchingFunction extends Function {
	private int functionCount;			// number of functions
	private Function []subFunctions;	// list of subfunctions
	/**
	 * Holds functionCount+1 edges: the domain start, the Bounds values, then the domain end.
	 */
	private double bounds[];			// bounds for each subfunction
	private double encodeRanges[];		// list of (start,stop) pairs for
										// interpolation functions
	private double encodeScales[] ;		// constant used for scaling inputs

	/** Parse a stitching function */
	static StitchingFunction parse (Object o, PDFDict dict) {
		StitchingFunction func = new StitchingFunction();
		// init must succeed first, because the numInputs and domain values used below come from
		// it.
		if((func.init(dict) == false)) {
			return null;
		}
		if (func.numInputs != 1) {
			ErrorLog.error (-1, 
						"Stitching function with more than one input");
			return null;
		}

		// get the functions
		Object tempObj = dict.getResolved("/Functions");
		if (!(tempObj instanceof PDFArray)) {
			ErrorLog.error (-1, 
						"Missing 'Functions' entry in stitching function");
			return null;
		}
		PDFArray subFunc = (PDFArray)tempObj;
		func.functionCount = subFunc.size();
		func.subFunctions = new Function[func.functionCount];
		func.bounds = new double[func.functionCount + 1];
		func.encodeRanges = new double[func.functionCount * 2];
		func.encodeScales = new double[func.functionCount];
		for (int i = 0; i < func.functionCount; i++) {
			if ((func.subFunctions[i] = Function.parse(subFunc.get(i))) == null) {
				return null;
			}
			// The first subfunction's input size is not checked; each later one must take one
			// input and match the first one's output size.
			if (i > 0 && (func.subFunctions[i].getInputSize() != 1 
					|| func.subFunctions[i].getOutputSize() != func.subFunctions[0].getOutputSize())) {
				ErrorLog.error (-1, 
					"Incompatible subfunctions in stitching function");
				return null;
			}
		}
		
		// get the bounds
		tempObj = dict.getResolved("/Bounds");
		if (!(tempObj instanceof PDFArray)) {
			ErrorLog.error (-1, 
					"Missing or invalid 'Bounds' entry in stitching function");
			return null;
		}
		PDFArray bd = (PDFArray)tempObj;
		if (bd.size() != func.functionCount - 1) {
			ErrorLog.error (-1, 
					"Missing or invalid 'Bounds' entry in stitching function");
			return null;
		}
		// With domain [0, 1] and Bounds [0.5] for two functions, bounds becomes {0, 0.5, 1}.
		func.bounds[0] = func.domain[0][0];
		for (int i = 1; i < func.functionCount; i++) {
			o = bd.get (i - 1);
			if (!(o instanceof Number)) {
				ErrorLog.error (-1, 
					"Invalid type in 'Bounds' array in stitching function");
				return null;
			}
			func.bounds[i] = ((Number)o).doubleValue();

		}
		func.bounds[func.functionCount] = func.domain[0][1];

		// get the encode ranges
		tempObj = dict.getResolved("/Encode");
		if (!(tempObj instanceof PDFArray)) {
			ErrorLog.error (-1, 
					"Missing or invalid 'Encode' entry in stitching function");
			return null;
		}
		PDFArray enc = (PDFArray)tempObj;
		if (enc.size() != func.functionCount * 2) {
			ErrorLog.error (-1, 
					"Missing or invalid 'Encode' entry in stitching function");
			return null;
		}
		for (int i = 0; i < func.functionCount * 2; i++) {
			o = enc.get(i);
			if (!(o instanceof Number)) {
				ErrorLog.error (-1, 
						"Invalid type in 'Encode' array in stitching function");
				return null;
			}
			func.encodeRanges[i] = ((Number)o).doubleValue();

		}

		// set the scale constants
		for (int i = 0; i < func.functionCount; i++) {
			// With those bounds, Encode [0, 1, 1, 0] gives scales (1-0)/(0.5-0) = 2 and
			// (0-1)/(1-0.5) = -2; an empty interval gets 0, which maps every input to its encode
			// start.
			if (func.bounds[i] == func.bounds[i + 1]) {
				// avoid division by zero
				func.encodeScales[i] = 0;
			} else {
				func.encodeScales[i] = (func.encodeRanges[2*i+1] - 
						func.encodeRanges[2*i]) / (func.bounds[i+1] - 
						func.bounds[i]);
			}
		}
		
		return func;
	}
	
	/**
	 * Evaluate a function.
	 */
	@Override
	void evaluate (double in[], double []out) {
		double []in2 = new double[32];

		if (in[0] < domain[0][0]) {
			in2[0] = domain[0][0];
		} else if (in[0] > domain[0][1]) {
			in2[0] = domain[0][1];
		} else {
			in2[0] = in[0];
		}
		
		// linear search for the subfunction interval
		int i = 0;
		// Picks the first interval whose upper edge exceeds the input, or else the last one: with
		// bounds {0, 0.5, 1}, both 0.5 and 1 fall in interval 1.
		while (i < functionCount - 1) {
			if (in2[0] < bounds[i+1]) {
				break;
			}
			++i;
		}
		// In that example, input 0.7 becomes 1 + (0.7-0.5) * -2 = 0.6 for the second subfunction;
		// only in2[0] is set and the other entries stay 0.
		in2[0] = encodeRanges[2 * i] + (in2[0] - bounds[i]) * encodeScales[i];
		subFunctions[i].evaluate (in2, out);
	}

	/**
	 * Clone this object.
	 */
	@Override
	public Object clone () {
		StitchingFunction stitchClone = new StitchingFunction();
		super.copyTo (stitchClone);
		stitchClone.functionCount = this.functionCount;
		stitchClone.subFunctions = 
					new Function [this.subFunctions.length];
		for (int i = subFunctions.length - 1; i >= 0; --i) {
			// Null entries stay null in the copy, and the array fields are cloned so the copy
			// shares no arrays with this object.
			if (subFunctions[i] != null) {
				stitchClone.subFunctions[i] = 
						   (Function)this.subFunctions[i].clone();
			}
		}
		stitchClone.bounds = this.bounds.clone();
		stitchClone.encodeRanges = this.encodeRanges.clone();
		stitchClone.encodeScales = this.encodeScales.clone();
		return stitchClone;
	}	
}
