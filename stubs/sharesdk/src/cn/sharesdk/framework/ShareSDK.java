/*
 * Stand-in for ShareSDK (MobTech), which no registry serves. Social sign-in is an outside service
 * that cannot be reached here: this keeps one Platform object per known platform name, and each of
 * them reports that it is not authorised and ends every sign-in attempt with an error.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> sPlatforms = new LinkedHashMap<>();

    static {
        register(new SinaWeibo());
        register(new QQ());
        register(new Wechat());
        register(new WechatMoments());
    }

    private ShareSDK() {
    }

    private static void register(Platform platform) {
        sPlatforms.put(platform.getName(), platform);
    }

    /**
     * The platform registered under this name, or null for a name no platform has.
     */
    public static Platform getPlatform(String name) {
        return sPlatforms.get(name);
    }

    /**
     * Every registered platform, in registration order.
     */
    public static Platform[] getPlatformList() {
        return sPlatforms.values().toArray(new Platform[0]);
    }
}
