/*
 * Evaluates PDF functions that map numeric inputs to numeric outputs. parse reads /FunctionType
 * and hands the dictionary or stream to a subclass parser, and each subclass parser first calls
 * init to read /Domain and /Range into the fixed 32-pair arrays. Each evaluate clips its inputs
 * with clipInput, computes the outputs, and clips them with clipOutputs when a range was given.
 * The shown subclasses implement clone with copyTo, which copies domain and range rows, while the
 * samples or program are shared.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * A PDF function: m inputs within domain to n outputs, clipped to range when it has one.
 * parse builds sampled (type 0), exponential (2), stitching (3) and PostScript calculator (4)
 * functions, and the identity for /Identity.
 */
abstract class Function implements Cloneable {
	/**
	 * The number of /Domain pairs, from 1 to 32.
	 */
	int numInputs;
	/**
	 * Taken from /Range when it is present; Exponential sets it from /C0 or /C1 otherwise.
	 */
	int numOutputs;
	/**
	 * Fixed at 32 pairs: init refuses more inputs and ignores a longer range, which keeps every
	 * index in bounds.
	 */
	double[][] domain = new double[32][2];
	double[][] range = new double[32][2];
	/**
	 * Only when this is true do clipOutputs clip; the Sampled and PostScript parsers reject a
	 * function without a range.
	 */
	boolean hasRange;

	static Function parse(Object obj) {
		if (obj == "/Identity") {
			return new IdentityFunction();
		}
		PDFDict dict;
		if (obj instanceof PdfStream) {
			dict = ((PdfStream) obj).getDict();
		} else if (obj instanceof PDFDict) {
			dict = (PDFDict) obj;
		} else {
			ErrorLog.error(-1, "Expected function dictionary");
			return null;
		}
		// The type must resolve to an Integer; a real or missing value ends parsing with null.
		Object type = dict.getResolved("/FunctionType");
		if (!(type instanceof Integer)) {
			ErrorLog.error(-1, "Function type is missing or wrong type");
			return null;
		}
		switch (((Integer) type).intValue()) {
			case 0:
				// Sampled and calculator functions read their data from a stream, so a plain
				// dictionary of either type gives null.
				return obj instanceof PdfStream ? Sampled.parse((PdfStream) obj, dict) : null;
			case 2:
				return Exponential.parse(dict);
			case 3:
				return StitchingFunction.parse(obj, dict);
			case 4:
				return obj instanceof PdfStream ? PostScript.parse((PdfStream) obj, dict) : null;
			default:
				ErrorLog.error(-1, "Unimplemented function type (" + type + ")");
				return null;
		}
	}

	/** Reads /Domain and /Range; false when /Domain is missing or bad. */
	boolean init(PDFDict dict) {
		Object d = dict.getResolved("/Domain");
		// Needs at least one pair and at most 32; an odd element count drops the last element
		// because size / 2 rounds down.
		if (!(d instanceof PDFArray) || ((PDFArray) d).size() < 2 || ((PDFArray) d).size() / 2 > 32) {
			ErrorLog.error(-1, "Function is missing domain");
			return false;
		}
		numInputs = ((PDFArray) d).size() / 2;
		if (!readPairs((PDFArray) d, domain, numInputs)) {
			ErrorLog.error(-1, "Illegal value in function domain array");
			return false;
		}
		Object r = dict.getResolved("/Range");
		// Reset before reading, so a missing or over-long /Range leaves hasRange false and
		// numOutputs 0.
		hasRange = false;
		numOutputs = 0;
		// A range of more than 32 pairs is treated as absent rather than as an error.
		if (r instanceof PDFArray && ((PDFArray) r).size() / 2 <= 32) {
			numOutputs = ((PDFArray) r).size() / 2;
			if (!readPairs((PDFArray) r, range, numOutputs)) {
				ErrorLog.error(-1, "Illegal value in function range array");
				return false;
			}
			hasRange = true;
		}
		return true;
	}

