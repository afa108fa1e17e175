/*
 * Retrofit response converter that reads the whole body as a string and parses it with fastjson
 * into the target type, using the given parser config, feature bitmask and feature list.
 */
package com.drabetro.ctmediacloud.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Feature[] EMPTY_PARSER_FEATURES = new Feature[0];
    private Type mType;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    public T convert(ResponseBody value) throws IOException, JSONException {
        try {
            String response = value.string();
            // A null feature array is replaced by a shared empty one before the array reaches
            // parseObject.
            return JSON.parseObject(response, mType, config, featureValues, features != null ? features : EMPTY_PARSER_FEATURES);
        } finally {
            // The body is closed in finally, so it is released even when reading or parsing
            // throws.
            value.close();
        }
    }
}
