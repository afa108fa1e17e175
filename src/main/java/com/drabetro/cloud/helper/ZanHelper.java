package com.drabetro.cloud.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cmstopcloud.librarys.annotation.DbTable;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.ZanData;

/**
 * Whether the reader has liked ("zan") an item on this device. A like is stored as a ZanData row
 * (content id, url, site id) by the detail screens' bottom bars.
 */
public class ZanHelper {

    /**
     * Liked by content id, within the site when the item names one.
     */
    public static boolean isPraised(Context context, MenuChildDao<ZanData> dao, String contentId, String siteId) {
        if (TextUtils.isEmpty(siteId)) {
            return MenuDbManager.getInstance(context).query(dao, ZanData.class, table(), " where contentid = ?",
                    new String[]{contentId});
        }
        return MenuDbManager.getInstance(context).query(dao, ZanData.class, table(),
                " where contentid = ? and siteid = ?", new String[]{contentId, siteId});
    }

    /**
     * Liked by address, for items that have no content id of their own (web links).
     */
    public static boolean isPraisedByUrl(Context context, MenuChildDao<ZanData> dao, String url) {
        return MenuDbManager.getInstance(context).query(dao, ZanData.class, table(), " where url = ?",
                new String[]{url});
    }

    /**
     * The likes table, as ZanData's storage annotation names it.
     */
    private static String table() {
        return ZanData.class.getAnnotation(DbTable.class).name();
    }
}
