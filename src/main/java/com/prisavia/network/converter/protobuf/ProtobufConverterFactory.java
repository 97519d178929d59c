package com.prisavia.network.converter.protobuf;

import app.converter.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Protobuf 转换器工厂：消息类（带静态 parseFrom(byte[]) 与 toByteArray()）与二进制请求体/响应体互转
 */
public class ProtobufConverterFactory extends Converter.ConverterFactory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/x-protobuf");

    public static ProtobufConverterFactory create() {
        return new ProtobufConverterFactory();
    }

    private static Method parser(Type type) {
        if (!(type instanceof Class)) return null;
        try {
            Method parseFrom = ((Class<?>) type).getMethod("parseFrom", byte[].class);
            ((Class<?>) type).getMethod("toByteArray");
            return Modifier.isStatic(parseFrom.getModifiers()) ? parseFrom : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public Converter<Object, RequestBody> responseBodyConverter(Type type) {
        if (parser(type) == null) return null;
        return value -> RequestBody.create((byte[]) value.getClass().getMethod("toByteArray").invoke(value), MEDIA_TYPE);
    }

    @Override
    public Converter<ResponseBody, Object> requestBodyConverter(Type type) {
        Method parseFrom = parser(type);
        if (parseFrom == null) return null;
        return value -> parseFrom.invoke(null, (Object) value.bytes());
    }
}
