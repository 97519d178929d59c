/*
 * Lazily creates one shared Gson using double-checked locking.
 */
package util.json;

import com.google.gson.Gson;

public class GsonHolder {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock after the
     * first null check.
     */
    private static volatile Gson instance;

    public static Gson getGson() {
        if (instance == null) {
            synchronized (GsonHolder.class) {
                if (instance == null) {
                    instance = new Gson();
                }
            }
        }
        return instance;
    }
}
