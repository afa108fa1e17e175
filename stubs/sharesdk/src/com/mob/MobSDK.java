/*
 * Stand-in for MobSDK (MobTech), which no registry serves. MobTech's servers are out of reach
 * here and none of its services run, so there is nobody to tell about the user's privacy-policy
 * answer: the submission completes at once without sending anything.
 */
package com.mob;

public class MobSDK {
    private MobSDK() {
    }

    /**
     * Completes the callback straight away; the answer goes nowhere.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
