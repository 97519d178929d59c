/*
 * Binds to a service whose component and action come from pblk.a, waits, then sends this app's
 * package name, a hex digest of its first signing certificate and a payload, and returns the reply
 * string. The ServiceConnection sets the remote field from callbacks on the main thread, so
 * fetchFromService must run elsewhere and waits by sleeping. The digest is computed once per
 * instance and cached. Failures give null, and a successful bind is always undone before
 * returning.
 */
package ipc.Pgl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import java.security.MessageDigest;

public class SignatureServiceClient {

    private RemoteService remote;
    private final Context context;

    private String signatureDigest;

    /**
     * Sets remote on connect and clears it on disconnect; fetchFromService reads it once after its
     * wait.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remote = new RemoteService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remote = null;
        }
    };

    public SignatureServiceClient(Context context) {
        pblk.a(16777217, 0, 0L, "", new byte[]{});
        this.context = context;
    }

    public String fetchFromService(Callbacks.ResultCallback callback) {
        String s = null;
        boolean bound = false;

        // On the main thread the 3 s sleep would block the thread that delivers
        // onServiceConnected, so the connection could never arrive in time; it throws instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName((String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
                (String) pblk.a(16777217, 0, 0L, "", new byte[]{})));
        intent.setAction((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));

        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                // 等待服务连接建立
                try {
                    // Fixed 3000 ms wait: if the connection is not up by then, remote is still
                    // null and the method returns null without calling the callback.
                    SystemClock.sleep(3000);
                } catch (Exception ignore) {
                }

                // Read into a local so a disconnect during the query cannot null the reference
                // mid-use.
                RemoteService remote = this.remote;
                if (remote != null) {
                    s = queryRemote(remote, (String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                    // Runs on the calling thread and only when a connection existed; it can
                    // receive null if the transaction failed.
                    if (callback != null) {
                        callback.onResult(s);
                    }
                }
            }
        } catch (Throwable e) {
            pblk.a(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // Unbinds only after a successful bind, since unbinding a connection that was never
            // registered throws IllegalArgumentException.
            if (bound) {
                context.unbindService(connection);
            }
        }

        return s;
    }

    private String queryRemote(RemoteService remote, String data) {
        String packageName = context.getPackageName();
        if (signatureDigest == null) {
            Signature[] signatures = null;
            try {
                PackageManager pm = context.getPackageManager();
                // 64 is PackageManager.GET_SIGNATURES, the flag that fills info.signatures.
                PackageInfo info = pm.getPackageInfo(packageName, 64);
                signatures = info.signatures;
            } catch (Exception ignore) {
            }

            // With no readable signature, signatureDigest stays null, so null goes into the parcel
            // and the lookup is retried on the next call.
            if (signatures != null && signatures.length > 0) {
                byte[] bytes = signatures[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                    if (digest != null) {
                        byte[] result = digest.digest(bytes);
                        StringBuilder builder = new StringBuilder();
                        for (byte b : result) {
                            // Two lowercase hex digits per byte: OR-ing 0x100 forces three digits,
                            // so byte 0x0A gives "10a" and substring(1, 3) keeps "0a".
                            builder.append(Integer.toHexString((b & 0x000000FF) | 0x100).substring(1, 3));
                        }
                        signatureDigest = builder.toString();
                    }
                } catch (Exception ignore) {
                }
            }
        }
        String signDigest = signatureDigest;

        String result = null;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The remote side must read token, package name, digest and payload in exactly this
            // order.
            request.writeInterfaceToken((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            request.writeString(packageName);
            request.writeString(signDigest);
            request.writeString(data);
            remote.binder.transact(1, request, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Exception e) {
            pblk.a(16777217, 0, 0L, "", new byte[]{});
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
    }
}