	/**
	 * Fills n [low, high] pairs from consecutive elements; any non-number fails the whole array,
	 * and low is not checked against high.
	 */
	private static boolean readPairs(PDFArray a, double[][] pairs, int n) {
		for (int i = 0; i < n; ++i) {
			Object lo = a.get(2 * i);
			Object hi = a.get(2 * i + 1);
			if (!(lo instanceof Number) || !(hi instanceof Number)) {
				return false;
			}
			pairs[i][0] = ((Number) lo).doubleValue();
			pairs[i][1] = ((Number) hi).doubleValue();
		}
		return true;
	}

	int getInputSize() {
		return numInputs;
	}

	int getOutputSize() {
		return numOutputs;
	}

	abstract void evaluate(double[] in, double[] out);

	/**
	 * Each row is cloned, so later changes to the copy's domain or range leave the original
	 * untouched.
	 */
	protected void copyTo(Function f) {
		f.numInputs = numInputs;
		f.numOutputs = numOutputs;
		f.hasRange = hasRange;
		for (int i = 0; i < 32; ++i) {
			f.domain[i] = domain[i].clone();
			f.range[i] = range[i].clone();
		}
	}

	@Override
	public abstract Object clone();

	/**
	 * Clamps to the i-th domain pair: with domain [0 1], 1.4 becomes 1 and -0.2 becomes 0.
	 */
	double clipInput(double x, int i) {
		return x < domain[i][0] ? domain[i][0] : x > domain[i][1] ? domain[i][1] : x;
	}

	void clipOutputs(double[] out) {
		if (hasRange) {
			for (int i = 0; i < numOutputs; ++i) {
				if (out[i] < range[i][0]) {
					out[i] = range[i][0];
				} else if (out[i] > range[i][1]) {
					out[i] = range[i][1];
				}
			}
		}
	}

	/**
	 * Returns n values, def in every slot, then replaces a slot with each numeric element among
	 * the first n of an array; non-arrays, short arrays and non-numbers keep the default.
	 */
	private static double[] numbers(Object obj, int n, double def) {
		double[] v = new double[n];
		for (int i = 0; i < n; ++i) {
			v[i] = def;
		}
		if (obj instanceof PDFArray) {
			PDFArray a = (PDFArray) obj;
			for (int i = 0; i < n && i < a.size(); ++i) {
				Object o = a.get(i);
				if (o instanceof Number) {
					v[i] = ((Number) o).doubleValue();
				}
			}
		}
		return v;
	}

	/** Type 0: a table of samples, interpolated linearly in each input. */
	static class Sampled extends Function {
		private int[] size;
		private double[] encode;
		private double[] decode;
		private double[] samples;

