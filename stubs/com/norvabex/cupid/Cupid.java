// Stand-in for the iQiyi Cupid native library's Java entry (com.mcto.cupid.Cupid); the tree holds none of it.
package com.norvabex.cupid;

public final class Cupid {

    private Cupid() {
    }

    /** The real call hands the data to the native ad engine; nothing to keep here. */
    public static void saveGlobalData(int type, String data) {
    }
}
