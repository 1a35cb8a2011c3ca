package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;

import java.util.Vector;

import app.pdf.draw.IntRect;

/**
 * The clip of the device at one level of saved graphics states: a rectangle in device pixels,
 * the clip paths that narrow it further, the soft mask objects, and flags that tell which parts
 * of the text state are out of the ordinary.
 */
class ClipState {
	int flags;
	IntRect clipBounds;
	Path[] clipPaths;
	Vector maskObjects;
	ClipState parent;

	/** Adds a clip path; rule 5 clips by the even-odd rule, the others by non-zero winding. */
	void addClipPath(Path path, short rule) {
		path.setFillType(rule == 5 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
		int n = clipPaths != null ? clipPaths.length : 0;
		Path[] paths = new Path[n + 1];
		if (n > 0) {
			System.arraycopy(clipPaths, 0, paths, 0, n);
		}
		paths[n] = path;
		clipPaths = paths;
	}

	Path[] currentClipPaths() {
		return clipPaths;
	}
}
