package com.drabetro.ctmediacloud.parsefunc;

import com.drabetro.common.FastJsonTools;
import com.drabetro.ctmediacloud.base.CmsException;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.functions.Func1;

/**
 * Rx mapper that turns a raw body into T. Every failure surfaces as CmsException.
 */
public class ParseEntityFunc<T> implements Func1<ResponseBody, T> {
    private Class<T> classEntity;

    public ParseEntityFunc(Class<T> classEntity) {
        this.classEntity = classEntity;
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

        // A String target gets the raw text without parsing.
        if (classEntity == String.class) {
            return (T) json;
        } else {
            try {
                return FastJsonTools.createJsonBean(json, classEntity);
            } catch (Exception ex) {
                throw new CmsException(ex.getMessage());
            }
        }
    }
}
