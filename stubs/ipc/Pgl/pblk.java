// Stand-in for Pangle MetaSec's string/command dispatcher (ipc.Pgl.pblk). Every call in the tree has its
// arguments redacted, so it answers the empty string, as the project's other blanked-literal decoders do.
package ipc.Pgl;

public final class pblk {
    public static Object a(int command, int flags, long value, String text, byte[] data) {
        return "";
    }
}
