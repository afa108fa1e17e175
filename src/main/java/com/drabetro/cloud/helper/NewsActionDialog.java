package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * What a news page asks of its screen, and the actions offered on the page itself.
 * <p>
 * The page's action links are {@code cloudjs://share}, {@code cloudjs://praise},
 * {@code cloudjs://collect}, {@code cloudjs://comment}, and {@code cloudjs://openVideo} /
 * {@code cloudjs://openAudio} with {@code ?params={"contentid":"..."}}; handleUrl hands them to the
 * screen as actions 1 share, 2 praise, 3 collect, 4 comment list, 5 open the video, 6 open the
 * audio (with the content id). A web link in the page opens in the app's browser screen.
 * <p>
 * Once a page is shown, bindWebView tells it whether the reader liked and collected the item
 * (its praised() and collected() scripts), and a long press on one of its pictures offers to
 * save it.
 */
public class NewsActionDialog {
    private static final String METHOD_SHARE = "share";
    private static final String METHOD_PRAISE = "praise";
    private static final String METHOD_COLLECT = "collect";
    private static final String METHOD_COMMENT = "comment";
    private static final String METHOD_OPEN_VIDEO = "openVideo";
    private static final String METHOD_OPEN_AUDIO = "openAudio";

    /**
     * Carries out a url the page asked to load; the screen always keeps the page itself.
     */
    public static void handleUrl(Activity activity, NewItem item, String url, NewsActionCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(ArticleJsBridge.SCHEME)) {
            handleAction(url, callback);
            return;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:")) {
            Intent intent = new Intent(activity, LinkActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    private static void handleAction(String url, NewsActionCallback callback) {
        String decoded = url;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Not url-encoded: read as it is.
        }
        String rest = decoded.substring(ArticleJsBridge.SCHEME.length());
        int query = rest.indexOf('?');
        String method = query < 0 ? rest : rest.substring(0, query);
        if (method.endsWith("/")) {
            method = method.substring(0, method.length() - 1);
        }
        switch (method) {
            case METHOD_SHARE:
                callback.onAction(1, null);
                break;
            case METHOD_PRAISE:
                callback.onAction(2, null);
                break;
            case METHOD_COLLECT:
                callback.onAction(3, null);
                break;
            case METHOD_COMMENT:
                callback.onAction(4, null);
                break;
            case METHOD_OPEN_VIDEO:
            case METHOD_OPEN_AUDIO: {
                String contentId = contentIdOf(decoded);
                if (!TextUtils.isEmpty(contentId)) {
                    callback.onAction(METHOD_OPEN_VIDEO.equals(method) ? 5 : 6, contentId);
                }
                break;
            }
            default:
                // Bridge calls (pickers, page info, reading) are the bridge's and the screen's.
                break;
        }
    }

    private static String contentIdOf(String url) {
        int start = url.indexOf("params=");
        if (start < 0) {
            return null;
        }
        try {
            JSONObject params = JSON.parseObject(url.substring(start + "params=".length()));
            return params == null ? null : params.getString("contentid");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called when the page has finished: the bottom bar's actions become available, the page is
     * told the like and collect state of the item, and its pictures offer to be saved on a long
     * press. item and bottomView may be null (a page that is no news item).
     */
    public static void bindWebView(final Activity activity, NewItem item, final CmsWebView webView,
                                   OldNewsDetailBottomView bottomView) {
        if (webView == null) {
            return;
        }
        if (bottomView != null) {
            bottomView.setLoadingState(false);
        }
        if (item != null && !TextUtils.isEmpty(item.getContentid())) {
            syncPageState(activity, item, webView);
        }
        View page = webView.getWebView();
        if (page != null) {
            page.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String imageUrl = pressedImageUrl(v);
                    if (TextUtils.isEmpty(imageUrl)) {
                        return false;
                    }
                    showImageActions(activity, imageUrl);
                    return true;
                }
            });
        }
    }

    private static void syncPageState(Activity activity, NewItem item, final CmsWebView webView) {
        MenuChildDao<ZanData> dao = new MenuChildDao<ZanData>(activity);
        boolean liked;
        if (!TextUtils.isEmpty(item.getUrl())
                && ("0".equals(item.getContentid()) || item.getContentid().startsWith("#"))) {
            liked = ZanHelper.isPraisedByUrl(activity, dao, item.getUrl());
        } else {
            liked = ZanHelper.isPraised(activity, dao, item.getContentid(), item.getSiteid());
        }
        if (liked) {
            webView.loadUrl("javascript:praised()");
        }
        AppInitializer.checkCollected(AccountUtils.getMemberId(activity), item.getSiteid(), item.getAppid(),
                item.getContentid(), item.getUrl(), new CmsBackgroundSubscriber<Collection>(activity) {
                    @Override
                    public void onSuccess(Collection collection) {
                        if (collection != null && collection.is_collected()) {
                            webView.loadUrl("javascript:collected()");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * The address of the picture under the press, or null when the press is not on a picture.
     */
    private static String pressedImageUrl(View page) {
        if (page instanceof android.webkit.WebView) {
            android.webkit.WebView.HitTestResult result = ((android.webkit.WebView) page).getHitTestResult();
            if (result != null && (result.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                return result.getExtra();
            }
        } else if (page instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView.HitTestResult result = ((com.tencent.smtt.sdk.WebView) page).getHitTestResult();
            if (result != null && (result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                return result.getExtra();
            }
        }
        return null;
    }

    private static void showImageActions(final Activity activity, final String imageUrl) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(R.string.change_download)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                saveImage(activity, imageUrl);
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Saves the picture as a JPEG in the app's image folder and adds it to the gallery.
     */
    private static void saveImage(final Activity activity, String imageUrl) {
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean saved = writeJpeg(activity, bitmap);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity, activity.getString(saved ? R.string.upload_image_success
                                        : R.string.upload_image_fail));
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.show(activity, activity.getString(R.string.upload_image_fail));
            }
        });
    }

    private static boolean writeJpeg(Activity activity, Bitmap bitmap) {
        File dir = new File(AppConfig.IMAGE_FLODER_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "news_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getPath()},
                new String[]{"image/jpeg"}, null);
        return true;
    }

    /**
     * What the screen does for a page action: 1 share, 2 praise, 3 collect, 4 comment list,
     * 5 open the video and 6 open the audio whose content id is value.
     */
    public interface NewsActionCallback {
        void onAction(int action, String value);
    }
}
