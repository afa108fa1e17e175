/*
 * Retrofit request converter that serializes a value to UTF-8 JSON bytes with fastjson and wraps
 * them as an application/json body. The null checks in convert pick the toJSONBytes overload that
 * matches which of a serialize config and a feature list were supplied.
 */
package com.drabetro.ctmediacloud.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    /**
     * Because of varargs, a call with no features passes an empty array, not null, so convert
     * takes a features branch with zero features.
     */
    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    public RequestBody convert(T value) throws IOException, JSONException {
        byte[] content;

        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);//指定config和features
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);//指定config不指定features
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);//指定features不指定config
            } else {
                content = JSON.toJSONBytes(value);//默认不指定config和features
            }
        }

        return RequestBody.create(MEDIA_TYPE, content);
    }
}
