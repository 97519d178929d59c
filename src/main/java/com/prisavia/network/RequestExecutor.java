/*
 * Builds one HTTP request step by step and runs it against the shared OkHttp client:
 * asynchronously with a ResultCallback, synchronously with conversion to a typed value, or as a
 * raw body stream. The fluent setters change a single Request.Builder, so every run method sends
 * whatever that builder holds at the time. Bodies are converted by asking each converter factory
 * in list order and taking the first converter that yields a non-null value. The target type is
 * read from the generic superclass of the callback or target object.
 */
package com.prisavia.network;

import android.os.Build;

import androidx.annotation.NonNull;
import app.converter.ConvertTarget;
import app.converter.Converter;
import app.converter.Converter.ConverterFactory;
import app.http.HttpException;
import com.google.gson.JsonObject;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {

    /**
     * OkHttp核心客户端实例（已完成全局配置）
     */
    private final OkHttpClient client;

    /**
     * 请求构建器
     */
    private final Request.Builder requestBuilder;


    /**
     * 内容转换器工厂列表
     */
    private final List<ConverterFactory> converterFactories;

    /**
     * Starts as the client's call timeout and can be overridden per executor; it is applied to
     * each Call, replacing the client default for that call.
     */
    private long timeoutMillis;

    RequestExecutor(OkHttpClient client, List<ConverterFactory> converterFactories) {
        this.client = client;
        this.converterFactories = converterFactories;
        this.requestBuilder = new Request.Builder();
        this.timeoutMillis = client.callTimeoutMillis();
    }


    /**
     * Returns the first type argument of the class's generic superclass, so an anonymous subclass
     * of ResultCallback<String> yields String. A null or non-parameterized superclass gives
     * Object.class.
     */
    private static Type getResponseType(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        if (superclass == null) return Object.class;
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * 发起异步请求（非阻塞）
     *
     * @param callback 回调接口
     * @param <T>      请求返回数据类型
     */
    public <T> void enqueue(ResultCallback<T> callback) {
        // Each run builds from the current builder state, so calling enqueue twice sends two
        // identical requests.
        Request request = requestBuilder.build();
        Call call = client.newCall(request);

        call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS);


        AsyncCall<T> asyncCall = new AsyncCall<>(converterFactories, call, callback);
        // Without a callback the request still runs, but its response is closed unread and
        // failures are dropped.
        if (callback == null) {
            asyncCall.enqueue();
        } else {
            // onStart receives the handle only after the call has been queued.
            callback.onStart(asyncCall.enqueue());
        }
    }


    @SuppressWarnings("unchecked")
    public <T> T execute(ConvertTarget<T> convert) throws Exception {

        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS);

        // try-with-resources closes the response on every path, including when the HTTP error is
        // thrown.
        try (Response response = call.execute()) {
            // Any non-2xx status throws HttpException with the status code and message instead of
            // converting.
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }

            // A null target converts to Object, so the first factory that accepts Object decides
            // the result.
            Type type = convert == null ? Object.class : getResponseType(convert.getClass());

            // 2. 遍历工厂查找匹配的转换器
            for (Converter.ConverterFactory converterFactory : converterFactories) {
                // The factory's requestBodyConverter is the one queried for response conversion,
                // both here and in AsyncCall.
                Converter<ResponseBody, T> bodyConverter = (Converter<ResponseBody, T>) converterFactory.requestBodyConverter(type);
                if (bodyConverter == null) {
                    continue;
                }

                ResponseBody body = response.body();
                try (body) {
                    // A response without a body returns null rather than an error.
                    if (body == null) {
                        return null;
                    }

                    T result = bodyConverter.convert(body);
                    // A null result falls through to the next factory; when no factory yields a
                    // value, the method throws.
                    if (result != null) {
                        return result;
                    }
                }
            }

            throw new IllegalArgumentException("Response body converter must be of type Converter<ResponseBody, " + type + ">");

        }
    }


    public InputStream stream() throws Exception {
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS);

        // The response is not closed on success. Ownership passes to the returned stream, so the
        // caller must close that stream to release the connection.
        Response response = call.execute();

        if (!response.isSuccessful()) {
            response.close();
            throw new HttpException(response.code(), response.message());
        }


        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalArgumentException("Response body is null");
        }

        return new ResponseBodyStream(body);
    }


    @SuppressWarnings("unchecked")
    public <T> RequestExecutor body(T data) {

        if (data == null) {
            // A null payload sends a POST with an empty body and no media type.
            requestBuilder.post(RequestBody.create(new byte[0], null));
            return this;
        }


        // Each factory's responseBodyConverter is looked up by the payload's runtime class; a
        // converter that throws or returns null is skipped.
        for (ConverterFactory converterFactory : converterFactories) {
            Converter<Object, RequestBody> requestBodyConverter =
                    (Converter<Object, RequestBody>) converterFactory.responseBodyConverter(data.getClass());

            if (requestBodyConverter == null) {
                continue;
            }

            try {
                RequestBody body = requestBodyConverter.convert(data);
                if (body != null) {
                    requestBuilder.post(body);
                    return this;
                }
            } catch (Exception ignored) {
            }
        }


        // Reached only when no factory produced a body, leaving the builder's method unchanged.
        throw new IllegalArgumentException(
                "Request body converter must be of type Converter<" + data.getClass() + ", RequestBody>"
        );
    }


    public RequestExecutor disableCache() {
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        return this;
    }


    public RequestExecutor addHeader(String name, String value) {
        // Null names or values are ignored, and a repeated name adds another header rather than
        // replacing the earlier one.
        if (name != null && value != null) requestBuilder.addHeader(name, value);
        return this;
    }

    public RequestExecutor header(String name, String value) {
        return addHeader(name, value);
    }

    public RequestExecutor get() {
        requestBuilder.get();
        return this;
    }

    /**
     * JSON goes through the same factory lookup as body, keyed on JsonObject's class.
     */
    public RequestExecutor jsonBody(JsonObject json) {
        return body(json);
    }


    public RequestExecutor timeout(long timeout, TimeUnit timeUnit) {
        // Conversion happens before clamping, so (3, SECONDS) gives 3000 and a negative value
        // gives 0.
        this.timeoutMillis = Math.max(0, timeUnit.toMillis(timeout));
        return this;
    }

    public RequestExecutor url(String url) {
        // OkHttp's builder throws IllegalArgumentException for a malformed URL, and building a
        // request with no URL set fails at run time.
        requestBuilder.url(url);
        return this;
    }


    /**
     * 异步请求实现（基于OkHttp的enqueue方法）
     * 负责发起请求、管理回调和资源释放
     *
     * @param <T> 请求数据类型
     */
    private static class AsyncCall<T> implements RequestHandle, Callback {

        /**
         * OkHttp的请求任务对象
         */
        private final Call call;

        /**
         * 回调接口
         */
        private final ResultCallback<T> callback;

        /**
         * 内容转换器工厂列表
         */
        private final List<ConverterFactory> converterFactories;

        public AsyncCall(List<ConverterFactory> converterFactories, Call call, ResultCallback<T> callback) {
            this.call = call;
            this.callback = callback;
            this.converterFactories = converterFactories;
        }

        /**
         * 收到响应回调
         *
         * @param call     请求任务对象
         * @param response 响应结果
         */
        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            // 通知回调
            if (callback != null) {
                if (response.isSuccessful()) {
                    parseResponse(response);
                } else {
                    deliverError(response);
                }
            }
            // The response is closed after the callback returns on every path, so callbacks must
            // not keep the body or the response.
            response.close();
        }

        /**
         * 请求失败回调
         *
         * @param call 请求任务对象
         * @param e    失败原因
         */
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // 通知回调请求失败
            final ResultCallback<T> cb = this.callback;
            if (cb != null) {
                // Network failures, timeouts and cancellation all arrive here as the IOException
                // from OkHttp.
                cb.onError(e);
            }
        }


        private void deliverError(Response response) {
            callback.onError(new HttpException(response.code(), response.message()));
        }


        /**
         * 解析返回的内容
         *
         * @param response 网络请求返回
         */
        @SuppressWarnings("unchecked")
        private void parseResponse(Response response) {
            try {
                ResponseBody body = response.body();
                try (body) {
                    if (body == null) {
                        callback.onSuccess(null);
                        return;
                    }


                    // Typed parsing needs a callback subclass that fixes T, such as
                    // ResultCallback<String>; otherwise Object is used.
                    Type type = getResponseType(callback.getClass());


                    // 2. 遍历工厂查找匹配的转换器
                    for (ConverterFactory converterFactory : converterFactories) {
                        // 3. 获取响应体转换器
                        Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>) converterFactory.requestBodyConverter(type);
                        if (converter == null) {
                            continue;
                        }

                        // This catch also covers callback.onSuccess, so an exception thrown by it
                        // is swallowed and the next factory is tried.
                        try {
                            T result = converter.convert(body);
                            if (result != null) {
                                callback.onSuccess(result);
                                return;
                            }

                        } catch (Exception e) {
                            // 单个转换器解析失败，继续尝试下一个
                        }
                    }


                    // Sent when no factory produced a non-null value.
                    callback.onError(new IllegalArgumentException("Response body converter must be of type Converter<ResponseBody, " + type + ">"));
                }
            } catch (Exception e) {
                // Catches failures outside the per-converter try, such as an exception from
                // onSuccess(null), from the converter lookup or from closing the body.
                callback.onError(e);
            }
        }

        /**
         * 执行异步请求（触发OkHttp调度）
         */
        public RequestHandle enqueue() {
            // 触发异步任务，结果通过回调返回
            call.enqueue(this);
            // Returning this lets the caller cancel or query the same call later.
            return this;
        }

        /**
         * 取消请求
         */
        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }


    }


    /**
     * Wraps a response body's byte stream, and closing it closes that stream. Bulk methods
     * delegate to the source on API 33 and later, or API 34 and later for skipNBytes. Below that,
     * they use InputStream's default implementations built on read().
     */
    private static class ResponseBodyStream extends InputStream {

        private final InputStream source;

        private final long length;

        public ResponseBodyStream(ResponseBody delegate) {
            this.source = delegate.byteStream();
            this.length = delegate.contentLength();
        }

        @Override
        public int read() throws IOException {
            return source.read();
        }

        @Override
        public byte[] readAllBytes() throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return source.readAllBytes();
            }

            return super.readAllBytes();
        }

        @Override
        public byte[] readNBytes(int len) throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return source.readNBytes(len);
            }

            return super.readNBytes(len);
        }

        public void skipNBytes(long n) throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                source.skipNBytes(n);
            } else {
                super.skipNBytes(n);
            }
        }

        @Override
        public long transferTo(OutputStream out) throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return source.transferTo(out);
            }

            return super.transferTo(out);
        }

        @Override
        public int read(byte[] b) throws IOException {
            return source.read(b);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return source.read(b, off, len);
        }

        @Override
        public int readNBytes(byte[] b, int off, int len) throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return source.readNBytes(b, off, len);
            }

            return super.readNBytes(b, off, len);
        }

        @Override
        public int available() throws IOException {
            // Reports the content length captured at construction, cast to int; the value does not
            // change as the stream is read.
            return (int) length;
        }

        @Override
        public void close() throws IOException {
            source.close();
        }

        @Override
        public void mark(int readLimit) {
            source.mark(readLimit);
        }

        @Override
        public boolean markSupported() {
            return source.markSupported();
        }

        @Override
        public void reset() throws IOException {
            source.reset();
        }

        @Override
        public long skip(long n) throws IOException {
            return source.skip(n);
        }
    }

}
