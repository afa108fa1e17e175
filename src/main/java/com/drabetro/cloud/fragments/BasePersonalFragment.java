/*
 * Drives a personal-center page that shows slides, a grid of services and a list of new items from
 * a PersonalEntity. The loader callbacks are routed by type: a fresh first page goes to
 * onRefreshEntity, cached data goes to onMoreDataLoaded, and PersonalEntity posts on EventBus go
 * to updateState. Fresh data rebuilds the shown, not-recommended-shown and hidden service lists in
 * buildServiceLists, keeping the arrangement held in lastEntity, which only renderMenuState
 * records. Cached or posted data only recomputes the shown list. Subclasses draw the item rows
 * through renderNewItems, and the entity last applied is handed to the more-services screen.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.helper.NewsItemOpener;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.PersonalServicesView;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心标签列表
 */
public abstract class BasePersonalFragment<T extends View> extends BaseNewsDataFragment<T, Serializable> implements PersonalServicesView.PersonalServicesListener {
    /**
     * Returned by getRefreshKeyPrefix and getFileKeyPrefix below; being static and non-final, a
     * change here applies to every instance of every subclass.
     */
    public static String listRefreshKeyPrefix = "personal_list_refresh_";
    public static String listFileKeyPrefix = "personal_list_file_";

    /**
     * Entity most recently applied by either render path; openMoreActivity passes it on, so it is
     * null if nothing has been applied yet.
     */
    protected PersonalEntity personalEntity;
    /**
     * Previous service arrangement read by buildServiceLists. Only renderMenuState sets it, so a
     * network refresh is merged against the last cached or posted entity, not the previous
     * refresh; while it is null the default split is used.
     */
    private PersonalEntity lastEntity;

    /**
     * Each callback casts its payload to PersonalEntity; a payload of another type would throw
     * ClassCastException here.
     */
    @Override
    protected void applyFirstPage(Serializable entity) {
        onRefreshEntity((PersonalEntity) entity);
    }

    @Override
    protected void applyNextPage(Serializable entity) {
        onEntityLoaded((PersonalEntity) entity);
    }

    @Override
    protected void applyCachedData(Serializable entity) {
        // Cached data is rendered first, then refreshIfStale is called with false, whereas
        // renderMenuState calls it with true when there is nothing to show.
        onMoreDataLoaded((PersonalEntity) entity);
    }

    @Override
    protected void onDataLoaded(Serializable entity){
        updateLoadingState((PersonalEntity) entity);
    }

    /**
     * True only when both slides and new items are missing or empty; services are not considered,
     * so a page with only services still counts as empty.
     */
    private boolean isAllEmpty(PersonalEntity entity) {
        return isSlidesEmpty(entity) && isNewItemsEmpty(entity);
    }

