package com.drabetro.cloud.dao;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The read state of list items: the table of read content ids (NewReadedItem) and the grey
 * title of a read item.
 */
public class ReadedItemDao {

    private static final String TABLE = "newsReadedTable";

    /**
     * Every stored read item, oldest first; empty when nothing was read.
     */
    public static List<NewReadedItem> getReadedItems(Context context) {
        List<NewReadedItem> items = MenuDbManager.getInstance(context)
                .queryList(dao(context), NewReadedItem.class, TABLE, "", null);
        return items == null ? new ArrayList<NewReadedItem>() : items;
    }

    /**
     * Stores the read item unless its content id is stored already, and adds the id to the ids
     * ReadedItemUtils keeps in memory.
     */
    public static void insertReadedItem(Context context, NewReadedItem readedItem) {
        MenuChildDao<NewReadedItem> dao = dao(context);
        MenuDbManager manager = MenuDbManager.getInstance(context);
        String id = readedItem.getContentid();
        synchronized (ReadedItemDao.class) {
            if (!manager.query(dao, NewReadedItem.class, TABLE, " where contentid = ?",
                    new String[]{String.valueOf(id)})) {
                manager.insert(dao, readedItem);
            }
        }
        // The in-memory list of read ids (loaded at start) learns the new id too.
        List<String> readIds = ReadedItemUtils.getInstance().getAllReadStrings(context);
        if (!readIds.contains(id)) {
            readIds.add(id);
        }
    }

    /**
     * Stores the id as read.
     */
    public static void insertReadedItem(Context context, String id) {
        insertReadedItem(context, new NewReadedItem(id, 1));
    }

    /**
     * Marks the tapped item read: sets its flag, greys the title in its row and stores its
     * content id.
     */
    public static void markRead(Context context, View view, NewItem item) {
        item.setIsReaded(1);
        setReaded(context, view, item.getContentid());
    }

    /**
     * Greys the title in the tapped row and stores the key as read.
     */
    public static void setReaded(Context context, View view, String key) {
        if (view != null) {
            View title = view.findViewById(R.id.news_item_title);
            if (title instanceof TextView) {
                applyReadedStyle(context, 1, (TextView) title);
            }
        }
        insertReadedItem(context, key);
    }

    /**
     * Colours the title grey when isReaded is 1, and gives it back its own colour otherwise, so
     * that a recycled row shows the state of the item it now holds.
     */
    public static void applyReadedStyle(Context context, int isReaded, TextView titleView) {
        Object saved = titleView.getTag(R.id.news_item_title);
        if (isReaded == 1) {
            if (saved == null) {
                titleView.setTag(R.id.news_item_title, titleView.getTextColors());
            }
            titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else if (saved instanceof ColorStateList) {
            titleView.setTextColor((ColorStateList) saved);
        }
    }

    /**
     * Colours every occurrence of the search word in the title (ignoring case) in the theme
     * colour. A null or empty word leaves the title as it is.
     */
    public static void setHighlight(TextView titleView, String word) {
        CharSequence text = titleView.getText();
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
            return;
        }
        String lowerText = text.toString().toLowerCase(Locale.getDefault());
        String lowerWord = word.toLowerCase(Locale.getDefault());
        int color = ActivityUtils.getThemeColor(titleView.getContext());
        SpannableString spannable = new SpannableString(text);
        int start = lowerText.indexOf(lowerWord);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + lowerWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerWord, start + lowerWord.length());
        }
        titleView.setText(spannable);
    }

    private static MenuChildDao<NewReadedItem> dao(Context context) {
        return new MenuChildDao<>(context);
    }
}
