package app.ssl;

import java.security.cert.X509Certificate;

public interface CertificateFinder {

    @m3.e_2
    X509Certificate findByIssuerAndSignature(@m3.d_2 X509Certificate cert);

}
