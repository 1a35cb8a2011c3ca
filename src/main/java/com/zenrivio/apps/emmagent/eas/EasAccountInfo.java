package com.zenrivio.apps.emmagent.eas;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * This is a Parcelable class which holds configuration information for
 * connecting to EAS and creating an EAS account, together with the policy
 * attributes that apply to it.
 */

public class EasAccountInfo implements Parcelable {

	/**
	 * Every field below is written by writeToParcel and read back by readFromParcel, so a new
	 * field has to be added to both methods at the same position.
	 */
	private String mDeviceId;
	private String mEmailAddress;
	private String mPassword;
	private String mUser;
	private String mHost;
	private int mPort;
	/**
	 * Only these two key lengths are ever stored through setEncryptionKeyLength; a parcel or the
	 * default constructor can still supply the value directly.
	 */
	public static final int ENCRYPTION_KEY_128_BIT = 128;
	public static final int ENCRYPTION_KEY_256_BIT = 256;
	private int mEncryptionKeyLength;

	// Policy attributes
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
	 * 
	 * @param source
	 *            Parcel containing object state.
	 */
	private EasAccountInfo(Parcel source) {
		// Used only by CREATOR. The object is filled entirely from the parcel, so the defaults set
		// by the public constructor do not apply here.
		readFromParcel(source);
	}

	/**
	 * Default constructor. Set to default values.
	 */
	public EasAccountInfo() {
		// The device id is looked up from K9.app each time this constructor runs, so it depends on
		// the state of K9.app at that moment.
		mDeviceId = Utility.getDeviceID(K9.app);
		mEmailAddress = "";
		mPassword = "";
		mUser = "";
		mHost = "";
		// -1 lies outside the TCP port range 0 to 65535, so it can be told apart from any port set
		// later.
		mPort = -1;
		mEncryptionKeyLength = ENCRYPTION_KEY_256_BIT;
		mRequirePasscode = true;
		mSimplePasscode = true;
		mAlphanumericPasscode = false;
		// Integer policy defaults are -1, except passcode length, which is 4. Auto lock time is -1
		// here while EMMPolicy defaults it to 180, and roaming sync starts true here but false in
		// EMMPolicy.
		mComplexChars = -1;
		mPasscodeLength = 4;
		mPasscodeAge = -1;
		mAutoLockTime = -1;
		mPasscodeHistory = -1;
		mFailedAttempts = -1;
		mInternalMediaEncryption = false;
		mExternalMediaEncryption = false;
		mCopyPasteEnable = false;
		mAttachmentOnExternalMedia = true;
		mAutoSyncInRoaming = true;
	}

	/**
	 * Creator used to build instances of this class from a parcel.
	 */
	public static final Parcelable.Creator<EasAccountInfo> CREATOR = new Parcelable.Creator<EasAccountInfo>() {

		@Override
		public EasAccountInfo createFromParcel(Parcel source) {
			return new EasAccountInfo(source);
		}

		@Override
		public EasAccountInfo[] newArray(int size) {
			return new EasAccountInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel's format. readFromParcel reads the same fields in the
		// same order with no tags, so reordering or dropping one shifts every later value.
		// Booleans go out as int 1 or 0.
		dest.writeString(mDeviceId);
		dest.writeString(mEmailAddress);
		dest.writeString(mPassword);
		dest.writeString(mUser);
		dest.writeString(mHost);
		dest.writeInt(mPort);
		dest.writeInt(mEncryptionKeyLength);
		dest.writeInt((mRequirePasscode) ? 1 : 0);
		dest.writeInt((mSimplePasscode) ? 1 : 0);
		dest.writeInt((mAlphanumericPasscode) ? 1 : 0);
		dest.writeInt(mComplexChars);
		dest.writeInt(mPasscodeLength);
		dest.writeInt(mPasscodeAge);
		dest.writeInt(mAutoLockTime);
		dest.writeInt(mPasscodeHistory);
		dest.writeInt(mFailedAttempts);
		dest.writeInt((mInternalMediaEncryption) ? 1 : 0);
		dest.writeInt((mExternalMediaEncryption) ? 1 : 0);
		dest.writeInt((mCopyPasteEnable) ? 1 : 0);
		dest.writeInt((mAttachmentOnExternalMedia) ? 1 : 0);
		dest.writeInt((mAutoSyncInRoaming) ? 1 : 0);
	}

	/**
	 * Read this instance from a parcel.
	 * 
	 * @param source
	 *            The parcel containing the serialized instance.
	 */
	public void readFromParcel(Parcel source) {
		mDeviceId = source.readString();
		mEmailAddress = source.readString();
		mPassword = source.readString();
		mUser = source.readString();
		mHost = source.readString();
		mPort = source.readInt();
		mEncryptionKeyLength = source.readInt();
		// Only exactly 1 decodes to true. Any other int, including a value from a misaligned read,
		// decodes to false.
		mRequirePasscode = (source.readInt() == 1);
		mSimplePasscode = (source.readInt() == 1);
		mAlphanumericPasscode = (source.readInt() == 1);
		mComplexChars = source.readInt();
		mPasscodeLength = source.readInt();
		mPasscodeAge = source.readInt();
		mAutoLockTime = source.readInt();
		mPasscodeHistory = source.readInt();
		mFailedAttempts = source.readInt();
		mInternalMediaEncryption = (source.readInt() == 1);
		mExternalMediaEncryption = (source.readInt() == 1);
		mCopyPasteEnable = (source.readInt() == 1);
		mAttachmentOnExternalMedia = (source.readInt() == 1);
		mAutoSyncInRoaming = (source.readInt() == 1);
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return mDeviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	/**
	 * @return the emailAddress
	 */
	public String getEmailAddress() {
		return mEmailAddress;
	}

	/**
	 * @param emailAddress
	 *            the emailAddress to set
	 */
	public void setEmailAddress(String emailAddress) {
		mEmailAddress = emailAddress;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return mPassword;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		mPassword = password;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return mUser;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		mUser = user;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return mHost;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(String host) {
		mHost = host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return mPort;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port) {
		mPort = port;
	}

	/**
	 * @return the encryptionKeyLength
	 */
	public int getEncryptionKeyLength() {
		return mEncryptionKeyLength;
	}

	/**
	 * @param encryptionKeyLength
	 *            the encryptionKeyLength to set
	 */
	public void setEncryptionKeyLength(int encryptionKeyLength) {
		// Any value below 256 becomes 128, and 256 or more becomes 256. For example, 192 gives
		// 128, 0 or -1 gives 128, and 512 gives 256.
		mEncryptionKeyLength = (
				(encryptionKeyLength < ENCRYPTION_KEY_256_BIT)?
						ENCRYPTION_KEY_128_BIT:ENCRYPTION_KEY_256_BIT);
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
		this.mAutoLockTime = autoLockTime;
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
	 * @param attachmentOnExternalMedia
	 *            the mAttachmentOnExternalMedia to set
	 */
	public void setAttachmentOnExternalMedia(
			boolean attachmentOnExternalMedia) {
		this.mAttachmentOnExternalMedia = attachmentOnExternalMedia;
	}

	/**
	 * @return the mAutoSyncInRoaming
	 */
	public boolean isAutoSyncInRoaming() {
		return mAutoSyncInRoaming;
	}

	/**
	 * @param autoSyncInRoaming
	 *            the mAutoSyncInRoaming to set
	 */
	public void setAutoSyncInRoaming(boolean autoSyncInRoaming) {
		this.mAutoSyncInRoaming = autoSyncInRoaming;
	}
}
