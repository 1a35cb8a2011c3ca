/*
 * Reads a triangle-mesh shading from a stream and keeps it as vertex arrays plus triangles given
 * as index triples. fromStream runs initFromDict for the color space, then meshParams for bit
 * widths, decode ranges and functions, then reads vertices through BitReader until a read fails,
 * and finally joins them into triangles, by edge flags for type 4 or as a grid of rows for type 5.
 * Callers walk getTriangleCount and ask for each corner's position and color.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * Gouraud-shaded triangle meshes: free-form (type 4, with an edge flag per vertex) and lattice
 * (type 5, /VerticesPerRow). Vertex colors that are a parameter t of /Function are turned into
 * colors as they are read.
 */
class GfxGouraudTriangleShading extends GfxShading {
	private float[] xs = new float[0];
	private float[] ys = new float[0];
	private GfxColor[] colors = new GfxColor[0];
	/**
	 * Each triangle is three indices into xs, ys and colors, so a vertex shared by several
	 * triangles is stored once.
	 */
	private int[][] triangles = new int[0][];

	GfxGouraudTriangleShading(int type) {
		super(type);
	}

	/** Reads packed values of the mesh data, most significant bit first. */
	static class BitReader {
		private final PdfStream str;
		private int buf;
		private int bits;

		BitReader(PdfStream str) {
			this.str = str;
			// Resets the stream so reading starts at its first byte.
			str.reset();
		}

		/**
		 * Returns -1 once the stream ends; bits left in buf carry over to the next call. Example:
		 * byte 0xB4 read as 3 then 5 bits gives 5 (101) and then 20 (10100).
		 */
		long read(int n) {
			long v = 0;
			for (int i = 0; i < n; ++i) {
				if (bits == 0) {
					buf = str.read();
					if (buf < 0) {
						return -1;
					}
					bits = 8;
				}
				v = (v << 1) | ((buf >> --bits) & 1);
			}
			return v;
		}

		void align() {
			// Drops the unread bits of the current byte, so the next read starts on a byte
			// boundary.
			bits = 0;
		}
	}

	/**
	 * The mesh parameters of dict: bits per coordinate, component and flag, the decode ranges of
	 * x, y and each color value, and the functions; null when they are bad.
	 */
	static Object[] meshParams(PDFDict dict, int comps) {
		Object bpc = dict.getResolved("/BitsPerCoordinate");
		Object bpcomp = dict.getResolved("/BitsPerComponent");
		Object bpf = dict.getResolved("/BitsPerFlag");
		Object decode = dict.getResolved("/Decode");
		if (!(bpc instanceof Integer) || !(bpcomp instanceof Integer) || !(decode instanceof PDFArray)) {
			ErrorLog.error(-1, "Missing or invalid mesh shading parameters");
			return null;
		}
		Function[] funcs = null;
		Object f = dict.getResolved("/Function");
		if (f instanceof PDFArray) {
			funcs = new Function[((PDFArray) f).size()];
			for (int i = 0; i < funcs.length; ++i) {
				if ((funcs[i] = Function.parse(((PDFArray) f).get(i))) == null) {
					return null;
				}
			}
		} else if (f != null) {
			funcs = new Function[] {Function.parse(f)};
			if (funcs[0] == null) {
				return null;
			}
		}
		// With functions each vertex carries one value t, else one value per component; the decode
		// array is xmin xmax ymin ymax followed by a min and max per value, with missing entries
		// read as 0.
		int values = funcs != null ? 1 : comps;
		double[] d = new double[4 + 2 * values];
		PDFArray a = (PDFArray) decode;
		for (int i = 0; i < d.length; ++i) {
			Object o = i < a.size() ? a.get(i) : null;
			d[i] = o instanceof Number ? ((Number) o).doubleValue() : 0;
		}
		// /BitsPerFlag defaults to 0 when absent.
		return new Object[] {bpc, bpcomp, bpf instanceof Integer ? bpf : Integer.valueOf(0), d, funcs};
	}

	/** Reads one value of bits bits and maps it onto lo..hi. */
	static double decode(BitReader r, int bits, double lo, double hi) {
		long v = r.read(bits);
		if (v < 0) {
			return Double.NaN;
		}
		// Maps 0..2^bits-1 linearly onto lo..hi: with 8 bits, lo 0 and hi 1, the value 255 gives
		// 1.0 and 51 gives 0.2.
		double max = bits >= 63 ? Long.MAX_VALUE : (double) ((1L << bits) - 1);
		return lo + v * (hi - lo) / max;
	}

	/** Reads the color of one vertex, applying the functions to t when there are any. */
	static GfxColor readColor(BitReader r, int bits, double[] d, Function[] funcs, int comps) {
		GfxColor color = new GfxColor();
		if (funcs != null) {
			// t is decoded with the first color range of the decode array.
			double t = decode(r, bits, d[4], d[5]);
			if (Double.isNaN(t)) {
				return null;
			}
			double[] out = new double[32];
			for (int i = 0; i < funcs.length; ++i) {
				funcs[i].evaluate(new double[] {t}, out);
				// A single function fills all comps components; several functions each give one
				// component from their first output.
				if (funcs.length == 1) {
					for (int k = 0; k < comps; ++k) {
						color.components[k] = GfxColor.doubleToFixed(out[k]);
					}
				} else {
					color.components[i] = GfxColor.doubleToFixed(out[0]);
				}
			}
		} else {
			for (int k = 0; k < comps; ++k) {
				double v = decode(r, bits, d[4 + 2 * k], d[5 + 2 * k]);
				if (Double.isNaN(v)) {
					return null;
				}
				color.components[k] = GfxColor.doubleToFixed(v);
			}
		}
		return color;
	}

