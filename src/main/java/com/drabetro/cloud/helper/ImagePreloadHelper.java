package com.drabetro.cloud.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image preloading for the recommend channels, whose feeds are long and read quickly: while the
 * list scrolls, the pictures of the rows on screen and of the next rows are fetched into the image
 * cache, so they show at once when their rows come up. Recommend channels are also the ones with
 * the refresh banner over the list. News from the partner feed (carrying its feed info) cannot be
 * shared, commented or collected in the app.
 */
public class ImagePreloadHelper {
    /**
     * Rows below the visible ones whose pictures are fetched ahead.
     */
    private static final int LOOK_AHEAD = 5;
    private static final DisplayImageOptions PRELOAD_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Fetches not finished yet, by picture address.
     */
    private static final Map<String, NonViewAware> pending = new HashMap<>();

    /**
     * Whether the channel is a recommend channel, the one that preloads and has the refresh
     * banner.
     */
    public static boolean isPreloadEnabled(MenuChildEntity menu) {
        return menu != null && menu.isRecommend();
    }

    /**
     * Whether the item comes from the partner feed, whose news the detail screens show without
     * share, comment and collect.
     */
    public static boolean shouldHideActions(NewItem item) {
        return item != null && item.getNnfNewsInfo() != null;
    }

    /**
     * Fetches the pictures of the items from first to last and of the few after them.
     */
    public static void preload(List<NewItem> items, int first, int last) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int from = Math.max(0, first);
        int to = Math.min(items.size() - 1, last + LOOK_AHEAD);
        for (int i = from; i <= to; i++) {
            NewItem item = items.get(i);
            if (item != null) {
                for (String uri : imagesOf(item)) {
                    fetch(uri);
                }
            }
        }
    }

    /**
     * Preloads around the rows the list shows now; the list's header rows are not items.
     */
    public static void preloadVisible(List<NewItem> items, ListView listView) {
        int headers = listView.getHeaderViewsCount();
        preload(items, listView.getFirstVisiblePosition() - headers, listView.getLastVisiblePosition() - headers);
    }

    /**
     * Preloads around the rows the list shows now; the list's header rows are not items.
     */
    public static void preloadVisible(List<NewItem> items, RecyclerViewWithHeaderFooter recyclerView) {
        int[] range = visibleRange(recyclerView);
        if (range != null) {
            preload(items, range[0], range[1]);
        }
    }

    /**
     * Stops the fetches still running for the rows from the first shown one on, when the list
     * leaves the screen.
     */
    public static void cancelPreload(List<NewItem> items, RecyclerViewWithHeaderFooter recyclerView) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int[] range = visibleRange(recyclerView);
        int from = range == null ? 0 : Math.max(0, range[0]);
        for (int i = from; i < items.size(); i++) {
            NewItem item = items.get(i);
            if (item == null) {
                continue;
            }
            for (String uri : imagesOf(item)) {
                NonViewAware aware;
                synchronized (pending) {
                    aware = pending.remove(uri);
                }
                if (aware != null) {
                    ImageLoader.getInstance().cancelDisplayTask(aware);
                }
            }
        }
    }

    private static int[] visibleRange(RecyclerViewWithHeaderFooter recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return null;
        }
        int headers = recyclerView.getHeaderViewsCount();
        LinearLayoutManager linear = (LinearLayoutManager) manager;
        return new int[]{linear.findFirstVisibleItemPosition() - headers,
                linear.findLastVisibleItemPosition() - headers};
    }

    private static List<String> imagesOf(NewItem item) {
        List<String> uris = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getThumb())) {
            uris.add(item.getThumb());
        }
        if (item.getThumbs() != null) {
            for (String thumb : item.getThumbs()) {
                if (!TextUtils.isEmpty(thumb) && !uris.contains(thumb)) {
                    uris.add(thumb);
                }
            }
        }
        return uris;
    }

    private static void fetch(final String uri) {
        NonViewAware aware;
        synchronized (pending) {
            if (pending.containsKey(uri)) {
                return;
            }
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            aware = new NonViewAware(uri, new ImageSize(metrics.widthPixels, metrics.heightPixels), ViewScaleType.CROP);
            pending.put(uri, aware);
        }
        ImageLoader.getInstance().displayImage(uri, aware, PRELOAD_OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                done(uri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                done(uri);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                done(uri);
            }
        });
    }

    private static void done(String uri) {
        synchronized (pending) {
            pending.remove(uri);
        }
    }
}
