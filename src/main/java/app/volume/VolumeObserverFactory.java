/*
 * Builds a VolumeObserver from its four parts without starting it, so the caller must still call
 * start to register it.
 */
package app.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {

    public VolumeObserverFactory() {}

    public VolumeObserver create(
            final Handler handler,
            final Context ctx,
            final VolumeCalculator calculator,
            final VolumeListener listener) {
        return new VolumeObserver(handler, ctx, calculator, listener);
    }

}
