package com.drabetro.cloud.database;

import android.content.Context;

import com.cmstopcloud.librarys.database.BaseDao;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

/**
 * One entry point for the app's table operations through a DAO, so that reads and writes from
 * the UI and from background threads run one at a time.
 */
public class MenuDbManager {

    private static MenuDbManager sInstance;

    private MenuDbManager() {
    }

    public static synchronized MenuDbManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MenuDbManager();
        }
        return sInstance;
    }

    /**
     * Stores the entity; a row with the same identifying column is replaced.
     */
    public synchronized <T> void insert(BaseDao<T> dao, T entity) {
        dao.insert(entity);
    }

    /**
     * Removes the stored rows of the entity (matched on its identifying column).
     */
    public synchronized <T> void delete(BaseDao<T> dao, T entity) {
        dao.delete(entity);
    }

    /**
     * Removes every saved channel of the parent menu.
     */
    public synchronized void deleteByParentId(BaseDao<MenuChildEntity> dao, int parentId) {
        dao.deleteWhere(MenuChildEntity.class, "parentid = ?", new String[]{String.valueOf(parentId)});
    }

    /**
     * Removes the rows of the class's table that match the where clause ("parentid =?").
     */
    public synchronized <T> void deleteWhere(BaseDao<T> dao, Class<T> clazz, String whereClause, String[] whereArgs) {
        dao.deleteWhere(clazz, whereClause, whereArgs);
    }

    /**
     * The rows of the table matching the where part (" where parentid =?"), or null when there
     * is none.
     */
    public synchronized <T> List<T> queryList(BaseDao<T> dao, Class<T> clazz, String table, String where,
                                              String[] whereArgs) {
        List<T> list = dao.queryList(clazz, table, where, whereArgs);
        return list.isEmpty() ? null : list;
    }

    /**
     * Whether the table has a row matching the where part (" where contentid = ?").
     */
    public synchronized <T> boolean query(BaseDao<T> dao, Class<T> clazz, String table, String where,
                                          String[] whereArgs) {
        return dao.exists(clazz, table, where, whereArgs);
    }
}
