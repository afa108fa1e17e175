/*
 * Describes one button of a share panel. The constructor takes one of the seven type constants and
 * picks the matching Android drawable and string resource ids. COLLECT and any unknown type share
 * the same bordered circle drawable. An unknown type leaves textId at 0, so it gets no label
 * resource. isCollected is a public flag the constructor never sets.
 */
package com.drabetro.cloud.entities;

import com.drabetro.jnxw.R;

public class ShareModuleEntity {
    public static final int WECHAT = 1;
    public static final int FRIEND_CIRCLE = 2;
    public static final int WEIBO = 3;
    public static final int QQ = 4;
    public static final int QZONE = 5;
    public static final int LINK = 6;
    public static final int COLLECT = 7;
    public int drawableId;
    public int textId;
    public boolean isCollected;
    public int type;

    public ShareModuleEntity(int type) {
        this.type = type;
        switch (type) {
            case WECHAT:
                drawableId = R.drawable.five_wechat;
                textId = R.string.wechat;
                break;
            case FRIEND_CIRCLE:
                drawableId = R.drawable.five_friend_circle;
                textId = R.string.friend_circle;
                break;
            case WEIBO:
                drawableId = R.drawable.five_weibo;
                textId = R.string.weibo;
                break;
            case QQ:
                drawableId = R.drawable.five_qq;
                textId = R.string.qq;
                break;
            case QZONE:
                drawableId = R.drawable.five_qq_zone;
                textId = R.string.qzone;
                break;
            case LINK:
                drawableId = R.drawable.five_link;
                textId = R.string.copy_link;

                break;
            case COLLECT:
                drawableId = R.drawable.shape_share_circle_border;
                textId = R.string.collect;
                break;
            default:
                drawableId = R.drawable.shape_share_circle_border;
                break;
        }
    }
}