		/**
		 * Requires /Range, which sets the output count, plus a /Size entry for each input and an
		 * integer /BitsPerSample.
		 */
		static Sampled parse(PdfStream str, PDFDict dict) {
			Sampled f = new Sampled();
			if (!f.init(dict) || !f.hasRange) {
				ErrorLog.error(-1, "Bad sampled function");
				return null;
			}
			Object sizeObj = dict.getResolved("/Size");
			Object bpsObj = dict.getResolved("/BitsPerSample");
			if (!(sizeObj instanceof PDFArray) || ((PDFArray) sizeObj).size() < f.numInputs || !(bpsObj instanceof Integer)) {
				ErrorLog.error(-1, "Bad sampled function");
				return null;
			}
			int bps = ((Integer) bpsObj).intValue();
			f.size = new int[f.numInputs];
			// count is the outputs times the product of the sizes, so 3 outputs with sizes 3 and 4
			// give 36 samples; the division test stops before the product would pass 2^24.
			int count = f.numOutputs;
			for (int i = 0; i < f.numInputs; ++i) {
				Object o = ((PDFArray) sizeObj).get(i);
				f.size[i] = o instanceof Integer ? ((Integer) o).intValue() : 0;
				if (f.size[i] <= 0 || count > (1 << 24) / f.size[i]) {
					ErrorLog.error(-1, "Bad sampled function");
					return null;
				}
				count *= f.size[i];
			}
			// The default /Encode maps each domain onto sample indexes 0 to size - 1.
			double[] enc = new double[2 * f.numInputs];
			for (int i = 0; i < f.numInputs; ++i) {
				enc[2 * i + 1] = f.size[i] - 1;
			}
			Object e = dict.getResolved("/Encode");
			if (e instanceof PDFArray) {
				// A given /Encode replaces every default, and its missing elements become 0 rather
				// than the index range.
				enc = numbers(e, 2 * f.numInputs, 0);
			}
			f.encode = enc;
			// The default /Decode is the output range.
			double[] dec = new double[2 * f.numOutputs];
			for (int i = 0; i < f.numOutputs; ++i) {
				dec[2 * i] = f.range[i][0];
				dec[2 * i + 1] = f.range[i][1];
			}
			Object d = dict.getResolved("/Decode");
			if (d instanceof PDFArray) {
				dec = numbers(d, 2 * f.numOutputs, 0);
			}
			f.decode = dec;
			f.samples = new double[count];
			// Samples are normalized to 0..1 by the largest value bps bits can hold, e.g. 255 for
			// 8 bits.
			double max = bps >= 32 ? 4294967295.0 : (1L << bps) - 1;
			str.reset();
			// Bits are read most significant first across byte borders; buf keeps the unused low
			// bits of the last bytes read.
			long buf = 0;
			int bits = 0;
			for (int i = 0; i < count; ++i) {
				while (bits < bps) {
					int c = str.read();
					// Bytes past the end of the stream read as 0, so a short stream yields zero
					// samples instead of failing.
					buf = (buf << 8) | (c < 0 ? 0 : c);
					bits += 8;
				}
				// Takes the top bps of the bits not used yet: with bps 4, the byte 0xAB gives 0xA
				// and then 0xB, stored as 10/15 and 11/15.
				long s = (buf >> (bits - bps)) & ((1L << bps) - 1);
				bits -= bps;
				f.samples[i] = s / max;
			}
			str.close();
			return f;
		}

		@Override
		void evaluate(double[] in, double[] out) {
			int m = numInputs;
			double[] e = new double[m];
			int[] lo = new int[m];
			double[] frac = new double[m];
			for (int i = 0; i < m; ++i) {
				double x = clipInput(in[i], i);
				double span = domain[i][1] - domain[i][0];
				// Maps the clipped input linearly from its domain onto the encode interval; a
				// zero-width domain uses the start of the encode interval.
				x = span == 0 ? encode[2 * i] : (x - domain[i][0]) * (encode[2 * i + 1] - encode[2 * i]) / span + encode[2 * i];
				x = Math.max(0, Math.min(size[i] - 1, x));
				// Capping lo at size - 2 keeps lo + 1 inside the table: with size 5 and x = 4, lo
				// is 3 and frac is 1, so all the weight falls on the last sample.
				lo[i] = Math.min((int) Math.floor(x), Math.max(0, size[i] - 2));
				// A dimension with a single sample gets frac 0 and ignores the corner bit, so both
				// of its corners read index 0.
				frac[i] = size[i] > 1 ? x - lo[i] : 0;
				e[i] = x;
			}
			for (int j = 0; j < numOutputs; ++j) {
				double v = 0;
				// sum over the corners of the cell that holds the point
				for (int corner = 0; corner < (1 << m); ++corner) {
					// Each corner's weight multiplies frac or 1 - frac for every input, and its
					// index steps by numOutputs times the sizes of the earlier inputs, so the
					// first input varies fastest. With one input of size 3, two outputs and x =
					// 1.25, lo is 1 and frac 0.25, so output j is 0.75 * samples[2 + j] + 0.25 *
					// samples[4 + j].
					double w = 1;
					int idx = 0;
					int stride = numOutputs;
					for (int i = 0; i < m; ++i) {
						int bit = (corner >> i) & 1;
						int k = lo[i] + (size[i] > 1 ? bit : 0);
						w *= bit == 1 ? frac[i] : 1 - frac[i];
						idx += k * stride;
						stride *= size[i];
					}
					// Skips zero-weight corners, including the duplicate corners of single-sample
					// dimensions.
					if (w != 0) {
						v += w * samples[idx + j];
					}
				}
				// The interpolated value is already in 0..1 and is stretched onto its decode pair.
				out[j] = v * (decode[2 * j + 1] - decode[2 * j]) + decode[2 * j];
			}
			clipOutputs(out);
		}

