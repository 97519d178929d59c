/*
 * Calls transaction code 3 on the wrapped binder with just an interface token and returns the
 * reply string. Any Throwable, local or reported by the remote side, yields null with nothing
 * printed, and both parcels are always recycled.
 */
package ipc.Pgl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class TokenProxy implements IInterface {

    private final IBinder remote;

    public TokenProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String fetchToken() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String data;
        try {
            request.writeInterfaceToken((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            // Flags 0 make this a blocking two-way call that waits for the remote reply.
            remote.transact(3, request, reply, 0);
            reply.readException();
            data = reply.readString();
        } catch (Throwable throwable) {
            data = null;
        } finally {
            request.recycle();
            reply.recycle();
        }

        return data;
    }
}
