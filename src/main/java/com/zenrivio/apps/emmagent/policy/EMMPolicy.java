package com.zenrivio.apps.emmagent.policy;

import com.zenrivio.apps.easmail.K9;

/**
 * EMM Policy object. This is a POJO which is just intended to hold the list of
 * policies. Only getter/setters implemented.
 */

public class EMMPolicy {
	/**
	 * These strings are the keys that name each policy, and they must match the keys used wherever
	 * policies are supplied. ALPHANUMERIC_PASSCODE is "alphaNumericPasscode" with a capital N,
	 * unlike the field and method names.
	 */
	public static final String REQUIRE_PASSCODE="requirePasscode";
	public static final String SIMPLE_PASSCODE="simplePasscode";
	public static final String ALPHANUMERIC_PASSCODE="alphaNumericPasscode";
	public static final String COMPLEX_CHARACTERS="complexCharacters";
	public static final String PASSCODE_LENGTH="passcodeLength";
	public static final String PASSCODE_AGE="passcodeAge";
	public static final String PASSCODE_HISTORY="passcodeHistory";
	public static final String AUTO_LOCK_TIME="autoLockTime";
	public static final String FAILED_ATTEMPTS="failedAttempts";
	public static final String INTERNAL_MEDIA_ENCRYPTION="internalMediaEncryption";
	public static final String EXTERNAL_MEDIA_ENCRYPTION="externalMediaEncryption";
	public static final String COPY_PASTE_ENABLE="copyPasteEnable";
    public static final String ATTACHMENT_ON_EXTERNAL_MEDIA="attachmentOnExternalMedia";
    public static final String AUTO_SYNC_IN_ROAMING="autoSyncInRoaming";
	
	/**
	 * These fields match the policy fields of EasAccountInfo, but this class is not Parcelable.
	 * Only setAutoLockTime alters its input; every other setter stores the value as given.
	 */
	private boolean mRequirePasscode;
	private boolean mSimplePasscode;
	private boolean mAlphanumericPasscode;
	private int mComplexChars;
	private int mPasscodeLength;
	private int mPasscodeAge;
	private int mAutoLockTime;
	private int mPasscodeHistory;
	private int mFailedAttempts;
	private boolean mInternalMediaEncryption;
	private boolean mExternalMediaEncryption;
	private boolean mCopyPasteEnable;
	private boolean mAttachmentOnExternalMedia;
	private boolean mAutoSyncInRoaming;
	
	/**
	 * Constructor.
	 * Sets default values for all properties.
	 */
	public EMMPolicy()
	{
		mRequirePasscode = true;
		mSimplePasscode = true;
		mAlphanumericPasscode = false;
		// Integer policies default to -1 except passcode length, which is 4. Their setters pass
		// any int through unchanged, so -1 or other values reach the fields as given.
		mComplexChars = -1;
		mPasscodeLength = 4;
		mPasscodeAge = -1;
		// 180 is assigned directly here, bypassing the fallback in setAutoLockTime. This also
		// differs from the -1 default in EasAccountInfo.
		mAutoLockTime = 180;
		mPasscodeHistory = -1;
		mFailedAttempts = -1;
		mInternalMediaEncryption = false;
		mExternalMediaEncryption = false;
		mCopyPasteEnable = false;
		mAttachmentOnExternalMedia = true;
		// This defaults to false, whereas EasAccountInfo starts with roaming sync true. Copying
		// between the two without setting this field therefore carries different defaults.
		mAutoSyncInRoaming = false;
	}

	/**
	 * @return the mRequirePasscode
	 */
	public boolean isRequirePasscode() {
		return mRequirePasscode;
	}

	/**
	 * @param requirePasscode
	 *            the mRequirePasscode to set
	 */
	public void setRequirePasscode(boolean requirePasscode) {
		this.mRequirePasscode = requirePasscode;
	}

	/**
	 * @return the mSimplePasscode
	 */
	public boolean isSimplePasscode() {
		return mSimplePasscode;
	}

	/**
	 * @param simplePasscode
	 *            the mSimplePasscode to set
	 */
	public void setSimplePasscode(boolean simplePasscode) {
		this.mSimplePasscode = simplePasscode;
	}

	/**
	 * @return the mAlphanumericPasscode
	 */
	public boolean isAlphanumericPasscode() {
		return mAlphanumericPasscode;
	}

	/**
	 * @param alphanumericPasscode
	 *            the mAlphanumericPasscode to set
	 */
	public void setAlphanumericPasscode(boolean alphanumericPasscode) {
		this.mAlphanumericPasscode = alphanumericPasscode;
	}

