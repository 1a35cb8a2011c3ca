package com.tf.cvcalc.doc;

/**
 * The protection of a sheet as the sheet hands it out.
 */
public interface ProtectionSettings {

	boolean isProtected();
}
