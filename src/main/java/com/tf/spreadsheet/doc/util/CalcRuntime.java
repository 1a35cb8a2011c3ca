package com.tf.spreadsheet.doc.util;

import tfm.color3.Toolkit;
import tfm.font2.DefaultFontProvider;
import tfm.font2.FontManager;

/**
 * Installs what the sheet model reads from its surroundings when nothing has installed it yet: the
 * toolkit that gives the screen resolution (twips to pixels) and the font provider.
 */
public final class CalcRuntime {

	/** The resolution used when the viewer has not given the screen's. */
	public static final int DEFAULT_DPI = 160;

	private CalcRuntime() {
	}

	/** Installs a toolkit of the resolution and the default font provider, where none is. */
	public static synchronized void ensureInstalled(final int dpi) {
		try {
			Toolkit.getMode();
		} catch (IllegalStateException notInstalled) {
			Toolkit.install(new FixedToolkit(dpi));
		}
		try {
			FontManager.getSerifFontName();
		} catch (IllegalStateException notInstalled) {
			FontManager.setProvider(new DefaultFontProvider());
		}
	}

	public static void ensureInstalled() {
		ensureInstalled(DEFAULT_DPI);
	}

	/** A toolkit whose mode is a fixed resolution in dots per inch. */
	static final class FixedToolkit extends Toolkit {
		private int mode;

		FixedToolkit(int dpi) {
			this.mode = dpi;
		}

		@Override
		protected int readMode() {
			return mode;
		}

		@Override
		protected void writeMode(int mode) {
			this.mode = mode;
		}

		@Override
		protected int readState() {
			return 0;
		}
	}
}
