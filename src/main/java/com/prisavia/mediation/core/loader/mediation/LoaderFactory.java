/*
 * Makes a MediationLoader for an ad type; LoaderRegistry instantiates implementations
 * reflectively.
 */
package com.prisavia.mediation.core.loader.mediation;

public interface LoaderFactory {
    MediationLoader createLoader(int adType);
}
