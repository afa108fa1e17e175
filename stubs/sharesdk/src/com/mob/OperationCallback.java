/*
 * Stand-in for MobSDK's OperationCallback (MobTech), which no registry serves: the result of an
 * SDK operation.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T value);

    public abstract void onFailure(Throwable t);
}
