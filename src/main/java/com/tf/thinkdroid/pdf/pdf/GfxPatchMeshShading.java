/*
 * Reads a type 6 or type 7 patch mesh from a bit stream into CoonsPatch objects. Each patch holds
 * a 4x4 grid of control points and a 2x2 grid of corner colors. fromStream gets bit widths, decode
 * ranges and functions from GfxGouraudTriangleShading.meshParams, then loops: read a flag, copy
 * the shared edge and colors from the previous patch when the flag is nonzero, and read the
 * remaining boundary points, the inner points for type 7, and the colors. For type 6 the inner
 * points are then derived by interior. Reading stops at the end of data or at the first incomplete
 * patch, and the patches read so far are kept.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * Coons (type 6) and tensor-product (type 7) patch meshes. A patch flagged 1, 2 or 3 shares an
 * edge and two corner colors with the one before it. Colors that are a parameter t of /Function
 * are turned into colors as they are read.
 */
class GfxPatchMeshShading extends GfxShading {
	/**
	 * Stays empty until fromStream fills it; getPatch indexes it without bounds checks.
	 */
	private CoonsPatch[] patches = new CoonsPatch[0];

	GfxPatchMeshShading(int type) {
		super(type);
	}

	/**
	 * Returns null only when the dictionary or mesh parameters are rejected; otherwise the result
	 * may hold zero patches.
	 */
	static GfxPatchMeshShading fromStream(int type, PDFDict dict, PdfStream str) {
		GfxPatchMeshShading shading = new GfxPatchMeshShading(type);
		if (!shading.initFromDict(dict)) {
			return null;
		}
		int comps = shading.getColorSpace().getNumComponents();
		Object[] p = GfxGouraudTriangleShading.meshParams(dict, comps);
		if (p == null) {
			return null;
		}
		// p holds bits per coordinate, bits per component, bits per flag, the decode array and the
		// functions, in that order.
		int bpc = ((Integer) p[0]).intValue();
		int bpcomp = ((Integer) p[1]).intValue();
		int bpf = ((Integer) p[2]).intValue();
		double[] d = (double[]) p[3];
		Function[] funcs = (Function[]) p[4];
		GfxGouraudTriangleShading.BitReader r = new GfxGouraudTriangleShading.BitReader(str);
		Vector list = new Vector();
		CoonsPatch prev = null;
		// read order of the edge points after the shared ones, as (row, column)
		int[][] order = {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {1, 3}, {2, 3}, {3, 3}, {3, 2}, {3, 1}, {3, 0}, {2, 0}, {1, 0}};
		// Maps the k-th color read to its corner, in the same clockwise order as the corner points
		// at read positions 0, 3, 6 and 9.
		int[][] colorOrder = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
		while (true) {
			long flag = r.read(bpf);
			// A negative flag ends the data. A nonzero flag on the first patch has no previous
			// patch to share with, so reading stops there too.
			if (flag < 0 || (flag > 0 && prev == null)) {
				break;
			}
			CoonsPatch patch = new CoonsPatch();
			int first = 0;
			int firstColor = 0;
			if (flag > 0) {
				// the shared edge, from the corner of the previous patch that flag names
				int[] edge;
				int[][] colors;
				// Flag 1 takes prev's points at read positions 3..6, which run from corner (0,3)
				// to (3,3). Any flag above 2 takes the else branch and is handled like 3, wrapping
				// from position 9 back to 0.
				if (flag == 1) {
					edge = new int[] {3, 4, 5, 6};
					colors = new int[][] {{0, 1}, {1, 1}};
				} else if (flag == 2) {
					edge = new int[] {6, 7, 8, 9};
					colors = new int[][] {{1, 1}, {1, 0}};
				} else {
					edge = new int[] {9, 10, 11, 0};
					colors = new int[][] {{1, 0}, {0, 0}};
				}
				for (int k = 0; k < 4; ++k) {
					int[] src = order[edge[k]];
					patch.x[0][k] = prev.x[src[0]][src[1]];
					patch.y[0][k] = prev.y[src[0]][src[1]];
				}
				patch.color[0][0].copyFrom(prev.color[colors[0][0]][colors[0][1]]);
				patch.color[0][1].copyFrom(prev.color[colors[1][0]][colors[1][1]]);
				// The shared edge fills read positions 0..3, so new points start at order[4] =
				// (1,3), and new colors at corner index 2.
				first = 4;
				firstColor = 2;
			}
			boolean ok = true;
			for (int k = first; k < 12 && ok; ++k) {
				double x = GfxGouraudTriangleShading.decode(r, bpc, d[0], d[1]);
				double y = GfxGouraudTriangleShading.decode(r, bpc, d[2], d[3]);
				// A NaN y marks a failed read; the loop stops, and the partly filled patch is
				// dropped at the !ok check below.
				ok = !Double.isNaN(y);
				patch.x[order[k][0]][order[k][1]] = (float) x;
				patch.y[order[k][0]][order[k][1]] = (float) y;
			}
			if (type == 7) {
				// Tensor patches carry their four inner points explicitly, read in the order
				// (1,1), (1,2), (2,2), (2,1).
				int[][] inner = {{1, 1}, {1, 2}, {2, 2}, {2, 1}};
				for (int k = 0; k < 4 && ok; ++k) {
					double x = GfxGouraudTriangleShading.decode(r, bpc, d[0], d[1]);
					double y = GfxGouraudTriangleShading.decode(r, bpc, d[2], d[3]);
					ok = !Double.isNaN(y);
					patch.x[inner[k][0]][inner[k][1]] = (float) x;
					patch.y[inner[k][0]][inner[k][1]] = (float) y;
				}
			}
			for (int k = firstColor; k < 4 && ok; ++k) {
				GfxColor c = GfxGouraudTriangleShading.readColor(r, bpcomp, d, funcs, comps);
				ok = c != null;
				if (ok) {
					patch.color[colorOrder[k][0]][colorOrder[k][1]].copyFrom(c);
				}
			}
			// An incomplete patch is discarded along with everything after it.
			if (!ok) {
				break;
			}
			r.align();
			if (type == 6) {
				interior(patch.x);
				interior(patch.y);
			}
			list.add(patch);
			prev = patch;
		}
		shading.patches = new CoonsPatch[list.size()];
		list.copyInto(shading.patches);
		return shading;
	}

