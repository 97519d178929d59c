/*
 * Maps numeric ad type codes to a new loader instance on each call: 1 splash, 2 native feed, 3 and
 * 7 full-screen video, 4 reward video, 6 banner; any other code, including 5, yields null.
 */
package com.prisavia.mediation.elnoto;

import com.prisavia.mediation.core.loader.mediation.LoaderFactory;
import com.prisavia.mediation.core.loader.mediation.MediationLoader;

public final class ElnotoLoaderFactory implements LoaderFactory {
    @Override
    public MediationLoader createLoader(int adType) {
        switch (adType) {
            case 1:
                return new ElnotoSplashLoader();
            case 2:
                return new ElnoToNativeFeedAdapter();
            case 3:
            case 7:
                return new FullScreenVideoLoader();
            case 4:
                return new ElnotoRewardVideoAdapter();
            case 6:
                return new ElnotoBannerLoader();
            default:
                return null;
        }
    }
}
