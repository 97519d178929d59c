package intercept;

import okhttp3.Interceptor;

/**
 * 把 {@link AppInterceptor} 包装为 OkHttp 的 {@link Interceptor}
 */
public final class InterceptorAdapter {

    private InterceptorAdapter() {
    }

    public static Interceptor wrap(AppInterceptor interceptor) {
        return interceptor::intercept;
    }
}