	/** The four inner control points of a Coons patch from its edges. */
	private static void interior(float[][] p) {
		// The weights in each line sum to 9 (-4 + 12 - 4 + 6 - 1), so dividing by 9 keeps affine
		// behaviour. If all twelve boundary points equal v, every inner point is v.
		p[1][1] = (-4 * p[0][0] + 6 * (p[0][1] + p[1][0]) - 2 * (p[0][3] + p[3][0]) + 3 * (p[3][1] + p[1][3]) - p[3][3]) / 9;
		p[1][2] = (-4 * p[0][3] + 6 * (p[0][2] + p[1][3]) - 2 * (p[0][0] + p[3][3]) + 3 * (p[3][2] + p[1][0]) - p[3][0]) / 9;
		p[2][1] = (-4 * p[3][0] + 6 * (p[3][1] + p[2][0]) - 2 * (p[3][3] + p[0][0]) + 3 * (p[0][1] + p[2][3]) - p[0][3]) / 9;
		p[2][2] = (-4 * p[3][3] + 6 * (p[3][2] + p[2][3]) - 2 * (p[3][0] + p[0][3]) + 3 * (p[0][2] + p[2][0]) - p[0][0]) / 9;
	}

	@Override
	public Object clone() {
		GfxPatchMeshShading ret = new GfxPatchMeshShading(getShadingType());
		copyFields(ret);
		// The patch array is shared, not copied, so the clone and the original see the same
		// patches.
		ret.patches = patches;
		return ret;
	}

	int getPatchCount() {
		return patches.length;
	}

	CoonsPatch getPatch(int i) {
		return patches[i];
	}
}
