package com.tf.thinkdroid.pdf.pdf;

/**
 * Identity input-to-output mapping.
 */
class IdentityFunction extends Function {

	IdentityFunction() {
		domainSize = 32;
		rangeSize = 32;

		bounds = new double[32][2];

		for (int i = 0; i < 32; ++i) {
			bounds[i][0] = 0;
			bounds[i][1] = 1;
		}

		sampled = false;
	}

	@Override
	void evaluate(double[] in, double[] out) {
		// Copies exactly 32 entries; both arrays must hold at least 32.
		for (int i = 0; i < 32; ++i)
			out[i] = in[i];
	}

	@Override
	public Object clone() {
		IdentityFunction thisClone = new IdentityFunction();
		copyTo(thisClone);

		return thisClone;
	}

}
