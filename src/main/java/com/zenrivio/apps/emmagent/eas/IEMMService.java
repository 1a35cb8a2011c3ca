/*
 * Carries nine calls from a device-management agent to the mail program's service over Binder.
 * Proxy, which asInterface returns for a binder in another process, writes the interface token and
 * the arguments into a parcel and transacts. On the service side, Stub.onTransact checks the
 * token, reads the arguments and calls the implementation, then writes a no-exception header, the
 * result and, for getAccount only, the filled account. Both sides must agree on the transaction
 * codes and on the order of every value in the parcels.
 */
package com.zenrivio.apps.emmagent.eas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface that the device-management agent calls on the program's EMMService, across
 * processes, as the AIDL compiler writes it: the agent reads and pushes the account (getAccount's
 * account is an out parameter), wipes it, locks the program and resets its passcode.
 */
public interface IEMMService extends IInterface {
    String getEASVersion() throws RemoteException;
    int getNumberOfManualAccounts() throws RemoteException;
    int getNumberOfEmmAccounts() throws RemoteException;
    String getEmmActiveSyncId(String emailId) throws RemoteException;
    /**
     * accInfo is an out parameter: the service fills a fresh object, and the proxy copies its
     * fields into the caller's instance.
     */
    String getAccount(String emailId, EasAccountInfo accInfo) throws RemoteException;
    String setAccount(EasAccountInfo accInfo) throws RemoteException;
    String remoteWipe() throws RemoteException;
    String lockApplication() throws RemoteException;
    String resetPasscode(String newPasscode) throws RemoteException;

    /** The service's side: reads each call from its parcel and answers it. */
    abstract class Stub extends Binder implements IEMMService {
        /**
         * This string is written first into every request and checked by enforceInterface, so both
         * processes must use exactly the same string.
         */
        private static final String DESCRIPTOR = "com.zenrivio.apps.emmagent.eas.IEMMService";
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION. The range check in onTransact
         * depends on that, so a new call must take the next number after resetPasscode and widen
         * the check.
         */
        static final int TRANSACTION_getEASVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getNumberOfManualAccounts = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getNumberOfEmmAccounts = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getEmmActiveSyncId = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getAccount = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setAccount = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_remoteWipe = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_lockApplication = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_resetPasscode = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface of a binder: the service itself in its own process, else a proxy. */
        public static IEMMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the service is called directly, with no parceling.
            if (local instanceof IEMMService) {
                return (IEMMService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the nine calls go to Binder's default handling.
            if (code < TRANSACTION_getEASVersion || code > TRANSACTION_resetPasscode) {
                return super.onTransact(code, data, reply, flags);
            }
            // Reads the token that Proxy.call writes first; a mismatched token makes
            // enforceInterface throw SecurityException.
            data.enforceInterface(DESCRIPTOR);
            EasAccountInfo out = null;
            Object result;
            switch (code) {
            case TRANSACTION_getEASVersion: result = this.getEASVersion(); break;
            case TRANSACTION_getNumberOfManualAccounts: result = this.getNumberOfManualAccounts(); break;
            case TRANSACTION_getNumberOfEmmAccounts: result = this.getNumberOfEmmAccounts(); break;
            case TRANSACTION_getEmmActiveSyncId: result = this.getEmmActiveSyncId(data.readString()); break;
            case TRANSACTION_getAccount:
                out = new EasAccountInfo();
                result = this.getAccount(data.readString(), out);
                break;
            case TRANSACTION_setAccount:
                // An int of 1 announces a parceled account and 0 means null, the same marker that
                // the proxy's setAccount writes.
                result = this.setAccount(data.readInt() != 0 ? EasAccountInfo.CREATOR.createFromParcel(data) : null);
                break;
            case TRANSACTION_remoteWipe: result = this.remoteWipe(); break;
            case TRANSACTION_lockApplication: result = this.lockApplication(); break;
            // After the range check, only resetPasscode's code can reach the default branch.
            default: result = this.resetPasscode(data.readString()); break;
            }
            // The reply starts with the no-exception header, which the proxy's readException
            // consumes before it reads the result.
            reply.writeNoException();
            // Only the two account counts return Integer; every other result is written as a
            // String.
            if (result instanceof Integer) {
                reply.writeInt((Integer) result);
            } else {
                reply.writeString((String) result);
            }
            // Only getAccount sets out, so only its reply carries the marker 1 and the account
            // after the result, the order in which the proxy's getAccount reads them back.
            if (out != null) {
                reply.writeInt(1);
                out.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            return true;
        }

        /** The agent's side: writes each call into a parcel for the service. */
        private static class Proxy implements IEMMService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call, its arguments written by args, and reads the answer with result. */
            private <T> T call(int code, java.util.function.Consumer<Parcel> args,
                    java.util.function.Function<Parcel, T> result) throws RemoteException {
                // Both parcels come from Android's pool and go back to it in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    args.accept(data);
                    // Flags 0 make this a two-way call that waits for the service's reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply in place of
                    // the header written by writeNoException.
                    reply.readException();
                    return result.apply(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEASVersion() throws RemoteException {
                return call(Stub.TRANSACTION_getEASVersion, data -> { }, Parcel::readString);
            }

            @Override
            public int getNumberOfManualAccounts() throws RemoteException {
                return call(Stub.TRANSACTION_getNumberOfManualAccounts, data -> { }, Parcel::readInt);
            }

            @Override
            public int getNumberOfEmmAccounts() throws RemoteException {
                return call(Stub.TRANSACTION_getNumberOfEmmAccounts, data -> { }, Parcel::readInt);
            }

            @Override
            public String getEmmActiveSyncId(String emailId) throws RemoteException {
                return call(Stub.TRANSACTION_getEmmActiveSyncId, data -> data.writeString(emailId), Parcel::readString);
            }

            @Override
            public String getAccount(String emailId, EasAccountInfo accInfo) throws RemoteException {
                // The result string is read before the marker, matching the order onTransact
                // writes. With marker 0 the caller's accInfo is left as it was.
                return call(Stub.TRANSACTION_getAccount, data -> data.writeString(emailId), reply -> {
                    String result = reply.readString();
                    if (reply.readInt() != 0) {
                        accInfo.readFromParcel(reply);
                    }
                    return result;
                });
            }

            @Override
            public String setAccount(EasAccountInfo accInfo) throws RemoteException {
                // A null accInfo is sent as the single int 0, which the stub turns back into null.
                return call(Stub.TRANSACTION_setAccount, data -> {
                    if (accInfo != null) {
                        data.writeInt(1);
                        accInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                }, Parcel::readString);
            }

            @Override
            public String remoteWipe() throws RemoteException {
                return call(Stub.TRANSACTION_remoteWipe, data -> { }, Parcel::readString);
            }

            @Override
            public String lockApplication() throws RemoteException {
                return call(Stub.TRANSACTION_lockApplication, data -> { }, Parcel::readString);
            }

            @Override
            public String resetPasscode(String newPasscode) throws RemoteException {
                return call(Stub.TRANSACTION_resetPasscode, data -> data.writeString(newPasscode), Parcel::readString);
            }
        }
    }
}
