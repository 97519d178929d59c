/*
 * create ignores both arguments and returns null, so callers must handle a null AdData.
 */
package app.mediation.stub;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.JsonFinder;

public class AdProviderStub extends JsonFinder {
    public static AdData create(int status, Object data) {
        return null;
    }
}
