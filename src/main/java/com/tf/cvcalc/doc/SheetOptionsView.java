package com.tf.cvcalc.doc;

/**
 * The protection of a sheet as the readers set it.
 */
public interface SheetOptionsView extends ProtectionSettings {

	/** Sets the password hash, given as decimal text; hashed tells it is already a hash. */
	void setPassword(String password, boolean hashed);

	void setProtected(boolean isProtected);
}
