package app.nordavo;

import static org.junit.Assert.assertEquals;

import app.elnoto.CryptoHelper;
import app.secure.DecryptFacade;
import com.prisavia.mediation.tobid.banner.StringDecryptor;
import com.prisavia.wid.touch.Strings;
import mediation.app.MediationCipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encrypted literals: each facade, under each name its callers use, decodes what StringFog encrypted. */
@RunWith(RobolectricTestRunner.class)
public class StringDecodersTest {

    private static final byte[] KEY = {0x21, 0x5a, 0x13};

    private static byte[] encrypted(String plain) {
        return new XorStringDecoder().encrypt(plain, KEY);
    }

    @Test
    public void facadesDecodeWhatStringFogEncrypted() {
        String plain = "com.prisavia.mediation.elnoto.ElnotoInit";
        assertEquals(plain, MediationCipher.decrypt(encrypted(plain), KEY));
        assertEquals(plain, MediationCipher.decode(encrypted(plain), KEY));
        assertEquals(plain, MediationCipher.decrytData(encrypted(plain), KEY));
        assertEquals(plain, CryptoHelper.transform(encrypted(plain), KEY));
        assertEquals(plain, CryptoHelper.decrypt(encrypted(plain), KEY));
        assertEquals(plain, StringDecryptor.decrypt(encrypted(plain), KEY));
        assertEquals(plain, DecryptFacade.decryptToString(encrypted(plain), KEY));
        assertEquals(plain, Strings.decode(encrypted(plain), KEY));
    }

    @Test
    public void blankedLiteralsDecodeToEmpty() {
        assertEquals("", MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }
}
