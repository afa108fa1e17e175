/*
 * Adapts an RxJava subscriber that receives a whole List<T> into two callbacks: onSuccess for the
 * list and onFailure with a readable message. onStart checks the context and the network before
 * anything is delivered. Errors are turned into a string taken from the library's resources or
 * from the cause wrapped in a CmsException.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.R;
import com.drabetro.ctmediacloud.util.NetworkUtil;

import java.util.List;

import rx.Subscriber;

public  abstract class CmsListSubscriber<T> extends Subscriber<List<T>> {

    /**
     * Kept exactly as passed, unlike CmsSubscriber, which switches to the application context.
     * onFailure reads string resources from it, so it must be non-null when an error arrives.
     */
    private Context mContext;

    public CmsListSubscriber(Context context){
        mContext = context;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Without a context neither the network check nor the toast can run, so it ends early
        // through onCompleted. That method is empty here and only does something if a subclass
        // overrides it.
        if (mContext == null) {
            onCompleted();
            return;
        }
        // With no network the user sees the nonet message and onCompleted is called. This method
        // does not unsubscribe.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.nonet, Toast.LENGTH_LONG).show();
            onCompleted();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(List<T> t) {
        // Each emission is a whole list, handed to onSuccess in one call.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    /**
     * Maps the error to a message: a fastjson JSONException gives parsefail, a CmsException gives
     * the message of the Throwable it wraps, and anything else gives requestfail.
     */
    public void onFailure(Throwable e){
        if(e instanceof JSONException){
            onFailure(mContext.getString(R.string.parsefail));
        }else if(e instanceof CmsException){
            onFailure(((CmsException) e).getThrowable().getMessage());
        }else{
            onFailure(mContext.getString(R.string.requestfail));
        }
    }

    public abstract void onSuccess(List<T> t);
    public abstract void onFailure(String error);
}
