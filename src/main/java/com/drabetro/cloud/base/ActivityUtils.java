/*
 * Static helpers called from screens. They pick and start the detail screen for a content item
 * from its appid and the site's nav type read through TemplateManager, and open menu and kit
 * entries. They also read comment and member rules from the start configuration, and set up the
 * status bar, web views, row tags, the update dialog, analytics and dictation. Detail navigation
 * goes through NewsCache: the list overload stores the list and position there, then calls the
 * item overload, which starts the chosen screen with the item as "newItem".
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.CommentFloorListFiveActivity;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailNewsAudioActivity;
import com.drabetro.cloud.activities.DetailNewsAudioFiveActivity;
import com.drabetro.cloud.activities.DetailNewsAudioFourActivity;
import com.drabetro.cloud.activities.DetailNewsItemActivity;
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.DetailNewsItemFourActivity;
import com.drabetro.cloud.activities.DetailNewsVideoActivity;
import com.drabetro.cloud.activities.DetailNewsVideoFiveActivity;
import com.drabetro.cloud.activities.DetailPicItemActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.EditVerifiedActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeAppGridActivity;
import com.drabetro.cloud.activities.HomeAppSlidingActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.activities.SpecialItemActivity;
import com.drabetro.cloud.activities.PoliticianDetailActivity;
import com.drabetro.cloud.activities.WeatherActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen-level helpers shared by the activities, fragments and views: opening content and menus,
 * the theme, status bar, web view and comment settings.
 */
public class ActivityUtils {
    /** Content types (NewItem.appid). */
    private static final int APP_ARTICLE = 1;
    private static final int APP_GALLERY = 2;
    private static final int APP_LINK = 3;
    private static final int APP_VIDEO = 4;
    private static final int APP_AUDIO = 5;
    private static final int APP_SPECIAL = 10;
    private static final int APP_LIVE = 11;
    /** A politician of PoliticianFragment's list. */
    private static final int APP_POLITICIAN = -11;
    /**
     * A menu id that belongs to no kit of the start data; startActivityForMenu handles it before
     * looking through the kits.
     */
    private static final int WEATHER_MENU_ID = -100;

    /**
     * The theme colour (the second colour of the theme gradient).
     */
    public static int getThemeColor(Context context) {
        // Takes index 1 of the gradient array, so that array must hold at least two colours.
        return TemplateManager.getGradientThemeColor(context)[1];
    }

