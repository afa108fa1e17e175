/*
 * Turns an HTTP response body into a typed list as an RxJava Func1. The body is read to a string
 * and closed, then parsed as BaseResultEntity. A false state becomes a CmsException. Otherwise the
 * field named by module is read from the data object, and its JSON text is parsed into a list of
 * classEntity.
 */
package com.drabetro.ctmediacloud.parsefunc;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.ReflectUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.functions.Func1;

/**
 * 功能 ：指定包数据 ，将ResponseBody 转换为json ，并取得指定字段  module 数据
 */

public class ParseListEntityFunc<T> implements Func1<ResponseBody, List<T>> {
    private Class<T> classEntity;
    private String module;

    public ParseListEntityFunc(String module, Class<T> classEntity) {
        this.classEntity = classEntity;
        this.module = module;
    }

    @Override
    public List<T> call(ResponseBody responseBody) {
        String json = null;


        try {
            // Reads the whole body into memory. An IOException becomes an unchecked
            // RuntimeException carrying only the message, because Func1.call declares no checked
            // exceptions.
            json = responseBody.string();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // responseBody is closed in finally, so it is released whether or not
            // responseBody.string() throws.
            responseBody.close();
        }

        BaseResultEntity baseResultEntity = null;
        try {
            // Any parse failure is rethrown as fastjson's JSONException with the message only, so
            // the original stack is lost.
            baseResultEntity = FastJsonTools.createJsonBean(json, BaseResultEntity.class);
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }
        if (!baseResultEntity.isState()) {
            // The exception keeps the raw JSON text, with the server's error as its cause.
            throw new CmsException(json, new Throwable(baseResultEntity.getError()));
        }
        if (baseResultEntity.getData() == null) {
            // Missing data yields null rather than an empty list.
            return null;
        }
        String jsonString = null;
        try {
            // If the field is missing or inaccessible, the exception is only printed. jsonString
            // then stays null and is still passed to the list parser below.
            jsonString = (String) ReflectUtil.getValue(baseResultEntity.getData(), module);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            // With a null classEntity, String.class is used, so each element is a String under an
            // unchecked cast to T.
            return FastJsonTools.createJsonToListBean(jsonString, (Class<T>) (classEntity == null ? String.class : classEntity));
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }
    }
}
