package com.tf.thinkdroid.pdf.app;

/**
 * Finds the viewer's resources by name in the generated R, so that the view works with the ids
 * of whatever build it is in. An unknown name gives 0.
 */
class ResourceLookup {
	static int getStringId(String name) {
		return lookup("string", name);
	}

	static int getId(String name) {
		return lookup("id", name);
	}

	static int getDrawableId(String name) {
		return lookup("drawable", name);
	}

	static int getLayoutId(String name) {
		return lookup("layout", name);
	}

	private static int lookup(String type, String name) {
		try {
			return Class.forName("com.tf.thinkdroid.R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
