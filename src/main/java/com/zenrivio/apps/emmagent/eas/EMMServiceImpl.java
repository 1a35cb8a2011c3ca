/*
 * Serves the EMM binder interface by logging each incoming call and delegating to EMMServiceUtil,
 * then turning the outcome into a string prefixed "Success:" or "Failure:". setAccount creates an
 * account when no manual or EMM accounts exist and otherwise runs an update, whose integer status
 * maps to a message. A MessagingException from the helper is caught, and its message is returned
 * instead of being thrown to the caller.
 */
package com.zenrivio.apps.emmagent.eas;

import android.content.Context;
import android.os.RemoteException;

import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.MessagingException;

public class EMMServiceImpl extends IEMMService.Stub {
	// Result codes of EMMServiceUtil.updateAccountInfo
	private static final int EAS_ALREADY_CONFIGURED_FAILURE = 0;
	private static final int EAS_UPDATE_ACCOUNT_SUCCESS = 1;
	private static final int EAS_ACCOUNT_WIPED = 2;

	private Context mContext;
	/**
	 * Built from the same context; every query and change below goes through it.
	 */
	private EMMServiceUtil mUtility;

	public EMMServiceImpl(Context context) {
		mContext = context;
		mUtility = new EMMServiceUtil(mContext);
	}

	@Override
	public String getEASVersion() throws RemoteException {
		EASLogWriter.write(null, "getEASVersion called from EMM", "", "");
		return mUtility.getAppVersion();
	}

	@Override
	public int getNumberOfManualAccounts() throws RemoteException {
		EASLogWriter.write(null, "getNumberOfManualAccounts called from EMM", "", "");
		return mUtility.getNumberOfManualAccounts();
	}

	@Override
	public int getNumberOfEmmAccounts() throws RemoteException {
		EASLogWriter.write(null, "getNumberOfEmmAccounts called from EMM", "", "");
		return mUtility.getNumberOfEmmAccounts();
	}

	@Override
	public String getEmmActiveSyncId(String emailId) throws RemoteException {
		EASLogWriter.write(null, "getEmmActiveSyncId called from EMM", "", "");
		// emailId is not used; the device id is returned for any address.
		return mUtility.getDeviceId();
	}

	@Override
	public String getAccount(String emailId, EasAccountInfo accInfo)
			throws RemoteException {
		EASLogWriter.write(null, "getAccount called from EMM", "", "");
		String getAccountResult = "";
		try {
			// emailId is not passed on, and only whether this call throws decides the returned
			// string.
			mUtility.getAccountInfo(accInfo);
			getAccountResult = "Success: Account fetched successfully";
		} catch (MessagingException me) {
			getAccountResult = "Failure: " + me.getMessage();
		}

		return getAccountResult;
	}

	@Override
	public String setAccount(EasAccountInfo accInfo) throws RemoteException {
		EASLogWriter.write(null, "setAccount called from EMM", "", "");

		// Creation happens only when both counts are zero or less; for example 0 manual and 0 EMM
		// accounts adds a new account, while 1 manual and 0 EMM runs an update.
		if (mUtility.getNumberOfManualAccounts() <= 0
				&& mUtility.getNumberOfEmmAccounts() <= 0)
			return addNewAccount(accInfo);
		else
			return updateAccount(accInfo);
	}

	private String updateAccount(EasAccountInfo accInfo) {
		// This default is returned when the status matches none of the three codes, for example 3.
		String accountUpdateResult = "Failure: Account update failed";
		try {
			int updateAccStatus = mUtility.updateAccountInfo(accInfo);
			switch (updateAccStatus) {
			case EAS_ALREADY_CONFIGURED_FAILURE:
				accountUpdateResult = "Failure: Account is already setup. Only one account is allowed.";
				break;

			case EAS_UPDATE_ACCOUNT_SUCCESS:
				accountUpdateResult = "Success: Account updated successfully";
				break;

			case EAS_ACCOUNT_WIPED:
				accountUpdateResult = "Failure: Account wiped";
				break;
			}
		} catch (MessagingException me) {
			accountUpdateResult = "Failure: " + me.getMessage();
		}

		return accountUpdateResult;
	}

	private String addNewAccount(EasAccountInfo accInfo) {
		// Kept when autoAccountSetup returns false without throwing.
		String accountAddResult = "Failure: Account setup failed";

		try {
			if (mUtility.autoAccountSetup(accInfo))
				accountAddResult = "Success: Account setup successfully";
		} catch (MessagingException e) {
			accountAddResult = "Failure: " + e.getMessage();
		}

		return accountAddResult;
	}

	@Override
	public String remoteWipe() throws RemoteException {
		EASLogWriter.write(null, "remoteWipe called from EMM", "", "");
		// The boolean alone picks the message; no exception is caught here.
		boolean wipeResult = mUtility.wipeAccount();
		String accountWipeResult = "";
		if (wipeResult)
			accountWipeResult = "Success: Account wiped successfully";
		else
			accountWipeResult = "Failure: Account wipe failed";
		return accountWipeResult;
	}

	@Override
	public String lockApplication() throws RemoteException {
		EASLogWriter.write(null, "lockApplication called from EMM", "", "");
		EASLogin.lockApplication(mContext);
		// Success is reported unconditionally once lockApplication returns.
		return "Success: Locked App successfully";
	}

	@Override
	public String resetPasscode(String newPasscode) throws RemoteException {
		EASLogWriter.write(null, "resetPasscode called from EMM", "", "");
		mUtility.setPasscode(newPasscode);
		// Success is reported unconditionally once setPasscode returns.
		return "Success: Passcode reset successfully";
	}
}