	static GfxGouraudTriangleShading fromStream(int type, PDFDict dict, PdfStream str) {
		GfxGouraudTriangleShading shading = new GfxGouraudTriangleShading(type);
		if (!shading.initFromDict(dict)) {
			return null;
		}
		int comps = shading.getColorSpace().getNumComponents();
		Object[] p = meshParams(dict, comps);
		if (p == null) {
			return null;
		}
		int bpc = ((Integer) p[0]).intValue();
		int bpcomp = ((Integer) p[1]).intValue();
		int bpf = ((Integer) p[2]).intValue();
		double[] d = (double[]) p[3];
		Function[] funcs = (Function[]) p[4];
		int perRow = 0;
		if (type == 5) {
			Object vpr = dict.getResolved("/VerticesPerRow");
			if (!(vpr instanceof Integer) || ((Integer) vpr).intValue() < 2) {
				ErrorLog.error(-1, "Missing or invalid VerticesPerRow in shading dictionary");
				return null;
			}
			perRow = ((Integer) vpr).intValue();
		}
		Vector vx = new Vector();
		Vector flags = new Vector();
		Vector tris = new Vector();
		BitReader r = new BitReader(str);
		while (true) {
			// Only type 4 has a flag per vertex; type 5 vertices take flag 0.
			long flag = type == 4 ? r.read(bpf) : 0;
			double x = decode(r, bpc, d[0], d[1]);
			double y = decode(r, bpc, d[2], d[3]);
			// A failed read of the flag, y or any color value ends the loop, and that vertex is
			// not kept.
			GfxColor c = flag < 0 || Double.isNaN(y) ? null : readColor(r, bpcomp, d, funcs, comps);
			if (c == null) {
				break;
			}
			if (type == 4) {
				// Each type 4 vertex starts on a byte boundary; lattice vertices are packed with
				// no padding.
				r.align();
			}
			vx.add(new Object[] {Float.valueOf((float) x), Float.valueOf((float) y), c});
			flags.add(Integer.valueOf((int) flag));
		}
		int count = vx.size();
		if (type == 4) {
			// a vertex with flag 0 begins a triangle of three new vertices; flags 1 and 2 make a
			// triangle from two vertices of the previous one and this vertex
			int v = 0;
			while (v < count) {
				int flag = ((Integer) flags.elementAt(v)).intValue();
				if (flag == 0) {
					// Fewer than three vertices left for a new triangle ends triangle building.
					if (v + 2 >= count) {
						break;
					}
					tris.add(new int[] {v, v + 1, v + 2});
					v += 3;
				} else {
					// A flag 1 or 2 vertex that comes before any triangle is skipped.
					if (!tris.isEmpty()) {
						int[] last = (int[]) tris.lastElement();
						tris.add(flag == 1 ? new int[] {last[1], last[2], v} : new int[] {last[0], last[2], v});
					}
					++v;
				}
			}
		} else {
			// Only complete rows are used, and each grid cell gives two triangles. Example: perRow
			// 3 and 6 vertices give {0,1,3}, {1,3,4}, {1,2,4} and {2,4,5}.
			int rows = count / perRow;
			for (int row = 0; row + 1 < rows; ++row) {
				for (int col = 0; col + 1 < perRow; ++col) {
					int i = row * perRow + col;
					tris.add(new int[] {i, i + 1, i + perRow});
					tris.add(new int[] {i + 1, i + perRow, i + perRow + 1});
				}
			}
		}
		shading.xs = new float[vx.size()];
		shading.ys = new float[vx.size()];
		shading.colors = new GfxColor[vx.size()];
		for (int i = 0; i < vx.size(); ++i) {
			Object[] e = (Object[]) vx.elementAt(i);
			shading.xs[i] = ((Float) e[0]).floatValue();
			shading.ys[i] = ((Float) e[1]).floatValue();
			shading.colors[i] = (GfxColor) e[2];
		}
		shading.triangles = new int[tris.size()][];
		tris.copyInto(shading.triangles);
		return shading;
	}

	@Override
	public Object clone() {
		GfxGouraudTriangleShading ret = new GfxGouraudTriangleShading(getShadingType());
		copyFields(ret);
		// The clone shares the vertex, color and triangle arrays with this shading.
		ret.xs = xs;
		ret.ys = ys;
		ret.colors = colors;
		ret.triangles = triangles;
		return ret;
	}

	int getTriangleCount() {
		return triangles.length;
	}

	/**
	 * vertex is 0, 1 or 2, a corner of the triangle; the triple maps it to the stored vertex.
	 */
	float getVertexX(int triangle, int vertex) {
		return xs[triangles[triangle][vertex]];
	}

	float getVertexY(int triangle, int vertex) {
		return ys[triangles[triangle][vertex]];
	}

	GfxColor getVertexColor(int triangle, int vertex) {
		return colors[triangles[triangle][vertex]];
	}
}
