package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewReadedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The content ids the user has read, loaded from the read-items table at start, so lists can
 * show read rows differently and mark each item once.
 */
public class ReadedItemUtils {
    private static ReadedItemUtils instance;
    private List<String> allReadStrings;

    public static synchronized ReadedItemUtils getInstance() {
        if (instance == null) {
            instance = new ReadedItemUtils();
        }
        return instance;
    }

    /**
     * Read from the table the first time when the splash has not loaded them.
     */
    public synchronized List<String> getAllReadStrings(Context context) {
        if (allReadStrings == null) {
            List<String> ids = new ArrayList<String>();
            List<NewReadedItem> items = ReadedItemDao.getReadedItems(context);
            if (items != null) {
                for (NewReadedItem item : items) {
                    ids.add(item.getContentid());
                }
            }
            setAllReadStrings(ids);
        }
        return allReadStrings;
    }

    public synchronized void setAllReadStrings(List<String> readStrings) {
        allReadStrings = Collections.synchronizedList(new ArrayList<String>(readStrings));
    }
}
