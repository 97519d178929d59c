package intercept;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * 应用层拦截器，由 {@link InterceptorAdapter} 包装后加入 OkHttp
 */
public interface AppInterceptor {

    Response intercept(Interceptor.Chain chain) throws IOException;
}