    /**
     * Opens an item's detail screen, chosen by its content type and the site's detail style.
     * The item travels as "newItem"; the list it came from is in NewsCache.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item,
                                               boolean isPicturesImage) {
        if (item == null) {
            return;
        }
        // Nav type 5 and above picks the Five screens, and 4 picks the Four screens where they
        // exist; anything lower picks the base screens. For example, an audio item opens
        // DetailNewsAudioFourActivity at nav type 4 and DetailNewsAudioActivity at nav type 3.
        int navType = TemplateManager.getNavType(context);
        Class<?> target;
        switch (item.getAppid()) {
            case APP_GALLERY:
                target = navType >= 5 ? DetailPicItemFiveActivity.class : DetailPicItemActivity.class;
                break;
            case APP_LINK:
                // Only links get url, title and appid as separate extras; every other type carries
                // just the serialized item.
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("appid", item.getAppid());
                target = LinkActivity.class;
                break;
            case APP_VIDEO:
                target = navType >= 5 ? DetailNewsVideoFiveActivity.class : DetailNewsVideoActivity.class;
                break;
            case APP_AUDIO:
                target = navType >= 5 ? DetailNewsAudioFiveActivity.class
                        : navType == 4 ? DetailNewsAudioFourActivity.class : DetailNewsAudioActivity.class;
                break;
            case APP_SPECIAL:
                target = SpecialItemActivity.class;
                break;
            case APP_LIVE:
                target = DetailLiveActivity.class;
                break;
            case APP_POLITICIAN:
                target = PoliticianDetailActivity.class;
                break;
            // APP_ARTICLE and any appid not matched above land here.
            default:
                target = navType >= 5 ? DetailNewsItemFiveActivity.class
                        : navType == 4 ? DetailNewsItemFourActivity.class : DetailNewsItemActivity.class;
                break;
        }
        // The item is added to the caller's bundle, which is then added to the intent, so extras
        // the caller already set on either are kept.
        bundle.putSerializable("newItem", item);
        intent.putExtras(bundle);
        intent.setClass(context, target);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the item at position of list, which becomes the list the detail screen pages through.
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> list) {
        // A null list or an out-of-range position opens nothing and leaves NewsCache unchanged.
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        NewsItemEntity entity = new NewsItemEntity();
        entity.setLists(list);
        entity.setPosition(position);
        // Stored before the screen starts so the detail screen can page through the list; this
        // replaces whatever list was cached before.
        NewsCache.getInstance().setNewsItemEntity(entity);
        startNewsDetailActivity(context, new Intent(), new Bundle(), list.get(position), true);
    }

    /**
     * Opens the item of a list with headers: position counts the headers before it.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item,
                                               int headerCount, int position) {
        // For example, with 2 header rows a tap on list position 5 is item 3 of the data.
        intent.putExtra("currentPosition", position - headerCount);
        startNewsDetailActivity(context, intent, bundle, item, true);
    }

    public static void startLoginActivity(Activity activity, LoginType type) {
        Intent intent = new Intent(activity, LoginCloudActivity.class);
        intent.putExtra("LoginType", type);
        activity.startActivity(intent);
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /**
     * Earns the signed-in member the credits of an action (SYS_READ, SYS_LIKE...).
     */
    public static void getIntegarl(Context context, String type) {
        // Guests earn nothing, and no request is sent.
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        // Both callbacks are empty, so the screen learns nothing of success or failure.
        CTMediaCloudRequest.getInstance().memberEarnIntegral(type, AccountUtils.getMemberId(context), String.class,
                new CmsBackgroundSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Reports an ad as shown (true) or opened (false).
     */
    public static void getPoster(Context context, int posterId, boolean show) {
        // No callback is passed, so the result of the report is not used.
        CTMediaCloudRequest.getInstance().adClickStatistics(posterId, show ? "show" : "click", String.class);
    }

    /**
     * Whether the site runs the module of this app id (its kit is in the start data).
     */
    public static boolean addBackgroundSwitch(Context context, int appId) {
        // The first kit with a matching appid decides; a site with no kits gives false.
        for (MenuEntity kit : TemplateManager.getKitConfiguration(context)) {
            if (kit.getAppid() == appId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label a list row shows for its content type (video, gallery, live...); none for
     * articles. appid -2 marks an ad.
     */
    public static void setNewsItemTag(Context context, View tagLayout, TextView tagText, TextView tagIcon, int appId) {
        setNewsItemTag(context, tagLayout, tagText, tagIcon, appId, R.color.color_999999);
    }

    public static void setNewsItemTag(Context context, View tagLayout, TextView tagText, TextView tagIcon, int appId,
                                      int colorRes) {
        // 0 marks a row with no tag; resource ids are never 0, so the marker cannot clash with a
        // real label.
        int label;
        switch (appId) {
            case -2:
                label = R.string.ad;
                break;
            case APP_GALLERY:
                label = R.string.gallery;
                break;
            case APP_LINK:
                label = R.string.link;
                break;
            case APP_VIDEO:
                label = R.string.video;
                break;
            case APP_AUDIO:
                label = R.string.audio;
                break;
            case 8:
                label = R.string.vote;
                break;
            case APP_SPECIAL:
                label = R.string.special;
                break;
            case APP_LIVE:
                label = R.string.live;
                break;
            case 12:
                label = R.string.activity;
                break;
            case 13:
                label = R.string.survey;
                break;
            case 308:
                label = R.string.platform_account;
                break;
            default:
                label = 0;
                break;
        }
        // The icon view is hidden on every call; only the text carries the label.
        tagIcon.setVisibility(View.GONE);
        tagText.setVisibility(label == 0 ? View.GONE : View.VISIBLE);
        // Rows whose tag has no layout of its own pass null.
        if (tagLayout != null) {
            // The layout follows the text: hidden with no label, shown otherwise, so a recycled
            // row does not keep an earlier tag.
            tagLayout.setVisibility(label == 0 ? View.GONE : View.VISIBLE);
        }
        if (label == 0) {
            return;
        }
        tagText.setText(label);
        // colorRes is a colour resource id resolved here; the shorter overload passes
        // R.color.color_999999.
        tagText.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Removes what regex matches (tags, entities, spaces) from a text.
     */
    public static String filterHtml(String content, String regex) {
        // A null content gives an empty string, so callers need no null check; regex is a Java
        // regular expression, and every match is removed.
        return content == null ? "" : content.replaceAll(regex, "");
    }

    public static void setStatusBarTransparent(Context context) {
        StatusBarHelper.setStatusBarColor(context, Color.TRANSPARENT, false);
        // From Lollipop, the decor view's layout flags let the content draw under the transparent
        // bar. OR-ing them in keeps the flags that were already set.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = ((Activity) context).getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    /**
     * Comments are open unless the site switched them off.
     */
    public static boolean isCanComment(Context context) {
        SplashStartEntity.Config config = TemplateManager.config(context);
        // A missing configuration counts as comments open; only a comment value of 0 closes them.
        return config == null || config.getComment() != 0;
    }

    /**
     * Comments go to the site's own comment system (1) rather than to Changyan (2).
     */
    public static boolean isOpenSysComment(Context context) {
        SplashStartEntity.Config config = TemplateManager.config(context);
        // With no configuration the site's own system is assumed; values 0 and 2 both give false
        // here.
        return config == null || config.getComment() == 1;
    }

    public static boolean isOpenChangYan(Context context) {
        SplashStartEntity.Config config = TemplateManager.config(context);
        // Unlike the two checks above, this one needs a configuration: a missing one gives false.
        return config != null && config.getComment() == 2;
    }

    /** Members must bind a mobile number before commenting. */
    public static boolean isOpenMemberMobile(Context context) {
        SplashStartEntity.Config config = TemplateManager.config(context);
        // Off unless the configuration holds exactly 1.
        return config != null && config.getMember_mobile() == 1;
    }

    /** Members must pass the real-name check before commenting. */
    public static boolean isOpenMemberCert(Context context) {
        SplashStartEntity.Config config = TemplateManager.config(context);
        // Off unless the configuration holds exactly 1.
        return config != null && config.getMember_cert() == 1;
    }

    /**
     * Opens a menu or kit entry: modules (TV and radio, tip-offs, consult, accounts, local) in
     * ServerActivity, news channels and links in FindNewsContainersActivity.
     */
    public static void startActivity(Context context, MenuEntity menu) {
        String type = menu.getType();
        // Types stream, app and lbs open ServerActivity; any other type, null included, opens
        // FindNewsContainersActivity. Calling equals on the literal keeps a null type from
        // failing.
        Class<?> target = "stream".equals(type) || "app".equals(type) || "lbs".equals(type)
                ? ServerActivity.class : FindNewsContainersActivity.class;
        Intent intent = new Intent(context, target);
        intent.putExtra("MenuEntity", menu);
        context.startActivity(intent);
    }

    /**
     * Opens the kit with this menu id; -100 is the weather.
     */
    public static void startActivityForMenu(Context context, int menuId) {
        if (menuId == WEATHER_MENU_ID) {
            context.startActivity(new Intent(context, WeatherActivity.class));
            return;
        }
        // The first kit with this menu id is opened; an id with no kit does nothing.
        for (MenuEntity kit : TemplateManager.getKitConfiguration(context)) {
            if (kit.getMenuid() == menuId) {
                startActivity(context, kit);
                return;
            }
        }
    }

    /**
     * Explains why a permission is needed and offers the app's settings screen.
     */
    public static void showPermDialog(Activity activity, int messageId, DialogUtils.OnAlertDialogListener listener) {
        Dialog dialog = DialogUtils.getInstance(activity).createAlertDialog(activity.getString(R.string.storage_dialog_title),
                activity.getString(messageId), activity.getString(R.string.storage_dialog_positive), null, listener);
        dialog.show();
    }

    public static void startApplicationMannager(Activity activity) {
        // The package URI selects this app, so the system's details page for it opens, where
        // permissions can be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the pages shown; a wide view port with overview
        // mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, compatibility mode lets an https page load some http resources; older
            // versions have no such setting.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static void setX5WebViewSetting(com.tencent.smtt.sdk.WebView webView) {
        // Applies the same settings through the X5 web view's own settings class, without the
        // mixed content setting.
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * Tints the view's background (and an image view's picture) with the colour.
     */
    public static void setViewPictureColor(Context context, View view, int color) {
        Drawable background = view.getBackground();
        if (background != null) {
            // mutate comes first so the filter changes only this view's drawable, not others that
            // share its constant state.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // An ImageView gets the tint on its picture and a TextView gets the colour as text colour;
        // any other view only has its background tinted.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static boolean isHomeActivity(Context context) {
        // Only these three home screen classes, or their subclasses, count.
        return context instanceof HomeBaseActivity || context instanceof HomeAppGridActivity
                || context instanceof HomeAppSlidingActivity;
    }

    /**
     * Offers the update the start data announces when this version is older; true when the
     * dialog was shown. A forced update allows no "later".
     */
    public static boolean createUpdateDialog(final Activity activity) {
        final UpdateAppEntity update = AppData.getInstance().getUpdateAppEntity(activity);
        // Without update data or an announced version, no dialog is shown.
        if (update == null || TextUtils.isEmpty(update.getAppversion())) {
            return false;
        }
        String current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own version cannot be read, no dialog is shown.
            return false;
        }
        // The dialog appears only when the announced version is strictly newer. If it is equal or
        // older, or either version is empty (compareVersion gives 0), the method returns false.
        if (compareVersion(update.getAppversion(), current) <= 0) {
            return false;
        }
        // The update is forced when the server says so, or when this version is below the minimum
        // version; for example, minimum 2.0 with current 1.9 forces it.
        boolean force = update.getForce() == 1 || compareVersion(update.getMinversion(), current) > 0;
        Dialog dialog = DialogUtils.getInstance(activity).createAlertDialog(activity.getString(R.string.update_title),
                update.getAppversion(), null, force ? null : activity.getString(R.string.cancel),
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        try {
                            // Opens the store page through a market: URI; when no app handles it,
                            // the ActivityNotFoundException is caught and a toast is shown
                            // instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (android.content.ActivityNotFoundException e) {
                            ToastUtils.show(activity, activity.getString(R.string.update_title));
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
        // Neither the back key nor an outside tap can close a forced dialog.
        dialog.setCancelable(!force);
        dialog.show();
        return true;
    }

    private static int compareVersion(String a, String b) {
        // An empty version on either side counts as equal, so the caller shows nothing.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return 0;
        }
        String[] pa = a.split("\\."), pb = b.split("\\.");
        // Dot-separated parts are compared as numbers, and a missing part counts as 0. So 1.2 and
        // 1.2.0 are equal, and 1.10 against 1.9 gives 1 because 10 > 9.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String number) {
        try {
            // Non-digits are dropped before parsing, so 3-beta reads as 3; a part with no digits
            // (empty after stripping) or one too long for an int gives 0.
            return Integer.parseInt(number.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A home screen was started from a notification or link: opens the item its extras name
     * (appid, contentid, siteid, url, title).
     */
    public static void startActivityFromNotification(Activity activity, Intent intent) {
        // Nothing opens without a contentid extra.
        if (intent == null || intent.getExtras() == null || TextUtils.isEmpty(intent.getStringExtra("contentid"))) {
            return;
        }
        NewItem item = new NewItem();
        item.setContentid(intent.getStringExtra("contentid"));
        // A missing appid defaults to APP_ARTICLE, so the item opens as an article.
        item.setAppid(intent.getIntExtra("appid", APP_ARTICLE));
        String siteId = intent.getStringExtra("siteid");
        // siteid is set only when present; otherwise the item keeps its own default.
        if (!TextUtils.isEmpty(siteId)) {
            item.setSiteid(siteId);
        }
        item.setUrl(intent.getStringExtra("url"));
        item.setTitle(intent.getStringExtra("title"));
        List<NewItem> list = new ArrayList<NewItem>();
        list.add(item);
        // Goes through the list overload with a one-item list, so NewsCache then holds only this
        // item.
        startNewsDetailActivity(activity, 0, list);
    }

    /**
     * Window settings of a home screen.
     */
    public static void initActivity(Activity activity) {
        // With adjust pan the window moves up for the keyboard instead of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Sign-in and sharing platforms read their keys from the start data; the ShareSDK stand-in
     * needs no set-up beyond that.
     */
    public static void initShareSDKData(Context context) {
    }

    /**
     * Starts analytics with the site's Umeng key, when the start data has one.
     */
    public static void initUmeng(Context context) {
        List<SplashStartEntity.Config.Appkey> keys = TemplateManager.getAppKeys(context);
        // Without keys, analytics are not started.
        if (keys == null) {
            return;
        }
        for (SplashStartEntity.Config.Appkey key : keys) {
            // Only the first umeng entry with a non-empty appid is used; later entries are not
            // looked at.
            if ("umeng".equals(key.getName()) && !TextUtils.isEmpty(key.getAppid())) {
                // Passes channel "cms", the phone device type and an empty push secret.
                UMConfigure.init(context.getApplicationContext(), key.getAppid(), "cms", UMConfigure.DEVICE_TYPE_PHONE, "");
                return;
            }
        }
    }

    /**
     * The speech recognizer for dictating comments.
     */
    public static SpeechRecognizer initAsr(Context context) {
        // The init listener ignores its code, so a failed start is not reported here.
        return SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });
    }

    /**
     * The text of a dictation result: {"ws":[{"cw":[{"w":"..."}]}]}.
     */
    public static String parseGrammarResult(Context context, String json) {
        StringBuilder text = new StringBuilder();
        // Joins the first candidate word of each entry in order, and skips entries without
        // candidates. For example, {"ws":[{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]} gives hello.
        JSONArray words = JSONObject.parseObject(json).getJSONArray("ws");
        for (int i = 0; words != null && i < words.size(); i++) {
            JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
            if (candidates != null && !candidates.isEmpty()) {
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        }
        return text.toString();
    }

    public static void startVerifiedActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditVerifiedActivity.class));
    }

    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to ten tasks and checks only each task's top activity, so an activity below
        // the top of its task is not found.
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(10)) {
            if (task.topActivity != null && className.equals(task.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dp to pixels.
     */
    public static int getDimensionPixelSize(Context context, int dp) {
        // For example, 10 dp at density 2.0 gives 20 px; any fraction is cut off by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The comment list screen of the site's detail style.
     */
    public static Intent getCommentFloorIntent(Context context) {
        // Nav type 5 and above gets the Five list; every lower type gets the Four list.
        return new Intent(context, TemplateManager.getNavType(context) >= 5
                ? CommentFloorListFiveActivity.class : CommentFloorListFourActivity.class);
    }

    /**
     * A channel button: filled with the theme colour, or outlined in it.
     */
    public static GradientDrawable createDragShape(Context context, int color, boolean filled, int radius, boolean stroke) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels as passed, not converted from dp.
        drawable.setCornerRadius(radius);
        // An unfilled shape is white inside, so its colour shows only when stroke is set.
        drawable.setColor(filled ? color : Color.WHITE);
        if (stroke) {
            // The stroke is 1 dp wide, converted to pixels.
            drawable.setStroke(getDimensionPixelSize(context, 1), color);
        }
        return drawable;
    }

    /**
     * The look of a channel being dragged.
     */
    public static GradientDrawable createDragShape2(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getDimensionPixelSize(context, 2));
        drawable.setColor(Color.parseColor("#F5F5F5"));
        // The 1 dp stroke takes the theme colour, so it follows the site's gradient.
        drawable.setStroke(getDimensionPixelSize(context, 1), getThemeColor(context));
        return drawable;
    }

    /**
     * Picks pictures from the phone's gallery, keeping those already picked.
     */
    public static void startSelectImageActivity(Activity activity, ArrayList<String> selected, int requestCode) {
        Intent intent = new Intent(activity, PicGalleryActivity.class);
        // The paths already picked travel as selectPhotos; the result returns to the activity's
        // onActivityResult under requestCode.
        intent.putStringArrayListExtra("selectPhotos", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The background picture of the side menu, from the start data's display style.
     */
    public static void setThemeBg(Context context, SplashStartEntity entity, ImageView view) {
        // Any level of the start data may be missing; any gap, or an empty URL, falls back to
        // left_menu_bg.
        if (entity != null && entity.getDisplay() != null && entity.getDisplay().getStyle() != null
                && entity.getDisplay().getStyle().getWeather() != null
                && !TextUtils.isEmpty(entity.getDisplay().getStyle().getWeather().getBgimage())) {
            ImageLoader.getInstance().displayImage(entity.getDisplay().getStyle().getWeather().getBgimage(), view);
        } else {
            view.setImageResource(R.drawable.left_menu_bg);
        }
    }

    public static void setMenuIcon(ImageView view, MenuEntity menu) {
        // A menu without an icon URL shows the found drawable.
        if (!TextUtils.isEmpty(menu.getIcon())) {
            ImageLoader.getInstance().displayImage(menu.getIcon(), view);
        } else {
            view.setImageResource(R.drawable.found);
        }
    }

    /**
     * The comment module of a content type: consult questions (13) comment as the consult
     * module (10002), everything else as itself.
     */
    public static int getModuleAppId(int appId) {
        return appId == 13 ? 10002 : appId;
    }

    /**
     * The state tag of a consult question: 0 waiting for review, 1 accepted, 2 being handled,
     * 3 replied, 7 finished; any other state, or none, shows it waiting for a reply.
     */
    public static int getConsultTwoTagIcon(String status) {
        // Trims before matching, so " 3 " counts as replied; null becomes the empty string, which
        // a String switch needs to avoid an exception, and takes the default.
        switch (status == null ? "" : status.trim()) {
            case "0":
                return R.drawable.consult_status_pending;
            case "1":
                return R.drawable.consult_status_accepted;
            case "2":
                return R.drawable.consult_status_handling;
            case "3":
                return R.drawable.consult_status_replied;
            case "7":
                return R.drawable.consult_status_finished;
            default:
                return R.drawable.consult_status_waiting;
        }
    }

    public static int getConsultTwoTagIcon(int status) {
        // Matches on the decimal text, so 7 gives the finished tag and any unlisted number the
        // waiting tag.
        return getConsultTwoTagIcon(String.valueOf(status));
    }

    /**
     * The state tag of a news tip (1 waiting for review, 2 accepted, 3 being handled, 4 handled;
     * none for another state), or in consult mode that of a consult question.
     */
    public static int getBaoLiaoTagIcon(String status, boolean consultMode) {
        // The two numberings differ: 1 means accepted in consult mode but waiting for review for a
        // tip.
        if (consultMode) {
            return getConsultTwoTagIcon(status);
        }
        switch (status == null ? "" : status.trim()) {
            case "1":
                return R.drawable.consult_status_pending;
            case "2":
                return R.drawable.consult_status_accepted;
            case "3":
                return R.drawable.consult_status_handling;
            case "4":
                return R.drawable.consult_status_finished;
            default:
                // 0 names no drawable, so callers must check for it before using it as an image
                // resource.
                return 0;
        }
    }
}
