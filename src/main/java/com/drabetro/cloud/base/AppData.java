/*
 * Process-wide singleton that holds startup configuration and registries of audio players and
 * views. StartEntity and the sub IndicatorEntity are cached in memory: they are loaded lazily with
 * AppUtil.loadDataFromLocate, and their setters update memory at once and then save on a new
 * background thread. The menu maps are not cached: each get or set reloads the whole stored map,
 * and the setters write it back on the caller's thread. Three maps keyed by file path track media
 * players and audio views, and cleanAllData resets the caches and empties those maps.
 */
package com.drabetro.cloud.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.views.BrokeDetailAudioView;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.views.AudioPlayView;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint hint that suggests SparseArray for the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class AppData
{
    private static AppData appData;
    /**
     * Null until first loaded or set; cleanAllData resets it to null, so the next read reloads it
     * from storage.
     */
    private StartEntity startEntity;
    // 设置数据
    private IndicatorEntity subEntity;
    // 各分类menu列表
    private HashMap<Integer, ArrayList<IndicatorEntity.Indicator>> indicatorMap;
    // 分类下的子菜单hashmap
    private HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>> menuHM;
    /**
     * Keyed by audio file path, as filled by addPlayerMap.
     */
    private Map<String, MediaPlayer> mPlayerMap = new HashMap<String, MediaPlayer>();
    private Map<String, BrokeDetailAudioView> mBrokeDetailAudioViewMap = new HashMap<String, BrokeDetailAudioView>();
    private Map<String, AudioPlayView> mConsultTwoDetailAudioViewMap = new HashMap<String, AudioPlayView>();

    private AppData()
    {

    }

    /**
     * Created on first call; every later call returns the same instance.
     */
    public static AppData getInstance()
    {
        if (appData == null)
            appData = new AppData();
        return appData;
    }

    public SplashMenuEntity getSplashMenuEntity(Context context)
    {
        StartEntity startEntity = getStartEntity(context);
        if (startEntity != null)
        {
            // Wraps only the menu part of the start entity; returns null when no start entity is
            // in memory or storage.
            return new SplashMenuEntity(startEntity.getMenu());
        }
        return null;
    }

    public IndicatorEntity getSubEntity(Context context)
    {
        // The load is retried on each call while the result is null, so nothing stored means a
        // storage read every time.
        if (subEntity == null)
        {
            subEntity = (IndicatorEntity) AppUtil.loadDataFromLocate(context, AppConfig.Update_Sub);
        }
        return subEntity;
    }

    public void setSubEntity(final IndicatorEntity subEntity, final Context context)
    {
        // The memory field is set before the background save starts, so reads in this process see
        // the new value at once. A restart before the save finishes would load the previous stored
        // value.
        this.subEntity = subEntity;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AppUtil.saveDataToLocate(context, AppConfig.Update_Sub, subEntity);
            }
        }).start();

    }

    public SplashStartEntity getSplashStartEntity(Context context)
    {
        // Calls the singleton, which is this same instance, so it shares the lazy load of
        // getStartEntity.
        StartEntity startEntity = AppData.getInstance().getStartEntity(context);
        return startEntity == null ? null : startEntity.getStart();
    }

    public List<MenuEntity> getStartAppsEntity(Context context)
    {
        StartEntity startEntity = AppData.getInstance().getStartEntity(context);
        return startEntity == null ? null : startEntity.getApps();
    }

    public UpdateAppEntity getUpdateAppEntity(Context context)
    {
        StartEntity startEntity = AppData.getInstance().getStartEntity(context);
        return startEntity == null ? null : startEntity.getApp();
    }

    @SuppressWarnings("unchecked")
    public ArrayList<IndicatorEntity.Indicator> getMenus(Context context, int i)
    {
        // The stored map is reloaded on every call, and the field only keeps the last load.
        // Returns null when nothing is stored or there is no entry for i.
        indicatorMap = (HashMap<Integer, ArrayList<IndicatorEntity.Indicator>>) AppUtil.loadDataFromLocate(context, AppConfig.Update_menuMap);
        if (indicatorMap == null)
            return null;
        return indicatorMap.get(i);
    }

    @SuppressWarnings("unchecked")
    public void setMenus(Context context, ArrayList<IndicatorEntity.Indicator> menuEntity, int i)
    {
        // Read-modify-write of the whole stored map. Example: stored {1:A, 2:B}, then
        // setMenus(ctx, C, 2) saves {1:A, 2:C} synchronously on the caller's thread.
        indicatorMap = (HashMap<Integer, ArrayList<IndicatorEntity.Indicator>>) AppUtil.loadDataFromLocate(context, AppConfig.Update_menuMap);
        if (indicatorMap == null)
            indicatorMap = new HashMap<Integer, ArrayList<IndicatorEntity.Indicator>>();
        indicatorMap.put(i, menuEntity);
        AppUtil.saveDataToLocate(context, AppConfig.Update_menuMap, indicatorMap);
    }

    @SuppressWarnings("unchecked")
    public HashMap<Integer, List<MenuChildEntity>> getMenusHashMap(Context context, int i)
    {
        menuHM = (HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>>) AppUtil.loadDataFromLocate(context, AppConfig.Update_SubHash);
        // Never returns null. The empty map it returns for a missing entry is not stored, so
        // changes to it are kept only after they are passed to setMenusHashMap.
        if (menuHM == null || menuHM.get(i) == null)
        {
            return new HashMap<Integer, List<MenuChildEntity>>();
        } else
        {
            return menuHM.get(i);
        }
    }

    @SuppressWarnings("unchecked")
    public void setMenusHashMap(Context context, int i, HashMap<Integer, List<MenuChildEntity>> menuEntity)
    {
        // Same read-modify-write pattern as setMenus, keyed by category i, saved synchronously.
        menuHM = (HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>>) AppUtil.loadDataFromLocate(context, AppConfig.Update_SubHash);
        if (menuHM == null)
            menuHM = new HashMap<Integer, HashMap<Integer, List<MenuChildEntity>>>();
        menuHM.put(i, menuEntity);
        AppUtil.saveDataToLocate(context, AppConfig.Update_SubHash, menuHM);
    }

    public void setBrokeMenu(Context context, List<BrokeMenuEntity.BrokeMenuItem> array)
    {
        // Saved directly under BROKE_MENU with no in-memory copy, so getBrokeMenu always reads
        // storage.
        AppUtil.saveDataToLocate(context, AppConfig.BROKE_MENU, array);
    }

    @SuppressWarnings("unchecked")
    public List<BrokeMenuEntity.BrokeMenuItem> getBrokeMenu(Context context)
    {
        return (List<BrokeMenuEntity.BrokeMenuItem>) AppUtil.loadDataFromLocate(context, AppConfig.BROKE_MENU);
    }

    public Map<String, MediaPlayer> getPlayerMap()
    {
        // Returns the live map, not a copy, so caller changes affect everyone using this
        // singleton; the two other map getters below behave the same.
        return mPlayerMap;
    }

    public Map<String, BrokeDetailAudioView> getBrokeDetailAudioViewMap()
    {
        return mBrokeDetailAudioViewMap;
    }

    public void addPlayerMap(String filePath, MediaPlayer player)
    {
        // Adding a second player for the same path replaces the earlier one in the map.
        mPlayerMap.put(filePath, player);
    }

    public void clearPlayerMap()
    {
        mPlayerMap.clear();
    }

    public void clearBrokeDetailAudioViewMap()
    {
        mBrokeDetailAudioViewMap.clear();
    }

    // 清理缓存的数据
    public void cleanAllData()
    {
        // Resets only in-memory state and leaves stored data as it is. Clearing the maps drops
        // references and calls no MediaPlayer methods.
        subEntity = null;
        startEntity = null;
        clearPlayerMap();
        clearBrokeDetailAudioViewMap();
        clearConsultTwoDetailAudioViewMap();
    }

    public Map<String, AudioPlayView> getConsultTwoDetailAudioViewMap()
    {
        return mConsultTwoDetailAudioViewMap;
    }

    public void clearConsultTwoDetailAudioViewMap()
    {
        mConsultTwoDetailAudioViewMap.clear();
    }

    public void addConsultTwoDetailAudioViewMap(String filePath, AudioPlayView player)
    {
        mConsultTwoDetailAudioViewMap.put(filePath, player);
    }

    public InviteSettingEntity getInviteSettingEntity(Context context)
    {
        StartEntity startEntity = getStartEntity(context);
        if (startEntity != null)
            return startEntity.getInvited();
        return null;
    }

    public StartEntity getStartEntity(Context context)
    {
        if (startEntity == null)
        {
            // Loaded from START_ENTITY_DATA only while the field is null; after that, the
            // in-memory copy is returned until it is set or cleared.
            startEntity = (StartEntity) AppUtil.loadDataFromLocate(context, AppConfig.START_ENTITY_DATA);
        }
        return startEntity;
    }

    public void setStartEntity(final StartEntity startEntity, final Context mContext)
    {
        // Same ordering as setSubEntity: memory first, then a background save to
        // START_ENTITY_DATA.
        this.startEntity = startEntity;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AppUtil.saveDataToLocate(mContext, AppConfig.START_ENTITY_DATA, startEntity);
            }
        }).start();

    }
}
