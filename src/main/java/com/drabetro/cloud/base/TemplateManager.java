package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Color;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The site's presentation settings, read from the start data (StartEntity.start): home template,
 * detail style, theme colours, logo and title, kits, keys and texts. Each getter has a default for
 * when the start data is not there yet.
 */
public class TemplateManager {
    /** Home template 5 ("Five") unless the start data says otherwise. */
    private static final int DEFAULT_TEMPLATE = 5;

    private static SplashStartEntity start(Context context) {
        return AppData.getInstance().getSplashStartEntity(context);
    }

    /**
     * The start data's config, null before the start data is there.
     */
    static SplashStartEntity.Config config(Context context) {
        SplashStartEntity start = start(context);
        return start == null ? null : start.getConfig();
    }

    private static SplashStartEntity.Display display(Context context) {
        SplashStartEntity start = start(context);
        return start == null ? null : start.getDisplay();
    }

    /**
     * The home screen: 2 tab, 3 grid, 4 card, 5 five, any other value the sliding menu.
     */
    public static int getTemplates(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null || config.getTemplate() == 0 ? DEFAULT_TEMPLATE : config.getTemplate();
    }

    /**
     * The style of the detail screens; the home template unless set on its own.
     */
    public static int getNavType(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null || config.getNavtype() == 0 ? getTemplates(context) : config.getNavtype();
    }

    public static String getCdnUrl(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null ? null : config.getCdn();
    }

    public static String getTitle(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null || config.getTitle() == null ? context.getString(R.string.app_name) : config.getTitle();
    }

    /**
     * The theme's start and end colours, for gradients; the second one also colours text.
     */
    public static int[] getGradientThemeColor(Context context) {
        SplashStartEntity.Config config = config(context);
        int start = context.getResources().getColor(R.color.color_e84827);
        int end = start;
        if (config != null && config.getThemecolor() != null && !config.getThemecolor().isEmpty()) {
            try {
                start = Color.parseColor(config.getThemecolor().get(0));
                end = Color.parseColor(config.getThemecolor().get(config.getThemecolor().size() - 1));
            } catch (IllegalArgumentException e) {
                // A colour the server sent in another form keeps the default theme.
            }
        }
        return new int[]{start, end};
    }

    /**
     * The site's service kits (city services and the like), in a list of the caller's own.
     */
    public static List<MenuEntity> getKitConfiguration(Context context) {
        List<MenuEntity> apps = AppData.getInstance().getStartAppsEntity(context);
        return apps == null ? new ArrayList<MenuEntity>() : new ArrayList<MenuEntity>(apps);
    }

    /**
     * The module version sent with uploads.
     */
    public static int getApiVersion(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null || config.getApi_version() == 0 ? 1 : config.getApi_version();
    }

    public static String getWapUrl(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null || config.getDomain() == null ? "" : config.getDomain().getWapurl();
    }

    public static List<SplashStartEntity.Config.Appkey> getAppKeys(Context context) {
        SplashStartEntity.Config config = config(context);
        return config == null ? null : config.getAppkey();
    }

    /**
     * The list row style of the site (-1 for list -1, which has no template).
     */
    public static int getNewsItemStyle(Context context, int listId) {
        if (listId == -1) {
            return -1;
        }
        SplashStartEntity.Display display = display(context);
        return display == null || display.getListstyle() == 0 ? 2 : display.getListstyle();
    }

    public static SplashStartEntity.Display.Layout.Model getAppModel(Context context) {
        SplashStartEntity.Display display = display(context);
        return display == null || display.getLayout() == null ? null : display.getLayout().getModel();
    }

    /**
     * "logo" shows the logo image in the title bar; anything else the title text.
     */
    public static String getDisplay(Context context) {
        SplashStartEntity.Display display = display(context);
        return display == null ? null : display.getType();
    }

    public static String getLogoPath(Context context) {
        SplashStartEntity.Display display = display(context);
        return display == null ? null : display.getLogo();
    }

    /**
     * The logo's size in dp, {0, 0} when the layout's size is kept.
     */
    public static int[] getLogoWidthHeight(Context context) {
        SplashStartEntity.Display display = display(context);
        return display == null ? new int[]{0, 0} : new int[]{display.getLogo_width(), display.getLogo_height()};
    }

    public static String getAccountIcon(Context context) {
        SplashStartEntity.Display display = display(context);
        return display == null ? null : display.getAccount_icon();
    }

    public static SplashStartEntity.About getAbout(Context context) {
        SplashStartEntity start = start(context);
        return start == null ? null : start.getAbout();
    }

    public static String getAboutIntroduction(Context context) {
        SplashStartEntity.About about = getAbout(context);
        return about == null || about.getIntroduction() == null ? "" : about.getIntroduction();
    }

    public static boolean hasPrivacy(Context context) {
        SplashStartEntity.About about = getAbout(context);
        return about != null && about.getPrivacy() != null && !about.getPrivacy().isEmpty();
    }
}
