/*
 * Stand-in for ShareSDK's QQ platform (MobTech), which no registry serves. Like every platform
 * here it is never authorised (see Platform).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
