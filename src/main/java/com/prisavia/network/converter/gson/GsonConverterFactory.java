package com.prisavia.network.converter.gson;

import app.converter.Converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.reflect.Type;

/**
 * Gson 转换器工厂：对象 → JSON 请求体，JSON 响应体 → 对象（支持泛型类型）
 */
public class GsonConverterFactory extends Converter.ConverterFactory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<Object, RequestBody> responseBodyConverter(Type type) {
        return value -> RequestBody.create(gson.toJson(value), MEDIA_TYPE);
    }

    @Override
    public Converter<ResponseBody, Object> requestBodyConverter(Type type) {
        return value -> gson.fromJson(value.charStream(), TypeToken.get(type));
    }
}
