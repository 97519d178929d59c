/*
 * OkHttp interceptor that hands each call to CryptoSupport.proceed, using the codec given to
 * create.
 */
package app.crypto2;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CryptoInterceptor implements Interceptor {
    private final CryptoCodec codec;

    private CryptoInterceptor(CryptoCodec codec) {
        this.codec = codec;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        try {
            return CryptoSupport.proceed(chain, codec);
        } catch (Exception e) {
            // intercept can only throw IOException, so codec and other checked failures are
            // wrapped, keeping the original as the cause.
            throw new IOException(e);
        }
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static Interceptor create(CryptoCodec codec) {
        return new CryptoInterceptor(codec);
    }
}
