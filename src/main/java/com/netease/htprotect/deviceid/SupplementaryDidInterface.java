/*
 * Binder interface with three calls (a support flag and two string identifiers), plus a Stub for
 * the serving side and a Proxy2 for the calling side. asInterface returns the local object when
 * the binder lives in this process and otherwise wraps it in Proxy2. Proxy2 marshals each call as
 * transaction code 1, 2 or 3 under the shared descriptor string, and Stub.onTransact decodes those
 * same codes, so the numbering on both sides must stay in step. A static defaultImpl, when set,
 * takes over any proxy call whose transaction returns false.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SupplementaryDidInterface extends IInterface {
    boolean isSupported() throws RemoteException;
    String getOaid() throws RemoteException;
    String getVaid() throws RemoteException;

    abstract class Stub extends Binder implements SupplementaryDidInterface {

        /**
         * A null binder gives null. The instanceof check means a local object found under the
         * descriptor that does not implement this interface is ignored and wrapped in a proxy
         * instead.
         */
        public static SupplementaryDidInterface asInterface(IBinder binder) {
            if (binder != null) {
                String CLASS_NAME = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
                IInterface iInterface = binder.queryLocalInterface(CLASS_NAME);
                if (iInterface != null && iInterface instanceof SupplementaryDidInterface) {
                    return (SupplementaryDidInterface) iInterface;
                } else {
                    return new Proxy2(binder);
                }
            } else {
                return null;
            }
        }

        public static SupplementaryDidInterface getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String CLASS_NAME = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
            String result;
            // Code 1 returns the flag as an int, 2 and 3 return strings, the fixed code on the
            // next branch answers with the descriptor alone, and any other code goes to Binder's
            // default handling. enforceInterface rejects a parcel whose token differs from the
            // descriptor, so callers must write that token first.
            if (code != 1) {
                if (code != 2) {
                    if (code == 3) {
                        data.enforceInterface(CLASS_NAME);
                        result = getVaid();
                    } else if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    } else {
                        reply.writeString(CLASS_NAME);
                        return true;
                    }
                } else {
                    data.enforceInterface(CLASS_NAME);
                    result = getOaid();
                }
                // The no-exception marker must precede the payload because the proxy calls
                // readException before readString.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            data.enforceInterface(CLASS_NAME);
            boolean _result = isSupported();
            reply.writeNoException();
            // Booleans travel as an int; the proxy reads 0 as false and any other value as true.
            reply.writeInt(_result ? 1 : 0);
            return true;
        }

        static final class Proxy2 implements SupplementaryDidInterface {
            private IBinder remote;
            /**
             * Public and static, so one fallback is shared by every proxy instance.
             */
            public static SupplementaryDidInterface defaultImpl;

            Proxy2(IBinder binder) {
                remote = binder;
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                final String CLASS_NAME = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CLASS_NAME);
                    IBinder iBinder = remote;
                    boolean result = true;
                    // The fallback runs only when transact returns false and a default is set;
                    // otherwise the reply is read, e.g. a reply int of 0 gives false and 1 gives
                    // true.
                    if (iBinder.transact(1, obtain, obtain2, 0)
                            || SupplementaryDidInterface.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        if (obtain2.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    return SupplementaryDidInterface.Stub.getDefaultImpl().isSupported();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String getOaid() throws RemoteException {
                final String CLASS_NAME = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CLASS_NAME);
                    // Same pattern as isSupported with code 2; readException rethrows an error
                    // written by the remote side before any string is read.
                    if (!remote.transact(2, obtain, obtain2, 0)
                            && SupplementaryDidInterface.Stub.getDefaultImpl() != null) {
                        return SupplementaryDidInterface.Stub.getDefaultImpl().getOaid();
                    }
                    obtain2.readException();
                    String str = obtain2.readString();
                    return str;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String getVaid() throws RemoteException {
                final String CLASS_NAME = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(CLASS_NAME);
                    // Code 3 must match the Stub's case that calls getVaid.
                    if (!remote.transact(3, obtain, obtain2, 0)
                            && SupplementaryDidInterface.Stub.getDefaultImpl() != null) {
                        return SupplementaryDidInterface.Stub.getDefaultImpl().getVaid();
                    }
                    obtain2.readException();
                    String str = obtain2.readString();
                    return str;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
