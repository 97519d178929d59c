// Stand-in for Pangle MetaSec's callback types (ipc.Pgl.Callbacks). Called members only.
package ipc.Pgl;

public final class Callbacks {
    public interface ResultCallback {
        void onResult(String result);
    }
}
