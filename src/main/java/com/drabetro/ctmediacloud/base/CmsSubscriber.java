/*
 * Does the same network check and error-to-message mapping as CmsListSubscriber, but for single
 * results of type T. It is built on BaseSubscriber and holds only the application context.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.R;
import com.drabetro.ctmediacloud.util.NetworkUtil;

public abstract class CmsSubscriber<T> extends BaseSubscriber<T> {
    protected Context mApplicationContext;

    public CmsSubscriber(Context context) {
        // getApplicationContext() is called at once, so a null context fails here; the later null
        // check only catches a null application context.
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mApplicationContext == null) {
            onCompleted();
            return;
        }

        // When there is no network, it shows the nonet toast and calls onCompleted, as the list
        // subscriber does.
        if (!NetworkUtil.isNetworkAvailable(mApplicationContext)) {
            Toast.makeText(mApplicationContext, R.string.nonet, Toast.LENGTH_LONG).show();
            onCompleted();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Same mapping as CmsListSubscriber: parse errors give parsefail, a CmsException gives its
        // wrapped message, and anything else gives the generic requestfail text.
        if (e instanceof JSONException) {
            onFailure(mApplicationContext.getString(R.string.parsefail));
        } else if (e instanceof CmsException) {
            onFailure(((CmsException) e).getThrowable().getMessage());
        } else {
            onFailure(mApplicationContext.getString(R.string.requestfail));
        }
    }

    /**
     * Redeclared abstract so that every subclass must supply the success handler.
     */
    @Override
    public abstract void onSuccess(T result);

    public abstract void onFailure(String message);

}
