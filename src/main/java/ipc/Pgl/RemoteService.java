/*
 * Keeps a binder in a public mutable field returned by asBinder; SignatureServiceClient reads that
 * field directly to call transact.
 */
package ipc.Pgl;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteService implements IInterface {

    public IBinder binder;

    public RemoteService(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
