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
    String getAccount(String emailId, EasAccountInfo accInfo) throws RemoteException;
    String setAccount(EasAccountInfo accInfo) throws RemoteException;
    String remoteWipe() throws RemoteException;
    String lockApplication() throws RemoteException;
    String resetPasscode(String newPasscode) throws RemoteException;

    /** The service's side: reads each call from its parcel and answers it. */
    abstract class Stub extends Binder implements IEMMService {
        private static final String DESCRIPTOR = "com.zenrivio.apps.emmagent.eas.IEMMService";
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
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface of a binder: the service itself in its own process, else a proxy. */
        public static IEMMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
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
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getEASVersion: {
                data.enforceInterface(DESCRIPTOR);
                String result = this.getEASVersion();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getNumberOfManualAccounts: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getNumberOfManualAccounts();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getNumberOfEmmAccounts: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getNumberOfEmmAccounts();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getEmmActiveSyncId: {
                data.enforceInterface(DESCRIPTOR);
                String emailId = data.readString();
                String result = this.getEmmActiveSyncId(emailId);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getAccount: {
                data.enforceInterface(DESCRIPTOR);
                String emailId = data.readString();
                EasAccountInfo accInfo = new EasAccountInfo();
                String result = this.getAccount(emailId, accInfo);
                reply.writeNoException();
                reply.writeString(result);
                reply.writeInt(1);
                accInfo.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            case TRANSACTION_setAccount: {
                data.enforceInterface(DESCRIPTOR);
                EasAccountInfo accInfo = data.readInt() != 0 ? EasAccountInfo.CREATOR.createFromParcel(data) : null;
                String result = this.setAccount(accInfo);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_remoteWipe: {
                data.enforceInterface(DESCRIPTOR);
                String result = this.remoteWipe();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_lockApplication: {
                data.enforceInterface(DESCRIPTOR);
                String result = this.lockApplication();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_resetPasscode: {
                data.enforceInterface(DESCRIPTOR);
                String newPasscode = data.readString();
                String result = this.resetPasscode(newPasscode);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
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

            @Override
            public String getEASVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEASVersion, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNumberOfManualAccounts() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNumberOfManualAccounts, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNumberOfEmmAccounts() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNumberOfEmmAccounts, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEmmActiveSyncId(String emailId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(emailId);
                    mRemote.transact(Stub.TRANSACTION_getEmmActiveSyncId, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAccount(String emailId, EasAccountInfo accInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(emailId);
                    mRemote.transact(Stub.TRANSACTION_getAccount, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    if (reply.readInt() != 0) {
                        accInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String setAccount(EasAccountInfo accInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (accInfo != null) {
                        data.writeInt(1);
                        accInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setAccount, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String remoteWipe() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_remoteWipe, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String lockApplication() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_lockApplication, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String resetPasscode(String newPasscode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(newPasscode);
                    mRemote.transact(Stub.TRANSACTION_resetPasscode, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
