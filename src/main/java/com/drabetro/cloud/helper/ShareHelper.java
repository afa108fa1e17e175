/*
 * Builds a bottom share panel in code: one equal-width row of platform targets plus "copy link",
 * and a cancel row beneath it. A platform tap closes the panel and goes to the direct share
 * overload. That overload maps the platform number to a ShareSDK platform name, fills web-page
 * share parameters from the entity, and starts the share. The platform's answers come back through
 * a listener, which posts them to the main thread. That is where the toasts and the share-credit
 * request run.
 */
package com.drabetro.cloud.helper;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.jnxw.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a news item (its title, summary, share address and share picture) to a social
 * platform through ShareSDK, either straight to one platform or from a panel at the bottom of the
 * screen that lists the platforms and "copy link". The platforms are outside services: what they
 * answer (done, failed, not installed) is shown to the reader. A finished share earns the share
 * credit.
 */
public class ShareHelper {
    /**
     * Platform numbers: 1 Weibo, 2 QQ, 3 WeChat friends, 5 WeChat moments.
     */
    private static final int PLATFORM_WEIBO = 1;
    private static final int PLATFORM_QQ = 2;
    private static final int PLATFORM_WECHAT = 3;
    private static final int PLATFORM_WECHAT_MOMENTS = 5;

    /**
     * Opens the share panel over the screen the anchor belongs to (or the context's screen when
     * the anchor is null).
     */
    public static void share(final Context context, final NewsDetailEntity entity, View anchor) {
        if (entity == null) {
            return;
        }
        // The dialog is built on the anchor's context when given, while the panel's own views use
        // the context argument.
        final Dialog dialog = new Dialog(anchor != null ? anchor.getContext() : context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout targets = new LinearLayout(context);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        // The platforms and names arrays are parallel: index i of each describes the same target.
        // Left to right they show WeChat, moments, QQ, Weibo.
        int[] platforms = {PLATFORM_WECHAT, PLATFORM_WECHAT_MOMENTS, PLATFORM_QQ, PLATFORM_WEIBO};
        int[] names = {R.string.wechat, R.string.friend_circle, R.string.qq, R.string.weibo};
        for (int i = 0; i < platforms.length; i++) {
            // A final copy per iteration, so each listener keeps its own platform number.
            final int platform = platforms[i];
            addTarget(context, targets, names[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    share(context, entity, platform);
                }
            });
        }
        // "Copy link" is the fifth target in the same row, after the four platforms.
        addTarget(context, targets, R.string.copy_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                copyLink(context, entity);
            }
        });
        // The targets row is as tall as ActivityUtils.getDimensionPixelSize gives for 80; the
        // cancel row below uses 48.
        panel.addView(targets, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ActivityUtils.getDimensionPixelSize(context, 80)));
        TextView cancel = row(context, R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ActivityUtils.getDimensionPixelSize(context, 48)));
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet along
        // the screen's bottom edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Shares straight to one platform: 1 Weibo, 2 QQ, 3 WeChat friends, 5 WeChat moments.
     */
    public static void share(final Context context, NewsDetailEntity entity, int platformNumber) {
        if (entity == null) {
            return;
        }
        // platformName returns null for any number other than 1, 2, 3 or 5. When no platform comes
        // back, nothing is shared and nothing is shown.
        Platform platform = ShareSDK.getPlatform(platformName(platformNumber));
        if (platform == null) {
            return;
        }
        String title = entity.getTitle();
        // An empty summary falls back to the title, so the text is never left empty just because
        // the summary is.
        String text = TextUtils.isEmpty(entity.getSummary()) ? title : entity.getSummary();
        String url = entity.getShare_url();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setTitleUrl(url);
        // Weibo shows only the text, so the address goes into it.
        params.setText(platformNumber == PLATFORM_WEIBO && !TextUtils.isEmpty(url) ? text + " " + url : text);
        params.setUrl(url);
        params.setImageUrl(entity.getShare_image());
        // The listener's callbacks are posted through this handler, so the toasts and the credit
        // call run on the main thread whichever thread ShareSDK answers on.
        final Handler main = new Handler(Looper.getMainLooper());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, context.getString(R.string.share_success));
                        // Only a completed share requests the "SYS_SHARE" credit; errors and
                        // cancels do not.
                        ActivityUtils.getIntegarl(context, "SYS_SHARE");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The throwable's message, when present, follows the failure text after ":
                        // ". Without one, only the failure text shows.
                        String reason = throwable == null ? null : throwable.getMessage();
                        ToastUtils.show(context, TextUtils.isEmpty(reason) ? context.getString(R.string.share_failure)
                                : context.getString(R.string.share_failure) + ": " + reason);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // The reader left the platform's page: nothing was shared and nothing to say.
            }
        });
        // Returns at once; the outcome arrives later through the listener set above.
        platform.share(params);
    }

    private static String platformName(int platformNumber) {
        switch (platformNumber) {
            case PLATFORM_WEIBO:
                return SinaWeibo.NAME;
            case PLATFORM_QQ:
                return QQ.NAME;
            case PLATFORM_WECHAT:
                return Wechat.NAME;
            case PLATFORM_WECHAT_MOMENTS:
                return WechatMoments.NAME;
            default:
                return null;
        }
    }

    private static void copyLink(Context context, NewsDetailEntity entity) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a share address nothing is copied and no toast appears. Otherwise the title
        // becomes the clip's label and the address its text.
        if (TextUtils.isEmpty(entity.getShare_url())) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(entity.getTitle(), entity.getShare_url()));
        ToastUtils.show(context, context.getString(R.string.copyto));
    }

    private static void addTarget(Context context, LinearLayout targets, int name, View.OnClickListener listener) {
        TextView target = row(context, name);
        target.setOnClickListener(listener);
        // Zero width with weight 1 gives each of the five targets an equal share of the row.
        targets.addView(target, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Builds the plain centred 14sp dark-grey label used for both the targets and the cancel row.
     */
    private static TextView row(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF333333);
        return view;
    }
}
