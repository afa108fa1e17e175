/*
 * Stand-in for ShareSDK's Sina Weibo platform (MobTech), which no registry serves. Like every platform
 * here it is never authorised (see Platform).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
