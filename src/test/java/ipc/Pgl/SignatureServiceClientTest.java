package ipc.Pgl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service query blocks for the binding, so it refuses to run on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SignatureServiceClientTest {
    @Test(expected = IllegalStateException.class)
    public void refusesTheMainThread() {
        new SignatureServiceClient(RuntimeEnvironment.getApplication()).fetchFromService(null);
    }
}
