/*
 * Stand-in for ShareSDK's WeChat Moments platform (MobTech), which no registry serves. Like every platform
 * here it is never authorised (see Platform).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
