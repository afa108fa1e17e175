/*
 * Base RxJava subscriber that sends errors to onFailure and results to onSuccess. String results
 * are parsed as JSON first. Code 402 or 403 posts a KickLineEvent. Code 401 stores data.token on
 * the CloudBlobRequest singleton and posts a TokenEvent. All three cases still hand the raw string
 * to onSuccess. A string that cannot be parsed ends up in onFailure.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.common.LogUtil;
import com.drabetro.ctmediacloud.CloudBlobRequest;
import com.drabetro.ctmediacloud.config.KickLineEvent;
import com.drabetro.ctmediacloud.config.TokenEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    protected Context mApplicationContext;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        // A null error is still passed on to onFailure.
        if (e != null) {
            LogUtil.d("xjs+onError", "e==>" + e.toString());
        }
        onFailure(e);
    }

    @Override
    public final void onNext(T result) {
        if (result instanceof String) {
            String stResult = (String) result;
            LogUtil.d("xjs+onNext", "result==>" + stResult);
            // Marks whether onSuccess has run. A RuntimeException thrown by the subclass's own
            // handler is then rethrown, rather than being reported as a failure after success was
            // already delivered.
            boolean successCalled = false;
            try {
                JSONObject jsonObject = JSONObject.parseObject(stResult);
                // fastjson's getIntValue returns 0 when "code" is absent, so such JSON falls to
                // the plain success branch.
                int code = jsonObject.getIntValue("code");
                if (code == 402 || code == 403) {
                    EventBus.getDefault().post(new KickLineEvent());
                    successCalled = true;
                    onSuccess(result);
                } else if (401 == code) {
                    // If data or token is missing, getJSONObject returns null and the next call
                    // throws a NullPointerException. Since successCalled is still false, that ends
                    // in onFailure.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String token = data.getString("token");
                    CloudBlobRequest.getInstance().setToken(token);
                    EventBus.getDefault().post(new TokenEvent(token));
                    successCalled = true;
                    onSuccess(result);
                } else {
                    successCalled = true;
                    onSuccess(result);
                }
            } catch (Exception e) {
                if (successCalled && e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                LogUtil.d("xjs+onError", "e==>" + e.toString());
                // Only the message is kept; the original exception and its stack trace are
                // dropped.
                onFailure(new Throwable(e.getMessage()));
            }

        } else {
            LogUtil.d("xjs+onNext", "result==>" + result.toString());
            onSuccess(result);
        }

    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable e);
}
