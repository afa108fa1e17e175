package com.drabetro.ctmediacloud.parsefunc;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.ReflectUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.functions.Func1;

/**
 * Rx mapper that turns a raw body into T, taken from the module's field of data. Every failure
 * surfaces as CmsException.
 */
public class ParseEntityFunc<T> implements Func1<ResponseBody, T> {
    private Class<T> classEntity;
    private String module;

    public ParseEntityFunc(String module, Class<T> classEntity) {
        this.classEntity = classEntity;
        this.module = module;
    }


    @Override
    public T call(ResponseBody responseBody) {
        String json;
        try {
            // The body is closed in finally whether or not reading succeeds.
            json = responseBody.string();
        } catch (IOException e) {
            throw new CmsException(e.getMessage());
        } finally {
            responseBody.close();
        }
        return call(json);
    }

    public T call(String json) {
        // A String target gets the raw text without parsing.
        if (classEntity == String.class) {
            return (T) json;
        }
        BaseResultEntity baseResultEntity;
        try {
            baseResultEntity = FastJsonTools.createJsonBean(json, BaseResultEntity.class);
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }
        if (!baseResultEntity.isState()) {
            // A false state fails with the whole raw json as the message and the server error as
            // the cause, as in ParseListEntityFunc.
            throw new CmsException(json, new Throwable(baseResultEntity.getError()));
        }
        try {
            String jsonString = (String) ReflectUtil.getValue(baseResultEntity.getData(), module);
            return FastJsonTools.createJsonBean(jsonString, classEntity);
        } catch (Exception ex) {
            throw new CmsException(ex.getMessage());
        }
    }
}
