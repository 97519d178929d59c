/*
 * Turns an ad item's platform id into a loader factory class name, loads that class by reflection,
 * caches the factory per class name, and asks it for a loader for the item's ad type. findLoader
 * picks the name, and getLoader checks the cache before falling back to instantiateLoader. Unknown
 * platform ids, missing classes and classes not implementing LoaderFactory all yield null, so
 * callers must handle a null loader.
 */
package com.prisavia.mediation.core.loader.mediation;

import com.prisavia.mediation.util.AppLog;
import app.model.ad.AdCodeItem;
import mediation.app.MediationCipher;

import java.util.HashMap;
import java.util.Map;

public final class LoaderRegistry {
    private static final String LOG_TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    /**
     * Only successful instantiations are stored, so a class that fails to load is looked up again
     * with Class.forName on every request.
     */
    private static final Map<String, LoaderFactory> LOADER_CACHE = new HashMap<>();

    public static MediationLoader getLoader(String className, int adType) {
        LoaderFactory loaderFactory = LOADER_CACHE.get(className);
        if (loaderFactory == null) {
            loaderFactory = instantiateLoader(className);
            if (loaderFactory != null) {
                LOADER_CACHE.put(className, loaderFactory);
            }
        }
        return loaderFactory != null ? loaderFactory.createLoader(adType) : null;
    }

    private static LoaderFactory instantiateLoader(String className) {
        try {
            Class<?> mediationLoaderClass = Class.forName(className);
            // Checking assignability before the cast avoids a ClassCastException; a class that
            // exists but is not a factory returns null without logging.
            if (LoaderFactory.class.isAssignableFrom(mediationLoaderClass)) {
                // Needs an accessible no-argument constructor; otherwise the exception is logged
                // and null returned.
                return (LoaderFactory) mediationLoaderClass.newInstance();
            }
            return null;
        } catch (Exception e) {
            AppLog.errorWithThrowable(LOG_TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    // Picks the loader factory class by the ad platform id of the item.
    public static MediationLoader findLoader(AdCodeItem adCodeItem) {
        int platformId = adCodeItem.getAdPlatformId();
        int adType = adCodeItem.getAdType();
        // For example, an item with platform id 11 and ad type t resolves to getLoader with the
        // hard-coded factory class name and t; any id outside these seven cases gives null.
        switch (platformId) {
            case 9:
                return platform9Loader(adType);
            case 11:
                return platform11Loader(adType);
            case 16:
                return platform16Loader(adType);
            case 24:
                return platform24Loader(adType);
            case 25:
                return platform25Loader(adType);
            case 26:
                return platform26Loader(adType);
            case 28:
                return platform28Loader(adType);
            default:
                return null;
        }
    }

    private static MediationLoader platform11Loader(int adType) {
        return getLoader("com.prisavia.mediation.elnoto.ElnotoLoaderFactory", adType);
    }

    private static MediationLoader platform24Loader(int adType) {
        return getLoader(MediationCipher.decrypt(new byte[]{}, new byte[]{}), adType);
    }

    private static MediationLoader platform25Loader(int adType) {
        return getLoader(MediationCipher.decrypt(new byte[]{}, new byte[]{}), adType);
    }

    private static MediationLoader platform16Loader(int adType) {
        return getLoader(MediationCipher.decrypt(new byte[]{}, new byte[]{}), adType);
    }

    private static MediationLoader platform9Loader(int adType) {
        return getLoader(MediationCipher.decrypt(new byte[]{}, new byte[]{}), adType);
    }

    private static MediationLoader platform28Loader(int adType) {
        return getLoader("com.prisavia.mediation.tobid.ToBidLoaderFactory", adType);
    }

    private static MediationLoader platform26Loader(int adType) {
        return getLoader(MediationCipher.decrypt(new byte[]{}, new byte[]{}), adType);
    }
}
