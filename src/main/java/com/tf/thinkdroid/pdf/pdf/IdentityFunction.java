/*
 * Function that passes values through unchanged: 32 inputs and 32 outputs, each with domain [0, 1]
 * and no range.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Identity input-to-output mapping.
 */
class IdentityFunction extends Function {

	IdentityFunction() {
		numInputs = 32;
		numOutputs = 32;

		domain = new double[32][2];

		for (int i = 0; i < 32; ++i) {
			domain[i][0] = 0;
			domain[i][1] = 1;
		}

		hasRange = false;
	}

	/**
	 * Copies the first 32 entries, so both arrays need at least 32 elements.
	 */
	@Override
	void evaluate(double[] in, double[] out) {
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
