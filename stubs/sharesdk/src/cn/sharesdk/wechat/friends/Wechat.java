/*
 * Stand-in for ShareSDK's WeChat platform (MobTech), which no registry serves. Like every platform
 * here it is never authorised (see Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
