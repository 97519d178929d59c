// Stand-in for the Sigmob common library's Preconditions; called members only.
package com.obbezo.sdk.common.utils;

public class Preconditions {
    public static final class NoThrow {
        public static boolean checkNotNull(Object object) {
            return object != null;
        }
    }
}
