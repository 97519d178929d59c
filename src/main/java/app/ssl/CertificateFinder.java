/*
 * Given a non-null certificate, returns a related certificate matched on issuer and signature, or
 * null.
 */
package app.ssl;

import java.security.cert.X509Certificate;

public interface CertificateFinder {

    @org.jetbrains.annotations.Nullable
    X509Certificate findByIssuerAndSignature(@org.jetbrains.annotations.NotNull X509Certificate cert);

}
