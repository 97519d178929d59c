/*
 * Encrypts the outgoing request body, sends the request down the chain, then decrypts the response
 * body, using one codec for both directions. Requests and responses with no body pass through
 * unchanged, and the content type is carried over in each direction.
 */
package app.crypto2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class CryptoSupport {

    /**
     * Reads the whole body into memory before decrypting; the finally closes the original body
     * even when decryption throws.
     */
    private static Response decryptResponse(Response response, CryptoCodec codec) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return response;
        try {
            byte[] encryptedResponseBytes = body.bytes();
            byte[] decrypt = codec.decrypt(encryptedResponseBytes);
            ResponseBody decryptedResponseBody = ResponseBody.create(decrypt, body.contentType());
            return response.newBuilder().body(decryptedResponseBody).build();
        } finally {
            body.close();
        }
    }

    private static Request encryptRequest(Request request, CryptoCodec codec) throws Exception {
        RequestBody body = request.body();
        if (body == null) return request;
        RequestBody encryptedRequestBody;
        // The Buffer collects the serialized body bytes, and try-with-resources closes it once
        // they have been copied out and encrypted.
        try (Buffer buffer = new Buffer()) {
            body.writeTo(buffer);
            byte[] plainTextBody = buffer.readByteArray();
            byte[] encrypt = codec.encrypt(plainTextBody);
            encryptedRequestBody = RequestBody.create(encrypt, body.contentType());
        }

        // Rebuilds the request with the same method, so the encrypted body replaces the original
        // while newBuilder keeps the other request fields.
        return request
                .newBuilder()
                .method(request.method(), encryptedRequestBody)
                .build();
    }

    /**
     * 拦截器，把请求加密，把响应解密
     *
     * @param chain  chain
     * @param codec  codec
     */
    public static Response proceed(final Interceptor.Chain chain, CryptoCodec codec) throws Exception {
        // Order matters: the request is encrypted before proceed, and only the response returned
        // by the chain is decrypted.
        Request encryptRequest = encryptRequest(chain.request(), codec);
        Response responseOrignal = chain.proceed(encryptRequest);
        return decryptResponse(responseOrignal, codec);
    }
}
