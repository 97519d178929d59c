/*
 * Null-safe URL encode and decode helpers: null input returns null, and other input goes to
 * java.net.URLEncoder or URLDecoder.
 */
package format;

import android.os.Build;

import java.nio.charset.StandardCharsets;

// URL 编解码
public class UrlCodec {
    public static String decodeUrl(String encoded) {
        if (encoded == null) return null;
        // The Charset overloads exist only from API 33, so older releases use the single-argument
        // form with the platform default charset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return java.net.URLDecoder.decode(encoded, StandardCharsets.UTF_8);
        } else {
            return java.net.URLDecoder.decode(encoded);
        }
    }

    public static String encodeUrl(String original) {
        if (original == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return java.net.URLEncoder.encode(original, StandardCharsets.UTF_8);
        } else {
            return java.net.URLEncoder.encode(original);
        }
    }
}
