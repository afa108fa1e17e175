/*
 * Builds account-related display text by inserting the cloud's display name into a string resource
 * with String.format. The name is the short name from the start settings cached in AppData. When
 * that entity, its supersetting or its short name is missing or empty, the app_name resource is
 * used instead.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;

public class AccountStringUtils
{
    public static String getCloudAccount(Context context)
    {
        return String.format(context.getString(R.string.account), getCloudName(context));
    }

    /**
     * Works like getCloudAccount, but the caller chooses the format resource; String.format
     * ignores the extra argument, so a resource with no placeholder just comes back unchanged.
     */
    public static String getCloudAccountOther(Context context, int resId)
    {
        return String.format(context.getString(resId), getCloudName(context));
    }

    private static String getCloudName(Context context)
    {
        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(context);
        String autonym = context.getString(R.string.app_name);
        if (splashStartEntity != null && splashStartEntity.getSupersetting() != null && !StringUtils.isEmpty(splashStartEntity.getSupersetting().getShortname()))
        {
            autonym = splashStartEntity.getSupersetting().getShortname();
        }
        return autonym;
    }
}
