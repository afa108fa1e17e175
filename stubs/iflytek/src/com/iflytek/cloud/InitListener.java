/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves: told
 * whether a recognizer could be set up (0) or not.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
