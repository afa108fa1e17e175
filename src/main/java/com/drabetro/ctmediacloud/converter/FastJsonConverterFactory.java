/*
 * Gives Retrofit fastjson-based converters in both directions. Each response converter is created
 * for the requested type with the global parser config and fastjson's default parser features.
 * Each request converter takes the global serialize config. Changes made elsewhere to those global
 * configs therefore apply to every call.
 */
package com.drabetro.ctmediacloud.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters backed by fastjson, with its default configs.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter is made for each requested type; the annotations and the Retrofit
        // instance are not used.
        return new FastJsonResponseBodyConverter<>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }
}
