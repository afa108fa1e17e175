/*
 * Forwards each result and error unchanged to onSuccess and onFailure, with no JSON checks like
 * BaseSubscriber; subclasses also implement onLoading for byte progress.
 */
package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

public abstract class UploadSubscriber<T> extends Subscriber<T> {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public final void onNext(T result) {
        onSuccess(result);
    }

    public abstract void onSuccess(T result);

    public abstract void onLoading(long bytesRead, long contentLength);

    public abstract void onFailure(Throwable e);
}
