package com.norvabex.sspsdk.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

/**
 * 模拟器检测服务的远程接口 (独立进程中检测, 结果经 Binder 返回).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ISimulatorDetector extends IInterface {

    boolean isSimulator() throws RemoteException;

    abstract class ISimulatorDetectorStub extends Binder implements ISimulatorDetector {
        static final String DESCRIPTOR = "com.norvabex.sspsdk.remote.ISimulatorDetector";
        static final int TRANSACTION_IS_SIMULATOR = IBinder.FIRST_CALL_TRANSACTION;

        public ISimulatorDetectorStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISimulatorDetector asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISimulatorDetector) {
                return (ISimulatorDetector) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_IS_SIMULATOR) {
                data.enforceInterface(DESCRIPTOR);
                boolean result = isSimulator();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISimulatorDetector {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSimulator() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_IS_SIMULATOR, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
