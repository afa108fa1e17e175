/*
 * Binds BaseNewsDataFragment to MenuListEntity, a response holding a slide list and a paged news
 * list. A network first page replaces the rows through handleMenuEntity and saves the entity as
 * the cache. Cached data goes through showFirstPage, which forces a refresh when both lists are
 * empty and otherwise refreshes only if stale. Next pages are appended by appendPage. After each
 * network load onLoadFinished advances page while the list reports a next page, and otherwise
 * turns off further loading.
 */
package com.drabetro.cloud.fragments;

import android.view.View;

import com.drabetro.cloud.helper.ImagePreloadHelper;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;

import java.util.List;

public abstract class BaseNewsItemFragment<T extends View> extends BaseNewsDataFragment<T, MenuListEntity>
        implements SingleTouchListener, LoadingView.OnRetryListener, PullToRefreshBases.OnRefreshListener {

    @Override
    protected void applyFirstPage(MenuListEntity data) {
        handleMenuEntity(data);
    }

    @Override
    protected void applyNextPage(MenuListEntity data) {
        appendPage(data);
    }

    @Override
    protected void applyCachedData(MenuListEntity data) {
        showFirstPage(data);
    }

    @Override
    protected void onDataLoaded(MenuListEntity data) {
        onLoadFinished(data);
    }

    private boolean isEmptyEntity(MenuListEntity entity) {
        // Empty only when both slides and list are empty; a null entity counts as empty.
        return isListEmpty(entity) && isSlideEmpty(entity);
    }

    protected boolean isListEmpty(MenuListEntity entity) {
        return (entity == null || entity.getList() == null || entity.getList().getLists() == null || entity.getList().getLists().size() == 0);
    }

    protected boolean isSlideEmpty(MenuListEntity entity) {
        return (entity == null || entity.getSlide() == null || entity.getSlide().getLists() == null || entity.getSlide().getLists().size() == 0);
    }

    protected void showFirstPage(MenuListEntity entity) {
        if (isEmptyEntity(entity)) {
            refreshIfStale(true);
        } else {
            setSlideEntity(entity.getSlide());
            if (entity.getList() != null && entity.getList().getLists() != null) {       //如果slide有数据 则list也可能为null
                List<NewItem> contentList = entity.getList().getLists();
                addItems(contentList);
                // With 20 cached items and pageSize 20, page becomes 2 so that the next pull-up
                // asks for page 2. With 15 items it stays 1.
                if (contentList.size() >= pageSize) page++;
            }
            refreshIfStale(false);
        }
    }

    protected abstract void addItems(List<NewItem> entities);

    protected void appendPage(MenuListEntity entity) {
        if (entity.getList() != null) {
            // Clears the read label on the first item of the previous page, which sits at index
            // lastItemCount, once more items were added after it.
            if (this.getItemCount() > this.lastItemCount) {
                //前一次加入新闻列表的第一个Item需要去除已阅label
                NewItem item = getItem(lastItemCount);
                item.setShow_read_label(false);
            }
            if (entity.getList().getLists() != null) {
                List<NewItem> contentList = entity.getList().getLists();
                // The first item of the new page gets the read label only when preloading is
                // enabled for this menu.
                if (ImagePreloadHelper.isPreloadEnabled(menuEntity) && contentList.size() > 0) {  //附加上已阅 label
                    NewItem tempItem = contentList.get(0);
                    tempItem.setShow_read_label(true);
                }
                for (NewItem item : contentList) {
                    item.setRootMenuId(menuEntity.getParentid());
                }
                // Recorded before adding, so it becomes the index of this page's first item.
                lastItemCount = getItemCount();
                addItems(contentList);
            }
        }
    }

    protected void handleMenuEntity(MenuListEntity entity) {
        //清除slide中的null数据
        setSlideEntity(removeNullSlides(entity.getSlide()));
        // Both branches clear the rows, so an empty list on refresh leaves only the slides.
        if (isListEmpty(entity)) {  // 刷新的时候如果list为空，需要清除当前列表
            this.clearItems();
        } else {
            clearItems();
            addItems(extractItems(entity));
        }
        // The whole entity, slides included, is cached even when its list is empty.
        saveLocalData(entity);
    }

    /**
     * 从实体里面取出内容，并设置保存文件名和根菜单id
     */
    private List<NewItem> extractItems(MenuListEntity entity) {
        List<NewItem> contentList = entity.getList().getLists();
        for (NewItem item : contentList) {
            // Ties each item to this fragment's cache file.
            item.savedFileName = (this.fileKey);
            item.setRootMenuId(menuEntity.getParentid());
        }
        return contentList;
    }

    /**
     * 去掉实体里null的数据
     */
    private SlideNewsEntity removeNullSlides(SlideNewsEntity slideNewsEntity) {
        if (slideNewsEntity == null || slideNewsEntity.getLists() == null) return slideNewsEntity;
        List<NewItem> slides = slideNewsEntity.getLists();
        // Runs backwards so that a removal does not shift indices still to be checked. The list is
        // changed in place.
        for (int i = slides.size() - 1; i >= 0; i--) {
            if (slides.get(i) == null) slides.remove(i);
        }
        return slideNewsEntity;
    }

    protected void onLoadFinished(MenuListEntity entity) {
        if (page == 1) {
            // On page 1 this hides the loading view when anything is shown, or shows no-data
            // otherwise.
            showLoadResult(false);
        } else {
            this.loadingView.hide();
        }
        // After page 1 with nextpage true, page becomes 2. A missing list or a false flag stops
        // further loading.
        if (entity.getList() != null && entity.getList().isNextpage()) {
            page++;
        } else {
            pullRefreshView.setHasMoreData(false);
        }
    }

}