		@Override
		public Object clone() {
			Sampled f = new Sampled();
			copyTo(f);
			f.size = size.clone();
			f.encode = encode.clone();
			f.decode = decode.clone();
			// The clone shares the sample array; evaluate only reads it.
			f.samples = samples;
			return f;
		}
	}

	/** Type 2: C0 + x^N (C1 - C0). */
	static class Exponential extends Function {
		private double[] c0;
		private double[] c1;
		private double e;

		static Exponential parse(PDFDict dict) {
			Exponential f = new Exponential();
			// Exactly one input is allowed, and /N must be a number.
			if (!f.init(dict) || f.numInputs != 1) {
				ErrorLog.error(-1, "Bad exponential function");
				return null;
			}
			Object c0 = dict.getResolved("/C0");
			Object c1 = dict.getResolved("/C1");
			Object n = dict.getResolved("/N");
			if (!(n instanceof Number)) {
				ErrorLog.error(-1, "Function has missing or invalid N");
				return null;
			}
			// Without /Range, the output count is the length of /C0, else of /C1, else 1; with
			// /Range, the range's pair count is used even when /C0 has a different length.
			int outputs = c0 instanceof PDFArray ? ((PDFArray) c0).size() : c1 instanceof PDFArray ? ((PDFArray) c1).size() : 1;
			if (!f.hasRange) {
				f.numOutputs = outputs;
			}
			// Missing or short arrays default to C0 = 0 and C1 = 1, so a dictionary with only /N
			// gives x^N.
			f.c0 = numbers(c0, f.numOutputs, 0);
			f.c1 = numbers(c1, f.numOutputs, 1);
			f.e = ((Number) n).doubleValue();
			return f;
		}

		@Override
		void evaluate(double[] in, double[] out) {
			// With N = 2, C0 [0], C1 [1] and input 0.5, the output is 0.25.
			double t = Math.pow(clipInput(in[0], 0), e);
			for (int i = 0; i < numOutputs; ++i) {
				out[i] = c0[i] + t * (c1[i] - c0[i]);
			}
			clipOutputs(out);
		}

		@Override
		public Object clone() {
			Exponential f = new Exponential();
			copyTo(f);
			f.c0 = c0.clone();
			f.c1 = c1.clone();
			f.e = e;
			return f;
		}
	}

	/** Type 4: a program in the PostScript calculator language. */
	static class PostScript extends Function {
		private Object[] code;

		static PostScript parse(PdfStream str, PDFDict dict) {
			PostScript f = new PostScript();
			if (!f.init(dict) || !f.hasRange) {
				ErrorLog.error(-1, "Bad PostScript function");
				return null;
			}
			// The lexer tokenizes the stream, and the program must open with a '{' command token.
			Lexer lexer = new Lexer(null, str);
			ContentToken t = new ContentToken();
			lexer.nextToken(t);
			if (t.type != 5 || t.value != "{") {
				ErrorLog.error(-1, "Expected '{' at start of PostScript function");
				lexer.close();
				return null;
			}
			f.code = f.parseBlock(lexer);
			lexer.close();
			// A program that ends before its closing brace leaves code null, and the function is
			// rejected.
			return f.code != null ? f : null;
		}

		/** The tokens up to the matching '}', nested blocks as arrays. */
		private Object[] parseBlock(Lexer lexer) {
			// Numbers and booleans become Doubles (true as 1, false as 0), operators stay as their
			// command strings, and nested braces become Object[] so exec can tell blocks from
			// operators. Other token types are dropped.
			Vector v = new Vector();
			ContentToken t = new ContentToken();
			while (true) {
				lexer.nextToken(t);
				// End of data before the closing '}' fails this block and every block that
				// encloses it.
				if (t.type == 12) {
					return null;
				} else if (t.type == 1) {
					v.add(Double.valueOf(t.intValue));
				} else if (t.type == 2) {
					v.add(Double.valueOf(t.num));
				} else if (t.type == 0) {
					v.add(((Boolean) t.value).booleanValue() ? Double.valueOf(1) : Double.valueOf(0));
				} else if (t.type == 5 && t.value == "{") {
					Object[] block = parseBlock(lexer);
					if (block == null) {
						return null;
					}
					v.add(block);
				} else if (t.type == 5 && t.value == "}") {
					return v.toArray();
				} else if (t.type == 5) {
					v.add(t.value);
				}
			}
		}

