/*
 * Keeps the signed-in member's account record as one JSON string under AppConfig.ACCOUNT_INFO,
 * read and written through XmlUtils and converted with FastJsonTools. Nothing is cached: every
 * getter reads and parses the stored string again, so a save is seen by the next read. Being
 * logged in means a parsed record exists with a non-empty member id. The two-argument isLogin adds
 * the side effect of opening the login screen.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.XmlUtils;

public class AccountUtils
{
    /**
     * A stored record whose member id is empty still counts as logged out.
     */
    public static boolean isLogin(Context context)
    {
        AccountEntity entity = getAccountEntity(context);
        if (entity != null && !TextUtils.isEmpty(entity.getMemberid()))
            return true;
        return false;
    }

    /**
     * Returns "" rather than null, so callers can use the result without a null check; getNickName
     * follows the same rule.
     */
    public static String getMemberId(Context context)
    {
        AccountEntity entity = getAccountEntity(context);
        if (entity != null && !TextUtils.isEmpty(entity.getMemberid()))
            return entity.getMemberid();
        return "";
    }

    public static String getNickName(Context context)
    {
        AccountEntity entity = getAccountEntity(context);
        if (entity != null && !TextUtils.isEmpty(entity.getNickname()))
            return entity.getNickname();
        return "";
    }

    /**
     * 获取用户信息
     */
    public static AccountEntity getAccountEntity(Context context)
    {
        AccountEntity entity = null;
        // Read and parse failures are caught and printed, so a corrupt record reaches callers as
        // null, which every getter here treats as logged out.
        try
        {
            String strEntity = XmlUtils.getInstance(context).getKeyStringValue(AppConfig.ACCOUNT_INFO, "");
            entity = FastJsonTools.createJsonBean(strEntity, AccountEntity.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 设置帐号信息
     */
    public static void setAccountEntity(Context context, AccountEntity accountEntity)
    {
        // The old record is read before it is overwritten so its encodeInfo can be carried over.
        // Example: stored {memberid "7", encodeInfo X}, new {memberid "7", encodeInfo null} saves
        // with X. With new memberid "8", or a new encodeInfo, the new record is saved as given.
        AccountEntity oldEntity = getAccountEntity(context);
        // 同一用户且新信息缺少encodeInfo时，沿用旧的encodeInfo
        if (oldEntity != null && accountEntity != null && accountEntity.getEncodeInfo() == null && oldEntity.getEncodeInfo() != null && oldEntity.getMemberid().equals(accountEntity.getMemberid()))
        {
            accountEntity.setEncodeInfo(oldEntity.getEncodeInfo());
        }
        try
        {
            // Replaces the whole stored record; a failed write is only printed, and the caller is
            // not told.
            XmlUtils.getInstance(context).saveKey(AppConfig.ACCOUNT_INFO, FastJsonTools.createJsonString(accountEntity));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 清除帐号信息
     */
    public static void clearAccount(Context context)
    {
        try
        {
            // After removal, getAccountEntity no longer finds the record, so isLogin returns
            // false.
            XmlUtils.getInstance(context).removeKey(AppConfig.ACCOUNT_INFO);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 获取认证信息
     */
    public static String getCertHtml(Context context)
    {
        AccountEntity entity = getAccountEntity(context);
        // Returns null both when no record is stored and when the record has no cert HTML.
        return entity != null ? entity.getCert_html() : null;
    }

    public static boolean isLogin(Context context, LoginType type)
    {
        if (!isLogin(context))
        {
            // The context is cast to Activity to start the login screen, so this overload needs an
            // Activity when the user is logged out. Returning false tells the caller to stop its
            // action.
            ActivityUtils.startLoginActivity((Activity) context, type);
            return false;
        }
        return true;
    }
}
