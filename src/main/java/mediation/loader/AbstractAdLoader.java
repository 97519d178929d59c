/*
 * Base for mediation loaders that load at most once per instance. The final load method passes
 * only the first call to the subclass's doLoad, and every later call fails the callback with error
 * code 1000001.
 */
package mediation.loader;

import android.content.Context;

import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.core.loader.mediation.MediationLoader;
import com.prisavia.mediation.api.AdError;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mediation.app.MediationCipher;

public abstract class AbstractAdLoader implements MediationLoader {

    /**
     * Set on the first load and never cleared, so the flag stays true for the loader's lifetime.
     */
    private final AtomicBoolean loading = new AtomicBoolean();

    @Override
    public final void load(Context context, Map<String, Object> params, LoadCallback callback) {
        // Only the first call loads; later calls report an error
        if (loading.compareAndSet(false, true)) {
            doLoad(context, params, callback);
        } else {
            callback.onError(AdError.forCode(1000001)
                    .appendMessage(MediationCipher.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    public abstract void doLoad(Context context, Map<String, Object> params, LoadCallback callback);
}