    /**
     * These checks walk the getter chain null-safely: a null entity, any null link or an empty
     * list all count as empty.
     */
    protected boolean isNewItemsEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getPersonalNewItems() == null || entity.getMenu().getPersonalNewItems().size() == 0;
    }

    protected boolean isSlidesEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getSlides() == null || entity.getMenu().getSlides().getLists() == null || entity.getMenu().getSlides().getLists().size() == 0;
    }

    protected boolean isRecommendEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices() == null || entity.getMenu().getService().getServices().getRecommends() == null || entity.getMenu().getService().getServices().getRecommends().size() == 0;
    }


    protected boolean isServiceEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices() == null || entity.getMenu().getService().getServices().getService() == null || entity.getMenu().getService().getServices().getService().size() == 0;
    }

    /**
     * Unlike the other checks this one ignores size, so a present but empty previous show list
     * still selects the reuse branch of buildServiceLists.
     */
    protected boolean isNotRecommendShowEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices() == null || entity.getMenu().getService().getServices().getNotRecommendShowServices() == null;
    }

    protected boolean isNotRecommendHideEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices() == null || entity.getMenu().getService().getServices().getNotRecommendHideServices() == null || entity.getMenu().getService().getServices().getNotRecommendHideServices().size() == 0;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Only a single request is made (requestNextPage does nothing), so loading on scroll is
        // kept off.
        pullRefreshView.setScrollLoadEnabled(false);
        pullRefreshView.setScrollLoadEnabled(false);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Registered by method name: EventBus calls updateState for each posted PersonalEntity,
        // and onDestroy unregisters to match.
        EventBus.getDefault().register(this, "updateState", PersonalEntity.class);
    }

    /**
     * Entities without a menu are ignored; otherwise the entity becomes lastEntity through
     * renderMenuState and is then saved locally.
     */
    public void updateState(PersonalEntity entity) {
        if (null != entity) {
            if (null != entity.getMenu()) {
                renderMenuState(entity);
                saveLocalData(entity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void renderMenuState(PersonalEntity entity) {
        lastEntity = entity;
        personalEntity = entity;
        // Nothing to show, so a refresh is requested instead of rendering.
        if (isAllEmpty(entity)) {
            refreshIfStale(true);
        } else {
            if (!isSlidesEmpty(entity)) {
                setSlideEntity(entity.getMenu().getSlides());
            }
            buildShowServices(entity);
            if (!isNewItemsEmpty(entity)) {
                List<PersonalNewItem> personalNewItems = entity.getMenu().getPersonalNewItems();
                clearItems();
                renderNewItems(personalNewItems);
                // Page advances by one only when a full page arrived: with pageSize 20, 20 items
                // advance it, 19 leave it unchanged.
                if (personalNewItems.size() >= pageSize) {
                    page++;
                }
            }
        }
    }

    protected void onMoreDataLoaded(PersonalEntity entity) {
        renderMenuState(entity);
        refreshIfStale(false);
    }

    /**
     * Uses the same slides-and-items test as isAllEmpty, so services alone still produce the
     * no-data view.
     */
    protected void updateLoadingState(PersonalEntity entity) {
        if (isAllEmpty(entity)) {
            loadingView.showNoData();
        } else {
            loadingView.hide();
        }
    }

    /**
     * Unlike renderMenuState, this leaves lastEntity untouched and runs the full buildServiceLists
     * merge. The list is always cleared, even when no new items came, so stale rows are removed.
     */
    protected void onRefreshEntity(PersonalEntity entity) {
        personalEntity = entity;
        if (!isSlidesEmpty(entity)) {
            setSlideEntity(entity.getMenu().getSlides());
        }
        buildServiceLists(entity);
        if (isNewItemsEmpty(entity)) {
            clearItems();
        } else {
            clearItems();
            renderNewItems(entity.getMenu().getPersonalNewItems());
        }
        saveLocalData(entity);
    }

    /**
     * 计算显示的服务：推荐服务优先，最多显示 number * 8 - 1 个
     *
     * @param entity
     */
    private void buildShowServices(PersonalEntity entity) {
        // Either check passing guarantees the getters down to getServices are non-null. Slots are
        // getNumber()*8-1, e.g. a number of 2 gives 15. With 20 recommends the first 15 are shown;
        // with 4 recommends all 4 are shown, followed by the not-recommended show list already
        // stored on this entity (null becomes empty).
        if (!isServiceEmpty(entity) || !isRecommendEmpty(entity)) {
            List<PersonalServiceItemEntity> recommends = new ArrayList<PersonalServiceItemEntity>();
            int recommendsSize = 0;
            if (!isRecommendEmpty(entity)) {
                recommends = entity.getMenu().getService().getServices().getRecommends();
                recommendsSize = recommends.size();
            }

            int number = entity.getMenu().getService().getNumber() * 8 - 1;
            List<PersonalServiceItemEntity> notRecommendShowServices = entity.getMenu().getService().getServices().getNotRecommendShowServices();
            if (notRecommendShowServices == null) {
                notRecommendShowServices = new ArrayList<PersonalServiceItemEntity>();
            }
            List<PersonalServiceItemEntity> showServices = new ArrayList<PersonalServiceItemEntity>();
            if (recommendsSize >= number) {
                for (int i = 0; i < number; i++) {
                    showServices.add(recommends.get(i));
                }
            } else {
                showServices.addAll(recommends);
                showServices.addAll(notRecommendShowServices);
            }
            entity.getMenu().getService().getServices().setShowServices(showServices);

        }
    }

    private void buildServiceLists(PersonalEntity entity) {
        if (!isServiceEmpty(entity) || !isRecommendEmpty(entity)) {
            List<PersonalServiceItemEntity> recommends = new ArrayList<PersonalServiceItemEntity>();
            if (!isRecommendEmpty(entity)) {
                recommends = entity.getMenu().getService().getServices().getRecommends();
            }
            List<PersonalServiceItemEntity> service = new ArrayList<PersonalServiceItemEntity>();
            if (!isServiceEmpty(entity)) {
                service = entity.getMenu().getService().getServices().getService();
            }
            int recommendsSize = recommends.size();
            int number = entity.getMenu().getService().getNumber();
            int services = recommends.size() + service.size();
            // Same slot count as buildShowServices; services is the size of allServices, the
            // recommended items followed by the regular ones.
            int orderNumber = number * 8 - 1;
            List<PersonalServiceItemEntity> allServices = new ArrayList<PersonalServiceItemEntity>();
            allServices.addAll(recommends);
            allServices.addAll(service);
            //不推荐且显示的是上一个
            List<PersonalServiceItemEntity> notRecommendShowServices = null;
            // Previous show list from lastEntity; it stays null when there is none, and that later
            // selects the default split.
            if (!isNotRecommendShowEmpty(lastEntity)) {
                notRecommendShowServices = lastEntity.getMenu().getService().getServices().getNotRecommendShowServices();
            }
            //不推荐且隐藏的是上一个
            List<PersonalServiceItemEntity> notRecommendHideServices = new ArrayList<PersonalServiceItemEntity>();
            if (!isNotRecommendHideEmpty(lastEntity)) {
                notRecommendHideServices = lastEntity.getMenu().getService().getServices().getNotRecommendHideServices();
            }
            //上次的

            List<PersonalServiceItemEntity> allLast = new ArrayList<PersonalServiceItemEntity>();

            if (notRecommendShowServices != null) {
                allLast.addAll(notRecommendShowServices);
            }
            allLast.addAll(notRecommendHideServices);


            List<PersonalServiceItemEntity> showServices = new ArrayList<PersonalServiceItemEntity>();

            List<PersonalServiceItemEntity> hideServices = new ArrayList<PersonalServiceItemEntity>();
            // Recommends alone fill every slot: show the first orderNumber of them and hide each
            // later entry of allServices, which covers leftover recommends and all regular
            // services. The not-recommended show list stays as taken from lastEntity.
            if (recommendsSize >= orderNumber) {
                for (int i = 0; i < orderNumber; i++) {
                    showServices.add(recommends.get(i));
                }
                for (int i = orderNumber; i < services; i++) {
                    hideServices.add(allServices.get(i));
                }
            } else {
                showServices.addAll(recommends);

                // No previous arrangement: fill the free slots with regular services in order and
                // hide the rest. Example: orderNumber 7, 3 recommends and 10 services show
                // services 0 to 3 and hide allServices 7 to 12, which are services 4 to 9.
                if (notRecommendShowServices == null) {
                    notRecommendShowServices = new ArrayList<PersonalServiceItemEntity>();
                    for (int i = 0; i < orderNumber - recommendsSize; i++) {
                        if (i < service.size()) {
                            notRecommendShowServices.add(service.get(i));
                        } else {
                            break;
                        }
                    }
                    for (int i = orderNumber; i < services; i++) {
                        hideServices.add(allServices.get(i));
                    }
                } else {
                    // The shown count is capped by both the free slots and the previous show list
                    // size. The items themselves are taken from the previous show list, in its
                    // order.
                    List<PersonalServiceItemEntity> leftLast = new ArrayList<PersonalServiceItemEntity>();
                    for (int i = 0; i < orderNumber - recommendsSize && i < notRecommendShowServices.size(); i++) {
                        if (i < service.size()) {
                            leftLast.add(notRecommendShowServices.get(i));
                        } else {
                            break;
                        }
                    }
                    // Example: orderNumber 7, 3 recommends, previous show A to E, previous hide F,
                    // new services A to G. The kept list is A to D, the hidden list becomes E, F,
                    // and G is appended below as new.
                    notRecommendShowServices = leftLast;
                    // Everything in the previous arrangement past the kept items is hidden in its
                    // old order: first the rest of the old show list, then the old hide list.
                    for (int i = leftLast.size(); i < allLast.size(); i++) {
                        hideServices.add(allLast.get(i));
                    }
                    // Regular services whose id is not yet placed in either list are new and go to
                    // the end of the hidden list.
                    List<PersonalServiceItemEntity> rightNew = new ArrayList<PersonalServiceItemEntity>();
                    for (int i = 0; i < service.size(); i++) {
                        if (!containsService(hideServices, service.get(i)) && !containsService(leftLast, service.get(i))) {
                            rightNew.add(service.get(i));
                        }
                    }
                    hideServices.addAll(rightNew);
                    // Drops entries whose id is gone from the new data and refreshes the rest in
                    // place. These are the objects held by lastEntity, so that entity changes too.
                    pruneServices(entity, notRecommendShowServices);
                    pruneServices(entity, hideServices);
                }
                showServices.addAll(notRecommendShowServices);
            }

            // Stores the three lists on the new entity. After it is saved, a later
            // buildShowServices on the cached copy reads the show list from here.
            if (!isRecommendEmpty(entity) || !isServiceEmpty(entity)) {
                entity.getMenu().getService().getServices().setNotRecommendShowServices(notRecommendShowServices);
                entity.getMenu().getService().getServices().setNotRecommendHideServices(hideServices);
                entity.getMenu().getService().getServices().setShowServices(showServices);
            }

        }
    }

    /**
     * Keeps an item only if an item with the same id exists in the new recommends or regular
     * services; each match copies its display fields onto it. Misses are collected and removed
     * after the loop, so the indexes stay valid while iterating.
     */
    private void pruneServices(PersonalEntity entity, List<PersonalServiceItemEntity> showOrHideServices) {

        if (!isRecommendEmpty(entity) || !isServiceEmpty(entity)) {
            if (showOrHideServices != null && showOrHideServices.size() != 0) {
                List<PersonalServiceItemEntity> recommendsNew = entity.getMenu().getService().getServices().getRecommends();

                List<PersonalServiceItemEntity> serviceNew = entity.getMenu().getService().getServices().getService();

                List<PersonalServiceItemEntity> removeServices = new ArrayList<PersonalServiceItemEntity>();
                for (int i = 0; i < showOrHideServices.size(); i++) {
                    boolean needDelete = true;
                    for (int j = 0; recommendsNew != null && j < recommendsNew.size(); j++) {
                        if (syncServiceItem(showOrHideServices.get(i), recommendsNew.get(j))) {
                            needDelete = false;
                        }
                    }
                    for (int j = 0; serviceNew != null && j < serviceNew.size(); j++) {
                        if (syncServiceItem(showOrHideServices.get(i), serviceNew.get(j))) {
                            needDelete = false;
                        }
                    }
                    if (needDelete) {
                        removeServices.add(showOrHideServices.get(i));
                    }
                }
                showOrHideServices.removeAll(removeServices);
            }
        }
    }

    /**
     * On an id match the old item takes the new item's name, icons, from value and recommend flag.
     */
    private boolean syncServiceItem(PersonalServiceItemEntity oldValue, PersonalServiceItemEntity newValue) {
        if (oldValue.getId() == newValue.getId()) {
            oldValue.setName(newValue.getName());
            oldValue.setIco(newValue.getIco());
            oldValue.setFrom(newValue.getFrom());
            oldValue.setBig_ico(newValue.getBig_ico());
            oldValue.setRecommend(newValue.getRecommend());
            oldValue.setFrom(newValue.getFrom());
            return true;
        }
        return false;
    }


    /**
     * Id lookup; a null list or null entries never match.
     */
    private boolean containsService(List<PersonalServiceItemEntity> list, PersonalServiceItemEntity item) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses add the item rows; renderMenuState and onRefreshEntity call clearItems first.
     */
    protected abstract void renderNewItems(List<PersonalNewItem> datas);

    /**
     * No extra work for next pages, which this class never requests.
     */
    protected void onEntityLoaded(PersonalEntity entity) {

    }

    @Override
    protected void requestNextPage(NewsDetailLoader.DataCallback callback) {

    }

    @Override
    protected String getRefreshKeyPrefix() {
        return listRefreshKeyPrefix;
    }

    @Override
    protected String getFileKeyPrefix() {
        return listFileKeyPrefix;
    }

    /**
     * The only network request: loads the whole personal page for menuId in one call.
     */
    @Override
    protected void requestFirstPage(NewsDetailLoader.DataCallback callback) {
        NewsDetailLoader.getInstance().loadData(currentActivity, menuId, callback);
    }

    @Override
    public void onServiceItemClick(View view, int index, PersonalServiceItemEntity item) {
        // Clicks without an item are ignored; otherwise the item's name, from and local values
        // plus pageSource decide what opens.
        if (item == null) {
            return;
        }
        NewsItemOpener.open(currentActivity, item.getName(), item.getFrom(), item.getLocal(), pageSource);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void openMoreActivity() {
        Intent intent = new Intent(currentActivity, PersonalMoreActivity.class);
        // Passes the last applied entity, including the computed service lists, to the more
        // screen.
        intent.putExtra("entity", personalEntity);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }
}
