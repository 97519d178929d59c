/*
 * Base for certificate sources: loadCert keeps calling a subclass's readCert until it yields a
 * non-empty string, counting tries in the per-instance attempts field against maxAttempts.
 */
package com.prisavia.oaid.impl.msa;

import android.content.Context;
import android.text.TextUtils;

public abstract class CertProvider {

    protected static final String certFileName = "oaid.cert.pem";
    protected int attempts = 0;

    protected int maxAttempts() {
        return 0;
    }

    final String loadCert(Context context) throws Exception {
        Exception lastException = null;
        // Since the check is attempts <= maxAttempts, the default of 0 allows one read and a
        // maximum of 3 allows four.
        while (hasAttemptsLeft()) {
            try {
                String value = readCert(context);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
                lastException = e;
            }
            nextAttempt();
        }
        // Empty results with no exception end in a generic failure; otherwise the last exception
        // caught is rethrown.
        if (lastException == null) {
            throw new Exception("getCert failed");
        }
        throw lastException;
    }

    private boolean hasAttemptsLeft() {
        return attempts <= maxAttempts();
    }

    private void nextAttempt() {
        attempts++;
    }

    protected abstract String readCert(Context context) throws Exception;
}
