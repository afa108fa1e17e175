/*
 * Keeps, in XmlUtils preferences, whether each home menu should show a "changed" mark on its
 * channel bar. Two feeds set the mark: setSplashMenuEntity compares each menu's version with the
 * version last seen, and setIndicatorEntity compares the whole set of selectable channels with the
 * set last stored. hasUpdate reads the marks and clearUpdate resets them for one menu. init must
 * run before the two setters, which do nothing while the context is null. The other two methods
 * take their own context instead.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * Tells a home menu's channel bar that its channels changed since the user last opened the
 * channel editor: a newer menu version, or a new set of channels to choose from.
 */
public class MenuManager {
    private static final String KEY_VERSION = "menu_seen_version_";
    private static final String KEY_UPDATE = "menu_update_";
    private static final String KEY_CHANNELS = "menu_channels_sign";
    private static final String KEY_CHANNELS_SEEN = "menu_channels_seen_";
    private static MenuManager instance;
    /**
     * Application context set by init; the setters return early while it is null.
     */
    private Context context;

    public static synchronized MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A menu whose version went up since it was last seen gets the update mark.
     */
    public void setSplashMenuEntity(SplashMenuEntity entity) {
        if (context == null || entity == null || entity.getMenu() == null) {
            return;
        }
        XmlUtils prefs = XmlUtils.getInstance(context);
        for (MenuEntity menu : entity.getMenu()) {
            int seen = prefs.getKeyIntValue(KEY_VERSION + menu.getMenuid(), -1);
            // On the first sight of a menu, its version is only recorded and no mark is set. A
            // later higher version sets the mark, for example seen 3 and now 4. The seen version
            // stays 3 until clearUpdate stores 4.
            if (seen == -1) {
                prefs.saveKey(KEY_VERSION + menu.getMenuid(), menu.getVersion());
            } else if (seen < menu.getVersion()) {
                prefs.saveKey(KEY_UPDATE + menu.getMenuid(), true);
            }
        }
    }

    /**
     * A different set of channels to choose from marks every menu, once one set was known.
     */
    public void setIndicatorEntity(IndicatorEntity entity) {
        if (context == null || entity == null || entity.getList() == null) {
            return;
        }
        // The sign is every child's menu id followed by a comma, in list order. Children 12 and 15
        // give "12,15,". The same ids in another order give a different sign and so count as a
        // change.
        StringBuilder sign = new StringBuilder();
        for (IndicatorEntity.Indicator indicator : entity.getList()) {
            if (indicator.getChildren() != null) {
                for (MenuChildEntity child : indicator.getChildren()) {
                    sign.append(child.getMenuid()).append(',');
                }
            }
        }
        XmlUtils prefs = XmlUtils.getInstance(context);
        String known = prefs.getKeyStringValue(KEY_CHANNELS, null);
        if (!sign.toString().equals(known)) {
            prefs.saveKey(KEY_CHANNELS, sign.toString());
            // A null known sign means nothing was stored yet, so the first set is saved without
            // marking any menu.
            if (known != null) {
                prefs.saveKey(KEY_UPDATE + "all", true);
            }
        }
    }

    public boolean hasUpdate(MenuEntity menu, Context context) {
        if (menu == null) {
            return false;
        }
        XmlUtils prefs = XmlUtils.getInstance(context);
        // A menu is marked by its own flag. It is also marked when the shared "all" flag is set
        // and the sign it last saw differs from the current one. A menu that never saw a sign
        // reads null, which equals() never matches.
        return prefs.getKeyBooleanValue(KEY_UPDATE + menu.getMenuid(), false)
                || (prefs.getKeyBooleanValue(KEY_UPDATE + "all", false)
                && !prefs.getKeyStringValue(KEY_CHANNELS, "")
                        .equals(prefs.getKeyStringValue(KEY_CHANNELS_SEEN + menu.getMenuid(), null)));
    }

    public void clearUpdate(MenuEntity menu, Context context) {
        XmlUtils prefs = XmlUtils.getInstance(context);
        // The shared "all" flag is left set. This menu stops matching it only because its seen
        // sign now equals the current one.
        prefs.saveKey(KEY_UPDATE + menu.getMenuid(), false);
        prefs.saveKey(KEY_CHANNELS_SEEN + menu.getMenuid(), prefs.getKeyStringValue(KEY_CHANNELS, ""));
        prefs.saveKey(KEY_VERSION + menu.getMenuid(), menu.getVersion());
    }
}
