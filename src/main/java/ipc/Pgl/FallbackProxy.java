/*
 * Sends transaction code 1 with only an interface token over the wrapped binder and reads back one
 * string. asBinder returns null instead of the wrapped binder. fetchResult returns null when the
 * call or the remote side throws, printing the stack trace, and recycles both parcels either way.
 */
package ipc.Pgl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class FallbackProxy implements IInterface {

    private final IBinder remote;

    public FallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    public String fetchResult() {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            remote.transact(1, request, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            request.recycle();
        }
        return null;
    }
}
