package com.tf.cvcalc.doc;

/**
 * The protection of a sheet: whether it is protected, its password hash and what stays allowed
 * (one bit per action; a set bit forbids the action while protected).
 */
public class SheetOptions implements SheetOptionsView {

	/** The action bits of the protection flags. */
	public static final int SELECT_LOCKED_CELLS = 0x400;
	public static final int SELECT_UNLOCKED_CELLS = 0x4000;

	private final CVCalcSheet sheet;
	private boolean isProtected;
	private String password;
	private int protectionKey;
	private int protectionFlags;

	public SheetOptions(boolean isProtected, CVCalcSheet sheet) {
		this.isProtected = isProtected;
		this.sheet = sheet;
	}

	public CVCalcSheet getSheet() {
		return sheet;
	}

	@Override
	public boolean isProtected() {
		return isProtected;
	}

	/** Whether the protection is on. */
	public boolean isEnabled() {
		return isProtected;
	}

	@Override
	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	@Override
	public void setPassword(String password, boolean hashed) {
		this.password = password;
		if (hashed && password != null) {
			try {
				protectionKey = Integer.parseInt(password);
			} catch (NumberFormatException e) {
				protectionKey = 0;
			}
		}
	}

	public String getPassword() {
		return password;
	}

	public void setProtectionKey(int key) {
		protectionKey = key;
	}

	public int getProtectionKey() {
		return protectionKey;
	}

	public void setProtectionFlags(int flags) {
		protectionFlags = flags;
	}

	public int getProtectionFlags() {
		return protectionFlags;
	}

	/** Whether the action is allowed: always without protection, else unless its bit is set. */
	public boolean isAllowed(int action) {
		return !isProtected || (protectionFlags & action) == 0;
	}
}
