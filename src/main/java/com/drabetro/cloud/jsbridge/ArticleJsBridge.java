package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.webview.CmsWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import de.greenrobot.event.EventBus;

/**
 * The page side of the app's JS SDK for one {@link CmsWebView}. A page calls the app by loading
 * {@code cloudjs://<method>?params=<json>} (CmsWebViewClient hands such urls to
 * {@link #handleUrl}); the answer comes back as a call of the page's global function
 * {@code cloudjsCallback({"method":..., "data":...})}.
 * <p>
 * Methods: {@code photoSelect} (params {@code max}) opens the photo picker, {@code videoSelect}
 * (params {@code count}) the video picker, {@code getNewsInfo} answers with the article this page
 * shows, {@code getScrollY} with how far the outer view has scrolled the page.
 * <p>
 * The pickers answer through {@link #handler} of a bridge of their own: message
 * {@link #MSG_RESULT} with a ready JSON answer, {@link #MSG_PHOTOS} with the picked paths,
 * {@link #MSG_VIDEO} with the picked VideoEntity. Picks are posted as an EBJssdkEntity, so every
 * CmsWebView on screen passes them to its page.
 */
public class ArticleJsBridge {

    public static final String SCHEME = "cloudjs://";

    /**
     * obj: the JSON answer (a String) for this bridge's page.
     */
    public static final int MSG_RESULT = 200;
    /**
     * obj: the picked photo paths (a List of String).
     */
    public static final int MSG_PHOTOS = 202;
    /**
     * obj: the picked video (a VideoEntity).
     */
    public static final int MSG_VIDEO = 204;

    private static final int DEFAULT_MAX_PHOTOS = 9;

    private final Activity activity;
    private final CmsWebView webView;
    private NewItem newItem;
    private int scrollY;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESULT:
                    callPage((String) msg.obj);
                    break;
                case MSG_PHOTOS: {
                    JSONObject data = new JSONObject();
                    data.put("status", "success");
                    data.put("photos", msg.obj);
                    postResult("photoSelect", data);
                    break;
                }
                case MSG_VIDEO: {
                    JSONObject data = new JSONObject();
                    data.put("status", "success");
                    data.put("video", JSON.toJSON(msg.obj));
                    postResult("videoSelect", data);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public ArticleJsBridge(Activity activity, CmsWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * The article the page shows, given to the page by getNewsInfo.
     */
    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
    }

    /**
     * How far an outer scroll view has moved the page, given to the page by getScrollY.
     */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /**
     * Carries out one {@code cloudjs://} call. Unknown methods are ignored.
     */
    public void handleUrl(String url) {
        String decoded = url;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Not url-encoded: read it as it is.
        }
        String rest = decoded.substring(SCHEME.length());
        int query = rest.indexOf('?');
        String method = query < 0 ? rest : rest.substring(0, query);
        if (method.endsWith("/")) {
            method = method.substring(0, method.length() - 1);
        }
        JSONObject params = new JSONObject();
        int paramsStart = decoded.indexOf("params=");
        if (paramsStart >= 0) {
            try {
                JSONObject parsed = JSON.parseObject(decoded.substring(paramsStart + "params=".length()));
                if (parsed != null) {
                    params = parsed;
                }
            } catch (Exception e) {
                // Bad params: the defaults apply.
            }
        }
        switch (method) {
            case "photoSelect": {
                Intent intent = new Intent(activity, PicUploadActivity.class);
                intent.putExtra("max", params.containsKey("max") ? params.getIntValue("max") : DEFAULT_MAX_PHOTOS);
                activity.startActivity(intent);
                break;
            }
            case "videoSelect": {
                Intent intent = new Intent(activity, VideoUploadActivity.class);
                intent.putExtra("videoCount", params.containsKey("count") ? params.getIntValue("count") : 1);
                activity.startActivity(intent);
                break;
            }
            case "getNewsInfo": {
                JSONObject data = new JSONObject();
                if (newItem != null) {
                    data.put("contentid", newItem.getContentid());
                    data.put("title", newItem.getTitle());
                    data.put("appid", newItem.getAppid());
                    data.put("siteid", newItem.getSiteid());
                    data.put("url", newItem.getUrl());
                    data.put("pageSource", newItem.getPageSource());
                }
                answer("getNewsInfo", data);
                break;
            }
            case "getScrollY": {
                JSONObject data = new JSONObject();
                data.put("scrollY", scrollY);
                answer("getScrollY", data);
                break;
            }
            default:
                break;
        }
    }

    private static JSONObject result(String method, Object data) {
        JSONObject result = new JSONObject();
        result.put("method", method);
        result.put("data", data);
        return result;
    }

    /**
     * Answers this bridge's page.
     */
    private void answer(String method, Object data) {
        Message message = handler.obtainMessage(MSG_RESULT, result(method, data).toJSONString());
        handler.sendMessage(message);
    }

    /**
     * Hands a picker's answer to every CmsWebView on screen.
     */
    private void postResult(String method, Object data) {
        EBJssdkEntity entity = new EBJssdkEntity();
        entity.result = result(method, data);
        EventBus.getDefault().post(entity);
    }

    private void callPage(String json) {
        if (webView == null || json == null) {
            return;
        }
        webView.loadUrl("javascript:if(typeof cloudjsCallback=='function'){cloudjsCallback(" + json.replace("%", "%25") + ");}");
    }
}