	/**
	 * @return the mComplexChars
	 */
	public int getComplexChars() {
		return mComplexChars;
	}

	/**
	 * @param complexChars
	 *            the mComplexChars to set
	 */
	public void setComplexChars(int complexChars) {
		this.mComplexChars = complexChars;
	}

	/**
	 * @return the mPasscodeLength
	 */
	public int getPasscodeLength() {
		return mPasscodeLength;
	}

	/**
	 * @param passcodeLength
	 *            the mPasscodeLength to set
	 */
	public void setPasscodeLength(int passcodeLength) {
		this.mPasscodeLength = passcodeLength;
	}

	/**
	 * @return the mPasscodeAge
	 */
	public int getPasscodeAge() {
		return mPasscodeAge;
	}

	/**
	 * @param passcodeAge
	 *            the mPasscodeAge to set
	 */
	public void setPasscodeAge(int passcodeAge) {
		this.mPasscodeAge = passcodeAge;
	}

	/**
	 * @return the mAutoLockTime
	 */
	public int getAutoLockTime() {
		return mAutoLockTime;
	}

	/**
	 * @param autoLockTime
	 *            the mAutoLockTime to set
	 */
	public void setAutoLockTime(int autoLockTime) {
		// Zero or negative input, such as the -1 that other int policies use by default, is
		// replaced with K9.APPLICATION_TIMEOUT_IN_SECONDS. For example, 0 or -1 gives that
		// constant and 300 stays 300. A value stored through this setter is at or below 0 only if
		// that constant is.
		this.mAutoLockTime = 
				(autoLockTime<=0)?K9.APPLICATION_TIMEOUT_IN_SECONDS:autoLockTime;
	}

	/**
	 * @return the mPasscodeHistory
	 */
	public int getPasscodeHistory() {
		return mPasscodeHistory;
	}

	/**
	 * @param passcodeHistory
	 *            the mPasscodeHistory to set
	 */
	public void setPasscodeHistory(int passcodeHistory) {
		this.mPasscodeHistory = passcodeHistory;
	}

	/**
	 * @return the mFailedAttempts
	 */
	public int getFailedAttempts() {
		return mFailedAttempts;
	}

	/**
	 * @param failedAttempts
	 *            the mFailedAttempts to set
	 */
	public void setFailedAttempts(int failedAttempts) {
		this.mFailedAttempts = failedAttempts;
	}

	/**
	 * @return the mInternalMediaEncryption
	 */
	public boolean isInternalMediaEncryption() {
		return mInternalMediaEncryption;
	}

	/**
	 * @param internalMediaEncryption
	 *            the mInternalMediaEncryption to set
	 */
	public void setInternalMediaEncryption(boolean internalMediaEncryption) {
		this.mInternalMediaEncryption = internalMediaEncryption;
	}

	/**
	 * @return the mExternalMediaEncryption
	 */
	public boolean isExternalMediaEncryption() {
		return mExternalMediaEncryption;
	}

	/**
	 * @param externalMediaEncryption
	 *            the mExternalMediaEncryption to set
	 */
	public void setExternalMediaEncryption(boolean externalMediaEncryption) {
		this.mExternalMediaEncryption = externalMediaEncryption;
	}

	/**
	 * @return the mCopyPasteEnable
	 */
	public boolean isCopyPasteEnable() {
		return mCopyPasteEnable;
	}

	/**
	 * @param copyPasteEnable
	 *            the mCopyPasteEnable to set
	 */
	public void setCopyPasteEnable(boolean copyPasteEnable) {
		this.mCopyPasteEnable = copyPasteEnable;
	}

	/**
	 * @return the mAttachmentOnExternalMedia
	 */
	public boolean isAttachmentOnExternalMedia() {
		return mAttachmentOnExternalMedia;
	}

	/**
	 * @param attachmentOnExternalMedia the mAttachmentOnExternalMedia to set
	 */
	public void setAttachmentOnExternalMedia(boolean attachmentOnExternalMedia) {
		this.mAttachmentOnExternalMedia = attachmentOnExternalMedia;
	}

	/**
	 * @return the mAutoSyncInRoaming
	 */
	public boolean isAutoSyncInRoaming() {
		return mAutoSyncInRoaming;
	}

	/**
	 * @param autoSyncInRoaming the mAutoSyncInRoaming to set
	 */
	public void setAutoSyncInRoaming(boolean autoSyncInRoaming) {
		this.mAutoSyncInRoaming = autoSyncInRoaming;
	}
}