		@Override
		void evaluate(double[] in, double[] out) {
			// A fixed 1000-slot stack starts with the clipped inputs in order, so the last input
			// is on top.
			double[] stack = new double[1000];
			int[] sp = {0};
			for (int i = 0; i < numInputs; ++i) {
				stack[sp[0]++] = clipInput(in[i], i);
			}
			// Stack underflow or overflow surfaces as an exception; it is logged, and the outputs
			// are then read from whatever the stack holds.
			try {
				exec(code, stack, sp);
			} catch (RuntimeException e) {
				ErrorLog.error(-1, "Error in PostScript function");
			}
			// The outputs are the top numOutputs values, deepest first, and slots below the bottom
			// of the stack give 0. Example: one input x, the program { dup } and two outputs give
			// [x, x].
			int base = sp[0] - numOutputs;
			for (int i = 0; i < numOutputs; ++i) {
				out[i] = base + i >= 0 ? stack[base + i] : 0;
			}
			clipOutputs(out);
		}

		/**
		 * A block runs only through a following if or ifelse, and a block followed by neither is
		 * skipped. The condition is popped from the stack, and any nonzero value counts as true.
		 */
		private static void exec(Object[] prog, double[] s, int[] sp) {
			for (int pc = 0; pc < prog.length; ++pc) {
				Object op = prog[pc];
				if (op instanceof Double) {
					s[sp[0]++] = ((Double) op).doubleValue();
					continue;
				}
				if (op instanceof Object[]) {
					// "b1 {..} if" or "b {..} {..} ifelse"
					Object next = pc + 1 < prog.length ? prog[pc + 1] : null;
					if (next instanceof Object[] && pc + 2 < prog.length && "ifelse".equals(prog[pc + 2])) {
						// For "b {A} {B} ifelse", op is A and next is B; b is popped, and pc moves
						// past B and the ifelse.
						exec(s[--sp[0]] != 0 ? (Object[]) op : (Object[]) next, s, sp);
						pc += 2;
					} else if ("if".equals(next)) {
						if (s[--sp[0]] != 0) {
							exec((Object[]) op, s, sp);
						}
						pc += 1;
					}
					continue;
				}
				String name = (String) op;
				int n = sp[0];
				double a;
				double b;
				switch (name) {
					case "abs": s[n - 1] = Math.abs(s[n - 1]); break;
					case "add": s[n - 2] += s[n - 1]; sp[0]--; break;
					case "sub": s[n - 2] -= s[n - 1]; sp[0]--; break;
					case "mul": s[n - 2] *= s[n - 1]; sp[0]--; break;
					// Division or modulo by zero gives 0; idiv and mod first truncate both
					// operands to long.
					case "div": s[n - 2] = s[n - 1] == 0 ? 0 : s[n - 2] / s[n - 1]; sp[0]--; break;
					case "idiv": s[n - 2] = s[n - 1] == 0 ? 0 : (long) s[n - 2] / (long) s[n - 1]; sp[0]--; break;
					case "mod": s[n - 2] = s[n - 1] == 0 ? 0 : (long) s[n - 2] % (long) s[n - 1]; sp[0]--; break;
					case "neg": s[n - 1] = -s[n - 1]; break;
					case "ceiling": s[n - 1] = Math.ceil(s[n - 1]); break;
					case "floor": s[n - 1] = Math.floor(s[n - 1]); break;
					// Halves round up, so -2.5 gives -2 and 2.5 gives 3.
					case "round": s[n - 1] = Math.floor(s[n - 1] + 0.5); break;
					case "truncate": s[n - 1] = (long) s[n - 1]; break;
					case "cvi": s[n - 1] = (long) s[n - 1]; break;
					case "cvr": break;
					case "sqrt": s[n - 1] = Math.sqrt(s[n - 1]); break;
					// sin and cos take their argument in degrees.
					case "sin": s[n - 1] = Math.sin(Math.toRadians(s[n - 1])); break;
					case "cos": s[n - 1] = Math.cos(Math.toRadians(s[n - 1])); break;
					case "atan":
						// "num den atan" gives an angle in degrees from 0 up to 360: 1 0 atan is
						// 90, and -1 0 atan is 270.
						a = Math.toDegrees(Math.atan2(s[n - 2], s[n - 1]));
						s[n - 2] = a < 0 ? a + 360 : a;
						sp[0]--;
						break;
					case "exp": s[n - 2] = Math.pow(s[n - 2], s[n - 1]); sp[0]--; break;
					case "ln": s[n - 1] = Math.log(s[n - 1]); break;
					case "log": s[n - 1] = Math.log10(s[n - 1]); break;
					// Comparisons push 1 or 0, which and, or, xor and not also treat as booleans.
					case "eq": s[n - 2] = s[n - 2] == s[n - 1] ? 1 : 0; sp[0]--; break;
					case "ne": s[n - 2] = s[n - 2] != s[n - 1] ? 1 : 0; sp[0]--; break;
					case "gt": s[n - 2] = s[n - 2] > s[n - 1] ? 1 : 0; sp[0]--; break;
					case "ge": s[n - 2] = s[n - 2] >= s[n - 1] ? 1 : 0; sp[0]--; break;
					case "lt": s[n - 2] = s[n - 2] < s[n - 1] ? 1 : 0; sp[0]--; break;
					case "le": s[n - 2] = s[n - 2] <= s[n - 1] ? 1 : 0; sp[0]--; break;
					case "and": s[n - 2] = (long) s[n - 2] & (long) s[n - 1]; sp[0]--; break;
					case "or": s[n - 2] = (long) s[n - 2] | (long) s[n - 1]; sp[0]--; break;
					case "xor": s[n - 2] = (long) s[n - 2] ^ (long) s[n - 1]; sp[0]--; break;
					case "not": s[n - 1] = s[n - 1] == 0 ? 1 : 0; break;
					case "bitshift":
						b = s[n - 1];
						// A positive count shifts left; a negative count shifts right with sign
						// extension.
						s[n - 2] = b >= 0 ? (long) s[n - 2] << (long) b : (long) s[n - 2] >> (long) -b;
						sp[0]--;
						break;
					case "true": s[sp[0]++] = 1; break;
					case "false": s[sp[0]++] = 0; break;
					case "pop": sp[0]--; break;
					case "dup": s[sp[0]++] = s[n - 1]; break;
					case "exch": a = s[n - 1]; s[n - 1] = s[n - 2]; s[n - 2] = a; break;
					// copy pops k and pushes a copy of the top k values, so a b 2 copy gives a b a
					// b.
					case "copy": {
						int k = (int) s[--sp[0]];
						int top = sp[0];
						for (int i = 0; i < k; ++i) {
							s[sp[0]++] = s[top - k + i];
						}
						break;
					}
					case "index": {
						int k = (int) s[n - 1];
						// k counts down from the value under k, so 0 index copies that value, like
						// dup.
						s[n - 1] = s[n - 2 - k];
						break;
					}
					// "n j roll" pops j and then n, and moves each of the top n values j places up
					// with wraparound: a b c 3 1 roll gives c a b.
					case "roll": {
						int j = (int) s[--sp[0]];
						int k = (int) s[--sp[0]];
						if (k > 0) {
							int top = sp[0];
							double[] tmp = new double[k];
							for (int i = 0; i < k; ++i) {
								tmp[((i + j) % k + k) % k] = s[top - k + i];
							}
							System.arraycopy(tmp, 0, s, top - k, k);
						}
						break;
					}
					default:
						// An unknown operator is logged and skipped without changing the stack.
						ErrorLog.error(-1, "Unknown operator '" + name + "' in PostScript function");
						break;
				}
			}
		}

		@Override
		public Object clone() {
			PostScript f = new PostScript();
			copyTo(f);
			// The clone shares the parsed program; exec only reads it.
			f.code = code;
			return f;
		}
	}
}
