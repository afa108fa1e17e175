package com.cmstopcloud.librarys.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Posts messages to a handler in one call.
 */
public class HandlerUtil {

    /**
     * Sends a message with the given what and arg1.
     */
    public static void sendMessages(Handler handler, int what, int arg1) {
        sendMessages(handler, what, arg1, null);
    }

    /**
     * Sends a message with the given what, arg1 and obj.
     */
    public static void sendMessages(Handler handler, int what, int arg1, Object obj) {
        Message message = handler.obtainMessage(what);
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
